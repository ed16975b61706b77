/*
 * Turns a DateRange into text. A one-day range shows a single date, and month and year ranges show
 * only month-year or year. Any other range shows start and end joined by a separator. Since the
 * end is exclusive, one day is taken off by default, and identical start and end texts collapse to
 * one.
 */
package cc.priretro.util.calendar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats a date range given a start date and an end date.  Essentially one
 * doesn't want the endTime to be returned in the format the same as the
 * startTime if the start and the end are in the same interval.<P>
 *
 * @see TimeInterval
 * @see DateRange
 */
public class DateRangeFormat {
    private static DateRangeFormat instance;
    private DateFormat dateFormatter;
    private String separator;
    
    public static DateRangeFormat getInstance() {
        if (instance == null) {
            instance = new DateRangeFormat();
        }

        return instance;
    }

    public DateRangeFormat() {
        separator = " \u2014 ";
        setDateFormatter(DateFormat.getDateInstance(DateFormat.LONG));
    }

    public String format(Object object) {
        return format(object, false, true);
    }

    public String format(Object object, boolean abbreviated) {
        return format(object, abbreviated, true);
    }

    /**
     * Casts to DateRange without checking. With abbreviated true, the Day, Month and Year forms
     * are skipped and both ends are printed.
     */
    public String format(Object object, boolean abbreviated, boolean subtractOneDay) {
        DateRange dr = (DateRange)object;
        DateFormat formatter = getDateFormatter();
        Date startDate = dr.getStartDate();
        Date endDate = dr.getEndDate();
        TimeInterval interval = dr.getInterval();

        if (startDate == null || endDate == null) {
            return "null " + interval + " range";
        }

        if (!abbreviated) {
            if (interval == TimeInterval.Day) {
                return formatter.format(startDate);

            } else if (formatter instanceof SimpleDateFormat) {
                // Work on a copy so the shared formatter keeps its pattern
                SimpleDateFormat sdf = (SimpleDateFormat)formatter.clone();

                String pattern = null;

                if (interval == TimeInterval.Month) {
                    pattern = "MMMM yyyy";

                } else if (interval == TimeInterval.Year) {
                    pattern = "yyyy";
                }

                // Other intervals, or a formatter that is not a SimpleDateFormat, fall through to
                // the range form.
                if (pattern != null) {
                    sdf.applyPattern(pattern);
                    return sdf.format(startDate);
                }
            }
        }

        // Prints the last included day instead of the exclusive end, so a week ending on the next
        // Sunday prints through Saturday. This changes the time of the range's own calendar.
        if (subtractOneDay) {
            Calendar cal = dr.getCalendar();
            cal.setTime(endDate);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            endDate = cal.getTime();
        }

        String start = formatter.format(startDate);
        String end = formatter.format(endDate);

        // With a date-only formatter a one-day range gives the same text twice, so it is printed
        // once.
        if (!start.equals(end)) {
            return start + separator + end;
        }

        return start;
    }
    
    public DateFormat getDateFormatter() {
        return dateFormatter;
    }

    public String getSeparator() {
        return separator;
    }

    public void setDateFormatter(DateFormat dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }
}
