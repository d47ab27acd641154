/*
 * Checks the accessors, formatting and comparisons of TimeSpanControl against fixtures inherited
 * from ControlHeaderAbstractTest. The fixtures are aTimeSpanControl, timeSpanId1 and hypocenter1.
 * Several tests replace aTimeSpanControl with an empty control, add blockettes one at a time, and
 * check how the result changes. These cover the fallbacks for when no hypocenter or time span
 * identifier is present, and the difference between the full, sequence-number-insensitive and
 * basic comparisons.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.TimeSpanControl;
import ca.syberia.seed.blockettes.Hypocenter_71;
import ca.syberia.seed.blockettes.TimeSeriesIndex_74;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test the methods of the TimeSpanControl class
 * 
 * @see TimeSpanControl
 * @see ControlHeaderAbstractTest
 */

public class TimeSpanControlTest extends ControlHeaderAbstractTest 
{

    /**
     *  Create a TimeSpanControlTest
     *
     **/
    public TimeSpanControlTest(String name) 
    {
        super(name);
    }

    /**
     * Builds a TestSuite from every public test method of this class by reflection.
     */
    public static Test Suite() 
    {
	    return new TestSuite( TimeSpanControlTest.class );
	}

	public void testGetBeginTime()
	{
	    assertEquals( "Getting the Begin Time", 1002585600.0, aTimeSpanControl.getBeginTime(),  0.001);
	}
	public void testGetEndTime()
	{
	    // 1002585900.0 is 300 seconds after the begin time, which is the duration asserted in
	    // testGetDuration.
	    assertEquals( "Getting the End Time", 1002585900.0, aTimeSpanControl.getEndTime(),  0.001);
	}
	public void testGetEventTime()
	{
	    // 25 seconds after the begin time, matching the 00:00:25 clock time expected in
	    // testToString.
	    assertEquals( "Getting the Event Time", 1002585625.0, aTimeSpanControl.getEventTime(),  0.001);
	}
	
	public void testHasHypocenter()
	{
	    // A new control has no Hypocenter
	    this.aTimeSpanControl = new TimeSpanControl();
	    assertTrue( "No Hypocenter blockette", !this.aTimeSpanControl.hasHypocenter() );
	    // Add one, but it has no time
	    Hypocenter_71 hypocenter = new Hypocenter_71();
	    this.aTimeSpanControl.addBlockette( hypocenter );
	    // Presence of the blockette alone is not enough; a hypocenter whose origin time is still 0
	    // is not counted.
	    assertTrue( "Has hypocenterBlockette but time is 0", !this.aTimeSpanControl.hasHypocenter() );
	    // Add a real time
	    hypocenter.setOriginTime( 100.0 );
	    assertTrue( "Has hypocenterBlockette with a time", this.aTimeSpanControl.hasHypocenter() );
	}
	
	public void testGetEventTimeWithNoHypoCenter()
	{
	    this.aTimeSpanControl = new TimeSpanControl();
	    // Set the Time Span id blockette so we can look for getEventTime
	    this.aTimeSpanControl.addBlockette( this.timeSpanId1 );
	    // With only the time span identifier and no hypocenter, the expected event time equals the
	    // begin time, 1002585600.0.
	    assertEquals( "Getting the Event Time", 1002585600.0, aTimeSpanControl.getEventTime(),  0.001);
	}

	public void testGetDuration()
	{
	    assertEquals( "Getting the Duration", 300.0, aTimeSpanControl.getDuration(),  0.01);
	}

	public void testGetManitude()
	{
	    // The expected magnitude comes from the inherited hypocenter fixture.
	    assertEquals( "GetMagnitude", 1.56, aTimeSpanControl.getMagnitude(),  0.001);
	}

	public void testToString()
	{
	    String expected = "2001-10-09 00:00:25 Mag:1.56";
	    String actual = aTimeSpanControl.toString();
	    assertEquals( "To string", expected, actual);
	}

	public void testToStringNoTimeSpanIdentifer()
	{
	    this.aTimeSpanControl = new TimeSpanControl();
	    // An empty control formats as the epoch and shows a duration of 0 seconds instead of a
	    // magnitude.
	    String expected = "1970-01-01 00:00:00 Dur:0s";
	    String actual = aTimeSpanControl.toString();
	    assertEquals( "To string", expected, actual);
	}
	
	public void testEquals()
	{
	    TimeSpanControl timeSpanControl2 = new TimeSpanControl();
	    timeSpanControl2.addBlockette( this.timeSpanId1 );
	    timeSpanControl2.addBlockette( this.hypocenter1 );
	    // Same blockettes added to a fresh control give equality, so equals compares content
	    // rather than identity.
	    assertEquals( "Equals", this.aTimeSpanControl, timeSpanControl2 );
	    // Create a sequence number, which will make it not equal
	    timeSpanControl2.createSequenceNumber( 1 );
	    // Together with the next test, this shows that the sequence number is the one field that
	    // equals checks and equalsExceptSequenceNumber ignores.
	    assertTrue( "Sequence number different", 
	        !this.aTimeSpanControl.equals( timeSpanControl2 ) );
	}
	public void testEqualsExecptSequenceNumber()
	{
	    TimeSpanControl timeSpanControl2 = new TimeSpanControl();
	    timeSpanControl2.addBlockette( this.timeSpanId1 );
	    timeSpanControl2.addBlockette( this.hypocenter1 );
	    assertTrue( "Equals", 
           this.aTimeSpanControl.equalsExceptSequenceNumber( timeSpanControl2 ) );
	    // Create a sequence number, which is ignored by this comparison
	    timeSpanControl2.createSequenceNumber( 1 );
	    assertTrue( "Sequence number different", 
           this.aTimeSpanControl.equalsExceptSequenceNumber( timeSpanControl2 ) );
	}
	
	public void testSameBasicInfo()
	{
	    TimeSpanControl timeSpanControl2 = new TimeSpanControl();
	    // An empty control lacks the time span identifier the fixture has, so the basic info
	    // differs.
	    assertTrue( "No time span in 2", !this.aTimeSpanControl.sameBasicInfo( timeSpanControl2 ) );
	    // Add one
	    timeSpanControl2.addBlockette( this.timeSpanId1 );
	    assertTrue( "With time span in 2", this.aTimeSpanControl.sameBasicInfo( timeSpanControl2 ) );
    	// Add a time series index
	    aTimeSpanControl.addBlockette( new TimeSeriesIndex_74() );
	    // Adding a time series index to only one side breaks the match again, so both controls
	    // must agree on whether each of the two blockette kinds is present.
	    assertTrue( "No time series in 2", !this.aTimeSpanControl.sameBasicInfo( timeSpanControl2 ) );
	    // Add one
	    timeSpanControl2.addBlockette( new TimeSeriesIndex_74() );
	    assertTrue( "No time series in 2", this.aTimeSpanControl.sameBasicInfo( timeSpanControl2 ) );

	}
		
	
}
