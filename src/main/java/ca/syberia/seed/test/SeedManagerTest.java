/*
 * JUnit tests for SeedManager, which reads SEED and miniSEED volumes into seismic events, numbers
 * their control headers and writes or deletes events in new files. Most tests read a sample file
 * through the readSeed or doReadSeed helpers, which turn a missing file into a test failure and
 * check record length, version, event count and trace totals. Write tests round-trip through
 * writeThenReadEvents, which writes with a fresh manager to the input name plus ".out" and reads
 * that file back, so a later round overwrites the file of an earlier one. The four control fields
 * are rebuilt in setUp before every test, so tests may replace them freely. Tests that reuse one
 * manager for a second file call clearOutControlHeaders first.
 */
package ca.syberia.seed.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.DuplicatePickOnStationException;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickWeight;
import ca.syberia.atlas.SeedEventId;
import ca.syberia.atlas.SeedEventList;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.ControlHeader;
import ca.syberia.seed.DataRecord;
import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.SeedManager;
import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.StationControl;
import ca.syberia.seed.TimeSpanControl;
import ca.syberia.seed.VolumeIndexControl;
import ca.syberia.seed.blockettes.ChannelIdentifier_52;
import ca.syberia.seed.blockettes.CitedSource_32;
import ca.syberia.seed.blockettes.ComponentId;
import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.seed.blockettes.GenericAbbreviation_33;
import ca.syberia.seed.blockettes.StationHeaderIndex_11;
import ca.syberia.seed.blockettes.StationIdentifier_50;
import ca.syberia.seed.blockettes.TimeSpanIdentifier_70;
import ca.syberia.seed.blockettes.TimeSpanIndex_12;
import ca.syberia.seed.blockettes.UnitsAbbreviation_34;
import ca.syberia.seed.blockettes.VolumeIdentifier_10;
import ca.syberia.seed.compression.DecodeSteim;
import ca.syberia.seed.compression.DecodeSteim2;
import ca.syberia.seed.compression.SteimConstants;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.EndianReader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Implementing the constant interfaces lets their constants be used unqualified in the assertions
 * below.
 */
public class SeedManagerTest extends DecodeTests implements SeedConstants, SteimConstants, PickWeight
{
    /**
     * Holds one time-span identifier blockette whose begin and end times are 300 apart
     * (1.0025856e9 to 1.0025859e9).
     */
    TimeSpanControl aTimeSpanControl;
    /**
     * Holds a station identifier for "Stn01" on "01" plus an empty channel identifier; several
     * tests compare against this exact instance.
     */
    StationControl  aStationControl;
    /**
     * Built with the volume, station-index and time-span-index blockettes, and given to the
     * manager in testNumberControlHeaders.
     */
    VolumeIndexControl  aVolumeIndexControl;
    /**
     * Left with no blockettes; it is only used as the abbreviation control to be numbered.
     */
    AbbreviationDictionaryControl   aAbbreviationDictionaryControl;

    /**
     * Caches the class found by Suite() so the lookup by name runs at most once per class load.
     */
    static Class suiteClass;

    public SeedManagerTest(String name)
    {
        super(name);
    }

    /**
     * Builds a TestSuite from every test method of this class, loading the class by name on the
     * first call and reusing the cached value on later calls.
     */
    public static Test Suite()
    {
        Class testClass = suiteClass;
        if (testClass == null)
        {
            try
            {
                testClass = Class.forName("ca.syberia.seed.test.SeedManagerTest");
            }
            catch(ClassNotFoundException e)
            {
                // A ClassNotFoundException here means this class cannot be found by its own name,
                // so it is rethrown as an unchecked NoClassDefFoundError.
                throw new NoClassDefFoundError(e.getMessage());
            }
            suiteClass = testClass;
        }
        return new TestSuite(testClass);
    }

    /**
     * Runs before each test, so tests that overwrite these fields or add blockettes to them do not
     * affect other tests.
     */
    public void setUp()
    {
        this.aVolumeIndexControl = new VolumeIndexControl();
        this.aVolumeIndexControl.addBlockette(new VolumeIdentifier_10());
        this.aVolumeIndexControl.addBlockette(new StationHeaderIndex_11());
        this.aVolumeIndexControl.addBlockette(new TimeSpanIndex_12());

        this.aAbbreviationDictionaryControl = new AbbreviationDictionaryControl();

        this.aTimeSpanControl = new TimeSpanControl();
        TimeSpanIdentifier_70 timeSpanId = new TimeSpanIdentifier_70();
        // End minus begin is 1.0025859e9 - 1.0025856e9 = 300.
        timeSpanId.setBeginTime(1.0025856e9);
        timeSpanId.setEndTime(1.0025859e9);
        this.aTimeSpanControl.addBlockette(timeSpanId);

        this.aStationControl = new StationControl();
        // The station and network given here are matched by the ChannelInfo built in
        // testGetStationControlFromTrace.
        this.aStationControl.addBlockette(new StationIdentifier_50("Stn01", "01"));
        this.aStationControl.addBlockette(new ChannelIdentifier_52());
    }

    /**
     * A real SEED volume is expected to pass and a file of Steim2 data without the SEED structure
     * is expected to fail; both files must exist or FileNotFoundException escapes.
     */
    public void testValidSeedFile() throws FileNotFoundException
    {
        SeedManager aManager = new SeedManager();
        assertTrue("A Valid Seed File", aManager.validSeedFile("sampseed"));
        assertTrue("An invalid Seed File", !aManager.validSeedFile("decodeSteim2Test"));
    }

