/*
 * Checks FirstMotionAttribute, a map attribute that classifies a station by the first motion of
 * its pick as none, up or down. The attribute is both ranged and discrete: its ranged values are
 * the Integers 0, 1 and -1, bounded by -1.0 labelled Down and 1.0 labelled Up, and its discrete
 * values are FirstMotionState objects. Fixtures from MapComponentAbstractTest supply a station
 * component whose state follows pick1, plus a solution component. Tests move the state by calling
 * setFirstMotion on pick1 with "U" or "D", and each test assumes it starts with no first motion
 * set.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.FirstMotionAttribute;
import ca.syberia.atlas.mapping.FirstMotionState;
import ca.syberia.atlas.mapping.FirstMotionStateDown;
import ca.syberia.atlas.mapping.FirstMotionStateUp;
import ca.syberia.atlas.mapping.NoFirstMotionState;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestSuite;

/****************************************************************************
 * FirstMotionAttributeTest.java
 *
 * Description : Tests the mapping FirstMotion Attribute class
 *
 */

public class FirstMotionAttributeTest extends MapComponentAbstractTest {
	FirstMotionAttribute aFirstMotionAttribute;

	public FirstMotionAttributeTest(String name) {
		super(name);
		}

	public static Test Suite() {
		return new TestSuite(FirstMotionAttributeTest.class);
		}

	public void setUp() {
		// super.setUp runs first so the inherited components and pick1 are in place before the
		// attribute under test is created.
		super.setUp();
		aFirstMotionAttribute = new FirstMotionAttribute();
		}

    public void testIsTests() {
    	assertTrue("Ranged Duration", aFirstMotionAttribute.isRanged());
    	assertTrue("Descrete Duration", aFirstMotionAttribute.isDiscrete());
    	assertTrue("Geographical Duration", ! aFirstMotionAttribute.isGeographical());
    	}

	public void testGetName() {
		assertEquals("First Motion", aFirstMotionAttribute.getName());
		}

	public void testGetTreeNodeLabelCategory() {
		assertEquals("Trace Data", aFirstMotionAttribute.getTreeNodeLabelCategory());
		}

	public void testGetTreeNodeName() {
		assertEquals("First Motion", aFirstMotionAttribute.getTreeNodeName());
		}

    public void testGetMinLabel() {
    	assertEquals("Min First Motion", "Down", aFirstMotionAttribute.getMinLabel());
    	}

    public void testGetMaxLabel() {
    	assertEquals("Max First Motion", "Up", aFirstMotionAttribute.getMaxLabel());
    	}

    public void testGetMin() {
    	// getMin and getMax return Double, so the expected values must be Double objects; an
    	// Integer -1 would not be equal.
    	assertEquals("Min First Motion", new Double(-1.0), aFirstMotionAttribute.getMin());
    	}

    public void testGetMax() {
    	assertEquals("Max First Motion", new Double(1.0), aFirstMotionAttribute.getMax());
    	}

	/**
	 * The keys null, "U" and "D" fetch the none, up and down states, and contains matches them
	 * against the attribute's own list through equals.
	 */
	public void testGetAvailableStates() {
		List states = aFirstMotionAttribute.getAvailableStates();
		assertEquals("List has three entries", 3, states.size());
		assertTrue("List contains No First Motion ", states.contains(FirstMotionState.getFirstMotionState(null)));
		assertTrue("List contains First Motion Up", states.contains(FirstMotionState.getFirstMotionState("U")));
		assertTrue("List contains First Motion Down", states.contains(FirstMotionState.getFirstMotionState("D")));
		}

