/*
 * Moves dates by calendar intervals, snaps them to weekday, week, month or year boundaries, and
 * counts days, weeks, months, years or seconds between two dates. Every operation uses one private
 * Calendar copied from the caller, so that copy's time zone, locale and first day of week shape
 * the results. Most methods overwrite that calendar's time before reading it. They also call each
 * other, for example floor calls retreatToStartOfWeek and every weekday method ends in
 * changeToWeekday. For that reason each method sets the time it needs and never relies on what an
 * earlier call left behind. daysBetween and monthsBetween work on clones and leave the shared
 * calendar alone.
 */
package cc.priretro.util.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
  * Provides convenient incrementing and decrementing of dates.
  */
public class DateCalculator implements Cloneable {
    
    private Calendar calendar;
    
    /**
     * The Gregorian case goes through Calendar.getInstance and so picks up the default time zone
     * and locale. Any other class is built with its no-argument constructor. Any failure there is
     * rethrown as UnsupportedOperationException carrying the cause's message.
     */
    public static Calendar createCalendarInstance(Class calendarType) {        
        if (calendarType.equals(GregorianCalendar.class)) {
            return Calendar.getInstance();
            
        } else {
            try {
                return (Calendar)calendarType.newInstance();
                
            } catch (Throwable t) {
                throw new UnsupportedOperationException("Could not create Calendar instance: " + t.getMessage());
            }
        }
    }
            
    public DateCalculator(Calendar calendar) {
        setCalendar(calendar);
    }
    
    /**
     * Calendar.add clamps the day of month, so adding one month to the 31st lands on the last day
     * of a 30-day month.
     */
    public Date add(Date fromDate, TimeInterval interval, int amount) {
        calendar.setTime(fromDate);

        // Six weeks has no Calendar field of its own, so amount 2 becomes 12 weeks.
        if (interval == TimeInterval.SixWeeks) {
            calendar.add(Calendar.WEEK_OF_YEAR, amount * 6);

        } else {
            calendar.add(interval.toCalendarField(), amount);  // No compensation
        }

        return calendar.getTime();
    }

    public Date add(Date fromDate, TimePeriod timePeriod) {
        return add(fromDate, timePeriod.getInterval(), timePeriod.getAmount());
    }
    
    /**
     * The end of week is the highest DAY_OF_WEEK value, which is Saturday in the Gregorian
     * calendar whatever the first day of week is. The start-of-week methods use the calendar's
     * locale-dependent first day instead.
     */
    public Date advanceToEndOfWeek(Date fromDate) {
        calendar.setTime(fromDate);
        return advanceToWeekday(fromDate, calendar.getMaximum(Calendar.DAY_OF_WEEK));
    }

    public Date advanceToEndOfWeek(Date fromDate, boolean allowSameDay) {
        calendar.setTime(fromDate);
        return advanceToWeekday(fromDate, calendar.getMaximum(Calendar.DAY_OF_WEEK), allowSameDay);
    }

    public Date advanceToStartOfWeek(Date fromDate) {
        calendar.setTime(fromDate);
        return advanceToWeekday(fromDate, calendar.getFirstDayOfWeek());
    }

    public Date advanceToStartOfWeek(Date fromDate, boolean allowSameDay) {
        calendar.setTime(fromDate);
        return advanceToWeekday(fromDate, calendar.getFirstDayOfWeek(), allowSameDay);
    }

    public Date advanceToWeekday(Date fromDate, int weekDay) {
        return advanceToWeekday(fromDate, weekDay, true);
    }

    public Date advanceToWeekday(Date fromDate, int weekDay, boolean allowSameDay) {
        return changeToWeekday(fromDate, weekDay, true, allowSameDay);
    }

    public Date changeToWeekday(Date fromDate, int weekDay, boolean advance, boolean allowSameDay) {
        calendar.setTime(fromDate);
        int weekDays = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        int amount = weekDay - calendar.get(Calendar.DAY_OF_WEEK);

        if (advance) {
            // When advancing, negative gaps wrap forward by a week, and so does a zero gap when
            // the same day is not allowed. Example: Friday (6) to Monday (2) gives -4, plus 7 is 3
            // days ahead. Monday to Monday without same day gives 0, plus 7 is the next Monday.
            if (amount < (allowSameDay ? 0 : 1)) {
                amount += weekDays;
            }

        } else {
            // Retreating mirrors this: from Monday (2) back to Friday (6) gives 4, minus 7 is 3
            // days back. Only the date moves and the time of day is kept.
            if (amount > (allowSameDay ? 0 : -1)) {
                amount -= weekDays;
            }
        }

        if (amount != 0) {
            calendar.add(Calendar.DAY_OF_MONTH, amount);
        }

        return calendar.getTime();
    }

