/*
 * Reads seismic data from a TCP ring source into the application's own model. It turns event,
 * trigger, channel and waveform requests into calls on one TcpDataSource and collects the returned
 * packets through private PacketConsumer classes. loadEvent ties the parts together: it fetches
 * the triggers for an event window, turns each trigger into a pick, and fetches one trace per
 * triggered channel. Channel headers and Y5 headers are cached per key. Waveform transfers run on
 * a background thread while a modal progress dialog blocks the caller, and the user can cancel
 * from that dialog.
 */
package ca.syberia.atlas;

import ca.syberia.msg.ChannelList;
import ca.syberia.msg.KeyedChannel;
import ca.syberia.nda.ChannelHeader;
import ca.syberia.nda.ChannelPrecis;
import ca.syberia.nda.NaqsEvent;
import ca.syberia.nda.NaqsTrigger;
import ca.syberia.nda.PacketConsumer;
import ca.syberia.nda.PrecisList;
import ca.syberia.nda.TcpDataSource;
import ca.syberia.packet.DataPacket;
import ca.syberia.packet.Packable;
import ca.syberia.yfile.Y5Header;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RingDataSource extends DataSource implements PickWeight {
    /**
     * Created by setSource, which the constructor calls first, so it is non-null for any
     * constructed instance; every query goes through it.
     */
    private TcpDataSource source = null;
    private String host;
    private int port;
    private String userName;
    private String password;
    private AppSettings customSet = null;

    // key is the channel key, value is the cached ChannelHeader for that channel
    private HashMap cachedChannels = new HashMap();

    // key is the channel key, value is the cached Y5Header for that channel
    private HashMap cachedY5Headers = new HashMap();

    private int SHOW_TRANSFER_DIALOG_THRESHOLD = 600000;

    /**
     * Carried as the IOException message when the user presses Stop; getTraceData looks for this
     * exact text to turn that failure into an InterruptedException.
     */
    protected String USER_TERMINATED_STRING = "User terminated transfer!";

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Replaces the underlying TCP data source with a new one for the given connection details.
     */
    public void setSource(String host, int port, String userName, String password) {
        this.host       = host;
        this.port       = port;
        this.password   = password;
        this.userName   = userName;

        // The old connection is finalized before it is dropped, so repeated calls replace the
        // connection instead of leaving the old one open.
        if (source != null) {
            source.finalize();
            source = null;
        }
        source = new TcpDataSource(host, port, userName, password);
        // Marks the source as modified so observers can react; the constructor clears this flag
        // again because a newly built source is not an edit.
        setChanged();
    }

    /**
     * This uses the source to make a quick connection to the data source to see it's alive.
     * If its not alive then a IOException is thrown.
     * throws IOException
     */
    public void pingSource() throws IOException {
        // Used as a liveness probe: the channel list is discarded, and only the IOException on
        // failure matters.
        source.getChannelList();
    }

    /**
     * Given access to property file, and data form App, return the appropriate SourceTreeNode for this
     * object.
     */
    public SourceTreeNode createSourceTreeNode(Settings properties, AppSettings customSet) {
        return new NmxSourceTreeNode(this, properties, customSet);
    }

    public RingDataSource(String host, int port, String userName, String password, AppSettings customSet) {
        setSource(host, port, userName, password);
        this.customSet = customSet;
        clearChanged();
    }

    /**
     * Writes the four connection fields into the "RingDataSource" page, which is the same page
     * loadSource reads them back from.
     */
    public void saveSource(Settings properties) {
        properties.openPage("RingDataSource", true);
        properties.setProperty("host",         host);
        properties.setProperty("port",         Integer.toString(port));
        properties.setProperty("userName",     userName);
        properties.setProperty("password",     password);
        properties.closePage();
    }

    public static ca.syberia.atlas.DataSource loadSource(Settings properties, AppSettings customSet)
            throws InvalidDataSourceException {

        // A missing page, or any missing field below, returns null rather than throwing.
        if (properties.openPage("RingDataSource", false) == false) {
            return null;
        }

        String host         = properties.getProperty("host");
        String portStr      = properties.getProperty("port");
        String userName     = properties.getProperty("userName");
        String password     = properties.getProperty("password");

        if (host == null || portStr == null || userName == null || password == null) {
            return null;
        }
        int port = 0;
        // A port that is not a number is silently left as 0 instead of failing the load.
        try {
            port = Integer.valueOf(portStr).intValue();
        } catch (NumberFormatException e) {
        }

        properties.closePage();
        return new RingDataSource(host, port, userName, password, customSet);
    }

    public String toString() {
        return host;
    }

    public String getShortName() {
        return toString();
    }

    public boolean saveEvent(SeismicEvent seismicEvent, SeismicEventID currentID, boolean autoSaveFlag) throws SaveEventException {
        return false;
    }

    public SeismicEventID getSeismicEventIdFromSeismicEvent(SeismicEvent seismicEvent) {
        return null;
    }

    public ca.syberia.atlas.SeismicEvent loadEvent(SeismicEventID id, boolean timeSavingFlag)
            throws EventNoLongerAccessableException {
        return loadEvent(id);
    }

    public ca.syberia.atlas.SeismicEvent loadEvent(SeismicEventID id) throws EventNoLongerAccessableException {
        if (!(id instanceof NmxEventId)) {
            throw new EventNoLongerAccessableException(id, this);
        }

        NmxEventId event = (NmxEventId)id;

        // Defaults in seconds, used when no AppSettings is given; for example, an event at t=1000
        // s lasting 20 s gives a window from 995 to 1025 s.
        double preTime  = 5;
        double postTime = 5;
        if (customSet != null) {
            preTime = customSet.event.getPreTime();
            postTime = customSet.event.getPostTime();
        }

        double startTime = event.getEventTime() - preTime;
        double endTime = event.getEventTime() + event.getDuration() + postTime;

        try {
            NmxTriggerList trigs = getTriggers(event);
            PickList picks = getPicks(trigs);
            TraceList traces = null;
            try {
                // Times are scaled to milliseconds because getTraces and getTrace expect ms;
                // intTime converts them back to whole seconds before the request.
                traces = getTraces(startTime * 1000, endTime * 1000, trigs);
            } catch (InterruptedException e) {
            }

            SeismicEvent atlasEvent = new SeismicEvent();
            atlasEvent.getTraceList().addTraces(traces);
            if (picks != null) {
                // Picks go into the first solution with duplicates allowed; clearChanged stops the
                // freshly loaded event from looking edited.
                PickList pickList = atlasEvent.getSolutionList().getSolution(0).getPickList();
                for (int i = 0; i < picks.getPickCount(); i++) {
                    pickList.addPickDuplicatesAllowed(picks.getPick(i));
                }
                pickList.clearChanged();
                return atlasEvent;
            }
            return atlasEvent;

        } catch (IOException e) {
            throw new EventNoLongerAccessableException(id, this);
        }
    }

    public boolean isSame(DataSource toCompareTo) {
        if (!(toCompareTo instanceof RingDataSource)) {
            return false;
        }

        RingDataSource nSource = (RingDataSource)toCompareTo;

        // Two sources count as the same only when host, port, user and password all match; this
        // relies on the other source's string fields being non-null.
        if (nSource.host.equals(host)
                && nSource.port == port
                && nSource.userName.equals(userName)
                && nSource.password.equals(password)) {
            return true;
        } else {
            return false;
        }
    }

    public ChannelList getChannelList() throws IOException {
        // Every push has a pop in the finally block, so the status stack stays balanced even when
        // the request throws.
        Status.push(toString() + ": obtaining channel list");
        try {
            ChannelList list = source.getChannelList();
            return list;
        } catch (IOException e) {
            throw e;
        } finally {
            Status.pop();
        }
    }

    public NmxEventList getEventList(double startTime, double endTime, double minAmplitude)
            throws IOException {
        Status.push(toString() + ": obtaining event list");

        try {
            NmxEventList eventList = new NmxEventList();
            int start = intTime(startTime);
            int end = intTime(endTime);
            // Events arrive as packets through the consumer, which appends them to eventList while
            // getEvents runs; the list is complete once the call returns.
            source.getEvents(start, end, minAmplitude, new EventPacketConsumer(eventList));
            return eventList;
        } catch (IOException e) {
            throw e;
        } finally {
            Status.pop();
        }
    }

    public NmxTriggerList getTriggers(NmxEventId event) throws IOException {
        double preTime  = 5;
        double postTime = 5;
        if (customSet != null) {
            preTime = customSet.event.getPreTime();
            postTime = customSet.event.getPostTime();
        }

        double startTime = event.getEventTime() - preTime;
        double endTime = event.getEventTime() + event.getDuration() + postTime;

        // Uses the same padded window as loadEvent, converted to ms, and requests key 0.
        return getTriggers(startTime * 1000, endTime * 1000, 0);
    }

    /**
     * Get all triggers between two absolute times, for a given key between start and end
     * times.
     *
     * @param startTime - in ms
     * @param endTime - In ms
     * @param key - channel key
     */
    public NmxTriggerList getTriggers(double startTime, double endTime, int key) throws IOException {
        Status.push(toString() + ": obtaining triggers");
        try {
            NmxTriggerList trigList = new NmxTriggerList();
            int start = intTime(startTime);
            int end = intTime(endTime);
            // Start and end are whole seconds, produced by intTime from the ms arguments.
            source.getTriggers(key, start, end,
                                    new TriggerPacketConsumer(trigList));
            return trigList;
        } catch (IOException e) {
            throw e;
        } finally {
            Status.pop();
        }
    }

    public Trace getTrace(int key, double startTime, double endTime) throws IOException, InterruptedException {
        // getTraceData returns null when the channel info cannot be built; in that case the
        // response lookup below throws and is swallowed, so null is returned.
        Trace data = getTraceData(key, startTime, endTime);
        try {
            // Any failure while attaching the instrument response is ignored, so the trace is
            // still returned, just without a response.
            data.setChannelResponse(getChannelResponse(getChannelInfo(key), 0, 0));
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Get trace data (internal method)
     */
    public Trace getTraceData(int key, double startTime, double endTime) throws IOException, InterruptedException {
        Status.push(toString() + ": obtaining trace data");
        try {
            SegmentList list = new SegmentList();
            int start = intTime(startTime);
            int end = intTime(endTime);

            ChannelInfo channelInfo = getChannelInfo(key);

            if ( channelInfo == null ) {
                return null;
            }

            // The constructor does not return until the transfer ends: it starts the thread and
            // then blocks on the modal dialog. Because of this, the error checked below is already
            // final.
            GetDataThread thread = new GetDataThread(list, key, channelInfo, start, end);
            if (thread.getError() != null) {
                String mess = thread.getError().getMessage();
                // A Stop press comes back as an IOException with the marker message and is
                // rethrown as InterruptedException; any other transfer error is rethrown as it is.
                if (mess != null && mess.equals(USER_TERMINATED_STRING)) {
                    throw new InterruptedException(USER_TERMINATED_STRING);
                }
                throw thread.getError();
            }

            // The min/max sample and time ranges are recomputed only after all segments are added
            // and merged, so they cover the whole trace.
            list.recalcMinMaxSample();
            list.recalcMinMaxTime();

            Trace trace = new Trace(list, channelInfo, null);
            return trace;
        } catch (IOException e) {
            throw e;
        } finally {
            Status.pop();
        }
    }

    public TraceList getTraces(double startTime, double endTime, NmxTriggerList triggers) throws IOException, InterruptedException {
        TraceList list = new TraceList();
        Iterator iter = triggers.iterator();

        while (iter.hasNext()) {
            NaqsTrigger trigger = (NaqsTrigger)iter.next();
			
            // If we already have this data then skip it.
            if (list.getTrace(getChannelInfo(trigger.getKey())) == null) {
                            
                Trace trace = getTrace(trigger.getKey(), startTime, endTime);
                // Channels with no data in the window are left out instead of being added empty.
                if ( (trace != null) && (trace.getSegmentList().getSegmentCount() > 0) )
                    list.addTrace(trace);
            }
        }

        return list;
    }

    public PickList getPicks(NmxTriggerList triggers) throws IOException {
        PickList list = new PickList();
        Iterator iter = triggers.iterator();
        while (iter.hasNext()) {
            ca.syberia.nda.NaqsTrigger trig = (ca.syberia.nda.NaqsTrigger)iter.next();
            ChannelInfo info = getChannelInfo(trig.getKey());
            // Every trigger becomes a "p" pick at the trigger time; info may be null when the
            // channel headers cannot be fetched.
            list.addPickDuplicatesAllowed(
                new Pick(trig.getTriggerTime(), "p", info, true, PICK_WEIGHT_100_PERCENT));
        }
        return list;
    }

    public ChannelHeader getChannelHeader(int key) throws IOException {
        Integer intKey = new Integer(key);

        ChannelHeader entry = (ChannelHeader)cachedChannels.get(intKey);
        // Null results are not cached, so a channel that was unavailable is asked for again on the
        // next call.
        if (entry == null) {
            entry = source.getChannelHeader(key);
            if (entry != null) {
                cachedChannels.put(intKey, entry);
            }
        }
        return entry;
    }

    public Y5Header getY5Header(int key) throws IOException {
        Integer intKey = new Integer(key);
        Y5Header entry = (Y5Header)cachedY5Headers.get(intKey);
        if (entry == null) {
            entry = source.getY5Header(key);
            if (entry != null) {
                cachedY5Headers.put(intKey, entry);
            }
        }
        return entry;
    }

    /**
     * Unlike the headers, the precis list is fetched from the source on every call.
     */
    public PrecisList getPrecisList(int key) throws IOException {
        return source.getPrecisList(key);
    }

    public ChannelInfo getChannelInfo(int key) throws IOException {
        ChannelHeader header = getChannelHeader(key);
        PrecisList precis = getPrecisList(key);
        ChannelPrecis interval = null;
        // Only the first precis interval is used; it supplies the channel's on and off times.
        if (precis != null) {
            Iterator iter = precis.iterator();
            if (iter.hasNext()) {
                interval = (ChannelPrecis)iter.next();
            }
        }

        Y5Header y5Header = getY5Header(key);

        // Both the channel header and the Y5 header must be present; otherwise there is no
        // ChannelInfo and callers get null.
        if (header != null && y5Header != null) {
            header.getName();

            // Only the first two characters of the network name are kept, so a network string
            // shorter than two characters would throw here.
            ChannelInfo info = new ChannelInfo(
                            header.getKey(),
                            header.getStationName(),
                            header.getChannelExt(),
                            header.getNetwork().substring(0, 2),
                            "");

            info.setLatitude(y5Header.getStnLocation().getLatitude());
            info.setLongitude(y5Header.getStnLocation().getLongitude());
            info.setElevation(y5Header.getStnLocation().getElevation());
            info.setAzimuth(y5Header.getStnLocation().getAzimuth());
            info.setDip(y5Header.getStnLocation().getDip());
            if (interval != null) {
                info.setTimeOn(interval.getStartTime());
                info.setTimeOff(interval.getEndTime());
            }
            return info;
        }
        return null;
    }

    // private classes
    private class EventPacketConsumer implements PacketConsumer {
        private NmxEventList eventList = null;

        public EventPacketConsumer(NmxEventList eventList1) {
            eventList = eventList1;
        }

        /**
         * Packets of any other type are ignored; only NaqsEvent packets become event IDs.
         */
        public void processPacket(Packable packet) throws IOException {
            if (packet instanceof NaqsEvent) {
                if (eventList != null) {
                    eventList.add(new NmxEventId((NaqsEvent)packet));
                }
            }
        }
    }

    private class TriggerPacketConsumer implements PacketConsumer {
        private NmxTriggerList trigList = null;

        public TriggerPacketConsumer(NmxTriggerList trigList1) {
            trigList = trigList1;
        }

        public void processPacket(Packable packet) throws IOException {
            if (packet instanceof NaqsTrigger) {
                if (trigList != null) {
                    trigList.add(packet);
                }
            }
        }
    }

    /**
     * Trims the streamed data packets to the requested [m_startTime, m_endTime] window in seconds
     * and adds each trimmed run of samples to the list as one Segment. It also checks the dialog's
     * Stop flag before each packet.
     */
    private class TraceDataConsumer implements PacketConsumer {
        private SegmentList list = null;
        private double m_startTime;
        private double m_endTime;
        private RingTraceStatusDialog m_dialog = null;

        public TraceDataConsumer(SegmentList list1, double startTime, double endTime, RingTraceStatusDialog dialog) {
            list = list1;
            m_startTime = startTime;
            m_endTime = endTime;
            m_dialog = dialog;
        }

        public void processPacket(Packable packet) throws IOException {
            // Throwing here, on the transfer thread, aborts source.getData; GetDataThread.run then
            // records the error.
            if (m_dialog != null && m_dialog.isStopped()) {
                throw new IOException(USER_TERMINATED_STRING);
            }

            if (!(packet instanceof DataPacket))
                return;

            DataPacket data = (DataPacket)packet;
            int[]intSamps = data.getSamples();
            int sampleRate = data.getSampleRate();
            double packetStartTime = data.getStartTime();
            double packetEndTime = data.getEndTime(); 
 
            int firstSampleToSave = 0;
            int lastSampleToSave = intSamps.length - 1;
        	
            // A packet that straddles the requested start drops its leading samples. For example,
            // a packet starting at 10.0 s at 100 Hz with a requested start of 10.5 s keeps samples
            // from index 50, and the segment is stamped with the requested start.
            if (isFirstPacket(packetStartTime, packetEndTime)) {
                firstSampleToSave = calculateFirstSampleInTimeRange(packetStartTime, sampleRate);
                packetStartTime = m_startTime;
            }
            
            // The packet start may already have been moved to the requested start above. A packet
            // that straddles the requested end keeps only samples before it: for a packet starting
            // at 20.0 s at 100 Hz with an end of 20.3 s, 30 samples fit, so the last index is 29.
            if (isLastPacket(packetStartTime, packetEndTime)) {
                // sample indexes count from the packet's own first sample
                lastSampleToSave = calculateNumberOfSamplesInEndTimeRange(data.getStartTime(), sampleRate) - 1;
                packetEndTime = m_endTime;
            }
            
            // This happens when nothing falls inside the window; for example, a packet starting
            // exactly at the requested end gives a last index of -1.
            if (lastSampleToSave < firstSampleToSave) { // Discard packet
            	return;
            }
               
            double [] samples = new double [(lastSampleToSave-firstSampleToSave)+1];
            for (int index = firstSampleToSave; index <= lastSampleToSave; index++) {
            	samples[index-firstSampleToSave] = intSamps[index];
            }
            
        	Segment segment = new Segment(samples, packetStartTime, samples.length, sampleRate, 0, 0);
            segment.recalcMinMaxSamples();
            list.addSegment(segment);
            
            if (m_dialog != null) {
                m_dialog.receivedPacket(packetEndTime - packetStartTime);
            }          
        }
        
        /**
         * True when the packet covers the requested start time, boundaries included.
         */
        private boolean isFirstPacket(double packetStartTime, double packetEndTime) {
            if (packetStartTime <= getStartTime() && packetEndTime >= getStartTime()) {
            	return true;
            }
            return false;
        }

        /**
         * Called with the packet's start and end: true when the packet covers the requested end
         * time, boundaries included.
         */
        private boolean isLastPacket(double packetEndTime, double payloadEndTime) {
            if (packetEndTime <= getEndTime() && payloadEndTime >= getEndTime()) {
            	return true;
            }
            return false;
       }

        /**
         * Both times are snapped to the sample grid first, so rounding the gap times the rate
         * gives a whole count of samples from the packet's first sample up to the requested end.
         */
        protected int calculateNumberOfSamplesInEndTimeRange(double packetTime, int sampleRate) {
            double alignedPacketTime = calculateAlignedTimeOfSample(packetTime,
					sampleRate);
            double alignedEndTime = calculateAlignedTimeOfSample(getEndTime(), sampleRate);
            double timeFromStartTime = alignedEndTime - alignedPacketTime;
            return (int)Math.round(timeFromStartTime * sampleRate);
        }
        
        protected int calculateFirstSampleInTimeRange(double packetTime, int sampleRate) {
            double alignedPacketTime = calculateAlignedTimeOfSample(packetTime,
					sampleRate);
            double alignedStartTime = calculateAlignedTimeOfSample(getStartTime(), sampleRate);
            double timeFromStartTime = alignedStartTime - alignedPacketTime;
            return (int)Math.round(timeFromStartTime * sampleRate);
        }

		/**
		 * Snaps a time down to a multiple of the sample period within its second, working in
		 * 0.0001 s steps. For example, 12.3456 at 100 Hz becomes 12.34565 after the nudge; the
		 * fraction is 3456.5 steps, which is 34 whole periods of 100 steps, giving 12.34.
		 */
		protected double calculateAlignedTimeOfSample(double sampleTime, int sampleRate) {
			double timeSteps = 10000.0 / sampleRate;   
        	sampleTime += 0.00005;  // move by half a 0.0001 s step to round it up below, if necessary
        	// Only the fractional second is worked on, which keeps the product within int range
        	// for large epoch times.
        	int fracSteps = (int)(( (sampleTime * 10000.0) % 10000 ) / timeSteps);
        	int startTimeSecs = (int)sampleTime;
        	return startTimeSecs  + 0.0001 * fracSteps * timeSteps;
		}

        /**
         * return the requested end time
         */
        public double getEndTime() {
            return m_endTime;
        }
        
        public double getStartTime() {
            return m_startTime;
        }

    };

    /**
     * Runs one getData request at minimum priority. The request and the modal progress dialog are
     * tied together: the constructor opens the dialog, and run closes it when the transfer ends.
     */
    private class GetDataThread extends Thread {
        private int key;
        private int startSec;
        private int endSec;
        private PacketConsumer consumer;
        RingTraceStatusDialog dialog = null;
        private IOException error = null;

        public GetDataThread(   SegmentList segmentList, int key,
                                ChannelInfo channelInfo,
                                int startSec, int endSec) {
            // The thread is started from its own constructor, so every field that run reads is set
            // before start.
            this.setPriority(Thread.MIN_PRIORITY);

            this.key = key;
            this.startSec = startSec;
            this.endSec = endSec;
            dialog = new RingTraceStatusDialog(endSec - startSec, channelInfo);
            consumer = new TraceDataConsumer(segmentList, startSec, endSec, dialog);
            this.start();
            // the modal dialog blocks until the transfer thread disposes it
            dialog.show();
            // This runs after the dialog closes, which run does only once getData has returned or
            // failed, so every segment is already present.
            segmentList.mergeSegments();
        }

        public void run() {
            try {
                source.getData(key, startSec, endSec, consumer);
            } catch (IOException e) {
                // On failure, including a user Stop, the connection is closed before the error is
                // stored for getTraceData.
                source.close();
                error = e;
            }
            // Always disposed, even on error, so the blocked constructor is released in every
            // case.
            dialog.dispose();
        }

        public IOException getError() {
            return error;
        }
    };

    public void dispose() {
        if (source != null) {
            source.finalize();
        }
    }

    public boolean canSave() {
        return false;
    }

    /**
     * Converts ms to whole seconds with rounding, clamped to [0, Integer.MAX_VALUE]; for example,
     * 12345 ms becomes 12 and any negative time becomes 0.
     */
    private int intTime(double time) {
        int newTime;
        if (time / 1000.0 > Integer.MAX_VALUE) {
            newTime = Integer.MAX_VALUE;
        } else if (time / 1000.0 < 0) {
            newTime = 0;
        } else {
            newTime = (int)Math.round(time / 1000.0);
        }
        return newTime;
    }

    public InputStream getResponseFile(int channelKey) throws IOException { 
    	return source.getResponseFile(channelKey);
    }

    public List getChannelResponseList(ChannelInfo info) {
        Vector list = new Vector();
        // A single response entry is always reported, with on/off times of 0.
        list.add(new ChannelResponseInfo(0, 0, info));
        return list;
    }

    /**
     * timeOn and timeOff are not used; the response file is looked up by the channel id alone, and
     * a missing file gives null.
     */
    public ChannelResponse getChannelResponse(ChannelInfo channelInfo, double timeOn, double timeOff)
            throws IOException {

        InputStream inStream = getResponseFile((int)channelInfo.getIdChan());
        if (inStream == null) {
            return null;
        }

        YFileFreqResponse yResponse = new YFileFreqResponse(inStream);
        return new ChannelResponse(yResponse, channelInfo);
    }

    public void deleteChannelResponse(ChannelInfo channelInfo, double timeOn) {

    }

    public void saveChannelResponse(ChannelResponse cResp) throws IOException {

    }

    public boolean verifyConnection() {
        return true;
    }

    public void populateChannelInfo(ChannelInfo cInfo) {
        // Channels that already have a location are left as they are and need no network lookup.
        if (     cInfo.getLocation()             != null
            &&   cInfo.getLocation().length()    >  0 ) {
            return;
        }

        try {
            ChannelList channels = getChannelList();
            Enumeration enumeration = channels.elements();
            while (enumeration.hasMoreElements()) {
                KeyedChannel chan = (KeyedChannel)enumeration.nextElement();
                String name = chan.getName();
                String station = name, channel = "";
                // Names are split at the last dot, so "STN.BHZ" gives station STN and channel BHZ;
                // a name with no dot is taken whole as the station, with an empty channel.
                int dot = name.lastIndexOf('.');
                if (dot >= 0) {
                    station = name.substring(0, dot);
                    channel = name.substring(dot+1);
                }

                if (     station.equalsIgnoreCase(cInfo.getStationName())
                    &&   channel.equalsIgnoreCase(cInfo.getChannelName())) {
                    ChannelInfo newInfo = getChannelInfo(chan.getKey());
                    // The first channel whose metadata is for the same station and whose on/off
                    // span covers cInfo's span is copied in, and the search stops.
                    if (     newInfo != null
                        &&   newInfo.sameStation(cInfo)
                        &&   newInfo.getTimeOn() <= cInfo.getTimeOn()
                        &&   newInfo.getTimeOff() >= cInfo.getTimeOff()) {
                        cInfo.setChannelInfoData(newInfo);
                        break;
                    }
                }
            }
        } catch (IOException e) {
        }
    }
}
