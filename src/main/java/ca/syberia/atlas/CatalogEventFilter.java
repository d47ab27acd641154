/*
 * Holds the bounds a catalog applies to events fetched from an ew data source: latitude,
 * longitude, magnitude, depth and time. Each bound is paired with a use flag that switches it on.
 * Plain getters and setters expose the raw values, and every setter calls setChanged so edits are
 * flagged. The ewGet methods are what a query should read. Each returns the stored bound only when
 * its flag is set, and a wide-open default otherwise. Time bounds are stored in milliseconds, but
 * the ewGet time methods return seconds, and a set age flag overrides both start and end.
 */
package ca.syberia.atlas;

import java.io.Serializable;

/**
 *  A class containing values to filter events when they are downloaded from
 *  an ew data source to be inserted into a Catalog.
 */
public class CatalogEventFilter extends HierarchalObservable implements Serializable {
    /** these are values for the filters on a catalog. */
    private double maxLatitude = 90.0;
    private double minLatitude = -90.0;
    private double maxLongitude = 180.0;
    private double minLongitude = -180.0;
    private double maxMagnitude = 10.0;
    private double minMagnitude = 0.0;
    private double maxDepth = 6000.0;
    private double minDepth = 0.0;
    /**
     * these variables are in millis
     */
    private double startTime = 0.0;
    /**
     * endTime starts at 0 here, but the constructor replaces it with the current clock, so an
     * enabled end bound defaults to the moment the filter was built.
     */
    private double endTime = 0.0;
    /**
     * 86400000 ms is 24 hours; with useAge set, ewGetStartTime returns the current time minus this
     * window, in seconds.
     */
    private double age = 86400000.0;
    /** these are flags to determine if the above filters should be used */
    private boolean useMaxLatitude = false;
    private boolean useMinLatitude = false;
    private boolean useMaxLongitude = false;
    private boolean useMinLongitude = false;
    private boolean useMaxMagnitude = false;
    private boolean useMinMagnitude = false;
    private boolean useMaxDepth = false;
    private boolean useMinDepth = false;
    private boolean useStartTime = false;
    private boolean useEndTime = false;
    private boolean useAge = false;
    /** these are show/hide flags */
    private boolean showUnlocatedEvents = false;

    public double getMaxLatitude() {return maxLatitude;}
    /**
     * Setters store the value as given, with no range check and no check that a minimum stays
     * below its maximum, and they call setChanged even when the value is unchanged.
     */
    public void setMaxLatitude(double m) {maxLatitude = m; setChanged();}
    public double getMinLatitude() {return minLatitude;}
    public void setMinLatitude(double m) {minLatitude = m; setChanged();}
    public double getMaxLongitude() {return maxLongitude;}
    public void setMaxLongitude(double m) {maxLongitude = m; setChanged();}
    public double getMinLongitude() {return minLongitude;}
    public void setMinLongitude(double m) {minLongitude = m; setChanged();}
    public double getMaxMagnitude() {return maxMagnitude;}
    public void setMaxMagnitude(double m) {maxMagnitude = m; setChanged();}
    public double getMinMagnitude() {return minMagnitude;}
    public void setMinMagnitude(double m) {minMagnitude = m; setChanged();}
    public double getMaxDepth() {return maxDepth;}
    public void setMaxDepth(double m) {maxDepth = m; setChanged();}
    public double getMinDepth() {return minDepth;}
    public void setMinDepth(double m) {minDepth = m; setChanged();}
    public double getStartTime() {return startTime;}
    public void setStartTime(double m) {startTime = m; setChanged();}
    public double getEndTime() {return endTime;}
    public void setEndTime(double endTime) {this.endTime = endTime; setChanged();}
    public double getAge() {return age;}
    public void setAge(double m) {age = m; setChanged();}
    public boolean getUseMaxLatitude() {return useMaxLatitude;}
    public void setUseMaxLatitude(boolean m) {useMaxLatitude = m; setChanged();}
    public boolean getUseMinLatitude() {return useMinLatitude;}
    public void setUseMinLatitude(boolean m) {useMinLatitude = m; setChanged();}
    public boolean getUseMaxLongitude() {return useMaxLongitude;}
    public void setUseMaxLongitude(boolean m) {useMaxLongitude = m; setChanged();}
    public boolean getUseMinLongitude() {return useMinLongitude;}
    public void setUseMinLongitude(boolean m) {useMinLongitude = m; setChanged();}
    public boolean getUseMaxMagnitude() {return useMaxMagnitude;}
    public void setUseMaxMagnitude(boolean m) {useMaxMagnitude = m; setChanged();}
    public boolean getUseMinMagnitude() {return useMinMagnitude;}
    public void setUseMinMagnitude(boolean m) {useMinMagnitude = m; setChanged();}
    public boolean getUseMaxDepth() {return useMaxDepth;}
    public void setUseMaxDepth(boolean m) {useMaxDepth = m; setChanged();}
    public boolean getUseMinDepth() {return useMinDepth;}
    public void setUseMinDepth(boolean m) {useMinDepth = m; setChanged();}
    public boolean getUseStartTime() {return useStartTime;}
    public void setUseStartTime(boolean m) {useStartTime = m; setChanged();}
    public boolean getUseEndTime() {return useEndTime;}
    public void setUseEndTime(boolean m) {useEndTime = m; setChanged();}
    public boolean getUseAge() {return useAge;}
    public void setUseAge(boolean m) {useAge = m; setChanged();}
    public boolean getShowUnlocatedEvents () {return showUnlocatedEvents;}
    public void setShowUnlocatedEvents (boolean s) {showUnlocatedEvents = s; setChanged();}

