package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class KeyAnnouncer extends Announcer
{
	/**
	 * Set by fireKeyPressed or fireKeyReleased right before makeAnnouncement, and announce
	 * switches on it. KeyDown calls keyPressed and KeyUp calls keyReleased.
	 */
	private int eventType;
	
	/**
	 * Add the specified listener to the set.
	 * @param keyListener New listener.
	 */
	public void addKeyListener(KeyListener keyListener)
	{
		super.addListener(keyListener);
	}

	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") Object extra,
		@SuppressWarnings("unused") Object extra2)
	{
		KeyListener listener = (KeyListener)target;
		KeyEvent keyEvent = (KeyEvent)event;
		
		switch (this.eventType)
		{
		case SWT.KeyDown:
			listener.keyPressed(keyEvent);
			break;
		case SWT.KeyUp:
			listener.keyReleased(keyEvent);
			break;
		default:
			// Hit when announce runs with the starting value 0, before any fire method has set a
			// type.
			throw new IllegalStateException("Unknown key event type");
		}
	}
	
	/**
	 * Announce the {@link KeyListener#keyPressed(KeyEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireKeyPressed(KeyEvent event)
	{
		this.eventType = SWT.KeyDown;
		makeAnnouncement(event, null, null);
	}

	/**
	 * Announce the {@link KeyListener#keyReleased(KeyEvent)} to all listeners.
	 * @param event The event to announce.
	 */
	public void fireKeyReleased(KeyEvent event)
	{
		this.eventType = SWT.KeyUp;
		makeAnnouncement(event, null, null);
	}
	
	/**
	 * Does the set contain the given listener?
	 * @param keyListener Listener under suspicion.
	 * @return <code>true</code> if the set contains the given listener.
	 */
	public boolean isKeyListener(KeyListener keyListener)
	{
		return super.isListener(keyListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param keyListener Listener to remove.
	 */
	public void removeKeyListener(KeyListener keyListener)
	{
		super.removeListener(keyListener);
	}
}
