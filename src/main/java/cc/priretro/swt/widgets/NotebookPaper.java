package cc.priretro.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Allows a user to paint entries on a background that looks like a
 * piece of notebook paper. You can set the number of rows and
 * columns entries may be placed in, the spacing between rows and 
 * the width of the columns to control where these lines are displayed.
 */
public class NotebookPaper extends CustomComposite {
	private Color f_columnLineColor;
	private Color f_marginLineColor;
	private Color f_rowLineColor;

	private int f_numberOfColumns = 1;
	private int f_columnWidth;
	private int f_numberOfRows;
	private int f_rowHeight = 18;
	private int f_marginWidth = 50;

	private boolean f_numberOfColumnsFixed = true;
	private boolean f_numberOfRowsFixed = false;

	private boolean f_calculatingColumns = false;
	private boolean f_calculatingRows = false;

	public NotebookPaper(Composite parent, int style) {
		super(parent, style);

		Display display = parent.getDisplay();

		f_rowLineColor = display
				.getSystemColor(SWT.COLOR_GRAY);
		f_columnLineColor = display
				.getSystemColor(SWT.COLOR_GRAY);
		f_marginLineColor = display
				.getSystemColor(SWT.COLOR_RED);

		setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				NotebookPaper.this.paintControl(e);
			}
		});

		addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				NotebookPaper.this.controlResized(e);
			}
		});
	}

	/**
	 * Subtracts the margin, then splits the rest. With a fixed count the width is derived,
	 * otherwise the count is derived. Integer division drops the remainder: width 450, margin 50
	 * and 3 columns give 400 / 3 = 133.
	 */
	protected void calculateColumns() {
		int availableWidth = getBounds().width;

		availableWidth -= getMarginWidth();

		// The calculating flag is raised only while the derived value is written. The finally
		// clears it even if the division throws.
		try {
			setCalculatingColumns(true);

			if (isNumberOfColumnsFixed()) {
				f_setColumnWidth(availableWidth / getNumberOfColumns());
			} else {
				f_setNumberOfColumns(availableWidth / getColumnWidth());
			}
		} finally {
			setCalculatingColumns(false);
		}
	}

	/**
	 * Rows use the full height with no margin. A free row count of 100 / 18 = 5 leaves the last 10
	 * pixels unruled.
	 */
	protected void calculateRows() {
		int availableHeight = getBounds().height;

		try {
			setCalculatingRows(true);

			if (isNumberOfRowsFixed()) {
				f_setRowHeight(availableHeight / getNumberOfRows());
			} else {
				f_setNumberOfRows(availableHeight / getRowHeight());
			}
		} finally {
			setCalculatingRows(false);
		}
	}

	/**
	 * Columns and rows are independent, so their order here does not matter.
	 */
	protected void controlResized(ControlEvent e) {
		calculateColumns();
		calculateRows();
	}

	protected void f_setColumnWidth(int width) {
		f_columnWidth = width;
	}

	protected void f_setNumberOfColumns(int columns) {
		f_numberOfColumns = columns;
	}

	protected void f_setNumberOfRows(int rows) {
		f_numberOfRows = rows;
	}

	protected void f_setRowHeight(int height) {
		f_rowHeight = height;
	}

	public Color getColumnLineColor() {
		return f_columnLineColor;
	}

	public int getColumnWidth() {
		return f_columnWidth;
	}

	public int getColumnX(int columnIndex) {
		int marginWidth = getMarginWidth();
		int columnWidth = getColumnWidth();

		// Gives the right edge of the column, not its left. Margin 50 and width 100 put index 0 at
		// 150 and index 1 at 250.
		int result = marginWidth + columnWidth + (columnIndex * columnWidth);

		// If we aren't past the right edge, return the x
		if (result < (getBounds().width - 1)) {
			return result;
		}

		// Return no column
		else {
			// -1 means the line would fall on or past the last pixel, and painters skip it.
			return -1;
		}
	}

	public Color getMarginLineColor() {
		return f_marginLineColor;
	}

	public int getMarginWidth() {
		return f_marginWidth;
	}

	public int getNumberOfColumns() {
		return f_numberOfColumns;
	}

	public int getNumberOfRows() {
		return f_numberOfRows;
	}

	public int getRowHeight() {
		return f_rowHeight;
	}

	public Color getRowLineColor() {
		return f_rowLineColor;
	}

	/**
	 * Row 0 is at y 0. With height 18, index 2 is at 36.
	 */
	public int getRowY(int rowIndex) {
		// Determine start y
		int startY = rowIndex * getRowHeight();

		// If we aren't past the bottom edge, return the y
		if (startY < (getBounds().height - 1)) {
			return startY;
		}

		// Return no row
		else {
			return -1;
		}
	}

	protected boolean isCalculatingColumns() {
		return f_calculatingColumns;
	}

	protected boolean isCalculatingRows() {
		return f_calculatingRows;
	}

	public boolean isNumberOfColumnsFixed() {
		return f_numberOfColumnsFixed;
	}

	public boolean isNumberOfRowsFixed() {
		return f_numberOfRowsFixed;
	}

	private void paintColumnLines(GC gc) {
		// Draw column lines
		{
			// Get column information
			Rectangle bounds = getBounds();

			int marginWidth = getMarginWidth();
			int numberOfColumns = getNumberOfColumns();

			// Draw each line
			gc.setForeground(getColumnLineColor());

			for (int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++) {
				int x = getColumnX(columnIndex);

				if (x >= 0) {
					gc.drawLine(x, 0, x, bounds.height);
				}
			}

			// Draw margin line
			if (marginWidth > 0) {
				gc.setForeground(getMarginLineColor());
				gc.drawLine(marginWidth, 0, marginWidth, bounds.height);
			}
		}
	}

	/**
	 * Rows first, so column and margin lines paint over them.
	 */
	protected void paintControl(PaintEvent e) {
		paintRowLines(e.gc);
		paintColumnLines(e.gc);
	}

	private void paintRowLines(GC gc) {
		// Draw row lines
		{
			// Get row information
			Rectangle bounds = getBounds();
			int numberOfRows = getNumberOfRows();

			// Draw each line
			gc.setForeground(getRowLineColor());

			for (int rowIndex = 0; rowIndex < numberOfRows; rowIndex++) {
				int y = getRowY(rowIndex);

				if (y >= 0) {
					gc.drawLine(0, y, bounds.width, y);
				}
			}
		}
	}

	protected void setCalculatingColumns(boolean calculatingColumns) {
		f_calculatingColumns = calculatingColumns;
	}

	protected void setCalculatingRows(boolean calculatingRows) {
		f_calculatingRows = calculatingRows;
	}

	public void setColumnLineColor(Color color) {
		f_columnLineColor = color;
	}

	/**
	 * Only valid in free-count mode. The count is derived again from the new width.
	 */
	public void setColumnWidth(int width) {
		// Ensure number of columns isn't fixed
		if (isNumberOfColumnsFixed()) {
			throw new IllegalStateException("Cannot set column width"
					+ " when the number of columns is fixed");
		}

		// Set width
		f_setColumnWidth(width);

		// Calculate number of columns
		calculateColumns();
	}

	public void setMarginLineColor(Color color) {
		f_marginLineColor = color;
	}

	/**
	 * Only columns depend on the margin, so rows are not recalculated.
	 */
	public void setMarginWidth(int width) {
		f_marginWidth = width;

		// Recalculate columns
		calculateColumns();
	}

	public void setNumberOfColumns(int columns) {
		// Ensure number of columns is fixed
		if (!isNumberOfColumnsFixed()) {
			throw new IllegalStateException("Cannot set the number of columns"
					+ " when the number of columns is not fixed");
		}

		// Set number of columns
		f_setNumberOfColumns(columns);

		// Calculate column width
		calculateColumns();
	}

	/**
	 * Changing the mode recalculates nothing until a setter or resize runs.
	 */
	public void setNumberOfColumnsFixed(boolean fixed) {
		f_numberOfColumnsFixed = fixed;
	}

	public void setNumberOfRows(int rows) {
		// Ensure number of rows is fixed
		if (!isNumberOfRowsFixed()) {
			throw new IllegalStateException("Cannot set number of rows"
					+ " when number of rows is not fixed");
		}

		// Set number of rows
		f_setNumberOfRows(rows);

		// Calculate row height
		calculateRows();
	}

	public void setNumberOfRowsFixed(boolean fixed) {
		f_numberOfRowsFixed = fixed;
	}

	public void setRowHeight(int height) {
		// Ensure number of rows isn't fixed
		if (isNumberOfRowsFixed()) {
			throw new IllegalStateException("Cannot set row height"
					+ " when the number of rows is fixed");
		}

		// Set row height
		f_setRowHeight(height);

		// Calculate number of rows
		calculateRows();
	}

	public void setRowLineColor(Color color) {
		f_rowLineColor = color;
	}
}
