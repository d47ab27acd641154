/*
 * Exercises PeakAmpPick as a JUnit 3 test case, covering its time bounds, its used flag, string
 * formatting and string parsing. Each test starts from fixtures built in setUp: three picks made
 * here plus inherited ones such as peakAmpPick1 and channelInfo2. Formatting and parsing follow
 * the default locale. setUp therefore saves the locale and forces English (Canada), where the
 * decimal separator is a point. The Localized variants switch to Spanish (Spain) and expect a
 * comma, and tearDown puts the saved locale back.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.PickWeight;

import java.text.ParseException;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The locale helpers and fixtures such as peakAmpPick1 and channelInfo2 are inherited, not
 * declared here.
 */
public class PeakAmpPickTest extends SolutionAbstractTest implements PickWeight
{
	/**
	 * Extra fixtures, rebuilt in setUp before every test, so a test that changes one through a
	 * setter does not affect the others.
	 */
	protected PeakAmpPick peakAmpPick4;
	protected PeakAmpPick peakAmpPick5;
	protected PeakAmpPick peakAmpPick6;

	/**
	 * Caches the Class object for Suite(), so the reflective lookup by name happens only on the
	 * first successful call.
	 */
	static Class testClass;

	/**
	 *  Constructor for the test object
	 *
	 * @param  sTestName  Name of test
	 */
	public PeakAmpPickTest(String sTestName)
	{
		super(sTestName);
	}


	/**
	 * Builds a TestSuite from every test method of this class. A ClassNotFoundException from the
	 * lookup is rethrown as the unchecked NoClassDefFoundError, carrying only the original
	 * message.
	 */
	public static Test Suite()
	{
		Class theTestClass;
		if (testClass == null)
		{
			try
			{
				theTestClass = Class.forName(
					"ca.syberia.atlas.test.PeakAmpPickTest");
			}
			catch (ClassNotFoundException e)
			{
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}

			// Stored only after a successful lookup, so a failure leaves the cache null and the
			// next call tries again.
			testClass = theTestClass;
		}
		else
		{
			theTestClass = testClass;
		}

		return new TestSuite(theTestClass);
	}


	/**
	 *  The JUnit setup method
	 */
	public void setUp()
	{
		// Runs before the fixtures below are built because they use the inherited channelInfo2.
		super.setUp();

		// The assertions read the arguments as amplitude 1, its time, amplitude 2, its time, a
		// fifth value not checked here, channel info and weight code. Each fixture changes one
		// value from the base 1, 2, 3, 4, so each format test sees exactly one odd field.
		peakAmpPick4 = new PeakAmpPick(1.12345, 2.0, 3.0, 4.0, 0.5, channelInfo2, 0);
		peakAmpPick5 = new PeakAmpPick(1.0, 2.8888, 3.0, 4.0, 0.5, channelInfo2, 0);
		// testIsUsed expects weight code 6 to mark this pick as unused, while code 0 in the other
		// two fixtures does not.
		peakAmpPick6 = new PeakAmpPick(1.0, 2.0, 3.987654, 4.0, 0.5, channelInfo2, 6);

		// to match the Assert methods that check locale sensitive data
		saveCurrentLocale();
		setLocaleEnglishCanada();
	}


	/**
	 *  The teardown method for JUnit
	 */
	public void tearDown()
	{
		// Restores the locale that was current before setUp, including after a test switched to
		// Spanish.
		restoreSavedLocale();
	}


	/**
	 *  Unit test for PeakAmpPick.isUsed()
	 */
	public void testIsUsed()
	{
		// peakAmpPick1 is inherited and expected to be used; peakAmpPick6, with weight code 6, is
		// expected not to be.
		assertTrue("PeakAmpPick weight 100 percent",
				peakAmpPick1.isUsed());

		assertTrue("PeakAmpPick weight 0 percent",
				!peakAmpPick6.isUsed());
	}


	/**
	 *  A clone mirrors an equal second amplitude about the original's mean amplitude.
	 */
	public void testCloneKeepsMeanAmplitude()
	{
		PeakAmpPick aClone = (PeakAmpPick)peakAmpPick4.clone();
		aClone.setTimeAmplitude2(aClone.getTimeAmplitude1());
		aClone.setAmplitude2(aClone.getAmplitude1());

		assertEquals(-0.12345, aClone.getAmplitude2(), 0.00001);
	}


	/**
	 *  Unit test for PeakAmpPick.getMinTime()
	 */
	public void testGetMinTime()
	{
		// A default-constructed pick is expected to report 0.0 for both bounds; the 0.009
		// tolerance only absorbs floating rounding.
		PeakAmpPick aPeakAmpPick = new PeakAmpPick();
		assertEquals("Min time empty pick",
				0.0,
				aPeakAmpPick.getMinTime(),
			    0.009);

		// peakAmpPick1 is inherited; its expected bounds are 1.0 and 2.0.
		assertEquals("Min time 1st time",
				1.0,
				peakAmpPick1.getMinTime(),
			    0.009);

		// peakAmpPick4 has amplitude times 2.0 and 4.0, so its minimum is 2.0 and its maximum,
		// tested below, is 4.0.
		assertEquals("Min time 2nt time",
				2.0,
				peakAmpPick4.getMinTime(),
			    0.009);
	}


