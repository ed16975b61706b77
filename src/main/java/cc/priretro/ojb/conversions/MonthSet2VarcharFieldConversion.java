/*
 * Binds the shared set-to-text conversion to MonthSet through its no-argument constructor.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.MonthSet;

public class MonthSet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {

	// public

	public MonthSet2VarcharFieldConversion() {
		super( MonthSet.class );
	}

}
