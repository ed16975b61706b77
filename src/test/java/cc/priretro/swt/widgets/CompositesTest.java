/*
 * Tests three composites of the widgets package: Border, which sets a child inside margins and
 * lets its edges be dragged to resize it, with a listener that can limit each drag; NotebookPaper,
 * which fits rows and columns to its size; and CompositeWrapper, which takes its child's size
 * unless isolated. Drags are simulated by sending MouseDown, MouseMove and MouseUp to an edge
 * control, with coordinates relative to that edge. Border makes its edge controls ahead of any
 * child added later, so children 0, 1 and 3 are the left, right and bottom edges.
 */
package cc.priretro.swt.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class CompositesTest {

    private final Shell shell = new Shell(SWTTestSupport.display());

    @After
    public void closeShell() {
        shell.dispose();
    }

    private static Event at(int x, int y) {
        Event event = new Event();
        event.x = x;
        event.y = y;
        return event;
    }

    @Test
    public void aBorderEdgeIsDraggedWithinItsListenersConstraint() {
        shell.setSize(400, 400);
        Border border = new Border(shell, SWT.NONE);
        border.setMargins(1, 2, 3, 4);
        Label child = new Label(border, SWT.NONE);
        border.setBounds(10, 10, 100, 80);
        assertEquals(new Rectangle(3, 5, 93, 69), child.getBounds());

        final List resized = new ArrayList();
        border.setResizeListener(new BorderResizeAdaptor() {
            // The limit caps any adjustment at 20 pixels, so the 50-pixel drag widens the border
            // from 100 only to 120.
            public int constrainAdjustment(Border b, int edge, int adjustment) {
                return Math.min(adjustment, 20);
            }

            public void controlResized(ControlEvent event) {
                resized.add(event);
            }
        });
        // Only the right edge is made draggable; the left edge stays fixed, which the later left
        // drag relies on.
        border.setResizeEnabled(Border.RIGHT, true);
        Control rightEdge = border.getChildren()[1];
        SWTTestSupport.send(rightEdge, SWT.MouseDown, at(0, 5));
        SWTTestSupport.send(rightEdge, SWT.MouseMove, at(50, 5));
        SWTTestSupport.send(rightEdge, SWT.MouseUp, at(50, 5));
        assertEquals(new Rectangle(10, 10, 120, 80), border.getBounds());
        // One completed drag gives one resize notification.
        assertEquals(1, resized.size());

        Control leftEdge = border.getChildren()[0];
        SWTTestSupport.send(leftEdge, SWT.MouseDown, at(0, 5));
        SWTTestSupport.send(leftEdge, SWT.MouseMove, at(-30, 5));
        SWTTestSupport.send(leftEdge, SWT.MouseUp, at(-30, 5));
        // The left edge was never enabled, so dragging it leaves the bounds as they were.
        assertEquals(new Rectangle(10, 10, 120, 80), border.getBounds());
    }

    @Test
    public void aBorderRefusesALayoutAndItsDragStopsAtTheMinimum() {
        Border border = new Border(shell, SWT.NONE);
        try {
            border.setLayout(new FillLayout());
            // Reaching this line means setLayout took a layout; the catch treats
            // IllegalArgumentException as the expected outcome.
            throw new AssertionError("a border took a layout");
        } catch (IllegalArgumentException expected) {
        }
        border.setBounds(0, 0, 100, 100);
        border.setMinimumHeight(30);
        border.setResizeEnabled(Border.BOTTOM, true);
        Control bottomEdge = border.getChildren()[3];
        SWTTestSupport.send(bottomEdge, SWT.MouseDown, at(5, 0));
        SWTTestSupport.send(bottomEdge, SWT.MouseMove, at(5, -90));
        SWTTestSupport.send(bottomEdge, SWT.MouseUp, at(5, -90));
        // Dragging the bottom edge 90 up from a height of 100 would leave 10, but the minimum of
        // 30 stops it.
        assertEquals(30, border.getBounds().height);
    }

    @Test
    public void notebookPaperFitsItsRowsAndColumnsToItsSize() {
        NotebookPaper paper = new NotebookPaper(shell, SWT.NONE);
        paper.setNumberOfColumns(3);
        paper.setBounds(0, 0, 350, 200);
        assertEquals(100, paper.getColumnWidth());
        // Rows are 18 pixels here: 200 / 18 gives 11 rows by integer division, and row 2 starts at
        // 36.
        assertEquals(200 / 18, paper.getNumberOfRows());
        assertEquals(150, paper.getColumnX(0));
        assertEquals(-1, paper.getColumnX(2));
        assertEquals(36, paper.getRowY(2));

        paper.setNumberOfRowsFixed(true);
        paper.setNumberOfRows(4);
        // With the rows fixed at 4, the 200-pixel height gives each row 50.
        assertEquals(50, paper.getRowHeight());
        paper.setNumberOfColumnsFixed(false);
        paper.setColumnWidth(60);
        // With the column count free, a 60-pixel width over 350 gives 350 / 60 = 5 columns by
        // integer division.
        assertEquals(5, paper.getNumberOfColumns());
        try {
            // While the row count is fixed, setting a row height throws IllegalStateException,
            // which the catch expects.
            paper.setRowHeight(10);
            throw new AssertionError("a fixed number of rows took a row height");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aCompositeWrapperTakesTheSizeOfItsChildUnlessIsolated() {
        CompositeWrapper wrapper = new CompositeWrapper(shell, SWT.NONE);
        Button button = new Button(wrapper, SWT.PUSH);
        button.setText("Wrapped");
        assertEquals(button.computeSize(SWT.DEFAULT, SWT.DEFAULT), wrapper.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        wrapper.setSize(120, 40);
        // Laying out stretches the child over the whole 120 by 40 wrapper.
        wrapper.layout();
        assertEquals(new Point(120, 40), button.getSize());
        wrapper.setPreferreedSizeIsolated(true);
        // Once isolated, computeSize returns the given hints instead of the button's preferred
        // size.
        assertEquals(new Point(70, 30), wrapper.computeSize(70, 30));
        assertTrue(wrapper.isPreferreedSizeIsolated());
    }
}
