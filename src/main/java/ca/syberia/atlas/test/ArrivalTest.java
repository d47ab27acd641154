/*
 * Checks Arrival value semantics and number formatting. testEqual builds arrivals that each differ
 * from the inherited arrival1 in one or two constructor arguments and asserts that equals tells
 * every one apart, while a field-for-field copy and a clone compare equal. The formatting tests
 * build an arrival with a single double argument set to a many-decimal value and read it back
 * through its AsString getter, once with the default pattern and once with an explicit one. setUp
 * pins the locale to English Canada and tearDown restores the saved one, so Localized tests can
 * switch to Spanish Spain and expect comma separators without affecting other tests.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Arrival;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * JUnit class to test the Arrival Class.
 */
public class ArrivalTest extends SolutionAbstractTest {

    /**
     * Assigned only inside testEqual; JUnit 3 creates a new instance of this class for each test
     * method, so these fields carry nothing between tests.
     */
    protected Arrival arrival1Same;
    protected Arrival arrival1Clone;
    protected Arrival arrival2;
    protected Arrival arrival3;
    protected Arrival arrival4;
    protected Arrival arrival5;
    protected Arrival arrival6;
    protected Arrival arrival7;
    protected Arrival arrival8;
    protected Arrival arrival9;
    protected Arrival arrival10;
    protected Arrival arrival11;
    protected Arrival arrival12;
    protected Arrival arrival13;
    protected Arrival arrival14;
    protected Arrival arrival15;
    protected Arrival arrival16;
    protected Arrival arrival17;
    protected Arrival arrival18;
    protected Arrival arrival19;
    protected Arrival arrival20;

    /**
     * Constructor
     *
     * @param s the name of the test
     */
    public ArrivalTest(String s) {
        super(s);
    }

    /**
     * Hands JUnit a suite built by reflection from every public no-argument test method of this
     * class.
     */
    public static Test Suite() {
        return new TestSuite(ArrivalTest.class);
    }

    /**
      * Records the current Locale and switches to English Canada
      */
     public void setUp() {
         // Base setup runs before the locale change so the inherited fixtures exist for every
         // test.
         super.setUp();
         // Saving must come before the switch, or tearDown would restore English Canada instead of
         // the locale the run started with.
         saveCurrentLocale();
         setLocaleEnglishCanada();
     }

     public void tearDown() {
         // Restores what setUp saved, undoing both the English Canada switch and any
         // setLocaleSpanishSpain call made inside a test.
         restoreSavedLocale();
     }

    /**
     * Tests the isEmpty() method.
     */
    public void testIsEmpty() {
        // The no-argument constructor must give an arrival that reports itself empty.
        Arrival emptyArrival = new Arrival();
        assertTrue("A new Arrival is empty",
                    emptyArrival.isEmpty());

        assertTrue("Arrival1 is not empty",
                    !arrival1.isEmpty());
    }

     /**
     * Tests the equal method
     */
    public void testEqual() {

        //this is an identical arrival to arrival1, but not actually the same
        //Object that is, an identical to arrival1.clone, but it is identical
        //values so should be equal
        arrival1Same = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        //Should have no problem cloning an arrival
        arrival1Clone = (Arrival)arrival1.clone();

        // change the second id from 1 to 2
        arrival2 = new Arrival(1, 2, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        // change the first id from 1 to 2
        arrival3 = new Arrival(2, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        // change the third id from 1 to 3
        arrival4 = new Arrival(1, 1, 3, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        // change channel
        arrival5 = new Arrival(1, 1, 1, channelInfo2, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        //change "CalcP1" to "CalcP2"
        arrival6 = new Arrival(1, 1, 1, channelInfo1, "CalcP2", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        //change the first value after the name and clear "U"
        arrival7 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 2, 1, 1, 1, 1, 1.25, "P", 1, "", "", 1, 0.0, 0.0);

        //change weightUsed
        arrival8 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 2, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        //change distance
        arrival9 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 2, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        //change azimuth
        arrival10 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 2, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        //change takeoff
        arrival11 = new Arrival(1,1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 2, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        //change tResidual
        arrival12 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 3.25, "P", 1, "U", "", 1, 0.0, 0.0);

        //change "P" to "PK"
        arrival13 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "PK", 1, "U", "", 1, 0.0, 0.0);

        //change the value after "P"
        arrival14 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 2, "U", "", 1, 0.0, 0.0);

        //change "U" to "D"
        arrival15 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "D", "", 1, 0.0, 0.0);
        arrival16 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "D", "", 1, 0.0, 0.0);

        //change the value before delay
        arrival17 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 2, 0.0, 0.0);

        //change the empty string to null
        arrival18 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", null, 2, 0.0, 0.0);

        //change delay
        arrival19 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", null, 2, 1.0, 0.0);

        //change importance
        arrival20 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", null, 2, 0.0, 2.0);

