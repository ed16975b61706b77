/*
 * Checks that a named EnhancedApplicationWindow never shrinks below its minimum size, and that a
 * new window with the same name reopens at the size and location the first one had when it closed.
 * The preferences go to a temporary folder: the user.data.directory property is set to it before
 * the Application is created, and the property is cleared after each test.
 */
package cc.priretro.swt.windows;

import static org.junit.Assert.assertEquals;

import cc.priretro.swt.controller.Application;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnhancedApplicationWindowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetPreferences() {
        // Clearing the property stops the temporary folder from leaking into later tests.
        System.clearProperty("user.data.directory");
    }

    private static EnhancedApplicationWindow open() {
        EnhancedApplicationWindow window = new EnhancedApplicationWindow(null);
        window.setName("main");
        window.setMinimumSize(new Point(300, 200));
        window.setBlockOnOpen(false);
        window.open();
        flush();
        return window;
    }

    private static void flush() {
        Display display = Display.getDefault();
        // Events are pumped for a fixed 300 ms rather than until the queue is empty, because
        // resize and move events can arrive later. Thread.yield keeps the idle loop from hogging
        // the processor.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end)
            if (!display.readAndDispatch())
                Thread.yield();
    }

    @Test
    public void aNamedWindowKeepsItsMinimumSizeAndReopensWhereItWasClosed() {
        // The directory must be set before the Application is constructed.
        System.setProperty("user.data.directory", folder.getRoot().getPath());
        new Application(Display.getDefault());

        EnhancedApplicationWindow window = open();
        Shell shell = window.getShell();
        shell.setSize(100, 100);
        flush();
        // The 100×100 request is pushed back up to the 300×200 minimum.
        assertEquals(new Point(300, 200), shell.getSize());
        shell.setSize(420, 310);
        shell.setLocation(40, 50);
        flush();
        // The window is closed after the last size and location were applied, so those are the
        // values the reopened window must show.
        window.close();

        EnhancedApplicationWindow again = open();
        assertEquals(new Point(420, 310), again.getShell().getSize());
        assertEquals(new Point(40, 50), again.getShell().getLocation());
        again.close();
    }
}
