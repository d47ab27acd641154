/*
 * Checks the four pick-availability attributes (P, S, coda duration and local peak-to-peak
 * amplitude) against one shared contract. Each is a ranged, discrete, non-geographical yes/no
 * value placed on a 0 to 1 range, with its own name, category and short labels. Fresh instances
 * are built before every test, after the base class setup has run, because the base class supplies
 * the station, second station and solution components and the expected pick lists. Each test calls
 * one accessor on all four attributes, so a change to one subclass shows up beside its siblings.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.AvailableCodaDurPickAttribute;
import ca.syberia.atlas.mapping.AvailablePPickAttribute;
import ca.syberia.atlas.mapping.AvailablePeakAmpPickAttribute;
import ca.syberia.atlas.mapping.AvailablePickAttribute;
import ca.syberia.atlas.mapping.AvailableSPickAttribute;
import ca.syberia.atlas.mapping.WrongTypeOfMapComponentException;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test the available pick attributes.
 */
public class AvailablePickAttributeTest extends MapComponentAbstractTest {
    //~ Variables ............................................................

    AvailablePickAttribute aAvailablePPickAttribute;
    /**
     * All four fields are typed as the common base class, so every assertion goes through that
     * type's methods rather than anything specific to a subclass.
     */
    AvailablePickAttribute aAvailableSPickAttribute;
    AvailablePickAttribute aAvailableCodaDurPickAttribute;
    AvailablePickAttribute aAvailablePeakAmpPickAttribute;

    //~ Constructors .........................................................

    /**
     *Constructor for the AvailablePickAttributeTest object
     *
     *@param  name  name
     */
    public AvailablePickAttributeTest(String name) {
        // The name is handed up to TestCase, which uses it to find and run the one test method of
        // that name.
        super(name);
    }

    //~ Methods ..............................................................

    /**
     *A unit test suite for JUnit
     *
     *@return    The test suite
     */
    public static Test Suite() {
        // TestSuite collects every public test method by reflection and runs each on a new
        // instance, so setUp gives each test its own attributes.
        return new TestSuite(AvailablePickAttributeTest.class);
    }

    /**
     *Sets up the fixture. This method is called before a test is executed.
     */
    public void setUp() {
        // The components and pick lists used by the tests below are inherited fields that are not
        // set here, so the base setup has to run before any test touches them.
        super.setUp();

        // A new attribute object for every test keeps state left by one test from reaching the
        // next.
        aAvailablePPickAttribute = new AvailablePPickAttribute();
        aAvailableSPickAttribute = new AvailableSPickAttribute();
        aAvailableCodaDurPickAttribute = new AvailableCodaDurPickAttribute();
        aAvailablePeakAmpPickAttribute = new AvailablePeakAmpPickAttribute();
    }

    /**
     * Test the is tests. (is ranged, is descrete, is geographical)
     */
    public void testIsTests() {
        // Every attribute must be ranged and discrete at the same time, which is what lets a
        // yes/no value sit on the 0 to 1 range checked in testGetMin and testGetMax.
        assertTrue("Ranged Duration", aAvailablePPickAttribute.isRanged());
        assertTrue("Descrete Duration", aAvailablePPickAttribute.isDiscrete());
        assertTrue("Geographical Duration", 
            !aAvailablePPickAttribute.isGeographical());

        assertTrue("Ranged", aAvailableSPickAttribute.isRanged());
        assertTrue("Descrete", aAvailableSPickAttribute.isDiscrete());
        assertTrue("Geographical", 
            !aAvailableSPickAttribute.isGeographical());

        assertTrue("Ranged", aAvailableCodaDurPickAttribute.isRanged());
        assertTrue("Descrete", aAvailableCodaDurPickAttribute.isDiscrete());
        assertTrue("Geographical", 
            !aAvailableCodaDurPickAttribute.isGeographical());

        assertTrue("Ranged", aAvailablePeakAmpPickAttribute.isRanged());
        assertTrue("Descrete", aAvailablePeakAmpPickAttribute.isDiscrete());
        assertTrue("Geographical", 
            !aAvailablePeakAmpPickAttribute.isGeographical());
    }

    /**
     *  test the get name.
     */
    public void testGetName() {
        // The full names differ per attribute: P and S use their phase letter, while the other two
        // use Duration and Local Peak-Peak.
        assertEquals("P Pick Available", aAvailablePPickAttribute.getName());
        assertEquals("S Pick Available", aAvailableSPickAttribute.getName());
        assertEquals("Duration Pick Available", 
            aAvailableCodaDurPickAttribute.getName());
        assertEquals("Local Peak-Peak Pick Available", 
            aAvailablePeakAmpPickAttribute.getName());
    }

