/*
 * Binds the shared set-to-text conversion to WeekNumberSet through its no-argument constructor.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.WeekNumberSet;

public class WeekNumberSet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {

	// public

	public WeekNumberSet2VarcharFieldConversion() {
		super( WeekNumberSet.class );
	}

}
