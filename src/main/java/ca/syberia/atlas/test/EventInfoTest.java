/*
 * Tests how EventInfo formats its magnitude and its toString text under the English (Canada) and
 * Spanish (Spain) locales. setUp replaces the inherited eventInfo1 with one whose magnitude is
 * 6.123456 and whose name is "event1", then saves the default locale and switches to English
 * (Canada). tearDown restores the saved locale, so a test that switches to Spanish cannot leak
 * that locale into later tests. Tests rebuild eventInfo1 with a zero magnitude, an empty name or a
 * zero second argument to reach each formatting case.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EventInfo;

import junit.framework.Test;
import junit.framework.TestSuite;

public class EventInfoTest extends SolutionAbstractTest {


    public EventInfoTest(String s) {
        super(s);
    }

    public static  Test Suite() {
        return new TestSuite( EventInfoTest.class );
    }

    public void setUp() {
        super.setUp();
        // Reuses origin1's time and position, and sets magnitude 6.123456, name "event1" and both
        // trailing values to 0.0.
        eventInfo1 = new EventInfo(1010101010L,
                              origin1.getTOrigin(),
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 6.123456, "event1", 0.0, 0.0);

        // remember the current locale and switch to English (Canada)
        saveCurrentLocale();
        setLocaleEnglishCanada();

    }

    public void tearDown() {
        // Must run even after a test switched to Spanish; otherwise later tests would format with
        // a comma decimal separator.
        restoreSavedLocale();
    }

    public void testGetMagnitudeAsString() {

        // The magnitude is shown with two decimals, so 6.123456 becomes "6.12".
        assertEquals("Magnitude as a string 2 digits",
                "6.12", eventInfo1.getMagnitudeAsString());

        eventInfo1 = new EventInfo(1010101010L,
                              origin1.getTOrigin(),
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 0.0, "event1", 0.0, 0.0);

        // A magnitude of 0.0 gives an empty string rather than "0.00".
        assertEquals("Empty Magnitude",
                "", eventInfo1.getMagnitudeAsString());
    }

    public void testGetMagnitudeAsStringLocalized() {

        // Spanish uses a comma as the decimal separator, so the same magnitude becomes "6,12".
        setLocaleSpanishSpain();

        assertEquals("Magnitude as a string 2 digits",
                "6,12", eventInfo1.getMagnitudeAsString());

        eventInfo1 = new EventInfo(1010101010L,
                              origin1.getTOrigin(),
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 0.0, "event1", 0.0, 0.0);

        assertEquals("Empty Magnitude",
                "", eventInfo1.getMagnitudeAsString());
    }

    public void testToString() {

        // A non-empty name is returned unchanged.
        assertEquals("event1", eventInfo1.toString());

        eventInfo1 = new EventInfo(1010101010L,
                              origin1.getTOrigin(),
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 6.123456, "", 0.0, 0.0);

        // With an empty name, the text falls back to a timestamp followed by " Mag: " and the
        // two-decimal magnitude.
        assertEquals("1970-01-01 00:01:40 Mag: 6.12", eventInfo1.toString());

        eventInfo1 = new EventInfo(1010101010L,
                              origin1.getTOrigin(),
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 0.0, "", 0.0, 0.0);

        // A zero magnitude leaves nothing after "Mag: ", matching the empty result of
        // getMagnitudeAsString.
        assertEquals("1970-01-01 00:01:40 Mag: ", eventInfo1.toString());

        eventInfo1 = new EventInfo(1010101010L,
                              0.0,
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 0.0, "", 100.123456, 200.123456);

        // With the second argument 0.0 and the last two values 100.123456 and 200.123456, the text
        // switches to a whole-second "Dur: 100s" form in place of the magnitude.
        assertEquals("1970-01-01 00:01:40 Dur: 100s", eventInfo1.toString());
    }

    public void testToStringLocalized() {

        setLocaleSpanishSpain();

        eventInfo1 = new EventInfo(1010101010L,
                              origin1.getTOrigin(),
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 6.123456, "", 0.0, 0.0);

        // Only the magnitude's decimal separator changes under Spanish; the timestamp layout and
        // the duration text stay the same.
        assertEquals("1970-01-01 00:01:40 Mag: 6,12", eventInfo1.toString());

        eventInfo1 = new EventInfo(1010101010L,
                              origin1.getTOrigin(),
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 0.0, "", 0.0, 0.0);

        assertEquals("1970-01-01 00:01:40 Mag: ", eventInfo1.toString());

        eventInfo1 = new EventInfo(1010101010L,
                              0.0,
                              origin1.getLatitude(),
                              origin1.getLongitude(),
                              origin1.getDepth(), 0.0, "", 100.123456, 200.123456);

        assertEquals("1970-01-01 00:01:40 Dur: 100s", eventInfo1.toString());
    }
}
