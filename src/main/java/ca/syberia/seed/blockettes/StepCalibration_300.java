/*
 * Holds the fields of a step calibration blockette (type 300) as raw byte arrays and three strings
 * behind plain getters and setters. The reader-based constructor hands only the type and version
 * to the superclass and reads nothing from either reader. clone creates a new instance the same
 * way, so every field stays at its default until a setter assigns it.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

public class StepCalibration_300 extends DataBlockette {
    
    /**
     * Setters keep the caller's array rather than a copy, so later changes to that array are
     * visible through the getter.
     */
    private byte[] beginTime;
    private byte[] numCalibrations;
    private byte[] calibrationFlags;
    private byte[] stepDuration;
    private byte[] intervalDuration;
    private byte[] amplitude;
    /**
     * The strings start out explicitly null; the arrays are null by default.
     */
    private String channel = null;
    private byte[] reserved;
    private byte[] referenceAmplitude;
    private String coupling = null;
    private String rolloff = null;
    
    /**
     * Calls the superclass no-argument constructor, whereas the reader-based constructor passes
     * 300.
     */
    public StepCalibration_300()
    {
    }
    
    public StepCalibration_300(EndianReader shortReader, EndianReader intReader, double aVersion)
    {
        super(300, aVersion);
    }
    
    /**
     * The new instance shares no state with this one.
     */
    public Blockette clone(EndianReader shortReader, EndianReader intReader, double aVersion)
    {
        return new StepCalibration_300(shortReader,intReader, aVersion);
    }

    public byte[] getBeginTime() {
        return beginTime;
    }

    /**
     * No length is checked, so arrays of any size, including empty ones, are accepted.
     */
    public void setBeginTime(byte[] beginTime) {
        this.beginTime = beginTime;
    }

    public byte[] getNumCalibrations() {
        return numCalibrations;
    }

    public void setNumCalibrations(byte[] numCalibrations) {
        this.numCalibrations = numCalibrations;
    }

    public byte[] getCalibrationFlags() {
        return calibrationFlags;
    }

    public void setCalibrationFlags(byte[] calibrationFlags) {
        this.calibrationFlags = calibrationFlags;
    }

    public byte[] getStepDuration() {
        return stepDuration;
    }

    public void setStepDuration(byte[] stepDuration) {
        this.stepDuration = stepDuration;
    }

    public byte[] getIntervalDuration() {
        return intervalDuration;
    }

    public void setIntervalDuration(byte[] intervalDuration) {
        this.intervalDuration = intervalDuration;
    }

    public byte[] getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(byte[] amplitude) {
        this.amplitude = amplitude;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    public byte[] getReferenceAmplitude() {
        return referenceAmplitude;
    }

    public void setReferenceAmplitude(byte[] referenceAmplitude) {
        this.referenceAmplitude = referenceAmplitude;
    }

    public String getCoupling() {
        return coupling;
    }

    public void setCoupling(String coupling) {
        this.coupling = coupling;
    }

    public String getRolloff() {
        return rolloff;
    }

    public void setRolloff(String rolloff) {
        this.rolloff = rolloff;
    }

}
