/*
 * Checks that SolutionAnnotationList's createPPick and createSPick append a pick at the given time
 * to the solution the list is bound to. setUp binds a new list to channelInfo1 and solution1 and
 * gives the three fixture picks the phase types PK, PKK and PKKK.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.PickWeight;
import ca.syberia.atlas.SolutionAnnotationList;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SolutionAnnotationListTest extends SolutionAbstractTest implements PickWeight
{
	private SolutionAnnotationList solutionAnnotationList1;
	private static double time = 10000.0;
	
	public SolutionAnnotationListTest(String name)
	{
		super(name);
	}
	
	public static Test Suite() 
	{
		return new TestSuite(SolutionAnnotationListTest.class);	
	}

	public void setUp()
	{
		super.setUp();
		
		// The list is created with null and only then given a channel and a solution; the expected
		// picks below use channelInfo1, which matches the channel set here.
		solutionAnnotationList1 = new SolutionAnnotationList(null);
		solutionAnnotationList1.setChannel(channelInfo1);
		pick1.setPhaseType("PK");
		pick2.setPhaseType("PKK");
		pick3.setPhaseType("PKKK");
		solutionAnnotationList1.setSolution(solution1);
	}

	public void testCreatePPick()
	{
		Pick expected = new Pick(time, "P", channelInfo1, false, 0);
		
		solutionAnnotationList1.createPPick(time);
		
		PickList pll = solutionAnnotationList1.getSolution().getPickList();
		
		// The new pick is expected last in the pick list, at index getPickCount()-1, with the
		// given time, phase P, channelInfo1, false and 0.
		assertEquals("P Pick created properly", expected, pll.getPick(pll.getPickCount()-1));
	}

	public void testCreateSPick()
	{
		Pick expected = new Pick(time, "S", channelInfo1, false, 0);
		
		solutionAnnotationList1.createSPick(time);
		
		PickList pll = solutionAnnotationList1.getSolution().getPickList();
		
		assertEquals("S Pick created properly", expected, pll.getPick(pll.getPickCount()-1));		
	}

}
