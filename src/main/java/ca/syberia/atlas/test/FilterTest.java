/*
 * Checks how GenericFilter renders its input and output sample rates as text, with the default
 * pattern and with an explicit one, under two locales. setUp builds a CoefFilter with input rate
 * 7.123456 and decimation 2, then fixes the locale to English Canada so the expected strings use a
 * decimal point, and tearDown restores the locale saved first.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.GenericFilter;

import junit.framework.Test;
import junit.framework.TestSuite;

/****************************************************************************
 * FilterTest.java
 *
 * DESCRIPTION :
 *     Test methods for the Filter class
 *
 */

public class FilterTest extends AtlasTestCase {
	private GenericFilter aFilter;

	public FilterTest(String name) {
		super(name);
		}

	public static Test Suite() {
		return new TestSuite(FilterTest.class);
		}

	public void setUp() {
		aFilter = new CoefFilter();
		aFilter.setInputSampleRate(7.123456);
		aFilter.setDecimation(2);
		// The current locale is saved before switching, so tearDown can put back whatever was
		// active.
		saveCurrentLocale();
		setLocaleEnglishCanada();
		}

	public void tearDown() {
		restoreSavedLocale();
		}

	public void testGetOutputSampleRateAsString() {
		// Output rate is input over decimation: 7.123456 / 2 = 3.561728, shown with four decimals
		// by default as 3.5617 and as 3.56 with "##.##".
		assertEquals("3.5617",aFilter.getOutputSampleRateAsString());
		assertEquals("3.56",aFilter.getOutputSampleRateAsString("##.##"));
		}

	public void testGetOutputSampleRateAsStringLocalized() {
		setLocaleSpanishSpain();
		// Spain's locale uses a comma as the decimal separator, so the same values come out as
		// 3,5617 and 3,56 even though the pattern still writes a dot.
		assertEquals("3,5617",aFilter.getOutputSampleRateAsString());
		assertEquals("3,56",aFilter.getOutputSampleRateAsString("##.##"));
		}

	public void testGetInputSampleRateAsString() {
		// 7.123456 rounds to 7.1235 at four decimals and to 7.12 with "##.##".
		assertEquals("7.1235",aFilter.getInputSampleRateAsString());
		assertEquals("7.12",aFilter.getInputSampleRateAsString("##.##"));
		}

	public void testGetInputSampleRateAsStringLocalized() {
		setLocaleSpanishSpain();
		assertEquals("7,1235",aFilter.getInputSampleRateAsString());
		assertEquals("7,12",aFilter.getInputSampleRateAsString("##.##"));
		}

	}
