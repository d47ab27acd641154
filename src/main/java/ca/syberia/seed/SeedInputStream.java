/*
 * Wraps a byte array as a ByteArrayInputStream and adds readers for SEED's text fields: fields
 * ending in '~', fixed-width strings and numbers, and runs of blanks. The static readTime turns a
 * "date,time" string into a double time; DataRecord also uses it for the binary time fields, which
 * it first rebuilds as text.
 */
package ca.syberia.seed;

import ca.syberia.atlas.AtlasDateTimeFormat;

import java.io.ByteArrayInputStream;
import java.text.ParseException;

/**
 *  <code>SeedInputStream</code> for reading in data from a SEED Volume
 */
public class SeedInputStream extends ByteArrayInputStream {

    /**
     * The number of seconds in a day: 24 * 60 * 60.
     */
    public static int ONE_DAY_IN_SECONDS = 86400;

    /**
     *  Creates a new SeedInputStream
     *
     * @param  theBytes  an array of bytes representing a SEED Volume
     */
    public SeedInputStream(byte[] theBytes) {
        super(theBytes);
    }

    public SeedInputStream(byte[] theBytes, int offset, int length) {
        super(theBytes, offset, length);
    }

    /**
     * Convert a SEED Date/Time string to a time.
     *
     * @param  timeString  the Julian time string
     * @return        the time
     */
    public static double readTime(String timeString) {
        // An empty string, as readString returns for an empty variable-length field, gives time 0
        // rather than a parse error.
        if (timeString.length() == 0)
            return 0.;
        AtlasDateTimeFormat dateFormat = AtlasDateTimeFormat.getSeedDateFormat();
        double time = 0.;
        try {
            // The first 8 characters are the date. The time, when present, starts at index 9,
            // which skips the one separator character at index 8.
            time = dateFormat.parseToDouble(timeString.substring(0, 8));
            if (timeString.length() > 8) {
                AtlasDateTimeFormat timeFormat = AtlasDateTimeFormat.getTimeFormat();
                if (time < 0)
                    time += timeFormat.parseToDouble(timeString.substring(9));
                else
                    time += timeFormat.parseToDouble(timeString.substring(9));
            }
            return time;
        }
        catch (ParseException e) {
            // Rethrows the ParseException as a SeedReaderException that includes the input string.
            throw new SeedReaderException("Cannot parse date/time: "
                                          + timeString + " Got a parse exception: " + e.getMessage());
        }
    }

    /**
     * Returns the String of characters up to the SEED delimiter, '~'
     *
     * @return    the string
     */
    public String readString() {
        String aString = "";
        char[] nextChar = new char[1];
        int next;
        do {
            // Each byte becomes one char directly, so only single-byte characters come through
            // unchanged.
            next = read();
            // stop at the end of the stream if no delimiter follows
            if (next == -1)
                return aString;
            nextChar[0] = (char) next;
            aString += new String(nextChar);
        }
        while (nextChar[0] != '~');
        // Drops the trailing '~'; the delimiter is consumed but never returned.
        return aString.substring(0, aString.length() - 1);
    }

    /**
     * Read in a SEED Date and Time
     *
     * @return         double time value
     */
    public double readTime() {
        return readTime(readString());
    }

    /**
     * Returns a String of fixed length, giving the total byte length of the
     * string.
     *
     * @param  fieldLength  field length of the string to be read
     * @return              the String read
     */
    public String readString(int fieldLength) {
        byte[] bytes = new byte[fieldLength];
        // Near the end of the stream, fewer bytes may be read. The rest of the array stays zero
        // and becomes NUL characters, which trim in readInteger and readDouble removes.
        read(bytes, 0, fieldLength);
        return new String(bytes);
    }

    /**
     * Reads a String of length fieldLength from the stream, trims it, then
     * converts it to an Integer. Returns 0 if the String is an empty string
     *
     * @param  fieldLength  the fixed length of the string
     * @return              the integer value
     */
    public int readInteger(int fieldLength) {
        String aString = readString(fieldLength).trim();
        if (aString.length() == 0)
            return 0;
        // Non-numeric text throws NumberFormatException, which DataRecord.readBlockettes turns
        // into a SeedReaderException.
        Integer anInt = new Integer(aString);
        return anInt.intValue();
    }

    /**
     * Reads a String of length fieldLength from the stream, trims it, then
     * converts it to a Double. Returns 0.0 if the String is an empty string
     *
     * @param  fieldLength  the fixed length of the string
     * @return              the double value
     */
    public double readDouble(int fieldLength) {
        String aString = readString(fieldLength).trim();
        if (aString.length() == 0)
            return 0.;
        Double aDouble = new Double(aString);
        return aDouble.doubleValue();
    }

    public int getPosition()
    {
        // pos is the protected index of the next byte in ByteArrayInputStream. It counts from the
        // start of the wrapped array, including any offset given to the constructor.
        return pos;
    }

    public int readBlanks() {
        int blanksRead = 0;
        // A mark is set before every read, so reset returns to the first non-blank byte; the count
        // of spaces is returned and that byte is left to be read. At end of stream, read returns
        // -1, which also ends the loop.
        mark(1);
        while(read() == ' ') {
            ++blanksRead;
            mark(1);            
        }
        reset();
        return blanksRead;
    }
   
}
