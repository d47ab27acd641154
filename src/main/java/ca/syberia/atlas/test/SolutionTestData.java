/*
 * Builds one fixed, interlinked set of seismic test objects (origins, channels, picks, arrivals,
 * magnitudes, solutions, tree nodes and a solution list) and hands them out through getters. The
 * constructor calls the create methods in dependency order, because each one reads fields filled
 * by earlier ones. Channel infos come before picks and arrivals, station magnitude lists before
 * magnitudes, origin1 and magnitude1 before the event info, and every list before the solutions
 * that take them. The create methods are protected, so a subclass can replace one fixture, and any
 * object built from it later in the sequence picks up the replacement. Getters return the stored
 * instances themselves, so a change made through one reference is seen through every other.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelInfoList;
import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.DuplicatePickOnStationException;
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
import ca.syberia.atlas.SolutionNodeParent;
import ca.syberia.atlas.StationInfo;
import ca.syberia.atlas.StationMagnitudeList;

import junit.framework.TestCase;

/**
 * Extends TestCase but declares no test methods; it only holds fixtures. A failure while building
 * them (see createPickList1) reaches the caller as a JUnit assertion error thrown out of the
 * constructor.
 */
public class SolutionTestData extends TestCase implements PickWeight
{
    /**
     * Four distinct origins, used in matching order by solution1 to solution4.
     */
    protected Origin                   origin1;
    protected Origin                   origin2;
    protected Origin                   origin3;
    protected Origin                   origin4;
    protected Pick                     pick1;
    protected Pick                     pick2;
    protected Pick                     pick3;
    /**
     * The two channels differ only in their second constructor argument ("Station1" vs
     * "Station2"), so every pick, arrival and magnitude fixture below is split between them.
     */
    protected ChannelInfo              channelInfo1;
    protected ChannelInfo              channelInfo2;
    /**
     * Each is built with its own empty ChannelInfoList and is never linked to channelInfo1,
     * channelInfo2 or any other fixture here.
     */
    protected StationInfo              stationInfo1;
    protected StationInfo              stationInfo2;
    protected PickList                 pickList1;
    protected Arrival                  arrival1;
    protected Arrival                  arrival2;
    protected Arrival                  arrival3;
    protected ArrivalList              arrivalList1;
    protected CodaDurMagnitude         codaDurStationMagnitude1;
    protected CodaDurMagnitude         codaDurStationMagnitude2;
    protected PeakAmpMagnitude         peakAmpStationMagnitude1;
    protected PeakAmpMagnitude         peakAmpStationMagnitude2;
    protected StationMagnitudeList     codaDurStationMagnitudeList1;
    protected StationMagnitudeList     peakAmpStationMagnitudeList1;
    protected Magnitude                magnitude1;
    protected Magnitude                magnitude2;
    protected MagnitudeList            magnitudeList1;
    protected CodaDurPickList          codaDurPickList1;
    protected CodaDurPick              codaDurPick1;
    protected CodaDurPick              codaDurPick2;
    protected CodaDurPick              codaDurPick3;
    protected PeakAmpPickList          peakAmpPickList1;
    protected PeakAmpPick              peakAmpPick1;
    protected PeakAmpPick              peakAmpPick2;
    protected PeakAmpPick              peakAmpPick3;
    protected Solution                 solution1;
    protected Solution                 solution2;
    protected Solution                 solution3;
    protected Solution                 solution4;
    /**
     * Typed as SolutionNode but filled with SolutionNodeParent wrappers of solution1 to solution3;
     * solution4 gets no node.
     */
    protected SolutionNode             solutionNode1;
    protected SolutionNode             solutionNode2;
    protected SolutionNode             solutionNode3;
    protected SolutionList             solutionList1;
    protected EventInfo                eventInfo1;
    
    /**
     * Fits in an int (below 2147483647); createEventInfo1 widens it to long for EventInfo.
     */
    protected final int    anIdEvent      = 1010101010;
    /**
     * Same value as the third argument of every Origin and as pick1's time, so tests can compare
     * against one constant.
     */
    protected final double aTime          = 100.12345678;

