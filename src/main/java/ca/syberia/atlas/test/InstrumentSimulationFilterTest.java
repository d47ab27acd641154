/*
 * Checks that an InstrumentSimulationFilter meets the same string conversion contract as the
 * response filter: cut-offs and water level are printed and parsed through the current default
 * locale. Every test starts from a new filter with fixed values and with the locale forced to
 * English (Canada). tearDown restores the locale saved beforehand. The localized variants switch
 * to Spanish (Spain) during the test and expect ',' in place of '.'. Malformed input must raise
 * ParseException.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.InstrumentSimulationFilter;

import java.text.ParseException;

import junit.framework.Test;
import junit.framework.TestSuite;

public class InstrumentSimulationFilterTest extends AtlasTestCase {
    
    /**
     * Replaced in setUp for each test method, so setter tests can overwrite it freely.
     */
    private InstrumentSimulationFilter aFilter;
    
    public InstrumentSimulationFilterTest(String s) {
        super(s);
    }

    public void setUp() {
        aFilter = new InstrumentSimulationFilter();
        
        // The getters show this fraction as the percentage 12345.6789.
        aFilter.setWaterLevel(123.4567891);
        aFilter.setLowerCutOff(987.65432);
        aFilter.setUpperCutOff(7.123456);
        
        // The locale in force is recorded first, so tearDown can return to it whatever the fixture
        // or a test sets.
        saveCurrentLocale();
        setLocaleEnglishCanada();
    }
    public void tearDown() {
        restoreSavedLocale();
    }
    
    public void testGetLowerCutOffAsString() {
        // The default output rounds to four decimals, so 987.65432 becomes 987.6543. The "##.##"
        // pattern rounds to two decimals and does not cut the integer part.
        assertEquals("987.6543", aFilter.getLowerCutOffAsString());
        assertEquals("987.65", aFilter.getLowerCutOffAsString("##.##"));
    }
    
    public void testGetLowerCutOffAsStringocalized() {
        setLocaleSpanishSpain();
        assertEquals("987,6543", aFilter.getLowerCutOffAsString());
        assertEquals("987,65", aFilter.getLowerCutOffAsString("##.##"));
    }
    
    public void testGetUpperCutOffAsString() {
        // 7.123456 rounds up at the fourth decimal to 7.1235, and down at the second to 7.12.
        assertEquals("7.1235", aFilter.getUpperCutOffAsString());
        assertEquals("7.12",   aFilter.getUpperCutOffAsString("##.##"));
    }
    
    public void testGetUpperCutOffAsStringLocalized() {
        setLocaleSpanishSpain();
        assertEquals("7,1235", aFilter.getUpperCutOffAsString());
        assertEquals("7,12",   aFilter.getUpperCutOffAsString("##.##"));
    }
 
    
    public void testGetWaterLevelAsStringPercentage() {
        // Water level 123.4567891 times 100 is 12345.67891. Four decimals give 12345.6789, and the
        // pattern gives 12345.68.
        assertEquals("12345.6789", aFilter.getWaterLevelAsStringPercentage());
        assertEquals("12345.68",   aFilter.getWaterLevelAsStringPercentage("##.##"));
    }
    
    public void testGetWaterLevelAsStringPercentageLocalized() {
        setLocaleSpanishSpain();
        assertEquals("12345,6789", aFilter.getWaterLevelAsStringPercentage());
        assertEquals("12345,68",   aFilter.getWaterLevelAsStringPercentage("##.##"));
    }
    
    public void testSetLowerCutOff() {
        try {
            aFilter.setLowerCutOff("198.76543");
            assertEquals(198.76543, aFilter.getLowerCutOff(), 1e-5);
            aFilter.setLowerCutOff("1");
            assertEquals(1.0, aFilter.getLowerCutOff(), 1e-5);
        } catch (ParseException pe) {
            fail("Got parse exception: " + pe.toString());
        }
        
        try {
            // Parsing stops at the leading 'a', so the setter must throw. Returning from the catch
            // passes the test, and the fail line runs only if the value was accepted.
            aFilter.setLowerCutOff("a987,65");
        } catch (ParseException pe) {
                return; // pass
        }
        fail("Didn't get a parse exception");
    }
    
    public void testSetLowerCutOffLocalized() {
        setLocaleSpanishSpain();
        try {
            // With Spanish (Spain) as the default locale the comma is the decimal mark, so the
            // same number is written "198,76543".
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
            // The percentage string is divided by 100 when stored: 1.98765 % is 0.0198765, and "1"
            // gives 0.01.
            aFilter.setWaterLevelFromPercentage("1.98765");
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
            // The tolerance here is 1e-5, looser than the 1e-8 used for the same value in the
            // English-locale test.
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
     * Collects every public test method of this class into one suite by reflection.
     */
    public static Test Suite() {
        return new TestSuite(InstrumentSimulationFilterTest.class);

    }
}
