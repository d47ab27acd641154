/*
 * Settings of a MultiServer: port, largest number of connections and callback mode.
 */
package ca.syberia.net;

public class MultiServerConfig {

    private int port;
    private int maxConn;
    private boolean callback;

    public MultiServerConfig(int port, int maxConn, boolean callback) {
        this.port = port;
        this.maxConn = maxConn;
        this.callback = callback;
    }

    public int getPort() {
        return port;
    }

    public int getMaxConn() {
        return maxConn;
    }

    public boolean isCallback() {
        return callback;
    }
}
