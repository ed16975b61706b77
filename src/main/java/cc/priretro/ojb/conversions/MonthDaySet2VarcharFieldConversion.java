/*
 * Binds the shared set-to-text conversion to MonthDaySet through its no-argument constructor.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.MonthDaySet;

public class MonthDaySet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {

	public MonthDaySet2VarcharFieldConversion() {
		super( MonthDaySet.class );
	}

}
