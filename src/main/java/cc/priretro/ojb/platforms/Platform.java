/*
 * Describes how to reach one kind of database over JDBC and keeps a lazily built registry of every
 * variant whose driver class loads. getPlatforms fills a static map on first use, filing each
 * platform under several names so getPlatform can find it by DBMS name, display name, class name
 * or short name. Subclasses override the alias, existence and capability hooks, and getDatabaseURL
 * joins protocol, subprotocol and the alias from getDBAlias. Platforms order, compare and hash by
 * display name, which also sorts getSupportedPlatforms.
 */
package cc.priretro.ojb.platforms;

import cc.priretro.ojb.Database;
import cc.priretro.ojb.DatabaseServer;

import java.io.File;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public abstract class Platform implements Comparable {
	/**
	 * Registry keyed by every name addPlatform files a platform under; stays null until
	 * getPlatforms first runs.
	 */
	private static Map f_platforms;
	/**
	 * Sorted cache of the distinct registered platforms, built once by getSupportedPlatforms.
	 */
	private static Set f_supportedPlatforms;
												
	protected String dbmsName = "";				
	protected String jdbcDriverName = "";		
	protected double jdbcLevel = 2;
	protected boolean localhostSupplied = false;
	protected String password = "";				
	protected String prettyName = "";			
	protected String protocol = "jdbc";			
	protected String subprotocol="";			
	/**
	 * Default login is sa with an empty password; MySQLPlatform replaces both with root.
	 */
	protected String username = "sa";	
		
	/**
	 * Needs f_platforms already created, which getPlatforms does first, and registers pf only if
	 * its driver class loads. Later calls overwrite shared keys, so the DBMS name Hsqldb ends up
	 * on the last HSQL variant added. For example HSQLFilePlatform is filed under Hsqldb,
	 * Hypersonic SQL - File, its full class name, HSQLFilePlatform and HSQLFile.
	 */
	static boolean addPlatform(Platform pf) {
		if (!pf.driverIsAvailable())
			return false;

		f_platforms.put(pf.getDBMSName(), pf);
		f_platforms.put(pf.getPrettyName(), pf);

		String className = pf.getClass().getName();
		// The greedy match removes everything through the last dot, leaving the simple class name.
		String simpleName = className.replaceFirst("^.*\\.", "");

		f_platforms.put(className, pf);
		f_platforms.put(simpleName, pf);
			
		if (simpleName.endsWith("Platform")) { 
			String shortName = simpleName.replaceFirst("Platform$", "");
			f_platforms.put(shortName, pf);
		}

		return true;
	}

	public static Platform getPlatform(Class clazz) {
		return getPlatform(clazz.getName());
	}

	/**
	 * Throws IllegalArgumentException both for unknown names and for platforms skipped because
	 * their driver did not load.
	 */
	public static Platform getPlatform(String name) {
		Platform pl = (Platform) getPlatforms().get(name);
		if (pl == null)
			throw new IllegalArgumentException(
				"Platform '" + name + "' is unavailable");
	
		return pl;
	}
		
	private static Map getPlatforms() {
		if (f_platforms == null) {
			f_platforms = new HashMap();
			
			// The order of these calls decides which platform keeps a key that several of them
			// share.
			addPlatform(new DB2Platform());
			addPlatform(new FirebirdPlatform());
			addPlatform(new HSQLInMemoryPlatform());
			addPlatform(new HSQLServerPlatform());
			addPlatform(new HSQLFilePlatform());
			addPlatform(new InformixPlatform());
			addPlatform(new MSAccessPlatform());
			addPlatform(new MSSQLServerPlatform());
			addPlatform(new MySQLPlatform());
			addPlatform(new OraclePlatform());
			addPlatform(new PostgrePlatform());
			addPlatform(new SAPDBPlatform());
			addPlatform(new SybasePlatform());
			addPlatform(new SybaseASAPlatform());
			addPlatform(new SybaseASEPlatform());
			addPlatform(new DefaultPlatform());
		}
		
		return f_platforms;
	}
	
	/**
	 * The TreeSet drops the repeated map entries of each platform and sorts by compareTo, that is
	 * by display name ignoring case.
	 */
	public static Collection getSupportedPlatforms() {
		if (f_supportedPlatforms == null)
			f_supportedPlatforms = new TreeSet(getPlatforms().values());
		
		return f_supportedPlatforms;
	}
	
	Platform(String pretty, String dbms, String subproto, String driver) {
		this.prettyName = pretty;
		this.dbmsName = dbms;
		this.subprotocol = subproto;
		this.jdbcDriverName = driver;
	}
	
	public boolean acceptsDatabaseName() {return true;}
	/**
	 * Host, port, username and password are offered only by platforms that talk to a server.
	 */
	public boolean acceptsHostname() {return usesServer();}
	public boolean acceptsPassword() {return usesServer();}
	public boolean acceptsPortNumber() {return usesServer();}
	public boolean acceptsUsername() {return usesServer();}

	/**
	 * Compares display names ignoring case; a non-Platform argument raises ClassCastException.
	 */
	public int compareTo(Object ob) {
		Platform pl = (Platform) ob;
		return getPrettyName().compareToIgnoreCase(pl.getPrettyName());
	}
	
	public void createDatabase(Database db) throws SQLException, 
		ClassNotFoundException {
		
		// Auto-creating platforms skip this; others send CREATE DATABASE with the raw database
		// name through the database's server.
		if (!isAutoCreate()) db.getServer().executeUpdate(
			"CREATE DATABASE " + db.getDatabaseName());
	
	}
	
	public boolean databaseExists(Database db) {
		// File-based databases exist when the alias of the server's platform plus .script names an
		// existing file.
		if (databaseNameIsFilename()) {
			DatabaseServer ds = db.getServer();
			Platform pf = ds.getPlatform();
			File f = new File(pf.getDBAlias(db) + ".script");
			return f.exists();
		}

		// Otherwise existence means a connection could be opened, and any Throwable while
		// connecting yields false.
		try {return db.getConnection() != null;}
		catch (Throwable ex) {return false;}
	}

	public boolean databaseNameIsFilename() {return false;}
	
	public boolean driverIsAvailable() {
		try {
			String name = getJDBCDriverName();
			// An empty driver name counts as unavailable; only ClassNotFoundException is caught,
			// so other errors while loading the class propagate.
			return !name.equals("") && Class.forName(name) != null;

		} catch (ClassNotFoundException ex) {
			return false;
		}
	}
	
	public boolean equals(Object p) {return p instanceof Platform && compareTo(p) == 0;}
	public String getDatabaseURL(Database db) {
		return getDatabaseURL(getDBAlias(db));
	}
	
	public String getDatabaseURL(String db) {
		return getProtocol() + ":" + getSubprotocol() + ":" + db;
	}
	
	public String getDBAlias(Database db) {
		DatabaseServer server = db.getServer();
		return getDBAlias(
			server.getHostName(), server.getPortNumber(), db.getDatabaseName());
	}
	
	public String getDBAlias(String hostname, int port, String name) {
		// The platform's localhostSupplied setting decides whether an empty host becomes
		// localhost.
		return getDBAlias(hostname, port, name, isLocalhostSupplied());
	}
	
	public String getDBAlias(
		String hostname, int port, String name, boolean localhostSupplied) {
		
		// Builds //host[:port][/name], leaving out a zero port and an empty or null name. Example:
		// ("", 0, "shop", true) gives //localhost/shop, and ("db1", 5432, "", false) gives
		// //db1:5432.
		StringBuffer alias = new StringBuffer("//");
		if (localhostSupplied && (hostname == null || hostname.equals("")))
			hostname = "localhost";

		alias.append(hostname);
		
		if (port != 0) {
			alias.append(":");
			alias.append(port);
		}
	
		if (name != null && !name.equals("")) {
			alias.append("/");
			alias.append(name);
		}
	
		return alias.toString();
	}
	public String getDBMSName() {return dbmsName;}
	public String getJDBCDriverName() {return jdbcDriverName;}
	public double getJDBCLevel() {return jdbcLevel;}
	public String getPassword() {return password;}
	public String getPrettyName() {return prettyName;}
	public String getProtocol() {return protocol;}
	public String getSubprotocol() {return subprotocol;}
	public String getUsername() {return username;}
	public int hashCode() {return getPrettyName().hashCode();}
	
	/**
	 * Whether the database is created automatically on first reference,
	 * in which case no CREATE DATABASE statement is issued.
	 */
	public boolean isAutoCreate() {return false;}
	
	public boolean isLocalhostSupplied() {return localhostSupplied;}
	/**
	 * A database name is required exactly when one is accepted.
	 */
	public boolean requiresDatabaseName() {return acceptsDatabaseName();}
	public boolean requiresHostname() {return false;}
	public boolean requiresPassword() {return false;} 
	public boolean requiresPortNumber() {return false;}
	public boolean requiresUsername() {return false;}
	public void setJDBCDriverName(String name) {jdbcDriverName = name;}
	public void setJDBCLevel(double l) {jdbcLevel = l;}
	public void setLocalhostSupplied(boolean l) {localhostSupplied = l;}
	public void setPassword(String pass) {this.password = pass;}
	public void setPrettyName(String name) {this.prettyName = name;}
	public void setProtocol(String proto) {protocol = proto;}
	public void setSubprotocol(String sub) {this.subprotocol = sub;}
	public void setUsername(String username) {this.username = username;}
	public boolean usesServer() {return true;}
}
