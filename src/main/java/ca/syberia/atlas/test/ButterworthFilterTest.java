/*
 * Checks that a ButterworthFilter formats and parses its gain and corner frequency according to
 * the current default locale, and that its text description reflects the pass type. Each test
 * starts from the fixture built in setUp (7.123456 Hz corner, 987.65432 gain, high-pass) with the
 * locale forced to English Canada, so "." is the expected decimal separator. The Localized
 * variants switch to Spanish Spain and expect "," instead. tearDown restores the locale captured
 * before the test, so later tests are not affected.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ButterworthFilter;

import java.text.ParseException;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ButterworthFilterTest extends AtlasTestCase{
  /**
   * Rebuilt by setUp before every test, so a test that changes pass type or frequency does not
   * leak into the others.
   */
  private ButterworthFilter aFilter;

  public ButterworthFilterTest(String name) {
    super(name);
  }
  public static Test Suite() {
    return new TestSuite(ButterworthFilterTest.class);
  }
  public void setUp() {
    aFilter = new ButterworthFilter();
    aFilter.setCornerFrequency(7.123456);
    aFilter.setGain(987.65432);
    aFilter.setHighPass(true);
    // The locale is saved before it is overridden, so tearDown can put back exactly what was
    // active before this test.
    saveCurrentLocale();
    setLocaleEnglishCanada();
  }
  public void tearDown() {
    restoreSavedLocale();
  }
  public void testGetGainAsString() {
    // The no-argument form rounds to four decimals, so 987.65432 becomes 987.6543. With "##.##" it
    // becomes 987.65, and all integer digits are kept even though the pattern shows only two.
    assertEquals("987.6543",aFilter.getGainAsString());
    assertEquals("987.65",aFilter.getGainAsString("##.##"));
  }
  public void testGetGainAsStringLocalized() {
    setLocaleSpanishSpain();
    assertEquals("987,6543",aFilter.getGainAsString());
    assertEquals("987,65",aFilter.getGainAsString("##.##"));
  }
  public void testGetCornerFrequencyAsString() {
    assertEquals("7.1235",aFilter.getCornerFrequencyAsString());
    assertEquals("7.12",aFilter.getCornerFrequencyAsString("##.##"));
  }
  public void testGetCornerFrequencyAsStringLocalized() {
    setLocaleSpanishSpain();
    assertEquals("7,1235",aFilter.getCornerFrequencyAsString());
    assertEquals("7,12",aFilter.getCornerFrequencyAsString("##.##"));
  }
  public void testSetGain() {
    try {
      aFilter.setGain("198.76543");
      assertEquals(198.76543, aFilter.getGain(), 0.00001);
      aFilter.setGain("1");
      assertEquals(1.0, aFilter.getGain(), 0.00001);
    }catch (ParseException e) {
      fail("Got parse exception: " + e.toString());
    }
    // The invalid-input check passes by returning from the catch. Reaching the fail below means a
    // string starting with a letter was accepted.
    try {
      aFilter.setGain("a987,65");
    } catch (ParseException e) {
      return;
    }
    fail("Didn't get a parse exception");
  }
  public void testSetGainLocalized() {
    setLocaleSpanishSpain();
    try {
      // Under Spanish Spain the comma is the decimal separator, so "198,76543" must parse as
      // 198.76543.
      aFilter.setGain("198,76543");
      assertEquals(198.76543, aFilter.getGain(), 0.00001);
      aFilter.setGain("1");
      assertEquals(1.0, aFilter.getGain(), 0.00001);
    }catch (ParseException e) {
      fail("Got parse exception: " + e.toString());
    }
    try {
      aFilter.setGain("a987,65");
    } catch (ParseException e) {
      return;
    }
    fail("Didn't get a parse exception");
  }
  public void testSetCornerFrequency() {
    try {
      aFilter.setCornerFrequency("198.76543");
      assertEquals(198.76543, aFilter.getCornerFrequency(), 0.00001);
      aFilter.setCornerFrequency("1");
      assertEquals(1.0, aFilter.getCornerFrequency(), 0.00001);
    }catch (ParseException e) {
      fail("Got parse exception: " + e.toString());
    }
    try {
      aFilter.setCornerFrequency("a987,65");
    } catch (ParseException e) {
      return;
    }
    fail("Didn't get a parse exception");
  }
  public void testSetCornerFrequencyLocalized() {
    setLocaleSpanishSpain();
    try {
      aFilter.setCornerFrequency("198,76543");
      assertEquals(198.76543, aFilter.getCornerFrequency(), 0.00001);
      aFilter.setCornerFrequency("1");
      assertEquals(1.0, aFilter.getCornerFrequency(), 0.00001);
    }catch (ParseException e) {
      fail("Got parse exception: " + e.toString());
    }
    try {
      aFilter.setCornerFrequency("a987,65");
    } catch (ParseException e) {
      return;
    }
    fail("Didn't get a parse exception");
  }
  public void testToString() {
    // The frequency in the description uses the same four-decimal rounding as
    // getCornerFrequencyAsString. The value 1.0 keeps one fraction digit and prints as "1.0"
    // rather than "1".
    assertEquals("High pass Butterworth @ 7.1235 Hz",aFilter.toString());
    aFilter.setHighPass(false);
    assertEquals("Low pass Butterworth @ 7.1235 Hz",aFilter.toString());
    aFilter.setCornerFrequency(1.0);
    assertEquals("Low pass Butterworth @ 1.0 Hz",aFilter.toString());
  }
  public void testToStringLocalized() {
    setLocaleSpanishSpain();
    assertEquals("High pass Butterworth @ 7,1235 Hz", aFilter.toString());
    aFilter.setHighPass(false);
    assertEquals("Low pass Butterworth @ 7,1235 Hz", aFilter.toString());
    aFilter.setCornerFrequency(1.0);
    assertEquals("Low pass Butterworth @ 1,0 Hz", aFilter.toString());
  }
  public void testSecondOrderCorner() throws Exception {
    // A Butterworth response is down to 1/sqrt(2) of the gain at the corner, whatever the order.
    ButterworthFilter lowPass = new ButterworthFilter(2, false, 1.0, 1.0);
    assertEquals(Math.sqrt(0.5), lowPass.getFreqResponse(1.0, 100.0).abs(), 1e-9);
  }
}
