package cc.priretro.swt.layouts;

import org.eclipse.swt.widgets.Control;

/**
 * <b>Introduction</b>
 * <p>
 * A <code>SpreadsheetConstraints</code> object determines the location and dimension of its associated SWT {@link Control}.   All SWT controls that are managed by a
 * {@link SpreadsheetLayout} or one of it's subclasses must have either no layout data or a <code>SpreadsheetConstraints</code> object set as their layout data.
 * <p>
 * <b>Example</b>
 * <blockquote>
 * <p>
 * In the following example, an instance of the <code>SpreadsheetConstraints</code> class is constructed and set as the layout data for an SWT composite.
 * <pre>
 * <code>
 * public class SimpleExampleApp extends SpreadsheetExample
 * {
 * &nbsp;&nbsp;public static void main(String[] args)
 * &nbsp;&nbsp;{
 * &nbsp;&nbsp;&nbsp;&nbsp;//instance support variables
 * &nbsp;&nbsp;&nbsp;&nbsp;Display display = new Display ();
 * &nbsp;&nbsp;&nbsp;&nbsp;Shell shell = new Shell (display);
 *
 * &nbsp;&nbsp;&nbsp;&nbsp;//set shell layout (3-by-3 grid)
 * &nbsp;&nbsp;&nbsp;&nbsp;SpreadsheetLayout layout = new SpreadsheetLayout ();
 * &nbsp;&nbsp;&nbsp;&nbsp;layout.setNumberOfColumns(3);
 * &nbsp;&nbsp;&nbsp;&nbsp;layout.setNumberOfRows(3);
 * &nbsp;&nbsp;&nbsp;&nbsp;shell.setLayout(layout);
 *
 * &nbsp;&nbsp;&nbsp;&nbsp;//create composite
 * &nbsp;&nbsp;&nbsp;&nbsp;Composite parentComposite = new Composite(shell, SWT.NONE);
 *
 * &nbsp;&nbsp;&nbsp;&nbsp;//create constraints (column 0, row 3)
 * &nbsp;&nbsp;&nbsp;&nbsp;SpreadsheetConstraints constraints = new SpreadsheetConstraints(0, 3);
 *
 * &nbsp;&nbsp;&nbsp;&nbsp;//add constraints to composite
 * &nbsp;&nbsp;&nbsp;&nbsp;parentComposite.setLayoutData(constraints);
 *
 * &nbsp;&nbsp;&nbsp;&nbsp;//run GUI event loop
 * &nbsp;&nbsp;&nbsp;&nbsp;runExample(display, shell);
 * &nbsp;&nbsp;}
 * }
 * </code>
 * </pre>
 * </p>
 * </blockquote>
 * 
 */
public class SpreadsheetConstraints implements Cloneable, Comparable
{
	//public instance variables
	public int column = 0;
	/**
	 * Column and row are zero-based grid indexes; width and height below count cells, not pixels.
	 */
	public int row = 0;
	public int width = 1;
	public int height = 1;
	/**
	 * When true, layoutComponents gives the control the whole client area and ignores its grid
	 * position and any conflicts.
	 */
	public boolean fill = false;
	/**
	 * Hidden constraints are never validated, cloned or added by SpreadsheetLayout.addControl, so
	 * the control gets no bounds from the layout.
	 */
	public boolean hidden = false;
	/**
	 * SpreadsheetLayout.layout overwrites row for these, numbering them consecutively from row
	 * one.
	 */
	public boolean nextAvailable = false;

	//component constraints are associated with
	Control component = null;

	//"dynamic" instance variables (set by SpreadsheetLayout)
	// number of components sharing the same space
	int componentCount = 1;

	// 0 <= indentLevel < componentCount
	int indentLevel = 0;

	/**
	 * Creates a new <code>SpreadsheetConstraints</code> object located at column zero, row zero, one column wide and one row high.
	 */
	public SpreadsheetConstraints()
	{
	}

	/**
	 * Creates a new object with the indicated grid coordinates.
	 * 
	 * @param abscissa column position of the corresponding component
	 * @param ordinate row position of the corresponding component
	 */
	public SpreadsheetConstraints(int abscissa, int ordinate)
	{
		this();
		this.column = abscissa;
		this.row = ordinate;
	}

