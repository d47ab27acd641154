/*
 * Accepts TCP clients on one port and hands each socket to a handler made by the supplied factory,
 * keeping at most maxConn handlers alive at once. run() drives everything: open() binds a plain or
 * callback server socket, then each pass refreshes the watchdog, drops finished handlers from the
 * monitor and either accepts one client or sleeps a second when all slots are busy. Once stayAlive
 * goes false, close() shuts the socket and clears the remaining handlers. The accept timeout keeps
 * every pass short, so the watchdog and the stop flag are seen regularly. connectionCount and
 * lastReport are shared between the accepting loop and the reporting methods, which log the
 * counters and then reset them.
 */
package ca.syberia.net;

import ca.syberia.util.Log;
import ca.syberia.util.NmxDateFormat;
import ca.syberia.util.Runner;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class is a generic mulit-threaded server.
 * Individual connections are handled by ConnectionHandlers created
 * through the ConnectionHandlerFactory passed to the constructor.
 * Your derived ConnectionHandler class will handle all interaction
 * with the client, including I/O and reporting.
 *
 * @see ConnectionHandler
 */
public class MultiServer extends Runner   {
    /** default watchdog timeout period */
    private static final int WDG_LOOP_TIMEOUT = 60; //seconds

    /**
     * Source of per-connection handlers; createHandler turns any exception it throws into a
     * refused connection.
     */
    private ConnectionHandlerFactory factory;
    private int port;
    /**
     * Compared against the monitor's live count on every pass of run(); with 0 or less no client
     * is ever accepted and the loop only sleeps.
     */
    private int maxConn;
    /**
     * Chooses between CallbackServer and a plain ServerSocket in open().
     */
    private boolean callback = false;
    private int timeoutMillis = 10*1000; // 10 seconds
    /**
     * Stays null if open() fails, which is why close() checks it before closing.
     */
    private ServerSocket server;
    /**
     * Holds the started handlers; its live count decides whether to accept and is shown in the
     * logs and reports.
     */
    private ConnectionMonitor monitor = new ConnectionMonitor();
    private String lastReport; // time of last report
    /**
     * Counts handlers that were started, not sockets that were refused; resetStatus() sets it back
     * to 0.
     */
    private int connectionCount; // # of new client connections since last report
    private NmxDateFormat dateFormat = new NmxDateFormat("yyyy/MM/dd_HH:mm:ss");


    /**
     * Create a new MultiServer.
     * @param port  the port on which to listen for clients
     * @param maxConn  the maximum number of connections to handle concurrently
     * @param callback  true if on callback port
     * @param factory the factory used to create individual connection handlers
     */
    public MultiServer(int port, int maxConn, boolean callback,
                       ConnectionHandlerFactory factory)   {
        this.port = port;
        this.maxConn = maxConn;
        this.callback = callback;
        this.factory = factory;
        setWdgTimeout(WDG_LOOP_TIMEOUT);

        // Sets lastReport to construction time, so the first report has a starting point.
        resetStatus(); // reset this before starting
    }//MultiServer


    /**
     * Create a new server by passing a configuration in an instance of MultiServerConfig.
     * This constructor is simply a convenience of the full constructor.
     * @param mc configuration block
     * @param factory the factory used to create individual connection handlers
     */
    public MultiServer(MultiServerConfig mc, ConnectionHandlerFactory factory) {
        this(mc.getPort(), mc.getMaxConn(), mc.isCallback(), factory);
    }//MultiServer


    /**
     * Opens the server so that the thread is ready to monitor connections.
     */
    protected void  open()   {
        setPriority(Thread.NORM_PRIORITY + 3);

        try {
            if (callback) {
                server = new CallbackServer(port, 5, 0); // backlog is 5
            } else {
                server = new ServerSocket(port, 5); // backlog is 5
            }

            // Caps each accept() at 3 seconds. The timeout arrives as an InterruptedIOException,
            // so an idle pass takes about 4 seconds including the following sleep. That is well
            // inside the 60 second watchdog period, and a cleared stayAlive is noticed within that
            // time.
            server.setSoTimeout(3*1000 /*seconds*/ );
            Log.report(this,1,2,"starting with priority "+getPriority());
            Log.report(this,4,2,"listening on port "+server.getLocalPort());

        } catch (IOException ioe) {
            // Clearing stayAlive makes run() skip its loop and go straight to close().
            stayAlive = false; // stop this thread!
            Log.report(this,11,5,"Cannot start service: "+ioe.getMessage());
        }
    }//open


