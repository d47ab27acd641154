/*
 * Exercises ArrivalList against fixtures inherited from SolutionAbstractTest (arrivalList1,
 * arrival1 to arrival3, stationInfo1, stationInfo2), plus a fresh empty list built before every
 * test. The tests check emptiness, value equality that ignores insertion order and survives
 * removing then re-adding an element, cloning, and filtering by station and phase through
 * getArrivalsOnStation, which returns another ArrivalList rather than a boolean or array.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ArrivalList;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * JUnit class to test the ArrivalList Class.
 */
public class ArrivalListTest extends SolutionAbstractTest {

    /**
     * Rebuilt in setUp before each test, so changes made by one test never reach the next.
     */
    private ArrivalList emptyArrivalList;
    /**
     * Constructor
     *
     * @param s the name of the test
     */
    public ArrivalListTest(String s) {
        super(s);
    }

    /**
     * Hands JUnit a suite built by reflection from every public no-argument test method of this
     * class.
     */
    public static Test Suite() {
        return new TestSuite(ArrivalListTest.class);
    }

   /**
     * Sets up the test fixture.
     * <p>
     * Called before every test case method.
     */
    public void setUp() {
        // Base setup runs first so the inherited fixtures exist before any test reads them.
        super.setUp();
        emptyArrivalList = new ArrivalList();
    }

    /**
     * Tests the isEmpty() method.
     */
    public void testIsEmpty() {
        assertTrue("A new ArrivalList is empty",
                    emptyArrivalList.isEmpty());

        // This is the inherited fixture that the base setup fills, not the local list of the same
        // name declared in testEqual.
        assertTrue("ArrivalList1 is not empty",
                    !arrivalList1.isEmpty());
    }

     /**
     * Tests the Equal method
     */
    public void testEqual() {

        // These locals shadow the inherited arrivalList1, so this test starts from two empty
        // lists.
        ArrivalList arrivalList1 = new ArrivalList();
        ArrivalList arrivalList2 = new ArrivalList();

        assertEquals("Two empty arrivalLists are the same",arrivalList1,arrivalList2);

        arrivalList1.addArrival(arrival1);
        arrivalList2.addArrival(arrival1);
        assertEquals("Same arrival added to both",arrivalList1, arrivalList2);
        assertEquals("Testing reflexive", arrivalList2, arrivalList1);


        arrivalList1.addArrival(arrival2);
        arrivalList2.addArrival(arrival2);

        arrivalList1.addArrival(arrival3);
        arrivalList2.addArrival(arrival3);

        // Each list also gets a separate copy of arrival3 next to arrival3 itself, and the lists
        // must still compare equal afterwards.
        arrivalList1.addArrival((Arrival)arrival3.clone());
        arrivalList2.addArrival((Arrival)arrival3.clone());

        assertEquals("Same arrivals added to both",arrivalList1, arrivalList2);

        //Remove arrival2 so we know that equal doesn't just test the same item that was added
        arrivalList1.removeArrival(arrival2);

        // Only arrivalList1 lost arrival2, so the contents differ and equals must report false.
        assertTrue("arrivalList1 doesn't have arrival2",
                    !(arrivalList1.equals(arrivalList2)));

        //Add arrival2 to get arrivalist1 back to its original state
        arrivalList1.addArrival(arrival2);

        //Now test the same picks in different order.
        assertEquals("Same picks different order", arrivalList1, arrivalList2);

        //Now remove Arrival1 so we test that order for insertion does not matter
        arrivalList1.removeArrival(arrival1);
        // With arrival1 gone from both, the lists hold the same arrivals but arrival2 sits in a
        // different position in each.
        arrivalList2.removeArrival(arrival1);

        assertEquals("Same arrivals different order", arrivalList1, arrivalList2);

        //Clone arrivalList1 and test that the clone is the same value
        ArrivalList arrivalList1Clone = (ArrivalList)arrivalList1.clone();
        // The clone must equal the list it was copied from.
        assertEquals("Testing Clone", arrivalList1, arrivalList1Clone);

        //Test to be sure we handle comparing the same object
        assertTrue("Testing same object", arrivalList1.equals(arrivalList1));

        //test to be sure equals will handle null as a parameter
        assertTrue("Testing null, not equal", !(arrivalList1.equals(null)));

    }

    public void testGetArrivalsOnStation()
    {
        // Filtering an empty list gives an empty list, not null.
        assertTrue("Empty Arrival List", (emptyArrivalList.getArrivalsOnStation(stationInfo1, "P").isEmpty()));

        //only one arrival
        ArrivalList arrivalsOnStation;
        // The result is a new list holding only the matches; here exactly arrival1 matches
        // stationInfo1 with phase P.
        arrivalsOnStation = arrivalList1.getArrivalsOnStation(stationInfo1, "P");
        assertEquals("One arrival",1,arrivalsOnStation.getArrivalCount());
        assertTrue("Contains arrival 1", arrivalsOnStation.containsArrival(arrival1));


        //now add another arrival so we have two in the list
        arrivalList1.addArrival(arrival2);

        // Switching the phase to S selects arrival2 alone, so the phase argument filters as well
        // as the station.
        arrivalsOnStation = arrivalList1.getArrivalsOnStation(stationInfo1, "S");
        assertEquals("One arrival",1,arrivalsOnStation.getArrivalCount());
        assertTrue("Contains arrival 2", arrivalsOnStation.containsArrival(arrival2));

       // No arrival in the list is on stationInfo2 with phase P, so the result is empty.
       arrivalsOnStation = arrivalList1.getArrivalsOnStation(stationInfo2, "P");
        assertTrue("No arrivals for stationInfo2", arrivalsOnStation.isEmpty());
    }
}