    /**
     * The test passes only if validSeedFile throws FileNotFoundException for a name with no file;
     * reaching fail means no exception was thrown.
     */
    public void testValidSeedFileInvalidFileName()
    {
        SeedManager aManager = new SeedManager();
        try
        {
            aManager.validSeedFile("invalid-file");
        }
        catch(FileNotFoundException e)
        {
            return;
        }
        fail("Excepted a file not found exception");
    }

    public void testReadMiniSeed()
    {
        SeedManager aSeedManager = readSeed("miniSeed");
        checkMiniSeed(aSeedManager);
    }

    public void testReadMiniSeedAllDataQualities()
    {
        SeedManager aSeedManager = readSeed("miniSeedAllDataQualities");
        checkMiniSeed(aSeedManager);
    }

    /**
     * Reads through the manager directly, so a missing file makes the test error out instead of
     * failing an assertion.
     */
    public void testReadMiniSeedGetData() throws Exception
    {
        SeedManager aSeedManager = new SeedManager();
        aSeedManager.readSeed("miniSeedAllDataQualities");
        SeismicEvent event = (SeismicEvent) aSeedManager.getSeismicEvents().get(0);
        TraceList traceList = event.getTraceList();
        for (int i = 0; i < traceList.getTraceCount(); i++)
        {
            Trace trace = traceList.getTrace(0);
            SegmentList segmentList = trace.getSegmentList();
            // Several segments in one trace means the data had gaps; that is only printed, not
            // asserted.
            if (segmentList.getSegmentCount() > 1)
            {
                System.out.println("Has gaps");
            }
            double sampleRate = segmentList.getSampleRate();
            double[] samples = segmentList.getSegment(i).getSamples();
            // Every trace in this file is expected at 100 samples per second with 1886 samples in
            // the segment read.
            assertEquals("Sample Rate", 100.0, sampleRate, 0.01);
            assertEquals("Number of samples", 1886, samples.length);
        }
    }

    /**
     * Checks that the one event read from a file can be found again through its SeedEventId and
     * rebuilt by createSeismicEvent with the same traces.
     */
    private void checkMiniSeed(SeedManager aSeedManager)
    {
        List events = aSeedManager.getSeismicEvents();
        assertEquals("One event only", 1, events.size());
        SeismicEvent eventBefore = (SeismicEvent) events.get(0);
        assertEquals("There is only one trace", 1, eventBefore.getTraceList().getTraceCount());

        // Passing 0.0 for both bounds asks for every event, as testGetSeedEventList shows.
        List eventIds = aSeedManager.getSeedEventList(0.0, 0.0);
        assertEquals("One eventID only", 1, eventIds.size());
        // The id from the list is expanded to its full form; null means the manager no longer
        // knows an event with that id.
        SeedEventId seedEventId = aSeedManager.getFullSeedEventId((SeedEventId)eventIds.get(0));
        if (seedEventId == null)
        {
            fail("Seed event is no longer present");
        }
        // Fixes the text form of a SeedEventId: start date and time, then "Dur:" and the duration
        // in whole seconds.
        assertEquals("Right time and duration", "2002-07-01 13:34:08 Dur:20189932s", seedEventId.toString());

        // The event is rebuilt from the time-span control alone, and its preferred solution is
        // expected to be empty.
        SeismicEvent eventAfter = aSeedManager.createSeismicEvent(seedEventId.getTimeSpanControl());
        assertTrue("Solution is empty", eventAfter.getSolutionList().getPrefSolution().isSolutionEmpty());

        // The traces rebuilt from the time span must equal those read the first time.
        assertEquals("Traces the same before/after", eventBefore.getTraceList(), eventAfter.getTraceList());
    }

    public void testGetSeismicEventsWhenNonExist()
    {
        SeedManager aManager = new SeedManager();

        assertEquals("No events", 0, aManager.getSeismicEvents().size());
    }

    /**
     * Adding one instance three times must leave one entry, while a second control built
     * separately with the same blockettes is expected to be kept as a new entry.
     */
    public void testAddToStationControlsIfNotThere()
    {
        SeedManager aManager = new SeedManager();

        assertEquals("Zero station controls", 0, aManager.getStationControls().size());

        aManager.addToStationControlsIfNotThere(this.aStationControl);
        aManager.addToStationControlsIfNotThere(this.aStationControl);
        aManager.addToStationControlsIfNotThere(this.aStationControl);

        assertEquals("One station controls", 1, aManager.getStationControls().size());

        StationControl aStationControl2 = new StationControl();
        aStationControl2.addBlockette(new StationIdentifier_50("Stn01", "01"));
        aStationControl2.addBlockette(new ChannelIdentifier_52());
        aManager.addToStationControlsIfNotThere(aStationControl2);

        assertEquals("Two station controls", 2, aManager.getStationControls().size());
    }

