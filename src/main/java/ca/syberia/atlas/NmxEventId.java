/*
 * Wraps a NaqsEvent so it can sit in an ignore list and be saved and restored through settings.
 * Its identity is its time, duration and amplitude, compared exactly by equals.
 */
package ca.syberia.atlas;

import ca.syberia.nda.NaqsEvent;

public class NmxEventId extends SeismicEventID {

    private NaqsEvent id;

    public NmxEventId(NaqsEvent event) {
        super();
        this.id = event;
        clearChanged();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(getDateAsString(id.getEventTime()));

        buffer.append("  ");
        buffer.append(getShortTimeAsString(id.getEventTime())).append("  Dur:").append(
                (int) id.getDuration()).append("s");

        return buffer.toString();
    }

    /**
     * Reads the page written by save. Returns null when the page is absent or a number fails to
     * parse.
     */
    public static NmxEventId load(Settings properties) {
        if (!properties.openPage("NmxEventId", false)) {
            return null;
        }

        double time, dur, amp;
        try {
            time = Helper.stringToDouble(properties.getProperty("time"));
            dur = Helper.stringToDouble(properties.getProperty("duration"));
            amp = Helper.stringToDouble(properties.getProperty("amplitude"));
        } catch (NumberFormatException e) {
            properties.closePage();
            return null;
        }
        properties.closePage();

        return new NmxEventId(new NaqsEvent(time, dur, amp));
    }

    public void save(Settings properties) {
        if (!properties.openPage("NmxEventId", true)) {
            return;
        }

        properties.setProperty("time", String.valueOf(getEventTime()));
        properties.setProperty("duration", String.valueOf(getDuration()));
        properties.setProperty("amplitude", String.valueOf(getAmplitude()));

        properties.closePage();
    }

    public double getEventTime() {
        return id.getEventTime();
    }

    public double getDuration() {
        return id.getDuration();
    }

    public double getAmplitude() {
        return id.getAmplitude();
    }

    public boolean isNmxEventId() {
        return true;
    }

    public boolean equals(Object newId) {
        if (!(newId instanceof NmxEventId)) {
            return false;
        }
        NmxEventId other = (NmxEventId) newId;
        return getEventTime() == other.getEventTime()
                && getDuration() == other.getDuration()
                && getAmplitude() == other.getAmplitude();
    }
}
