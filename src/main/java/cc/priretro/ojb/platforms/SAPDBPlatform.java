/*
 * Describes SAP DB with the sapdb subprotocol and its driver class, keeping every other default.
 */
package cc.priretro.ojb.platforms;

public class SAPDBPlatform extends Platform {
	SAPDBPlatform() {
		super("SAP", "Sapdb", "sapdb", "com.sap.dbtech.jdbc.DriverSapDB");
	}
}
