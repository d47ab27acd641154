/*
 * Checks how SolutionListNode presents a SolutionList: its icon, its list reference, finding the
 * node for a given solution, and marking the preferred solution in each node's label. It also
 * checks that labels update when the list notifies its observers, and that dispose removes the
 * children. setUp builds a list of solution1, solution2 and solution3 and a node over it. Tests
 * that need a different starting state build their own node after changing the list.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EwEventId;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionList;
import ca.syberia.atlas.SolutionListNode;
import ca.syberia.atlas.SolutionNode;

import javax.swing.ImageIcon;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test the solutionListNode
 */
public class SolutionListNodeTest extends SolutionAbstractTest
{

	protected SolutionList sl;
	protected SolutionListNode sln;
	protected EwEventId anEwEventId1;
	protected EwEventId anEwEventId2;
	protected ImageIcon iconName;

	
	/** Constructor */
    public SolutionListNodeTest(String name)
    { 
		super(name);    	
    }
    
    public static Test Suite() 
    {
		return new TestSuite(SolutionListNodeTest.class);		
    }
		
    /** Set up for test cases*/	
	public void setUp() 
	{
		super.setUp();
		sl = new SolutionList();
		sl.addSolution(solution1);
		sl.addSolution(solution2);
		sl.addSolution(solution3);
		// Loads the image the node is expected to use, so testCreating can compare the two.
		iconName = Helper.getImage(this,"/images/folder.gif");
		anEwEventId1 = new EwEventId(eventInfo1);
		// Both ids come from eventInfo1: anEwEventId1 goes to the shared node and anEwEventId2 to
		// the nodes that tests build themselves.
		anEwEventId2 = new EwEventId(eventInfo1);		
		sln = new SolutionListNode(sl, anEwEventId1);
	}			

    /** Test initial creating */
    public void testCreating()
	{
		// Compares the underlying Image objects rather than the ImageIcon wrappers; the list must
		// be the very instance passed in, hence assertSame.
		assertEquals("The icon is correct" , iconName.getImage(), sln.getIconName().getImage());
		assertSame("The solution list is the same", sl, sln.getSolutionList());
	}
	
	/** Test getting solutions */
    public void testGettingSolutions()
    {
    	// The node found for solution1 is expected to equal solutionNode1 from the
    	// shared fixtures.
    	assertEquals( "solutionNode from list is equal to one created by hand", solutionNode1, sln.findSolutionNode(solution1));
    }
    

    /** Test setting initial preferred solution*/
    public void testSettingPreferredSolution()
    {
    	// Set solution 1 as preferred
    	sl.setPrefSolution(solution1);
    	
		// The node is built after the preference is set, so its labels are computed with solution1
		// already preferred.
		SolutionListNode solutionListNode = new SolutionListNode(sl, anEwEventId2);
		SolutionNode preferredNode = solutionListNode.findSolutionNode(solution1);
		SolutionNode solutionNode2 = solutionListNode.findSolutionNode(solution2);
		SolutionNode solutionNode3 = solutionListNode.findSolutionNode(solution3);

		// Test that the preferred character is in there.
		assertEquals("Preferred", solution1.getNameAndSummary(true), (String)preferredNode.getUserObject());
		assertEquals("Solution 2- Not", solution2.getNameAndSummary(false), (String)solutionNode2.getUserObject());
		assertEquals("Solution 3- Not", solution3.getNameAndSummary(false), (String)solutionNode3.getUserObject());
    }	

    /** Test that a clone of the preferred solution is not shown as preferred*/
    public void testPreferredSolutionForCopies()
    {   	
    	// The clone is added without calling setPrefSolution. The test expects solution1 still
    	// shown as preferred and the clone shown as not preferred, so the node must tell the
    	// original from its copy.
    	Solution solution1Clone = (Solution) solution1.clone();
    	sl.addSolution(solution1Clone);
    	
		SolutionListNode solutionListNode = new SolutionListNode(sl, anEwEventId2);
		SolutionNode preferredNode = solutionListNode.findSolutionNode(solution1);
		SolutionNode cloneNode = solutionListNode.findSolutionNode(solution1Clone);

		// Check that the correct node is actually the preferred one
		assertEquals("Preferred", solution1.getNameAndSummary(true), (String)preferredNode.getUserObject());
		assertEquals("Clone Not Preferred", solution1Clone.getNameAndSummary(false), (String)cloneNode.getUserObject());
    }
	
    /** Test changing the preferred solution */
    public void testChangingPreferredSolution()
    {

    	// Set the preferredSolution
    	sl.setPrefSolution(solution1);
    	
		SolutionListNode solutionListNode = new SolutionListNode(sl, anEwEventId2);

		// Now change the preferredSolution and re-notify the observers
		sl.setPrefSolution(solution3);
		sl.notifyThisObjectsObservers();

		// Check that the correct node is actually the preferred one
		SolutionNode preferredNode = solutionListNode.findSolutionNode(solution3);
		SolutionNode notPreferredNode = solutionListNode.findSolutionNode(solution1);

		// Test that the preferred character is in there.
		assertEquals("Preferred", solution3.getNameAndSummary(true), (String)preferredNode.getUserObject());
		assertEquals("Not Preferred", solution1.getNameAndSummary(false), (String)notPreferredNode.getUserObject());
    }
    
    /**The disposeAllChildren()*/
	public void testDisposeAllChildren()
	{
		SolutionListNode aSolutionListNode = new SolutionListNode(sl, anEwEventId1);
		aSolutionListNode.disposeAllChildren();
		// After disposeAllChildren, the children enumeration must be empty.
		assertTrue("There should be no children", !aSolutionListNode.children().hasMoreElements()); 
	}
	
	/**The dispose()*/
	public void testDispose()
	{
		SolutionListNode aSolutionListNode = new SolutionListNode(sl, anEwEventId1);
		aSolutionListNode.dispose();
		// dispose is expected to leave the node with no children, the same as disposeAllChildren.
		assertTrue("There should be no children", !aSolutionListNode.children().hasMoreElements()); 
	}

	public void testEquals()
	{
		
	}
	
}
