/*
 * Checks that TimeInterval constants are found by value or by name, and that name lookup ignores
 * case, outer spaces and plural endings. It also checks the names they report and the Calendar
 * fields they map to. Lookup failures throw different exceptions for names and for values.
 */
package cc.priretro.util.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cc.priretro.util.Enumeration;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class TimeIntervalTest {

    @Test
    public void intervalsAreFoundByValueOrByNameAndKnowTheirCalendarField() {
        assertSame(TimeInterval.Week, TimeInterval.getInstance(TimeInterval.WEEK));
        assertSame(TimeInterval.Hour, TimeInterval.getInstance("hour"));
        // Both the surrounding spaces and the capitalized plural still resolve to Minute.
        assertSame(TimeInterval.Minute, TimeInterval.getInstance(" Minutes "));
        assertSame(TimeInterval.SixWeeks, TimeInterval.getInstance("six weeks"));
        assertEquals("days", TimeInterval.Day.getPluralName());
        assertEquals("day", TimeInterval.Day.toString());
        assertEquals(Calendar.HOUR_OF_DAY, TimeInterval.Hour.toCalendarField());
        assertEquals(Calendar.WEEK_OF_YEAR, TimeInterval.Week.toCalendarField());
        assertTrue(TimeInterval.Day.compareTo(TimeInterval.Year) < 0);
        // An interval is not equal to its own name as a String.
        assertTrue(!TimeInterval.Day.equals("day"));
    }

    @Test
    public void equalEnumerationsAreOneKey() {
        String[] names = { "low", "high" };
        // The two anonymous subclasses are distinct classes, yet they make one set element, so
        // equality and hashing go by value and names and ignore the concrete class.
        Set set = new HashSet(List.of(new Enumeration(1, names, null) {}, new Enumeration(1, names, null) {}));
        assertEquals(1, set.size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownNameIsRefused() {
        // An unknown name throws IllegalArgumentException, while an unknown value below throws
        // IllegalStateException.
        TimeInterval.getInstance("fortnight");
    }

    @Test(expected = IllegalStateException.class)
    public void anUnknownValueIsRefused() {
        TimeInterval.getInstance(10);
    }

    @Test(expected = IllegalStateException.class)
    public void sixWeeksHaveNoCalendarField() {
        // SixWeeks has no matching Calendar field, so the call throws.
        TimeInterval.SixWeeks.toCalendarField();
    }
}
