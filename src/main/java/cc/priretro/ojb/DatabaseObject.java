package cc.priretro.ojb;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerAware;
import org.apache.ojb.broker.PersistenceBrokerException;

/**
 * Base for persistent objects. Every instance is bound to a non-null editing context at
 * construction, and both constructors call initPreDatabaseLoad() before any subclass field
 * initializers run.
 */
public abstract class DatabaseObject implements Cloneable, PersistenceBrokerAware
{
	//---------------------------------------------------------------------------
	// Instance Attributes
	
	/** 
	 * The {@link EditingContext} attached to this object and through which the object
	 * can be dirtied and saved. 
	 */
	private transient EditingContext f_editingContext;
	
	/**
	 * Initialized flag. Used to record when the initPostDatabaseLoad() has been invoked. 
	 */
	private transient boolean initialized = false;
	
	/**
	 * The database ID.
	 */
	private int id;
	
	/** 
	 * Constructor - determines the current {@link EditingContext}.  If an editing context was not
	 * found, it throws an {@link IllegalStateException}.
	 */
	protected DatabaseObject() {
		// Used when OJB builds an instance on load; an editing context must already be current.
		// initPostDatabaseLoad() waits for afterLookup, once the persistent fields are set.
		f_editingContext = EditingContext.getCurrentEditingContext();
		if (f_editingContext == null) {
			throw new IllegalStateException (
				"Database object was retrieved without setting an editing context");
		} 
		
		initPreDatabaseLoad();
	} // constructor
	
	/**
	 * This constructor is called to create a new instance of a persistent object programmatically.
	 */
	public DatabaseObject(EditingContext context) {
		f_editingContext = context;
		if( f_editingContext == null )
			throw new IllegalArgumentException( "context cannot be null" );

		initPreDatabaseLoad();
		// A new object has nothing to load, so both initializations run now, and initialized keeps
		// afterLookup from running the second one again.
		initPostDatabaseLoad();		
		
		initialized = true;
	} // constructor(EditingContext)
	
	
    //---------------------------------------------------------------------------
    // OJB PersistenceBrokerAware Interface Methods
    public void afterDelete(PersistenceBroker broker) throws PersistenceBrokerException {
    }
    
    public void afterInsert(PersistenceBroker broker) throws PersistenceBrokerException {
    }
    
    /**
     * Called after the object has been loaded from the datasource. This
     * allows the object to perform any post-load initialization activities.
     */
    public void afterLookup(PersistenceBroker broker) throws PersistenceBrokerException {
        // Runs initPostDatabaseLoad() at most once per instance.
        if (!initialized) {
            initPostDatabaseLoad();
            initialized = true;
        }
    }
    
    public void afterUpdate(PersistenceBroker broker) throws PersistenceBrokerException {
    }
    
    public void beforeDelete(PersistenceBroker broker) throws PersistenceBrokerException {
    }
    
    public void beforeInsert(PersistenceBroker broker) throws PersistenceBrokerException {
    }
    
    public void beforeUpdate(PersistenceBroker broker) throws PersistenceBrokerException {
    }

	//---------------------------------------------------------------------------
	// Public Instance Methods

	/**
	 * Begins or nests an update transaction in which to perform database actions
	 * on the persistent self.
	 */
	public void beginUpdate() {
		EditingContext editingContext = getEditingContext();
		if( editingContext != null)
			editingContext.beginUpdate( this );
	} // beginUpdate()	
	//---------------------------------------------------------------------------
	// java.lang.Object Overrides
	/**
	 * Creates and returns a clone of the receiver with its database ID reset.
	 */
	public Object clone()
	{
		DatabaseObject copy;
		
		try
		{
			// Shallow copy: the clone shares the editing context and keeps the initialized flag.
			copy = (DatabaseObject)super.clone();
		}
		catch( CloneNotSupportedException e )
		{
			e.printStackTrace();
			copy = null;
		} // try and catch
		
		// Only the id is reset, to 0, so the clone never carries the original's database id.
		copy.id = 0;
		return copy;
	} // clone()
	
	/**
	 * Deletes the persistent self from the database.
	 */
	public void delete() {
		EditingContext editingContext = getEditingContext();
		if( editingContext != null)
			editingContext.delete( this );
	} // delete()
	
	/**
	 * Ends an update transaction in which database actions were performed on the
	 * persistent self.
	 */
	public void endUpdate() {
		EditingContext editingContext = getEditingContext();
		if( editingContext != null )
			editingContext.endUpdate( this );
	} // endUpdate()
	
	/** 
	 * This object's {@link EditingContext}. 
	 */ 
	public EditingContext getEditingContext() {
		return f_editingContext;
	} // getEditingContext()
	/**
	 * Initializes the transient attributes of the object after its persistent
	 * attributes are loaded from the database.
	 */
	protected void initPostDatabaseLoad() {
	} // initPostDatabaseLoad()
	/**
	 * Initializes the transient attributes of the object before its persistent
	 * attributes are loaded from the database.
	 */
	protected void initPreDatabaseLoad() {
	} // initPreDatabaseLoad()
	/**
	 * Inserts the persistent self into the database.
	 */
	public void insert() {
		getEditingContext().insert( this );
	} // insert()
	
	/**
	 * Returns the database ID.
	 */
	public int getId() {
		return id;
	} // getId()
		
	/**
	 * Sets the database ID.
	 * 
	 * @param id  The new database ID
	 */
	protected void setId(int id) {
		this.id = id;
	} // setId(int)
	
} // ojb.DatabaseObject
