package cc.priretro.ojb;

/**
 * Listener whose methods all do nothing; subclass it and override only the events needed.
 */
public class EditingContextAdaptor implements EditingContextListener {

	// instance methods

	public void transactionBegun( EditingContextEvent e ) {
		// does nothing; subclasses may override this
	}

	public void transactionCanceled( EditingContextEvent e ) {
		// does nothing; subclasses may override this
	}

	public void transactionCommitted( EditingContextEvent e ) {
		// does nothing; subclasses may override this
	}

}
