/*
 * Checks that CodaDurMagnitude formats its observed coda duration with the decimal separator of
 * the default locale. The locale is fixed to English Canada for each test and restored afterwards.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CodaDurMagnitude;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CodaDurMagnitudeTest extends SolutionAbstractTest
{
	private CodaDurMagnitude	codaDurStationMagnitude3;

	public CodaDurMagnitudeTest(String name)
	{
		super(name);
		
	}

	public static Test Suite()
	{
		return new TestSuite(CodaDurMagnitudeTest.class);
	}

	public void setUp()
	{
		super.setUp();
		// The eighth argument, 7.123456, is the value being formatted. The default format rounds
		// it to four decimals, "7.1235", and the "##.##" pattern gives "7.12".
		codaDurStationMagnitude3 = new CodaDurMagnitude(2, 3, 4, 5.0, 6.0, 7.123456, 8.0, 9L, 10L, 11.0, 0, channelInfo1);
        // The current locale is saved before it is changed, so tearDown can put it back for later
        // tests.
        saveCurrentLocale();
		setLocaleEnglishCanada();
	}
	
    public void tearDown() {
        restoreSavedLocale();
    }

	public void testGetMagnitudeAsString()
	{
		assertEquals("7.1235", codaDurStationMagnitude3.getTCodaDurObsAsString());
		assertEquals("7.12", codaDurStationMagnitude3.getTCodaDurObsAsString("##.##"));
	}

	public void testGetTResidualAsStringLocalized() {
		// Switching to Spanish (Spain) makes the separator a comma; tearDown still restores the
		// saved locale.
		setLocaleSpanishSpain();
		assertEquals("7,1235", codaDurStationMagnitude3.getTCodaDurObsAsString());
		assertEquals("7,12", codaDurStationMagnitude3.getTCodaDurObsAsString("##.##"));
	}
}
