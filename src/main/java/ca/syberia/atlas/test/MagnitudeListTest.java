/*
 * Checks how MagnitudeList finds magnitudes by type and how it compares lists. setUp builds a
 * second list that holds only a magnitude of type "Null". The lookup tests compare it with the
 * list and magnitudes inherited from SolutionAbstractTest. testEqual builds two lists step by
 * step, so equality has to survive duplicates, removals and different insertion order.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Unit tests for the MagnitudeList class.
 *
 */
public class MagnitudeListTest extends SolutionAbstractTest {

	private Magnitude magnitude3;
	private MagnitudeList magnitudeList2;
	
	public MagnitudeListTest(String name) {
		super(name);
	}

	/**
	 * Builds a JUnit 3 suite by reflection from every public test method of this class.
	 */
	public static Test Suite() {
		return new TestSuite(ca.syberia.atlas.test.MagnitudeListTest.class);
	}
	
	/**
	 * super.setUp runs first so the inherited fixtures exist. The local fixtures are rebuilt
	 * before every test, so what one test does to them never reaches another. magnitude3 carries a
	 * null station magnitude list.
	 */
	public void setUp() {
		super.setUp();
		magnitude3 = new Magnitude(1, "Null", 20.12345678, 1.0, 1, 1, "aSource", "comment 2", null);
		magnitudeList2 = new MagnitudeList();
		magnitudeList2.addMagnitude(magnitude3);
	}
	
	
	/**
	* Testing the getDurationMagnitude method.
	* <p>
	* The list holding only magnitude 3, of type "Null", has no duration magnitude.
	*/
   public void testGetDurationMagnitude() {
       // The inherited magnitudeList1 is expected to give magnitude1 as its duration magnitude and
       // magnitude2 as its amplitude magnitude.
       assertEquals("Getting the duration magntidue", magnitude1, magnitudeList1.getDurationMagnitude());
       assertNull("No duration magnitude to get", magnitudeList2.getDurationMagnitude());
   }
	
	/**
	* Testing the getAmplitudeMagnitude method.
	* <p>
	* The list holding only magnitude 3, of type "Null", has no amplitude magnitude.
	*/
   public void testGetAmplitudeMagnitude() {
       assertEquals("Getting the amplitude magntidue", magnitude2, magnitudeList1.getAmplitudeMagnitude());
       assertNull("No amplitude magnitude to get", magnitudeList2.getAmplitudeMagnitude());
   }
   
	/**
	* Testing the equals method used for comparing two magnitude lists.
	*/
	public void testEqual() {
		// These locals shadow the field magnitudeList2, so the list built in setUp is left alone
		// in this test.
		MagnitudeList magnitudeList1 = new MagnitudeList();
		MagnitudeList magnitudeList2 = new MagnitudeList();
		assertEquals("Two empty magnitudelists are the same", magnitudeList1, magnitudeList2);
		
		magnitudeList1.addMagnitude(magnitude1);
		magnitudeList2.addMagnitude(magnitude1);
		assertEquals("Same magnitude added to both", magnitudeList1, magnitudeList2);
		
		assertEquals("Testing reflexive", magnitudeList2, magnitudeList1);

		magnitudeList1.addMagnitude(magnitude2);
		magnitudeList2.addMagnitude(magnitude2);
		
		magnitudeList1.addMagnitude(magnitude3);
		magnitudeList2.addMagnitude(magnitude3);

		// Each clone is equal to magnitude3 but is a separate object, so both lists now hold
		// magnitude3 twice by value.
		magnitudeList1.addMagnitude((Magnitude)magnitude3.clone());
		magnitudeList2.addMagnitude((Magnitude)magnitude3.clone());
		
		assertEquals("Same magnitudes added to both", magnitudeList1, magnitudeList2);
		
		// Only list1 loses magnitude2 here. Adding it back then moves it to a different position,
		// so the next assertion needs equals to ignore order.
		magnitudeList1.removeMagnitude(magnitude2);		
		assertTrue("magnitudeList1 doesn't have magnitude2", !magnitudeList1.equals(magnitudeList2) );
		magnitudeList1.addMagnitude(magnitude2);
		assertEquals("Same magnitudes different order", magnitudeList1, magnitudeList2);
		
		// remove the first magnitude in both
		magnitudeList1.removeMagnitude(magnitude1);
		magnitudeList2.removeMagnitude(magnitude1);
		assertEquals("Same magnitudes different order", magnitudeList1, magnitudeList2);
		
		
		// testing clone and equal objects
		MagnitudeList magnitudeList1Clone = (MagnitudeList)magnitudeList1.clone();
		assertEquals("Testing Clone", magnitudeList1, magnitudeList1Clone);
		
		assertTrue("Testing same object", magnitudeList1.equals(magnitudeList1));
		
		assertTrue("Testing null, not equal", !magnitudeList1.equals(null));
	}
	
	/**
	* Removing an entry before the preferred one keeps the same magnitude preferred.
	*/
	public void testRemoveMagnitudeBeforePreferred() {
		Magnitude magnitude4 = new Magnitude(2, "Null", 2.5, 1.0, 1, 1, "aSource", "comment 4", null);
		Magnitude magnitude5 = new Magnitude(3, "Null", 3.5, 1.0, 1, 1, "aSource", "comment 5", null);
		magnitudeList2.addMagnitude(magnitude4);
		magnitudeList2.addMagnitude(magnitude5);
		magnitudeList2.setPreferredMagnitude(1);
		
		magnitudeList2.removeMagnitude(0);
		assertEquals("Preferred magnitude kept", magnitude4, magnitudeList2.getPreferredMagnitude());
	}
	
}
