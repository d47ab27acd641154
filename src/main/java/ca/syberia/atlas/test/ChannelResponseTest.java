/*
 * Tests how a ChannelResponse is built and compared. createTestCase and createTestCase2 build
 * responses from filters supplied by CoefFilterTest and PolesZeroesFilterTest. checkTestCase and
 * checkTestCase2 then check each response field by field and hand the filter checks back to those
 * classes. Because the builders and checkers are public and static, other tests can use them to
 * check a response produced elsewhere. testEqual uses the objects that the abstract base sets up.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.FilterGroup;
import ca.syberia.atlas.PolesZeroesFilter;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ChannelResponseTest extends ChannelResponseAbstractTest
{

	public ChannelResponseTest(String name)
	{
		super(name);
	}

	/**
	 * Builds a suite from every public test method of this class.
	 */
	public static Test Suite()
	{
		return new TestSuite(ChannelResponseTest.class);
	}

	public static ChannelResponse createTestCase()
	{
		FilterGroup filters = new FilterGroup();
		filters.addFilter(CoefFilterTest.createTestCase());
		filters.addFilter(PolesZeroesFilterTest.createTestCase());
		// Start time 1.0 and end time 2.0; checkTestCase expects exactly these values.
		ChannelResponse resp = new ChannelResponse(filters, 1.0, 2.0, new ChannelInfo(0, "STN10", "BHZ", "ON", ""));
		return resp;
	}

	public static ChannelResponse createTestCase2()
	{
		FilterGroup filters = new FilterGroup();
		filters.addFilter(CoefFilterTest.createTestCase2());
		filters.addFilter(PolesZeroesFilterTest.createTestCase2());
		ChannelResponse resp = new ChannelResponse(filters, 101.0, 102.0, new ChannelInfo(0, "STN10", "BHZ", "ON", ""));
		return resp;
	}

	/**
	 * The zero delta demands exact start and end times. The filter group must hold the
	 * poles-zeroes filter at index 0 and the coefficient filter at index 1.
	 */
	public static void checkTestCase(ChannelResponse testCase)
	{
		assertEquals("Invalid start time!", testCase.getStartTime(), 1.0, 0.0);
		assertEquals("Invalid end time!", testCase.getEndTime(), 2.0, 0.0);
		// Compared with a newly built ChannelInfo, so the check passes only if ChannelInfo
		// equality compares field values.
		assertTrue("Invalid channel!", testCase.getChannel().equals(new ChannelInfo(0, "STN10", "BHZ", "ON", "")));

		FilterGroup filtGroup = testCase.getFilterGroup();
		assertEquals("Invalid number of filters!", filtGroup.size(), 2);
		assertTrue("Invalid filter type for first filter", filtGroup.getFilter(0) instanceof PolesZeroesFilter);
		assertTrue("Invalid filter type for second filter", filtGroup.getFilter(1) instanceof CoefFilter);
		// Each cast comes after its instanceof assertion, so a wrong filter type fails with a
		// message instead of a ClassCastException.
		CoefFilterTest.checkTestCase((CoefFilter) filtGroup.getFilter(1));
		PolesZeroesFilterTest.checkTestCase((PolesZeroesFilter) filtGroup.getFilter(0));
	}

	/**
	 * Expects the filters in the order createTestCase2 adds them: the coefficient filter at index
	 * 0 and the poles-zeroes filter at index 1.
	 */
	public static void checkTestCase2(ChannelResponse testCase)
	{
		assertEquals("Invalid start time!", testCase.getStartTime(), 101.0, 0.0);
		assertEquals("Invalid end time!", testCase.getEndTime(), 102.0, 0.0);
		assertTrue("Invalid channel!", testCase.getChannel().equals(new ChannelInfo(0, "STN10", "BHZ", "ON", "")));

		FilterGroup filtGroup = testCase.getFilterGroup();
		assertEquals("Invalid number of filters!", filtGroup.size(), 2);
		assertTrue("Invalid filter type for second filter", filtGroup.getFilter(1) instanceof PolesZeroesFilter);
		assertTrue("Invalid filter type for first filter", filtGroup.getFilter(0) instanceof CoefFilter);
		PolesZeroesFilterTest.checkTestCase2((PolesZeroesFilter) filtGroup.getFilter(1));
		CoefFilterTest.checkTestCase2((CoefFilter) filtGroup.getFilter(0));
	}

	public void testCreation()
	{
		// Each checker is paired with its own builder, because the two builders use different
		// times and filters.
		checkTestCase(createTestCase());
		checkTestCase2(createTestCase2());
	}

	public void testEqual()
	{
		// Each of these three responses differs from channelResponse1 in one thing only: end time
		// 15, channelInfo2, or filterGroup2.
		ChannelResponse	channelResponse3	= new ChannelResponse(filterGroup1, 0, 15, channelInfo1);
		ChannelResponse	channelResponse4	= new ChannelResponse(filterGroup1, 0, 10, channelInfo2);
		ChannelResponse	channelResponse5	= new ChannelResponse(filterGroup2, 0, 10, channelInfo1);

		// channelResponse1Same is built from separate but equal groups, filters and channel info.
		// These checks therefore pass only if equality compares all of them by value.
		assertEquals("Testing created", channelResponse1, channelResponse1Same);
		assertEquals("Testing reflexive", channelResponse1Same, channelResponse1);

		assertTrue("Testing same object", channelResponse1.equals(channelResponse1));
		assertTrue("Testing null, not equal", !channelResponse1.equals(null));

		// channelResponse2 differs only in start time, 1 against 0.
		assertTrue("Testing2 should not be equal", !channelResponse1.equals(channelResponse2));
		assertTrue("Testing3 should not be equal", !channelResponse1.equals(channelResponse3));
		assertTrue("Testing4 should not be equal", !channelResponse1.equals(channelResponse4));
		assertTrue("Testing5 should not be equal", !channelResponse1.equals(channelResponse5));
	}

}
