package cc.priretro.swt.widgets;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * <p>Provides a convenient way to wrap a single widget within a container 
 * composite.&nbsp;Unless its preferred size is isolated, the 
 * compositeWrapper will match its preferred size to its single child, and 
 * its trim to its single child when that child is a composite.</p>
 */
public class CompositeWrapper extends Composite {

    /** flag indicating whether or not the preferred size should be pulled from the child */
    private boolean preferredSizeIsolated;

    /**
     * Creates a new CompositeWrapper with a provided parent and style.&nbsp;
     * This constructor automatically calls <code>setLayout(new FillLayout())
     * </code>, which will result in the CompositeWrapper filling with its 
     * single child.
     * @param parent parent control
     * @param style SWT style bits
     */
    public CompositeWrapper(Composite parent, int style) {
        this(parent, style, false);
    }

    /**
     * Creates a new CompositeWrapper with a provided parent and style.&nbsp;
     * This constructor automatically calls <code>setLayout(new FillLayout())
     * </code>, which will result in the CompositeWrapper filling with its 
     * single child.
     * @param parent parent control
     * @param style SWT style bits
     * @param preferredSizeIsolated a flag indicating whether or not the 
     * preferred size should be isolated from the first child (default is 
     * <code>false</code>)
     */
    public CompositeWrapper(Composite parent, int style, boolean preferredSizeIsolated) {
        super(parent, style);
        this.preferredSizeIsolated = preferredSizeIsolated;
        // FillLayout stretches the single child over the whole client area.
        setLayout(new FillLayout());
    }

    /**
     * Provides a preferred size calculation that can be used to size the 
     * control's first child.
     * @param widthHint indicates the overall preferred width of the control
     * @param heightHint indicates the overall preferred height of the control
     * @param changed flag indicating whether or not the control layout, etc. 
     * has changed
     * @return new preferred size
     * @see org.eclipse.swt.widgets.Composite#computeSize(int, int, boolean)
     */
    public Point computeSize(int widthHint, int heightHint, boolean changed) {
        if (isPreferreedSizeIsolated()) {
            // Negative hints become 0, so SWT.DEFAULT (-1) yields 0. For example, (SWT.DEFAULT,
            // 30) gives (0, 30).
            return new Point(Math.max(widthHint, 0), Math.max(heightHint, 0));
        }
        // TODO: Is this the proper way to set the preferred size here?
        Control[] children = getChildren();
        if (children.length == 1) {
            // With exactly one child, its own preferred size is reported as-is, without this
            // composite's trim.
            return children[0].computeSize(widthHint, heightHint, changed);
        }
        // With no children or with several, the FillLayout computation applies.
        return super.computeSize(widthHint, heightHint, changed);
    }

    /**
     * Provides a trim calculation that can be used to size the control's first
     * child (only if the child is a <code>Composite</code> subclass).&nbsp;
     * Otherwise <code>this</code> control will be used as the basis for the 
     * trim calculation.
     * @param x the desired x-coordinate of the control's client area
     * @param y the desired y-coordinate of the control's client area
     * @param width desired width of <code>this</code>'s client area
     * @param height desired height of <code>this</code>'s client area
     * @return bounds of the trim necessary to fit <code>this</code> control's 
     * client area dimensions
     * @see org.eclipse.swt.widgets.Composite#computeTrim(int, int, int, int)
     */
    public Rectangle computeTrim(int x, int y, int width, int height) {
        Control[] children = getChildren();
        // The trim follows the child only when there is exactly one child and it is a Composite;
        // otherwise this composite's own trim is used.
        if (children.length == 1 && children[0] instanceof Composite) {
            return ((Composite)children[0]).computeTrim(x, y, width, height);
        }
        return super.computeTrim(x, y, width, height);
    }

    /**
     * Indicates whether or not the CompositeWrapper's preferred size should be 
     * isolated from its child.
     * @return <code>true</code> to isolate the compositeWrapper from its 
     * child; <code>false</code> to pull the preferred size from its child.
     */
    public boolean isPreferreedSizeIsolated() {
        return preferredSizeIsolated;
    }

    /**
     * Sets a flag that indicates whether or not the CompositeWrapper's 
     * preferred size should be isolated from its child.
     * @param preferredSizeIsolated a flag indicating whether or not the 
     * preferred size should be isolated from the first child (default is <code>
     * false</code>)
     */
    public void setPreferreedSizeIsolated(boolean preferredSizeIsolated) {
        this.preferredSizeIsolated = preferredSizeIsolated;
    }

}
