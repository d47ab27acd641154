/*
 * Writes an event of three traces with picks and responses to SEED files in a temporary folder
 * through SeedManager, and reads them back.
 */
package ca.syberia.seed.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.FilterGroup;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.atlas.SeedEventId;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.math.Complex;
import ca.syberia.seed.SeedManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Each test writes with one SeedManager and reads with a fresh one, so a result can only come from
 * the bytes in the file.
 */
public class SeedFileRoundTripTest extends TestCase {

    private File folder;
    private SeismicEvent event;

    public SeedFileRoundTripTest(String name) {
        super(name);
    }

    public void setUp() throws Exception {
        // createTempFile reserves a unique name, and deleting that file and then calling mkdir
        // turns the name into an empty folder for this test.
        folder = File.createTempFile("seed", "");
        folder.delete();
        folder.mkdir();

        event = new SeismicEvent();
        for (int c = 0; c < 3; c++) {
            ChannelInfo channel = new ChannelInfo(0, "STA" + c, "BHZ", "XX", "");
            double[] samples = new double[1000];
            // max and min start at 0, so the range passed to Segment always includes zero.
            double max = 0;
            double min = 0;
            for (int i = 0; i < samples.length; i++) {
                // Whole-number samples: a rounded sine of amplitude 1000 shifted by channel c,
                // plus i % 7; for c = 0, i = 10 gives round(841.5) = 841, plus 3, so 844.
                samples[i] = Math.round(1000 * Math.sin(i / 10.0 + c)) + i % 7;
                max = Math.max(max, samples[i]);
                min = Math.min(min, samples[i]);
            }
            SegmentList segments = new SegmentList();
            // The segment gets the samples and their count with the max and min found above, so a
            // trace read back can be compared to it with equals.
            segments.addSegment(new Segment(samples, 1.0e9, samples.length, 100.0, max, min));

            PolesZeroesFilter sensor = new PolesZeroesFilter();
            sensor.setName("SENSOR");
            sensor.setInputUnits("M/S");
            sensor.setOutputUnits("V");
            sensor.setSPlane(true);
            sensor.setAssumeConjugate(false);
            // The gain differs per channel, so a response returned for the wrong channel fails the
            // comparison in testWriteReadAndDeleteEvent.
            sensor.setGain(1500.0 + c);
            sensor.setGainFreq(1.0);
            sensor.setInputSampleRate(100.0);
            sensor.addPole(new Complex(-0.037, 0.037));
            sensor.addPole(new Complex(-0.037, -0.037));
            sensor.addZero(new Complex(0, 0));
            FilterGroup filters = new FilterGroup("response");
            filters.addFilter(sensor);

            event.getTraceList().addTrace(new Trace(segments, channel,
                    new ChannelResponse(filters, 0, 0, channel)));
            // One P pick per channel goes into solution 0, at 1.0e9 + 2 + c.
            event.getSolutionList().getSolution(0).getPickList().addPick(
                    new Pick(1.0e9 + 2 + c, "P", channel, false, 0));
        }
    }

