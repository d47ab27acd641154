/*
 * Reads and writes big-endian ints and fixed-length NUL-padded text at given offsets of a message
 * buffer.
 */
package ca.syberia.util;

public class BigEndian {

    public static void writeInt(byte[] buffer, int offset, int value) {
        BigEndianWriter writer = new BigEndianWriter(buffer);
        writer.setOffset(offset);
        writer.writeInt(value);
    }

    public static int readInt(byte[] buffer, int offset) {
        return new BigEndianReader(buffer, offset).readInt();
    }

    public static void writeString(byte[] buffer, int offset, String s, int length) {
        BigEndianWriter writer = new BigEndianWriter(buffer);
        writer.setOffset(offset);
        writer.writeString(s, length);
    }

    public static String readString(byte[] buffer, int offset, int length) {
        return new BigEndianReader(buffer, offset).readString(length);
    }
}
