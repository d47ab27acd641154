/*
 * Checks SolutionNodeParent through the SolutionNode type, using the inherited solutionNode1,
 * which is built on solution1. A parent node is expected to keep the exact Solution instance and
 * to hold a single SolutionNodeLeaf child. It is also expected to label itself with the short name
 * and summary, in the preferred form when it is constructed with true. Equality and the two
 * dispose calls are checked on freshly built nodes.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionNode;
import ca.syberia.atlas.SolutionNodeLeaf;
import ca.syberia.atlas.SolutionNodeParent;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SolutionNodeTest extends SolutionAbstractTest {

/**
 * Constructor for SolutionNodeTest
 */
public SolutionNodeTest(String name) {
	super(name);
}
/** 
 * Constructs a test suite using the dynamic (reflection) test
 * suite creator.  It will extract all test methods from this class.
 */
public static Test Suite() {
	return new TestSuite(SolutionNodeTest.class);
}
public void testGetSolution() {
	Solution aSolution = solutionNode1.getSolution();
	assertNotNull(aSolution);
	assertSame("Solutions should be the same object", aSolution, solution1);
}
public void testChildren() {
	// Exactly one child is expected, and it must be a leaf rather than another parent.
	assertEquals("Should have one child", 1, solutionNode1.getChildCount());
	assertTrue (
		"Child should be a Solution Node Leaf", 
		solutionNode1.getFirstChild() instanceof SolutionNodeLeaf
	);
}
public void testUserObjectString() {
	String actual = (String)solutionNode1.getUserObject();
	String expected = solution1.getShortNameAndSummary();
	assertNotNull(actual);

	assertEquals(
		"Should both have the solution name and summary", 
		expected, 
		actual
	);
}
public void testPreferredUserObjectString() {
	SolutionNode sn = new SolutionNodeParent(solution1, true);
	String actual = (String)sn.getUserObject();
	String expected = solution1.getShortNameAndSummary(true);
	assertNotNull(actual);

	assertEquals("Should both have the solution name and summary", expected, actual);
}
public void testEquals() {
	SolutionNode expected = new SolutionNodeParent(solution1);
	// Two nodes built separately from the same solution are expected to be equal, so node equality
	// is by content, not identity.
	assertEquals("SolutionNodes should be equal",  expected, solutionNode1);
}
public void testDisposeAllChildren() {
	SolutionNode aSolutionNode = new SolutionNodeParent(solution1);
	// Like solutionNode1, a new parent over solution1 is expected to start with a leaf child, so
	// an empty enumeration afterwards shows the child was actually removed.
	aSolutionNode.disposeAllChildren();
	assertTrue("There should be no children", !aSolutionNode.children().hasMoreElements());
}
public void testDispose() {
	SolutionNode aSolutionNode = new SolutionNodeParent(solution1);
	aSolutionNode.dispose();
	assertTrue("There should be no children", !aSolutionNode.children().hasMoreElements());
}
}