    public void tearDown() {
        // The files go first, because File.delete does not remove a folder that still has files in
        // it.
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++)
            files[i].delete();
        folder.delete();
    }

    public void testWriteReadAndDeleteEvent() throws Exception {
        File file = new File(folder, "event.seed");
        List events = new ArrayList();
        events.add(event);
        new SeedManager().writeSeedEvents(file, events);

        SeedManager manager = new SeedManager();
        // The written volume must pass validSeedFile before it is read.
        assertTrue("Valid SEED", manager.validSeedFile(file));
        manager.readSeed(file);
        assertEquals("Events in the list", 1, manager.getSeedEventList(0, 0).size());
        List read = manager.getSeismicEvents();
        assertEquals("Events", 1, read.size());
        SeismicEvent readEvent = (SeismicEvent) read.get(0);
        assertEquals("Traces", 3, readEvent.getTraceList().getTraceCount());
        for (int i = 0; i < 3; i++) {
            Trace written = event.getTraceList().getTrace(i);
            Trace trace = readEvent.getTraceList().getTrace(i);
            // Channel, samples and filters are compared with equals, trace by trace, in the order
            // they were added.
            assertEquals("Channel", written.getChannelInfo(), trace.getChannelInfo());
            assertEquals("Samples", written.getSegmentList(), trace.getSegmentList());
            // The response is looked up by channel and by the time span of the trace as read, not
            // taken from the trace itself.
            ChannelResponse response = manager.getChannelResponse(trace.getChannelInfo(),
                    trace.getTimeStart(), trace.getTimeEnd());
            assertEquals("Response", written.getChannelResponse().getFilterGroup(),
                    response.getFilterGroup());
        }
        // The pick list is compared as a whole, so all three picks must read back with the same
        // times, phases and channels.
        assertEquals("Picks", event.getSolutionList().getSolution(0).getPickList(),
                readEvent.getSolutionList().getSolution(0).getPickList());

        SeedEventId id = manager.getSeedEventIdFromSeismicEvent(readEvent);
        File afterDelete = new File(folder, "deleted.seed");
        // The event is deleted into a new file, and a third manager reads that file so nothing
        // held from the first read can show through.
        manager.deleteSeedEvent(afterDelete, id);
        SeedManager deleted = new SeedManager();
        deleted.readSeed(afterDelete);
        assertEquals("Events after delete", 0, deleted.getSeismicEvents().size());
    }

    public void testMiniSeedKeepsTheSamples() throws Exception {
        File file = new File(folder, "event.mseed");
        List events = new ArrayList();
        events.add(event);
        new SeedManager().writeMiniSeedEvents(file, events);

        SeedManager manager = new SeedManager();
        manager.readSeed(file);
        SeismicEvent readEvent = (SeismicEvent) manager.getSeismicEvents().get(0);
        assertEquals("Traces", 3, readEvent.getTraceList().getTraceCount());
        for (int i = 0; i < 3; i++)
            assertEquals("Samples", event.getTraceList().getTrace(i).getSegmentList(),
                    readEvent.getTraceList().getTrace(i).getSegmentList());
    }

    /**
     * Samples that are not whole numbers are scaled on writing and must read back at their size;
     * a filter without units must not stop the write.
     */
    public void testScaledSamplesAndFilterWithoutUnits() throws Exception {
        Trace trace = event.getTraceList().getTrace(0);
        // The samples are changed in place in the event built by setUp, through the array the
        // segment returns.
        double[] samples = trace.getSegmentList().getSegment(0).getSamples();
        for (int i = 0; i < samples.length; i++)
            samples[i] = 1000 * Math.sin(i / 10.0);
        // A PolesZeroesFilter with no name, units or poles is put into the same filter group as
        // the sensor.
        trace.getChannelResponse().getFilterGroup().insertFilter(new PolesZeroesFilter());
        File file = new File(folder, "scaled.seed");
        List events = new ArrayList();
        events.add(event);
        new SeedManager().writeSeedEvents(file, events);

        SeedManager manager = new SeedManager();
        manager.readSeed(file);
        SeismicEvent readEvent = (SeismicEvent) manager.getSeismicEvents().get(0);
        double[] read = readEvent.getTraceList().getTrace(0).getSegmentList().getSegment(0)
                .getSamples();
        for (int i = 0; i < samples.length; i++)
            assertEquals("Sample " + i, samples[i], read[i], 0.05);
    }

    /**
     * A blank record before the data records is dropped on reading; the record after it stays.
     */
    public void testBlankRecordIsDropped() throws Exception {
        File file = new File(folder, "event.seed");
        List events = new ArrayList();
        events.add(event);
        new SeedManager().writeSeedEvents(file, events);
        byte[] bytes = readFile(file);
        int firstData = 0;
        // Byte 6 of a SEED record holds its type letter; stepping by the 4096-byte record length
        // finds the first data record, marked 'D'.
        while (bytes[firstData + 6] != 'D')
            firstData += 4096;
        byte[] blank = new byte[4096];
        // A record made all of spaces has no sequence number or type letter.
        for (int i = 0; i < blank.length; i++)
            blank[i] = ' ';
        FileOutputStream out = new FileOutputStream(file);
        // The file is rewritten as the header records, the blank record, then the data records as
        // they were.
        out.write(bytes, 0, firstData);
        out.write(blank);
        out.write(bytes, firstData, bytes.length - firstData);
        out.close();

        SeedManager manager = new SeedManager();
        manager.readSeed(file);
        SeismicEvent readEvent = (SeismicEvent) manager.getSeismicEvents().get(0);
        for (int i = 0; i < 3; i++)
            assertEquals("Samples", event.getTraceList().getTrace(i).getSegmentList(),
                    readEvent.getTraceList().getTrace(i).getSegmentList());
    }

    /**
     * Mini SEED records whose channels take turns read back as one trace per channel.
     */
    public void testMiniSeedWithChannelsTakingTurns() throws Exception {
        // Samples this far apart need two records for each trace.
        for (int c = 0; c < 3; c++) {
            double[] samples = event.getTraceList().getTrace(c).getSegmentList().getSegment(0)
                    .getSamples();
            for (int i = 0; i < samples.length; i++)
                samples[i] = (i % 2 == 0 ? 1000000 : -1000000) + c;
        }
        File file = new File(folder, "event.mseed");
        List events = new ArrayList();
        events.add(event);
        new SeedManager().writeMiniSeedEvents(file, events);
        byte[] bytes = readFile(file);
        assertEquals("Records", 6, bytes.length / 4096);
        // Written in channel order 0 0 1 1 2 2; rewritten as 0 1 2 0 1 2.
        FileOutputStream out = new FileOutputStream(file);
        for (int turn = 0; turn < 2; turn++)
            for (int c = 0; c < 3; c++)
                out.write(bytes, (2 * c + turn) * 4096, 4096);
        out.close();

        SeedManager manager = new SeedManager();
        manager.readSeed(file);
        SeismicEvent readEvent = (SeismicEvent) manager.getSeismicEvents().get(0);
        assertEquals("Traces", 3, readEvent.getTraceList().getTraceCount());
        for (int c = 0; c < 3; c++) {
            Trace trace = readEvent.getTraceList().getTrace(c);
            assertEquals("Station", "STA" + c, trace.getChannelInfo().getStationName());
            // A single segment per trace shows that the two records of a channel are joined again
            // although other channels' records lie between them.
            assertEquals("Segments", 1, trace.getSegmentList().getSegmentCount());
            double[] written = event.getTraceList().getTrace(c).getSegmentList().getSegment(0)
                    .getSamples();
            double[] read = trace.getSegmentList().getSegment(0).getSamples();
            assertEquals("Sample count", written.length, read.length);
            for (int i = 0; i < written.length; i++)
                assertEquals("Sample " + i, written[i], read[i], 0);
        }
    }

    private byte[] readFile(File file) throws Exception {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        // A single read call fills the array, so the test depends on the stream handing over the
        // whole file at once.
        in.read(bytes);
        in.close();
        return bytes;
    }

    public void testInvalidFileIsRefused() throws Exception {
        File file = new File(folder, "junk");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a SEED volume at all".getBytes());
        // The 4096 zero bytes make the file as long as a record, so only its contents can make it
        // fail the check.
        out.write(new byte[4096]);
        out.close();
        assertFalse("Invalid SEED", new SeedManager().validSeedFile(file));
    }
}
