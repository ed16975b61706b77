/*
 * Represents a half-open span from startDate up to, but not including, endDate. The span is either
 * built from an interval around a given moment or set by hand as a custom range. adjustRange
 * floors the moment to its interval and adds one interval for the end, using DateCalculator on the
 * range's own calendar copy. Optional start and end hours shift both ends. Ranges compare by
 * start, then end, then interval, and unset ranges come first.
 */
package cc.priretro.util.calendar;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRange implements Cloneable, Comparable {

    /**
     * A custom range is marked by a null interval, so every check against Custom is a null check.
     */
    public final static TimeInterval Custom = null;
    public final static int PREVIOUS = -1;
    public final static int CURRENT = 0;
    public final static int NEXT = 1;
    /**
     * Shared by toString and created on first use with long date and time and a hyphen separator.
     */
    private static DateRangeFormat formatter;
    
    private Calendar calendar;
    private Date endDate;
    private TimeInterval interval;
    private int endHour;
    private int startHour;
    private Date startDate;
    
    private static DateRangeFormat getFormatter() {
        if (formatter == null) {
            formatter = new DateRangeFormat();
            formatter.setDateFormatter(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG));
            formatter.setSeparator(" - ");
        }

        return formatter;
    }
    
    public static DateRange getInstance(TimeInterval interval, int offset) {
        return getInstance(interval, offset, 0, 0, null);
    }

    public static DateRange getInstance(TimeInterval interval, int offset, Calendar cal) {
        return getInstance(interval, offset, 0, 0, cal);
    }
    
    public static DateRange getInstance(TimeInterval interval, int offset, int startHour, int endHour) {
        return getInstance(interval, offset, startHour, endHour, null);
    }

    /**
     * Builds the range for the interval offset steps away from now, so MONTH with -1 gives the
     * previous month. A null calendar means the default one.
     */
    public static DateRange getInstance(TimeInterval interval, int offset, int startHour, int endHour, Calendar cal) {
        if (cal == null) {
            cal = Calendar.getInstance();
        }

        DateCalculator calculator = new DateCalculator(cal);
        DateRange result = new DateRange(interval, startHour, endHour, cal);
        result.adjustRange(calculator.add(new Date(), interval, offset));
        return result;
    }

    public DateRange(TimeInterval interval) {
        this(interval, Calendar.getInstance());
    }

    public DateRange(TimeInterval interval, Calendar cal) {
        this(interval, 0, 0, cal);
    }
    
    public DateRange(TimeInterval interval, int startHour, int endHour, Calendar cal) {
        this.interval = interval;
        this.startHour = startHour;
        this.endHour = endHour;
        setCalendar(cal);
    }
    
    /**
     * Example: DAY with start and end hour 6 and a date at 03:00 gives 06:00 the day before up to
     * 06:00 on that day.
     */
    public void adjustRange(Date date) {
        if (date == null) {
            throw new NullPointerException("newDate cannot be null");
        }

        if (interval == Custom) {
            throw new IllegalStateException("adjustRange() cannot be called on custom date ranges");
        }

        DateCalculator cal = new DateCalculator(calendar);
        calendar.setTime(date);

        // Hours before startHour belong to the previous day's range, so the date steps back a day
        // before flooring.
        if (calendar.get(Calendar.HOUR_OF_DAY) < startHour) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            calendar.getTime();
        }

        calendar.setTime(cal.floor(calendar.getTime(), interval));

        if (startHour != 0) {
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
        }

        startDate = calendar.getTime();
        // The hour returns to 0 so the end is exactly one interval after the floor; endHour is
        // applied afterwards.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.setTime(cal.add(calendar.getTime(), interval, 1));

        if (endHour != 0) {
            calendar.set(Calendar.HOUR_OF_DAY, endHour);
        }

        endDate = calendar.getTime();
    }
    
    public Object clone() {
        try {
            DateRange clone = (DateRange)super.clone();
            clone.calendar = calendar != null ? (Calendar)calendar.clone() : null;
            clone.startDate = startDate != null ? (Date)startDate.clone() : null;
            clone.endDate = endDate != null ? (Date)endDate.clone() : null;
            return clone;
            
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unset ranges sort first and equal each other. A custom range sorts before an interval range
     * with the same dates. Objects that are not a DateRange give -1.
     */
    public int compareTo(Object obj) {
        if (obj instanceof DateRange) {
            DateRange dr = (DateRange) obj;

            if (startDate == null || endDate == null) {
                if (dr.startDate == null || dr.endDate == null) {
                    return 0;
                }

                return -1;
            }

            if (dr.startDate == null || dr.endDate == null) {
                return 1;
            }

            int result = startDate.compareTo(dr.startDate);

            if (result != 0) {
                return result;
            }

            result = endDate.compareTo(dr.endDate);

            if (result != 0) {
                return result;
            }

            if (interval == Custom || dr.interval == Custom) {
                return (interval == dr.interval) ? 0 : (interval == Custom ? -1 : 1);
            }

            result = interval.compareTo(dr.interval);

            if (result != 0) {
                return result;
            }

            return 0;
        }

        return -1;
    }

    public boolean equals(Object obj) {
        if (obj != null) {
            return (compareTo(obj) == 0);
        }

        return false;
    }

    /**
     * Only the dates are hashed, and ranges equal under compareTo share them. All unset ranges
     * hash to 0 just as they all compare equal.
     */
    public int hashCode() {
        return isDateRangeSet() ? startDate.hashCode() ^ endDate.hashCode() : 0;
    }
    
    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Needs both dates set, since durationBetween reads them directly.
     */
    public Duration getDuration() {
        return new DateCalculator(calendar).durationBetween(startDate, endDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getEndHour() {
        return endHour;
    }

    public TimeInterval getInterval() {
        return interval;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getStartHour() {
        return startHour;
    }
    
    /**
     * endDate itself lies outside the range.
     */
    public boolean isInRange(Date date) {
        if (isDateRangeSet()) {
            return date.compareTo(startDate) >= 0 && date.compareTo(endDate) < 0;
        }

        return false;
    }

    public boolean isDateRangeSet() {
        return startDate != null && endDate != null;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = (Calendar)calendar.clone();
    }

    /**
     * Dates are stored as given, with no flooring or ordering. Setting Custom first keeps
     * setInterval from recomputing them.
     */
    public void setCustomRange(Date startDate, Date endDate) {
        setInterval(DateRange.Custom);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    /**
     * Switching to a real interval rebuilds the range around the old start. The hour setters do
     * not rebuild; new hours apply on the next adjustRange.
     */
    public void setInterval(TimeInterval interval) {
        this.interval = interval;

        if (this.interval != Custom && startDate != null) {
            adjustRange(startDate);
        }
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public String toString() {
        return getFormatter().format(this, true, false);
    }
}
