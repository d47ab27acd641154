/*
 * Reads and writes one SEED data record held as a byte array: its component id, its fixed binary
 * header, its chain of data blockettes and its encoded samples. The constructor passes the stream
 * to ControlHeader, then reads the component id and, from version 2.3 on, the network code.
 * readBinary must then be called to fill the header fields from the byte array, and it hands off
 * to readBlockettes, which clones prototypes from a static map shared by all records. decode fills
 * the samples that createSegment needs. On output, writeBinary serializes the blockettes into a
 * buffer first, so that writeOffsets can place the data start after them.
 */
package ca.syberia.seed;

import ca.syberia.atlas.AtlasDateTimeFormat;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.Segment;
import ca.syberia.seed.blockettes.ComponentId;
import ca.syberia.seed.blockettes.DataBlockette;
import ca.syberia.seed.blockettes.DataExtension_1001;
import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.seed.blockettes.DataOnlySEED_1000;
import ca.syberia.seed.blockettes.SampleRate_100;
import ca.syberia.seed.compression.Decode;
import ca.syberia.seed.compression.DecodeSteim1;
import ca.syberia.seed.compression.DecodeSteim2;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.EndianReader;
import ca.syberia.util.LittleEndianReader;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  <code>DataRecord</code> reads SEED data records
 */
public class DataRecord extends ControlHeader {

    /**
     *  Map of blank DataBlockettes keyed by blockette type
     */
    private static Map m_blocketteMap = null;

    private int m_subSequenceNumber = 1;
    private ComponentId m_componentId;
    /**
     * The whole raw record. Every reader from getReader indexes into this same array, so the
     * offsets read from the header are absolute positions within it.
     */
    private byte[] m_bytes;
    /**
     * Uses the same time scale that SeedInputStream.readTime returns; getRecordEndTime adds
     * numberSamples divided by the rate in samples per second to it.
     */
    private double m_recordStartTime;
    private int m_numberSamples;
    /**
     * With m_sampleRateMultiplier, this is the header's rate pair; getSampleRatePerSecond combines
     * the two only when no blockette 100 is present.
     */
    private int m_sampleRateFactor;
    private int m_sampleRateMultiplier;
    private short m_activityFlags;
    private short m_ioClockFlags;
    private short m_dataQualityFlags;
    /**
     * Count taken from the header byte and used by readBlockettes. writeBinary writes the
     * blockette list size instead, so for a record built in memory the two can differ.
     */
    private int m_numberBlockettes;
    /**
     * In seconds. The header stores it as an int in units of 0.0001 s, so a stored 25 becomes
     * 0.0025.
     */
    private double m_timeCorrection;
    /**
     * This and m_firstBlocketteOffset are absolute byte offsets into m_bytes, read from header
     * bytes 44 and 46.
     */
    private int m_dataBeginOffset;
    private int m_firstBlocketteOffset;
    /**
     * Stays 0 for the no-argument constructor, so isVersionAtLeast23 is false until setVersion is
     * called.
     */
    private double m_version = 0.;

    /**
     * Null until decode or setSamples runs.
     */
    private double[] m_samples;

    public DataRecord() {
        setComponentId(new ComponentId());
        // A multiplier of 1 lets a factor set on its own give the rate through the factor times
        // multiplier branch of getSampleRatePerSecond.
        setSampleRateMultiplier(1);
    }

    /**
     *  Convenience constructor to read the Documents in from a file stored as
     *  a single byte array
     *
     * @param  theBytes  an array of bytes representing a single SEED descriptor
     */
    public DataRecord(SeedInputStream stream, byte[] theBytes, double aVersion) {
        super(stream);
        // Must come before the version check below, which decides whether the two-character
        // network code is part of the stream.
        setVersion(aVersion);
        m_bytes = theBytes;
        setComponentId(new ComponentId(stream, true, false));
        if (isVersionAtLeast23()) {
            getComponentId().setNetwork(stream.readString(SeedConstants.networkIdLength));
        }

    }

