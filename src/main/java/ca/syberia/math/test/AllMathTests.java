/*
 * Gathers the math unit tests into one JUnit suite and runs it. main passes this class's name to
 * the Swing TestRunner, which then builds the tests through the static suite method below.
 */
package ca.syberia.math.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/*
 * 	Run all the math unit tests.
 */

public class AllMathTests extends TestCase
{

/*
	Constructor
*/

public AllMathTests( String name )
	{
	super( name ) ;
	}

/*
	main
*/

public static void main( String[] args )
	{
	String[] testCaseName = { AllMathTests.class.getName() } ;

	TestRunner.main( testCaseName ) ;
	}

/*
	suite
*/

public static Test suite()
	{
	TestSuite suite = new TestSuite( "All Math Tests" ) ;

	// A new math test class runs with the others only if it is added here.
	suite.addTestSuite( SampleStatisticsTest.class ) ;
	suite.addTestSuite( PowerSpectrumTest.class ) ;

	return suite ;
	}

}