    /**
     *test the get tree node lable category
     */
    public void testGetTreeNodeLabelCategory() {
        // The category groups attributes by phase or magnitude type, and testGetTreeNodeName shows
        // all four share one leaf name, so only the category and leaf name together tell them
        // apart.
        assertEquals("P Phase", 
            aAvailablePPickAttribute.getTreeNodeLabelCategory());
        assertEquals("S Phase", 
            aAvailableSPickAttribute.getTreeNodeLabelCategory());
        assertEquals("Duration Magnitude", 
            aAvailableCodaDurPickAttribute.getTreeNodeLabelCategory());
        assertEquals("Local Peak-Peak Magnitude", 
            aAvailablePeakAmpPickAttribute.getTreeNodeLabelCategory());
    }

    /**
     *  test the get tree node name.
     */
    public void testGetTreeNodeName() {
        // In this three-argument form the first string is only the failure message; the expected
        // value is "Pick Available" for all four attributes.
        assertEquals("P", "Pick Available", 
            aAvailablePPickAttribute.getTreeNodeName());
        assertEquals("S", "Pick Available", 
            aAvailableSPickAttribute.getTreeNodeName());
        assertEquals("Duration", "Pick Available", 
            aAvailableCodaDurPickAttribute.getTreeNodeName());
        assertEquals("Peak Amp", "Pick Available", 
            aAvailablePeakAmpPickAttribute.getTreeNodeName());
    }

    /**
     *  test the get pick type
     */
    public void testGetPickType() {
        // Only the P and S attributes report a phase letter as their pick type; the duration and
        // amplitude attributes are expected to report an empty string.
        assertEquals("P", "P", aAvailablePPickAttribute.getPickType());
        assertEquals("S", "S", aAvailableSPickAttribute.getPickType());
        assertEquals("Duration", "", 
            aAvailableCodaDurPickAttribute.getPickType());
        assertEquals("Peak Amp", "", 
            aAvailablePeakAmpPickAttribute.getPickType());
    }

    /**
     * Test the get min label.
     */
    public void testGetMinLabel() {
        // The minimum label is "False" and the maximum label in testGetMaxLabel is "True", so the
        // two ends of the 0 to 1 range read as the two boolean states.
        assertEquals("Min P Pick", "False", aAvailablePPickAttribute.getMinLabel());
        assertEquals("Min S Pick", "False", aAvailableSPickAttribute.getMinLabel());
        assertEquals("Min Coda Dur Pick", "False", 
            aAvailableCodaDurPickAttribute.getMinLabel());
        assertEquals("Min Peak Amp Pick", "False", 
            aAvailablePeakAmpPickAttribute.getMinLabel());
    }

    /**
     * Test the get Max label.
     */
    public void testGetMaxLabel() {
        assertEquals("Min P Pick", "True", aAvailablePPickAttribute.getMaxLabel());
        assertEquals("Min S Pick", "True", aAvailableSPickAttribute.getMaxLabel());
        assertEquals("Min Coda Dur Pick", "True", 
            aAvailableCodaDurPickAttribute.getMaxLabel());
        assertEquals("Min Peak Amp Pick", "True", 
            aAvailablePeakAmpPickAttribute.getMaxLabel());
    }


    /**
     * Test the get min.
     */
    public void testGetMin() {
        // With min 0 and max 1, a station that has the pick maps to 1.0 (see testGetRangedValue)
        // and sits at the top of the range, labelled "True"; a station without it would sit at 0,
        // labelled "False".
        assertEquals("Min P Pick", new Double(0), aAvailablePPickAttribute.getMin());
        assertEquals("Min S Pick", new Double(0), aAvailableSPickAttribute.getMin());
        assertEquals("Min Coda Dur Pick", new Double(0), 
            aAvailableCodaDurPickAttribute.getMin());
        assertEquals("Min Peak Amp Pick", new Double(0), 
            aAvailablePeakAmpPickAttribute.getMin());
    }

    /**
     * Test the get max.
     */
    public void testGetMax() {
        // The maximum of 1 is the same number the ranged value gives for a station that has the
        // pick, so such a station always lands on the top end.
        assertEquals("Max P Pick", new Double(1), aAvailablePPickAttribute.getMax());
        assertEquals("Max S Pick", new Double(1), aAvailableSPickAttribute.getMax());
        assertEquals("Max Coda Dur Pick", new Double(1), 
            aAvailableCodaDurPickAttribute.getMax());
        assertEquals("Max Peak Amp Pick", new Double(1), 
            aAvailablePeakAmpPickAttribute.getMax());
    }

