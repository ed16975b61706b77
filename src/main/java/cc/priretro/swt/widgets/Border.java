package cc.priretro.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;

/**
 * <p>Provides a composite which acts as a border around other controls.&nbsp;By default, the border thickness is 2
 * and no resizing is enabled.&nbsp;Please call <code>setBorderThickness(...)</code> to change the border thickness.&nbsp;
 * You may also enable resizing for individual edges by calling <code>setResizeEnabled(...)</code>.</p>
 * <br />
 * <p>Every child of a <code>Border</code> other than its edges is sized to fill the area inside the edges and
 * margins.&nbsp;If you wish to add multiple controls within a bordered control, then simply wrap them within an
 * intermediate composite.&nbsp;You should also not attempt to manipulate the border edges as they will be repositioned
 * next time the border is resized.</p>
 * <p><strong>Note:</strong> The border lays out its own children, so no layout may be set on it.</p>
 */
public class Border extends CustomComposite implements Listener {

    /** Bitmask that indicates no edges are resizable */
    public final static int NONE = 0x0000;
    /** Bitmask that indicates the top edge is resizable */
    public final static int TOP = 0x0002;
    /** Bitmask that indicates the right edge is resizable */
    public final static int RIGHT = 0x0004;
    /** Bitmask that indicates the bottom edge is resizable */
    public final static int BOTTOM = 0x0008;
    /** Bitmask that indicates the left edge is resizable */
    public final static int LEFT = 0x0010;

    /** The thickness of the border edges. */
    private int borderThickness = 2;
    /** Bottom edge of the border */
    private Canvas bottomEdge;
    /** Bottom margin between the edge of the border and the node child */
    private int bottomMargin = 0;
    /** Indicates whether or not the border is currently being dragged. */
    private boolean dragInProgress = false;
    /** Resize cursor used to indicate horizontal resize. */
    private Cursor horizontalResizeCursor;
    /** Left edge of the border */
    private Canvas leftEdge;
    /** Left margin between the edge of the border and the node child */
    private int leftMargin = 0;
    /** Minimum height allowed during a resize operation. */
    private int minimumHeight = 1;
    /** Minimum width allowed during a resize operation. */
    private int minimumWidth = 1;
    /** Cursor used to indicate that no resizing is allowed for a particular edge. */
    private Cursor noResizeCursor;
    /** Border bounds at the beginning of a drag operation. */
    private Rectangle originalBounds;
    /** Resize flags for each of the border edges */
    private int resizeFlags = NONE;
    /** Listener used to indicate border resize events and to constrain resizing. */
    private IBorderResizeListener resizeListener;
    /** Right edge of the border */
    private Canvas rightEdge;
    /** Right margin between the edge of the border and the node child */
    private int rightMargin = 0;
    /** Top edge of the border */
    private Canvas topEdge;
    /** Top margin between the edge of the border and the node child */
    private int topMargin = 0;
    /** Resize cursor used to indicate vertical resize. */
    private Cursor verticalResizeCursor;

