/*
 * Targets a networked HSQLDB server addressed only by host and port, without a database name.
 */
package cc.priretro.ojb.platforms;

public class HSQLServerPlatform extends HSQLPlatform {
	HSQLServerPlatform() {
		super("Hypersonic SQL - Server", "Hsqldb");
	}

	public boolean acceptsDatabaseName() {return false;}

	public String getDBAlias(String host, int port, String name) {
		return "hsql:" + super.getDBAlias(host, port, "", port != 0);
	}
}
