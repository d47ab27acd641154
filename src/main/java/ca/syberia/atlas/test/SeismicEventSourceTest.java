/*
 * Smoke-tests EwDataSource. setUp obtains an instance for three fixed names, and testEmpty checks
 * only that getSeismicEventSource returns without throwing.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EwDataSource;
import ca.syberia.atlas.InvalidDatabaseException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SeismicEventSourceTest extends TestCase
{
    protected EwDataSource anEwDataSource;

protected final int aFakeIdEvent = 1000000061;

public SeismicEventSourceTest(String name)
{
 	super(name);
}

public void setUp()
{	    
    try {
		anEwDataSource = EwDataSource.getInstance("test2", "ewdb_main", "main");
    }
    catch (InvalidDatabaseException ex) {
		// Failing in setUp stops the test before testEmpty can use a null anEwDataSource.
		fail("Caught a InvalidDatabaseException with message: " + ex.getMessage());
	}
}

public static Test Suite()
{
    return new TestSuite(SeismicEventSourceTest.class);
}

public void testEmpty() 
{
	anEwDataSource.getSeismicEventSource();
}
}
