package cc.priretro.ojb;

import java.io.PrintStream;
import java.util.List;

import org.apache.ojb.odmg.OJB;
import org.odmg.DList;
import org.odmg.Implementation;
import org.odmg.ODMGException;
import org.odmg.OQLQuery;
import org.odmg.QueryException;
import org.odmg.Transaction;

public class ODMGEditingContext extends EditingContext {
	private Implementation odmg;
	private org.odmg.Database odmgDatabase;
	private Transaction transaction;

	/**
	 Creates a new ODMG editing context on the given database.
	 @param database The database on which the editing context operates.
	 @param log The stream to which to write debugging information, or null to
	   omit logging debugging information.
	 @exception ODMGException
	 */
	public ODMGEditingContext( Database database, PrintStream log )
	throws ODMGException {
		super( database, log );
		odmg = OJB.getInstance();
		odmgDatabase = odmg.newDatabase();
		// Opened read-write under the same alias as the broker, so inserts and deletes can be
		// stored.
		odmgDatabase.open( database.getJCDAlias(), org.odmg.Database.OPEN_READ_WRITE );
	}

	// public

	public void beginTransaction() {
		super.beginTransaction();
		// An existing transaction object is reused. begin is called on it every time.
		if( transaction == null )
			transaction = odmg.newTransaction();
		transaction.begin();
	}

	protected void beginUpdateObject( Object object ) {
		// Requires an open transaction, which beginUpdate ensures.
		transaction.lock( object, Transaction.WRITE );
	}

	/**
	 Cancels the transaction, discarding its changes.
	 */
	public void cancelTransaction() {
		super.cancelTransaction();
		if( transaction != null ) {
			transaction.abort();
			// Cleared so transactionIsInProgress reports false and the next begin creates a fresh
			// transaction.
			transaction = null;
		}
	}

	public void commitTransaction() {
		super.commitTransaction();
		if( transaction != null ) {
			transaction.commit();
			transaction = null;
		}
	}

	protected void deleteObject( Object object ) {
		org.odmg.Database database = odmg.getDatabase( object );
		database.deletePersistent( object );
	}

	protected void endUpdateObject( Object object ) {
		// no-op, because ODMG uses Transaction.WRITE locks
	}

	public List fetch( String query )
	throws QueryException {
		List result;
		// Only a transaction opened by this call is committed or cancelled here. An outer one is
		// left untouched.
		boolean began = !transactionIsInProgress();
		if( began )
			beginTransaction();
		try {
			OQLQuery oql = odmg.newOQLQuery();
			oql.create( query );
			result = (DList) oql.execute();
			if( began )
				commitTransaction();
		}
		catch( RuntimeException e ) {
			if( began )
				cancelTransaction();
			// Null is returned only when an error handler absorbed the error instead of rethrowing
			// it.
			result = null;
			reportError( e );
		}
		return result;
	}

	public List fetchAll( Class objectsClass )
	throws QueryException {
		String className = objectsClass.getName();
		// OQL extent query naming the fully qualified class.
		String query = "select objects from " + className;
		return fetch( query );
	}

	// implementation methods

	protected void insertObject( Object object ) {
		// The write lock registers the new object with the transaction, so it is stored when the
		// transaction commits.
		transaction.lock( object, Transaction.WRITE );
	}

	public boolean transactionIsInProgress() {
		return transaction != null && transaction.isOpen();
	}

}
