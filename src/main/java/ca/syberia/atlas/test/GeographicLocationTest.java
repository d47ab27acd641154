/*
 * Tests the behaviour that SubsurfaceLocation and SurfaceLocation share: text formatting,
 * equality, cloning and emptiness. Both are built from latitude, longitude and a third value,
 * which a SubsurfaceLocation prints as a depth in km and a SurfaceLocation as an elevation in m.
 * For each type, setUp builds a base location, an equal one constructed separately, a clone, and
 * three others that each differ from the base in exactly one coordinate. setUp also saves the
 * locale and sets English (Canada), and tearDown restores the saved locale. Each formatting test
 * has a Localized twin under Spanish (Spain), where the decimal separator becomes a comma.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.SubsurfaceLocation;
import ca.syberia.atlas.SurfaceLocation;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * <p>Title: GeographicLocationTest</p>
 * <p>Description: Testcase for GeographicLocation</p>
 */
public class GeographicLocationTest extends AtlasTestCase
{
    /** Test subsurface locations */
    protected SubsurfaceLocation subLocation1;
    /**
     * Clone of subLocation1, taken in setUp before any test changes the base.
     */
    protected SubsurfaceLocation subLocation1Clone;
    /**
     * Built separately from the same three values, so equality cannot depend on the two references
     * being the same object.
     */
    protected SubsurfaceLocation subLocation1Same;
    /**
     * Locations 2, 3 and 4 differ from location 1 by 1.0 in latitude, longitude and depth
     * respectively.
     */
    protected SubsurfaceLocation subLocation2;
    protected SubsurfaceLocation subLocation3;
    protected SubsurfaceLocation subLocation4;