    /**
     * Copies bytes start through start+length-1 into a fresh array, which becomes both the new
     * record's stream and its m_bytes, so header offsets in the clone count from start.
     * System.arraycopy throws if that range runs past the source array. The clone has only its
     * identity read; readBinary must still be called on it.
     */
    public DataRecord createCloneFromByteForLength(int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(getBytes(), start, bytes, 0, length);
        SeedInputStream stream = new SeedInputStream(bytes);

        // Goes through createNew, which subclasses override, so the clone keeps the record type of
        // the original.
        return createNew(stream, bytes, getVersion());
    }

    public DataRecord createNew(SeedInputStream stream, byte[] bytes, double version) {
        return new DataRecord(stream, bytes, version);
    }

    /**
     * Check to see if this data record is blank.  It is blank if its record
     * type character is blank.
     *
     * @return <code>true</code> if this data record is blank, <code>false</code> if it is not
     */
    public boolean isBlank() {
        // Index 6 is the record type position; 32 is an ASCII space.
        if (getBytes()[6] == 32)
            return true;
        return false;
    }

    /**
     *  Gets the initialized Map of blank Data Blockettes keyed by type
     *
     * @return    the Map
     */
    public Map getMap() {
        // Built lazily, once, into a static field, so every record shares the same prototype
        // instances.
        if (m_blocketteMap == null) {
            // The field has to be assigned before buildHashMap runs, because buildHashMap fetches
            // the map through getMap; left null, that call would rebuild the map again.
            m_blocketteMap = new HashMap();
            buildHashMap();
        }
        return m_blocketteMap;
    }

    /**
     *  Returns the object's control type as a string. "D" for DataRecord
     *
     * @return    string containing the object's control type
     */
    protected String getControlType() {
        return "D";
    }

    /**
     *  Write the rest of the blockettes for this <code>DataRecord</code> to an <code>SeedOutputStream</code>
     *
     * @param stream output stream
     */
    protected void writeBlockettes(SeedOutputStream stream) {
        // Writes the component id, then the network code, then the binary header, then the raw
        // byte array, in that order.
        getComponentId().write(stream, true, false);
        getComponentId().writeNetwork(stream);
        writeBinary(new DataOutputStream(stream));
        stream.write(getBytes());
    }

    /**
     *  Puts all currently defined Data Blockettes into the Map at the appropriate position
     */
    protected void buildHashMap() {
        // Registers the prototypes that readBlockettes clones, keyed by blockette type. Only 1001,
        // 100 and 1000 are recognized, and any other type in a record makes readBlockettes throw.
        getMap().put(new Integer(1001),
                     new DataExtension_1001());
        getMap().put(new Integer(SeedConstants.sampleRateBlockette), new SampleRate_100());
        getMap().put(new Integer(SeedConstants.dataOnlyBlockette), new DataOnlySEED_1000());
    }

    /**
     *  Reads in the fixed binary header and all of the DataRecord's Blockettes
     *
     * @param  isShortBigEndian  true if short fields are big endian
     * @param  isIntBigEndian    true if int fields are big endian
     */
    public void readBinary(boolean isShortBigEndian, boolean isIntBigEndian) {
        // The two readers work over the same bytes but keep independent offsets, so short and int
        // fields can be read with different byte orders.
        EndianReader shortReader = getReader(isShortBigEndian);
        EndianReader intReader = getReader(isIntBigEndian);
        // The binary header starts at byte 20 from version 2.3 on, and at 18 for older versions,
        // which lack the two-byte network code.
        if (isVersionAtLeast23())
            shortReader.setOffset(SeedConstants.dataRecordBinaryOffset);
        else
            shortReader.setOffset(SeedConstants.dataRecordBinaryOffset - SeedConstants.networkIdLength);
        // The start time takes 10 bytes: 2+2+1+1+1+1+2.
        setRecordStartTime(readTime(shortReader));

        setNumberSamples(shortReader.readUShort());
        setSampleRateFactor(shortReader.readShort());
        setSampleRateMultiplier(shortReader.readShort());
        setActivityFlags(shortReader.readUByte());
        setIOClockFlags(shortReader.readUByte());
        setDataQualityFlags(shortReader.readUByte());
        setNumberBlockettes(shortReader.readUByte());
        // This int is the time correction. It is skipped here and read below with intReader so it
        // uses the int byte order. Counting from 20: time ends at 30, samples at 32, factor at 34,
        // multiplier at 36, the four single bytes end at 40, correction at 40 to 44, data offset
        // at 44, first blockette at 46.
        shortReader.readInt();
        setDataBeginOffset(shortReader.readUShort());
        setFirstBlocketteOffset(shortReader.readUShort());

        intReader.setOffset(isVersionAtLeast23() ? SeedConstants.dataRecordTimeCorrectionOffset
                            : SeedConstants.dataRecordTimeCorrectionOffset - SeedConstants.networkIdLength);
        setTimeCorrection(intReader.readInt() * .0001);
        // Needs numberBlockettes and firstBlocketteOffset, which the steps above have set.
        readBlockettes(shortReader, intReader);
    }

