/*
 * Tests the string formatting and string parsing that GenericFilter offers for gain, gain
 * frequency, delay and input sample rate, using a CoefFilter instance. Each property has a pair of
 * tests. One runs under English (Canada), where the decimal separator is a point, and a Localized
 * twin switches to Spanish (Spain), where it is a comma. The getters round to four fraction digits
 * by default or take a pattern, and the String setters must throw ParseException on text that
 * begins with a letter. setUp gives every test a freshly configured filter and saves the locale,
 * which tearDown restores.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.GenericFilter;
import ca.syberia.atlas.InvalidFilterSettingsException;

import java.text.ParseException;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The GenericFilterTest class provides the ability to run a few test cases. <BR>
 *
 */
public class GenericFilterTest extends  AtlasTestCase {

  /**
   * Rebuilt in every setUp, so a setter test that overwrites gain or delay cannot affect another
   * test.
   */
  private GenericFilter aFilter;
  /**
   * Construct the test case
   *
   */
  public GenericFilterTest(String name) {
    super(name);
  }

  /**
   *  Return this <code>TestSuite</code> to run as a <code>TestsCase</code> under JUnit
   *
   * @return junit.framework.Test
   */
  public static Test Suite() {
    return new TestSuite(GenericFilterTest.class);
  }
  
  ////////////////////////////////////////////////////////////////////////
  //
  // Method setUp
  //
  ////////////////////////////////////////////////////////////////////////
  /**
   *  Called automatically before running each test case
   */
  public void setUp() {
      aFilter = new CoefFilter();
      // The extra digits let the getter tests check rounding: 123.4567891 must come back as
      // 123.4568 by default and as 123.46 with the two-digit pattern.
      aFilter.setGain(123.4567891);
      aFilter.setGainFreq(987.65432);
      aFilter.setDelay(7.123456);  
      saveCurrentLocale();
      setLocaleEnglishCanada();
  }
  
