/*
 * Builds a NegativeBitSet by passing 52 to its constructor; nothing else is added.
 */
package cc.priretro.util.calendar;

import cc.priretro.util.NegativeBitSet;

public class WeekNumberSet extends NegativeBitSet
{

   /**
    * Constructor for WeekNumberSet.
    */
   public WeekNumberSet()
   {
      super(52);
   }
}
