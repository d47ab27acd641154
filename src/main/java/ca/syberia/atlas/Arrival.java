/*
 * Holds one arrival: ids linking it to a pick and an origin, the observed phase and time, and the
 * values a location computed for it, plus its ChannelInfo. An arrival can be built empty, from
 * explicit values or from a DBArrival record. Each constructor ends with clearChanged, so a new
 * object starts unchanged. The result setters mark the object changed through the
 * HierarchalObservable base, while the id setters do not. copy and clone duplicate every field
 * with a cloned ChannelInfo, and equals and isEmpty check every field.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBArrival;

/**
 * A response for phase picks. Includes calculated data and the weight used in the location.
 * 
 */
public class Arrival extends HierarchalObservable implements Cloneable {

    /**
     * Ids of the pick, of the pick this arrival came from, and of the origin. 0 means unassigned,
     * and isEmpty requires all three to be 0.
     */
    private long idPick = 0;

    private long idPickOrigin = 0;

    private long idOrigin = 0;

    private String calcPhase; // code of verified arrival type, i.e. Pg,
                              // Sg, etc

    private double tCalcPhase = 0; // calculated phase arrival time

    private double wtUsed = 0; // weight used in calculation

    private double distance = 0; // epicentral distance in kilometers

    private double azimuth = 0; // to event (deg E of N), measured clockwise,
                                // 0(N)-180(S)-360(N).

    private double takeOff = 0; // angle of incidence at station in degrees

    private double tResidual = 0; // pick arrival residual time

    /**
     * The observed phase and time have no setters and setResults leaves them alone; only the
     * constructors and copy assign them.
     */
    private String obsPhase; // code of observed arrival type, i.e. P, S,

    private double obsTime = 0 ; // observed phase arrival time in seconds

    private String initialMotion; // code of polarity, i.e. U, D

    private String onset; // Onset code, i.e., I, E, etc.

    private double sigma = 0; // estimated standard error

    private ChannelInfo channelInfo; // info on station, channel, date, time

    /**
     * Delay and importance are set only by the full constructor, copy and their setters; the
     * DBArrival constructor leaves them at 0.
     */
    private double delay;

    private double importance;

    // constructor
    public Arrival() {
        // Leaves channelInfo and the strings null. Such an arrival counts as empty, but copy would
        // fail on it until a ChannelInfo is set, because copy clones channelInfo.
        clearChanged();
    }

    // constructor
    public Arrival(long idPick, long idPickOrigin, long idOrigin, ChannelInfo channelInfo, String calcPhase,
            double tCalcPhase, double wtUsed, double distance, double azimuth, double takeOffAngle, double timeResidual,
            String obsPhase, double obsTime, String initialMotion, String onsetType, double sigma, double delay,
            double importance) {

        this.idPick = idPick;
        this.idPickOrigin = idPickOrigin;
        this.idOrigin = idOrigin;
        this.calcPhase = calcPhase;
        this.tCalcPhase = tCalcPhase;
        this.wtUsed = wtUsed;
        this.distance = distance;
        this.azimuth = azimuth;
        takeOff = takeOffAngle;
        tResidual = timeResidual;
        this.obsPhase = obsPhase;
        this.obsTime = obsTime;
        this.initialMotion = initialMotion;
        onset = onsetType;
        this.sigma = sigma;
        this.channelInfo = channelInfo;
        this.delay = delay;
        this.importance = importance;

        // clearChanged comes last so the object starts unchanged, whatever the earlier steps
        // flagged.
        observeHierarchalObservable(channelInfo);
        clearChanged();
    }

    // constructor
    public Arrival(DBArrival dbArrival) {
        idPick = dbArrival.getIdPick();
        idPickOrigin = dbArrival.getIdOriginPick();
        idOrigin = dbArrival.getIdOrigin();
        calcPhase = dbArrival.getCalcPhase();
        tCalcPhase = dbArrival.getTimeCalc();
        wtUsed = dbArrival.getWeight();
        distance = dbArrival.getDistance();
        azimuth = dbArrival.getAzimuth();
        takeOff = dbArrival.getTakeoff();
        tResidual = dbArrival.getPickResidual();
        obsPhase = dbArrival.getObsPhase();
        obsTime = dbArrival.getTimeObs();
        initialMotion = dbArrival.getFirstMotion();
        onset = dbArrival.getOnset();
        sigma = dbArrival.getSigma();
        // ChannelInfo is built from the record's station alone.
        channelInfo = new ChannelInfo(dbArrival.getStation());
        observeHierarchalObservable(channelInfo);
        clearChanged();
    }

