/*
 * Tests CodaDurPickList on minimum and maximum pick time, membership, equality, clone independence
 * and the count of weighted picks. codaDurPick1 to codaDurPick3 and codaDurPickList1 come from the
 * superclass setUp. Three more picks are made here, one of them without weight.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.PickWeight;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CodaDurPickListTest extends SolutionAbstractTest implements PickWeight
{

    protected CodaDurPick codaDurPick4;
    protected CodaDurPick codaDurPick5;
    protected CodaDurPick codaDurPick6;

    public CodaDurPickListTest(String name) {
        super(name);
    }

    public static Test Suite() {
        return new TestSuite(CodaDurPickListTest.class);
    }

    public void setUp() {
        // Must run first because the new picks need channelInfo1 and channelInfo2.
        super.setUp();

        // Picks 4 and 5 use weight code 0 on channelInfo1. Pick 6 uses weight code 6 on
        // channelInfo2, which the counting test treats as carrying no weight.
        codaDurPick4 = new CodaDurPick(3.0, 0, channelInfo1);
        codaDurPick5 = new CodaDurPick(4.0, 0, channelInfo1);
        codaDurPick6 = new CodaDurPick(5.0, 6, channelInfo2);
    }

    public void testGetMinTime() {
        assertEquals("Min Time for first three codaDurPicks",
                codaDurPick1.getPickTime(), codaDurPickList1.getMinTime(),
                0.0000001);
        // A default pick has time 0.0, and the next assertion expects the minimum to become 0.0,
        // so such a pick does count toward the minimum.
        codaDurPickList1.addPick(new CodaDurPick());

        assertEquals("Min Time with empty codaDurPick", 0.0, codaDurPickList1
                .getMinTime(), 0.0000001);

        // An empty list reports 0.0 rather than failing.
        CodaDurPickList aCodaDurPickList = new CodaDurPickList();
        assertEquals("Min Time with empty codaDurPickList", 0.0,
                aCodaDurPickList.getMinTime(), 0.0000001);
    }

    public void testGetMaxTime() {
        assertEquals("Max Time for pick list", codaDurPick2.getPickTime(),
                codaDurPickList1.getMaxTime(), 0.0000001);
        codaDurPickList1.addPick(new CodaDurPick());

        // Check to make sure it doesn't pick the zero (Null CodaDurPick) as
        // Maximum
        assertEquals("Max Time with empty codaDurPick", codaDurPick2
                .getPickTime(), codaDurPickList1.getMaxTime(), 0.0000001);

        // An empty list also reports a maximum of 0.0.
        CodaDurPickList aCodaDurPickList = new CodaDurPickList();
        assertEquals("Max Time with empty codaDurPickList", 0.0,
                aCodaDurPickList.getMaxTime(), 0.0000001);
    }

    public void testContainsPick() {
        CodaDurPickList aCodaDurPickList = new CodaDurPickList();

        assertTrue("Doesn't contain codaDurPick1",
                !aCodaDurPickList.containsPick(codaDurPick1));
        aCodaDurPickList.addPick(codaDurPick1);
        assertTrue("Does contain codaDurPick1", aCodaDurPickList
                .containsPick(codaDurPick1));
        assertTrue("Does contain codaDurPick2(same as codaDurPick1)",
                aCodaDurPickList.containsPick(codaDurPick1));

        assertTrue("Doesn't contain codaDurPick3", !aCodaDurPickList
                .containsPick(codaDurPick3));
        aCodaDurPickList.addPick(codaDurPick3);

        assertTrue("Does contain codaDurPick1", aCodaDurPickList
                .containsPick(codaDurPick1));
        assertTrue("Does contain codaDurPick3", aCodaDurPickList
                .containsPick(codaDurPick3));
        // The clones are found as well, so containsPick matches by value, not by identity.
        assertTrue("Does contain codaDurPick1clone", aCodaDurPickList
                .containsPick((CodaDurPick) codaDurPick1.clone()));
        assertTrue("Does contain codaDurPick3clone", aCodaDurPickList
                .containsPick((CodaDurPick) codaDurPick3.clone()));
    }

    public void testEqual() {
        // These locals hide the inherited codaDurPickList1 field, so this test leaves that list
        // untouched.
        CodaDurPickList codaDurPickList1 = new CodaDurPickList();
        CodaDurPickList codaDurPickList2 = new CodaDurPickList();

        assertEquals("Two empty codaDurPicklists are the same", codaDurPickList1,
                codaDurPickList2);

        codaDurPickList1.addPick(codaDurPick1);
        codaDurPickList2.addPick(codaDurPick1);
        assertEquals("Same codaDurPick added to both", codaDurPickList1,
                codaDurPickList2);

        assertEquals("Testing reflexive", codaDurPickList2, codaDurPickList1);

        codaDurPickList1.addPick(codaDurPick2);
        codaDurPickList2.addPick(codaDurPick2);

        codaDurPickList1.addPick(codaDurPick3);
        codaDurPickList2.addPick(codaDurPick3);

        // Adding a clone of codaDurPick3 gives each list two equal entries, and the lists must
        // still compare equal.
        codaDurPickList1.addPick((CodaDurPick) codaDurPick3.clone());
        codaDurPickList2.addPick((CodaDurPick) codaDurPick3.clone());

        assertEquals("Same codaDurPicks added to both", codaDurPickList1,
                codaDurPickList2);

        codaDurPickList1.removePick(codaDurPick2);
        assertTrue("codaDurPickList1 doesn't have codaDurPick2",
                !codaDurPickList1.equals(codaDurPickList2));

        // Re-adding codaDurPick2 puts it at the end of codaDurPickList1. The lists then hold the
        // same picks in different order, and equality is expected to ignore that order.
        codaDurPickList1.addPick(codaDurPick2);
        assertEquals("Same codaDurPicks different order", codaDurPickList1,
                codaDurPickList2);

        codaDurPickList1.removePick(codaDurPick1);
        codaDurPickList2.removePick(codaDurPick1);
        assertEquals("Same codaDurPicks different order", codaDurPickList1,
                codaDurPickList2);

        CodaDurPickList codaDurPickList1Clone = (CodaDurPickList) codaDurPickList1
                .clone();
        assertEquals("Testing Clone", codaDurPickList1, codaDurPickList1Clone);

        assertTrue("Testing same object", codaDurPickList1
                .equals(codaDurPickList1));
        assertTrue("Testing null, not equal", !codaDurPickList1.equals(null));
    }

    public void testClone() {
        CodaDurPickList aCodaDurPickList = new CodaDurPickList();
        aCodaDurPickList.addPick(codaDurPick1);
        aCodaDurPickList.addPick(codaDurPick2);

        CodaDurPickList codaDurPickListClone = (CodaDurPickList) aCodaDurPickList
                .clone();

        // Removing from the clone must leave aCodaDurPickList intact, so the clone cannot share
        // the original's storage of picks.
        codaDurPickListClone.removePick(codaDurPick1);

        assertTrue("Clone is not the same as aCodaDurPickList", !aCodaDurPickList
                .equals(codaDurPickListClone));

        // After this assignment both names refer to the same object, so the next assertion
        // compares a list with itself.
        aCodaDurPickList = codaDurPickListClone;

        assertEquals("They are now the same", aCodaDurPickList,
                codaDurPickListClone);
    }

    public void testNumCodaDurPicksWithNonZeroWeight() {
        CodaDurPickList aCodaDurPickList = new CodaDurPickList();
        aCodaDurPickList.addPick(codaDurPick1);
        aCodaDurPickList.addPick(codaDurPick2);
        aCodaDurPickList.addPick(codaDurPick3);
        aCodaDurPickList.addPick(codaDurPick4);
        aCodaDurPickList.addPick(codaDurPick5);
        aCodaDurPickList.addPick(codaDurPick6);

        // Picks 1 to 5 carry weight and only pick 6 does not, which gives 5 of 6.
        assertEquals("There are five codaDurPicks with weight", 5, aCodaDurPickList
                .numPicksWithNonZeroWeight());

        // The count drops after the pick itself is changed, so the list must hold these pick
        // objects rather than copies. Each weight code 6 removes one pick from the count: 5, then
        // 4, then 3, and 0 once all six are set.
        codaDurPick1.setWeightCode(6);

        assertEquals("There are four codaDurPicks with weight", 4,
                aCodaDurPickList.numPicksWithNonZeroWeight());

        codaDurPick2.setWeightCode(6);

        assertEquals("There are three codaDurPicks with weight", 3,
                aCodaDurPickList.numPicksWithNonZeroWeight());

        codaDurPick3.setWeightCode(6);
        codaDurPick4.setWeightCode(6);
        codaDurPick5.setWeightCode(6);
        codaDurPick6.setWeightCode(6);

        assertEquals("There are zero codaDurPicks with weight", 0,
                aCodaDurPickList.numPicksWithNonZeroWeight());
    }

}
