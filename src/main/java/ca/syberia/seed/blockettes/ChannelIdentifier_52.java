/*
 * Reads and writes blockette 52, a channel's identifier and response metadata. Station, channel
 * and location data, plus on and off times, live in a ComponentId that is read and written in
 * pieces between the other fields. Default construction fills in format key 1, a 4096 record
 * length and fixed flags. The ChannelInfo, Trace and Pick constructors only replace the
 * ComponentId. The start and end times feed getChannelResponseInfo.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponseInfo;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.Trace;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

/**
 * 52 A Channel Identifier
 */
public class ChannelIdentifier_52 extends Blockette {

    /**
     * Supplies the identifying fields, the location and the on/off times; getStartTime and
     * getEndTime read from it.
     */
    private ComponentId componentId;

    private int instrumentKey = 0;
    private String comment = null;
    private int signalResponseUnitsKey = 0;
    private int calibrationInputUnitsKey = 0;
    private int formatIdKey = 0;
    private int recordLength = 0;
    private double sampleRate = 0;
    private double maxClockDrift = 0;
    private int numberComments = 0;
    private int commentKeys = 0;
    private String channelFlags = null;
    private String updateFlag = null;
    private String instrumentType = null;

    public ChannelIdentifier_52() {
        // Uses Blockette's defaults of length 0 and version 2.3.
        super(52);
        setComponentId(new ComponentId());
        setFormatIdKey(1);
        setRecordLength(4096);
        setUpdateFlag("N");
        setChannelFlags("T");
    }
    public ChannelIdentifier_52(ChannelInfo aChannelInfo) {
        this();
        // Keeps the defaults set by this() and replaces only the ComponentId.
        setComponentId(new ComponentId(aChannelInfo));
    }
    
    public ChannelIdentifier_52(Trace aTrace) {
        // A Trace or Pick is reduced to its ChannelInfo, so all three sources produce the same
        // blockette.
        this(aTrace.getChannelInfo());
    }
    
    public ChannelIdentifier_52(Pick aPick) {
        this(aPick.getChannelInfo());
    }
    
    public ChannelIdentifier_52(SeedInputStream stream, int length, double version) {
        super(52, length, version);

        // Only the leading ComponentId fields are read here; location and times come later in the
        // stream.
        setComponentId(new ComponentId(stream, false, true));

        setInstrumentKey(stream.readInteger(3));
        setComment(stream.readString());
        setSignalResponseUnitsKey(stream.readInteger(3));
        setCalibrationInputUnitsKey(stream.readInteger(3));

        // The location follows the two unit keys, matching the field order used in writeBlockette.
        getComponentId().readLocation(stream,true);

        setFormatIdKey(stream.readInteger(4));
        // The stream stores a power of two, so exponent 12 gives 4096 and 9 gives 512.
        setRecordLength((int) java.lang.Math.pow(2, stream.readInteger(2)));
        // Sample rate and clock drift each occupy 10 characters.
        setSampleRate(stream.readDouble(10));
        setMaxClockDrift(stream.readDouble(10));
        setNumberComments(stream.readInteger(4));
        setChannelFlags(stream.readString());

        // The on/off times come after the channel flags and before the 1-character update flag.
        getComponentId().readTimes(stream);

        setUpdateFlag(stream.readString(1));
    }

    public Blockette clone(SeedInputStream stream, int length, double version) {
        return new ChannelIdentifier_52(stream, length, version);
    }

    public void writeBlockette(SeedOutputStream stream) {
        // Writes fields in the same order the stream constructor reads them, so both must change
        // together.
        getComponentId().write(stream,false, true);
        stream.writeInteger(getInstrumentKey(), 3);
        // Passes 30 as the maximum length for the comment.
        stream.writeVariableStringMaxLength(getComment(), 30);
        stream.writeInteger(getSignalResponseUnitsKey(), 3);
        stream.writeInteger(getCalibrationInputUnitsKey(), 3);

		getComponentId().writeLocation(stream, true);
        stream.writeInteger(getFormatIdKey(), 4);
        stream.writeInteger(12, 2); //always 12 for 4k block size
        // Rate and drift use the same 10-character width that the reader expects.
        stream.writeExponentDouble(getSampleRate(), 10, 4);
        stream.writeExponentDouble(getMaxClockDrift(), 10, 4);
        stream.writeInteger(getNumberComments(), 4);
        // Channel flags get a maximum length of 26.
        stream.writeVariableStringMaxLength(getChannelFlags(), 26);

        getComponentId().writeTimes(stream, true);
        stream.writeString(getUpdateFlag(), 1);
    }

    public ChannelResponseInfo getChannelResponseInfo(ChannelInfo aChannelInfo) {
		// The response info covers the component's on and off times for the given channel.
		return new ChannelResponseInfo(getStartTime(), getEndTime(), aChannelInfo);    
    }
    
    public double getStartTime() {
        return getComponentId().getTimeOn();
    }

    public double getEndTime() {
        return getComponentId().getTimeOff();
    }

    /**
     * @param aComponentId
     */
    public void setComponentId(ComponentId aComponentId) {
        componentId = aComponentId;
    }

    public ComponentId getComponentId() {
        return componentId;
    }

    public int getInstrumentKey() {
        return instrumentKey;
    }

    /**
     * @param key
     */
    public void setInstrumentKey(int key) {
        instrumentKey = key;
    }

    public String getComment() {
        return comment;
    }

    /**
     * @param aString
     */
    public void setComment(String aString) {
        comment = aString;
    }

    public int getSignalResponseUnitsKey() {
        return signalResponseUnitsKey;
    }

    /**
     * @param key
     */
    public void setSignalResponseUnitsKey(int key) {
        signalResponseUnitsKey = key;
    }

    public int getCalibrationInputUnitsKey() {
        return calibrationInputUnitsKey;
    }

    /**
     * @param key
     */
    public void setCalibrationInputUnitsKey(int key) {
        calibrationInputUnitsKey = key;
    }

    public int getFormatIdKey() {
        return formatIdKey;
    }

    /**
     * @param key
     */
    public void setFormatIdKey(int key) {
        formatIdKey = key;
    }


    public int getRecordLength() {
        return recordLength;
    }

    /**
     * @param length
     */
    public void setRecordLength(int length) {
        recordLength = length;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    /**
     * @param sampleRate
     */
    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public double getMaxClockDrift() {
        return maxClockDrift;
    }

    /**
     * @param maxClockDrift
     */
    public void setMaxClockDrift(double maxClockDrift) {
        this.maxClockDrift = maxClockDrift;
    }

    public int getNumberComments() {
        return numberComments;
    }

    /**
     * @param number
     */
    public void setNumberComments(int number) {
        numberComments = number;
    }

    public int getCommentKeys() {
        return commentKeys;
    }

    /**
     * @param commentKeys
     */
    public void setCommentKeys(int commentKeys) {
        this.commentKeys = commentKeys;
    }

    public String getChannelFlags() {
        return channelFlags;
    }

    /**
     * @param flags
     */
    public void setChannelFlags(String flags) {
        channelFlags = flags;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    /**
     * @param flag
     */
    public void setUpdateFlag(String flag) {
        updateFlag = flag;
    }
}
