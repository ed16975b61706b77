package cc.priretro.swt.layouts;

import cc.priretro.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * <b>Introduction</b>
 * <p>
 * A <code>SpreadsheetLayout</code> object is a layout manager that places components in a spreadsheet-like grid. The <code>SpreadsheetConstraints</code> class specifies the
 * constraints of components that are laid out using the <code>SpreadsheetLayout</code> class.
 * 
 * @see SpreadsheetConstraints
 * 
 */
public class SpreadsheetLayout extends Layout
{
	//layout and sizing constants
	public static final int LAST_COLUMN = 0x7FFFFFFF;
	/**
	 * Both sentinels equal Integer.MAX_VALUE. As a column number it means the last column (see
	 * mapColumnNumber); as a width it marks a column that shares the space left by fixed-width
	 * columns.
	 */
	public static final int VARIABLE_WIDTH = 0x7FFFFFFF;

	//guts
	private Composite f_layoutComposite;
	private int f_numberOfColumns;
	private int f_numberOfRows;
	private int f_rowHeight;
	private int f_minimumTotalWidth;
	private int f_minimumTotalHeight;
	private int f_defaultColumnWidth;
	private int f_variableColumnWidth;
	/**
	 * Ordered by SpreadsheetConstraints.compareTo (column, row, height, identity hash);
	 * calculateConflicts relies on each column's cells arriving together in ascending row order.
	 */
	private SortedSet f_constraints;
	/**
	 * Entry i is the left edge of column i in pixels; after calculateLayout it holds exactly
	 * getUnmappedNumberOfColumns() entries.
	 */
	private ArrayList f_columnStarts;
	/**
	 * Maps a column index to an Integer width; columns without an entry use the default column
	 * width.
	 */
	private SparseArray f_columnWidths;
	/**
	 * Setters that change sizes clear these flags; calculateLayout and calculateConflicts skip
	 * their work while the matching flag is set.
	 */
	private boolean f_layoutCalculated = false;
	private boolean f_conflictsCalculated = false;
	private SpreadsheetHeaderLayout f_headerLayout;
	private Composite f_headerRow;

	/**
	 * Creates a new instance of <code>SpreadsheetLayout</code>. By default, <code>SpreadsheetLayout</code> will have one column, one row, a row height of eighteen
	 * pixels and a default column width set to <code>VARIABLE_WIDTH</code>.
	 */
	public SpreadsheetLayout()
	{
		//default values
		f_numberOfColumns = 1;
		f_numberOfRows = 1;
		f_rowHeight = 18;
		f_minimumTotalWidth = 0;
		f_minimumTotalHeight = 0;
		f_defaultColumnWidth = VARIABLE_WIDTH;
		f_variableColumnWidth = 0;

		//create sorted constraints set
		f_constraints = new TreeSet();

		//pre-allocate column starts
		//NOTE: always execute calculateLayout before reading the column starts
		f_columnStarts = new ArrayList();

		//initialize sparse array of specified column widths
		f_columnWidths = new SparseArray();
	}

	/**
	 * Creates a new instance of <code>SpreadsheetLayout</code> with the same values as <code>information</code>.
	 * 
	 * @param information data for the new object
	 */
	public SpreadsheetLayout(SpreadsheetLayout information)
	{
		//view values
		f_layoutComposite = information.f_layoutComposite;
		f_numberOfColumns = information.f_numberOfColumns;
		f_numberOfRows = information.f_numberOfRows;
		f_rowHeight = information.f_rowHeight;
		f_minimumTotalWidth = information.f_minimumTotalWidth;
		f_minimumTotalHeight = information.f_minimumTotalHeight;
		f_defaultColumnWidth = information.f_defaultColumnWidth;

		//cached user values
		f_variableColumnWidth = information.f_variableColumnWidth;
		// invalidateLayout below clears the composite, the column starts and the constraints
		// copied here, so only the settings and the specified column widths carry over; the
		// conflicts flag starts false.
		f_constraints = new TreeSet(information.f_constraints);
		f_columnStarts = new ArrayList(information.f_columnStarts);
		f_columnWidths = new SparseArray(information.f_columnWidths);

		//no cached values are currently calculated
		invalidateLayout();
	}

	/**
	 * Adds all the children of the given {@link Composite} to the layout. AddChildren will add only visible children; all invisible controls will be ignored.
	 * 
	 * @param composite the composite whose children are added
	 */
	protected void addChildren(Composite composite)
	{
		// Invisible children are skipped inside addControl.
		Control[] children = composite.getChildren();

		for (int i = 0; i < children.length; i++)
		{
			addControl(children[i]);
		}
	}

