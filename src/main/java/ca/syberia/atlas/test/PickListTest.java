/*
 * Exercises PickList through its time bounds, membership and duplicate detection, equality,
 * cloning, counting weighted picks, and per-station queries for weight and first motion. The
 * shared list pickList1, picks pick1 to pick3 and stationInfo1 and stationInfo2 are inherited;
 * setUp adds three more picks. Several tests change picks in place with setWeightCode or
 * setFirstMotion and read the effect straight back through the list. This shows the list holds the
 * very pick objects given to it, not copies of their state.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.DuplicatePickOnStationException;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.PickWeight;

import junit.framework.Test;
import junit.framework.TestSuite;

public class PickListTest extends SolutionAbstractTest implements PickWeight
{
	/**
	 * Extra picks built in setUp, all at the same time but with different phase labels, channels
	 * and flags.
	 */
	protected Pick pick4;
	protected Pick pick5;
	protected Pick pick6;

	/**
	 * Caches the Class object for Suite(), so the lookup by name runs only once after it succeeds.
	 */
	static Class testClass;

	/**
	 *  Constructor for the test object
	 *
	 * @param  sTestName  Name of test
	 */
	public PickListTest(String sTestName)
	{
		super(sTestName);
	}


	/**
	 * Resolves this class by name, caches it, and wraps every test method in a TestSuite. A
	 * missing class becomes a NoClassDefFoundError with the original message.
	 */
	public static Test Suite()
	{
		Class theTestClass;
		if (testClass == null)
		{
			try
			{
				theTestClass = Class.forName(
					"ca.syberia.atlas.test.PickListTest");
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
		// Runs first because the picks below use the inherited channelInfo1 and channelInfo2.
		super.setUp();

		// Arguments are time, phase label, channel info, a flag and weight code; the flag, true
		// only for pick5, is not examined by these tests.
		pick4 = new Pick(100.12345678, "pK", channelInfo2, false, 0);
		pick5 = new Pick(100.12345678, "pkk", channelInfo1, true, 0);
		// Weight code 6 gives this pick zero weight. testNumPicksWithNonZeroWeight relies on this
		// to expect five weighted picks out of six.
		pick6 = new Pick(100.12345678, "pkn", channelInfo1, false, 6);
	}


	/**
	 *  Unit test for PickList.getMinNonZeroTime()
	 */
	public void testGetMinNonZeroTime()
		throws DuplicatePickOnStationException
	{
		// compare with pick 1 min time
		assertEquals("Min Time for first three picks",
			pick1.getPickTime(),
			pickList1.getMinNonZeroTime(),
			0.0000001);

		// see if that changes when the pick list add an empty pick
		pickList1.addPick(new Pick());

		assertEquals("Min Time with empty pick",
			pick1.getPickTime(),
			pickList1.getMinNonZeroTime(),
			0.0000001);

		// see if using an empty pick list changes anything
		PickList aPickList = new PickList();
		assertEquals("Min Time with empty pickList",
			0.0,
			aPickList.getMinNonZeroTime(),
			0.0000001);
	}


	/**
	 *  Unit test for PickList.getMinTime()
	 */
	public void testGetMinTime()
		throws DuplicatePickOnStationException
	{
		// pick1 is expected to be the earliest of the inherited picks, and pick3, checked for the
		// maximum, the latest.
		assertEquals("Min Time for first three picks",
			pick1.getPickTime(),
			pickList1.getMinTime(),
			0.0000001);

		// The default Pick is expected to count with time 0.0, pulling the minimum down to 0.0.
		pickList1.addPick(new Pick());

		assertEquals("Min Time with empty pick",
			0.0,
			pickList1.getMinTime(),
			0.0000001);

		PickList aPickList = new PickList();
		assertEquals("Min Time with empty pickList",
			0.0,
			aPickList.getMinTime(),
			0.0000001);
	}


	/**
	 *  Unit test for PickList.getMaxTime()
	 */
	public void testGetMaxTime()
		throws DuplicatePickOnStationException
	{
		assertEquals("Max Time for first three picks",
			pick3.getPickTime(),
			pickList1.getMaxTime(),
			0.0000001);

		// The same default pick does not raise the maximum, so pick3 stays the latest.
		pickList1.addPick(new Pick());

		assertEquals("Max Time with empty pick",
			pick3.getPickTime(),
			pickList1.getMaxTime(),
			0.0000001);

		// A list with no picks reports 0.0 for both bounds rather than failing.
		PickList aPickList = new PickList();
		assertEquals("Max Time with empty pickList",
			0.0,
			aPickList.getMaxTime(),
			0.0000001);
	}


	/**
	 *  Unit test for PickList.containsPick()
	 */
	public void testContainsPick()
		throws DuplicatePickOnStationException
	{
		// A fresh list is used instead of pickList1, so the not-yet-added cases are known for
		// certain.
		PickList aPickList = new PickList();

		assertTrue("Doesn't contain pick1",
			!aPickList.containsPick(pick1));

		aPickList.addPick(pick1);

		assertTrue("Does contain pick1",
			aPickList.containsPick(pick1));

		assertTrue("Does contain pick2(same as pick1)",
			aPickList.containsPick(pick1));

		assertTrue("Doesn't contain pick3",
			!aPickList.containsPick(pick3));

		aPickList.addPick(pick3);

		assertTrue("Does contain pick1",
			aPickList.containsPick(pick1));

		assertTrue("Does contain pick3",
			aPickList.containsPick(pick3));

		// Clones are distinct objects, so these checks show containsPick matches picks by value,
		// not by reference.
		assertTrue("Does contain pick1clone",
			aPickList.containsPick((Pick) pick1.clone()));

		assertTrue("Does contain pick3clone",
			aPickList.containsPick((Pick) pick3.clone()));
	}


	/**
	 *  Unit test for PickList.equals()
	 */
	public void testEqual()
		throws DuplicatePickOnStationException
	{
		// These locals hide the inherited pickList1 fixture, so this test works only on two fresh
		// lists.
		PickList pickList1 = new PickList();
		PickList pickList2 = new PickList();

		assertEquals("Two empty picklists are the same",
			pickList1,
			pickList2);

		pickList1.addPick(pick1);
		pickList2.addPick(pick1);

		assertEquals("Same pick added to both",
			pickList1,
			pickList2);

		assertEquals("Testing reflexive",
			pickList2,
			pickList1);

		pickList1.addPick(pick2);
		pickList2.addPick(pick2);

		pickList1.addPick(pick3);
		pickList2.addPick(pick3);

		pickList1.addPick(pick4);
		pickList2.addPick(pick4);

		assertEquals("Same picks added to both",
			pickList1,
			pickList2);

		// Removing a pick from only one list breaks equality.
		pickList1.removePick(pick2);
		assertTrue("pickList1 doesn't have pick2",
				!pickList1.equals(pickList2));

		// pick2 is re-added after pick3 and pick4, so the two lists now hold the same picks in
		// different insertion order. They still compare equal, so equality ignores order.
		pickList1.addPick(pick2);
		assertEquals("Same picks different order",
			pickList1,
			pickList2);

		pickList1.removePick(pick1);
		pickList2.removePick(pick1);

		assertEquals("Same picks different order",
			pickList1,
			pickList2);

		// A clone compares equal to its source.
		PickList pickList1Clone = (PickList) pickList1.clone();
		assertEquals("Testing Clone",
			pickList1,
			pickList1Clone);

		assertTrue("Testing same object",
			pickList1.equals(pickList1));

		// equals(null) returns false rather than throwing.
		assertTrue("Testing null, not equal",
			!pickList1.equals(null));
	}


	/**
	 *  Unit test for PickList.clone()
	 */
	public void testClone()
		throws DuplicatePickOnStationException
	{
		PickList aPickList = new PickList();

		aPickList.addPick(pick1);
		aPickList.addPick(pick2);

		// Removing pick1 from the clone leaves the original with both picks, so the clone does not
		// share its storage with the source.
		PickList pickListClone = (PickList) aPickList.clone();
		pickListClone.removePick(pick1);

		assertTrue("Clone is not the same as aPickList",
					!aPickList.equals(pickListClone));

		// After this assignment both variables refer to the same object, so the next assertion
		// holds by identity.
		aPickList = pickListClone;
		// at this point, they're the same

		assertEquals("They are now the same",
					aPickList,
					pickListClone);
	}



	/**
	 *  Unit test for PickList.numPicksWithNonZeroWeight()
	 */
	public void testNumPicksWithNonZeroWeight()
		throws DuplicatePickOnStationException
	{
		// Six picks go in; only pick6 starts with weight code 6, so five count as weighted.
		PickList aPickList = new PickList();
		aPickList.addPick(pick1);
		aPickList.addPick(pick2);
		aPickList.addPick(pick3);
		aPickList.addPick(pick4);
		aPickList.addPick(pick5);
		aPickList.addPick(pick6);

		assertEquals("There are five picks with weight",
				5,
				aPickList.numPicksWithNonZeroWeight());

		// Setting weight code 6 on a pick already in the list changes the count at once, because
		// the list holds the pick object itself.
		pick1.setWeightCode(6);

		assertEquals("There are four picks with weight",
				4,
				aPickList.numPicksWithNonZeroWeight());

		pick2.setWeightCode(6);
		assertEquals("There are three picks with weight",
				3,
				aPickList.numPicksWithNonZeroWeight());

		pick3.setWeightCode(6);
		pick4.setWeightCode(6);
		pick5.setWeightCode(6);
		pick6.setWeightCode(6);

		assertEquals("There are zero picks with weight",
				0,
				aPickList.numPicksWithNonZeroWeight());
	}


	/**
	 *  Unit test for PickList.duplicatePick()
	 */
	public void testDuplicatePicks()
		throws DuplicatePickOnStationException
	{
		PickList aPickList = new PickList();

		aPickList.addPick(pick1);
		aPickList.addPick(pick2);

		// pick3 was never added, so it is not a duplicate; pick1 and pick2 were added, so they
		// are.
		assertTrue("Pick3 not a duplicate)",
				!aPickList.duplicatePick(pick3));

		assertTrue("Pick2 a duplicate)",
				aPickList.duplicatePick(pick2));

		assertTrue("Pick1 a duplicate)",
				aPickList.duplicatePick(pick1));
	}


	/**
	 *  Unit test for PickList.addPick()
	 */
	public void testAddPick()
		throws DuplicatePickOnStationException
	{
		PickList aPickList = new PickList();

		aPickList.addPick(pick1);
		aPickList.addPick(pick2);
		aPickList.addPick(pick3);

		try
		{
			// Adding pick2 a second time must throw. Returning from the catch is the pass path,
			// and fail() below runs only if nothing was thrown.
			aPickList.addPick(pick2);
		}
		catch (DuplicatePickOnStationException e)
		{
			return;
		}

		fail("Should have been a cuplicate pick on station exception");
	}


	/**
	 *  Unit test for PickList.addPickDuplicatesAllowed()
	 */
	public void testAddPickDuplicatesAllowed()
	{
		PickList aPickList = new PickList();

		// There is no assertion: the test passes as long as adding pick2 twice raises nothing.
		// This method declares no throws clause, so addPickDuplicatesAllowed cannot throw the
		// checked DuplicatePickOnStationException.
		aPickList.addPickDuplicatesAllowed(pick1);
		aPickList.addPickDuplicatesAllowed(pick2);
		aPickList.addPickDuplicatesAllowed(pick3);
		aPickList.addPickDuplicatesAllowed(pick2);
	}

	/**
	 *  Unit test for PickList.pickOnStationHasWeight()
	 */
	public void testPickOnStationHasWeight()
	{
		// Queries take a station and a phase label. The inherited pickList1 is expected to hold
		// weighted P and S picks for stationInfo1 and no weighted P pick for stationInfo2.
		assertTrue("Pick 1 has a weight",
					pickList1.pickOnStationHasWeight(stationInfo1, "P"));

		assertTrue("Pick 2 has a weight",
					pickList1.pickOnStationHasWeight(stationInfo1, "S"));

		assertTrue("StationInfo 2 no weight",
					!pickList1.pickOnStationHasWeight(stationInfo2, "P"));

		// Weight code 6 removes pick1's weight, so the P query for stationInfo1 turns false.
		pick1.setWeightCode(6);

		assertTrue("Pick 1 has no weight",
					!pickList1.pickOnStationHasWeight(stationInfo1, "P"));
	}

	/**
	 *  Unit test for PickList.getFirstMotionForStation()
	 */
	public void testGetFirstMotionForStation()
	{
		// An empty string counts as no first motion. While pick1 has U, the result is U; clearing
		// pick1 lets pick2's D through, and with both cleared the result is empty.
		pick1.setFirstMotion("U");

		assertEquals("Pick1 up",
					"U",
					pickList1.getFirstMotionForStation(stationInfo1));

		pick1.setFirstMotion("");
		pick2.setFirstMotion("D");
		assertEquals("Pick2 down",
					"D",
					pickList1.getFirstMotionForStation(stationInfo1));

		pick2.setFirstMotion("");

		assertEquals("No First Motion",
					"",
					pickList1.getFirstMotionForStation(stationInfo1));

		// A station with no picks in the list also yields the empty string, not null.
		assertEquals("No Picks so none",
					"",
					pickList1.getFirstMotionForStation(stationInfo2));
	}
}
