/*
 * Tests StationControl: identity lookup, building channel blockettes from traces and picks,
 * finding a channel blockette by name and time window, and filling a ChannelInfo from the matching
 * blockette. The fixture objects aStationControl, abbrevDict and stationId1 are inherited rather
 * than declared here; aStationControl starts with one ChannelIdentifier_52 while its
 * StationIdentifier_50 reports no channels. Helper methods build ChannelInfo values with a fixed
 * station, channel, network and location and a chosen time window, and wrap them in
 * ChannelIdentifier_52 blockettes. The lookup tests check which time windows match, including
 * boundaries, gaps and windows that span two blockettes.
 */
package ca.syberia.seed.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickWeight;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.Trace;
import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.StationControl;
import ca.syberia.seed.blockettes.ChannelIdentifier_52;
import ca.syberia.seed.blockettes.ComponentId;
import ca.syberia.seed.blockettes.StationIdentifier_50;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 ** Unit tests for StationControl.java
 **
 **/

public class StationControlTest extends ControlHeaderAbstractTest implements PickWeight {

    /**
     * Set by addExtraChannelBlockette and used as the expected result of populateChannelInfo; it
     * stays null until that helper runs.
     */
    ChannelInfo channelInfo2;
   

    public StationControlTest(String name) {
        super(name);
    }

    public static Test Suite() {
        return new TestSuite(StationControlTest.class);
    }
   
    /**
     ** Test getting the StationControl's ComponentId
     */
   
    public void testGetComponentId() {
        // Only station and network are compared, through sameStationAndNetwork, so the other
        // constructor arguments do not affect the result.
        ComponentId expectedComponentId =
            new ComponentId("STN01", "01", "Ch1", 0, "01");
        assertTrue("Got the right ComponentId",
                      expectedComponentId.sameStationAndNetwork(
                         aStationControl.getComponentId()));
            }

    /**
     ** Test getting a Full ComponentId from a non fully abbreviated
     ** ComponentId
     */
   
    public void testGetFullComponentId() {
        // The expected full id carries the extra numeric fields; its latitude, longitude,
        // elevation, depth, azimuth and dip are checked one by one below.
        ComponentId expectedFullComponentId =
            new ComponentId("STN01", "01", "CH1", 0, "01",
                            0.0, 10.0, 1.0, -10.0, 20.0, 1.0, 1.0, 0.0);
        ComponentId shortComponentId =
            new ComponentId("STN01", "01", "CH1", 0, "01");

        // getFullComponentId looks up the short id in the station control and returns an id with
        // those fields filled in.
        ComponentId actualFullComponentId =
            aStationControl.getFullComponentId(shortComponentId, 5.0, 0.0);

        assertEquals("Get Full", expectedFullComponentId, actualFullComponentId);
        // equals alone is not enough to check the filled-in fields, so each is compared; latitude
        // uses a tolerance of 0.0001 and the rest 0.01.
        assertEquals("Latitude", expectedFullComponentId.getLatitude(),
                     actualFullComponentId.getLatitude(), .0001D);
        assertEquals("Longitude", expectedFullComponentId.getLongitude(),
                     actualFullComponentId.getLongitude(), .01D);
        assertEquals("Elevation", expectedFullComponentId.getElevation(),
                     actualFullComponentId.getElevation(), .01D);
        assertEquals("Depth", expectedFullComponentId.getDepth(),
                     actualFullComponentId.getDepth(), .01D);
        assertEquals("Azimuth", expectedFullComponentId.getAzimuth(),
                     actualFullComponentId.getAzimuth(), .01D);
        assertEquals("Dip", expectedFullComponentId.getDip(),
                     actualFullComponentId.getDip(), .01D);
    }


   
    /**
     ** Test updating the Station Control given a trace.
     */

