/*
 * Stores a TimePeriod as its toString text in a character column and rebuilds it by passing the
 * stored text to the TimePeriod constructor, so both directions depend on that constructor
 * accepting what toString writes.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.TimePeriod;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

public class TimePeriod2StringFieldConversion implements FieldConversion {

	// public

	public Object javaToSql( Object source )
	throws ConversionException {
		if( source == null )
			return null;
		else if( source instanceof TimePeriod ) {
			TimePeriod period = (TimePeriod) source;
			return period.toString();
		}
		else
			throw new ConversionException( "source is not a TimePeriod" );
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
			TimePeriod period;
			try {
				period = new TimePeriod( value );
			}
			catch( Throwable t ) {
				throw new ConversionException( "Could not create time interval instance: " + t.getMessage() );
			}
			return period;
		}
		else
			throw new ConversionException( "Source is not a String" );
	}
}
