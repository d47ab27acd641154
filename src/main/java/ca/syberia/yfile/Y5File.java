/*
 * One segment of trace data with its Y5 header. The file holds the header blocks (see Y5Header),
 * block 5 (f64 start time in epoch seconds, f64 sample rate, i32 sample count), block 6 (the
 * samples as f64) and the end block.
 */
package ca.syberia.yfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds one trace segment (its samples, start time, sample rate and header) and converts it to and
 * from the block stream. writeTo writes the header blocks, then block 5, block 6 and an end block.
 * readFrom walks the blocks until the end, handles blocks 5 and 6 itself and passes every other
 * tag to the header.
 */
public class Y5File {

    private Y5Header header;
    private double[] samples;
    private double startTime;
    private double sampleRate;

    public Y5File(Y5Header header, double[] samples, double startTime, double sampleRate) {
        this.header = header;
        this.samples = samples;
        this.startTime = startTime;
        this.sampleRate = sampleRate;
    }

    public Y5Header getHeader() {
        return header;
    }

    public double[] getSamples() {
        return samples;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    /**
     * One buffer serves every block because writeBlock copies it out and then resets it. For 1000
     * samples, block 5 holds 20 bytes (8+8+4), block 6 holds 8000 bytes, and the end block holds
     * 0.
     */
    public void writeTo(DataOutputStream out) throws IOException {
        header.writeTo(out);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream block = new DataOutputStream(bytes);
        block.writeDouble(startTime);
        block.writeDouble(sampleRate);
        block.writeInt(samples.length);
        // Block 5 must come before block 6, since readFrom sizes the sample array from the count
        // written here.
        Y5Header.writeBlock(out, 5, bytes);
        for (int i = 0; i < samples.length; i++) {
            block.writeDouble(samples[i]);
        }
        Y5Header.writeBlock(out, 6, bytes);
        Y5Header.writeBlock(out, Y5Header.END, bytes);
    }

    public static Y5File readFrom(DataInputStream in) throws IOException {
        Y5Header header = new Y5Header();
        double[] samples = null;
        double start = 0;
        double rate = 0;
        byte[][] data = new byte[1][];
        // The one-element array is an out parameter: readBlock returns the tag and leaves that
        // block's bytes in data[0].
        for (int tag = Y5Header.readBlock(in, data); tag != Y5Header.END; tag = Y5Header.readBlock(in, data)) {
            DataInputStream block = new DataInputStream(new ByteArrayInputStream(data[0]));
            if (tag == 5) {
                start = block.readDouble();
                rate = block.readDouble();
                // A second block 5 replaces the array, so samples read from an earlier block 6 are
                // lost.
                samples = new double[block.readInt()];
            } else if (tag == 6 && samples != null) {
                // Exactly the count from block 5 is read: extra bytes are ignored, and too few
                // raise EOFException.
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = block.readDouble();
                }
            } else {
                header.readBlock(tag, data[0]);
            }
        }
        // A block 5 with a count of 0 passes this check and gives an empty array.
        if (samples == null) {
            throw new IOException("no data block in Y5 file");
        }
        return new Y5File(header, samples, start, rate);
    }
}
