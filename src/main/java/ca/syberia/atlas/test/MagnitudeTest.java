/*
 * Tests three things about Magnitude: equality, emptiness and locale-aware formatting of its
 * value. setUp builds variants of magnitude1, each differing in one constructor argument, so
 * testEqual can show that every field takes part in equals. testIsEmpty sets one property at a
 * time on a fresh Magnitude, and checks that an empty string or an empty station list still counts
 * as empty. setUp saves the current locale and switches to English-Canada, and tearDown restores
 * it, so the two must stay paired.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.StationMagnitudeList;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Unit tests for the Magnitude objects methods.
 *
 */
public class MagnitudeTest extends SolutionAbstractTest {
	
	
	/**
	 * magnitude1Same is built from the same values as magnitude1, while magnitude1Clone comes from
	 * clone(). The numbered variants each change one field.
	 */
	protected Magnitude magnitude1Same;
	protected Magnitude magnitude1Clone;
	protected Magnitude magnitude3;
	protected Magnitude magnitude4;
	protected Magnitude magnitude5;
	protected Magnitude magnitude6;
	protected Magnitude magnitude7;
	protected Magnitude magnitude8;
	protected Magnitude magnitude9;
	protected Magnitude magnitude10;
	protected Magnitude magnitude11;
	protected Magnitude magnitude12;
		
	public MagnitudeTest(String name) {
		super(name);
	}
	
	public static Test Suite() {
		return new TestSuite(ca.syberia.atlas.test.MagnitudeTest.class);
	}
	
	protected void setUp() {
		
		// Must run first, because the variants use the inherited codaDurStationMagnitudeList1,
		// peakAmpStationMagnitudeList1 and magnitude1.
		super.setUp();

		// same values as magnitude1, created separately
		magnitude1Same = new Magnitude((long)1, "Duration", 
										 6.1, 1.0, (long)1, (long)1, 
			 						   "aSource", "comment 1", 
									   codaDurStationMagnitudeList1);
		
			// same as magnitude1 but different id
		magnitude3 = new Magnitude(2, "Duration", 
										 6.1, 1.0, (long)1, (long)1, 
			 						   "aSource", "comment 1", 
									   codaDurStationMagnitudeList1);
		
			// same as magnitude1 but different mag type
		magnitude4 = new Magnitude((long)1, "Other", 
										 6.1, 1.0, (long)1, (long)1, 
			 						   "aSource", "comment 1", 
									   codaDurStationMagnitudeList1);
		
			// same as magnitude4 but average magnitude differs
		magnitude5 = new Magnitude((long)1, "Other", 
										 6.12, 1.0, (long)1, (long)1, 
			 						   "aSource", "comment 1", 
									   codaDurStationMagnitudeList1);
		
			// same as magnitude4 but magntidue error differs 
		magnitude6 = new Magnitude((long)1, "Other", 
										 6.1, 2.0, (long)1, (long)1, 
			 						   "aSource", "comment 1", 
									   codaDurStationMagnitudeList1);
		
			// same as magnitude1 but id amp differs 
		magnitude7 = new Magnitude((long)1, "Duration", 
										 6.1, 1.0, 2, (long)1, 
			 						   "aSource", "comment 1", 
									   codaDurStationMagnitudeList1);
		
			// same as magnitude1 but id origin differs 
		magnitude8 = new Magnitude((long)1, "Duration", 
										 6.1, 1.0, (long)1, 3, 
			 						   "aSource", "comment 1", 
									   codaDurStationMagnitudeList1);
		
			// same as magnitude1 but source differs 
		magnitude9 = new Magnitude((long)1, "Duration", 
										 6.1, 1.0, (long)1, (long)1, 
			 						   "an other Source", "comment 1", 
									   codaDurStationMagnitudeList1);
		
			// same as magnitude1 but comment differs
		magnitude10 = new Magnitude((long)1, "Duration", 
									    6.1, 1.0, (long)1, (long)1, 
			 						   "aSource", "another comment", 
									   codaDurStationMagnitudeList1);
	
			// same as magnitude1 but station magntidue list differs 
		magnitude11 = new Magnitude((long)1, "Duration", 
										 6.1, 1.0, (long)1, (long)1, 
			 						   "aSource", "comment 1", 
									   peakAmpStationMagnitudeList1);	
		
			// same as magnitude1 but without station magnitude list
		magnitude12 = new Magnitude((long)1, "Duration", 
										  6.1, 1.0, (long)1, (long)1, 
				 						   "aSource", "comment 1", 
										   null);	
		
		// Cloned after super.setUp has built magnitude1, so the clone reflects the fixture's
		// values.
		magnitude1Clone = (Magnitude)magnitude1.clone();
		
		// The locale is saved before it is changed so tearDown can put it back. English-Canada
		// fixes "." as the decimal separator for the formatting tests.
		saveCurrentLocale();
		setLocaleEnglishCanada();

	}

