/*
 * Tests ComponentId identity, comparison, conversion and time writing. setUp builds componentId1
 * plus a twin and a set of variants that each change exactly one constructor argument, so each
 * assertion isolates one field. The variants show which fields sameStationAndNetwork,
 * sameChannelAndLocation and equals look at. doTestWriteTime writes times with writeTimes and
 * reads them back with SeedInputStream.readTime to check that they survive the round trip exactly.
 */
package ca.syberia.seed.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedWriterException;
import ca.syberia.seed.blockettes.ComponentId;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ComponentIdTest extends TestCase {

    /**
     * componentId1 is the reference that every comparison test measures the other fixtures
     * against.
     */
    protected ComponentId componentId1;
    protected ComponentId componentId1Same;
	protected ComponentId componentId2;
	protected ComponentId componentId3;
	protected ComponentId componentId4;
	protected ComponentId componentId5;
	protected ComponentId componentId6;
	protected ComponentId componentId7;
	protected ComponentId componentId8;
	protected ComponentId componentId9;
	protected ComponentId componentId10;
	protected ComponentId componentId11;
	protected ComponentId componentId12;
	protected ComponentId componentId13;
	protected ComponentId componentId14;

	public ComponentIdTest(String name) {
		super(name);
	}

	public static Test Suite() { return new TestSuite(ComponentIdTest.class); }

	public void setUp() {

		// Argument order as the variants below use it: station, location, channel, sub channel,
		// network, then eight doubles.
		componentId1 = new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		componentId1Same = new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		// Variants 2 to 8 each change one of the first seven arguments in turn: station, location,
		// channel, sub channel, network, then the first two doubles.
		componentId2 = new ComponentId("Stn02", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		componentId3 = new ComponentId("Stn01", "Loc2", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		componentId4 = new ComponentId("Stn01", "Loc1", "Ch2", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		componentId5 = new ComponentId("Stn01", "Loc1", "Ch1", 2, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		componentId6 = new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net2", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		componentId7 = new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 2.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		componentId8 = new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 20.0, 1.0, -10.0, 30.0, 1.0, 1.0, 10.0);	

		// the following differ only in values after the time range,
		// which the equals method ignores
		
		componentId9 =  new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 2.0, -10.0, 30.0, 1.0, 1.0, 10.0);	
		componentId10 =  new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -20.0, 30.0, 1.0, 1.0, 10.0);	
		componentId11 =  new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 40.0, 1.0, 1.0, 10.0);	

		// Variants 12 to 14 change the last three doubles. Like 9 to 11, equals must still treat
		// them as equal to componentId1.
		componentId12 =  new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 2.0, 1.0, 10.0);	
		componentId13 =  new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 2.0, 10.0);	
		componentId14 =  new ComponentId("Stn01", "Loc1", "Ch1", 1, "Net1", 1.0, 10.0, 1.0, -10.0, 30.0, 1.0, 1.0, 20.0);	
	}

	public void testSameStationAndNetwork() {
		
		assertTrue("Same 1", componentId1.sameStationAndNetwork(componentId1Same));
		// Location, channel and sub channel may all differ, and the station and network can still
		// match.
		assertTrue("Same 2", componentId1.sameStationAndNetwork(componentId3));
		assertTrue("Same 3", componentId1.sameStationAndNetwork(componentId4));
		assertTrue("Same 4", componentId1.sameStationAndNetwork(componentId5));

		// A different station or a different network alone breaks the match.
		assertTrue("Different 1", ! componentId1.sameStationAndNetwork(componentId2));
		assertTrue("Different 2", ! componentId1.sameStationAndNetwork(componentId6));
	}

	public void testSameChannelAndLocation() {
		
		assertTrue("Same 1", componentId1.sameChannelAndLocation(componentId1Same));
		// Station, sub channel and network are ignored here; only channel and location count.
		assertTrue("Same 2", componentId1.sameChannelAndLocation(componentId2));
		assertTrue("Same 3", componentId1.sameChannelAndLocation(componentId5));
		assertTrue("Same 4", componentId1.sameChannelAndLocation(componentId6));

		assertTrue("Different 1", ! componentId1.sameChannelAndLocation(componentId3));
		assertTrue("Different 2", ! componentId1.sameChannelAndLocation(componentId4));
	}

	public void testToString() {

		// Only the five identifying strings and the sub channel appear in the text; none of the
		// doubles do.
		String expected = "Station: Stn01 Location: Loc1 Channel: Ch1 Sub Channel: 1 Network: Net1";
		assertEquals("To String", expected, componentId1.toString());
	}
	
	public void testGettingChannelInfo() {

		// Reference ChannelInfo to compare with what createChannelInfo builds from componentId1.
		ChannelInfo expected = new ChannelInfo(0L, "STN01", "Ch1", "Net1", "Loc1", 1.0, 10.0, 1.0, -10.0, 20.0, 1.0, 1.0);

		ChannelInfo actual = componentId1.createChannelInfo();

		assertEquals("Channel Infos", expected, actual);
		// The double fields are checked one by one with a small tolerance, so a rounding
		// difference does not hide behind ChannelInfo.equals.
		assertEquals("Time On", expected.getTimeOn(), actual.getTimeOn(), 0.00001);
		assertEquals("Time Off", expected.getTimeOff(), actual.getTimeOff(), 0.00001);
		assertEquals("Latitude", expected.getLatitude(), actual.getLatitude(), 0.00001);
		assertEquals("Longitude", expected.getLongitude(), actual.getLongitude(), 0.00001);
		assertEquals("Elevation", expected.getElevation(), actual.getElevation(), 0.00001);
		assertEquals("Azimuth", expected.getAzimuth(), actual.getAzimuth(), 0.00001);
		assertEquals("Dip", expected.getDip(), actual.getDip(), 0.00001);
	}

    public void testEquals() {
        
        assertEquals("Testing created", componentId1, componentId1Same);
        assertEquals("Testing reflexive", componentId1Same, componentId1);

        assertTrue("Testing same object", componentId1.equals(componentId1));
        // Passing null must return false rather than throw.
        assertTrue("Testing null, not equal", ! componentId1.equals(null));
        assertTrue("Testing2 should not be equal", ! componentId1.equals(componentId2));
        assertTrue("Testing3 should not be equal", ! componentId1.equals(componentId3));
        assertTrue("Testing4 should not be equal", ! componentId1.equals(componentId4));
        assertTrue("Testing5 should not be equal", ! componentId1.equals(componentId5));
        assertTrue("Testing6 should not be equal", ! componentId1.equals(componentId6));
        assertTrue("Testing7 should not be equal", ! componentId1.equals(componentId7));
        assertTrue("Testing8 should not be equal", ! componentId1.equals(componentId8));
		
        // values after the time range are ignored by equals
		
        assertEquals("Testing9", componentId1, componentId9);
        assertEquals("Testing10", componentId1, componentId10);
        assertEquals("Testing11", componentId1, componentId11);
        assertEquals("Testing12", componentId1, componentId12);
        assertEquals("Testing13", componentId1, componentId13);
        assertEquals("Testing14", componentId1, componentId14);
    }

    public void testWriteTimes() {

        SeedOutputStream os = new SeedOutputStream();

        ComponentId componentId = new ComponentId();

        // Only the start time is set here; the end time stays at whatever the no-argument
        // constructor leaves.
        componentId.setTimeOn(10.0);
        doTestWriteTime(componentId, true);
        
        componentId.setTimeOff(20.0);
        doTestWriteTime(componentId, true); // the end time is still written empty
        
        // Third time, the end time must be written
        doTestWriteTime(componentId, false);
        
        // With the end time set to 0.0 and an end time required, writeTimes is expected to throw.
        // Returning from the catch is the pass path, and reaching fail means nothing was thrown.
        // Because doTestWriteTime declares no throws clause, SeedWriterException must be an
        // unchecked exception.
        try {
            componentId.setTimeOff(0.0);
            doTestWriteTime(componentId, false);
        }
        catch (SeedWriterException e) {
            return;
        }
        
        fail("Excpeted an excpetion, there is no end time and one must be written");
    }
    
    public void doTestWriteTime(ComponentId aComponentId, boolean endTimeEmpty) {
        
        SeedOutputStream outputStream = new SeedOutputStream();
        // The boolean is passed straight through as writeTimes' end-time-empty flag.
        aComponentId.writeTimes(outputStream, endTimeEmpty);
        
        byte[] bytes = outputStream.toByteArray();
        SeedInputStream inputStream = new SeedInputStream(bytes);
        
        // The two readTime calls must follow the write order: start time first, then end time. A
        // delta of 0.0 demands an exact round trip.
        assertEquals("Start time", aComponentId.getTimeOn(),  inputStream.readTime(), 0.0);
        assertEquals("Start time", aComponentId.getTimeOff(), inputStream.readTime(), 0.0);
    }
}
