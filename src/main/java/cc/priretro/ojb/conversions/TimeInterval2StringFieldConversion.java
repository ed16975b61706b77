/*
 * Stores a TimeInterval as its toString text in a character column and parses stored text back
 * with TimeInterval.getInstance, so the two directions depend on that factory accepting what
 * toString writes.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.TimeInterval;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

public class TimeInterval2StringFieldConversion implements FieldConversion {

	// public

	public Object javaToSql( Object source )
	throws ConversionException {
		if( source == null )
			return null;
		else if( source instanceof TimeInterval ) {
			TimeInterval interval = (TimeInterval) source;
			return interval.toString();
		}
		else
			throw new ConversionException( "source is not a TimeInterval" );
	}

	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	public Object sqlToJava( Object source )
	throws ConversionException {
		// Null and an empty string both read as null.
		if( source == null || source.equals( "" ) )
			return null;
		else if( source instanceof String ) {
			String value = (String) source;
			TimeInterval interval;
			try {
				interval = TimeInterval.getInstance( value );
			}
			catch( Throwable t ) {
				throw new ConversionException( "Could not create time interval instance: " + t.getMessage() );
			}
			return interval;
		}
		else
			throw new ConversionException( "Source is not a String" );
	}
}
