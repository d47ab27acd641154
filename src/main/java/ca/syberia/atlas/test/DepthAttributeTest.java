/*
 * Checks DepthAttribute's fixed flags, names, range, labels and per-component values against the
 * solution and station components and origin1 from the base class. Each test starts under an
 * English-Canada locale. setUp saves the current locale before switching and tearDown restores it.
 * The localized tests switch to Spanish-Spain and expect a comma as the decimal separator.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.DepthAttribute;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DepthAttributeTest extends MapComponentAbstractTest {

	/**
	 * A fresh attribute is made in every setUp, so tests do not share state.
	 */
	DepthAttribute aDepthAttribute;
	
    public DepthAttributeTest( String name ) {
        super(name);
    }
    
    public static Test Suite() {
        return new TestSuite(DepthAttributeTest.class);
    }
	
	public void setUp() {
        super.setUp();
		aDepthAttribute = new DepthAttribute();
		// The locale is saved before it is changed so that tearDown can put back the caller's
		// locale.
		saveCurrentLocale();
		setLocaleEnglishCanada();
	}
	
	public void tearDown() {
		restoreSavedLocale();
	}
	
	public void testIsTests() {
		assertTrue("Ranged", aDepthAttribute.isRanged());
		assertTrue("Descrete", !aDepthAttribute.isDiscrete());
		assertTrue("Geographical", !aDepthAttribute.isGeographical());
	}
	
	public void testGetName() {
		assertEquals("Depth of Epicenter", aDepthAttribute.getName());
	}
	
	public void testGetTreeNodeLabelCategory() {
		assertEquals("Depth", aDepthAttribute.getTreeNodeLabelCategory());
	}
	
	public void testGetTreeNodeName() {
		assertEquals("Epicenter", aDepthAttribute.getTreeNodeName());
	}
	
	/**
	 * The range ends are returned as Double objects, 0.0 and 1000.0, and compared with equals.
	 */
	public void testGetMin() {
		assertEquals("Min depth", new Double(0.0), aDepthAttribute.getMin());
	}
	
	public void testGetMax() {
		assertEquals("Max depth", new Double(1000.0), aDepthAttribute.getMax());
	}
	
	public void testGetMinLabel() {
		assertEquals("Min depth", "0.0", aDepthAttribute.getMinLabel());
	}
	
	/**
	 * Under Spanish-Spain only the decimal separator changes: 0.0 becomes 0,0.
	 */
	public void testGetMinLabelLocalized() {
		setLocaleSpanishSpain();
		assertEquals("Min depth", "0,0", aDepthAttribute.getMinLabel());
	}
		
	public void testGetMaxLabel() {
		assertEquals("Max depth", "1000.0", aDepthAttribute.getMaxLabel());
	}
	
	public void testGetMaxLabelLocalized() {
		setLocaleSpanishSpain();
		assertEquals("Max depth", "1000,0", aDepthAttribute.getMaxLabel());
	}
	
	/**
	 * Depth read through a solution component must equal origin1's depth within 0.001.
	 */
	public void testGetDepth() {
		assertEquals("Same depth", origin1.getDepth(), aDepthAttribute.getDepth(aSolutionMapComponent), 0.001);
	}
	
	/**
	 * The ranged value is the same depth boxed as a Double.
	 */
	public void testGetRangedValue() {
		assertEquals("Same depth", new Double(origin1.getDepth()), aDepthAttribute.getRangedValue(aSolutionMapComponent));
	}
	
	public void testGetShortDesc() {
		assertEquals("A Solution component", "Depth of Epicenter", aDepthAttribute.getShortDesc(aSolutionMapComponent));
		assertEquals("A Station component", "Depth of Epicenter", aDepthAttribute.getShortDesc(aStationMapComponent));
	}
	
	public void testGetShortShortDesc() {
		assertEquals("A Solution component", "Depth", aDepthAttribute.getShortShortDesc(aSolutionMapComponent));
		assertEquals("A Station component", "Depth", aDepthAttribute.getShortShortDesc(aStationMapComponent));
	}
	
	public void testGetShortDescriptionValue() {
		// A solution component gives its depth as text, while a station component has no depth and
		// gives None.
		assertEquals("A Solution component", "10.1235", aDepthAttribute.getDescriptionValue(aSolutionMapComponent));
		assertEquals("A Station component", "None", aDepthAttribute.getDescriptionValue(aStationMapComponent));
	}	
	
	public void testGetShortDescriptionValueLocalized() {
		setLocaleSpanishSpain();
		// Only the number is localized; the None text for a station stays the same.
		assertEquals("A Solution component", "10,1235", aDepthAttribute.getDescriptionValue(aSolutionMapComponent));
		assertEquals("A Station component", "None", aDepthAttribute.getDescriptionValue(aStationMapComponent));
	}	
}
