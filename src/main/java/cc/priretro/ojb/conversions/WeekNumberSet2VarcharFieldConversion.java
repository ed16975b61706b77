package cc.priretro.ojb.conversions;

public class WeekNumberSet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {
	static Class weekNumberSetClass;


	// public

	public WeekNumberSet2VarcharFieldConversion() {
		super( weekNumberSetClass != null ? weekNumberSetClass
			: ( weekNumberSetClass = loadClass( "cc.priretro.util.calendar.WeekNumberSet" ) ) );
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
