/*
 * EndianReader for network byte order: the most significant byte comes first.
 */
package ca.syberia.util;

public class BigEndianReader extends EndianReader {

    public BigEndianReader(byte[] theBytes) {
        this(theBytes, 0);
    }

    public BigEndianReader(byte[] theBytes, int theOffset) {
        super(theBytes, theOffset);
    }

    protected int readBytes(int n) {
        int value = 0;
        for (int i = 0; i < n; i++)
            value = (value << 8) | (bytes[offset++] & 0xff);
        return value;
    }
}
