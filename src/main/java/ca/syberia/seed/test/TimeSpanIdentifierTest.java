/*
 * Checks the equals override of TimeSpanIdentifier_70, built from two doubles and a one-letter
 * string. One reference identifier is compared with an equal-valued copy, with itself and with
 * null. Three variants each change exactly one of the three constructor arguments, and every
 * variant must compare unequal.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.blockettes.TimeSpanIdentifier_70;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test the methods of the TimeSpanIdentifier_70 blockette class
 * 
 * @see TimeSpanIdentifier_70
 * @see SeedMagnitudeTest
 */

public class TimeSpanIdentifierTest extends SeedMagnitudeTest 
{

    /**
     *  Create a TimeSpanIdentifierTest
     *
     **/
    public TimeSpanIdentifierTest(String name) 
    {
        super(name);
    }

    public static Test Suite() 
    {
	    return new TestSuite( TimeSpanIdentifierTest.class );
	}

	public void testEquals()
	{
 	   // Set up the initial values for a timeSpanIdentifier1
	    TimeSpanIdentifier_70 timeSpan1 = new TimeSpanIdentifier_70( 1.0, 1.0, "E" );
	    TimeSpanIdentifier_70 timeSpan1Same = new TimeSpanIdentifier_70( 1.0, 1.0, "E" );
	    // timeSpan2 changes the first double, timeSpan3 the second and timeSpan4 the string, so
	    // each assertion below isolates one field of equals.
	    TimeSpanIdentifier_70 timeSpan2 = new TimeSpanIdentifier_70( 2.0, 1.0, "E" );
	    TimeSpanIdentifier_70 timeSpan3 = new TimeSpanIdentifier_70( 1.0, 2.0, "E" );
	    TimeSpanIdentifier_70 timeSpan4 = new TimeSpanIdentifier_70( 1.0, 1.0, "P" );

	    
        //  Check values against my expectations

        assertEquals( "Testing created", timeSpan1, timeSpan1Same );
        // Operands swapped so equality must hold in both directions.
        assertEquals( "Testing reflexive", timeSpan1Same, timeSpan1);

        //  Check the overridden equals method

        assertTrue( "Testing same object", timeSpan1.equals( timeSpan1 ) );
        // Comparing with null must return false rather than throw.
        assertTrue( "Testing null, not equal", !timeSpan1.equals( null ) );
        assertTrue( "Testing2 should not be equal", !timeSpan1.equals( timeSpan2 ) );
        assertTrue( "Testing3 should not be equal", !timeSpan1.equals( timeSpan3 ) );
        assertTrue( "Testing4 should not be equal", !timeSpan1.equals( timeSpan4 ) );
	}	
	
}
