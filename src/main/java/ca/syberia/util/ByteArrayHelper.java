/*
 * Helpers for showing bytes as text.
 */
package ca.syberia.util;

public class ByteArrayHelper {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static char[] gethexDigitArray() {
        return HEX_DIGITS;
    }
}
