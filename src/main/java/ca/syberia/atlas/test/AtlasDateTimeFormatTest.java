/*
 * Exercises AtlasDateTimeFormat round trips between epoch seconds held as doubles and text, for
 * the date, compact hypo, time, time-with-zone and year,day-of-year factory formats. Each test
 * gets a formatter from a static factory. It then either formats a number and compares the string,
 * or calls doParseTest, which parses text with parseToDouble, checks the number, formats it back
 * and checks the text. setUp saves the JVM default locale and forces English Canada. The Localized
 * tests switch to Spanish Spain before asking for the formatter, so only the WithLocale formats
 * show a comma decimal separator. tearDown puts the saved locale back.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AtlasDateTimeFormat;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AtlasDateTimeFormatTest extends AtlasTestCase
{

    /**
     * Caches the test class after the first Suite() call so later calls skip the lookup by name;
     * being static, it is shared by all instances.
     */
    static Class suiteClass;

    public AtlasDateTimeFormatTest(String name)
    {
        super(name);
    }

    /**
     * Builds a JUnit suite of every test method in this class, loading the class by name the first
     * time and turning a missing class into NoClassDefFoundError.
     */
    public static Test Suite()
    {
        Class clazz = suiteClass;
        if (clazz == null)
        {
            try
            {
                clazz =
                    Class.forName("ca.syberia.atlas.test.AtlasDateTimeFormatTest");
            } catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            suiteClass = clazz;
        }

        return (new TestSuite(clazz));
    }

    /**
     * Saves the current locale and runs each test under English Canada;
     * the locale is restored in tearDown.
     */
    public void setUp()
    {
        saveCurrentLocale();
        setLocaleEnglishCanada();
    }

    /**
     * Restores the locale saved in setUp, so a test that switched to Spanish Spain does not leak
     * that JVM-wide default into later tests.
     */
    public void tearDown()
    {
        restoreSavedLocale();
    }

    public void testParseDateString()
    {
        AtlasDateTimeFormat dateFormater =
            AtlasDateTimeFormat.getDateFormat();

        // 995328000 is 2001-01-01 (978307200) plus 197 days of 86400 s, which is midnight UTC on
        // 17 July; the date format must print it back unchanged.
        doParseTest(dateFormater, 995328000., "2001-07-17");
        doParseTest(dateFormater, (double) 0, "1970-01-01");
    }

    public void testParseDateStringLocalized()
    {
        // The locale is switched before calling the factory, and the expected strings match the
        // English run, so the date format must not depend on the default locale.
        setLocaleSpanishSpain();
        AtlasDateTimeFormat dateFormater =
            AtlasDateTimeFormat.getDateFormat();

        doParseTest(dateFormater, 995328000., "2001-07-17");
        doParseTest(dateFormater, (double) 0, "1970-01-01");
    }

    public void testParseHypoDateString()
    {
        AtlasDateTimeFormat hypoFormater =
            AtlasDateTimeFormat.getHypoFormat();

        // The hypo form is yyyyMMddHHmmss followed by a fraction; 995330443.480 is 2443.48 s after
        // midnight, i.e. 00:40:43.48, and the two digits "48" parse as 0.48 s and format back
        // padded to three digits as 480 milliseconds.
        doParseTest(
            hypoFormater,
            995330443.480,
            "2001071700404348",
            "20010717004043480");
        // With no fraction digits the value is whole seconds, and the output still carries three
        // zero millisecond digits.
        doParseTest(
            hypoFormater,
            995330443.000,
            "20010717004043",
            "20010717004043000");
        doParseTest(
            hypoFormater,
            995330443.543,
            "20010717004043543",
            "20010717004043543");
    }

    public void testParseHypoDateStringLocalized()
    {
        // Same cases as the English run; the hypo text has no decimal separator, so a comma locale
        // must leave it unchanged.
        setLocaleSpanishSpain();
        AtlasDateTimeFormat hypoFormater =
            AtlasDateTimeFormat.getHypoFormat();

        doParseTest(
            hypoFormater,
            995330443.480,
            "2001071700404348",
            "20010717004043480");
        doParseTest(
            hypoFormater,
            995330443.000,
            "20010717004043",
            "20010717004043000");
        doParseTest(
            hypoFormater,
            995330443.543,
            "20010717004043543",
            "20010717004043543");
    }

    /**
     * Checks that parsing accepts a single-digit month or day and that formatting always pads them
     * to two digits.
     */
    public void testParseDateStringCheckingWeirdInput()
    {
        AtlasDateTimeFormat dateFormater =
            AtlasDateTimeFormat.getDateFormat();

        // input string -> expected formatted output
        Map dates = new HashMap();

        dates.put("2001-07-17", "2001-07-17");
        dates.put("2001-7-17", "2001-07-17");
        dates.put("2001-07-7", "2001-07-07");

        // Declared outside the try so the catch block can name the input that was being parsed
        // when ParseException was thrown.
        String date = "";

        try
        {
            // HashMap gives no iteration order, so each case must stand alone; the input string
            // serves as the assertion message.
            Iterator i = dates.keySet().iterator();

            while (i.hasNext())
            {
                date = (String) i.next();

                double dateAsDouble = dateFormater.parseToDouble(date);

                String result = dateFormater.format(dateAsDouble);
                assertEquals(date, dates.get(date), result);
            }
        } catch (ParseException e)
        {
            fail("Had a Parse Exception for " + date);
        }
    }

    // Tests non-localized version of getHypoFormat()
    public void testFormatHypoDateTime()
    {
        AtlasDateTimeFormat hypoFormater =
            AtlasDateTimeFormat.getHypoFormat();

        // 100.1235 s past the epoch is 00:01:40 on 1970-01-01, and the hypo format keeps three
        // fractional digits.
        assertEquals(
            "100.1235",
            "19700101000140123",
            hypoFormater.format(100.1235));
        // 100.123567 still yields 123, not 124: unlike the four-digit time format, the hypo
        // milliseconds are cut off rather than rounded.
        assertEquals(
            "100.123567",
            "19700101000140123",
            hypoFormater.format(100.123567));
        assertEquals(
            "100.123543",
            "19700101000140123",
            hypoFormater.format(100.123543));
        assertEquals(
            "100.0000",
            "19700101000140000",
            hypoFormater.format(100d));
    }

    public void testFormatHypoDateTimeLocalized()
    {
        setLocaleSpanishSpain();
        AtlasDateTimeFormat hypoFormater =
            AtlasDateTimeFormat.getHypoFormat();

        assertEquals(
            "100.1235",
            "19700101000140123",
            hypoFormater.format(100.1235));
        assertEquals(
            "100.123567",
            "19700101000140123",
            hypoFormater.format(100.123567));
        assertEquals(
            "100.123543",
            "19700101000140123",
            hypoFormater.format(100.123543));
        assertEquals(
            "100.0000",
            "19700101000140000",
            hypoFormater.format(100d));
    }

    // Tests non-localized version of getTimeFormat()
    public void testFormatTime()
    {
        // The time format prints only the time of day, counted from midnight at the epoch, with
        // four fractional digits; 100 s is 00:01:40, and whole seconds still get .0000.
        AtlasDateTimeFormat timeFormater =
            AtlasDateTimeFormat.getTimeFormat();

        assertEquals(
            "100.0000",
            "00:01:40.0000",
            timeFormater.format(100d));
        assertEquals(
            "100.1235",
            "00:01:40.1235",
            timeFormater.format(100.1235));

        // values are rounded to the 4th decimal place
        assertEquals(
            "100.123567",
            "00:01:40.1236",
            timeFormater.format(100.123567));
        assertEquals(
            "100.123543",
            "00:01:40.1235",
            timeFormater.format(100.123543));
    }

    public void testFormatTimeLocalized()
    {
        setLocaleSpanishSpain();
        // The expected text keeps a period under Spanish Spain, so getTimeFormat ignores the
        // default locale's decimal separator.
        AtlasDateTimeFormat timeFormater =
            AtlasDateTimeFormat.getTimeFormat();

        assertEquals(
            "100.0000",
            "00:01:40.0000",
            timeFormater.format(100d));
        assertEquals(
            "100.1235",
            "00:01:40.1235",
            timeFormater.format(100.1235));

        // values are rounded to the 4th decimal place
        assertEquals(
            "100.123567",
            "00:01:40.1236",
            timeFormater.format(100.123567));
        assertEquals(
            "100.123543",
            "00:01:40.1235",
            timeFormater.format(100.123543));
    }

    public void testFormatTimeWithLocale()
    {
        AtlasDateTimeFormat timeFormater =
            AtlasDateTimeFormat.getTimeFormatWithLocale();

        assertEquals(
            "100.0000",
            "00:01:40.0000",
            timeFormater.format(100d));
        assertEquals(
            "100.1235",
            "00:01:40.1235",
            timeFormater.format(100.1235));

        // values are rounded to the 4th decimal place
        assertEquals(
            "100.123567",
            "00:01:40.1236",
            timeFormater.format(100.123567));
        assertEquals(
            "100.123543",
            "00:01:40.1235",
            timeFormater.format(100.123543));
    }

    public void testFormatTimeWithLocaleLocalized()
    {
        setLocaleSpanishSpain();
        // getTimeFormatWithLocale follows the default locale, so under Spanish Spain the separator
        // before the fraction is a comma.
        AtlasDateTimeFormat timeFormater =
            AtlasDateTimeFormat.getTimeFormatWithLocale();

        assertEquals(
            "100.0000",
            "00:01:40,0000",
            timeFormater.format(100d));
        assertEquals(
            "100.1235",
            "00:01:40,1235",
            timeFormater.format(100.1235));

        // values are rounded to the 4th decimal place
        assertEquals(
            "100.123567",
            "00:01:40,1236",
            timeFormater.format(100.123567));
        assertEquals(
            "100.123543",
            "00:01:40,1235",
            timeFormater.format(100.123543));
    }

    public void testParseTimeStringSimple()
    {
        // 19:09:12.4567 is 19*3600 + 9*60 + 12.4567 = 68952.4567 s past the epoch; the GMT suffix
        // is printed back on output.
        AtlasDateTimeFormat timeFormater =
            AtlasDateTimeFormat.getTimeAndTimeZoneFormat();

        doParseTest(
            timeFormater,
            68952.4567,
            "19:09:12.4567 GMT",
            "19:09:12.4567 GMT");
    }

    public void testParseTimeStringSimpleWithLocale()
    {
        // Runs the locale-aware formatter under the default English Canada locale, where the
        // decimal separator is a period.
        AtlasDateTimeFormat timeFormater =
            AtlasDateTimeFormat.getTimeAndTimeZoneFormatWithLocale();

        doParseTest(
            timeFormater,
            68952.4567,
            "19:09:12.4567 GMT",
            "19:09:12.4567 GMT");
    }

    public void testParseTimeStringSimpleWithLocaleLocalized()
    {
        setLocaleSpanishSpain();
        AtlasDateTimeFormat timeFormater =
            AtlasDateTimeFormat.getTimeAndTimeZoneFormatWithLocale();

        // Under Spanish Spain the locale-aware formatter needs a comma both when parsing and when
        // formatting.
        doParseTest(
            timeFormater,
            68952.4567,
            "19:09:12,4567 GMT",
            "19:09:12,4567 GMT");
    }

    /**
     * Each input variant (short or missing fraction, missing zone, zone with or without a space,
     * single-digit minute or second) must parse and format to the canonical HH:mm:ss.SSSS GMT
     * text.
     */
    public void testParseTimeStringCheckingWeirdInput()
    {
        AtlasDateTimeFormat timeFormater =
            AtlasDateTimeFormat.getTimeAndTimeZoneFormat();

        // input string -> expected formatted output
        Map times = new HashMap();

        times.put("19:09:12.4567 GMT", "19:09:12.4567 GMT");
        times.put("19:09:12.4567GMT", "19:09:12.4567 GMT");
        times.put("19:09:12.4567", "19:09:12.4567 GMT");

        // Short fractions are scaled, not read as whole numbers: .456 becomes 0.456 s and prints
        // as .4560, not .0456.
        times.put("19:09:12.456 GMT", "19:09:12.4560 GMT");
        times.put("19:09:12.456GMT", "19:09:12.4560 GMT");
        times.put("19:09:12.456", "19:09:12.4560 GMT");

        times.put("19:09:12.45 GMT", "19:09:12.4500 GMT");
        times.put("19:09:12.45GMT", "19:09:12.4500 GMT");
        times.put("19:09:12.45", "19:09:12.4500 GMT");

        times.put("19:09:12.4 GMT", "19:09:12.4000 GMT");
        times.put("19:09:12.4GMT", "19:09:12.4000 GMT");
        times.put("19:09:12.4", "19:09:12.4000 GMT");

        // A trailing point with no digits, like no fraction at all, means zero fractional seconds.
        times.put("19:09:12. GMT", "19:09:12.0000 GMT");
        times.put("19:09:12.GMT", "19:09:12.0000 GMT");
        times.put("19:09:12.", "19:09:12.0000 GMT");

        times.put("19:09:12 GMT", "19:09:12.0000 GMT");
        times.put("19:09:12GMT", "19:09:12.0000 GMT");
        times.put("19:09:12", "19:09:12.0000 GMT");

        times.put("19:9:12.4567 GMT", "19:09:12.4567 GMT");

        times.put("19:09:2.4567 GMT", "19:09:02.4567 GMT");

        String time = "";

        try
        {
            Iterator i = times.keySet().iterator();

            while (i.hasNext())
            {
                time = (String) i.next();

                double timeAsDouble = timeFormater.parseToDouble(time);

                String result = timeFormater.format(timeAsDouble);
                assertEquals(time, times.get(time), result);
            }
        } catch (ParseException e)
        {
            fail("Had a Parse Exception for " + time);
        }
    }

    public void testParseSeedDataFormat()
    {
        AtlasDateTimeFormat formater =
            AtlasDateTimeFormat.getSeedDateFormat();

        // The seed format is year,day-of-year with a three-digit day; day 001 of 1970 is 0.
        doParseTest(formater, 0., "1970,001");
        // Day 195 of 2001 is 978307200 + 194 * 86400 = 995068800; day 261 adds 260 days to give
        // 1000771200.
        doParseTest(formater, 995068800., "2001,195");
        doParseTest(formater, 1000771200., "2001,261");
    }

    public void testFormatDatesBefore1970()
    {
        AtlasDateTimeFormat formater =
            AtlasDateTimeFormat.getDateFormat();

        // Negative values count back from the epoch: -100 s falls on 31 December 1969.
        assertEquals("1969-12-31", "1969-12-31", formater.format(-100.0));
        // -31622400 is 366 days back; 1969 has 365 days, so the extra day lands on 1968-12-31.
        assertEquals(
            "1968-12-31",
            "1968-12-31",
            formater.format(-31622400.0));
    }

    public void testFormatTimesBefore1970()
    {
        AtlasDateTimeFormat formater =
            AtlasDateTimeFormat.getTimeFormat();

        // Negative values wrap into the previous day: -100 s is 86400 - 100 = 86300 s, i.e.
        // 23:58:20.
        assertEquals(
            "-100",
            "23:58:20.0000",
            formater.format(-100.0));
        // -100.1234 gives 86299.8766, so the fraction .8766 counts forward from the earlier second
        // instead of mirroring .1234.
        assertEquals(
            "-100.1234",
            "23:58:19.8766",
            formater.format(-100.1234));
        assertEquals(
            "-100.1230",
            "23:58:19.8770",
            formater.format(-100.123));
    }

    public void testFormatTimesBefore1970WithLocale()
    {
        AtlasDateTimeFormat formater =
            AtlasDateTimeFormat.getTimeFormatWithLocale();

        assertEquals(
            "-100",
            "23:58:20.0000",
            formater.format(-100.0));
        assertEquals(
            "-100.1234",
            "23:58:19.8766",
            formater.format(-100.1234));
        assertEquals(
            "-100.1230",
            "23:58:19.8770",
            formater.format(-100.123));
    }

    public void testFormatTimesBefore1970WithLocaleLocalized()
    {
        setLocaleSpanishSpain();

        // Pre-epoch wrap-around must work the same while the locale-aware formatter prints a comma
        // separator.
        AtlasDateTimeFormat formater =
            AtlasDateTimeFormat.getTimeFormatWithLocale();

        assertEquals(
            "-100",
            "23:58:20,0000",
            formater.format(-100.0));
        assertEquals(
            "-100.1234",
            "23:58:19,8766",
            formater.format(-100.1234));
        assertEquals(
            "-100.1230",
            "23:58:19,8770",
            formater.format(-100.123));
    }

    public void testParseDateBefore1970()
    {
        AtlasDateTimeFormat formater =
            AtlasDateTimeFormat.getDateFormat();

        doParseTest(formater, -86400., "1969-12-31");
        // Text after the date, here a time of day, is ignored by the date format, so the result is
        // still -86400 and formats back as the date alone.
        doParseTest(
            formater,
            -86400.,
            "1969-12-31 23:58:40.1234",
            "1969-12-31");
    }

    public void testParseTimeBefore1970()
        throws ParseException
    {
        AtlasDateTimeFormat formater =
            AtlasDateTimeFormat.getTimeFormat();

        // These checks use a 0.1 s tolerance, looser than doParseTest's, and let ParseException
        // propagate as a test error.
        assertEquals(
            "00:00:00",
            0.,
            formater.parseToDouble("00:00:00"),
            0.1);

        // 23*3600 + 58*60 + 40.1234 = 86320.1234 seconds.
        assertEquals(
            "23:58:40.1234",
            86320.1234,
            formater.parseToDouble("23:58:40.1234"),
            0.1);
        // 86399.99999 lies within 0.1 of 86400, so the check passes whether or not the value is
        // rounded up.
        assertEquals(
            "23:59:59.999999",
            86400.,
            formater.parseToDouble("23:59:59.99999"),
            0.1);
    }

    /**
     * Round-trip check: the parsed value must match within 0.00001 s, and formatting it must give
     * expectedDateString, which differs from the input when the format normalizes it.
     */
    private void doParseTest(
        AtlasDateTimeFormat formater, double expectedDate,
        String dateString, String expectedDateString)
    {
        double resultDate;
        String resultString;

        try
        {
            resultDate = formater.parseToDouble(dateString);

            assertEquals(
                "The double result is the same",
                expectedDate,
                resultDate,
                0.00001);

            resultString = formater.format(resultDate);
            assertEquals(
                "The string result is the same",
                expectedDateString,
                resultString);

        } catch (ParseException e)
        {
            // A parse failure is reported as an assertion failure carrying the exception message,
            // not as a test error.
            fail("Had a Parse Exception for: " + e.getMessage());
        }
    }

    private void doParseTest(
        AtlasDateTimeFormat formater, double expectedDate,
        String dateString)
    {
        // Shorthand for inputs already in canonical form, whose formatted text must equal the
        // input.
        doParseTest(formater, expectedDate, dateString, dateString);
    }
}