    public void writeBinary(DataOutputStream stream) {

        try {
            writeTime(stream, getRecordStartTime());
            stream.writeShort(getNumberSamples());
            stream.writeShort(getSampleRateFactor());
            stream.writeShort(getSampleRateMultiplier());
            stream.writeByte(getActivityFlags());
            stream.writeByte(getIOClockFlags());
            stream.writeByte(getDataQualityFlags());
            stream.writeByte(getBlocketteList().size());
            // The cast truncates toward zero, so 0.00257 s is stored as 25.
            stream.writeInt((int) (getTimeCorrection() * 10000));

            // The blockettes are encoded into a separate buffer first, because their size decides
            // the two offset fields, which come before them in the header.
            SeedOutputStream blocketteStream = new SeedOutputStream(100);
            DataOutputStream blocketteDataOutputStream = new DataOutputStream(blocketteStream);
            writeDataBlockettes(blocketteDataOutputStream);
            int dataOffset = writeOffsets(stream, blocketteStream.size());
            // The padded length is the data offset minus the blockette start at 48. For example, a
            // data offset of 128 pads to 80 bytes, so the data starts at the offset written.
            blocketteStream.padStreamTo(dataOffset - SeedConstants.defaultDataBlocketteOffset);
            stream.write(blocketteStream.toByteArray(), 0, blocketteStream.size());
        }
        catch (IOException e) {
            // SeedWriterException is thrown without a throws clause, so it is unchecked and
            // reaches callers without being declared.
            throw new SeedWriterException(
                "While writing out the binary header of a DataRecord got an exception: " +
                e);
        }
    }

    public int writeOffsets(DataOutputStream stream, int sizeOfBlockettes) throws IOException {
        // The blockettes get 128 - 48 = 80 bytes before the default data offset.
        int defaultSizeForBlockettes = SeedConstants.defaultDataOffset -
            SeedConstants.defaultDataBlocketteOffset;
        int dataOffset = SeedConstants.defaultDataOffset;

        // With no blockettes, the first-blockette offset is written as 0 and the data starts at
        // 128.
        if (sizeOfBlockettes == 0) {
            stream.writeShort(SeedConstants.defaultDataOffset);
            stream.writeShort(0);
        }
        else if (sizeOfBlockettes <= defaultSizeForBlockettes) {
            stream.writeShort(SeedConstants.defaultDataOffset);
            stream.writeShort(SeedConstants.defaultDataBlocketteOffset);
        }
        else {
            // For larger blockettes, the data offset grows in steps of 128. For example, 100 bytes
            // of blockettes leaves 20 over the 80 available, ceil(20/128) = 1, so the data starts
            // at (1+1)*128 = 256.
            int numberOfFrames = (int) Math.ceil((sizeOfBlockettes - defaultSizeForBlockettes) /
                                                 128.0);
            dataOffset = (numberOfFrames + 1) * SeedConstants.defaultDataOffset;
            stream.writeShort(dataOffset);
            stream.writeShort(SeedConstants.defaultDataBlocketteOffset);
        }
        return dataOffset;

    }

