/*
 * EndianWriter for network byte order: the most significant byte comes first.
 */
package ca.syberia.util;

public class BigEndianWriter extends EndianWriter {

    public BigEndianWriter(byte[] theBytes) {
        super(theBytes);
    }

    protected void writeBytes(int value, int n) {
        for (int i = n - 1; i >= 0; i--)
            bytes[offset++] = (byte) (value >> (8 * i));
    }
}
