/*
 * Checks that SeedEventList equality follows membership through adds, deletes and cloning, reusing
 * the seedEventId1 and seedEventId2 fixtures from the inherited setUp. Overriding testEqual
 * replaces the SeedEventId equality test in this suite, so only list behaviour is checked here.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.SeedEventList;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SeedEventListTest extends SeedEventIdTest
{
public SeedEventListTest(String name)
{
	super(name);
}
public static Test Suite()
{
    return new TestSuite(SeedEventListTest.class);
}

public void testEqual()
{
	// test event list equality without ordering
	SeedEventList  seedEventList1 = new SeedEventList();
	SeedEventList  seedEventList2 = new SeedEventList();

	assertEquals("Two empty seedEventLists are the same", seedEventList1, seedEventList2);

	// add the same event id to both lists
	seedEventList1.add(seedEventId1);
	seedEventList2.add(seedEventId1);

	assertEquals("Same seedEventId added to both", seedEventList1, seedEventList2);
	assertEquals("Testing reflexive",seedEventList2,seedEventList1);

	// add another event id to both
	seedEventList1.add(seedEventId2);
	seedEventList2.add(seedEventId2);

	assertEquals("Same seedEventIds added to both", seedEventList1, seedEventList2);

    // delete seedEventId2 from first then add again.
    seedEventList1.deleteEvent(seedEventId2);
    // After the delete, list 1 holds only seedEventId1 while list 2 still holds both ids, so the
    // lists must compare unequal.
    assertTrue("seedEventList1 doesn't have seedEventId2", !seedEventList1.equals(seedEventList2));

    // Re-adding gives both lists the same two ids again, so equality must be restored after a
    // delete and re-add.
    seedEventList1.add(seedEventId2);
	assertEquals("Same picks different order", seedEventList1, seedEventList2);

    // delete seedEventId1 from both
    seedEventList1.deleteEvent(seedEventId1);
    seedEventList2.deleteEvent(seedEventId1);
	assertEquals("Same seedEventIds different order", seedEventList1, seedEventList2);

    // test clone
    SeedEventList  seedEventList1Clone = (SeedEventList) seedEventList1.clone();
	assertEquals("Testing Clone", seedEventList1, seedEventList1Clone);

   	assertTrue("Testing same object",seedEventList1.equals(seedEventList1));
	assertTrue("Testing null, not equal",!seedEventList1.equals(null));
}

}
