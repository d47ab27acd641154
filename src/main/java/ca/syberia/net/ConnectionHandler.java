/*
 * Base of the threads that serve one client connection of a MultiServer. A subclass does all the
 * I/O on the socket in run().
 */
package ca.syberia.net;

import ca.syberia.util.Runner;

import java.net.Socket;

public abstract class ConnectionHandler extends Runner {

    protected Socket socket;

    public ConnectionHandler(Socket socket) {
        this.socket = socket;
    }

    public String connectionName() {
        return socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
    }
}
