/*
 * Tests Database and DatabaseServer on Hypersonic SQL. The tests create file databases and run
 * multi-statement scripts, check connection caching and the SQLWarning on an empty delete, check
 * how queries are split into statements, and check that registering a database freezes its
 * settings while a copy of it stays free. Each test makes its own database in a temporary folder,
 * so no test shares state with another.
 */
package cc.priretro.ojb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cc.priretro.ojb.platforms.Platform;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLWarning;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Database newFileDatabase() {
        // The file path ends in .script and the third argument is null.
        return new Database(new DatabaseServer(Platform.getPlatform("HSQLFile")),
            folder.getRoot() + "/test.script", null);
    }

    @Test
    public void aFileDatabaseIsCreatedAndRunsAScript() throws Exception {
        Database database = newFileDatabase();
        // A fresh file database does not exist until create() is called.
        assertTrue(!database.exists());
        database.create();
        database.executeUpdate("CREATE TABLE T (A INT)");
        assertTrue(database.exists());

        // The script mixes a -- comment line, a # comment after a statement, and a statement split
        // over two lines.
        String script = "-- two rows\n"
            + "INSERT INTO T VALUES (1);  # the first\n"
            + "INSERT INTO T\n"
            + "VALUES (2);\n";
        // Expects 2 for the two inserts, each adding one row.
        assertEquals(2, database.executeUpdate(new ByteArrayInputStream(script.getBytes("UTF-8"))));
        ResultSet rows = database.executeQuery("SELECT SUM(A) FROM T");
        rows.next();
        // The rows hold 1 and 2, so SUM(A) is 3.
        assertEquals(3, rows.getInt(1));
    }

    @Test
    public void connectionsAreCachedUntilClosed() throws Exception {
        Database database = newFileDatabase();
        Connection connection = database.getConnection();
        // The same connection is returned until it is closed. After close a new one is made.
        assertSame(connection, database.getConnection());
        connection.close();
        assertNotSame(connection, database.getConnection());
    }

    @Test
    public void aWarningIsThrownOnceAndLaterUpdatesRun() throws Exception {
        Database database = newFileDatabase();
        database.executeUpdate("CREATE TABLE T (A INT)");
        try {
            // Deleting from an empty table is expected to throw SQLWarning and not return 0.
            database.executeUpdate("DELETE FROM T");
            fail("deleting no rows gave no warning");
        } catch (SQLWarning expected) {
        }
        // After the warning the database still accepts updates, and this insert reports one row.
        assertEquals(1, database.executeUpdate("INSERT INTO T VALUES (1)"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aQueryOfTwoStatementsIsRefused() throws Exception {
        // T is never created, so the test can only pass through the IllegalArgumentException for
        // two statements, which the query never reaches the database to get past.
        newFileDatabase().executeQuery("SELECT 1 FROM T; SELECT 2 FROM T");
    }

    @Test
    public void aQueryEndingInASemicolonAndALineBreakRuns() throws Exception {
        DatabaseServer server = new DatabaseServer(Platform.getPlatform("HSQLInMemory"));
        // A trailing semicolon and line break still count as one statement.
        ResultSet rows = server.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_USERS;\n");
        assertTrue(rows.next());
    }

    @Test
    public void preprocessingStripsCommentsAndSplitsStatements() {
        DatabaseServer server = new DatabaseServer(Platform.getPlatform("HSQLInMemory"));
        // Lines starting with #, -- and // are dropped and the semicolon splits statements. The
        // tab before DROP stays, which is why the results are trimmed.
        String[] statements = server.preprocessSQL("# MySQL style\nDELETE FROM T; -- all\n// gone\n\tDROP TABLE T");
        assertEquals(2, statements.length);
        assertEquals("DELETE FROM T", statements[0].trim());
        assertEquals("DROP TABLE T", statements[1].trim());
    }

    @Test
    public void aRegisteredDatabaseIsFrozenAndItsCopyIsNot() {
        Database database = newFileDatabase();
        // After registration, both the database name and the server's host name throw
        // IllegalStateException when set.
        database.registerJDBCConnectionDescriptor();
        assertTrue(database.isRegistered());
        try {
            database.setDatabaseName("other");
            fail("a registered database took a new name");
        } catch (IllegalStateException expected) {
        }
        try {
            database.getServer().setHostName("other");
            fail("the server of a registered database took a new host");
        } catch (IllegalStateException expected) {
        }

        // The copy keeps the database name but gets its own server and a different JCD alias. It
        // is not registered, so its name can still be changed.
        Database copy = new Database(database);
        assertEquals(database.getDatabaseName(), copy.getDatabaseName());
        assertNotSame(database.getServer(), copy.getServer());
        assertTrue(!copy.getJCDAlias().equals(database.getJCDAlias()));
        copy.setDatabaseName("other");
        assertEquals("other", copy.getDatabaseName());
    }
}
