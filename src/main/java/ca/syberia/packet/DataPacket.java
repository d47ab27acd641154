/*
 * A packet of integer samples from one channel. Times are epoch seconds; the end time is the time
 * just after the last sample, so packets that follow each other share a boundary.
 */
package ca.syberia.packet;

public abstract class DataPacket implements Packable {

    public abstract int[] getSamples();

    public abstract int getSampleRate();

    public abstract double getStartTime();

    public double getEndTime() {
        return getStartTime() + (double)getSamples().length / getSampleRate();
    }
}