    /**
     * Every fixture is built here, once per instance, rather than in a setUp method. Reordering
     * these calls would hand null fields to later constructors; for example, running createPick1
     * before createChannelInfo1 would give pick1 a null channel.
     */
    public SolutionTestData()
    {
        // Passes a fixed name to TestCase, since this constructor takes none.
        super("SolutionTestData");
        
        createOrigin1();
        createOrigin2();
        createOrigin3();
        createOrigin4();
        
        createChannelInfo1();
        createChannelInfo2();
        
        createStationInfo1();
        createStationInfo2();
        
        createPick1();
        createPick2();
        createPick3();
        createPickList1();
        
        createArrival1();
        createArrival2();
        createArrival3();
        createArrivalList1();
        
        createCodaDurStationMagnitude1();
        createCodaDurStationMagnitude2();
        createPeakAmpStationMagnitude1();
        createPeakAmpStationMagnitude2();
        createCodaDurStationMagnitudeList1();
        createPeakAmpStationMagnitudeList1();
        
        createMagnitude1();
        createMagnitude2();
        createMagnitudeList1();
        
        // Must follow createOrigin1 and createMagnitude1, whose values it copies.
        createEventInfo1();
               
        createCodaDurPick1();
        createCodaDurPick2();
        createCodaDurPick3();
        createCodaDurPickList1();
        
        createPeakAmpPick1();
        createPeakAmpPick2();
        createPeakAmpPick3();
        createPeakAmpPickList1();
        
        // Each solution needs an origin plus the pick, magnitude, arrival, coda duration and peak
        // amplitude lists built above.
        createSolution1();
        createSolution2();
        createSolution3();
        createSolution4();
        
        // Nodes wrap solutions, so they must come after createSolution1 to createSolution3.
        createSolutionNode1();
        createSolutionNode2();
        createSolutionNode3();
        
        createSolutionList1();
    }
    
    /**
     * Returns the constant event id. This and every getter below return the stored object itself
     * rather than a new one, so a mutation made through one call is visible to later reads on the
     * same instance.
     */
    public int getIdEvent()
    {
        return anIdEvent;
    }

    public double getTime()
    {
        return aTime;
    }

    public Origin getOrigin1() 
    {
        return origin1;
    }

    public Origin getOrigin2()
    {
        return origin2;
    }

    public Origin getOrigin3()
    {
        return origin3;
    }

    public Origin getOrigin4() 
    {
        return origin4;
    }

    public Pick getPick1()
    {
        return pick1;
    }

    public Pick getPick2()
    {
        return pick2;
    }

    public Pick getPick3()
    {
        return pick3;
    }

    public ChannelInfo getChannelInfo1()
    {
        return channelInfo1;
    }

    public ChannelInfo getChannelInfo2()
    {
        return channelInfo2;
    }

    public StationInfo getStationInfo1()
    {
        return stationInfo1;
    }

    public StationInfo getStationInfo2()
    {
        return stationInfo2;
    }

    public PickList getPickList1()
    {
        return pickList1;
    }

    public Arrival getArrival1()
    {
        return arrival1;
    }
    
    public Arrival getArrival2()
    {
        return arrival2;
    }

    public Arrival getArrival3()
    {
        return arrival3;
    }

    public ArrivalList getArrivalList1()
    {
        return arrivalList1;
    }

    public CodaDurMagnitude getCodaDurStationMagnitude1()
    {
        return codaDurStationMagnitude1;
    }

    public CodaDurMagnitude getCodaDurStationMagnitude2()
    {
        return codaDurStationMagnitude2;
    }

    public PeakAmpMagnitude getPeakAmpStationMagnitude1()
    {
        return peakAmpStationMagnitude1;
    }

    public PeakAmpMagnitude getPeakAmpStationMagnitude2()
    {
        return peakAmpStationMagnitude2;
    }

    public StationMagnitudeList getCodaDurStationMagnitudeList1()
    {
        return codaDurStationMagnitudeList1;
    }

    public StationMagnitudeList getPeakAmpStationMagnitudeList1()
    {
        return peakAmpStationMagnitudeList1;
    }

    public Magnitude getMagnitude1()
    {
        return magnitude1;
    }

    public Magnitude getMagnitude2()
    {
        return magnitude2;
    }
    
    public MagnitudeList getMagnitudeList1()
    {
        return magnitudeList1;
    }

    public CodaDurPickList getCodaDurPickList1()
    {
        return codaDurPickList1;
    }

    public CodaDurPick getCodaDurPick1()
    {
        return codaDurPick1;
    }

    public CodaDurPick getCodaDurPick2()
    {
        return codaDurPick2;
    }

    public CodaDurPick getCodaDurPick3()
    {
        return codaDurPick3;
    }

    public PeakAmpPickList getPeakAmpPickList1()
    {
        return peakAmpPickList1;
    }

    public PeakAmpPick getPeakAmpPick1()
    {
        return peakAmpPick1;
    }

    public PeakAmpPick getPeakAmpPick2()
    {
        return peakAmpPick2;
    }

