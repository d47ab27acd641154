/*
 * Checks RingDataSource.pingSource against a fixed ring server. A correct host, port and login
 * must ping without error, and each single wrong value must raise the matching exception. Each
 * negative test passes by returning from its catch block; otherwise it reaches fail.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.RingDataSource;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class RingDataSourceTest extends TestCase
{
    /**
     * Connection settings shared by every test; each negative test replaces exactly one of them.
     */
    private static final String hostName = "ringhost.example";
    private static final int portNumber = 28002;
    private static final String user = "ringuser";
    private static final String passwd = "PASSWORD_PLACEHOLDER"; 
    
    public RingDataSourceTest( String name )
    {
        super(name);
    }
    
    public static Test Suite()
    {
        return new TestSuite(RingDataSourceTest.class);
    }
    
    /**
     * Any exception propagates and fails the test.
     */
    public void testPing() throws IOException
    {
        RingDataSource source = new RingDataSource(hostName, portNumber, user, passwd, 
                AppSettings.instance());            
        source.pingSource();
           
    }

    /**
     * Only UnknownHostException is caught, so any other I/O error counts as a test error rather
     * than a pass.
     */
    public void testPingWithInvalidHost() throws IOException
    {
        RingDataSource source = new RingDataSource("invalid", portNumber, user, passwd, 
                AppSettings.instance());        
        try {
            source.pingSource();
        } catch (UnknownHostException e) {
            return;
        }
        // Reached only when pingSource returned normally.
        fail("Excpected a java.net.UnknownHostException exception");        
    }

    public void testPingWithInvalidPortNumber() throws IOException
    {
        // Port 2800 instead of 28002; the test expects the connection to be refused with
        // ConnectException.
        RingDataSource source = new RingDataSource(hostName, 2800, user, passwd, 
                AppSettings.instance());        
        try {
            source.pingSource();
        } catch (ConnectException e) {
            return;
        }
        fail("Excpected a java.net.ConnectException exception");        
    }

    /**
     * Credential errors only need to surface as some IOException, a broader catch than the host
     * and port tests use.
     */
    public void testPingWithInvalidUserName()
    {
        RingDataSource source = new RingDataSource(hostName, portNumber, "invalid", passwd, 
                AppSettings.instance());        
        try {
            source.pingSource();
        } catch (IOException e) {
            return;
        }
        fail("Excpected a java.io.IOException exception");        
    }

    public void testPingWithInvalidPassword()
    {
        RingDataSource source = new RingDataSource(hostName, portNumber, user, "invalid", 
                AppSettings.instance());        
        try {
            source.pingSource();
        } catch (IOException e) {
            return;
        }
        fail("Excpected a java.io.IOException exception");        
    }
    
}