    /**
     * Creates the thread that will run for the connection.
     * Notice that ConnectionHandler is a runnable.
     * @return a thread that is monitoring connection <b>s</b>
     */
    protected ConnectionHandler  createHandler(Socket s)   {

        ConnectionHandler  handler = null;

        try {
            // Any exception from the factory, checked or not, yields null, so handleConnection
            // closes the socket and the accept loop keeps running.
            handler = factory.createHandler(s);
        } catch (Exception any) {
            handler = null;
        }

        return  handler;
    }//createHandler


    /**
     * Start handling a connection.
     * If the connection cannot be handled the socket is closed.
     * @param s  the connection socket
     */
    protected void  handleConnection(Socket s)  {

        ConnectionHandler  handler = createHandler(s);

        if(handler != null){
            // The handler is started before it is registered, so the count logged just after
            // already includes it.
            handler.start();
            monitor.addThread(handler);
            synchronized(this) { ++connectionCount; }
            Log.report(this,0,2,"Got connection ("+monitor.getThreadCount()+") from "+handler.connectionName());
        } else {
            // With no handler the client is turned away by closing its socket; errors from the
            // close are dropped.
            try{s.close();}catch(IOException ioe){/*ignore*/}
        }
    }//handleConnection


    /**
     * Wait until a connection request arrives.
     * Do not hang indefeniately in this method, or
     * the thread cannot be killed until a connection
     * request arives. No matter what the connection
     * handler does here, it must eventually return.
     */
    protected void  acceptConnection()   {
        try {
            Socket s = server.accept();
            handleConnection(s);

        } catch (InterruptedIOException iioe) {
            // Reached on every accept timeout when no client connects; the extra second slows the
            // loop down.
            sleep(1000); // to avoid spinning
        } catch (IOException ioe) {
            Log.report(this,26,4,"Server error: "+ioe.getMessage());
        }
    }//acceptConnection


    /**
     * Close the server socket.
     */
    protected void  close()   {
        try{ if(server!=null) server.close(); }catch(IOException ioe){
            Log.report(this,20,4,"Unable to close server socket.");}
        // Handlers still held by the monitor are cleared only after the listening socket is
        // closed, so no new client can be added meanwhile.
        monitor.removeAllThreads();
    }//close


    /**
     * Create the server socket and start.
     * This method either opens the server socket or the
     * callback server socket depending upon the value
     * of callback.
     */
    public void  run()   {

        setWdgTimeout(WDG_LOOP_TIMEOUT);
        open();

        while(stayAlive){
            // Refreshed on every pass, so the watchdog period counts from the latest pass and not
            // from start-up.
            setWdgTimeout(WDG_LOOP_TIMEOUT);
            // Pruning before the maxConn check lets the slots of finished handlers be reused on
            // this same pass.
            monitor.removeDeadThreads();
            if(monitor.getThreadCount() < maxConn) {
                acceptConnection();
            } else {
                // Every slot is busy; wait a second before pruning and checking again.
                sleep(1000); // to avoid spinning
            }
        }

        close();
        Log.report(this,18,2,"Stopped.");
    }//run


    /**
     * Report current sockets.
     */
    protected synchronized void  reportStatus()  {
        // Synchronized like reportSummary, so a summary's report and its reset happen as one step.
        Log.report(this,0,2,"New connections since "+lastReport
                +": "+connectionCount);
        Log.report(this,0,2,"Current number of connections: "
                +monitor.getThreadCount());
        monitor.listAllThreads();
    }//reportStatus


    /**
     * Reset the connection status variables.
     * Called automatically by reportSummary().
     * @see #reportSummary
     */
    protected void  resetStatus()  {
        // The current time is passed in whole seconds, the milliseconds divided by 1000.
        lastReport = dateFormat.format(System.currentTimeMillis()/1000L);
        connectionCount = 0;
    }//resetStatus


    /**
     * Report a brief number of current connections.
     */
    public synchronized void  reportSummary()  {
        reportStatus();
        resetStatus();
    }//reportSummary


    /**
     * Report current connections.
     * @param hint  if hint is ALL, SUMMARY or CONNECTIONS then
     * reportStatus() will be called.
     */
    public void  reportStatus(String hint)   {
        // hint must not be null, because equals is called on it. Any other value logs nothing, and
        // unlike reportSummary this form never resets the counters.
        if( hint.equals("ALL") || hint.equals("SUMMARY")
                || hint.equals("CONNECTIONS")) {
            reportStatus();
        }
    }//reportStatus


}//MultiServer
