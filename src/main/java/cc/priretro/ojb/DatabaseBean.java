package cc.priretro.ojb;

import cc.priretro.util.PropertyChangeAnnouncer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A DatabaseObject that announces property changes to listeners. The announcer is created only by
 * addPropertyChangeListener, setAnnouncementEnabled or a committed transaction; before that, fire
 * and post calls do nothing and the query methods return their defaults.
 */
public abstract class DatabaseBean extends DatabaseObject
{
	//---------------------------------------------------------------------------
	// Instance Attributes

	/**
	 * The object that announces property changes on behalf of the bean object.
	 */
	private PropertyChangeAnnouncer f_propertyChangeAnnouncer;

	//---------------------------------------------------------------------------
	// Constructors

	/**
	 * Default constructor, used when the object is retrieved from the database.
	 */
	protected DatabaseBean()
	{
	} // constructor
	
	/**
	 * Creates a new instance attached to <b>context</b>.
	 */
	public DatabaseBean( EditingContext context )
	{
		super( context );
	} // constructor

	//---------------------------------------------------------------------------
	// Public Methods

	/**
	 * Registers a <b>listener</b> to receive change notifications.
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		// Creates the announcer on first use.
		getPropertyChangeAnnouncer().addPropertyChangeListener( listener );
	} // addPropertyChangeListener(PropertyChangeListener)
	
	//---------------------------------------------------------------------------
	// java.lang.Object Overrides

	/**
	 * Creates and returns a clone of the receiver.
	 */
	public Object clone()
	{
		DatabaseBean copy = (DatabaseBean)super.clone();
		// The copy starts without an announcer, so it shares neither listeners nor pending events
		// with the original; it gets its own on demand.
		copy.f_propertyChangeAnnouncer = null;
		return copy;
	} // clone()
	
	//---------------------------------------------------------------------------
	// PropertyChangeAnnouncerProxy Methods
	
	/**
	 * Posts <b>event</b> to registered listeners immediately.
	 */
	protected void firePropertyChange( PropertyChangeEvent event )
	{
		// Without an announcer no listener can be registered, so the event is dropped.
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( event );
	} // firePropertyChange(PropertyChangeEvent)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, boolean before, boolean after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, before, after );
	} // firePropertyChange(String,boolean,boolean)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, byte before, byte after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, new Byte( before ), new Byte( after ) );
	} // firePropertyChange(String,byte,byte)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, char before, char after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, before, after );
	} // firePropertyChange(String,char,char)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, double before, double after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, before, after );
	} // firePropertyChange(String,double,double)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, float before, float after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, before, after );
	} // firePropertyChange(String,float,float)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, int before, int after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, before, after );
	} // firePropertyChange(String,int,int)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, long before, long after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, new Long( before ), new Long( after ) );
	} // firePropertyChange(String,long,long)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, Object before, Object after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, before, after );
	} // firePropertyChange(String,Object,Object)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately.
	 */
	protected void firePropertyChange( String name, short before, short after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.firePropertyChange( name, new Short( before ), new Short( after ) );
	} // firePropertyChange(String,short,short)

	/**
	 * Creates the announcer lazily. Only callers that must keep state (a listener, the enabled
	 * flag, a commit) use this; the fire and post methods test the field instead so they never
	 * create one.
	 */
	private PropertyChangeAnnouncer getPropertyChangeAnnouncer()
	{
		if( f_propertyChangeAnnouncer == null )
			f_propertyChangeAnnouncer = new PropertyChangeAnnouncer( this );

		return f_propertyChangeAnnouncer;
	} // getPropertyChangeAnnouncer()

	/**
	 * Returns true if a property change listener has been registered.
	 */
	public boolean hasPropertyChangeListeners() 
	{
		// No announcer means no listener was ever added.
		if( f_propertyChangeAnnouncer != null )
			return f_propertyChangeAnnouncer.hasListeners();
		else
			return false;
	} // hasPropertyChangeListeners()
	
	/**
	 * Initializes the transient attributes of the object before its persistent
	 * attributes are loaded from the database.
	 */
	protected void initPreDatabaseLoad()
	{
		// Runs from the DatabaseObject constructors, so the editing context is already set but
		// subclass field initializers have not run. One listener is added per instance, including
		// instances OJB builds on load.
		super.initPreDatabaseLoad();
		
		// ensure that the listener is notified when a transaction terminates
		getEditingContext().addEditingContextListener( new EditingContextAdaptor()
			{
				public void transactionCommitted( EditingContextEvent event )
				{
					// This uses the creating getter, so after a commit every bean has an
					// announcer, even one that never had a listener.
					getPropertyChangeAnnouncer().firePendingEvents();
				} // transactionCommitted(EditingContextEvent)
			} // EditingContextAdaptor
		); // addEditingContextListener(EditingContextAdaptor)
	} // initPreDatabaseLoad()

	/**
	 * Returns false if change announcement is disabled.
	 */
	public boolean isAnnouncementEnabled()
	{
		// Announcement counts as enabled until setAnnouncementEnabled creates an announcer to hold
		// the flag.
		if( f_propertyChangeAnnouncer != null )
			return f_propertyChangeAnnouncer.isAnnouncementEnabled();
		else
			return true;
	} // isAnnouncementEnabled()

	/**
	 * Returns true if <b>listener</b> has been registered for notification of 
	 * change events.
	 */
	public boolean isPropertyChangeListener( PropertyChangeListener listener )
	{
		// No announcer means no listener can have been registered.
		if( f_propertyChangeAnnouncer != null )
			return f_propertyChangeAnnouncer.isPropertyChangeListener( listener );
		else
			return false;
	} // isPropertyChangeListener(PropertyChangeListener)

	/**
	 * Posts <b>event</b> to registered listeners immediately, or after the current
	 * transaction is committed.
	 */
	public void postPropertyChange( PropertyChangeEvent event )
	{
		// With no announcer the event is dropped, not queued for the commit.
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( event );
	} // postPropertyChange(PropertyChangeEvent)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, boolean before, boolean after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,boolean,boolean)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, byte before, byte after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,byte,byte)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, char before, char after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,char,char)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, double before, double after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,double,double)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, float before, float after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,float,float)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, int before, int after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,int,int)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, long before, long after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,long,long)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, Object before, Object after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,Object,Object)

	/**
	 * Posts <b>name</b> change notification using the given <b>before</b>
	 * and <b>after</b> values immediately, or after the current transaction is committed.
	 */
	public void postPropertyChange( String name, short before, short after )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.postPropertyChange( name, before, after );
	} // postPropertyChange(String,short,short)

	/**
	 * De-registers a <b>listener</b> from receiving change notifications.
	 */
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		if( f_propertyChangeAnnouncer != null )
			f_propertyChangeAnnouncer.removePropertyChangeListener( listener );
	} // removePropertyChangeListener(PropertyChangeListener)

	/**
	 * Enables or disables change announcement which when disabled will
	 * never post events immediately or at transaction termination.
	 */
	public void setAnnouncementEnabled( boolean flag )
	{
		// Creates the announcer so the flag is kept before any listener is added.
		getPropertyChangeAnnouncer().setAnnouncementEnabled( flag );
	} // setAnnouncementEnabled(boolean)
	
} // ojb.DatabaseBean
