/*
 * Exercises SolutionList, a collection of Solution objects that also tracks one preferred
 * solution, through its add, lookup, remove, preference, time-range and equality behaviour. Each
 * test builds a fresh list or uses the inherited fixtures solution1 through solution4 and
 * solutionList1, then checks counts, and checks identity with assertSame. Several tests pin down
 * the preference rule: the first solution added becomes preferred. Removing the preferred one
 * throws PreferredSolutionCannotBeRemovedException and leaves the list untouched. Removals and
 * preference changes that miss the list are expected to surface as ArrayIndexOutOfBoundsException.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.PreferredSolutionCannotBeRemovedException;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionList;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SolutionListTest extends SolutionAbstractTest {
/**
 * Constructor for SolutionListTest
 */
public SolutionListTest(String name) {
	super(name);
}
/** 
 * Constructs a test suite using the dynamic (reflection) test
 * suite creator.  It will extract all test methods from this class.
 */
public static Test Suite() {
	return new TestSuite(SolutionListTest.class);
}
public void testNewList() {
	SolutionList sl = new SolutionList();

	assertNotNull(sl);

	assertEquals(
		"Should have zero elements", 
		0, 
		sl.getSolutionCount()
	);	
}
/**
 * Each add is expected to append, so the new solution lands at index count-1 and earlier entries
 * stay reachable at their old positions.
 */
public void testAddSolutions() {
	SolutionList sl = new SolutionList();
	
	sl.addSolution(solution1);
	assertEquals(
		"Contains one solution", 
		1, 
		sl.getSolutionCount()
	);	
	assertSame(
		"The one soln is the same as the one added", 
		solution1,
		sl.getSolution(0)
	);	
	assertTrue(
		"Contains the solution", 
		sl.containsSolution(solution1));	
		
	sl.addSolution(solution2);
	assertEquals(
		"Contains two solutions", 
		2, 
		sl.getSolutionCount()
	);
	assertSame(
		"The one soln is the same as the one added", 
		solution2,
		sl.getSolution(1)
	);	
	assertTrue(
		"Contains the solution", 
		sl.containsSolution(solution2)
	);	
	
	sl.addSolution(solution3);
	assertEquals(
		"Contains three solutions", 
		3, 
		sl.getSolutionCount()
	);
	assertSame(
		"The one soln is the same as the one added", 
		solution3,
		sl.getSolution(2)
	);	

	assertTrue(
		"Contains the solution", 
		sl.containsSolution(solution1)
	);	
	assertTrue(
		"Contains the solution", 
		sl.containsSolution(solution2)
	);	
	assertTrue(
		"Contains the solution", 
		sl.containsSolution(solution3)
	);	
}
public void testContains() {
	SolutionList sl = new SolutionList();
	
	sl.addSolution(solution1);
	assertTrue(
		"Contains the solution", 
		sl.containsSolution(solution1)
	);	
	assertTrue(
		"Doesn't contain the solution", 
		!sl.containsSolution(solution4)
	);	
}
/**
 * Duplicates are kept rather than ignored: adding the same instance twice gives a count of 2.
 */
