/*
 * Checks that FilterGroup equality depends on which filters a group holds and not on the order
 * they were added, using group and filter fixtures inherited from ChannelResponseAbstractTest. The
 * two groups start out equal, gain the same filters, then diverge and converge again through
 * removeFilter and addFilter.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.FilterGroup;

import junit.framework.Test;
import junit.framework.TestSuite;

public class FilterGroupTest extends ChannelResponseAbstractTest {
	
	
	public FilterGroupTest(String name) {
		super(name);
	}
	
	public static Test Suite() {
		return new TestSuite(FilterGroupTest.class);
	}
	
	public void testEquals() {
		assertEquals("Two empty filterGroups are the same", 
				new FilterGroup(), new FilterGroup());
		assertEquals("Same filters added to both", 
				filterGroup1, filterGroup1Same);
		// Swapping the arguments checks that equals gives the same answer in both directions.
		assertEquals("Testing reflexive", 
				filterGroup1Same, filterGroup1);
		
		
		filterGroup1.addFilter(polesZeroesFilter2);
		filterGroup1Same.addFilter(polesZeroesFilter2);
		
		filterGroup1.addFilter(coefFilter2);
		filterGroup1Same.addFilter(coefFilter2);
		
		assertEquals("Same filters added to both", 
				filterGroup1, filterGroup1Same);
		
		
		// Removing a filter from one group only must make the two unequal.
		filterGroup1.removeFilter(polesZeroesFilter2);
		
		assertTrue("filterGroup1 doesn't have polesZeroesFilter2", 
				! filterGroup1.equals(filterGroup1Same));
		
		// Adding it back changes its place relative to coefFilter2 in this group only, and the
		// groups must still compare equal.
		filterGroup1.addFilter(polesZeroesFilter2);
		assertEquals("Same filters different order", 
				filterGroup1, filterGroup1Same);
		
		
		filterGroup1.removeFilter(coefFilter2);
		filterGroup1Same.removeFilter(coefFilter2);
		assertEquals("Same filters different order", 
				filterGroup1, filterGroup1Same);
		
		assertTrue("Testing same object", filterGroup1.equals(filterGroup1));
		
		// equals must return false for null rather than throw.
		assertTrue("Testing null, not equal", !filterGroup1.equals(null));
		
	}

}
