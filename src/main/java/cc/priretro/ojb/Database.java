package cc.priretro.ojb;

import cc.priretro.io.Slurpee;
import cc.priretro.ojb.platforms.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ojb.broker.metadata.ConnectionRepository;
import org.apache.ojb.broker.metadata.JdbcConnectionDescriptor;
import org.apache.ojb.broker.metadata.MetadataManager;
import org.apache.ojb.broker.metadata.SequenceDescriptor;
import org.apache.ojb.broker.util.sequence.SequenceManagerHighLowImpl;

/**
 * Represents a database located on a database server.
 */
public class Database {
    
    //---------------------------------------------------------------------------
    // Static Attributes
    /**  A static attribute used to generate unique default JDBC connection aliases for the 
         application. */
    private static int f_jcdAliasNumber = 0;
    
    //---------------------------------------------------------------------------
    // Instance Attributes
    
    /** The name of the database. */
    private String f_databaseName;
    
    /** The JDBC connection alias for the database.  If an alias is not assigned, it assumes the default
        alias value ("Connection#", where # is an integer that is incremented with each database). */
    private String f_jcdAlias;
    
    /** The database server where the database is located. */
    private DatabaseServer f_server;
    
    /**
     * The internal cached {@link EditingContext} for this object.  Should use {@link #getEditingContext()}
     * to access; it will perform delayed creation of the {@link EditingContext} when needed.
     */
    private EditingContext f_editingContext;
    
    /**
     * Handed to the editing context when it is created. When null, a failure to create the editing
     * context is thrown as IllegalStateException instead of being reported.
     */
    private DatabaseErrorHandler f_errorHandler;
    
    /**
     * Has the default JCD alias been assigned?  Note: different {@link Database} instances with the
     * same database name and host server are allowed to have different JCD aliases.
     */
    private boolean f_defaultJCDAliasAssigned = false;
    
    /**
     * Is this database object now "frozen"?  Typically it will be frozen if the object is the connection
     * for a registered JDBC connection.
     */
    private boolean f_frozen = false;
    
    //---------------------------------------------------------------------------
    // Constructor
    /**
     * Creates a database represented by <b>server</b>.
     */
    public Database(DatabaseServer server) {
        // An empty alias counts as unassigned, so the first getJCDAlias() call gives this database
        // the next ConnectionN alias.
        this(server, "", "");
    } // constructor
    
    /**
     * Creates a database named <b>name</b> and made available at <b>server</b>.
     */
    public Database(DatabaseServer server, String name, String jcdAlias) {
        f_server = server;
        f_databaseName = name;
        f_jcdAlias = jcdAlias;
    } // constructor
    
    /**
     * Clones a database settings. If the other database server is frozen, the clone's
     * database server is a copy of it; otherwise, the two databases share the server.
     */
    public Database(Database otherDatabase) {
        DatabaseServer server = otherDatabase.getServer();
        // A frozen server cannot be edited, so the clone gets its own unfrozen copy with an empty
        // connection cache. An unfrozen server stays shared, and changes to it show in both
        // databases.
        if (server.isFrozen())
            server = new DatabaseServer(server);
        f_server = server;
        // A default ConnectionN alias is not carried over; the clone's alias stays null and it
        // draws its own default on first use. The clone is never frozen and has no editing context
        // yet.
        if (!otherDatabase.isDefaultJCDAliasAssigned())
            f_jcdAlias = otherDatabase.getJCDAlias();
        f_databaseName = otherDatabase.getDatabaseName();
        f_errorHandler = otherDatabase.getErrorHandler();
    } // constructor
    
    //---------------------------------------------------------------------------
    // Public Instance Methods
    /**
     * Configures a default JDBC Connection Descriptor.
     */
    public void configureJDBCConnection(JdbcConnectionDescriptor jdbcConnection) {
        DatabaseServer server = getServer();
        Platform platform = server.getPlatform();
        
        // getJCDAlias() assigns a default alias if none is set, so the descriptor never gets an
        // empty alias.
        jdbcConnection.setDbAlias(platform.getDBAlias(this));
        jdbcConnection.setJcdAlias(getJCDAlias());
        jdbcConnection.setDbms(platform.getDBMSName());
        jdbcConnection.setJdbcLevel(platform.getJDBCLevel());
        jdbcConnection.setDriver(platform.getJDBCDriverName());
        jdbcConnection.setProtocol(platform.getProtocol());
        jdbcConnection.setSubProtocol(platform.getSubprotocol());
        jdbcConnection.setUserName(server.getUsername());
        jdbcConnection.setPassWord(server.getPassword());
        
        // Setup sequence manager
        SequenceDescriptor sd = new SequenceDescriptor(jdbcConnection);
        // Ids on this connection come from OJB's high/low sequence manager.
        sd.setSequenceManagerClass(SequenceManagerHighLowImpl.class);
        jdbcConnection.setSequenceDescriptor(sd);
    } // configureJDBCConnection(JdbcConnectionDescriptor)
    
