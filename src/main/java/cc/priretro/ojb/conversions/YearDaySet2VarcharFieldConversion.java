/*
 * Supplies YearDaySet.class to the CalendarSet2VarcharFieldConversion constructor and otherwise
 * inherits all of its behaviour unchanged.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.YearDaySet;

public class YearDaySet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {

	public YearDaySet2VarcharFieldConversion() {
		super(YearDaySet.class);
	}
}
