/*
 * Exercises the map-component helpers of AbstractAttribute through concrete attributes, against
 * station and solution map components and their linked objects supplied by the inherited fixture.
 * Each test expects a component of the right kind to be cast and unpacked into the matching
 * fixture object, and a component of the wrong kind to raise WrongTypeOfMapComponentException. A
 * few tests swap in an AvailablePPickAttribute built with true, and those tests show that flag
 * selects the event's reference solution instead of the active one. setUp rebuilds the attribute
 * before every test, so a swap made inside one test never carries into the next.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.AbstractAttribute;
import ca.syberia.atlas.mapping.AvailablePPickAttribute;
import ca.syberia.atlas.mapping.ErrorEllipseAttribute;
import ca.syberia.atlas.mapping.SolutionMapComponent;
import ca.syberia.atlas.mapping.StationMapComponent;
import ca.syberia.atlas.mapping.WrongTypeOfMapComponentException;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AbstractAttributeTest extends MapComponentAbstractTest {

    /**
     * Attribute under test; reset to an ErrorEllipseAttribute by setUp and reassigned inside some
     * tests.
     */
    AbstractAttribute anAttribute;

    public AbstractAttributeTest (String name) {
        super(name);
    }
    public static Test Suite() {
        return new TestSuite(AbstractAttributeTest.class);
    }

    public void setUp() {
        // The parent setUp has to run first so the map components and the solution, event and list
        // objects they point at exist before any test reads them.
        super.setUp();
        anAttribute = new ErrorEllipseAttribute();
    }

    public void testAsStationMapComponent()
        throws WrongTypeOfMapComponentException {

        // Two checks of one cast: the component's own type query and the Java runtime type must
        // both agree it is a station component.
        assertTrue("Is a Station MapComponent, is message",
            anAttribute.asStationMapComponent(aStationMapComponent)
                .isStationMapComponent()
        );

        assertTrue("Is a Station MapComponent, instance of",
            anAttribute.asStationMapComponent(aStationMapComponent)
                instanceof StationMapComponent
        );

        // Passing a solution component must throw; the return in the catch is the pass path, and
        // reaching fail means no exception came.
        try {
            anAttribute.asStationMapComponent(aSolutionMapComponent);
        }
        catch (WrongTypeOfMapComponentException e) {
            return;
        }
        fail("Was supposed to get a WrongTypeOfMapComponentException");
    }

    public void testAsSolutionMapComponent()
        throws WrongTypeOfMapComponentException {

        assertTrue("Is a Solution MapComponent, is message",
            anAttribute.asSolutionMapComponent(aSolutionMapComponent)
                .isSolutionMapComponent()
        );

        assertTrue("Is a Solution MapComponent, instance of",
            anAttribute.asSolutionMapComponent(aSolutionMapComponent)
                instanceof SolutionMapComponent
        );

        // Mirror of the station case: a station component handed to the solution cast must throw,
        // or the test falls through to fail.
        try {
            anAttribute.asSolutionMapComponent(aStationMapComponent);
        }
        catch (WrongTypeOfMapComponentException e) {
            return;
        }
        fail("Was supposed to get a WrongTypeOfMapComponentException");
    }

    public void testGetSolutionFrom()
        throws WrongTypeOfMapComponentException {
        assertEquals("Solution 1",
            solution1, anAttribute.getSolutionFrom(aSolutionMapComponent)
        );
    }

    public void testGetOriginFrom()
        throws WrongTypeOfMapComponentException {
        assertEquals("Origin 1",
            origin1, anAttribute.getOriginFrom(aSolutionMapComponent)
        );
    }

    public void testGetSolutionFromStationMapComponent()
        throws WrongTypeOfMapComponentException {
        assertEquals("Solution 1", solution1,
            anAttribute.getSolutionFromStationMapComponent(
                aStationMapComponent
            )
        );

        // After the event's reference solution becomes solution4, an attribute built with true
        // must return solution4, while the default attribute above still returned solution1, the
        // active one.
        seismicEvent1.setReferenceSolution(solution4);
        anAttribute = new AvailablePPickAttribute(true);
        assertEquals("Solution 4", solution4,
            anAttribute.getSolutionFromStationMapComponent(
                aStationMapComponent
            )
        );
    }

    public void testGetSolutionTypeAsString() {

        // An ErrorEllipseAttribute reports the active solution, and AvailablePPickAttribute(true)
        // reports the reference solution.
        assertEquals("Active Solution",
            anAttribute.getSolutionTypeAsString()
        );

        anAttribute = new AvailablePPickAttribute(true);
        assertEquals("Reference Solution",
            anAttribute.getSolutionTypeAsString()
        );
    }

    public void testGetTreeNodeLabelList() {
        // The no-argument constructor behaves like false, so the first label is the active
        // solution.
        anAttribute = new AvailablePPickAttribute();

        // The tree label list is three entries in fixed order: the solution type label, then "P
        // Phase", then "Pick Available"; only the first changes with the flag.
        List aList = anAttribute.getTreeNodeLabelList();
        assertEquals("List has three entries", 3, aList.size());
        assertEquals("The first list entry", "Active Solution", aList.get(0));
        assertEquals("The second list entry", "P Phase", aList.get(1));
        assertEquals("The third list entry", "Pick Available", aList.get(2));

        anAttribute = new AvailablePPickAttribute(true);
        aList = anAttribute.getTreeNodeLabelList();
        assertEquals("List has three entries", 3, aList.size());
        assertEquals("The first list entry", "Reference Solution", aList.get(0));
        assertEquals("The second list entry", "P Phase", aList.get(1));
        assertEquals("The third list entry", "Pick Available", aList.get(2));
    }

    public void testGetStationInfoFrom()
        throws WrongTypeOfMapComponentException {
        // The station-side getters each pull one linked object from the station component and must
        // equal the matching fixture object.
        assertEquals("StationInfo 1",
            stationInfo1, anAttribute.getStationInfoFrom(aStationMapComponent)
        );
    }

    public void testGetEventFrom()
        throws WrongTypeOfMapComponentException {
        assertEquals("SeismicEvent 1",
            seismicEvent1, anAttribute.getSeismicEventFrom(aStationMapComponent)
        );
    }

    public void testGetArrivalListFrom()
        throws WrongTypeOfMapComponentException {
        assertEquals("arrivallist 1",
            arrivalList1, anAttribute.getArrivalListFrom(aStationMapComponent)
        );
    }

    public void testGetPickListFrom()
        throws WrongTypeOfMapComponentException {
        assertEquals("picklist 1",
            pickList1, anAttribute.getPickListFrom(aStationMapComponent)
        );
    }

    public void testGetCodaDurPickListFrom()
        throws WrongTypeOfMapComponentException {
        assertEquals("coda dur picklist 1",
            codaDurPickList1,
            anAttribute.getCodaDurPickListFrom(aStationMapComponent)
        );
    }

    public void testGetPeakAmpPickListFrom()
        throws WrongTypeOfMapComponentException {
        assertEquals("peak amp picklist 1",
            peakAmpPickList1,
            anAttribute.getPeakAmpPickListFrom(aStationMapComponent)
        );
    }

    public void testGetTraceListFrom()
        throws WrongTypeOfMapComponentException {
        assertEquals("tracelist 1",
            traceList1, anAttribute.getTraceListFrom(aStationMapComponent)
        );
    }

    public void testIsTests() {
        // An ErrorEllipseAttribute must be neither ranged nor discrete, but must be geographical.
        assertTrue("Ranged", !anAttribute.isRanged());
        assertTrue("Descrete", !anAttribute.isDiscrete());
        assertTrue("Geographical", anAttribute.isGeographical());
    }
}