    /**
     * methods to give the EarthWorm equivalent of the filters
     */
    public double ewGetMaxLatitude() {
        // A disabled bound falls back to the full range, so with useMaxLatitude false this returns
        // 90.0 whatever maxLatitude holds.
        return getDefaultIfNotUsed(maxLatitude, useMaxLatitude, 90.0);
    }

    public double ewGetMinLatitude() {
        return getDefaultIfNotUsed(minLatitude, useMinLatitude, -90.0);
    }

    public double ewGetMaxLongitude() {
        return getDefaultIfNotUsed(maxLongitude, useMaxLongitude, 180.0);
    }

    public double ewGetMinLongitude() {
        return getDefaultIfNotUsed(minLongitude, useMinLongitude, -180.0);
    }

    public double ewGetMaxMagnitude() {
        return getDefaultIfNotUsed(maxMagnitude, useMaxMagnitude, 10.0);
    }

    public double ewGetMinMagnitude() {
        // When unused this returns -1.0, below the field's own initial 0.0, so a disabled minimum
        // also admits negative magnitudes.
        return getDefaultIfNotUsed(minMagnitude, useMinMagnitude, -1.0);
    }

    public double ewGetMaxDepth() {
        return getDefaultIfNotUsed(maxDepth, useMaxDepth, 6000.0);
    }

    public double ewGetMinDepth() {
        return getDefaultIfNotUsed(minDepth, useMinDepth, 0.0);
    }

    /**
     * these return in seconds since the epoch
     */
    public double ewGetStartTime() {
        // Age takes precedence over useStartTime. Example: age 86400000 and a clock of
        // 1000000000000 ms give (1000000000000 - 86400000) / 1000 = 999913600.0 seconds.
        if (useAge) return (System.currentTimeMillis() - age) / (double)1000;
        else return getDefaultIfNotUsed(startTime / (double)1000, useStartTime, Double.NEGATIVE_INFINITY);
    }

    public double ewGetEndTime() {
        // With useAge set the window is open-ended, so endTime and useEndTime are ignored;
        // otherwise a disabled end bound yields positive infinity.
        if (useAge) return Double.POSITIVE_INFINITY;
        else return getDefaultIfNotUsed(endTime / (double)1000, useEndTime, Double.POSITIVE_INFINITY);
    }

    /**
     * Shared selector for every ewGet method: returns number when use is true, otherwise defValue.
     * For the time methods the division by 1000 happens before this call, so the infinite defaults
     * are never scaled.
     */
    private double getDefaultIfNotUsed(double number, boolean use, double defValue) {
        if (use) return number;
        else return defValue;
    }

    public CatalogEventFilter() {
        // endTime is assigned directly rather than through setEndTime, and clearChanged follows so
        // a freshly built filter does not start flagged as changed.
        endTime = java.lang.System.currentTimeMillis();
        clearChanged();
    }
}
