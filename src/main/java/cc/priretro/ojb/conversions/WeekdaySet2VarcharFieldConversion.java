/*
 * Supplies WeekdaySet.class to the CalendarSet2VarcharFieldConversion constructor and otherwise
 * inherits all of its behaviour unchanged.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.WeekdaySet;

public class WeekdaySet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {

	public WeekdaySet2VarcharFieldConversion() {
		super(WeekdaySet.class);
	}
}
