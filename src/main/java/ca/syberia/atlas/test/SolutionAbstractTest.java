/*
 * Gives test subclasses a common set of solution fixtures: origins, picks, channel and station
 * infos, arrivals, station magnitudes, magnitudes, coda-duration and peak-amplitude picks,
 * solutions, solution nodes, a solution list and event info. Each instance creates its own
 * SolutionTestData when it is constructed. setUp copies every object that SolutionTestData exposes
 * into a protected field, so tests can refer to them by short names. JUnit's TestSuite creates a
 * separate instance for each test method, so changes a test makes to these objects do not carry
 * over to other tests. Subclasses that override setUp must call super.setUp() before using the
 * fields, because the fields stay null until it runs.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.EventInfo;
import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpMagnitude;
import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.PickWeight;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionList;
import ca.syberia.atlas.SolutionNode;
import ca.syberia.atlas.StationInfo;
import ca.syberia.atlas.StationMagnitudeList;

/**
 * 	This is containing sample test data that is accessed
 * 	by other test cases.
 */
public abstract class SolutionAbstractTest extends AtlasTestCase implements PickWeight
{

	/**
	 * Filled only by setUp; each field refers to the object returned by the matching getter, and
	 * no copying is done here.
	 */
	protected Origin origin1;
	protected Origin origin2;
	protected Origin origin3;
	protected Origin origin4;
	protected Pick pick1;
	protected Pick pick2;
	protected Pick pick3;
	protected ChannelInfo channelInfo1;
	protected ChannelInfo channelInfo2;
	protected StationInfo stationInfo1;
	protected StationInfo stationInfo2;
	protected PickList pickList1;
	protected Arrival arrival1;
	protected Arrival arrival2;
	protected Arrival arrival3;
	protected ArrivalList arrivalList1;
	protected CodaDurMagnitude codaDurStationMagnitude1;
	protected CodaDurMagnitude codaDurStationMagnitude2;
	protected PeakAmpMagnitude peakAmpStationMagnitude1;
	protected PeakAmpMagnitude peakAmpStationMagnitude2;
	protected StationMagnitudeList codaDurStationMagnitudeList1;
	protected StationMagnitudeList peakAmpStationMagnitudeList1;
	protected Magnitude magnitude1;
	protected Magnitude magnitude2;
	protected MagnitudeList magnitudeList1;
	protected CodaDurPickList codaDurPickList1;
	protected CodaDurPick codaDurPick1;
	protected CodaDurPick codaDurPick2;
	protected CodaDurPick codaDurPick3;
	protected PeakAmpPickList peakAmpPickList1;
	protected PeakAmpPick peakAmpPick1;
	protected PeakAmpPick peakAmpPick2;
	protected PeakAmpPick peakAmpPick3;
	protected Solution solution1;
	protected Solution solution2;
	protected Solution solution3;
	protected Solution solution4;
	protected SolutionNode solutionNode1;
	protected SolutionNode solutionNode2;
	protected SolutionNode solutionNode3;
	protected SolutionList solutionList1;
	protected EventInfo eventInfo1;
	
	/**
	 * Shared constants for subclasses; as final instance fields, they have the same value in every
	 * test instance.
	 */
	protected final int anIdEvent = 1010101010;
    protected final double aTime = 100.12345678;
	
    /**
     * Created during instance construction, before setUp runs, so setUp can read from it; there is
     * one per test instance.
     */
    protected SolutionTestData solutionTestData = new SolutionTestData();
	
    /** Constructor for test cases*/
    public SolutionAbstractTest(String name) 
    {
    	super(name);
    }

    /** Setup for test cases*/
	protected void setUp()
	{
	    // Every assignment reads from the same SolutionTestData, so all fixtures come from one
	    // consistent data set.
	    this.origin1 = solutionTestData.getOrigin1();
	    this.origin2 = solutionTestData.getOrigin2();
	    this.origin2 = solutionTestData.getOrigin2();
	    this.origin3 = solutionTestData.getOrigin3();
	    this.origin4 = solutionTestData.getOrigin4();
	    this.pick1 = solutionTestData.getPick1();
	    this.pick2 = solutionTestData.getPick2();
	    this.pick3 = solutionTestData.getPick3();
	    this.channelInfo1 = solutionTestData.getChannelInfo1();
	    this.channelInfo2 = solutionTestData.getChannelInfo2();
	    this.stationInfo1 = solutionTestData.getStationInfo1();
	    this.stationInfo2 = solutionTestData.getStationInfo2();
	    this.pickList1 = solutionTestData.getPickList1();
	    this.arrival1 = solutionTestData.getArrival1();
	    this.arrival2 = solutionTestData.getArrival2();
	    this.arrival3 = solutionTestData.getArrival3();
	    this.arrivalList1 = solutionTestData.getArrivalList1();
	    this.codaDurStationMagnitude1 = solutionTestData.getCodaDurStationMagnitude1();
	    this.codaDurStationMagnitude2 = solutionTestData.getCodaDurStationMagnitude2();
	    this.peakAmpStationMagnitude1 = solutionTestData.getPeakAmpStationMagnitude1();
	    this.peakAmpStationMagnitude2 = solutionTestData.getPeakAmpStationMagnitude2();
	    this.codaDurStationMagnitudeList1 = solutionTestData.getCodaDurStationMagnitudeList1();
	    this.peakAmpStationMagnitudeList1 = solutionTestData.getPeakAmpStationMagnitudeList1();
	    this.magnitude1 = solutionTestData.getMagnitude1();
	    this.magnitude2 = solutionTestData.getMagnitude2();
	    this.magnitudeList1 = solutionTestData.getMagnitudeList1();
	    this.codaDurPickList1 = solutionTestData.getCodaDurPickList1();
	    this.codaDurPick1 = solutionTestData.getCodaDurPick1();
	    this.codaDurPick2 = solutionTestData.getCodaDurPick2();
	    this.codaDurPick3 = solutionTestData.getCodaDurPick3();
	    this.peakAmpPickList1 = solutionTestData.getPeakAmpPickList1();
	    this.peakAmpPick1 = solutionTestData.getPeakAmpPick1();
	    this.peakAmpPick2 = solutionTestData.getPeakAmpPick2();
	    this.peakAmpPick3 = solutionTestData.getPeakAmpPick3();
	    // The solutions, the solution nodes and solutionList1 come from the same data object as
	    // the picks and origins above, so any links among them made there are kept.
	    this.solution1 = solutionTestData.getSolution1();
	    this.solution2 = solutionTestData.getSolution2();
	    this.solution3 = solutionTestData.getSolution3();
	    this.solution4 = solutionTestData.getSolution4();
	    this.solutionNode1 = solutionTestData.getSolutionNode1();
	    this.solutionNode2 = solutionTestData.getSolutionNode2();
	    this.solutionNode3 = solutionTestData.getSolutionNode3();
	    this.solutionList1 = solutionTestData.getSolutionList1();
	    this.eventInfo1 = solutionTestData.getEventInfo1();
	}
	
}