	/**
	 * A convenience function for adding the <code>SpreadsheetConstraints</code> for a single control. <code>addControl</code> will work only if the control
	 * is visible.
	 * <p>
	 * If the control doesn't have any associated <code>SpreadsheetConstraints</code> then the constraints will default to column one and the
	 * component will be set to "next available" (see {@link SpreadsheetLayout#layout(Composite, boolean) layout}).
	 * <p>
	 * Invoking this method has no effect if the control is not visible.
	 * </p>
	 * 
	 * @param component the component for which the constraints are being set.
	 */
	protected void addControl(Control component)
	{
		//don't do anything if the control is invisible
		if (!component.isVisible())
			return;

		//validate the constraints
		Object layoutData = component.getLayoutData();

		// One control with foreign layout data makes the whole layout pass fail.
		if (layoutData != null && !(layoutData instanceof SpreadsheetConstraints))
			throw new IllegalArgumentException("Layout data must be null or an instances of SpreadsheetConstraints");

		//add control
		SpreadsheetConstraints constraints;

		// Controls without layout data go to column 1, the second column; layout() assigns their
		// row.
		if (layoutData == null)
		{
			//no constraints specified
			constraints = new SpreadsheetConstraints();
			constraints.column = 1;
			constraints.width = 1;
			constraints.height = 1;
			constraints.nextAvailable = true;
		}
		else
		{
			//clone the constraints
			constraints = (SpreadsheetConstraints) layoutData;

			// Hidden constraints are neither validated nor cloned, and are not added below. Others
			// are cloned, so the layout writes component, row, componentCount and indentLevel to
			// its own copy rather than to the control's layout data.
			if (!constraints.hidden)
			{
				// Only the start column and row are checked, and either may equal the grid size;
				// width and height are not checked.
				validateSpreadsheetConstraints(constraints);
				constraints = (SpreadsheetConstraints) constraints.clone();
			}
		}

		// Defaulted constraints are never hidden, so they are always added.
		if (!constraints.hidden)
		{
			//associate control with constraints
			constraints.component = component;

			//add constraints to set
			this.getConstraints().add(constraints);

			//invalidate and setup conflict
			this.setLayoutCalculated(false);
			// A new cell may overlap existing ones, so indents must be recomputed.
			this.setConflictsCalculated(false);
		}
	}

	/**
	 * Analyzes the <code>SpreadsheetConstraints</code> and determines any indenting that is to be done to layout components with conflicts. The conflicts laid out will
	 * all have the same component count and have indents relative to each other so that they do not overlap.
	 * <p>
	 * For conflict calculation purposes, components conflict if they occupy the same region. You can, however, give the SpreadsheetLayout a hint that you meant for two
	 * or more components to conflict. If all the components that conflict have the same number of rows, then you can make them conflict by giving them all the same
	 * column start and row position.
	 * </p>
	 */
	protected void calculateConflicts()
	{
		if (conflictsAreCalculated())
			return;

		//these two items control our indenting logic
		SpreadsheetConstraints previousConstraints = null;
		// previousRowLimit is the largest row end (row + height) seen so far in the current
		// column; a cell starting above it overlaps an earlier cell. runCount is the number of
		// side-by-side slots the current overlapping group needs, and subRunList holds the group
		// members that may still block a slot.
		int previousRowLimit = 0;
		int runCount = 1;

		ArrayList subRunList = new ArrayList();

		//iterate constraints forward
		Iterator constraintIterator = getConstraints().iterator();

		while (constraintIterator.hasNext())
		{
			SpreadsheetConstraints constraints = (SpreadsheetConstraints) constraintIterator.next();

			//ensure valid initial conditions
			constraints.componentCount = 1;
			constraints.indentLevel = 0;

			//reset i/r stats if column changed
			if (previousConstraints != null && previousConstraints.column != constraints.column)
			{
				previousConstraints = null;
				// Cells in different columns never conflict.
				previousRowLimit = 0;
			}

			//calculate indent for this component
			if (constraints.row < previousRowLimit)
			{
				//this cell conflicts
				int indentAvailable;

				// Example in one column: A at row 0 with height 2, then B and C at row 1 with
				// height 1. B meets a run of one, so A and B become halves with indents 0 and 1.
				// For C both slots still cover row 1, so C takes indent 2 and A, B and C each get
				// a third.
				if (runCount == 1)
				{
					//this guy is indentable without restraint
					subRunList.add(previousConstraints);
					constraints.indentLevel = 1;
					constraints.componentCount = 2;
					indentAvailable = 1;
				}
				else
				{
					//figure out if this guy is indentable
					// (ie, we have room rightward of him)

					//1. remove all cells which don't have rooms underneath this row
					int runLimit = 0;

					// Only a leading stretch of the list is dropped: scanning stops at the first
					// entry that still reaches this row, even if later entries have ended.
					while (runLimit < subRunList.size())
					{
						//get cell & determine if it continues past this row
						SpreadsheetConstraints other = (SpreadsheetConstraints) subRunList.get(runLimit);

						if (other.row + other.height > constraints.row)
							break;

						runLimit++;
					}

					//kill indent info to the left of that point
					if (runLimit > 0)
						subRunList.subList(0, runLimit).clear();

					//2. find the lowest indent level not occupied by a cell overlapping this row
					indentAvailable = 0;

					// indentAvailable can reach runCount, meaning every existing slot is occupied
					// and a new one opens.
					while (indentAvailable < runCount)
					{
						int index = 0;

						while (index < subRunList.size())
						{
							SpreadsheetConstraints other = (SpreadsheetConstraints) subRunList.get(index);

							if (other.indentLevel == indentAvailable && other.row + other.height > constraints.row)
								break;

							index++;
						}

						if (index == subRunList.size())
							break;

						indentAvailable++;
					}

					//3. apply indent & componentCount to this constraints
					constraints.indentLevel = indentAvailable;
					// This matches the listed members, because the last growth below set every one
					// of them to runCount.
					constraints.componentCount = runCount;
				}

				//add this component to the sub-run list
				subRunList.add(constraints);

				//add one to the run-length if we are making another level
				if (indentAvailable == runCount)
				{
					// Every member still listed gets the new count; members already dropped from
					// the list keep their older, smaller count.
					runCount++;

					Iterator runIterator = subRunList.iterator();

					while (runIterator.hasNext())
					{
						SpreadsheetConstraints other = (SpreadsheetConstraints) runIterator.next();

						other.componentCount = runCount;
					}
				}
			}
			else
			{
				// The first cell of a new column lands here, because the row limit was reset to
				// zero and validated rows are non-negative; this also resets the run.
				subRunList.clear();
				runCount = 1;
			}

			//update next row limit
			if ((constraints.row + constraints.height) > previousRowLimit)
				previousRowLimit = (constraints.row + constraints.height);

			//save current constraints as previous constraints
			previousConstraints = constraints;
		}

		setConflictsCalculated(true);
	}