    public Object clone() {
        // A fresh arrival is filled by copy, so the clone starts unchanged and holds its own
        // ChannelInfo copy.
        Arrival arrival = new Arrival();
        copy(arrival);
        return arrival;
    }

    /**
     * Fills the given Arrival object with data from this object.
     * 
     * @param arrival Arrival object that will be filled in
     */
    public void copy(Arrival arrival) {
        arrival.idPick = idPick;
        arrival.idPickOrigin = idPickOrigin;
        arrival.idOrigin = idOrigin;
        arrival.calcPhase = calcPhase;
        arrival.obsPhase = obsPhase;
        arrival.initialMotion = initialMotion;
        arrival.onset = onset;

        arrival.tCalcPhase = tCalcPhase;
        arrival.wtUsed = wtUsed;
        arrival.distance = distance;
        arrival.azimuth = azimuth;
        arrival.takeOff = takeOff;
        arrival.tResidual = tResidual;
        arrival.obsTime = obsTime;
        arrival.sigma = sigma;
        arrival.delay = delay;
        arrival.importance = importance;

        // Requires a non-null channelInfo, since it is cloned here. setChannelInfo marks the
        // target changed, so clearChanged must come after it to leave the copy unchanged.
        arrival.setChannelInfo((ChannelInfo) channelInfo.clone());
        arrival.clearChanged();
    }

    public long getIdPick() {
        return idPick;
    }

    public long getIdPickOrigin() {
        return idPickOrigin;
    }

    public long getIdOrigin() {
        return idOrigin;
    }

     /**
      * Returns the held object itself, so changes made through it reach this arrival's channel
      * info.
      */
     public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    // /////////////////////////////////////////////////////////
    public String getCalcPhase() {
        return calcPhase;
    }

    public double getCalcPhaseTime() {
        return tCalcPhase;
    }

    public String getObsPhase() {
        return obsPhase;
    }

    public double getObsPhaseTime() {
        return obsTime;
    }

    public double getWeightUsed() {
        return wtUsed;
    }

    public String getWeightUsedAsString() {
        // Uses the base class's default pattern; the overloads below pass any pattern to
        // getDecimalFormat.
        return getWeightUsedAsString(defaultDecimalPattern);
    }

    public String getWeightUsedAsString(String pattern) {
        return getDecimalFormat(pattern).format(getWeightUsed());
    }

    public double getDistance() {
        return distance;
    }

    public String getDistanceAsString() {
        return getDistanceAsString(defaultDecimalPattern);
    }

    public String getDistanceAsString(String pattern) {
        return getDecimalFormat(pattern).format(getDistance());
    }

    public double getAzimuth() {
        return azimuth;
    }

    public String getAzimuthAsString() {
        return getAzimuthAsString(defaultDecimalPattern);
    }

    public String getAzimuthAsString(String pattern) {
        return getDecimalFormat(pattern).format(getAzimuth());
    }

    public double getSigma() {
        return sigma;
    }

    public double getTakeOff() {
        return takeOff;
    }

    public String getTakeOffAsString() {
        return getTakeOffAsString(defaultDecimalPattern);
    }

    public String getTakeOffAsString(String pattern) {
        // Angles above 90 are reflected as 180 minus the angle, so 135 prints as 45 and 200 prints
        // as -20. One pass always ends the loop, since the result is then below 90. The stored
        // value is not changed.
        double aTakeOff = getTakeOff();
        while (aTakeOff > 90)
            aTakeOff = 180 - aTakeOff;
        return getDecimalFormat(pattern).format(aTakeOff);
    }

    public double getTResidual() {
        return tResidual;
    }

    public String getTResidualAsString() {
        return getTResidualAsString(defaultDecimalPattern);
    }

    public String getTResidualAsString(String pattern) {
        return getDecimalFormat(pattern).format(getTResidual());
    }

    public String getInitialMotion() {
        // A null motion is replaced by an empty string and kept, without setChanged. So this
        // getter never returns null, and equals and isEmpty see an empty string rather than null.
        if (initialMotion == null)
            initialMotion = "";
        return initialMotion;
    }

    public String getOnsetType() {
        return onset;
    }

    public double getDelay() {
        return delay;
    }

    public String getDelayAsString() {
        return getDelayAsString(defaultDecimalPattern);
    }

