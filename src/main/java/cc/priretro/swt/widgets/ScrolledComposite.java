package cc.priretro.swt.widgets;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A scrolled composite whose content can be moved to the selections of its scroll bars
 * after they have been changed programmatically (eg. by <code>CustomComposite.autoscroll()</code>),
 * as setting a scroll bar's selection does not by itself scroll the content.
 * @see CustomComposite#autoscroll()
 */
public class ScrolledComposite extends org.eclipse.swt.custom.ScrolledComposite {

    /**
     * Creates a new scrolled composite.
     * @param parent parent composite
     * @param style SWT style bits
     * @see org.eclipse.swt.custom.ScrolledComposite#ScrolledComposite(Composite, int)
     */
    public ScrolledComposite(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * Moves the content to the selection of the vertical scroll bar and, unless only
     * the vertical position is to follow, to the selection of the horizontal scroll bar.
     * @param verticalOnly true to follow the vertical scroll bar only
     */
    public void vScroll(boolean verticalOnly) {
        Control content = getContent();
        // With no content set there is nothing to move.
        if (content == null) {
            return;
        }
        Point location = content.getLocation();
        ScrollBar verticalBar = getVerticalBar();
        ScrollBar horizontalBar = getHorizontalBar();
        // x keeps its current value when only the vertical position is to follow or there is no
        // horizontal bar.
        int x = (verticalOnly || horizontalBar == null) ? location.x : -horizontalBar.getSelection();
        // Content moves against the scroll, so a selection of 40 puts its top at y = -40.
        int y = verticalBar == null ? location.y : -verticalBar.getSelection();
        content.setLocation(x, y);
    }
}
