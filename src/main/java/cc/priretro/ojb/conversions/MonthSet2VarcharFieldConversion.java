package cc.priretro.ojb.conversions;

public class MonthSet2VarcharFieldConversion extends CalendarSet2VarcharFieldConversion {

	static Class monthSetClass;

	// public

	public MonthSet2VarcharFieldConversion() {
		super( monthSetClass != null ? monthSetClass
			: ( monthSetClass = loadClass( "cc.priretro.util.calendar.MonthSet" ) ) );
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
