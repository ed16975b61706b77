/*
 * Runs each OJB field conversion for calendar and class values through one shared check. The check
 * covers a round trip, null passing both ways and a wrong type being refused. The other tests
 * cover cases a round trip cannot reach: a calendar set of the wrong kind, a class stored by an
 * object's own class, an empty or unknown class name, and unknown interval or period names.
 */
package cc.priretro.ojb.conversions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cc.priretro.util.calendar.Duration;
import cc.priretro.util.calendar.MonthDaySet;
import cc.priretro.util.calendar.MonthSet;
import cc.priretro.util.calendar.TimeInterval;
import cc.priretro.util.calendar.TimePeriod;
import cc.priretro.util.calendar.WeekNumberSet;
import cc.priretro.util.calendar.WeekdaySet;
import cc.priretro.util.calendar.YearDaySet;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;
import org.junit.Test;

public class FieldConversionsTest {

    /** Converts to SQL and back, and checks that null passes and that a wrong type is refused both ways. */
    static void assertRoundTrip(FieldConversion conversion, Object value, Object sql) {
        assertEquals(sql, conversion.javaToSql(value));
        assertEquals(value, conversion.sqlToJava(sql));
        assertNull(conversion.javaToSql(null));
        assertNull(conversion.sqlToJava(null));
        try {
            conversion.sqlToJava(Boolean.TRUE);
            fail(conversion.getClass().getName() + " took a Boolean from SQL");
        } catch (ConversionException expected) {
        }
        if (!(conversion instanceof Class2VarcharFieldConversion))
            try {
                conversion.javaToSql(Boolean.TRUE);
                fail(conversion.getClass().getName() + " took a Boolean to SQL");
            } catch (ConversionException expected) {
            }
    }

    @Test
    public void eachConversionGoesToSQLAndBack() {
        assertRoundTrip(new Class2VarcharFieldConversion(), String.class, "java.lang.String");
        // 1, 2 and 3 give 1*3600 + 2*60 + 3 = 3723.
        assertRoundTrip(new Duration2IntegerFieldConversion(), new Duration(1, 2, 3), Integer.valueOf(3723));
        assertRoundTrip(new TimeInterval2IntegerFieldConversion(), TimeInterval.Week, Integer.valueOf(6));
        assertRoundTrip(new TimeInterval2StringFieldConversion(), TimeInterval.Month, "month");
        // The plural unit name follows the count, as in "5 minutes".
        assertRoundTrip(new TimePeriod2StringFieldConversion(), new TimePeriod(5, TimeInterval.Minute), "5 minutes");

        MonthSet months = new MonthSet();
        months.set("1, -12");
        // Negative members are written first, and each member goes in parentheses, separated by a
        // space.
        assertRoundTrip(new MonthSet2VarcharFieldConversion(), months, "(-12) (1)");
        WeekdaySet weekdays = new WeekdaySet();
        weekdays.set("7");
        assertRoundTrip(new WeekdaySet2VarcharFieldConversion(), weekdays, "(7)");
        MonthDaySet monthDays = new MonthDaySet();
        monthDays.set("-1, 31");
        assertRoundTrip(new MonthDaySet2VarcharFieldConversion(), monthDays, "(-1) (31)");
        WeekNumberSet weeks = new WeekNumberSet();
        weeks.set("52");
        assertRoundTrip(new WeekNumberSet2VarcharFieldConversion(), weeks, "(52)");
        YearDaySet yearDays = new YearDaySet();
        yearDays.set("-366, 200");
        assertRoundTrip(new YearDaySet2VarcharFieldConversion(), yearDays, "(-366) (200)");
    }

    @Test
    public void aCalendarSetConversionRefusesAnotherSet() {
        try {
            // A set of another kind is refused, even though both are NegativeBitSets.
            new MonthSet2VarcharFieldConversion().javaToSql(new WeekdaySet());
            fail("a weekday set passed as a month set");
        } catch (ConversionException expected) {
        }
    }

    @Test
    public void aClassIsStoredByTheNameOfAnObjectsClassAndAnUnknownNameIsRefused() {
        Class2VarcharFieldConversion conversion = new Class2VarcharFieldConversion();
        // Given an object that is not a Class, the conversion stores the name of that object's
        // class.
        assertEquals("java.lang.Integer", conversion.javaToSql(Integer.valueOf(3)));
        // An empty name reads back as null and not as an error.
        assertNull(conversion.sqlToJava(""));
        try {
            conversion.sqlToJava("no.such.Type");
            fail("an unknown class name was converted");
        } catch (ConversionException expected) {
        }
    }

    @Test
    public void anUnknownIntervalOrPeriodNameIsRefused() {
        try {
            new TimeInterval2StringFieldConversion().sqlToJava("fortnight");
            fail("an unknown interval was converted");
        } catch (ConversionException expected) {
        }
        try {
            new TimePeriod2StringFieldConversion().sqlToJava("3 fortnights");
            fail("an unknown period was converted");
        } catch (ConversionException expected) {
        }
    }
}
