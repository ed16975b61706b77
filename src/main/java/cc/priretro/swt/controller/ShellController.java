package cc.priretro.swt.controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * The <code>ShellController</code> class provides a base class for providing
 * controllers for SWT shells.
 * </p>
 *  
 */
public class ShellController extends Controller
{

    protected Shell shell;

    /**
     * Create a new ShellController for a new RESIZE|SHELL_TRIM shell.
     */
    public ShellController(Display display)
    {
        // Default style for a resizable top-level window.
        this(display, SWT.RESIZE | SWT.SHELL_TRIM);
    }

    /**
     * Create a new ShellController for a new shell with the given style.
     * 
     * @param display  is the display that contains the new shell
     * @param style  is the SWT style for the new shell
     */
    public ShellController(Display display, int style)
    {
        super(display);
        shell = new Shell(display, style);

        // Add dispose listener
        shell.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                shellDisposed(e);
            }
        });

    }

    /**
     * Dispose controller and free any resources it holds.
     */
    public void dispose()
    {
        // shell is null once it has been disposed, so this is then a no-op for the shell.
        if (shell != null)
            shell.dispose();
        super.dispose();
    }

    /**
     * Open shell
     */
    public void open()
    {
        // After the shell is disposed, shell is null and these calls throw NullPointerException.
        shell.open();
    }

    /**
     * Close shell
     */
    public void close()
    {
        shell.close();
    }

    /**
     * Show the shell (setVisible(true))
     */
    public void show()
    {
        shell.setVisible(true);
    }

    /**
     * Set the shell invisible (setVisible(false))
     */
    public void hide()
    {
        shell.setVisible(false);
    }

    /**
     * Activate shell
     */
    public void activate()
    {
        shell.setActive();
    }

    /**
     * Force activate shell
     */
    public void forceActivate()
    {
        shell.forceActive();
    }

    /**
     * Center the shell with respect to the current display.
     * @see #getDisplay()
     */
    protected void centerShell()
    {
        Rectangle displayBounds = display.getBounds();
        Rectangle shellBounds = shell.getBounds();

        // For example, a 1920x1080 display at (0,0) and an 800x600 shell give (560,240). A shell
        // larger than the display gets a negative offset.
        int x = displayBounds.x + (displayBounds.width - shellBounds.width) / 2;
        int y = displayBounds.y + (displayBounds.height - shellBounds.height) / 2;

        shell.setLocation(x, y);
    }

    /**
     * Handle when our shell is disposed.
     * 
     * @param e
     *            is the DisposeEvent
     */
    protected void shellDisposed(DisposeEvent e)
    {
        // subclasses may override to handle dispose, but be sure
        // to call the super's shellDisposed!
        shell = null;
    }

    /**
     * Return the underlying shell for this controller.
     * @return the Shell instance.
     */
    protected Shell getShell()
    {
        return this.shell;
    }

}