	/**
	 * Causes any cached values to be recalculated.
	 */
	protected void calculateLayout()
	{
		if (isLayoutCalculated())
		{
			return;
		}

		//get the list holding the column starts
		ArrayList columnStarts = getColumnStarts();

		//delete existing starts
		columnStarts.clear();

		//recalculate the width of the variable-width columns
		calculateVariableColumnWidth();

		//now use the variable column width to determine the starting locations of all the columns
		int variableWidth = getStoredVariableColumnWidth();
		// The variable width must be known first, because each start sums the widths before it.
		// Example: widths 100, variable, variable in a 500-pixel client area give a variable width
		// of 200 and starts 0, 100 and 300.
		int numberOfMappedColumns = this.getUnmappedNumberOfColumns();
		int currentColumnStart = 0;

		for (int i = 0; i < numberOfMappedColumns; i++)
		{
			// Only starts are stored; the right edge of the last column comes from getTotalWidth
			// through getUnmappedColumnStart.
			columnStarts.add(new Integer(currentColumnStart));

			int columnWidth = getUnmappedSpecifiedColumnWidth(i);

			if (columnWidth == VARIABLE_WIDTH)
			{
				//variable-width columns use the calculated variable width
				columnWidth = variableWidth;
			}

			currentColumnStart += columnWidth;
		}

		//all calculations successfull up to this point
		setLayoutCalculated(true);
	}

	protected void calculateVariableColumnWidth()
	{
		//we will need to know how much space is occupied by fixed width columns
		int numberOfMappedColumns = this.getUnmappedNumberOfColumns();
		int numberOfVariableWidthColumns = 0;
		int usedMappedRegionWidth = 0;

		for (int i = 0; i < numberOfMappedColumns; i++)
		{
			int columnWidth = getUnmappedSpecifiedColumnWidth(i);

			if (columnWidth == VARIABLE_WIDTH)
			{
				columnWidth = 0;
				numberOfVariableWidthColumns += 1;
			}

			usedMappedRegionWidth += columnWidth;
		}

		//determine the variable width using the following formula...
		int variableWidth;

		// Without a composite there is no client area, so variable columns get zero width.
		if (numberOfVariableWidthColumns > 0 && getLayoutComposite() != null)
		{
			// Integer division drops the remainder; a variable-width last column takes it back by
			// stretching to the client area's right edge. Example: 505 pixels, 100 fixed and two
			// variable columns give 202 each, and the last column 203.
			variableWidth = (getLayoutComposite().getClientArea().width - usedMappedRegionWidth) / numberOfVariableWidthColumns;

			//negative variableWidth values are void
			if (variableWidth < 0)
				variableWidth = 0;
		}
		else
		{
			variableWidth = 0;
		}

		setVariableColumnWidth(variableWidth);
	}

	/**
	 * Calculates the preferred size for the given composite. The <em>wHint</em> and <em>hHint</em> parameters can be specified to force a particular width or height.
	 * The preferred size is never smaller than the hints.
	 * 
	 * @param composite the composite to be measured
	 * @param wHint the width hint (in pixels)
	 * @param hHint the height hint (in pixels)
	 * @param flushCache not used
	 * @return a Point whose x and y coordinates are the preferred size of the given composite
	 */
	public Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
	{
		// Must come before getTotalWidth: a variable-width last column reads this composite's
		// client area and would fail on a null composite.
		setLayoutComposite(composite);

		//set width
		int preferredWidth = getTotalWidth();

		// SWT.DEFAULT is -1, so a default hint never raises the size.
		if (preferredWidth < wHint)
		{
			preferredWidth = wHint;
		}

		//set height
		int preferredHeight = getTotalHeight();

		if (preferredHeight < hHint)
		{
			preferredHeight = hHint;
		}

		//return results
		return new Point(preferredWidth, preferredHeight);
	}

	/**
	 * Returns a <code>boolean</code> value indicating whether or not the conflicts between the components laid out using this layout object have been calculated.
	 * 
	 * @return a boolean value indicating whether or not the conflicts have been calculated
	 * @see #calculateConflicts()
	 */
	protected boolean conflictsAreCalculated()
	{
		return f_conflictsCalculated;
	}

	/**
	 * Returns the stored variable width without recalculating the layout.
	 */
	private int getStoredVariableColumnWidth()
	{
		return f_variableColumnWidth;
	}

	/**
	 * Returns the east side of column <code>column</code>
	 * 
	 * @param column the column of the cell whose end position you would like
	 * @return the east side of the column's cell
	 */
	public int getColumnEnd(int column)
	{
		//validate request
		this.validateColumnNumber(column);
		return getUnmappedColumnEnd(mapColumnNumber(column));
	}