    public PeakAmpPick getPeakAmpPick3()
    {
        return peakAmpPick3;
    }

    public Solution getSolution1()
    {
        return solution1;
    }

    public Solution getSolution2()
    {
        return solution2;
    }

    public Solution getSolution3()
    {
        return solution3;
    }

    public Solution getSolution4()
    {
        return solution4;
    }

    public SolutionNode getSolutionNode1()
    {
        return solutionNode1;
    }

    public SolutionNode getSolutionNode2()
    {
        return solutionNode2;
    }

    public SolutionNode getSolutionNode3()
    {
        return solutionNode3;
    }

    public SolutionList getSolutionList1()
    {
        return solutionList1;
    }

    public EventInfo getEventInfo1()
    {
        return eventInfo1;
    }
    
    protected void createOrigin1()
    {
        // The origins differ only in the first argument (1000009999 counting down to 1000009996)
        // and in some of the fourth to sixth arguments. origin1 is the one the event info copies.
        origin1 = new Origin( 1000009999L, 0L, 100.12345678d, 100.12345678d, -150.98765432d, 10.12345678d, 
                              1.0, 1.0, 1.0, "aSource", "aComment", 1, 1.0, 1.0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                              1.0, 1.0, 1.0, 1.0, 1, 1 );   
    }
    
    protected void createOrigin2()
    {
        origin2 = new Origin( 1000009998L, 0L, 100.12345678d, 100.11111, -150.9888, 10.12345678d, 
                              1.0, 1.0, 1.0, "aSource", "aComment", 1, 1.0, 1.0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                              1.0, 1.0, 1.0, 1.0, 1, 1 );   
    }
    
    protected void createOrigin3()
    {
        origin3 = new Origin( 1000009997L, 0L, 100.12345678d, 101.98765, -150.9888, 10.0987, 
                              1.0, 1.0, 1.0, "aSource", "aComment", 1, 1.0, 1.0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                              1.0, 1.0, 1.0, 1.0, 1, 1 );  
    }
    
    protected void createOrigin4()
    {
        origin4 = new Origin( 1000009996L, 0L, 100.12345678d, 100.98765, -151.9888, 10.0987, 
                              1.0, 1.0, 1.0, "aSource", "aComment", 1, 1.0, 1.0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                              1.0, 1.0, 1.0, 1.0, 1, 1 );   
    }
    
    protected void createChannelInfo1()
    {
        channelInfo1 = new ChannelInfo( 100L, "Station1", "Channel1", "Network1", "Location1", 0d, 0d, 10d, 20d, 30d, 40d, 50d );
    }
    
    protected void createChannelInfo2()
    {
        channelInfo2 = new ChannelInfo( 100L, "Station2", "Channel1", "Network1", "Location1", 0d, 0d, 10d, 20d, 30d, 40d, 50d );
    }
    
    protected void createStationInfo1()
    {
        stationInfo1 = new StationInfo( "Station1", "Network1", "Location1", 0d, 10d, 10.123d, -10.123d, 10d, new ChannelInfoList() );
    }
    
    protected void createStationInfo2()
    {
        stationInfo2 = new StationInfo( "Station2", "Network2", "Location2", 1d, 10d, 11.123d, -11.123d, 20d, new ChannelInfoList() );
    }
    
    protected void createPick1()
    {
        // pick1 and pick2 share channelInfo1 and differ in time and string ("p" vs "s"); pick3 is
        // the only pick on channelInfo2.
        pick1 = new Pick( 100.12345678d, "p", channelInfo1, false, 0 );
    }
    
    protected void createPick2()
    {
        pick2 = new Pick( 101.12345678d, "s", channelInfo1, false, 0 );
    }
    
    protected void createPick3()
    {
        pick3 = new Pick( 102.12345678d, "s", channelInfo2, false, 0 );
    }
    
    protected void createPickList1()
    {
        pickList1 = new PickList();
        
        // addPick declares DuplicatePickOnStationException. The three picks are expected to be
        // accepted; if one is rejected, fail() throws an assertion error out of the constructor
        // instead of leaving a partly filled list in use.
        try
        {
            pickList1.addPick( pick1 );
            pickList1.addPick( pick2 );
            pickList1.addPick( pick3 );
        }
        catch ( DuplicatePickOnStationException exception )
        {
            fail( "Had a duplicate pick excpetion: " + exception.toString() ); 
        }
    }
    