    /**
     *  Instantiates, populates and adds the Blockettes for this <code>DataRecord</code>
     *  to it's map
     *
     * @param  shortReader   <code>EndianReader</code> to be used for IntegerFields
     * @param  intReader      <code>EndianReader</code> to be used for LongFields
     * @exception  SeedReaderException  thrown if the control header contains an invalid/unsupported Blockette
     */
    public void readBlockettes(EndianReader shortReader,
                               EndianReader intReader) {
        // Follows the chain: each blockette starts with a two-byte type and a two-byte absolute
        // offset to the next blockette.
        int offset = getFirstBlocketteOffset();
        int offsetToNextDataBlockette;
        int numberOfBlockettes = getNumberBlockettes();
        DataBlockette blockette;
        int blocketteType;
        for (int i = 0; i < numberOfBlockettes; i++) {
            shortReader.setOffset(offset);
            // intReader skips the 4 bytes of type and next offset, landing on the blockette body.
            intReader.setOffset(offset +
                                SeedConstants.lengthOfBlocketteLength);
            blocketteType = shortReader.readUShort();
            try {
                blockette = getBlankInstanceOfDataBlockette(blocketteType);
                if (blockette != null) {
                    offsetToNextDataBlockette = shortReader.readUShort();
                    // Only blockettes before the last must point onward. The last may carry 0, and
                    // its offset is never followed.
                    if (i < (numberOfBlockettes - 1))
                        if (offsetToNextDataBlockette == 0)
                            throw new SeedReaderException("There should be "
                                                          + getNumberBlockettes() +
                                                          " of data blockettes.  After blockette " + i + "(at byte Num: " +
                                                          offset + " in volume: " + getSequenceNumber()
                                                          + " the offset to the next data blockette is 0");
                    offset = offsetToNextDataBlockette;
                    // clone reads the blockette body from both readers at their current positions
                    // and returns a new instance, so the prototype in the map is left untouched.
                    addBlockette(blockette.clone(shortReader, intReader, m_version));
                }
                else
                    throw new SeedReaderException(
                        "Invalid/Unsupported data blockette: " + blocketteType +
                        " found in the volume " + getSequenceNumber() + " header at byteNum: " +
                        offset);
            }
            catch (NumberFormatException e) {
                // Converts NumberFormatException from parsing a blockette into a
                // SeedReaderException that names the blockette type and the reader's current byte
                // position.
                throw new SeedReaderException(
                    "Number Format Exception in blockette: " + blocketteType +
                    " found in the volume " + getSequenceNumber() + " header around byteNum: " +
                    shortReader.getOffset());
            }
        }
    }

    public void writeDataBlockettes(DataOutputStream stream) throws IOException {

        Iterator i = getBlocketteList().iterator();
        while (i.hasNext()) {
            DataBlockette dataBlockette = (DataBlockette) i.next();
            // The flag is true only for the final blockette in list order.
            dataBlockette.write(stream, !i.hasNext());
        }
    }

    /**
     *  Returns a <code>Segment</code> object from the data contained in this <code>DataRecord</code>
     *
     * @return    Segment
     */
    public Segment createSegment() {
        // decode or setSamples must run first, since the samples passed here are null until then.
        Segment aSegment = new Segment(getSamples(),
                                       getRecordStartTime(), getNumberSamples(),
                                       getSampleRatePerSecond(), 0., 0.);
        aSegment.recalcMinMaxSamples();
        return aSegment;
    }

    /**
     *  Sets this DataRecords's samples to the result of decoding the DataRecord's
     *  raw data with the passed in <code>Decode</code> object
     *
     * @param  decoder  the Decode object to used to decode
     */
    public void decode(Decode decoder) {

        // If the record holds a blockette 1000, the decoder it describes replaces the one passed
        // in.
        decoder = checkIfDataOnlySeedBlockette(decoder);
        try {
            setSamples(decoder.decode());
            // EncodeSteim records its scaling as a negative multiplier beside a zero rate factor.
            if (getSampleRateFactor() == 0 && getSampleRateMultiplier() < 0)
                for (int i = 0; i < getSamples().length; i++)
                    getSamples()[i] /= -getSampleRateMultiplier();
        }
        catch (SeedReaderException e) {
            // Rewraps decoding errors with this record's sequence number.
            throw new SeedReaderException("In DataRecord number: " +
                                          getSequenceNumber() + " got error: " + e);
        }
    }

