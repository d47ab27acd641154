/*
 * Shared JUnit fixture for control-header tests, with no tests of its own. setUp builds a
 * StationControl holding a station identifier and a channel identifier made from a Trace over
 * channelInfo1. It also builds an empty AbbreviationDictionaryControl, and a TimeSpanControl
 * holding a type-70 time span and a hypocenter with one magnitude. Subclasses use these protected
 * fields and rely on setUp rebuilding them before each test.
 */
package ca.syberia.seed.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.Trace;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.StationControl;
import ca.syberia.seed.TimeSpanControl;
import ca.syberia.seed.blockettes.ChannelIdentifier_52;
import ca.syberia.seed.blockettes.Hypocenter_71;
import ca.syberia.seed.blockettes.SeedMagnitude;
import ca.syberia.seed.blockettes.StationIdentifier_50;
import ca.syberia.seed.blockettes.TimeSpanIdentifier_70;

import junit.framework.TestCase;

public class ControlHeaderAbstractTest extends TestCase implements SeedConstants {

    protected AbbreviationDictionaryControl abbrevDict;
    protected TimeSpanControl aTimeSpanControl;
    protected StationControl aStationControl;
	protected ChannelInfo channelInfo1;
	protected StationIdentifier_50 stationId1;
	protected ChannelIdentifier_52 channelId1;
	protected TimeSpanIdentifier_70 timeSpanId1;
	protected Hypocenter_71 hypocenter1;

	public ControlHeaderAbstractTest(String name) {
		super(name);
	}

	public void setUp() {

		channelInfo1 = new ChannelInfo(0L, "", "Ch1", "", "01", 0.0, 10.00, 1.0, -10.0, 20.0, 1.0, 1.0);	
		// The channel blockette is built from this Trace, and through it from channelInfo1.
		Trace aTrace = new Trace(0L, 1.0, 10.0, 10.0, 1.0, null, channelInfo1, null);
		stationId1 = new StationIdentifier_50("STN01", "01");
		channelId1 = new ChannelIdentifier_52(aTrace);
		aStationControl = new StationControl();
		// The station identifier goes into the control before its channel identifier.
		aStationControl.addBlockette(stationId1);
		aStationControl.addBlockette(channelId1);
		// Left empty, for subclasses to fill.
		abbrevDict  = new AbbreviationDictionaryControl();

		timeSpanId1 = new TimeSpanIdentifier_70();
		timeSpanId1.setType(70);
		// The span is 300 seconds long. The origin time set below is 25 seconds after the begin
		// time, so the hypocenter falls inside the span.
		timeSpanId1.setBeginTime(1002585600.0);
		timeSpanId1.setEndTime(1002585900.0);
		hypocenter1 = new Hypocenter_71();
		hypocenter1.setOriginTime(1002585625.0);
		SeedMagnitude aSeedMagnitude = new SeedMagnitude(1.56, "Dur", 0);
		hypocenter1.addMagnitude(aSeedMagnitude);
		aTimeSpanControl = new TimeSpanControl();
		aTimeSpanControl.addBlockette(timeSpanId1);
		aTimeSpanControl.addBlockette(hypocenter1);
	}
}
