/*
 * Decides which triggers a catalog shows, by key and by either a fixed time window or a maximum
 * age. Filter times are in milliseconds while trigger times are in seconds, which is why
 * doesConform multiplies trigger times by 1000. Positive infinity marks an unused bound or age.
 * When an age is set it overrides the window, so getStartTime slides with the clock and getEndTime
 * is open. The filter round-trips through a "NmxTriggerFilter" settings page.
 */
package ca.syberia.atlas;

import ca.syberia.nda.NaqsTrigger;

public class NmxTriggerFilter extends NmxFilter {

    /**
     * Equal to positive infinity, the value the checks below compare against to treat a bound or
     * age as unset.
     */
    public static final double NOT_USED = 1 / 0d;
    private double startTime;
    private double endTime;
    private double triggerAge;
    private int key;

    public double getStartTime() {
        if (triggerAge != Double.POSITIVE_INFINITY) {
            // Age mode: with an age of 3600000 the start is one hour before now.
            return System.currentTimeMillis() - triggerAge;
        }
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
        setChanged();
    }

    public double getEndTime() {
        if (triggerAge != Double.POSITIVE_INFINITY) {
            return Double.POSITIVE_INFINITY;
        }
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
        setChanged();
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
        setChanged();
    }

    public double getTriggerAge() {
        return triggerAge;
    }

    public void setTriggerAge(double age) {
        this.triggerAge = age;
        setChanged();
    }

    /**
     * The setters each mark the filter changed, so clearChanged at the end leaves a newly built
     * filter unmarked.
     */
    public NmxTriggerFilter(String name, double startTime, double endTime, double age, int key) {
        super(name);
        setStartTime(startTime);
        setEndTime(endTime);
        setKey(key);
        setTriggerAge(age);
        clearChanged();
    }

    public boolean doesConform(NaqsTrigger trigger) {
        // A key of 0 accepts triggers with any key.
        if (key != 0) {
            if (trigger.getKey() != key) {
                return false;
            }
        }
        if (triggerAge != Double.POSITIVE_INFINITY) {
            // Example: with an age of 3600000, a trigger two hours old gives 7200000 > 3600000 and
            // is rejected.
            if ((System.currentTimeMillis() - trigger.getTriggerTime() * 1000) > triggerAge) {
                return false;
            }
        } else {
            if (startTime != Double.POSITIVE_INFINITY) {
                if (trigger.getTriggerTime() * 1000 < startTime) {
                    return false;
                }
            }
            if (endTime != Double.POSITIVE_INFINITY) {
                if (trigger.getTriggerTime() * 1000 > endTime) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns null when the page is absent or a number fails to parse; the page is closed on both
     * paths so open and close calls stay paired.
     */
    public static NmxFilter loadFilter(Settings properties) {
        if (!properties.openPage("NmxTriggerFilter", false)) {
            return null;
        }

        String name;
        double startTime;
        double endTime;
        double triggerAge;
        int key;

        try {
            name = properties.getProperty("name");
            startTime = Helper.stringToDouble(properties.getProperty("startTime"));
            endTime = Helper.stringToDouble(properties.getProperty("endTime"));
            triggerAge = Helper.stringToDouble(properties.getProperty("triggerAge"));
            key = Integer.parseInt(properties.getProperty("key"));
        } catch (NumberFormatException e) {
            properties.closePage();
            return null;
        }
        properties.closePage();

        return new NmxTriggerFilter(name, startTime, endTime, triggerAge, key);
    }

    public void saveSettings(Settings properties) {
        if (!properties.openPage("NmxTriggerFilter", true)) {
            return;
        }
        properties.setProperty("name", getName());
        // Raw fields are stored rather than the getters' results, so an age-based filter saves its
        // age instead of a computed start time.
        properties.setProperty("startTime", String.valueOf(startTime));
        properties.setProperty("endTime", String.valueOf(endTime));
        properties.setProperty("triggerAge", String.valueOf(triggerAge));
        properties.setProperty("key", String.valueOf(key));
        properties.closePage();
    }
}
