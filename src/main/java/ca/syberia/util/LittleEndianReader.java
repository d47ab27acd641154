/*
 * EndianReader for little-endian byte order: the least significant byte comes first.
 */
package ca.syberia.util;

public class LittleEndianReader extends EndianReader {

    public LittleEndianReader(byte[] theBytes) {
        super(theBytes, 0);
    }

    protected int readBytes(int n) {
        int value = 0;
        for (int i = 0; i < n; i++)
            value |= (bytes[offset++] & 0xff) << (8 * i);
        return value;
    }
}
