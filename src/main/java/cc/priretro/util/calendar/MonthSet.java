/*
 * Holds month numbers as a NegativeBitSet, passing 12 to the parent constructor.
 */
package cc.priretro.util.calendar;

import cc.priretro.util.NegativeBitSet;

public class MonthSet extends NegativeBitSet
{

   /**
    * Constructor for MonthSet.
    */
   public MonthSet()
   {
      super(12);
   }
}
