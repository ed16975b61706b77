package cc.priretro.swt.controller;

import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * The <code>Controller</code> class provides the base class that all
 * controllers should extend.
 * </p>
 *  
 */
public class Controller
{
    /**
     * Set once by the constructor and shared by subclasses.
     */
    protected Display display;

    /**
     * Default Constructor.
     * @param display the underlying SWT display instance
     */
    public Controller(Display display)
    {
        this.display = display;
    }

    /**
     * Return the underlying display instance for this controller.
     * @return the Display instance.
     */
    protected Display getDisplay()
    {
        return display;
    }

    /**
     * Does nothing here. Overrides release their own resources and then call super.dispose().
     */
    protected void dispose()
    {
    }

}