    /**
     * The calendar is cloned as well, so the two calculators never overwrite each other's time.
     */
    public Object clone() {
        DateCalculator clone;

        try {
            clone = (DateCalculator)super.clone();
            
        } catch (CloneNotSupportedException ce) {
            ce.printStackTrace();
            return null;
        }

        clone.calendar = (Calendar)calendar.clone();

        return clone;
    }

    /**
     * Counts calendar-day boundaries in either order, ignoring time of day, and never returns a
     * negative value.
     */
    public int daysBetween(Date startDate, Date endDate) {
        Calendar startCalendar = (Calendar)calendar.clone();
        Calendar endCalendar = (Calendar)calendar.clone();

        if (endDate.after(startDate)) {
            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);

        } else {
            startCalendar.setTime(endDate);
            endCalendar.setTime(startDate);
        }

        int result = endCalendar.get(Calendar.DAY_OF_YEAR) - startCalendar.get(Calendar.DAY_OF_YEAR);

        int endYear = endCalendar.get(Calendar.YEAR);

        // Add the length of each year crossed between the two dates
        while (startCalendar.get(Calendar.YEAR) < endYear) {
            // Jump to the next year's first day and step back one, landing on the last day of the
            // year being left. That day's DAY_OF_YEAR is the year's length, 365 or 366. Example:
            // day 365 to day 1 of the next year gives 1 - 365 = -364, plus 365 is 1.
            startCalendar.add(Calendar.YEAR, 1);
            startCalendar.set(Calendar.DAY_OF_YEAR, 1);
            startCalendar.add(Calendar.DAY_OF_MONTH, -1);
            result += startCalendar.get(Calendar.DAY_OF_YEAR);
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return (result < 0) ? -result : result;
    }

    /**
     * The millisecond gap is truncated toward zero before the sign is dropped, so 1999 ms in
     * either direction gives 1.
     */
    public Duration durationBetween(Date startDate, Date endDate) {
        // Millis to secs
        int duration = (int)((endDate.getTime() - startDate.getTime()) / 1000);
        
        return new Duration(duration <0 ? -duration : duration);
    }
    
    /**
     * Truncates the date to the start of the interval containing it. The >= tests cascade, so each
     * coarser interval also clears every finer field. The numeric order of TimeInterval's values
     * therefore decides which fields are reset.
     */
    public Date floor(Date fromDate, TimeInterval toInterval) {
        int interval = toInterval.getValue();
        calendar.setTime(fromDate);

        if (interval >= TimeInterval.SECOND) {
            calendar.set(Calendar.MILLISECOND, 0);
        }

        if (interval >= TimeInterval.MINUTE) {
            calendar.set(Calendar.SECOND, 0);
        }

        if (interval >= TimeInterval.HOUR) {
            calendar.set(Calendar.MINUTE, 0);
        }

        if (interval >= TimeInterval.DAY) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }

        if (interval == TimeInterval.WEEK) {
            // retreatToStartOfWeek reuses this same calendar, so its result is set back into it.
            // allowSameDay true keeps a date that already falls on the first day of week.
            calendar.setTime(retreatToStartOfWeek(calendar.getTime(), true));
        }

