/*
 * Exercises StationMagnitudeList through JUnit by checking emptiness, average magnitude, filtering
 * by station, and equality. JUnit runs setUp before each test method, so the tests can change the
 * lists freely. setUp adds one more coda-duration magnitude, a list holding only that magnitude,
 * and an empty list to the inherited fixtures. Those inherited fixtures include
 * codaDurStationMagnitudeList1, codaDurStationMagnitude1, channelInfo1 and stationInfo1, which the
 * tests compare against.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.StationMagnitude;
import ca.syberia.atlas.StationMagnitudeList;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * @see ca.syberia.atlas.StationMagnitudeList
 */
public class StationMagnitudeListTest extends SolutionAbstractTest {

    /**
     * Built on the inherited channelInfo1. The station test expects
     * getStationMagnitudesOnStation(stationInfo1) to return it together with
     * codaDurStationMagnitude1.
     */
    private StationMagnitude codaDurStationMagnitude3;
    private StationMagnitudeList stationMagnitudeList2;
    private StationMagnitudeList emptyStationMagnitudeList;

    /**
     * Factory used by JUnit to create an instance of this test case for each
     * test method.
     */
    public StationMagnitudeListTest(String name) {
        super(name);
    }

    /**
     * Static method used for JUnit tests invocation configuration.
     */
    public static Test Suite() {
        return new TestSuite(StationMagnitudeListTest.class);
    }

    public void setUp() {
        // The inherited setUp must run first because channelInfo1, used just below, comes from it.
        super.setUp();
        // The 16.0 argument is the value the average assertions rely on: a list holding only this
        // magnitude is expected to average 16.0.
        codaDurStationMagnitude3 =
                new CodaDurMagnitude(2L, 3L, 4L, 5.0, 6.0, 7.0, 8.0, 9L, 10L,
                        16.0, 0, channelInfo1);
        stationMagnitudeList2 = new StationMagnitudeList();
        stationMagnitudeList2.addStationMagnitude(codaDurStationMagnitude3);
        emptyStationMagnitudeList = new StationMagnitudeList();
    }

    /**
     * Test isEmpty
     *
     * @see ca.syberia.atlas.StationMagnitudeList#isEmpty()
     */
    public void testIsEmpty() {
        // Check for an empty StationMagnitude list
        assertTrue("Empty list", emptyStationMagnitudeList.isEmpty());
        // The inherited fixture list is expected to hold at least one magnitude.
        assertTrue("list 1", !codaDurStationMagnitudeList1.isEmpty());
    }

    /**
     * Test getAvgMagnitude
     *
     */
    public void testGetAvgMagnitude() {
        // An empty list is expected to average 0.0 rather than fail, so callers need no emptiness
        // check first.
        assertEquals("New station list", 0.0,
                emptyStationMagnitudeList.getAvgMagnitude(), 0.0);
        assertEquals("list 1", 16.0,
                codaDurStationMagnitudeList1.getAvgMagnitude(), 0.0);
        // Test a single station magnitude
        assertEquals("list 2", 16.0, stationMagnitudeList2.getAvgMagnitude(),
                0.0);
        // Adds a station magnitude to the list
        codaDurStationMagnitudeList1.addStationMagnitude(codaDurStationMagnitude3);
        // The list already averages 16.0, so adding another 16.0 magnitude must leave the average
        // at 16.0 whatever the entry count.
        assertEquals("list 1, with 3 added", 16.0,
                codaDurStationMagnitudeList1.getAvgMagnitude(), 0.0);
    }

    /**
     * Test that getStationMagnitudesOnStation gets only the station magnitudes
     * on a specific station
     *
     * @see ca.syberia.atlas.StationMagnitudeList#getStationMagnitudesOnStation
     */
    public void testGetStationMagnitudesOnStation() {
        // empty list
        StationMagnitudeList stationMagsOnStation =
                emptyStationMagnitudeList.getStationMagnitudesOnStation(stationInfo1);
        // Filtering an empty list yields an empty list, which isEmpty can be called on, not null.
        assertTrue("Empty list", stationMagsOnStation.isEmpty());
        // One station magnitude
        stationMagsOnStation =
                codaDurStationMagnitudeList1.getStationMagnitudesOnStation(stationInfo1);
        // A count of exactly 1 shows that only the matching entry of the source list is copied
        // into the result.
        assertEquals("One Entry", 1, stationMagsOnStation.getStationMagnitudeCount());
        assertTrue("Contians 1", stationMagsOnStation.containsStationMagnitude(codaDurStationMagnitude1));
        // Two station magnitudes
        codaDurStationMagnitudeList1.addStationMagnitude(codaDurStationMagnitude3);
        stationMagsOnStation =
                codaDurStationMagnitudeList1.getStationMagnitudesOnStation(stationInfo1);
        // The filter runs again on the grown source list, so the result now reflects the added
        // magnitude 3 as well.
        assertEquals("two Entries", 2, stationMagsOnStation.getStationMagnitudeCount());
        assertTrue("Contians 1", stationMagsOnStation.containsStationMagnitude(codaDurStationMagnitude1));
        assertTrue("Contians 3", stationMagsOnStation.containsStationMagnitude(codaDurStationMagnitude3));
    }

