package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class DragSourceAnnouncer extends Announcer
{
	/**
	 * Set by each fire method right before makeAnnouncement and read by announce to choose
	 * dragFinished, dragSetData or dragStart. The starting value 0 matches no case.
	 */
	private int eventType;
	
	/**
	 * Add the specified listener to the set.
	 * @param dragSourceListener New listener.
	 */
	public void addDragSourceListener(DragSourceListener dragSourceListener)
	{
		super.addListener(dragSourceListener);
	}

	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") 
		Object extra,
		@SuppressWarnings("unused") 
		Object extra2)
	{
		DragSourceListener listener = (DragSourceListener)target;
		DragSourceEvent dragSourceEvent = (DragSourceEvent)event;
		
		switch (this.eventType)
		{
		// DND.DragEnd maps to dragFinished, not to a method named after it.
		case DND.DragEnd:
			listener.dragFinished(dragSourceEvent);
			break;
		case DND.DragSetData:
			listener.dragSetData(dragSourceEvent);
			break;
		case DND.DragStart:
			listener.dragStart(dragSourceEvent);
			break;
		default:
			// Reached when announce runs before any fire method has set a type.
			throw new IllegalStateException("Unknown drag source event type");
		}
	}
	
	/**
	 * Announce the {@link DragSourceListener#dragFinished(DragSourceEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDragFinished(DragSourceEvent event)
	{
		this.eventType = DND.DragEnd;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link DragSourceListener#dragSetData(DragSourceEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDragSetData(DragSourceEvent event)
	{
		this.eventType = DND.DragSetData;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link DragSourceListener#dragStart(DragSourceEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireDragStart(DragSourceEvent event)
	{
		this.eventType = DND.DragStart;
		makeAnnouncement(event, null, null);
	}
	
	
	/**
	 * Does nothing.
	 */
	public void firePendingEvents()
	{
	}
	
	
	/**
	 * Does the set contain the given listener?
	 * @param dragSourceListener Listener under suspicion.
	 * @return <code>true</code> if the set contains the given listener.
	 */
	public boolean isDragSourceListener(DragSourceListener dragSourceListener)
	{
		return super.isListener(dragSourceListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param dragSourceListener Listener to remove.
	 */
	public void removeDragSourceListener(DragSourceListener dragSourceListener)
	{
		super.removeListener(dragSourceListener);
	}
}
