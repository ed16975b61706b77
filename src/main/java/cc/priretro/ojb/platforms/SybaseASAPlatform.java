/*
 * Sybase ASA variant reusing the Sybase subprotocol and driver under its own names.
 */
package cc.priretro.ojb.platforms;

public class SybaseASAPlatform extends SybasePlatform {
	SybaseASAPlatform() {
		super("Sybase ASA", "SybaseASA");
	}
}
