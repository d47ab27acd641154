/*
 * Holds a station magnitude together with the peak-to-peak measurement behind it: two amplitudes,
 * their times, the peak amplitude id and an amplitude type string. It is filled either from a
 * DBPeakAmplitude or from explicit values, and every constructor ends with clearChanged so that a
 * new object reports no change. Total amplitude and period are derived as absolute differences of
 * the two amplitudes and of the two times, and each can be formatted with a decimal pattern. clone
 * and copy run the superclass copy and then the fields declared here. equals adds the same fields
 * to the superclass comparison.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBPeakAmplitude;

/**
 * <p>Title:PeakAmpMagnitude </p>
 * <p>Purpose: This class is a wrapper around 
 * ca.syberia.dbaccess.DBPeakAmplitude 
 * </p>
 */
public class PeakAmpMagnitude extends StationMagnitude implements Cloneable {

    private long idPeakAmp;
    private double amp1;
    private double timeAmp1;
    private double amp2;
    private double timeAmp2;
    /**
     * The empty string is the default only for the no-argument constructor; the other constructors
     * store whatever they receive, including null, which equals handles.
     */
    private String ampType = "";
    
    /**
     * PeakAmpMagnitude
     * 
     * Make this station magnitude from the peak amp info
     * 
     * @param dbPeakAmp DBPeakAmplitude
     */
    public PeakAmpMagnitude(DBPeakAmplitude dbPeakAmp) {
	// The superclass takes the same record for its own magnitude fields; ampType comes from the
	// record's getMagType.
	super (dbPeakAmp);
	this.idPeakAmp = dbPeakAmp.getIdPeakAmp();
	this.amp1 = dbPeakAmp.getAmp1();
	this.timeAmp1 = dbPeakAmp.getTimeAmp1();
	this.amp2 = dbPeakAmp.getAmp2();
	this.timeAmp2 = dbPeakAmp.getTimeAmp2();
	this.ampType = dbPeakAmp.getMagType();

	// Cleared last, so a freshly built object has no pending change, whatever the superclass
	// constructor did.
	this.clearChanged();
    }
    
    /**
     * PeakAmpMagnitude
     * 
     * @param idPeakAmp long
     * @param amp1 double
     * @param timeAmp1 double
     * @param amp2 double
     * @param timeAmp2 double
     * @param idMagLink long
     * @param idMag long
     * @param magnitude double
     * @param weight int
     * @param channel ChannelInfo
     * @param ampType String
     */
    public PeakAmpMagnitude (long idPeakAmp, double amp1, double timeAmp1, double amp2, 
	    double timeAmp2, long idMagLink, long idMag, double magnitude, int weight, 
	    ChannelInfo channel, String ampType) {
	super(idMagLink, idMag, magnitude, weight, channel);
	this.idPeakAmp = idPeakAmp;
	this.amp1 = amp1;
	this.timeAmp1 = timeAmp1;
	this.amp2 = amp2;
	this.timeAmp2 = timeAmp2;
	this.ampType = ampType;
	
	this.clearChanged();
    }
    
    /**
     * PeakAmpMagnitude Constructor to initialize class
     */
    public PeakAmpMagnitude () {
	// Used by clone, which fills every field afterwards through copy.
	this.clearChanged();
    }
    
    /**
     * getIdPeakAmp
     * 
     * @return long
     */
    public long getIdPeakAmp() {
	return idPeakAmp;
    }
    
    /**
     * setIdPeakAmp
     * 
     * @param idPeakAmp long
     */
    public void setIdPeakAmp(long idPeakAmp) {
	this.idPeakAmp = idPeakAmp;
    }
    
    /**
     * getAmp1
     * 
     * @return double
     */
    public double getAmp1() {
	return amp1;
    }
    
    /**
     * setAmp1
     * 
     * @param amp1 double
     */
    public void setAmp1(double amp1) {
	this.amp1 = amp1;
    }
    
    /**
     * getTimeAmp1
     * 
     * @return double
     */
    public double getTimeAmp1() {
	return timeAmp1;
    }
    
