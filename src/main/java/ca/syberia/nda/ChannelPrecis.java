/*
 * The span of data that the server holds for one channel, in epoch seconds.
 */
package ca.syberia.nda;

public class ChannelPrecis {

    private String name;
    private double startTime;
    private double endTime;

    public ChannelPrecis(String name, double startTime, double endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }
}
