/*
 * Holds a non-negative span as total seconds plus a breakdown into days, hours, minutes and
 * seconds. Setters store one component, recompute totalSeconds from all four, then call
 * standardize. standardize redistributes the total from the greatest breakdown unit down, so
 * stored components are always re-derived. Equality, hashing and ordering use total seconds only,
 * and toString goes through DurationFormat.
 */
package cc.priretro.util.calendar;

public class Duration implements Cloneable, Comparable {
    
    /**
     * Every Duration shares DurationFormat's single instance.
     */
    private final static DurationFormat formatter = DurationFormat.getInstance();
    private int hours;
    private static final int MINUTES_PER_HOUR = 60;
    private int minutes;
    private int seconds;
    private static final int SECONDS_PER_DAY = 86400;
    private static final int SECONDS_PER_HOUR = 3600;
    private static final int SECONDS_PER_MINUTE = 60;
    private int totalSeconds;
    /**
     * This is the largest unit standardize fills. The default is Hour, so days stay 0 and hours
     * can exceed 23.
     */
    private TimeInterval greatestBreakdownInterval;
    private int days;
    
    public Duration() {
        greatestBreakdownInterval = TimeInterval.Hour;
    }
    
    public Duration(int minutes, int seconds) {
        this();
        setDuration(minutes, seconds);
    }

    public Duration(int hours, int minutes, int seconds) {
        this();
        setDuration(hours, minutes, seconds);
    }

    public Duration(int days, int hours, int minutes, int seconds) {
        this();
        setDuration(days, hours, minutes, seconds);
    }

    public Duration(int totalSeconds) {
        this();
        setTotalSeconds(totalSeconds);
    }
    
    /**
     * Oversized components are accepted and summed: 90 minutes gives 5400 seconds, which
     * standardize turns into 1 h 30 min.
     */
    protected void calculateTotalSeconds() {
        totalSeconds = days * SECONDS_PER_DAY + hours * SECONDS_PER_HOUR + minutes * SECONDS_PER_MINUTE + seconds;
    }
    
    /**
     * A shallow copy is complete, since the fields are ints plus a shared interval reference.
     */
    public Object clone() {
        try {
            return super.clone();
            
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public int compareTo(Object obj) {
        if (obj instanceof Duration) {
            Duration d = (Duration)obj;

            int seconds1 = getTotalSeconds();
            int seconds2 = d.getTotalSeconds();

            if (seconds1 < seconds2) {
                return -1;

            } else if (seconds1 > seconds2) {
                return 1;

            } else {
                return 0;
            }
        }

        return 0;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Duration) {
            return ((Duration)obj).getTotalSeconds() == getTotalSeconds();
        }

        return false;
    }
    
    public int getDays() {
        return days;
    }

    public TimeInterval getGreatestBreakdownInterval() {
        return greatestBreakdownInterval;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public int hashCode() {
        return getTotalSeconds();
    }
    
    public void setDays(int days) {
        if (days < 0) {
            throw new IllegalArgumentException("days must be >= 0");
        }

        this.days = days;
        calculateTotalSeconds();
        standardize();
    }
    
    public void setDuration(int minutes, int seconds) {
        setDuration(0, 0, minutes, seconds);
    }

    public void setDuration(int hours, int minutes, int seconds) {
        setDuration(0, hours, minutes, seconds);
    }

    /**
     * Every component is checked before any is stored, so a rejected call leaves the duration
     * unchanged.
     */
    public void setDuration(int days, int hours, int minutes, int seconds) {
        if (days < 0) {
            throw new IllegalArgumentException("days must be >= 0");
        }

        if (hours < 0) {
            throw new IllegalArgumentException("hours must be >= 0");
        }

        if (minutes < 0) {
            throw new IllegalArgumentException("minutes must be >= 0");
        }

        if (seconds < 0) {
            throw new IllegalArgumentException("seconds must be >= 0");
        }

        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        calculateTotalSeconds();
        standardize();
    }

    /**
     * Only Day, Hour, Minute and Second are accepted, and the components are redistributed at once
     * from the unchanged total.
     */
    public void setGreatestBreakdownInterval(TimeInterval interval) {
        if (interval == TimeInterval.Day ||
            interval == TimeInterval.Hour ||
            interval == TimeInterval.Minute ||
            interval == TimeInterval.Second) {
            greatestBreakdownInterval = interval;
            standardize();

        } else {
            throw new IllegalArgumentException("Invalid greatestBreakdownInterval: " + interval);
        }
    }

    public void setHours(int hours) {
        if (hours < 0) {
            throw new IllegalArgumentException("hours must be >= 0");
        }

        this.hours = hours;
        calculateTotalSeconds();
        standardize();
    }

    public void setMinutes(int minutes) {
        if (minutes < 0) {
            throw new IllegalArgumentException("minutes must be >= 0");
        }

        this.minutes = minutes;
        calculateTotalSeconds();
        standardize();
    }

    public void setSeconds(int seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("seconds must be >= 0");
        }

        this.seconds = seconds;
        calculateTotalSeconds();
        standardize();
    }

    /**
     * Stores the total directly without summing the old components, then redistributes it.
     */
    public void setTotalSeconds(int totalSeconds) {
        if (totalSeconds < 0) {
            throw new IllegalArgumentException("totalSeconds must be >= 0");
        }

        this.totalSeconds = totalSeconds;
        standardize();
    }

    /**
     * The cases fall through, filling each smaller unit from the remainder. Example: 90061 seconds
     * give 1 d 1 h 1 min 1 s with Day, 25 h 1 min 1 s with Hour, and 90061 s with Second.
     */
    public void standardize() {
        // Convert totalSeconds to Day, Hour, Minute or Second intervals
        int seconds = getTotalSeconds();
        // Clearing everything first keeps units above the greatest breakdown at 0.
        days = hours = minutes = 0;

        switch (greatestBreakdownInterval.getValue()) {
          case TimeInterval.DAY:
            days = seconds / SECONDS_PER_DAY;
            seconds -= (days * SECONDS_PER_DAY);

          case TimeInterval.HOUR:
            hours = seconds / SECONDS_PER_HOUR;
            seconds -= (hours * SECONDS_PER_HOUR);

          case TimeInterval.MINUTE:
            minutes = seconds / SECONDS_PER_MINUTE;
            seconds -= (minutes * SECONDS_PER_MINUTE);

          case TimeInterval.SECOND:
            break;

          default:
            throw new IllegalStateException("Invalid greatestBreakdownInterval: " + greatestBreakdownInterval);
        }

        this.seconds = seconds;
    }
    
    public String toString() {
        return formatter.format(this);
    }
}
