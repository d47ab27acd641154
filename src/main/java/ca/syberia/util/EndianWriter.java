/*
 * Writes numbers and text into a byte array, advancing a byte offset. Subclasses decide the byte
 * order of the multi-byte values.
 */
package ca.syberia.util;

public abstract class EndianWriter {

    protected byte[] bytes;
    protected int offset;

    public EndianWriter(byte[] theBytes) {
        bytes = theBytes;
    }

    /**
     * Writes the low n bytes of value at the offset, in this writer's byte order.
     */
    protected abstract void writeBytes(int value, int n);

    public void setOffset(int theOffset) {
        offset = theOffset;
    }

    public void writeByte(byte value) {
        bytes[offset++] = value;
    }

    public void writeShort(short value) {
        writeBytes(value, 2);
    }

    public void writeInt(int value) {
        writeBytes(value, 4);
    }

    public void write(byte[] values) {
        System.arraycopy(values, 0, bytes, offset, values.length);
        offset += values.length;
    }

    /**
     * Writes s into a field of length bytes, cut or padded with NUL bytes.
     */
    public void writeString(String s, int length) {
        byte[] text = s.getBytes();
        for (int i = 0; i < length; i++)
            bytes[offset++] = i < text.length ? text[i] : 0;
    }
}
