package cc.priretro.util.calendar;

/**
 * An amount of some interval. With the None interval the amount is ignored by equals, hashCode and
 * toString.
 */
public class TimePeriod implements Cloneable
{
   /**
    * Built with amount 1.
    */
   public static TimePeriod None = new TimePeriod(TimeInterval.None);

   private int amount;
   /**
    * Field interval.
    */
   private TimeInterval interval;

   /**
    * Constructor for TimePeriod.
    */
   public TimePeriod(TimeInterval interval)
   {
      this(1, interval);
   }

   /**
    * Constructor for TimePeriod.
    */
   public TimePeriod(int amount, TimeInterval interval)
   {
      setAmount(amount);
      setInterval(interval);
   }

   /**
    * Constructor for TimePeriod.
    */
   public TimePeriod(String thePeriod)
   {
      // if thePeriod is simply "none", then set our interval to
      // none and our amount to 1
      String periodText[] = thePeriod.split(" ", 2);

      int index = 0;
      if ((periodText.length < 1)
         || (periodText.length > 2))
      {
         throw new IllegalArgumentException("thePeriod must consist of an "
            + "optinoal amount and a space, followed by an interval");
      }

      // "3 day" gives amount 3 and interval Day, while "day" alone gives amount 1. A non-numeric
      // first word such as "every day" makes parseInt throw NumberFormatException.
      if (periodText.length == 2)
      {
         amount = Integer.parseInt(periodText[index++]);
      }
      else
      {
         amount = 1; // defalt to amount of 1
      }
      // index is 1 after an amount was read, otherwise 0.
      interval = TimeInterval.getInstance(periodText[index]);
   }

   /**
    * @see java.lang.Object#clone()
    */
   public Object clone()
   {
      try
      {
         return super.clone();
      }
      catch (CloneNotSupportedException e)
      {
         e.printStackTrace();
         return null;
      }
   }

   public boolean equals(Object obj)
   {
      if (obj instanceof TimePeriod)
      {
         TimePeriod other = ((TimePeriod)obj);
         // Intervals are shared instances, so == is enough here.
         return ((interval == other.interval))
            &&
         // if interval is none, then amount is meaningless
         ((interval == TimeInterval.None)
               || (amount == other.amount));
      }

      return false;
   }

   /**
    * Returns the amount.
    * @return int
    */
   public int getAmount()
   {
      return amount;
   }

   /**
    * Returns the interval.
    * @return TimeInterval
    */
   public TimeInterval getInterval()
   {
      return interval;
   }
   
   public int hashCode()
   {
      // Day (5) with amount 3 hashes to 5003. None always hashes to 0, which matches equals
      // ignoring the amount.
      int hash = interval.getValue() * 1000;
      if (interval != TimeInterval.None)
      {
         hash += amount;
      }

      return hash;
   }

   /**
    * Sets the amount.
    * @param amount The amount to set
    */
   public void setAmount(int amount)
   {
      // Zero is allowed.
      if (amount < 0)
         throw new IllegalArgumentException("amount must be >= 0");

      this.amount = amount;
   }

   /**
    * Sets the interval.
    * @param interval The interval to set
    */
   public void setInterval(TimeInterval interval)
   {
      if (interval == null)
         throw new NullPointerException("interval cannot be null");

      this.interval = interval;
   }

   public String toString()
   {
      if (interval == TimeInterval.None)
      {
         return interval.toString();
      }

      // 1 gives "1 day", while 0 and 3 give "0 days" and "3 days".
      return (amount
         + " "
         + ((amount == 1)
         ? interval.getName()
         : interval.getPluralName()));
   }
}
