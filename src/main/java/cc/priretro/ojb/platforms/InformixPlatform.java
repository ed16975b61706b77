/*
 * Describes Informix with the informix-sqli subprotocol and its driver class, keeping every other
 * default.
 */
package cc.priretro.ojb.platforms;

public class InformixPlatform extends Platform {
	InformixPlatform() {
		super("Informix", "Informix", "informix-sqli", "com.informix.jdbc.IfxDriver");
	}
}