    /**
     *  Sets this DataRecords's samples to the result of decoding the DataRecord's
     *  raw data with a Decompresser matching the currently defined DataFormat
     *
     * @param  dataFormat  the Data Format being used
     */
    public void decode(DataFormatDictionary_30 dataFormat, boolean bigEndian, int recordLength) {
        // Positions the reader at the data begin offset read by readBinary, so readBinary must
        // have run before this.
        EndianReader reader = getReader(bigEndian);
        reader.setOffset(getDataBeginOffset());
        decode(Decode.getDecoderFromDataFormat(dataFormat, reader,
                                               getNumberSamples(), recordLength));
    }

    /**
     *  Converts this DataRecord's componentId to a <code>ChannelInfo</code>
     *  object
     *
     * @return    ChannelInfo
     */
    public ChannelInfo createChannelInfo() {
        return getComponentId().createChannelInfo();
    }

    /**
     *  Read in a SEED binary Date and Time from the reader
     *
     * @param  reader  the EndianReader to read from
     * @return         double time value
     */
    public static double readTime(EndianReader reader) {
        int year = reader.readUShort();
        int days = reader.readUShort();
        int hours = reader.readUByte();
        int minutes = reader.readUByte();
        int seconds = reader.readUByte();
        // Skips the single unused byte that sits between the seconds and the fraction fields.
        reader.readByte();
        int factionOfSeconds = reader.readUShort();
        // Builds a "year,DDD,HH:MM:SS.FFFF" string, with day 5 padded to "005" and a fraction of
        // 123 padded to "0123". SeedInputStream.readTime parses the first 8 characters as the date
        // and everything from index 9 as the time, so this layout assumes a four-digit year.
        String aString = new String(year + "," + padZeros(days, 3) +
                                    "," + padZeros(hours, 2) + ":"
                                    + padZeros(minutes, 2) + ":"
                                    + padZeros(seconds, 2) + "." +
                                    padZeros(factionOfSeconds, 4));

        return SeedInputStream.readTime(aString);
    }

    /**
     *  Writes a time as a SEED binary Date and Time.
     *
     * @param  stream  the stream to write it too
     * @param  timeToWrite the time to write
     */
    public void writeTime(DataOutputStream stream, double timeToWrite) throws IOException {
        // Relies on the date format putting the year at characters 0–3 and the day at 5–7, and on
        // the time format putting hours, minutes and seconds at 0–1, 3–4 and 6–7 with the fraction
        // from index 9. A change in either format shifts these slices.
        AtlasDateTimeFormat dateConverter = AtlasDateTimeFormat.
            getSeedDateFormat();
        AtlasDateTimeFormat timeConverter = AtlasDateTimeFormat.getTimeFormat();
        String date = dateConverter.format(timeToWrite);
        String time = timeConverter.format(timeToWrite);
        String year = date.substring(0, 4);
        String julianDay = date.substring(5, 8);
        String hour = time.substring(0, 2);
        String min = time.substring(3, 5);
        String sec = time.substring(6, 8);
        String microSec = time.substring(9);
        stream.writeShort(Integer.parseInt(year));
        stream.writeShort(Integer.parseInt(julianDay));
        stream.writeByte(Integer.parseInt(hour));
        stream.writeByte(Integer.parseInt(min));
        stream.writeByte(Integer.parseInt(sec));
        // Writes the unused byte that readTime skips.
        stream.writeByte(0);
        stream.writeShort(Integer.parseInt(microSec));
    }

    /**
     *  Gets a new DataBlockette for the passed in type
     *
     * @param  type  type of DataBlockette
     * @return       DataBlockette
     */
    public DataBlockette getBlankInstanceOfDataBlockette(int type) {
        // Returns the shared prototype itself, or null for an unregistered type; readBlockettes
        // treats null as an unsupported blockette.
        return (DataBlockette) getMap().get(new Integer(type));
    }