    /**
     * Sequence numbers run across all control headers in a fixed order: volume index,
     * abbreviation, stations, time spans, then data records.
     */
    public void testNumberControlHeaders()
    {
        SeedManager aSeedManager = new SeedManager();

        // The volume index and abbreviation controls must be set before numbering, since the test
        // reads their sequence numbers back and would fail on null.
        aSeedManager.setVolumeIndexControl(this.aVolumeIndexControl);
        aSeedManager.setAbbreviationControl(this.aAbbreviationDictionaryControl);

        // Three station controls are added, each a new instance, so each gets its own number.
        aSeedManager.addToStationControls(this.aStationControl);
        this.aStationControl = new StationControl();
        this.aStationControl.addBlockette(new StationIdentifier_50());
        this.aStationControl.addBlockette(new ChannelIdentifier_52());
        aSeedManager.addToStationControls(this.aStationControl);
        this.aStationControl = new StationControl();
        this.aStationControl.addBlockette(new StationIdentifier_50());
        this.aStationControl.addBlockette(new ChannelIdentifier_52());
        aSeedManager.addToStationControls(this.aStationControl);

        // Two time-span controls follow the stations.
        aSeedManager.addToTimeSpanControls(this.aTimeSpanControl);
        this.aTimeSpanControl = new TimeSpanControl();
        this.aTimeSpanControl.addBlockette(new TimeSpanIdentifier_70());
        aSeedManager.addToTimeSpanControls(this.aTimeSpanControl);

        // Six data records are numbered after the time spans.
        aSeedManager.addToDataRecords(new DataRecord());
        aSeedManager.addToDataRecords(new DataRecord());
        aSeedManager.addToDataRecords(new DataRecord());
        aSeedManager.addToDataRecords(new DataRecord());
        aSeedManager.addToDataRecords(new DataRecord());
        aSeedManager.addToDataRecords(new DataRecord());

        // Worked example: volume index 1, abbreviation 2, stations 3 to 5, time spans 6 and 7,
        // data records 8 to 13.
        aSeedManager.numberControlHeaders();

        assertEquals("Volume Index", 1, aSeedManager.getVolumeIndexControl().getSequenceNumber());
        assertEquals("Abbreviation Control", 2, aSeedManager.getAbbreviationControl().getSequenceNumber());
        controlHeaderSequenceNumbers(aSeedManager.getStationControls(), 3);
        controlHeaderSequenceNumbers(aSeedManager.getTimeSpanControls(), 6);
        controlHeaderSequenceNumbers(aSeedManager.getDataRecords(), 8);
    }

    /**
     * Asserts that the headers in the list carry consecutive sequence numbers starting at
     * startNumber, in list order; an empty list passes.
     */
    public void controlHeaderSequenceNumbers(List aList, int startNumber)
    {
        for (int i=0; i<aList.size(); i++)
        {
            ControlHeader aControlHeader = (ControlHeader) aList.get(i);
            assertEquals("Header: " + i, startNumber + i, aControlHeader.getSequenceNumber());
        }
    }

    /**
     * The dictionary created for output is expected to hold six blockettes: one data format, one
     * cited source, one generic abbreviation and three units.
     */
    public void testCreateAbbreviationDictionary()
    {
        SeedManager aSeedManager = new SeedManager();

        AbbreviationDictionaryControl aControl = aSeedManager.createAbbreviationDictionaryControl();

        assertEquals("Four blockettes only", 6, aControl.getBlocketteList().size());

        // The data format blockette is looked up by key 1 and must describe the
        // integer-differences family with the Steim decoder keys.
        DataFormatDictionary_30 aBlockette = aControl.getDataFormat(1);
        assertNotNull("Blockette", aBlockette);
        assertTrue("Family type", aBlockette.isFamilyIntegerDifferencesCompression());
        assertEquals("Keys", steimKeys, aBlockette.getDecoderKeys());
        assertEquals("Number of Keys", steimKeys.size(), aBlockette.getNumberKeys());
        assertEquals("Short Name", "Steim", aBlockette.getShortName());

        // The cited source at key 0 carries no author, date or publisher.
        CitedSource_32 citedSource = aControl.getCitedSource(0);
        assertNull("Name of author", citedSource.getAuthor());
        assertNull("Date Published", citedSource.getDatePublished());
        assertNull("Publisher Name", citedSource.getPublisher());

        GenericAbbreviation_33 genericAbbreviation = aControl.getGenericAbbreviation(0);

        assertEquals("Description", "Unavailable", genericAbbreviation.getTextDescription());

        // Unit abbreviations use keys 1 to 3, in the order volts, digital counts, then meters per
        // second.
        UnitsAbbreviation_34 unitAbbreviation = aControl.getUnitAbbreviation(1);
        assertEquals("Name 1", "V", unitAbbreviation.getUnitName());
        assertEquals("Description 1", "Volts", unitAbbreviation.getUnitDescription());

        unitAbbreviation = aControl.getUnitAbbreviation(2);
        assertEquals("Name 2", "COUNTS", unitAbbreviation.getUnitName());
        assertEquals("Description 2", "Digital Counts", unitAbbreviation.getUnitDescription());

        unitAbbreviation = aControl.getUnitAbbreviation(3);
        assertEquals("Name 3", "M/S", unitAbbreviation.getUnitName());
        assertEquals("Description 3", "Velocity in Meters Per Second", unitAbbreviation.getUnitDescription());

    }

    /**
     * When the trace's station and network match a stored control, the same instance must come
     * back rather than a new one.
     */
    public void testGetStationControlFromTrace()
    {
        SeedManager aSeedManager = new SeedManager();

        aSeedManager.addToStationControls(this.aStationControl);

        ChannelInfo aChannelInfo = new ChannelInfo(1, "Stn01", "Channel1", "01", "Location1");
        ChannelResponse aChannelResponse = new ChannelResponse(null, 0, 10, aChannelInfo);
        Trace aTrace = new Trace(0, 0, 0, 0, 0, new SegmentList(),
                                aChannelInfo,
                                aChannelResponse)
        ;

        assertEquals("Get Correct Station Control", this.aStationControl,
            aSeedManager.getOrCreateStationControlFromChannelInfo(aTrace.getChannelInfo()));
    }

