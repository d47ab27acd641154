/*
 * Reads SEED volumes into control headers and data records, turns them into seismic events, and
 * builds and writes SEED or mini-SEED files from seismic events. Reading first parses the opening
 * record for the logical record length and version. It then splits the file into records of that
 * length and joins continuation records. A first pass builds volume, abbreviation, station and
 * time-span controls, a second pass builds data records, and a last step decodes the samples.
 * Events are assembled by walking the time-span index, finding controls by sequence number and
 * resolving stations through the station header index. Writing clears the stored headers, rebuilds
 * them from events with Steim-encoded data records, numbers them in one sequence and writes them
 * in volume, abbreviation, station, time-span, data order; readSeed adds to the same instance
 * lists without clearing them.
 */
package ca.syberia.seed;

import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.EventDescriptor;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.SeedEventId;
import ca.syberia.atlas.SeedEventList;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.SeismicEventID;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionList;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;
import ca.syberia.seed.blockettes.Blockette;
import ca.syberia.seed.blockettes.ChannelIdentifier_52;
import ca.syberia.seed.blockettes.CitedSource_32;
import ca.syberia.seed.blockettes.ComponentId;
import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.seed.blockettes.DataSequence;
import ca.syberia.seed.blockettes.EventPhases_72;
import ca.syberia.seed.blockettes.GenericAbbreviation_33;
import ca.syberia.seed.blockettes.Hypocenter_71;
import ca.syberia.seed.blockettes.StationHeaderIndex_11;
import ca.syberia.seed.blockettes.StationIdentifier_50;
import ca.syberia.seed.blockettes.StationSequenceNumber;
import ca.syberia.seed.blockettes.TimeSeriesIndex_74;
import ca.syberia.seed.blockettes.TimeSpan;
import ca.syberia.seed.blockettes.TimeSpanIdentifier_70;
import ca.syberia.seed.blockettes.TimeSpanIndex_12;
import ca.syberia.seed.blockettes.VolumeIdentifier_10;
import ca.syberia.seed.compression.EncodeSteim;
import ca.syberia.seed.compression.SteimConstants;
import ca.syberia.seed.compression.UnhandledDDLException;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.EndianReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This class is used to read or write a seed file.  All SEED input and
 * output is restricted to this class.
 *
 */
public class SeedManager implements SeedConstants, SteimConstants {

    /**
     * Volume index control holding the volume identifier and the station and time-span index
     * blockettes; null until a file is read or one is built by createSeedFromEvents, and every
     * index lookup dereferences it.
     */
    private VolumeIndexControl m_volumeIndexControl = null;
    /**
     * Abbreviation dictionary control; on read the first one found is kept and later ones are
     * merged into it.
     */
    private AbbreviationDictionaryControl m_abbrevationControl = null;
    /**
     * Station controls in the order they were read or created; a station record without its own
     * station identifier is merged into the last control here rather than added.
     */
    private List m_stationControls = new ArrayList();
    private List m_timeSpanControls = new ArrayList();
    /**
     * Data records in file order; when a physical record is split into shorter ones, several
     * entries share one sequence number and differ by subsequence number.
     */
    private List m_dataRecords = new ArrayList();
    /**
     * Set when the first record of the file is a data record rather than a volume header, which
     * switches reading, decoding and event building to the data-only paths.
     */
    private boolean m_onlyDataRecord = false;
    /**
     * Logical record length in bytes, derived as a power of two from the header; 0 until a header
     * has been parsed.
     */
    private int m_recordLength = 0;
    /**
     * Defaults to 2.3; replaced by the volume header's version, or set back to 2.3 for a data-only
     * file.
     */
    private double m_version = 2.3;



    /**
     * Deletes a set of SEED Events with the SeismicEventID's from the given
     * file.
     * @param fileName the SEED file;
     * @param eventIds is a List that contains SeismicEventID's.
     */
    public void deleteSeedEvents(String fileName, List eventIds) {
        deleteSeedEvents(new File(fileName), eventIds);
    }

    public void deleteSeedEvents(File file, List eventIds) {
        // The events are rebuilt from what this manager currently holds, so a file must have been
        // read before deleting from it.
        List events = getSeismicEvents();
        // Each id is matched against the stored time-span index, so its position there is the
        // position removed from the event list; the ids are taken from last to first.
        for (int i=eventIds.size()-1; i >= 0; i--) {
            SeismicEventID eventId = (SeismicEventID)eventIds.get(i);
            removeEventUsingEventId(events, eventId);
        }
        // The whole file is rewritten from the remaining events, not edited in place.
        writeSeedEvents(file, events);
    }



    /**
     * Deletes a SEED Event with the SeismicEventID from the SEED file
     * @param fileName the name of the SEED file
     * @param eventId is the Seismic Event Identifier (SeismicEventID) of the
     * event being deleted.
     */
    public void deleteSeedEvent(String fileName, SeismicEventID eventId) {
        deleteSeedEvent(new File(fileName), eventId);
    }


    public void deleteSeedEvent(File file, SeismicEventID eventId) {
        // A null id or one that matches nothing leaves the list whole, and the file is still
        // rewritten with every event.
        List events = getSeismicEvents();
        removeEventUsingEventId(events, eventId);
        writeSeedEvents(file, events);
    }



    /**
     * Removes the event at the position where the id appears in the unwindowed SEED event list,
     * which relies on the events being in time-span index order as getSeismicEvents builds them;
     * only the first match is removed.
     */
    private void removeEventUsingEventId(List events, SeismicEventID eventId) {
        // A null id, or one that is not a SEED event id, removes nothing.
        if (eventId == null || !eventId.isSeedEventId()) {
            return;
        }
        // Passing 0 for both bounds lists every indexed time span without a window.
        SeedEventList seedEvents = getSeedEventList(0, 0);
        for (int i=0; i<seedEvents.size(); i++) {
            if (seedEvents.get(i).equals(eventId)) {
                // A matching position beyond the end of the event list is skipped instead of
                // raising an index error.
                if (events.size()-1 >= i) {
                    events.remove(i);
                }
                return;
            }
        }
    }


    /**
     * writes a list of SeismicEvents to a SEED file
     * @param fileName the name of the file
     * @param seismicEvents a List of SeismicEvent objects.
     */
    public void writeSeedEvents(String fileName, List seismicEvents) {
        writeSeedEvents(new File(fileName), seismicEvents);
    }

    /**
     * Adds an event to a SEED file.  if the SeismicEventID is not null
     * then it will remove the event with the SeismicEventID from the
     * file first before adding the event.  Therefore, it also serves
     * as a means to replace an event in the SEED file.
     * @param fileName the name of the file
     * @param event is SeismicEvent that is to be added to a SEED file
     * @param eventId is the SeismicEventID of an event that should be
     * first removed.  It can be null.
     */
    public void writeSeedEvents(String fileName,
                                SeismicEvent event,
                                SeismicEventID eventId) {
        writeSeedEvents(new File(fileName), event, eventId);
    }


    /**
     * Replaces an event by removing the old one and appending the new one, so a replaced event
     * moves to the end of the event list and of the rewritten file.
     */
    public void writeSeedEvents(File file,
                                SeismicEvent event,
                                SeismicEventID eventId) {
        // The events must be gathered here, before writeSeedEvents clears the stored control
        // headers it is built from.
        List events = getSeismicEvents();
        removeEventUsingEventId(events, eventId);
        events.add(event);
        writeSeedEvents(file, events);
    }

    public void writeSeedEvents(File file, List seismicEvents) {
        // Dropping the earlier headers makes the written volume hold only the given events; record
        // length, version and the data-only flag are not reset.
        clearOutControlHeaders();
        createSeedFromEvents(seismicEvents);
        writeSeed(file);
    }


    /**
     * Creates just the mini seed from the seismic events.
     * @param fileName the file to put it into.
     * @param seismicEvents a List of SeismicEvent objects.
     */
    public void writeMiniSeedEvents(String fileName, List seismicEvents) {
        writeMiniSeedEvents(new File(fileName), seismicEvents);
    }


