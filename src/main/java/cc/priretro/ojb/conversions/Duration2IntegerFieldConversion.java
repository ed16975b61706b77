/*
 * Stores a Duration as the integer from getTotalSeconds and rebuilds it by passing that same
 * integer to the Duration constructor.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.Duration;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

public class Duration2IntegerFieldConversion implements FieldConversion {

	// public

	public Object javaToSql( Object source )
	throws ConversionException {
		if( source == null )
			return null;
		else if( source instanceof Duration ) {
			Duration duration = (Duration) source;
			// Only this one integer is kept, so anything else a Duration holds is not written to
			// the column.
			return new Integer( duration.getTotalSeconds() );
		}
		else
			throw new ConversionException( "source is not a Duration" );
	}

	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	public Object sqlToJava( Object source )
	throws ConversionException {
		// Null reads as null; the empty-string test only matches a text value, and any other
		// non-Integer source is rejected below.
		if( source == null || source.equals( "" ) )
			return null;
		else if( source instanceof Integer ) {
			Integer seconds = (Integer) source;
			return new Duration( seconds.intValue() );
		}
		else
			throw new ConversionException( "Source is not an Integer" );
	}
}
