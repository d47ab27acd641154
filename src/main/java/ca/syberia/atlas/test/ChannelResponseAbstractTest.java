/*
 * Builds shared JUnit fixtures for the channel-response tests. Most objects come in a "1" and a
 * "1Same" copy, built separately with equal values, plus a "2" copy that differs in one field, so
 * subclasses can test equals on distinct instances. setUp first fills the double and complex lists
 * through setUpValues. It then builds coefficient and poles-zeroes filters from those lists, puts
 * one of each into a filter group, and wraps the groups in channel responses. JUnit calls setUp
 * before every test method, so each test gets fresh objects it may change freely.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.FilterGroup;
import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.math.Complex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class ChannelResponseAbstractTest extends TestCase
{
	protected ChannelInfo		channelInfo1;
	protected ChannelInfo		channelInfo1Same;
	protected ChannelInfo		channelInfo2;
	protected ChannelResponse	channelResponse1;
	protected ChannelResponse	channelResponse1Same;
	protected ChannelResponse	channelResponse2;
	protected CoefFilter		coefFilter1;
	protected CoefFilter		coefFilter1Same;
	protected CoefFilter		coefFilter2;
	protected PolesZeroesFilter	polesZeroesFilter1;
	protected PolesZeroesFilter	polesZeroesFilter1Same;
	protected PolesZeroesFilter	polesZeroesFilter2;
	protected FilterGroup		filterGroup1;
	protected FilterGroup		filterGroup1Same;
	protected FilterGroup		filterGroup2;

	
	
	public ChannelResponseAbstractTest(String name)
	{
		super(name);
	}

	/**
	 * setUpValues replaces these with fixed-size lists backed by arrays, so add or remove on them
	 * after setUp throws UnsupportedOperationException.
	 */
	protected List	complexes1		= new ArrayList();
	protected List	complexes1Same	= new ArrayList();
	protected List	complexes2		= new ArrayList();
	protected List	complexes2Same	= new ArrayList();

	/**
	 * Null until setUpValues runs, so setUp must call it before building any CoefFilter.
	 */
	protected List	doubles1;
	protected List	doubles2;
	protected List	doubles1Same;
	protected List	doubles2Same;

	protected void setUp()
	{
		channelInfo1 	= new ChannelInfo(100, "Station1", "Channel1", "Network1", "Location1");
		channelInfo1Same = new ChannelInfo(100, "Station1", "Channel1", "Network1", "Location1");
		// Differs from channelInfo1 only in the channel name, "Channel3".
		channelInfo2 	= new ChannelInfo(100, "Station1", "Channel3", "Network1", "Location1");

		// Must come before the filter constructors. Otherwise the poles-zeroes filters would get
		// the empty initial complex lists and the coefficient filters null double lists.
		setUpValues();
		coefFilter1 		= new CoefFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3, 1, 5, 1, 1, 0, true, 0, doubles1, doubles2);
		// Shares the doubles1 and doubles2 list instances with coefFilter1, so only the scalar
		// arguments are built independently.
		coefFilter1Same 	= new CoefFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3, 1, 5, 1, 1, 0, true, 0, doubles1, doubles2);
		// Differs from coefFilter1 in its name and in the fifth argument, 2 instead of 1.
		coefFilter2 		= new CoefFilter(null, "Name2", "InUnits1", "OutUnits1", 2, 2, 3, 1, 5, 1, 1, 0, true, 0, doubles1, doubles2);

		polesZeroesFilter1 		= new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 3, 2, 3, 1, 5, 6, 7, 0, true, false, complexes1, complexes2);
		// Gets separately built complex lists with equal values, so matching polesZeroesFilter1
		// depends on comparing list contents rather than list identity.
		polesZeroesFilter1Same 	= new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 3, 2, 3, 1, 5, 6, 7, 0, true, false, complexes1Same, complexes2Same);
		// Differs from polesZeroesFilter1 in its name and in the fifth argument, 4 instead of 3.
		polesZeroesFilter2 		= new PolesZeroesFilter(null, "Name2", "InUnits1", "OutUnits1", 4, 2, 3, 1, 5, 6, 7, 0, true, false, complexes1, complexes2);

		filterGroup1 = new FilterGroup();
		filterGroup1Same = new FilterGroup();
		filterGroup2 = new FilterGroup();

		// Every group receives its coefficient filter first and its poles-zeroes filter second.
		filterGroup1.addFilter(coefFilter1);
		filterGroup1.addFilter(polesZeroesFilter1);
		filterGroup1Same.addFilter(coefFilter1Same);
		filterGroup1Same.addFilter(polesZeroesFilter1Same);
		filterGroup2.addFilter(coefFilter2);
		filterGroup2.addFilter(polesZeroesFilter2);

		channelResponse1 = new ChannelResponse(filterGroup1, 0, 10, channelInfo1);
		channelResponse1Same = new ChannelResponse(filterGroup1Same, 0, 10, channelInfo1Same);
		// Reuses filterGroup1 and channelInfo1 and differs from channelResponse1 only in the
		// second argument, 1 instead of 0. ChannelResponseTest reads that argument back through
		// getStartTime.
		channelResponse2 = new ChannelResponse(filterGroup1, 1, 10, channelInfo1);
	}

	private void setUpValues()
	{
		Complex[]	complexArray1 		= new Complex[] {new Complex(1, 2), new Complex(2, 4), new Complex(4, 6)};
		Complex[]	complexArray1Same 	= new Complex[] {new Complex(1, 2), new Complex(2, 4), new Complex(4, 6)};
		// Differs from complexArray1 only in the real part of the first element, 1.005 against 1.
		Complex[]	complexArray2 		= new Complex[] {new Complex(1.005, 2), new Complex(2, 4), new Complex(4, 6)};
		Complex[]	complexArray2Same 	= new Complex[] {new Complex(1.005, 2), new Complex(2, 4), new Complex(4, 6)};
		complexes1 		= Arrays.asList(complexArray1);
		complexes1Same 	= Arrays.asList(complexArray1Same);
		complexes2 		= Arrays.asList(complexArray2);
		complexes2Same	= Arrays.asList(complexArray2Same);

		// Each new Double is a distinct object, so the "1" and "1Same" lists match by value and
		// never by identity.
		Double[]	doubleArray1 		= new Double[] {new Double(1.0001), new Double(2), new Double(3.00009)};
		Double[]	doubleArray1Same 	= new Double[] {new Double(1.0001), new Double(2), new Double(3.00009)};
		// Holds values wholly different from doubleArray1 and is passed as the second coefficient
		// list.
		Double[]	doubleArray2 		= new Double[] {new Double(10.234), new Double(13.04509), new Double(24.6)};
		Double[]	doubleArray2Same 	= new Double[] {new Double(10.234), new Double(13.04509), new Double(24.6)};
		doubles1 		= Arrays.asList(doubleArray1);
		doubles1Same 	= Arrays.asList(doubleArray1Same);
		doubles2 		= Arrays.asList(doubleArray2);
		doubles2Same	= Arrays.asList(doubleArray2Same);
	}
}
