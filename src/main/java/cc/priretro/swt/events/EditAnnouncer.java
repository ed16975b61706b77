/*
 * Keeps a set of EditListeners through the inherited Announcer methods and sends each one an edit
 * notification. Every fire method first stores the kind of edit in eventType, then calls
 * makeAnnouncement, and the overridden announce reads that field to choose which EditListener
 * callback to invoke. The overloads that take an SWT Event wrap it in a new EditEvent and delegate
 * to the matching EditEvent overload.
 */
package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.swt.widgets.Event;

/**
 * Maintain a set of {@link EditListener}s and a method to announce edit events.
 * @see cc.priretro.swt.events.EditListener
 */
public class EditAnnouncer extends Announcer
{
	/**
	 * Set by each fire method just before announcing and never reset, so it still holds the last
	 * kind fired.
	 */
	int eventType;

	
	public void addEditListener(EditListener editListener)
	{
		addListener(editListener);
	}
	
	
	protected void announce(Object targetObject,
							Object eventObject,
							@SuppressWarnings("unused")
							Object unused1, 
							@SuppressWarnings("unused")
							Object unused2)
	{
		EditListener listener = (EditListener)targetObject;
		EditEvent e = (EditEvent)eventObject;
		switch (this.eventType)
		{
		case EditEvent.ACCEPTED:
			listener.editingAccepted(e);
			break;
		case EditEvent.BEGAN:
			listener.editingBegan(e);
			break;
		case EditEvent.CANCELED:
			listener.editingCanceled(e);
			break;
		default:
			// Reached when eventType is none of the three constants, such as its initial 0.
			throw new IllegalArgumentException("Unknown edit event type");
		}
	}
	
	public void fireEditingAccepted(EditEvent e)
	{
		this.eventType = EditEvent.ACCEPTED;
		makeAnnouncement(e, null, null);
	}

	public void fireEditingAccepted(Event e)
	{
		fireEditingAccepted(new EditEvent(e));
	}
	
	public void fireEditingBegan(EditEvent e)
	{
		this.eventType = EditEvent.BEGAN;
		makeAnnouncement(e, null, null);
	}

	public void fireEditingBegan(Event e)
	{
		fireEditingBegan(new EditEvent(e));
	}
	
	public void fireEditingCanceled(EditEvent e)
	{
		this.eventType = EditEvent.CANCELED;
		makeAnnouncement(e, null, null);
	}

	public void fireEditingCanceled(Event e)
	{
		fireEditingCanceled(new EditEvent(e));
	}
	
	public boolean isEditListener(EditListener editListener)
	{
		return isListener(editListener);
	}

	
	public void removeEditListener(EditListener editListener)
	{
		removeListener(editListener);
	}
}
