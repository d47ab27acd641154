/*
 * Checks ScaleTicInfo's tic increments for three scale spans and its number labels under two
 * locales. Every test starts from a 3600/100 instance built in setUp. setUp also saves the current
 * default locale and pins it to English (Canada), so the expected decimal point does not depend on
 * the host. tearDown puts the saved locale back, so the two must stay paired or later tests
 * inherit whatever locale a test switched to.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ScaleTicInfo;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ScaleTicInfoTest extends AtlasTestCase
{
	/**
	 * setUp rebuilds this before each test, and tests that need another span simply overwrite it.
	 */
	protected ScaleTicInfo ticInfo;

public ScaleTicInfoTest(String name)
{
	super(name);
}

public static Test Suite()
{
	return (new TestSuite(ScaleTicInfoTest.class));
}

public void setUp()
{
	ticInfo = new ScaleTicInfo(3600., 100.);

	// set default locale so tests don't depend on the machine's locale
	saveCurrentLocale();
	setLocaleEnglishCanada();
}

public void tearDown()
{
	restoreSavedLocale();
}

public void testCreateTimeTics3600()
{
	// Four levels are expected for each of the three spans. The .001 delta absorbs floating-point
	// error in the computed increments.
	assertEquals("Number of tic levels", 4, ticInfo.getMaxTicLevels());
	assertEquals("First Tic Level", 0.0, ticInfo.getTicInc(0), .001);
	assertEquals("Second Tic Level", 500.0, ticInfo.getTicInc(1), .001);
	assertEquals("Third Tic Level", 1000.0, ticInfo.getTicInc(2), .001);
	assertEquals("Fourth Tic Level", 2000.0, ticInfo.getTicInc(3), .001);
}

public void testCreateTimeTics600()
{
	ticInfo = new ScaleTicInfo(600., 100.);

	assertEquals("Number of tic levels", 4, ticInfo.getMaxTicLevels());
	assertEquals("First Tic Level", 50.0, ticInfo.getTicInc(0), .001);
	assertEquals("Second Tic Level", 100.0, ticInfo.getTicInc(1), .001);
	assertEquals("Third Tic Level", 0.0, ticInfo.getTicInc(2), .001);
	assertEquals("Fourth Tic Level", 500.0, ticInfo.getTicInc(3), .001);
}

public void testCreateTimeTics60()
{
	ticInfo = new ScaleTicInfo(60., 100.);

	assertEquals("Number of tic levels", 4, ticInfo.getMaxTicLevels());
	assertEquals("First Tic Level", 5.0, ticInfo.getTicInc(0), .001);
	assertEquals("Second Tic Level", 10.0, ticInfo.getTicInc(1), .001);
	assertEquals("Third Tic Level", 0.0, ticInfo.getTicInc(2), .001);
	assertEquals("Fourth Tic Level", 50.0, ticInfo.getTicInc(3), .001);
}

public void testGetLabelOf()
{
	// The first argument is only the failure message. The expected labels show rounding to a few
	// significant digits: 0.0999 becomes 0.1, 0.99994 becomes 1.0, and whole values keep one
	// decimal. Values as large as 8765400 or as small as 0.0000654 switch to one-digit exponent
	// form, 9E6 and 7E-5.
	assertEquals(".010", "0.01", ticInfo.getLabelOf(0.01));
	assertEquals("-0.010", "-0.01", ticInfo.getLabelOf(-0.01));
	assertEquals(".0999", "0.1", ticInfo.getLabelOf(0.0999));
	assertEquals("-.0999", "-0.1", ticInfo.getLabelOf(-0.0999));
	assertEquals("1.010", "1.01", ticInfo.getLabelOf(1.01));
	assertEquals("-1.010", "-1.01", ticInfo.getLabelOf(-1.01));
	assertEquals(".99994", "1.0", ticInfo.getLabelOf(0.99994));
	assertEquals("-0.99994", "-1.0", ticInfo.getLabelOf(-0.99994));
	assertEquals("1", "1.0", ticInfo.getLabelOf(1.0));
	assertEquals("10", "10.0", ticInfo.getLabelOf(10.0));
	assertEquals("100", "100.0", ticInfo.getLabelOf(100.0));
	assertEquals("8765400", "9E6", ticInfo.getLabelOf(8765400.0));
	assertEquals("0.0000654", "7E-5", ticInfo.getLabelOf(0.0000654));
	assertEquals("0.000345", "3E-4", ticInfo.getLabelOf(0.000345));
}
public void testGetLabelOfLocalized()
{
	// Only the decimal separator is expected to become a comma, and the exponent labels stay
	// identical to the English ones. tearDown restores the saved locale afterwards.
	setLocaleSpanishSpain();
	
	assertEquals(".010", "0,01", ticInfo.getLabelOf(0.01));
	assertEquals("-0.010", "-0,01", ticInfo.getLabelOf(-0.01));
	assertEquals(".0999", "0,1", ticInfo.getLabelOf(0.0999));
	assertEquals("-.0999", "-0,1", ticInfo.getLabelOf(-0.0999));
	assertEquals("1.010", "1,01", ticInfo.getLabelOf(1.01));
	assertEquals("-1.010", "-1,01", ticInfo.getLabelOf(-1.01));
	assertEquals(".99994", "1,0", ticInfo.getLabelOf(0.99994));
	assertEquals("-0.99994", "-1,0", ticInfo.getLabelOf(-0.99994));
	assertEquals("1", "1,0", ticInfo.getLabelOf(1.0));
	assertEquals("10", "10,0", ticInfo.getLabelOf(10.0));
	assertEquals("100", "100,0", ticInfo.getLabelOf(100.0));
	assertEquals("8765400", "9E6", ticInfo.getLabelOf(8765400.0));
	assertEquals("0.0000654", "7E-5", ticInfo.getLabelOf(0.0000654));
	assertEquals("0.000345", "3E-4", ticInfo.getLabelOf(0.000345));
}
}
