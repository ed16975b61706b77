package cc.priretro.ojb.platforms;

public class PostgrePlatform extends Platform {
	PostgrePlatform() {
		super("Postgre SQL", "PostgreSQL", "postgresql", "org.postgresql.Driver");
	}
}
