/*
 * Exercises the TimeSeriesIndex_74 blockette in two ways: building an index from a list of data
 * records, and comparing indexes field by field with equals. The component id and the inherited
 * data sequence fixtures are rebuilt by setUp before every test. testCreateDataSequences checks
 * the start and end data sequences derived from three records. testEquals builds one reference
 * index and several variants, each differing from it in exactly one constructor argument.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.DataRecord;
import ca.syberia.seed.blockettes.ComponentId;
import ca.syberia.seed.blockettes.TimeSeriesIndex_74;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test the methods of the TimeSeriesIndex_74 blockette class
 * 
 * @see TimeSeriesIndex_74
 * @see DataSequenceTest
 */

public class TimeSeriesIndexTest extends DataSequenceTest 
{
    /**
     * Component id shared by both tests and created fresh in setUp; testEquals compares it against
     * separately built ids with the same or different station names.
     */
    protected ComponentId aComponentId1;
    /**
     *  Create a TimeSeriesIndexTest
     *
     **/
    public TimeSeriesIndexTest(String name) 
    {
        super(name);
    }

    /**
     * Builds a TestSuite from every public test method of this class by reflection.
     */
    public static Test Suite() 
    {
	    return new TestSuite( TimeSeriesIndexTest.class );
	}

    /**
    *  setup for each test
    *  
    */
	public void setUp()
	{
	    // Must run first so the inherited data sequence fixtures used by testEquals exist before
	    // this class adds its own.
	    super.setUp();
        this.aComponentId1 = new ComponentId( "Station1", "", "Channel1", 0, "Network1" );
	}
	
	public void testCreateDataSequences()
	{
        // Create records
        DataRecord aDataRecord1 = new DataRecord();
        DataRecord aDataRecord2 = new DataRecord();
        DataRecord aDataRecord3 = new DataRecord(); 
        // Sequence numbers 15 to 17 and start times 10 to 20 both ascend with list order, so the
        // first record supplies the expected start and the last record the expected end.
        aDataRecord1.setSequenceNumber( 15 );
        aDataRecord2.setSequenceNumber( 16 );
        aDataRecord3.setSequenceNumber( 17 );
        aDataRecord1.setRecordStartTime( 10.0 );
        aDataRecord2.setRecordStartTime( 15.0 );
        aDataRecord3.setRecordStartTime( 20.0 );
        // Only the last record gets a sample count and rate factor; the expected end time of 30.0
        // depends on just these two values and that record's start time.
        aDataRecord3.setNumberSamples( 100 );
        aDataRecord3.setSampleRateFactor( 10 );

        List records = new ArrayList();
        records.add( aDataRecord1 );
        records.add( aDataRecord2 );
        records.add( aDataRecord3 );
    
        // Create it from the record list
        TimeSeriesIndex_74 timeSeriesIndex = new TimeSeriesIndex_74( records, this.aComponentId1 );
        // Called before any getter, so the start and end data sequences read below come from this
        // derivation.
        timeSeriesIndex.createDataSequences();
        // Start sequence number and time, sub sequence number should be 1
        assertEquals("Start sequence #", 15, timeSeriesIndex.getStartDataSequence().getSequenceNumber() );
        assertEquals("Start sub sequence #", 1, timeSeriesIndex.getStartDataSequence().getSubSequenceNumber() );
        assertEquals("Start start time", 10.0, timeSeriesIndex.getStartDataSequence().getTime(), 0.00001 );

        // End sequence number and time (20.0 + 100/10) and sub sequence number should be 1
        assertEquals("End sequence #", 17, timeSeriesIndex.getEndDataSequence().getSequenceNumber() );
        assertEquals("End sub sequence #", 1, timeSeriesIndex.getEndDataSequence().getSubSequenceNumber() );
        assertEquals("End end time", 30.0, timeSeriesIndex.getEndDataSequence().getTime(), 0.00001 );  
	}
	