    /**
     * setTimeAmp1
     * 
     * @param timeAmp1 double
     */
    public void setTimeAmp1(double timeAmp1) {
	this.timeAmp1 = timeAmp1;
    }
    
    /**
     * getAmp2
     * 
     * @return double
     */
    public double getAmp2() {
	return amp2;
    }
    
    /**
     * setAmp2
     * 
     * @param amp2 double
     */
    public void setAmp2(double amp2) {
	this.amp2 = amp2;
    }
    
    /**
     * getTimeAmp2
     * 
     * @return double
     */
    public double getTimeAmp2() {
	return timeAmp2;
    }
    
    /**
     * setTimeAmp2
     * 
     * @param timeAmp2 double
     */
    public void setTimeAmp2(double timeAmp2) {
	this.timeAmp2 = timeAmp2;
    }
    
    /**
     * getAmpMagType
     * 
     * @return String
     */
    public String getAmpMagType() {
	return ampType;
    }
    
    /**
     * setAmpMagType
     * 
     * @param ampType String
     */
    public void setAmpMagType(String ampType) {
	this.ampType = ampType;
    }
   
    /**
     * Return the difference between pick1 amplitude and pick2 amplitude.
     * @return double
     */
    public double getTotalAmplitude() {
	// Example: amp1 3.0 and amp2 -1.5 give 4.5; the order of the two values does not matter.
	return Math.abs(getAmp1() - getAmp2());
    }
    
    /**
     * getTotalAmplitudeAsString
     *
     * @return String
     */
    public String getTotalAmplitudeAsString() {
	// Uses the inherited defaultDecimalPattern.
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
     * getPeriod *
     *@return double
     */
    public double getPeriod() {
	// Example: times 10.2 and 10.7 give 0.5, the span between the two picked extremes as computed
	// here.
	return Math.abs(getTimeAmp1() - getTimeAmp2());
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
     * clone
     * 
     * @return Object
     */
    public Object clone() {
	PeakAmpMagnitude peakAmpMag = new PeakAmpMagnitude();
	// A blank instance filled by copy yields an object with its own copy of every field shown
	// here.
	copy(peakAmpMag);
	
	return peakAmpMag;
    }
    
    /**
     * copy - copy contents of current instance 
     * 
     * @param peakAmpMag PeakAmpMagnitude
     */
    public void copy(PeakAmpMagnitude peakAmpMag) {
	// Inherited fields are copied first; the fields here are assigned directly, so no setters run
	// on the target.
	super.copy(peakAmpMag);
	peakAmpMag.idPeakAmp = this.idPeakAmp;	
	peakAmpMag.amp1 = this.amp1;
	peakAmpMag.timeAmp1 = this.timeAmp1;
	peakAmpMag.amp2 = this.amp2;
	peakAmpMag.timeAmp2 = this.timeAmp2;
	peakAmpMag.ampType = this.ampType;
    }
    
    /**
     * equals
     * 
     * @param anObject Object
     * @return boolean
     */
    public boolean equals (Object anObject) {
	if (this == anObject) {
	    return true;
	}
	
	if (!(anObject instanceof PeakAmpMagnitude)) {
	    return false;
	}
	
	PeakAmpMagnitude peakAmpMag = (PeakAmpMagnitude)anObject;

	// The amplitudes, times and id are compared with ==, and the type string with a null-safe
	// equals.
	if (super.equals(peakAmpMag)
		&& peakAmpMag.getAmp1() == this.getAmp1()
		&& peakAmpMag.getAmp2() == this.getAmp2()
		&& peakAmpMag.getIdPeakAmp() == this.getIdPeakAmp()
		&& peakAmpMag.getTimeAmp1() == this.getTimeAmp1()
		&& peakAmpMag.getTimeAmp2() == this.getTimeAmp2()
		&& (peakAmpMag.getAmpMagType() == null
			? this.getAmpMagType() == null
			: peakAmpMag.getAmpMagType().equals(this.getAmpMagType()))) {
	    return true;
	}
	
	return false;
    }
}