    /**
     * Creates a new border control that can wrap other controls.
     * @param parent the parent composite
     * @param style the composite style
     */
    public Border(Composite parent, int style) {
        // setResizeListener(null) installs the default adaptor, so resizeListener is never null
        // once construction finishes; the drag code calls it without checking.
        super(parent, style);
        Display display = parent.getDisplay();
        // Prepare cursors.
        verticalResizeCursor = new Cursor(display, SWT.CURSOR_SIZENS);
        horizontalResizeCursor = new Cursor(display, SWT.CURSOR_SIZEWE);
        // Setup listeners.
        setResizeListener(null);
        // Create the border edges.
        leftEdge = new Canvas(this, SWT.NONE);
        rightEdge = new Canvas(this, SWT.NONE);
        topEdge = new Canvas(this, SWT.NONE);
        bottomEdge = new Canvas(this, SWT.NONE);
        // Apply data to border edges.
        leftEdge.setData(Integer.valueOf(LEFT));
        rightEdge.setData(Integer.valueOf(RIGHT));
        topEdge.setData(Integer.valueOf(TOP));
        bottomEdge.setData(Integer.valueOf(BOTTOM));
        // Set the border's default color.
        setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        // Configuration.
        Listener edgeListener = this;
        // Only MouseDown is registered here. MouseMove and MouseUp are added when a drag starts
        // and removed when it ends, so plain mouse motion over an edge costs nothing.
        leftEdge.addListener(SWT.MouseDown, edgeListener);
        rightEdge.addListener(SWT.MouseDown, edgeListener);
        topEdge.addListener(SWT.MouseDown, edgeListener);
        bottomEdge.addListener(SWT.MouseDown, edgeListener);
        // Edges and content are laid out by hand on every resize, because no layout is allowed on
        // a Border.
        addListener(SWT.Resize, new Listener() {

            public void handleEvent(Event event) {
                resize();
            }
        });
        addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent event) {
                Border.this.widgetDisposed(event);
            }
        });
    }

    /**
     * Gets the thickness that all the border edges are drawn.
     * @return the border thickness
     */
    public int getBorderThickness() {
        return borderThickness;
    }

    /**
     * Gets the margin between the bottom border edge and the node child.
     * @return the bottom border margin
     */
    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Gets the margin between the left border edge and the node child.
     * @return the left border margin
     */
    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * Gets the minium height that the border can be sized to during editing.
     * @return the minimum height
     */
    public int getMinimumHeight() {
        return minimumHeight;
    }

    /**
     * Gets the minimum width that the border can be sized to during editing.
     * @return the minimum width
     */
    public int getMinimumWidth() {
        return minimumWidth;
    }

    /**
     * Gets the listener allowing borders to set parameters for resize
     * actions in progress and respond to resize events.
     * @return the border resize listener
     */
    public IBorderResizeListener getResizeListener() {
        return resizeListener;
    }

    /**
     * Gets the margin between the right border edge and the node child.
     * @return the right border margin
     */
    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * Gets the margin between the top border edge and the node child.
     * @return the top border margin
     */
    public int getTopMargin() {
        return topMargin;
    }

    /**
     * Handles the event in which a border edge has been clicked.
     * <p>Valid event types that we are responsible for:
     * <ul><li>SWT.MouseDown</li>
     * <li>SWT.MouseMove</li>
     * <li>SWT.MouseUp</li></ul></p>
     * <p>All other events are ignored.</p>
     * @param event the event to handle
     */
    public void handleEvent(Event event) {
        final Canvas canvas = (Canvas) event.widget;
        // The data is always non-null here, because this listener is only ever added to the four
        // edge canvases.
        final int edge = ((Integer) canvas.getData()).intValue();
        switch (event.type) {
            case SWT.MouseDown:
                // The edge's flag is checked before the listener is asked, so resizeBegun is only
                // called for edges enabled through setResizeEnabled.
                if (isResizeEnabled(edge) && resizeListener.resizeBegun(this, edge)) {
                    Rectangle bounds = getBounds();
                    // A separate copy is kept so resizeComplete can compare the starting bounds
                    // with the final ones at mouse up.
                    originalBounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
                    try {
                        dragInProgress = true;
                        // Let's make sure that we're on top of all others at this point.
                        moveAbove(null);
                        // Go live...
                        canvas.setCapture(true);
                        canvas.addListener(SWT.MouseMove, this);
                        canvas.addListener(SWT.MouseUp, this);
                        // The runnable runs once at once and then re-queues itself every 50 ms
                        // while dragInProgress is true. When the pointer rests in an autoscroll
                        // zone, no MouseMove arrives, so this pass re-applies the drag after each
                        // scroll step. MouseUp clears the flag, and that ends the loop.
                        new Runnable() {

                            public void run() {
                                if (dragInProgress) {
                                    if (autoscroll()) {
                                        // The cursor is mapped into the edge canvas's coordinates
                                        // to match what MouseMove events carry.
                                        Point p = canvas.toControl(getDisplay( ).getCursorLocation());
                                        resizeDrag(edge, p.x, p.y);
                                    }
                                    getDisplay().timerExec(50, this);
                                }
                            }
                        }.run();
                    } catch (Throwable t) {
                        // Stop listening.
                        dragInProgress = false;
                        canvas.setCapture(false);
                        canvas.removeListener(SWT.MouseMove, this);
                        canvas.removeListener(SWT.MouseUp, this);
                        throw t;
                    }
                }
                break;
            case SWT.MouseMove:
                // Event coordinates are relative to the edge canvas. That canvas moves with the
                // border after each setBounds, so each event carries only the motion since the
                // last applied step.
                resizeDrag(edge, event.x, event.y);
                break;
            case SWT.MouseUp:
                // Stop listening.
                dragInProgress = false;
                canvas.setCapture(false);
                canvas.removeListener(SWT.MouseMove, this);
                canvas.removeListener(SWT.MouseUp, this);
                // This runs after the listeners are removed, so a listener that throws cannot
                // leave the drag wired up.
                resizeComplete(edge, originalBounds, event);
                break;
        }
    }

    /**
     * Indicates whether or not any resizing is enabled.
     * @return true if resizing is enabled; false otherwise
     */
    public boolean isResizeEnabled() {
        return resizeFlags != NONE;
    }

    /**
     * Indicates whether or not resizing is enabled for a specific edge.
     * @param edge edge to check
     * @return true if resizing is enabled; false otherwise
     */
    public boolean isResizeEnabled(int edge) {
        // Every bit in edge must be set. With flags TOP|LEFT (0x12), asking for TOP|RIGHT (0x06)
        // gives 0x02 != 0x06, so the result is false. Passing NONE always yields true.
        return (resizeFlags & edge) == edge;
    }

    /**
     * Resizes the border edges to their expected values.
     */
    protected void resize() {
        Rectangle clientArea = getClientArea();
        Rectangle bounds = new Rectangle(0, 0, 0, 0);
        Control[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            Control child = children[i];
            // Left and right edges skip one thickness at the top and bottom, so the corners belong
            // to the top and bottom edges. With a 100x50 client area and thickness 2, left is 2x46
            // at (0,2), right is at x=98, and bottom is at y=48.
            if (child == leftEdge) {
                bounds.x = clientArea.x;
                bounds.y = clientArea.y + borderThickness;
                bounds.width = borderThickness;
                bounds.height = clientArea.height - borderThickness * 2;
                child.setBounds(bounds);
            } else if (child == rightEdge) {
                bounds.x = clientArea.x + clientArea.width - borderThickness;
                bounds.y = clientArea.y + borderThickness;
                bounds.width = borderThickness;
                bounds.height = clientArea.height - borderThickness * 2;
                child.setBounds(bounds);
            } else if (child == topEdge) {
                bounds.x = clientArea.x;
                bounds.y = clientArea.y;
                bounds.width = clientArea.width;
                bounds.height = borderThickness;
                child.setBounds(bounds);
            } else if (child == bottomEdge) {
                bounds.x = clientArea.x;
                bounds.y = clientArea.y + clientArea.height - borderThickness;
                bounds.width = clientArea.width;
                bounds.height = borderThickness;
                child.setBounds(bounds);
            } else {
                // Just allow the child to size itself within the client area of the border.
                bounds = getClientArea();
                bounds.x += borderThickness + leftMargin;
                bounds.y += borderThickness + topMargin;
                bounds.width -= bounds.x + borderThickness + rightMargin;
                bounds.height -= bounds.y + borderThickness + bottomMargin;
                child.setBounds(bounds);
            }
        }
    }

    /**
     * Notifies listeners of completed resize events.
     * @param edge the border edge that has been resized
     * @param original original bounds of the border control
     * @param event The raw event that triggered the resize complete action
     */
    private void resizeComplete(int edge, Rectangle original, Event event) {
        // Notify listeners.
        Rectangle adjusted = getBounds();
        resizeListener.resizeComplete(this, edge, original, adjusted);
        // Provide readjustment information.
        ControlEvent controlEvent = new ControlEvent(event);
        // The listener receives the border's own data, not the data of the edge that was dragged.
        controlEvent.data = getData();
        // controlMoved and controlResized fire only when position or size actually changed, so a
        // drag that ends where it began sends neither.
        if (original.x != adjusted.x || original.y != adjusted.y) {
            resizeListener.controlMoved(controlEvent);
        }
        if (original.width != adjusted.width || original.height != adjusted.height) {
            resizeListener.controlResized(controlEvent);
        }
    }

    /**
     * Caries out the resize action given an edge and mouse movement.
     * @param edge edge that is currently dragging.
     * @param mouseX X-coordinate of mouse movement
     * @param mouseY Y-coordinate of mouse movement
     */
    private void resizeDrag(int edge, int mouseX, int mouseY) {
        Rectangle original, adjusted;
        int adjustment;
        adjusted = getBounds();
        original = new Rectangle(adjusted.x, adjusted.y, adjusted.width, adjusted.height);
        // Figure out which edge got clicked on.
        Composite parent = getParent();
        Rectangle parentArea = parent != null ? parent.getClientArea() : null;
        switch (edge) {
            case TOP:
                // Do not adjust to negative top..
                if (adjusted.y + mouseY >= 0) {
                    adjustment = resizeListener.constrainAdjustment(this, edge, mouseY);
                } else {
                    adjustment = -adjusted.y;
                }
                adjusted.height -= adjustment;
                if (adjusted.height >= minimumHeight) {
                    adjusted.y += adjustment;
                } else {
                    adjusted.y = original.y + original.height - minimumHeight;
                    adjusted.height = minimumHeight;
                }
                break;
            case RIGHT:
                adjustment = resizeListener.constrainAdjustment(this, edge, mouseX);
                adjusted.width += adjustment;
                // The minimum wins over the parent clamp. For example, x=150, width 40, a drag of
                // +30 and a parent 200 wide give 220 > 200, so the width becomes 50.
                if (adjusted.width <= minimumWidth) {
                    adjusted.width = minimumWidth;
                } else if (adjusted.x + adjusted.width > parentArea.x + parentArea.width) {
                    adjusted.width = parentArea.width - adjusted.x;
                }
                break;
            case BOTTOM:
                adjustment = resizeListener.constrainAdjustment(this, edge, mouseY);
                adjusted.height += adjustment;
                // As with RIGHT, the minimum is applied first, and the parent's bottom is only
                // checked when the height is above it.
                if (adjusted.height < minimumHeight) {
                    adjusted.height = minimumHeight;
                } else if (adjusted.y + adjusted.height > parentArea.y + parentArea.height) {
                    adjusted.height = parentArea.height - adjusted.y;
                }
                break;
            case LEFT:
                // Do not adjust to a negative left.
                if (adjusted.x + mouseX >= 0) {
                    adjustment = resizeListener.constrainAdjustment(this, edge, mouseX);
                } else {
                    adjustment = -adjusted.x;
                }
                adjusted.width -= adjustment;
                if (adjusted.width >= minimumWidth) {
                    adjusted.x += adjustment;
                } else {
                    adjusted.x = original.x + original.width - minimumWidth;
                    adjusted.width = minimumWidth;
                }
                break;
            default:
                // Only the four single-edge bits reach this point, because each edge canvas
                // carries exactly one of them.
                throw new IllegalStateException("Invalid edge type: "
                    + edge);
        }
        // The listener gets the final say after the built-in clamps. The bounds are applied only
        // if they changed and edgeAdjusted approves.
        adjusted = resizeListener.constrainBounds(this, edge, original, adjusted);
        if (!adjusted.equals(original) && resizeListener.edgeAdjusted(this, edge, original, adjusted)) {
            setBounds(adjusted);
        }
    }

    /**
     * Sets the thickness that all the border edges are drawn.
     * @param thickness the border thickness
     */
    public void setBorderThickness(int thickness) {
        // The layout is redone only when the value changes.
        if (this.borderThickness != thickness) {
            this.borderThickness = thickness;
            resize();
        }
    }

    /**
     * Sets the margin between the bottom border edge and the node child.
     * @param bottomMargin the bottom border margin
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        resize();
    }

    /**
     * Sets the default resize cursor (non sizeable edges).
     * @param cursor the cursor to display at non sizable edges
     */
    public void setCursor(Cursor cursor) {
        super.setCursor(cursor);
        // The cursor is stored for non-resizable edges, but it reaches them only the next time
        // updateCursors runs, for example through setResizeEnabled.
        noResizeCursor = cursor;
    }

    /**
     * Sets the foreground color for the border.
     * @param color the color to set
     */
    public void setForeground(Color color) {
        super.setForeground(color);
        leftEdge.setBackground(color);
        rightEdge.setBackground(color);
        topEdge.setBackground(color);
        bottomEdge.setBackground(color);
    }

    /**
     * Rejects any attempt to set the layout of this composite, since the
     * border lays out its own children.
     * @param layout the layout that is to be applied.
     * @throws IllegalArgumentException always, because no layout
     * can be applied to a bordered composite.
     */
    public void setLayout(Layout layout) {
        throw new IllegalArgumentException("Borders do not accept layouts");
    }

    /**
     * Sets the margin between the left border edge and the node child.
     * @param leftMargin the left border margin
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        resize();
    }

    /**
     * Sets the margin on all sides of the composite's child to a certain value.
     * @param value the new value for all the margins
     */
    public void setMargin(int value) {
        // Each setter relayouts, so this runs resize four times.
        setLeftMargin(value);
        setRightMargin(value);
        setTopMargin(value);
        setBottomMargin(value);
    }

    /**
     * Sets the margins on all sides of the composite's child to a given set of values.
     * @param left left margin
     * @param right right margin
     * @param top top margin
     * @param bottom bottom margin
     */
    public void setMargins(int left, int right, int top, int bottom) {
        setLeftMargin(left);
        setRightMargin(right);
        setTopMargin(top);
        setBottomMargin(bottom);
    }

    /**
     * Sets the minimum height that the border edges can be dragged during a resize event.
     * @param minimum the minimum height to set
     */
    public void setMinimumHeight(int minimum) {
        // No relayout happens here. The value applies from the next drag step on.
        this.minimumHeight = minimum;
    }

    /**
     * Sets the minimum width that the border edges can be dragged during a resize event.
     * @param minimum the minimum width to set
     */
    public void setMinimumWidth(int minimum) {
        this.minimumWidth = minimum;
    }

    /**
     * Enables or disables resize functionality for a given edge.
     * @param edges bitmask of the edges to affect
     * @param resizable true to enable; false to disable
     */
    public void setResizeEnabled(int edges, boolean resizable) {
        if (resizable) {
            // edges may combine bits, for example TOP|BOTTOM, to change several edges at once.
            resizeFlags |= edges;
        } else {
            resizeFlags &= ~edges;
        }
        updateCursors();
    }

    /**
     * Sets the listener that will be used to indicate resize and and constrain resizing.
     * <p>If the listener is null, then the default listener behaviour will be applied.</p>
     * @param listener the listener to use for resizing
     */
    public void setResizeListener(IBorderResizeListener listener) {
        if (listener != null) {
            resizeListener = listener;
        } else {
            resizeListener = new BorderResizeAdaptor();
        }
    }

    /**
     * Sets the margin between the right border edge and the node child.
     * @param rightMargin the right border margin
     */
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        resize();
    }

    /**
     * Sets the margin between the top border edge and the node child.
     * @param topMargin the top border margin
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        resize();
    }

    /**
     * Updates the cursors that each border edge will display for the resizing effects.
     */
    protected void updateCursors() {
        // A disabled edge gets noResizeCursor, which stays null until setCursor is called.
        leftEdge.setCursor(isResizeEnabled(LEFT) ? horizontalResizeCursor : noResizeCursor);
        rightEdge.setCursor(isResizeEnabled(RIGHT) ? horizontalResizeCursor : noResizeCursor);
        topEdge.setCursor(isResizeEnabled(TOP) ? verticalResizeCursor : noResizeCursor);
        bottomEdge.setCursor(isResizeEnabled(BOTTOM) ? verticalResizeCursor : noResizeCursor);
    }

    /**
     * Handles a dispose event exposed by the base composite class.
     * @param event the dispose event to handle
     */
    protected void widgetDisposed(DisposeEvent event) {
        // Only the two cursors created in the constructor are owned here. The cursor given to
        // setCursor belongs to the caller.
        verticalResizeCursor.dispose();
        horizontalResizeCursor.dispose();
    }

}
