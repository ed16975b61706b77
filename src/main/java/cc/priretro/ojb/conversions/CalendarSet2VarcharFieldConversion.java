package cc.priretro.ojb.conversions;

import cc.priretro.util.NegativeBitSet;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

/**
 * Stores a NegativeBitSet as text, using parentheses and space separators. Each subclass fixes the
 * concrete set class.
 */
public class CalendarSet2VarcharFieldConversion implements FieldConversion  {
	private Class setClass = null;

	// protected

	/**
	 Note that negativeBitSetSubclass must extend NegativeBitSet.
	 */
	protected CalendarSet2VarcharFieldConversion( Class negativeBitSetSubclass ) {
		if( negativeBitSetSubclass == null )
			throw new NullPointerException( "negativeBitSetSubclass cannot be null" );
		// Checked here so the casts in both conversions cannot fail later.
		if( !NegativeBitSet.class.isAssignableFrom( negativeBitSetSubclass ) )
			throw new IllegalArgumentException( "negativeBitSetSubclass is a " + negativeBitSetSubclass
					+ " -- it must be a subclass of NegativeBitSet" );
		setClass = negativeBitSetSubclass;
	}

	// public

	/**
	 Converts a set to its string representation.
	 @param source the object to convert - can be null
	 @return null if <b>source</b> is null, otherwise a string representation
	   of <b>source</b>
	 @exception org.apache.ojb.broker.accesslayer.conversions.ConversionException
	   if <b>source</b> is not an instance of the set class
	 */
	public Object javaToSql( Object source )
	throws ConversionException {
		String result;
		if( source == null )
			result = null;
		else if( setClass.isInstance( source ) ) {
			NegativeBitSet set = (NegativeBitSet) source;
			// These delimiters must match the ones sqlToJava passes to set, or values will not
			// round-trip.
			result = set.toString( "(", ")", " " );
		}
		else
			throw new ConversionException( "Source is not a " + setClass );
		return result;
	}

	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	public Object sqlToJava( Object source )
	throws ConversionException {
		Object result;
		// An empty string is not turned into null here; it is passed to the set to parse.
		if( source == null )
			result = null;
		else if( source instanceof String ) {
			NegativeBitSet set;
			try {
				// The set class needs an accessible no-argument constructor. Any failure becomes a
				// ConversionException.
				set = (NegativeBitSet) setClass.newInstance();
			}
			catch( Exception e ) {
				throw new ConversionException( "Could not create instance of " + setClass
						+ ": " + e );
			}
			set.set( (String) source, "(", ")", " " );
			result = set;
		}
		else
			throw new ConversionException( "Source is not a string" );
		return result;
	}

}
