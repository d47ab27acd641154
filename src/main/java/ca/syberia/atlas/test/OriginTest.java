/*
 * Unit tests for Origin built as a JUnit 3 case: each test constructs Origins through the
 * thirty-argument positional constructor and checks value equality, cloning, emptiness and the
 * decimal and time string getters. setUp saves the JVM default locale and switches to English
 * (Canada), and tearDown puts the saved one back. Because of that, the plain tests expect '.' as
 * the decimal separator and each Localized twin switches to Spanish (Spain) to expect ','. The
 * localized tests therefore depend on setUp having run first, so the restore in tearDown undoes
 * their change.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Origin;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * 
 * Unit tests for class {@link ca.syberia.atlas.Origin}
 *
 */
public class OriginTest extends AtlasTestCase {

	/**
	 * Fixtures: origin1 and origin1Same are rebuilt in setUp for every test; the numbered ones are
	 * only assigned inside testEquals. JUnit 3's TestSuite makes a fresh instance per test method,
	 * so values never carry over between tests.
	 */
	protected Origin origin1;
	protected Origin origin1Clone;
	protected Origin origin1Same;
	protected Origin origin2;
	protected Origin origin3;	
	protected Origin origin4;
	protected Origin origin5;
	protected Origin origin6;
	protected Origin origin7;
	protected Origin origin8;
	protected Origin origin9;
	protected Origin origin10;
	protected Origin origin11;
	protected Origin origin12;
	protected Origin origin13;
	protected Origin origin14;
	protected Origin origin15;
	protected Origin origin16;
	protected Origin origin17;
	protected Origin origin18;
	protected Origin origin19;
	protected Origin origin20;
	protected Origin origin21;
	protected Origin origin22;
	protected Origin origin23;
	protected Origin origin24;
	protected Origin origin25;
	protected Origin origin26;
	protected Origin origin27;
	protected Origin origin28;
	protected Origin origin29;
	protected Origin origin30;
    protected Origin origin31;
    protected Origin origin32;
    protected Origin origin33;
    /**
     * Holds the result of cloneNoIDs(), which testEquals checks for an origin ID of 0.
     */
    protected Origin origin1CloneNoId;
	
	/**
	 * The name is the test method JUnit runs on this instance.
	 */
	public OriginTest(String name) {
		super(name);
	}

    /**
     * TestSuite(Class) collects every public void no-argument method whose name starts with "test"
     * and runs each on its own instance.
     */
    public static Test Suite() {    	
        return new TestSuite(OriginTest.class);
    }
	
	/**
	 * Runs before every test method; origin1 and origin1Same get identical argument lists so the
	 * equality tests have two distinct but equal objects.
	 */
	public void setUp() {
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		origin1Same = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		// The locale must be saved before it is changed, or tearDown would have nothing correct to
		// restore and later tests could inherit Spanish formatting.
		this.saveCurrentLocale();
		this.setLocaleEnglishCanada();
		
	}

	/**
	 * Runs after every test, even a failing one, so a test's switch to Spanish (Spain) never leaks
	 * into the next test.
	 */
	public void tearDown() {
		this.restoreSavedLocale();
		}

