/*
 * Tests the two MagnitudeResidualAttribute variants, coda duration and peak amplitude, in pairs
 * against the map components set up by MapComponentAbstractTest. Both read the same magnitude list
 * from a station component. Each picks its own station magnitude list and event magnitude:
 * magnitude1 for duration and magnitude2 for amplitude. The residual is the station magnitude
 * minus the event's average magnitude. Descriptions show residuals formatted to at most four
 * fraction digits, and a solution component shows "None" instead.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.StationMagnitude;
import ca.syberia.atlas.StationMagnitudeList;
import ca.syberia.atlas.mapping.CodaDurMagnitudeResidualAttribute;
import ca.syberia.atlas.mapping.MagnitudeResidualAttribute;
import ca.syberia.atlas.mapping.PeakAmpMagnitudeResidualAttribute;
import ca.syberia.atlas.mapping.WrongTypeOfMapComponentException;

import java.text.NumberFormat;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Testing the MagnitudeResidualAttribute abstract class.
 * <p>
 */
public class MagnitudeResidualAttributeTest extends MapComponentAbstractTest {

	private MagnitudeResidualAttribute aCodaDurMagnitudeResidualAttribute;
	private MagnitudeResidualAttribute aPeakAmpMagnitudeResidualAttribute;
	/**
	 * Formats the expected residuals in the default locale, the same way the description strings
	 * are expected to show them.
	 */
	private NumberFormat nf;
	
	public MagnitudeResidualAttributeTest(String name) {
		super(name);
	}
	
	public static Test Suite() {
		return new TestSuite(ca.syberia.atlas.test.MagnitudeResidualAttributeTest.class);
	}
	
	/**
	 * Fixture method.
	 */
	public void setUp() {
		// Runs first so that aStationMapComponent and aSolutionMapComponent exist before the
		// attributes are checked against them.
		super.setUp();
		aCodaDurMagnitudeResidualAttribute = new CodaDurMagnitudeResidualAttribute();
		aPeakAmpMagnitudeResidualAttribute = new PeakAmpMagnitudeResidualAttribute();
		nf = NumberFormat.getInstance();
		// With at most four fraction digits, a residual of 0.123456 is written as 0.1235 under an
		// English locale.
		nf.setMaximumFractionDigits(4);
	}

	/**
	* Testing getting the MagnitudeList from the StationMapComponent
	* 
	* @throws WrongTypeOfMapComponentException
	*/
	public void testGetMagnitudeListFrom() throws WrongTypeOfMapComponentException{
		// Both attribute types return the same magnitudeList1 from the station component, whatever
		// magnitude type they deal with.
		assertEquals("Magnitude list 1 - Duration", magnitudeList1,aCodaDurMagnitudeResidualAttribute.getMagnitudeListFrom(aStationMapComponent));
		assertEquals("Magnitude list 1 - Amplitude", magnitudeList1,aPeakAmpMagnitudeResidualAttribute.getMagnitudeListFrom(aStationMapComponent));
	}
	
	/**
	 * Testing getting the StationMagnitudeList from the StationMapComponent
	 */
	public void testGetStationMagnitudeListFrom() {
		// Each expected list holds only the single station magnitude of the matching type, so each
		// attribute must pick out its own kind.
		StationMagnitudeList expected = new StationMagnitudeList();
		expected.addStationMagnitude(codaDurStationMagnitude1);
		assertEquals("Station magnitudeList 1 - Duration", expected,aCodaDurMagnitudeResidualAttribute.getStationMagnitudeList(aStationMapComponent));
		
		expected = new StationMagnitudeList();
		expected.addStationMagnitude(peakAmpStationMagnitude1);
		assertEquals("Station magnitudeList 1 - Amplitude", expected,aPeakAmpMagnitudeResidualAttribute.getStationMagnitudeList(aStationMapComponent));
		
	}
	
	/**
	* Testing the various is methods
	*/
	public void testIsTests() {
		// Both variants are ranged values, neither discrete nor geographical, and this decides how
		// a map would treat them.
		assertTrue("Ranged Duration", aCodaDurMagnitudeResidualAttribute.isRanged());
		assertTrue("Descrete Duration", !aCodaDurMagnitudeResidualAttribute.isDiscrete());
		assertTrue("Geographical Duration", !aCodaDurMagnitudeResidualAttribute.isGeographical());
		assertTrue("Ranged", aPeakAmpMagnitudeResidualAttribute.isRanged());
		assertTrue("Descrete", !aPeakAmpMagnitudeResidualAttribute.isDiscrete());
		assertTrue("Geographical", !aPeakAmpMagnitudeResidualAttribute.isGeographical());
	}
	
	/**
	 * Test getting the name 
	 */
	public void testGetName() {
		assertEquals("Duration Magnitude Residual", aCodaDurMagnitudeResidualAttribute.getName());
		assertEquals("Local Peak-Peak Magnitude Residual", aPeakAmpMagnitudeResidualAttribute.getName());
	}
	
	/**
	 * Test getting the category 
	 */
	public void testGetTreeNodeLabelCategory() {
		assertEquals("Duration Magnitude", aCodaDurMagnitudeResidualAttribute.getTreeNodeLabelCategory());
		assertEquals("Local Peak-Peak Magnitude", aPeakAmpMagnitudeResidualAttribute.getTreeNodeLabelCategory());
	}
	
	/**
	 * Test getting the node name
	 */
	public void testGetTreeNodeName() {
		// In the three-argument form the first string is the failure message, so both variants are
		// expected to return "Residual".
		assertEquals("Duration", "Residual", aCodaDurMagnitudeResidualAttribute.getTreeNodeName());
		assertEquals("Peak Amp", "Residual", aPeakAmpMagnitudeResidualAttribute.getTreeNodeName());
	}
	
