package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Event;

/**
 * Classes which maintain a set of {@link TraverseListener}s can delegate 
 * announcements to it.
 */
public class TraverseAnnouncer extends Announcer
{
	/**
	 * Add the specified listener to the set.
	 * @param traverseListener New listener to add to the set.
	 */
	public void addTraverseListener(TraverseListener traverseListener)
	{
		super.addListener(traverseListener);
	}

	/**
	 * There is one listener method, so no event type is tracked and the extra arguments go unused.
	 */
	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") Object extra,
		@SuppressWarnings("unused") Object extra2)
	{
		((TraverseListener)target).keyTraversed((TraverseEvent)event);
	}

	/**
	 * Announce the {@link TraverseListener#keyTraversed(TraverseEvent)} 
	 * to all listeners.
	 * @param event The event to announce.
	 */
	public void fireKeyTraversed(TraverseEvent event)
	{
		super.makeAnnouncement(event, null, null);
	}
	
	
	/**
	 * Announce the passed in event to all {@link TraverseListener}s.
	 * @param swtEvent The event to announce. The event will be first 
	 *   wrapped as a {@link TraverseEvent}.
	 */
	public void fireKeyTraversed(Event swtEvent)
	{
		// Wraps directly instead of calling the TraverseEvent overload, and both reach
		// makeAnnouncement the same way. Listeners receive the new TraverseEvent, so fields they
		// set, such as doit, are set on it rather than on swtEvent.
		super.makeAnnouncement(
			new TraverseEvent(swtEvent), null, null);
	}

	
	/**
	 * Is the given listener in the internal set of listeners?
	 * @param traverseListener Listener to find.
	 * @return <code>true</code> when the listener is in the set.
	 * @see cc.priretro.util.Announcer#isListener(Object)
	 */
	public boolean isTraverseListener(TraverseListener traverseListener)
	{
		return super.isListener(traverseListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param traverseListener Listener to remove.
	 */
	public void removeTraverseListener(TraverseListener traverseListener)
	{
		super.removeListener(traverseListener);
	}
}
