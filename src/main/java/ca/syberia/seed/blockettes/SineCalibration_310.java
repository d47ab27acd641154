/*
 * Holds the fields of a sine calibration blockette (type 310) as raw byte arrays and three
 * strings, each reached through a getter and a setter. The reader-based constructor passes only
 * the type and version to the superclass, and clone builds a new instance the same way. Every
 * field therefore keeps its default until a setter assigns it.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

public class SineCalibration_310 extends DataBlockette {

    
    /**
     * Setters store the caller's array itself, so later changes to that array show through the
     * getter.
     */
    private byte[] beginTime;
    private byte[] reserved1;
    private byte[] calibrationFlags;
    private byte[] calibrationDuration;
    private byte[] period;
    private byte[] amplitude;
    /**
     * The three string fields start out explicitly null; the byte-array fields are null by
     * default.
     */
    private String channel = null;
    private byte[] reserved2;
    private byte[] referenceAmplitude;
    private String coupling = null;
    private String rolloff = null;
    
    /**
     * Calls the superclass no-argument constructor, unlike the reader-based constructor, which
     * passes 310.
     */
    public SineCalibration_310()
    {
    }
    
    public SineCalibration_310(EndianReader shortReader, EndianReader intReader, double aVersion)
    {
        super(310, aVersion);
    }
    
    /**
     * Returns a fresh instance rather than copying this one's fields.
     */
    public Blockette clone(EndianReader shortReader, EndianReader intReader, double aVersion)
    {
        return new SineCalibration_310(shortReader,intReader, aVersion);
    }
    
    public byte[] getBeginTime() {
        return beginTime;
    }
    
    /**
     * No length check is made on any array, so arrays of any size are accepted.
     */
    public void setBeginTime(byte[] beginTime) {
        this.beginTime = beginTime;
    }
    public byte[] getReserved1() {
        return reserved1;
    }
    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }
    public byte[] getCalibrationFlags() {
        return calibrationFlags;
    }
    public void setCalibrationFlags(byte[] calibrationFlags) {
        this.calibrationFlags = calibrationFlags;
    }
    public byte[] getCalibrationDuration() {
        return calibrationDuration;
    }
    public void setCalibrationDuration(byte[] calibrationDuration) {
        this.calibrationDuration = calibrationDuration;
    }
    public byte[] getPeriod() {
        return period;
    }
    public void setPeriod(byte[] period) {
        this.period = period;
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
    public byte[] getReserved2() {
        return reserved2;
    }
    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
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
