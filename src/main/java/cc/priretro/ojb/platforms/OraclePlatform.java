/*
 * Describes Oracle with the oracle:thin subprotocol and its driver class, keeping every other
 * default.
 */
package cc.priretro.ojb.platforms;

public class OraclePlatform extends Platform {
	OraclePlatform() {
		super("Oracle", "Oracle", "oracle:thin","oracle.jdbc.driver.OracleDriver");
	}
}