	/**
	 * Returns the column (converted using <code>unmapColumnNumber</code>) for a particular x coordinate. Coordinates past the last column return
	 * <code>LAST_COLUMN</code>.
	 * 
	 * @param x x-coordinate of the component in any coordinate system who's origin is at <i>this layout composite's</i> client-area origin
	 * @return the column that contains x or <code>LAST_COLUMN</code>
	 */
	public int getColumnForX(int x)
	{
		// An x past the last column yields getUnmappedNumberOfColumns(), which unmapColumnNumber
		// turns into LAST_COLUMN.
		int column = getUnmappedColumnForX(x);
		//don't check bounds to avoid calling getTotalWidth(); this would be
		// relatively costly using the current implemenation

		//convert to specialized value
		return unmapColumnNumber(column);
	}

	/**
	 * @param column the column whose starting position is returned
	 * @return a value representing the column's position
	 */
	public int getColumnStart(int column)
	{
		//updates cached f_columnStarts if necessary
		calculateLayout();

		//validate request
		this.validateColumnNumber(column);
		// The column may equal the number of columns, which yields the right edge, the total
		// width.
		return getUnmappedColumnStart(mapColumnNumber(column));
	}

	/**
	 * Returns the list of column start positions (left edges). You may call <code>clear()</code> on the list, however it is otherwise
	 * <i><b>read-only</b></i>, because it is filled by <code>calculateLayout</code>.
	 * 
	 * @return the list of column start positions
	 */
	protected ArrayList getColumnStarts()
	{
		return f_columnStarts;
	}

	/**
	 * Returns the width of the specified column.
	 * 
	 * @param column the column number identifying the column whose width shall be returned
	 * @return the column width
	 */
	public int getColumnWidth(int column)
	{
		//validate request
		this.validateColumnNumber(column);

		return getUnmappedColumnWidth(mapColumnNumber(column));
	}

	/**
	 * Returns the array of specified column widths. Use <code>setColumnWidth</code> to change it, so that the layout is recalculated.
	 * 
	 * @return the sparse array of specified column widths
	 */
	protected SparseArray getColumnWidths()
	{
		return f_columnWidths;
	}

	/**
	 * Returns a <code>SortedSet</code> which is used to store the set of <code>SpreadSheetConstraints</code> associated with layout components. Classes extending
	 * <code>SpreadsheetLayout</code> may override this method if they wish to override <code>getContraints</code> and <code>setConstraints</code>.
	 * 
	 * @return the constraints that have been added to the components that use this <code>SpreadsheetLayout</code> object
	 * @see #setConstraints(SortedSet)
	 * @see #addControl(Control)
	 */
	protected SortedSet getConstraints()
	{
		return f_constraints;
	}

	/**
	 * Returns the default column width.
	 * 
	 * @return the default column width (in pixels)
	 */
	public int getDefaultColumnWidth()
	{
		return f_defaultColumnWidth;
	}

	/**
	 * @return the header layout
	 */
	public SpreadsheetHeaderLayout getHeaderLayout()
	{
		// Created on first use and bound to this layout; its children are positioned only when
		// layout() finds a header row.
		if (f_headerLayout == null)
		{
			f_headerLayout = new SpreadsheetHeaderLayout(this);
		}

		return f_headerLayout;
	}

	/**
	 * @return the header row
	 */
	public Composite getHeaderRow()
	{
		return f_headerRow;
	}

	/**
	 * Returns a reference to the <code>Composite</code> that this <code>SpreadsheetLayout</code> is laying out.
	 * 
	 * @return the <code>Composite</code> that this <code>SpreadsheetLayout</code> is laying out
	 */
	public Composite getLayoutComposite()
	{
		return f_layoutComposite;
	}

	/**
	 * Returns the minimum preferred height.
	 * 
	 * @return the minimum possible preferred height (in pixels)
	 */
	public int getMinimumTotalHeight()
	{
		return f_minimumTotalHeight;
	}

	/**
	 * Returns the minimum preferred width
	 * 
	 * @return the minimum possible preferred width (in pixels)
	 */
	public int getMinimumTotalWidth()
	{
		return f_minimumTotalWidth;
	}

	/**
	 * Returns the number of columns in the spreadsheet.
	 * 
	 * @return the number of columns in the spreadsheet
	 */
	public int getNumberOfColumns()
	{
		return f_numberOfColumns;
	}

	/**
	 * Returns the number of rows in the spreadsheet.
	 * 
	 * @return the number of rows in the spreadsheet
	 */
	public int getNumberOfRows()
	{
		return f_numberOfRows;
	}

	/**
	 * Returns the row which contains the given <code>ordinate</code>.
	 * 
	 * @return the row that contains <code>ordinate</code>
	 */
	public int getRowForY(int ordinate)
	{
		// Row height is at least one, so this never divides by zero; the result is not bounded by
		// the row count. Example: with 18-pixel rows, y = 40 gives row 2, and y = -5 truncates to
		// row 0.
		return ordinate / getRowHeight();
	}

	/**
	 * Returns the height of the rows in this spreadsheet.
	 * 
	 * @return the height of the rows in this spreadsheet (in pixels)
	 */
	public int getRowHeight()
	{
		return f_rowHeight;
	}

	/**
	 * Returns the north side of row <code>row</code>
	 * 
	 * @param row the row of the cell whose start position you would like
	 * @return the north side of the row's cell
	 */
	public int getRowStart(int row)
	{
		//check if the index is out of bounds
		this.validateRowNumber(row);

		// The row may equal the row count, giving the bottom edge; with 18-pixel rows, row 3
		// starts at 54.
		return row * getRowHeight();
	}

