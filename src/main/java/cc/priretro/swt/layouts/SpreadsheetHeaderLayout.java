package cc.priretro.swt.layouts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * <b>Introduction</b>
 * <p>
 * A <code>SpreadsheetHeaderLayout</code> is a table header which is associated with a {@link SpreadsheetLayout} instance.  The table header's  height corresponds to a row, and its column widths match that of the associated spreadsheet layout.
 */
public class SpreadsheetHeaderLayout extends Layout
{
	private SpreadsheetLayout spreadsheetLayout;
	private int rowHeight = 0;

	public SpreadsheetHeaderLayout(SpreadsheetLayout spreadsheetLayout)
	{
		this.spreadsheetLayout = spreadsheetLayout;
	}

	protected Point computeSize(Composite composite, int w, int h, boolean changed)
	{
		// Besides supplying the width, this call records the header composite as the spreadsheet
		// layout's composite.
		Point size = spreadsheetLayout.computeSize(composite, w, h, changed);
		int height = h;

		// A positive fixed row height overrides the height hint.
		if (rowHeight > 0)
			height = rowHeight;

		if (height == SWT.DEFAULT)
		{
			// We have to figure out the largest control height so that in case
			// height = SWT.DEFAULT, we can return a more sensible value.

			Control[] children = composite.getChildren();
			int maxHeight = 0;

			for (int i = 0; i < children.length; i++)
			{
				// Children are measured with an unconstrained height; the header takes the tallest
				// child's height, or zero when there are no children.
				Point childSize = children[i].computeSize(w, height, changed);

				maxHeight = Math.max(maxHeight, childSize.y);
			}

			size.y = maxHeight;
		}
		else
		{
			size.y = height;
		}

		return size;
	}

	protected void layout(Composite composite, boolean changed)
	{
		// Do nothing. We want the doLayout method to be called directly
		// by the layout manager of the spreadsheet.
	}

	protected void doLayout(Composite composite, boolean changed)
	{
		// Every child spans the full height of the header composite.
		Rectangle bounds = new Rectangle(0, 0, 0, composite.getBounds().height);
		Control[] children = composite.getChildren();

		for (int i = 0; i < children.length; i++)
		{
			Control child = children[i];
			// Child i sits over column i, shifted right by 3 pixels. A child index above the
			// column count makes getUnmappedColumnStart read past the column starts and throw.
			bounds.x = 3 + spreadsheetLayout.getUnmappedColumnStart(i);
			bounds.width = spreadsheetLayout.getUnmappedColumnWidth(i);

			child.setBounds(bounds);
		}
	}

	public int getRowHeight()
	{
		return rowHeight;
	}

	public SpreadsheetLayout getSpreadsheetLayout()
	{
		return spreadsheetLayout;
	}

	/**
	 * Zero or negative means no fixed height: the hint, or else the tallest child, decides.
	 */
	public void setRowHeight(int rowHeight)
	{
		this.rowHeight = rowHeight;
	}
}
