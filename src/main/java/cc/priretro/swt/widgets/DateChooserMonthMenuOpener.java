/*
 * Makes the pop-up menu attached to the given DateChooser's monthLabel visible on any mouse press;
 * the label must already have a menu.
 */
package cc.priretro.swt.widgets;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DateChooserMonthMenuOpener extends MouseAdapter {

    private final DateChooser dateChooser;

    DateChooserMonthMenuOpener(DateChooser dateChooser) {
        this.dateChooser = dateChooser;
    }

    public void mouseDown(MouseEvent e) {
        dateChooser.monthLabel.getMenu().setVisible(true);
    }
}
