package cc.priretro.ojb;

import java.io.PrintStream;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Collection;

import org.apache.ojb.broker.ManageableCollection;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerFactory;
import org.apache.ojb.broker.query.Query;

/**
 Represents an editing context for editing objects in a database.
 <p>Transactions are either committed or canceled when changes are saved.
 Changes can be saved automatically on every change or on the next change,
 or all transactions in progress can be saved at once.</p>
 @see cc.priretro.ojb.Database
 @see cc.priretro.ojb.DatabaseServer
 */
public abstract class EditingContext {
	/**
	 * Holds one editing context per thread. The constructor fills it only when the thread has
	 * none, and beginTransaction always overwrites it.
	 */
	private static ThreadLocal currentEditingContext = new ThreadLocal();
	private EditingContextAnnouncer announcer = new EditingContextAnnouncer( this );
	private PersistenceBroker broker; 
	private Database database;
	private DatabaseErrorHandler errorHandler;
	private PrintStream log;
	private boolean logDebuggingInfo = false;
	private boolean saveEnabled = true;
	private boolean saveOnEveryChange = false;
	private boolean saveOnNextChange = false;

	// class methods

	public static EditingContext getCurrentEditingContext() {
		return (EditingContext) currentEditingContext.get();
	}

	protected static void setCurrentEditingContext( EditingContext ec ) {
		currentEditingContext.set( ec );
	}

	// instance methods

	/**
	 Creates a new editing context on the given database.
	 @param database The database on which the editing context operates.
	 @param log The log stream that displays the latest database interactions.
	 */
	public EditingContext( Database database, PrintStream log ) {
		this.database = database;
		DatabaseServer server = database.getServer();
		
		// One broker per context, opened under the database's alias with the server's credentials.
		// The fetch methods read through it, while inserts, updates and deletes go through the
		// subclass hooks.
		this.broker = PersistenceBrokerFactory.createPersistenceBroker( 
			database.getJCDAlias(), server.getUsername(), server.getPassword() );
		this.log = log;
		// The first context created on a thread becomes current. Later ones become current only
		// when they begin a transaction.
		if( getCurrentEditingContext() == null )
			setCurrentEditingContext( this );
	}

	// public

	/**
	 Adds a listener for events in this transaction.
	 @param listener The listener for events in this transaction.
	 */
	public void addEditingContextListener( EditingContextListener listener ) {
		announcer.addEditingContextListener( listener );
	}

	/**
	 * Overriding subclasses call this first, then open their own transaction.
	 */
	public void beginTransaction() {
		logDebug( "Beginning transaction" );
		// Becomes current before listeners are told, so a listener calling
		// getCurrentEditingContext sees this context.
		setCurrentEditingContext( this );
		announcer.fireTransactionBegun();
	}

	/**
	 Begins to update the given object.
	 @param object The object to be updated.
	 */
	public void beginUpdate( Object object ) {
		// keep track of objects being updated
		if( !transactionIsInProgress() )
			beginTransaction();
		beginUpdateObject( object );
	}

	/**
	 Begins to update the given object. Subclasses must implement this method
	 to inform the database of an object being updated.
	 @param object The object being updated.
	 */
	protected abstract void beginUpdateObject( Object object );

	/**
	 Cancels the transaction so the changes will not be saved.
	 */
	public void cancelTransaction() {
		// Only logs here. Subclasses discard the actual changes.
		logDebug( "Cancelling transaction" );
	}

	public void commitTransaction() {
		// Only logs here. Subclasses write the actual changes.
		logDebug( "Committing transaction" );
	}

	/**
	 Deletes the given object from the database.
	 @param object The object to be deleted.
	 */
	public void delete( Object object ) {
		if( !transactionIsInProgress() )
			beginTransaction();
		deleteObject( object );
		// saveOnNextChange is one-shot and is cleared after the save this change triggers.
		// saveOnEveryChange stays set.
		if( saveOnEveryChange || saveOnNextChange ) {
			saveChanges();
			setSaveOnNextChange( false );
		}
	}

