/*
 * Shared base for the HSQLDB variants, fixing the hsqldb subprotocol and driver and marking
 * databases as auto-created.
 */
package cc.priretro.ojb.platforms;

public abstract class HSQLPlatform extends Platform {
	protected HSQLPlatform(String pretty, String dbms) {
		super(pretty, dbms, "hsqldb", "org.hsqldb.jdbcDriver");
	}

	public boolean isAutoCreate() {return true;}
}
