/*
 * Drives the package's dialogs (ExceptionErrorDialog, DateChooserDialog and PropertiesDialog) by
 * clicking their buttons while they are open. openAndClick hands a runnable to
 * SWTTestSupport.openAndRun, and the tests compare what it returns with Dialog.OK. Settings builds
 * a two-page properties dialog whose save hooks record what each page reads back from the property
 * store. That record shows which values OK wrote and which stayed at their defaults.
 */
package cc.priretro.swt.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;
import cc.priretro.swt.editors.TimePeriodFieldEditor;
import cc.priretro.swt.widgets.DateChooser;
import cc.priretro.swt.widgets.PropertiesPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class DialogsTest {

    /** Opens <b>dialog</b> and clicks its buttons with <b>texts</b> in turn. */
    private static int openAndClick(final Dialog dialog, final String... texts) {
        // The buttons are clicked in the order given, so ("Today", "OK") picks today before
        // closing. dialog and texts are final because the anonymous Runnable reads them.
        return SWTTestSupport.openAndRun(dialog, new Runnable() {
            public void run() {
                for (int i = 0; i < texts.length; i++)
                    SWTTestSupport.click(SWTTestSupport.button(dialog.getShell(), texts[i]));
            }
        });
    }

    @Test
    public void anExceptionDialogOffersContinueOnlyWhenAllowed() {
        Exception problem = new IllegalStateException("disk full");
        // Built with true, the dialog offers a Continue button, and clicking it returns Dialog.OK.
        ExceptionErrorDialog dialog = new ExceptionErrorDialog(problem, true);
        assertEquals(Dialog.OK, openAndClick(dialog, "Continue"));

        ExceptionErrorDialog exitOnly = new ExceptionErrorDialog(null, new ExceptionInInitializerError(problem),
            "Failure", "It broke.", false);
        // A non-blocking open lets the test inspect the shell and then close it itself.
        exitOnly.setBlockOnOpen(false);
        exitOnly.open();
        // button yields null when no button with that label exists, so only Exit is offered here.
        assertNull(SWTTestSupport.button(exitOnly.getShell(), "Continue"));
        assertNotNull(SWTTestSupport.button(exitOnly.getShell(), "Exit"));
        // The title passed to the constructor becomes the shell's text.
        assertEquals("Failure", exitOnly.getShell().getText());
        exitOnly.close();
    }

    @Test
    public void theDateChooserDialogReturnsTheSelectedDateOrToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2020, Calendar.MARCH, 14);
        Date march14 = calendar.getTime();
        DateChooserDialog dialog = new DateChooserDialog(null, DateChooser.DAY, march14, -1);
        assertEquals(Dialog.OK, openAndClick(dialog, "OK"));
        // Pressing OK straight away returns the date the dialog was given.
        assertEquals(march14, dialog.getSelectedDate());

        DateChooserDialog today = new DateChooserDialog(null, DateChooser.DAY, march14, -1);
        long before = System.currentTimeMillis();
        assertEquals(Dialog.OK, openAndClick(today, "Today", "OK"));
        // Today's date is checked against the clock read before opening, with one second of slack.
        assertTrue(today.getSelectedDate().getTime() >= before - 1000);
    }

    static class Settings extends PropertiesDialog {
        /**
         * Collects "key=value" strings in the order the pages save: General first, then Timing.
         */
        final List saved = new ArrayList();

        Settings() {
            // The cast picks the constructor that takes a parent Shell; null gives the dialog no
            // parent.
            super((Shell) null);
        }

        protected void createPages(TabFolder tabFolder) {
            addPage(new PropertiesPage("General") {
                public void createControl(Composite parent) {
                    Composite composite = new Composite(parent, SWT.NONE);
                    composite.setLayout(new GridLayout(2, false));
                    StringFieldEditor name = new StringFieldEditor("name", "Name", composite);
                    addField(name);
                    setControl(composite);
                }

                protected void loadPropertyStore(IPreferenceStore store) {
                    // The name is given only a default, so after loading the store holds "Ann" as
                    // a default rather than as a stored value.
                    store.setDefault("name", "Ann");
                }

                protected void savePropertyStore(IPreferenceStore store) {
                    saved.add("name=" + store.getString("name"));
                }
            });
            addPage(new PropertiesPage("Timing") {
                public void createControl(Composite parent) {
                    Composite composite = new Composite(parent, SWT.NONE);
                    composite.setLayout(new GridLayout(4, false));
                    TimePeriodFieldEditor period = new TimePeriodFieldEditor("period", "Every", composite);
                    addField(period);
                    setControl(composite);
                }

                protected void loadPropertyStore(IPreferenceStore store) {
                    store.setDefault("period", "2 hours");
                }

                protected void savePropertyStore(IPreferenceStore store) {
                    // A "?" is appended only when the store does not contain "period".
                    // IPreferenceStore.contains also counts default values, so the expected entry
                    // is "period=2 hours" with no "?".
                    saved.add("period=" + store.getString("period") + (store.contains("period") ? "" : "?"));
                }
            });
        }
    }

    @Test
    public void aPropertiesDialogWidensForAWidePage() {
        final PropertiesDialog dialog = new PropertiesDialog((Shell) null) {
            protected void createPages(TabFolder tabFolder) {
                addPage(new PropertiesPage("Wide") {
                    public void createControl(Composite parent) {
                        Composite composite = new Composite(parent, SWT.NONE);
                        composite.setLayout(new GridLayout(2, false));
                        // The label is long enough that the page needs more width than the
                        // dialog's minimum.
                        addField(new StringFieldEditor("name", "A setting whose label is far wider than the narrowest "
                            + "that a properties dialog may be, so that it needs a wider dialog", composite));
                        setControl(composite);
                    }

                    protected void loadPropertyStore(IPreferenceStore store) {
                    }

                    protected void savePropertyStore(IPreferenceStore store) {
                    }
                });
            }
        };
        SWTTestSupport.openAndRun(dialog, new Runnable() {
            public void run() {
                // The shell grows past the minimum width to fit the wide page.
                assertTrue(dialog.getShell().getSize().x > dialog.getMinimumSize().x);
                dialog.close();
            }
        });
    }

    @Test
    public void propertiesDialogShowsATabAPageAndOKStoresOnlyChangedFields() {
        final Settings dialog = new Settings();
        int result = SWTTestSupport.openAndRun(dialog, new Runnable() {
            public void run() {
                TabFolder folder = (TabFolder) SWTTestSupport.find(dialog.getShell(), TabFolder.class);
                assertEquals(2, folder.getItemCount());
                assertEquals("Timing", folder.getItem(1).getText());
                ((Text) SWTTestSupport.find((Composite) folder.getItem(0).getControl(), Text.class)).setText("Bob");
                SWTTestSupport.click(SWTTestSupport.button(dialog.getShell(), "OK"));
            }
        });
        assertEquals(Dialog.OK, result);
        // Both pages' save hooks run on OK, but only the name was changed.
        assertEquals(List.of("name=Bob", "period=2 hours"), dialog.saved);
        assertTrue(dialog.getPropertyStore().contains("name"));
        // The name now has a stored value, while the untouched period still reads as its default.
        assertFalse(dialog.getPropertyStore().isDefault("name"));
        assertTrue(dialog.getPropertyStore().isDefault("period"));
    }
}
