/*
 * Represents an editable peak-to-peak amplitude pick. The first time is the inherited pick time;
 * the second time, both amplitudes and a mean amplitude are stored here. Every amplitude or time
 * setter calls adjustAmplitudes, which mirrors the second amplitude about the mean when both times
 * and both amplitudes are equal. Getters derive total amplitude, period, min and max times and
 * text forms. Constructors, copy and setClearChangedFlag clear the changed flag, so only later
 * edits count as changes.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBPeakAmplitude;

import java.text.ParseException;

/**
 * <p>Title: PeakAmpPick</p>
 * <p>Purpose: This class is a wrapper around 
 * ca.syberia.dbaccess.DBPeakAmplitude 
 * </p>
 */
public class PeakAmpPick extends AbstractPick {

    private double amp1;
    private double amp2;
    private double timeAmp2;
    /**
     * Set only by the full constructor and setMeanAmplitude; it is the centre used by
     * adjustAmplitudes.
     */
    private double meanAmp;
    
    /**
     * PeakAmpPick Constructor to initialize class
     */
    public PeakAmpPick() {
	this.clearChanged();
    }

    /**
     * Creates the Peak Amp Pick given times, peak amps and channel.
     * @param amplitude1 First amplitude of the peak to peak pair.
     * @param timeAmplitude1 Time of the first amplitude.
     * @param amplitude2 Second amplitude of the peak to peak pair.
     * @param timeAmplitude2 Time of the second amplitude.
     * @param meanAmplitude The mean amplitude of the displayed time window.
     * @param channel ChannelInfo that obtain the peak amp.
     * @param aWeight Weight code of the pick.
     */
    public PeakAmpPick(double amplitude1, double timeAmplitude1, double amplitude2, double timeAmplitude2, 
	    double meanAmplitude, ChannelInfo channel, int aWeight) {
	// The first time is passed to the base class as the pick time; there is no separate field for
	// it.
	super(timeAmplitude1, channel, aWeight);
	// Assigned before the setters below, because each setter's adjustAmplitudes reads meanAmp.
	this.meanAmp = meanAmplitude;
	setAmplitude1(amplitude1);
	setAmplitude2(amplitude2);
	setTimeAmplitude2(timeAmplitude2);
	this.clearChanged();
    }
    
    /**
     * PeakAmpPick Constructor to instantiate the class with DBPeakAmplitude
     * 
     * @param dbPeakAmp DBPeakAmplitude
     */
    public PeakAmpPick(DBPeakAmplitude dbPeakAmp) {
	// Records come in with mean 0; weight codes below 4 become 0 and all others become 6, which
	// PeakAmpAnnotation draws as unused.
	this(dbPeakAmp.getAmp1(), dbPeakAmp.getTimeAmp1(), dbPeakAmp.getAmp2(), 
		dbPeakAmp.getTimeAmp2(), 0, 
		new ChannelInfo(dbPeakAmp.getStation()), 
		(dbPeakAmp.getWtCode() < 4)? 0 : 6);
    }
    
    
    /**
     * getMinTime
     * 
     * @return double
     */
    public double getMinTime() {
	// Works whichever end was picked first.
	return Math.min(getTimeAmplitude1(), getTimeAmplitude2());
    }
    
    /**
     * getMaxTime
     * 
     * @return double
     */
    public double getMaxTime() {
	return Math.max(getTimeAmplitude1(), getTimeAmplitude2());
    }
    
    /**
     * Gets the first amplitude.
     * @return double
     */
    public double getAmplitude1() {
        return amp1;
    }
    
    /**
     * getAmplitude1AsString
     * 
     * @return String
     */
    public String getAmplitude1AsString() {
	return getAmplitude1AsString(defaultDecimalPattern);
    }
    
    /**
     * getAmplitude1AsString
     * 
     * @param pattern String
     * @return String
     */
    public String getAmplitude1AsString(String pattern) {
	return getDecimalFormat(pattern).format(getAmplitude1());
    }
    
    /**
     * Gets the time of the first amplitude.
     * @return double
     */
    public double getTimeAmplitude1() {
	// The first time lives in the base class as the pick time.
	return getPickTime();     
    }
    
    /**
     * Return the difference between pick1 amplitude and pick2 amplitude.
     * @return double
     */
    public double getTotalAmplitude() {
	return Math.abs(getAmplitude1() - getAmplitude2());
    }
    
    /**
     * getTotalAmplitudeAsString
     *
     * @return String
     */
    public String getTotalAmplitudeAsString() {
	return getTotalAmplitudeAsString(defaultDecimalPattern);
    }
    
    /**
     * getTotalAmplitudeAsString
     *
     * @param pattern String
     * @return String
     */
    public String getTotalAmplitudeAsString(String pattern) {
	return getDecimalFormat(pattern).format(getTotalAmplitude());
    }
    
    /**
     * getDateAmplitude1AsString
     * 
     * @return String
     */
    public String getDateAmplitude1AsString() {
	return getDateAsString(getPickTime());
    }
    
    /**
     * getTimeAmplitude1AsString
     *
     * @return String
     */
    public String getTimeAmplitude1AsString() {
	return getTimeWithLocaleAsString(getPickTime());
    }
    
    /**
     * Gets the second amplitude.
     * @return double
     */
    public double getAmplitude2() {
        return amp2;
    }
    
    /**
     * getAmplitude2AsString
     * 
     * @return String
     */
    public String getAmplitude2AsString() {
	return getAmplitude2AsString(defaultDecimalPattern);
    }
    