	/** An up state saved in map settings reads back equal to the shared one, in a hash set too. */
	public void testStoredStateReadsBack() throws Exception {
		byte[] stored = Base64.getDecoder().decode("rO0ABXNyACtjYS5zeWJlcmlhLmF0bGFzLm1hcHBpbmcuRmlyc3RNb3Rpb25TdGF0ZVVwr3gUus0/sqcCAAB4cgApY2Euc3liZXJpYS5hdGxhcy5tYXBwaW5nLkZpcnN0TW90aW9uU3RhdGWSyVrhtHsPRAIAAHhw");
		Object state = new ObjectInputStream(new ByteArrayInputStream(stored)).readObject();
		Set states = new HashSet(aFirstMotionAttribute.getAvailableStates());
		assertTrue(states.contains(state));
		}

	public void testFirstMotionStateGetVeryShortDesc() {
		assertEquals("None", FirstMotionState.getFirstMotionState(null).getVeryShortDesc());
		assertEquals("Up", FirstMotionState.getFirstMotionState("U").getVeryShortDesc());
		assertEquals("Down", FirstMotionState.getFirstMotionState("D").getVeryShortDesc());
		}

	public void testGetFirstMotionAttribute() {
		// With nothing set on pick1 the station gives NoFirstMotionState, and each later
		// setFirstMotion call switches the state class to Up or Down.
		assertTrue("First Motion State - none", aFirstMotionAttribute.getFirstMotionState(aStationMapComponent) instanceof NoFirstMotionState);
		pick1.setFirstMotion("U");
		assertTrue("First Motion State - Up", aFirstMotionAttribute.getFirstMotionState(aStationMapComponent) instanceof FirstMotionStateUp);
		pick1.setFirstMotion("D");
		assertTrue("First Motion State - down", aFirstMotionAttribute.getFirstMotionState(aStationMapComponent) instanceof FirstMotionStateDown);
		}

    public void testGetDiscreteValue() {
    	assertTrue("First Motion State", aFirstMotionAttribute.getDiscreteValue(aStationMapComponent) instanceof NoFirstMotionState);
    	}

    public void testGetRangedValue() {
    	// Ranged values are Integers, 0 for none, 1 for "U" and -1 for "D", which lie inside the
    	// Double bounds from getMin and getMax.
    	assertEquals("First Motion State - none", new Integer(0), aFirstMotionAttribute.getRangedValue(aStationMapComponent));
    	pick1.setFirstMotion("U");
    	assertEquals("First Motion State - up", new Integer(1), aFirstMotionAttribute.getRangedValue(aStationMapComponent));
    	pick1.setFirstMotion("D");
    	assertEquals("First Motion State - down", new Integer(-1), aFirstMotionAttribute.getRangedValue(aStationMapComponent));
    	}

	public void testGetShortDesc() {
		// The short description, ": " and the description value join into for example "First
		// Motion: Up" once pick1 holds "U"; with nothing set the value part is "None".
		assertEquals("First Motion State - none", "First Motion: None", aFirstMotionAttribute.getShortDesc(aStationMapComponent) + ": " + aFirstMotionAttribute.getDescriptionValue(aStationMapComponent));
		assertEquals("First Motion State Short Short Desc", "I Motion", aFirstMotionAttribute.getShortShortDesc(aStationMapComponent));
		pick1.setFirstMotion("U");
		assertEquals("First Motion State - up", "First Motion: Up", aFirstMotionAttribute.getShortDesc(aStationMapComponent) + ": " + aFirstMotionAttribute.getDescriptionValue(aStationMapComponent));
		pick1.setFirstMotion("D");
		assertEquals("First Motion State - down", "First Motion: Down", aFirstMotionAttribute.getShortDesc(aStationMapComponent) + ": " + aFirstMotionAttribute.getDescriptionValue(aStationMapComponent));
		// The solution component still reports None after pick1 was set to "D", so its state does
		// not come from pick1 as the station's does.
		assertEquals("First Motion State - none", "First Motion: None", aFirstMotionAttribute.getShortDesc(aSolutionMapComponent) + ": " + aFirstMotionAttribute.getDescriptionValue(aSolutionMapComponent));
		}

	}
