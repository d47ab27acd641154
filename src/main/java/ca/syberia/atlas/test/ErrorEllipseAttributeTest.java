/*
 * Checks the fixed properties and descriptions of ErrorEllipseAttribute against map components
 * that MapComponentAbstractTest prepares. The attribute must be geographical but neither ranged
 * nor discrete. For a solution component it must report origin1's error location, and for a
 * station component its value must read "None".
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Origin;
import ca.syberia.atlas.mapping.AtlasLxGroup;
import ca.syberia.atlas.mapping.ErrorEllipseAttribute;
import ca.syberia.atlas.mapping.LxIdentityMapProjection;
import ca.syberia.atlas.mapping.MapDrawToolbox;
import ca.syberia.atlas.mapping.SolutionMapComponent;
import ca.syberia.atlas.mapping.WrongTypeOfMapComponentException;

import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.geom.Rectangle2D;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ErrorEllipseAttributeTest extends MapComponentAbstractTest {

    /**
     * Recreated in setUp before every test, so no attribute state carries from one test to the
     * next.
     */
    ErrorEllipseAttribute anErrorEllipseAttribute;

    public ErrorEllipseAttributeTest(String s) {
        super(s);
    }

    public static Test Suite() {
        return new TestSuite(ErrorEllipseAttributeTest.class);
    }

    public void setUp() {
        // Must run first because it builds origin1 and the solution and station map components
        // that the assertions read.
        super.setUp();

        anErrorEllipseAttribute = new ErrorEllipseAttribute();
    }

    public void testIsTests() {
        assertTrue("Ranged", !anErrorEllipseAttribute.isRanged() );
        assertTrue("Descrete", !anErrorEllipseAttribute.isDiscrete() );
        assertTrue("Geographical", anErrorEllipseAttribute.isGeographical() );
    }

    public void testGetName() {
        assertEquals("Error Ellipse", anErrorEllipseAttribute.getName());
    }

    public void testGetTreeNodeLabelCategory() {
        assertEquals("Errors", anErrorEllipseAttribute.getTreeNodeLabelCategory());
    }

    public void testGetTreeNodeName() {
        assertEquals("Ellipse", anErrorEllipseAttribute.getTreeNodeName());
    }

    public void testGetGeographicLocation() {
        assertEquals("Same geographic location",
                    origin1.getErrorLocation(), anErrorEllipseAttribute.getGeographicLocation(aSolutionMapComponent));
    }

    public void testGetShortDesc() throws WrongTypeOfMapComponentException{

        // The short description and the value, joined with ": ", must read "Error Ellipse: "
        // followed by the text of origin1's error location.
        assertEquals("A Solution component",
            "Error Ellipse: " + origin1.getErrorLocation().toString(),
            anErrorEllipseAttribute.getShortDesc(aSolutionMapComponent) +
                ": " + anErrorEllipseAttribute.getDescriptionValue(aSolutionMapComponent));

        assertEquals("A Solution component Short Short Desc",
                "Error",
                anErrorEllipseAttribute.getShortShortDesc(aSolutionMapComponent));

        // For a station component the value part must be "None", while the short-short description
        // stays "Error", the same as for a solution component.
        assertEquals("A Station component",
            anErrorEllipseAttribute.getShortDesc(aStationMapComponent) +
                ": " + anErrorEllipseAttribute.getDescriptionValue(aStationMapComponent),
            "Error Ellipse: None");

        assertEquals("A Station component Short short desc",
                "Error",
                anErrorEllipseAttribute.getShortShortDesc(aStationMapComponent));
    }

    /**
     * At 45 degrees north, 10 km east spans more degrees than 2 km north, so a 10 km longitude
     * error and a 2 km latitude error give an ellipse wider than tall on an identity projection.
     * The dot is sized 0 so that the group's bounds are the ellipse's.
     */
    public void testDrawErrorEllipseAxes() {
        SolutionMapComponent comp = (SolutionMapComponent)aSolutionMapComponent;
        Origin origin = comp.getSolution().getOrigin();
        origin.setLatitude(45);
        origin.setLongitude(-75);
        origin.setErrLatitude(2);
        origin.setErrLongitude(10);
        comp.getMagCircle().setTrueSize(0);
        AtlasLxGroup group = new AtlasLxGroup();
        comp.draw(new MapDrawToolbox(null, new LxIdentityMapProjection(new LxGisLxView()), null), group);
        Rectangle2D bounds = group.getGroupBoundingBox();
        assertEquals("width / height", 5 / Math.cos(Math.toRadians(45)), bounds.getWidth() / bounds.getHeight(), 0.1);
    }

}
