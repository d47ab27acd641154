/*
 * Applies a copy of a Butterworth filter group to a sine trace, as Apply To Trace does, and checks
 * that the filtered amplitude is the input amplitude scaled by the group's frequency response.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ButterworthFilter;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.FilterGroup;
import ca.syberia.atlas.FilteredTrace;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TrendFilter;

import junit.framework.TestCase;

public class FilteredTraceTest extends TestCase
{
	public FilteredTraceTest(String name)
	{
		super(name);
	}

	private static double peak(double[] samples, int from)
	{
		double max = 0;
		for (int i = from; i < samples.length; i++)
			max = Math.max(max, Math.abs(samples[i]));
		return max;
	}

	public void testButterworthGroupOnTrace() throws Exception
	{
		double rate = 100.0, freq = 5.0;
		double[] samples = new double[2000];
		for (int i = 0; i < samples.length; i++)
			samples[i] = Math.sin(2 * Math.PI * freq * i / rate);
		SegmentList segments = new SegmentList();
		segments.addSegment(new Segment(samples, 1000.0, samples.length, rate, 1.0, -1.0));
		Trace trace = new Trace(segments, new ChannelInfo(1, "STA", "BHZ", "NT", ""), null);

		FilterGroup group = new FilterGroup("Low pass");
		group.addFilter(new ButterworthFilter(4, false, 2.0, 1.0));
		double expected = group.getFreqResponse(freq, rate).abs();
		assertTrue(expected < 0.1);

		FilteredTrace filtered = new FilteredTrace(trace, null);
		assertSame(trace, filtered.getFilteredTrace());
		filtered.setFilterGroup(new FilterGroup(group));
		Trace result = filtered.getFilteredTrace();

		double[] out = result.getSamples(result.getTimeStart(), result.getTimeEnd(), 0.0).getReal();
		assertTrue(out.length > samples.length / 2);
		// After the start-up transient the sine comes out scaled by the response.
		assertEquals(expected, peak(out, out.length / 2), expected * 0.05);
	}

	public void testTrendFilterFlattensARamp() throws Exception
	{
		double[] samples = new double[50];
		for (int i = 0; i < samples.length; i++)
			samples[i] = 3.0 + 2.0 * i;
		SegmentList segments = new SegmentList();
		segments.addSegment(new Segment(samples, 1000.0, samples.length, 10.0, 1.0, -1.0));
		Trace trace = new Trace(segments, new ChannelInfo(1, "STA", "BHZ", "NT", ""), null);

		// Trend removal alone leaves the first sample's value on every sample.
		FilterGroup group = new FilterGroup("Trend");
		group.addFilter(new TrendFilter(false, true));
		Trace result = new FilteredTrace(trace, group).getFilteredTrace();
		double[] out = result.getSamples(result.getTimeStart(), result.getTimeEnd(), 0.0).getReal();
		assertEquals(samples.length, out.length);
		for (int i = 0; i < out.length; i++)
			assertEquals(3.0, out[i], 1e-9);

		// With the average removed too, nothing is left of the ramp.
		group = new FilterGroup("Trend");
		group.addFilter(new TrendFilter());
		result = new FilteredTrace(trace, group).getFilteredTrace();
		out = result.getSamples(result.getTimeStart(), result.getTimeEnd(), 0.0).getReal();
		for (int i = 0; i < out.length; i++)
			assertEquals(0.0, out[i], 1e-9);
	}
}
