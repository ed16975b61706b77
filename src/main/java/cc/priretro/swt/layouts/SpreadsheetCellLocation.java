package cc.priretro.swt.layouts;

/**
 * <b>Introduction</b>
 * <p>
 * A <code>SpreadsheetCellLocation</code> object is a typesafe way to return a cell location.  The row and
 * column determine a particular cell.
 */
public class SpreadsheetCellLocation
{
	/**
	 * Plain public fields with no range check; both start at zero.
	 */
	public int row;
	public int column;
}
