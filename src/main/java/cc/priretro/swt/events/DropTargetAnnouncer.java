package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;

public class DropTargetAnnouncer extends Announcer
{
	/**
	 * Set by each of the six fire methods just before makeAnnouncement. announce switches on it to
	 * call the matching DropTargetListener method. It starts at 0, which matches no case.
	 */
	private int eventType;
	
	/**
	 * Add the specified listener to the set.
	 * @param dropTargetListener New listener.
	 */
	public void addDropTargetListener(DropTargetListener dropTargetListener)
	{
		super.addListener(dropTargetListener);
	}

	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") 
		Object extra,
		@SuppressWarnings("unused") 
		Object extra2)
	{
		DropTargetListener listener = (DropTargetListener)target;
		DropTargetEvent dropTargetEvent = (DropTargetEvent)event;
		
		switch (this.eventType)
		{
		// Each case maps one DND constant to one listener method. A new fire method needs both a
		// constant set there and a matching case here.
		case DND.DragEnter:
			listener.dragEnter(dropTargetEvent);
			break;
		case DND.DragLeave:
			listener.dragLeave(dropTargetEvent);
			break;
		case DND.DragOperationChanged:
			listener.dragOperationChanged(dropTargetEvent);
			break;
		case DND.DragOver:
			listener.dragOver(dropTargetEvent);
			break;
		case DND.Drop:
			listener.drop(dropTargetEvent);
			break;
		case DND.DropAccept:
			listener.dropAccept(dropTargetEvent);
			break;
		default:
			// Thrown when announce runs without a fire method having set a type first.
			throw new IllegalStateException("Unknown drop target event type");
		}
	}
	
	/**
	 * Announce the {@link DropTargetListener#dragEnter(DropTargetEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDragEnter(DropTargetEvent event)
	{
		this.eventType = DND.DragEnter;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link DropTargetListener#dragLeave(DropTargetEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDragLeave(DropTargetEvent event)
	{
		this.eventType = DND.DragLeave;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link DropTargetListener#dragOperationChanged(DropTargetEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDragOperationChanged(DropTargetEvent event)
	{
		this.eventType = DND.DragOperationChanged;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link DropTargetListener#dragOver(DropTargetEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDragOver(DropTargetEvent event)
	{
		this.eventType = DND.DragOver;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link DropTargetListener#drop(DropTargetEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDrop(DropTargetEvent event)
	{
		this.eventType = DND.Drop;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link DropTargetListener#dropAccept(DropTargetEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDropAccept(DropTargetEvent event)
	{
		this.eventType = DND.DropAccept;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Does the set contain the given listener?
	 * @param dropTargetListener Listener under suspicion.
	 * @return <code>true</code> if the set contains the given listener.
	 */
	public boolean isDropTargetListener(DropTargetListener dropTargetListener)
	{
		return super.isListener(dropTargetListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param dropTargetListener Listener to remove.
	 */
	public void removeDropTargetListener(DropTargetListener dropTargetListener)
	{
		super.removeListener(dropTargetListener);
	}
}
