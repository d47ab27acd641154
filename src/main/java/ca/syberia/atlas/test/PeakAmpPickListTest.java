/*
 * Checks PeakAmpPickList behaviour: min and max time bounds, containment, order-insensitive
 * equality, clone independence and counting picks with non-zero weight. It uses the picks and
 * peakAmpPickList1 fixtures from the superclass and adds three picks of its own. The weight-count
 * test changes weight codes on picks already in a list, so it also shows that the list counts from
 * the pick objects it holds.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.PickWeight;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test for PickList Picks
 */

public class PeakAmpPickListTest extends SolutionAbstractTest implements PickWeight
{
	/**
	 * Picks 4 and 5 are built from identical arguments. Pick 6 differs only in its last argument,
	 * 6, which the weight-count test treats as a pick without weight.
	 */
	protected PeakAmpPick peakAmpPick4;
	protected PeakAmpPick peakAmpPick5;
	protected PeakAmpPick peakAmpPick6;


	public PeakAmpPickListTest(String name)
	{
		super(name);
	}

	public static Test Suite()
	{
		Class testClass = null;
		try {
			testClass = Class.forName("ca.syberia.atlas.test.PeakAmpPickListTest");
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return new TestSuite(testClass);
	}

	/**
	 * Adds pick 4 to the inherited peakAmpPickList1 after super.setUp() has built that list.
	 */
	public void setUp()
	{
		super.setUp();
		peakAmpPick4 = new PeakAmpPick(1.0, 2.0, 3.0, 4.0, 0.5, channelInfo2, 0);
		peakAmpPick5 = new PeakAmpPick(1.0, 2.0, 3.0, 4.0, 0.5, channelInfo2, 0);
		peakAmpPick6 = new PeakAmpPick(1.0, 2.0, 3.0, 4.0, 0.5, channelInfo2, 6);
		peakAmpPickList1.addPick(peakAmpPick4);
	}

	/**
	 * The list minimum must match pick 1's minimum time. Adding a default-constructed pick pulls
	 * the minimum down to 0.0, and an empty list also reports 0.0.
	 */
	public void testGetMinTime()
	{
		assertEquals("Min Time for first pick lists", peakAmpPick1.getMinTime(), peakAmpPickList1.getMinTime(), .0000001);
		peakAmpPickList1.addPick(new PeakAmpPick());
		assertEquals("Min Time with empty pick", 0.0, peakAmpPickList1.getMinTime(), .0000001);
		PeakAmpPickList aPeakAmpPickList = new PeakAmpPickList();
		assertEquals("Min Time with empty pickList", 0.0, aPeakAmpPickList.getMinTime(), .0000001);
	}

	/**
	 * The list maximum must equal pick 3's second amplitude time. A default pick leaves the
	 * maximum unchanged, and an empty list reports 0.0.
	 */
	public void testGetMaxTime()
	{
		assertEquals("Max Time for pick list", peakAmpPick3.getTimeAmplitude2(), peakAmpPickList1.getMaxTime(), .0000001);
		peakAmpPickList1.addPick(new PeakAmpPick());
		assertEquals("Max Time with empty pick", peakAmpPick3.getTimeAmplitude2(), peakAmpPickList1.getMaxTime(), .0000001);
		PeakAmpPickList aPeakAmpPickList = new PeakAmpPickList();
		assertEquals("Max Time with empty pickList", 0.0, aPeakAmpPickList.getMaxTime(), .0000001);
	}

	/**
	 * Clones of pick 1 and pick 3 count as contained, so containsPick matches by equality rather
	 * than by object identity.
	 */
	public void testContainsPeakAmpPick()
	{
		PeakAmpPickList aPeakAmpPickList = new PeakAmpPickList();
		assertTrue("Doesn't contain pick1", (!aPeakAmpPickList.containsPick(peakAmpPick1)));
		aPeakAmpPickList.addPick(peakAmpPick1);
		assertTrue("Does contain pick1", aPeakAmpPickList.containsPick(peakAmpPick1));
		assertTrue("Does contain pick2(same as pick1)", aPeakAmpPickList.containsPick(peakAmpPick1));
		assertTrue("Doesn't contain pick3", (!aPeakAmpPickList.containsPick(peakAmpPick3)));
		aPeakAmpPickList.addPick(peakAmpPick3);
		assertTrue("Does contain pick1", aPeakAmpPickList.containsPick(peakAmpPick1));
		assertTrue("Does contain pick3", aPeakAmpPickList.containsPick(peakAmpPick3));
		assertTrue("Does contain pick1clone", aPeakAmpPickList.containsPick( (PeakAmpPick) peakAmpPick1.clone()));
		assertTrue("Does contain pick3clone", aPeakAmpPickList.containsPick( (PeakAmpPick) peakAmpPick3.clone()));
	}

	/**
	 * Lists with the same picks are equal in either direction, even when one holds pick 3 and a
	 * clone of it. Removing pick 2 from one list breaks equality. Adding it back at the end
	 * restores equality, so order is ignored. A list also equals its clone and itself, and never
	 * equals null.
	 */
	public void testEqual()
	{
		PeakAmpPickList pickList1 = new PeakAmpPickList();
		PeakAmpPickList pickList2 = new PeakAmpPickList();

		assertEquals("Two empty picklists are the same", pickList1, pickList2);
		pickList1.addPick(peakAmpPick1);
		pickList2.addPick(peakAmpPick1);
		assertEquals("Same pick added to both", pickList1, pickList2);
		assertEquals("Testing reflexive", pickList2, pickList1);

		pickList1.addPick(peakAmpPick2);
		pickList2.addPick(peakAmpPick2);
		pickList1.addPick(peakAmpPick3);
		pickList2.addPick(peakAmpPick3);
		pickList1.addPick( (PeakAmpPick) (peakAmpPick3.clone()));
		pickList2.addPick( (PeakAmpPick) (peakAmpPick3.clone()));
		assertEquals("Same picks added to both", pickList1, pickList2);

		pickList1.removePick(peakAmpPick2);
		assertTrue("pickList1 doesn't have pick2", !pickList1.equals(pickList2));
		pickList1.addPick(peakAmpPick2);
		assertEquals("Same picks different order", pickList1, pickList2);

		pickList1.removePick(peakAmpPick1);
		pickList2.removePick(peakAmpPick1);
		assertEquals("Same picks different order", pickList1, pickList2);

		PeakAmpPickList pickList1Clone = (PeakAmpPickList) pickList1.clone();
		assertEquals("Testing Clone", pickList1, pickList1Clone);
		assertTrue("Testing same object", pickList1.equals(pickList1));
		assertTrue("Testing null, not equal", !pickList1.equals(null));
	}

	/**
	 * Removing pick 1 from the clone leaves the original holding both picks, so the two lists are
	 * unequal and the clone does not share the original's storage.
	 */
	public void testClone()
	{
		PeakAmpPickList aPeakAmpPickList = new PeakAmpPickList();

		aPeakAmpPickList.addPick(peakAmpPick1);
		aPeakAmpPickList.addPick(peakAmpPick2);

		PeakAmpPickList pickListClone = (PeakAmpPickList) aPeakAmpPickList.clone();
		pickListClone.removePick(peakAmpPick1);
		// Check the clone method
		assertTrue("Clone is not the same as aPeakAmpPickList", !aPeakAmpPickList.equals(pickListClone));
		aPeakAmpPickList = pickListClone;
		assertEquals("They are now the same", aPeakAmpPickList, pickListClone);

	}

	/**
	 * With six picks added, only pick 6 lacks weight, so five are counted. Each setWeightCode(6)
	 * on a pick already in the list lowers the count by one, and once all six are set to 6 the
	 * count reaches 0.
	 */
	public void testNumPicksWithNonZeroWeight()
	{
		PeakAmpPickList aPeakAmpPickList = new PeakAmpPickList();
		aPeakAmpPickList.addPick(peakAmpPick1);
		aPeakAmpPickList.addPick(peakAmpPick2);
		aPeakAmpPickList.addPick(peakAmpPick3);
		aPeakAmpPickList.addPick(peakAmpPick4);
		aPeakAmpPickList.addPick(peakAmpPick5);
		aPeakAmpPickList.addPick(peakAmpPick6);
		assertEquals("There are five picks with weight", 5, aPeakAmpPickList.numPicksWithNonZeroWeight());
		peakAmpPick1.setWeightCode(6);
		assertEquals("There are four picks with weight", 4, aPeakAmpPickList.numPicksWithNonZeroWeight());
		peakAmpPick2.setWeightCode(6);
		assertEquals("There are three picks with weight", 3, aPeakAmpPickList.numPicksWithNonZeroWeight());
		peakAmpPick3.setWeightCode(6);
		peakAmpPick4.setWeightCode(6);
		peakAmpPick5.setWeightCode(6);
		peakAmpPick6.setWeightCode(6);
		assertEquals("There are zero picks with weight", 0, aPeakAmpPickList.numPicksWithNonZeroWeight());
	}

}