	/**
	 * Creates a new object with the indicated grid coordinates and dimensions.
	 * 
	 * @param abscissa column position of the corresponding component
	 * @param ordinate row position of the corresponding component
	 * @param w column width of the corresponding component
	 * @param h row height of the corresponding component
	 */
	public SpreadsheetConstraints(int abscissa, int ordinate, int w, int h)
	{
		this();

		row = ordinate;
		column = abscissa;
		width = w;
		height = h;
	}

	/**
	 * Creates a new object and sets the fill instance variable to <code>fillCol</code>. If the fill instance variable is true , the corresponding component fills the
	 * display area.
	 * 
	 * @param fillCol indicates whether or not the associated component should fill the display area
	 */
	public SpreadsheetConstraints(boolean fillCol)
	{
		this();
		this.fill = fillCol;
	}

	/**
	 * Returns a shallow clone of this <code>SpreadsheetConstraints</code> object.
	 */
	public Object clone()
	{
		try
		{
			// Shallow: the copy shares the component reference and carries componentCount and
			// indentLevel over unchanged.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			//return null if cloning is not supported
			return null;
		}
	}

	/**
	 * Compares this spreadsheet constraints with other for order.
	 * 
	 * If <code>this == other</code> returns zero.
	 * 
	 * If <code>this.column &lt; other.column</code> returns less than zero.
	 * 
	 * If <code>this.column &gt; other.column</code> returns greater than zero.
	 * 
	 * If <code>this.column == other.column</code> then <code>this.row</code> is compared to <code>other.row</code>.
	 * 
	 * If <code>this.row &lt; other.row</code> returns less than zero.
	 * 
	 * If <code>this.row &gt; other.row</code> returns greater than zero.
	 * 
	 * If <code>this.row == other.row</code> then <code>this.height</code> is compared to <code>other.height</code>.
	 * 
	 * If <code>this.height &lt; other.height</code> returns less than zero.
	 * 
	 * If <code>this.height &gt; other.height</code> returns greater than zero.
	 * 
	 * If <code>this.height == other.height</code> then <code>this.hashCode()</code> is compared to <code>other.hashCode()</code>.
	 * 
	 * If <code>this.hashCode() &lt; other.hashCode()</code> returns less than zero.
	 * 
	 * If <code>this.hashCode() &gt; other.hashCode()</code> returns greater than zero.
	 * 
	 * If <code>this.hashCode() == other.hashCode()</code> returns 1.
	 * 
	 * @param other the object to be compared
	 * @return <code>-1</code>, <code>0</code> or <code>1</code>
	 */
	public int compareTo(Object other)
	{
		// Only identity yields zero, so two distinct constraints never count as duplicates in a
		// TreeSet and every added cell is kept. calculateConflicts depends on the resulting order:
		// by column, then row, then height.
		if (other == this)
			return 0;

		// Any other type throws ClassCastException; null passes the cast and then fails with
		// NullPointerException on the field read below.
		SpreadsheetConstraints otherConstraints = (SpreadsheetConstraints) other;

		if (this.column < otherConstraints.column)
			return -1;
		else if (this.column > otherConstraints.column)
			return 1;

		if (this.row < otherConstraints.row)
			return -1;
		else if (this.row > otherConstraints.row)
			return 1;

		// Within the same column and row, shorter spans sort first.
		if (this.height < otherConstraints.height)
			return -1;
		else if (this.height > otherConstraints.height)
			return 1;

		// hashCode is not overridden in this class, so this tie-break uses identity hash codes,
		// and the order of cells with equal column, row and height can differ between runs.
		if (this.hashCode() < otherConstraints.hashCode())
			return -1;
		else if (this.hashCode() > otherConstraints.hashCode())
			return 1;

		//return a non-zero even if values are all equal
		// because we don't want 2 "unequal" items
		// sharing the same spot in the Set.
		return 1;
	}

	/**
	 * Returns true only if <code>other</code> is this same object.
	 * 
	 * @param other the object to be compared
	 * @return true if <code>compareTo(other)</code> returns zero
	 */
	public boolean equals(Object other)
	{
		// True for the same object only, since compareTo returns zero for nothing else.
		return this.compareTo(other) == 0;
	}

	/**
	 * Returns a string representation of this object and its values.
	 * 
	 * @return a String representation of this <code>SpreadsheetConstraints</code> object
	 */
	public String toString()
	{
		// fill, hidden and nextAvailable are not included.
		return "col = " + column + "; row = " + row + "; width = " + width + "; height = " + height + "; componentCount = " + componentCount
				+ "; indentLevel = " + indentLevel;
	}
}
