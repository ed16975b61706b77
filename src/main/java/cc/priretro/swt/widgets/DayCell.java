/*
 * Models one day cell of a calendar grid as an SWT Item whose visible part is either a
 * right-aligned Label or a List inside a CellGroup, both created in the given parent. Mouse down,
 * up and double-click on that control are re-fired on the item with event.item set to the cell.
 * The cell's date is kept as the item's data, and setDate turns it into the day-of-month text. In
 * list mode row 0 always holds that text, and added events follow below it.
 */
package cc.priretro.swt.widgets;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

public class DayCell extends Item {

    /**
     * Created on the first getCalendar call and shared by every cell without its own calendar, so
     * each setDate call overwrites its time.
     */
    private static Calendar classCalendar;
    private Calendar calendar;
    private Composite cellGroup;
    private Label cellLabel;
    private List list;

    public DayCell(final Composite parent, int style, boolean useLabel) {
        super(parent, style);
        Listener forwarder = new Listener() {

            public void handleEvent(Event event) {
                // Clears any list row the press selected, so a click never leaves an event row
                // highlighted, then re-sends the event from the item.
                if (list != null) {
                    list.setSelection(new int[0]);
                }
                event.item = DayCell.this;
                notifyListeners(event.type, event);
            }
        };
        // Exactly one of cellLabel or cellGroup with list is created; getControl and getDayControl
        // choose between them by null checks.
        if (useLabel) {
            cellLabel = new Label(parent, SWT.RIGHT);
            attachForwarder(cellLabel, forwarder);
        } else {
            cellGroup = new CellGroup(parent, SWT.NONE);
            cellGroup.setLayout(new FillLayout());
            list = new List(cellGroup, SWT.NONE);
            list.setLayoutData(new GridData(GridData.FILL_BOTH));
            attachForwarder(list, forwarder);
        }
        // In list mode this inserts the empty row 0 that setText later replaces.
        setText("");
    }

    /**
     * Appends the text below the day row; only list-mode cells support this, since list is null
     * for label cells.
     */
    public void addEvent(String text, Date time) {
        list.add(text);
    }

    private void attachForwarder(Control control, Listener forwarder) {
        control.addListener(SWT.MouseDown, forwarder);
        control.addListener(SWT.MouseUp, forwarder);
        control.addListener(SWT.MouseDoubleClick, forwarder);
    }

    public void removeAllEvents() {
        // removeAll also drops row 0, so the day number is rewritten from the stored date, which
        // must already be set.
        list.removeAll();
        setDate(getDate());
    }

    public Color getBackground() {
        return getDayControl().getBackground();
    }

    public Calendar getCalendar() {
        if (calendar == null) {
            if (classCalendar == null) {
                classCalendar = Calendar.getInstance();
            }
            calendar = classCalendar;
        }
        return calendar;
    }

    public Control getControl() {
        return cellGroup != null ? cellGroup : cellLabel;
    }

    public Date getDate() {
        return (Date) getData();
    }

    private Control getDayControl() {
        return list != null ? list : cellLabel;
    }

    public Display getDisplay() {
        return getControl().getDisplay();
    }

    public Font getFont() {
        return getDayControl().getFont();
    }

    public Color getForeground() {
        return getDayControl().getForeground();
    }

    public void setBackground(Color newValue) {
        getDayControl().setBackground(newValue);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setDate(Date date) {
        setData(date);
        Calendar cal = getCalendar();
        // For a date on the 7th of its month, the text becomes "7".
        cal.setTime(date);
        setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
    }

    public void setFont(Font newValue) {
        getDayControl().setFont(newValue);
    }

    public void setForeground(Color newValue) {
        getDayControl().setForeground(newValue);
    }

    public void setText(String newValue) {
        if (list != null) {
            // Replaces row 0 in place; for example, rows ["5", "Meeting"] with "6" become ["6",
            // "Meeting"].
            if (list.getItemCount() > 0) {
                list.remove(0);
            }
            list.add(newValue, 0);
        } else {
            cellLabel.setText(newValue);
        }
        super.setText(newValue);
    }

    private static class CellGroup extends Composite {

        public CellGroup(Composite parent, int style) {
            super(parent, style);
        }

        /**
         * Reports exactly the hints it is given, so the parent layout alone decides the cell's
         * size.
         */
        public Point computeSize(int wHint, int hHint, boolean changed) {
            return new Point(wHint, hHint);
        }
    }
}
