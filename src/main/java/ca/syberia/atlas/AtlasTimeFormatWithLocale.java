/*
 * Uses the default locale's decimal separator, either . or ,, both in the time pattern and in the
 * split between seconds and fraction when parsing.
 */
package ca.syberia.atlas;

import java.text.DecimalFormat;

/**
 * Time format with more than 1 millisecond accuracy
 * and local decimal separator (. or ,)
 */
public class AtlasTimeFormatWithLocale extends AtlasTimeFormat {
  private static String FORMAT = "HH:mm:ss";
  private static String MILLISECONDS = "SSS";

  protected String getDecimalSeparator() {
    // Reads the separator afresh on every call, so a change of default locale shows up in new
    // instances.
    DecimalFormat decimalFormat = new DecimalFormat();
    return String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator());
  }

  public String getAtlasFormat() {
    return new StringBuffer(FORMAT).append(getDecimalSeparator()).append(MILLISECONDS).toString();
  }
}
