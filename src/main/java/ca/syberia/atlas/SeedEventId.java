/*
 * Wraps a TimeSpanControl as an event identifier that can be written to and read back from a
 * Settings page named SeedEventId, which holds the trace count and the begin and end times. Two
 * ids count as the same event when their wrapped controls pass sameBasicInfo. Display text,
 * duration and event time all come from the wrapped control.
 */
package ca.syberia.atlas;

import ca.syberia.seed.TimeSpanControl;

public class SeedEventId extends SeismicEventID {

    private TimeSpanControl timeSpanControl;

    public SeedEventId(TimeSpanControl aControl) {
        setTimeSpanControl(aControl);
        clearChanged();
    }

    public String toString() {
        return getTimeSpanControl().toString();
    }

    public static SeedEventId load(Settings properties) {
        // Opened with false, unlike save which passes true; if the page cannot be opened, no id is
        // built and null is returned, so callers must check for null.
        if (!properties.openPage("SeedEventId", false)) {
            return null;
        }

        int numberOfTraces;
        double beginTime;
        double endTime;

        String numberOfTracesString = properties.getProperty("NumOfTraces");
        String beginTimeString = properties.getProperty("BeginTime");
        String EndTimeString = properties.getProperty("EndTime");

        try {
            // A missing or malformed trace count throws NumberFormatException and aborts the whole
            // load; the page is closed on that path too, so it is never left open.
            numberOfTraces = Integer.parseInt(numberOfTracesString);
            beginTime = Helper.stringToDouble(beginTimeString);
            endTime = Helper.stringToDouble(EndTimeString);

        } catch (NumberFormatException e) { // the TimeSpanControl could not
            // be created
            properties.closePage();
            return null;
        }

        properties.closePage();

        // The count that save took from getTimeSeries().size() comes back as the third constructor
        // argument, e.g. a saved NumOfTraces of 3 rebuilds a control for 3 traces.
        TimeSpanControl timeSpanControl = new TimeSpanControl(beginTime, endTime,
                numberOfTraces);

        return new SeedEventId(timeSpanControl);
    } // load

    public void save(Settings properties) {
        if (!properties.openPage("SeedEventId", true)) {
            return;
        }
        // The trace count is not stored directly; it is the current size of the control's time
        // series.
        properties.setProperty("NumOfTraces", String.valueOf(getTimeSpanControl().getTimeSeries().size()));
        properties.setProperty("BeginTime", String.valueOf(getTimeSpanControl().getBeginTime()));
        properties.setProperty("EndTime", String.valueOf(getTimeSpanControl().getEndTime()));
        properties.closePage();
    }

    public TimeSpanControl getTimeSpanControl() {
        return timeSpanControl;
    }

    public void setTimeSpanControl(TimeSpanControl aControl) {
        timeSpanControl = aControl;
    }

    /** Compares the two SeismicEventIDs to see if they represent the same events. 
     Used to act as a primary key for the class. */
    public boolean equals(Object anObject) {
        if (!(anObject instanceof SeedEventId)) {
            return false;
        }

        SeedEventId aSeedEventId = (SeedEventId) anObject;
        // Ids match by their controls' basic info rather than by object identity; SeedEventList
        // and the tree nodes rely on this to find an event again after the list is fetched anew.
        if (aSeedEventId.getTimeSpanControl().sameBasicInfo(getTimeSpanControl())) {
            return true;
        }

        return false;
    }

    public boolean isSeedEventId() {
        return true;
    }

    public double getDuration() {
        return getTimeSpanControl().getDuration();
    }

    public double getEventTime() {
        return getTimeSpanControl().getEventTime();
    }
}
