package cc.priretro.swt.events;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Event;

/**
 * A type for events during the editing of components.
 */
public class EditEvent extends TypedEvent
{
	/**
	 * The event type when an edit has just started.
	 */
	public static final int BEGAN = 1;
	/**
	 * The event type when changes made during edits were accepted.
	 */
	public static final int ACCEPTED = 2;
	/**
	 * The event type when edits were canceled.
	 */
	public static final int CANCELED = 3;
	
	
	/**
	 * Construct a new edit event from an SWT event.
	 * @param e The SWT event.
	 */
	public EditEvent(Event e)
	{
		// The event holds no type. EditAnnouncer tracks whether it is BEGAN, ACCEPTED or CANCELED.
		super(e);
	}


	/**
	 * Construct a new edit event with a free-form object.
	 * @param obj The object associated with this event.
	 */
	public EditEvent(Object obj)
	{
		// A null obj is rejected, because java.util.EventObject refuses a null source.
		super(obj);
	}
}
