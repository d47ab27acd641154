/*
 * Runs the ring data source jobs against the loopback data server: an event with two traces is
 * exported to Y5 files in a temp folder, the folder is served, and the catalogs and the event are
 * read back through RingDataSource. The host name ringhost.example must resolve to this machine.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.EventNoLongerAccessableException;
import ca.syberia.atlas.ExportToYFile;
import ca.syberia.atlas.NmxChanListTreeNode;
import ca.syberia.atlas.NmxChannelFilter;
import ca.syberia.atlas.NmxEventFilter;
import ca.syberia.atlas.NmxEventListTreeNode;
import ca.syberia.atlas.NmxEventTreeNode;
import ca.syberia.atlas.NmxSourceTreeNode;
import ca.syberia.atlas.NmxTriggerFilter;
import ca.syberia.atlas.NmxTriggerListTreeNode;
import ca.syberia.atlas.NmxTriggerTreeNode;
import ca.syberia.atlas.ObservableVector;
import ca.syberia.atlas.RingDataSource;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.message.IgnoreAllEventsMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.msg.ClientSocket;
import ca.syberia.msg.ErrorMessage;
import ca.syberia.packet.InternetPacketWrapper;
import ca.syberia.packet.Packable;
import dataserver.LoopbackDataServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Random;

import junit.framework.TestCase;

public class RingDataSourceServerTest extends TestCase {

    private static final double START = 1000000000.0;
    private static final double RATE = 40.0;
    private static final double INF = Double.POSITIVE_INFINITY;

    private File folder;
    private File users;
    private ServerSocket server;
    private RingDataSource source;
    private double[][] samples = new double[2][];

    public RingDataSourceServerTest(String name) {
        super(name);
    }

    /**
     * Two channels of noise with a burst 30 s in, the second 0.5 s after the first, so each gets
     * one trigger and together they make one event. STA1 gets a response file.
     */
    public void setUp() throws Exception {
        folder = File.createTempFile("ring", "");
        folder.delete();
        folder.mkdir();

        SeismicEvent event = new SeismicEvent();
        String[] stations = { "STA1", "STB2" };
        Random random = new Random(1);
        for (int s = 0; s < 2; s++) {
            samples[s] = new double[(int)(60 * RATE)];
            for (int i = 0; i < samples[s].length; i++) {
                boolean burst = i >= (30 + 0.5 * s) * RATE && i < 33 * RATE;
                samples[s][i] = Math.round(random.nextGaussian() * (burst ? 500 : 10));
            }
            ChannelInfo info = new ChannelInfo(s + 1, stations[s], "BHZ", "XX", "00");
            SegmentList segments = new SegmentList();
            segments.addSegment(new Segment(samples[s], START, samples[s].length, RATE, 0, 0));
            event.getTraceList().addTrace(new Trace(segments, info, null));
        }
        ExportToYFile export = new ExportToYFile(event);
        export.exportToYFiles(folder.getPath() + File.separator);
        String y5Name = export.createYFileName(export.createYFileHeader(event.getTraceList().getTrace(0)), START);
        write(new File(folder, y5Name + ".rsp"), "szDescription : STA1 test response\nusNumStages : 1\n---\n"
                + "usStageNumber : 1\nusType : 7\nszInputUnits : M/S\nszOutputUnits : COUNTS\n"
                + "rGainOrSensitivity : 1000\nrGainFreq : 1\nrNormFactor : 1\nrNormFreq : 1\n"
                + "---\n");

        users = File.createTempFile("users", ".txt");
        write(users, "ringuser secret\n");
        final LoopbackDataServer dataServer = new LoopbackDataServer(folder, users);
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread() {
            public void run() {
                try {
                    dataServer.serve(server);
                } catch (IOException e) {
                    // closed by tearDown
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        source = new RingDataSource("ringhost.example", server.getLocalPort(), "ringuser", "secret", null);
    }

    private static void write(File file, String text) throws IOException {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    public void tearDown() throws Exception {
        source.dispose();
        server.close();
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
        users.delete();
    }

    /**
     * Opens the one event of an event catalog: both traces come back cut to the event window with
     * the exported samples, each trigger becomes a pick, and STA1 has its response. Hiding the
     * event empties the catalog.
     */
    public void testOpenEventFromEventCatalog() throws Exception {
        ObservableVector ignoreList = new ObservableVector();
        NmxEventListTreeNode catalog = new NmxEventListTreeNode(source,
                new NmxEventFilter("events", INF, INF, INF, INF), ignoreList, null);
        assertEquals(1, catalog.getChildCount());
        NmxEventTreeNode node = (NmxEventTreeNode)catalog.getChildAt(0);
        assertEquals(START + 30, node.getEventId().getEventTime(), 0.1);

        SeismicEvent event = source.loadEvent(node.getEventId());
        assertEquals(2, event.getTraceList().getTraceCount());
        assertEquals(2, event.getSolutionList().getSolution(0).getPickList().getPickCount());
        for (int t = 0; t < 2; t++) {
            Trace trace = event.getTraceList().getTrace(t);
            int s = trace.getChannelInfo().getStationName().equals("STA1") ? 0 : 1;
            assertEquals(s == 0, trace.getChannelResponse() != null);
            assertEquals(1, trace.getSegmentList().getSegmentCount());
            Segment segment = trace.getSegmentList().getSegment(0);
            // the window is 5 s before the event to 5 s after its end, in whole seconds
            assertEquals(START + 25, segment.getStartTime(), 1e-6);
            int first = (int)Math.round((segment.getStartTime() - START) * RATE);
            double[] loaded = segment.getSamples();
            assertTrue(loaded.length > 10 * RATE);
            for (int i = 0; i < loaded.length; i++) {
                assertEquals(samples[s][first + i], loaded[i], 0);
            }
        }

        ignoreList.add(node.getEventId());
        ignoreList.notifyThisObjectsObservers();
        assertFalse(catalog.getChildAt(0) instanceof NmxEventTreeNode);
    }

    /**
     * An event asked for once the server is gone is reported as no longer accessible.
     */
    public void testLoadEventServerDown() throws Exception {
        NmxEventListTreeNode catalog = new NmxEventListTreeNode(source,
                new NmxEventFilter("events", INF, INF, INF, INF), new ObservableVector(), null);
        NmxEventTreeNode node = (NmxEventTreeNode)catalog.getChildAt(0);
        // a port nothing listens on (a server closed while its thread waits in accept can still
        // take a connection); setSource drops the open connection
        ServerSocket gone = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        gone.close();
        source.setSource("ringhost.example", gone.getLocalPort(), "ringuser", "secret");
        try {
            source.loadEvent(node.getEventId());
            fail("Expected EventNoLongerAccessableException");
        } catch (EventNoLongerAccessableException e) {
        }
    }

    /**
     * A packet whose header comes in two parts, with a pause longer than the read timeout, is read
     * whole.
     */
    public void testHeaderSplitByReadTimeout() throws Exception {
        final ServerSocket slow = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final byte[] packet = new InternetPacketWrapper().makeWrappedPacket(new ErrorMessage("slow link"));
        Thread thread = new Thread() {
            public void run() {
                try {
                    OutputStream out = slow.accept().getOutputStream();
                    out.write(packet, 0, 2);
                    out.flush();
                    Thread.sleep(2 * ClientSocket.READ_TIMEOUT);
                    out.write(packet, 2, packet.length - 2);
                    out.flush();
                } catch (Exception e) {
                    // the client then fails on its own
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        ClientSocket client = new ClientSocket(InetAddress.getLoopbackAddress(), slow.getLocalPort(), false);
        client.reconnect();
        Packable pkt = null;
        while (pkt == null) {
            try {
                pkt = client.receive();
            } catch (SocketTimeoutException e) {
            }
        }
        client.close();
        slow.close();
        assertEquals("slow link", ((ErrorMessage)pkt).getText());
    }

    /**
     * An event saved or copied from the ring into another source leaves the source's event catalog.
     */
    public void testEventSavedElsewhereIsHidden() throws Exception {
        NmxSourceTreeNode sourceNode = new NmxSourceTreeNode(source, null, null);
        NmxEventListTreeNode catalog = new NmxEventListTreeNode(source,
                new NmxEventFilter("events", INF, INF, INF, INF), sourceNode.getIgnoreList(), null);
        NmxEventTreeNode node = (NmxEventTreeNode)catalog.getChildAt(0);
        MessageBus.postMessage(new IgnoreAllEventsMessage(Collections.singletonList(node.getEventId()), source));
        sourceNode.dispose();
        assertFalse(catalog.getChildAt(0) instanceof NmxEventTreeNode);
    }

    /**
     * A trigger catalog for all channels lists both triggers; hiding one leaves the other.
     */
    public void testTriggerCatalogHidesTrigger() throws Exception {
        ObservableVector ignoreList = new ObservableVector();
        NmxTriggerListTreeNode catalog = new NmxTriggerListTreeNode(source,
                new NmxTriggerFilter("triggers", INF, INF, INF, 0), ignoreList, null);
        assertEquals(2, catalog.getChildCount());
        // the latest trigger comes first
        NmxTriggerTreeNode latest = (NmxTriggerTreeNode)catalog.getChildAt(0);
        assertEquals("STB2.BHZ", latest.getTrigger().getName());
        assertEquals(START + 30.5, latest.getTrigger().getTime(), 0.1);

        ignoreList.add(latest.getTrigger());
        ignoreList.notifyThisObjectsObservers();
        assertEquals(1, catalog.getChildCount());
        assertEquals("STA1.BHZ", ((NmxTriggerTreeNode)catalog.getChildAt(0)).getTrigger().getName());
    }

    /**
     * A channel catalog filtered on the unit number of STB2 (the second station) lists STB2 only.
     */
    public void testChannelCatalogFiltersOnUnit() throws Exception {
        NmxChanListTreeNode catalog = new NmxChanListTreeNode(source,
                new NmxChannelFilter("channels", "B*Z", -1, 2), null);
        assertEquals(1, catalog.getChildCount());
        assertEquals("STB2.BHZ", catalog.getChildAt(0).toString());
    }
}
