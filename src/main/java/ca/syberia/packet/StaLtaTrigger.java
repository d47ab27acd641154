/*
 * An STA/LTA trigger on one channel, frame type 5: int key, f64 trigger time, f64 duration, all
 * big-endian, times in epoch seconds.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.nio.ByteBuffer;

/**
 * The key has the ChannelKey layout, so the trigger's channel type, model, unit and channel number
 * come from it.
 */
public class StaLtaTrigger implements Packable {

    public static final int MSG_TYPE = 5;

    private int key;
    private double triggerTime;
    private double duration;

    public StaLtaTrigger(int key, double triggerTime, double duration) {
        this.key = key;
        this.triggerTime = triggerTime;
        this.duration = duration;
    }

    public StaLtaTrigger(byte[] buffer, int offset, int length) throws InvalidInputException {
        readFrom(buffer, offset, length);
    }

    public int getKey() {
        return key;
    }

    public double getTriggerTime() {
        return triggerTime;
    }

    public double getDuration() {
        return duration;
    }

    public int getDataType() {
        return MSG_TYPE;
    }

    public int getDataLength() {
        // The 4-byte key plus two 8-byte doubles make 20 bytes.
        return 20;
    }

    public void writeTo(byte[] buffer, int offset) {
        // The order key, time, duration must stay the same as in readFrom, since the frame carries
        // no field tags.
        ByteBuffer.wrap(buffer, offset, 20).putInt(key).putDouble(triggerTime).putDouble(duration);
    }

    public void readFrom(byte[] buffer, int offset, int length) throws InvalidInputException {
        // A frame shorter than 20 bytes is refused before any field is read, so a failed read
        // leaves the fields as they were; longer frames are read and their extra bytes ignored.
        if (buffer == null || length < 20) {
            throw new InvalidInputException("readFrom: insufficient data.");
        }
        ByteBuffer b = ByteBuffer.wrap(buffer, offset, length);
        key = b.getInt();
        triggerTime = b.getDouble();
        duration = b.getDouble();
    }
}