    /**
     * "Stn02" has no stored control, so one is created; the test only checks that its component id
     * has the trace's station and network.
     */
    public void testGetStationControlFromTrace2()
    {
        SeedManager aSeedManager = new SeedManager();

        aSeedManager.addToStationControls(this.aStationControl);

        ChannelInfo aChannelInfo = new ChannelInfo(1, "Stn02", "Channel1", "01", "Location1");
        ChannelResponse aChannelResponse = new ChannelResponse(null, 0, 10, aChannelInfo);
        Trace aTrace = new Trace(0, 0, 0, 0, 0, new SegmentList(),
                                aChannelInfo,
                                aChannelResponse);

        ComponentId aComponentId = new ComponentId(aChannelInfo);

        // sameStationAndNetwork compares only station and network, so channel and location of the
        // created control are not checked.
        assertTrue("No Correct Station Control",
            aComponentId.sameStationAndNetwork(aSeedManager.getOrCreateStationControlFromChannelInfo(aTrace.getChannelInfo()).getComponentId()));
    }

    /**
     * Zero for either bound of getSeedEventList means that side is open, as the "no End Time" and
     * "no Begin Time" cases show.
     */
    public void testGetSeedEventList()
    {
        SeedManager aSeedManager = readSeed("vanu01009.mh.seed");

        assertEquals("All events", 5, aSeedManager.getSeedEventList(0, 0).size());
        // A window of 100 to 1000 lies far before every event in the file, so nothing matches.
        assertEquals("No events", 0, aSeedManager.getSeedEventList(100, 1000).size());
        assertEquals("One event no End Time", 1, aSeedManager.getSeedEventList(979059669, 0).size());
        assertEquals("One event no Begin Time", 1, aSeedManager.getSeedEventList(0, 979060588).size());
        // The window 979059143 to 979061646 keeps only the two middle events of the five.
        assertEquals("Middle Two events", 2, aSeedManager.getSeedEventList(979059143, 979061646).size());
        // Explicit bounds that enclose every event give the same five as the open query.
        assertEquals("All events with times", 5, aSeedManager.getSeedEventList(979058000, 979061648).size());
    }

    public void testGetSeedEventList2()
    {
        SeedManager aSeedManager = readSeed("multiEventsFromUsgs.seed");

        // The file holds three events; a one-day window from startTime keeps two, and from the
        // next day onward with no end keeps one.
        assertEquals("All Events", 3, aSeedManager.getSeedEventList(0, 0).size());

        // 00:00 Nov 28/01 UTC in unix time
        double startTime = 1006905600;

        // 24*60*60 = 86400 seconds, one day after startTime.
        assertEquals("Events on Nov 28/01", 2, aSeedManager.getSeedEventList(startTime, startTime + 24*60*60).size());
        assertEquals("Events Nov 29/01 til end", 1, aSeedManager.getSeedEventList(startTime + 24*60*60, 0).size());
    }

    /**
     * Every event read must map back to an id contained in the full event list.
     */
    public void testGetSeedEventId()
    {
        SeedManager aSeedManager = readSeed("vanu01009.mh.seed");

        List events = aSeedManager.getSeismicEvents();
        SeedEventList ids = aSeedManager.getSeedEventList(0,0);

        for (Iterator i = events.iterator(); i.hasNext();)
        {
            SeismicEvent event = (SeismicEvent) i.next();
            SeedEventId id = aSeedManager.getSeedEventIdFromSeismicEvent(event);
            assertTrue("Id: " + id + " in list", ids.contains(id));
        }

        // An event not read from the file has no matching time span, so null is expected.
        assertNull("Empty event", aSeedManager.getSeedEventIdFromSeismicEvent(new SeismicEvent()));

    }

    /**
     * Asking twice must give equal lists, so a second call does not change or duplicate the
     * events.
     */
    public void testGettingEventsTwice()
    {
        SeedManager aSeedManager = readSeed("kuri01145.vh.seed");

        List events1 = aSeedManager.getSeismicEvents();
        List events2 = aSeedManager.getSeismicEvents();

        assertEquals("Events gotten twice are the same", events1, events2);
    }

    /**
     * The missing file's exception is swallowed on purpose; what is tested is that the manager is
     * left with no events afterward.
     */
    public void testGetSeedEventListNoSuchFile()
    {
        SeedManager aSeedManager = new SeedManager();

        try
        {
            aSeedManager.readSeed("asdfadsf");
        }
        catch(FileNotFoundException e)
        {
        }

        assertEquals("No events", 0, aSeedManager.getSeedEventList(100, 1000).size());
    }

    /**
     * The SeedReaderException from a truncated file is not caught by the readSeed helper, so it
     * reaches this catch and the test returns; completing the read means failure.
     */
    public void testReadJunkSeed()
    {
        try
        {
            this.readSeed("incorrect_seed_file.seed");
        }
        catch(SeedReaderException e)
        {
            return;
        }

        fail("Excecting an exception since this is an incomplete seed file");
    }

    /**
     * Sample SEED file read as version 2.3 with one event.
     */
    public void testReadSampleSeed()
    {
        SeedManager aSeedManager = doReadSeed("sampseed", 1);

        checkSampleSeed(aSeedManager);
    }

    /**
     * Same checks as the sample file but the volume is expected to report version 2.4.
     */
    public void testReadSampleSeedAllDataQualities()
    {
        SeedManager aSeedManager = doReadSeed("sampseedAllDataQualities", 1, 2.4);

        checkSampleSeed(aSeedManager);
    }

    /**
     * The sample volume must index seven time series and yield a single event id built from its
     * first time-span control.
     */
    private void checkSampleSeed(SeedManager aSeedManager)
    {
        int actualNumTimeSeries = aSeedManager.getNumberOfTimeSeriesIndex();

        assertEquals("Number Time Series Index", 7, actualNumTimeSeries);

        SeedEventId anSeedEventId = new SeedEventId((TimeSpanControl)aSeedManager.getTimeSpanControls().get(0));

        SeedEventList expected = new SeedEventList();
        expected.add(anSeedEventId);
        SeedEventList actual = aSeedManager.getSeedEventList(0, 0);

        assertEquals("Seed Event List", expected, actual);
    }

