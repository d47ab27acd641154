/*
 * Formats and parses times given in seconds since 1970, always in GMT.
 */
package ca.syberia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NmxDateFormat {

    private static final String[] PARSE_PATTERNS = {
        "yyyy/MM/dd HH:mm:ss.SSS", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd",
        "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

    private SimpleDateFormat format;

    public NmxDateFormat(String pattern) {
        format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public synchronized String format(double seconds) {
        return format.format(new Date(Math.round(seconds * 1000)));
    }

    /**
     * Parses a GMT date and time as written in response files.
     * @throws NumberFormatException if the text is not a date in a known pattern
     */
    public static Date parseDate(String text) throws NumberFormatException {
        for (int i = 0; i < PARSE_PATTERNS.length; i++) {
            SimpleDateFormat f = new SimpleDateFormat(PARSE_PATTERNS[i]);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            f.setLenient(false);
            try {
                return f.parse(text.trim());
            }
            catch (ParseException e) {
            }
        }
        throw new NumberFormatException("Not a date: " + text);
    }
}
