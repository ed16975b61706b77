/*
 * Exercises DateChooser through its child widgets: the grid cells, the header's arrow buttons, the
 * popup menus on the month and year labels, and the event lists inside day cells. Every test
 * builds its chooser with chooser(), which fixes the shown date at 10 December 2026 on a US
 * calendar. Tests simulate presses and clicks through SWTTestSupport. They then check the selected
 * date, the label texts, the cell colours and how many selection events the listener recorded.
 */
package cc.priretro.swt.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cc.priretro.swt.SWTTestSupport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class DateChooserTest {

    /**
     * JUnit builds a new instance of this class for each test method, so each test gets its own
     * shell, and closeShell disposes it afterwards.
     */
    private final Shell shell = new Shell(SWTTestSupport.display());
    /**
     * Holds one SelectionEvent per notification from the chooser. The tests compare its size
     * against the number of presses and clicks they made.
     */
    private final List selections = new ArrayList();

    @After
    public void closeShell() {
        shell.dispose();
    }

    static Date date(int year, int month, int day) {
        // The month argument counts from 1, but GregorianCalendar months count from 0, hence the
        // minus one. For example, date(2026, 12, 10) passes 11, which is December. The time is
        // midnight.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    /** A chooser on a US calendar (weeks start on Sunday) showing 10 December 2026, with its selection recorded. */
    private DateChooser chooser(int mode, boolean showAdjacentDays) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date(2026, 12, 10));
        shell.setLayout(new FillLayout());
        DateChooser chooser = new DateChooser(shell, SWT.NONE, mode, true, true, showAdjacentDays, calendar, 0);
        chooser.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                selections.add(event);
            }
        });
        shell.setSize(400, 300);
        shell.open();
        // Pumps pending events so the chooser is laid out before the tests read its children.
        SWTTestSupport.flush();
        return chooser;
    }

    /** The cells of the grid: its children after the seven day labels. */
    private static Control[] cells(DateChooser chooser) {
        // Child 0 of the chooser is the header and child 1 is the grid. The grid's first seven
        // children are the day labels, followed by the 42 cells of six weeks.
        Control[] children = ((Composite) chooser.getChildren()[1]).getChildren();
        Control[] cells = new Control[42];
        // Copies grid children 7 to 48 into cells 0 to 41, so a cell's index is its position
        // counted from the top-left.
        System.arraycopy(children, 7, cells, 0, 42);
        return cells;
    }

    private static void press(Control control) {
        // Cells react to a bare MouseDown, so an empty Event is enough and no MouseUp is sent.
        SWTTestSupport.send(control, SWT.MouseDown, new Event());
    }

    @Test
    public void aClickSelectsADateAndTheArrowsChangeTheMonth() {
        DateChooser chooser = chooser(DateChooser.DAY, true);
        assertEquals("Dec", chooser.monthLabel.getText());
        assertEquals("2026", chooser.yearLabel.getText());
        Control[] cells = cells(chooser);
        // 1 December 2026 is a Tuesday, so the Sunday-first grid begins on 29 November. cells[1]
        // is the adjacent day 30 November, and cells[2] is 1 December.
        assertEquals("30", ((Label) cells[1]).getText());

        // With 1 December at index 2, index 25 is 1 + 23, which is 24 December.
        press(cells[25]);
        assertEquals(date(2026, 12, 24), chooser.getSelectedDate());
        assertEquals(chooser.getSelectionBackground(), cells[25].getBackground());
        assertEquals(chooser.getUnselectedBackground(), cells[24].getBackground());
        assertEquals(1, selections.size());

        // The first Button found under the chooser moves back one month, and the selected day, the
        // 24th, is kept.
        SWTTestSupport.click(SWTTestSupport.find(chooser, Button.class));
        assertEquals(date(2026, 11, 24), chooser.getSelectedDate());
        assertEquals("Nov", chooser.monthLabel.getText());
        Control[] header = ((Composite) chooser.getChildren()[0]).getChildren();
        // The second button in the header's second child moves forward. Two clicks take November
        // to December and then to January 2027, crossing the year.
        Button right = (Button) ((Composite) header[1]).getChildren()[1];
        SWTTestSupport.click(right);
        SWTTestSupport.click(right);
        assertEquals(date(2027, 1, 24), chooser.getSelectedDate());
        assertEquals("2027", chooser.yearLabel.getText());
        // Four events: one for the cell press and one for each of the three arrow clicks.
        assertEquals(4, selections.size());
    }

    @Test
    public void thePopupMenusMoveByMonthsAndYears() {
        DateChooser chooser = chooser(DateChooser.DAY, true);
        Menu months = chooser.monthLabel.getMenu();
        // The month menu has 13 items, and the item at index 6 is checked for the shown month.
        // Clicking index 8 moves two months on, from December 2026 to February 2027, keeping the
        // 10th.
        assertEquals(13, months.getItemCount());
        assertEquals(true, months.getItem(6).getSelection());
        SWTTestSupport.click(months.getItem(8));
        assertEquals(date(2027, 2, 10), chooser.getSelectedDate());
        // After the move, the item clicked is no longer the checked one.
        assertEquals(false, months.getItem(8).getSelection());

        // Item 0 of the year menu took 2027 to 2021, six years back. The month and day are kept.
        SWTTestSupport.click(chooser.yearLabel.getMenu().getItem(0));
        assertEquals(date(2021, 2, 10), chooser.getSelectedDate());
        assertEquals("2021", chooser.yearLabel.getText());
        assertEquals(2, selections.size());

        chooser.setSelectedDate(date(2027, 1, 31));
        // The current-month item carries a Date as its data, and it follows setSelectedDate, even
        // to the last day of a month.
        assertEquals(date(2027, 1, 31), months.getItem(6).getData());
    }

    @Test
    public void weekModeSelectsTheWholeRow() {
        DateChooser chooser = chooser(DateChooser.WEEK, true);
        Control[] cells = cells(chooser);
        // cells[16] is 15 December. Week mode selects the pressed date itself and highlights the
        // whole row, cells 14 to 20, which are 13 to 19 December.
        press(cells[16]);
        assertEquals(date(2026, 12, 15), chooser.getSelectedDate());
        Color selected = chooser.getSelectionBackground();
        for (int i = 14; i < 21; i++)
            assertEquals(selected, cells[i].getBackground());
        // Cells 13 and 21 sit just outside the selected row on either side.
        assertNotEquals(selected, cells[13].getBackground());
        assertNotEquals(selected, cells[21].getBackground());
    }

    @Test
    public void eventsAreListedInTheDayCellsOfAChooserWithoutAdjacentDays() {
        DateChooser chooser = chooser(DateChooser.DAY, false);
        // Without adjacent days each cell is a composite whose first child is a List. cells[11] is
        // 10 December, since index 2 is the 1st.
        org.eclipse.swt.widgets.List day = (org.eclipse.swt.widgets.List) ((Composite) cells(chooser)[11]).getChildren()[0];
        chooser.addEvent("Dentist", date(2026, 12, 10));
        chooser.addEvent("Lunch", date(2026, 12, 10));
        // The list shows the day number first, then the event names in the order they were added.
        assertArrayEquals(new String[] { "10", "Dentist", "Lunch" }, day.getItems());

        // A press on the day's list counts as one selection event, just like a press on a cell.
        SWTTestSupport.send(day, SWT.MouseDown, new Event());
        assertEquals(1, selections.size());
        chooser.removeAllEvents();
        assertArrayEquals(new String[] { "10" }, day.getItems());
    }

    @Test
    public void aDisabledChooserGreysItsDays() {
        DateChooser chooser = chooser(DateChooser.DAY, true);
        chooser.setEnabled(false);
        // cells[20] is 19 December. The grid is fetched again after each toggle, and disabling and
        // re-enabling switches the days between the disabled and unselected foreground colours.
        assertEquals(chooser.getDisabledForeground(), cells(chooser)[20].getForeground());
        chooser.setEnabled(true);
        assertEquals(chooser.getUnselectedForeground(), cells(chooser)[20].getForeground());
    }
}
