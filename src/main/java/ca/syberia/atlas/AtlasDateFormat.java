/*
 * Supplies the date-only pattern yyyy-MM-dd, which the base constructor applies in GMT.
 */
package ca.syberia.atlas;

/**
 * Format for date in the Atlas format
 * yyyy-MM-dd
 */
public class AtlasDateFormat extends AtlasDateTimeFormat {

  private static String FORMAT = "yyyy-MM-dd";

  public String getAtlasFormat() {
    return FORMAT;
  }
}
