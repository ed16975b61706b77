package cc.priretro.swt.widgets;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DateChooserClosure4 extends MouseAdapter {

    private final DateChooser dateChooser;

    DateChooserClosure4(DateChooser dateChooser) {
        this.dateChooser = dateChooser;
    }

    public void mouseDown(MouseEvent e) {
        dateChooser.monthLabel.getMenu().setVisible(true);
    }
}
