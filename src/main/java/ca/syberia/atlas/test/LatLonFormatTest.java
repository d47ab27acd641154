/*
 * Checks the four formats returned by LatLonFormat's static factory methods. Each test parses
 * fixed-width strings into signed decimal degrees, formats the value back and expects the
 * identical string. It then feeds out-of-range, wrong-length or badly punctuated input and expects
 * ParseException. Each test builds its own format instance and locals, so tests share no state and
 * may run in any order. The expected numbers fix the sign rules: latitude is negative when marked
 * S, longitude is positive when marked E and negative when its hemisphere position is blank.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.HypoArcLatFormat;
import ca.syberia.atlas.HypoArcLonFormat;
import ca.syberia.atlas.HypoStaLatFormat;
import ca.syberia.atlas.HypoStaLonFormat;
import ca.syberia.atlas.LatLonFormat;

import java.text.ParseException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Extends JUnit 3 TestCase, so every public void method whose name starts with test is collected
 * by the suite built below and run on its own instance.
 */
public class LatLonFormatTest extends TestCase {
    
    /**
     * The name is the test method JUnit runs on this instance and is handed straight to TestCase.
     */
    public LatLonFormatTest(String aName) {
        super(aName);
    }
    
    
    public void setUp() throws Exception{
        super.setUp();
    }
    
    /**
     * Filled by Suite() on its first successful call and reused afterwards, so the class is looked
     * up by name only once.
     */
    static Class suiteClass;
    
    /**
     * Builds a suite of every test method in this class; a failed name lookup is rethrown as
     * NoClassDefFoundError, an unchecked Error, because the method declares no checked exception.
     */
    public static Test Suite() {
        if (suiteClass == null) {
            try {
                suiteClass= Class.forName("ca.syberia.atlas.test.LatLonFormatTest");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError( e.getMessage());
            }}
        return new TestSuite(suiteClass);
    }
    
