package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

public class FocusAnnouncer extends Announcer
{
	/**
	 * Set by fireFocusGained or fireFocusLost just before makeAnnouncement. announce reads it to
	 * choose focusGained or focusLost. It starts at 0, which matches neither.
	 */
	private int eventType;
	
	/**
	 * Add the specified listener to the set.
	 * @param focusListener New listener.
	 */
	public void addFocusListener(FocusListener focusListener)
	{
		super.addListener(focusListener);
	}

	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") Object extra,
		@SuppressWarnings("unused") Object extra2)
	{
		FocusListener listener = (FocusListener)target;
		FocusEvent focusEvent = (FocusEvent)event;
		
		switch (this.eventType)
		{
		case SWT.FocusIn:
			listener.focusGained(focusEvent);
			break;
		case SWT.FocusOut:
			listener.focusLost(focusEvent);
			break;
		default:
			// Reached only if announce runs before either fire method has set the type.
			throw new IllegalStateException("Unknown focus event type");
		}
	}
	
	/**
	 * Announce the {@link FocusListener#focusGained(FocusEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireFocusGained(FocusEvent event)
	{
		this.eventType = SWT.FocusIn;
		makeAnnouncement(event, null, null);
	}

	/**
	 * Announce the {@link FocusListener#focusLost(FocusEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireFocusLost(FocusEvent event)
	{
		this.eventType = SWT.FocusOut;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Does the set contain the given listener?
	 * @param focusListener Listener under suspicion.
	 * @return <code>true</code> if the set contains the given listener.
	 */
	public boolean isFocusListener(FocusListener focusListener)
	{
		return super.isListener(focusListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param focusListener Listener to remove.
	 */
	public void removeFocusListener(FocusListener focusListener)
	{
		super.removeListener(focusListener);
	}
}
