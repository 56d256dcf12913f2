package no.lorlero.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting.
 */
public final class DateUtil {

    /** The display rule of a date shown without its own rule. */
    public static final String DEFAULT_DATE_DISPLAY_RULE = "dd.MM.yyyy";

    private DateUtil() {
    }

    /**
     * @param date the date
     * @param pattern a SimpleDateFormat pattern
     * @return the date formatted by the pattern
     */
    public static String dateToString(Date date, String pattern) {
        // A new SimpleDateFormat per call, since one instance is not thread-safe. A null date
        // throws NullPointerException.
        return new SimpleDateFormat(pattern).format(date);
    }
}