    /** Test surface locations */
    protected SurfaceLocation surfLocation1;
    /**
     * The clone, the copy built from the same values and the one-coordinate variants mirror the
     * subsurface set, with elevation as the third coordinate.
     */
    protected SurfaceLocation surfLocation1Clone;
    protected SurfaceLocation surfLocation1Same;
    protected SurfaceLocation surfLocation2;
    protected SurfaceLocation surfLocation3;
    protected SurfaceLocation surfLocation4;

/* ================================================================
                             Constructor
   ================================================================ */
/**
 * Construct the test case
 *
 * @param name Name of the test function
 */

public GeographicLocationTest(String name)
{
	super(name);
}

/**
 * Return this TestSuite to run as a TestsCase under JUnit
 *
 * @return Test
 */

public static Test Suite()
{
	return new TestSuite(GeographicLocationTest.class);
}

/**
 * Called automatically before running each test case
 */
public void setUp()
{
	this.subLocation1 = new SubsurfaceLocation(1.234, 2.567, 3.678);
	this.subLocation1Same = new SubsurfaceLocation(1.234, 2.567, 3.678);
	this.subLocation2 = new SubsurfaceLocation(2.234, 2.567, 3.678);
	this.subLocation3 = new SubsurfaceLocation(1.234, 3.567, 3.678);
	this.subLocation4 = new SubsurfaceLocation(1.234, 2.567, 4.678);
	// The clone is taken right after construction, so it holds the same three values as the base.
	this.subLocation1Clone = (SubsurfaceLocation) this.subLocation1.clone();

	this.surfLocation1 = new SurfaceLocation(1.234, 2.567, 3.678);
	this.surfLocation1Same = new SurfaceLocation(1.234, 2.567, 3.678);
	this.surfLocation2 = new SurfaceLocation(2.234, 2.567, 3.678);
	this.surfLocation3 = new SurfaceLocation(1.234, 3.567, 3.678);
	this.surfLocation4 = new SurfaceLocation(1.234, 2.567, 4.678);
	this.surfLocation1Clone = (SurfaceLocation) this.surfLocation1.clone();

	saveCurrentLocale();
	setLocaleEnglishCanada();
}

/**
 * Called automatically after running each test case
 */
public void tearDown()
{
	restoreSavedLocale();
}

/**
 * Latitude prints as its magnitude rounded to four fraction digits, followed by N when positive
 * and S when negative: 23.99876 gives 23.9988 N and -23.12344 gives 23.1234 S.
 */
public void testGetLatitudeAsString()
{
	// setUp rebuilds subLocation1 before each test, so changing its latitude here does not affect
	// testEquals or any other test.
	this.subLocation1.setLatitude(23.99876);
	assertEquals("North", "23.9988 N", this.subLocation1.getLatitudeAsString());
	this.subLocation1.setLatitude(-23.12344);
	assertEquals("South", "23.1234 S", this.subLocation1.getLatitudeAsString());

	this.surfLocation1.setLatitude(23.99876);
	assertEquals("North", "23.9988 N", this.surfLocation1.getLatitudeAsString());
	this.surfLocation1.setLatitude(-23.12344);
	assertEquals("South", "23.1234 S", this.surfLocation1.getLatitudeAsString());
}

public void testGetLatitudeAsStringLocalized()
{
	// Switching here overrides the English (Canada) locale for this test only, since tearDown
	// restores the saved one afterwards.
	setLocaleSpanishSpain();
	this.subLocation1.setLatitude(23.99876);
	assertEquals("North", "23,9988 N", this.subLocation1.getLatitudeAsString());
	this.subLocation1.setLatitude(-23.12344);
	assertEquals("South", "23,1234 S", this.subLocation1.getLatitudeAsString());

	this.surfLocation1.setLatitude(23.99876);
	assertEquals("North", "23,9988 N", this.surfLocation1.getLatitudeAsString());
	this.surfLocation1.setLatitude(-23.12344);
	assertEquals("South", "23,1234 S", this.surfLocation1.getLatitudeAsString());
}

/**
 * Longitude follows the same rule with E for positive and W for negative, so -123.12344 prints as
 * 123.1234 W.
 */
public void testGetLongitudeAsString()
{
	this.subLocation1.setLongitude(123.99876);
	assertEquals("East", "123.9988 E", this.subLocation1.getLongitudeAsString());
	this.subLocation1.setLongitude(-123.12344);
	assertEquals("West", "123.1234 W", this.subLocation1.getLongitudeAsString());

	this.surfLocation1.setLongitude(123.99876);
	assertEquals("East", "123.9988 E", this.surfLocation1.getLongitudeAsString());
	this.surfLocation1.setLongitude(-123.12344);
	assertEquals("West", "123.1234 W", this.surfLocation1.getLongitudeAsString());
}

public void testGetLongitudeAsStringLocalized()
{
	setLocaleSpanishSpain();
	
	this.subLocation1.setLongitude(123.99876);
	assertEquals("East", "123,9988 E", this.subLocation1.getLongitudeAsString());
	this.subLocation1.setLongitude(-123.12344);
	assertEquals("West", "123,1234 W", this.subLocation1.getLongitudeAsString());

	this.surfLocation1.setLongitude(123.99876);
	assertEquals("East", "123,9988 E", this.surfLocation1.getLongitudeAsString());
	this.surfLocation1.setLongitude(-123.12344);
	assertEquals("West", "123,1234 W", this.surfLocation1.getLongitudeAsString());
}

/**
 * Depth keeps its sign instead of taking a letter, so -3.12344 prints as -3.1234 km.
 */
public void testGetDepthAsString()
{
	this.subLocation1.setDepth(3.99876);
	assertEquals("Above ground", "3.9988 km", this.subLocation1.getDepthAsString());
	this.subLocation1.setDepth(-3.12344);
	assertEquals("Below ground", "-3.1234 km", this.subLocation1.getDepthAsString());
}

public void testGetDepthAsStringLocalized()
{
	setLocaleSpanishSpain();
	
	this.subLocation1.setDepth(3.99876);
	assertEquals("Above ground", "3,9988 km", this.subLocation1.getDepthAsString());
	this.subLocation1.setDepth(-3.12344);
	assertEquals("Below ground", "-3,1234 km", this.subLocation1.getDepthAsString());
}
/**
 * Elevation also keeps its sign, but its unit is m rather than km.
 */
public void testGetElevationAsString()
{
	this.surfLocation1.setElevation(3.99876);
	assertEquals("Above sealevel", "3.9988 m", this.surfLocation1.getElevationAsString());
	this.surfLocation1.setElevation(-3.12344);
	assertEquals("Below sealevel", "-3.1234 m", this.surfLocation1.getElevationAsString());
}

public void testGetElevationAsStringLocalized()
{
	setLocaleSpanishSpain();
	this.surfLocation1.setElevation(3.99876);
	assertEquals("Above sealevel", "3,9988 m", this.surfLocation1.getElevationAsString());
	this.surfLocation1.setElevation(-3.12344);
	assertEquals("Below sealevel", "-3,1234 m", this.surfLocation1.getElevationAsString());
}
/**
 * Values needing fewer than four fraction digits are not padded: 1.234 prints as 1.234, not
 * 1.2340.
 */
public void testGetLatLongAsString()
{
	assertEquals("Location 1", "1.234 N 2.567 E", this.subLocation1.getLatLongAsString());
	assertEquals("Location 1", "1.234 N 2.567 E", this.surfLocation1.getLatLongAsString());
}

public void testGetLatLongAsStringLocalized()
{
	setLocaleSpanishSpain();
	assertEquals("Location 1", "1,234 N 2,567 E", this.subLocation1.getLatLongAsString());
	assertEquals("Location 1", "1,234 N 2,567 E", this.surfLocation1.getLatLongAsString());
}

/**
 * toString joins latitude, longitude and the third coordinate with single spaces, and only the
 * unit tells the two types apart.
 */
public void testToString()
{
    assertEquals("Location 1",
                 "1.234 N 2.567 E 3.678 km", this.subLocation1.toString());
	assertEquals("Location 1",
                 "1.234 N 2.567 E 3.678 m", this.surfLocation1.toString());
}

public void testToStringLocalized()
{
	setLocaleSpanishSpain();
	
	assertEquals("Location 1",
                 "1,234 N 2,567 E 3,678 km", this.subLocation1.toString());
	assertEquals("Location 1",
                 "1,234 N 2,567 E 3,678 m", this.surfLocation1.toString());
}

/**
 * Covers clone equality, equality of separately built locations in both argument orders, a
 * location being equal to itself, inequality with null, and inequality when any one of the three
 * coordinates differs.
 */
public void testEquals()
{
    // Properties
	// equality is reflexive
    // location1.equals(location1) ---> true
    // locationX.equals(null) ---> false

    // Subsurface locations
    // location1.equals(clone) ---> true
    assertEquals("Testing clone", subLocation1, subLocation1Clone);
    // Surface locations
    assertEquals("Testing clone", surfLocation1, surfLocation1Clone);

    // Subsurface locations
    // location1.equals(created) ---> true
    assertEquals("Testing created", subLocation1, subLocation1Same);
    // Surface locations
    assertEquals("Testing created", surfLocation1, surfLocation1Same);

    // Subsurface locations
    assertEquals("Testing reflexive", subLocation1Same, subLocation1);
    // Surface locations
    assertEquals("Testing reflexive", surfLocation1Same, surfLocation1);

    // Subsurface locations
    assertTrue ("Testing same object", subLocation1.equals (subLocation1));
    // Surface locations
    assertTrue ("Testing same object", surfLocation1.equals (surfLocation1));

    // Subsurace locations
    assertTrue ("Testing null, not equal", !subLocation1.equals (null));
    // Surface locations
    assertTrue ("Testing null, not equal", !surfLocation1.equals (null));

    // A difference in any field must make subsurface locations unequal
    assertTrue("Testing2 should not be equal", !subLocation1.equals (subLocation2));
    assertTrue("Testing3 should not be equal", !subLocation1.equals (subLocation3));
    assertTrue("Testing4 should not be equal", !subLocation1.equals (subLocation4));

    // A difference in any field must make surface locations unequal
    assertTrue("Testing2 should not be equal", !surfLocation1.equals (surfLocation2));
    assertTrue("Testing3 should not be equal", !surfLocation1.equals (surfLocation3));
    assertTrue("Testing4 should not be equal", !surfLocation1.equals (surfLocation4));
}
/**
 * A location built with the no-argument constructor must be empty, and a single nonzero
 * coordinate, even a longitude of 0.01, is enough to make it non-empty.
 */
public void testIsEmpty(){

    /* Empty Locations **/
    SubsurfaceLocation emptySubsurfaceLocation = new SubsurfaceLocation();    
    assertTrue("A new SubsurfaceLocation is empty",  emptySubsurfaceLocation.isEmpty() ) ;
    assertTrue("SubsurfaceLocation 1 is not empty",!subLocation1.isEmpty() ) ;
    SubsurfaceLocation oneItemNotDefaultSubLocation = new SubsurfaceLocation(1.0, 0.0, 0.0);
    assertTrue("oneItemNotDefaultLocation with latitude", !oneItemNotDefaultSubLocation.isEmpty() ) ;
    oneItemNotDefaultSubLocation = new SubsurfaceLocation(0.0, .01, 0.0);
    assertTrue("oneItemNotDefaultLocation with longitude", !  oneItemNotDefaultSubLocation.isEmpty() ) ;
    oneItemNotDefaultSubLocation = new SubsurfaceLocation(0.0, 0.0, 3.0);
    assertTrue("oneItemNotDefaultLocation with depth", !  oneItemNotDefaultSubLocation.isEmpty() ) ;

    // The surface checks repeat the subsurface ones, with elevation as the third coordinate in the
    // last case.
    SurfaceLocation emptySurfaceLocation = new SurfaceLocation();
    assertTrue("A new SurfaceLocation is empty",  emptySurfaceLocation.isEmpty() ) ;
    assertTrue("SurfaceLocation 1 is not empty",!  surfLocation1.isEmpty() ) ;
    SurfaceLocation oneItemNotDefaultSurfLocation = new SurfaceLocation(1.0, 0.0, 0.0);
    assertTrue("oneItemNotDefaultSurfLocation with latitude",!  oneItemNotDefaultSurfLocation.isEmpty() ) ;
    oneItemNotDefaultSurfLocation = new SurfaceLocation(0.0, .01, 0.0);
    assertTrue("oneItemNotDefaultSurfLocation with longitude", ! oneItemNotDefaultSurfLocation.isEmpty() ) ;
    oneItemNotDefaultSurfLocation = new SurfaceLocation(0.0, 0.0, 3.0);
    assertTrue("oneItemNotDefaultSurfLocation with elevation", !oneItemNotDefaultSurfLocation.isEmpty() ) ;

}

}
