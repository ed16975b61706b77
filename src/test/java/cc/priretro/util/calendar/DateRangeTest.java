/*
 * Checks that a DateRange snaps to the interval around a given date with an exclusive end, keeps
 * custom bounds as set, and places offset ranges relative to the current time. It also checks how
 * DateRangeFormat prints a range. Dates come from the helper below, and month 2 prints as
 * February, so months count from 1.
 */
package cc.priretro.util.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class DateRangeTest {

    /**
     * Hour-precision shortcut over the shared helper, with minutes fixed at zero.
     */
    private static Date date(int year, int month, int day, int hour) {
        return DateCalculatorTest.date(year, month, day, hour, 0);
    }

    @Test
    public void aMonthRangeHoldsTheMonthAndIsFormatted() {
        DateRange range = new DateRange(TimeInterval.Month, new GregorianCalendar(Locale.US));
        range.adjustRange(date(2026, 2, 14, 12));
        assertEquals(date(2026, 2, 1, 0), range.getStartDate());
        assertEquals(date(2026, 3, 1, 0), range.getEndDate());
        assertTrue(range.isInRange(date(2026, 2, 28, 23)));
        assertFalse(range.isInRange(date(2026, 3, 1, 0)));
        // 2026 is not a leap year, so February spans 28 days of 24 hours, 672 hours in all.
        assertEquals(new Duration(28 * 24, 0, 0), range.getDuration());

        DateRangeFormat format = new DateRangeFormat();
        format.setDateFormatter(new SimpleDateFormat("yyyy-MM-dd", Locale.US));
        // The plain format call prints the month by name rather than its dates.
        assertEquals("February 2026", format.format(range));
        format.setSeparator(" to ");
        // With true alone the end prints as Feb 28, the last day inside the range, while adding
        // false on the next line prints the stored end, Mar 1.
        assertEquals("2026-02-01 to 2026-02-28", format.format(range, true));
        assertEquals("2026-02-01 to 2026-03-01", format.format(range, true, false));
    }

    @Test
    public void aDayRangeRunsFromItsStartHourToItsEndHour() {
        // Day ranges start at hour 6 and end at hour 4 of the next day.
        DateRange range = new DateRange(TimeInterval.Day, 6, 4, new GregorianCalendar(Locale.US));
        // 03:00 on Dec 10 comes before the 06:00 start, so it belongs to the range that began Dec
        // 9; at 07:00 the range moves on to Dec 10.
        range.adjustRange(date(2026, 12, 10, 3));
        assertEquals(date(2026, 12, 9, 6), range.getStartDate());
        assertEquals(date(2026, 12, 10, 4), range.getEndDate());
        range.adjustRange(date(2026, 12, 10, 7));
        assertEquals(date(2026, 12, 10, 6), range.getStartDate());
        assertEquals(date(2026, 12, 11, 4), range.getEndDate());
    }

    @Test
    public void aCustomRangeIsKeptAsGivenAndAnOffsetRangeMovesFromToday() {
        DateRange range = new DateRange(TimeInterval.Week);
        range.setCustomRange(date(2026, 1, 1, 0), date(2026, 1, 3, 0));
        // Setting custom bounds switches the interval to Custom.
        assertEquals(DateRange.Custom, range.getInterval());
        assertTrue(range.isInRange(date(2026, 1, 2, 0)));
        DateRange longer = new DateRange(TimeInterval.Week);
        longer.setCustomRange(date(2026, 1, 1, 0), date(2026, 1, 5, 0));
        assertFalse(range.equals(longer));
        // Both ranges start on Jan 1, so the one ending earlier sorts first.
        assertTrue(range.compareTo(longer) < 0);
        try {
            range.adjustRange(new Date());
            // This AssertionError is an Error, so the catch below lets it through and fails the
            // test if no IllegalStateException is thrown.
            throw new AssertionError("a custom range was adjusted");
        } catch (IllegalStateException expected) {
        }

        DateRange next = DateRange.getInstance(TimeInterval.Day, DateRange.NEXT);
        DateRange current = DateRange.getInstance(TimeInterval.Day, DateRange.CURRENT);
        // Offset ranges are taken from the current time, and the next day begins exactly where the
        // current one ends.
        assertEquals(current.getEndDate(), next.getStartDate());
        assertTrue(current.isInRange(new Date()));
    }
}
