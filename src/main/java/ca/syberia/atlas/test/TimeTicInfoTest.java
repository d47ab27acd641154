/*
 * Checks how TimeTicInfo chooses tick increments for a time span and how it formats time values as
 * labels. setUp builds an instance for a one-hour span of 3600 seconds with a second argument of
 * 100.0. The ten-minute and one-minute tests replace that instance with their own span and the
 * same second argument. Each span test asserts the number of tick levels and the increment, in
 * seconds, at every level.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.TimeTicInfo;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * <p>This class is the JUnit test class for the TimeTicInfo class</p>
 *
 */
public class TimeTicInfoTest extends TestCase {

    /**
     * Instance of the class that will be tested
     */
    protected TimeTicInfo ticInfo;

    /**
     * Constructs a JUnit test case with the given name.
     *
     * @param   name    the name of the test case
     */
    public TimeTicInfoTest(String name) {
        super(name);
    }

    /**
     * Returns a TestSuite that contains test components for all test cases
     * in this test class.
     *
     * @return  a TestSuite that contains test components for all test cases
     *          in this test class.
     */
    public static Test Suite() {
        return new TestSuite(TimeTicInfoTest.class);
    }

    /**
     * Overrides the TestCase setUp method to perform test setup tasks prior
     * to execution of each test method.
     */
    public void setUp() {
        // The span is one hour in seconds; testGetLabelOf also uses this instance.
        ticInfo = new TimeTicInfo(60.0 * 60.0, 100.0);
    }

    /**
     * Unit test for the creation of time tics for the 1 hour example.
     *
     * @see ca.syberia.atlas.TimeTicInfo#getMaxTicLevels()
     * @see ca.syberia.atlas.TimeTicInfo#getTicInc(int)
     */
    public void testCreateTimeTicsOneHour() {
        // For one hour the four increments are 5, 10, 30 and 60 minutes, or 300, 600, 1800 and
        // 3600 seconds, so the coarsest equals the whole span.
        assertEquals("Number of tic levels",4, ticInfo.getMaxTicLevels());
        // The 0.001 delta absorbs floating-point error in the computed increments.
        assertEquals("First Tic Level",5.0 * 60.0,ticInfo.getTicInc(0), 0.001);
        assertEquals("Second Tic Level",10.0 * 60.0,ticInfo.getTicInc(1), 0.001);
        assertEquals("Third Tic Level",30.0 * 60.0,ticInfo.getTicInc(2), 0.001);
        assertEquals("Fourth Tic Level",60.0 * 60.0,ticInfo.getTicInc(3), 0.001);
    }

    /**
     * Unit test for the creation of time tics for the 10 minute example.
     *
     * @see ca.syberia.atlas.TimeTicInfo#getMaxTicLevels()
     * @see ca.syberia.atlas.TimeTicInfo#getTicInc(int)
     */
    public void testCreateTimeTicsTenMins() {
        // Ten minutes is 600 seconds, built with the same second argument as in setUp.
        ticInfo = new TimeTicInfo(60.0 * 10.0, 100.0);
        assertEquals("Number of tic levels",4, ticInfo.getMaxTicLevels());
        assertEquals("First Tic Level",0.5 * 60.0,ticInfo.getTicInc(0), 0.001);
        assertEquals("Second Tic Level",1.0 * 60.0,ticInfo.getTicInc(1), 0.001);
        assertEquals("Third Tic Level",0.0 * 60.0,ticInfo.getTicInc(2), 0.001);
        assertEquals("Fourth Tic Level",5.0 * 60.0,ticInfo.getTicInc(3), 0.001);
    }

    /**
     * Unit test for the creation of time tics for the 1 minute example.
     *
     * @see ca.syberia.atlas.TimeTicInfo#getMaxTicLevels()
     * @see ca.syberia.atlas.TimeTicInfo#getTicInc(int)
     */
    public void testCreateTimeTicsOneMins() {
        // For 60 seconds the levels are 5, 10 and 30 seconds and a full minute, the one-hour
        // pattern scaled down by 60.
        ticInfo = new TimeTicInfo(60.0 * 1.0, 100.0);
        assertEquals("Number of tic levels",4, ticInfo.getMaxTicLevels());
        assertEquals("First Tic Level",5.0,ticInfo.getTicInc(0), 0.001);
        assertEquals("Second Tic Level",10.0,ticInfo.getTicInc(1), 0.001);
        assertEquals("Third Tic Level",30.0,ticInfo.getTicInc(2), 0.001);
        assertEquals("Fourth Tic Level",1.0 * 60.0,ticInfo.getTicInc(3), 0.001);
    }

    /**
     * Unit test for the labels of time values.
     *
     * @see ca.syberia.atlas.TimeTicInfo#getLabelOf(double)
     */
    public void testGetLabelOf() {
        // The unit is chosen so the number shown is 10 in each case, with no space before the
        // unit: 0.01 s becomes "10ms", 600 s "10m", and 36000 s "10h".
        assertEquals("10 ms","10ms", ticInfo.getLabelOf(0.01));
        assertEquals("10 s","10s", ticInfo.getLabelOf(10.0));
        assertEquals("10 m","10m", ticInfo.getLabelOf(10.0 * 60.0));
        assertEquals("10 h","10h", ticInfo.getLabelOf(10.0 * 60.0 * 60.0));
    }

}
