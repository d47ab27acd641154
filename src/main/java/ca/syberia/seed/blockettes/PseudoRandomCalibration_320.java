/*
 * Models a calibration blockette of type 320 with fields for begin time, flags, duration,
 * amplitude, channel, reference amplitude, coupling, rolloff and noise type. The reading
 * constructor records only the type and version, prints a message to standard output and takes
 * nothing from the readers. Every field therefore keeps its default (null arrays and strings, zero
 * bytes) unless a setter is called. clone serves as the factory that produces such an instance
 * from the readers.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

public class PseudoRandomCalibration_320 extends DataBlockette {
    
    /**
     * Begin time kept as raw bytes; nothing here decodes it.
     */
    private byte[] beginTime; //binary time of the start of calibration
    /**
     * Stored as a raw byte and never interpreted in this class.
     */
    private byte reserved1;
    private byte calibrationFlags;
    /**
     * Duration kept as raw bytes with no decoding here.
     */
    private byte[] calibrationDuration; //duration of calibration
    private byte[] amplitude;
    /**
     * Starts as null and stays null unless setChannel is called.
     */
    private String channel = null;
    private byte reserved2;
    private byte[] referenceAmplitude;
    private String coupling = null;
    private String rolloff = null;
    private String noiseType = null;

    public PseudoRandomCalibration_320() {
        super();
    }

    /**
     * Neither reader is consumed, so any later reading continues from the same position as before
     * this call.
     */
    public PseudoRandomCalibration_320(EndianReader shortReader, EndianReader intReader, double version) {
        super(320, version);
        System.out.println("Blockette: 320 not yet supported.");
    }

    /**
     * Creates a new instance of type 320 through the reading constructor. Like it, this reads no
     * data.
     */
    public Blockette clone(EndianReader shortReader, EndianReader intReader, double version) {
        return new PseudoRandomCalibration_320(shortReader, intReader, version);
    }
    
    public byte[] getBeginTime() {
        return beginTime;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show up here. The
     * other array setters work the same way.
     */
    public void setBeginTime(byte[] beginTime) {
        this.beginTime = beginTime;
    }

    public byte getReserved1() {
        return reserved1;
    }

    public void setReserved1(byte reserved1) {
        this.reserved1 = reserved1;
    }

    public byte getCalibrationFlags() {
        return calibrationFlags;
    }

    public void setCalibrationFlags(byte calibrationFlags) {
        this.calibrationFlags = calibrationFlags;
    }

    public byte[] getCalibrationDuration() {
        return calibrationDuration;
    }

    public void setCalibrationDuration(byte[] calibrationDuration) {
        this.calibrationDuration = calibrationDuration;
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

    public byte getReserved2() {
        return reserved2;
    }

    public void setReserved2(byte reserved2) {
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

    public String getNoiseType() {
        return noiseType;
    }

    public void setNoiseType(String noiseType) {
        this.noiseType = noiseType;
    }

    
}
