/*
 * Checks that PeakAmpMagnitude formats its total amplitude and period as strings, both in a
 * default form and with a given DecimalFormat-style pattern. The checks run under an
 * English-Canada locale and a Spanish-Spain locale, where the decimal separator is a dot and a
 * comma.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.PeakAmpMagnitude;

import junit.framework.Test;
import junit.framework.TestSuite;

public class PeakAmpMagnitudeTest extends SolutionAbstractTest
{

	public PeakAmpMagnitudeTest(String name)
	{
		super(name);
	}

	public static Test Suite()
	{
		Class testClass = null;
		try {
			testClass = Class.forName("ca.syberia.atlas.test.PeakAmpMagnitudeTest");
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return new TestSuite(testClass);
	}

	/**
	 * Saves the current default locale before forcing English-Canada, so tearDown can put it back
	 * and other tests see no change.
	 */
	public void setUp()
	{
		super.setUp();
		peakAmpStationMagnitude1 = new PeakAmpMagnitude(2,3.12345, 4.8888, 5, 6.0, 7L, 8L, 9, 0, channelInfo1, "type1" );
		saveCurrentLocale();
		setLocaleEnglishCanada();
	}

	public void tearDown()
	{
		restoreSavedLocale();
	}

	public void testGetTotalAmplitudeAsString()
	{
		// The default form shows four decimals, 1.8766. Pattern "##.##" rounds this to two, so
		// 1.8766 becomes 1.88.
		assertEquals("1.8766", peakAmpStationMagnitude1.getTotalAmplitudeAsString());
		assertEquals("1.88", peakAmpStationMagnitude1.getTotalAmplitudeAsString("##.##"));
	}
	
	public void testGetTotalAmplitudeAsStringLocalized()
	{
		setLocaleSpanishSpain();
		assertEquals("1,8766", peakAmpStationMagnitude1.getTotalAmplitudeAsString());
		assertEquals("1,88", peakAmpStationMagnitude1.getTotalAmplitudeAsString("##.##"));
	}
	

	public void testGetPeriodAsString()
	{
		// Here rounding goes down, so 1.1112 becomes 1.11 under the two-decimal pattern.
		assertEquals("1.1112", peakAmpStationMagnitude1.getPeriodAsString());
		assertEquals("1.11", peakAmpStationMagnitude1.getPeriodAsString("##.##"));
	}
	
	public void testGetPeriodAsStringLocalized()
	{
		// Under the Spanish locale only the separator changes; the digits and rounding match the
		// English case.
		setLocaleSpanishSpain();
		assertEquals("1,1112", peakAmpStationMagnitude1.getPeriodAsString());
		assertEquals("1,11", peakAmpStationMagnitude1.getPeriodAsString("##.##"));
	}
}
