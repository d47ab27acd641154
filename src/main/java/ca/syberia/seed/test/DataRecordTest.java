/*
 * Exercises DataRecord, the SEED data record type, against sample files and hand-built bytes:
 * header and identifier parsing, binary time encoding, offset rounding, sample-rate arithmetic,
 * blockette lookup, and Steim decoding and encoding. Most tests load a record through
 * getDataRecordFromFile, call readBinary to fill the fixed header and blockettes, and then decode
 * before reading samples. Expected samples come from DecodeSteim1 or DecodeSteim2 run directly on
 * the same bytes, or from an encode, write, reread and decode round trip. The shared buffer,
 * writer and record are rebuilt by setUp before every test.
 */
package ca.syberia.seed.test;

import ca.syberia.atlas.Segment;
import ca.syberia.seed.DataRecord;
import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.blockettes.DataExtension_1001;
import ca.syberia.seed.blockettes.DataOnlySEED_1000;
import ca.syberia.seed.blockettes.SampleRate_100;
import ca.syberia.seed.compression.DecodeSteim;
import ca.syberia.seed.compression.DecodeSteim1;
import ca.syberia.seed.compression.DecodeSteim2;
import ca.syberia.seed.compression.EncodeSteim;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.BigEndianWriter;
import ca.syberia.util.EndianReader;
import ca.syberia.util.EndianWriter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 *  JUnit test case for DataRecord class
 */
public class DataRecordTest extends DecodeTests implements SeedConstants
{
    /**
     * Ten bytes is the size of one binary time: two shorts, four single bytes and a closing short,
     * as the readTime tests write them.
     */
    protected byte[] m_timeBytes = new byte[10];
    /**
     * Writes big-endian into m_timeBytes; setUp recreates it so each time test starts writing at
     * offset 0.
     */
    protected EndianWriter m_writer;
    /**
     * Empty record recreated for every test; several tests replace it with one loaded from a file.
     */
    protected DataRecord m_dataRecord;


    public DataRecordTest(String name)
    {
        super(name);
    }


    public static Test Suite()
    {
        return new TestSuite(DataRecordTest.class);
    }


    public void setUp()
    {
        m_writer = new BigEndianWriter(m_timeBytes);
        m_dataRecord = new DataRecord();

    }


    public void testDataRecordConstructor()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolume.seed");

