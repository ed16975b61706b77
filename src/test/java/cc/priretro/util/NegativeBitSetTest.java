/*
 * Tests NegativeBitSet, a bit set whose members run from minus a bound to plus that bound. It
 * covers setting, reading and clearing members; parsing and printing delimited lists; and the
 * calendar subclasses, each of which refuses values past its fixed range.
 */
package cc.priretro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cc.priretro.util.calendar.MonthDaySet;
import cc.priretro.util.calendar.MonthSet;
import cc.priretro.util.calendar.WeekNumberSet;
import cc.priretro.util.calendar.WeekdaySet;
import cc.priretro.util.calendar.YearDaySet;

import org.junit.Test;

public class NegativeBitSetTest {

    @Test
    public void negativeAndPositiveValuesAreSetReadAndCleared() {
        // The constructor's argument bounds both signs, so -5, 0 and 5 are all accepted.
        NegativeBitSet set = new NegativeBitSet(5);
        set.set(-5);
        set.set(0);
        set.set(5);
        assertTrue(set.get(-5) && set.get(0) && set.get(5));
        assertFalse(set.get(-4) || set.get(4));
        set.clear(-5);
        assertFalse(set.get(-5));
        // toString lists the members in ascending order inside braces, separated by ", ".
        assertEquals("{0, 5}", set.toString());
    }

    @Test
    public void delimitedListsAreParsedAndPrinted() {
        NegativeBitSet set = new NegativeBitSet(10);
        // Parsing tolerates the missing space in "-2,7", and printing puts the members in order.
        set.set("3, -2,7");
        assertEquals("{-2, 3, 7}", set.toString());
        // The three arguments are the prefix, suffix and separator around each member.
        assertEquals("(-2) (3) (7)", set.toString("(", ")", " "));

        NegativeBitSet copy = new NegativeBitSet(10);
        copy.set("(-2) (3) (7)", "(", ")", " ");
        // A set parsed from that custom format equals the original, so equals compares members.
        assertEquals(set, copy);
    }

    @Test
    public void eachCalendarSetRefusesValuesPastItsRange() {
        NegativeBitSet[] sets = { new MonthSet(), new WeekdaySet(), new MonthDaySet(), new WeekNumberSet(),
            new YearDaySet() };
        // The highest values are 12 months, 7 weekdays, 31 days of the month, 52 week numbers and
        // 366 days of the year.
        int[] highest = { 12, 7, 31, 52, 366 };
        for (int i = 0; i < sets.length; i++) {
            sets[i].set(-highest[i]);
            sets[i].set(highest[i]);
            assertEquals(highest[i], sets[i].getHighestValue());
            try {
                // One past the top throws IndexOutOfBoundsException; one past the bottom is
                // checked on reading.
                sets[i].set(highest[i] + 1);
                fail(sets[i].getClass() + " took " + (highest[i] + 1));
            } catch (IndexOutOfBoundsException expected) {
            }
            try {
                sets[i].get(-highest[i] - 1);
                fail(sets[i].getClass() + " read " + (-highest[i] - 1));
            } catch (IndexOutOfBoundsException expected) {
            }
        }
    }

    @Test(expected = NumberFormatException.class)
    public void aListWithAWordIsRefused() {
        // A word in the list makes parsing throw NumberFormatException.
        new MonthSet().set("1, May");
    }
}
