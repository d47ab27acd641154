/*
 * Same time zone suffix as the non-locale variant, appended after the time written with the
 * locale's decimal separator.
 */
package ca.syberia.atlas;

/**
 * Time format with time zone information, used for displays
 */
public class AtlasTimeAndTimeZoneFormatWithLocale extends AtlasTimeFormatWithLocale {

   public String getTimeZoneInfo() {
      return new StringBuffer(" ")
           .append(getTimeZoneAsString())
           .toString();
   }
}
