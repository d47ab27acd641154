/*
 * Checks how StationMagnitude formats its magnitude as text, both with its default format and with
 * an explicit pattern, under two locales. setUp saves the current default locale and switches to
 * English (Canada). tearDown restores the saved locale, so a locale a test sets does not leak into
 * other tests.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.StationMagnitude;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * @see ca.syberia.atlas.StationMagnitude
 */
public class StationMagnitudeTest extends SolutionAbstractTest {

   private StationMagnitude codaDurStationMagnitude3;
   
   /**
    * Factory used by JUnit to create an instance of this test case for each
    * test method.
    */
   public StationMagnitudeTest(String name) {
      super(name);
   }

   /**
    * Static method used for JUnit tests invocation configuration.
    */
   public static Test Suite() {
      return new TestSuite(StationMagnitudeTest.class);
   }
    
   public void setUp() {
      super.setUp();
      // 8.98765 is the magnitude that the formatting assertions below read.
      codaDurStationMagnitude3 = 
         new CodaDurMagnitude(2L, 3L, 4L, 5.0, 6.0, 7.0, 8.0, 9L, 10L, 
                              8.98765, 0, channelInfo1);
      // Saving must come before the switch; otherwise tearDown would restore the test locale
      // instead of the caller's.
      saveCurrentLocale();
      setLocaleEnglishCanada();
   }

   public void tearDown() {
      restoreSavedLocale();
   }
   
   /**
    * testGetMagnitudeAsString
    * 
    * @see ca.syberia.atlas.StationMagnitude#getMagnitudeAsString()
    * @see ca.syberia.atlas.StationMagnitude#getMagnitudeAsString(String)
    */
   public void testGetMagnitudeAsString() {
      // The default format keeps four fractional digits, turning 8.98765 into 8.9876, while the
      // "##.##" pattern rounds to two digits, giving 8.99.
      assertEquals("8.9876", codaDurStationMagnitude3.getMagnitudeAsString());
      // 2 digits pattern
      assertEquals("8.99", codaDurStationMagnitude3.getMagnitudeAsString("##.##"));
   }
   
   /**
    * testGetMagnitudeAsStringLocalized
    * 
    * @see ca.syberia.atlas.StationMagnitude#getMagnitudeAsString()
    * @see ca.syberia.atlas.StationMagnitude#getMagnitudeAsString(String)
    */
   public void testGetMagnitudeAsStringLocalized() {
      // Use Spanish in Spain
      setLocaleSpanishSpain();
      // Under Spanish (Spain) the decimal separator becomes a comma, so the output follows the
      // default locale. The "##.##" pattern still uses "." as its placeholder for that separator.
      assertEquals("8,9876", codaDurStationMagnitude3.getMagnitudeAsString());
      // 2 digits pattern
      assertEquals("8,99", codaDurStationMagnitude3.getMagnitudeAsString("##.##"));
   }
   
}