	/**
	 * Returns the <u><b>specified</b></u> width of the given column. This returns <code>VARIABLE_WIDTH</code> for variable-width columns rather than their
	 * calculated width.
	 * 
	 * @param column the column whose width is being queries
	 * @return the specified width of this column
	 * @see #getColumnWidth(int)
	 * @see #getVariableColumnWidth()
	 * @see #getUnmappedSpecifiedColumnWidth(int)
	 */
	public int getSpecifiedColumnWidth(int column)
	{
		//check if the index is out of bounds
		this.validateColumnNumber(column);

		return getUnmappedSpecifiedColumnWidth(mapColumnNumber(column));
	}

	/**
	 * Returns the preferred height needed to display the composite managed by this <code>SpreadsheetLayout</code> object.
	 * 
	 * @return the preferred height needed to display the Composite managed by this <code>SpreadsheetLayout</code> object
	 * @see #getTotalWidth()
	 */
	public int getTotalHeight()
	{
		// Example: three 18-pixel rows need 54 pixels unless the minimum is larger; with zero rows
		// the minimum alone decides.
		int height = getRowStart(getNumberOfRows());

		if (height < this.getMinimumTotalHeight())
		{
			height = this.getMinimumTotalHeight();
		}

		return height;
	}

	/**
	 * Returns the preferred width needed to display the composite managed by this Layout object.
	 * 
	 * @return the preferred width needed to display the Composite managed by this <code>SpreadsheetLayout</code> object
	 * @see #getTotalHeight()
	 */
	public int getTotalWidth()
	{
		// With a variable-width last column the sum reaches the client area's right edge, so the
		// preferred width follows the current client area.
		int width = getColumnStart(LAST_COLUMN) + getColumnWidth(LAST_COLUMN);

		if (width < this.getMinimumTotalWidth())
		{
			width = this.getMinimumTotalWidth();
		}

		return width;
	}

	/**
	 * Returns the <u><b>actual</b></u> end of a column, including fixed and variable width columns. Converts a column index into a boundary value which represents the
	 * east side of the column.
	 * 
	 * @return the mapped column's end position
	 * @see #getUnmappedColumnStart(int)
	 */
	public int getUnmappedColumnEnd(int column)
	{
		// For the last column this is the total width, which includes the minimum total width.
		return getUnmappedColumnStart(column + 1);
	}

	/**
	 * Returns the <u><b>actual</b></u> column for a particular x coordinate, including fixed and variable width columns. If <code>x</code>
	 * lies past the last column, <code>getUnmappedNumberOfColumns()</code> is returned. If <code>x</code> is smaller than the start of the first column, the first
	 * column is returned.
	 * 
	 * @param x x-coordinate of the component in any coordinate system who's origin is at <i>this layout composite's</i> client-area origin
	 * @return the column that contains x or <code>getUnmappedNumberOfColumns()</code>
	 */
	public int getUnmappedColumnForX(int x)
	{
		//iterate columns looking for point
		int column = 0;

		// Linear scan; an x left of column zero returns column zero.
		for (int afterLastColumn = getUnmappedNumberOfColumns(); column < afterLastColumn; column++)
		{
			int afterColumn = getUnmappedColumnStart(column + 1);

			if (x < afterColumn)
				return column;
		}

		//return length in case x is past the boundary of the last column
		return column;
	}

	/**
	 * Returns a value representing the <u><b>actual</b></u> column's position for column <code>column</code>, including fixed and variable width columns.
	 * <p>
	 * This method calls calculateLayout so as not to use a stale cache.
	 * </p>
	 * 
	 * @param column the column whose starting position is returned
	 * @return a value representing the column's position
	 * @see #getColumnStart(int)
	 */
	public int getUnmappedColumnStart(int column)
	{
		//updates cached f_columnStarts if necessary
		calculateLayout();

		//check for boundary condition
		if (column == getUnmappedNumberOfColumns())
			return getTotalWidth();

		//get the column's position if possible
		Integer result = (Integer) getColumnStarts().get(column);

		//if the column is not set, it is zero
		return (result == null) ? 0 : result.intValue();
	}

	/**
	 * Returns the <u><b>actual</b></u> width of column <code>column</code>. Note, this will never return <code>VARIABLE_WIDTH</code>; it will always return the actual
	 * width value for a column (ie, the calculated width of a combination of both variable and fixed width columns).
	 * 
	 * @param column the column whos width value is returned
	 * @return the <u><b>actual</b></u> width of column <code>column</code>
	 */
	public int getUnmappedColumnWidth(int column)
	{
		int specifiedWidth = getUnmappedSpecifiedColumnWidth(column);

		// if the width is variable, the calculated variable width is used,
		// except for the last column, which gets all the remaining space.
		if (specifiedWidth == VARIABLE_WIDTH)
		{
			// Needs a layout composite; this widens the last column to the client area's right
			// edge.
			if (column == getUnmappedNumberOfColumns() - 1)
			{
				Rectangle bounds = getLayoutComposite().getClientArea();
				int columnStart = getUnmappedColumnStart(column);

				return bounds.x + bounds.width - columnStart;
			}

			// Other variable columns get the shared width, recalculated first if the cache is
			// stale.
			return getVariableColumnWidth();
		}
		else
		{
			return specifiedWidth;
		}
	}

	/**
	 * Returns the <u><b>actual</b></u> number of columns which can be used when positioning
	 * 
	 * @return the <u><b>actual</b></u> number of columns for which we have layout sizing information (same as <code>getNumberOfColumns()</code>)
	 */
	public int getUnmappedNumberOfColumns()
	{
		return f_numberOfColumns;
	}

