/*
 * Holds weekday numbers as a NegativeBitSet, passing 7 to the parent constructor.
 */
package cc.priretro.util.calendar;

import cc.priretro.util.NegativeBitSet;

public class WeekdaySet extends NegativeBitSet
{

   /**
    * Constructor for WeekdaySet.
    */
   public WeekdaySet()
   {
      super(7);
   }
}