    /**
     * Generates and returns a new connection to this database.
     */
    public Connection connect() throws SQLException, ClassNotFoundException {
        // Opens a new connection each time and replaces the server's cached one for this database
        // name.
        return getServer().connect(getDatabaseName());
    } // connect()
    
    /**
     * Creates this database on the database server.
     */
    public void create() throws SQLException, ClassNotFoundException {
        getServer().getPlatform().createDatabase(this);
    } // create()
    
    /**
     * Executes <b>sql</b> on this database and returns the result.
     */
    public ResultSet executeQuery(String sql) throws SQLException, ClassNotFoundException {
        // Uses the cached connection, reopened if it was closed. The statement behind the result
        // stays open with it.
        return getServer().executeQuery(getConnection(), sql);
    } // executeQuery(String)
    
    /**
     * Executes <b>sqlStream</b> on this database and returns the update count.
     */
    public int executeUpdate(InputStream sqlStream) throws IOException, SQLException, ClassNotFoundException {
        // The stream is read to its end and closed. Each line keeps a trailing \n, so a -- comment
        // on the last line still ends at a line break and is removed by preprocessSQL.
        return executeUpdate(Slurpee.slurpStream(sqlStream));
    } // executeUpdate(InputStream)
    
    /**
     * Executes <b>sql</b> on this database and returns the update count.
     */
    public int executeUpdate(String sql) throws SQLException, ClassNotFoundException {
        return getServer().executeUpdate(getConnection(), sql);
    } // executeUpdate(String)
    
    /**
     * Returns true if the given database exists on the database server.
     */
    public boolean exists() {
        return getServer().getPlatform().databaseExists(this);
    } // exists()
    
    /**
     * Returns a cached connection to this database on the server.
     */
    public Connection getConnection() throws SQLException, ClassNotFoundException {
        return getServer().getConnection(getDatabaseName());
    } // getConnection()
    
    /**
     * Returns the name of the database on the server.
     */
    public String getDatabaseName() {
        return f_databaseName;
    } // getDatabaseName()
    
    /**
     * Returns the editing context for this database, creating it on first use.
     */
    public EditingContext getEditingContext() {
        // Created lazily. If creation fails and an error handler is set, the error is reported,
        // null is returned and the next call tries again; with no handler it is thrown as
        // IllegalStateException.
        if( f_editingContext == null )
            try {
                f_editingContext = new ODMGEditingContext( this, null );
                f_editingContext.setErrorHandler( getErrorHandler() );
                f_editingContext.setLogDebuggingInfo(true);
            } catch( Throwable ex ) {
                // Retrieve the applicable error handler and report the error 
                // if one is defined - unless of course there is no error handler defined 
                // in which case the error is thrown on, as EditingContext.reportError does.
                final DatabaseErrorHandler errorHandler = this.getErrorHandler();
                if( errorHandler != null )
                    errorHandler.reportDatabaseError( ex );
                else
                    throw new IllegalStateException( "The editing context could not be created", ex );
            } // try and catch
        return f_editingContext;
    } // getEditingContext()
    
    /**
     * Returns the JCD alias used by the application for this database. 
     */
    public String getJCDAlias() {
        // Null and empty both mean no alias. Once assigned, the default alias is kept, so repeated
        // calls return the same value.
        if( ( f_jcdAlias == null ) || f_jcdAlias.equals( "" ) ) {
            setJCDAlias( getDefaultJCDAlias() );
            
            // We need a record to flag that we have assigned a default JCD
            // alias (this because we do NOT want the JCD alias to be set or
            // fixed during cloning if it is a default JCD alias, such as
            // Connection1, Connection2, etc.).
            f_defaultJCDAliasAssigned = true;
        } // if
        
        return f_jcdAlias;
    } // getJCDAlias()
    
    /**
     * Returns a unique default JCD alias (such as Connection1, Connection2, etc.). We use a static instance
     * variable to ensure that all aliases are unique within an application.
     */
    public String getDefaultJCDAlias() {
        // Every call advances the counter shared by all Database instances, even if the result is
        // unused: the first call in the application returns "Connection1", the next "Connection2".
        return ("Connection" + (++f_jcdAliasNumber));
    } // getDefaultJCDAlias()
    
    /**
     * Returns the database server containing this database.
     */
    public DatabaseServer getServer() {
        return f_server;
    } // getServer()
    
    /**
     * Returns true if the database should automatically create itself when it is invoked.
     */
    public boolean isAutoCreate() {
        return getServer().getPlatform().isAutoCreate();
    } // isAutoCreate()
    
