/*
 * Tests SpreadsheetLayout placing labels into grid cells given by SpreadsheetConstraints as
 * column, row, column span and row span. It covers controls sharing a cell, controls without
 * constraints, a header composite laid out in step with the columns, the column and row found for
 * a pixel position, and refusal of a row outside the grid. Each test first calls prepare, which
 * sets up 3 columns and 4 rows of 20 pixels in a 300 by 100 composite and opens the shell.
 */
package cc.priretro.swt.layouts;

import static org.junit.Assert.assertEquals;

import cc.priretro.swt.SWTTestSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class SpreadsheetLayoutTest {

    private final Shell shell = new Shell(SWTTestSupport.display());
    private final SpreadsheetLayout layout = new SpreadsheetLayout();
    private final Composite sheet = new Composite(shell, SWT.NONE);

    @After
    public void closeShell() {
        shell.dispose();
    }

    /** A 3 by 4 sheet, 300 by 100 pixels, with columns 50 and 60 wide and a variable last column. */
    private void prepare() {
        layout.setNumberOfColumns(3);
        layout.setNumberOfRows(4);
        layout.setRowHeight(20);
        layout.setColumnWidth(0, 50);
        layout.setColumnWidth(1, 60);
        sheet.setLayout(layout);
        sheet.setBounds(0, 0, 300, 100);
        shell.open();
    }

    private Control cell(int column, int row, int width, int height) {
        Label label = new Label(sheet, SWT.NONE);
        label.setLayoutData(new SpreadsheetConstraints(column, row, width, height));
        return label;
    }

    @Test
    public void controlsArePlacedInTheirCellsAndSharingOnesAreIndented() {
        prepare();
        Control single = cell(0, 0, 1, 1);
        Control wide = cell(1, 1, 2, 2);
        Control first = cell(0, 2, 1, 1);
        Control second = cell(0, 2, 1, 1);
        sheet.layout();

        assertEquals(new Rectangle(0, 0, 50, 20), single.getBounds());
        // The wide control starts at column 1 (x 50) and row 1 (y 20); its two columns reach the
        // right edge, 300 - 50 = 250 wide, and its two rows give 40.
        assertEquals(new Rectangle(50, 20, 250, 40), wide.getBounds());
        // the two that share a cell split it, in no fixed order
        assertEquals(25, first.getBounds().x + second.getBounds().x);
        assertEquals(new Rectangle(25, 40, 25, 20), (first.getBounds().x == 0 ? second : first).getBounds());
        assertEquals(new Rectangle(0, 40, 25, 20), (first.getBounds().x == 0 ? first : second).getBounds());
        // The preferred height is the four rows at 20 pixels each.
        assertEquals(new Point(300, 80), sheet.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // x 55 falls in column 1, which runs from 50 to 110.
        assertEquals(1, layout.getColumnForX(55));
        // An x beyond the 300-pixel width gives the LAST_COLUMN constant rather than a column
        // index.
        assertEquals(SpreadsheetLayout.LAST_COLUMN, layout.getColumnForX(500));
        // y 65 falls in row 3, which runs from 60 to 80.
        assertEquals(3, layout.getRowForY(65));
    }

    @Test
    public void aCellThatEndedBeforeALaterOverlapKeepsItsShare() {
        prepare();
        Control first = cell(0, 0, 1, 1);
        cell(0, 0, 1, 3);
        cell(0, 1, 1, 2);
        cell(0, 1, 1, 2);
        sheet.layout();

        // In row 0 first shares its cell with the control spanning rows 0 to 2, so it gets half of
        // 50; the two controls in rows 1 and 2 overlap only the tall one and must not narrow first
        // further.
        assertEquals(new Rectangle(0, 0, 25, 20), first.getBounds());
    }

    @Test
    public void controlsWithoutConstraintsTakeTheNextRowsOfColumnOne() {
        prepare();
        layout.setNumberOfRows(1);
        Label one = new Label(sheet, SWT.NONE);
        Label two = new Label(sheet, SWT.NONE);
        sheet.layout();

        // The y values sum to 60, as rows 1 and 2 give 20 + 40, whichever label gets which row.
        assertEquals(50, one.getBounds().x);
        assertEquals(60, one.getBounds().y + two.getBounds().y);
    }

    @Test
    public void theHeaderRowFollowsTheColumns() {
        prepare();
        Composite header = new Composite(shell, SWT.NONE);
        Label[] titles = { new Label(header, SWT.NONE), new Label(header, SWT.NONE), new Label(header, SWT.NONE) };
        header.setLayout(layout.getHeaderLayout());
        header.setBounds(0, 0, 300, 22);
        // Once the header composite is registered, laying out the sheet also places the header's
        // children to match the columns.
        layout.setHeaderRow(header);
        layout.getHeaderLayout().setRowHeight(22);
        sheet.layout();

        // The titles sit 3 pixels right of the sheet's columns, each as wide as its column; the
        // last takes 300 - 110 = 190.
        assertEquals(new Rectangle(3, 0, 50, 22), titles[0].getBounds());
        assertEquals(new Rectangle(53, 0, 60, 22), titles[1].getBounds());
        assertEquals(new Rectangle(113, 0, 190, 22), titles[2].getBounds());
        assertEquals(22, header.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
    }

    @Test
    public void aSheetAwayFromItsParentsOriginLaysOutInItsOwnClientArea() {
        prepare();
        sheet.setBounds(12, 190, 200, 100);
        Label fill = new Label(sheet, SWT.NONE);
        // The constraint made with true fills the whole sheet, as the asserted bounds show.
        fill.setLayoutData(new SpreadsheetConstraints(true));
        sheet.layout();

        // Moving the sheet within its parent must not shift the layout: the filling control still
        // starts at 0, 0 of the sheet's client area.
        assertEquals(new Rectangle(0, 0, 200, 100), fill.getBounds());
        // In a 200-wide sheet the variable last column takes what columns 0 and 1 leave, 200 - 110
        // = 90, so it ends at 200.
        assertEquals(200, layout.getColumnStart(2) + layout.getColumnWidth(2));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void aCellBelowTheLastRowIsRefused() {
        prepare();
        // Rows are numbered 0 to 3, so row 5 lies outside the grid.
        cell(0, 5, 1, 1);
        sheet.layout();
    }
}
