/*
 * Describes MS Access reached through the odbc subprotocol and the JDBC-ODBC bridge driver class.
 */
package cc.priretro.ojb.platforms;

public class MSAccessPlatform extends Platform {
	MSAccessPlatform() {
		super("MS Access", "MsAccess", "odbc", "sun.jdbc.odbc.JdbcOdbcDriver");
	}
}
