/*
 * Tests SampleStatistics with JUnit. setUp builds a fresh object holding ten fixed samples before
 * every test, so each test starts from the same count, sum, square sum, extremes, average and RMS,
 * then checks how one or two added samples change them. testCreation, testAddSample and testReset
 * replace or reset that object to check the empty state and a single sample. testAsHtml checks how
 * the same ten values are rendered as a two-decimal table.
 */
package ca.syberia.math.test;

import ca.syberia.math.SampleStatistics;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/*
 * 	SampleStatisticsTest implements unit test for SampleStatistics.
 */

public class SampleStatisticsTest extends TestCase
{
/**
 * setUp rebuilds this before every test method, so changes made in one test never reach another.
 */
private SampleStatistics stats ;

/*
	Constructor
*/

public SampleStatisticsTest( String name )
	{
	super( name ) ;
	}

/*
	Suite
*/

public static Test Suite()
	{
	return new TestSuite( SampleStatisticsTest.class ) ;
	}

/*
	setUp
*/

public void setUp()
	{
	//
	//  define some test values and add them to the object
	stats = new SampleStatistics() ;
	// Ten values, including negatives and one large outlier. Their sum is 12427.02249 and the sum
	// of their squares is 152420326.43142701, the figures the tests below assert.
	double[] samples =
		{	1.0, -30.12351, 20.0, 36.789, 40.675,
			12345.007, 36.0, 76.76, -0.987, -98.098 } ;
	stats.addSamples( samples ) ;
	}

/*
	testCreation
*/

 public void testCreation()
	{
	//
	//  fill in a default object and check its values
	stats = new SampleStatistics() ;
	checkDefaultValues( stats ) ;
	}

/*
	testAddSample
*/

public void testAddSample()
	{
	stats = new SampleStatistics() ;

	double sample = 10.1234 ;
	stats.addSample( sample ) ;

	assertEquals( "Count", (float)1, stats.getSampleCount(), 0F ) ;
	assertEquals( "Sum", sample, stats.getSampleSum(), 0.00009D ) ;
	// 10.1234 squared is 102.48322756, so the square sum holds the raw sample squared.
	assertEquals( "Square Sum", 102.48322756D, stats.getSquareSum(), 0.000000009D ) ;
	assertEquals( "Min", sample, stats.getMin(), 0.00009D ) ;
	assertEquals( "Max", sample, stats.getMax(), 0.00009D ) ;
	assertEquals( "Average", sample, stats.getAverage(), 0.00009D ) ;
	// With one sample the expected RMS is zero, which fits a spread about the average rather than
	// the root of the mean square.
	assertEquals( "RMS", 0D, stats.getRMS(), 0D ) ;
	}

/*
	testAddSamples
*/

public void testAddSamples()
	{
	double sum = 12427.02249D ;
	double sumSquare = 152420326.43142701D ;
	assertEquals( "Count", (float)10, stats.getSampleCount(), 0F ) ;
	assertEquals( "Sum", sum, stats.getSampleSum(), 0.00009D ) ;
	assertEquals( "Square Sum", sumSquare, stats.getSquareSum(), 0.000000009D ) ;
	assertEquals( "Min", -98.098D, stats.getMin(), 0.00009D ) ;
	assertEquals( "Max", 12345.007D, stats.getMax(), 0.00009D ) ;
	assertEquals( "Average", 1242.702249D, stats.getAverage(), 0.00009D ) ;
	// The expected RMS equals sqrt(squareSum / count - average squared): 15242032.643 -
	// 1242.702249² ≈ 13697723.8, whose root is about 3701.04. That is the population standard
	// deviation of the ten samples.
	assertEquals( "RMS", 3701.0436046435084D, stats.getRMS(), 0.00009D ) ;
	}

/*
	testGetSampleCount
*/

 public void testGetSampleCount()
	{
	assertEquals( "Count", (float)10, stats.getSampleCount(), 0F ) ;

	stats.addSample( 1.0D ) ;
	assertEquals( "Count after adding 1", (float)11, stats.getSampleCount(), 0F ) ;
	}

/*
	testGetSampleSum
*/

 public void testGetSampleSum()
	{
	assertEquals( "Sum", 12427.02249D, stats.getSampleSum(), 0.00009D ) ;

	stats.addSample( 1.0D ) ;
	assertEquals( "Sum after adding 1", 12428.02249D, stats.getSampleSum(), 0.00009D ) ;
	}

/*
	testGetMin
*/

