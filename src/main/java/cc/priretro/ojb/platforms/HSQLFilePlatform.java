/*
 * Targets HSQLDB databases kept in local files, so the database name is a file path and no host,
 * port or login applies.
 */
package cc.priretro.ojb.platforms;

public class HSQLFilePlatform extends HSQLPlatform {
	HSQLFilePlatform() {
		super("Hypersonic SQL - File", "Hsqldb");
	}

	public boolean databaseNameIsFilename() {return true;}

	public String getDBAlias(String host, int port, String name) {
		String fs = System.getProperty("file.separator", "/");
		// strip the file extension from the database file name
		String suffix = "\\..[^" + fs + "\\..]*$";
		return name.replaceAll(suffix, "");
	}

	public boolean usesServer() {return false;}
}
