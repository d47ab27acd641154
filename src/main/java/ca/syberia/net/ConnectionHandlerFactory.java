/*
 * Makes the ConnectionHandler for each client that a MultiServer accepts.
 */
package ca.syberia.net;

import java.io.IOException;
import java.net.Socket;

public interface ConnectionHandlerFactory {

    ConnectionHandler createHandler(Socket socket) throws IOException;
}