    /**
     * Arrivals 1 and 2 sit on channelInfo1 with "P" and "S", and arrival3 sits on channelInfo2.
     * Otherwise they differ only in the eleventh argument: 1.25, 3.87 and -4.56, the last one
     * negative.
     */
    protected void createArrival1()
    {
        // this is a P wave
        arrival1 = new Arrival( 1L, 1L, 1L, channelInfo1, "CalcP1", 1.0d, 1.0d, 1.0d, 1.0d, 1.0d, 1.25d, "P", 1.0d,
                                "U", "", 1.0d, 0.0d, 0.0d);
    }
    
    protected void createArrival2()
    {
        // this is an S wave
        arrival2 = new Arrival( 1L, 1L, 1L, channelInfo1, "CalcP1", 1.0d, 1.0d, 1.0d, 1.0d, 1.0d, 3.87d, "S", 1.0d,
                                "U", "", 1.0d, 0.0d, 0.0d);
    }

    protected void createArrival3()
    {
        // this is an S wave
        arrival3 = new Arrival( 1L, 1L, 1L, channelInfo2, "CalcP1", 1.0d, 1.0d, 1.0d, 1.0d, 1.0d, -4.56d, "S", 1.0d,
                                "U", "", 1.0d, 0.0d, 0.0d );
    }
    
    protected void createArrivalList1()
    {
        // Only arrival1 goes into the list, so every solution carries just the "P" arrival;
        // arrival2 and arrival3 are reachable only through their getters.
        arrivalList1 = new ArrivalList();
        arrivalList1.addArrival( arrival1 );
    }
    
    protected void createCodaDurStationMagnitude1()
    {
        // The numeric arguments count up from 2 (and from 12 for the second magnitude), so each
        // field holds a distinct value a test can trace back to its position. The int argument
        // after them is 0 in both.
        codaDurStationMagnitude1 = new CodaDurMagnitude( 2L, 3L, 4L, 5d, 6d, 7d, 8d, 9L, 10L, 11d, 0, channelInfo1 );
    }
    
    protected void createCodaDurStationMagnitude2()
    {
        codaDurStationMagnitude2 = new CodaDurMagnitude( 12L, 13L, 14L, 15d, 16d, 17d, 18d, 19L, 20L, 21d, 0, channelInfo2 );
    }
    
    protected void createPeakAmpStationMagnitude1()
    {
        // Same counting scheme as the coda duration magnitudes: 2 to 9, then 12 to 19, with 0
        // next. The trailing type string also tells the two apart.
        peakAmpStationMagnitude1 = new PeakAmpMagnitude( 2L, 3d, 4d, 5d, 6d, 7L, 8L, 9d, 0, channelInfo1, "type1" );
    }
    
    protected void createPeakAmpStationMagnitude2()
    {
        peakAmpStationMagnitude2 = new PeakAmpMagnitude( 12L, 13d, 14d, 15d, 16d, 17L, 18L, 19d, 0, channelInfo2, "type2" );
    }
    
    protected void createCodaDurStationMagnitudeList1()
    {
        // Holds both coda duration magnitudes, one per channel; createMagnitude1 reads this list,
        // so it must run first.
        codaDurStationMagnitudeList1 = new StationMagnitudeList();
        codaDurStationMagnitudeList1.addStationMagnitude( codaDurStationMagnitude1 );
        codaDurStationMagnitudeList1.addStationMagnitude( codaDurStationMagnitude2 );
    }
    
    protected void createPeakAmpStationMagnitudeList1()
    {
        // Holds both peak amplitude magnitudes; this list feeds magnitude2.
        peakAmpStationMagnitudeList1 = new StationMagnitudeList();
        peakAmpStationMagnitudeList1.addStationMagnitude( peakAmpStationMagnitude1 );
        peakAmpStationMagnitudeList1.addStationMagnitude( peakAmpStationMagnitude2 );
    }
    
    protected void createMagnitude1()
    {
        // magnitude1 and magnitude2 share the value 6.1. They differ in type string, source,
        // comment and station list: coda duration for "Duration", peak amplitude for
        // "Local_Peak-Peak".
        magnitude1 = new Magnitude( 1L, "Duration", 6.1d, 1.0d, 1L, 1L, "aSource", "comment 1", 
                                    codaDurStationMagnitudeList1);
    }
    
    protected void createMagnitude2()
    {
        magnitude2 = new Magnitude( 1L, "Local_Peak-Peak", 6.1d, 1.0d, 1L, 1L, "aSource2", "comment 2", 
                                    peakAmpStationMagnitudeList1);
    }
    
    protected void createMagnitudeList1()
    {
        magnitudeList1 = new MagnitudeList();
        magnitudeList1.addMagnitude( magnitude1 );
        magnitudeList1.addMagnitude( magnitude2 );
        // magnitude1 is marked preferred only after both magnitudes are in the list.
        magnitudeList1.setPreferredMagnitude( magnitude1 );
    }
    