	/**
	 *  Unit test for PeakAmpPick.getMaxTime()
	 */
	public void testGetMaxTime()
	{
		PeakAmpPick aPeakAmpPick = new PeakAmpPick();
		assertEquals("Max time empty pick",
				0.0,
				aPeakAmpPick.getMaxTime(),
			    0.009);

		assertEquals("Max time 1st time",
				4.0,
				peakAmpPick4.getMaxTime(),
			    0.009);

		assertEquals("Max time 2nt time",
				2.0,
				peakAmpPick1.getMaxTime(),
			    0.009);
	}


	/**
	 *  Unit test for PeakAmpPick.getTimeAmplitude1AsString()
	 */
	public void testGetTimeAmplitude1AsString()
	{
		// The time 2.8888 seconds is shown as hours, minutes and seconds with four decimals and a
		// GMT suffix: 00:00:02.8888 GMT.
		assertEquals("00:00:02.8888 GMT",
				peakAmpPick5.getTimeAmplitude1AsString());
	}


	/**
	 *  Unit test for PeakAmpPick.getTimeAmplitude1AsString() Localized
	 */
	public void testGetTimeAmplitude1AsStringLocalized()
	{
		setLocaleSpanishSpain();
		// Under Spanish (Spain) only the decimal separator changes; the colons and the GMT suffix
		// stay.
		assertEquals("00:00:02,8888 GMT",
				peakAmpPick5.getTimeAmplitude1AsString());
	}


	/**
	 *  Unit test for PeakAmpPick.getTimeAmplitude2AsString()
	 */
	public void testGetTimeAmplitude2AsString()
	{
		// A whole-second time of 4.0 is still padded to four decimals.
		assertEquals("00:00:04.0000 GMT",
				peakAmpPick5.getTimeAmplitude2AsString());
	}


	/**
	 *  Unit test for PeakAmpPick.getTimeAmplitude2AsString() Localized
	 */
	public void testGetTimeAmplitude2AsStringLocalized()
	{
		setLocaleSpanishSpain();
		assertEquals("00:00:04,0000 GMT",
				peakAmpPick5.getTimeAmplitude2AsString());
	}


	/**
	 *  Unit test for PeakAmpPick.getAmplitude1AsString()
	 */
	public void testGetAmplitude1AsString()
	{
		// The default form keeps four decimals, so 1.12345 becomes 1.1234; the explicit ##.##
		// pattern keeps two.
		assertEquals("1.1234",
				peakAmpPick4.getAmplitude1AsString());
		assertEquals("1.12",
				peakAmpPick4.getAmplitude1AsString("##.##"));
	}


	/**
	 *  Unit test for PeakAmpPick.getAmplitude1AsString() Localized
	 */
	public void testGetAmplitude1AsStringLocalized()
	{
		setLocaleSpanishSpain();
		// The point in the ##.## pattern stands for the locale's decimal separator, so Spanish
		// output uses a comma with either form.
		assertEquals("1,1234",
				peakAmpPick4.getAmplitude1AsString());
		assertEquals("1,12",
				peakAmpPick4.getAmplitude1AsString("##.##"));
	}


	/**
	 *  Unit test for PeakAmpPick.getAmplitude2AsString()
	 */
	public void testGetAmplitude2AsString()
	{
		// 3.987654 rounds up to 3.9877 with four decimals and to 3.99 with two.
		assertEquals("3.9877",
				peakAmpPick6.getAmplitude2AsString());
		assertEquals("3.99",
				peakAmpPick6.getAmplitude2AsString("##.##"));
	}


	/**
	 *  Unit test for PeakAmpPick.getAmplitude2AsString() Localized
	 */
	public void testGetAmplitude2AsStringLocalized()
	{
		setLocaleSpanishSpain();
		assertEquals("3,9877",
				peakAmpPick6.getAmplitude2AsString());
		assertEquals("3,99",
				peakAmpPick6.getAmplitude2AsString("##.##"));
	}


	/**
	 *  Unit test for PeakAmpPick.getTotalAmplitudeAsString()
	 */
	public void testGetTotalAmplitudeAsString()
	{
		// The expected 1.8766 equals amplitude 2 minus amplitude 1 for peakAmpPick4 (3.0 - 1.12345
		// = 1.87655), shown with four decimals; two decimals give 1.88.
		assertEquals("1.8766",
				peakAmpPick4.getTotalAmplitudeAsString());
		assertEquals("1.88",
				peakAmpPick4.getTotalAmplitudeAsString("##.##"));
	}