	/**
	 * Returns the <u><b>specified</b></u> width of the given column (immediately after <code>setColumnWidth()</code> is called, this width changes).
	 * Columns without a specified width return the default column width, which may be <code>VARIABLE_WIDTH</code>.
	 * 
	 * @param column the column whos specified width value is returned
	 * @return the specified width the given column
	 * @see SpreadsheetLayout#getUnmappedColumnWidth(int)
	 * @see SpreadsheetLayout#getColumnWidth(int)
	 * @see SpreadsheetLayout#getVariableColumnWidth()
	 * @see SpreadsheetLayout#getSpecifiedColumnWidth(int)
	 */
	public int getUnmappedSpecifiedColumnWidth(int column)
	{
		// Absent entries fall back to the default width, which may itself be VARIABLE_WIDTH.
		Integer result = (Integer) getColumnWidths().get(column);

		if (result == null)
		{
			return getDefaultColumnWidth();
		}
		else
		{
			return result.intValue();
		}
	}

	/**
	 * Returns the current width of the columns which use variable-width values.
	 * 
	 * @return the current width of the columns which use variable-width values
	 */
	public int getVariableColumnWidth()
	{
		//updates cached f_columnStarts if necessary
		calculateLayout();

		return getStoredVariableColumnWidth();
	}

	/**
	 * Flushes all re-calculatable cached values, including the layout composite and the constraints.
	 */
	protected void invalidateLayout()
	{
		//reset layout guts
		setLayoutComposite(null);

		//flush column cache
		getColumnStarts().clear();

		//flush constraint cache
		getConstraints().clear();

		//invalidate layout cache
		setLayoutCalculated(false);
	}

	/**
	 * Returns whether or not the conflicts have been calculated.
	 * 
	 * @return true if the conflicts have been calculated
	 */
	public boolean isConflictsCalculated()
	{
		return f_conflictsCalculated;
	}

	/**
	 * Returns a <code>boolean</code> value indicating whether or not the cached column positions of this <code>SpreadsheetLayout</code> are up to date.
	 * 
	 * @return a boolean value indicating whether or not the layout has been calculated
	 * @see #calculateLayout()
	 */
	protected boolean isLayoutCalculated()
	{
		return f_layoutCalculated;
	}

	/**
	 * Lays out components in the <code>Composite</code> specified by <code>composite</code>. The constraints specified in the <code>SpreadsheetConstraints</code> object
	 * associated with each component in the composite determine the location of each component within the display area of the composite.
	 * 
	 * <p>
	 * <code>layout</code> considers every component that is set as visible to be a member of the grid and will lay out every visible component accordingly.
	 * </p>
	 * <p>
	 * Components flagged as "next available" are given consecutive row numbers, starting with row one, in the order of their constraints; the number of rows grows to hold them.
	 * </p>
	 * 
	 * @param composite the <code>Composite</code> object whose components will be laid out
	 * @param flushCache passed on to the header layout
	 */
	public void layout(Composite composite, boolean flushCache)
	{
		//flush cached values; we are effecting so many changes,
		// it is not worth inspecting each component
		this.invalidateLayout();

		//retrieve layout composite
		setLayoutComposite(composite);

		//retrieve constraints from all components
		addChildren(composite);

		//give the "next available" components their rows before the conflicts are calculated, and make room for them
		int nextRow = 1;
		// Must follow addChildren and come before calculateConflicts, which needs the final rows.
		// Rows are handed out along the set's current order. Defaulted controls all start at
		// column 1, row 0 and height 1, so their order, and thus their rows, comes from identity
		// hash codes rather than child order. Example: three defaulted controls get rows 1, 2 and
		// 3.
		for (Iterator i = getConstraints().iterator(); i.hasNext();)
		{
			SpreadsheetConstraints constraints = (SpreadsheetConstraints) i.next();
			if (constraints.nextAvailable)
				constraints.row = nextRow++;
		}
		// The row count grows to hold them but never shrinks here; setNumberOfRows also
		// invalidates the cached column starts.
		if (nextRow - 1 > getNumberOfRows())
			setNumberOfRows(nextRow - 1);

		//recalculate cell positions
		calculateLayout();

		//recalculate component conflicts
		calculateConflicts();

		// do any header layout
		if (getHeaderRow() != null)
			getHeaderLayout().doLayout(getHeaderRow(), flushCache);

		//layout components using this gained data
		layoutComponents();
	}

	/**
	 * Iterates the sorted constraints and positions/resizes the client-area composite's components accordingly.
	 * 
	 * @see #calculateConflicts()
	 */
	protected void layoutComponents()
	{
		final Rectangle working = new Rectangle(0, 0, 0, 0);
		final Composite layoutComposite = getLayoutComposite();
		final int numberOfColumns = getNumberOfColumns();
		final int numberOfRows = getNumberOfRows();

		//capture the bottom edge of the client area
		Rectangle clientArea = layoutComposite.getClientArea();
		// Cells reaching past the last row stretch down to this edge.
		final int clientAreaBottomY = clientArea.y + clientArea.height;

		//iterate cell-related components in order of their column position and non-conflicing order
		for (Iterator si = getConstraints().iterator(); si.hasNext();)
		{
			SpreadsheetConstraints constraints = (SpreadsheetConstraints) si.next();

			//size component
			if (constraints.fill)
			{
				// A fill cell covers the whole client area and ignores column, row, span and
				// conflicts.
				constraints.component.setBounds(clientArea);
			}
			else if (constraints.componentCount > 0)
			{
				//translate boundaries
				int currentColumnEndX;

				// A cell reaching the last column stretches to the client area's right edge.
				// Example: with 4 columns, a cell at column 2 with width 2 ends there.
				if ((constraints.column + constraints.width) >= numberOfColumns)
					currentColumnEndX = clientArea.x + clientArea.width;
				else
					currentColumnEndX = getColumnStart(constraints.column + constraints.width);

				working.x = getColumnStart(constraints.column);
				// Overlapping cells split the span evenly. Example: a 300-pixel span shared by 3
				// cells gives 100 pixels each, and indent 2 starts 200 pixels in. Up to
				// componentCount - 1 pixels of the span stay unused.
				working.width = (currentColumnEndX - working.x) / constraints.componentCount;
				working.x += working.width * constraints.indentLevel;
				// getRowStart throws when the row is past the row count.
				working.y = getRowStart(constraints.row);

				//initialize the cell's boundaries so that we may stretch it out
				// if multiple cells
				int currentRowEndY = constraints.row + constraints.height;

				// Spans ending within the grid use row edges; longer spans run to the client
				// area's bottom.
				if (currentRowEndY <= numberOfRows)
					working.height = getRowStart(currentRowEndY) - working.y;
				else
					working.height = clientAreaBottomY - working.y;

				constraints.component.setBounds(working.x, working.y, working.width, working.height);
			}
		}
	}