    /**
     * Test the get available states
     */
    public void testGetAvailableStates() {
       // Only the P attribute is checked here; the list must have exactly two entries, so a
       // repeated state or a third value would fail the size check even with both booleans
       // present.
       List states =  aAvailablePPickAttribute.getAvailableStates();
       assertEquals("List has two entries", 2, states.size());
       assertTrue("List contains true", states.contains( Boolean.TRUE ) );
       assertTrue("List contains false", states.contains( Boolean.FALSE ) );
    }

    /**
     * Test to get the list of picks
     *
     * @exception  WrongTypeOfMapComponentException
     */
    public void testGetPickList() throws WrongTypeOfMapComponentException {
        // P and S are both compared with pickList1, so those two attributes are expected to read
        // the same station pick list, while coda duration and peak amplitude each have their own
        // list.
        assertEquals("Same pickList - P", pickList1, 
            aAvailablePPickAttribute.getPickList(aStationMapComponent));
        assertEquals("Same pickList - S", pickList1, 
            aAvailableSPickAttribute.getPickList(aStationMapComponent));
        assertEquals("Same pickList - Coda Dur", codaDurPickList1, 
            aAvailableCodaDurPickAttribute.getPickList(aStationMapComponent));
        assertEquals("Same pickList - Peak Amp", peakAmpPickList1, 
            aAvailablePeakAmpPickAttribute.getPickList(aStationMapComponent));
    }

    /**
     * Test to see if the pick is available
     */
    public void testIsPickAvailable() {
        // aStationMapComponent is expected to have all four kinds of pick, while
        // stationMapComponent2, checked below, has none.
        assertTrue("Is Pick Available P", 
            aAvailablePPickAttribute.isPickAvailable(aStationMapComponent));
        assertTrue("Is Pick Available S", 
            aAvailableSPickAttribute.isPickAvailable(aStationMapComponent));
        assertTrue("Is Pick Available Coda Dur", 
            aAvailableCodaDurPickAttribute.isPickAvailable(aStationMapComponent));
        assertTrue("Is Pick Available Peak Amp", 
            aAvailablePeakAmpPickAttribute.isPickAvailable(aStationMapComponent));

        // The negated checks need false from every attribute for the second station, so being a
        // station is not enough for isPickAvailable to report true.
        assertTrue("Is Pick Available P - 2", 
            !aAvailablePPickAttribute.isPickAvailable(stationMapComponent2));
        assertTrue("Is Pick Available S - 2", 
            !aAvailableSPickAttribute.isPickAvailable(stationMapComponent2));
        assertTrue("Is Pick Available Coda Dur - 2", 
            !aAvailableCodaDurPickAttribute.isPickAvailable(stationMapComponent2));
        assertTrue("Is Pick Available Peak Amp - 2", 
            !aAvailablePeakAmpPickAttribute.isPickAvailable(stationMapComponent2));
    }

    /**
     * Test to get Boolean
     */
    public void testGetBooleanValue() {
        // For the same station this must agree with isPickAvailable above: true for all four
        // attributes.
        assertEquals("Same boolean value P", 
            true, aAvailablePPickAttribute.getBooleanValue(aStationMapComponent));
        assertEquals("Same boolean value S", 
            true, aAvailableSPickAttribute.getBooleanValue(aStationMapComponent));
        assertEquals("Same boolean value Coda Dur", 
            true, aAvailableCodaDurPickAttribute.
                getBooleanValue(aStationMapComponent));
        assertEquals("Same boolean value Peak Amp", 
            true, aAvailablePeakAmpPickAttribute.
                getBooleanValue(aStationMapComponent));
    }

    /**
     * Test to get the ranged value
     */
    public void testGetRangedValue() {
        // The ranged value is the yes/no answer mapped onto the range: an available pick gives
        // 1.0, equal to getMax.
        assertEquals("Same ranged value P", new Double(1.0), 
            aAvailablePPickAttribute.getRangedValue(aStationMapComponent));
        assertEquals("Same ranged value S", new Double(1.0), 
            aAvailableSPickAttribute.getRangedValue(aStationMapComponent));
        assertEquals("Same ranged value Coda Dur", new Double(1.0), 
            aAvailableCodaDurPickAttribute.getRangedValue(aStationMapComponent));
        assertEquals("Same ranged value Peak AMp", new Double(1.0), 
            aAvailablePeakAmpPickAttribute.getRangedValue(aStationMapComponent));
    }