	/**
	*  Test the equals method comparing with another timeSeriesIndex object;
	*  
	*/
	public void testEquals()
	{
	    // repeats1 holds two sequences, repeats1Same holds an equal-valued copy of the first plus
	    // the same second, and repeats2 holds only one, so the lists differ by content and not
	    // just by identity.
	    List repeats1 = new ArrayList();
	    List repeats1Same = new ArrayList();
	    List repeats2 = new ArrayList();
	    
	    repeats1.add( this.dataSequence1 );
	    repeats1.add( this.dataSequence2 );
	    repeats1Same.add( this.dataSequence1Same );
	    repeats1Same.add( this.dataSequence2 );
	    repeats2.add( this.dataSequence1 );
	    
        // Built separately with the same values as aComponentId1, so timeSeries1Same can only
        // equal timeSeries1 if component ids compare by value.
        ComponentId aComponentId1Same = new ComponentId( "Station1", "", "Channel1", 0, "Network1" );
        ComponentId aComponentId2 = new ComponentId( "Station2", "", "Channel1", 0, "Network1" );
                
        TimeSeriesIndex_74 timeSeries1 = new TimeSeriesIndex_74( this.dataSequence1, 
                                      this.dataSequence1, 
                                      2,
                                      repeats1,
                                      this.aComponentId1 );

        TimeSeriesIndex_74 timeSeries1Same = new TimeSeriesIndex_74( this.dataSequence1Same, 
                                      this.dataSequence1Same, 
                                      2,
                                      repeats1Same,
                                      aComponentId1Same );

        // timeSeries2 through timeSeries6 each change one argument from timeSeries1: start
        // sequence (2), end sequence (3), count 1 instead of 2 (4), the shorter repeat list (5)
        // and the component with a different station (6).
        TimeSeriesIndex_74 timeSeries2 = new TimeSeriesIndex_74( this.dataSequence2, 
                                      this.dataSequence1, 
                                      2,
                                      repeats1,
                                      this.aComponentId1 );
                                      
        TimeSeriesIndex_74 timeSeries3 = new TimeSeriesIndex_74( this.dataSequence1, 
                                      this.dataSequence2, 
                                      2,
                                      repeats1,
                                      this.aComponentId1 );

        TimeSeriesIndex_74 timeSeries4 = new TimeSeriesIndex_74( this.dataSequence1, 
                                      this.dataSequence1, 
                                      1,
                                      repeats1,
                                      this.aComponentId1 );

        TimeSeriesIndex_74 timeSeries5 = new TimeSeriesIndex_74( this.dataSequence1, 
                                      this.dataSequence1, 
                                      2,
                                      repeats2,
                                      this.aComponentId1 );

        TimeSeriesIndex_74 timeSeries6 = new TimeSeriesIndex_74( this.dataSequence1, 
                                      this.dataSequence1, 
                                      2,
                                      repeats1,
                                      aComponentId2 );

	    
        // Check values against my expectations

        assertEquals( "Testing created", timeSeries1, timeSeries1Same );
        // Operands are swapped from the previous line so equality has to hold in both directions.
        assertEquals( "Testing reflexive", timeSeries1Same, timeSeries1);

        // Check the overridden equals method

        assertTrue( "Testing same object", timeSeries1.equals( timeSeries1 ) );
        // Comparing with null must return false rather than throw.
        assertTrue ("Testing null, not equal", !timeSeries1.equals( null ) );
        assertTrue( "Testing2 should not be equal", !timeSeries1.equals( timeSeries2 ) );
        assertTrue( "Testing3 should not be equal", !timeSeries1.equals( timeSeries3 ) );
        assertTrue( "Testing4 should not be equal", !timeSeries1.equals( timeSeries4 ) );
        assertTrue( "Testing5 should not be equal", !timeSeries1.equals( timeSeries5 ) );
        assertTrue( "Testing6 should not be equal", !timeSeries1.equals( timeSeries6 ) );
	}
}