    /**
     * Arc latitude is seven characters: two degree digits, a hemisphere character (blank or S),
     * then four minute digits with two implied decimals. Worked value: "44 4444" is 44 + 44.44/60
     * = 44.740666..., and formatting that value must rebuild the same string.
     */
    public void testHypoArcLatFormat() throws ParseException {
        String S = "";
        double D = 0.0;
        final String validLatString = "44 4444";
        HypoArcLatFormat lf = (HypoArcLatFormat) LatLonFormat.getHypoArcLatFormat();
        D = lf.parseToDouble(validLatString);
        assertEquals("Failed to parse: " + validLatString, 44.740666667, D, 0.000001);

        S = lf.format(D);
        assertEquals("Failed to retrieve str1 latitude", S, validLatString);
        
        // Ninety-nine degrees is past the latitude range, so parsing must throw; reaching the
        // assertTrue(false) line means it did not.
        final String outOfRangeLatString = "99 9999";
        try {
            D = lf.parseToDouble(outOfRangeLatString);
            assertTrue("Failed to recognise out of range latitide string", false);
        } catch(ParseException p) {
            //parse exception expected
        }
        
        // format also declares ParseException, and a value of 99 degrees must be rejected rather
        // than written out.
        final double outOfRangeLatValue = 99.0;
        try {
            S = lf.format(outOfRangeLatValue);
            assertTrue("Failed to recognise out of range latitide value", false);
        } catch(ParseException p) { 
            // parse exception expected 
        }
        
        // Eight characters, one more than the seven-character layout, must be rejected.
        final String wrongLengthLatString = "44S44440";
        try {
            D = lf.parseToDouble(wrongLengthLatString);
            assertTrue("Failed to recognise wrong length latitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        // The S marks the value as southern even though every digit is zero.
        final String zeroLatString = "00S0000";
        D = lf.parseToDouble(zeroLatString);
        assertEquals("Failed to parse: " + validLatString, -0.0, D, 0.000001);
        // Parsing yields -0.0, which carries no usable sign, so 1e-7 is subtracted to make it
        // strictly negative and make the formatter write S. The amount is far below the
        // 0.01-minute step (about 1.7e-4 degrees), so the digits stay zero.
        S = lf.format(D - 0.0000001);
        assertEquals("Failed to retrieve str1",
        S, zeroLatString);
        
        // South gives the same magnitude negated: "44S4444" parses to -44.740666..., and
        // formatting the negative value puts the S back.
        final String negativeLatString = "44S4444";
        D = lf.parseToDouble(negativeLatString);
        assertEquals("Failed to parse: " + validLatString, -44.740666667, D, 0.000001);

        S = lf.format(D);
        assertEquals("Failed to retrieve str1", S, negativeLatString);      
        // 49.05 rounds up to a whole minute: the carried minute keeps its two digits.
        assertEquals("49 0300", lf.format(49.05));
    }
    
    /**
     * Arc longitude widens degrees to three digits, making eight characters. A blank hemisphere
     * position is expected to mean negative, so "144 4444" is -(144 + 44.44/60) = -144.740666...
     */
    public void testHypoArcLonFormat() throws ParseException {
        String S = "";
        double D = 0.0;
        final String validLonString = "144 4444";
        HypoArcLonFormat lf = (HypoArcLonFormat) LatLonFormat.getHypoArcLonFormat();
        D = lf.parseToDouble(validLonString);
        assertEquals("Failed to parse: " + validLonString, -144.7406666667, D, 0.000001);
        
        S = lf.format(D);
        assertEquals("Failed to retrieve str1 longitude", S, validLonString);
        
        // One hundred eighty degrees plus 99.99 minutes exceeds the range, so parsing must throw.
        final String outOfRangeLonString = "180 9999";
        try {
            D = lf.parseToDouble(outOfRangeLonString);
            assertTrue("Failed to recognise out of range longitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        // Unlike latitude, formatting 189 degrees is expected to succeed. Only a ParseException
        // fails this step, and the returned string is not checked.
        final double outOfRangeLonValue = 189.0;
        try {
            S = lf.format(outOfRangeLonValue);
            
        } catch(ParseException p) { 
            assertTrue("Failed to parse out of range longitide value", false);
        }
        
        // Nine characters against the eight-character longitude layout must be rejected.
        final String wrongLengthLonString = "144S44440";
        try {
            D = lf.parseToDouble(wrongLengthLonString);
            assertTrue("Failed to recognise wrong length longitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        final String zeroLonString = "000 0000";
        D = lf.parseToDouble(zeroLonString);
        assertEquals("Failed to parse: " + validLonString, -0.0, D, 0.000001);
        // The nudged value is negative, and for longitude negative means a blank hemisphere, so
        // "000 0000" comes back unchanged.
        S = lf.format(D - 0.0000001);
        assertEquals("Failed to retrieve str3",
        S, zeroLonString);
        
        // E marks the positive direction: "144E4444" parses to +144.740666..., and formatting the
        // positive value writes E back.
        final String negativeLonString = "144E4444";
        D = lf.parseToDouble(negativeLonString);
        assertEquals("Failed to parse: " + validLonString, 144.7406666667, D, 0.000001);
        
        S = lf.format(D);
        assertEquals("Failed to retrieve str1", S, negativeLonString);
        assertEquals("123 0300", lf.format(-123.05));
    }
    
    /**
     * Station latitude is eleven characters: two degree digits, a blank, minutes with an explicit
     * point and four decimals, then the hemisphere character last (blank or S). For example "44
     * 44.4444 " is 44 + 44.4444/60 = 44.74074.
     */
    public void testHypoStaLatFormat() throws ParseException {
        String S = "";
        double D = 0.0;
        final String validLatString = "44 44.4444 ";
        HypoStaLatFormat lf = (HypoStaLatFormat) LatLonFormat.getHypoStaLatFormat();
        D = lf.parseToDouble(validLatString);
        assertEquals("Failed to parse: " + validLatString, 44.74074, D, 0.000001);
        
        S = lf.format(D);
        assertEquals("Failed to retrieve str1 latitude", S, validLatString);
        
        final String outOfRangeLatString = "99 99.9999 ";
        try {
            D = lf.parseToDouble(outOfRangeLatString);
            assertTrue("Failed to recognise out of range latitide string", false);
        } catch(ParseException p) {
            //parse exception expected
        }
        
        final double outOfRangeLatValue = 99.0;
        try {
            S = lf.format(outOfRangeLatValue);
            assertTrue("Failed to recognise out of range latitide value", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        // Same length but no decimal point in the minutes field, so parsing must fail.
        final String noDecimalLatString = "44 444444  ";
        try {
            D = lf.parseToDouble(noDecimalLatString);
            assertTrue("Failed to recognise no decimal point in latitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }       

        // The point sits one place too far right; this must be rejected even though the length
        // matches.
        final String misplacedDecimalLatString = "44 444.444 ";
        try {
            D = lf.parseToDouble(misplacedDecimalLatString);
            assertTrue("Failed to recognise misplaced decimal point in latitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        // An extra minute digit makes twelve characters and must be rejected.
        final String wrongLengthLatString = "44 44.44440 ";
        try {
            D = lf.parseToDouble(wrongLengthLatString);
            assertTrue("Failed to recognise wrong length latitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        // Zero with a trailing S parses to -0.0, and the value nudged below zero formats back with
        // the S.
        final String zeroLatString = "00 00.0000S";
        D = lf.parseToDouble(zeroLatString);
        assertEquals("Failed to parse: " + validLatString, -0.0, D, 0.000001);
        S = lf.format(D - 0.0000001);
        assertEquals("Failed to retrieve str1",
        S, zeroLatString);
        
        final String negativeLatString = "44 44.4444S";
        D = lf.parseToDouble(negativeLatString);
        assertEquals("Failed to parse: " + validLatString, -44.74074, D, 0.000001);
        
        S = lf.format(D);
        assertEquals("Failed to retrieve str1", S, negativeLatString);      
    }
    
    /**
     * Station longitude adds a third degree digit, making twelve characters. As with arc
     * longitude, a blank last character means negative and E means positive, so "044 44.4444 "
     * parses to -44.74074.
     */
    public void testHypoStaLonFormat() throws ParseException {
        String S = "";
        double D = 0.0;
        final String validLonString = "044 44.4444 ";
        HypoStaLonFormat lf = (HypoStaLonFormat) LatLonFormat.getHypoStaLonFormat();
        D = lf.parseToDouble(validLonString);
        assertEquals("Failed to parse: " + validLonString, -44.74074, D, 0.000001);
        
        S = lf.format(D);
        assertEquals("Failed to retrieve str1 lonitude", S, validLonString);
        
        final String outOfRangeLonString = "999 99.9999 ";
        try {
            D = lf.parseToDouble(outOfRangeLonString);
            assertTrue("Failed to recognise out of range longitide string", false);
        } catch(ParseException p) {
            //parse exception expected
        }
        
        // As in the arc longitude test, formatting 999 degrees is expected not to throw, and its
        // result is not checked.
        final double outOfRangeLonValue = 999.0;
        try {
            S = lf.format(outOfRangeLonValue);
        } catch(ParseException p) { 
            assertTrue("Failed to parse out of range longitide value", false);
        }
        
        // These malformed strings put a blank in the hundreds-digit place; each must still fail on
        // the missing point, the misplaced point or the extra digit.
        final String noDecimalLonString = " 44 444444  ";
        try {
            D = lf.parseToDouble(noDecimalLonString);
            assertTrue("Failed to recognise no decimal point in longitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        final String misplacedDecimalLonString = " 44 444.444 ";
        try {
            D = lf.parseToDouble(misplacedDecimalLonString);
            assertTrue("Failed to recognise misplaced decimal point in longitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        final String wrongLengthLonString = " 44 44.44440 ";
        try {
            D = lf.parseToDouble(wrongLengthLonString);
            assertTrue("Failed to recognise wrong length longitide string", false);
        } catch(ParseException p) {
            // parse exception expected
        }
        
        // Zero longitude keeps its blank suffix because the nudged value is negative.
        final String zeroLonString = "000 00.0000 ";
        D = lf.parseToDouble(zeroLonString);
        assertEquals("Failed to parse: " + validLonString, -0.0, D, 0.000001);
        S = lf.format(D - 0.0000001);
        assertEquals("Failed to retrieve str3",
        S, zeroLonString);
        
        // The E suffix gives +44.74074, which must survive the round trip.
        final String negativeLonString = "044 44.4444E";
        D = lf.parseToDouble(negativeLonString);
        assertEquals("Failed to parse: " + validLonString, 44.74074, D, 0.000001);
        
        S = lf.format(D);
        assertEquals("Failed to retrieve str4", S, negativeLonString);
    }
}
