package cc.priretro.swt.widgets;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DateChooserClosure5 extends MouseAdapter {

    private final DateChooser dateChooser;

    DateChooserClosure5(DateChooser dateChooser) {
        this.dateChooser = dateChooser;
    }

    public void mouseDown(MouseEvent e) {
        dateChooser.yearLabel.getMenu().setVisible(true);
    }
}