        assertEquals("Sequence Number", 1, m_dataRecord.getSequenceNumber());
        assertEquals("Station Idetifier Code", "AAK", m_dataRecord.getComponentId().getStation());
        assertEquals("Location Identifier", "", m_dataRecord.getComponentId().getLocation());
        assertEquals("Channel Identifier", "BHN", m_dataRecord.getComponentId().getChannel());
        assertEquals("Network", "II", m_dataRecord.getComponentId().getNetwork());
   }


    public void testDataRecordConstructor2()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolumeLittleEndian.seed");

        assertEquals("Sequence Number", 32, m_dataRecord.getSequenceNumber());
        assertEquals("Station Idetifier Code", "STN02", m_dataRecord.getComponentId().getStation());
        assertEquals("Location Identifier", "", m_dataRecord.getComponentId().getLocation());
        assertEquals("Channel Identifier", "BHZ", m_dataRecord.getComponentId().getChannel());
        assertEquals("Network", "ET", m_dataRecord.getComponentId().getNetwork());
   }

   
   /**
    * Cuts the file's data into fixed-length records at successive multiples of the record length
    * and checks each clone decodes on its own. The first clone holds 613 samples, the second 615
    * and the remaining six 616 each.
    */
   public void testcreateCloneFromByteForLength()
   {
       m_dataRecord = getDataRecordFromFile("subSequencedDataRecordOnly.seed");
       m_dataRecord.readBinary(true, true);
       
       // The record length comes from blockette 1000, so readBinary must run first or that
       // blockette is not yet loaded.
       int length = m_dataRecord.getDataRecordLengthFromDataOnlySeedBlockette();

       doCreateCloneFromByteToByte(length, 613, 0);
       doCreateCloneFromByteToByte(length, 615, 1 * length);
       doCreateCloneFromByteToByte(length, 616, 2 * length);
       doCreateCloneFromByteToByte(length, 616, 3 * length);
       doCreateCloneFromByteToByte(length, 616, 4 * length);
       doCreateCloneFromByteToByte(length, 616, 5 * length);
       doCreateCloneFromByteToByte(length, 616, 6 * length);
       doCreateCloneFromByteToByte(length, 616, 7 * length);
   }
   
   private void doCreateCloneFromByteToByte(int length, int numberOfSamples, int startByte)
   {
       // Each clone must be given its own readBinary and decode before its header and sample count
       // can be checked.
       DataRecord dataRecord = m_dataRecord.createCloneFromByteForLength(startByte, length);
       dataRecord.readBinary(true, true);
       dataRecord.decode(null);
       
       assertEquals("Station Idetifier Code", "TNA", dataRecord.getComponentId().getStation());
       assertEquals("Location Identifier", "", dataRecord.getComponentId().getLocation());
       assertEquals("Channel Identifier", "BHZ", dataRecord.getComponentId().getChannel());
       assertEquals("Network", "AK", dataRecord.getComponentId().getNetwork());
       assertEquals("Number of samples", numberOfSamples, dataRecord.getNumberSamples());
   }


    public void testIsBlank()
    {
        // The two arrays differ only in the byte at index 6; with that byte changed the record
        // counts as not blank.
        byte[] bytes1 = {0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x44, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
                        0x20, 0x20, 0x20};
        byte[] bytes2 = {0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
                        0x20, 0x20, 0x20};
        // The last argument is the SEED version, 2.3, the same value given to setVersion in
        // testWriteBinary.
        m_dataRecord = new DataRecord(new SeedInputStream(bytes1), bytes1, 2.3);
        assertFalse(m_dataRecord.isBlank());

        m_dataRecord = new DataRecord(new SeedInputStream(bytes2), bytes2, 2.3);
        assertTrue(m_dataRecord.isBlank());
    }


    public void testGetEndTime()
    {
        m_dataRecord = new DataRecord();

        m_dataRecord.setRecordStartTime(10.0);
        // With no samples the record spans no time, so its end time equals its start time.
        assertEquals("EndTime no samples", 10.0, m_dataRecord.getRecordEndTime(), 0.00001);

        m_dataRecord.setNumberSamples(100);
        // A positive factor is samples per second, so 100 samples at 10 per second add 10 s: 10 +
        // 100 / 10 = 20.
        m_dataRecord.setSampleRateFactor(10);
        assertEquals("EndTime no samples", 20.0, m_dataRecord.getRecordEndTime(), 0.00001);
    }



    public void testReadTime1()
    {
        m_writer.writeShort((short) 1970);
        m_writer.writeShort((short) 1);
        m_writer.writeInt(0);
        // The int writes the hour, minute, second and unused byte as zero in one step; the closing
        // short is the fractional part.
        m_writer.writeShort((short) 0);

        EndianReader reader = new BigEndianReader(m_timeBytes);
        // Year 1970 day 1 at midnight reads back as 0, so readTime counts seconds from that point.
        assertEquals("1970,001", 0d, DataRecord.readTime(reader), 0.1);
    }


    public void testReadTime2()
    {
        m_writer.writeShort((short) 1970);
        m_writer.writeShort((short) 1);
        m_writer.writeByte((byte) 1);
        m_writer.writeByte((byte) 1);
        m_writer.writeByte((byte) 1);
        m_writer.writeByte((byte) 0);
        // The closing short counts ten-thousandths of a second: 1 h, 1 min and 1 s give 3600 + 60
        // + 1 = 3661, and the fraction 1 adds 0.0001.
        m_writer.writeShort((short) 1);

        EndianReader reader = new BigEndianReader(m_timeBytes);
        assertEquals("1970,001,01:01:01.0001", 3661.0001d, DataRecord.readTime(reader), 0.00001);
    }


    public void testReadTime3()
    {
        m_writer.writeShort((short) 2001);
        m_writer.writeShort((short) 261);
        m_writer.writeByte((byte) 18);
        m_writer.writeByte((byte) 0);
        m_writer.writeByte((byte) 0);
        m_writer.writeByte((byte) 0);
        // A fraction of 5000 ten-thousandths is 0.5 s, the .5 in the expected value.
        m_writer.writeShort((short) 5000);

        EndianReader reader = new BigEndianReader(m_timeBytes);
        assertEquals("2001,261,18:00:00.5", 1000836000.5d, DataRecord.readTime(reader), 0.00001);
    }


    public void testWriteTime()
    {
        double[] times = {995068800d, 1000771200d, 0, 3661.0001, 995072400d, 1000836000.5};

        SeedOutputStream stream = new SeedOutputStream(100);
        DataOutputStream dataOutputStream = new DataOutputStream(stream);

        for (int i = 0; i < times.length; i++)
        {
            // Resetting the stream before each write leaves exactly one encoded time in the buffer
            // for readTime to read back.
            stream.reset();

            try
            {
                m_dataRecord.writeTime(dataOutputStream, times[i]);
            }
            catch (IOException e)
            {
                fail("Got an exception: " + e);
            }

            EndianReader reader = new BigEndianReader(stream.toByteArray());

            // Each time must survive a writeTime then readTime round trip within 0.00001 s,
            // including the zero point and a fractional value.
            assertEquals("Time " + i, times[i], DataRecord.readTime(reader), 0.00001);
        }
    }


    public void testReadBinary()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolume.seed");
        m_dataRecord.readBinary(true, true);
        // A record read straight from the file keeps its original data offset of 64.
        doTestBinary(m_dataRecord, 64);
    }


    /**
     * writeOffsets both returns the offset it writes and puts it into the stream as a short; each
     * pair gives an input offset and the value expected back.
     */
    public void testWriteOffsets()
        throws IOException
    {
        doTestWriteOffset(0, 128);
        doTestWriteOffset(5, 128);
        doTestWriteOffset(16, 128);
        doTestWriteOffset(20, 128);
        doTestWriteOffset(80, 128);
        doTestWriteOffset(81, 256);
        doTestWriteOffset(144, 256);
        // The expected pairs fit rounding offset + 48 up to the next multiple of 128: 80 + 48 =
        // 128 stays 128, 81 + 48 = 129 becomes 256, and 210 + 48 = 258 becomes 384.
        doTestWriteOffset(210, 384);
    }


    public void doTestWriteOffset(int offset, int result)
        throws IOException
    {
        SeedOutputStream outputStream = new SeedOutputStream(10);
        DataOutputStream dataOutput = new DataOutputStream(outputStream);

        assertEquals("Default", result, m_dataRecord.writeOffsets(dataOutput, offset));

        BigEndianReader reader = new BigEndianReader(outputStream.toByteArray());
        // The short read back must match the return value, so the header field and the caller
        // agree on where data begins.
        assertEquals("Testing: " + offset, result, reader.readShort());
    }


    /**
     * Pins down Math.ceil and its int cast: any fraction above a whole number, even 0.4, rounds
     * up, and exact values stay put.
     */
    public void testCeil()
    {
        assertEquals("Test Case 1", 1.0, Math.ceil(1.0d), 0.01);
        assertEquals("Test Case 2", 1.0, Math.ceil(0.6d), 0.01);
        assertEquals("Test Case 3", 1.0, Math.ceil(0.4d), 0.01);
        assertEquals("Test Case 4", 2.0, Math.ceil(1.4d), 0.01);

        assertEquals("Test Case 1", 1, (int)Math.ceil(1.0d));
        assertEquals("Test Case 2", 1, (int)Math.ceil(0.6d));
        assertEquals("Test Case 3", 1, (int)Math.ceil(0.4d));
        assertEquals("Test Case 4", 2, (int)Math.ceil(1.4d));
    }


    public void testWriteBinary()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolume.seed");
        m_dataRecord.readBinary(true, true);

        SeedOutputStream outputStream = new SeedOutputStream(100);
        // writeBinary output begins 20 bytes into the buffer that is then handed to setDataBytes.
        outputStream.skip(20);
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        m_dataRecord.writeBinary(dataOutputStream);

        DataRecord binaryDataRecord = new DataRecord();
        // The version must be set before readBinary, because a record built with the empty
        // constructor has no version.
        binaryDataRecord.setVersion(2.3);
        binaryDataRecord.setDataBytes(outputStream.toByteArray());
        binaryDataRecord.readBinary(true, true);

        // After rewriting, data begins at 128 rather than the file's 64; every other field must
        // come through unchanged.
        doTestBinary(binaryDataRecord, 128);
    }


    /**
     * A blockette 1001 read from its four bytes must come back with the same values after the
     * record is written and read again.
     */
    public void testWriteDataExtension1001()
    {
        m_dataRecord.setVersion(2.3);
        m_dataRecord.addBlockette(new DataExtension_1001(new BigEndianReader(new byte[] {80, -20, 0, 7}), null, 2.3));
        SeedOutputStream outputStream = new SeedOutputStream(100);
        outputStream.skip(20);
        m_dataRecord.writeBinary(new DataOutputStream(outputStream));

        DataRecord binaryDataRecord = new DataRecord();
        binaryDataRecord.setVersion(2.3);
        binaryDataRecord.setDataBytes(outputStream.toByteArray());
        binaryDataRecord.readBinary(true, true);
        DataExtension_1001 blockette = (DataExtension_1001)binaryDataRecord.getFirstInstanceOfBlockette(1001);
        assertEquals("Timing Quality", 80, blockette.getTimingQuality());
        assertEquals("Microseconds", -20, blockette.getMicroSec());
        assertEquals("Frames", 7, blockette.getNumberFrames());
    }


    /**
     * Shared checks for the big-endian sample file, whether read directly or after writeBinary;
     * only the data offset differs between the two callers.
     */
    public void doTestBinary(DataRecord binaryDataRecord, int dataOffset)
    {
        assertEquals("Start Time", SeedInputStream.readTime("2001,182,01:57:29.0340"), binaryDataRecord.getRecordStartTime(), 0.00001);
        assertEquals("Number of Samples", 4586, binaryDataRecord.getNumberSamples());

        assertEquals("Sample Rate Factor", 20d, binaryDataRecord.getSampleRatePerSecond(), 0.1);
        assertEquals("Sample Rate Multiplier", 1, binaryDataRecord.getSampleRateMultiplier());
        assertEquals("Activity Flags", 0, binaryDataRecord.getActivityFlags());
        assertEquals("I/O & Clock Flags", 0, binaryDataRecord.getIOClockFlags());
        assertEquals("Data Quality Flags", 0, binaryDataRecord.getDataQualityFlags());
        assertEquals("Number of Blockettes", 1, binaryDataRecord.getNumberBlockettes());
        assertEquals("Time Correction", 0.0, binaryDataRecord.getTimeCorrection(), 0.00001);
        assertEquals("Beginning of Data", dataOffset, binaryDataRecord.getDataBeginOffset());
        assertEquals("First Blockette", 48, binaryDataRecord.getFirstBlocketteOffset());

        // The lookup returns the base blockette type, so it is cast to reach the blockette 1000
        // fields.
        DataOnlySEED_1000 blockette = (DataOnlySEED_1000)binaryDataRecord.getFirstInstanceOfBlockette(1000);
        assertEquals("Encoding Format", (byte)11, blockette.getEncodingFormat());
        assertEquals("Word Order", true, blockette.isBigEndian());
        assertEquals("Data Record Length", 4096, blockette.getDataRecordLength());

    }


    public void testReadBinaryLittleEndian()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolumeLittleEndian.seed");
        // Both flags are false here, the opposite of the big-endian tests, because this file's
        // word order is little-endian, as the blockette check below confirms.
        m_dataRecord.readBinary(false, false);

        assertEquals("Start Time", SeedInputStream.readTime("2001,114,15:00:00.0030"), m_dataRecord.getRecordStartTime(), 0.00001);
        assertEquals("Number of Samples", 1885, m_dataRecord.getNumberSamples());

        assertEquals("Sample Rate Factor", 40d, m_dataRecord.getSampleRatePerSecond(), 0.1);
        assertEquals("Sample Rate Multiplier", 1, m_dataRecord.getSampleRateMultiplier());
        assertEquals("Activity Flags", 0, m_dataRecord.getActivityFlags());
        assertEquals("I/O & Clock Flags", 0, m_dataRecord.getIOClockFlags());
        assertEquals("Data Quality Flags", 0, m_dataRecord.getDataQualityFlags());
        assertEquals("Number of Blockettes", 1, m_dataRecord.getNumberBlockettes());
        // Unlike the big-endian file, this record carries a nonzero time correction.
        assertEquals("Time Correction", 1.4592, m_dataRecord.getTimeCorrection(), 0.00001);
        assertEquals("Beginning of Data", 64, m_dataRecord.getDataBeginOffset());
        assertEquals("First Blockette", 48, m_dataRecord.getFirstBlocketteOffset());

        DataOnlySEED_1000 blockette = (DataOnlySEED_1000)m_dataRecord.getFirstInstanceOfBlockette(1000);
        assertEquals("Encoding Format", (byte)10, blockette.getEncodingFormat());
        assertEquals("Word Order", false, blockette.isBigEndian());
        assertEquals("Data Record Length", 4096, blockette.getDataRecordLength());
    }


    /**
     * Raises the blockette count to 2 while the file holds one, so readBlockettes must throw
     * SeedReaderException. Returning from the catch passes the test; reaching fail means no error
     * was raised.
     */
    public void testInvalidBlocketteType()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolume.seed");
        m_dataRecord.setNumberBlockettes(2);
        m_dataRecord.setFirstBlocketteOffset(48);

        try
        {
            // Called directly, without readBinary, so only the altered count and offset guide the
            // blockette reading.
            m_dataRecord.readBlockettes(m_dataRecord.getReader(true), m_dataRecord.getReader(true));
        }
        catch (SeedReaderException e)
        {
            return;
        }

        fail("No SeedReader Exception thrown for incorrect data offset.");
    }


    public void testDecodeWithDataOnlyBlockette()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolume.seed");
        m_dataRecord.readBinary(true, true);
        m_dataRecord.decode(null);
        double[] actual = m_dataRecord.getSamples();

        EndianReader reader = m_dataRecord.getReader(true);
        // Decoding starts at the data offset of 64 checked in testReadBinary; starting elsewhere
        // would yield different samples.
        reader.setOffset(64);

        // Encoding format 11 in blockette 1000 is Steim2 in SEED, so the reference decoder is
        // DecodeSteim2 with the file's sample count and record length.
        DecodeSteim decodeSteim = new DecodeSteim2(reader, 4586, 4096);
        double[] expected = decodeSteim.decode();

        compareSamples(expected, actual, 4586);
    }


    public void testDecodeWithDataOnlyBlocketteLittleEndian()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolumeLittleEndian.seed");
        m_dataRecord.readBinary(false, false);
        m_dataRecord.decode(null);
        double[] actual = m_dataRecord.getSamples();

        EndianReader reader = m_dataRecord.getReader(false);
        reader.setOffset(64);

        // Format 10 in this file is Steim1, so DecodeSteim1 supplies the reference over the same
        // offset and record length.
        DecodeSteim decodeSteim = new DecodeSteim1(reader, 1885, 4096);
        double[] expected = decodeSteim.decode();
        compareSamples(expected, actual, 1885);
    }


    public void testDecodeWithUnHandledEncodingFormat()
    {
        m_dataRecord = getDataRecordFromFile("dataOnlyVolumeLittleEndian.seed");
        m_dataRecord.readBinary(false, false);

        DataOnlySEED_1000 blockette = (DataOnlySEED_1000)m_dataRecord.getFirstInstanceOfBlockette(1000);
        // Format 0 has no decoder in decode, which must then throw SeedReaderException instead of
        // returning samples.
        blockette.setEncodingFormat((byte)0);

        try
        {
            m_dataRecord.decode(null);
        }
        catch (SeedReaderException e)
        {
            return;
        }

        fail("No SeedReader Exception thrown for handling the wrong type");
    }


    public void testGetSampleRatePerSecond()
    {
        m_dataRecord.setSampleRateFactor(100);
        // A positive factor is the rate itself, while a negative factor is a period in seconds:
        // -10 gives 1 / 10 = 0.1.
        assertEquals("Positive Sample Rate", 100.0, m_dataRecord.getSampleRatePerSecond(), 0.0001);

        m_dataRecord.setSampleRateFactor(-10);
        assertEquals("Negative Sample Rate", .1, m_dataRecord.getSampleRatePerSecond(), 0.0001);

        SampleRate_100 blockette = new SampleRate_100();
        blockette.setSampleRate(99.987);
        blockette.setType(100);
        m_dataRecord.addBlockette(blockette);

        // Once a blockette 100 is added, its rate replaces the rate derived from the header
        // factor.
        assertEquals("Sample Rate Blockette", 99.987, m_dataRecord.getSampleRatePerSecond(), 0.0001);
    }


    public void testGetSampleRateWithMultiplier()
    {
        m_dataRecord.setSampleRateFactor(32720);
        m_dataRecord.setSampleRateMultiplier(-409);
        // A negative multiplier divides: 32720 / 409 = 80 samples per second.
        assertEquals("Negative Sample Rate Muiltiplier", 80.0, m_dataRecord.getSampleRatePerSecond(), 0.0001);

        m_dataRecord.setSampleRateMultiplier(10);
        // A positive multiplier multiplies: 32720 * 10 = 327200.
        assertEquals("Negative Sample Rate Muiltiplier", 327200.0, m_dataRecord.getSampleRatePerSecond(), 0.0001);

        m_dataRecord.setSampleRateFactor(33);
        m_dataRecord.setSampleRateMultiplier(10);
        assertEquals(330.0, m_dataRecord.getSampleRatePerSecond(), 0.001);

        m_dataRecord.setSampleRateFactor(330);
        m_dataRecord.setSampleRateMultiplier(1);
        assertEquals(330.0, m_dataRecord.getSampleRatePerSecond(), 0.001);

        m_dataRecord.setSampleRateFactor(3306);
        m_dataRecord.setSampleRateMultiplier(-10);
        // 3306 / 10 = 330.6, a rate no integer factor alone can express.
        assertEquals(330.6, m_dataRecord.getSampleRatePerSecond(), 0.1);

        m_dataRecord.setSampleRateFactor(-60);
        m_dataRecord.setSampleRateMultiplier(1);
        assertEquals(1 / 60d, m_dataRecord.getSampleRatePerSecond(), 0.0001);

        m_dataRecord.setSampleRateFactor(1);
        m_dataRecord.setSampleRateMultiplier(-10);
        assertEquals(1 / 10d, m_dataRecord.getSampleRatePerSecond(), 0.0001);

        m_dataRecord.setSampleRateFactor(-10);
        m_dataRecord.setSampleRateMultiplier(1);
        assertEquals(1 / 10d, m_dataRecord.getSampleRatePerSecond(), 0.0001);

        m_dataRecord.setSampleRateFactor(-100);
        m_dataRecord.setSampleRateMultiplier(-10);
        // With both values negative the rate is 1/(factor*multiplier) = 1/1000.
        assertEquals(1 / 1000d, m_dataRecord.getSampleRatePerSecond(), 0.0001);
    }


    public void testIsDataOnlySeedBlockette()
    {
        // A fresh record has no blockettes, so the check is false until a blockette 1000 is added.
        assertFalse(m_dataRecord.isDataOnlySeedBlockette());
        m_dataRecord.addBlockette(new DataOnlySEED_1000());
        assertTrue(m_dataRecord.isDataOnlySeedBlockette());
    }


    public void testGetDataRecordLengthFromDataOnlySeedBlockette()
    {
        DataOnlySEED_1000 dataOnlySeed = new DataOnlySEED_1000();
        dataOnlySeed.setDataRecordLength(512);
        m_dataRecord.addBlockette(dataOnlySeed);

        assertEquals(512, m_dataRecord.getDataRecordLengthFromDataOnlySeedBlockette());
    }


    public void testDecodeAndEncodeWithDataOnlyBlockette()
    {
        doTestDecodeAndEncodeWithDataOnlyBlockette("dataOnlyVolume.seed", 4586);
    }


    public void testDecodeAndEncodeWithDataOnlyBlocketteWithDivisionFactor()
    {
        doTestDecodeAndEncodeWithDataOnlyBlockette("dataOnlyVolumeWithDivisionFactorTest.seed", 3989);
    }


    /**
     * Decodes a file record into a Segment, encodes that segment back into one or more records,
     * then writes, rereads and decodes each one. The concatenated samples must equal the original.
     */
    public void doTestDecodeAndEncodeWithDataOnlyBlockette(String fileName, int numberOfSamples)
    {
        m_dataRecord = getDataRecordFromFile(fileName);
        m_dataRecord.readBinary(true, true);
        m_dataRecord.decode(null);

        Segment aSegment = m_dataRecord.createSegment();
        double[] expected = aSegment.getSamples();

        EncodeSteim encoder = new EncodeSteim(aSegment);
        encoder.encode();

        // The encoder may split the samples over several records; the list order is the sample
        // order used to rebuild the array.
        List dataRecords = encoder.getDataRecords();

        double[] actual = new double[numberOfSamples];
        int samplesSoFar = 0;

        for (Iterator i = dataRecords.iterator(); i.hasNext();)
        {
            DataRecord dataRecord = (DataRecord)i.next();

            // Each record is written to a 4096-byte stream, the record length these files use,
            // then parsed again as version 2.3.
            SeedOutputStream outputStream = new SeedOutputStream(4096);
            dataRecord.write(outputStream);
            byte[] bytes = outputStream.toByteArray();

            SeedInputStream inputStream = new SeedInputStream(bytes);
            DataRecord readDataRecord = new DataRecord(inputStream, bytes, 2.3);
            readDataRecord.readBinary(true, true);
            readDataRecord.decode(null);

            Segment segment = readDataRecord.createSegment();
            double[] samples = segment.getSamples();

            // Records are appended in turn; if the round trip produced more samples than
            // numberOfSamples, arraycopy would throw before the comparison runs.
            System.arraycopy(samples, 0, actual, samplesSoFar, samples.length);
            samplesSoFar += samples.length;
        }

        compareSamples(expected, actual, numberOfSamples);
    }
}
