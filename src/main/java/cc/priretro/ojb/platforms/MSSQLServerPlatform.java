/*
 * Describes SQL Server with the microsoft:sqlserver subprotocol and its driver class, keeping
 * other defaults.
 */
package cc.priretro.ojb.platforms;

public class MSSQLServerPlatform extends Platform {
	MSSQLServerPlatform() {
		super("SQL Server", "MsSQLServer", "microsoft:sqlserver",
			"com.microsoft.jdbc.sqlserver.SQLServerDriver");
	}
}
