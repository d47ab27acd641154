/*
 * Checks that an InstrumentResponseFilter converts its lower cut-off, upper cut-off and water
 * level between doubles and locale-formatted strings, in both directions. setUp builds a fresh
 * filter with fixed values and sets the default locale to English (Canada), so '.' is the expected
 * decimal separator. The *Localized tests switch to Spanish (Spain) and expect ',' instead.
 * tearDown puts back the locale saved in setUp, so the locale change never leaks into later tests.
 * Each setter test also passes a string with a leading letter and requires a ParseException.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.InstrumentResponseFilter;

import java.text.ParseException;

import junit.framework.Test;
import junit.framework.TestSuite;

public class InstrumentResponseFilterTest extends AtlasTestCase {
    
    /**
     * Recreated by setUp before every test method, so a value changed by a setter test does not
     * carry into other tests.
     */
    private InstrumentResponseFilter aFilter;
    
    public InstrumentResponseFilterTest(String s) {
        super(s);
    }
    
    public void setUp() {
        aFilter = new InstrumentResponseFilter();
        
        // The fixture values have more decimals than the default output keeps, so the getter tests
        // can see rounding: 987.65432 prints as 987.6543 and 7.123456 as 7.1235.
        aFilter.setWaterLevel(123.4567891);
        aFilter.setLowerCutOff(987.65432);
        aFilter.setUpperCutOff(7.123456);
        
        // Saving must come before the locale is changed; otherwise tearDown would restore English
        // (Canada) instead of the locale the run started with.
        saveCurrentLocale();
        setLocaleEnglishCanada();
    }
    
    public void tearDown() {
        restoreSavedLocale();
    }
    
    public void testGetLowerCutOffAsString() {
        // With no pattern the getter gives four decimal places. With "##.##" it rounds to two, yet
        // all three integer digits remain even though the pattern shows only two '#'.
        assertEquals("987.6543", aFilter.getLowerCutOffAsString());
        assertEquals("987.65", aFilter.getLowerCutOffAsString("##.##"));
    }
    
    public void testGetLowerCutOffAsStringocalized() {
        setLocaleSpanishSpain();
        assertEquals("987,6543", aFilter.getLowerCutOffAsString());
        assertEquals("987,65", aFilter.getLowerCutOffAsString("##.##"));
    }
    
    public void testGetUpperCutOffAsString() {
        assertEquals("7.1235", aFilter.getUpperCutOffAsString());
        assertEquals("7.12",   aFilter.getUpperCutOffAsString("##.##"));
    }
    
    public void testGetUpperCutOffAsStringLocalized() {
        setLocaleSpanishSpain();
        assertEquals("7,1235", aFilter.getUpperCutOffAsString());
        assertEquals("7,12",   aFilter.getUpperCutOffAsString("##.##"));
    }
    
    
    public void testGetWaterLevelAsStringPercentage() {
        // The stored water level is a fraction that the getter scales by 100: 123.4567891 × 100 =
        // 12345.67891, which rounds to 12345.6789 by default and to 12345.68 with "##.##".
        assertEquals("12345.6789", aFilter.getWaterLevelAsStringPercentage());
        assertEquals("12345.68",   aFilter.getWaterLevelAsStringPercentage("##.##"));
    }
    
    public void testGetWaterLevelAsStringPercentageLocalized() {
        setLocaleSpanishSpain();
        // Only the decimal separator changes under Spanish (Spain); no grouping separator is
        // expected in 12345,6789.
        assertEquals("12345,6789", aFilter.getWaterLevelAsStringPercentage());
        assertEquals("12345,68",   aFilter.getWaterLevelAsStringPercentage("##.##"));
    }
    
    public void testSetLowerCutOff() {
        try {
            aFilter.setLowerCutOff("198.76543");
            // The 1e-5 tolerance allows for the parsed double not being exactly 198.76543.
            assertEquals(198.76543, aFilter.getLowerCutOff(), 1e-5);
            aFilter.setLowerCutOff("1");
            assertEquals(1.0, aFilter.getLowerCutOff(), 1e-5);
        } catch (ParseException pe) {
            fail("Got parse exception: " + pe.toString());
        }
        
        try {
            // The leading 'a' makes parsing fail, and the catch returns so the test passes. The
            // fail call below runs only when no exception is thrown.
            aFilter.setLowerCutOff("a987,65");
        } catch (ParseException pe) {
            return; // pass
        }
        fail("Didn't get a parse exception");
    }
    
    public void testSetLowerCutOffLocalized() {
        setLocaleSpanishSpain();
        try {
            // Under Spanish (Spain) the comma is the decimal separator, so "198,76543" must read
            // as 198.76543.
            aFilter.setLowerCutOff("198,76543");
            assertEquals(198.76543, aFilter.getLowerCutOff(), 1e-5);
            aFilter.setLowerCutOff("1");
            assertEquals(1.0, aFilter.getLowerCutOff(), 1e-5);
        } catch (ParseException pe) {
            fail("Got parse exception: " + pe.toString());
        }
        
        try {
            aFilter.setLowerCutOff("a987,65");
        } catch (ParseException pe) {
            return; // pass
        }
        fail("Didn't get a parse exception");
    }
    
    public void testSetUpperCutOff() {
        try {
            aFilter.setUpperCutOff("198.76543");
            assertEquals(198.76543, aFilter.getUpperCutOff(), 1e-5);
            aFilter.setUpperCutOff("1");
            assertEquals(1.0, aFilter.getUpperCutOff(), 1e-5);
        } catch (ParseException pe) {
            fail("Got parse exception: " + pe.toString());
        }
        
        try {
            aFilter.setUpperCutOff("a987,65");
        } catch (ParseException pe) {
            return; // pass
        }
        fail("Didn't get a parse exception");
    }
    
    public void testSetUpperCutOffLocalized() {
        setLocaleSpanishSpain();
        try {
            aFilter.setUpperCutOff("198,76543");
            assertEquals(198.76543, aFilter.getUpperCutOff(), 1e-5);
            aFilter.setUpperCutOff("1");
            assertEquals(1.0, aFilter.getUpperCutOff(), 1e-5);
        } catch (ParseException pe) {
            fail("Got parse exception: " + pe.toString());
        }
        
        try {
            aFilter.setUpperCutOff("a987,65");
        } catch (ParseException pe) {
            return; // pass
        }
        fail("Didn't get a parse exception");
    }
    
    public void testSetWaterLevelFromPercentage() {
        try {
            aFilter.setWaterLevelFromPercentage("1.98765");
            // Parsing divides the percentage by 100, so "1.98765" gives 0.0198765, checked to
            // 1e-8, tighter than the other asserts.
            assertEquals(0.0198765, aFilter.getWaterLevel(), 1e-8);
            aFilter.setWaterLevelFromPercentage("1");
            assertEquals(0.01, aFilter.getWaterLevel(), 1e-5);            
        } catch (ParseException pe) {
            fail("Got parse exception: " + pe.toString());
        }
        
        try {
            aFilter.setWaterLevelFromPercentage("a987,65");
        } catch (ParseException pe) {
            return; // pass
        }
        fail("Didn't get a parse exception");
    }
    
    public void testSetWaterLevelFromPercentageLocalized() {
        setLocaleSpanishSpain();
        try {
            aFilter.setWaterLevelFromPercentage("1,98765");
            assertEquals(0.0198765, aFilter.getWaterLevel(), 1e-5);
            aFilter.setWaterLevelFromPercentage("1");
            assertEquals(0.01, aFilter.getWaterLevel(), 1e-5);            
        } catch (ParseException pe) {
            fail("Got parse exception: " + pe.toString());
        }
        
        try {
            aFilter.setWaterLevelFromPercentage("a987,65");
        } catch (ParseException pe) {
            return; // pass
        }
        fail("Didn't get a parse exception");
    }
    
    /**
     * Builds a suite that holds every public test method of this class, found by reflection.
     */
    public static Test Suite() {
        return new TestSuite(InstrumentResponseFilterTest.class);


    }
}