        if (interval >= TimeInterval.MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        if (interval == TimeInterval.SIX_WEEKS) {
            calendar.setTime(retreatToStartOfWeek(calendar.getTime(), true));
        }

        if (interval >= TimeInterval.YEAR) {
            calendar.set(Calendar.MONTH, 0);
        }

        return calendar.getTime();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int intervalsBetween(Date date1, Date date2, TimeInterval interval) {
        switch (interval.getValue()) {
            case TimeInterval.DAY:
                return daysBetween(date1, date2);

            case TimeInterval.WEEK:
                return weeksBetween(date1, date2);

            case TimeInterval.SIX_WEEKS:
                return weeksBetween(date1, date2) / 6;

            case TimeInterval.MONTH:
                return monthsBetween(date1, date2);

            case TimeInterval.YEAR:
                return yearsBetween(date1, date2);

            default:
                throw new IllegalArgumentException(interval + " is not a supported time interval for intervalsBetween()");
        }
    }

    public int monthsBetween(Date date1, Date date2) {
        return monthsBetween(date1, date2, 1);
    }

    /**
     * Counts month steps from the earlier date until it reaches or passes the later one, so a
     * partly covered month counts as a whole one. Example: the 1st of January to the 15th of March
     * gives 3, and equal dates give 0.
     */
    public int monthsBetween(Date date1, Date date2, int months) {
        int result = 0;
        Calendar calendar1 = (Calendar)calendar.clone();
        Calendar calendar2 = (Calendar)calendar.clone();

        if (date1.before(date2)) {
            calendar1.setTime(date1);
            calendar2.setTime(date2);

        } else {
            calendar1.setTime(date2);
            calendar2.setTime(date1);
        }

        // Count whole years first, then step back one year and count single months
        Calendar calendarTmp = (Calendar)calendar1.clone();

        while (calendarTmp.before(calendar2)) {
            result += calendarTmp.getActualMaximum(Calendar.MONTH) + 1;
            calendarTmp.add(Calendar.YEAR, 1);
        }

        // The year loop overshoots by one year. Stepping back and removing that year's months
        // leaves single months to count.
        calendarTmp.add(Calendar.YEAR, -1);
        result -= calendarTmp.getActualMaximum(Calendar.MONTH) + 1;

        while (calendarTmp.before(calendar2)) {
            ++result;
            calendarTmp.add(Calendar.MONTH, 1);
        }

        return result < 0 ? -result : result;
    }

    public Date retreatToEndOfWeek(Date fromDate) {
        calendar.setTime(fromDate);
        return retreatToWeekday(fromDate, calendar.getMaximum(Calendar.DAY_OF_WEEK));
    }

    public Date retreatToEndOfWeek(Date fromDate, boolean allowSameDay) {
        calendar.setTime(fromDate);
        return retreatToWeekday(fromDate, calendar.getMaximum(Calendar.DAY_OF_WEEK), allowSameDay);
    }

    public Date retreatToStartOfWeek(Date fromDate) {
        calendar.setTime(fromDate);
        return retreatToWeekday(fromDate, calendar.getFirstDayOfWeek());
    }

    public Date retreatToStartOfWeek(Date fromDate, boolean allowSameDay) {
        calendar.setTime(fromDate);
        return retreatToWeekday(fromDate, calendar.getFirstDayOfWeek(), allowSameDay);
    }

    public Date retreatToWeekday(Date fromDate, int weekDay) {
        return retreatToWeekday(fromDate, weekDay, true);
    }

    public Date retreatToWeekday(Date fromDate, int weekDay, boolean allowSameDay) {
        return changeToWeekday(fromDate, weekDay, false, allowSameDay);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = (Calendar)calendar.clone();
    }

    /**
     * Works on the shared calendar. Example: 9 PM gives hour 9, the AM_PM add moves to 9 AM on the
     * next day, and restoring the day gives 9 AM on the same day.
     */
    public Date toggleAmPm(Date date) {
        // Flip AM/PM, then restore the era, date and hour fields
        Calendar c = getCalendar();
        c.setTime(date);
        int era = c.get(Calendar.ERA);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR);
        c.add(Calendar.AM_PM, 1);
        c.set(Calendar.ERA, era);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR, hour);
        return c.getTime();
    }

    /**
     * Whole weeks only: 13 days give 1.
     */
    public int weeksBetween(Date date1, Date date2) {
        calendar.setTime(date1);
        return daysBetween(date1, date2) / calendar.getMaximum(Calendar.DAY_OF_WEEK);
    }

    /**
     * Compares YEAR fields only, so the last day of one year and the first of the next are 1
     * apart.
     */
    public int yearsBetween(Date date1, Date date2) {
        calendar.setTime(date1);
        int year1 = calendar.get(Calendar.YEAR);

        calendar.setTime(date2);
        int year2 = calendar.get(Calendar.YEAR);

        int result = year2 - year1;

        return (result < 0) ? -result : result;
    }
}
