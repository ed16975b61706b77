/*
 * Checks that TimePeriod parses text of the form "amount interval", prints itself back the same
 * way, and refuses negative amounts, extra words and unknown intervals.
 */
package cc.priretro.util.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TimePeriodTest {

    @Test
    public void periodsAreParsedAndPrinted() {
        TimePeriod period = new TimePeriod("5 minutes");
        assertEquals(5, period.getAmount());
        assertSame(TimeInterval.Minute, period.getInterval());
        assertEquals("5 minutes", period.toString());
        // A bare interval name parses with an amount of 1.
        assertEquals("1 hour", new TimePeriod("hour").toString());
        assertEquals(new TimePeriod(1, TimeInterval.Hour), new TimePeriod("1 hour"));
        assertEquals(TimePeriod.None, new TimePeriod("none"));
        // An interval of None prints as "none" whatever its amount.
        assertEquals("none", new TimePeriod(3, TimeInterval.None).toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegativeAmountIsRefused() {
        new TimePeriod(-1, TimeInterval.Day);
    }

    @Test(expected = IllegalArgumentException.class)
    public void moreThanAnAmountAndAnIntervalIsRefused() {
        // Only two words are accepted, so the extra word is refused.
        new TimePeriod("5 long minutes");
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownIntervalIsRefused() {
        new TimePeriod("5 fortnights");
    }
}
