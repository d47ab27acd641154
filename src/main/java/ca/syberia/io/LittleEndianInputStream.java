/*
 * Reads primitive values stored least significant byte first. It reads from the underlying stream
 * only the bytes each value needs, so the stream can be shared with other readers.
 */
package ca.syberia.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads DataInput values stored least significant byte first, taking from the wrapped stream only
 * the bytes each value needs. Multi-byte integers are assembled by readLittleEndian, float and
 * double reinterpret the int or long bits, and readUTF reads through this same reader. An early
 * end of stream throws EOFException, except in skipBytes and readLine.
 */
public class LittleEndianInputStream extends FilterInputStream implements DataInput {

    public LittleEndianInputStream(InputStream in) {
        super(in);
    }

    public void readFully(byte[] b) throws IOException {
        readFully(b, 0, b.length);
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        // in.read may return fewer bytes than asked, so this loops until len reaches zero; a
        // negative count means the stream ended first.
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0)
                throw new EOFException();
            off += n;
            len -= n;
        }
    }

    public int skipBytes(int n) throws IOException {
        int skipped = 0;
        // Skips byte by byte and stops at end of stream, so the result can be less than n, and is
        // 0 when n <= 0.
        while (skipped < n && read() >= 0)
            skipped++;
        return skipped;
    }

    public boolean readBoolean() throws IOException {
        return readUnsignedByte() != 0;
    }

    public byte readByte() throws IOException {
        return (byte) readUnsignedByte();
    }

    public int readUnsignedByte() throws IOException {
        int b = in.read();
        if (b < 0)
            throw new EOFException();
        return b;
    }

    private long readLittleEndian(int n) throws IOException {
        long value = 0;
        for (int i = 0; i < n; i++)
            value |= (long) readUnsignedByte() << (8 * i);
        return value;
    }

    public short readShort() throws IOException {
        // The cast keeps the sign, so bytes 0xFF, 0xFF give -1 here but 65535 from
        // readUnsignedShort.
        return (short) readLittleEndian(2);
    }

    public int readUnsignedShort() throws IOException {
        return (int) readLittleEndian(2);
    }

    public char readChar() throws IOException {
        return (char) readLittleEndian(2);
    }

    public int readInt() throws IOException {
        return (int) readLittleEndian(4);
    }

    public long readLong() throws IOException {
        return readLittleEndian(8);
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    public String readLine() throws IOException {
        StringBuffer line = new StringBuffer();
        // Null comes back only at end of stream; a last line without '\n' is still returned, and
        // every '\r' is dropped.
        int c = in.read();
        if (c < 0)
            return null;
        while (c >= 0 && c != '\n') {
            if (c != '\r')
                line.append((char) c);
            c = in.read();
        }
        return line.toString();
    }

    public String readUTF() throws IOException {
        // DataInputStream.readUTF takes its two-byte length from this reader's readUnsignedShort,
        // so the length is read little-endian.
        return DataInputStream.readUTF(this);
    }
}
