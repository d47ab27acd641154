/*
 * Checks the P and S pick-residual map attributes against map components and arrivals inherited
 * from MapComponentAbstractTest. setUp adds arrival2 to solution1's arrival list. The P attribute
 * then finds arrival1 on aStationMapComponent and the S attribute finds arrival2, while
 * stationMapComponent2 has no arrival for either. The tests cover classification, fixed names and
 * labels, the -3.0 to 3.0 range and which arrival each variant reads. They also cover the residual
 * text shown for solution and station components under two locales.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.PPickResidualAttribute;
import ca.syberia.atlas.mapping.PickResidualAttribute;
import ca.syberia.atlas.mapping.SPickResidualAttribute;

import junit.framework.Test;
import junit.framework.TestSuite;

public class PickResidualAttributeTest extends MapComponentAbstractTest
{
	/**
	 * Both fields use the shared base type, so the same calls run against the P and the S variant.
	 */
	PickResidualAttribute aPPickResidualAttribute;
	PickResidualAttribute aSPickResidualAttribute;

	/**
	 * Caches the Class object for Suite(), so the lookup by name runs only once after it succeeds.
	 */
	static Class testClass;

	/**
	 *  Constructor for the test object
	 *
	 * @param  sTestName  Name of test
	 */
	public PickResidualAttributeTest(String sTestName)
	{
		super(sTestName);
	}


	/**
	 * Resolves this class by name, caches it and builds a TestSuite from its test methods; a
	 * missing class becomes a NoClassDefFoundError.
	 */
	public static Test Suite()
	{
		Class theTestClass;
		if (testClass == null)
		{
			try
			{
				theTestClass = Class.forName(
					"ca.syberia.atlas.test.PickResidualAttributeTest");
			}
			catch (ClassNotFoundException e)
			{
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}

			// Cached only after a successful lookup, so a failure is retried on the next call.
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
		// Must run first, since solution1, arrival2 and the map components are inherited fixtures.
		super.setUp();

		// Adds arrival2, which testGetArrival expects the S attribute to find on
		// aStationMapComponent.
		solution1.getArrivalList().addArrival(arrival2);

		// Built with no arguments; the attributes hold no fixture and receive the component on
		// each call.
		aPPickResidualAttribute = new PPickResidualAttribute();
		aSPickResidualAttribute = new SPickResidualAttribute();

		// to match the Assert methods that check locale sensitive data
		saveCurrentLocale();
		setLocaleEnglishCanada();
	}

	/**
	 *  The teardown method for JUnit
	 */
	public void tearDown()
	{
		// Restores the locale saved in setUp, undoing any switch to Spanish made by a test.
		restoreSavedLocale();
	}


	/**
	 *  Unit test for PickResidualAttribute.isRanged(), isDiscrete() and isGeographical()
	 */
	public void testIsTests()
	{
		// Both variants are ranged and neither discrete nor geographical, which is why getMin,
		// getMax and getRangedValue are the value tests here.
		assertTrue("Ranged P",
					aPPickResidualAttribute.isRanged());

		assertTrue("Descrete P",
					!aPPickResidualAttribute.isDiscrete());

		assertTrue("Geographical P",
					!aPPickResidualAttribute.isGeographical());

		assertTrue("Ranged - S",
					aSPickResidualAttribute.isRanged());

		assertTrue("Descrete - S",
					!aSPickResidualAttribute.isDiscrete());

		assertTrue("Geographical - S",
					!aSPickResidualAttribute.isGeographical());
	}


	/**
	 *  Unit test for PickResidualAttribute.getName()
	 */
	public void testGetName()
	{
		assertEquals("P Pick Residual",
					aPPickResidualAttribute.getName());

		assertEquals("S Pick Residual",
					aSPickResidualAttribute.getName());
	}


	/**
	 *  Unit test for PickResidualAttribute.getTreeNodeLabelCategory()
	 */
	public void testGetTreeNodeLabelCategory()
	{
		assertEquals("P Phase",
					aPPickResidualAttribute.getTreeNodeLabelCategory());

		assertEquals("S Phase",
					aSPickResidualAttribute.getTreeNodeLabelCategory());
	}

	/**
	 *  Unit test for PickResidualAttribute.getTreeNodeName()
	 */
	public void testGetTreeNodeName()
	{
		// The first argument is the failure message. Both variants share this node name and differ
		// only in the category label tested above.
		assertEquals("P",
					"Pick Residual",
					aPPickResidualAttribute.getTreeNodeName());

		assertEquals("S",
					"Pick Residual",
					aSPickResidualAttribute.getTreeNodeName());
	}


	/**
	 *  Unit test for PickResidualAttribute.getMin()
	 */
	public void testGetMin()
	{
		// Bounds come back as Double objects, so the comparison uses Double.equals on the exact
		// value.
		assertEquals("Min magnitude P",
					new Double(-3.0),
					aPPickResidualAttribute.getMin());

		assertEquals("Min magnitude S",
					new Double(-3.0),
					aSPickResidualAttribute.getMin());
	}


	/**
	 *  Unit test for PickResidualAttribute.getMax()
	 */
	public void testGetMax()
	{
		assertEquals("Max magnitude P",
					new Double(3.0),
					aPPickResidualAttribute.getMax());

		assertEquals("Max magnitude S",
					new Double(3.0),
					aSPickResidualAttribute.getMax());
	}

	/**
	 *  Unit test for PickResidualAttribute.getArrival()
	 */
	public void testGetArrival()
	{
		// Each variant takes its own arrival from the same station component: arrival1 for P,
		// arrival2 for S.
		assertEquals("Same arrival 1",
					arrival1,
					aPPickResidualAttribute.getArrival(aStationMapComponent));

		assertEquals("Same arrival 2",
					arrival2,
					aSPickResidualAttribute.getArrival(aStationMapComponent));

		// A station with no matching arrival yields an empty arrival object rather than null, so
		// isEmpty() can be called on the result directly.
		assertTrue("Empty Arrival P",
					aPPickResidualAttribute.getArrival(stationMapComponent2).isEmpty());

		assertTrue("Empty Arrival S",
					aSPickResidualAttribute.getArrival(stationMapComponent2).isEmpty());
	}

	/**
	 *  Unit test for PickResidualAttribute.getRangedValue()
	 */
	public void testGetRangedValue()
	{
		// The ranged value is the chosen arrival's T residual wrapped in a Double.
		assertEquals("Same P pick residual",
					new Double(arrival1.getTResidual()),
					aPPickResidualAttribute.getRangedValue(aStationMapComponent));

		assertEquals("Same S pick residual",
					new Double(arrival2.getTResidual()),
					aSPickResidualAttribute.getRangedValue(aStationMapComponent));
	}

	/**
	 *  Unit test for PickResidualAttribute.getShortShortDesc()
	 */

	public void testGetShortShortDescP()
	{
		// The short label does not depend on the component; solution and station get the same
		// text.
		assertEquals("A Solution component Short short desc",
					"P Resid",
					aPPickResidualAttribute.getShortShortDesc(aSolutionMapComponent));

		assertEquals("A Station component Short short desc",
					"P Resid",
					aPPickResidualAttribute.getShortShortDesc(aStationMapComponent));
	}

	/**
	 * S counterpart of the test above: Resid after the phase letter, for either component.
	 */
	public void testGetShortShortDescS()
	{
		assertEquals("A Solution component Short short desc",
					"S Resid",
					aSPickResidualAttribute.getShortShortDesc(aSolutionMapComponent));

		assertEquals("A Station component Short short desc",
					"S Resid",
					aSPickResidualAttribute.getShortShortDesc(aStationMapComponent));
	}

	/**
	 *  Unit test for PickResidualAttribute.getShortDesc()
	 */
	public void testGetShortDescP()
	{
		assertEquals("A Solution component",
					"P Pick Residual",
					aPPickResidualAttribute.getShortDesc(aSolutionMapComponent));

		assertEquals("A Station Component ",
					"P Pick Residual",
					aPPickResidualAttribute.getShortDesc(aStationMapComponent));
	}

	/**
	 *  Unit test for PickResidualAttribute.getShortDesc()
	 */
	public void testGetShortDescS()
	{
		assertEquals("A Solution component",
					"S Pick Residual",
					aSPickResidualAttribute.getShortDesc(aSolutionMapComponent));

		assertEquals("A Station Component ",
					"S Pick Residual",
					aSPickResidualAttribute.getShortDesc(aStationMapComponent));
	}

	/**
	 *  Unit test for PickResidualAttribute.getDescriptionValue()
	 */
	public void testGetDescriptionValueP()
	{
		// For a solution component the value text is the fixed word None. For the station
		// component the residual is printed with two decimals.
		assertEquals("A Solution component",
					"None",
					aPPickResidualAttribute.getDescriptionValue(aSolutionMapComponent));

		assertEquals("A Station Component ",
					"1.25",
					aPPickResidualAttribute.getDescriptionValue(aStationMapComponent));
	}

	/**
	 * Only the decimal separator follows the locale: None stays in English while 1.25 becomes
	 * 1,25.
	 */
	public void testGetDescriptionValuePLocalized()
	{
		setLocaleSpanishSpain();
		assertEquals("A Solution component",
					"None",
					aPPickResidualAttribute.getDescriptionValue(aSolutionMapComponent));

		assertEquals("A Station Component ",
					"1,25",
					aPPickResidualAttribute.getDescriptionValue(aStationMapComponent));
	}

	/**
	 *  Unit test for PickResidualAttribute.getDescriptionValue()
	 */
	public void testGetDescriptionValueS()
	{
		assertEquals("A Solution component",
					"None",
					aSPickResidualAttribute.getDescriptionValue(aSolutionMapComponent));

		// The station's S residual, from arrival2, is expected to print as 3.87.
		assertEquals("A Station Component ",
					"3.87",
					aSPickResidualAttribute.getDescriptionValue(aStationMapComponent));
	}

	/**
	 * Under Spanish (Spain) 3.87 becomes 3,87, and None is unchanged.
	 */
	public void testGetDescriptionValueSLocalized()
	{
		setLocaleSpanishSpain();
		assertEquals("A Solution component",
					"None",
					aSPickResidualAttribute.getDescriptionValue(aSolutionMapComponent));

		assertEquals("A Station Component ",
					"3,87",
					aSPickResidualAttribute.getDescriptionValue(aStationMapComponent));
	}
}
