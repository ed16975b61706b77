/*
 * Describes one transaction change of an EditingContext, which is the event source, with its kind
 * as one of three integer constants.
 */
package cc.priretro.ojb;

import java.util.EventObject;

public class EditingContextEvent extends EventObject {
	public static final int TransactionBegun = 1;
	public static final int TransactionCanceled= 2;
	public static final int TransactionCommitted = 3;
	public int eventType;

	// instance methods

	public EditingContextEvent( EditingContext editingContext, int eventType ) {
		super( editingContext );
		this.eventType = eventType;
	}

}