    public String getDelayAsString(String pattern) {
        return getDecimalFormat(pattern).format(getDelay());
    }

    public double getImportance() {
        return importance;
    }

    public String getImportanceAsString() {
        return getImportanceAsString(defaultDecimalPattern);
    }

    public String getImportanceAsString(String pattern) {
        return getDecimalFormat(pattern).format(getImportance());
    }

    // /////////////////////////////////////////////////////////
    /**
     * Sets the calculated results after a location
     */
    public void setResults(String aCalcPhase, double aTCalcPhase, double aWtUsed, double aDistance, double anAzimuth,
            double aTakeOff, double aTResidual, String anInitialMotion, String anOnset,
            double aSigma) {
        // Sets the ten values one location produces and marks the object changed once. Ids,
        // observed phase and time, delay, importance and channel info are left as they are.
        calcPhase = aCalcPhase;
        tCalcPhase = aTCalcPhase;
        wtUsed = aWtUsed;
        distance = aDistance;
        azimuth = anAzimuth;
        takeOff = aTakeOff;
        tResidual = aTResidual;
        initialMotion = anInitialMotion;
        onset = anOnset;
        sigma = aSigma;

        setChanged();
    }

    /**
     * Sets the fixed calculated phase type. Note that obsPhase case is not set in this call.
     * 
     * @param aCalcPhase
     *            Calculated phase type
     */
    public void setCalcPhase(String aCalcPhase) {
        calcPhase = aCalcPhase;
        setChanged();
    }

    /**
     * Sets the fixed calculated phase time
     * 
     * @param aTCalcPhase
     *            Calculated phase time
     */
    public void setCalcPhaseTime(double aTCalcPhase) {
        tCalcPhase = aTCalcPhase;
        setChanged();
    }

    /**
     * Sets the weight used
     * 
     * @param aWeight
     *            The weight used in location
     */
    public void setWeightUsed(double aWeight) {
        wtUsed = aWeight;
        setChanged();
    }

    /**
     * Sets the distance of arrival from solution hypocenter
     * 
     * @param aDistance
     *            Arrival distance from hypocenter
     */
    public void setDistance(double aDistance) {
        distance = aDistance;
        setChanged();
    }

    /**
     * Sets the azimuth from station to solution hypocenter.
     * 
     * @param anAzimuth
     *            Azimuth from station to hypocenter
     */
    public void setAzimuth(double anAzimuth) {
        azimuth = anAzimuth;
        setChanged();
    }

    /**
     * Sets the take off angle from hypocenter to arrival station
     * 
     * @param aTakeOff
     *            Takeoff angle from hypocenter to arrival station
     */
    public void setTakeOff(double aTakeOff) {
        takeOff = aTakeOff;
        setChanged();
    }

    /**
     * Sets the arrival phase time residual.
     * 
     * @param aTResidual
     *            Arrival time residual value in seconds
     */
    public void setTResidual(double aTResidual) {
        tResidual = aTResidual;
        setChanged();
    }

    /**
     * Sets the initial motion direction, use U for up or D for down.
     * 
     * @param anInitialMotion
     *            Initial motion direction, U for up, D for down
     */
    public void setInitialMotion(String anInitialMotion) {
        initialMotion = anInitialMotion;
        setChanged();
    }

    /**
     * Sets the arrival phase onset code (I, E, etc.)
     * 
     * @param anOnset
     *            Arrival phase onset code
     */
    public void setOnset(String anOnset) {
        onset = anOnset;
        setChanged();
    }

    /**
     * Sets the arrival phase estimated standard error
     * 
     * @param aSigma
     *            Arrival phase estimated standard error
     */
    public void setSigma(double aSigma) {
        sigma = aSigma;
        setChanged();
    }

    /**
     * Sets the arrival phase station delay
     * 
     * @param aDelay
     *            Arrival phase station delay
     */
    public void setDelay(double aDelay) {
        delay = aDelay;
        setChanged();
    }

    /**
     * Sets the arrival phase data importance
     * 
     * @param anImportance
     *            Arrival phase data importance
     */
    public void setImportance(double anImportance) {
        importance = anImportance;
        setChanged();
    }

