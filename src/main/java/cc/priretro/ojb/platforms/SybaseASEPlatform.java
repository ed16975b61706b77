/*
 * Sybase ASE variant reusing the Sybase subprotocol and driver under its own names.
 */
package cc.priretro.ojb.platforms;

public class SybaseASEPlatform extends SybasePlatform {
	SybaseASEPlatform() {
		super("Sybase ASE", "SybaseASE");
	}
}
