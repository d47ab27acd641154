/*
 * Keeps the connection threads of a MultiServer, so that the server can count the live ones and
 * drop those that have ended.
 */
package ca.syberia.net;

import ca.syberia.util.Log;

import java.util.Iterator;
import java.util.Vector;

public class ConnectionMonitor {

    private Vector threads = new Vector();

    public synchronized void addThread(Thread thread) {
        threads.add(thread);
    }

    public synchronized int getThreadCount() {
        return threads.size();
    }

    public synchronized void removeDeadThreads() {
        for (Iterator iter = threads.iterator(); iter.hasNext();) {
            if (!((Thread)iter.next()).isAlive()) {
                iter.remove();
            }
        }
    }

    /**
     * Interrupts the threads still held and forgets them.
     */
    public synchronized void removeAllThreads() {
        for (Iterator iter = threads.iterator(); iter.hasNext();) {
            ((Thread)iter.next()).interrupt();
        }
        threads.clear();
    }

    public synchronized void listAllThreads() {
        for (Iterator iter = threads.iterator(); iter.hasNext();) {
            Thread thread = (Thread)iter.next();
            String name = (thread instanceof ConnectionHandler)
                    ? ((ConnectionHandler)thread).connectionName() : thread.getName();
            Log.report(this, 0, 2, "Connection " + name + (thread.isAlive() ? "" : " (ended)"));
        }
    }
}
