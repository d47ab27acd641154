/*
 * Checks that DataSequence equality depends on all three constructor arguments. setUp builds one
 * reference object, an identical twin, and three variants that each change exactly one argument.
 * testEquals covers symmetry, identity and a null argument, and confirms each variant is unequal
 * to the reference.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.blockettes.DataSequence;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test case for DataSequence object, particularly for the equals()
 * method.
 */
public class DataSequenceTest extends TestCase {

	protected DataSequence dataSequence1;
	protected DataSequence dataSequence1Same;
	protected DataSequence dataSequence2;
	protected DataSequence dataSequence3;
	/**
	 * dataSequence2, 3 and 4 each differ from dataSequence1 in only the first, second or third
	 * argument, so every field must take part in equals.
	 */
	protected DataSequence dataSequence4;

	public DataSequenceTest(String name) {
		super(name);
	}

	public static Test Suite() {
		return new TestSuite(DataSequenceTest.class);
	}

	public void setUp() {

            dataSequence1 = new DataSequence(1,1, 1d); 
            dataSequence1Same = new DataSequence(1,1, 1d); 
            dataSequence2 = new DataSequence(2,1, 1d);
            dataSequence3 = new DataSequence(1,2, 1d);
            dataSequence4 = new DataSequence(1,1, 2d);

	}
	public void testEquals(){
		assertEquals("Testing created", dataSequence1, dataSequence1Same);
		assertEquals("Testing reflexive", dataSequence1Same, dataSequence1);
		assertTrue("Testing same object", dataSequence1.equals(dataSequence1));
		assertTrue("Testing null, not equal", !dataSequence1.equals(null));
		assertTrue("Testing2 should not be equal", !dataSequence1.equals(dataSequence2));
		assertTrue("Testing3 should not be equal", !dataSequence1.equals(dataSequence3));
		assertTrue("Testing4 should not be equal", !dataSequence1.equals(dataSequence4));
	}
}
