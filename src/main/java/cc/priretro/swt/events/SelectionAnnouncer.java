package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;

/**
 * Classes which maintain a set of {@link SelectionListener}s can delegate 
 * their announcement methods to this object.
 */
public class SelectionAnnouncer extends Announcer
{
	/**
	 * Chosen by each fire method before announcing. announce calls widgetDefaultSelected when it
	 * is true and widgetSelected otherwise. Because it is false at start, an announcement before
	 * any fire goes to widgetSelected.
	 */
	private boolean defaultSelected = false;
	
	/**
	 * Add the specified listener to the set.
	 * @param selectionListener New listener to add to the set.
	 */
	public void addSelectionListener(SelectionListener selectionListener)
	{
		super.addListener(selectionListener);
	}

	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") Object extra,
		@SuppressWarnings("unused") Object extra2)
	{
		SelectionListener listener = (SelectionListener)target;
		SelectionEvent selectionEvent = (SelectionEvent)event;
		
		if (defaultSelected)
			listener.widgetDefaultSelected(selectionEvent);
		else
			listener.widgetSelected(selectionEvent);
	}
	

	/**
	 * Same as {@link #fireWidgetDefaultSelected(SelectionEvent)}, except the given 
	 * parameter is wrapped as a {@link SelectionEvent}.
	 */
	public void fireWidgetDefaultSelected(Event event)
	{
		// Wraps and delegates, so the flag is set in one place per kind.
		fireWidgetDefaultSelected(new SelectionEvent(event));
	}
	
	/**
	 * Announce the {@link SelectionListener#widgetDefaultSelected(SelectionEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireWidgetDefaultSelected(SelectionEvent event)
	{
		defaultSelected = true;
		makeAnnouncement(event, null, null);
	}


	/**
	 * Same as {@link #fireWidgetSelected(SelectionEvent)}, except the given 
	 * parameter is wrapped as a {@link SelectionEvent}.
	 */
	public void fireWidgetSelected(Event event)
	{
		fireWidgetSelected(new SelectionEvent(event));
	}
	
	/**
	 * Announce the {@link SelectionListener#widgetSelected(SelectionEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireWidgetSelected(SelectionEvent event)
	{
		// Cleared explicitly, since a previous default-selection announcement leaves the flag set.
		defaultSelected = false;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Does the set contain the given listener?
	 * @param selectionListener Listener under suspicion.
	 * @return <code>true</code> if the set contains the given listener.
	 */
	public boolean isSelectionListener(SelectionListener selectionListener)
	{
		return super.isListener(selectionListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param selectionListener Listener to remove.
	 */
	public void removeSelectionListener(SelectionListener selectionListener)
	{
		super.removeListener(selectionListener);
	}
}
