/*
 * Checks SeedOutputStream's fixed-width text formatting and its write methods, mostly by writing
 * values and then reading the stream's bytes back through SeedInputStream. Each round-trip test
 * writes fields in order, calls toByteArray, and reads the fields back in the same order with the
 * same widths, since fixed-width fields carry no separators. The format tests call the formatting
 * helpers directly and expect a SeedWriterException whenever a value cannot fit its width without
 * losing characters or digits. A fresh stream is built before every test, so one test's bytes
 * never reach another.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedWriterException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 ** Unit tests for Seed Output Stream
 **
 **/

public class SeedOutputStreamTest extends TestCase {

    /**
     * Replaced by setUp before each test method, so every test starts with an empty stream.
     */
    private SeedOutputStream outputStream;
   

    public SeedOutputStreamTest(String name) {
        super(name);
    }

    public static Test Suite() {
        return new TestSuite(SeedOutputStreamTest.class);
    }
   
    /**
     * JUnit calls this before every test method.
     */
    public void setUp() {
         outputStream = new SeedOutputStream(100);
    }
   

    /**
     ** test string formating;
     */

    public void testFormatString() {
        // Strings shorter than the width are padded on the right with spaces: "hello" (5 chars) at
        // width 10 gets 5 trailing spaces.
        assertEquals("Adding spaces", "hello     ",
                     outputStream.formatString("hello", 10));
        assertEquals("Don't add spaces", "hello",
                     outputStream.formatString("hello", 5));
        // Returning from the catch ends the test as a pass; fail below is reached only if no
        // SeedWriterException is thrown. A width of 3 would cut "hello" to "hel", so the writer
        // must refuse it.
        try {
            outputStream.formatString("hello", 3);
        }
        catch (SeedWriterException e) {
            return;
        }
        fail("Excepted an exception since the string would be truncated");
    }

    /**
     ** test integer formating;
     */
   
    public void testFormatInteger() {
        // An integer that exactly fills its width is written as it is.
        assertEquals("No Padding", "12345",
                     outputStream.formatInteger(12345, 5));
        // Shorter integers are zero-padded on the left: 12345 at width 7 becomes "00" plus
        // "12345".
        assertEquals("Padding", "0012345",
                     outputStream.formatInteger(12345, 7));
        // Same catch-and-return pattern: 12345 needs 5 digits, so width 3 must raise
        // SeedWriterException.
        try {
            outputStream.formatInteger(12345, 3);
        }
        catch (SeedWriterException e) {
            return;
        }
        fail("Excepted an exception since the int would be truncated");
    }
   
    /**
     ** test double formating;
     */

    public void testFormatDouble() {
        // The width counts every character, including the decimal point: "12.345" is 6 characters.
        assertEquals("No Padding", "12.345",
                     outputStream.formatDouble(12.345, 6, 3));
        // A minus sign also uses one position of the width, so -12.345 needs width 7.
        assertEquals("No Padding -", "-12.345",
                     outputStream.formatDouble(-12.345, 7, 3));
        // The fraction is always written to the requested number of decimals, and leading zeros
        // fill the rest of the width.
        assertEquals("No Decimal", "012.00",
                     outputStream.formatDouble(12.00, 6, 2));
        assertEquals("Padding before", "0012.345",
                     outputStream.formatDouble(12.345, 8, 3));
        // Zero padding goes after the minus sign, not before it: width 8 gives "-" + "012.345".
        assertEquals("Padding before -", "-012.345",
                     outputStream.formatDouble(-12.345, 8, 3));
        // Extra decimal places are filled with trailing zeros.
        assertEquals("Padding after", "12.3450",
                     outputStream.formatDouble(12.345, 7, 4));
        // Dropping decimals rounds rather than truncates: 12.345 to 2 places gives 12.35.
        assertEquals("Trucating after", "12.35",
                     outputStream.formatDouble(12.345, 5, 2));

        // 12345 with one decimal needs at least 7 characters, so width 3 must throw.
        try {
            outputStream.formatDouble(12345D, 3, 1);
        }
        catch (SeedWriterException e) {
            return;
        }
        fail("Excepted an exception since the double would be truncated");
    }
    /**
     ** test exponent double formatting
     */

