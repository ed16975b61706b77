/*
 * Checks that Color2VarcharFieldConversion stores a colour as "r,g,b", reads it back through the
 * shared round-trip check, and turns text it cannot parse into red, 255,0,0.
 */
package cc.priretro.ojb.conversions;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class Color2VarcharFieldConversionSWTTest {

    @Test
    public void aColorGoesToSQLAndBackAndABadSpecificationGivesTheDefault() {
        Color color = new Color(Display.getDefault(), 10, 20, 30);
        Color2VarcharFieldConversion conversion = new Color2VarcharFieldConversion();
        assertEquals("10,20,30", conversion.javaToSql(color));
        FieldConversionsTest.assertRoundTrip(conversion, color, "10,20,30");
        assertEquals(new RGB(255, 0, 0), ((Color) conversion.sqlToJava("no colour")).getRGB());
        color.dispose();
    }
}
