package cc.priretro.swt.widgets;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;

/**
 * BorderResizeAdaptor is a class whose sole purpose is to provide default 
 * implementations of the <code>IBorderResizeListener</code> interface to support lightweight 
 * listener object creation.
 * @see cc.priretro.swt.widgets.IBorderResizeListener
 */
public class BorderResizeAdaptor implements IBorderResizeListener {

    /**
     * Permits no constraints on adjustments.
     * @param border border currently being resized
     * @param edge edge adjustment is occurring for
     * @param adjustment raw adjustment to be applied to edge
     * @return adjustment amount to apply
     */
    public int constrainAdjustment(Border border, int edge, int adjustment) {
        // The raw offset is returned unchanged, so the dragged edge follows the pointer exactly.
        return adjustment;
    }

    /**
     * Permits no constraints on border size / position.
     * @param border border currently being resized
     * @param edge edge adjustment is occuring for
     * @param original original bounds of the border (NOT how it is drawn as the border may have pending changes)
     * @param adjusted adjusted bounds, the shape of which is controlled by the effected edge
     * @return constrained bounds relative to <code>adjusted</code>
     */
    public Rectangle constrainBounds(Border border, int edge, Rectangle original, Rectangle adjusted) {
        // The same adjusted instance is returned, so Border applies exactly the bounds its own
        // clamps produced.
        return adjusted;
    }

    /**
     * Handles an event that indicates that a border's position has been 
     * moved.&nbsp;The attributes of the control event reflect position 
     * and size before being moved.&nbsp;This implementation is effectively 
     * a NO-OP.
     * @param event raw SWT control event
     */
    public void controlMoved(ControlEvent event) {
        // NOOP
    }

    /**
     * Handles an event that indicates that a border's size has been 
     * changed.&nbsp;The attributes of the control event reflect position and 
     * size before being resized.&nbsp;This implementation is effectively a 
     * NO-OP.
     * @param event raw SWT control event
     */
    public void controlResized(ControlEvent event) {
        // NOOP
    }

    /**
     * Permits all edge adjustments.
     * @param border border currently being resized
     * @param edge edge adjustment is occurring for
     * @param adjusted adjusted bounds, the shape of which is controlled by the effected edge
     * @return false to reject the adjusted bounds; true to permit it
     */
    public boolean edgeAdjusted(Border border, int edge, Rectangle original, Rectangle adjusted) {
        // Always returning true means every changed bounds produced during a drag is applied.
        return true;
    }

    /**
     * Permits resize events on borders that are permitted based on their 
     * resizing attributes (see <code>setResizeEnabled(...)</code>).
     * @param border the border that is to be resized
     * @param edge edge that will be resized
     * @return true to allow the resize; false otherwise
     */
    public boolean resizeBegun(Border border, int edge) {
        // Border checks isResizeEnabled before calling this, so returning true lets every enabled
        // edge be dragged.
        return true;
    }

    /**
     * Does nothing with the completion of a resize event.
     * @param border border that is being resized
     * @param edge edge adjustment is occurring for
     * @param original original bounds of the border (NOT how it is drawn as the border may have pending changes)
     * @param adjusted adjusted bounds, the shape of which is controlled by the effected edge
     */
    public void resizeComplete(Border border, int edge, Rectangle original, Rectangle adjusted) {
        // NOOP
    }

}
