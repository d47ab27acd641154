/*
 * Checks that FloatJCLabelGenerator.makeLabel writes a double as a scientific-notation label with
 * the requested number of fraction digits, first under the English (Canada) locale and then under
 * Spanish (Spain). setUp builds a fresh generator, saves the current locale and switches to
 * English (Canada). tearDown restores the saved locale, so a test that switches to Spanish does
 * not carry that locale into later tests. Each assertion passes the input value as its message.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.FloatJCLabelGenerator;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The FloatJCLabelGeneratorTest class provides the ability to run a few test cases. <BR>
 *
 */
public class FloatJCLabelGeneratorTest extends  AtlasTestCase {
  /**
   *  <code>aLabelGenerator</code> is a private <code>FloatJCLabelGenerator</code>
   */
  private FloatJCLabelGenerator aLabelGenerator;

  //
  // Constructor
  //

  /**
   * Construct the test case
   *
   * @param String name
   */
  public FloatJCLabelGeneratorTest(String name) {
    super(name);
  }

  /**
   *  Return this <code>TestSuite</code> to run as a <code>TestsCase</code> under JUnit
   *
   * @return junit.framework.Test
   */
  public static Test Suite() {
    return new TestSuite(FloatJCLabelGeneratorTest.class);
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
    // The locale is saved before it is switched, so tearDown brings back the locale that was in
    // force before this test.
    aLabelGenerator = new FloatJCLabelGenerator();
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
  // Method testMakeLabel
  //
  ////////////////////////////////////////////////////////////////////////
  public void testMakeLabel() {
    // The second argument is the number of mantissa digits after the decimal point, so zero with
    // one digit is still written as 0.0E0.
    assertEquals("0.0","0.0E0",aLabelGenerator.makeLabel(0.0,1));
    assertEquals("1.0","1.0E0",aLabelGenerator.makeLabel(1.0,1));
    assertEquals("12345.6789","1.23E4",aLabelGenerator.makeLabel(12345.6789,2));
    // Values are rounded, not truncated: 9876.54321 normalizes to 9.87654321 and rounds to 9.9E3
    // at one digit.
    assertEquals("9876.54321","9.9E3",aLabelGenerator.makeLabel(9876.54321,1));
    assertEquals("-9876.54321","-9.9E3",aLabelGenerator.makeLabel(-9876.54321,1));
    // With zero digits the mantissa has no decimal separator at all, so -123.456 becomes -1E2.
    assertEquals("-123.456","-1E2",aLabelGenerator.makeLabel(-123.456,0));
    assertEquals("-123.456","-1.2346E2",aLabelGenerator.makeLabel(-123.456,4));
    // Small magnitudes get a negative exponent: 0.0123456 normalizes to 1.23456 times ten to the
    // minus two, shown to four digits as 1.2346E-2.
    assertEquals("0.0123456","1.2346E-2",aLabelGenerator.makeLabel(0.0123456,4));
    assertEquals("0.0000987","9.9E-5",aLabelGenerator.makeLabel(0.0000987,1));
}

  ////////////////////////////////////////////////////////////////////////
  //
  // Method testMakeLabelLocalized
  //
  ////////////////////////////////////////////////////////////////////////
  public void testMakeLabelLocalized() {
      setLocaleSpanishSpain();
    // Under the Spanish locale only the decimal separator changes, to a comma; the exponent marker
    // stays E and the minus sign stays a hyphen.
    assertEquals("0.0","0,0E0",aLabelGenerator.makeLabel(0.0,1));
    assertEquals("1.0","1,0E0",aLabelGenerator.makeLabel(1.0,1));
    assertEquals("12345.6789","1,23E4",aLabelGenerator.makeLabel(12345.6789,2));
    assertEquals("9876.54321","9,9E3",aLabelGenerator.makeLabel(9876.54321,1));
    assertEquals("-9876.54321","-9,9E3",aLabelGenerator.makeLabel(-9876.54321,1));
    assertEquals("-123.456","-1E2",aLabelGenerator.makeLabel(-123.456,0));
    assertEquals("-123.456","-1,2346E2",aLabelGenerator.makeLabel(-123.456,4));
    assertEquals("0.0123456","1,2346E-2",aLabelGenerator.makeLabel(0.0123456,4));
    assertEquals("0.0000987","9,9E-5",aLabelGenerator.makeLabel(0.0000987,1));
}

}