    /**
     *  Creates a BigEndianReader if isBigEndian is true otherwise returns a
     *  LittleEndianReader
     *
     * @param  isBigEndian  true if the reader is to be BigEndian, false if it's to be Little
     * @return <code>EndianReader</code>
     */
    public EndianReader getReader(boolean isBigEndian) {
        // Each call returns a new reader over the same array, so callers have to set its offset
        // themselves.
        if (isBigEndian)
            return new BigEndianReader(getBytes());
        else
            return new LittleEndianReader(getBytes());
    }

    /**
     *  Sets the m_samples attribute
     *
     * @param  samples_  the samples
     */
    public void setSamples(double[] samples_) {
        m_samples = samples_;
    }

    /**
     *  Gets the m_samples attribute
     *
     * @return               the samples
     */
    public double[] getSamples() {
        return m_samples;
    }

    /**
     *  Gets the m_bytes attribute
     *
     * @return    the m_bytes value
     */
    public byte[] getBytes() {
        return m_bytes;
    }

    public void setDataBytes(byte[] someBytes) {
        m_bytes = someBytes;
    }

    /**
     *  Sets the m_componentId attribute
     *
     * @param  aComponentId  the m_componentId value
     */
    public void setComponentId(ComponentId aComponentId) {
        m_componentId = aComponentId;
    }

    /**
     *  Gets the m_componentId attribute
     *
     * @return    the m_componentId
     */
    public ComponentId getComponentId() {
        return m_componentId;
    }

    public void setVersion(double aDouble) {
        m_version = aDouble;
    }

    public double getVersion() {
        return m_version;
    }

    public boolean isVersionAtLeast23() {
        if (getVersion() >= SeedConstants.VERSION_2_3)
            return true;
        return false;
    }

    /**
     *  Gets the m_recordStartTime attribute
     *
     * @return    the m_recordStartTime
     */
    public double getRecordStartTime() {
        return m_recordStartTime;
    }

    /**
     *  Gets the m_recordEndTime attribute based on the sample rate
     *
     * @return    the record start time if the sample rate is 0, otherwise the recordStart
     * time + numberSamples/rate
     */
    public double getRecordEndTime() {
        // For example, 100 samples at 20 samples per second end 5 s after the start. A zero rate
        // returns the start time unchanged, avoiding a division by zero.
        if (getSampleRatePerSecond() != 0)
            return getRecordStartTime() + (getNumberSamples() / getSampleRatePerSecond());
        return getRecordStartTime();
    }

    /**
     *  Sets the m_recordStartTime attribute
     *
     * @param  theRecordStartTime  the m_recordStartTime
     */
    public void setRecordStartTime(double theRecordStartTime) {
        this.m_recordStartTime = theRecordStartTime;
    }

    /*
     * Gets the m_numberSamples attribute
     * @return the number of samples
     */
    public int getNumberSamples() {
        return m_numberSamples;
    }

    /*
     * Sets the m_numberSamples attribute
     * @param number number of samples
     */
    public void setNumberSamples(int number) {
        m_numberSamples = number;
    }

    /**
     *  Gets the m_sampleRateFactor attribute
     *
     * @return    the m_sampleRateFactor
     */
    private int getSampleRateFactor() {
        return m_sampleRateFactor;
    }

    /**
     * Gets the sample rate (samples/second) for this <code>DataRecord</code>
     *
     * @return     the sample rate
     */
    public double getSampleRatePerSecond() {
        // A blockette 100 rate, when present, overrides the header pair.
        SampleRate_100 sampleRate = (SampleRate_100) getFirstInstanceOfBlockette(SeedConstants.sampleRateBlockette);
        if (sampleRate != null)
            return sampleRate.getSampleRate();
        double rate = getSampleRateFactor();
        int multiplier = getSampleRateMultiplier();
        // The sign of each value chooses between multiplying and dividing. For example, factor 20
        // and multiplier 1 give 20; factor 100 and multiplier -10 give 100/10 = 10; factor -10 and
        // multiplier 1 give 1/10 = 0.1. A factor of 0 always yields 0.
        if (rate < 0)
            if (multiplier < 0)
                rate = 1.0 / (rate * multiplier);
            else
                rate = (-1 * multiplier) / rate;
        else
        if (multiplier < 0)
            rate = (-1.0 * rate) / multiplier;
        else
            rate = rate * multiplier;
        return rate;
    }

