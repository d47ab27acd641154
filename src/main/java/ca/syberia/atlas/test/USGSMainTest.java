/*
 * Runs the tests of USGSTest in one of two ways: suite() wraps them in a named suite, and main
 * passes this class's name to the Swing JUnit runner, which builds the tests from that suite.
 */
package ca.syberia.atlas.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class USGSMainTest extends TestCase {
	public USGSMainTest(String name) {
		super(name);
	}
	
	/**
	 * Caches for the reflectively loaded classes, so Class.forName runs at most once per class.
	 */
	static Class mainTestClass;
	static Class usgsTestClass;

	public static void main (String[] args) {
		Class c = mainTestClass;
		if (c == null) {
			try {
				c = Class.forName("ca.syberia.atlas.test.USGSMainTest");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mainTestClass = c;
		}
		String[] testCaseName = {c.getName()};
		TestRunner.main(testCaseName);
	}

	static public Test suite() {

		TestSuite suite = new TestSuite("USGS Tests");

		// Add USGS tests
        Class c = usgsTestClass;
        if (c == null) {
            try {
                c = Class.forName("ca.syberia.atlas.test.USGSTest");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            usgsTestClass = c;
        }
		suite.addTestSuite(c);

		return suite;
	}
}
