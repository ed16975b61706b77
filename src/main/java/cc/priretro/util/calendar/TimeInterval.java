/*
 * Defines ten fixed time-interval constants, each with an int code, a singular name and a plural
 * name, and maps between codes, names and java.util.Calendar fields. getInstance(int) hands back
 * the shared instance for a code, so callers can compare intervals with ==. getInstance(String)
 * looks a name up in the singular table and then goes through getInstance(int). toCalendarField
 * turns an instance into the Calendar field for that unit.
 */
package cc.priretro.util.calendar;

import java.util.Calendar;

import cc.priretro.util.Enumeration;

public final class TimeInterval extends Enumeration
{

   /**
    * Indexed by the int codes below, so index 3 is "minute" for MINUTE; both arrays must keep the
    * same order as the codes.
    */
   private static final String[] names       =
   { "none", "millisecond", "second", "minute", "hour", "day", "week",
         "month", "six weeks", "year" };
   private static final String[] pluralNames =
   { "none", "milliseconds", "seconds", "minutes", "hours", "days", "weeks",
         "months", "six weeks", "years" };

   public static final int NONE = 0;
   public static final int MILLISECOND = 1;
   public static final int SECOND = 2;
   public static final int MINUTE = 3;
   public static final int HOUR = 4;
   public static final int DAY = 5;
   public static final int WEEK = 6;
   public static final int MONTH = 7;
   public static final int SIX_WEEKS = 8;
   public static final int YEAR = 9;

   /**
    * One shared instance per code; with the constructor private, getInstance only ever returns
    * these ten objects.
    */
   public static final TimeInterval None     = new TimeInterval(NONE);
   public static final TimeInterval Millisecond     = new TimeInterval(MILLISECOND);
   public static final TimeInterval Second = new TimeInterval(SECOND);
   public static final TimeInterval Minute = new TimeInterval(MINUTE);
   public static final TimeInterval Hour = new TimeInterval(HOUR);
   public static final TimeInterval Day = new TimeInterval(DAY);
   public static final TimeInterval Week = new TimeInterval(WEEK);
   public static final TimeInterval Month = new TimeInterval(MONTH);
   public static final TimeInterval SixWeeks = new TimeInterval(SIX_WEEKS);
   public static final TimeInterval Year = new TimeInterval(YEAR);

   public static TimeInterval getInstance(int value)
   {
      switch (value)
      {
         case NONE:
            return None;

         case MILLISECOND:
            return Millisecond;

         case SECOND:
            return Second;

         case MINUTE:
            return Minute;

         case HOUR:
            return Hour;

         case DAY:
            return Day;

         case WEEK:
            return Week;

         case MONTH:
            return Month;

         case SIX_WEEKS:
            return SixWeeks;

         case YEAR:
            return Year;
      }

      // Reached by any code outside 0 to 9, such as 10 or -1.
      throw new IllegalStateException("Invalid time interval: " + value);
   }

   public static TimeInterval getInstance(String value)
   {
      // Only the singular names table is passed; a result of -1 is treated as no match.
      int intValue = valueForName(value, names);
      if (intValue == -1)
      {
         throw new IllegalArgumentException("Invalid time interval: " + value);
      }

      return getInstance(intValue);
   }

   /**
    * Constructor for TimeInterval.
    */
   private TimeInterval(int value)
   {
      super(value, names, pluralNames);
   }

   public int toCalendarField()
   {
      switch(getValue())
      {
         case MILLISECOND:
            return Calendar.MILLISECOND;

         case SECOND:
            return Calendar.SECOND;

         case MINUTE:
            return Calendar.MINUTE;

         case HOUR:
            // Hours map to the 24-hour field, not Calendar.HOUR.
            return Calendar.HOUR_OF_DAY;

         case DAY:
            return Calendar.DATE;

         case WEEK:
            return Calendar.WEEK_OF_YEAR;

         case MONTH:
            return Calendar.MONTH;

         case YEAR:
            return Calendar.YEAR;

         // NONE and SIX_WEEKS have no Calendar field and land here, as does any other value.
         default:
            throw new IllegalStateException("Invalid time interval ("
               + getValue() + ")");
      }
   }
}
