/*
 * Checks that the filter settings held by the shared AppSettings instance turn the FIR cut-off
 * fraction into a percentage string and parse a percentage string back into a fraction, under both
 * English (Canada) and Spanish (Spain) number formats. Since the instance is shared, setUp resets
 * the cut-off each time before any test reads it.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.HypoSettings;

import java.text.ParseException;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Tests functionality in the AppSettings class.
 */
public class AppSettingsTest extends AtlasTestCase {

    private AppSettings.FilterSettings aFilter;
    
    public AppSettingsTest (String name) {
      super(name);
    }

    public static Test Suite() {
        return new TestSuite(AppSettingsTest.class);
    }
    
    public void setUp() {
        // The filter object is the one inside the shared AppSettings instance, so changes made
        // here stay visible after the test ends.
        aFilter = AppSettings.instance().filter;
        aFilter.setFirCutOff(123.4567891);
        saveCurrentLocale();
        setLocaleEnglishCanada();
    }

    public void tearDown() {
        restoreSavedLocale();
    }

    public void testGetFirCutOffAsStringPercentage() {
        // The percentage is the value times 100: 123.4567891 gives 12345.67891, shown with four
        // decimals by default and with two (12345.68) under the "##.##" pattern.
        assertEquals("12345.6789", aFilter.getFirCutOffAsStringPercentage());
        assertEquals("12345.68", aFilter.getFirCutOffAsStringPercentage("##.##"));
    }
    
    public void testGetFirCutOffAsStringPercentageLocalized() {
        setLocaleSpanishSpain();
        assertEquals("12345,6789", aFilter.getFirCutOffAsStringPercentage());
        assertEquals("12345,68", aFilter.getFirCutOffAsStringPercentage("##.##"));
    }
    
    public void testSetFirCutOffFromPercentage() {
        try {
            // Parsing divides by 100: "1.98765" gives 0.0198765, and "1" gives 0.01.
            aFilter.setFirCutOffFromPercentage("1.98765");
            assertEquals(0.0198765, aFilter.getFirCutOff(), 0.00001);
            
            aFilter.setFirCutOffFromPercentage("1");
            assertEquals(0.01, aFilter.getFirCutOff(), 0.00001);
        }
        catch (ParseException e) {
            fail("Got parse exception: " + e.toString());
        }

        try {
            // A leading letter must make the parse fail; the return inside the catch is the pass
            // path.
            aFilter.setFirCutOffFromPercentage("a987,65");
        }
        catch (ParseException e) {
            return;
        }
        fail("Didn't get a parse exception");
    }
    
    public void testSetFirCutOffFromPercentageLocalized() {
        setLocaleSpanishSpain();

        try {
            // Under the Spanish locale the comma is the decimal separator, so "1,98765" must parse
            // to the same 0.0198765.
            aFilter.setFirCutOffFromPercentage("1,98765");
            assertEquals(0.0198765, aFilter.getFirCutOff(), 0.00001);
            
            aFilter.setFirCutOffFromPercentage("1");
            assertEquals(0.01, aFilter.getFirCutOff(), 0.00001);
        }
        catch (ParseException e) {
            fail("Got parse exception: " + e.toString());
        }

        try {
            aFilter.setFirCutOffFromPercentage("a987,65");
        }
        catch (ParseException e) {
            return;
        }
        fail("Didn't get a parse exception");
    }
    
    public void testCloneKeepsHypoSettings() {
        // Customize edits a clone and sets it back; the hypocentre settings must come back
        // unchanged, and a clone of settings without any still has some for the location page.
        AppSettings settings = new AppSettings();
        assertNotNull(((AppSettings) settings.clone()).location.getHypoSettings());

        HypoSettings hypo = new HypoSettings();
        hypo.setStartDepth(12.0);
        settings.location.setHypoSettings(hypo);
        settings.set((AppSettings) settings.clone());
        assertEquals(12.0, settings.location.getHypoSettings().getStartDepth(), 0.0);
    }
}
