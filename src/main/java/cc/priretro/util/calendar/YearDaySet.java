/*
 * Builds a NegativeBitSet by passing 366 to its constructor, adding nothing else.
 */
package cc.priretro.util.calendar;

import cc.priretro.util.NegativeBitSet;

public class YearDaySet extends NegativeBitSet
{

   /**
    * Constructor for YearDaySet.
    */
   public YearDaySet()
   {
      super(366);
   }
}
