/*
 * Tests ODMGEditingContext against Hypersonic SQL file databases. The tests cover insert, update,
 * delete and each fetch form, transactions kept open across fetches, save on every change,
 * listener events and the error handler when a commit fails, and property changes delivered only
 * after the commit. The memo mapping is merged once for the class, and each test gets a fresh
 * database from newDatabase. The texts helper sorts fetched memos so that results compare
 * regardless of fetch order.
 */
package cc.priretro.ojb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cc.priretro.ojb.platforms.Platform;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.ojb.broker.metadata.MetadataManager;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.util.collections.ManageableArrayList;
import org.apache.ojb.broker.query.QueryByCriteria;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ODMGEditingContextTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Counts the databases made so far, so each one gets its own file (memos1, memos2, and so on)
     * and the tests stay separate.
     */
    private static int databases;

    @BeforeClass
    public static void mapMemos() {
        MetadataManager mm = MetadataManager.getInstance();
        mm.mergeDescriptorRepository(mm.readDescriptorRepository("test-repository.xml"));
    }

    /** A new HSQL file database holding OJB's sequence table and the memo table, registered with OJB. */
    static Database newDatabase() throws Exception {
        Database database = new Database(new DatabaseServer(Platform.getPlatform("HSQLFile")),
            folder.getRoot() + "/memos" + (++databases), null);
        database.executeUpdate(Database.class.getResourceAsStream("/ojb-hl-seq.sql"));
        // The 20-character TEXT column is what makes the long memo in the listener test fail.
        database.executeUpdate("CREATE TABLE MEMO (ID INTEGER PRIMARY KEY, TEXT VARCHAR(20))");
        // Registration must come before getEditingContext. The unregistered case is tested below.
        database.registerJDBCConnectionDescriptor();
        return database;
    }

    private static List texts(Collection memos) {
        List result = new ArrayList();
        for (Object memo : memos)
            result.add(((Memo) memo).getText());
        Collections.sort(result);
        return result;
    }

    @Test
    public void insertUpdateDeleteAndFetch() throws Exception {
        Database database = newDatabase();
        ODMGEditingContext context = (ODMGEditingContext) database.getEditingContext();
        assertNotNull(context);

        Memo first = new Memo(context, "first");
        Memo second = new Memo(context, "second");
        first.insert();
        second.insert();
        database.saveChanges();
        assertTrue(first.getId() != second.getId());
        assertEquals(List.of("first", "second"), texts(context.fetchAll(Memo.class)));
        // An OQL string query: the class is named in full and the string is in double quotes.
        List found = context.fetch("select memos from " + Memo.class.getName() + " where text = \"second\"");
        assertEquals(1, found.size());
        assertEquals(second.getId(), ((Memo) found.get(0)).getId());

        // beginUpdate and endUpdate enclose the setter, and the change is written only by
        // saveChanges.
        first.beginUpdate();
        first.setText("changed");
        first.endUpdate();
        database.saveChanges();
        second.delete();
        database.saveChanges();

        assertEquals(List.of("changed"), texts(context.fetchAll(Memo.class)));
        Criteria criteria = new Criteria();
        criteria.addLike("text", "chan%");
        assertEquals(List.of("changed"), texts(context.fetch(new QueryByCriteria(Memo.class, criteria))));
        // An empty Criteria matches every row. After one delete, one memo is left.
        assertEquals(1, context.fetchCount(new QueryByCriteria(Memo.class, new Criteria())));
        // This fetch form takes a collection class, and the result is cast to that class.
        assertEquals(List.of("changed"),
            texts((ManageableArrayList) context.fetch(ManageableArrayList.class, new QueryByCriteria(Memo.class, criteria))));
        // Plain SQL on the same database sees the committed update.
        ResultSet rows = database.executeQuery("SELECT COUNT(*) FROM MEMO WHERE TEXT = 'changed'");
        rows.next();
        assertEquals(1, rows.getInt(1));
    }

    @Test
    public void aFetchLeavesTheOpenTransactionToBeSaved() throws Exception {
        Database database = newDatabase();
        ODMGEditingContext context = (ODMGEditingContext) database.getEditingContext();
        new Memo(context, "pending").insert();
        // Fetching does not commit or end the transaction that the insert opened.
        context.fetchAll(Memo.class);
        assertTrue(context.transactionIsInProgress());
        database.saveChanges();
        assertEquals(List.of("pending"), texts(context.fetchAll(Memo.class)));
    }

    @Test
    public void anEditingContextThatCannotBeMadeIsThrownWithoutAnErrorHandler() {
        Database unregistered = new Database(new DatabaseServer(Platform.getPlatform("HSQLInMemory")));
        try {
            // With no error handler set, the failure comes out as IllegalStateException with the
            // cause kept.
            unregistered.getEditingContext();
            fail("no editing context and no error");
        } catch (IllegalStateException expected) {
            assertNotNull(expected.getCause());
        }
    }

    @Test
    public void saveOnEveryChangeCommitsEachInsert() throws Exception {
        Database database = newDatabase();
        EditingContext context = database.getEditingContext();
        // With save on every change on, insert commits at once, so no transaction is left open.
        context.setSaveOnEveryChange(true);
        new Memo(context, "saved").insert();
        assertTrue(!context.transactionIsInProgress());
        assertEquals(1, context.fetchCount(new QueryByCriteria(Memo.class, new Criteria())));
    }

    @Test
    public void listenersHearBeginCommitAndCancelAndTheErrorHandlerIsTold() throws Exception {
        Database database = newDatabase();
        final List errors = new ArrayList();
        // Both overloads record the error, so the count does not depend on which one the context
        // calls.
        database.setErrorHandler(new DatabaseErrorHandler() {
            public void reportDatabaseError(Throwable throwable) {
                errors.add(throwable);
            }

            public void reportDatabaseError(Throwable throwable, boolean fatal) {
                errors.add(throwable);
            }
        });
        EditingContext context = database.getEditingContext();
        final List events = new ArrayList();
        context.addEditingContextListener(new EditingContextListener() {
            public void transactionBegun(EditingContextEvent e) {
                events.add("begun");
            }

            public void transactionCanceled(EditingContextEvent e) {
                events.add("canceled");
            }

            public void transactionCommitted(EditingContextEvent e) {
                events.add("committed");
            }
        });

        new Memo(context, "fits").insert();
        database.saveChanges();
        assertEquals(List.of("begun", "committed"), events);
        assertTrue(errors.isEmpty());

        events.clear();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        context.setLog(new PrintStream(log, true));
        // The text has 44 characters, which is over the 20-character column. The commit fails, so
        // the listener hears canceled and not committed, the handler gets one error, and the log
        // gets the message.
        new Memo(context, "far too long for its twenty character column").insert();
        database.saveChanges();
        assertEquals(List.of("begun", "canceled"), events);
        assertEquals(1, errors.size());
        assertTrue(log.toString().contains("A database error occurred:"));
        // A failed commit still closes the transaction.
        assertTrue(!context.transactionIsInProgress());
    }

    @Test
    public void aPostedChangeReachesItsListenerAfterTheCommit() throws Exception {
        Database database = newDatabase();
        EditingContext context = database.getEditingContext();
        Memo memo = new Memo(context, "before");
        memo.insert();
        database.saveChanges();

        final List changes = new ArrayList();
        memo.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                changes.add(event);
            }
        });
        memo.beginUpdate();
        memo.setText("after");
        memo.endUpdate();
        // Nothing reaches the listener while the change is uncommitted. It arrives on saveChanges
        // with the bean as its source and the old and new values.
        assertTrue(changes.isEmpty());
        database.saveChanges();
        assertEquals(1, changes.size());
        PropertyChangeEvent change = (PropertyChangeEvent) changes.get(0);
        assertSame(memo, change.getSource());
        assertEquals("before", change.getOldValue());
        assertEquals("after", change.getNewValue());
    }
}