    public void testUpdateFromTrace() {
        // The trace's channel is new to the fixture, so updating adds a channel.
        ChannelInfo traceChannelInfo = new ChannelInfo(1,"Stn01","Channel1", "01","Location1");

        ChannelResponse channelResponse =
            new ChannelResponse(null, 0, 10, traceChannelInfo);       
        Trace aTrace = new Trace(0,0,0,0,0,new SegmentList(), traceChannelInfo,
                                 channelResponse);
                                 

        StationIdentifier_50 stationIdentifier = aStationControl.getStationIdentifier();
        // Baseline before the update: zero channels reported, one identifier already held.
        assertEquals("Station has no channels", 0,
                     stationIdentifier.getNumberChannels());
        assertEquals("It has one ChannelIdentifiers", 1,
                     aStationControl.getChannelIdentifiers().size());

        // updateFromTrace adds a ChannelIdentifier_52 for the trace's channel and raises the
        // station's channel count to match.
        aStationControl.updateFromTrace(aTrace, abbrevDict);

        assertEquals("Station has one channel", 1,
                     stationIdentifier.getNumberChannels());
        // The count on the station blockette and the size of the identifier list move together.
        assertEquals("It has two ChannelIdentifiers", 2,
                     aStationControl.getChannelIdentifiers().size());

        ChannelIdentifier_52 channel =
            aStationControl.getChannelIdentifier(new ComponentId(traceChannelInfo),
                                                 5.0, 0.0);

        // A new blockette gets update flag "N", format key 1, record length 4096 and channel flags
        // "T".
        assertEquals("Channel Update Flag", "N", channel.getUpdateFlag());
        assertEquals("Channels data format key", 1, channel.getFormatIdKey());
        assertEquals("Channel data record length", 4096, channel.getRecordLength());
        assertEquals("Channel channel flag", "T", channel.getChannelFlags());

        // Updating again with the same trace must not add a duplicate; both counts stay the same.
        aStationControl.updateFromTrace(aTrace, abbrevDict);

        assertEquals("Station has one channel", 1,
                     stationIdentifier.getNumberChannels());
        assertEquals("It has two ChannelIdentifiers", 2,
                     aStationControl.getChannelIdentifiers().size());
    }

    /**
     ** Test updating the Station Control given a pick.
     */

    public void testUpdateFromaPick() {
        ChannelInfo pickChannelInfo = new ChannelInfo(1,"Stn01","Channel1", "01","Location1");
        // A pick on the same channel as in the trace test must produce the same result.
        Pick aPick = new Pick(123.456, "P", pickChannelInfo, false, 6);
                                         

        StationIdentifier_50 stationIdentifier = aStationControl.getStationIdentifier();
        assertEquals("Station has no channels", 0,
                     stationIdentifier.getNumberChannels());
        assertEquals("It has one ChannelIdentifiers", 1,
                     aStationControl.getChannelIdentifiers().size());

        // updateFromPick adds the channel the same way updateFromTrace does.
        aStationControl.updateFromPick(aPick);

        assertEquals("Station has one channel", 1,
                     stationIdentifier.getNumberChannels());
        assertEquals("It has two ChannelIdentifiers", 2,
                     aStationControl.getChannelIdentifiers().size());

        ChannelIdentifier_52 channel =
            aStationControl.getChannelIdentifier(new ComponentId(pickChannelInfo),
                                                 5.0, 0.0);

        assertEquals("Channel Update Flag", "N", channel.getUpdateFlag());
        assertEquals("Channels data format key", 1, channel.getFormatIdKey());
        assertEquals("Channel data record length", 4096, channel.getRecordLength());
        assertEquals("Channel channel flag", "T", channel.getChannelFlags());

        // Repeating the pick must not add a duplicate channel.
        aStationControl.updateFromPick(aPick);

        assertEquals("Station has one channel", 1,
                     stationIdentifier.getNumberChannels());
        assertEquals("It has two ChannelIdentifiers", 2,
                     aStationControl.getChannelIdentifiers().size());
    }