        // The copy built from the same values and the clone must equal each other, not only
        // arrival1.
        assertEquals("Testing clone", arrival1Same, arrival1Clone);

        //Test for equality with identical values
        assertEquals("Testing created",arrival1, arrival1Same);
        // Comparing in both directions checks that equals gives the same answer whichever arrival
        // is the receiver.
        assertEquals("Testing reflexive",arrival1Same, arrival1);

        //Test to be sure we handle comparing the same object
        assertTrue("Testing same object", arrival1.equals(arrival1));

        //test to be sure equals will handle null as a parameter
        assertTrue("Testing null, not equal", !(arrival1.equals(null)));

        //Test for inequality with different values for different fields
        assertTrue("Testing2 should not be equal",  !(arrival1.equals(arrival2)));
        // Each arrival here differs from arrival1 only in the argument named by the comment above
        // its construction, so each false result shows that equals reads that argument.
        assertTrue("Testing3 should not be equal",  !(arrival1.equals(arrival3)));
        assertTrue("Testing4 should not be equal",  !(arrival1.equals(arrival4)));
        assertTrue("Testing5 should not be equal",  !(arrival1.equals(arrival5)));
        assertTrue("Testing6 should not be equal",  !(arrival1.equals(arrival6)));
        assertTrue("Testing7 should not be equal",  !(arrival1.equals(arrival7)));
        assertTrue("Testing8 should not be equal",  !(arrival1.equals(arrival8)));
        assertTrue("Testing9 should not be equal",  !(arrival1.equals(arrival9)));
        assertTrue("Testing10 should not be equal", !(arrival1.equals(arrival10)));
        assertTrue("Testing11 should not be equal", !(arrival1.equals(arrival11)));
        assertTrue("Testing12 should not be equal", !(arrival1.equals(arrival12)));
        assertTrue("Testing13 should not be equal", !(arrival1.equals(arrival13)));
        assertTrue("Testing14 should not be equal", !(arrival1.equals(arrival14)));
        assertTrue("Testing15 should not be equal", !(arrival1.equals(arrival15)));
        assertTrue("Testing16 should not be equal", !(arrival1.equals(arrival16)));
        assertTrue("Testing17 should not be equal", !(arrival1.equals(arrival17)));
        // arrival18 to arrival20 are built with null for the string argument and act as receivers,
        // so these calls also check that equals runs with that null on the calling side.
        assertTrue("Testing18 should not be equal", !(arrival18.equals(arrival1)));
        assertTrue("Testing19 should not be equal", !(arrival18.equals(arrival1)));
        assertTrue("Testing20 should not be equal", !(arrival19.equals(arrival1)));
        assertTrue("Testing20 should not be equal", !(arrival20.equals(arrival1)));



    }

    /**
     * Test the to string method for the dbl field and string formatting.
     */

    public void testGetTResidualAsString() {
        // The default getter gives four decimals, rounding 1.987654 up to 1.9877; the pattern
        // overload with ##.## rounds the same value to 1.99.
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.987654, "P", 1, "U", "", 1, 0.0, 0.0);
        assertEquals("1.9877", arrival1.getTResidualAsString());
        assertEquals("1.99", arrival1.getTResidualAsString("##.##"));
    }

    /**
     * Test the to string method for the dbl field and string formatting when the
     * default locale is not English Canada.
     */

    public void testGetTResidualAsStringLocalized() {

        // Switching inside the test is still undone by tearDown; the expected strings show that
        // both the default output and the ##.## pattern render the decimal point as the Spanish
        // comma.
        setLocaleSpanishSpain();
        //create an arrival with a more complex tResidual than 1.0
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.987654, "P", 1, "U", "", 1, 0.0, 0.0);

        assertEquals("1,9877", arrival1.getTResidualAsString());
        assertEquals("1,99", arrival1.getTResidualAsString("##.##"));
    }

    /**
     * Test the to string method for the dbl field and string formatting.
     */

    public void testGetDelayAsString() {
        // tResidual is 1.15 here and only the delay argument holds 1.987654, so only the delay
        // getter can produce 1.9877.
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.15, "P", 1, "U", "", 1, 1.987654, 0.0);
        assertEquals("1.9877", arrival1.getDelayAsString());
        assertEquals("1.99", arrival1.getDelayAsString("##.##"));
    }

    /**
     * Test the to string method for the dbl field and string formatting when the
     * default locale is not English Canada.
     */

    public void testGetDelayAsStringLocalized() {

        setLocaleSpanishSpain();
        //create an arrival with a more complex delay
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 1.987654, 0.0);

        assertEquals("1,9877", arrival1.getDelayAsString());
        assertEquals("1,99", arrival1.getDelayAsString("##.##"));
    }

    public void testGetWeightUsedAsString() {
        // Only the weightUsed position holds 1.987654, so the getter cannot pass by reading a
        // neighbouring argument that is 1.
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1.987654, 1, 1, 1, 1.15, "P", 1, "U", "", 1, 0.0, 0.0);
        assertEquals("1.9877", arrival1.getWeightUsedAsString());
        assertEquals("1.99", arrival1.getWeightUsedAsString("##.##"));
    }

    /**
     * Test the to string method for the dbl field and string formatting when the
     * default locale is not English Canada.
     */

    public void testGetWeightUsedAsStringLocalized() {

        // Same value as the English test, so only the separator changes: 1,9877 and 1,99.
        setLocaleSpanishSpain();
        //create an arrival with a more complex weightUsed than 1.0
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1.987654, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        assertEquals("1,9877", arrival1.getWeightUsedAsString());
        assertEquals("1,99", arrival1.getWeightUsedAsString("##.##"));
    }

    public void testGetDistanceAsString() {
        // Only the distance position holds 1.987654; rounding gives 1.9877 at four places and 1.99
        // with the pattern.
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1.987654, 1, 1, 1.15, "P", 1, "U", "", 1, 0.0, 0.0);
        assertEquals("1.9877", arrival1.getDistanceAsString());
        assertEquals("1.99", arrival1.getDistanceAsString("##.##"));
    }

    /**
     * Test the to string method for the dbl field and string formatting when the
     * default locale is not English Canada.
     */

    public void testGetDistanceAsStringLocalized() {

        // Same value as the English test, so only the separator changes: 1,9877 and 1,99.
        setLocaleSpanishSpain();
        //create an arrival with a more complex distance than 1.0
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1.987654, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        assertEquals("1,9877", arrival1.getDistanceAsString());
        assertEquals("1,99", arrival1.getDistanceAsString("##.##"));
    }

    public void testGetAzimuthAsString() {
        // Only the azimuth position holds 1.987654; rounding gives 1.9877 at four places and 1.99
        // with the pattern.
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1.987654, 1, 1.15, "P", 1, "U", "", 1, 0.0, 0.0);
        assertEquals("1.9877", arrival1.getAzimuthAsString());
        assertEquals("1.99", arrival1.getAzimuthAsString("##.##"));
    }

    /**
     * Test the to string method for the dbl field and string formatting when the
     * default locale is not English Canada.
     */

    public void testGetAzimuthAsStringLocalized() {

        // Same value as the English test, so only the separator changes: 1,9877 and 1,99.
        setLocaleSpanishSpain();
        //create an arrival with a more complex azimuth than 1.0
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1.987654, 1, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        assertEquals("1,9877", arrival1.getAzimuthAsString());
        assertEquals("1,99", arrival1.getAzimuthAsString("##.##"));
    }

    public void testGetTakeOffAsString() {
        // 75.123456 is below 180 and comes back unchanged apart from rounding: 75.1235 at four
        // places, 75.12 with the pattern.
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 75.123456, 1.15, "P", 1, "U", "", 1, 0.0, 0.0);
        assertEquals("75.1235", arrival1.getTakeOffAsString());
        assertEquals("75.12", arrival1.getTakeOffAsString("##.##"));
    }

    /**
     * Test the to string method for the dbl field and string formatting when the
     * default locale is not English Canada.
     */

    public void testGetTakeOffAsStringLocalized() {

        setLocaleSpanishSpain();
        //create an arrival with a more complex takeoff than 1.0
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 278.123456, 1.25, "P", 1, "U", "", 1, 0.0, 0.0);

        // The expected -98,1235 equals 180 minus 278.123456, rounded to four places, so a takeoff
        // above 180 is not printed as stored.
        assertEquals("-98,1235", arrival1.getTakeOffAsString());
        assertEquals("-98,12", arrival1.getTakeOffAsString("##.##"));
    }

    public void testGetImportanceAsString() {
        // 12.88889 rounds to 12.8889 at four places and 12.89 with the pattern; importance is the
        // last constructor argument.
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.15, "P", 1, "U", "", 1, 0.0, 12.88889);
        assertEquals("12.8889", arrival1.getImportanceAsString());
        assertEquals("12.89", arrival1.getImportanceAsString("##.##"));
    }

    /**
     * Test the to string method for the dbl field and string formatting when the
     * default locale is not English Canada.
     */

    public void testGetImportanceAsStringLocalized() {

        setLocaleSpanishSpain();
        //create an arrival with a more complex importance
        arrival1 = new Arrival(1, 1, 1, channelInfo1, "CalcP1", 1, 1, 1, 1, 1, 1.25, "P", 1, "U", "", 1, 0.0, 11.65432);

        // 11.65432 gives 11,6543 and 11,65 under the Spanish locale.
        assertEquals("11,6543", arrival1.getImportanceAsString());
        assertEquals("11,65", arrival1.getImportanceAsString("##.##"));
    }

}