    /**
     * Creates just the mini seed from the seismic events.
     * @param file the file to put it into.
     * @param seismicEvents a List of SeismicEvent objects.
     */
    public void writeMiniSeedEvents(File file, List seismicEvents) {
        clearOutControlHeaders();
        createSeedFromEvents(seismicEvents);
        // createSeedFromEvents numbered the data records after the volume, abbreviation, station
        // and time-span headers; renumbering from 1 gives the mini-SEED file its own sequence,
        // e.g. a first data record numbered 6 becomes 1.
        numberControlHeaders(getDataRecords(), 1);
        writeMiniSeed(file);
    }


    /**
     * Resets the five header holders only; m_onlyDataRecord, m_recordLength and m_version keep
     * their values.
     */
    public void clearOutControlHeaders() {
        m_volumeIndexControl = null;
        m_abbrevationControl = null;
        m_stationControls = new ArrayList();
        m_timeSpanControls = new ArrayList();
        m_dataRecords = new ArrayList();
    }


    /**
     * Writes itself to a SEED file.
     * @param fileName the name of the file to write to
     * @throws a SeedWriterException when it cannot write itself.
     */
    public void writeSeed(String fileName) {
        writeSeed(new File(fileName));
    }


    public void writeSeed(File writeFile) {
        try {
            // The whole volume is serialized into memory first, so the file is not opened or
            // truncated when encoding fails.
            SeedOutputStream seedOutputStream = new SeedOutputStream();
            // The write order matches the numbering order in numberControlHeaders, so sequence
            // numbers rise through the file.
            writeControlHeader(getVolumeIndexControl(), seedOutputStream);
            writeControlHeader(getAbbreviationControl(), seedOutputStream);
            writeControlHeaders(getStationControls(), seedOutputStream);
            writeControlHeaders(getTimeSpanControls(), seedOutputStream);
            writeControlHeaders(getDataRecords(), seedOutputStream);

            FileOutputStream fileOutputStream =
                new FileOutputStream(writeFile);
            try {
                fileOutputStream.write(seedOutputStream.toByteArray());
            } finally {
                fileOutputStream.close();
            }
        } catch (UnhandledDDLException e) {
            throw new SeedWriterException("Had problems encoding the data msg: " +
                                          e.getMessage());
        } catch (SeedWriterException e) {
            throw e;
        } catch (Exception e) {
            throw new SeedWriterException("Failed with exception: " + e +
                                          " with message: " + e.getMessage());
        }
    }


    /**
     * Writes only the mini seed to a file.
     * @param fileName the name of the file to write to.
     * @throws a SeedWriterException when it cannot write itself.
     */
    public void writeMiniSeed(String fileName) {
        writeMiniSeed(new File(fileName));
    }


    /**
     * Writes only the mini seed to a file.
     * @param writeFile is the file to write to.
     * @throws a SeedWriterException when it cannot write itself.
     */
    public void writeMiniSeed(File writeFile) {
        try {
            SeedOutputStream seedOutputStream = new SeedOutputStream();
            // Only the data records are written; no volume, abbreviation, station or time-span
            // header goes into a mini-SEED file.
            writeControlHeaders(getDataRecords(), seedOutputStream);
            FileOutputStream fileOutputStream =
                new FileOutputStream(writeFile);
            try {
                fileOutputStream.write(seedOutputStream.toByteArray());
            } finally {
                fileOutputStream.close();
            }
        } catch (UnhandledDDLException e) {
            throw new SeedWriterException("Had problems encoding the data msg: " +
                                          e.getMessage());
        } catch (SeedWriterException e) {
            throw e;
        } catch (Exception e) {
            throw new SeedWriterException("Failed with exception: " + e +
                                          " with message: " + e.getMessage());
        }
    }

    /**
     * Answers if the file is a valid SEED file.
     * @param fileName is the the file to be examined
     * @return true if the file, fileName, is a valid SEED file; false
     * otherwise.
     */
    public boolean validSeedFile(String fileName) throws FileNotFoundException {
        return validSeedFile(new File(fileName));
    }


