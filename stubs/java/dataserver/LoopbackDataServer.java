/*
 * Stand-in for the acquisition data server ("DataServer") that ca.syberia.nda.TcpDataSource talks
 * to. It serves the Y5 files of one folder, such as Event > Export to Y Files writes, to clients on
 * 127.0.0.1 only, checking logins against a users file of "user password" lines. Each channel
 * (station.channel) gets a channel key; triggers come from an STA/LTA detector run over the data,
 * and events are triggers on two or more channels within 5 s. A file named like a Y5 file plus
 * ".rsp" is that channel's response text. The protocol is the one TcpDataSource describes.
 *
 * Usage: java -cp target/atlas.jar dataserver.LoopbackDataServer FOLDER USERSFILE [PORT]
 */
package dataserver;

import ca.syberia.msg.ChannelList;
import ca.syberia.msg.ConnectMessage;
import ca.syberia.msg.DefaultMessageDecoder;
import ca.syberia.msg.ErrorMessage;
import ca.syberia.msg.TerminateMessage;
import ca.syberia.nda.ChannelHeader;
import ca.syberia.nda.ChannelPrecis;
import ca.syberia.nda.PrecisList;
import ca.syberia.nda.TcpDataSource;
import ca.syberia.net.ConnectionHandler;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.DecompDataPacket;
import ca.syberia.packet.EventPacket;
import ca.syberia.packet.InternetPacketWrapper;
import ca.syberia.packet.Packable;
import ca.syberia.packet.RawPacket;
import ca.syberia.packet.StaLtaTrigger;
import ca.syberia.yfile.Y5File;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class LoopbackDataServer {

    /** STA/LTA detector: window lengths in s, trigger-on and trigger-off ratios. */
    static final double STA = 1.0, LTA = 20.0, ON = 3.0, OFF = 1.5;
    /** Triggers on different channels this close (s) to the first one form an event. */
    static final double COINCIDENCE = 5.0;

    /** The data of one channel: its Y5 files in time order, with its triggers. */
    static class Channel {
        int key;
        String name;
        ChannelHeader header;
        Vector files = new Vector();
        Vector triggers = new Vector();
        byte[] response;
    }

    /** A trigger with the peak amplitude seen while it was on. */
    static class Trigger {
        StaLtaTrigger packet;
        double peak;
    }

    private TreeMap channels = new TreeMap();
    private Vector triggers = new Vector();
    private Vector events = new Vector();
    private HashMap users = new HashMap();

    public LoopbackDataServer(File folder, File usersFile) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(usersFile));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && !fields[0].startsWith("#")) {
                users.put(fields[0], fields[1]);
            }
        }
        reader.close();
        loadFolder(folder);
    }

    private void loadFolder(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            throw new IOException("not a folder: " + folder);
        }
        Arrays.sort(files);
        TreeMap stations = new TreeMap();
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isFile() || files[i].getName().endsWith(".rsp")) {
                continue;
            }
            Y5File y5;
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(files[i])));
                try {
                    y5 = Y5File.readFrom(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                System.err.println("skipping " + files[i].getName() + ": not a Y5 file (" + e + ")");
                continue;
            }
            String station = y5.getHeader().getStnInfo().getStationName().toUpperCase();
            String name = station + "." + y5.getHeader().getStnInfo().getChannelName().toUpperCase();
            Channel chan = (Channel)channels.get(name);
            if (chan == null) {
                chan = new Channel();
                chan.name = name;
                String network = y5.getHeader().getStnInfo().getNetworkID();
                network = (network == null) ? "  " : (network + "  ").substring(0, Math.max(2, network.length()));
                chan.header = new ChannelHeader(0, name, station,
                        y5.getHeader().getStnInfo().getChannelName().toUpperCase(), network);
                channels.put(name, chan);
                Vector stationChannels = (Vector)stations.get(station);
                if (stationChannels == null) {
                    stationChannels = new Vector();
                    stations.put(station, stationChannels);
                }
                stationChannels.add(chan);
            }
            chan.files.add(y5);
            File response = new File(files[i].getPath() + ".rsp");
            if (chan.response == null && response.isFile()) {
                chan.response = Files.readAllBytes(response.toPath());
            }
        }
        // keys: one unit number per station, one channel number per channel of the station
        int unit = 1;
        for (Iterator s = stations.values().iterator(); s.hasNext(); unit++) {
            Vector stationChannels = (Vector)s.next();
            for (int c = 0; c < stationChannels.size(); c++) {
                Channel chan = (Channel)stationChannels.get(c);
                chan.key = ChannelKey.makeKey(ChannelKey.TIME_SERIES, 0, unit, c);
                chan.header = new ChannelHeader(chan.key, chan.name, chan.header.getStationName(),
                        chan.header.getChannelExt(), chan.header.getNetwork());
                Collections.sort(chan.files, new Comparator() {
                    public int compare(Object a, Object b) {
                        return Double.compare(((Y5File)a).getStartTime(), ((Y5File)b).getStartTime());
                    }
                });
                for (int f = 0; f < chan.files.size(); f++) {
                    detect(chan, (Y5File)chan.files.get(f));
                }
                triggers.addAll(chan.triggers);
            }
        }
        Collections.sort(triggers, new Comparator() {
            public int compare(Object a, Object b) {
                return Double.compare(((Trigger)a).packet.getTriggerTime(), ((Trigger)b).packet.getTriggerTime());
            }
        });
        associate();
    }

    /**
     * Runs the STA/LTA detector over one segment. The windows shrink for short segments, so that
     * the LTA is at most half of the segment and the STA a tenth of the LTA.
     */
    static void detect(Channel chan, Y5File y5) {
        double[] x = y5.getSamples();
        double rate = y5.getSampleRate();
        int nl = (int)Math.min(Math.round(LTA * rate), x.length / 2);
        int ns = (int)Math.max(1, Math.min(Math.round(STA * rate), nl / 10));
        if (nl < 2 || rate <= 0) {
            return;
        }
        double mean = 0;
        for (int i = 0; i < x.length; i++) {
            mean += x[i] / x.length;
        }
        double[] sum = new double[x.length + 1];
        for (int i = 0; i < x.length; i++) {
            sum[i + 1] = sum[i] + Math.abs(x[i] - mean);
        }
        Trigger on = null;
        int onIndex = 0;
        for (int i = nl + ns; i <= x.length; i++) {
            double sta = (sum[i] - sum[i - ns]) / ns;
            double lta = (sum[i - ns] - sum[i - ns - nl]) / nl;
            double ratio = (lta > 0) ? sta / lta : 0;
            if (on == null && ratio >= ON) {
                on = new Trigger();
                onIndex = i - 1;
            }
            if (on != null) {
                on.peak = Math.max(on.peak, Math.abs(x[i - 1] - mean));
                if (ratio < OFF || i == x.length) {
                    on.packet = new StaLtaTrigger(chan.key, y5.getStartTime() + onIndex / rate, (i - 1 - onIndex) / rate);
                    chan.triggers.add(on);
                    on = null;
                }
            }
        }
    }

    /**
     * Forms events from triggers on two or more channels that start within COINCIDENCE of the
     * first trigger of the group.
     */
    private void associate() {
        int first = 0;
        while (first < triggers.size()) {
            Trigger t0 = (Trigger)triggers.get(first);
            double start = t0.packet.getTriggerTime();
            double end = start + t0.packet.getDuration();
            double peak = t0.peak;
            HashMap keys = new HashMap();
            keys.put(Integer.valueOf(t0.packet.getKey()), t0);
            int next = first + 1;
            for (; next < triggers.size(); next++) {
                Trigger t = (Trigger)triggers.get(next);
                if (t.packet.getTriggerTime() > start + COINCIDENCE) {
                    break;
                }
                keys.put(Integer.valueOf(t.packet.getKey()), t);
                end = Math.max(end, t.packet.getTriggerTime() + t.packet.getDuration());
                peak = Math.max(peak, t.peak);
            }
            if (keys.size() >= 2) {
                events.add(new EventPacket(start, end - start, peak));
                first = next;
            } else {
                first++;
            }
        }
    }

    /**
     * Serves each client that connects to the given server socket until the socket is closed.
     */
    public void serve(ServerSocket server) throws IOException {
        while (true) {
            new Handler(server.accept()).start();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: LoopbackDataServer FOLDER USERSFILE [PORT]");
            System.exit(2);
        }
        int port = (args.length > 2) ? Integer.parseInt(args[2]) : 28002;
        LoopbackDataServer dataServer = new LoopbackDataServer(new File(args[0]), new File(args[1]));
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("DataServer stand-in on 127.0.0.1:" + port + ": "
                + dataServer.channels.size() + " channels, " + dataServer.triggers.size()
                + " triggers, " + dataServer.events.size() + " events");
        dataServer.serve(server);
    }

    /** Serves one client connection. */
    class Handler extends ConnectionHandler {

        private OutputStream out;
        private InternetPacketWrapper wrapper = new InternetPacketWrapper();

        Handler(Socket socket) {
            super(socket);
            setDaemon(true);
        }

        private void send(Packable pkt) throws IOException {
            out.write(wrapper.makeWrappedPacket(pkt));
            out.flush();
        }

        private void sendRaw(int type, ByteArrayOutputStream bytes) throws IOException {
            send(new RawPacket(type, bytes.size(), bytes.toByteArray()));
        }

        public void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                DefaultMessageDecoder decoder = new DefaultMessageDecoder();
                boolean loggedIn = false;
                while (stayAlive) {
                    if (in.readInt() != InternetPacketWrapper.SIGNATURE) {
                        throw new IOException("invalid packet signature");
                    }
                    int type = in.readInt();
                    int length = in.readInt();
                    byte[] data = new byte[Math.max(0, length)];
                    in.readFully(data);
                    Packable request = decoder.decodeMessage(type, length, length > 0 ? data : null);
                    if (request instanceof TerminateMessage) {
                        break;
                    }
                    if (!loggedIn) {
                        String[] login = (request instanceof ConnectMessage)
                                ? ((ConnectMessage)request).getLogin() : null;
                        if (login == null || !login[1].equals(users.get(login[0]))) {
                            send(new ErrorMessage("Invalid login"));
                            break;
                        }
                        loggedIn = true;
                        send(request);
                        continue;
                    }
                    answer(type, ByteBuffer.wrap(data));
                }
            } catch (EOFException e) {
            } catch (IOException e) {
                System.err.println(connectionName() + ": " + e.getMessage());
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        private Channel channel(int key) {
            for (Iterator iter = channels.values().iterator(); iter.hasNext();) {
                Channel chan = (Channel)iter.next();
                if (chan.key == key) {
                    return chan;
                }
            }
            return null;
        }

        private void answer(int type, ByteBuffer data) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream reply = new DataOutputStream(bytes);
            if (type == TcpDataSource.CHANNEL_LIST) {
                ChannelList list = new ChannelList();
                for (Iterator iter = channels.values().iterator(); iter.hasNext();) {
                    Channel chan = (Channel)iter.next();
                    list.addElement(chan.key, chan.name);
                }
                send(list);
                return;
            }
            if (type == TcpDataSource.EVENTS) {
                int start = data.getInt(), end = data.getInt();
                double minAmp = data.getDouble();
                for (int i = 0; i < events.size(); i++) {
                    EventPacket event = (EventPacket)events.get(i);
                    if (event.getEventTime() >= start && event.getEventTime() <= end
                            && event.getAmplitude() >= minAmp) {
                        send(event);
                    }
                }
                send(new RawPacket(TcpDataSource.END, 0, null));
                return;
            }
            int key = data.getInt();
            Channel chan = channel(key);
            if (type == TcpDataSource.TRIGGERS) {
                int start = data.getInt(), end = data.getInt();
                for (int i = 0; i < triggers.size(); i++) {
                    StaLtaTrigger trig = ((Trigger)triggers.get(i)).packet;
                    if ((key == 0 || trig.getKey() == key)
                            && trig.getTriggerTime() >= start && trig.getTriggerTime() <= end) {
                        send(trig);
                    }
                }
                send(new RawPacket(TcpDataSource.END, 0, null));
            } else if (chan == null) {
                send(new ErrorMessage("No channel with key " + key));
            } else if (type == TcpDataSource.HEADER) {
                chan.header.writeTo(reply);
                sendRaw(type, bytes);
            } else if (type == TcpDataSource.PRECIS) {
                PrecisList precis = new PrecisList();
                Y5File last = (Y5File)chan.files.lastElement();
                precis.add(new ChannelPrecis(chan.name, ((Y5File)chan.files.firstElement()).getStartTime(),
                        last.getStartTime() + last.getSamples().length / last.getSampleRate()));
                precis.writeTo(reply);
                sendRaw(type, bytes);
            } else if (type == TcpDataSource.Y5_HEADER) {
                ((Y5File)chan.files.firstElement()).getHeader().writeTo(reply);
                sendRaw(type, bytes);
            } else if (type == TcpDataSource.RESPONSE) {
                if (chan.response == null) {
                    send(new ErrorMessage("No response for " + chan.name));
                } else {
                    reply.write(chan.response);
                    sendRaw(type, bytes);
                }
            } else if (type == TcpDataSource.DATA) {
                sendData(chan, data.getInt(), data.getInt());
            } else {
                send(new ErrorMessage("Unknown request " + type));
            }
        }

        /**
         * Sends the channel's samples in packets of at most one second, those that overlap
         * [start, end], in time order.
         */
        private void sendData(Channel chan, int start, int end) throws IOException {
            for (int f = 0; f < chan.files.size(); f++) {
                Y5File y5 = (Y5File)chan.files.get(f);
                double[] x = y5.getSamples();
                int rate = (int)Math.round(y5.getSampleRate());
                if (rate <= 0) {
                    continue;
                }
                for (int first = 0; first < x.length; first += rate) {
                    int n = Math.min(rate, x.length - first);
                    double t = y5.getStartTime() + (double)first / rate;
                    if (t >= end || t + (double)n / rate <= start) {
                        continue;
                    }
                    int[] samples = new int[n];
                    for (int i = 0; i < n; i++) {
                        samples[i] = (int)Math.round(x[first + i]);
                    }
                    send(new DecompDataPacket(chan.key, t, rate, samples));
                }
            }
            send(new RawPacket(TcpDataSource.END, 0, null));
        }
    }
}
