/*
 * Relays the begin, cancel and commit notices of an EditingContext to its registered
 * EditingContextListener objects. Each fire method wraps an event-type constant in a new
 * EditingContextEvent whose source is the object given to the constructor, then passes it to the
 * inherited makeAnnouncement with two null extras. The announce method casts the listener and
 * event back and calls the listener method matching the event type.
 */
package cc.priretro.ojb;

import cc.priretro.util.EventAnnouncer;

public class EditingContextAnnouncer extends EventAnnouncer {

	// instance methods

	public EditingContextAnnouncer( Object source ) {
		super( source );
	}

	public void addEditingContextListener( EditingContextListener listener ) {
		super.addListener( listener );
	}

	/**
	 Announces the given EventObject to the given listener.
	 @param listener The listener to receive the announcement.
	 @param event The EventObject to be announced.
	 @param other1 An additional item, unused here.
	 @param other2 An additional item, unused here.
	 */
	protected void announce( Object listener, Object event, Object other1, Object other2 ) {
		// These casts hold because listeners are added through addEditingContextListener and every
		// fire method here builds an EditingContextEvent.
		EditingContextListener ecListener = (EditingContextListener) listener;
		EditingContextEvent ecEvent = (EditingContextEvent) event;
		switch( ecEvent.eventType ) {
			case EditingContextEvent.TransactionBegun:
				ecListener.transactionBegun( ecEvent );
				break;
			case EditingContextEvent.TransactionCanceled:
				ecListener.transactionCanceled( ecEvent );
				break;
			case EditingContextEvent.TransactionCommitted:
				ecListener.transactionCommitted( ecEvent );
				break;
			default:
				// Any value other than the three constants, such as 0 on a hand-built event, ends
				// the announcement with this exception instead of being skipped.
				throw new IllegalStateException( "Invalid editing context event type: " + ecEvent.eventType );
		}
	}

	public void fireEditingContextEvent( EditingContextEvent event ) {
		makeAnnouncement( event, null, null );
	}

	public void fireEditingContextEvent( int eventType ) {
		fireEditingContextEvent( new EditingContextEvent( getEditingContext(), eventType ) );
	}

	public void fireTransactionBegun() {
		fireEditingContextEvent( EditingContextEvent.TransactionBegun );
	}

	public void fireTransactionCanceled() {
		fireEditingContextEvent( EditingContextEvent.TransactionCanceled );
	}

	public void fireTransactionCommitted() {
		fireEditingContextEvent( EditingContextEvent.TransactionCommitted );
	}

	private EditingContext getEditingContext() {
		// The cast holds when the announcer is built as EditingContext builds it, passing itself
		// as the source.
		return (EditingContext) getSource();
	}

	public boolean isEditingContextListener( EditingContextListener listener ) {
		return super.isListener( listener );
	}

	public void removeEditingContextListener( EditingContextListener listener ) {
		super.removeListener( listener );
	}

}
