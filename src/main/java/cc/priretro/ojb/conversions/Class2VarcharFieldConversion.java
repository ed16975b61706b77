package cc.priretro.ojb.conversions;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

public class Class2VarcharFieldConversion implements FieldConversion {

	// public

	/**
	 Converts a class, or the class of an object, to its name.
	 @param source the object to convert - can be null
	 @return null if <b>source</b> is null, the name of <b>source</b> if it is
	   a java.lang.Class, otherwise the name of the class of <b>source</b>
	 @exception org.apache.ojb.broker.accesslayer.conversions.ConversionException
	 */
	public Object javaToSql( Object source )
	throws ConversionException {
		Class sourceClass;
		if( source == null )
			return null;
		// Accepts a Class or any instance. An instance is stored by its class name, so reading
		// back yields the Class, not the object.
		if( source instanceof Class )
			sourceClass = (Class) source;
		else
			sourceClass = source.getClass();
		return sourceClass.getName();
	}

	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	public Object sqlToJava( Object source )
	throws ConversionException {
		Class clazz;
		String className;
		// An empty column value reads back as null, like SQL NULL.
		if( source == null || source.equals( "" ) )
			return null;
		if( source instanceof String ) {
			className = (String) source;
			try {
				// An unknown name becomes a ConversionException rather than a null value.
				clazz = Class.forName( className );
			}
			catch( ClassNotFoundException e ) {
				throw new ConversionException( "No such class: " + source );
			}
		}
		else
			throw new ConversionException( "Source is not a string" );
		return clazz;
	}
}
