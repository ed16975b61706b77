/*
 * Receives the begin, cancel and commit notices that EditingContextAnnouncer dispatches by event
 * type.
 */
package cc.priretro.ojb;

public interface EditingContextListener {

	public abstract void transactionBegun( EditingContextEvent e );

	public abstract void transactionCanceled( EditingContextEvent e );
		
	public abstract void transactionCommitted( EditingContextEvent e );
}