  ////////////////////////////////////////////////////////////////////////
  //
  // Method tearDown
  //
  ////////////////////////////////////////////////////////////////////////
  /**
   * Called automatically after running each test case
   *
   */
  public void tearDown() {
      restoreSavedLocale();
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testGetGainFreqAsString
  //
  ////////////////////////////////////////////////////////////////////////
  public void testGetGainFreqAsString() {
      // Without a pattern the value is rounded to four fraction digits, so 987.65432 becomes
      // 987.6543. The ##.## pattern keeps two, giving 987.65, and does not cut the integer part to
      // two digits.
      assertEquals("987.6543",aFilter.getGainFreqAsString());
      assertEquals("987.65",aFilter.getGainFreqAsString("##.##"));
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testGetGainFreqAsStringocalized
  //
  ////////////////////////////////////////////////////////////////////////
  public void testGetGainFreqAsStringocalized() {
      setLocaleSpanishSpain();
      // The pattern is still written with a point under the Spanish locale, while the output uses
      // a comma.
      assertEquals("987,6543",aFilter.getGainFreqAsString());
      assertEquals("987,65",aFilter.getGainFreqAsString("##.##"));
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testGetDelayAsString
  //
  ////////////////////////////////////////////////////////////////////////
  public void testGetDelayAsString() {
      // The getter rounds rather than truncates: 7.123456 becomes 7.1235, not 7.1234.
      assertEquals("7.1235",aFilter.getDelayAsString());
      assertEquals("7.12",aFilter.getDelayAsString("##.##"));
  }
      
  ////////////////////////////////////////////////////////////////////////
  //
  // Method testGetDelayAsStringLocalized
  //
  ////////////////////////////////////////////////////////////////////////
  public void testGetDelayAsStringLocalized() {
      setLocaleSpanishSpain();
      assertEquals("7,1235",aFilter.getDelayAsString());
      assertEquals("7,12",aFilter.getDelayAsString("##.##"));     
  }
  
  ////////////////////////////////////////////////////////////////////////
  //
  // Method testGetGainAsString
  //
  ////////////////////////////////////////////////////////////////////////
  public void testGetGainAsString() {
      assertEquals("123.4568",aFilter.getGainAsString());
      assertEquals("123.46",aFilter.getGainAsString("##.##"));
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testGetGainAsStringLocalized
  //
  ////////////////////////////////////////////////////////////////////////
  public void testGetGainAsStringLocalized() {
      setLocaleSpanishSpain();
      assertEquals("123,4568",aFilter.getGainAsString());
      assertEquals("123,46",aFilter.getGainAsString("##.##"));
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testSetGainFreq
  //
  ////////////////////////////////////////////////////////////////////////
  public void testSetGainFreq() {
      try {
	  // In the English locale a point is the decimal separator, and the integer string 1 must also
	  // parse, to 1.0.
	  aFilter.setGainFreq("198.76543");
	  assertEquals(198.76543,aFilter.getGainFreq(),0.00001);
          aFilter.setGainFreq("1");
          assertEquals(1.0,aFilter.getGainFreq(),0.00001);
          
      } catch (ParseException ex) {
	  fail("Got parse exception: "+ex.toString());
      }
      // This block passes only by returning from its catch; if the setter accepts text that starts
      // with a letter, control falls through to the fail call.
      try {
	  aFilter.setGainFreq("a987,65");
      } catch (ParseException ex) {
	  return;
      }
      fail("Didn't get a parse exception");
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testSetGainFreqLocalized
  //
  ////////////////////////////////////////////////////////////////////////
  public void testSetGainFreqLocalized() {
      setLocaleSpanishSpain();
      try {
	  // Under the Spanish locale the comma is the decimal separator, so 198,76543 must parse to
	  // the same 198.76543 as the English test.
	  aFilter.setGainFreq("198,76543");
	  assertEquals(198.76543,aFilter.getGainFreq(),0.00001);
          aFilter.setGainFreq("1");
          assertEquals(1.0,aFilter.getGainFreq(),0.00001);
          
      } catch (ParseException ex) {
	  fail("Got parse exception: "+ex.toString());
      }
      try {
	  // Rejection is expected even here, where the part after the leading letter, 987,65, would
	  // read as a valid Spanish number.
	  aFilter.setGainFreq("a987,65");
      } catch (ParseException ex) {
	  return;
      }
      fail("Didn't get a parse exception");
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testSetDelay
  //
  ////////////////////////////////////////////////////////////////////////
  public void testSetDelay() {
      try {
	  aFilter.setDelay("198.76543");
	  assertEquals(198.76543,aFilter.getDelay(),0.00001);
          aFilter.setDelay("1");
          assertEquals(1.0, aFilter.getDelay(),0.00001);
          
      } catch (ParseException ex) {
	  fail("Got parse exception: "+ex.toString());
      }
      try {
	  aFilter.setDelay("a987,65");
      } catch (ParseException ex) {
	  return;
      }
      fail("Didn't get a parse exception");
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testSetDelayLocalized
  //
  ////////////////////////////////////////////////////////////////////////
  public void testSetDelayLocalized() {
      setLocaleSpanishSpain();
      try {
	  // Only the text form changes between locales; the double read back is checked against the
	  // same value and tolerance as in the English delay test.
	  aFilter.setDelay("198,76543");
	  assertEquals(198.76543,aFilter.getDelay(),0.00001);
          aFilter.setDelay("1");
          assertEquals(1.0, aFilter.getDelay(),0.00001);
          
      } catch (ParseException ex) {
	  fail("Got parse exception: "+ex.toString());
      }
      try {
	  aFilter.setDelay("a987,65");
      } catch (ParseException ex) {
	  return;
      }
      fail("Didn't get a parse exception");
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testSetGain
  //
  ////////////////////////////////////////////////////////////////////////
  public void testSetGain() {
      try {
	  aFilter.setGain("1.98765");
	  // The English gain and sample-rate checks use a tolerance of 1e-8, tight enough to show that
	  // all five fraction digits were parsed, while the other setter checks allow 1e-5.
	  assertEquals(1.98765,aFilter.getGain(),1e-8);
          aFilter.setGain("1");
          assertEquals(1.0,aFilter.getGain(),0.00001);
          
      } catch (ParseException ex) {
	  fail("Got parse exception: "+ex.toString());
      }
      try {
	  aFilter.setGain("a987,65");
      } catch (ParseException ex) {
	  return;
      }
      fail("Didn't get a parse exception");
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testSetGainLocalized
  //
  ////////////////////////////////////////////////////////////////////////
  public void testSetGainLocalized() {
      setLocaleSpanishSpain();
      try {
	  aFilter.setGain("1,98765");
	  assertEquals(1.98765,aFilter.getGain(),0.00001);
          aFilter.setGain("1");
          assertEquals(1.0,aFilter.getGain(),0.00001);
          
      } catch (ParseException ex) {
	  fail("Got parse exception: "+ex.toString());
      }
      try {
	  aFilter.setGain("a987,65");
      } catch (ParseException ex) {
	  return;
      }
      fail("Didn't get a parse exception");
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testSetInputSampleRate
  //
  ////////////////////////////////////////////////////////////////////////
  public void testSetInputSampleRate() {
      try {
	  aFilter.setInputSampleRate("1.98765");
	  assertEquals(1.98765,aFilter.getInputSampleRate(),1e-8);
          aFilter.setInputSampleRate("1");
          assertEquals(1.0, aFilter.getInputSampleRate(),0.00001);
          
      } catch (ParseException ex) {
	  fail("Got parse exception: "+ex.toString());
      }
      try {
	  aFilter.setInputSampleRate("a987,65");
      } catch (ParseException ex) {
	  return;
      }
      fail("Didn't get a parse exception");
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testSetInputSampleRateLocalized
  //
  ////////////////////////////////////////////////////////////////////////
  public void testSetInputSampleRateLocalized() {
      setLocaleSpanishSpain();
      try {
	  // The comma form must give the same sample rate as the point form in the English test,
	  // within the looser 1e-5 tolerance.
	  aFilter.setInputSampleRate("1,98765");
	  assertEquals(1.98765,aFilter.getInputSampleRate(),0.00001);
          aFilter.setInputSampleRate("1");
          assertEquals(1.0,aFilter.getInputSampleRate(),0.00001);
          
      } catch (ParseException ex) {
	  fail("Got parse exception: "+ex.toString());
      }
      try {
	  aFilter.setInputSampleRate("a987,65");
      } catch (ParseException ex) {
	  return;
      }
      fail("Didn't get a parse exception");
  }

  public void testNormFactorAfterFailure() {
      // A zero first denominator coefficient makes the response, and so the factor, fail.
      CoefFilter filt = new CoefFilter();
      filt.addNumerCoef(1.0);
      filt.addDenomCoef(0.0);
      filt.addDenomCoef(1.0);
      for (int i = 0; i < 2; i++) {
          try {
              filt.getNormFactor(100.0);
              fail("Got a normalization factor on try " + (i + 1));
          } catch (InvalidFilterSettingsException ex) {
          }
      }
  }

}