    public void testReadSeedVanu()
    {
        doReadSeed("vanu01009.mh.seed", 5);
    }

    public void testReadSeedKerm()
    {
        doReadSeed("kerm01154.mh.seed", 3);
    }

    public void testReadSeedKuri()
    {
        doReadSeed("kuri01145.vh.seed", 14);
    }

    public void testReadSeedVancouverIsland()
    {
        doReadSeed("vancouver_island.seed", 1);
    }

    public void testReadSeedMarianaIslandsRegion()
    {
        doReadSeed("mariana_islands_region_010703.seed", 1);
    }

    public void testReadSeedNewBritainRegion()
    {
        doReadSeed("new_britain_region_010701.seed", 1);
    }

    public void testReadSeed991201_1923()
    {
        doReadSeed("991201_1923.spyder.seed", 1);
    }

    /**
     * Decodes the first record straight from the file bytes with a Steim2 decoder starting at byte
     * offset 64, and compares that with what the manager decoded.
     */
    public void testReadSeedDataOnlyVolume()
    {
        SeedManager aSeedManager = doReadSeed("dataOnlyVolume.seed", 1);

        // Only the first data record is compared with the direct decode.
        DataRecord aDataRecord = (DataRecord) aSeedManager.getDataRecords().get(0);

        EndianReader reader = new BigEndianReader(getBytesFromFile("dataOnlyVolume.seed"));
        reader.setOffset(64);

        DecodeSteim decodeSteim = new DecodeSteim2(reader, 4586, 4096);

        double[] expected = decodeSteim.decode();

        // Sample counts must match first; compareSamples then checks that many values.
        assertEquals("Num of Samples the same", decodeSteim.getSampleCount(), aDataRecord.getNumberSamples());
        compareSamples(expected, aDataRecord.getSamples(), aDataRecord.getNumberSamples());
    }


    public void testReadSeedLcsnSp()
    {
        doReadSeed("lcsn_sp.2001.254.13.58.seed", 1);
    }

    public void testReadSeedLcsnBb()
    {
        doReadSeed("lcsn_bb_ref.2001.254.13.58.seed", 1);
    }

    public void testReadSeedUsBb()
    {
        doReadSeed("us_bb.2001.254.13.58.seed", 1);
    }


    /**
     * A record of this file is split across sub-sequenced parts; the whole trace for station COLD,
     * channel BHZ, network AK must still total 36664 samples.
     */
    public void testReadSubSequencedDataRecords()
    {
        SeedManager aSeedManager = readSeed("subSequencedDataRecord.seed");

        assertEquals("Record Length", 4096, aSeedManager.getLogicalRecordLength());

        List events = aSeedManager.getSeismicEvents();
        assertEquals("Number of Events", 1, events.size());

        SeismicEvent event = (SeismicEvent)events.get(0);
        // The trace is found by station, channel, network and location, with the leading number
        // set to 0 and an empty location.
        ChannelInfo channel = new ChannelInfo(0, "COLD", "BHZ", "AK", "");
        Trace trace = event.getTraceList().getTrace(channel);
        assertEquals("Number of samples",  36664, trace.getSampleStatistics().getSampleCount());
    }

    /**
     * Same check on a second split-record file: station AKUT, channel BHZ, network AT must give
     * 36060 samples.
     */
    public void testReadSubSequencedDataRecords2()
    {
        SeedManager aSeedManager = readSeed("Alaska.seed");

        assertEquals("Record Length", 4096, aSeedManager.getLogicalRecordLength());

        List events = aSeedManager.getSeismicEvents();
        assertEquals("Number of Events", 1, events.size());

        SeismicEvent event = (SeismicEvent)events.get(0);
        ChannelInfo channel = new ChannelInfo(0, "AKUT", "BHZ", "AT", "");
        Trace trace = event.getTraceList().getTrace(channel);
        assertEquals("Number of samples",  36060, trace.getSampleStatistics().getSampleCount());
    }

    /**
     * Overlapping records in one miniSEED file are expected to end up as three separate traces in
     * the single event.
     */
    public void testReadOverLappingTracesInMiniSeed()
    {
        SeedManager aSeedManager = readSeed("overLappingTraces.seed");

        SeismicEvent event = (SeismicEvent) aSeedManager.getSeismicEvents().get(0);
        TraceList traceList = event.getTraceList();

        assertEquals("Number of traces",  3, traceList.getTraceCount());
    }

    /**
     * Clearing must null the volume and abbreviation controls and empty the station, time-span and
     * data-record lists, so the next read starts from nothing.
     */
    public void testClearControlHeaders()
    {
        SeedManager aSeedManager = readSeed("sampseed");

        aSeedManager.clearOutControlHeaders();

        assertNull("The volume index control", aSeedManager.getVolumeIndexControl());
        assertNull("The abbrev index control", aSeedManager.getAbbreviationControl());
        assertEquals("No Stations", 0, aSeedManager.getStationControls().size());
        assertEquals("No TimeSpan Controls", 0, aSeedManager.getTimeSpanControls().size());
        assertEquals("No Data Records", 0, aSeedManager.getDataRecords().size());
    }

    /**
     * Writing an empty list and reading it back must give an empty list again.
     */
    public void testWriteEmptyEvents()
    {
        List expectedEvents = new ArrayList();

        List actualEvents = writeThenReadEvents("Empty_File", expectedEvents);

        assertEquals("Events the same", expectedEvents, actualEvents);
    }