    /**
     * getAmplitude2AsString
     * 
     * @param pattern String
     * @return String
     */
    public String getAmplitude2AsString(String pattern) {
	return getDecimalFormat(pattern).format(getAmplitude2());
    }
    
    /**
     * getTimeAmplitude2
     * 
     * @return double
     */
    public double getTimeAmplitude2() {
	return timeAmp2;
    }
    
    /**
     * getDateAmplitude2AsString
     * 
     * @return String
     */
    public String getDateAmplitude2AsString() {
	return getDateAsString(getTimeAmplitude2());
    }
    
    /**
     * getTimeAmplitude2AsString
     *
     * @return String
     */
    public String getTimeAmplitude2AsString() {
	return getTimeWithLocaleAsString(getTimeAmplitude2());
    }
    
    /**
     * getPeriod *
     *@return double
     */
    public double getPeriod() {
	return Math.abs(getTimeAmplitude1()- getTimeAmplitude2());
    }
    
    /**
     * getPeriodAsString
     *
     * @return String
     */
    public String getPeriodAsString() {
	return getPeriodAsString(defaultDecimalPattern);
    }
    
    /**
     * getPeriodAsString
     *
     * @param pattern String
     * @return String
     */
    public String getPeriodAsString(String pattern) {
	return getDecimalFormat(pattern).format(getPeriod());
    }
    
    /**
     * setAmplitude1
     *
     * @param ampAsString String
     * @throws ParseException
     */
    public void setAmplitude1(String ampAsString) throws ParseException {
	// parseStringToDouble is inherited; if it throws ParseException, the amplitude is left
	// unchanged.
	setAmplitude1(parseStringToDouble(ampAsString));
    }
    
    /**
     * setAmplitude2
     *
     * @param ampAsString String
     * @throws ParseException
     */
    public void setAmplitude2(String ampAsString) throws ParseException {
	setAmplitude2(parseStringToDouble(ampAsString));
    }
    
    /**
     * Sets the first amplitude.
     * @param amplitude1 double
     */
    public void setAmplitude1(double amplitude1) {
        amp1 = amplitude1;
        adjustAmplitudes();
        setChanged();
    }
    
    /**
     * setTimeAmplitude1
     * 
     * @param timeAmplitude1 double
     */
    public void setTimeAmplitude1(double timeAmplitude1) {
	setPickTime(timeAmplitude1);
	// Unlike the other setters, this does not call setChanged itself; any change flag comes from
	// setPickTime.
	adjustAmplitudes();
    }

    /**
     * Sets the second amplitude.
     * @param amplitude2 double
     */
    public void setAmplitude2(double amplitude2) {
        amp2 = amplitude2;
        adjustAmplitudes();
        setChanged();
    }
    
    /**
     * setTimeAmplitude2
     * 
     * @param timeAmplitude2 double
     */
    public void setTimeAmplitude2(double timeAmplitude2) {
	this.timeAmp2 = timeAmplitude2;
	adjustAmplitudes();
	setChanged();
    }
    
    /**
     * setMeanAmplitude - sets the mean amplitude of the trace segment
     * 
     * @param meanAmplitude double
     */
    public void setMeanAmplitude(double meanAmplitude) {
	this.meanAmp = meanAmplitude;
	setChanged();
    }
    
    /**
     * setClearChangedFlag
     */
    public void setClearChangedFlag() {
	// Public entry to clearChanged, used to mark the current values as already reported.
	clearChanged();
    }
    
    /**
     * If the times have changed to the same value we set the amplitude to be the <br>
     * opposite reflection of amplitude around the mean value of the waveform.
     * 
     */
    private  void adjustAmplitudes() {
	// Both conditions must hold; equal times with different amplitudes leave the pair untouched.
	if (equalTimes(this.getPickTime(), this.timeAmp2)
		&& this.amp1 == this.amp2) {
	    // Example: amp1 and amp2 both 5.0 with mean 1.0 give amp2 = 5.0 - 2 * (5.0 - 1.0) = -3.0,
	    // mirrored about the mean.
	    this.amp2 = this.amp1 - (2 * (this.amp1 - this.meanAmp));
	}
    }

    /**
     * clone - make a copy of the pick using the current attributes
     * 
     * @return Object
     */
    public Object clone() {
	PeakAmpPick pick = new PeakAmpPick();
	copy(pick);	
	
	return pick;
    }
    
    /**
     * 
     * copy - copy the attributes of the current instance to newPick
     * 
     * @param newPick PeakAmpPick
     */
    public void copy(PeakAmpPick newPick) {
	super.copy(newPick);
	newPick.setMeanAmplitude(this.meanAmp);
	// The values pass through the setters, so adjustAmplitudes runs on the target; the final
	// clearChanged hides those setter calls from observers.
	newPick.setAmplitude1(this.getAmplitude1());
	newPick.setAmplitude2(this.getAmplitude2());
	newPick.setTimeAmplitude2(this.getTimeAmplitude2());
	newPick.clearChanged();
    }
    
    /**
     * equals
     * 
     * @param anObject Object
     * @return boolean
     */
    public boolean equals(Object anObject) {
	if (this == anObject) {
	    return true;
	}
	
	if (!(anObject instanceof PeakAmpPick)) {
	    return false;
	}
	
	PeakAmpPick aPick = (PeakAmpPick)anObject;
	
	// meanAmp is not part of the comparison.
	if (super.equals(aPick)
		&& aPick.getAmplitude1() == this.getAmplitude1()
		&& aPick.getAmplitude2() == this.getAmplitude2()
		&& aPick.getTimeAmplitude2() == this.getTimeAmplitude2()) {
	    return true;
	}
	
	return false;	
    }
}
