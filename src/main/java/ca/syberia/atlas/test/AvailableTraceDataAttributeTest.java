/*
 * Checks the trace-data availability attribute, which follows the same pattern as the pick
 * attributes: a ranged, discrete, non-geographical yes/no value on a 0 to 1 range. The base class
 * supplies the station and solution components, and setUp makes a fresh attribute for each test
 * after the base setup has run. The evaluation tests expect the first station to have trace data
 * and the second not. The description tests expect a solution component to read as false rather
 * than throw.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.AvailableTraceDataAttribute;
import ca.syberia.atlas.mapping.WrongTypeOfMapComponentException;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

/** 
 *Test the available trace data attribute. 
 */
public class AvailableTraceDataAttributeTest extends MapComponentAbstractTest
{
  //~ Variables .............................................................

    AvailableTraceDataAttribute aAvailableTraceDataAttribute;

  //~ Constructors ..........................................................

    /** 
     *Constructor for the AvailableTraceDataAttributeTest object 
     * 
     *@param  name  name 
     */
    public AvailableTraceDataAttributeTest( String name )
    {
        // TestCase uses the name to find and run the one test method of that name.
        super( name );
    }

  //~ Methods ...............................................................

    /** 
     *A unit test suite for JUnit 
     * 
     *@return    The test suite 
     */
    public static Test Suite()
    {
        // Each collected test method runs on its own instance, so setUp runs again before every
        // test.
        return ( new TestSuite( AvailableTraceDataAttributeTest.class ) );
    }


    /** 
     *Sets up the fixture. This method is called before a test is executed. 
     */
    public void setUp()
    {
      // The station and solution components used below are inherited, so the base setup must run
      // before the attribute is built.
      super.setUp();

      aAvailableTraceDataAttribute = new AvailableTraceDataAttribute();
    }


    /**
     * Test the is tests. (is ranged, is descrete, is geographical)
     */
    public void testIsTests()
    {
      // As with the pick attributes, the value must be both ranged and discrete so a yes/no answer
      // can sit on the 0 to 1 range.
      assertTrue( "Ranged Duration", aAvailableTraceDataAttribute.isRanged() );
      assertTrue( "Descrete Duration", aAvailableTraceDataAttribute.isDiscrete() );
      assertTrue( "Geographical Duration", !aAvailableTraceDataAttribute.isGeographical() );
    }

  /**
   *  test the get name.
   */
  public void testGetName()
  {
      assertEquals( "Trace Data Available", aAvailableTraceDataAttribute.getName() );
  }

    /**
     *test the get tree node lable category
     */
    public void testGetTreeNodeLabelCategory()
    {
        // The category "Trace Data" and the leaf name "Available" in the next test together
        // identify this attribute in the tree.
        assertEquals( "Trace Data", aAvailableTraceDataAttribute.getTreeNodeLabelCategory() );
    }

  /**
   *  test the get tree node name.
   */
  public void testGetTreeNodeName()
  {
      assertEquals( "Available", aAvailableTraceDataAttribute.getTreeNodeName() );
  }


    /**
     * Test the get min.
     */
    public void testGetMin()
    {
      // With min 0 and max 1, a station with trace data maps to 1.0 at the top end, as
      // testGetRangedValue expects.
      assertEquals( "Min Trace", new Double( 0 ), aAvailableTraceDataAttribute.getMin() );
    }

    /**
     * Test the get max.
     */
    public void testGetMax()
    {
      assertEquals( "Max Trace", new Double( 1 ), aAvailableTraceDataAttribute.getMax( ) );
    }

    /**
     * Test the get available states
     */
    public void testGetAvailableStates()
    {
       // Exactly two entries are required, so a repeated state or an extra value fails even when
       // both booleans are present.
       List states =  aAvailableTraceDataAttribute.getAvailableStates();
       assertEquals("List has two entries", 2, states.size());
       assertTrue("List contains true", states.contains( Boolean.TRUE ) );
       assertTrue("List contains false", states.contains( Boolean.FALSE ) );
    }

    /**
     * Test to see if the trace is available
     */
    public void testIsTraceAvailable()
    {
        // aStationMapComponent is expected to have trace data, and stationMapComponent2 not, so
        // the answer must depend on the component's data and not merely on its type.
        assertTrue( "Trace data available",
                aAvailableTraceDataAttribute.isTraceAvailable( aStationMapComponent ) );

        assertTrue( "Is Trace Available 2",
                !aAvailableTraceDataAttribute.isTraceAvailable( stationMapComponent2 ) );
    }


    /**
     * Test to get Boolean
     */
    public void testGetBooleanValue()
    {
        // Must agree with isTraceAvailable for the same station.
        assertEquals( "Same boolean value trace", true,
                aAvailableTraceDataAttribute.getBooleanValue( aStationMapComponent ) );
    }


    /**
     * Test to get the ranged value
     */
    public void testGetRangedValue()
    {
        // Available trace data maps to 1.0, equal to getMax.
        assertEquals( "Same ranged value", new Double( 1.0 ),
                aAvailableTraceDataAttribute.getRangedValue( aStationMapComponent ) );
    }

    /**
     *Test the get short desc value
     *
     *@exception  WrongTypeOfMapComponentException
     */
    public void testGetShortDescPPhase() throws WrongTypeOfMapComponentException
    {
        // The test joins the short description and the value with ": ". The solution component is
        // expected to give "false" without throwing, and the station gives "true".
        assertEquals( "A Solution component",
                "Trace Data Available: false",
                aAvailableTraceDataAttribute.getShortDesc( aSolutionMapComponent )
                        +": "+
                aAvailableTraceDataAttribute.getDescriptionValue( aSolutionMapComponent ) );
        // This shortest label has no space between its two words, unlike the pick attributes'
        // labels, and it is the same for both components.
        assertEquals( "A Solution component Short Short Desc", "TraceAvail",
                aAvailableTraceDataAttribute.getShortShortDesc( aSolutionMapComponent ) );

        assertEquals( "A Station Component ",
                "Trace Data Available: true",
                aAvailableTraceDataAttribute.getShortDesc( aStationMapComponent )
                      +": "+
                aAvailableTraceDataAttribute.getDescriptionValue( aStationMapComponent ) );
        assertEquals( "A Station Component Short Short Desc", "TraceAvail",
                aAvailableTraceDataAttribute.getShortShortDesc( aStationMapComponent ) );
    }


}