    /**
     * Writing one event with its existing id is expected to replace that event, so the file read
     * back still has a single event, now with the moved latitude.
     */
    public void testSaveSameEvent()
    {
        SeedManager read = readSeed("sampseed");

        List events = read.getSeismicEvents();
        SeismicEvent event = (SeismicEvent) events.get(0);
        SeedEventId eventId = read.getSeedEventIdFromSeismicEvent(event);

        // now change one thing
        double latitude = event.getSolutionList().getSolution(0).getOrigin().getLatitude();
        // Ten degrees are added so the change is far larger than the 0.0001 tolerance of the check
        // below.
        latitude += 10;
        event.getSolutionList().getSolution(0).getOrigin().setLatitude(latitude);

        // The manager still holds the headers from sampseed, and the edited event is written into
        // testMulti.out with them.
        read.writeSeedEvents("testMulti.out", event, eventId);

        SeedManager afterWrite = readSeed("testMulti.out");
        events = afterWrite.getSeismicEvents();

        event = (SeismicEvent) events.get(0);
        assertEquals("Only one event", 1, events.size());
        assertEquals("Latitude change has been saved", latitude, event.getSolutionList().getSolution(0).getOrigin().getLatitude(), 0.0001);

    }

    /**
     * A partial id made only from begin time, end time and time-series count must resolve to the
     * full time-span control the manager holds.
     */
    public void testGetFullSeedEventId()
    {
        SeedManager aSeedManager = new SeedManager();
        try
        {
            aSeedManager.readSeed("sampseed");
            List events = aSeedManager.getSeismicEvents();
            SeismicEvent expectedEvent = (SeismicEvent) events.get(0);
            SeedEventId expectedEventId = aSeedManager.getSeedEventIdFromSeismicEvent(expectedEvent);
            TimeSpanControl expectedControl = expectedEventId.getTimeSpanControl();
            // The count passed here is the size of the original control's time-series list.
            SeedEventId partialEventId = new SeedEventId(new TimeSpanControl(
                expectedControl.getBeginTime(),
                expectedControl.getEndTime(),
                expectedControl.getTimeSeries().size()
            ));

            SeedEventId actualEventId = aSeedManager.getFullSeedEventId(partialEventId);
            TimeSpanControl actualControl = actualEventId.getTimeSpanControl();

            assertEquals("Got back the same eventId", expectedControl, actualControl);
        }
        catch(FileNotFoundException e)
        {
            fail(e.toString());
        }
    }

    public void testGetSeedEventIdFromSeismicEvent()
    {
        SeedManager aSeedManager = new SeedManager();
        try
        {
            aSeedManager.readSeed("sampseed");
            List events = aSeedManager.getSeismicEvents();
            SeismicEvent expectedEvent = (SeismicEvent) events.get(0);
            SeedEventId eventId = aSeedManager.getSeedEventIdFromSeismicEvent(expectedEvent);

            // Writes the one event under its own id, clears the headers, then rereads the output;
            // exactly one event must come back.
            aSeedManager.writeSeedEvents("testMulti.out", expectedEvent, eventId);
            aSeedManager.clearOutControlHeaders();
            aSeedManager.readSeed("testMulti.out");

            events = aSeedManager.getSeismicEvents();
            assertEquals("Only one event", 1, events.size());
        }
        catch(FileNotFoundException e)
        {
            fail(e.toString());
        }
    }

    /**
     * Removing every trace, writing and rereading must give an event equal to the trace-less one
     * in memory.
     */
    public void testReadingAnEventThenDeletingTracesSaveingAndReReading()
    {
        SeedManager readSeedManager = doReadSeed("vancouver_island.seed", 1);
        List events = readSeedManager.getSeismicEvents();
        SeismicEvent eventBefore = (SeismicEvent) events.get(0);
        TraceList traces = eventBefore.getTraceList();
        // Traces are removed from the last index down, so removing one does not shift the indexes
        // still to be visited.
        for (int i=traces.getTraceCount()-1; i>=0; i--)
        {
            traces.removeTrace(i);
        }
        // The trace list and event change flags are reset after the removals, before the event is
        // written and compared.
        traces.clearTraceListChanged();
        eventBefore.clearEventChanged();
        readSeedManager.writeSeedEvents("vancouver_island.seed.out.test", events);
        SeedManager afterWrite = readSeed("vancouver_island.seed.out.test");
        events = afterWrite.getSeismicEvents();
        SeismicEvent eventAfter = (SeismicEvent) events.get(0);
        assertEquals("Both events are the same", eventBefore, eventAfter);
    }

    /**
     * An event taken from sampseed is written while the manager holds the headers of a different
     * file, so the output is expected to hold two events.
     */
    public void testSaveMultipleEvents()
    {
        SeedManager aSeedManager = new SeedManager();
        try
        {
            aSeedManager.readSeed("sampseed");
            List events = aSeedManager.getSeismicEvents();
            SeismicEvent event = (SeismicEvent) events.get(0);
            SeedEventId eventId = aSeedManager.getSeedEventIdFromSeismicEvent(event);

            // Headers from sampseed are cleared before the next file is read, so the two volumes
            // are not merged in memory.
            aSeedManager.clearOutControlHeaders();

            aSeedManager.readSeed("us_bb.2001.254.13.58.seed");


            aSeedManager.writeSeedEvents("testMulti.out", event, eventId);

            aSeedManager.clearOutControlHeaders();
            aSeedManager.readSeed("testMulti.out");

            events = aSeedManager.getSeismicEvents();
            assertEquals("Two events", 2, events.size());
        }
        catch(FileNotFoundException e)
        {
            fail(e.toString());
        }
    }

