/*
 * A NegativeBitSet built with 31, the most days a month has.
 */
package cc.priretro.util.calendar;

import cc.priretro.util.NegativeBitSet;

public class MonthDaySet extends NegativeBitSet {
    
    public MonthDaySet() {
        super(31);
    }
}