    /**
     ** creates a chanel information block and adds it to the Station
     ** control
     */
    private void addExtraChannelBlockette() {
        // The channel's time window covers 20 to 30 but not 1, as the populate tests below rely
        // on.
        channelInfo2 = new ChannelInfo(0,"STN01","Channel1", "aNetworkName",
                                       "aLocation", 10, 200000, 35.5, 36.5,
                                       100.45, 45.9, 73.6);

        // The segment list and response are null; the blockette is built only from the trace's
        // channel information.
        Trace trace2 = new Trace(0, 1, 10, 10, 1, null, channelInfo2, null);
        aStationControl.addBlockette(new ChannelIdentifier_52(trace2));
    }

   /**
    * Every ChannelInfo from here shares station "Stn01", channel "Channel1", network and location,
    * so only the time window differs between lookups.
    */
   public ChannelInfo createChannelInfo(double timeOn, double timeOff) {
        ChannelInfo channelInfo =
            new ChannelInfo(1, "Stn01","Channel1","aNetworkName","aLocation");

        channelInfo.setTimeOn(timeOn);
        channelInfo.setTimeOff(timeOff);

        return channelInfo;
    }

    /**
     * The blockette takes its time window from the ChannelInfo, so it covers exactly timeOn to
     * timeOff.
     */
    public ChannelIdentifier_52 createChannelIdentifier(double timeOn, double timeOff) {

        ChannelInfo channelInfo = createChannelInfo(timeOn, timeOff);

        // Null segment list and response are enough for building a ChannelIdentifier_52.
        Trace trace = new Trace(0, 1, 10, 10, 1, null, channelInfo, null);
        return (new ChannelIdentifier_52(trace));
    }

