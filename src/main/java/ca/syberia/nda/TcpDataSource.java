/*
 * Client of the data server. Each request is one frame (see ClientSocket) and the answer is one
 * frame, or for triggers, events and data a run of packets closed by an END frame. The first
 * request on a connection logs in with a ConnectMessage; the server answers with a ConnectMessage
 * or with an ErrorMessage and closes. The constructor does not connect: the connection is made on
 * the first request and again after close. A lookup that the server answers with an ErrorMessage
 * gives null. Request and answer types and their data:
 *   CHANNEL_LIST  {}                          -> ChannelList
 *   HEADER        {key}                       -> HEADER {ChannelHeader}
 *   PRECIS        {key}                       -> PRECIS {PrecisList}
 *   Y5_HEADER     {key}                       -> Y5_HEADER {Y5Header blocks}
 *   RESPONSE      {key}                       -> RESPONSE {text bytes}
 *   TRIGGERS      {key (0 = all), start, end} -> StaLtaTrigger..., END
 *   EVENTS        {start, end, f64 minAmp}    -> EventPacket..., END
 *   DATA          {key, start, end}           -> DecompDataPacket..., END
 * Times are whole epoch seconds, as ints; the server keeps the connection alive with
 * RequestPending while it works.
 */
package ca.syberia.nda;

import ca.syberia.msg.ChannelList;
import ca.syberia.msg.ClientSocket;
import ca.syberia.msg.ConnectMessage;
import ca.syberia.msg.ErrorMessage;
import ca.syberia.msg.RequestPending;
import ca.syberia.msg.TerminateMessage;
import ca.syberia.packet.EventPacket;
import ca.syberia.packet.Packable;
import ca.syberia.packet.RawPacket;
import ca.syberia.packet.StaLtaTrigger;
import ca.syberia.yfile.Y5Header;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

public class TcpDataSource {

    public static final int CHANNEL_LIST = 300;
    public static final int HEADER = 301;
    public static final int PRECIS = 302;
    public static final int Y5_HEADER = 303;
    public static final int RESPONSE = 304;
    public static final int TRIGGERS = 305;
    public static final int EVENTS = 306;
    public static final int DATA = 307;
    public static final int END = 320;

    /** Time in ms without any frame from the server after which a request fails. */
    private static final int ANSWER_TIMEOUT = 30000;

    private String host;
    private int port;
    private String user;
    private String password;
    private ClientSocket socket = null;

    public TcpDataSource(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    private void connect() throws IOException {
        if (socket != null && socket.isConnected()) {
            return;
        }
        socket = new ClientSocket(InetAddress.getByName(host), port, false);
        try {
            socket.reconnect();
            socket.send(new ConnectMessage(user, password));
            Packable answer = receive();
            if (answer instanceof ErrorMessage) {
                throw new IOException(((ErrorMessage)answer).getText());
            }
            if (!(answer instanceof ConnectMessage)) {
                throw new IOException("unexpected answer to login: " + answer);
            }
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    private Packable receive() throws IOException {
        long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
        while (true) {
            try {
                ClientSocket s = socket;
                if (s == null) {
                    throw new IOException("connection to DataServer on " + host + " closed");
                }
                Packable pkt = s.receive();
                if (!(pkt instanceof RequestPending)) {
                    return pkt;
                }
                deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
            } catch (SocketTimeoutException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IOException("DataServer on " + host + " does not answer");
                }
            }
        }
    }

    /**
     * Sends a request and returns the first answer. Any failure closes the connection.
     */
    private Packable request(int type, byte[] data) throws IOException {
        connect();
        try {
            socket.send(new RawPacket(type, data.length, data));
            return receive();
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    private static byte[] ints(int a, int b, int c) {
        return ByteBuffer.allocate(12).putInt(a).putInt(b).putInt(c).array();
    }

    /**
     * Returns the data of an answer of the given type as a stream, or null for an ErrorMessage.
     */
    private DataInputStream answer(int type, int key) throws IOException {
        Packable pkt = request(type, ByteBuffer.allocate(4).putInt(key).array());
        if (pkt instanceof ErrorMessage) {
            return null;
        }
        if (pkt.getDataType() != type || !(pkt instanceof RawPacket)) {
            close();
            throw new IOException("unexpected answer from DataServer: " + pkt);
        }
        byte[] data = ((RawPacket)pkt).getData();
        return new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
    }

    /**
     * Hands each packet of a streamed answer to the consumer until the END frame.
     */
    private void stream(int type, byte[] data, PacketConsumer consumer, ChannelList names)
            throws IOException {
        try {
            for (Packable pkt = request(type, data); pkt.getDataType() != END; pkt = receive()) {
                if (pkt instanceof ErrorMessage) {
                    throw new IOException(((ErrorMessage)pkt).getText());
                }
                if (pkt instanceof StaLtaTrigger) {
                    StaLtaTrigger trig = (StaLtaTrigger)pkt;
                    String name = names.getNameOf(trig.getKey());
                    pkt = new NaqsTrigger(trig.getKey(), (name == null) ? "" : name,
                            trig.getTriggerTime(), trig.getDuration());
                } else if (pkt instanceof EventPacket) {
                    EventPacket event = (EventPacket)pkt;
                    pkt = new NaqsEvent(event.getEventTime(), event.getDuration(), event.getAmplitude());
                }
                consumer.processPacket(pkt);
            }
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    public synchronized ChannelList getChannelList() throws IOException {
        Packable pkt = request(CHANNEL_LIST, new byte[0]);
        if (!(pkt instanceof ChannelList)) {
            close();
            throw new IOException("unexpected answer from DataServer: " + pkt);
        }
        return (ChannelList)pkt;
    }

    public synchronized ChannelHeader getChannelHeader(int key) throws IOException {
        DataInputStream in = answer(HEADER, key);
        return (in == null) ? null : ChannelHeader.readFrom(in);
    }

    public synchronized PrecisList getPrecisList(int key) throws IOException {
        DataInputStream in = answer(PRECIS, key);
        return (in == null) ? null : PrecisList.readFrom(in);
    }

    public synchronized Y5Header getY5Header(int key) throws IOException {
        DataInputStream in = answer(Y5_HEADER, key);
        return (in == null) ? null : Y5Header.readFrom(in);
    }

    public synchronized InputStream getResponseFile(int key) throws IOException {
        return answer(RESPONSE, key);
    }

    public synchronized void getTriggers(int key, int startTime, int endTime, PacketConsumer consumer)
            throws IOException {
        stream(TRIGGERS, ints(key, startTime, endTime), consumer, getChannelList());
    }

    public synchronized void getEvents(int startTime, int endTime, double minAmplitude,
            PacketConsumer consumer) throws IOException {
        byte[] data = ByteBuffer.allocate(16).putInt(startTime).putInt(endTime)
                .putDouble(minAmplitude).array();
        stream(EVENTS, data, consumer, null);
    }

    public synchronized void getData(int key, int startTime, int endTime, PacketConsumer consumer)
            throws IOException {
        stream(DATA, ints(key, startTime, endTime), consumer, null);
    }

    /**
     * Ends the session; the next request connects again. Not synchronized, so that a Stop can
     * close the connection while a transfer is running.
     */
    public void close() {
        ClientSocket s = socket;
        socket = null;
        if (s != null && s.isConnected()) {
            try {
                s.send(new TerminateMessage());
            } catch (IOException e) {
            }
            s.close();
        }
    }

    public void finalize() {
        close();
    }
}
