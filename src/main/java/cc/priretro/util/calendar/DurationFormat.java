/*
 * Prints a Duration as hours, minutes and seconds joined by a separator. Days are folded into
 * hours, so 1 d 1 h 1 min 1 s prints as 25:01:01.
 */
package cc.priretro.util.calendar;

import java.text.NumberFormat;

public class DurationFormat {
    
    private static DurationFormat instance;
    private NumberFormat numberFormatter;
    private String separator;
    
    public static DurationFormat getInstance() {
        if (instance == null) {
            instance = new DurationFormat();
        }

        return instance;
    }

    /**
     * Instances come only from getInstance, created on the first call.
     */
    private DurationFormat() {
        separator = ":";
        numberFormatter = NumberFormat.getNumberInstance();
        numberFormatter.setParseIntegerOnly(true);
    }
    
    public String format(Object object) {
        Duration duration = (Duration)object;

        // Minimum digits are set on every call, so a NumberFormat passed to setNumberFormatter is
        // changed by use. Hours stay unpadded, while minutes and seconds get two digits.
        NumberFormat formatter = getNumberFormatter();
        formatter.setMinimumIntegerDigits(0);
        String hours = formatter.format(duration.getDays() * 24 + duration.getHours());

        formatter.setMinimumIntegerDigits(2);
        String minutes = formatter.format(duration.getMinutes());

        formatter.setMinimumIntegerDigits(2);
        String seconds = formatter.format(duration.getSeconds());

        return hours + separator + minutes + separator + seconds;
    }
    
    public NumberFormat getNumberFormatter() {
        return numberFormatter;
    }

    public String getSeparator() {
        return separator;
    }

    public void setNumberFormatter(NumberFormat numberFormatter) {
        this.numberFormatter = numberFormatter;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }
}