    /**
     * Registers a JDBC connection descriptor for the database with the OJB database broker.  The
     * descriptor created is not the default connection.
     */
    public void registerJDBCConnectionDescriptor() {
        registerJDBCConnectionDescriptor(false);
    } // registerJDBCConnectionDescriptor()
    
    /**
     * Registers or re-registers a JDBC connection descriptor for the database with the OJB database
     * broker, marking it as the default connection if <b>defaultConnection</b> is true.
     */
    public void registerJDBCConnectionDescriptor(boolean defaultConnection) {
        ConnectionRepository connectionRepository = MetadataManager.getInstance().connectionRepository();
        JdbcConnectionDescriptor jdbcConnection = new JdbcConnectionDescriptor();
        
        // Assign and record attribute values for the connection descriptor
        // Note that once a connection has been registered, then its values are frozen and
        // may NOT be altered.
        freeze();
        // freeze() runs first so the alias is assigned while it can still be set; configuration
        // then reads only fixed values. Each call adds another descriptor to the repository.
        configureJDBCConnection(jdbcConnection);
        jdbcConnection.setDefaultConnection(defaultConnection);
        
        // Register connection with OJB
        connectionRepository.addDescriptor(jdbcConnection);
    } // registerJDBCConnectionDescriptor(boolean)
    
    /**
     * Saves all changes made to the database and to any persistent objects in the database.
     */
    public void saveAllChanges() {
        EditingContext context = getEditingContext();
        // Saving is switched on only around this call and off again after it returns.
        context.setSaveEnabled(true);
        context.saveAllChanges();
        context.setSaveEnabled(false);
    } // saveAllChanges()
    
    /**
     * Saves only changes made to the persistent objects in the database.
     */
    public void saveChanges() {
        EditingContext context = getEditingContext();
        context.setSaveEnabled(true);
        context.saveChanges();
        context.setSaveEnabled(false);
    } // saveChanges()
    
    //---------------------------------------------------------------------------
    // Accessor Methods
    /**
     * Sets the name of the database on the server.
     */
    public void setDatabaseName(String value) {
        // Name, alias and server are fixed once the database is frozen; the error handler is not.
        if( f_frozen )
            throw new IllegalStateException( "Database is frozen: cannot change value 'databaseName'" );
        else
            f_databaseName = value;
    } // setDatabaseName(String)
    
    
    /**
     * Sets the JCD alias to be used by the application for this database on the server.
     */
    public void setJCDAlias(String value) {
        if( f_frozen )
            throw new IllegalStateException( "Database is frozen: cannot change value 'jcdAlias'" );
        else
            f_jcdAlias = value;
    } // setJCDAlias(String)
    
    
    /**
     * Sets the database server containing this database.
     */
    public void setServer(DatabaseServer value) {
        if( f_frozen )
            throw new IllegalStateException( "Database is frozen: cannot change value 'server'" );
        else
            f_server = value;
    } // setServer(DatabaseServer)
    
    /**
     * Returns the database error handler for the database
     */
    public DatabaseErrorHandler getErrorHandler() {
        return f_errorHandler;
    } // getErrorHandler()
    
    /**
     * Sets the database error handler for the database
     */
    public void setErrorHandler( DatabaseErrorHandler value ) {
        // Allowed when frozen. The editing context gets the handler only when it is created, so
        // this does not pass a new handler to one that already exists.
        f_errorHandler = value;
    } // setErrorHandler(DatabaseErrorHandler)

    /**
     * This method is the equivalent of "isFrozen()", but more semantic given how the two
     * methods are used with databases.
     */
    public boolean isRegistered() {
        return isFrozen();
    } // isRegistered()
    
    /**
     * This method allows the database to 'freeze' all of its attributes (other than the error handler),
     * together with those of its server. It is called when the database connection descriptor is registered.
     */
    public void freeze() {
        
        // First, force this to assign a JCD alias if it does not already have one
        getJCDAlias();
        
        // Freeze
        f_frozen = true;
        
        // Server
        getServer().freeze();
    } // freeze()
    
    /**
     * Returns true if this database has been frozen (registered).
     */
    public boolean isFrozen() {
        return f_frozen;
    } // isFrozen()
    
    /**
     * Returns true if the default JCD alias value has been assigned. If returns true,
     * then object should NOT set the JCD alias with the cloned value (if clone) or
     * with a saved / application defined value.
     */
    public boolean isDefaultJCDAliasAssigned() {
        return f_defaultJCDAliasAssigned;
    }
    
    //---------------------------------------------------------------------------
    // java.lang.Object Overrides
    /**
     * Returns the JCD alias and the URL of the database.
     */
    public String toString() {
        // On a database without an alias this assigns the next default alias, so printing it
        // advances the shared counter.
        return getJCDAlias() + ": " +
            getServer().getPlatform().getDatabaseURL( this );
    } // toString()
    
} // Database
