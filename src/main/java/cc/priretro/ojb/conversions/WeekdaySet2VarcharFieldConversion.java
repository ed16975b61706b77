package cc.priretro.ojb.conversions;

public class WeekdaySet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {
	static Class weekdaySetClass;

	public WeekdaySet2VarcharFieldConversion() {
		super(weekdaySetClass == null ? 
			weekdaySetClass = classForName("cc.priretro.util.calendar.WeekdaySet")
			: weekdaySetClass);
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