	/**
	 * Converts a column number into a value that can be passed to a column related method. This translates a column number <code>N</code> normally, but returns
	 * <code>getUnmappedNumberOfColumns() - 1</code> (the last column) for <code>N = LAST_COLUMN</code>.
	 * <p>
	 * Note: {@link #unmapColumnNumber(int) unmap} performs the inverse of the operation.
	 * </p>
	 * 
	 * @param column the column number to be converted
	 * @return the value used by internal column related methods
	 */
	public int mapColumnNumber(int column)
	{
		// setNumberOfColumns enforces at least one column, so this is never negative.
		if (column == LAST_COLUMN)
			return getUnmappedNumberOfColumns() - 1;

		return column;
	}

	/**
	 * A convenience function for removing a single control. Removing an already-removed control has no effect.
	 * 
	 * @param control the component whose constraints are being removed.
	 */
	protected void removeControl(Control control)
	{
		// Matches are collected first and removed afterwards, since removing from the TreeSet
		// while iterating it would break the iterator.
		Iterator i = getConstraints().iterator();
		ArrayList removeSet = new ArrayList();
		boolean hasConflictedBefore = false;

		while (i.hasNext())
		{
			SpreadsheetConstraints constraints = (SpreadsheetConstraints) i.next();

			if (constraints.component == control)
			{
				removeSet.add(constraints);

				// Only a cell that shared space affects other cells' indents, so only then are
				// conflicts recalculated.
				if (constraints.componentCount > 1)
					hasConflictedBefore = true;
			}
		}

		getConstraints().removeAll(removeSet);

		//recalculate
		setLayoutCalculated(false);

		if (hasConflictedBefore)
		{
			setConflictsCalculated(false);
		}
	}

	/**
	 * Sets the column's width to <code>width</code> pixels.
	 * 
	 * @param column the column number
	 * @param width the column's width to be set
	 * @see #getColumnWidth(int)
	 * @see #getUnmappedColumnWidth(int)
	 * @see #getUnmappedSpecifiedColumnWidth(int)
	 * @see #getVariableColumnWidth()
	 */
	public void setColumnWidth(int column, int width)
	{
		//check if the values are out of bounds
		this.validateColumnWidth(width);

		//set the width of the column
		getColumnWidths().set(mapColumnNumber(column), new Integer(width));

		//recalculate
		setLayoutCalculated(false);
	}

	/**
	 * Sets whether or not the conflicts have been calculated.
	 * 
	 * @param calculated true if the conflicts have been calculated
	 */
	protected void setConflictsCalculated(boolean calculated)
	{
		f_conflictsCalculated = calculated;
	}

	/**
	 * Sets the constraints to use <code>context</code> for storage. Classes derived from <code>SpreadsheetLayout</code> may use their own constraints container instead of
	 * a <code>SortedSet</code> object, but they must override <code>setConstraints</code>.
	 * 
	 * @param context a <code>SortedSet</code> object to used to store the constraints of components that use this <code>SpreadsheetLayout</code> object
	 * @see #getConstraints()
	 * @see #addControl(Control)
	 */
	public void setConstraints(SortedSet context)
	{
		// The replacement set must keep column-then-row order for calculateConflicts. No flag is
		// reset here, and the next layout() clears the set.
		f_constraints = context;
	}

	/**
	 * Sets the width used for columns that have no width of their own. <code>VARIABLE_WIDTH</code> makes such columns share the remaining space.
	 * 
	 * @param newVal the value for the new column default width
	 * @see #getDefaultColumnWidth()
	 */
	public void setDefaultColumnWidth(int newVal)
	{
		// VARIABLE_WIDTH passes this check because it is positive.
		validateColumnWidth(newVal);
		f_defaultColumnWidth = newVal;
		setLayoutCalculated(false);
	}

	/**
	 * Sets the header layout.
	 * 
	 * @param layout the layout used for the header row
	 */
	public void setHeaderLayout(SpreadsheetHeaderLayout layout)
	{
		f_headerLayout = layout;
	}

	/**
	 * Sets the header row.
	 * 
	 * @param row the composite holding the header controls
	 */
	public void setHeaderRow(Composite row)
	{
		// Once this is set, every layout() call also positions this composite's children by
		// column.
		f_headerRow = row;
	}

