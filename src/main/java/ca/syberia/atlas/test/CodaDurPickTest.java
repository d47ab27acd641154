/*
 * Tests a single CodaDurPick. isUsed follows the pick's weight code, and a pick's minimum and
 * maximum times both equal its pick time, with 0.0 for a default pick. Picks 4 to 6 are built as
 * in CodaDurPickListTest on top of the superclass fixtures.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.PickWeight;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CodaDurPickTest extends SolutionAbstractTest implements PickWeight
{
	protected CodaDurPick		codaDurPick4;
	protected CodaDurPick		codaDurPick5;
	protected CodaDurPick		codaDurPick6;

	public CodaDurPickTest(String name) 
	{
		super(name);
	}

	public static Test Suite() 
	{
		return new TestSuite(CodaDurPickTest.class);
	}

	public void setUp() 
	{
		super.setUp();

		// Weight code 0 for picks 4 and 5; pick 6 gets weight code 6 and channelInfo2.
		codaDurPick4 = new CodaDurPick(3.0, 0, channelInfo1);
		codaDurPick5 = new CodaDurPick(4.0, 0, channelInfo1);
		codaDurPick6 = new CodaDurPick(5.0, 6, channelInfo2);
	}

	public void testIsUsed()
	{
		assertTrue("CodaDurPick weight 100 percent", codaDurPick1.isUsed());
		// codaDurPick6 was built with weight code 6, which makes isUsed false.
		assertTrue("CodaDurPick weight 0 percent", !codaDurPick6.isUsed());
	}

	public void testGetMinTime()
	{
		CodaDurPick aCodaDurPick = new CodaDurPick();
		
		// A default-constructed pick reports 0.0 for its minimum, checked to within 0.009.
		assertEquals("Min time empty pick", 0.0, aCodaDurPick.getMinTime(), 0.009);
		assertEquals("Min time is pick time", codaDurPick1.getPickTime(), codaDurPick1.getMinTime(), 0.009);
	}

	public void testGetMaxTime()
	{
		CodaDurPick aCodaDurPick = new CodaDurPick();
		
		assertEquals("Max time empty pick", 0.0, aCodaDurPick.getMaxTime(), 0.009);
		// A single pick spans no interval, so its maximum equals its pick time, just as its
		// minimum does.
		assertEquals("Max time is pick time", codaDurPick1.getPickTime(), codaDurPick1.getMaxTime(), 0.009);
	}
}