    protected void createEventInfo1()
    {
        // Copies origin1's time, latitude, longitude and depth and magnitude1's average, so
        // eventInfo1 describes the same event as solution1; the (long) cast only widens anIdEvent.
        eventInfo1 = new EventInfo( (long) anIdEvent, origin1.getTOrigin(), origin1.getLatitude(),
                                    origin1.getLongitude(), origin1.getDepth(), 
                                    magnitude1.getAvgMagnitude(), "event1", 0d, 0d);
    }
    
    protected void createCodaDurPick1()
    {
        // Coda duration picks mirror the pick layout: two on channelInfo1 (1.0 and 2.0) and one on
        // channelInfo2 (1.0).
        codaDurPick1 = new CodaDurPick( 1.0, 0, channelInfo1 );
    }
    
    protected void createCodaDurPick2()
    {
        codaDurPick2 = new CodaDurPick( 2.0, 0, channelInfo1 );
    }
    
    protected void createCodaDurPick3()
    {
        codaDurPick3 = new CodaDurPick( 1.0, 0, channelInfo2 );
    }
    
    protected void createCodaDurPickList1()
    {
        // Unlike PickList.addPick, this addPick declares no checked exception, so no try block is
        // needed even with two picks on channelInfo1.
        codaDurPickList1 = new CodaDurPickList();
        codaDurPickList1.addPick( codaDurPick1 );
        codaDurPickList1.addPick( codaDurPick2 );
        codaDurPickList1.addPick( codaDurPick3 );
    }
    
    protected void createPeakAmpPick1()
    {
        // Peak amplitude picks follow the same layout, two on channelInfo1 and one on
        // channelInfo2, with different numbers in each pick.
        peakAmpPick1 = new PeakAmpPick( 1.0, 1.0, 2.0, 2.0, 1.5, channelInfo1, 0 );
    }
    
    protected void createPeakAmpPick2()
    {
        peakAmpPick2 = new PeakAmpPick( 2.0, 2.0, 3.0, 3.0, 2.5, channelInfo1, 0 );
    }
    
    protected void createPeakAmpPick3()
    {
        peakAmpPick3 = new PeakAmpPick( 1.0, 2.0, 3.0, 4.0, 2.0, channelInfo2, 0 );
    }
    
    protected void createPeakAmpPickList1()
    {
        peakAmpPickList1 = new PeakAmpPickList();
        peakAmpPickList1.addPick( peakAmpPick1 );
        peakAmpPickList1.addPick( peakAmpPick2 );
        peakAmpPickList1.addPick( peakAmpPick3 );
    }
        
    protected void createSolution1()
    {
        // All four solutions receive the same list objects and the same two ints and region
        // string; only the origin and the name string differ.
        solution1 = new Solution( origin1, pickList1, magnitudeList1, arrivalList1, codaDurPickList1,
                                  peakAmpPickList1, "Test Name1", 2, 23, "British Columbia");
    }
    
    protected void createSolution2()
    {
        solution2 = new Solution( origin2, pickList1, magnitudeList1, arrivalList1, codaDurPickList1,
                                  peakAmpPickList1, "Test Name2", 2, 23, "British Columbia");
    }
    
    protected void createSolution3()
    {
        solution3 = new Solution( origin3, pickList1, magnitudeList1, arrivalList1, codaDurPickList1,
                                  peakAmpPickList1, "Test Name3", 2, 23, "British Columbia");
    }
    
    protected void createSolution4()
    {
        solution4 = new Solution( origin4, pickList1, magnitudeList1, arrivalList1, codaDurPickList1,
                                  peakAmpPickList1, "Test Name4", 2, 23, "British Columbia");
    }
    
    protected void createSolutionNode1()
    {
        // Wraps solution1 in SolutionNodeParent, the concrete type behind the SolutionNode field.
        solutionNode1 = new SolutionNodeParent( solution1 );
    }
    
    protected void createSolutionNode2()
    {
        solutionNode2 = new SolutionNodeParent( solution2 );
    }
    
    protected void createSolutionNode3()
    {
        solutionNode3 = new SolutionNodeParent( solution3 );
    }
    
    protected void createSolutionList1()
    {
        // Adds the solutions in order 1 to 4, so solution1 is first in the list.
        solutionList1 = new SolutionList();
        solutionList1.addSolution( solution1 );
        solutionList1.addSolution( solution2 );
        solutionList1.addSolution( solution3 );
        solutionList1.addSolution( solution4 );
    }
}
