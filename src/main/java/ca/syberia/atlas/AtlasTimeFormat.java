/*
 * Formats and parses time of day to a tenth of a millisecond. Output is the HH:mm:ss.SSS pattern
 * followed by one extra digit from getMoreAccuracy. For parsing, stripParseString replaces any
 * fraction with "000" so that SimpleDateFormat reads whole seconds, and provideMoreAccuracy adds
 * back up to four fraction digits. getDecimalSeparator is the hook the locale subclass overrides.
 */
package ca.syberia.atlas;

/**
 * Time format with more than 1 millisecond accuracy
 * This is for use by Atlas when more accuracy needed
 * applyPattern rounds the milliseconds to the closest
 * thousandth.  hh:mm:ss.SSS
 */
public class AtlasTimeFormat extends AtlasDateTimeFormat {

  private static String FORMAT = "HH:mm:ss.SSS";

  public String getAtlasFormat() {
    return FORMAT;
  }

  protected String getDecimalSeparator() {
    return ".";
  }

  protected int getIndexOfDecimalPoint(String stringToParse) {
    return stringToParse.lastIndexOf(getDecimalSeparator());
  }

  /**
   * A string without a separator is cut after its last digit and given ".000". For example,
   * "12:00:01Z" becomes "12:00:01.000". A string with a separator keeps only the part before it,
   * so "12:00:01.23456" becomes "12:00:01.000".
   */
  protected String stripParseString(String stringToParse) {
    int indexOfDecimalPoint = getIndexOfDecimalPoint(stringToParse);

    if (indexOfDecimalPoint == -1) {
      for (int i = stringToParse.length() -1; i >= 0; i--) {
        try {
          String number = stringToParse.substring(i, i +1);
          Integer.parseInt(number);
          return
            new StringBuffer(stringToParse.substring(0, i + 1))
            .append(getDecimalSeparator())
            .append("000")
            .toString();
        } catch (NumberFormatException nfe) {
          continue;
        }
      }
      return new StringBuffer(stringToParse)
        .append(getDecimalSeparator())
        .append("000")
        .toString();
    } else {
      return new StringBuffer(stringToParse.substring(0, indexOfDecimalPoint))
        .append(getDecimalSeparator())
        .append("000")
        .toString();
    }
  }

  protected boolean noDecimalPoint() {
    return false;
  }

  protected double provideMoreAccuracy(String stringToParse) {
    int indexOfDecimalPoint = getIndexOfDecimalPoint(stringToParse);

    if (indexOfDecimalPoint == -1) {
      return 0.0;
    }

    int moveForDecimalPoint;
    if (noDecimalPoint()) {
      moveForDecimalPoint = 0;
    } else {
      moveForDecimalPoint = 1;
    }

    // Takes the longest run of fraction digits, up to four, that fits in the string. For example,
    // "01.23456" gives "2345", which is 0.2345, and "00:00:01.5" falls back to "5", which is 0.5.
    // A non-numeric run tries a shorter one.
    for(int i = 4; i > 0; i--) {
      try {
        if (!(stringToParse.length() - moveForDecimalPoint
              < indexOfDecimalPoint + i)) {
              String extraAccuracy = stringToParse.substring(
              indexOfDecimalPoint + moveForDecimalPoint,
              indexOfDecimalPoint + i + moveForDecimalPoint);
              return Integer.parseInt(extraAccuracy) / Math.pow(10, i);
        } else {
                continue;
        }
      } catch (NumberFormatException nfe) {
        continue;
      }
    }
    return 0;
  }

  /**
   * Adds the tenth-of-millisecond digit after the three millisecond digits of the pattern.
   */
  public String getMoreAccuracy(double secs) {
    return getTenthOfMillisecond(secs);
  }
}
