/*
 * Targets PostgreSQL, falling back to the postgres database when no name is given, so host db1
 * gives //db1/postgres.
 */
package cc.priretro.ojb.platforms;

public class PostgrePlatform extends Platform {
	PostgrePlatform() {
		super("Postgre SQL", "PostgreSQL", "postgresql", "org.postgresql.Driver");
	}

	public String getDBAlias(String host, int port, String name, boolean supplied) {
	 	if (name == null || name.equals("")) name = "postgres";
	 	return super.getDBAlias(host, port, name, supplied);
	}
}
