/*
 * Checks that a CustomComposite placed inside a ScrolledComposite scrolls that scrolled area when
 * the mouse pointer rests near the bottom edge of what is visible. The test gives the content 1000
 * pixels of height inside a 200-pixel shell, so there is room to scroll. It then moves the real
 * cursor and calls autoscroll. Finally it checks that the vertical bar and the content's location
 * agree.
 */
package cc.priretro.swt.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class CustomCompositeTest {

    @Test
    public void autoscrollAtTheBottomEdgeScrollsTheContent() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
        ScrolledComposite scrolled = new ScrolledComposite(shell, SWT.V_SCROLL | SWT.H_SCROLL);
        Composite content = new Composite(scrolled, SWT.NONE);
        content.setLayout(new FillLayout());
        CustomComposite custom = new CustomComposite(content, SWT.NONE);
        // The content is far taller than the 200-pixel shell, which gives the vertical scroll bar
        // a range to move through.
        content.setSize(400, 1000);
        scrolled.setContent(content);
        shell.setSize(200, 200);
        shell.open();
        // readAndDispatch returns false once the event queue is empty, so this drains the layout
        // and sizing events before the client area is measured.
        while (display.readAndDispatch()) {
        }
        try {
            Rectangle area = scrolled.getClientArea();
            // The point is centred across and two pixels above the bottom of the client area.
            // toDisplay converts it to screen coordinates because setCursorLocation works in
            // display coordinates.
            display.setCursorLocation(scrolled.toDisplay(area.width / 2, area.height - 2));
            assertTrue(custom.autoscroll());
            int selection = scrolled.getVerticalBar().getSelection();
            assertTrue(selection > 0);
            // Scrolling moves the content up by exactly the bar's selection. For example, a
            // selection of 10 puts the content at (0, -10), and the horizontal offset stays 0.
            assertEquals(new Point(0, -selection), content.getLocation());
        } finally {
            // Disposing in finally closes the shell even when an assertion fails.
            shell.dispose();
        }
    }
}