    /**
     * Sets the arrival phase channel info which includes station and channel codes and description
     * 
     * @param aChannelInfo
     *            Arrival phase channel info
     */
    public void setChannelInfo(ChannelInfo aChannelInfo) {
        // The previous info is unobserved before the new one is observed, so only the current
        // ChannelInfo stays observed.
        unobserveHierarchalObservable(channelInfo);
        channelInfo = aChannelInfo;
        observeHierarchalObservable(channelInfo);
        setChanged();
    }

    /**
     * Set the id of the pick. A value of 0 indicates that it is unassigned.
     * 
     * @param idPick
     *            The new idPick value
     */
    public void setIdPick(long idPick) {
        // Unlike the other setters, the id setters do not call setChanged, so assigning ids leaves
        // the changed flag as it was.
        this.idPick = idPick;
    }

    /**
     * Set the pick id from the pick that this arrival originated from.
     * 
     * @param idPickOrigin
     *            The new idPickOrigin value
     */
    public void setIdPickOrigin(long idPickOrigin) {
        this.idPickOrigin = idPickOrigin;
    }

    /**
     * Set the id of the origin. A value of 0 indicates that it is unassigned.
     * 
     * @param idOrigin
     *            The new idOrigin value
     */
    public void setIdOrigin(long idOrigin) {
        this.idOrigin = idOrigin;
    }

    // /////////////////////////////////////////////////////////////////////////////
    /**
     * This compares this Arrival with anObject.
     */
    public boolean equals(Object anObject) {
        // Every number is compared with ==, so values must match exactly: 0.1+0.2 and 0.3 differ,
        // a NaN field never matches, and 0.0 matches -0.0. The ids take part, so two arrivals with
        // the same data but different ids are unequal. Strings and channel info go through
        // equalsCheckingNull.
        if (this == anObject)
            return true;
        if (!(anObject instanceof Arrival))
            return false;
        Arrival anArrival = (Arrival) anObject;
        if (anArrival.getAzimuth() == this.getAzimuth() && anArrival.getDistance() == this.getDistance()
                && anArrival.getIdOrigin() == this.getIdOrigin() && anArrival.getIdPick() == this.getIdPick()
                && anArrival.getIdPickOrigin() == this.getIdPickOrigin() && anArrival.getSigma() == this.getSigma()
                && anArrival.getTakeOff() == this.getTakeOff()
                && anArrival.getCalcPhaseTime() == this.getCalcPhaseTime()
                && anArrival.getObsPhaseTime() == this.getObsPhaseTime()
                && anArrival.getTResidual() == this.getTResidual()
                && anArrival.getWeightUsed() == this.getWeightUsed() && anArrival.getDelay() == this.getDelay()
                && anArrival.getImportance() == this.getImportance()
                && equalsCheckingNull(anArrival.getCalcPhase(), this.getCalcPhase())
                && equalsCheckingNull(anArrival.getInitialMotion(), this.getInitialMotion())
                && equalsCheckingNull(anArrival.getObsPhase(), this.getObsPhase())
                && equalsCheckingNull(anArrival.getOnsetType(), this.getOnsetType())
                && equalsCheckingNull(anArrival.getChannelInfo(), this.getChannelInfo())) {
            return true;
        }
        return false;
    }

    /**
     * Tests whether this Arrival is empty.
     */
    public boolean isEmpty() {
        // An arrival is empty when every number is 0, each string is null or empty, and the
        // channel info is null or itself empty; the no-argument constructor yields one. Calling
        // getInitialMotion here turns a null motion into an empty string as a side effect.
        if ((this.getAzimuth() == 0) && (this.getDistance() == 0) && (this.getIdOrigin() == 0) && (this.getIdPick() == 0)
                && (this.getIdPickOrigin() == 0) && (this.getSigma() == 0) && (this.getTakeOff() == 0)
                && (this.getCalcPhaseTime() == 0) && (this.getObsPhaseTime() == 0) && (this.getTResidual() == 0)
                && (this.getWeightUsed() == 0) && (this.getDelay() == 0) && (this.getImportance() == 0)
                && ((this.getCalcPhase() == null) || (equalsCheckingNull(this.getCalcPhase(), "")))
                && ((this.getInitialMotion() == null) || (equalsCheckingNull(this.getInitialMotion(), "")))
                && ((this.getObsPhase() == null) || (equalsCheckingNull(this.getObsPhase(), "")))
                && ((this.getOnsetType() == null) || (equalsCheckingNull(this.getOnsetType(), ""))) && 
                ((this.getChannelInfo() == null) || (getChannelInfo().isEmpty()))) {
            return true;
        }
        return false;
    }
}