public void testAddingSameSolutionTwice() {
	SolutionList sl = new SolutionList();
	
	sl.addSolution(solution1);
	sl.addSolution(solution1);
	assertEquals(
		"Contains two solutions", 
		2, 
		sl.getSolutionCount()
	);
	assertTrue(
		"Contains the solution", 
		sl.containsSolution(solution1));	
}
public void testRemoveSolutions() {
	SolutionList sl = new SolutionList();

	sl.addSolution(solution1);
	sl.addSolution(solution2);
	sl.addSolution(solution3);
	// solution3 is made preferred so that neither later removal touches the preferred entry; any
	// PreferredSolutionCannotBeRemovedException therefore fails the test.
	sl.setPrefSolution(solution3);

	try {
		sl.removeSolution(solution1);
		assertEquals(
			"Contains two solution", 
			2, 
			sl.getSolutionCount()
		);	
		assertTrue(
			"Contains the solution", 
			sl.containsSolution(solution2)
		);	
		assertTrue(
			"Does not contains the solution", 
			!sl.containsSolution(solution1)
		);	

		// After solution1 is removed the list is [solution2, solution3], so index 0 removes
		// solution2 and leaves only the preferred solution3.
		sl.removeSolution(0);
		assertEquals(
			"Contains one solution", 
			1, 
			sl.getSolutionCount()
		);	
		assertTrue(
			"Does not contains the solution", 
			!sl.containsSolution(solution2)
		);			
	} catch (PreferredSolutionCannotBeRemovedException e) {
		fail("Caught a removing a prefered solution!");
	}
}
public void testRemoveSolutionCheckingPreferred1() {
		SolutionList sl = new SolutionList();
	sl.addSolution(solution1);
	sl.setPrefSolution(solution1);	

	try {
		// The expected path runs through the catch block, which checks that the refused removal
		// changed neither the count nor the preference; reaching the fail below means no exception
		// was thrown.
		sl.removeSolution(solution1);
	} catch (PreferredSolutionCannotBeRemovedException e) {
		assertEquals(
			"Contains one solution", 
			1, 
			sl.getSolutionCount()
		);	
		
		assertSame(
			"Should have a preferred solution",
			solution1,
			sl.getPrefSolution()
		);
		return;
	}
	fail("Expected PreferredSolutionCannotBeRemovedException");
}
public void testRemoveSolutionCheckingPreferred2() {
	SolutionList sl = new SolutionList();
	sl.addSolution(solution1);
	sl.setPrefSolution(solution1);	
	sl.addSolution(solution2);
	// Moving the preference to solution2 means only solution2 is protected, so removing it must be
	// refused.
	sl.setPrefSolution(solution2);	

	try {
		sl.removeSolution(solution2);
	} catch (PreferredSolutionCannotBeRemovedException e) {
		assertEquals(
			"Contains two solutions", 
			2, 
			sl.getSolutionCount()
		);	
		
		assertSame(
			"Should have a preferred solution",
			solution2,
			sl.getPrefSolution()
		);
		return;
	}
	fail("Expected PreferredSolutionCannotBeRemovedException");
}
public void testPreferredCopiesNotBeingPreferred() {
	SolutionList sl = new SolutionList();
	sl.addSolution(solution1);

	// The clone is a distinct instance, and preference is expected to follow the exact object:
	// solution1, as the first one added, is preferred while its copy is not.
	Solution solution1Clone = (Solution)solution1.clone();
	sl.addSolution(solution1Clone);
	
	assertTrue("Solution1 is the preferred solution", sl.isPrefSolution(solution1));
	assertTrue("Solution1 clone is not the preferred solution", !sl.isPrefSolution(solution1Clone));
}
public void testRemovingSolutionNotThere() {
	SolutionList sl = new SolutionList();
	sl.addSolution(solution1);
	
	try {
		// solution2 was never added, so removing it is expected to throw
		// ArrayIndexOutOfBoundsException rather than be ignored, with the count kept at 1.
		sl.removeSolution(solution2);
	} catch (ArrayIndexOutOfBoundsException e) {
		assertEquals(
			"Contains one solution", 
			1, 
			sl.getSolutionCount()
		);	
		return;
	} catch (PreferredSolutionCannotBeRemovedException e) {
		fail("Caught a removing a prefered solution!");
	}
	fail("Expected ArrayIndexOutOfBoundsException");
}
public void testRemovingSolutionIndexNotThere() {
	SolutionList sl = new SolutionList();
	sl.addSolution(solution1);
	
	try {
		// Index 2 is past the only entry, which sits at index 0.
		sl.removeSolution(2);
	} catch (ArrayIndexOutOfBoundsException e) {
		assertEquals(
			"Contains one solution", 
			1, 
			sl.getSolutionCount()
		);	
		return;
	} catch (PreferredSolutionCannotBeRemovedException e) {
		fail("Caught a removing a prefered solution!");
	}
		
	fail("Expected ArrayIndexOutOfBoundsException");
}
public void testSetPrefered() {
	SolutionList sl = new SolutionList();
	// With no solutions there is nothing to prefer, so null is expected until the first add.
	assertNull(
		"No Preferred solution, since there are no solutions",
		sl.getPrefSolution()
	);
	sl.addSolution(solution1);
	sl.addSolution(solution2);
	sl.addSolution(solution3);
	
	assertSame(
		"Preferred solution should be the first solution",
		solution1,
		sl.getPrefSolution()
	);
	
	sl.setPrefSolution(solution1);
	assertSame(
		solution1,
		sl.getPrefSolution()
	);
	
	// Setting the same preference again is expected to change nothing.
	sl.setPrefSolution(solution1);
	assertSame(
		solution1,
		sl.getPrefSolution()
	);
	
	// The int overload selects by position: index 2 holds solution3.
	sl.setPrefSolution(2);
	assertSame(
		solution3,
		sl.getPrefSolution()
	);
	
	try {
		// solution4 is not in the list, so this is expected to throw and keep solution3 preferred.
		sl.setPrefSolution(solution4);
	} catch (ArrayIndexOutOfBoundsException e) {
		assertSame(
			"Preferred solution should be the same",
			solution3,
			sl.getPrefSolution()
		);		
		return;
	}
		
	fail("Expected ArrayIndexOutOfBoundsException");
}
public void testGetMinTime() {
	// solutionList1's minimum is expected to equal solution1's, within a tolerance of 1e-7.
	assertEquals(
		"Min Time for solution list",  
		solution1.getMinTime(), 
		solutionList1.getMinTime(), 
		0.0000001
	);

	// A fresh Solution is expected to contribute a time of 0.0, which pulls the list minimum down
	// to 0.0; an empty list also reports 0.0.
	solutionList1.addSolution(new Solution());
	assertEquals(
		"Min Time with empty solution",  
		0.0, 
		solutionList1.getMinTime(), 
		0.0000001
	);

	SolutionList aSolutionList = new SolutionList();
	assertEquals(
		"Min Time with empty solution List",  
		0.0, 
		aSolutionList.getMinTime(), 
		0.0000001
	);
}
public void testGetMaxTime() {
	assertEquals(
		"Max Time for pick list",  
		solution1.getMaxTime(), 
		solutionList1.getMaxTime(), 
		0.0000001
	);

	// The same fresh Solution leaves the maximum at solution1's, since its 0.0 time does not
	// exceed the existing maximum.
	solutionList1.addSolution(new Solution());
	assertEquals(
		"Max Time with empty solution",  
		solution1.getMaxTime(), 
		solutionList1.getMaxTime(), 
		0.0000001
	);

	SolutionList aSolutionList = new SolutionList();
	assertEquals(
		"Max Time with empty pickList",  
		0.0, 
		aSolutionList.getMaxTime(), 
		0.0000001
	);
}
public void testEqual() throws PreferredSolutionCannotBeRemovedException {
	// These locals shadow the inherited solutionList1 for the rest of this test.
	SolutionList solutionList1 = new SolutionList();
	SolutionList solutionList2 = new SolutionList();
	
	assertEquals("Two empty solutionLists are the same", solutionList1, solutionList2);
	
	solutionList1.addSolution(solution1);
	solutionList2.addSolution(solution1);
	assertEquals("Same solution added to both", solutionList1, solutionList2);
	assertEquals("Testing reflexive", solutionList2, solutionList1);

	
	solutionList1.addSolution(solution2);
	solutionList2.addSolution(solution2);
	
	solutionList1.addSolution(solution3);
	solutionList2.addSolution(solution3);
	
	solutionList1.addSolution((Solution)solution3.clone());
	// Each list gets its own clone, so the lists hold different instances yet are still expected
	// to compare equal.
	solutionList2.addSolution((Solution)solution3.clone());

	assertEquals("Same solutions added to both", solutionList1, solutionList2);
	
	// The preferred solution takes part in equality, so the lists differ until both prefer
	// solution2.
	solutionList1.setPrefSolution(solution2);
	
	assertTrue("solutionList1 pref solution", !solutionList1.equals(solutionList2));

	solutionList2.setPrefSolution(solution2);
	assertEquals("Same pref solution", solutionList1, solutionList2);

	solutionList1.removeSolution(solution3);
	assertTrue("solutionList1 doesn't have solution2", !solutionList1.equals(solutionList2));
		
	// Re-adding solution3 puts it at a different position in solutionList1 than in solutionList2;
	// equality is expected to ignore order while still counting every entry.
	solutionList1.addSolution(solution3);
	assertEquals("Same solutions different order 1", solutionList1, solutionList2);
	
	solutionList1.removeSolution(solution1);
	solutionList2.removeSolution(solution1);

	assertEquals("Same solutions different order 2", solutionList1, solutionList2);

	// compare the same copy to itself	
	assertTrue("Testing same object", solutionList1.equals(solutionList1));
	
	assertTrue("Testing null, not equal", !solutionList1.equals(null));
}
}
