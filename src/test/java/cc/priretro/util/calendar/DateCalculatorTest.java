/*
 * Tests DateCalculator on a US Gregorian calendar, whose weeks start on Sunday. It covers adding
 * intervals and periods, moving to weekdays, flooring to an interval, counting intervals between
 * dates in either order, and toggling AM/PM. All dates are built in local time with 1-based
 * months.
 */
package cc.priretro.util.calendar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class DateCalculatorTest {

    private final DateCalculator calculator = new DateCalculator(new GregorianCalendar(Locale.US));

    static Date date(int year, int month, int day, int hour, int minute) {
        // The month counts from 1 and is converted to GregorianCalendar's 0-based month.
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
    }

    @Test
    public void datesAreAddedAcrossAYearEnd() {
        // 30 December plus 3 days is 2 January.
        assertEquals(date(2027, 1, 2, 9, 0), calculator.add(date(2026, 12, 30, 9, 0), TimeInterval.Day, 3));
        // SixWeeks is 42 days: 31 December is day 1, 31 January is day 32, so 10 February is day
        // 42.
        assertEquals(date(2027, 2, 10, 9, 0), calculator.add(date(2026, 12, 30, 9, 0), TimeInterval.SixWeeks, 1));
        assertEquals(date(2026, 10, 30, 9, 0), calculator.add(date(2026, 12, 30, 9, 0), TimeInterval.Month, -2));
        // 30 December plus two months would be 30 February, which does not exist in 2027, so the
        // result is clamped to the 28th. The time of day is kept.
        assertEquals(date(2027, 2, 28, 9, 0),
            calculator.add(date(2026, 12, 30, 9, 0), new TimePeriod(2, TimeInterval.Month)));
    }

    @Test
    public void datesMoveToAWeekday() {
        Date thursday = date(2026, 12, 10, 15, 0);
        // 10 December 2026 is a Thursday. The next start of week is Sunday the 13th, the end of
        // week is Saturday the 12th, and the previous start is Sunday the 6th. The time is kept.
        assertEquals(date(2026, 12, 13, 15, 0), calculator.advanceToStartOfWeek(thursday));
        assertEquals(date(2026, 12, 12, 15, 0), calculator.advanceToEndOfWeek(thursday));
        assertEquals(date(2026, 12, 6, 15, 0), calculator.retreatToStartOfWeek(thursday));
        // Moving to the weekday the date already has returns the same date. With false the current
        // day is skipped, giving the 17th going forward and the 3rd going back.
        assertEquals(date(2026, 12, 10, 15, 0), calculator.advanceToWeekday(thursday, Calendar.THURSDAY));
        assertEquals(date(2026, 12, 17, 15, 0), calculator.advanceToWeekday(thursday, Calendar.THURSDAY, false));
        assertEquals(date(2026, 12, 3, 15, 0), calculator.retreatToWeekday(thursday, Calendar.THURSDAY, false));
    }

    @Test
    public void datesAreFlooredToEachInterval() {
        Date thursday = date(2026, 12, 10, 15, 42);
        assertEquals(date(2026, 12, 10, 15, 0), calculator.floor(thursday, TimeInterval.Hour));
        assertEquals(date(2026, 12, 10, 0, 0), calculator.floor(thursday, TimeInterval.Day));
        // Flooring to a week lands on the Sunday before, at midnight.
        assertEquals(date(2026, 12, 6, 0, 0), calculator.floor(thursday, TimeInterval.Week));
        assertEquals(date(2026, 12, 1, 0, 0), calculator.floor(thursday, TimeInterval.Month));
        assertEquals(date(2026, 1, 1, 0, 0), calculator.floor(thursday, TimeInterval.Year));
    }

    @Test
    public void intervalsAreCountedBetweenDatesEitherWayRound() {
        Date start = date(2025, 12, 30, 0, 0);
        Date end = date(2027, 1, 2, 0, 0);
        // From 30 December 2025 to 30 December 2026 is 365 days, and three more reach 2 January
        // 2027, giving 368 whichever date comes first.
        assertEquals(368, calculator.daysBetween(start, end));
        assertEquals(368, calculator.daysBetween(end, start));
        // 368 / 7 is 52.57, and only whole weeks count.
        assertEquals(52, calculator.weeksBetween(start, end));
        // The result is 2 although the dates are little more than a year apart, matching 2027
        // minus 2025.
        assertEquals(2, calculator.yearsBetween(end, start));
        assertEquals(13, calculator.monthsBetween(date(2026, 1, 15, 0, 0), date(2027, 2, 15, 0, 0)));
        assertEquals(368, calculator.intervalsBetween(start, end, TimeInterval.Day));
        // 08:29:55 to 10:00 is 1 h 30 min 5 s, counted even though the end comes first.
        assertEquals(new Duration(1, 30, 5), calculator.durationBetween(date(2026, 1, 1, 10, 0),
            new Date(date(2026, 1, 1, 8, 29).getTime() + 55000)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void hoursBetweenAreNotCounted() {
        // Counting hours between dates throws IllegalArgumentException.
        calculator.intervalsBetween(new Date(), new Date(), TimeInterval.Hour);
    }

    @Test
    public void amAndPmAreToggledOnTheSameDay() {
        // 10:15 becomes 22:15 on the same day, and back again.
        assertEquals(date(2026, 12, 10, 22, 15), calculator.toggleAmPm(date(2026, 12, 10, 10, 15)));
        assertEquals(date(2026, 12, 10, 10, 15), calculator.toggleAmPm(date(2026, 12, 10, 22, 15)));
    }
}
