/*
 * Checks SolutionNodeLeaf, a tree node that wraps a Solution and uses a display string as its user
 * object. The boolean constructor flag selects the preferred text, getNameAndSummary(true), over
 * the plain getNameAndSummary(). Both dispose paths are expected to leave the node with no
 * children.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.SolutionNodeLeaf;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SolutionNodeLeafTest extends SolutionAbstractTest {
/**
 * Constructor for SolutionNodeLeafTest
 */
public SolutionNodeLeafTest(String name) {
	super(name);
}
/**
 * Constructs a test suite using the dynamic (reflection) test
 * suite creator.  It will extract all test methods from this class.
 */
public static Test Suite() {
	return new TestSuite(SolutionNodeLeafTest.class);
}
public void testUserObjectString() {
	SolutionNodeLeaf snl = new SolutionNodeLeaf(solution1, false);
	// The user object must be a String, or this cast throws ClassCastException and the test
	// errors.
	String actual = (String)snl.getUserObject();
	String expected = solution1.getNameAndSummary();
	assertNotNull(actual);

	assertEquals("Should both have the solution name and summary", expected, actual);
}
public void testPreferredUserObjectString() {
	SolutionNodeLeaf snl = new SolutionNodeLeaf(solution1, true);
	String actual = (String)snl.getUserObject();
	String expected = solution1.getNameAndSummary(true);
	assertNotNull(actual);

	assertEquals("Should both have the solution name and summary", expected, actual);
}
public void testDisposeAllChildren() {
	SolutionNodeLeaf snl = new SolutionNodeLeaf(solution1, false);
	snl.disposeAllChildren();
	assertTrue("There should be no children", !snl.children().hasMoreElements());
}
public void testDispose() {
	SolutionNodeLeaf snl = new SolutionNodeLeaf(solution1, false);
	snl.dispose();
	assertTrue("There should be no children", !snl.children().hasMoreElements());
}
}