    /**
     * Deleting the only event of sampseed while writing testMulti.out must leave a file with no
     * events.
     */
    public void testDeleteSeedEvent()
    {
        SeedManager aSeedManager = new SeedManager();
        try
        {
            aSeedManager.readSeed("sampseed");
            List events = aSeedManager.getSeismicEvents();
            SeismicEvent event = (SeismicEvent) events.get(0);
            SeedEventId eventId = aSeedManager.getSeedEventIdFromSeismicEvent(event);

            aSeedManager.deleteSeedEvent("testMulti.out", eventId);

            aSeedManager.clearOutControlHeaders();
            aSeedManager.readSeed("testMulti.out");

            events = aSeedManager.getSeismicEvents();
            assertEquals("Zero events", 0, events.size());
        }
        catch(FileNotFoundException e)
        {
            fail(e.toString());
        }
    }

    public void testDeleteEventsKuri()
    {
       deleteEvents("kuri01145.vh.seed");
    }

    public void testDeleteEventsTwoEventsSecondOneNoTraces()
    {
       deleteEvents("twoEventsSecondTraceEmpty.seed");
    }

    /**
     * Writes all events of the file to a copy, collects every event's id, deletes all of them from
     * that copy, then rereads it; zero events must remain.
     */
    public void deleteEvents(String fileName)
    {
        try
        {
            SeedManager aSeedManager = readSeed(fileName);
            List events = aSeedManager.getSeismicEvents();
            aSeedManager.writeSeedEvents(fileName + "testDeleteEvents.out", events);

            // Ids are taken from the events the manager already holds, so each maps to a time span
            // read from the original file.
            List eventIds = new ArrayList();
            for (Iterator i = events.iterator(); i.hasNext();)
            {
                SeismicEvent event = (SeismicEvent) i.next();
                eventIds.add(aSeedManager.getSeedEventIdFromSeismicEvent(event));
            }

            aSeedManager.deleteSeedEvents(fileName + "testDeleteEvents.out", eventIds);

            aSeedManager.clearOutControlHeaders();
            aSeedManager.readSeed(fileName + "testDeleteEvents.out");

            events = aSeedManager.getSeismicEvents();
            assertEquals("Zero events", 0, events.size());
        }
        catch(FileNotFoundException e)
        {
            fail(e.toString());
        }
    }

    /**
     * Joins the samples of every data record, in list order, into one array by reallocating it
     * larger for each record.
     */
    public double[] getAllSamples(SeedManager aSeedManager)
    {
        double[] samples = new double[0];
        int samplesSoFar = 0;
        for (Iterator i = aSeedManager.getDataRecords().iterator(); i.hasNext();)
        {
            DataRecord aDataRecord = (DataRecord) i.next();
            // Each record is decoded before its segment is built, so the segment has samples to
            // return.
            aDataRecord.decode(null);
            Segment segment = aDataRecord.createSegment();
            double[] samplesInSegment = segment.getSamples();

            // The current contents are kept aside so the array can be rebuilt one record longer.
            double[] oldSamples = new double[samples.length];
            System.arraycopy(samples, 0, oldSamples, 0, samples.length);

            samples = new double[oldSamples.length + samplesInSegment.length];

            System.arraycopy(oldSamples, 0, samples, 0, oldSamples.length);
            // samplesSoFar always equals the length before this record, so the new samples go
            // right after the old ones.
            System.arraycopy(samplesInSegment, 0, samples, samplesSoFar, samplesInSegment.length);

            samplesSoFar += samplesInSegment.length;
        }

        return samples;
    }

    /**
     * Compares all decoded samples of a data-only volume before and after writing it as miniSEED
     * and reading it back.
     */
    public void testWriteMiniSeed()
    {
        String fileName = "dataOnlyVolume.seed";
        String writeFileName = fileName + ".out";

        SeedManager aSeedManager = doReadSeed(fileName, 1);

        double[] expected = getAllSamples(aSeedManager);

        List events = aSeedManager.getSeismicEvents();
        aSeedManager.writeMiniSeedEvents(writeFileName, events);

        // The rewritten file is expected to still read as one event with 4096-byte records.
        aSeedManager = doReadSeed(writeFileName, 1);

        double[] actual = getAllSamples(aSeedManager);

        assertEquals("Num of Samples the same", expected.length, actual.length);
        compareSamples(expected, actual, expected.length);
    }

    /**
     * Same sample round trip as testWriteMiniSeed, but without doReadSeed's checks on record
     * length, version or counts.
     */
    public void testMiniSeedCreatesBadSeed() throws Exception
    {
        String fileName = "miniSeedCreatesBadSeed.seed";
        String writeFileName = fileName + ".out";

        SeedManager aSeedManager = readSeed(fileName);

        double[] expected = getAllSamples(aSeedManager);

        List events = aSeedManager.getSeismicEvents();
        aSeedManager.writeMiniSeedEvents(writeFileName, events);

        aSeedManager = readSeed(writeFileName);

        double[] actual = getAllSamples(aSeedManager);

        assertEquals("Num of Samples the same", expected.length, actual.length);
        compareSamples(expected, actual, expected.length);
    }

    /**
     * Adds a pick on a station that has no trace in the file, then checks that writing and
     * rereading runs without an exception.
     */
    public void testWithAddingAPaperPick() throws DuplicatePickOnStationException
    {
        String fileName = "us_bb.2001.254.13.58.seed";

        SeedManager aSeedManager = readSeed(fileName);
        List readEvents = aSeedManager.getSeismicEvents();

        ChannelInfo aChannelInfo = new ChannelInfo(0, "test1", "ch1", "01", "");

        // The pick is placed at 100 with phase "P" on the invented channel.
        Pick aPick = new Pick(100, "P", aChannelInfo, false, 0);

        SeismicEvent anEvent = (SeismicEvent) readEvents.get(0);
        anEvent.getSolutionList().getSolution(0).getPickList().addPick(aPick);

        writeThenReadEvents(fileName, readEvents);
    }

