/*
 * Base of the pattern-driven formats that turn double seconds since the epoch into text and back,
 * always in GMT. Each subclass supplies its pattern through getAtlasFormat. Subclasses can also
 * override the hooks that add a tenth-of-millisecond digit, append time zone text, strip the parse
 * string, and restore parsed accuracy finer than whole seconds. format rounds to the nearest tenth
 * of a millisecond and then builds a Date. parseToDouble parses the stripped string and adds back
 * what the stripping removed. The static getters hand out lazily created shared instances, except
 * the locale variants, which are new each time.
 */
package ca.syberia.atlas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Abstract date time format class, to be sub-classed to make
 * different time formats.
 */
public abstract class AtlasDateTimeFormat extends SimpleDateFormat {

  private static final String TIME_ZONE = "GMT";

  // Lazily created shared format instances
  private static AtlasDateTimeFormat dateFormat = null;
  /**
   * Each of these stays null until its getter first runs, and the getters then return the same
   * instance on every call.
   */
  private static AtlasDateTimeFormat timeFormat = null;
  private static AtlasDateTimeFormat timeAndTimeZoneFormat = null;
  private static AtlasDateTimeFormat hypoFormat = null;
  private static AtlasDateTimeFormat shortTimeFormat = null;
  private static AtlasDateTimeFormat seedDateFormat = null;

  public AtlasDateTimeFormat() {
    // The pattern is applied after super because it comes from the subclass hook. This works
    // because each subclass returns a static constant or a computed string.
    super("");
    applyPattern(getAtlasFormat());
    setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
  }

  public static AtlasDateTimeFormat getDateFormat() {
    if (dateFormat == null) {
      dateFormat = new AtlasDateFormat();
    }
    return dateFormat;
  }

  public static AtlasDateTimeFormat getTimeFormat() {
    if (timeFormat == null) {
      timeFormat = new AtlasTimeFormat();
    }
    return timeFormat;
  }

  public static AtlasDateTimeFormat getTimeFormatWithLocale() {
    return new AtlasTimeFormatWithLocale();
  }

  public static AtlasDateTimeFormat getShortTimeFormat() {
    if (shortTimeFormat == null) {
      shortTimeFormat = new AtlasShortTimeFormat();
    }
    return shortTimeFormat;
  }

  public static AtlasDateTimeFormat getHypoFormat() {
    if (hypoFormat == null) {
      hypoFormat = new HypoDateTimeFormat();
    }
    return hypoFormat;
  }

  public static AtlasDateTimeFormat getTimeAndTimeZoneFormat() {
    if (timeAndTimeZoneFormat == null) {
      timeAndTimeZoneFormat = new AtlasTimeAndTimeZoneFormat();
    }
    return timeAndTimeZoneFormat;
  }

  public static AtlasDateTimeFormat getTimeAndTimeZoneFormatWithLocale() {
    return new AtlasTimeAndTimeZoneFormatWithLocale();
  }

  public static AtlasDateTimeFormat getSeedDateFormat() {
    if (seedDateFormat == null) {
      seedDateFormat = new SeedDateFormat();
    }
    return seedDateFormat;
  }

  abstract protected String getAtlasFormat();

  /**
   * The cast truncates toward zero, which for negative times lands one millisecond late. The Date
   * is therefore stepped back when a tenth-of-millisecond digit is present. For example, -0.00025
   * gives 0 ms, its digit is 8, and so it becomes -1 ms, which is 23:59:59.999 plus 8.
   */
  protected Date getDateTime(double secs) {
    Date aDate = new Date((long)(secs * 1000));

    if (secs > 0) {
      return aDate;
    }

    if (hasMoreAccuracy(secs)) {
      aDate.setTime(aDate.getTime() - 1);
    }

    return aDate;
  }

  protected boolean hasMoreAccuracy(double secs) {
    return !getTenthOfMillisecond(secs).equals("0");
  }

  /**
   * Gives the tenth-of-millisecond digit. A negative remainder is shifted up by 10: -0.00025 gives
   * -2, which becomes "8".
   */
  protected String getTenthOfMillisecond(double secs) {
    long secsTimes10000 = (long)(secs * 10000);
    int lastDigit = (int)(secsTimes10000 % 10);
    if (secs > 0.0 || lastDigit == 0) {
      return Integer.toString(lastDigit);
    } else {
      return Integer.toString(lastDigit + 10);
    }
  }

  protected String getTimeZoneInfo() {
    return "";
  }

  protected String getTimeZoneAsString() {
    return getTimeZone().getID();
  }

  protected String getMoreAccuracy(double secs) {
    return "";
  }

  protected String stripParseString(String stringToParse) {
    return stringToParse;
  }

  protected double provideMoreAccuracy(String stringToParse) {
    return 0.0;
  }

  /**
   * Nudges by half a tenth of a millisecond away from zero so the truncations that follow round to
   * the nearest. For example, 1.23456 becomes 1.23461, which prints 00:00:01.234 followed by the
   * digit 6.
   */
  public String format(double secs) {
    if (secs > 0) {
      secs = secs + 0.00005;
    } else {
      secs = secs - 0.00005;
    }

    return new StringBuffer(format(getDateTime(secs)))
    .append(getMoreAccuracy(secs))
    .append(getTimeZoneInfo())
    .toString();
  }

  public double parseToDouble(String stringToParse)
  throws ParseException {
    stripParseString(stringToParse);
    // The pattern parse yields whole milliseconds at most. provideMoreAccuracy then reads the
    // untouched string to add back the fraction the subclass stripped.
    Date aDate = parse(stripParseString(stringToParse));
    double aTime = aDate.getTime() / (double) 1000;
    double moreAccuracy = provideMoreAccuracy(stringToParse);

    return aTime + moreAccuracy;
  }
}
