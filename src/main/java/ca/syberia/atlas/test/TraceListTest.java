/*
 * Exercises TraceList by checking emptiness, membership, selection by station, and equality. The
 * inherited setUp provides trace1, trace2, traceList1, segmentList1 and the station infos. This
 * setUp adds a third trace on a new channel plus two lists: one empty and one holding all three
 * traces. JUnit runs setUp before each test method, so the tests change these lists freely.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * <p>This class is the JUnit test class for the TraceList class</p>
 *
 */

public class TraceListTest extends SeismicEventAbstractTest {

    /**
     * Instance of a trace used for the tests
     */
    protected Trace trace3;

    /**
     * Instance of the class that will be tested
     */
    protected TraceList traceList1Same;
    /**
     * Holds trace1, trace2 and trace3 after setUp; the station assertions split these as trace1
     * and trace3 against trace2.
     */
    protected TraceList traceList2;
    protected TraceList emptyTraceList;

    /**
     * Constructs a JUnit test case with the given name.
     *
     * @param   name    the name of the test case
     */
    public TraceListTest(String name) {
        super(name);
    }

    /**
     * Returns a TestSuite that contains test components for all test cases
     * in this test class.
     *
     * @return  a TestSuite that contains test components for all test cases
     *          in this test class.
     * @see junit.framework.TestSuite
     */
    public static Test Suite() {
        return new TestSuite(TraceListTest.class);
    }

    /**
     * Overrides the TestCase setUp method to perform test setup tasks prior
     * to execution of each test method.
     */
    public void setUp() {
        // Must run first, since trace1, trace2 and segmentList1 used below come from the inherited
        // setup.
        super.setUp();

        // The channel names station "Station1"; testGetTracesOnStation expects the trace built on
        // it to be selected by stationInfo1 together with trace1.
        ChannelInfo channelInfo3 = new ChannelInfo(100L, "Station1", "Channel2", "Network1",
                "Location1", 0.0, 0.0, 10.0, 20.0, 30.0, 40.0, 50.0);
        trace3 = new Trace(1L, 100.12, 201.12, 100.12, 200.12, segmentList1, channelInfo3, null);
        emptyTraceList = new TraceList();
        traceList2 = new TraceList ();
        traceList2.addTrace(trace1);
        traceList2.addTrace(trace2);
        traceList2.addTrace(trace3);
    }

    /**
     * Unit test for the isEmpty method.
     *
     */
    public void testIsEmpty() {
        assertTrue("Empty Trace List", emptyTraceList.isEmpty());
        assertTrue("traceList2", !traceList2.isEmpty());
        assertTrue("traceList1", !traceList1.isEmpty());
        // traceList1 holds only trace1, so removing it must leave the list empty.
        traceList1.removeTrace(trace1);
        assertTrue("traceList1 is now empty", traceList1.isEmpty());
    }

    /**
     * Unit test for the containsTrace method.
     *
     */
    public void testContainsTrace() {
        assertTrue("Empty Trace List no trace 1", !emptyTraceList.containsTrace(trace1));
        assertTrue("Trace List 1 contains trace 1", traceList1.containsTrace(trace1));
        // traceList1 holds trace1 only.
        assertTrue("Trace List 1 no trace 2", !traceList1.containsTrace(trace2));
        assertTrue("Trace List 1 no trace 3", !traceList1.containsTrace(trace3));
        assertTrue("Trace List 2 contains trace 1", traceList2.containsTrace(trace1));
        assertTrue("Trace List 2 contains trace 2", traceList2.containsTrace(trace2));
        assertTrue("Trace List 2 contains trace 3", traceList2.containsTrace(trace3));
    }

    /**
     * Unit test for the getTracesOnStation method.
     *
     */
    public void testGetTracesOnStation() {
        // check the empty list and traceList2 on both stations
        TraceList tracesOnStation = emptyTraceList.getTracesOnStation(stationInfo1);
        assertTrue("Empty trace list",tracesOnStation.isEmpty());
        // The result is a new list of the matching traces; trace2 is not on stationInfo1.
        tracesOnStation = traceList2.getTracesOnStation(stationInfo1);
        assertEquals("There are two traces",2,tracesOnStation.getTraceCount());
        assertTrue("Contains trace1",tracesOnStation.containsTrace(trace1));
        assertTrue("Does not contains trace2",!tracesOnStation.containsTrace(trace2));
        assertTrue("Contains trace3",tracesOnStation.containsTrace(trace3));
        tracesOnStation = traceList2.getTracesOnStation(stationInfo2);
        // No trace in traceList2 is on stationInfo2, so the result is empty rather than null.
        assertTrue("stationInfo2",tracesOnStation.isEmpty());
    }

    /**
     * Unit test for the isTraceOnStation method.
     *
     */
    public void testIsTraceOnStation() {
        // An empty list reports no trace on any station.
        assertTrue("Empty trace list",!emptyTraceList.isTraceOnStation(stationInfo1));
        assertTrue("station info1",traceList2.isTraceOnStation(stationInfo1));
        assertTrue("station info2",!traceList2.isTraceOnStation(stationInfo2));
    }

        /**
         * Unit test for the equals method.
         *
         * @see ca.syberia.atlas.TraceList#equals(Object)
         */
    public void testEqual() {
        // Two distinct empty lists are expected equal, so equality goes by content, not identity.
        assertEquals("Two empty traceLists are the same",new TraceList(),new TraceList());
        // Replaces the inherited traceList1 for this test only; JUnit uses a fresh instance for
        // each test method.
        traceList1 = new TraceList();
        traceList1Same = new TraceList();
        // Add the same trace to both list
        traceList1.addTrace(trace1);
        traceList1Same.addTrace(trace1);
        assertEquals("Same trace added to both",traceList1, traceList1Same);
        // Compares in the opposite direction so that equality is checked both ways.
        assertEquals("Testing reflexive", traceList1Same, traceList1);
        // Add more traces
        traceList1.addTrace(trace2);
        traceList1Same.addTrace(trace2);
        traceList1.addTrace(trace3);
        traceList1Same.addTrace(trace3);
        assertEquals("Same traces added to both",traceList1, traceList1Same);
        // Remove a trace, different list
        traceList1.removeTrace(trace2);
        // With trace2 removed, traceList1 holds two traces against three, so the lists must
        // differ.
        assertTrue("traceList1 doesn't have trace2",!traceList1.equals(traceList1Same));
        // Add at different place
        traceList1.addTrace(trace2);
        // traceList1 is now trace1, trace3, trace2 and traceList1Same is trace1, trace2, trace3;
        // they are expected equal, so order is ignored.
        assertEquals("Same traces different order",traceList1, traceList1Same);
        // Remove a trace
        traceList1.removeTrace(trace1);
        traceList1Same.removeTrace(trace1);
        assertEquals("Same traces different order",traceList1, traceList1Same);
        // test special cases
        assertTrue("Testing same object",traceList1.equals(traceList1));
        // equals(null) must return false rather than throw.
        assertTrue("Testing null, not equal",!traceList1.equals(null));
    }

}
