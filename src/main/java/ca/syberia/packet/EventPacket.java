/*
 * A detected event, frame type 6: f64 event time, f64 duration, f64 amplitude, all big-endian,
 * times in epoch seconds.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

import java.nio.ByteBuffer;

/**
 * Fixed at 24 bytes with no channel key, so the frame says nothing about which channel the event
 * came from.
 */
public class EventPacket implements Packable {

    public static final int MSG_TYPE = 6;

    private double eventTime;
    private double duration;
    private double amplitude;

    public EventPacket(double eventTime, double duration, double amplitude) {
        this.eventTime = eventTime;
        this.duration = duration;
        this.amplitude = amplitude;
    }

    public EventPacket(byte[] buffer, int offset, int length) throws InvalidInputException {
        readFrom(buffer, offset, length);
    }

    public double getEventTime() {
        return eventTime;
    }

    public double getDuration() {
        return duration;
    }

    public double getAmplitude() {
        return amplitude;
    }

    public int getDataType() {
        return MSG_TYPE;
    }

    public int getDataLength() {
        // Three 8-byte doubles: event time, duration and amplitude.
        return 24;
    }

    public void writeTo(byte[] buffer, int offset) {
        // Field order here must match readFrom; the buffer needs 24 free bytes from offset.
        ByteBuffer.wrap(buffer, offset, 24).putDouble(eventTime).putDouble(duration).putDouble(amplitude);
    }

    public void readFrom(byte[] buffer, int offset, int length) throws InvalidInputException {
        // The length is checked before wrapping, so a short frame gives InvalidInputException
        // rather than a buffer underflow; bytes past the first 24 are ignored.
        if (buffer == null || length < 24) {
            throw new InvalidInputException("readFrom: insufficient data.");
        }
        ByteBuffer b = ByteBuffer.wrap(buffer, offset, length);
        eventTime = b.getDouble();
        duration = b.getDouble();
        amplitude = b.getDouble();
    }
}
