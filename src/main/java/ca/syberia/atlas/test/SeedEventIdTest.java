/*
 * Checks SeedEventId equality. Ids built from the same TimeSpanControl must be equal in both
 * directions, an id must equal itself and not null, and ids built from controls holding different
 * blockettes must differ.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.SeedEventId;
import ca.syberia.seed.TimeSpanControl;
import ca.syberia.seed.blockettes.Blockette;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SeedEventIdTest extends TestCase
{
	protected TimeSpanControl timeSpanControl1;
	protected TimeSpanControl timeSpanControl2;

	protected SeedEventId seedEventId1;
	protected SeedEventId seedEventId1Same;
	protected SeedEventId seedEventId2;

public SeedEventIdTest(String name)
{
	super(name);
}

public static Test Suite()
{
    return new TestSuite(SeedEventIdTest.class);
}

protected void setUp()
{
	// The two controls differ only in the blockette number added, 74 versus 72, so the inequality
	// expected in testEqual can come only from that content.
	timeSpanControl1 = new TimeSpanControl();
	timeSpanControl1.addBlockette(new Blockette(74));
	timeSpanControl2 = new TimeSpanControl();
	timeSpanControl2.addBlockette(new Blockette(72));
	
	seedEventId1 = new SeedEventId(timeSpanControl1);
	// This is built from the very same control object as seedEventId1, so equal results here do
	// not show that separate but matching controls compare equal.
	seedEventId1Same = new SeedEventId(timeSpanControl1);
	seedEventId2 = new SeedEventId(timeSpanControl2);
	
}

public void testEqual()
{
	assertEquals("Testing created",seedEventId1,seedEventId1Same);
	assertEquals("Testing reflexive",seedEventId1Same,seedEventId1);
   	assertTrue("Testing same object",seedEventId1.equals(seedEventId1));
	assertTrue("Testing null, not equal",!seedEventId1.equals(null));

 	// boolean check
	assertTrue("Testing2 should not be equal",!seedEventId1.equals(seedEventId2));

}

}