    /**
     *  Sets the m_sampleRateFactor attribute
     *
     * @param  m_sampleRateFactor  the m_sampleRateFactor
     */
    public void setSampleRateFactor(int m_sampleRateFactor) {
        this.m_sampleRateFactor = m_sampleRateFactor;
    }

    /**
     *  Gets the m_sampleRateMultiplier attribute
     *
     * @return                      the m_sampleRateMultiplier
     */
    public int getSampleRateMultiplier() {
        return m_sampleRateMultiplier;
    }

    /**
     *  Sets the m_sampleRateMultiplier attribute
     *
     * @param  m_sampleRateMultiplier  the m_sampleRateMultiplier
     */
    public void setSampleRateMultiplier(int m_sampleRateMultiplier) {
        this.m_sampleRateMultiplier = m_sampleRateMultiplier;
    }

    /**
     *  Gets the m_activityFlags attribute
     *
     * @return    the m_activityFlags
     */
    public short getActivityFlags() {
        return m_activityFlags;
    }

    /**
     *  Sets the m_activityFlags attribute
     *
     * @param  m_activityFlags  the m_activityFlags
     */
    public void setActivityFlags(short m_activityFlags) {
        this.m_activityFlags = m_activityFlags;
    }

    /**
     *  Gets the m_IOClockFlags attribute
     *
     * @return    the m_IOClockFlags
     */
    public short getIOClockFlags() {
        return m_ioClockFlags;
    }

    /**
     *  Sets the m_IOClockFlags attribute
     *
     * @param  m_ioClockFlags  the m_IOClockFlags
     */
    public void setIOClockFlags(short m_ioClockFlags) {
        this.m_ioClockFlags = m_ioClockFlags;
    }

    /**
     *  Gets the m_dataQualityFlags attribute
     *
     * @return    the m_dataQualityFlags
     */
    public short getDataQualityFlags() {
        return m_dataQualityFlags;
    }

    /**
     *  Sets the m_dataQualityFlags attribute
     *
     * @param m_dataQualityFlags
     */
    public void setDataQualityFlags(short m_dataQualityFlags) {
        this.m_dataQualityFlags = m_dataQualityFlags;
    }

    /**
     *  Gets the m_numberBlockettes attribute
     *
     * @return    the m_numberBlockettes
     */
    public int getNumberBlockettes() {
        return m_numberBlockettes;
    }

    /**
     *  Sets the m_numberBlockettes attribute
     *
     * @param  m_numberBlockettes  the m_numberBlockettes
     */
    public void setNumberBlockettes(int m_numberBlockettes) {
        this.m_numberBlockettes = m_numberBlockettes;
    }

    /**
     *  Gets the m_timeCorrection attribute
     *
     * @return    the m_timeCorrection
     */
    public double getTimeCorrection() {
        return m_timeCorrection;
    }

    /**
     *  Sets the m_timeCorrection attribute
     *
     * @param  m_TimeCorrection  the m_timeCorrection
     */
    public void setTimeCorrection(double m_TimeCorrection) {
        this.m_timeCorrection = m_TimeCorrection;
    }

    /**
     *  Gets the m_dataBeginOffset attribute
     *
     * @return    the m_dataBeginOffset
     */
    public int getDataBeginOffset() {
        return m_dataBeginOffset;
    }

    /**
     *  Sets the m_dataBeginOffset attribute
     *
     * @param  m_dataBeginOffset  the m_dataBeginOffset
     */
    public void setDataBeginOffset(int m_dataBeginOffset) {
        this.m_dataBeginOffset = m_dataBeginOffset;
    }

    /**
     *  Gets the m_firstBlocketteOffset attribute
     *
     * @return    the m_firstBlocketteOffset
     */
    public int getFirstBlocketteOffset() {
        return m_firstBlocketteOffset;
    }

