/*
 * Describes Firebird with the firebirdsql subprotocol and its driver class, keeping every other
 * default.
 */
package cc.priretro.ojb.platforms;

public class FirebirdPlatform extends Platform {
	FirebirdPlatform() {
		super("Firebird", "Firebird", "firebirdsql", "org.firebirdsql.jdbc.FBDriver");
	}
}
