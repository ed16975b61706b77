/*
 * Base Sybase platform whose sybase subprotocol and driver class are shared by its ASA and ASE
 * subclasses.
 */
package cc.priretro.ojb.platforms;

public class SybasePlatform extends Platform {
	SybasePlatform() {this("Sybase", "Sybase");}

	SybasePlatform(String pretty, String dbms) {
		super(pretty, dbms, "sybase", "com.sybase.jdbc2.jdbc.SybDriver");
	}
}
