/*
 * Converts between SWT Color objects and the JFace StringConverter text of their RGB value, for a
 * character column. Reading builds a new Color on the calling thread's Display and falls back to a
 * shared default RGB when the text cannot be parsed.
 */
package cc.priretro.ojb.conversions;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class Color2VarcharFieldConversion implements FieldConversion {

	// class variables

	private static RGB defaultRGB;

	public static RGB getDefaultRGB() {
		// Filled lazily with pure red on first use, so a value set earlier through setDefaultRGB
		// takes precedence; the field is static and shared by all instances.
		if( defaultRGB == null )
			setDefaultRGB( new RGB( 255, 0, 0 ) ); // red
		return defaultRGB;
	}

	public static void setDefaultRGB( RGB rgb ) {
		defaultRGB = rgb;
	}

	// public

	public Object javaToSql( Object source )
	throws ConversionException {
		if( source == null )
			return null;
		else if( source instanceof Color )
			return StringConverter.asString( ( (Color) source ).getRGB() );
		else
			throw new ConversionException( "source is not a Color" );
	}

	/* (non-Javadoc)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	public Object sqlToJava( Object source )
	throws ConversionException {
		// An empty string reads as null, the same as a null column.
		if( source == null || source.equals( "" ) )
			return null;
		else if( source instanceof String ) {
			String specification = (String) source;
			RGB rgb;
			try {
				rgb = StringConverter.asRGB( specification );
			}
			catch( Throwable t ) {
				// Any parse failure is only reported on standard error and replaced by the default
				// color, so a malformed value never stops loading.
				System.err.println( "Could not convert '" + specification + "' to a color instance: " + t.getMessage() );
				rgb = getDefaultRGB();
			}
			// Each read creates a new Color.
			return new Color( Display.getCurrent(), rgb );
		}
		else
			throw new ConversionException( "Source is not a String" );
	}
}
