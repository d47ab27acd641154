/*
 * Uncompressed data packet, frame type 4: int key, f64 start time, int sample rate, int sample
 * count, then the samples as ints, all big-endian.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reading from bytes goes through readFrom, which replaces the key, start time, rate and samples
 * together, so a packet built that way holds exactly what the frame held.
 */
public class DecompDataPacket extends DataPacket {

    public static final int MSG_TYPE = 4;

    private int key;
    private double startTime;
    private int sampleRate;
    private int[] samples;

    public DecompDataPacket(int key, double startTime, int sampleRate, int[] samples) {
        this.key = key;
        this.startTime = startTime;
        this.sampleRate = sampleRate;
        this.samples = samples;
    }

    public DecompDataPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
        readFrom(buffer, offset, length);
    }

    public int[] getSamples() {
        return samples;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public double getStartTime() {
        return startTime;
    }

    public int getDataType() {
        return MSG_TYPE;
    }

    public int getDataLength() {
        // The 20 header bytes are the 4-byte key, 8-byte start time, 4-byte rate and 4-byte count;
        // 100 samples give 20 + 400 = 420 bytes.
        return 20 + 4 * samples.length;
    }

    public void writeTo(byte[] buffer, int offset) {
        // The view spans only getDataLength() bytes from offset, so the caller's buffer must have
        // that much room past offset; InternetPacketWrapper sizes its array as 12 plus this
        // length.
        ByteBuffer b = ByteBuffer.wrap(buffer, offset, getDataLength());
        b.putInt(key).putDouble(startTime).putInt(sampleRate).putInt(samples.length);
        for (int i = 0; i < samples.length; i++) {
            b.putInt(samples[i]);
        }
    }

    public void readFrom(byte[] buffer, int offset, int length) throws InvalidInputException {
        try {
            ByteBuffer b = ByteBuffer.wrap(buffer, offset, length);
            key = b.getInt();
            startTime = b.getDouble();
            sampleRate = b.getInt();
            // The array is sized from the count in the frame, not from the bytes left; a negative
            // count fails here, and a count larger than the remaining bytes fails in the loop
            // below.
            samples = new int[b.getInt()];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = b.getInt();
            }
        } catch (RuntimeException e) {
            throw new InvalidInputException("readFrom: insufficient data.");
        }
    }
}
