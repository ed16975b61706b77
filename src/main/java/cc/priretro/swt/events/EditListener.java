package cc.priretro.swt.events;

import org.eclipse.swt.internal.SWTEventListener;

/**
 * A type to implement when interested in receiving Edit event notifications.
 */
public interface EditListener extends SWTEventListener
{
	/**
	 * A new edit has just been started.
	 * @param e The event associated with this notification.
	 */
	public void editingBegan(EditEvent e);
	
	/**
	 * A new edit to changes has been completed. 
	 * @param e The event associated with this notification.
	 */
	public void editingAccepted(EditEvent e);
	
	/**
	 * An edit has been canceled.
	 * @param e The event associated with this notification.
	 */
	public void editingCanceled(EditEvent e);
}
