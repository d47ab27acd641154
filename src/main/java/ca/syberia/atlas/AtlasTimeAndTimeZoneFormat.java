/*
 * Appends a space and the time zone ID after the millisecond time and tenth digit, for example
 * "12:00:00.0000 GMT".
 */
package ca.syberia.atlas;

/**
 * Time format with time zone information, used for displays
 */
public class AtlasTimeAndTimeZoneFormat extends AtlasTimeFormat {

   public String getTimeZoneInfo() {
      return new StringBuffer(" ")
           .append(getTimeZoneAsString())
           .toString();
   }
}
