package cc.priretro.ojb;

import cc.priretro.ojb.platforms.Platform;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host, port and credentials for a platform, plus a cache of JDBC connections keyed by database
 * name; the key "" is used for the server-level connection.
 */
public class DatabaseServer
{
	//---------------------------------------------------------------------------
	// Instance Attributes
	
	private Platform f_platform;
	
	/** 
	 * The network or Internet host where the database server resides 
	 */
	private String f_hostName;
	
	/** 
	 * The port number upon which the database is served 
	 */
	private int f_portNumber;
	
	/** 
	 * The username used to connect to the database server 
	 */
	private String f_username;
	
	/** 
	 * The password used to connect to the database server 
	 */
	private String f_password;
	
	/**
	 * Is the database server now "frozen"?  Typically frozen if the database using it is frozen.
	 */
	private boolean f_frozen;
	
	/**
	 * Map of cached JDBC connections, keyed by database name.
	 */
	private Map f_connections;
	
	//---------------------------------------------------------------------------
	// Constructors
	public DatabaseServer( Platform platform ) {
		// Empty host and port 0; the credentials come from the platform.
		this( platform, "", 0 );
	} // constructor
	
	public DatabaseServer( Platform platform, String host, int port ) {
		this( platform, host, port, platform.getUsername(), platform.getPassword() );
	} // constructor
	
	public DatabaseServer( Platform platform, String host, int port, String username, String password ) {
		f_platform = platform;
		f_hostName = host;
		f_portNumber = port;
		f_username = username;
		f_password = password;
		
		// create map to cache connections in
		f_connections = new HashMap();
	} // constructor
	
	/**
	 * The copy is not frozen and starts with an empty connection cache.
	 */
	public DatabaseServer(DatabaseServer otherServer ) {
		this( otherServer.getPlatform(),
			  otherServer.getHostName(),
			  otherServer.getPortNumber(),
			  otherServer.getUsername(),
			  otherServer.getPassword() );
	} // constructor
	//---------------------------------------------------------------------------
	// Public Instance Methods
	/**
	 * Generates and returns a new connection to the database server.
	 */
	public Connection connect() throws SQLException, ClassNotFoundException {
		return connect( "" );
	} // connect()
	
	/**
	 * Generates and returns a new connection to the <b>name</b> database on the 
	 * server, caching the returned connection.
	 */ 
	public Connection connect( String name ) throws SQLException, ClassNotFoundException {
		
		Platform platform = getPlatform();
		// Loads the driver class so it can register itself with DriverManager before the
		// connection is requested.
		Class.forName( platform.getJDBCDriverName() ); 
		
		// Each call opens a new connection and overwrites the cache entry for name.
		Connection connection = DriverManager.getConnection(
			platform.getDatabaseURL(
				platform.getDBAlias(
					getHostName(), getPortNumber(), name ) ),
			getUsername(),
			getPassword() );

		// cache the connection
		getConnections().put( name, connection );

		return connection;
	} // connect( String )
	
	/**
	 * Executes <b>sql</b> on this database server and returns the number of rows affected.
	 */
	public int executeUpdate( String sql ) throws SQLException, ClassNotFoundException {
		return executeUpdate( getConnection(), sql );
	} // executeUpdate( String )

	/**
	 * Executes <b>sql</b> on this database server and returns the number of rows affected.
	 */
	public int executeUpdate( Connection connection, String sql ) throws SQLException {

		// Statements run one by one on a single Statement and their update counts are summed;
		// empty pieces, as from "a;;b", are skipped.
		String[] statements = preprocessSQL( sql );
		Statement statement = connection.createStatement();
		int rowCount = 0;
		
		// Only the warnings of these statements count.
		connection.clearWarnings();
		try {
			for( int index = 0; index < statements.length; index++ ) {
				String statementSQL = statements[ index ].trim();
				if( statementSQL.length() > 0 )
					rowCount += statement.executeUpdate( statementSQL );
			} // for

			// Commit changes if necessary (autoCommit is false).
			if( !connection.getAutoCommit() )
				connection.commit();
			
			// Any warning from these statements is thrown after the changes are committed;
			// SQLWarning is an SQLException.
			SQLWarning warning = connection.getWarnings();
			if( warning != null )
				throw warning;
		} finally {
			statement.close();
		}
			
		return rowCount;
	} // executeUpdate( Connection, String )

