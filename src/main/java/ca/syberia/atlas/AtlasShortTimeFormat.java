/*
 * Supplies the whole-seconds pattern HH:mm:ss, with no digits below the second.
 */
package ca.syberia.atlas;

/**
 * Time format without any sort of congizence to thousandths
 */
public class AtlasShortTimeFormat extends AtlasDateTimeFormat {

  private static String FORMAT = "HH:mm:ss";

  public String getAtlasFormat() {
    return FORMAT;
  }
}
