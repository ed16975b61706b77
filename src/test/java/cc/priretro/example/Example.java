/*
 * Runs a small notes program. It builds an in-memory Hypersonic SQL database, creates OJB's
 * sequence table and a NOTE table, merges the note mapping, stores one note per command-line
 * argument, then opens a window whose date chooser marks the notes of the shown month. The
 * database, editing context and chooser are static fields, so the window's listeners and showNotes
 * share them. Every added note goes through insert and then saveChanges, and showNotes follows
 * each change by rebuilding the chooser's events from a full fetch.
 */
package cc.priretro.example;

import cc.priretro.ojb.Database;
import cc.priretro.ojb.DatabaseBean;
import cc.priretro.ojb.DatabaseServer;
import cc.priretro.ojb.EditingContext;
import cc.priretro.ojb.ODMGEditingContext;
import cc.priretro.ojb.platforms.Platform;
import cc.priretro.swt.controller.Application;
import cc.priretro.swt.widgets.DateChooser;
import cc.priretro.swt.windows.EnhancedApplicationWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.apache.ojb.broker.metadata.MetadataManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.odmg.QueryException;

/**
 * Notes on dates, kept in an in-memory database and shown in a date chooser. Run from the folder example/,
 * which holds app.properties, Logo.gif and notes-repository.xml; each argument "yyyy-MM-dd text" is a note.
 */
public class Example {

    /** A note on a date. */
    public static class Note extends DatabaseBean {
        private Date day;
        private String text;

        /**
         * Leaves day and text null; only the public constructor attaches a note to an editing
         * context.
         */
        protected Note() {
        }

        public Note(EditingContext context, Date day, String text) {
            super(context);
            this.day = day;
            this.text = text;
        }
    }

    private static Database database;
    private static ODMGEditingContext context;
    private static DateChooser chooser;

    public static void main(String[] args) throws Exception {
        final Application application = new Application(new Display());
        application.setAppName("PriretroExample");

        database = new Database(new DatabaseServer(Platform.getPlatform("HSQLInMemory")));
        // The leading slash loads ojb-hl-seq.sql from the classpath root, and the sequence table
        // has to exist before notes are inserted.
        database.executeUpdate(Database.class.getResourceAsStream("/ojb-hl-seq.sql"));
        // VARCHAR(200) limits the text of a note to 200 characters.
        database.executeUpdate("CREATE TABLE NOTE (ID INTEGER PRIMARY KEY, DAY TIMESTAMP, TEXT VARCHAR(200))");
        MetadataManager metadata = MetadataManager.getInstance();
        // The note mapping is merged into OJB's shared metadata before the connection descriptor
        // is registered and an editing context is requested.
        metadata.mergeDescriptorRepository(metadata.readDescriptorRepository("notes-repository.xml"));
        // An unregistered database gives no editing context and throws IllegalStateException, so
        // this call must come first.
        database.registerJDBCConnectionDescriptor();
        // The cast keeps the ODMG type, which is the type showNotes calls fetchAll on.
        context = (ODMGEditingContext) database.getEditingContext();

        for (int i = 0; i < args.length; i++) {
            // The limit of 2 splits only at the first space, so "yyyy-MM-dd buy some milk" gives
            // the day and "buy some milk". An argument with no space gives one part, and reading
            // dayAndText[1] then throws.
            String[] dayAndText = args[i].split(" ", 2);
            // A day not in yyyy-MM-dd form makes parse throw ParseException, and main stops.
            // insert adds the note to the open transaction without committing it.
            new Note(context, new SimpleDateFormat("yyyy-MM-dd").parse(dayAndText[0]), dayAndText[1]).insert();
        }
        // This single call commits every note given on the command line.
        database.saveChanges();

        EnhancedApplicationWindow window = new EnhancedApplicationWindow(null) {
            protected void configureShell(Shell shell) {
                super.configureShell(shell);
                shell.setText(application.getProperty("title"));
                shell.setImage(application.getIcon());
            }

            protected Control createContents(Composite parent) {
                Composite contents = new Composite(parent, SWT.NONE);
                contents.setLayout(new GridLayout(2, false));
                chooser = new DateChooser(contents, SWT.NONE, DateChooser.DAY, true, true, false,
                    Calendar.getInstance(), 0);
                // The chooser spans both grid columns, and the text field and the Add button share
                // the row below it.
                chooser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
                // Selecting another date, or moving to another month, rebuilds the marked notes.
                chooser.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent event) {
                        showNotes();
                    }
                });
                final Text text = new Text(contents, SWT.BORDER);
                text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                Button add = new Button(contents, SWT.PUSH);
                add.setText("Add");
                add.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent event) {
                        // The note takes the chooser's selected date. It is saved at once, then
                        // the field is cleared and the chooser is refreshed.
                        new Note(context, chooser.getSelectedDate(), text.getText()).insert();
                        database.saveChanges();
                        text.setText("");
                        showNotes();
                    }
                });
                // chooser was assigned a few lines above, so the first fill can run here.
                showNotes();
                return contents;
            }
        };
        window.setName("notes");
        window.setMinimumSize(new Point(640, 560));
        window.open();
        application.run(args);
    }

    /** Fetches the notes back and lists those of the month shown in their day cells. */
    static void showNotes() {
        // Only the year and month of the selected date are used, so every note of that month is
        // shown, whatever its day.
        Calendar shown = Calendar.getInstance();
        shown.setTime(chooser.getSelectedDate());
        Calendar day = Calendar.getInstance();
        // Clearing first keeps repeated calls from adding the same events twice.
        chooser.removeAllEvents();
        try {
            // All notes are fetched on every call and filtered here, so the work grows with the
            // size of the table.
            for (Iterator i = context.fetchAll(Note.class).iterator(); i.hasNext();) {
                Note note = (Note) i.next();
                day.setTime(note.day);
                // The year is compared as well as the month, so a note in the same month of
                // another year is skipped.
                if (day.get(Calendar.YEAR) == shown.get(Calendar.YEAR)
                    && day.get(Calendar.MONTH) == shown.get(Calendar.MONTH))
                    chooser.addEvent(note.text, note.day);
            }
        } catch (QueryException e) {
            // A failed query is reported through the application. The events cleared above stay
            // cleared, and only notes added before the failure remain.
            Application.getInstance().reportError(e);
        }
    }
}