    /**
     *Test the get short desc value
     *
     *@exception  WrongTypeOfMapComponentException
     */
    public void testGetShortDescPPhase() throws WrongTypeOfMapComponentException {
        // The test itself joins the short description and the description value with ": ". A
        // solution component is expected to give "false" rather than throw
        // WrongTypeOfMapComponentException, while the station gives "true".
        assertEquals("A Solution component", 
            "P Pick Available: false",
            aAvailablePPickAttribute.getShortDesc(aSolutionMapComponent)
                 +": "+
            aAvailablePPickAttribute.getDescriptionValue(aSolutionMapComponent));
        // The shortest label does not depend on the component: solution and station are expected
        // to give the same text.
        assertEquals("A Solution component short short desc", "P Avail", 
            aAvailablePPickAttribute.getShortShortDesc(aSolutionMapComponent));

        assertEquals("A Station Component ", 
            "P Pick Available: true",
            aAvailablePPickAttribute.getShortDesc(aStationMapComponent)
                  +": "+
            aAvailablePPickAttribute.getDescriptionValue(aStationMapComponent));
        assertEquals("A Station Component Short short desc", "P Avail", 
            aAvailablePPickAttribute.getShortShortDesc(aStationMapComponent));
    }

    /**
     *Test the get short desc value
     *
     *@exception  WrongTypeOfMapComponentException
     */
    public void testGetShortDescSPhase() throws WrongTypeOfMapComponentException {
        // Same pattern as the P phase test: the solution component reads false and the station
        // reads true.
        assertEquals("A Solution component", 
            "S Pick Available: false",
            aAvailableSPickAttribute.getShortDesc(aSolutionMapComponent)
                 +": "+
            aAvailableSPickAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Solution component Short Short Desc", "S Avail", 
            aAvailableSPickAttribute.getShortShortDesc(aSolutionMapComponent));

        assertEquals("A Station Component ", 
            "S Pick Available: true",
            aAvailableSPickAttribute.getShortDesc(aStationMapComponent)
                  +": "+
            aAvailableSPickAttribute.getDescriptionValue(aStationMapComponent));
        assertEquals("A Station Component Short Short Desc", "S Avail", 
            aAvailableSPickAttribute.getShortShortDesc(aStationMapComponent));
    }

    /**
     *Test the get short desc value
     *
     *@exception  WrongTypeOfMapComponentException
     */
    public void testGetShortDescCodaDur() throws WrongTypeOfMapComponentException {
        // The short description uses "Duration", while the shortest label below shortens it to
        // "Dur".
        assertEquals("A Solution component", 
            "Duration Pick Available: false",
            aAvailableCodaDurPickAttribute.getShortDesc(aSolutionMapComponent)
                 +": "+
            aAvailableCodaDurPickAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Solution component Short Short Desc", "Dur Avail", 
            aAvailableCodaDurPickAttribute.getShortShortDesc(aSolutionMapComponent));

        assertEquals("A Station Component ", 
            "Duration Pick Available: true",
            aAvailableCodaDurPickAttribute.getShortDesc(aStationMapComponent)
                  +": "+
            aAvailableCodaDurPickAttribute.getDescriptionValue(aStationMapComponent));
        assertEquals("A Station Component Short Short Desc", "Dur Avail", 
            aAvailableCodaDurPickAttribute.getShortShortDesc(aStationMapComponent));
    }

    /**
     *Test the get short desc value
     *
     *@exception  WrongTypeOfMapComponentException
     */
    public void testGetShortDescPeakAmp() throws WrongTypeOfMapComponentException {
        // The long description keeps "Local Peak-Peak", while the shortest label below uses only
        // "Amp".
        assertEquals("A Solution component", 
            "Local Peak-Peak Pick Available: false",
            aAvailablePeakAmpPickAttribute.getShortDesc(aSolutionMapComponent)
                 +": "+
            aAvailablePeakAmpPickAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Solution component Short Short Desc", "Amp Avail", 
            aAvailablePeakAmpPickAttribute.getShortShortDesc(aSolutionMapComponent));

        assertEquals("A Station Component ", 
            "Local Peak-Peak Pick Available: true",
            aAvailablePeakAmpPickAttribute.getShortDesc(aStationMapComponent)
                  +": "+
            aAvailablePeakAmpPickAttribute.getDescriptionValue(aStationMapComponent));
        assertEquals("A Station Component Short Short Desc", "Amp Avail", 
            aAvailablePeakAmpPickAttribute.getShortShortDesc(aStationMapComponent));
    }
}
