/*
 * Checks Segment equality against a single baseline. Each of segment2 through segment8 differs
 * from segment1 in exactly one constructor argument, so each expected inequality pins one argument
 * that equals must take into account.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Segment;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SegmentTest extends TestCase
{
	protected Segment segment1;
	protected Segment segment1Same;
	protected Segment segment2;
	protected Segment segment3;
	protected Segment segment4;
	protected Segment segment5;
	protected Segment segment6;
	protected Segment segment7;
	protected Segment segment8;

public SegmentTest(String name)
{
	super(name);
}

public static Test Suite()
{
    return new TestSuite(SegmentTest.class);
}

protected void setUp()
{
	double[] samples1 = {1.,2.,3.,4.,5.,6.,7.,8.,9.,10.};
	// This is a separate array with the same contents, so segment1Same equals segment1 only if
	// equality compares sample values rather than array identity.
	double[] samples1Same = {1.,2.,3.,4.,5.,6.,7.,8.,9.,10.};
	double[] samples2 = {2.,3.,4.,5.,6.,7.,8.,9.,10.};
	double[] samples3 = {1.,2.,3.,4.,5.,6.,7.,8.,9.,11.};
	segment1 = new Segment(samples1, 0.0, samples1.length, 10.0, 10.0, 1.f);
	segment1Same = new Segment(samples1Same, 0.0, samples1Same.length,
		10.0, 10.0, 1.f);
	// Only the samples array differs here; every other argument matches segment1.
	segment2 = new Segment(samples2, 0.0, 10, 10.0, 10.0, 1.f);
    // samples3 differs from samples1 only in its last value, 11 instead of 10.
    segment3 = new Segment(samples3, 0.0, samples1Same.length, 10.0, 
		10.0, 1.f);
    // segment4 to segment8 reuse samples1 and each change one later argument: the second to 1.0,
    // the third to 1, the fourth to 1.0, the fifth to 1.0 and the sixth to 2.0.
    segment4 = new Segment(samples1, 1.0, samples1.length, 10.0, 
		10.0, 1.f);
    segment5 = new Segment(samples1, 0.0, 1, 10.0, 10.0, 1.f);
    segment6 = new Segment(samples1, 0.0, samples1.length, 1.0, 
		10.0, 1.f);
    segment7 = new Segment(samples1, 0.0, samples1.length, 10.0, 
		1.0, 1.f);
    segment8 = new Segment(samples1, 0.0, samples1.length, 10.0, 
		10.0, 2.0);
}

public void testEqual()
{
	assertEquals("Testing created",segment1,segment1Same);
	assertEquals("Testing reflexive",segment1Same,segment1);
   	assertTrue("Testing same object",segment1.equals(segment1));
	assertTrue("Testing null, not equal",!segment1.equals(null));

 	// boolean check
	assertTrue("Testing2 should not be equal",!segment1.equals(segment2));
	assertTrue("Testing3 should not be equal",!segment1.equals(segment3));
	assertTrue("Testing4 should not be equal",!segment1.equals(segment4));
	assertTrue("Testing5 should not be equal",!segment1.equals(segment5));
	assertTrue("Testing6 should not be equal",!segment1.equals(segment6));
	assertTrue("Testing7 should not be equal",!segment1.equals(segment7));
	assertTrue("Testing7 should not be equal",!segment1.equals(segment8));
}

public void testGetAmplitudeAtTimeNearTheEnd()
{
	// segment1 ends at 1.0 and its last sample lies at 0.9; 0.97 is nearer the end.
	assertEquals("Last sample", 10.0, segment1.getAmplitudeAtTime(0.97).doubleValue(), 0.0);
}

}
