/*
 * Exercises the latitude and longitude value types. It covers bean-style get/set and equality
 * checks through AtlasTestCase helpers, cloning of LatLongConverter, and conversion of decimal
 * degrees into signed degree, minute and second parts and into fixed text formats. Latitude must
 * reject values such as -100 and 100 with IllegalArgumentException. Longitude instead wraps
 * out-of-range values, by default into the -180 to 180 range, or into 0 to 360 when 0 is the
 * second constructor argument. Every expected number is derived from its input by hand, so
 * changing an input means recomputing all of its asserts.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.LatLonFormat;
import ca.syberia.atlas.LatLongConverter;
import ca.syberia.atlas.Latitude;
import ca.syberia.atlas.Longitude;

import java.text.ParseException;

import junit.framework.Test;
import junit.framework.TestSuite;

public class LatLonConverterTest extends AtlasTestCase {

    
    /** Creates new LatLonConverterTest */
    public LatLonConverterTest(String text) {
        super(text);
    }
    
    public void setUp() throws Exception {
        super.setUp();
    }
    
    /**
     * Builds a suite from every public test method of the class by reflection.
     */
    public static Test Suite() {
        return new TestSuite(LatLonConverterTest.class);
    }
    
    public void testFields() {
        LatLongConverter testCase = new LatLongConverter(10.0, -180.0, 180.0);
        testCase.setEnforceBounds(true);
        // With bounds enforced, decimalDegrees gets two arrays. Read position by position, the
        // second matches the first wrapped by 360: 180 and -180 give -180, -181 gives 179 and 181
        // gives -179. The result lies from -180 up to but not including 180.
        verifyGetSets(testCase, new Object[] {
            "positiveLetter",
            "negativeLetter",
            "decimalDegrees",
            new double[] {-180,180,-179,179,-181,181,0},
            new double[] {-180,-180,-179,179,179,-179,0},
            "minValue",
            "maxValue",
            "enforceBounds"
        });
        testCase.setEnforceBounds(false);
        // Without enforcement decimalDegrees gets only one array, so -181 and 181 are listed with
        // no wrapped counterpart.
        verifyGetSets(testCase, new Object[] {
            "positiveLetter",
            "negativeLetter",
            "decimalDegrees",
            new double[] {-180,180,-179,179,-181,181,0},
            "minValue",
            "maxValue",
            "enforceBounds"
        });
        
    }
    
    public void testEquals() {
        // Two Longitudes built from the same value, 123, form the equal pair that verifyEquals
        // starts from.
        Longitude testCase1 = new Longitude(123);
        Longitude testCase2 = new Longitude(123);
        verifyEquals(testCase1, testCase2, new Object[] {
            "positiveLetter",
            "negativeLetter",
            "decimalDegrees",
            "minValue",
            "maxValue",
            "enforceBounds",
            new boolean[] {false, true, false},
            new boolean[] { false, true, false},
        });

    }
    
    
    public void testClone() {
        LatLongConverter testCase1 = new LatLongConverter(123,-12,234,"P1","P2");
        testCase1.setEnforceBounds(true);

        // Clones are compared with equals, so each converter must equal its own clone under both
        // enforceBounds settings.
        assertEquals("Clones not equal", testCase1, testCase1.clone());
        
        LatLongConverter testCase2 = new LatLongConverter(144,-13,233,"P2","P3");
        testCase2.setEnforceBounds(false);
        
        assertEquals("Clones not equal", testCase2, testCase2.clone());
        
        // The two converters differ in every constructor argument and in enforceBounds, so their
        // clones must not be equal.
        assertTrue("Equality problem!", !testCase2.clone().equals(testCase1.clone()));
    }
    
    public void testLatitudeConverter() throws ParseException{
        double latGood;
        double latBad;
        String st;
        Latitude lat ;

        latBad = -100;
        
        try {
            // -100 is outside the accepted latitude range. The assertTrue(false) after
            // construction runs only if no IllegalArgumentException is thrown.
            lat = new Latitude(latBad);
            assertTrue("Failed to recognise out of range negative latitide.",false);
        } catch(IllegalArgumentException iae) {
        }
        
        latBad = 100;
        
        try {
            lat = new Latitude(latBad);
            assertTrue("Failed to recognise out of range positive latitide.",false);
        } catch(IllegalArgumentException iae) {
        }
        
        latGood = -86.34567;
        lat = new Latitude(latGood);
        // Every part keeps the sign. 0.34567 × 60 = 20.7402 minutes, whose whole part is 20, and
        // 0.7402 × 60 = 44.412 seconds, all negated here.
        int intVal = lat.getDegreesOnly();
        assertEquals("negative latitude degrees only failed",
            -86, intVal );
        double doubleVal = lat.getDecimalMinutes();
        assertEquals("negative latitude.getDecimalMinutes() failed",
            -20.7402, doubleVal, 1E-5);
        doubleVal = lat.getDecimalSeconds();
        assertEquals("negative latitude.getDecimalSeconds() failed",
            -44.412, doubleVal, 1E-5);
        intVal = lat.getMinutesOnly();
        assertEquals("negative latitude.getMinutesOnly() failed",
            -20, intVal);
        doubleVal = lat.getDecimalDegrees();
        assertEquals("negative latitude.getDecimalDegrees() faled",
            doubleVal, -86.34567, 1E-6);
        // In the arc latitude format, the degrees are followed by 'S' for this southern value, and
        // the minutes 20.74 are written as 2074 with no decimal point.
        st = lat.formattedString(LatLonFormat.getHypoArcLatFormat());
        assertEquals("negative latitude.formattedString(LatLonFormat.getHypoArcLatFormat());",
            "86S2074", st);

        latGood = 46.34567;
        lat = new Latitude(latGood);
        intVal = lat.getDegreesOnly();
        assertEquals("positive latitude degrees only failed",
            intVal, 46);
        doubleVal = lat.getDecimalMinutes();
        assertEquals("positive latitude.getDecimalMinutes() failed",
            doubleVal, 20.7402,  1E-5);
        doubleVal = lat.getDecimalSeconds();
        assertEquals("positive latitude.getDecimalSeconds() failed",
            doubleVal, 44.412, 1E-5);
        intVal = lat.getMinutesOnly();
        assertEquals("positive latitude.getMinutesOnly() failed",
            intVal , 20);
        doubleVal = lat.getDecimalDegrees();
        assertEquals("positive latitude.getDecimalDegrees() failed",
            doubleVal, 46.34567, 1E-6);
        // For a northern latitude the same format puts a space where the negative value had 'S'.
        st = lat.formattedString(LatLonFormat.getHypoArcLatFormat());
        assertEquals("positive latitude.formattedString(LatLonFormat.getHypoArcLatFormat());",
            "46 2074", st);
    }
    
    public void testLongitudeConverter() throws ParseException{
        double lonGood;
        double lonBad;
        String st;
        Longitude lon ;

        lonBad = -380.34567;
        
        // Unlike latitude, this out-of-range longitude must be accepted, so the catch turns an
        // IllegalArgumentException into a failure.
        try {
        	lon = new Longitude(lonBad);
        	// By default -380.34567 is wrapped by adding 360, giving -20.34567. That yields
        	// degrees -20 and the same minute and second parts as the latitude example: -20.7402
        	// and -44.412.
        	int intVal = lon.getDegreesOnly();
        	assertEquals("negative longitude.getDegreesOnly() failed for -380",
        			-20, intVal );
        	double doubleVal = lon.getDecimalMinutes();
        	assertEquals("negative longitude.getDecimalMinutes() failed for -380",
        			-20.7402, doubleVal, 1E-5);
        	doubleVal = lon.getDecimalSeconds();
        	assertEquals("negative longitude.getDecimalSeconds() failed for -380",
        			-44.412, doubleVal, 1E-5);
        	intVal = lon.getMinutesOnly();
        	assertEquals("negative longitude.getMinutesOnly() failed for -380",
        			-20, intVal);
        	doubleVal = lon.getDecimalDegrees();
        	assertEquals("negative longitude.getDecimalDegrees() faled for -380",
        			doubleVal, -20.34567, 1E-6);
            // The arc longitude format pads the degrees to three digits and puts a space after
            // them for this negative value, then writes the minutes as 2074.
            st = lon.formattedString(LatLonFormat.getHypoArcLonFormat());
            assertEquals("negative longitude.formattedString(LatLonFormat.getHypoArcLonFormat());",
                         "020 2074", st);
        } catch(IllegalArgumentException iae) {
            assertTrue("Failed to handle longitude of -380", false);
        }
        try {
        	// With 0 as the second argument the value is wrapped into 0 to 360: -380.34567 + 720 =
        	// 339.65433. That gives 339 degrees, 0.65433 × 60 = 39.2598 minutes and 0.2598 × 60 =
        	// 15.588 seconds.
        	lon = new Longitude(lonBad, 0);
        	int intVal = lon.getDegreesOnly();
        	assertEquals("negative longitude.getDegreesOnly() failed for -380 in 0,360system",
                     339, intVal );
        	double doubleVal = lon.getDecimalMinutes();
        	assertEquals("negative longitude.getDecimalMinutes() failed for -380 in 0,360system",
                     39.2598, doubleVal, 1E-5);
        	doubleVal = lon.getDecimalSeconds();
        	assertEquals("negative longitude.getDecimalSeconds() failed for -380 in 0,360system",
                     15.588, doubleVal, 1E-5);
        	intVal = lon.getMinutesOnly();
        	assertEquals("negative longitude.getMinutesOnly() failed for -380 in 0,360system",
                     39, intVal);
        	doubleVal = lon.getDecimalDegrees();
        	assertEquals("negative longitude.getDecimalDegrees() faled for -380 in 0,360system",
                     339.65433, doubleVal, 1E-6);
            // Both formatted strings are expected to be the same as for -20.34567, not built from
            // 339.65433.
            st = lon.formattedString(LatLonFormat.getHypoArcLonFormat());
            assertEquals("negative longitude.formattedString(LatLonFormat.getHypoArcLonFormat()); in 0,360system",
                         "020 2074", st);
            // The station longitude format writes the decimal minutes to four places and puts the
            // hemisphere letter last, which is a space for this value.
            st = lon.formattedString(LatLonFormat.getHypoStaLonFormat());
            assertEquals("negative longitude.formattedString(LatLonFormat.getHypoStaLonFormat()); in 0,360system",
                         "020 20.7402 ", st);
        } catch(IllegalArgumentException iae) {
            assertTrue("Failed to handle longitude of -380", false);
        }

        lonGood = 380.34567;
        try {
        	// 380.34567 minus 360 is 20.34567, so the parts match the positive latitude example:
        	// 20 degrees, 20.7402 minutes and 44.412 seconds.
        	lon = new Longitude(lonGood);
        	int intVal = lon.getDegreesOnly();
        	assertEquals("positive longitude.getDegreesOnly() failed for 380",
                         20, intVal);
        	double doubleVal = lon.getDecimalMinutes();
        	assertEquals("positive longitude.getDecimalMinutes() failed for 380",
                         doubleVal, 20.7402, 1E-5);
        	doubleVal = lon.getDecimalSeconds();
        	assertEquals("positive longitude.getDecimalSeconds() failed for 380",
                         44.412, doubleVal, 1E-5);
        	intVal = lon.getMinutesOnly();
        	assertEquals("positive longitude.getMinutesOnly() failed for 380",
                         20,intVal);
        	doubleVal = lon.getDecimalDegrees();
        	assertEquals("positive longitude.getDecimalDegrees() faled for 380",
                         doubleVal, 20.34567, 1E-6);
            // For a positive longitude the arc format puts 'E' between the padded degrees and the
            // minutes.
            st = lon.formattedString(LatLonFormat.getHypoArcLonFormat());
            assertEquals("positive longitude.formattedString(LatLonFormat.getHypoArcLonFormat());",
                         "020E2074", st);
        } catch(IllegalArgumentException iae) {
            assertTrue("Failed to handle longitude of 380", false);
        }
        try {
            lonGood = 380.34567;
        	// 20.34567 also lies inside 0 to 360, so the 0-based system gives the same parts as
        	// the default one.
        	lon = new Longitude(lonGood, 0);
        	int intVal = lon.getDegreesOnly();
        	assertEquals("positive longitude.getDegreesOnly() failed for 380 in 0,360system",
                         20, intVal );
        	double doubleVal = lon.getDecimalMinutes();
        	assertEquals("positive longitude.getDecimalMinutes() failed for 380 in 0,360system",
                         doubleVal, 20.7402, 1E-5);
        	doubleVal = lon.getDecimalSeconds();
        	assertEquals("positive longitude.getDecimalSeconds() failed for 380 in 0,360system",
                         44.412, doubleVal, 1E-5);
        	intVal = lon.getMinutesOnly();
        	assertEquals("positive longitude.getMinutesOnly() failed for 380 in 0,360system",
                         20, intVal);
        	doubleVal = lon.getDecimalDegrees();
        	assertEquals("positive longitude.getDecimalDegrees() faled for 380 in 0,360system",
                         20.34567, doubleVal, 1E-6);
            st = lon.formattedString(LatLonFormat.getHypoArcLonFormat());
            assertEquals("positive longitude.formattedString(LatLonFormat.getHypoArcLonFormat()); in 0,360system",
                         "020E2074", st);
            // Here the station format ends in 'E' rather than the space seen for the negative
            // value.
            st = lon.formattedString(LatLonFormat.getHypoStaLonFormat());
            assertEquals("positive longitude.formattedString(LatLonFormat.getHypoStaLonFormat()); in 0,360system",
                         "020 20.7402E", st);
        } catch(IllegalArgumentException iae) {
            assertTrue("Failed to handle longitude of -380", false);
        }

    }
}
