package cc.priretro.ojb.conversions;

public class MonthDaySet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {
	static Class monthDaySetClass;

	public MonthDaySet2VarcharFieldConversion() {
		super( monthDaySetClass != null ? monthDaySetClass
			: ( monthDaySetClass = loadClass( "cc.priretro.util.calendar.MonthDaySet" ) ) );
	}

	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		}
		catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

}