	/**
	 * Test getting the minimum value for the residuals
	 */
	public void testGetMin() {
		// The bounds are compared as Double objects through Double.equals, so -10.0 and 10.0 must
		// match exactly.
		assertEquals("Min magnitude Duration", new Double(- 10.0), aCodaDurMagnitudeResidualAttribute.getMin());
		assertEquals("Min magnitude", new Double(- 10.0), aPeakAmpMagnitudeResidualAttribute.getMin());
	}
	
	/**
	 * Test getting the maximum value for the residuals
	 */
	public void testGetMax() {
		assertEquals("Max magnitude Duration", new Double(10.0), aCodaDurMagnitudeResidualAttribute.getMax());
		assertEquals("Max magnitude", new Double(10.0), aPeakAmpMagnitudeResidualAttribute.getMax());
	}
	
	/**
	 * Test that we get the magntidue objecdt to calculate residulas
	 */
	public void testGetMagnitude() {
		assertEquals("Same duration magnitude", magnitude1, aCodaDurMagnitudeResidualAttribute.getMagnitude(aStationMapComponent));
		assertEquals("Same amplitude magnitude", magnitude2, aPeakAmpMagnitudeResidualAttribute.getMagnitude(aStationMapComponent));
	}
	
	/**
	 * Test that we calculate the magntidue residulas correctly
	 */
	public void testGetRangedValue() {
		// The expected value uses the same subtraction, station magnitude minus event average,
		// because the Double comparison allows no tolerance.
		double expected = codaDurStationMagnitude1.getMagnitude() - magnitude1.getAvgMagnitude();
		assertEquals("Same duration magntidue residual", new Double(expected), aCodaDurMagnitudeResidualAttribute.getRangedValue(aStationMapComponent) );		
		expected = peakAmpStationMagnitude1.getMagnitude() - magnitude2.getAvgMagnitude();
		assertEquals("Same amplitude magntidue residual", new Double(expected), aPeakAmpMagnitudeResidualAttribute.getRangedValue(aStationMapComponent) );		
	}
	
	/**
	 * Test the various short descriptions 
	 * @throws WrongTypeOfMapComponentException 
	 */
	public void testGetShortDescDuration() throws WrongTypeOfMapComponentException {

		// Solution object
		assertEquals("A Solution component", "Duration Magnitude Residual: None", aCodaDurMagnitudeResidualAttribute.getShortDesc(aSolutionMapComponent) + ": " +  aCodaDurMagnitudeResidualAttribute.getDescriptionValue(aSolutionMapComponent));
		// A solution component has no station residual, so its description value is "None". Its
		// abbreviated label is still "DurMag Res".
		assertEquals("A Solution component Short Short Desc", "DurMag Res", aCodaDurMagnitudeResidualAttribute.getShortShortDesc(aSolutionMapComponent) );
		
		// Station object, one result
		double expected = codaDurStationMagnitude1.getMagnitude() - magnitude1.getAvgMagnitude();
		// With a single coda duration station magnitude, the description shows one residual
		// formatted by nf.
		assertEquals("A Station Component ", "Duration Magnitude Residual: " + nf.format(expected) , aCodaDurMagnitudeResidualAttribute.getShortDesc(aStationMapComponent) + ": " + aCodaDurMagnitudeResidualAttribute.getDescriptionValue(aStationMapComponent));

		// Station object, more than one result
		StationMagnitude codaDurStationMagnitude3 = new CodaDurMagnitude(2,3,4,5,6,7,8,9,10,16,0,channelInfo1);
		// Adding to the inherited codaDurStationMagnitudeList1 changes what the station component
		// reports. The description then shows both residuals, separated by one space, in list
		// order.
		codaDurStationMagnitudeList1.addStationMagnitude(codaDurStationMagnitude3);
		double expected3 = codaDurStationMagnitude3.getMagnitude() - magnitude1.getAvgMagnitude();
		assertEquals("A Station Component ", "Duration Magnitude Residual: " + nf.format(expected) + " " + nf.format(expected3), aCodaDurMagnitudeResidualAttribute.getShortDesc(aStationMapComponent) + ": " + aCodaDurMagnitudeResidualAttribute.getDescriptionValue(aStationMapComponent));
	}

	/**
	 * Test the various short descriptions 
	 * @throws WrongTypeOfMapComponentException 
	 */
	public void testGetShortDescAmplitude() throws WrongTypeOfMapComponentException {
		// Solution Object
		assertEquals("A Solution component", "Local Peak-Peak Magnitude Residual: None", aPeakAmpMagnitudeResidualAttribute.getShortDesc(aSolutionMapComponent) + ": " +  aPeakAmpMagnitudeResidualAttribute.getDescriptionValue(aSolutionMapComponent));
		// The peak amplitude label is "PAmpMagRes" both here and for a station component.
		assertEquals("A Solution component Short Short Desc", "PAmpMagRes", aPeakAmpMagnitudeResidualAttribute.getShortShortDesc(aSolutionMapComponent) );
		
		// Station object
		double expected = peakAmpStationMagnitude1.getMagnitude() - magnitude2.getAvgMagnitude();
		// The amplitude residual is measured against magnitude2, not magnitude1.
		assertEquals("A Station Component ", "Local Peak-Peak Magnitude Residual: " + nf.format(expected) , aPeakAmpMagnitudeResidualAttribute.getShortDesc(aStationMapComponent) + ": " + aPeakAmpMagnitudeResidualAttribute.getDescriptionValue(aStationMapComponent));
		assertEquals("A Station Component Short Short Desc", "PAmpMagRes", aPeakAmpMagnitudeResidualAttribute.getShortShortDesc(aStationMapComponent) );
	}
}