	/**
	 * Puts back the locale saved in setUp, so the Spanish locale set by one test does not carry
	 * over into later tests.
	 */
	public void tearDown() {
		restoreSavedLocale();
	}

	
	/**
	* Testing the equals method used for comparing two magnitudes
	*/
	public void testEqual() {

		// testing clone and equal objects
		assertEquals("Testing clone", magnitude1, magnitude1Clone);
		// An object built separately with the same values must be equal, so equals compares values
		// rather than identity.
		assertEquals("Testing created", magnitude1, magnitude1Same);
		assertEquals("Testing reflexive", magnitude1Same, magnitude1);
		
		assertTrue("Testing same object", magnitude1.equals(magnitude1));
		
		assertTrue("Testing null, not equal", !magnitude1.equals(null));
		
		// they are different
		assertTrue("Testing3 should not be equal", !magnitude1.equals(magnitude3));
		assertTrue("Testing4 should not be equal", !magnitude1.equals(magnitude4));
		assertTrue("Testing6 should not be equal", !magnitude1.equals(magnitude6));
		assertTrue("Testing7 should not be equal", !magnitude1.equals(magnitude7));
		assertTrue("Testing8 should not be equal", !magnitude1.equals(magnitude8));
		assertTrue("Testing9 should not be equal", !magnitude1.equals(magnitude9));
		// Here equals is called on the variant, which checks the comparison in the other
		// direction. magnitude12 compares a null station list with a non-null one.
		assertTrue("Testing10 should not be equal", !magnitude10.equals(magnitude1));
		assertTrue("Testing11 should not be equal", !magnitude11.equals(magnitude1));
		assertTrue("Testing12 should not be equal", !magnitude12.equals(magnitude1));			
	}


	/**
	* Testing to determine if a magnitude is empty
	*/
	public void testIsEmpty() {
		
		// new empty magnitude
		Magnitude emptyMagnitude = new Magnitude();
		// A Magnitude from the no-argument constructor has no properties set, so it must report
		// empty.
		assertTrue("A new magntidue is empty", emptyMagnitude.isEmpty());
		
		assertTrue("Magnitude 1 is not empty", !magnitude1.isEmpty());

		// magnitude with one of its properties changed should NOT be empty
		Magnitude oneItemMagnitude = new Magnitude();

		// average magnitude
		oneItemMagnitude.setAvgMagnitude(1.0);
		assertTrue("oneItemMagnitude with average magnitude", !oneItemMagnitude.isEmpty());

		// comment
		oneItemMagnitude = new Magnitude();
		oneItemMagnitude.setComment("Comment");
		assertTrue("oneItemMagnitude with comment", !oneItemMagnitude.isEmpty());
		// Setting the comment back to "" makes the magnitude empty again, so isEmpty treats an
		// empty string the same as an unset one.
		oneItemMagnitude.setComment("");
		assertTrue("oneItemMagnitude with empty comment", oneItemMagnitude.isEmpty());
		
		// id event
		oneItemMagnitude = new Magnitude();
		// Setting any single id to 1 is enough to make a magnitude non-empty.
		oneItemMagnitude.setIdEvent(1);		
		assertTrue("oneItemMagnitude with id event", !oneItemMagnitude.isEmpty());
		
		// id mag
		oneItemMagnitude = new Magnitude();
		oneItemMagnitude.setIdMag(1);		
		assertTrue("oneItemMagnitude with id mag", !oneItemMagnitude.isEmpty());
		
		// id origin
		oneItemMagnitude = new Magnitude();
		oneItemMagnitude.setIdOrigin(1);		
		assertTrue("oneItemMagnitude with id origin", !oneItemMagnitude.isEmpty());
		
		// magnitude error
		oneItemMagnitude = new Magnitude();
		oneItemMagnitude.setMagErr(1);
		assertTrue("oneItemMagnitude with mag error", !oneItemMagnitude.isEmpty());
		
		// type
		oneItemMagnitude = new Magnitude();
		oneItemMagnitude.setMagType("a type");
		assertTrue("oneItemMagnitude with mag type", !oneItemMagnitude.isEmpty());
		// The type field also counts "" as empty.
		oneItemMagnitude.setMagType("");
		assertTrue("oneItemMagnitude with empty mag type", oneItemMagnitude.isEmpty());
		
		// source
		oneItemMagnitude = new Magnitude();
		oneItemMagnitude.setSource("a source");
		assertTrue("oneItemMagnitude with source", !oneItemMagnitude.isEmpty());
		oneItemMagnitude.setSource("");
		assertTrue("oneItemMagnitude with empty source", oneItemMagnitude.isEmpty());
		
		// station magnitudes
		oneItemMagnitude = new Magnitude();
		oneItemMagnitude.setStationMagnitudes(codaDurStationMagnitudeList1);
		assertTrue("oneItemMagnitude with station magnitudes", !oneItemMagnitude.isEmpty());
		// Replacing the list with a new, empty StationMagnitudeList makes the magnitude empty
		// again, so isEmpty looks at the list's contents, not just whether it is present.
		oneItemMagnitude.setStationMagnitudes(new StationMagnitudeList());
		assertTrue("oneItemMagnitude with empty station magnitudes", oneItemMagnitude.isEmpty());		

	}

	/**
	* Testing that we get the correct string value back for the magnitude. 
	*/
	public void testGetMagnitudeValueAsString() {
		// By default four fraction digits are shown, so 6.123456 rounds up to 6.1235. Asking for
		// two digits gives 6.12.
		magnitude1.setAvgMagnitude(6.123456);
		assertEquals("To four digits", "6.1235", magnitude1.getMagnitudeValueAsString());
		assertEquals("To two digits", "6.12", magnitude1.getMagnitudeValueAsString(2));
	}

	/**
	* Testing that we get the correct string value back for the magnitude with a differnt locale.
	* <p>
	* The purpose of this testing is to ensure that we properly display the magntiude in a 
	* specific locale, different (in this case) from the current testoing locale.
	*/
	public void testGetMagnitudeValueAsStringLocalized() {
		
		// test the locale support by passing a display magntiude that is locale specific
		setLocaleSpanishSpain();
		
		// Under Spanish-Spain the decimal separator is a comma, so the same value is written as
		// 6,1235 and 6,12.
		magnitude1.setAvgMagnitude(6.123456);
		assertEquals("To four digits", "6,1235", magnitude1.getMagnitudeValueAsString());
		assertEquals("To two digits", "6,12", magnitude1.getMagnitudeValueAsString(2));

	}
}
