/*
 * Server socket for the callback port of MultiServer, and the client side of a callback
 * connection. Nothing in the program uses callback mode, so both sides are plain TCP: connect opens
 * a socket with a connect timeout.
 */
package ca.syberia.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class CallbackServer extends ServerSocket {

    public CallbackServer(int port, int backlog, int flags) throws IOException {
        super(port, backlog);
    }

    public static Socket connect(InetAddress addr, int port, int timeoutMillis) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(addr, port), timeoutMillis);
        return socket;
    }
}