	/**
	 * Executes <b>sql</b> on this database server and returns the result.
	 */
	public ResultSet executeQuery( String sql ) throws SQLException, ClassNotFoundException {
		return executeQuery( getConnection(), sql );
	} // executeQuery( String )

	/**
	 * Executes <b>sql</b> on this database server and returns the result.
	 */
	public ResultSet executeQuery( Connection connection, String sql ) throws SQLException {

		String[] statements = preprocessSQL( sql );
		Statement statement = connection.createStatement();
		ResultSet result;
		
		// Only the warnings of this query count; the statement stays open with its result.
		connection.clearWarnings();
		try {
			// More than one statement is rejected; a trailing ';' is allowed because preprocessSQL
			// drops it.
			if( statements.length > 1 )
				throw new IllegalArgumentException( "Argument 'sql' must contain a single SQL query" );
					
			// On success the statement stays open, because closing it would close the result set;
			// it is closed only on failure.
			result = statement.executeQuery( statements[ 0 ]);

			// Commit changes if necessary (autoCommit is false).
			if( !connection.getAutoCommit() )
				connection.commit();
			
			SQLWarning warning = connection.getWarnings();
			if( warning != null )
				throw warning;
		} catch( SQLException | RuntimeException e ) {
			statement.close();
			throw e;
		}
			
		return result;
	} // executeQuery( Connection, String )
	
	/**
	 * Returns the network/Internet host on which the database server is located.
	 */
	public String getHostName() {
		return f_hostName;
	} // getHostName()
	
	/**
	 * Returns the server password.
	 */
	public String getPassword() {
		return f_password;
	} // getPassword()
	
	/**
	 * Returns the Platform used by this database server.
	 */
	public Platform getPlatform() {
		return f_platform;
	} // getPlatform()
	
	/**
	 * Returns the port number on which the database server is served.
	 */
	public int getPortNumber() {
		return f_portNumber;
	} // getPortNumber()
	
	/**
	 * Returns the server username.
	 */
	public String getUsername() {
		return f_username;
	} // getUsername()
	
	/**
	 * Sets the network/Internet host on which the database server is located.
	 */
	public void setHostName( String value ) {
		// Setters throw once frozen, and freezing cannot be undone; connecting and the connection
		// cache keep working.
		if( f_frozen )
			throw new IllegalStateException( "DatabaseServer is frozen: cannot change value 'hostName'" );
		else
			f_hostName = value;
	} // setHostName(String)
	
	/**
	 * Sets the server password.
	 */
	public void setPassword( String value ) {
		if( f_frozen )
			throw new IllegalStateException( "DatabaseServer is frozen: cannot change value 'password'" );
		else
			f_password = value;
	} // setPassword(String)
	
	/**
	 * Specifies the Platform used by this database server, and takes the username
	 * and password from it.
	 */
	public void setPlatform( Platform platform ) {
		
		// Also overwrites any username and password set earlier with the platform's.
		if( f_frozen )
			throw new IllegalStateException( "DatabaseServer is frozen: cannot change value 'platform'" );
		else
			f_platform = platform;
		
			// Update the username and password values from the platform.
			setUsername( platform.getUsername() );
			setPassword( platform.getPassword() );
	} // setPlatform( Platform )
	
	/**
	 * Sets the port number on which the database server is served.
	 */
	public void setPortNumber( int value ) {
		if( f_frozen )
			throw new IllegalStateException( "DatabaseServer is frozen: cannot change value 'portNumber'" );
		else
			f_portNumber = value;
	} // setPortNumber(int)
	
