/*
 * Makes the pop-up menu attached to the given DateChooser's yearLabel visible on any mouse press;
 * the label must already have a menu.
 */
package cc.priretro.swt.widgets;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DateChooserYearMenuOpener extends MouseAdapter {

    private final DateChooser dateChooser;

    DateChooserYearMenuOpener(DateChooser dateChooser) {
        this.dateChooser = dateChooser;
    }

    public void mouseDown(MouseEvent e) {
        dateChooser.yearLabel.getMenu().setVisible(true);
    }
}
