package cc.priretro.swt.widgets;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;

/**
 * <p>Provides a interface that defines listener functionality for borders that permit resizing.</p>
 * <br />
 * <p>This interface is typically associated with <code>cc.priretro.swt.widgets.Border</code> 
 * composites, but we have no specific reason to name it as so (i.e. such a listener could be used 
 * with other resizable composites).</p>
 * <br />
 * <p>To be notified of positional or sizing events without an assotiation with resizing 
 * events, please add SWT control listeners to your object with to the border.</p>
 * @see cc.priretro.swt.widgets.Border
 */
public interface IBorderResizeListener {

    /**
     * Constrains adjustments during resizing.&nbsp;If an adjustment is the size of the border, but this
     * is not desired, then the constrainer may adjust the actual amount to be something else.&nbsp;By
     * default, no constraining occurs (i.e. the raw adjustment is simply returned).
     * @param border border currently being resized
     * @param edge edge adjustment is occurring for
     * @param rawAdjustment raw adjustment to be applied to edge
     * @return adjustment amount to apply
     */
    public int constrainAdjustment(Border border, int edge, int rawAdjustment);

    /**
     * Constrains the bounds of the adjusted edge.&nbsp;This is a secondary constrainer that
     * evaulates whether the adjusted position or size is within bounds.&nbsp;It is possible to not adjust
     * an edge at all if adjustments are "illegal".
     * @param border border currently being resized
     * @param edge edge adjustment is occurring for
     * @param original original bounds of the border (NOT how it is drawn as the border may have pending changes)
     * @param adjusted adjusted bounds, the shape of which is controlled by the effected edge
     * @return constrained bounds relataive to <code>adjusted</code>
     */
    public Rectangle constrainBounds(Border border, int edge, Rectangle original, Rectangle adjusted);

    /**
     * Handles an event that indicates that a border's position has been moved.&nbsp;The attributes of the
     * control event reflect position and size before being moved.
     * @param event raw SWT control event
     */
    public void controlMoved(ControlEvent event);

    /**
     * Handles an event that indicates that a border's size has been changed.&nbsp;The attributes of the
     * control event reflect position and size before being resized.
     * @param event raw SWT control event
     */
    public void controlResized(ControlEvent event);

    /**
     * Determines whether or not bounds have been changed as a result of constraints.<br />
     * <p>This method provides a mechanism to reject adjustment changes make edge adjustments as 
     * undoable (i.e. as little as user perception as possible).</p>
     * @param border border currently being resized
     * @param edge edge adjustment is occurring for
     * @param original original bounds of the border (NOT how it is drawn as the border may have pending changes)
     * @param adjusted adjusted bounds, the shape of which is controlled by the effected edge
     * @return false to reject the adjusted bounds; true to permit it
     */
    public boolean edgeAdjusted(Border border, int edge, Rectangle original, Rectangle adjusted);

    /**
     * Indicates that an attempt to resize a particular border edge has begun.&nbsp;This listener is
     * responsible for determining if the resize action is allowed or whether the resize request should
     * be ignored.
     * @param border the border that is to be resized
     * @param edge edge that will be resized
     * @return true to allow the resize; false otherwise
     */
    public boolean resizeBegun(Border border, int edge);

    /**
     * Provides a notification that the resize event has finished.&nbsp;The original bounds, as well as the
     * exact bounds of the border must be considered when performing actions that make use of this method
     * (eg. creating a command for undo/redo).
     * @param border border that is being resized
     * @param edge edge adjustment is occurring for
     * @param original original bounds of the border (NOT how it is drawn as the border may have pending changes)
     * @param adjusted adjusted bounds, the shape of which is controlled by the effected edge
     */
    public void resizeComplete(Border border, int edge, Rectangle original, Rectangle adjusted);

}
