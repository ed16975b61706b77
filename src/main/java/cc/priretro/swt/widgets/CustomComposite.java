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
                // This is dispatched through the overridable method, so subclasses release their
                // resources without registering listeners of their own.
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
        Composite composite = this;
        verticalScrollBar = composite.getVerticalBar();
        horizontalScrollBar = composite.getHorizontalBar();
        // The loop walks up to the first ancestor that has any scroll bar. If none has one, it
        // stops at the topmost control, and no scrolling follows.
        while (verticalScrollBar == null && horizontalScrollBar == null && composite.getParent() != null) {
            composite = composite.getParent();
            verticalScrollBar = composite.getVerticalBar();
            horizontalScrollBar = composite.getHorizontalBar();
        }
        if (composite != null) {
            int direction = 0;
            ScrollBar scrollBar = null;
            ScrolledComposite scrolledComposite = composite instanceof ScrolledComposite ?
                (ScrolledComposite) composite : null;

            Rectangle clientArea = composite.getClientArea();
            Point topLeft = new Point(clientArea.x, clientArea.y);
            Point bottomRight = new Point(clientArea.x + clientArea.width, clientArea.y + clientArea.height);
            Point absoluteTopLeft = composite.toDisplay(topLeft);
            Point absoluteBottomRight = composite.toDisplay(bottomRight);
            // The zone is one tenth of the client height and is used for both axes. With a 300 px
            // tall area, the cursor must be within 30 px of an edge.
            int zoneHeight = (absoluteBottomRight.y - absoluteTopLeft.y) / 10;
            // Vertical zones are tested first. A cursor in a vertical zone with no vertical bar
            // does not fall through to horizontal scrolling.
            if (cursor.y < absoluteTopLeft.y + zoneHeight) {
                if (verticalScrollBar != null) {
                    scrollBar = verticalScrollBar;
                    direction = -1;
                }
            } else if (cursor.y > absoluteBottomRight.y - zoneHeight) {
                if (verticalScrollBar != null) {
                    scrollBar = verticalScrollBar;
                    direction = 1;
                }
            } else if (cursor.x < absoluteTopLeft.x + zoneHeight) {
                if (horizontalScrollBar != null) {
                    scrollBar = horizontalScrollBar;
                    direction = -1;
                }
            } else if (cursor.x > absoluteBottomRight.x - zoneHeight) {
                if (horizontalScrollBar != null) {
                    scrollBar = horizontalScrollBar;
                    direction = 1;
                }
            }
            if (scrollBar != null) {
                scrollBar.setSelection(scrollBar.getSelection() +
                    scrollBar.getIncrement() * direction);
                // Setting the selection in code raises no selection event, so a ScrolledComposite
                // ancestor is told through vScroll.
                if (scrolledComposite != null) {
                    scrolledComposite.vScroll(false);
                }
                // This returns true whenever a bar was stepped, even if it was already at its
                // limit. Border then re-applies the drag.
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
