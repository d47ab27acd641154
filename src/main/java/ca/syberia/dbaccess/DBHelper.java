/*
 * Static helpers for converting between strings, doubles and floats with explicit infinity
 * handling, for padding strings to a fixed width, and for comparing strings where null and blank
 * count as equal.
 */
package ca.syberia.dbaccess;

public class DBHelper
{
    public static double stringToDouble(String value) throws NumberFormatException
    {
        double returnValue = 0.0;
        // Null becomes a NumberFormatException here; the parser itself would throw
        // NullPointerException instead.
        if (value == null) {
            throw new NumberFormatException("input argument null");
        }
        try {
            returnValue = Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            if (value.equals(String.valueOf(Double.POSITIVE_INFINITY))) {
                returnValue = Double.POSITIVE_INFINITY;
            } else if (value.equals(String.valueOf(Double.NEGATIVE_INFINITY))) {
                returnValue = Double.NEGATIVE_INFINITY;
            } else { // does not represent a double value
                // Any other unparsable text is rethrown as a new NumberFormatException without a
                // message, so the parser's detail is lost.
                throw new NumberFormatException();
            }
        }
        return returnValue;
    }

    public static float doubleToFloat(double value) throws NumberFormatException
    {
        float returnValue = 0.0f;
        // Infinities map to the float infinities; finite values beyond the float range throw; every
        // other value, NaN included, is narrowed by a cast, which rounds to the nearest float.
        if (value == Double.POSITIVE_INFINITY) {
            returnValue = Float.POSITIVE_INFINITY;
        } else if (value == Double.NEGATIVE_INFINITY) {
            returnValue = Float.NEGATIVE_INFINITY;
        } else if ((value > Float.MAX_VALUE) || (value < -Float.MAX_VALUE)) { // does not represent a float value
            throw new NumberFormatException("double value too large for float");
        } else {
            returnValue = (float) value;
        }
        return returnValue;
    }

    public static double floatToDouble(float value)
    {
        double returnValue = 0.0;
        if (value == Float.POSITIVE_INFINITY) {
            returnValue = Double.POSITIVE_INFINITY;
        } else if (value == Float.NEGATIVE_INFINITY) {
            returnValue = Double.NEGATIVE_INFINITY;
        } else { // can be represented by a double as well
            returnValue = value;
        }
        return returnValue;
    }

    /**
     * Returns a String in which the argument String is forced to be
     * the size specified (numSpaces).  This is done by padding the end
     * of the String with spaces or by truncating it.
     *
     * @param aString String The String to adjust the length of.
     * @param numSpaces The number of spaces the String should be.
     * @return String The String with the specified size.
     */
    public static String getStringOfLength(String aString, int numSpaces)
    {
        // A null string throws NullPointerException here, and a negative width always throws from
        // substring.
        int length = aString.length();
        if (length > numSpaces) {
            return aString.substring(0, numSpaces);
        }
        StringBuffer sbuf = new StringBuffer(aString);
        // setLength pads with NUL characters, which the loop then overwrites with spaces; for
        // example "abc" with width 5 becomes "abc  ", while "abcdef" with width 3 was already cut
        // to "abc" above.
        sbuf.setLength(numSpaces);

        for (int index = length; index < numSpaces; index++) {
            sbuf.setCharAt(index, ' ');
        }
        return sbuf.toString();
    }

    /**
        * Implements a null safe .equals.
        */
      public static boolean equalsCheckingNullStrings(String s1, String s2)
      {
          // Null, empty and whitespace-only count as the same on both sides, so "  " equals null;
          // otherwise the match is exact and untrimmed, so " a" differs from "a".
          if ( (s1==null || s1.trim().length()==0) && (s2==null || s2.trim().length()==0)) return true;
          if (s1 != null && s2 != null && s1.equals(s2)) return true;
          else return false;
      }
}
