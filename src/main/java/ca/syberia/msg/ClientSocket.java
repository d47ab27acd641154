/*
 * Holds one TCP connection to a message server and exchanges wrapped packets over it. reconnect
 * must succeed before send or receive, which otherwise throw. send wraps a Packable with
 * InternetPacketWrapper; receive reads a signature, type, length and payload and hands them to
 * DefaultMessageDecoder. Reads time out after 500 ms, so receive keeps its progress in readState
 * and the rcv fields, and a call cut short by a timeout can be repeated from the last completed
 * step. close drops the connection, and setAddress calls it whenever the target changes.
 */
package ca.syberia.msg;

import ca.syberia.net.CallbackServer;
import ca.syberia.packet.InternetPacketWrapper;
import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class ClientSocket {

    // state machine to allow non-blocking reads
    public static final int READ_SIG = 0;
    public static final int READ_TYPE = 1;
    public static final int READ_LENGTH = 2;
    public static final int READ_DATA = 3;
    public static final int READ_COMPLETE = 4;

    /**
     * Socket read timeout in milliseconds, applied in reconnect.
     */
    public static final int READ_TIMEOUT = 500;

    /**
     * Upper bound on the first payload buffer; larger payloads grow it by doubling.
     */
    private static final int INITIAL_BUFFER_SIZE = 8192;

    private InetAddress addr;
    private int port;
    private boolean callback;

    private Socket theSocket = null;
    private DataOutputStream out;
    private DataInputStream in;

    private boolean connected = false;

    /**
     * Kept between calls to receive so an interrupted read can resume. It is reset to READ_SIG on
     * reconnect and after each completed message.
     */
    private int readState = READ_SIG;
    private int rcvSig = 0;
    private int rcvType = 0;
    private int rcvLength = 0;
    private int bytesRead = 0;
    private byte[] rcvData;
    private byte[] hdrBuf = new byte[4];
    private int hdrRead = 0;

    private InternetPacketWrapper pktWrapper;
    private MessageDecoder decoder;

    public ClientSocket(InetAddress addr, int port, boolean callback)
    {
        this.addr = addr;
        this.port = port;
        this.callback = callback;

        pktWrapper = new InternetPacketWrapper();
        decoder = new DefaultMessageDecoder();
    }

    public synchronized void setAddress(InetAddress newAddr, int newPort, boolean newCallback)
    {
        // InetAddress is compared by reference here, so a different but equal address object still
        // closes the connection. The next reconnect uses the new target.
        if (addr != newAddr || port != newPort || callback != newCallback) {
            close();
        }

        this.addr = newAddr;
        this.port = newPort;
        this.callback = newCallback;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public int getPort(){
        return port;
    }

    public void reconnect() throws IOException
    {
        // Does nothing when already connected, so it can be called before every send or receive.
        if (!connected) {

            if (addr == null) throw new IOException("null InetAddress in ClientSocket");

            if (callback) {
                theSocket = CallbackServer.connect(addr, port, 5000);
            }
            else {
                theSocket = new Socket(addr,port);
            }

            // A stalled read then throws SocketTimeoutException out of receive instead of blocking
            // the caller indefinitely.
            theSocket.setSoTimeout(READ_TIMEOUT);

            out = new DataOutputStream(theSocket.getOutputStream());
            in = new DataInputStream(theSocket.getInputStream());
            // A new stream starts at a packet boundary, so any partial read from the old
            // connection is discarded.
            readState = READ_SIG;
            hdrRead = 0;

            connected = true;
        }
    }

    public void send(Packable pkt) throws IOException
    {
        if (connected) {
            // InternetPacketWrapper builds the framed bytes, which are written and flushed at
            // once.
            byte[] data = pktWrapper.makeWrappedPacket(pkt);
            out.write(data);
            out.flush();
        }
        else throw new IOException("not connected");
    }

    public Packable receive() throws IOException
    {
        byte[] msgBuffer;

        if (connected) {
            // Each stage runs only once the one before it has finished. Because the ifs fall
            // through, one call can go from READ_SIG to READ_COMPLETE when the data is already
            // there.
            if (readState == READ_SIG) {
                rcvSig = readHeaderInt();
                // packet signature expected at the start of each wrapped packet
                if (rcvSig != InternetPacketWrapper.SIGNATURE) {
                    throw new IOException("invalid packet signature");
                }
                readState = READ_TYPE;
            }
            if (readState == READ_TYPE) {
                rcvType = readHeaderInt();
                readState = READ_LENGTH;
            }
            if (readState == READ_LENGTH) {
                rcvLength = readHeaderInt();
                bytesRead = 0;
                // For a zero or negative length no payload buffer is allocated, and the decoder
                // receives rcvData as it stands, normally null.
                if (rcvLength > 0) {
                    // Starting small means a large declared length is not allocated before its
                    // bytes arrive. For example, a 20000-byte payload uses 8192, then 16384, then
                    // 20000 bytes.
                    rcvData = new byte[Math.min(rcvLength, INITIAL_BUFFER_SIZE)];
                    readState = READ_DATA;
                }
                else readState = READ_COMPLETE;
            }
            if (readState == READ_DATA) {
                int count;
                while (bytesRead < rcvLength) {
                    if (bytesRead == rcvData.length) {
                        // Doubles the buffer but never past rcvLength; the long arithmetic keeps 2
                        // * length from overflowing int.
                        int newSize = (int) Math.min((long) rcvLength, 2L * rcvData.length);
                        byte[] grown = new byte[newSize];
                        System.arraycopy(rcvData, 0, grown, 0, bytesRead);
                        rcvData = grown;
                    }
                    count = in.read(rcvData, bytesRead, (rcvData.length - bytesRead));
                    if (count < 0) {
                        // A closed stream ends the read with EOFException. A timeout leaves
                        // bytesRead intact for the next call.
                        throw new EOFException("end of stream while reading packet data");
                    }
                    bytesRead += count;
                }
                if (bytesRead >= rcvLength) readState = READ_COMPLETE;
            }
            if (readState == READ_COMPLETE) {
                // The buffer and state are cleared before decoding, so the next call starts a new
                // packet even if decodeMessage throws.
                msgBuffer = rcvData;
                rcvData = null;
                readState = READ_SIG;
                return decoder.decodeMessage(rcvType,rcvLength,msgBuffer);
            }
            // Reached only if readState holds a value outside the defined steps.
            throw new IOException("invalid state: " + readState);
        }
        else throw new IOException("not connected");
    }

    // Reads one big-endian header int, keeping partial bytes in hdrBuf across timeouts.
    private int readHeaderInt() throws IOException
    {
        while (hdrRead < 4) {
            int count = in.read(hdrBuf, hdrRead, 4 - hdrRead);
            if (count < 0) throw new EOFException("end of stream while reading packet header");
            hdrRead += count;
        }
        hdrRead = 0;
        return BigEndian.readInt(hdrBuf, 0);
    }

    public void close()
    {
        if (connected) {
            try {
                // Failures while closing are ignored; the connection is marked closed either way.
                theSocket.close();
                in.close();
                out.close();
            }
            catch(IOException ex) {}

            connected = false;
            theSocket = null;
            rcvData = null;
        }
    }

    public void finalize()
    {
        close();
    }
}
