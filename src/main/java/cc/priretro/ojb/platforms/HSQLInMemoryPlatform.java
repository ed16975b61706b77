/*
 * Targets in-memory HSQLDB, whose alias is always "." so the URL is jdbc:hsqldb:., with no
 * database name or server and existence always reported false.
 */
package cc.priretro.ojb.platforms;

import cc.priretro.ojb.Database;

public class HSQLInMemoryPlatform extends HSQLPlatform {
	HSQLInMemoryPlatform() {
		super("Hypersonic SQL - In-Memory", "Hsqldb");
	}

	public boolean databaseExists(Database db) {return false;}

	public boolean acceptsDatabaseName() {return false;}

	public String getDBAlias(String host, int port, String name) {return ".";}

	public boolean usesServer() {return false;}
}
