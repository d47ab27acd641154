/*
 * Holds one time value as seconds since the 1970 epoch and converts it to and from text. It parses
 * the separate date and time strings and hypoinverse strings, and formats the date, time,
 * combined, hypoinverse and SEED strings. Instance methods forward the stored seconds to the
 * matching static method. The static methods take their formats from AtlasDateTimeFormat: the time
 * formats are new locale-aware instances on each call, and the others are shared. Parse failures
 * are shown through ErrorDisplay instead of being thrown.
 */
package ca.syberia.atlas;

import java.text.ParseException;

/** Converts dates and times to and from Atlas readable strings.
 */
public class AtlasDateTimeConverter  {

  /**
   * Seconds since the epoch in GMT, with fractional seconds kept below the millisecond.
   */
  double seconds;

  public AtlasDateTimeConverter() {
    seconds = 0.0;
  }

  public AtlasDateTimeConverter(double seconds) {
    this.seconds = seconds;
  }

  public void setTimeInSeconds(double seconds) {
    this.seconds = seconds;
  }

  public void setTimeFromAtlasStrings(String dateStr,
                                      String timeStr) {
    // The date parses to midnight of that day and the time to seconds into the day, so their sum
    // is the absolute time. For example, "1970-01-02" gives 86400 and "00:00:01.5" gives 1.5, for
    // a total of 86401.5.
    seconds = getAtlasDateSeconds(dateStr) +
              getAtlasTimeSeconds(timeStr);
  }

  public void setTimeFromHypoString(String hypoStr) {
    try {
      // On failure the error is shown and the previous seconds value is left unchanged.
      seconds = getHypoFormat().parseToDouble(hypoStr);
    } catch (ParseException pe) {
      ErrorDisplay.display("The hypoinverse string cannot be parsed.",
                           "Date/Time Error");
    }
  }

  public double getTimeInSeconds() {
    return seconds;
  }

  public static double getAtlasDateSeconds(String dateStr) {
    try {
      // A bad date string is reported and counted as 0.0, so setTimeFromAtlasStrings then adds the
      // time to the epoch date.
      return getDateFormat().parseToDouble(dateStr);
    } catch (ParseException pe) {
      ErrorDisplay.display("The Date string cannot be parsed.",
                           "Date/Time Error");
      return 0.0;
    }
  }

  public static double getAtlasTimeSeconds(String timeStr) {
    try {
      // A bad time string is reported and counted as 0.0 seconds into the day.
      return getTimeFormat().parseToDouble(timeStr);
    } catch (ParseException pe) {
      ErrorDisplay.display("The Time string cannot be parsed.",
                           "Date/Time Error");
      return 0.0;
    }
  }

  /** Returns a date string in the Atlas format.
    */
  public String getAtlasDateString() {
    return getAtlasDateString(seconds);
  }

  /** Returns a date string in the Atlas format.
    */
  public static String getAtlasDateString(double seconds) {
    return getDateFormat().format(seconds);
  }

  /** Returns a time string with fractional seconds
    * in the Atlas format.
    */
  public String getAtlasTimeString() {
    return getAtlasTimeString(seconds);
  }

  /** Returns a time string with fractional seconds
    * in the Atlas format.
    */
  public static String getAtlasTimeString(double seconds) {
    return getTimeFormat().format(seconds);
  }

  /** Gets the date and time in the Hypoinverse format.
    */
  public String getHypoString() {
    return getHypoString(seconds);
  }

  /** Gets a double time value as a string in Hypoinverse format.
    */
  public static String getHypoString(double seconds) {
    return getHypoFormat().format(seconds);
  }

  /** Returns a date and time combined string in the Atlas format.
    */
  public String getAtlasDateTimeString() {
    return getAtlasDateTimeString(seconds);
  }

  /** Returns a date and time combined string in the Atlas format.
    */
  public static String getAtlasDateTimeString(double seconds) {
    // Uses the short time without fractional seconds. For example, 86401.5 gives "1970-01-02
    // 00:00:01".
    String dateTimeStr = getAtlasDateString(seconds) +
                         " " +
                         getShortTimeString(seconds);
    return dateTimeStr;
  }

  /** Returns a time string without fractional seconds.
    */
  public String getShortTimeString() {
    return getShortTimeString(seconds);
  }

  /** Returns a time string without fractional seconds.
    */
  public static String getShortTimeString(double seconds) {
    return getShortTimeFormat().format(seconds);
  }

  /** Returns the date as a string in the SEED format.
   */
  public String getSeedDateString() {
    return getSeedDateString(seconds);
  }

  /** Returns the date as a string in the SEED format.
   */
  public static String getSeedDateString(double seconds) {
    return getSeedDateFormat().format(seconds);
  }

  private static AtlasDateTimeFormat getTimeFormat() {
    // A new locale-aware instance on every call, so the decimal separator follows the current
    // default locale.
    return AtlasDateTimeFormat.getTimeFormatWithLocale();
  }

  private static AtlasDateTimeFormat getTimeAndTimeZoneFormat() {
    return AtlasDateTimeFormat.getTimeAndTimeZoneFormatWithLocale();
  }

  private static AtlasDateTimeFormat getDateFormat() {
    return AtlasDateTimeFormat.getDateFormat();
  }

  private static AtlasDateTimeFormat getHypoFormat() {
    return AtlasDateTimeFormat.getHypoFormat();
  }

  private static AtlasDateTimeFormat getShortTimeFormat() {
    return AtlasDateTimeFormat.getShortTimeFormat();
  }

  private static AtlasDateTimeFormat getSeedDateFormat() {
    return AtlasDateTimeFormat.getSeedDateFormat();
  }
}
