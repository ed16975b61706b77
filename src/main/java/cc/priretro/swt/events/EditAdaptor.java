package cc.priretro.swt.events;

/**
 * A no-op implementation of {@link EditListener}. The methods do nothing.
 */
public class EditAdaptor implements EditListener
{

	/**
	 * Called just after editing begins.
	 * @see cc.priretro.swt.events.EditListener#editingBegan(cc.priretro.swt.events.EditEvent)
	 */
	public void editingBegan(@SuppressWarnings("unused")
			EditEvent e)
	{
		// Do nothing.
	}

	/**
	 * Called when editing was accepted.
	 * @see cc.priretro.swt.events.EditListener#editingAccepted(cc.priretro.swt.events.EditEvent)
	 */
	public void editingAccepted(@SuppressWarnings("unused")
			EditEvent e)
	{
		// Do nothing.
	}

	/**
	 * Called when editing was canceled.
	 * @see cc.priretro.swt.events.EditListener#editingCanceled(cc.priretro.swt.events.EditEvent)
	 */
	public void editingCanceled(@SuppressWarnings("unused")
			EditEvent e)
	{
		// Do nothing.
	}
}
