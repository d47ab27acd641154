/*
 * Tests SegmentList equality, sample-rate agreement and pooled statistics over a few small Segment
 * fixtures. setUp builds segment1 and segment1Same from the very same ten-sample array, segment2
 * from nine samples, and segment3 from ten samples with a rate of 20 instead of 10. It then seeds
 * segmentList1 and segmentList1Same with segment1 and segmentList2 with segment2. Each test
 * mutates these lists, relying on setUp to run afresh before it.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.DifferentSamplingRatesException;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.math.SampleStatistics;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SegmentListTest extends AtlasTestCase
{
	protected Segment segment1;
	protected Segment segment1Same;
	protected Segment segment2;
	protected Segment segment3;

	protected SegmentList segmentList1;
	protected SegmentList segmentList1Same;
	protected SegmentList segmentList2;

public SegmentListTest(String name)
{
	super(name);
}

public static Test Suite()
{
    return new TestSuite(SegmentListTest.class);
}

protected void setUp()
{
	double[] samples1 = {1.,2.,3.,4.,5.,6.,7.,8.,9.,10.};
	double[] samples2 = {2.,3.,4.,5.,6.,7.,8.,9.,10.};
	double[] samples3 = {1.,2.,3.,4.,5.,6.,7.,8.,9.,11.};

	// The fourth argument is the rate that getSampleRate is expected to report, 10 here. Only
	// segment3 uses 20, which is what makes it trigger DifferentSamplingRatesException.
	segment1 = new Segment(samples1, 0.0, samples1.length, 10.0, 
		samples1.length, 1.0);

	segment1Same = new Segment(samples1, 0.0, samples1.length, 10.0, 
		samples1.length, 1.0);

	segment2 = new Segment(samples2, 0.0, samples2.length, 10.0, 
    		10.0, 1.0);

    segment3 = new Segment(samples3, 0.0, samples3.length, 20.0, 
		11.0, 1.0);

	segmentList1 = new SegmentList();
	segmentList1Same = new SegmentList();
	segmentList2 = new SegmentList();
	
	segmentList1.addSegment(segment1);
	segmentList1Same.addSegment(segment1);
	segmentList2.addSegment(segment2);
	
}

public void testEqual()
{
    // setUp() already added segment1 to both lists
   	assertEquals("Two empty segmentLists are the same", new SegmentList(), new SegmentList());


   	assertEquals("Same segment added to both", segmentList1, segmentList1Same);
	assertEquals("Testing reflexive",segmentList1Same,segmentList1);

	segmentList1.addSegment(segment2);
	segmentList1Same.addSegment(segment2);
	segmentList1.addSegment(segment3);
	segmentList1Same.addSegment(segment3);

	// Both lists now hold segment1, segment2 and segment3, added in the same order.
	assertEquals("Same segments added to both", segmentList1, segmentList1Same);

    // delete segment2 from first then add again.
    segmentList1.removeSegment(segment2);
    // With segment2 removed, segmentList1 holds segment1 and segment3 while segmentList1Same still
    // holds all three, so they must differ.
    assertTrue("segmentList1 doesn't have segment2", !segmentList1.equals(segmentList1Same));

    // Re-adding segment2 restores the same membership, so the lists must compare equal again.
    segmentList1.addSegment(segment2);

	assertEquals("Same segments different order", segmentList1, segmentList1Same);

    // delete segment1 from both
    segmentList1.removeSegment(segment1);
    segmentList1Same.removeSegment(segment1);
	assertEquals("Same segments different order", segmentList1, segmentList1Same);

   	assertTrue("Testing same object",segmentList1.equals(segmentList1));
	assertTrue("Testing null, not equal",!segmentList1.equals(null));
}

public void testGetSampleRate()
throws DifferentSamplingRatesException
{
    // setUp() set segmentList1 to segment1
	assertEquals("One segment", 10., segmentList1.getSampleRate(), .1);

	segmentList1.addSegment(segment2);
	assertEquals("Two segments", 10., segmentList1.getSampleRate(), .1);

	segmentList1.addSegment(segment1Same);
	assertEquals("Three segment", 10., segmentList1.getSampleRate(), .1);

	// Either addSegment or getSampleRate may throw, and returning from the catch passes the test.
	// The fail below is reached only if neither call throws once segment3's rate of 20 joins three
	// rate-10 segments.
	try {
		segmentList1.addSegment(segment3);
		segmentList1.getSampleRate();
		}
	catch (DifferentSamplingRatesException ex) {
		return;
	}
	fail("Should have gotten a different Sampling Rates Exception."
	    + "  Segment 3 sample rate is 20");
}

public void testGetSampleStatistics()
{
    // setUp() set segmentList1 to segment1
	segmentList1.addSegment(segment1Same);
	segmentList1.addSegment(segment2);
	segmentList1.addSegment(segment3);

	// The count must include every added segment, duplicates included: 10 (segment1) + 10
	// (segment1Same) + 9 (segment2) + 10 (segment3) = 39.
	SampleStatistics stats = segmentList1.getSampleStatistics();
	assertEquals("Checking that all samples were added", 39.f, 
				stats.getSampleCount(), 0.f);

}


}
