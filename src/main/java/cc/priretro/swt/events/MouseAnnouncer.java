package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Event;

public class MouseAnnouncer extends Announcer
{
	/**
	 * Set by each fire method just before makeAnnouncement and read by announce to pick
	 * mouseDoubleClick, mouseDown or mouseUp. It starts at 0, matching no case.
	 */
	private int eventType;
	
	/**
	 * Add the specified listener to the set.
	 * @param mouseListener New listener.
	 */
	public void addMouseListener(MouseListener mouseListener)
	{
		super.addListener(mouseListener);
	}

	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") Object extra,
		@SuppressWarnings("unused") Object extra2)
	{
		MouseListener listener = (MouseListener)target;
		MouseEvent mouseEvent = (MouseEvent)event;
		
		switch (this.eventType)
		{
		case SWT.MouseDoubleClick:
			listener.mouseDoubleClick(mouseEvent);
			break;
		case SWT.MouseDown:
			listener.mouseDown(mouseEvent);
			break;
		case SWT.MouseUp:
			listener.mouseUp(mouseEvent);
			break;
		default:
			// Reached only if announce runs before a fire method has set the type.
			throw new IllegalStateException("Unknown mouse event type");
		}
	}
	
	/**
	 * Same as {@link #fireMouseDoubleClick(MouseEvent)}, except the given 
	 * argument is wrapped as a {@link MouseEvent} object.
	 */
	public void fireMouseDoubleClick(Event event)
	{
		// The Event overloads wrap and delegate, so each MouseEvent overload is the single place
		// that sets its type.
		fireMouseDoubleClick(new MouseEvent(event));
	}
	
	/**
	 * Announce the {@link MouseListener#mouseDoubleClick(MouseEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireMouseDoubleClick(MouseEvent event)
	{
		this.eventType = SWT.MouseDoubleClick;
		makeAnnouncement(event, null, null);
	}

	/**
	 * Same as {@link #fireMouseDown(MouseEvent)}, except the given 
	 * argument is wrapped as a {@link MouseEvent} object.
	 */
	public void fireMouseDown(Event event)
	{
		fireMouseDown(new MouseEvent(event));
	}
	
	/**
	 * Announce the {@link MouseListener#mouseDown(MouseEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireMouseDown(MouseEvent event)
	{
		this.eventType = SWT.MouseDown;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Same as {@link #fireMouseUp(MouseEvent)}, except the given 
	 * argument is wrapped as a {@link MouseEvent} object.
	 */
	public void fireMouseUp(Event event)
	{
		fireMouseUp(new MouseEvent(event));
	}
	
	/**
	 * Announce the {@link MouseListener#mouseUp(MouseEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireMouseUp(MouseEvent event)
	{
		this.eventType = SWT.MouseUp;
		makeAnnouncement(event, null, null);
	}
	
	
	/**
	 * Does the set contain the given listener?
	 * @param mouseListener Listener under suspicion.
	 * @return <code>true</code> if the set contains the given listener.
	 */
	public boolean isMouseListener(MouseListener mouseListener)
	{
		return super.isListener(mouseListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param mouseListener Listener to remove.
	 */
	public void removeMouseListener(MouseListener mouseListener)
	{
		super.removeListener(mouseListener);
	}
}
