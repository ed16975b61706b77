package cc.priretro.ojb.conversions;

public class YearDaySet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {
	static Class yearDaySetClass;

	public YearDaySet2VarcharFieldConversion() {
		super(yearDaySetClass == null ? 
			yearDaySetClass = classForName("cc.priretro.util.calendar.YearDaySet")
			: yearDaySetClass);
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
