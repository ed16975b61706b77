/*
 * Stores a TimeInterval as the integer from getValue and turns a stored integer back into one
 * through the TimeInterval.getInstance factory.
 */
package cc.priretro.ojb.conversions;

import cc.priretro.util.calendar.TimeInterval;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

public class TimeInterval2IntegerFieldConversion implements FieldConversion {

	// public

	public Object javaToSql( Object source )
	throws ConversionException {
		if( source == null )
			return null;
		else if( source instanceof TimeInterval ) {
			TimeInterval timeInterval = (TimeInterval) source;
			// The read side passes this same integer to getInstance, so the two directions stay
			// paired only while getValue and getInstance agree.
			return new Integer( timeInterval.getValue() );
		}
		else
			throw new ConversionException( "source is not a TimeInterval" );
	}

	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	public Object sqlToJava( Object source )
	throws ConversionException {
		// Null and an empty string both read as null; any other non-Integer source throws a
		// ConversionException.
		if( source == null || source.equals( "" ) )
			return null;
		else if( source instanceof Integer ) {
			Integer value = (Integer) source;
			return TimeInterval.getInstance( value.intValue() );
		}
		else
			throw new ConversionException( "Source is not an Integer" );
	}
}