    /**
     * Unit test for the equals method.
     *
     * @see ca.syberia.atlas.StationMagnitudeList#equals(Object)
     */
    public void testEqual() {
        // These locals shadow the fields of the same names, so the fixture lists stay untouched
        // and the test starts from two fresh empty lists.
        StationMagnitudeList codaDurStationMagnitudeList1 =
                new StationMagnitudeList();
        StationMagnitudeList stationMagnitudeList2 =
                new StationMagnitudeList();
        assertEquals("Two empty stationMagnitudelists are the same",
                codaDurStationMagnitudeList1, stationMagnitudeList2);
        // Add the same stationMagnitude to both list
        codaDurStationMagnitudeList1.addStationMagnitude(codaDurStationMagnitude1);
        stationMagnitudeList2.addStationMagnitude(codaDurStationMagnitude1);
        assertEquals("Same stationMagnitude added to both",
                codaDurStationMagnitudeList1, stationMagnitudeList2);
        // Compares in the opposite direction so that equality is checked both ways.
        assertEquals("Testing reflexive",
                stationMagnitudeList2, codaDurStationMagnitudeList1);
        // Add more stationMagnitude
        codaDurStationMagnitudeList1.addStationMagnitude(codaDurStationMagnitude2);
        stationMagnitudeList2.addStationMagnitude(codaDurStationMagnitude2);
        codaDurStationMagnitudeList1.addStationMagnitude(codaDurStationMagnitude3);
        stationMagnitudeList2.addStationMagnitude(codaDurStationMagnitude3);
        // add a clone of a stationMagnitude to both lists
        codaDurStationMagnitudeList1.addStationMagnitude(
                (StationMagnitude) codaDurStationMagnitude3.clone());
        // A clone of magnitude 3 goes into each list, so each now holds 1, 2, 3 and a copy of 3:
        // four entries, one repeated by value.
        stationMagnitudeList2.addStationMagnitude(
                (StationMagnitude) codaDurStationMagnitude3.clone());
        assertEquals("Same stationMagnitudes added to both",
                codaDurStationMagnitudeList1, stationMagnitudeList2);
        // Remove a stationMagnitude, different list
        codaDurStationMagnitudeList1.removeStationMagnitude(codaDurStationMagnitude2);
        // With magnitude 2 removed, list 1 holds three entries against four in list 2, so the
        // lists must differ.
        assertTrue("codaDurStationMagnitudeList1 doesn't have codaDurStationMagnitude2",
                !codaDurStationMagnitudeList1.equals(stationMagnitudeList2));
        // Add at different place
        codaDurStationMagnitudeList1.addStationMagnitude(codaDurStationMagnitude2);
        // List 1 is now 1, 3, copy of 3, 2 while list 2 is 1, 2, 3, copy of 3, and they are
        // expected equal, so element order is ignored.
        assertEquals("Same stationMagnitudes different order",
                codaDurStationMagnitudeList1, stationMagnitudeList2);
        // Remove a stationMagnitude
        codaDurStationMagnitudeList1.removeStationMagnitude(codaDurStationMagnitude1);
        stationMagnitudeList2.removeStationMagnitude(codaDurStationMagnitude1);
        assertEquals("Same stationMagnitudes different order",
                codaDurStationMagnitudeList1, stationMagnitudeList2);
        // clone the whole list
        StationMagnitudeList codaDurStationMagnitudeList1Clone =
                (StationMagnitudeList) codaDurStationMagnitudeList1.clone();
        // A cloned list is expected to equal its source list.
        assertEquals("Testing Clone", codaDurStationMagnitudeList1,
                codaDurStationMagnitudeList1Clone);
        // test special cases
        assertTrue("Testing same object",
                codaDurStationMagnitudeList1.equals(codaDurStationMagnitudeList1));
        // equals(null) must return false rather than throw.
        assertTrue("Testing null, not equal",
                !codaDurStationMagnitudeList1.equals(null));
    }

}
