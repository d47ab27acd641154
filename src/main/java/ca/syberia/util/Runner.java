/*
 * A thread whose run loop keeps going while stayAlive is set. setWdgTimeout records how long the
 * loop may go before its next pass is overdue.
 */
package ca.syberia.util;

public abstract class Runner extends Thread {

    protected volatile boolean stayAlive = true;
    private volatile long wdgDeadline;

    public void setWdgTimeout(int seconds) {
        wdgDeadline = System.currentTimeMillis() + seconds * 1000L;
    }

    /**
     * Sleeps for the given time; an interrupt ends the sleep early.
     */
    protected void sleep(int millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
        }
    }
}