	/**
	 * Sets the username for the server.
	 */
	public void setUsername( String value ) {
		if( f_frozen )
			throw new IllegalStateException( "DatabaseServer is frozen: cannot change value 'username'" );
		else
			f_username = value;
	} // setUsername(String)
	
	//---------------------------------------------------------------------------
	// Utility Methods

	/**
	 * Creates an array of SQL statements that will be executed in a loop.
	 */
	public String[] preprocessSQL ( String sql )
	{
		// The following statement removes remarks comment values (that begin with -- or "//" 
		// and continue until the next line feed or carriage return.
		// It now also adds simple emulation of a "#" symbol comment marker (where one was
		// used to denote SQL comments in MySQL.
		// Quoted strings are kept as they are, and only the semicolons outside them end a statement
		// (they are marked with '\0' until the split).
		Matcher matcher = Pattern.compile( "('[^']*(''[^']*)*')|((#|--|//).*(\n|\r))|\n|\r|(;)" ).matcher( sql );
		// Group 1 is a quoted string with '' escapes, kept as is; group 3 is a #, -- or // comment
		// up to and including its line break, and a bare line break, both replaced by a space;
		// group 6 is a ';' outside quotes, turned into '\0'. "INSERT INTO t VALUES ('a;b'); --
		// x\nSELECT 1" gives "INSERT INTO t VALUES ('a;b')" and "  SELECT 1". A comment with no
		// line break after it is not matched.
		StringBuffer buffer = new StringBuffer();
		while( matcher.find() )
			matcher.appendReplacement( buffer, matcher.group( 1 ) != null ? Matcher.quoteReplacement( matcher.group( 1 ) )
				: matcher.group( 6 ) != null ? "\0" : " " );
		matcher.appendTail( buffer );
		sql = buffer.toString();
		
		// substitute spaces for any tabs that exist in the sql script (assuming tabs
		// originated simply as whitespace substitutes, code indentation, etc.)
		sql = sql.replaceAll( "\t", " " );
		
		// trim() strips '\0' too, so a leading or trailing ';' leaves no empty piece, and split
		// drops trailing empty strings: "SELECT 1;" gives one statement. Empty input gives a
		// single empty string.
		return sql.trim().split( "\0" );
	} // preprocessSQL(String)
	//---------------------------------------------------------------------------
	// Connection Methods
	/**
	 * Returns a cached connection to the database server. If the cached version is currently invalid
	 * (e.g., the underlying connection has closed or is unopen), then this method will reconnect
	 * to the database.
	 *
	 * @see #connect
	 */
	public Connection getConnection() throws SQLException, ClassNotFoundException {
		// The "" key is the server-level connection, separate from those of named databases. A
		// closed cached connection is replaced through connect(name).
		return getConnection( "" );
	} // getConnection()

	/**
	 * Returns a connection to the given database. If the existing connection is invalid,
	 * then it will be reconnected to the given database.
	 */
	public Connection getConnection( String name ) throws SQLException, ClassNotFoundException {

		// retrieve the cached connection if it exists
		Connection connection = (Connection)getConnections().get( name );

		// check whether it exists and is "valid"
		if( (connection != null) && connection.isClosed() )
			connection = null;

		// connect to the server if necessary
		if( connection == null )
			connection = connect( name );

		return connection;
	} // getConnection( String )

	/**
	 * Returns a collection of cached connections to the database server.
	 */
	protected Map getConnections() {
		// Returns the live map, not a copy.
		return f_connections;
	} // getConnections()
	/**
	 * Returns true if this database server has been frozen.
	 */
	public boolean isFrozen() {
		return f_frozen;
	} // isFrozen()

	/**
	 * This method allows the database server to 'freeze' all of its attributes.
	 */
	public void freeze() {
		// Freeze
		f_frozen = true;
	} // freeze()
	
	
} // ojb.DatabaseServer
