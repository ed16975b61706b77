package cc.priretro.swt.widgets;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A composite prodivding additional functionality queried
 * using custom classes and associated with SWT controls.
 */
public class CustomComposite extends Composite {

    /**
     * Creates a new custom composite.
     * @param parent parent composite
     * @param style SWT style bits
     * @see Composite#Composite(Composite, int)
     */
    public CustomComposite(Composite parent, int style) {
        super(parent, style);
        addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent event) {
                CustomComposite.this.widgetDisposed(event);
            }
        });
    }

    /**
     * If the cursor is at the edge of a composite containing verticle or horizontal
     * scrollbars this method will cause the scollbar to scroll.
     * @return true if a scrollbar was scrolled (the cursor is at the edge of the composite)
     */
    public boolean autoscroll() {
        Point cursor = getDisplay().getCursorLocation();
        ScrollBar horizontalScrollBar;
        ScrollBar verticalScrollBar;
        Composite character = CustomComposite.this;
        verticalScrollBar = character.getVerticalBar();
        horizontalScrollBar = character.getHorizontalBar();
        while (verticalScrollBar == null && horizontalScrollBar == null && character.getParent() != null) {
            character = character.getParent();
            verticalScrollBar = character.getVerticalBar();
            horizontalScrollBar = character.getHorizontalBar();
        }
        if (character != null) {
            int direction = 0;
            ScrollBar horizontalBar = null;
            ScrolledComposite scrolledComposite = character instanceof ScrolledComposite ?
                (ScrolledComposite) character : null;

            Rectangle cv = character.getClientArea();
            Point tl = new Point(cv.x, cv.y);
            Point br = new Point(cv.x + cv.width, cv.y + cv.height);
            Point charAbsoluteTl = character.toDisplay(tl);
            Point charAbsoluteBr = character.toDisplay(br);
            int zoneHeight = (charAbsoluteBr.y - charAbsoluteTl.y) / 10;
            if (cursor.y < charAbsoluteTl.y + zoneHeight) {
                if (verticalScrollBar != null) {
                    horizontalBar = verticalScrollBar;
                    direction = -1;
                }
            } else if (cursor.y > charAbsoluteBr.y - zoneHeight) {
                if (verticalScrollBar != null) {
                    horizontalBar = verticalScrollBar;
                    direction = 1;
                }
            } else if (cursor.x < charAbsoluteTl.x + zoneHeight) {
                if (horizontalScrollBar != null) {
                    horizontalBar = horizontalScrollBar;
                    direction = -1;
                }
            } else if (cursor.x > charAbsoluteBr.x - zoneHeight) {
                if (horizontalScrollBar != null) {
                    horizontalBar = horizontalScrollBar;
                    direction = 1;
                }
            }
            if (horizontalBar != null) {
                horizontalBar.setSelection(horizontalBar.getSelection() +
                    horizontalBar.getIncrement() * direction);
                if (scrolledComposite != null) {
                    scrolledComposite.vScroll(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Default implentation does nothing -- subclasses may override this method as
     * needed to dispose additional resources.
     * 
     * @param event event the disposal event
     */
    protected void widgetDisposed(DisposeEvent event) {
    }
}
