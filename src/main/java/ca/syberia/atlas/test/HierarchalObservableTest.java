/*
 * Checks that HierarchalObservable's equals handles null, and that its time and double comparisons
 * use a tolerance rather than exact equality.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.HierarchalObservable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class HierarchalObservableTest extends TestCase
{
	HierarchalObservable aHierarchal;

    public HierarchalObservableTest(String name)
    {
        super(name);
    }
    
    public static Test Suite()
    {
        return new TestSuite(HierarchalObservableTest.class);
    }

	public void setUp()
	{
		aHierarchal = new HierarchalObservable();
	}
	
	/**
	 * The first assertion passes through JUnit's own null check without calling equals. The second
	 * does call equals(null) and requires false rather than an exception.
	 */
	public void testEqualsCheckingNull()
	{
		HierarchalObservable nullHierarchal = null;
		assertEquals("Null and Null",
			nullHierarchal, nullHierarchal);
			
		assertTrue("Object and null",
			!aHierarchal.equals(nullHierarchal));

	}
	
	/**
	 * Pairs 0.0000007 apart count as equal, while gaps of 0.0001 and 0.0002 do not, so the
	 * built-in tolerance lies between those two sizes.
	 */
	public void testEqualTimes()
	{
		assertTrue("10.1234",
			aHierarchal.equalTimes(10.1234, 10.1234));
			
		assertTrue("10.1234333 and 10.123434",
			aHierarchal.equalTimes(10.1234333, 10.1234340));

		assertTrue("10.1234 and 10.1236",
			!aHierarchal.equalTimes(10.1234, 10.1236));
			
		assertTrue("10.1234 and 10.1235",
			!aHierarchal.equalTimes(10.1234, 10.1235));
		
	}

	/**
	 * Expects equalDoubles to give the same four answers as equalTimes on the same pairs.
	 */
	public void testEqualDoubles()
	{
		assertTrue("10.1234",
			aHierarchal.equalDoubles(10.1234, 10.1234));
			
		assertTrue("10.1234333 and 10.123434",
			aHierarchal.equalDoubles(10.1234333, 10.1234340));

		assertTrue("10.1234 and 10.1236",
			!aHierarchal.equalDoubles(10.1234, 10.1236));
			
		assertTrue("10.1234 and 10.1235",
			!aHierarchal.equalDoubles(10.1234, 10.1235));
		
	}

	/**
	 * The third argument is the allowed gap: a gap of 0.0002 passes with 0.0003, and a gap of
	 * 0.0001 fails against 0.0000999999, which is just below it.
	 */
	public void testEqualDoublsWithDelta()
	{
		assertTrue("10.1234",
			aHierarchal.equalDoubles(10.1234, 10.1234, 0.000099));
			
		assertTrue("10.1234333 and 10.123434",
			aHierarchal.equalDoubles(10.1234333, 10.1234340, 0.009));

		assertTrue("10.1234 and 10.1236",
			aHierarchal.equalDoubles(10.1234, 10.1236, 0.0003));
			
		assertTrue("10.1234 and 10.1235",
			!aHierarchal.equalDoubles(10.1234, 10.1235, 0.0000999999));
		
	}

}
