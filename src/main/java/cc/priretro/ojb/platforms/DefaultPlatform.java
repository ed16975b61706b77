/*
 * Describes a generic platform whose subprotocol and driver name are empty, so driverIsAvailable
 * reports false for it.
 */
package cc.priretro.ojb.platforms;

public class DefaultPlatform extends Platform {
	DefaultPlatform() {
		super("Default", "Other", "", "");
	}
}
