/*
 * Describes DB2 with the db2 subprotocol and its driver class, keeping every inherited default.
 */
package cc.priretro.ojb.platforms;

public class DB2Platform extends Platform {
	DB2Platform() {
		super("DB2", "Db2", "db2", "COM.ibm.db2.jdbc.app.DB2Driver");
	}
}
