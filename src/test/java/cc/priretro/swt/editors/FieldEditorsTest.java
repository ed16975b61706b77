/*
 * Exercises two field editors against an in-memory PreferenceStore: DateFieldEditor, which keeps a
 * date as milliseconds with an optional time part and can be switched off to null, and
 * TimePeriodFieldEditor, which keeps a period as text such as "2 hours" or "none". Each test loads
 * from the store, changes the editor through its widgets, stores back and reads what was written.
 * JUnit makes a new instance per test, so every test gets its own shell, composite and store, and
 * the shell is disposed afterwards.
 */
package cc.priretro.swt.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class FieldEditorsTest {

    private final Shell shell = new Shell(SWTTestSupport.display());
    private final Composite parent = new Composite(shell, SWT.NONE);
    private final PreferenceStore store = new PreferenceStore();

    @After
    public void closeShell() {
        shell.dispose();
    }

    /**
     * The selection is flipped before the click so that listeners reacting to the click see the
     * new checked state.
     */
    private static void toggle(Button check) {
        check.setSelection(!check.getSelection());
        SWTTestSupport.click(check);
    }

    @Test
    public void aDateWithItsTimeIsLoadedChangedAndStoredAndSwitchedOffToNull() {
        // GregorianCalendar counts months from zero, so 11 is December.
        Date when = new GregorianCalendar(2026, 11, 10, 14, 30).getTime();
        store.setValue("when", when.getTime());
        DateFieldEditor editor = new DateFieldEditor("when", "When", parent, true, true);
        editor.setPreferenceStore(store);
        editor.load();
        assertEquals(when, editor.getDate());
        assertEquals("30", editor.minuteField.getText());

        List buttons = SWTTestSupport.all(parent, Button.class);
        // One click on the second button of the parent moves the time from 14:30 to 14:45, which
        // is what store then writes.
        SWTTestSupport.click((Button) buttons.get(1));
        editor.store();
        assertEquals(new GregorianCalendar(2026, 11, 10, 14, 45).getTime().getTime(), store.getLong("when"));

        // The third button switches the date off: getDate turns null, the step button then leaves
        // it null, and store writes 0.
        toggle((Button) buttons.get(2));
        assertNull(editor.getDate());
        SWTTestSupport.click((Button) buttons.get(1));
        assertNull(editor.getDate());
        editor.store();
        assertEquals(0, store.getLong("when"));
    }

    @Test
    public void aDateWithoutTimeTakesTheDefaultTimeAndAStoredZeroLoadsAsNull() {
        DateFieldEditor editor = new DateFieldEditor("day", "Day", parent, false, true);
        // This editor shows no time, so setDate takes the default 9:15 for its time part, giving 2
        // January at 09:15.
        editor.setDefaultTime(9, 15);
        editor.setPreferenceStore(store);
        editor.setDate(new GregorianCalendar(2026, 0, 2).getTime());
        assertEquals(new GregorianCalendar(2026, 0, 2, 9, 15).getTime(), editor.getDate());
        // The store was never given "day", so load reads the PreferenceStore default of 0, which
        // the editor turns into null.
        editor.load();
        assertNull(editor.getDate());
    }

    @Test
    public void aTimePeriodIsLoadedStoredAndSwitchedOffToNone() {
        store.setValue("every", "2 hours");
        TimePeriodFieldEditor editor = new TimePeriodFieldEditor("every", "Every", parent);
        editor.setPreferenceStore(store);
        editor.load();
        assertTrue(editor.getPeriodEnabled());
        assertTrue(editor.getIntervalCombo().getEnabled());
        assertEquals("2", editor.getAmountText().getText());
        assertEquals("hours", editor.getIntervalCombo().getText());

        editor.getAmountText().setText("3");
        // The text stays "3" after a letter is inserted, so the amount field refuses anything but
        // digits.
        editor.getAmountText().insert("x");
        assertEquals("3", editor.getAmountText().getText());
        editor.store();
        assertEquals("3 hours", store.getString("every"));

        // The first Button in the parent is the period's on/off check; switched off, the editor
        // stores "none".
        toggle((Button) SWTTestSupport.find(parent, Button.class));
        assertFalse(editor.getPeriodEnabled());
        editor.store();
        assertEquals("none", store.getString("every"));
        editor.load();
        // Loading "none" shows 5 minutes in the amount and interval instead of keeping the 3 hours
        // shown before.
        assertEquals("5", editor.getAmountText().getText());
        assertEquals("minutes", editor.getIntervalCombo().getText());
    }

    @Test
    public void aNewEditorLoadedWithNoneHasItsAmountAndIntervalDisabled() {
        store.setValue("every", "none");
        TimePeriodFieldEditor editor = new TimePeriodFieldEditor("every", "Every", parent);
        editor.setPreferenceStore(store);
        editor.load();
        // A freshly made editor disables its amount and interval when it loads "none", without the
        // check ever being toggled.
        assertFalse(editor.getAmountText().getEnabled());
        assertFalse(editor.getIntervalCombo().getEnabled());
    }
}
