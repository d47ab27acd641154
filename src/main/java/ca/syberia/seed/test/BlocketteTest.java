/*
 * Tests Blockette and a response-coefficient blockette. Each blockette is written to a
 * SeedOutputStream, and the bytes are fed through AbbreviationDictionaryControl.buildControlHeader
 * to parse them back. The version check, equals, and the tolerance-based time and double
 * comparisons are checked against fixed values. The split tests share doTestSplitUpBlockette,
 * which fills a ResponseCoefficientsDictionary_44 with numbered coefficients, round-trips it, and
 * then checks that exactly one blockette comes back with the same counts and values in the same
 * order.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.blockettes.Blockette;
import ca.syberia.seed.blockettes.ResponseCoefficient;
import ca.syberia.seed.blockettes.ResponseCoefficients;
import ca.syberia.seed.blockettes.ResponseCoefficientsDictionary_44;

import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class BlocketteTest extends TestCase implements SeedConstants {

	/**
	 * Shared fixture with version 2.3. setUp rebuilds it before every test, so the setVersion(2.2)
	 * in testIsVersion23 does not leak into other tests.
	 */
	private Blockette aBlockette;
	
	public BlocketteTest(String name) {
		super(name);
	}

	/**
	 * Builds a suite from every public test method of this class.
	 */
	public static Test Suite() { return new TestSuite(BlocketteTest.class); }

	public void setUp() {
		// The third constructor argument is the version, as setVersion and isAtLeastVersion23 in
		// testIsVersion23 show.
		aBlockette = new Blockette(0, 0, 2.3);
	}
	
	public void testIsVersion23() {

		// The boundary is inclusive: exactly 2.3 counts as at least 2.3, and after setVersion(2.2)
		// it no longer does.
		assertEquals("Version is 2.3", true, aBlockette.isAtLeastVersion23());

		aBlockette.setVersion(2.2);
		assertEquals("Version is 2.2", false, aBlockette.isAtLeastVersion23());
	}

	public void testEquals() {
        
        // Each variant differs from blockette1 in one argument: blockette2 in the first and
        // blockette3 in the version. So equals must compare both the first argument and the
        // version, but not depend on object identity.
        Blockette blockette1 		= new Blockette(1, 10, 2.3);
        Blockette blockette1Same 	= new Blockette(1, 10, 2.3);
        Blockette blockette2 		= new Blockette(10, 10, 2.3);
        Blockette blockette3 		= new Blockette(1, 10, 2.2);
        
        assertEquals("Testing created", blockette1, blockette1Same);
        assertEquals("Testing reflexive", blockette1Same, blockette1);

        assertTrue("Testing same object", blockette1.equals(blockette1));
        assertTrue("Testing null, not equal", ! blockette1.equals(null));
        assertTrue("Testing2 should not be equal", ! blockette1.equals(blockette2));
        assertTrue("Testing3 should not be equal", ! blockette1.equals(blockette3));
    }

	public void testEqualsCheckingNull() {

		Blockette nullBlockette = null;
		// JUnit's assertEquals treats two nulls as equal without calling equals. So only the next
		// line actually sends null into Blockette.equals.
		assertEquals("Null and Null", nullBlockette, nullBlockette);
		assertTrue("Object and null", ! aBlockette.equals(nullBlockette));
	}

	public void testEqualTimes() {

		assertTrue("10.1234", Blockette.equalTimes(10.1234, 10.1234));
		// Fixes the default tolerance between two bounds: a difference of about 0.0000007 must
		// count as equal, and a difference of 0.0001 must not.
		assertTrue("10.1234333 and 10.123434", Blockette.equalTimes(10.1234333, 10.123434));
		assertTrue("10.1234 and 10.1236", ! Blockette.equalTimes(10.1234, 10.1236));
		assertTrue("10.1234 and 10.1235", ! Blockette.equalTimes(10.1234, 10.1235));
	}

	public void testEqualDoubles() {

		assertTrue("10.1234", Blockette.equalDoubles(10.1234, 10.1234));
		// equalDoubles without a delta gives the same results on the same pairs as equalTimes
		// does.
		assertTrue("10.1234333 and 10.123434", Blockette.equalDoubles(10.1234333, 10.123434));
		assertTrue("10.1234 and 10.1236", ! Blockette.equalDoubles(10.1234, 10.1236));
		assertTrue("10.1234 and 10.1235", ! Blockette.equalDoubles(10.1234, 10.1235));
	}

	public void testEqualDoublsWithDelta() {

		// An explicit delta replaces the default. For example, 10.1234 and 10.1236 differ by
		// 0.0002, which is inside 0.0003, so they are equal. A difference of 0.0001 against a
		// delta of 0.0000999999 is not.
		assertTrue("10.1234", Blockette.equalDoubles(10.1234, 10.1234, 0.000099));
		assertTrue("10.1234333 and 10.123434", Blockette.equalDoubles(10.1234333, 10.123434, 0.009000));
		assertTrue("10.1234 and 10.1236", Blockette.equalDoubles(10.1234, 10.1236, 0.000300));
		assertTrue("10.1234 and 10.1235", ! Blockette.equalDoubles(10.1234, 10.1235, 0.0000999999));
	}

    public void testSplitUpBlocketteIntoBarelyTwo() {
        // Not split: all 416 coefficients go in as numerators and none as denominators.
        doTestSplitUpBlockette(
            ResponseCoefficientsDictionary_44.class,
            416,
            false);
    }

    public void testSplitUpBlocketteIntoTwo() {
        // Split: 500 gives 250 numerators and 250 denominators.
        doTestSplitUpBlockette(
            ResponseCoefficientsDictionary_44.class,
            500,
            true);
    }

    public void testSplitUpBlocketteIntoThree() {
        doTestSplitUpBlockette(
            ResponseCoefficientsDictionary_44.class,
            1200,
            false);
    }

    public void testSplitUpBlocketteIntoFour() {
        doTestSplitUpBlockette(
            ResponseCoefficientsDictionary_44.class,
            1500,
            true);
    }

	public void doTestSplitUpBlockette(
           	Class blocketteClass,
            int numberOfCoefficients,
            boolean split) {
            
        ResponseCoefficients blockette = null;

        try {
            // newInstance needs a public no-argument constructor. Any reflective failure ends the
            // test through fail instead of leaving the blockette null.
            blockette = (ResponseCoefficients)blocketteClass.newInstance();
        }
        catch (Exception e) {
            fail(e.toString());
        }

        // Add the numerator coefficients, half of them when split

        for (int i = 0; i < (split ? numberOfCoefficients / 2 : numberOfCoefficients); i++) {
            // Each coefficient's value is its index, which is what correctCoefficients later
            // checks. For example, 1200 unsplit gives numerators 0.0 through 1199.0.
            blockette.addNumerators(new ResponseCoefficient(new Double ((double)i)));
        }
        
        if (split) {

            // Add numberOfCoefficients / 2 denominator coefficients

            for (int i = 0; i < numberOfCoefficients / 2; i++) {
                blockette.addDenominator(new ResponseCoefficient(new Double ((double)i)));
            }
        }
        
        // Write the blockette and read it back
        
        SeedOutputStream outputStream = new SeedOutputStream();
        // The blockette is serialized and the bytes are parsed back as version 2.3 through the
        // control header. So writing and reading are tested together, not each alone.
        blockette.write(outputStream);
        byte[] bytes = outputStream.toByteArray();
            
        SeedInputStream inputStream = new SeedInputStream(bytes);
        
        AbbreviationDictionaryControl control = new AbbreviationDictionaryControl();
        control.buildControlHeader(inputStream, 2.3);
        
        // However many coefficients were added, the read-back must merge them into a single
        // blockette in the control's list.
        assertEquals(
            "There is only one blockette",
            1, 
            control.getBlocketteList().size());
            
        blockette = (ResponseCoefficients)control.getBlocketteList().get(0);
        
        assertEquals(
            "There are the right number of numberators",
            split ? numberOfCoefficients / 2 : numberOfCoefficients,
            blockette.getNumberNumerators());
        
        // The unsplit case must read back with no denominators at all.
        assertEquals(
            "There are the right number of denominators",
            split ? numberOfCoefficients / 2 : 0,
            blockette.getNumberDenominators());        
            
        // Numerators and denominators are checked separately, each restarting at 0. An empty
        // denominator list makes no assertions.
        correctCoefficients(blockette.getNumerators().iterator());
        correctCoefficients(blockette.getDenominators().iterator());
    }
        
private void correctCoefficients(Iterator iterator) {
    
    // Expected value for the next coefficient. Each list must hold 0, 1, 2 and so on in insertion
    // order.
    int coefficientValue = 0;

    while (iterator.hasNext()) {
            
        ResponseCoefficient coefficient = (ResponseCoefficient)iterator.next();
        // Java evaluates arguments left to right, so the message and the expected value both use
        // the current number before the post-increment advances it. The 0.09 delta allows small
        // numeric drift but still tells neighbouring integers apart.
        assertEquals(
            "Coefficient: " + coefficientValue,
            coefficientValue++,
            coefficient.getCoefficient(),
            0.09);
    }
}
	
}
