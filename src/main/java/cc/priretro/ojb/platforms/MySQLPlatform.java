/*
 * Targets MySQL, replacing the default sa login with root for both username and password.
 */
package cc.priretro.ojb.platforms;

public class MySQLPlatform extends Platform {
	MySQLPlatform() {
		super("MySQL", "MySQL", "mysql", "com.mysql.jdbc.Driver");
		this.username = this.password = "root";
	}

	public String getDBAlias(String host, int port, String name, boolean supplied) {
	 	String ret = super.getDBAlias(host, port, name, supplied);
	 	// An empty or null name still ends the alias with a slash, for example //localhost:3306/.
	 	if (name == null || name.equals("")) ret += "/";
	 	return ret;
	}
}