	/**
	 Deletes the persistent image of the given object in the database.
	 @param object The object to be deleted.
	 */
	protected abstract void deleteObject( Object object );

	/**
	 Ends an update on the given object. If changes are to be saved on every
	 change or on the next change, the changes are saved.
	 @param object The object being updated.
	 */
	public void endUpdate( Object object ) {
		endUpdateObject( object );
		// Unlike beginUpdate, this never starts a transaction; it relies on beginUpdate having
		// opened one.
		if( saveOnEveryChange || saveOnNextChange ) {
			saveChanges();
			setSaveOnNextChange( false );
		}
	}

	/**
	 Ends the update transaction on the object.
	 @param object The object being updated.
	 */
	protected abstract void endUpdateObject( Object object );

	/**
	 Fetches the persistent versions of the given objects from the database
	 and returns them in a collection.
	 @param objectClass The class of the collection to be returned.
	 @param query The query by which to fetch objects.
	 */
	public ManageableCollection fetch( Class objectClass, Query query ) {
		if( !transactionIsInProgress() )
			beginTransaction();
		// A transaction started here is not committed here. It stays in progress until it is saved
		// or cancelled.
		return broker.getCollectionByQuery( objectClass, query );
	}

	/**
	 Fetches the persistent versions of the given objects from the database and
	 returns them in a collection.
	 @param query The query by which to fetch objects.
	 */
	public Collection fetch( Query query ) {
		if( !transactionIsInProgress() )
			beginTransaction();
		return broker.getCollectionByQuery( query );
	}

	/**
	 Fetches the count of matching persistent versions of the given objects
	 from the database.
	 @param query The query by which to fetch objects.
	 */
	public int fetchCount( Query query ) {
		if( !transactionIsInProgress() )
			beginTransaction();
		return broker.getCount( query );
	}

	public Database getDatabase() {
		return database;
	}

	public DatabaseErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public PrintStream getLog() {
		return log;
	}
	
	/**
	 Inserts the given object into the database.
	 @param object The object to be inserted.
	 */
	public void insert( Object object ) {
		if( !transactionIsInProgress() )
			beginTransaction();
		insertObject( object );
		if( saveOnEveryChange || saveOnNextChange ) {
			saveChanges();
			setSaveOnNextChange( false );
		}
	}

	/**
	 Inserts the given object into the database. Subclasses must implement this
	 method to persist newly-created objects.
	 @param object The object to be inserted.
	 */
	protected abstract void insertObject( Object object );

	/**
	 Returns true if the listener is listening to this transaction.
	 @param listener The listener for events related to the state of this
	   transaction.
	 */
	public boolean isEditingContextListener( EditingContextListener listener ) {
		return announcer.isEditingContextListener( listener );
	}

	public boolean isSaveEnabled() {
		return saveEnabled;
	}

	public void log( SQLException e ) {
		if( log != null ) {
			String sqlState;
			int errorCode;
			// Walks the chain through getNextException, printing each exception between separator
			// lines. A null argument prints nothing.
			while( e != null ) {
				sqlState = e.getSQLState();
				errorCode = e.getErrorCode();
				log.println( "--------------------" );
				if( e instanceof SQLWarning )
					log.println( "SQL warning:" );
				else
					log.println( "SQL error:" );
				log.println( e );
				if( sqlState != null )
					log.println( "SQL state: " + sqlState );
				// An error code of zero is treated as absent and not printed.
				if( errorCode != 0 )
					log.println( "Error code: " + errorCode );
				e.printStackTrace( log );
				log.println( "--------------------" );
				e = e.getNextException();
			}
		}
	}

	/**
	 Logs the given string to the log PrintStream.
	 @param s The string to be logged.
	 */
	public void log( String s ) {
		if( log != null )
			log.println( s );
	}

	public void log( Throwable t ) {
		if( log != null ) {
			if( t instanceof SQLException )
				log( (SQLException) t );
			else {
				log.println( t );
				t.printStackTrace( log );
				log.println( "--------------------" );
			}
		}
	}