    public void testFromatExponentDouble() {
        // Exponent form keeps one digit before the point and the given number of decimals,
        // rounded: -1234.567 becomes 1.2346 times 10 to the 3, with a two-digit signed exponent.
        assertEquals("Format", "-1.2346E+03",
                     outputStream.formatExponentDouble(-1234.567, 10, 4, false));
        // Small values get a negative exponent: 0.001234567 is 1.2346E-03.
        assertEquals("Format", "1.2346E-03",
                     outputStream.formatExponentDouble(.001234567, 10, 4, false));
        assertEquals("Format", "1.2346E+08",
                     outputStream.formatExponentDouble(123456789D, 10, 4, false));
        // With the last flag set to true, positive values get a leading "+".
        assertEquals("Format", "+1.2346E+08",
                     outputStream.formatExponentDouble(123456789D, 11, 4, true));
        // At width 3 these cases expect the full mantissa and a one-digit exponent "+8", so the
        // output here is longer than the width argument.
        assertEquals("Format", "+1.235E+8",
                     outputStream.formatExponentDouble(123456789D, 3, 3, true));
        assertEquals("Format", "1.235E+11",
                     outputStream.formatExponentDouble(123500000000D, 3, 3, false));
        // Exact values still get the full number of decimals: 1.0 with 5 decimals is 1.00000E+00.
        assertEquals("Format", "+1.00000E+00",
                     outputStream.formatExponentDouble(1.0, 12, 5, true));
        assertEquals("Format", "-1.00000E+00",
                     outputStream.formatExponentDouble(-1.0, 12, 5, true));
    }

    /**
     ** Write some binary integer and then read it back in
     */
   
    public void testWriteInteger() {
        // Each value is written into a field of the given width and read back with the same width.
        int expectedInt1 = 12345;
        int expectedInt2 = 6754;

        outputStream.writeInteger(expectedInt1, 6);
        outputStream.writeInteger(expectedInt2, 5);

        // SeedInputStream reads from the start of the written bytes, so reads must follow the
        // write order.
        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());