	/**
	 *  Unit test for PeakAmpPick.getTotalAmplitudeAsString() Localized
	 */
	public void testGetTotalAmplitudeAsStringLocalized()
	{
		setLocaleSpanishSpain();
		assertEquals("1,8766",
				peakAmpPick4.getTotalAmplitudeAsString());
		assertEquals("1,88",
				peakAmpPick4.getTotalAmplitudeAsString("##.##"));
	}


	/**
	 *  Unit test for PeakAmpPick.getPeriodAsString()
	 */
	public void testGetPeriodAsString()
	{
		// The expected period equals the gap between the two amplitude times of peakAmpPick5: 4.0
		// - 2.8888 = 1.1112.
		assertEquals("1.1112",
				peakAmpPick5.getPeriodAsString());
		assertEquals("1.11",
				peakAmpPick5.getPeriodAsString("##.##"));
	}


	/**
	 *  Unit test for PeakAmpPick.getPeriodAsString() Localized
	 */
	public void testGetPeriodAsStringLocalized()
	{
		setLocaleSpanishSpain();
		assertEquals("1,1112",
				peakAmpPick5.getPeriodAsString());
		assertEquals("1,11",
				peakAmpPick5.getPeriodAsString("##.##"));
	}


	/**
	 *  Unit test for PeakAmpPick.setAmplitude1()
	 */
	public void testSetAmplitude1()
	{
		try
		{
			// The setter parses text and can throw the checked ParseException; any exception for
			// these valid inputs fails the test.
			peakAmpPick5.setAmplitude1("1.98765");
			assertEquals(1.98765, peakAmpPick5.getAmplitude1(), 0.00001);

			// A string with no decimal separator still parses, giving 1.0.
			peakAmpPick5.setAmplitude1("1");
			assertEquals(1.0, peakAmpPick5.getAmplitude1(), 0.00001);
		}
		catch (ParseException e)
		{
			fail("Got parse exception: " + e.toString());
		}

		try
		{
			// Text starting with a letter must be rejected. Returning from the catch is the pass
			// path, and reaching fail() below means nothing was thrown.
			peakAmpPick5.setAmplitude1("a987,65");
		}
		catch (ParseException e)
		{
			return;
		}

		fail("Didn't get a parse exception");
	}


	/**
	 *  Unit test for PeakAmpPick.setAmplitude1() Localized
	 */
	public void testSetAmplitude1Localized()
	{
		setLocaleSpanishSpain();

		try
		{
			// Under Spanish (Spain) the comma is the decimal separator, so 1,98765 parses to
			// 1.98765.
			peakAmpPick5.setAmplitude1("1,98765");
			assertEquals(1.98765, peakAmpPick5.getAmplitude1(), 0.00001);

			peakAmpPick5.setAmplitude1("1");
			assertEquals(1.0, peakAmpPick5.getAmplitude1(), 0.00001);
		}
		catch (ParseException e)
		{
			fail("Got parse exception: " + e.toString());
		}

		try
		{
			// The leading letter makes the string unparsable, whatever the commas after it.
			peakAmpPick5.setAmplitude1("b1,987,65");
		}
		catch (ParseException e)
		{
			return;
		}

		fail("Didn't get a parse exception");
	}


	/**
	 *  Unit test for PeakAmpPick.setAmplitude2()
	 */
	public void testSetAmplitude2()
	{
		try
		{
			// Same checks as for amplitude 1, applied to the second amplitude.
			peakAmpPick5.setAmplitude2("1.98765");
			assertEquals(1.98765, peakAmpPick5.getAmplitude2(), 0.00001);

			peakAmpPick5.setAmplitude2("1");
			assertEquals(1.0, peakAmpPick5.getAmplitude2(), 0.00001);
		}
		catch (ParseException e)
		{
			fail("Got parse exception: " + e.toString());
		}

		try
		{
			// A leading letter must again raise ParseException; the catch returns and the test
			// passes.
			peakAmpPick5.setAmplitude2("c1,98765");
		}
		catch (ParseException e)
		{
			return;
		}

		fail("Didn't get a parse exception");
	}


	/**
	 *  Unit test for PeakAmpPick.setAmplitude2() Localized
	 */
	public void testSetAmplitude2Localized()
	{
		setLocaleSpanishSpain();

		try
		{
			peakAmpPick5.setAmplitude2("1,98765");
			assertEquals(1.98765, peakAmpPick5.getAmplitude2(), 0.00001);

			peakAmpPick5.setAmplitude2("1");
			assertEquals(1.0, peakAmpPick5.getAmplitude2(), 0.00001);
		}
		catch (ParseException e)
		{
			fail("Got parse exception: " + e.toString());
		}

		try
		{
			peakAmpPick5.setAmplitude2("d1,987,65");
		}
		catch (ParseException e)
		{
			return;
		}

		fail("Didn't get a parse exception");
	}
}