    /**
     * Parsing the header also sets the record length, version and possibly the data-only flag on
     * this manager; a missing file throws before the try block.
     */
    public boolean validSeedFile(File readFile) throws FileNotFoundException{
        FileInputStream input = new FileInputStream(readFile);
        try {
            readLogicalRecordLengthAndVersion(input);
            return true;
        } catch (SeedReaderException e) {
            return false;
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                //the header was already read, nothing more to do
            }
        }
    }


    /**
     * Reads itself from a SEED file.
     * @param fileName is the name of the file to read.
     * @throws a SeedReaderException when it cannot read itself.
     */
    public void readSeed (String fileName) throws FileNotFoundException {
        readSeed(new File(fileName));
    }


    public void readSeed (File readFile) throws FileNotFoundException {
        try {
            FileInputStream input = new FileInputStream(readFile);
            try {
                // This first read looks only at the opening 512 bytes to learn the record length
                // and whether the file is data-only.
                readLogicalRecordLengthAndVersion(input);
            } finally {
                input.close();
            }
            // The length must fit at least the 8-character record header and no more than the
            // file, e.g. an exponent of 12 gives 4096, which a 2000-byte file fails.
            if (getLogicalRecordLength() < 8 ||
                getLogicalRecordLength() > readFile.length()) {
                throw new SeedReaderException(
                   "Invalid logical record length: " + getLogicalRecordLength());
            }
            // The file is reopened so the record split starts again from byte 0.
            input = new FileInputStream(readFile);
            List records = new ArrayList();
            try {
                while (true) {
                    //the record size was read from the volume or data header.
                    byte[] aRecord = new byte[getLogicalRecordLength()];
                    // Each read asks for exactly one logical record; -1 marks the end of the file.
                    int numberOfBytesRead = input.read(aRecord);
                    if (numberOfBytesRead == -1) {
                        break;
                    } else if (numberOfBytesRead != getLogicalRecordLength()) {
                        throw new SeedReaderException(
                           "The last record in this volume is of length: " +
                           numberOfBytesRead + " instead of the logical record length of: " +
                           getLogicalRecordLength());

                    }
                    records.add(aRecord);
                }
            } finally {
                input.close();
            }
            // Non-data headers are built first because reading a data record's binary needs the
            // volume index and station controls for its byte order; that pass also removes blank
            // records from the list.
            createNonDataRecordControlHeaders(records);
            createDataRecordControlHeaders(records);
            // Samples are decoded only after every header and data record exists, since decoding
            // looks up station, channel and format blockettes.
            rationalizeAllData();
        } catch ( FileNotFoundException e) {
            throw e;
        } catch (UnhandledDDLException e) {
            throw new SeedReaderException("Had problems decoding the data msg: " +
                                          e.getMessage());
        } catch (SeedReaderException e) {
            throw e;
        } catch (Exception e) {
            throw new SeedReaderException("Failed with exception: " + e +
                                          " with message: " + e.getMessage());
        }
    }



    /**
     * Returns the full SeedEventId based on the given SeedEventId.
     * Returns null if no full SeedEventId can be found.  If one has an
     * old SeedEventId around, one can call this to get the same
     * SeedEventId with all the information in it.
     *
     * @param seedEventId is a SeedEventId that might not hold all the
     * information that the full SeedEventId has.
     */
    public SeedEventId getFullSeedEventId(SeedEventId seedEventId){
        // Only the id's time-span control is used for the match.
        return getFullSeedEventId(seedEventId.getTimeSpanControl());
    }


    /**
     * Returns the first listed id whose time-span control has the same basic information as the
     * given one, or null when none does.
     */
    public SeedEventId getFullSeedEventId(TimeSpanControl aControl) {
        SeedEventList ids = getSeedEventList(0, 0);
        for ( Iterator i = ids.iterator(); i.hasNext(); ) {
            SeedEventId id = (SeedEventId)i.next();
            if (aControl.sameBasicInfo(id.getTimeSpanControl()) ) {
                return id;
            }
        }
        return null;
    }


    public SeedEventId getSeedEventIdFromSeismicEvent(SeismicEvent event) {
        // Building the control Steim-encodes the event's traces and appends the resulting records
        // to the stored data records before the match is made.
        return getFullSeedEventId(createTimeSpanControlFromEvent(event) );
    }


    /**
     * A data-only file holds at most one event, so this yields zero or one id, built from that
     * event's time range and trace count.
     */
    private SeedEventList getSeedEventListForDataOnlyRecord(double startTime,
                                                            double endTime) {
        SeedEventList seedEventIds = new SeedEventList();
        List events = getSeismicEvents();
        if (events.isEmpty()){ return seedEventIds; }
        SeismicEvent event = (SeismicEvent)events.get(0);
        double end = event.getMaxTime();
        double start = event.getMinTime();
        TimeSpanControl aTimeSpanControl =
            new TimeSpanControl(start, end, event.getTraceList().getTraceCount());
        // The same window rule as getSeedEventList applies: a 0 bound is open, and both ends of
        // the event must fall inside the window.
        if (startTime == 0 || start >= startTime) {
            if (endTime == 0 || end <= endTime) {
               seedEventIds.add(new SeedEventId(aTimeSpanControl));
            }
        }
        return seedEventIds;

    }

    /**
     * Gets a list of SeedEventIds (subclass of SeismicEventID) in a list
     * of SeedEventIds.
     * @param startTime is the time that denotes the beginning of a
     * window.  If it is 0, then the window has no lower bound.
     * @param endTime is the time that denotes the end of a window.
     * If it is 0, then the window has no upper bound.
     * @return returns a list of SeedEventIds.
     */
     public SeedEventList getSeedEventList(double startTime, double endTime) {
        SeedEventList seedEvents = new SeedEventList();

        if (isOnlyDataRecord()) {
            return getSeedEventListForDataOnlyRecord(startTime, endTime);
        }

        // Without a volume index there is no time-span index to walk, so the list is empty.
        if (getVolumeIndexControl() == null) { return seedEvents;}
        TimeSpanIndex_12 timeSpanIndex = getTimeSpanIndex();
        for (Iterator i = timeSpanIndex.getSpans().iterator(); i.hasNext();) {
            TimeSpan timeSpan = (TimeSpan)i.next();
            TimeSpanControl timeSpanControl =
                getTimeSpanControlFromTimeSpanSequenceNumber(timeSpan.getSequenceNumber());
            timeSpanControl.checkifRightTimeSpan(timeSpan);

            double end = timeSpanControl.getEndTime();
            double start = timeSpanControl.getBeginTime();
            // The span must lie wholly inside the window, e.g. with bounds 100 and 200 a span
            // 120–180 is listed while 90–150 is not.
            if (startTime == 0 || start >= startTime) {
                if (endTime == 0 || end <= endTime) {
                   seedEvents.add(new SeedEventId(timeSpanControl));
                }
            }
        }
        return seedEvents;
    }


    /**
     * Gets a list of SeismicEvents associated with this SP object.
     *
     * @return a list of SeismicEvents associated with this SP object.
     */
    public List getSeismicEvents() {
        List events = new ArrayList();
        try {
            if (isOnlyDataRecord()) {
                // A data-only file always yields exactly one event made from all its data records.
                events.add(createDataOnlySeismicEvent());
                return events;
            }
            if (getVolumeIndexControl() == null) { return events;}
            TimeSpanIndex_12 timeSpanIndex = getTimeSpanIndex();
            // Events come out in time-span index order, the order removeEventUsingEventId relies
            // on.
            for (Iterator i = timeSpanIndex.getSpans().iterator(); i.hasNext();) {
                TimeSpan aTimeSpan = (TimeSpan)i.next();
                TimeSpanControl control =
                    getTimeSpanControlFromTimeSpanSequenceNumber(aTimeSpan.getSequenceNumber());
                events.add(createSeismicEvent(control));
            }

            return events;
        } catch (SeedReaderException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SeedReaderException("Failed with exception: " + e +
                                          " with message: " + e.getMessage());
        }
    }

    /**
     * Builds every header and data record for a volume from the events; it appends to the stored
     * lists, so the write paths call clearOutControlHeaders first.
     */
    public void createSeedFromEvents(List events) {
        // Start at the largest double so the first event's earliest time replaces it; an empty
        // event list leaves it unchanged and the volume begins at 0.
        double beginTime = Double.MAX_VALUE;
        double endTime = 0.0;

        // The abbreviation control must exist before the station controls are built, since
        // updateFromTrace is given it.
        setAbbreviationControl(createAbbreviationDictionaryControl());
        for (Iterator i = events.iterator(); i.hasNext(); ) {
            SeismicEvent event = (SeismicEvent)i.next();
            // Creating the time-span control also encodes the event's traces into data records and
            // appends them to the stored list.
            addToTimeSpanControls(createTimeSpanControlFromEvent(event));
            createStationControlsFromEvent(event);

            if (event.getMinTime() < beginTime) {
                beginTime = event.getMinTime();
            }
            if (event.getMaxTime() > endTime) {
                endTime = event.getMaxTime();
            }
        }
        // The volume spans from the earliest event start to the latest event end, e.g. events over
        // 10–20 and 15–40 give 10–40.
        setVolumeIndexControl(createVolumeIndexControl
                              ((beginTime == Double.MAX_VALUE)?0:beginTime,
                               endTime));
        // Headers are numbered before the station, time-span and time-series indexes are filled
        // from them.
        numberControlHeaders();
        updateStationHeader();
        updateTimeSpanIndex();
        updateTimeSeriesIndex();
    }



    /**
     * Holds a single data format dictionary entry listing the Steim keys, a cited source, a
     * generic abbreviation and three unit abbreviations.
     */
    public AbbreviationDictionaryControl createAbbreviationDictionaryControl() {
        AbbreviationDictionaryControl control =
            new AbbreviationDictionaryControl();
        control.addBlockette(new DataFormatDictionary_30
            (50, 1, steimKeys.size(), steimKeys, "Steim"));
        control.addBlockette(new CitedSource_32());
        control.addBlockette(new GenericAbbreviation_33());
        control.addOrFindUnitAbbreviation("V", "Volts");
        control.addOrFindUnitAbbreviation("COUNTS", "Digital Counts");
        control.addOrFindUnitAbbreviation("M/S", "Velocity in Meters Per Second");

        return control;
    }



    public VolumeIndexControl createVolumeIndexControl(double beginTime,
                                                       double endTime) {
        VolumeIndexControl control = new VolumeIndexControl();
        // Index blockettes 11 and 12 start empty and are filled from the controls by
        // updateStationHeader and updateTimeSpanIndex.
        control.addBlockette(new VolumeIdentifier_10(beginTime, endTime, ""));

        control.addBlockette(new StationHeaderIndex_11());
        control.addBlockette(new TimeSpanIndex_12());
        return control;
    }



    /**
     * Adds one station index entry per station control in list order, run after numbering.
     */
    public void updateStationHeader() {
        StationHeaderIndex_11 index = getStationHeaderIndex();
        StationControl control;
        for (Iterator i = getStationControls().iterator(); i.hasNext();) {
            control = (StationControl)i.next();
            index.addStation(new StationSequenceNumber(control));
        }
    }

    /**
     * Adds one time-span index entry per time-span control in list order, run after numbering.
     */
    public void updateTimeSpanIndex() {
        TimeSpanIndex_12 index = getTimeSpanIndex();
        TimeSpanControl control;
        for (Iterator i = getTimeSpanControls().iterator(); i.hasNext();) {
            control = (TimeSpanControl)i.next();
            index.addSpan(new TimeSpan(control));
        }
    }

    /**
     * Each time-series index builds its data sequences from its data records once
     * numberControlHeaders has numbered those records.
     */
    public void updateTimeSeriesIndex() {
        TimeSeriesIndex_74 index;
        TimeSpanControl control;

        for (Iterator i = getTimeSpanControls().iterator(); i.hasNext();) {
            control = (TimeSpanControl)i.next();

            for (Iterator j = control.getTimeSeries().iterator();j.hasNext();) {
                index = (TimeSeriesIndex_74)j.next();
                index.createDataSequences();
            }
        }
    }


    public void createStationControlsFromEvent(SeismicEvent event) {
        //create station controls out of the channels found in traces or picks
        for (int i=0; i<event.getTraceList().getTraceCount();i++) {
            Trace aTrace = event.getTraceList().getTrace(i);
            StationControl control =
                getOrCreateStationControlFromChannelInfo(aTrace.getChannelInfo());
            // Filling the station from a trace needs the abbreviation control, which
            // createSeedFromEvents sets before this is called.
            control.updateFromTrace(aTrace, getAbbreviationControl());
            // The identity check keeps a control that getOrCreate found in the list from being
            // added a second time.
            addToStationControlsIfNotThere(control);
        }

        // Picks from every solution, not only the preferred one, contribute station channels.
        for (int i=0; i<event.getSolutionList().getSolutionCount(); i++) {
            PickList aPickList = event.getSolutionList().getSolution(i).getPickList();
            for (int j=0; j<aPickList.getPickCount(); j++) {
                Pick aPick = aPickList.getPick(j);
                StationControl control =
                    getOrCreateStationControlFromChannelInfo(aPick.getChannelInfo());
                control.updateFromPick(aPick);
                addToStationControlsIfNotThere(control);
            }
        }
     }



    /**
     * Matches only on station and network, so every channel of one station shares a control; a new
     * control carries a station identifier blockette but is not added to the list here, which the
     * caller does.
     */
    public StationControl
        getOrCreateStationControlFromChannelInfo(ChannelInfo aChannelInfo) {
        ComponentId aComponentId = new ComponentId(aChannelInfo);
        for (Iterator i = getStationControls().iterator(); i.hasNext();) {
            StationControl control = (StationControl)i.next();
            if (aComponentId.sameStationAndNetwork(control.getComponentId())) {
                return control;
            }
        }
        StationControl control = new StationControl();
        control.addBlockette(new StationIdentifier_50(aChannelInfo));
        return control;
     }


    /**
     * Blockettes go in the order identifier, preferred hypocenter with its phases, other
     * hypocenters with theirs, then time-series indexes; createSolutions depends on each
     * hypocenter being followed directly by its phase blockettes.
     */
    public TimeSpanControl createTimeSpanControlFromEvent(SeismicEvent event) {
        TimeSpanControl control  = new TimeSpanControl();
        control.addBlockette(new TimeSpanIdentifier_70(event));

        SolutionList solutions = event.getSolutionList();
        createHypocentersAndEventPhasesFromSolution
            (solutions.getPrefSolution(), control);

        for (int i=0; i<solutions.getSolutionCount(); i++) {
            Solution solution = solutions.getSolution(i);
            // The preferred solution was added above, so it is skipped here to avoid a second
            // copy.
            if (! solutions.isPrefSolution(solution)) {
                createHypocentersAndEventPhasesFromSolution(solution, control);
            }
        }
        createTimeSeriesIndexFromTraceList(control, event.getTraceList());
        return control;
    }


    private void createHypocentersAndEventPhasesFromSolution
        (Solution solution,TimeSpanControl control) {

      // The hypocenter is added before its phases so the phases directly follow it in the block
      // list.
      control.addBlockette(new Hypocenter_71(solution));
      createEventPhasesFromPickList(control, solution.getPickList());
    }



    private void createTimeSeriesIndexFromTraceList
        (TimeSpanControl control, TraceList aTraceList) {

        for (int i=0; i<aTraceList.getTraceCount(); i++) {
            Trace aTrace = aTraceList.getTrace(i);
            ComponentId aComponentId = new ComponentId(aTrace.getChannelInfo());
            SegmentList segmentList = aTrace.getSegmentList();
            for (int j=0; j<segmentList.getSegmentCount(); j++) {
                Segment segment = segmentList.getSegment(j);
                // Each segment is encoded on its own, so one segment's samples never share a data
                // record with another's.
                EncodeSteim encoder = new EncodeSteim(segment);
                encoder.encode();
                List encoderDataRecords = encoder.getDataRecords();

                double startTime = segment.getStartTime();
                // Record start times advance by samples over rate, e.g. a segment starting at
                // 1000.0 s at 100 Hz with 412 samples in its first record starts the second at
                // 1004.12 s.
                for (Iterator k = encoderDataRecords.iterator(); k.hasNext();) {
                    DataRecord aDataRecord = (DataRecord)k.next();
                    aDataRecord.setComponentId(aComponentId);
                    aDataRecord.setRecordStartTime(startTime);
                    startTime += aDataRecord.getNumberSamples() /
                        segment.getSampleRate();
                }
                // The same records go into the stored list for writing and into the time-series
                // index that refers to them.
                addToDataRecords(encoderDataRecords);
                TimeSeriesIndex_74 index =
                    new TimeSeriesIndex_74(encoderDataRecords, aComponentId);
                control.addBlockette(index);
            }
        }
    }



    private void createEventPhasesFromPickList
        (TimeSpanControl control, PickList aPickList) {

        for (int i=0; i<aPickList.getPickCount(); i++) {
            control.addBlockette(new EventPhases_72(aPickList.getPick(i)));
        }
    }



    //Number the Control Headers
    public void numberControlHeaders() {
        // Numbers start at 1 and each header returns the next free number, so the sequence runs
        // across headers in the same order writeSeed writes them; both the volume and abbreviation
        // controls must be set.
        int seqNum = 1;
        seqNum = getVolumeIndexControl().createSequenceNumber(seqNum);
        seqNum = getAbbreviationControl().createSequenceNumber(seqNum);
        seqNum = numberControlHeaders(getStationControls(), seqNum);
        seqNum = numberControlHeaders(getTimeSpanControls(), seqNum);
        seqNum = numberControlHeaders(getDataRecords(), seqNum);
    }

    /**
     * Returns the number following the last one assigned in the list, ready for the next group.
     */
    private int numberControlHeaders(List aList, int seqNum) {
        for (Iterator i = aList.iterator(); i.hasNext(); ) {
            ControlHeader aControlHeader = (ControlHeader)i.next();
            seqNum = aControlHeader.createSequenceNumber(seqNum);
        }
        return seqNum;
    }



    public void writeControlHeader(ControlHeader aControlHeader,
                                   SeedOutputStream stream) {
        // Each header is serialized into its own stream and then appended to the volume stream.
        SeedOutputStream controlHeaderStream = new SeedOutputStream();
        aControlHeader.write(controlHeaderStream);
        stream.writeStream(controlHeaderStream);
    }

    public void writeControlHeaders(List controlHeaders,
                                    SeedOutputStream stream) {
        for (Iterator i = controlHeaders.iterator(); i.hasNext(); ) {
            ControlHeader aControlHeader = (ControlHeader)i.next();
            writeControlHeader(aControlHeader, stream);
        }
    }

    private void readLogicalRecordLengthAndVersion(FileInputStream input) {
        byte[] bytes = new byte[512];
        try {
            // Up to 512 bytes are read, enough for the record header and, in a data record, the
            // fixed header and its blockette chain.
            input.read(bytes, 0, 512);
        } catch (IOException e) {
            throw new SeedReaderException(e.getMessage());
        }
        SeedInputStream stream = new SeedInputStream(bytes);

        //Sequence Number and quality check
        String recordHeader = stream.readString(8).toUpperCase();
        // The character at index 6 of the 8-character record header is the record type: 'V' for a
        // volume header, 'D', 'R' or 'Q' for data.
        switch(recordHeader.charAt(6)) {
            case 'V':
                readVolumneHeader(stream);
                break;
            case 'D':
            case 'R':
            case 'Q':
                // Data records are parsed from the raw bytes because their fixed header holds
                // binary fields.
                readDataVolumeHeader(bytes);
                break;
            default:
                throw new SeedReaderException("No volume or data header found");
        }
    }

    private void readVolumneHeader(SeedInputStream stream) {
        // The first blockette's type is three ASCII digits right after the record header.
        int blocketteType = stream.readInteger(3);
        if (!(blocketteType == 5 ||
              blocketteType == 8 ||
              blocketteType == 10) ) {
            throw new SeedReaderException
            ("Volume header first blockette must be 5, 8 or 10");
        }
        //Skip the blockette length
        stream.skip(4);

        //the version is read as a 4 byte double.
        setVersion(stream.readDouble(4));

        // The record length is stored as a two-digit base-2 exponent, e.g. "12" gives 4096 bytes.
        int theRecordLength = stream.readInteger(2);
        setLogicalRecordLength((int)Math.pow(2,theRecordLength));
    }

    private void readDataVolumeHeader(byte[] bytes) {
        EndianReader reader = new BigEndianReader(bytes);
        // Bytes 46–47 of the fixed data header hold the offset of the first blockette; 0 means the
        // record has none.
        reader.setOffset(46);
        int offsetOfBlockette = reader.readShort();
        if (offsetOfBlockette == 0) {
            throw new SeedReaderException
                ("No data blockettes, this is an invalid SEED file");
        }
        reader.setOffset(offsetOfBlockette);

        boolean found = false;
        // Walks the blockette chain by each blockette's next-offset field until a type 1000
        // blockette is found or the chain ends with offset 0.
        for(;;) {
            int blocketteType = reader.readShort();
            if(blocketteType ==1000) {
                found = true;
                break;
            }
            int nextBlocketteOffset = reader.readShort();
            if (nextBlocketteOffset == 0) {
                break;
            }
            reader.setOffset(nextBlocketteOffset);
        }
        if (!found) {
            throw new SeedReaderException
            ("First volume is a data volume and it isn't a 1000 " +
             "(Data only SEED blockette) " +
             "this is an invalid SEED file");
        }
        // After the type is read, the offset sits at the blockette start plus 2; adding 4 reaches
        // the record length exponent byte at start plus 6.
        reader.setOffset(reader.getOffset()+4);
        // The exponent is a power of two, e.g. 9 gives 512 bytes.
        setLogicalRecordLength((int)Math.pow(2, (int)reader.readByte()));
        setVersion(2.3);
        setOnlyDataRecord(true);
    }



    private void createNonDataRecordControlHeaders(List allRecords) {
        AbbreviationDictionaryControl abbreviationControl;
        VolumeIndexControl volumeControl;
        StationControl stationControl;
        TimeSpanControl timeSpanControl;
        byte[] oneVolume;

        for (ListIterator i=allRecords.listIterator(); i.hasNext();) {
            // readVolume joins the record with any continuation records that follow, so one header
            // may span several logical records.
            oneVolume = readVolume(i);
            SeedInputStream stream = new SeedInputStream(oneVolume);
            String controlHeader = stream.readString(8).toUpperCase();
            // The same type letter at index 6 selects which control to build.
            switch (controlHeader.charAt(6)) {
            case 'V':
                // A later volume header replaces an earlier one.
                volumeControl = new VolumeIndexControl(stream, getVersion());
                setVolumeIndexControl(volumeControl);
                break;
            case 'A':
                abbreviationControl =
                    new AbbreviationDictionaryControl(stream, getVersion());
                updateAbbreviationControl(abbreviationControl);
                break;
            case 'S':
                stationControl = new StationControl(stream, getVersion());
                // A station record without its own station identifier is merged into the previous
                // station control by addToStationControls.
                addToStationControls(stationControl);
                break;
            case 'T':
                timeSpanControl = new TimeSpanControl(stream, getVersion());
                addToTimeSpanControls(timeSpanControl);
                break;
            case 'D':
            case 'Q':
            case 'R':
                // Data records are handled by createDataRecordControlHeaders in the second pass.
                break;
            case ' ':
                //drop blank records
                if (controlHeader.trim().length() == 0) {
                    i.previous();
                    i.remove();
                    break;
                }
                if (stream.readString(3).trim().length() == 0) {
                    i.previous();
                    i.remove();
                    break;
                }
                //not blank, so it is an unknown header
            default:
                throw new SeedReaderException("Volume[" +
                                 allRecords.indexOf(oneVolume)+ "]:" +
                                 controlHeader +
                                 " is not a Volume, Dictionary, Staion, "+
                                 "Time Span or Data Header");
            }
        }
    }


    private void createDataRecordControlHeaders(List allRecords) {
        DataRecord dataRecord;
        byte[] oneRecord;
        for (ListIterator i=allRecords.listIterator(); i.hasNext();) {
            oneRecord = readVolume(i);
            SeedInputStream stream = new SeedInputStream(oneRecord);
            String controlHeader = stream.readString(8).toUpperCase();

            // Only the three data record types are built here; the other letters were handled in
            // the first pass.
            switch (controlHeader.charAt(6)) {
            case 'D' :
                dataRecord = new DataRecord
                    (stream, oneRecord, getVersion());
                addToDataRecords(createDataRecords(dataRecord));
                break;
            case 'R':
                dataRecord = new RawWaveformDataRecord
                    (stream, oneRecord, getVersion());
                addToDataRecords(createDataRecords(dataRecord));
                break;
            case 'Q':
                dataRecord = new QualityControlledDataRecord
                    (stream, oneRecord, getVersion());
                addToDataRecords(createDataRecords(dataRecord));
                break;
            }
        }
    }

    private List createDataRecords(DataRecord dataRecord) {
        List dataRecords = new ArrayList();

        // The binary header is read first so the data-only blockette, if any, can give the record
        // length.
        readDataRecordBinary(dataRecord);
        // A data-only blockette whose record length differs from the logical record length means
        // the physical record holds several shorter data records.
        if (dataRecord.isDataOnlySeedBlockette() &&
            dataRecord.getDataRecordLengthFromDataOnlySeedBlockette() !=
            getLogicalRecordLength()) {
            createMultipleDataRecords(dataRecord, dataRecords);
        } else {
            dataRecords.add(dataRecord);
        }
        return dataRecords;
    }

    private void createMultipleDataRecords(DataRecord dataRecord,
                                           List dataRecords) {
        DataRecord shortDataRecord;
        int dataRecordLength =
            dataRecord.getDataRecordLengthFromDataOnlySeedBlockette();

        //note it is integer division here to get rid of the remainder.
        int numberOfDataRecords = getLogicalRecordLength()/dataRecordLength;

        for (int i=0; i<numberOfDataRecords; i++) {
            shortDataRecord =
                dataRecord.createCloneFromByteForLength(i*dataRecordLength,
                                                        dataRecordLength);
            // Blank pieces are skipped, but numbering uses the piece position, so if piece 3 is
            // blank the subsequence numbers run 1, 2, 4 and on.
            if (shortDataRecord.isBlank()) {
                continue;
            }
            readDataRecordBinary(shortDataRecord);
            shortDataRecord.setSubSequenceNumber(i+1);
            dataRecords.add(shortDataRecord);
        }
    }

    private void readDataRecordBinary(DataRecord dataRecord) {
        if ( isOnlyDataRecord()) {
            // Data-only records are read with big-endian shorts and integers, since there is no
            // station control to say otherwise.
            dataRecord.readBinary(true, true);
            return;
        }
        //we need to get the shortBigEndian and intBigEndian from the
        //Station Control
        StationControl stationControl =
            getStationControlFromComponentId(dataRecord.getComponentId());
        boolean shortBigEndian = stationControl.isShortBigEndian();
        boolean intBigEndian = stationControl.isIntBigEndian();
        dataRecord.readBinary(shortBigEndian, intBigEndian);
    }



    /**
     * Returns the next record joined with any following continuation records, and leaves the
     * iterator just before the first record that is not a continuation.
     */
    private byte[] readVolume(ListIterator anIterator) {
        byte[] oneRecord;
        byte[] moreRecord;
        List thisVolume = new ArrayList();
        int length = 0;
        oneRecord = (byte[])anIterator.next();
        //Sequence Number and quality check
        SeedInputStream stream = new SeedInputStream(oneRecord);
        String recordHeader = stream.readString(8);
        length += oneRecord.length;
        while (anIterator.hasNext()) {
            //get the next record and see what it is.
            moreRecord = (byte[])anIterator.next();
            stream = new SeedInputStream(moreRecord);
            recordHeader = stream.readString(8);
            //if it is more data from this volume then add it and keep going
            if (recordHeader.charAt(7) == '*' &&
                recordHeader.charAt(6) != 'D' &&
                recordHeader.charAt(6) != 'R' &&
                recordHeader.charAt(6) != 'Q') {
                length += moreRecord.length;
                thisVolume.add(moreRecord);
            } else {
                // The non-continuation record is stepped back over so the next call starts with
                // it.
                anIterator.previous(); break;
            }
        }
        // With no continuation the original array is returned, not a copy.
        if (length == oneRecord.length) { return oneRecord; }

        byte[] bytes = new byte[length];
        System.arraycopy(oneRecord, 0, bytes, 0, oneRecord.length);
        length = oneRecord.length;

        for (int i=0; i < thisVolume.size(); i++) {
            byte[] recordBytes = (byte[])thisVolume.get(i);
            // Each continuation's 8-byte record header is dropped, e.g. a 4096-byte record plus
            // one continuation gives 4096 + 4088 = 8184 bytes.
            System.arraycopy
                (recordBytes, 8, bytes, length, recordBytes.length - 8);
            length +=  recordBytes.length - 8;
        }
        return bytes;
    }



    public void populateChannelInfo(ChannelInfo channel)
        throws SeedReaderException {
        // The station is found through the station header index and throws SeedReaderException
        // when no control matches.
        StationControl aStationControl =
            getStationControlFromChannelInfo(channel);
        aStationControl.populateChannelInfo(channel);
     }


    public List getChannelResponseList(ChannelInfo channel) {
        return (getStationControlFromChannelInfo(channel).
                    getChannelResponseList(channel));
    }


    public ChannelResponse getChannelResponse
        (ChannelInfo channel, double tOn, double tOff) {

        return (getStationControlFromChannelInfo(channel).
                    getChannelResponse
                    (channel, tOn, tOff, getAbbreviationControl()));
    }



    private void rationalizeAllData() {
        if (isOnlyDataRecord()) {
            rationalizeOnlyDataRecords();
            return;
        }
        // Station index entries are checked first, then each time span's data records are decoded.
        rationalizeDataForEachStation(getStationHeaderIndex());
        rationalizeDataForEachTimeSpan(getTimeSpanIndex());
    }


    private void rationalizeDataForEachStation(StationHeaderIndex_11 stationIndex) {
        for (Iterator i = stationIndex.getStations().iterator(); i.hasNext();) {
            StationSequenceNumber number = (StationSequenceNumber)i.next();
            StationControl stationControl =
                getStationControlFromStationSequenceNumber(number.getSequenceNumber());
            stationControl.checkifRightStationIdentifier(number.getId());
        }
    }



    private void rationalizeDataForEachTimeSpan
        (TimeSpanIndex_12 timeSpanIndex) {

        for (Iterator i = timeSpanIndex.getSpans().iterator(); i.hasNext();) {
            TimeSpan timeSpan = (TimeSpan)i.next();
            TimeSpanControl timeSpanControl =
                getTimeSpanControlFromTimeSpanSequenceNumber(timeSpan.getSequenceNumber());
            // The index entry must agree with the control it names before its data is used.
            timeSpanControl.checkifRightTimeSpan(timeSpan);
            //exclude time span data start index blockettes
            List blockettes = timeSpanControl.getTimeSpanDataStart();
            if (blockettes.size() != 0) {
                throw new SeedReaderException
                    ("This program can not handle Time Span Data Start Index Blockettes at this time");
            }
            //exclude any timespans that have no time series index
            blockettes = timeSpanControl.getAllInstancesOfBlockettes(74);
            if (blockettes.size() == 0) { continue;}
                Iterator j = blockettes.iterator();
                while (j.hasNext()) {
                    processDataRecords((TimeSeriesIndex_74)j.next());
                }
        }
    }


    private void processDataRecords(TimeSeriesIndex_74 aTimeSeries) {
        ComponentId componentId = aTimeSeries.getComponentId();
        StationControl stationControl =
        getStationControlFromComponentId(componentId);
        // Only the integer byte order of the station is passed to the decoder.
        boolean intBigEndian = stationControl.isIntBigEndian();
        // The channel identifier is chosen by component and by the time range of the index's first
        // and last data sequences, so channel epochs select the right format.
        ChannelIdentifier_52 channel =
            stationControl.getChannelIdentifier
                (componentId, aTimeSeries.getStartDataSequence().getTime(),
                 aTimeSeries.getEndDataSequence().getTime());
        DataFormatDictionary_30 dataFormat =
            getAbbreviationControl().getDataFormat(channel.getFormatIdKey());
        // The sequence range is inclusive, and each number may cover several split data records.
        for (int i=aTimeSeries.getStartDataSequence().getSequenceNumber();
             i <= aTimeSeries.getEndDataSequence().getSequenceNumber();
             i++) {
            List dataRecords = getDataRecordsFromSequenceNumber(i);
            for (Iterator j=dataRecords.iterator(); j.hasNext(); ) {
                DataRecord dataRecord  = (DataRecord)j.next();
                dataRecord.decode(dataFormat, intBigEndian,
                                  channel.getRecordLength());
            }
        }
    }


    private void rationalizeOnlyDataRecords() {
        for (Iterator i = getDataRecords().iterator(); i.hasNext(); ) {
            DataRecord aDataRecord = (DataRecord)i.next();
            // No data format dictionary is passed for data-only records.
            aDataRecord.decode(null);
        }
    }


    /**
     * Adds a run of one channel's segments to that channel's trace, making the trace if the
     * channel has none yet.
     */
    private void addSegmentsToTrace(TraceList traces, SegmentList segments, ChannelInfo channel) {
        // When the channel already has a trace the segments are appended to it; a new trace is
        // made with no channel response.
        Trace trace = traces.getTrace(channel);
        if (trace == null) {
            traces.addTrace(new Trace(segments, channel, null));
        } else {
            for (int j=0; j<segments.getSegmentCount(); j++) {
                trace.getSegmentList().addSegment(segments.getSegment(j));
            }
        }
    }

    /**
     * Groups consecutive data records with the same channel into runs and adds each run to that
     * channel's trace, so the stored data records must not be empty.
     */
    private SeismicEvent createDataOnlySeismicEvent(){
        SeismicEvent event = new SeismicEvent();
        TraceList traces = new TraceList();
        ChannelInfo previousChannelInfo =
            ((DataRecord)getDataRecords().get(0)).createChannelInfo();
        ChannelInfo aChannelInfo = null;
        SegmentList segments = new SegmentList();

        for (Iterator i=getDataRecords().iterator(); i.hasNext();) {
            DataRecord aDataRecord = (DataRecord)i.next();
            aChannelInfo = aDataRecord.createChannelInfo();
            // A record on the same channel as the one before extends the current run.
            if (aChannelInfo.equals(previousChannelInfo)) {
                segments.addSegment(aDataRecord.createSegment());
                continue;
            }
            // A channel change closes the run, e.g. channels A, A, B, A give runs [A, A], [B], [A]
            // and traces A with three segments and B with one.
            addSegmentsToTrace(traces, segments, previousChannelInfo);
            segments = new SegmentList();

            previousChannelInfo = aChannelInfo;
            segments.addSegment(aDataRecord.createSegment());
        }
        // The last run is closed after the loop; aChannelInfo then equals the last run's channel.
        addSegmentsToTrace(traces, segments, aChannelInfo);
        for (int i = 0; i < traces.getTraceCount(); i++) {
            // Segments are merged and the times and sample bounds recomputed for each trace after
            // all runs are in.
            updateTraceMinMaxTimeAndSamples(traces.getTrace(i));
        }
        event.getTraceList().addTraces(traces);
        return event;
    }


    /**
     * SEED files do not conveniently tie blockettes specific to Event
     * Descriptions together.  Therefore, one must create a Seismic
     * Event by passing in a specific Time Span Control.
     */
    public SeismicEvent createSeismicEvent(TimeSpanControl timeSpanControl) {
        // For a data-only file the argument is not used; the single data-only event is returned.
        if (isOnlyDataRecord()) {
            List events = getSeismicEvents();
            if (events.isEmpty()){ return null; }
            return (SeismicEvent)events.get(0);
        }
        TraceList traces = createTraces(timeSpanControl);
        EventDescriptor eventDescriptor;
        SolutionList solutions;
        // A span with event data or any hypocenter or phase blockette is treated as an event.
        if (checkIfEvent(timeSpanControl)) {
            solutions = createSolutions(timeSpanControl);
            eventDescriptor = createEventDescriptor(timeSpanControl);
        } else {
            // A non-event span gets an empty descriptor and one empty solution, so the preferred
            // and reference solutions below come from a non-empty list.
            eventDescriptor = new EventDescriptor();
            solutions = new SolutionList();
            solutions.addSolution(new Solution());
        }

        // The reference solution is derived from the preferred solution of the list.
        SeismicEvent event =
            new SeismicEvent(eventDescriptor, solutions,
                                 solutions.getReferenceSolution
                                 (solutions.getPrefSolution()),
                                 traces);
        return event;
    }


    /**
     * Returns false only when the identifier is not flagged as event data and there are no
     * hypocenter and no phase blockettes.
     */
    private boolean checkIfEvent(TimeSpanControl timeSpanControl) {
        TimeSpanIdentifier_70 timeSpanIdentifier =
            timeSpanControl.getTimeSpan();
        List hypocenters = timeSpanControl.getHypocenters();
        List phases = timeSpanControl.getPhases();
        if (!timeSpanIdentifier.isEventData() &&
            hypocenters.size() == 0 && phases.size() == 0) {
            return false;
        }
        return true;
    }


    private EventDescriptor createEventDescriptor(TimeSpanControl timeSpanControl) {
        EventDescriptor eventDescriptor = new EventDescriptor();
        List hypocenters = timeSpanControl.getHypocenters();
        // With no hypocenter blockette the descriptor stays empty.
        if (hypocenters.size() == 0) {
            return eventDescriptor;
        }
        Hypocenter_71 hypocenter = (Hypocenter_71)hypocenters.get(0);
        getAbbreviationControl().getCitedSource(hypocenter.getOriginSourceKey());
        return eventDescriptor;
    }


    /**
     * Makes one solution per hypocenter blockette, in block order.
     */
    private SolutionList createSolutions(TimeSpanControl timeSpanControl) {
        SolutionList solutions = new SolutionList();
        List hypocenters = timeSpanControl.getHypocenters();
        for (Iterator i = hypocenters.iterator(); i.hasNext(); ) {
            Solution solution = new Solution();
            Hypocenter_71 hypocenter = (Hypocenter_71)i.next();
            solution.setOrigin(hypocenter.createOrigin());
            solution.setMagnitudeList(hypocenter.createMagnitudes());
            // Only an origin time greater than 0 marks the solution located; 0 or less leaves it
            // unlocated.
            if (solution.getOrigin().getTOrigin() > 0.0) {
                solution.setLocated(true);
            }

            solution.setName(solution.getOrigin().getTimeAsString());
            // Picks and arrivals are both built from the phase blockettes that follow this
            // hypocenter; the iterator is fetched twice because the first pass uses it up.
            Iterator blockettes = timeSpanControl.getBlocketteListAfter(hypocenter);
            solution.setPickList(createPicks(blockettes));
            blockettes = timeSpanControl.getBlocketteListAfter(hypocenter);
            solution.setArrivalList(createArrivals(blockettes));
            solution.setRegionName(hypocenter.getRegionName());
            solution.setSeismicLocation(hypocenter.getSeismicLocation());
            solution.setSeismicRegion(hypocenter.getSeismicRegion());
            solutions.addSolution(solution);
        }
        return solutions;
    }


    private PickList createPicks(Iterator blockettes) {
        PickList pickList = new PickList();
        // A null iterator gives an empty pick list.
        if (blockettes == null ) {
            return pickList;
        }
        while (blockettes.hasNext()) {
            Blockette blockette = (Blockette)blockettes.next();
            // The run of phases for this hypocenter ends at the first blockette that is not a
            // phase, such as the next hypocenter.
            if (blockette.getType() != 72) {
                break;
            }
            EventPhases_72 eventPhase = (EventPhases_72)blockette;
            // The phase's component id is completed from the station control at the arrival time,
            // with 0.0 as the end time.
            ComponentId componentId =
                getFullComponentId(eventPhase.getComponentId(),
                                   eventPhase.getArrivalTime(), 0.0);
            // Duplicate picks are kept so every phase blockette yields a pick.
            pickList.addPickDuplicatesAllowed(eventPhase.createPick(componentId));
        }
        // The freshly read list is marked unchanged.
        pickList.clearChanged();
        return pickList;
    }


    private ArrivalList createArrivals(Iterator blockettes) {
        ArrivalList arrivalList = new ArrivalList();
        // A null iterator gives an empty arrival list.
        if (blockettes == null ) {
            return arrivalList;
        }
        while (blockettes.hasNext()) {
            Blockette blockette = (Blockette)blockettes.next();
            if (blockette.getType() != 72) {
                break;
            }
            EventPhases_72 eventPhase = (EventPhases_72)blockette;
            ComponentId componentId =
                getFullComponentId(eventPhase.getComponentId(),
                                   eventPhase.getArrivalTime(), 0.0);
            arrivalList.addArrival(eventPhase.createArrival(componentId));
        }
        arrivalList.clearChanged();
        return arrivalList;
    }




    /**
     * Builds one set of segments and a channel response per time-series index, and merges indexes
     * on the same channel into one trace.
     */
    private TraceList createTraces(TimeSpanControl timeSpanControl) {
        TraceList traces = new TraceList();
        ChannelInfo timeSeriesChannelInfo;
        ComponentId componentId;

        List blockettes = timeSpanControl.getTimeSeries();
        TimeSeriesIndex_74 timeSeriesIndex;
        ChannelResponse response;
        SegmentList segments;
        for (Iterator i = blockettes.iterator();i.hasNext();) {
            timeSeriesIndex = (TimeSeriesIndex_74)i.next();
            // The component id is completed from the station control for the index's time range.
            componentId =
                getFullComponentId(timeSeriesIndex.getComponentId(),
                                  timeSeriesIndex.getStartDataSequence().getTime(),
                                  timeSeriesIndex.getEndDataSequence().getTime());
            timeSeriesChannelInfo = componentId.createChannelInfo();

            // Segments come from the index's data records and are checked against its channel.
            segments =
                createSegments(timeSpanControl, timeSeriesChannelInfo,
                               timeSeriesIndex.getStartDataSequence(),
                               timeSeriesIndex.getEndDataSequence());

            response = createChannelResponse(componentId,
                                             timeSeriesIndex.getStartDataSequence().getTime(),
                                             timeSeriesIndex.getEndDataSequence().getTime());
            updateTraces(traces,
                             segments,
                             timeSeriesChannelInfo,
                             response);
        }
        // The list's overall time range is recomputed once all traces are in.
        traces.recalcMinMaxTime();
        return traces;
    }


    private void updateTraces(TraceList traces,
                              SegmentList segments,
                              ChannelInfo timeSeriesChannelInfo,
                              ChannelResponse response) {
        //see if this trace segment is already in the trace
        Trace trace = traces.getTrace(timeSeriesChannelInfo);
        // The first index for a channel makes the trace and ties the response's filter group to
        // it.
        if (trace == null ) {
            trace = new Trace(segments, timeSeriesChannelInfo, response);
            response.getFilterGroup().setTargetTrace(trace);
            traces.addTrace(trace);

        } else {
            // Later indexes on the same channel only add segments; their response is not applied
            // to the trace.
            for (int i=0; i<segments.getSegmentCount();i++) {
                trace.getSegmentList().addSegment(segments.getSegment(i));
            }
        }
        updateTraceMinMaxTimeAndSamples(trace);
    }

   private void updateTraceMinMaxTimeAndSamples(Trace trace) {
        // Segments are merged before the time and sample bounds are recomputed, so the trace takes
        // its range from the merged list.
        trace.getSegmentList().mergeSegments();
        trace.getSegmentList().recalcMinMaxTime();
        trace.getSegmentList().recalcMinMaxSample();
        trace.setTimeEnd(trace.getSegmentList().getMaxTime());
        trace.setTimeStart(trace.getSegmentList().getMinTime());
        trace.setMaxSample(trace.getSegmentList().getMaxSample());
        trace.setMinSample(trace.getSegmentList().getMinSample());
    }


    private ChannelResponse createChannelResponse
        (ComponentId componentId, double timeOn, double timeOff) {

        StationControl control = getStationControlFromComponentId(componentId);
        // The response is built from the station control's blockettes for the given time range,
        // with the abbreviation control supplying lookups.
        return control.createChannelResponse
            (componentId, getAbbreviationControl(), timeOn, timeOff);
    }



    /**
     * Gathers the segments of every data record numbered from start to end inclusive, checking
     * each record's channel against the time-series index's channel.
     */
    private SegmentList createSegments(TimeSpanControl aTimeSpanControl,
                                       ChannelInfo timeSeriesChannelInfo,
                                       DataSequence start,
                                       DataSequence end) {
        SegmentList segments = new SegmentList();

        for (int i=start.getSequenceNumber();
             i<=end.getSequenceNumber(); i++) {
            List dataRecords = getDataRecordsFromSequenceNumber(i);
            for (Iterator j=dataRecords.iterator(); j.hasNext(); ) {
                DataRecord dataRecord = (DataRecord)j.next();
                // The comparison allows for an uncertain network; a mismatch throws with the
                // time-span control's and the record's sequence numbers.
                if (!timeSeriesChannelInfo.
                    equalsWithNetworkInQuestion
                    (dataRecord.createChannelInfo())) {
                    throw new SeedReaderException
						("In TimeSpan Control at sqeuence number: " +
						 aTimeSpanControl.getSequenceNumber() +
						 ".  While creating traces a Time Series Index"+
						 " has channel information: " +
						 timeSeriesChannelInfo +
						 " while the association data record "+
						 "(with sequence number: " + i + ") has "+
						 "channel information " +
						 dataRecord.createChannelInfo());
                }
                segments.addSegment(dataRecord.createSegment());
            }
        }
        // Adjacent segments are merged before the list is returned.
        segments.mergeSegments();
        return segments;
    }



    public void addToDataRecords(List aList) {
        getDataRecords().addAll(aList);
    }

    public void addToDataRecords(DataRecord aDataRecord) {
        getDataRecords().add(aDataRecord);
    }

    public void addToStationControlsIfNotThere(StationControl newControl) {
        for (Iterator i = getStationControls().iterator(); i.hasNext();){
            StationControl presentControl = (StationControl)i.next();
            // Controls are compared by identity, not by content.
            if (presentControl == newControl) {
                return;
            }
        }
        addToStationControls(newControl);
    }



    /**
     * A control with a station identifier starts a new station; one without continues the last
     * station and has its blockettes appended to it, so the list must not be empty then.
     */
    public void addToStationControls(StationControl aStationControl) {
        if (aStationControl.getStationIdentifier() != null) {
            getStationControls().add(aStationControl); return;
        }
        StationControl previous =
            ((StationControl)getStationControls().get(getStationControls().size()-1));
        previous.getBlocketteList().addAll(aStationControl.getBlocketteList());
    }

    public void addToTimeSpanControls(TimeSpanControl aTimeSpanControl) {
        getTimeSpanControls().add(aTimeSpanControl);
    }



    public boolean isOnlyDataRecord() {
        return m_onlyDataRecord;
    }

    public void setOnlyDataRecord(boolean aBoolean) {
        m_onlyDataRecord = aBoolean;
    }


    public int getLogicalRecordLength() {
        return m_recordLength;
    }

    public void setLogicalRecordLength(int length) {
        m_recordLength = length;
    }


    public double getVersion() {
        return m_version;
    }

    public void setVersion(double aDouble) {
        m_version = aDouble;
    }



    public VolumeIndexControl getVolumeIndexControl() {
        return m_volumeIndexControl;
    }

    public void setVolumeIndexControl(VolumeIndexControl aVolumeIndexControl) {
        m_volumeIndexControl = aVolumeIndexControl;
    }

    /**
     * The first abbreviation control becomes the stored one; later ones add their blockettes to
     * it.
     */
    public void updateAbbreviationControl(AbbreviationDictionaryControl aAbbreviationDictionaryControl) {
        if (getAbbreviationControl() == null) {
            setAbbreviationControl(aAbbreviationDictionaryControl); return;
        }
        getAbbreviationControl().addBlockettes(aAbbreviationDictionaryControl.getBlocketteList());
    }

    public void setAbbreviationControl(AbbreviationDictionaryControl aAbbreviationDictionaryControl) {
        m_abbrevationControl = aAbbreviationDictionaryControl;
    }


    public AbbreviationDictionaryControl getAbbreviationControl() {
        return m_abbrevationControl;
    }


    public List getStationControls() {
        return m_stationControls;
    }


    public List getDataRecords() {
        return m_dataRecords;
    }


    public List getTimeSpanControls() {
        return m_timeSpanControls;
    }


    /**
     * Both index getters require the volume index control to be set.
     */
    public StationHeaderIndex_11 getStationHeaderIndex() {
        return getVolumeIndexControl().getStationHeaderIndex();
    }


    public TimeSpanIndex_12 getTimeSpanIndex() {
        return getVolumeIndexControl().getTimeSpanIndex();
    }

    /**
     * Counts channel changes among consecutive data records plus one, e.g. channels A, A, B, A
     * count 3; the list must not be empty.
     */
    private int getNumberOfTimeSeriesIndexFromDataOnlyRecord(){
        int number = 1;
        ChannelInfo previousChannelInfo =
            ((DataRecord)getDataRecords().get(0)).createChannelInfo();
        ChannelInfo aChannelInfo = null;

        for (Iterator i=getDataRecords().iterator(); i.hasNext();) {
            DataRecord aDataRecord = (DataRecord)i.next();
            aChannelInfo = aDataRecord.createChannelInfo();
            if (!aChannelInfo.equals(previousChannelInfo)) {
                number++;
                previousChannelInfo = aChannelInfo;
            }
        }
        return number;
    }


    /**
     * Otherwise sums the time-series index blockettes over every indexed time span.
     */
    public int getNumberOfTimeSeriesIndex() {
        if (isOnlyDataRecord()) {
            return getNumberOfTimeSeriesIndexFromDataOnlyRecord();
        }
        TimeSpanIndex_12 timeSpanIndex = getTimeSpanIndex();
        int number = 0;
        for (Iterator i = timeSpanIndex.getSpans().iterator(); i.hasNext();) {
            TimeSpan aTimeSpan = (TimeSpan)i.next();
            TimeSpanControl control =
                getTimeSpanControlFromTimeSpanSequenceNumber(aTimeSpan.getSequenceNumber());
            number += control.getAllInstancesOfBlockettes(74).size();
        }
        return number;
    }


    /**
     * Returns every data record with the number, including split records sharing it; finding none
     * throws SeedReaderException.
     */
    private List getDataRecordsFromSequenceNumber(int number) {
        List dataRecords = new ArrayList();
        for (Iterator i = getDataRecords().iterator(); i.hasNext(); ) {
            DataRecord dataRecord = (DataRecord)i.next();
            if (dataRecord.getSequenceNumber() == number) {
                dataRecords.add(dataRecord);
            }
        }
        if (dataRecords.size() == 0) {
            throw new SeedReaderException
                ("Cannot find any DataRecord with sequence number: " + number);
        }
        return dataRecords;
    }

    /**
     * Linear search by sequence number; throws when no station control has that number.
     */
    private StationControl
        getStationControlFromStationSequenceNumber(int number){
        for (Iterator i = getStationControls().iterator(); i.hasNext(); ) {
            StationControl stationControl = (StationControl)i.next();
            if (stationControl.getSequenceNumber() == number) {
                return stationControl;
            }
        }
        throw new SeedReaderException
            ("Cannot find a Station Control with sequence number: " + number);
    }

    private ComponentId getFullComponentId
        (ComponentId aComponentId, double timeOn, double timeOff) {

        StationControl control =
            getStationControlFromComponentId(aComponentId);
        // The station control completes the id for the given time range.
        return control.getFullComponentId(aComponentId, timeOn, timeOff);
    }


    private StationControl getStationControlFromChannelInfo(ChannelInfo channel){
        ComponentId aComponentId = new ComponentId(channel);
        return getStationControlFromComponentId(aComponentId);
    }

    private StationControl getStationControlFromComponentId
        (ComponentId componentId) {

        // Stations are found through the volume's station header index, so the volume index
        // control must be set.
        StationHeaderIndex_11 index = (StationHeaderIndex_11)
            getVolumeIndexControl().getFirstInstanceOfBlockette(11);
        for (Iterator i = index.getStations().iterator();
             i.hasNext(); ) {
            StationSequenceNumber number = (StationSequenceNumber)i.next();
            // A matching station name is not enough, since two networks can share a station name.
            if (componentId.getStation().equals(number.getId()) ) {
                //it is possible to have two stations with same name
                //but different networks.
                StationControl aStationControl =
                    getStationControlFromStationSequenceNumber(number.getSequenceNumber());
                if (componentId.sameStationAndNetwork(aStationControl.getComponentId())
                        || componentId.getNetwork().equals("??")) {
                    return aStationControl;
                }
            }
        }
        throw new SeedReaderException
            ("Cannot find a Station Control for station: " +
             componentId.getStation());
    }

    /**
     * Linear search by sequence number; throws when no time-span control has that number.
     */
    private TimeSpanControl getTimeSpanControlFromTimeSpanSequenceNumber
        (int number){

        for (Iterator i = getTimeSpanControls().iterator(); i.hasNext(); ) {
            TimeSpanControl timeSpanControl = (TimeSpanControl)i.next();
            if (timeSpanControl.getSequenceNumber() == number) {
                return timeSpanControl;
            }
        }
         throw new SeedReaderException
            ("Cannot find a Time Span Control with sequence number: " + number);
    }
}