    /**
     *  Sets the m_firstBlocketteOffset attribute
     *
     * @param  m_firstBlocketteOffset  the m_firstBlocketteOffset
     */
    public void setFirstBlocketteOffset(int m_firstBlocketteOffset) {
        this.m_firstBlocketteOffset = m_firstBlocketteOffset;
    }

    /**
     *  If this DataRecord contains a Data Only SEED Blockette return the
     *  appropriate <code>Decode</code> type object as defined by the Blockette.
     *  Otherwise return the <code>Decode</code> passed in to check for
     *
     * @param  decoder  the decoder passed in
     * @return          the correct <code>Decode</code> type
     */
    private Decode checkIfDataOnlySeedBlockette(Decode decoder) {
        DataOnlySEED_1000 blockette = (DataOnlySEED_1000)
            getFirstInstanceOfBlockette(SeedConstants.dataOnlyBlockette);
        if (blockette != null)
            switch (blockette.getEncodingFormat()) {
                // Encoding 10 selects DecodeSteim1 and 11 selects DecodeSteim2. Both take their
                // byte order and record length from the blockette and their reader from the data
                // begin offset; any other code throws.
                case 10:
                    EndianReader reader = getReader(blockette.isBigEndian());
                    reader.setOffset(getDataBeginOffset());
                    decoder = new DecodeSteim1(reader, getNumberSamples(),
                                               blockette.getDataRecordLength());
                    break;
                case 11:
                    reader = getReader(blockette.isBigEndian());
                    reader.setOffset(getDataBeginOffset());
                    decoder = new DecodeSteim2(reader, getNumberSamples(),
                                               blockette.getDataRecordLength());
                    break;
                default:
                    throw new SeedReaderException(
                        "This program can't decode using the Data Only SEED encoding code " +
                        blockette.getEncodingFormat() + " found in the volume " + getSequenceNumber());
            }
        return decoder;
    }

    /**
     *  Check to see if this <code>DataRecord</code> has a <code>DataOnlySEED_1000</code>
     *  blockette.
     *
     * @return <code>true</code> if it has a <code>DataOnlySEED_1000</code> blockette,
     * <code>false</code> otherwise.
     */
    public boolean isDataOnlySeedBlockette() {
        DataOnlySEED_1000 blockette = (DataOnlySEED_1000)
            getFirstInstanceOfBlockette(SeedConstants.dataOnlyBlockette);
        if (blockette != null)
            return true;
        return false;
    }

    /**
     * Expects a blockette 1000 to be present, so check isDataOnlySeedBlockette first; with none,
     * blockette is null and the call throws NullPointerException.
     */
    public int getDataRecordLengthFromDataOnlySeedBlockette() {
        DataOnlySEED_1000 blockette = (DataOnlySEED_1000)
            getFirstInstanceOfBlockette(SeedConstants.dataOnlyBlockette);
        return blockette.getDataRecordLength();
    }

    /**
     *  Quick and dirty method to pad out an integer to a certain number of places
     *  with zeros.
     *
     * @param  value       int of number to be padded
     * @param  nofPlaces   number of places to pad out to
     * @return             the value passed in padded with the relevant number of zeros
     */
    private static String padZeros(int value, int nofPlaces) {
        String aString = new Integer(value).toString();
        // Only pads: a value already longer than nofPlaces is returned in full, so 1234 with 3
        // places stays "1234".
        if (aString.length() < nofPlaces)
            aString = getZeros(nofPlaces - aString.length()) + aString;
        return aString;
    }

    /**
     * Returns a
     * String containing n zeros. Quick and Dirty
     *
     * @param  n  number of zeros in the string
     * @return    the string
     */
    private static String getZeros(int n) {
        String aString = "";
        for (int i = 0; i < n; i++)
            aString = aString + "0";
        return aString;
    }

    public int getSubSequenceNumber() {
        return m_subSequenceNumber;
    }

    public void setSubSequenceNumber(int subSequenceNumber) {
        this.m_subSequenceNumber = subSequenceNumber;
    }

}