	/**
	 * Sets a <code>boolean</code> value indicating whether or not the cached column positions of this <code>SpreadsheetLayout</code> are up to date.
	 * 
	 * @param calculated a boolean value indicating whether or not the layout has been calculated
	 * @see #layout(Composite,boolean)
	 */
	protected void setLayoutCalculated(boolean calculated)
	{
		f_layoutCalculated = calculated;
	}

	/**
	 * Sets a reference to the <code>Composite</code> that this <code>SpreadsheetLayout</code> is laying out.
	 * 
	 * @param composite the <code>Composite</code> that this <code>SpreadsheetLayout</code> is laying out
	 */
	protected void setLayoutComposite(Composite composite)
	{
		f_layoutComposite = composite;
	}

	/**
	 * Sets the minimum preferred height.
	 * 
	 * @param value the minimum preferred height to be set (in pixels)
	 */
	public void setMinimumTotalHeight(int value)
	{
		f_minimumTotalHeight = value;
	}

	/**
	 * Sets the minimum preferred width.
	 * 
	 * @param value the minimum preferred width (in pixels)
	 */
	public void setMinimumTotalWidth(int value)
	{
		f_minimumTotalWidth = value;
	}

	/**
	 * Sets the number of columns in the spreadsheet
	 * 
	 * @param newVal the new number of columns in the spreadsheet
	 * @see #getNumberOfColumns()
	 */
	public void setNumberOfColumns(int newVal)
	{
		//check if the index is out of bounds
		if (newVal < 1)
			throw new IndexOutOfBoundsException("numberOfColumns must be > 0");

		// Widths stored for columns past the new count stay in the sparse array and apply again if
		// the count grows.
		f_numberOfColumns = newVal;
		setLayoutCalculated(false);
	}

	/**
	 * Sets the number of rows in the spreadsheet
	 * 
	 * @param newVal the new number of rows in the spreadsheet
	 * @see #getNumberOfRows()
	 */
	public void setNumberOfRows(int newVal)
	{
		//check if the index is out of bounds
		if (newVal < 0)
			throw new IndexOutOfBoundsException("numberOfRows must be >= 0");

		// Zero rows are allowed; the total height then comes from the minimum.
		f_numberOfRows = newVal;
		setLayoutCalculated(false);
	}

	/**
	 * Sets the height of the rows in this spreadsheet.
	 * 
	 * @param newVal the new height of the rows in this spreadsheet (in pixels)
	 * @see #getRowHeight()
	 */
	public void setRowHeight(int newVal)
	{
		//check if the index is out of bounds
		if (newVal < 1)
			throw new IndexOutOfBoundsException("rowHeight must be > 0");

		f_rowHeight = newVal;
		setLayoutCalculated(false);
	}

	/**
	 * Sets the calculated width of the columns which use variable-width values.
	 * 
	 * @param newVal the current width of the columns which use variable-width values
	 */
	protected void setVariableColumnWidth(int newVal)
	{
		// The next layout calculation overwrites this value.
		f_variableColumnWidth = newVal;
	}

	/**
	 * Converts an actual column index into the column number which represents it; indexes past the last column become <code>LAST_COLUMN</code>.
	 * <p>
	 * This method is the inverse of {@link #mapColumnNumber(int) mapColumnNumber}.
	 * </p>
	 * 
	 * @return the column number
	 */
	public int unmapColumnNumber(int column)
	{
		// Any index at or past the column count, including the count itself, becomes LAST_COLUMN.
		if (column >= getUnmappedNumberOfColumns())
			return LAST_COLUMN;

		return column;
	}

	/**
	 * Verifies that a column number is valid. The mapped column number must be within the range from zero to the current number of columns.
	 * 
	 * @param unmappedColumn the column number to be validated
	 */
	protected void validateColumnNumber(int unmappedColumn)
	{
		//check if the index is out of bounds
		int mappedColumn = mapColumnNumber(unmappedColumn);

		// A value equal to the column count is accepted as the right edge; LAST_COLUMN is mapped
		// to the last column before this check.
		if (mappedColumn < 0 || mappedColumn > getUnmappedNumberOfColumns())
			throw new IndexOutOfBoundsException("column must be >= 0 and <= " + getNumberOfColumns());
	}

	/**
	 * Verifies that a column width is valid. The column width must never be less than zero.
	 * 
	 * @param width the column width to be validated
	 */
	protected void validateColumnWidth(int width)
	{
		//check if the width is out of bounds
		if (width < 0)
			throw new IndexOutOfBoundsException("width must be >= 0");
	}

	/**
	 * Verifies that a row number is valid. The row number must be within the range from zero to the current number of rows.
	 * 
	 * @param row the row number to validate
	 * @see #getNumberOfRows()
	 */
	protected void validateRowNumber(int row)
	{
		//check if the index is out of bounds
		if (row < 0 || row > getNumberOfRows())
			throw new IndexOutOfBoundsException("row must be >= 0 and <= numberOfRows");
	}

	/**
	 * Verifies that a spreadsheet constraints <code>cell</code> object is valid. Constraints that fill the display area or are hidden are not checked.
	 * 
	 * @param cell the spreadsheet constraints object to validate
	 * @see #validateColumnNumber(int)
	 * @see #validateRowNumber(int)
	 */
	protected void validateSpreadsheetConstraints(SpreadsheetConstraints cell)
	{
		if (cell.fill || cell.hidden)
		{
			// don't need to validate initial conditions for fill
			return;
		}

		//validate constraints
		validateColumnNumber(cell.column);
		// Only start positions are checked; spans past the grid are stretched in layoutComponents.
		validateRowNumber(cell.row);
	}
}
