/*
 * Checks that Duration carries overflowing parts into higher units and counts a total in seconds.
 * It can break that total down again up to a chosen greatest interval, and it prints
 * hours:minutes:seconds. It also refuses bad parts.
 */
package cc.priretro.util.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationTest {

    @Test
    public void durationsAreBrokenDownAndFormatted() {
        // The four arguments are days, hours, minutes and seconds, so 1 hour plus 75 minutes
        // carries to 2:15, and adding 5 seconds gives 8105 seconds.
        Duration duration = new Duration(0, 1, 75, 5);
        assertEquals(2 * 3600 + 15 * 60 + 5, duration.getTotalSeconds());
        assertEquals("2:15:05", duration.toString());
        assertEquals("0:00:09", DurationFormat.getInstance().format(new Duration(9)));
    }

    @Test
    public void durationsAreStandardizedAtEachBreakdownInterval() {
        // By default days fold into hours: 1 day plus 2 hours reads as 26 hours with 0 days.
        Duration duration = new Duration(1, 2, 3, 4);
        assertEquals(26, duration.getHours());
        assertEquals(0, duration.getDays());

        duration.setGreatestBreakdownInterval(TimeInterval.Day);
        assertEquals(1, duration.getDays());
        assertEquals(2, duration.getHours());
        // Breaking down by day changes the getters but not toString, which still prints 26 hours.
        assertEquals("26:03:04", duration.toString());
        duration.setGreatestBreakdownInterval(TimeInterval.Minute);
        assertEquals(0, duration.getDays());
        assertEquals(0, duration.getHours());
        assertEquals(26 * 60 + 3, duration.getMinutes());
        duration.setGreatestBreakdownInterval(TimeInterval.Second);
        assertEquals(0, duration.getMinutes());
        // Down to seconds the whole total shows as seconds: 26 × 3600 + 3 × 60 + 4 = 93784.
        assertEquals(93784, duration.getSeconds());

        duration = new Duration(1, 0, 0, 0);
        // Only the seconds part is replaced, so the day stays: 86400 + 5.
        duration.setSeconds(5);
        assertEquals(86405, duration.getTotalSeconds());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegativePartIsRefused() {
        // A single negative part is enough to be refused.
        new Duration(1, -1, 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aBreakdownByWeeksIsRefused() {
        // Weeks are refused as a greatest breakdown interval.
        new Duration(5).setGreatestBreakdownInterval(TimeInterval.Week);
    }
}