    /**
     ** Testing finding a channel ID block that matches the time
     ** constraints set in a channel information block.
     */
    public void testFindChannelIdentifier() {
        // A new StationControl is used instead of the fixture, so only the blockettes added here
        // can match.
        StationControl stationControl = new StationControl();
        stationControl.addBlockette(stationId1);

        ChannelIdentifier_52 expectedIdentifier = createChannelIdentifier(0, 1.0E10);
        stationControl.addBlockette(expectedIdentifier);

       
        ChannelIdentifier_52 actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(0,1.0E10));
        // Identity (==) is checked, so the lookup must return the stored blockette itself, not an
        // equal copy.
        assertTrue("Full Range", expectedIdentifier == actualIdentifier);

        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(0, 300));
        assertTrue("Start to mid", expectedIdentifier == actualIdentifier);

        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(10000,1.0E10));
        assertTrue("mid to end", expectedIdentifier == actualIdentifier);

        // A window fully inside the blockette's range matches.
        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(10000,90876.9));
        assertTrue("mid to mid", expectedIdentifier == actualIdentifier);

        // Same times with a different channel name: the name must match too, so the result is
        // null.
        ChannelInfo channelInfo = createChannelInfo(10000,23186.0);
        channelInfo.setChannelName("Channel2");
        actualIdentifier =
            stationControl.findChannelIdentifier(channelInfo);
        assertNull("No such channel", actualIdentifier);
    }

    /**
     ** Testing finding a channel ID block that matches the time
     ** constraints set in a channel information block with severial
     ** blockettes in the station.
     */
    public void testFindChannelIdentifier2() {
        StationControl stationControl = new StationControl();
        stationControl.addBlockette(stationId1);

        // Ranges 10–30, 30–50, 60–80 and 80 onward, leaving a gap between 50 and 60.
        ChannelIdentifier_52 expectedIdentifier1 = createChannelIdentifier(10, 30);
        stationControl.addBlockette(expectedIdentifier1);

        ChannelIdentifier_52 expectedIdentifier2 = createChannelIdentifier(30, 50);
        stationControl.addBlockette(expectedIdentifier2);

        ChannelIdentifier_52 expectedIdentifier3 = createChannelIdentifier(60, 80);
        stationControl.addBlockette(expectedIdentifier3);

        ChannelIdentifier_52 expectedIdentifier4 = createChannelIdentifier(80, 1.0E10);
        stationControl.addBlockette(expectedIdentifier4);

        ChannelIdentifier_52 actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(0, 1.0E10));
        // No single blockette covers 0 to 1e10, so the lookup gives null.
        assertNull("Full time, not in range", actualIdentifier);

        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(0, 20));
        // The window starts at 0, before the earliest blockette at 10, so nothing matches even
        // though 10–20 is covered.
        assertNull("Start time to early", actualIdentifier);

        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(10, 20));
        // Start times are inclusive: a window starting at 10 matches the blockette that starts at
        // 10.
        assertTrue("10 to 20", expectedIdentifier1== actualIdentifier);

        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(10, 30));
        // End times are inclusive: 10–30 still matches the first blockette, not the one starting
        // at 30.
        assertTrue("10 to 30", expectedIdentifier1== actualIdentifier);

        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(40, 50));
        // 40–50 lies inside 30–50, so the second blockette matches.
        assertTrue("40 to 50", expectedIdentifier2== actualIdentifier);

        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(65, 70));
        assertTrue("65 to 70", expectedIdentifier3== actualIdentifier);

        // 35–70 starts in 30–50 and ends in 60–80; a window must lie within one blockette, so the
        // result is null.
        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(35, 70));
        assertNull("Overlaps two channels", actualIdentifier);

        actualIdentifier =
            stationControl.findChannelIdentifier(createChannelInfo(400, 500));
        assertTrue("400 to 500", expectedIdentifier4== actualIdentifier);

        ChannelInfo channelInfo = createChannelInfo(20,23);
        channelInfo.setChannelName("Channel2");
        actualIdentifier =
            stationControl.findChannelIdentifier(channelInfo);
        assertNull("No such channel", actualIdentifier);
    }

    /**
     ** Test populate Channel Info
     */

    public void testPopulateChannelInfo() {
        // Adds the blockette whose data populateChannelInfo should copy.
        addExtraChannelBlockette();

        ChannelInfo actualChannelInfo = createChannelInfo(20, 30);
        aStationControl.populateChannelInfo(actualChannelInfo);

        // After populating, the 20–30 ChannelInfo must equal channelInfo2 in every field, so the
        // blockette's data is copied over.
        assertTrue("Channels are equal",
                   actualChannelInfo.equalsCompletely(channelInfo2));
    }

    /**
     ** Test that populate Channel Info gets a Seed Reader exception
     ** when the time is not covered by any ChannelIdentifiers in the
     ** station control
     */

    public void testPopulateChannelInfo2() {
        addExtraChannelBlockette();

        // A start time of 1 is earlier than the blockette's range, so no blockette matches and
        // SeedReaderException is expected.
        ChannelInfo actualChannelInfo = createChannelInfo(1,30);

        try {
            aStationControl.populateChannelInfo(actualChannelInfo);
        }
        catch (SeedReaderException e) {
            return;
        }
        fail("Should have gotten a seed reader exception the timeon is too early");
    }

    /**
     ** Test that populate Channel Info gets a Seed Reader exception
     ** when the channel is not covered by any ChannelIdentifiers in the
     ** station control
     */

    public void testPopulateChannelInfo3() {
        addExtraChannelBlockette();

        // Same window as the passing case, but the channel name "Channel2" matches no blockette,
        // so populateChannelInfo throws.
        ChannelInfo actualChannelInfo =
            new ChannelInfo(1,"Stn01","Channel2", "aNetworkName","aLocation");
        actualChannelInfo.setTimeOn(20);
        actualChannelInfo.setTimeOff(30);

        try {
            aStationControl.populateChannelInfo(actualChannelInfo);
        }
        catch (SeedReaderException e) {
            return;
        }
        fail("Should have gotten a seed reader exception the channel doesn't exist");
    }
}