 public void testGetMin()
	{
	assertEquals( "Min", -98.098D, stats.getMin(), 0.00009D ) ;

	// A sample above the current minimum leaves it unchanged; only a smaller value such as -100
	// replaces it.
	stats.addSample( 1.0D ) ;
	assertEquals( "Min after adding 1 (the same)", -98.098D, stats.getMin(), 0.00009D ) ;

	stats.addSample( -100D ) ;
	assertEquals( "Min after adding -100", -100D, stats.getMin(), 0.00009D ) ;
	}

/*
	testGetMax
*/

 public void testGetMax()
	{
	assertEquals( "Max", 12345.007D, stats.getMax(), 0.00009D ) ;

	stats.addSample( 1.0D ) ;
	assertEquals( "Max after adding 1 (the same)", 12345.007D, stats.getMax(), 0.00009D ) ;

	stats.addSample( 20000D ) ;
	assertEquals( "Max after adding 20000", 20000D, stats.getMax(), 0.00009D ) ;
	}

/*
	testGetSquareSum
*/

 public void testGetSquareSum()
	{
	assertEquals( "Square Sum", 152420326.43142701D, stats.getSquareSum(), 0.00009D ) ;
	stats.addSample( 10D ) ;
	assertEquals( "Square Sum after adding 10", 152420426.43142701D, stats.getSquareSum(), 0.00009D ) ;
	}

/*
	testGetAverage
*/

 public void testGetAverage()
	{
	assertEquals( "Average", 1242.702249D, stats.getAverage(), 0.00009D ) ;
	stats.addSample( 10D ) ;
	// 12437.02249 / 11 ≈ 1130.6384, the ten samples plus 10 averaged over eleven.
	assertEquals( "Average after adding 10", 1130.6384081818182D, stats.getAverage(), 0.00009D ) ;
	}

/*
	testGetRMS
*/

 public void testGetRMS()
	{
	assertEquals( "RMS", 3701.0436046435084D, stats.getRMS(), 0.00009D ) ;
	stats.addSample( 10D ) ;
	// The same formula with eleven samples: 152420426.431 / 11 - 1130.6384² ≈ 12578059, whose root
	// is about 3546.56.
	assertEquals( "RMS after adding 10", 3546.5559621695943D, stats.getRMS(), 0.00009D ) ;
	}

/*
	testReset
*/

public void testReset()
	{
	// reset must bring a populated object back to exactly the values a new object has.
	stats.reset() ;
	checkDefaultValues( stats ) ;
	}

/*
	checkDefaultValues
*/

public void checkDefaultValues( SampleStatistics stats )
	{
	// Shared by testCreation and testReset. Every tolerance is zero, so the empty-state values
	// must match exactly, including Double.MAX_VALUE for the minimum and Double.MIN_VALUE for the
	// maximum.
	assertEquals( "Count", 0F, stats.getSampleCount(), 0F ) ;
	assertEquals( "Sum", 0D, stats.getSampleSum(), 0D ) ;
	assertEquals( "Square Sum", 0D, stats.getSquareSum(), 0D ) ;
	assertEquals( "Min", Double.MAX_VALUE, stats.getMin(), 0D ) ;
	assertEquals( "Max", Double.MIN_VALUE, stats.getMax(), 0D ) ;
	assertEquals( "Average", 0D, stats.getAverage(), 0D ) ;
	assertEquals( "RMS", 0D, stats.getRMS(), 0D ) ;
	}

/*
	testAsHtml
*/

 public void testAsHtml()
	{
	// The expected table rounds each value to two decimals, so -98.098 shows as -98.10 and
	// 12345.007 as 12345.01. The count is shown with no decimals.
	String html = "<html><table>"
	+ "<tr><td>Count</td><td align=right>10</td></tr>"
	+ "<tr><td>Min</td><td align=right>-98.10</td></tr>"
	+ "<tr><td>Max</td><td align=right>12345.01</td></tr>"
	+ "<tr><td>Avg</td><td align=right>1242.70</td></tr>"
	+ "<tr><td>RMS</td><td align=right>3701.04</td></tr></table></html>"  ;
	assertEquals( "Html", html, stats.asHtml() ) ;
	}

}