	/**
	 Logs the given string as a debugging message to the log PrintStream.
	 @param s The string to be logged.
	 */
	public void logDebug( String s ) {
		if( logDebuggingInfo && ( log != null ) ) {
			// An empty string prints a bare blank line without the "* " prefix. The save banners
			// use it as a spacer.
			if( s.equals( "" ) )
				log.println( "" );
			else
				log.println( "* " + s );
		}
	}

	/**
	 Returns true if the editing context logs debugging statements.
	 */
	public boolean logsDebuggingInfo() {
		return logDebuggingInfo;
	}

	/**
	 Removes a listener from this transaction.
	 @param listener The listener for events related to the state of this
	   transaction.
	 */
	public void removeEditingContextListener( EditingContextListener listener ) {
		announcer.removeEditingContextListener( listener );
	}

	/**
	 * Logs first, then passes the error to the handler. Without a handler the same exception is
	 * rethrown to the caller.
	 */
	protected void reportError( RuntimeException e ) {
		reportError( (Throwable) e );
		DatabaseErrorHandler deh = getErrorHandler();
		if( deh != null )
			deh.reportDatabaseError( e );
		else
			throw e;
	}

	protected void reportError( Throwable t ) {
		log( "A database error occurred:" );
		log( t );
	}

	/**
	 Saves all transaction changes to the database, repeating until no
	 transaction is in progress or saving is disabled.
	 */
	public void saveAllChanges() {
		// Stops once saving is disabled or no transaction remains in progress.
		while( isSaveEnabled() && transactionIsInProgress() )
			saveChanges();
	}

	public void saveChanges() {
		// With saving disabled nothing is committed, and any transaction stays in progress.
		if( isSaveEnabled() ) {
			logDebug( "" );
			logDebug( "========================================" );
			logDebug( "Saving changes to database..." );
			try {
				commitTransaction();
				// The committed event fires only if commit returned normally.
				announcer.fireTransactionCommitted();
			}
			catch( RuntimeException e ) {
				// The cancel and its event run before the error is reported. If reportError
				// rethrows, the closing debug lines are skipped.
				cancelTransaction();
				announcer.fireTransactionCanceled();
				reportError( e );
			}
			logDebug( "Finished saving changes to database." );
			logDebug( "========================================" );
			logDebug( "" );
		}
	}

	public void setErrorHandler( DatabaseErrorHandler errorHandler ) {
		this.errorHandler = errorHandler;
	}

	/**
	 Sets the log stream.
	 @param log The log stream.
	 */
	public void setLog( PrintStream log ) {
		this.log = log;
	}

	/**
	 If set to true, debugging statements are submitted to the log.
	 @param logDebuggingInfo Whether to submit debugging statements to the log.
	 */
	public void setLogDebuggingInfo( boolean logDebuggingInfo ) {
		this.logDebuggingInfo = logDebuggingInfo;
	}

	public void setSaveEnabled( boolean enabled ) {
		saveEnabled = enabled;
	}

	/**
	 Sets whether to automatically commit transactions on every change.
	 @param save Whether to automatically commit transactions on every change.
	 */
	public void setSaveOnEveryChange( boolean save ) {
		saveOnEveryChange = save;
	}

	/**
	 Sets whether to commit the next transactions on change.
	 @param save Whether to commit the next transactions on change.
	 */
	public void setSaveOnNextChange( boolean save ) {
		saveOnNextChange = save;
	}

	/**
	 * insert, delete, beginUpdate and the fetch methods use this to start a transaction on demand.
	 */
	public abstract boolean transactionIsInProgress();

	/**
	 Returns true if all changes will be committed.
	 */
	public boolean willSaveOnEveryChange() {
		return saveOnEveryChange;
	}

	/**
	 Returns true if the next change will be committed. This is returned to
	 false after the next change is committed.
	 */
	public boolean willSaveOnNextChange() {
		return saveOnNextChange;
	}

}
