/*
 * Exercises Trace equality, ordering, sample-rate text and the HTML summary, using fixtures built
 * in setUp on top of the segment lists the superclass creates. Each variant trace differs from
 * trace1 in exactly one constructor argument, so every inequality assertion isolates one field.
 * trace7 to trace12 differ only in station and channel names, which pins down the sort order.
 * Every test runs under English (Canada) and the locale is restored in tearDown, so numbers print
 * with a point unless a test switches to Spanish.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.Trace;

import java.text.DecimalFormat;

import junit.framework.Test;
import junit.framework.TestSuite;

public class TraceTest extends SegmentListTest {
	/**
	 * Channel descriptors that share every value except station and channel name; channelInfo1Same
	 * repeats channelInfo1 as a separate object so equality is checked by value, not identity.
	 */
	protected ChannelInfo channelInfo1;
	protected ChannelInfo channelInfo1Same;
	protected ChannelInfo channelInfo2;
	protected ChannelInfo channelInfo3;
	protected ChannelInfo channelInfo4;
	protected ChannelInfo channelInfo5;
	protected ChannelInfo channelInfo6;
	protected ChannelInfo channelInfo7;
	/**
	 * Traces built from four doubles, a segment list, a channel info and a channel response; setUp
	 * shows which argument each one varies.
	 */
	protected Trace trace1;
	protected Trace trace1Same;
	protected Trace trace2;
	protected Trace trace3;
	protected Trace trace4;
	protected Trace trace5;
	protected Trace trace6;
	protected Trace trace7;
	protected Trace trace8;
	protected Trace trace9;
	protected Trace trace10;
	protected Trace trace11;
	protected Trace trace12;
	protected Trace trace13; // different channel response

	/**
	 * Responses that differ only in the channel info they carry; channelResponse2 lets trace13
	 * differ from trace1 through its response alone.
	 */
	protected ChannelResponse channelResponse1;
	protected ChannelResponse channelResponse1Same;
	protected ChannelResponse channelResponse2;

	public TraceTest(String name) {
		super(name);
	}

	static Class suiteClass;

	/**
	 * Builds the suite reflectively and caches the Class in suiteClass so the lookup happens once;
	 * a missing class is rethrown as NoClassDefFoundError.
	 */
	public static Test Suite() {
		Class c = suiteClass;
		if (c == null) {
			try {
				c = Class.forName("ca.syberia.atlas.test.TraceTest");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			suiteClass = c;
		}

		return new TestSuite(c);
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() {
		// Must run first, because it creates segmentList1, segmentList1Same and segmentList2,
		// which the traces below take.
		super.setUp();
		channelInfo1 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
				null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		channelInfo1Same = new ChannelInfo(100, "Station1", "Channel1",
				"Network1", null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		channelInfo2 = new ChannelInfo(100, "Station1", "Channel3", "Network1",
				null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		channelInfo3 = new ChannelInfo(100, "Station2", "Channel1", "Network1",
				null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		channelInfo4 = new ChannelInfo(100, "Station2", "Channel2", "Network1",
				null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		channelInfo5 = new ChannelInfo(100, "Station2", "Channel3", "Network1",
				null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		channelInfo6 = new ChannelInfo(100, "Station2", "Channel4", "Network1",
				null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
		channelInfo7 = new ChannelInfo(100, "Station2", "Channel5", "Network1",
				null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

		channelResponse1 = new ChannelResponse(null, 0.0, 10, channelInfo1);
		channelResponse1Same = new ChannelResponse(null, 0.0, 10, channelInfo1Same);
		channelResponse2 = new ChannelResponse(null, 0.0, 10, channelInfo2);
		
		// trace1 is the reference and trace1Same is built from equal-valued but distinct objects;
		// trace2 to trace5 each raise one of the four doubles by 1.0.
		trace1 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo1, channelResponse1);
		trace1Same = new Trace(1, 100.12, 200.12, 100.12, 200.12,
				segmentList1Same, channelInfo1Same, channelResponse1Same);
		trace2 = new Trace(1, 101.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo1, channelResponse1);
		trace3 = new Trace(1, 100.12, 201.12, 100.12, 200.12, segmentList1,
				channelInfo1, channelResponse1);
		trace4 = new Trace(1, 100.12, 200.12, 101.12, 200.12, segmentList1,
				channelInfo1, channelResponse1);
		trace5 = new Trace(1, 100.12, 200.12, 100.12, 201.12, segmentList1,
				channelInfo1, channelResponse1);
		// trace6, trace7 and trace13 change only the segment list, the channel info or the
		// response respectively.
		trace6 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList2,
				channelInfo1, channelResponse1);
		trace7 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo2, channelResponse1);
		trace13 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo1, channelResponse2);

		// These vary only the channel info, stepping through Station2 with Channel1 to Channel5,
		// so with trace1 (Station1/Channel1) and trace7 (Station1/Channel3) they form an ascending
		// run by station, then channel.
		trace8 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo3, channelResponse1);
		trace9 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo4, channelResponse1);
		trace10 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo5, channelResponse1);
		trace11 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo6, channelResponse1);
		trace12 = new Trace(1, 100.12, 200.12, 100.12, 200.12, segmentList1,
				channelInfo7, channelResponse1);

		// Saving before switching lets tearDown restore whatever locale was active, so later tests
		// are not affected by the default set here.
		saveCurrentLocale();
		setLocaleEnglishCanada();

	}

	/*
	 * @see TestCase#tearDown()
	 */
	public void tearDown() {
		restoreSavedLocale();
	}

	/**
	 * Checks equals by value in both directions, against itself and against null, then confirms
	 * that each single-field variant breaks equality.
	 */
	public void testEqual() {
		assertEquals("Testing created", trace1, trace1Same);
		assertEquals("Testing reflexive", trace1Same, trace1);
		assertTrue("Testing same object", trace1.equals(trace1));
		assertTrue("Testing null, not equal", !trace1.equals(null));

		assertTrue("Testing2 should not be equal", !trace1.equals(trace2));

		assertTrue("Testing3 should not be equal", !trace1.equals(trace3));

		assertTrue("Testing4 should not be equal", !trace1.equals(trace4));

		assertTrue("Testing5 should not be equal", !trace1.equals(trace5));

		assertTrue("Testing6 should not be equal", !trace1.equals(trace6));

		assertTrue("Testing7 should not be equal", !trace1.equals(trace7));

		assertTrue("Testing13 should not be equal", !trace1.equals(trace13));
	}

	/**
	 * Tests the method compareTo defined by interface java.lang.Comparable
	 * 
	 */
	public void testCompareTo() {
		// compareTo must return 0 for trace1 and trace1Same and be antisymmetric along the chain 1
		// < 7 < 8 < 9 < 10 < 11 < 12, including non-adjacent pairs such as 1 and 9.
		assertEquals("Compare to self", 0, trace1.compareTo(trace1));
		assertEquals("Compare to similar", 0, trace1.compareTo(trace1Same));
		assertTrue("1 Less than 7", trace1.compareTo(trace7) < 0);
		assertTrue("7 Less than 8", trace7.compareTo(trace8) < 0);
		assertTrue("8 Less than 9", trace8.compareTo(trace9) < 0);
		assertTrue("9 Less than 10", trace9.compareTo(trace10) < 0);
		assertTrue("10 Less than 11", trace10.compareTo(trace11) < 0);
		assertTrue("11 Less than 12", trace11.compareTo(trace12) < 0);
		assertEquals("12 equals 12", 0, trace12.compareTo(trace12));
		assertTrue("12 Greater than 11", trace12.compareTo(trace11) > 0);
		assertTrue("11 Greater than 10", trace11.compareTo(trace10) > 0);
		assertTrue("10 Greater than 9", trace10.compareTo(trace9) > 0);
		assertTrue("9 Greater than 8", trace9.compareTo(trace8) > 0);
		assertTrue("8 Greater than 7", trace8.compareTo(trace7) > 0);
		assertTrue("7 Greater than 1", trace7.compareTo(trace1) > 0);
		assertTrue("10 Greater than 1", trace10.compareTo(trace1) > 0);
		assertTrue("1 Less than 9", trace1.compareTo(trace9) < 0);

	}

	public void testGetSampleRateAsText() {
		// Pattern #0.00 always shows two decimals and at least one integer digit, so a rate of 10
		// prints as 10.00.
		DecimalFormat format = new DecimalFormat("#0.00");

		// All segments have the same sample rate
		assertEquals("Same sample rate", "10.00", trace1
				.getSampleRateAsText(format));

		// Now add another segment with a different sample rate
		double[] samples = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

		Segment aSegment = new Segment(samples, 1, 10, 20, 10.0, 1);

		// setUp rebuilds segmentList1 before each test, so this added segment does not leak into
		// other tests; the expected text relies on trace1 reading the list as changed here.
		segmentList1.addSegment(aSegment);

		assertEquals("Different sample rates",
				"Multiple sample rates", trace1
						.getSampleRateAsText(format));

	}

	public void testGetSampleRateAsTextLocalized() {
		// The format is created after the locale switch because DecimalFormat takes its decimal
		// separator from the default locale when it is constructed, which gives 10,00 instead of
		// 10.00.
		setLocaleSpanishSpain();
		DecimalFormat format = new DecimalFormat("#0.00");

		// All segments have the same sample rate
		assertEquals("Same sample rate", "10,00", trace1
				.getSampleRateAsText(format));

	}

		/**
		 * Expects a fixed two-column HTML table showing statistics of trace1's samples and its
		 * sample rate, each value with two decimals.
		 */
		public void testGetTraceInfoAsHtml() {
			String expected = "<html><table>"
				+ "<tr><td>Count</td><td align=right>10</td></tr>"
				+ "<tr><td>Min</td><td align=right>1.00</td></tr>"
				+ "<tr><td>Max</td><td align=right>10.00</td></tr>"
				+ "<tr><td>Avg</td><td align=right>5.50</td></tr>"
				+ "<tr><td>RMS</td><td align=right>2.87</td></tr>"
				+ "<tr><td>Sample Rate</td><td align=right>10.00</td></tr>"
				+ "</table></html>";

			assertEquals("Html", expected, trace1.getTraceInfoAsHtml());

		}

		public void testGetTraceInfoAsHtmlLocalized() {
			// Same table under the Spanish locale: the labels stay in English while every decimal
			// uses a comma.
			setLocaleSpanishSpain();
			
			String expected = "<html><table>"
				+ "<tr><td>Count</td><td align=right>10</td></tr>"
				+ "<tr><td>Min</td><td align=right>1,00</td></tr>"
				+ "<tr><td>Max</td><td align=right>10,00</td></tr>"
				+ "<tr><td>Avg</td><td align=right>5,50</td></tr>"
				+ "<tr><td>RMS</td><td align=right>2,87</td></tr>"
				+ "<tr><td>Sample Rate</td><td align=right>10,00</td></tr>"
				+ "</table></html>";

			assertEquals("Html", expected, trace1.getTraceInfoAsHtml());

		}


}