    /**
     * Samples of every segment must survive a write and reread to within 0.009999 of their read
     * values.
     */
    public void testWritingWithADivisionFactor()
    {
        String fileName = "us_bb.2001.254.13.58.seed";

        SeedManager aSeedManager = readSeed(fileName);

        List readEvents = aSeedManager.getSeismicEvents();
        List writeEvents = writeThenReadEvents(fileName, readEvents);

        TraceList readTraces = ((SeismicEvent) readEvents.get(0)).getTraceList();
        TraceList writeTraces = ((SeismicEvent) writeEvents.get(0)).getTraceList();

        // Traces and segments are matched by index, so the write must keep their order.
        for (int i = 0; i < readTraces.getTraceCount(); i++)
        {
            SegmentList readSegments = readTraces.getTrace(i).getSegmentList();
            SegmentList writeSegments = writeTraces.getTrace(i).getSegmentList();
            for (int j = 0; j < readSegments.getSegmentCount(); j++)
            {
                // The count comes from the read segment, so the written one must have at least
                // that many samples.
                compareSamples(readSegments.getSegment(j).getSamples(),
                               writeSegments.getSegment(j).getSamples(),
                               readSegments.getSegment(j).getSampleCount(), 0.009999);
            }
        }
    }

    /**
     * Continuation records padded with blanks at the end must still yield all three channel
     * identifiers for the first station.
     */
    public void testReadSeedWithContinousRecordsWithBlanksAtTheEnd()
    {
        SeedManager aSeedManager = readSeed("blanksEndRecord.seed");

        StationControl stationControl = (StationControl) aSeedManager.getStationControls().get(0);

        assertEquals("3 channels", 3, stationControl.getChannelIdentifiers().size());
    }

    /**
     * Same check for a file whose record ends with a single blank.
     */
    public void testReadSeedWithContinousRecordsWithOneBlankAtTheEnd()
    {
        SeedManager aSeedManager = readSeed("saudi1SpaceGap.seed");

        StationControl stationControl = (StationControl) aSeedManager.getStationControls().get(0);

        assertEquals("3 channels", 3, stationControl.getChannelIdentifiers().size());
    }

    public void testWriteSampleSeed()
    {
        doWriteSeed("sampseed");
    }

    public void testWriteVanu()
    {
        doWriteSeed("vanu01009.mh.seed");
    }

    public void testWriteKerm()
    {
        doWriteSeed("kerm01154.mh.seed");
    }

    public void testWriteLcsn_sp()
    {
        doWriteSeed("lcsn_sp.2001.254.13.58.seed");
    }

    public void testWriteNewBritain()
    {
        doWriteSeed("new_britain_region_010701.seed");
    }

    /**
     * Writes the file's events, rereads them, then writes and rereads that result again; both
     * rounds must agree, so writing is stable after the first pass.
     */
    public void doWriteSeed(String fileName)
    {
        SeedManager read = readSeed(fileName);

        List eventsToWrite = read.getSeismicEvents();
        List expectedEvents = writeThenReadEvents(fileName, eventsToWrite);
        // This second round overwrites the same ".out" file written by the first.
        List actualEvents = writeThenReadEvents(fileName, expectedEvents);

        assertEquals("Events the same", expectedEvents, actualEvents);
    }

    /*
     * Write the given list of events to a seed file, then read it back in and return the list.
     */
    public List writeThenReadEvents(String fileName, List eventsToWrite)
    {
        // A fresh manager does the write, so no headers from an earlier read are involved.
        SeedManager write = new SeedManager();

        String writeFileName =  fileName + ".out";
        write.writeSeedEvents(writeFileName, eventsToWrite);

        SeedManager afterWrite = readSeed(writeFileName);
        return afterWrite.getSeismicEvents();
    }

    /*
     * Read the given file and return the SeedManager containing the events.
     */
    public SeedManager readSeed(String fileName)
    {
        SeedManager aSeedManager = new SeedManager();
        try
        {
            // A missing file fails the test here; fail throws, so the return below is only reached
            // after a successful read.
            aSeedManager.readSeed(fileName);
        }
        catch(FileNotFoundException e)
        {
            fail(e.toString());
        }

        return aSeedManager;
    }

    private SeedManager doReadSeed(String fileName, int numEvents)
    {
        // Version 2.3 is the default expected for the sample volumes.
        return doReadSeed(fileName, numEvents, 2.3);
    }

    /*
     * Read the given file and return the SeedManager containing the events.  And do
     * some basic assertions.
     */
    public SeedManager doReadSeed(String fileName, int numEvents, double version)
    {
        SeedManager aSeedManager = readSeed(fileName);

        // Every volume read through this helper must have 4096-byte logical records.
        assertEquals("Record Length", 4096, aSeedManager.getLogicalRecordLength());
        assertEquals("Version", version, aSeedManager.getVersion(), 0.01);

        List events = aSeedManager.getSeismicEvents();
        assertEquals("Number of Events", numEvents, events.size());

        // The number of time-series index entries in the volume must equal the total of traces
        // over all events.
        int expectedNumTraces = aSeedManager.getNumberOfTimeSeriesIndex();
        int actualNumTraces = 0;
        for (Iterator i = events.iterator(); i.hasNext();)
        {
            SeismicEvent event = (SeismicEvent) i.next();
            actualNumTraces += event.getTraceList().getTraceCount();
        }

        assertEquals("Number of traces", expectedNumTraces, actualNumTraces);
        return aSeedManager;
    }
}