        assertEquals("Got back 12345", expectedInt1,
                     inputStream.readInteger(6));
        assertEquals("Got back 6754", expectedInt2,
                     inputStream.readInteger(5));
    }

    /**
     ** Write some doubles and then read them back in
     */
   
    public void testWriteDouble() {
        // The values cover a positive value, one with a zero fraction, and a negative value, each
        // with its own width and decimal count.
        double expectedDouble1 = 123.45;
        double expectedDouble2 = 67.54;
        double expectedDouble3 = 123.00;
        double expectedDouble4 = -67.54;
        double expectedDouble5 = 67.54;

        // Width and decimal count must allow each value to fit; for example 123.45 at width 8 with
        // 3 decimals is "0123.450".
        outputStream.writeDouble(expectedDouble1, 8, 3);
        outputStream.writeDouble(expectedDouble2, 5, 2);
        outputStream.writeDouble(expectedDouble3, 7, 2);
        outputStream.writeDouble(expectedDouble4, 8, 2);
        outputStream.writeDouble(expectedDouble5, 5, 2);

        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());
       
        // readDouble takes only the field width, so the decimal count is not needed to parse the
        // value back; comparisons allow a tolerance of 0.0001.
        assertEquals(expectedDouble1, inputStream.readDouble(8), .0001D);
        assertEquals(expectedDouble2, inputStream.readDouble(5), .0001D);
        assertEquals(expectedDouble3, inputStream.readDouble(7), .0001D);
        assertEquals(expectedDouble4, inputStream.readDouble(8), .0001D);
        assertEquals(expectedDouble5, inputStream.readDouble(5), .0001D);
    }

    /**
     ** Write some doubles in exponent form and then read them back in
     */
   
    public void testWriteExponentDouble() {
        double expectedDouble1 = 123.45;
        double expectedDouble2 = 67.54;
        double expectedDouble3 = 123.00;
        double expectedDouble4 = -77.54;
        double expectedDouble5 = 87.54;

        // Exponent-form fields are written with a width and a mantissa decimal count.
        outputStream.writeExponentDouble(expectedDouble1, 10, 4);
        outputStream.writeExponentDouble(expectedDouble2, 9, 3);
        outputStream.writeExponentDouble(expectedDouble3, 8, 2);
        outputStream.writeExponentDouble(expectedDouble4, 9, 3);
        outputStream.writeExponentDouble(expectedDouble5, 9, 3);

        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());
       
        // The exponent-form fields are parsed back by the same readDouble used for plain decimals.
        assertEquals(expectedDouble1, inputStream.readDouble(10), .0001D);
        assertEquals(expectedDouble2, inputStream.readDouble(9), .0001D);
        assertEquals(expectedDouble3, inputStream.readDouble(8), .0001D);
        assertEquals(expectedDouble4, inputStream.readDouble(10), .0001D);
        assertEquals(expectedDouble5, inputStream.readDouble(9), .0001D);
    }
   
    /**
     ** Write some binary variable length strings and read them back
     ** are equal.
     */

    public void testWriteVariableLengthString() {
        String expectedString1 = "Hello";
        String expectedString2 = "World";

        // The no-width writeString writes a variable-length string that readString reads back
        // whole.
        outputStream.writeString(expectedString1);
        // A null string is written as an empty variable-length string.
        outputStream.writeString(null);
        outputStream.writeString(expectedString2);

        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());
       
        assertEquals("Got back Hello", expectedString1,
                     inputStream.readString());
        // The null written above comes back as "", not null.
        assertEquals("Got back empty string", "",
                     inputStream.readString());
        assertEquals("Got back World", expectedString2,
                     inputStream.readString());
    }

    /**
     ** Write some binary max length variable length strings and read
     ** them back are equal.
     */
    public void testWriteVariableLengthStringMaxLength() {
        String expectedString1 = "Hello";
        String expectedString2 = "World";

        // The limit 4 cuts "Hello" to its first four characters; "World" fits under 10 and is kept
        // whole.
        outputStream.writeVariableStringMaxLength(expectedString1, 4);
        outputStream.writeVariableStringMaxLength(null, 10);
        outputStream.writeVariableStringMaxLength(expectedString2, 10);

        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());
       
        // Only the truncated text is stored, so readString sees "Hell".
        assertEquals("Got back Hell", "Hell",
                     inputStream.readString());
        assertEquals("Got back empty string", "",
                     inputStream.readString());
        assertEquals("Got back World", expectedString2,
                     inputStream.readString());
    }

    /**
     ** Write some binary max length variable length strings of atleast
     ** on character long and read them back are equal.
     */
    public void testWriteVariableStringLengthAtleastOneCharacterLongWithMaxLength() {
        String expectedString1 = "Hello";
        String expectedString2 = "World";

        // Works like the max-length writer but never stores an empty value.
        outputStream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(expectedString1, 4);
        outputStream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(null, 10);
        outputStream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(expectedString2, 10);

        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());
       
        assertEquals("Got back Hell", "Hell",
                     inputStream.readString());
        // A null input is stored as the single character "Z" instead of an empty string.
        assertEquals("Got back a string of length one that contains a Z", "Z",
                     inputStream.readString());
        assertEquals("Got back World", expectedString2,
                     inputStream.readString());
    }


    /**
     ** Test making all characters upper case and replacing non
     ** letters with a underscore. 
     */
    public void testMakeUpperCaseAndReplaceNonLettersWithUnderScore() {
        // Letters are upper-cased and kept.
        assertEquals("Test 1", "HELLO",
                     outputStream.makeUpperCaseAndReplaceNonLettersWithUnderScore("Hello"));
        // Every character that is not a letter becomes "_", digits included: "He @ llo.1" gives H,
        // E, three underscores for space, @ and space, L, L, O, then "_" for "." and "_" for "1".
        assertEquals("Test 2", "HE___LLO__",
                     outputStream.makeUpperCaseAndReplaceNonLettersWithUnderScore("He @ llo.1"));
        // Null input gives an empty string rather than an exception.
        assertEquals("Test 3", "",
                     outputStream.makeUpperCaseAndReplaceNonLettersWithUnderScore(null));
    }

    /**
     ** test replacing underscores with periods.
     */
    public void testRemoveUnderScore() {
        // Null input gives an empty string.
        assertEquals("Test with null", "", outputStream.removeUnderscores(null));
        assertEquals("no underscore", "Hello World.",
                      outputStream.removeUnderscores("Hello World."));
        // Each underscore becomes a period; strings without underscores come back unchanged.
        assertEquals("1 underscore", "Hello.World",
                     outputStream.removeUnderscores("Hello_World"));
        assertEquals("2 underscores", "Hello.World.Hi",
                     outputStream.removeUnderscores("Hello_World_Hi"));
    }


    /**
     ** Test writing strings of fixed length
     */
   
    public void testWriteString() {
        // The two-argument writeString writes a fixed-width field, padding short text on the right
        // with spaces.
        outputStream.writeString("Hello", 6);
        // Null fills the whole field with spaces.
        outputStream.writeString(null, 4);
        outputStream.writeString("World", 5);

        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());
       
        // Fixed-width reads return the padding too: "Hello" in a 6-wide field reads back as "Hello
        // ".
        assertEquals("Got back Hello", "Hello ",
                     inputStream.readString(6));
        assertEquals("Got back spaces", "    ",
                     inputStream.readString(4));
        assertEquals("Got back World", "World",
                     inputStream.readString(5));
    }

    /**
     ** Test writing a number of times
     */

    public void testWriteTime() {
        // The values include large whole numbers, zero, and fractional parts down to 0.0001 and
        // 0.5.
        double[] time = {  995068800.0D, 1000771200.0D, 0.0D,3661.0001D,
                   995072400.0D, 1000836000.5D};

        for ( int i = 0; i < time.length; ++i) {
            outputStream.writeTime(time[i]);
        }
        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());

        for ( int i = 0; i < time.length; ++i) {
            // readTime must give back each written time within 0.00001.
            assertEquals("Time: " + i, time[i],inputStream.readTime(), .00001D);
        }
    }

    /**
     ** Test writing one stream into another
     */
    public void testWriteStream() {

        // A second stream is filled separately and then copied in as a whole.
        SeedOutputStream pass = new SeedOutputStream(100);
        pass.writeString("Hello");
        pass.writeString("World");

        // writeStream appends the other stream's bytes, so the two strings read back in order from
        // outputStream.
        outputStream.writeStream(pass);

        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());

        assertEquals("Got back Hello", "Hello", inputStream.readString());
        assertEquals("Got back World", "World", inputStream.readString());
    }

    /**
     ** Test padding a stream
     */
   
    public void testPadStreamTo() {
        // The fixed-width field has no terminator, so the variable-length read below runs on
        // through it.
        outputStream.writeString("Hello", 5);
        // padStreamTo fills with spaces up to byte offset 10, which here adds 5 spaces after
        // "Hello".
        outputStream.padStreamTo(10);
        outputStream.writeString("World");
       
        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());
       
        // The fixed field, the padding and the variable-length "World" come back as one string of
        // 15 characters.
        assertEquals("Got back Hello", "Hello     World",
                     inputStream.readString());
    }
   
    /**
     ** Test skipping some bytes in the stream
     */

    public void testSkip() {
        // skip advances the write position by 10 bytes; the content of those bytes is not checked.
        outputStream.skip(10);
        outputStream.writeString("Hello");

        SeedInputStream inputStream =
            new SeedInputStream(outputStream.toByteArray());

        // Consumes the 10 skipped bytes so the next read starts at "Hello".
        inputStream.readString(10);
        assertEquals("Got back Hello", "Hello", inputStream.readString());
    }
}
