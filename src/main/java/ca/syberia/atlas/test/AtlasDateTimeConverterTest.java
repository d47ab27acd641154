/*
 * Checks AtlasDateTimeConverter, which holds one instant as seconds since 1970-01-01 UTC and
 * converts it to and from a date string, a time string with four decimals and a compact hypo
 * string. Setting the time by one route and reading it by another must agree, including negative
 * seconds before 1970. The time string's decimal separator follows the default locale while the
 * date and hypo strings do not, so setUp pins English Canada and tearDown restores the saved
 * locale.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AtlasDateTimeConverter;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * JUnit class to test the AtlasDateTimeConverter Class.
 */
public class AtlasDateTimeConverterTest extends AtlasTestCase {

    /**
     * Recreated in setUp for every test, so no test sees a time set by another.
     */
    AtlasDateTimeConverter converter;

    /**
     * Constructor
     *
     * @param s the name of the test
     */
    public AtlasDateTimeConverterTest(String s) {
        super(s);
    }

    public static Test Suite() {
        return new TestSuite(AtlasDateTimeConverterTest.class);
    }

    /**
     * Sets up the test fixture.
     * <p>
     * Called before every test case method.
     */
    public void setUp() throws Exception {
        super.setUp();

        // The converter is built before the locale switch, yet the Localized tests expect commas
        // after switching later, so formatting follows the locale in force at call time.
        converter = new AtlasDateTimeConverter();

        saveCurrentLocale();
        setLocaleEnglishCanada();
    }


    public void tearDown() {
        restoreSavedLocale();

    }


    /**
     * Test setting a time in seconds and getting back the double value and the
     * formatted date, time and hypo strings.
     */
    public void testParseAtlasDateTimeStrings() {

        // 995328156.11 s is 11520 whole days plus 156.11 s; day 11520 after the epoch is
        // 2001-07-17, and 156.11 s is 00:02:36.11.
        double expectedDate = 995328156.11;
        String dateString = "2001-07-17";
        String timeString = "00:02:36.1100";
        // Layout here is yyyyMMddHHmmss followed by three millisecond digits, seventeen digits in
        // all.
        String hypoString = "20010717000236110";

        converter.setTimeInSeconds(expectedDate);
        double resultDate = converter.getTimeInSeconds();

        // The round trip through the converter may drift by up to 0.1 s and still pass.
        assertEquals("The double result is the same", expectedDate, resultDate, 0.1);


        String resultString = converter.getAtlasDateString();
        assertEquals("The string result is the same", dateString, resultString);

        resultString = converter.getAtlasTimeString();
        assertEquals("The string result is the same", timeString, resultString);

        resultString = converter.getHypoString();
        assertEquals("HypoString result is the same", hypoString, resultString);


    }

    public void testFormatDatesBefore1970() {
        // -100 s is 100 s before midnight, so 1969-12-31 23:58:20.
        converter.setTimeInSeconds(-100.0);
        assertEquals("1969-12-31", "1969-12-31", converter.getAtlasDateString());
        assertEquals("1969-12-31", "19691231235820000", converter.getHypoString());

        // 31622400 s is 366 days: all of 1969 (365 days) plus one more, landing on 1968-12-31
        // 00:00:00.
        converter.setTimeInSeconds(-31622400);
        assertEquals("1968-12-31", "1968-12-31", converter.getAtlasDateString());
        assertEquals("1968-12-31", "19681231000000000", converter.getHypoString());
    }

    public void testFormatTimesBefore1970() {
        converter.setTimeInSeconds(-100.0);
        assertEquals("-100", "23:58:20.0000", converter.getAtlasTimeString());
        assertEquals("-100", "19691231235820000", converter.getHypoString());

        // 86400 - 100.1234 = 86299.8766 s into 1969-12-31, which is 23:58:19.8766; the hypo string
        // keeps 876, dropping the fourth decimal rather than rounding to 877.
        converter.setTimeInSeconds(-100.1234);
        assertEquals("-100.1234", "23:58:19.8766", converter.getAtlasTimeString());
        assertEquals("-100.1234", "19691231235819876", converter.getHypoString());

        // -100.123 leaves .8770 in the time string and 877 as the hypo string's millisecond
        // digits.
        converter.setTimeInSeconds(-100.123);
        assertEquals("-100.1230", "23:58:19.8770", converter.getAtlasTimeString());
        assertEquals("-100.1230", "19691231235819877", converter.getHypoString());


    }

    public void testFormatTimesBefore1970Localized() {
        // Only the time string switches to a comma; the hypo strings stay identical to the English
        // Canada test.
        setLocaleSpanishSpain();

        converter.setTimeInSeconds(-100.0);
        assertEquals("-100", "23:58:20,0000", converter.getAtlasTimeString());
        assertEquals("-100", "19691231235820000", converter.getHypoString());

        converter.setTimeInSeconds(-100.1234);
        assertEquals("-100.1234", "23:58:19,8766", converter.getAtlasTimeString());
        assertEquals("-100.1234", "19691231235819876", converter.getHypoString());

        converter.setTimeInSeconds(-100.123);
        assertEquals("-100.1230", "23:58:19,8770", converter.getAtlasTimeString());
        assertEquals("-100.1230", "19691231235819877", converter.getHypoString());
    }

    public void testParseDateTimeBefore1970() {

        // The start of 1969-12-31 is exactly one day, 86400 s, before the epoch.
        converter.setTimeFromAtlasStrings("1969-12-31", "00:00:00");
        assertEquals("1969-12-31", -86400, converter.getTimeInSeconds(), 0.1);

        // 23:58:40.1234 is 79.8766 s before midnight, so the result is -79.8766.
        converter.setTimeFromAtlasStrings("1969-12-31", "23:58:40.1234");
        assertEquals("1969-12-31 23:58:40.1234", -79.8766, converter.getTimeInSeconds(), 0.0001);

        // This input has sixteen digits, two fractional digits after the seconds, one fewer than
        // the seventeen-digit form that getHypoString produces.
        converter.setTimeFromHypoString("1969123100000000");
        assertEquals("1969-12-31", -86400, converter.getTimeInSeconds(), 0.1);

        // 23:58:10.11 is 109.89 s before 1970, so the result is -109.89.
        converter.setTimeFromHypoString("1969123123581011");
        assertEquals("1969-12-31 23:58:10.11", -109.89, converter.getTimeInSeconds(), 0.0001);
    }

    public void testParseDateTimeBefore1970Localized() {
        // The time strings below must use a comma to parse under this locale; the hypo strings
        // stay the same as in the English test.
        setLocaleSpanishSpain();

        converter.setTimeFromAtlasStrings("1969-12-31", "00:00:00");
        assertEquals("1969-12-31", -86400, converter.getTimeInSeconds(), 0.1);

        converter.setTimeFromAtlasStrings("1969-12-31", "23:58:40,1234");
        assertEquals("1969-12-31 23:58:40,1234", -79.8766, converter.getTimeInSeconds(), 0.0001);

        converter.setTimeFromHypoString("1969123100000000");
        assertEquals("1969-12-31", -86400, converter.getTimeInSeconds(), 0.1);

        converter.setTimeFromHypoString("1969123123581011");
        assertEquals("1969-12-31 23:58:10.11", -109.89, converter.getTimeInSeconds(), 0.0001);
    }
}
