/*
 * Reads numbers and text from a byte array, advancing a byte offset. Subclasses decide the byte
 * order of the multi-byte values.
 */
package ca.syberia.util;

public abstract class EndianReader {

    protected byte[] bytes;
    protected int offset;

    public EndianReader(byte[] theBytes, int theOffset) {
        bytes = theBytes;
        offset = theOffset;
    }

    /**
     * Returns the n bytes at the offset as an int, in this reader's byte order, and moves past
     * them.
     */
    protected abstract int readBytes(int n);

    public void setOffset(int theOffset) {
        offset = theOffset;
    }

    public int getOffset() {
        return offset;
    }

    public byte readByte() {
        return bytes[offset++];
    }

    public short readUByte() {
        return (short) (bytes[offset++] & 0xff);
    }

    public short readShort() {
        return (short) readBytes(2);
    }

    public int readUShort() {
        return readBytes(2) & 0xffff;
    }

    public int readInt() {
        return readBytes(4);
    }

    public long readUInt() {
        return readBytes(4) & 0xffffffffL;
    }

    public float readFloat() {
        return Float.intBitsToFloat(readBytes(4));
    }

    /**
     * Reads n bytes as text; the text ends at the first NUL byte.
     */
    public String readString(int n) {
        int end = offset;
        while (end < offset + n && bytes[end] != 0)
            end++;
        String s = new String(bytes, offset, end - offset);
        offset += n;
        return s;
    }
}
