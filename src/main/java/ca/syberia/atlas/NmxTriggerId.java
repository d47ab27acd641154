/*
 * Wraps a NaqsTrigger so it can sit in an ignore list and be saved and restored through settings.
 * Its identity is its key, name, time and duration, compared exactly by equals. This is how ignore
 * list lookups match a trigger rebuilt from settings or returned by a fresh query.
 */
package ca.syberia.atlas;

import ca.syberia.nda.NaqsTrigger;

public class NmxTriggerId extends SeismicEventID {

    private NaqsTrigger id;

    public NmxTriggerId(NaqsTrigger trig) {
        super();
        this.id = trig;
        // Leaves a newly built id unmarked as changed.
        clearChanged();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(
                String.valueOf(getDateAsString(
                id.getTriggerTime())));

        buffer.append("  ");

        // Duration is truncated to whole seconds, so 12.7 shows as "Dur:12s".
        buffer.append(getShortTimeAsString(
                id.getTriggerTime())).append("  Dur:").append(
                (int) id.getDuration()).append("s");

        return buffer.toString();

    }

    /**
     * Reads the page written by save. Returns null when the page is absent or a number fails to
     * parse, and closes the page on both paths.
     */
    public static NmxTriggerId load(Settings properties) {
        if (!properties.openPage("NmxTriggerId",
                false)) {
            return null;
        }

        String durStr = properties.getProperty("duration");
        String timeStr = properties.getProperty("time");
        String keyStr = properties.getProperty("key");
        String name = properties.getProperty("name");
        double dur, time;
        int key;

        try {
            dur = Helper.stringToDouble(durStr);
            time = Helper.stringToDouble(timeStr);
            key = Integer.parseInt(keyStr);
        } catch (NumberFormatException e) {
            properties.closePage();
            return null;
        }
        properties.closePage();

        return new NmxTriggerId(new NaqsTrigger(key, name, time, dur));
    }

    public void save(Settings properties) {
        if (!properties.openPage("NmxTriggerId", true)) {
            return;
        }

        properties.setProperty("duration", String.valueOf(getDuration()));
        properties.setProperty("time", String.valueOf(getTime()));
        properties.setProperty("key", String.valueOf(getKey()));
        properties.setProperty("name", String.valueOf(getName()));

        properties.closePage();
    }

    public int getKey() {
        return id.getKey();
    }

    public String getName() {
        return id.getName();
    }

    public double getTime() {
        return id.getTriggerTime();
    }

    public double getDuration() {
        return id.getDuration();
    }

    public NaqsTrigger getNaqsTrigger() {
        return id;
    }

    /**
     * Doubles are compared with ==, so a time or duration that differs in any digit makes two ids
     * unequal.
     */
    public boolean equals(Object newId) {
        if(!(newId instanceof NmxTriggerId)) {
            return false;
        }
        NmxTriggerId newTrigId = (NmxTriggerId)newId;
        if (getDuration() == newTrigId.getDuration() &&
                getTime() == newTrigId.getTime() &&
                getKey() == newTrigId.getKey() && 
                getName().equals( newTrigId.getName())) {
                    return true;
        }
        return false;
    }
}