	/**
	 * Each variant from origin2 to origin30 repeats origin1's arguments with exactly one value
	 * changed, so each failed equality below shows that equals() compares that one field. For
	 * example, origin4 differs only in the third argument, 11.1 instead of 10.1.
	 */
	public void testEquals() {
		//create mod objects...		
		origin2 = new Origin(2,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		// Changes only the second argument, 0 to 1.
		origin3 = new Origin(1,1,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin4 = new Origin(1,0,11.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);			
		origin5 = new Origin(1,0,10.1,101.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin6 = new Origin(1,0,10.1,100.1,-2.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin7 = new Origin(1,0,10.1,100.1,-1.9,2.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin8 = new Origin(1,0,10.1,100.1,-1.9,1.8,2,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin9 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,2,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin10 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,2,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin11 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource1","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin12 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment1",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin13 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",2,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin14 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,2,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin15 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,2,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);			
		origin16 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,2,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin17 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,2,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin18 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,2,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin19 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,2,1,1,1,1,1,1,1,1,1,1,1,1);
		origin20 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,2,1,1,1,1,1,1,1,1,1,1,1);
		origin21 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,2,1,1,1,1,1,1,1,1,1,1);
		origin22 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,2,1,1,1,1,1,1,1,1,1);
		origin23 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,2,1,1,1,1,1,1,1,1);
		origin24 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,2,1,1,1,1,1,1,1);			
		origin25 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,2,1,1,1,1,1,1);
		origin26 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,2,1,1,1,1,1);			
		origin27 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,2,1,1,1,1);
		origin28 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,2,1,1,1);
		origin29 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,2,1,1);
		origin30 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,2,1);
		//31 empty
		origin32 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);
		origin33 = new Origin(1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1);

		// origin32 and origin33 start equal to origin1 and each changes one field through a
		// setter, so they check fields that equals() compares but the constructor does not set.
		origin32.setNumSPhases(2) ;
		origin33.setOutput("aHypoOutput1") ;
		
		// clone() returns Object, so the cast is needed; the result must compare equal to origin1
		// while being a separate object.
		origin1Clone = (Origin)origin1.clone();
		// cloneNoIDs() copies the values but leaves the origin ID at 0, as asserted below.
		origin1CloneNoId = (Origin)origin1.cloneNoIDs();		
		
		//check clone
		assertEquals("Testing clone", origin1, origin1Clone);
		
		//check created
		assertEquals("Testing created", origin1, origin1Same);
						
		//check reflexitity
		assertEquals("Testing reflexive", origin1Same, origin1);						

		// Comparing an object with itself must return true.
		assertTrue("Testing same object",  origin1.equals(origin1));
		
		// equals(null) must return false rather than throw, or this assertion errors out.
		assertTrue("Testing null, not equal", !origin1.equals(null));

		//clone no id
		assertEquals("Clone should have ID origin of 0!", 0L, origin1CloneNoId.getIdOrigin());

		//check that clone that should NOT be equal
		assertTrue("Testing3 should not be equal", !origin1.equals(origin3));
		assertTrue("Testing4 should not be equal", !origin1.equals(origin4));
		assertTrue("Testing5 should not be equal", !origin1.equals(origin5));
		assertTrue("Testing6 should not be equal", !origin1.equals(origin6));
		assertTrue("Testing7 should not be equal", !origin1.equals(origin7));
		assertTrue("Testing8 should not be equal", !origin1.equals(origin8));
		assertTrue("Testing9 should not be equal", !origin1.equals(origin9));
		assertTrue("Testing10 should not be equal", !origin1.equals(origin10));
		assertTrue("Testing11 should not be equal", !origin1.equals(origin11));
		assertTrue("Testing12 should not be equal", !origin1.equals(origin12));
		assertTrue("Testing13 should not be equal", !origin1.equals(origin13));
		assertTrue("Testing14 should not be equal", !origin1.equals(origin14));
		assertTrue("Testing15 should not be equal", !origin1.equals(origin15));			
		assertTrue("Testing16 should not be equal", !origin1.equals(origin16));			
		assertTrue("Testing17 should not be equal", !origin1.equals(origin17));			
		assertTrue("Testing18 should not be equal", !origin1.equals(origin18));			
		assertTrue("Testing19 should not be equal", !origin1.equals(origin19));			
		assertTrue("Testing20 should not be equal", !origin1.equals(origin20));			
		assertTrue("Testing21 should not be equal", !origin1.equals(origin21));			
		assertTrue("Testing22 should not be equal", !origin1.equals(origin22));			
		assertTrue("Testing23 should not be equal", !origin1.equals(origin23));			
		assertTrue("Testing24 should not be equal", !origin1.equals(origin24));			
		assertTrue("Testing25 should not be equal", !origin1.equals(origin25));			
		assertTrue("Testing26 should not be equal", !origin1.equals(origin26));			
		assertTrue("Testing27 should not be equal", !origin1.equals(origin27));			
		assertTrue("Testing28 should not be equal", !origin1.equals(origin28));			
		assertTrue("Testing29 should not be equal", !origin1.equals(origin29));			
		assertTrue("Testing30 should not be equal", !origin1.equals(origin30));
		assertTrue("Testing32 should not be equal", !origin1.equals(origin32));
		assertTrue("Testing33 should not be equal", !origin1.equals(origin33));
		
		//32/33 object clone should be equal
		assertTrue("Testing clone32 should be equal", origin32.equals((Origin)origin32.clone()));
		// Cloning must carry over the fields set through setters, not only the constructor
		// arguments.
		assertTrue("Testing clone33 should be equal", origin33.equals((Origin)origin33.clone()));
	}	

	/**
	 * The no-argument constructor must yield an Origin that isEmpty() recognises, while any
	 * populated one such as origin1 must not.
	 */
	public void testIsEmpty() {
		Origin emptyOrigin = new Origin();
		
		assertTrue("A new Origin is empty", emptyOrigin.isEmpty());
		
		assertTrue("Origin 1 is not empty", !origin1.isEmpty());
	}
	
	/**
	 * Only the minimum-distance argument differs from setUp, set to 1.987654 so rounding shows in
	 * both formats. origin1 is replaced for this test only.
	 */
	public void testGetMinDistanceAsString() {
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1.987654,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		// The default format keeps at most four decimals: 1.987654 rounds to 1.9877.
		final String valueAsString = origin1.getMinDistanceAsString();
		assertEquals("1.9877",	valueAsString);
		
		// With "##.##", at most two decimals and no forced leading digit: 1.987654 becomes 1.99.
		final String customValueAsString = origin1.getMinDistanceAsString("##.##");
		assertEquals("1.99",	customValueAsString);
	}
	
	/**
	 * Same values as testGetMinDistanceAsString; only the locale differs, so any change in output
	 * comes from the locale.
	 */
	public void testGetMinDistanceAsStringLocalized() {
		// Switched after setUp so that a getter called later formats with the Spanish decimal
		// comma; tearDown restores the saved locale.
		this.setLocaleSpanishSpain();
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1.987654,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		// The digits match the English case exactly, and only the separator becomes ','. This
		// shows the getter uses the default locale at the time of the call.
		final String valueAsString = origin1.getMinDistanceAsString();
		assertEquals("1,9877",	valueAsString);
		
		final String customValueAsString = origin1.getMinDistanceAsString("##.##");
		assertEquals("1,99",	customValueAsString);
	}
	
	/**
	 * The MCI argument is 1.98766, which the default four-decimal format rounds to 1.9877 and
	 * "##.##" rounds to 1.99.
	 */
	public void testGetMciAsString() {
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1.98766,1,1
		);
		
		final String valueAsString = origin1.getMciAsString();
		assertEquals("1.9877",	valueAsString);
		
		final String customValueAsString = origin1.getMciAsString("##.##");
		assertEquals("1.99",	customValueAsString);
	}
	
	public void testGetMciAsStringLocalized() {
		this.setLocaleSpanishSpain();
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1.98766,1,1
		);
		
		final String valueAsString = origin1.getMciAsString();
		assertEquals("1,9877",	valueAsString);
		
		final String customValueAsString = origin1.getMciAsString("##.##");
		assertEquals("1,99",	customValueAsString);
	}
	
	/**
	 * The RMS argument is 1.123456: four decimals give 1.1235.
	 */
	public void testGetRmsAsString() {
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1.123456,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getRmsAsString();
		assertEquals("1.1235",	valueAsString);
		
		// "00." forces at least two integer digits, so 1.123456 becomes 01.123 with at most three
		// decimals.
		final String customValueAsString = origin1.getRmsAsString("00.###");
		assertEquals("01.123",	customValueAsString);
	}

	public void testGetRmsAsStringLocalized() {
		this.setLocaleSpanishSpain(); 
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1.123456,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getRmsAsString();
		assertEquals("1,1235",	valueAsString);
		
		final String customValueAsString = origin1.getRmsAsString("00.###");
		assertEquals("01,123",	customValueAsString);
	}
		
	/**
	 * Err0 is 12.55555; the default format rounds it to 12.5556. With "00.###" the two integer
	 * digits are already present, so only the decimals drop to three: 12.556.
	 */
	public void testGetErr0AsString() {
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,12.55555,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getErr0AsString();
		assertEquals("12.5556",	valueAsString);
		
		final String customValueAsString = origin1.getErr0AsString("00.###");
		assertEquals("12.556",	customValueAsString);
	}

	public void testGetErr0AsStringLocalized() {
		this.setLocaleSpanishSpain(); 
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,12.55555,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getErr0AsString();
		assertEquals("12,5556",	valueAsString);
		
		final String customValueAsString = origin1.getErr0AsString("00.###");
		assertEquals("12,556", customValueAsString);
	}
	
	/**
	 * Same numbers as the Err0 test, with the value at the argument that getErr1AsString reads.
	 */
	public void testGetErr1AsString() {
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,12.55555,1,1,1,1
		);
		
		final String valueAsString = origin1.getErr1AsString();
		assertEquals("12.5556",	valueAsString);
		
		final String customValueAsString = origin1.getErr1AsString("00.###");
		assertEquals("12.556",	customValueAsString);
	}

	public void testGetErr1AsStringLocalized() {
		this.setLocaleSpanishSpain(); 
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,12.55555,1,1,1,1
		);
		
		final String valueAsString = origin1.getErr1AsString();
		assertEquals("12,5556",	valueAsString);
		
		final String customValueAsString = origin1.getErr1AsString("00.###");
		assertEquals("12,556",	customValueAsString);
	}

	//error2
	public void testGetErr2AsString() {
		// Same numbers again, at the argument that getErr2AsString reads.
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,12.55555,1,1,1
		);
		
		final String valueAsString = origin1.getErr2AsString();
		assertEquals("12.5556",	valueAsString);
		
		final String customValueAsString = origin1.getErr2AsString("00.###");
		assertEquals("12.556",	customValueAsString);
	}

	public void testGetErr2AsStringLocalized() {
		this.setLocaleSpanishSpain(); 
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,12.55555,1,1,1
		);
	
		final String valueAsString = origin1.getErr2AsString();
		assertEquals("12,5556",	valueAsString);
		
		final String customValueAsString = origin1.getErr2AsString("00.###");
		assertEquals("12,556",	customValueAsString);
	}

	//errLatitude
	public void testGetErrLatitudeAsString() {
		// The seventh argument, 1.832, feeds getErrLatitudeAsString. It needs no rounding, and the
		// default format prints 1.832 with no padding zeros, so its decimals are optional.
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1.832,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getErrLatitudeAsString();
		assertEquals("1.832",	valueAsString);
		
		// "00.##" pads to two integer digits and cuts to two decimals: 1.832 becomes 01.83.
		final String customValueAsString = origin1.getErrLatitudeAsString ("00.##");
		assertEquals("01.83",	customValueAsString);
	}

	public void testGetErrLatitudeAsStringLocalized() {
		this.setLocaleSpanishSpain(); 
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1.832,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getErrLatitudeAsString();
		assertEquals("1,832",	valueAsString);
		
		final String customValueAsString = origin1.getErrLatitudeAsString("00.##");
		assertEquals("01,83",	customValueAsString);
	}
	
	//errLongitude
	public void testGetErrLongitudeAsString() {
		// The eighth argument, 8.023, feeds getErrLongitudeAsString; with "00.##" it becomes
		// 08.02.
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,8.023,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getErrLongitudeAsString();
		assertEquals("8.023",	valueAsString);
		
		final String customValueAsString = origin1.getErrLongitudeAsString("00.##");
		assertEquals("08.02",	customValueAsString);
	}

	public void testGetErrLongitudeAsStringLocalized() {
		this.setLocaleSpanishSpain(); 
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,8.023,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
	
		final String valueAsString = origin1.getErrLongitudeAsString();
		assertEquals("8,023",	valueAsString);
		
		final String customValueAsString = origin1.getErrLongitudeAsString("00.##");
		assertEquals("08,02",	customValueAsString);
	}
	
	//errDepth
	public void testGetErrDepthAsString() {
		// The ninth argument, 1.03, feeds getErrDepthAsString. The default format prints it
		// unchanged as 1.03.
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1.03,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getErrDepthAsString();
		assertEquals("1.03",	valueAsString);
		
		// "00.0" requires exactly one decimal: 1.03 becomes 1.0, and the integer is padded to give
		// 01.0.
		final String customValueAsString = origin1.getErrDepthAsString("00.0");
		assertEquals("01.0",	customValueAsString);
	}

	public void testGetErrDepthAsStringLocalized() {
		this.setLocaleSpanishSpain(); 
		
		origin1 = new Origin(
			1,0,10.1,100.1,-1.9,1.8,1,1,1.03,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		final String valueAsString = origin1.getErrDepthAsString();
		assertEquals("1,03",	valueAsString);
		
		final String customValueAsString = origin1.getErrDepthAsString("00.0");
		assertEquals("01,0",	customValueAsString);
	}
	
	/**
	 * The third argument, 100.123567, is read by getTimeAsString. 100 seconds are split as 0
	 * hours, 1 minute and 40 seconds, and the fraction .123567 rounds to four digits, .1236, which
	 * gives 00:01:40.1236.
	 */
	public void testGetTimeString() {
		origin1 = new Origin(
			1,0,100.123567,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		// Hours, minutes and seconds are each zero-padded to two digits and separated by ':'.
		final String timeAsString = origin1.getTimeAsString();
		assertEquals("00:01:40.1236", timeAsString);
	}

	/**
	 * Same instant as testGetTimeString under Spanish (Spain).
	 */
	public void testGetTimeAsStringLocalized() {
		this.setLocaleSpanishSpain(); 
		
		origin1 = new Origin(
			1,0,100.123567,100.1,-1.9,1.8,1,1,1,"aSource","aComment",1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
		);
		
		final String timeAsString = origin1.getTimeAsString();
		// Only the separator before the fraction follows the locale; the ':' separators stay the
		// same.
		assertEquals("00:01:40,1236", timeAsString);
	}
}
