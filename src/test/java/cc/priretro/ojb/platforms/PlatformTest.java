/*
 * Tests how database platforms are found and how they build URLs and aliases. The supported list
 * holds only the Hypersonic SQL platforms, whose drivers load. One instance can be found by
 * several names, and a platform whose driver is absent is refused. URL tests cover the in-memory,
 * file and server forms and PostgreSQL.
 */
package cc.priretro.ojb.platforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cc.priretro.ojb.Database;
import cc.priretro.ojb.DatabaseServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class PlatformTest {

    @Test
    public void supportedPlatformsAreThoseWhoseDriverLoads() {
        List names = new ArrayList();
        for (Iterator i = Platform.getSupportedPlatforms().iterator(); i.hasNext();)
            names.add(((Platform) i.next()).getPrettyName());
        // Only platforms whose JDBC driver loads are listed, and in this order.
        assertEquals(List.of("Hypersonic SQL - File", "Hypersonic SQL - In-Memory", "Hypersonic SQL - Server"), names);
    }

    @Test
    public void platformsAreFoundByEachOfTheirNames() {
        // The same instance is returned for the class, the pretty name, the class name, the short
        // name and "Hsqldb".
        Platform file = Platform.getPlatform(HSQLFilePlatform.class);
        assertSame(file, Platform.getPlatform("Hypersonic SQL - File"));
        assertSame(file, Platform.getPlatform("HSQLFilePlatform"));
        assertSame(file, Platform.getPlatform("HSQLFile"));
        assertSame(file, Platform.getPlatform("Hsqldb"));
        assertSame(Platform.getPlatform(HSQLServerPlatform.class), Platform.getPlatform("HSQLServer"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPlatformWithoutItsDriverIsUnavailable() {
        // The test name ties the refusal to MySQL's driver not loading.
        Platform.getPlatform("MySQL");
    }

    @Test
    public void eachHSQLPlatformHasItsOwnAliasAndURL() {
        Platform memory = Platform.getPlatform("HSQLInMemory");
        // The in-memory URL ignores the database name, and such a database never reports that it
        // exists.
        assertEquals("jdbc:hsqldb:.", memory.getDatabaseURL(new Database(new DatabaseServer(memory), "ignored", null)));
        assertTrue(!memory.databaseExists(new Database(new DatabaseServer(memory))));

        Platform file = Platform.getPlatform("HSQLFile");
        // The .script suffix is dropped from the file path to form the URL.
        assertEquals("jdbc:hsqldb:/data/app.d/notes",
            file.getDatabaseURL(new Database(new DatabaseServer(file), "/data/app.d/notes.script", null)));

        Platform server = Platform.getPlatform("HSQLServer");
        // An empty host name becomes localhost, and the given port follows it.
        assertEquals("jdbc:hsqldb:hsql://localhost:9001",
            server.getDatabaseURL(new Database(new DatabaseServer(server, "", 9001), "ignored", null)));
        // Port 0 leaves the port out of the alias, and the database name is not used.
        assertEquals("hsql://db.example.org", server.getDBAlias("db.example.org", 0, "ignored"));
    }

    @Test
    public void postgreSQLWithoutADatabaseNameConnectsToItsMaintenanceDatabase() {
        Platform postgre = new PostgrePlatform();
        // With no database name, the URL points to the postgres database.
        assertEquals("jdbc:postgresql://localhost:5432/postgres",
            postgre.getDatabaseURL(new Database(new DatabaseServer(postgre, "localhost", 5432))));
        assertEquals("//localhost:5432/notes", postgre.getDBAlias("localhost", 5432, "notes"));
    }
}
