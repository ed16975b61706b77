package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Event;

public class ControlAnnouncer extends Announcer
{
	/**
	 * Set by each fire method just before makeAnnouncement. announce reads it to pick controlMoved
	 * or controlResized. Its starting value 0 matches neither case.
	 */
	private int eventType;
	
	/**
	 * Add the specified listener to the set.
	 * @param controlListener New listener.
	 */
	public void addControlListener(ControlListener controlListener)
	{
		super.addListener(controlListener);
	}

	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") Object extra,
		@SuppressWarnings("unused") Object extra2)
	{
		ControlListener listener = (ControlListener)target;
		ControlEvent controlEvent = (ControlEvent)event;
		
		switch (this.eventType)
		{
		case SWT.Move:
			listener.controlMoved(controlEvent);
			break;
		case SWT.Resize:
			listener.controlResized(controlEvent);
			break;
		default:
			// Reached only if announce runs with a type that no fire method set.
			throw new IllegalStateException("Unknown control event type: " + this.eventType);
		}
	}
	
	/**
	 * Announce the {@link ControlListener#controlMoved(ControlEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireControlMoved(ControlEvent event)
	{
		this.eventType = SWT.Move;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link ControlListener#controlMoved(ControlEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireControlMoved(Event event)
	{
		// Delegates so that the wrapped event also sets the event type.
		fireControlMoved(new ControlEvent(event));
	}

	/**
	 * Announce the {@link ControlListener#controlResized(ControlEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireControlResized(ControlEvent event)
	{
		this.eventType = SWT.Resize;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link ControlListener#controlResized(ControlEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireControlResized(Event event)
	{
		fireControlResized(new ControlEvent(event));
	}
	
	
	/**
	 * Does the set contain the given listener?
	 * @param controlListener Listener under suspicion.
	 * @return <code>true</code> if the set contains the given listener.
	 */
	public boolean isControlListener(ControlListener controlListener)
	{
		return super.isListener(controlListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param controlListener Listener to remove.
	 */
	public void removeControlListener(ControlListener controlListener)
	{
		super.removeListener(controlListener);
	}
}
