/*
 * Drives a ShellController through its whole life on the shared test display: opening, hiding,
 * showing, activating and centering its shell, then closing and disposing. The size is set before
 * open so the centering check has a known width and height.
 */
package cc.priretro.swt.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;

public class ShellControllerTest {

    @Test
    public void aShellIsOpenedShownHiddenCenteredAndClosed() {
        ShellController controller = new ShellController(SWTTestSupport.display());
        controller.getShell().setSize(200, 100);
        controller.open();
        assertTrue(controller.getShell().isVisible());
        controller.hide();
        assertFalse(controller.getShell().isVisible());
        controller.show();
        controller.activate();
        assertTrue(controller.getShell().isVisible());

        controller.centerShell();
        Rectangle screen = SWTTestSupport.display().getBounds();
        Rectangle bounds = controller.getShell().getBounds();
        // Integer division as in the expected value: on a 1920-wide screen at x 0, the 200-wide
        // shell lands at (1920 - 200) / 2 = 860.
        assertEquals(screen.x + (screen.width - bounds.width) / 2, bounds.x);
        assertEquals(screen.y + (screen.height - bounds.height) / 2, bounds.y);

        controller.close();
        // After close the controller reports no shell, and dispose is then called on a controller
        // that no longer holds one.
        assertNull(controller.getShell());
        controller.dispose();
    }
}
