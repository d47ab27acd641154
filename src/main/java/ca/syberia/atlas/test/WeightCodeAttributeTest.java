/*
 * Checks, with JUnit 3, that the four pick weight code attributes (P pick, S pick, coda duration
 * and local peak-to-peak amplitude) report the same kind of attribute, the same range and their
 * own labels, and that they read weights from map components in the same way. setUp runs the base
 * class's setUp first and then builds one fresh instance of each attribute, so every test sees new
 * attributes next to the station and solution fixtures inherited from MapComponentAbstractTest.
 * Each test method then drives all four attributes through one method of the shared
 * WeightCodeAttribute type. It compares exact strings, Doubles or lists, so a changed label or
 * range on any one subclass fails here under that subclass's message. One more test checks that
 * the station menu's Disable item sets a weighted pick's code to 6.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.CodaDurPickWeightCodeAttribute;
import ca.syberia.atlas.mapping.PPickWeightCodeAttribute;
import ca.syberia.atlas.mapping.PeakAmpPickWeightCodeAttribute;
import ca.syberia.atlas.mapping.SPickWeightCodeAttribute;
import ca.syberia.atlas.mapping.StationMapComponent;
import ca.syberia.atlas.mapping.WeightCodeAttribute;
import ca.syberia.atlas.mapping.WrongTypeOfMapComponentException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * <p>Title: WeightCodeAttributeTest</p>
 * <p>Description: A JUnit test for testing the Pick Weight Code Attributes.
 * The component being tested is:<br><br>- WeightCodeAttribute.</p>
 */

public class WeightCodeAttributeTest extends MapComponentAbstractTest {

    //-- Class Members
    WeightCodeAttribute aPPickWeightCodeAttribute;
    WeightCodeAttribute aSPickWeightCodeAttribute;
    WeightCodeAttribute aCodaDurPickWeightCodeAttribute;
    WeightCodeAttribute aPeakAmprPickWeightCodeAttribute;

    //-- constructor
    public WeightCodeAttributeTest(String pWeightCodeAttribute) {
        super(pWeightCodeAttribute);

    }

    //-- Construction of the 'Test Suite'
    public static Test Suite() {
        // Builds a suite by reflection from every public test method of this class; JUnit runs
        // each method on its own instance, with setUp before it.
        return new TestSuite(WeightCodeAttributeTest.class);
    }

    //-- setUp :
    // here we instantiate the attributes under test.
    public void setUp() {
        // The base setUp runs first so that the inherited fixtures used below are in place before
        // any attribute is queried, such as aStationMapComponent, aSolutionMapComponent and the
        // pick lists.
        super.setUp();

        // A new instance of each subclass is made for every test, held through the common
        // WeightCodeAttribute type, so no state carries over between test methods and only methods
        // of that type are exercised.
        aPPickWeightCodeAttribute = new PPickWeightCodeAttribute();
        aSPickWeightCodeAttribute = new SPickWeightCodeAttribute();
        aCodaDurPickWeightCodeAttribute = new CodaDurPickWeightCodeAttribute();
        aPeakAmprPickWeightCodeAttribute =
                new PeakAmpPickWeightCodeAttribute();

    }

    //-------------------------------------------------------
    //-- TEST METHODS:
    //-------------------------------------------------------

    //-- testIsTests
    public void testIsTests() {

        // Each group of three checks one attribute: a weight code counts as ranged and discrete at
        // the same time, and never as geographical.
        assertTrue("Ranged Duration",
                   aPPickWeightCodeAttribute.isRanged());
        assertTrue("Descrete Duration",
                   aPPickWeightCodeAttribute.isDiscrete());
        assertTrue("Geographical Duration",
                   !aPPickWeightCodeAttribute.isGeographical());

        assertTrue("Ranged",
                   aSPickWeightCodeAttribute.isRanged());
        assertTrue("Descrete",
                   aSPickWeightCodeAttribute.isDiscrete());
        assertTrue("Geographical",
                   !aSPickWeightCodeAttribute.isGeographical());

        assertTrue("Ranged",
                   aCodaDurPickWeightCodeAttribute.isRanged());
        assertTrue("Descrete",
                   aCodaDurPickWeightCodeAttribute.isDiscrete());
        assertTrue("Geographical",
                   !aCodaDurPickWeightCodeAttribute.isGeographical());

        assertTrue("Ranged",
                   aPeakAmprPickWeightCodeAttribute.isRanged());
        assertTrue("Descrete",
                   aPeakAmprPickWeightCodeAttribute.isDiscrete());
        assertTrue("Geographical",
                   !aPeakAmprPickWeightCodeAttribute.isGeographical());

    }

    //-- testGetName
    public void testGetName() {

        // getName returns the full display name, which differs for each subclass.
        assertEquals("P Pick Weight Code",
                     aPPickWeightCodeAttribute.getName());
        assertEquals("S Pick Weight Code",
                     aSPickWeightCodeAttribute.getName());
        assertEquals("Duration Pick Weight Code",
                     aCodaDurPickWeightCodeAttribute.getName());
        assertEquals("Local Peak-Peak Pick Weight Code",
                     aPeakAmprPickWeightCodeAttribute.getName());


    }

    //-- testGetTreeNodeLabelCategory
    public void testGetTreeNodeLabelCategory() {

        // The category groups the two phase attributes by phase letter and puts the other two
        // under a magnitude heading, which matches the 'Duration' and 'Local Peak-Peak' prefixes
        // of their names.
        assertEquals("P Phase",
                     aPPickWeightCodeAttribute.getTreeNodeLabelCategory());
        assertEquals("S Phase",
                     aSPickWeightCodeAttribute.getTreeNodeLabelCategory());
        assertEquals("Duration Magnitude",
                     aCodaDurPickWeightCodeAttribute.getTreeNodeLabelCategory());
        assertEquals("Local Peak-Peak Magnitude",
                     aPeakAmprPickWeightCodeAttribute.getTreeNodeLabelCategory());

    }

    //-- testGetTreeNodeName
    public void testGetTreeNodeName() {

        // In this three-argument assertEquals the first string is only the failure message. The
        // expected tree node name is the same 'Pick Weight Code' for all four, so nodes are told
        // apart only by their category.
        assertEquals("P", "Pick Weight Code",
                     aPPickWeightCodeAttribute.getTreeNodeName());
        assertEquals("S", "Pick Weight Code",
                     aSPickWeightCodeAttribute.getTreeNodeName());
        assertEquals("Duration", "Pick Weight Code",
                     aCodaDurPickWeightCodeAttribute.getTreeNodeName());
        assertEquals("Peak Amp", "Pick Weight Code",
                     aPeakAmprPickWeightCodeAttribute.getTreeNodeName());

    }

    //-- testDisableFromStationMenu
    public void testDisableFromStationMenu() {

        // The station's right-click menu, Edit Picks > P Pick > Disable, on a pick of weight 2.
        pick1.setWeightCode(2);
        JPopupMenu popUp = ((StationMapComponent) aStationMapComponent).getSymbol()
                .getMapInputListener().getPopupMenu();
        JMenuItem disable = ((JMenu) ((JMenu) popUp.getComponent(4)).getItem(0)).getItem(0);
        assertEquals("Disable", disable.getText());
        disable.doClick();
        assertEquals(PICK_WEIGHT_0_PERCENT, pick1.getWeightCode());
    }

    //-- testGetPickType
    public void testGetPickType() {

        // Only the phase attributes carry a pick type. Coda duration and peak amplitude must
        // return the empty string and not null, because assertEquals with an expected "" fails on
        // null.
        assertEquals("P", "P",
                     aPPickWeightCodeAttribute.getPickType());
        assertEquals("S", "S",
                     aSPickWeightCodeAttribute.getPickType());
        assertEquals("Duration", "",
                     aCodaDurPickWeightCodeAttribute.getPickType());
        assertEquals("Peak Amp", "",
                     aPeakAmprPickWeightCodeAttribute.getPickType());

    }

    //-- testGetMin
    public void testGetMin() {

        // The range is compared as Double objects, so getMin and getMax must return boxed values
        // equal to 0.0 and 1.0. A weight code spans 0 to 1 for every kind of pick, unlike the 0 to
        // 3 of the weight used attributes.
        assertEquals("Min P Pick",
                     new Double(0.0),
                     aPPickWeightCodeAttribute.getMin());
        assertEquals("Min S Pick",
                     new Double(0.0),
                     aSPickWeightCodeAttribute.getMin());
        assertEquals("Min Coda Dur Pick",
                     new Double(0.0),
                     aCodaDurPickWeightCodeAttribute.getMin());
        assertEquals("Min Peak Amp Pick",
                     new Double(0.0),
                     aPeakAmprPickWeightCodeAttribute.getMin());

    }

    //-- testGetMax
    public void testGetMax() {

        assertEquals("Max P Pick",
                     new Double(1.0),
                     aPPickWeightCodeAttribute.getMax());
        assertEquals("Max S Pick",
                     new Double(1.0),
                     aSPickWeightCodeAttribute.getMax());
        assertEquals("Max Coda Dur Pick",
                     new Double(1.0),
                     aCodaDurPickWeightCodeAttribute.getMax());
        assertEquals("Max Peak Amp Pick",
                     new Double(1.0),
                     aPeakAmprPickWeightCodeAttribute.getMax());

    }

    //-- testGetPickList
    public void testGetPickList() throws WrongTypeOfMapComponentException {

        // P and S are both expected to return pickList1, while coda duration and peak amplitude
        // each pull their own list from the same station component. getPickList may throw
        // WrongTypeOfMapComponentException, which this test declares rather than catches, so a
        // throw fails the test.
        assertEquals("Same pickList - P", pickList1,
                     aPPickWeightCodeAttribute.getPickList(aStationMapComponent));
        assertEquals("Same pickList - S", pickList1,
                     aSPickWeightCodeAttribute.getPickList(aStationMapComponent));
        assertEquals("Same pickList - Coda Dur", codaDurPickList1,
                     aCodaDurPickWeightCodeAttribute.getPickList(aStationMapComponent));
        assertEquals("Same pickList - Peak Amp", peakAmpPickList1,
                     aPeakAmprPickWeightCodeAttribute.getPickList(aStationMapComponent));
    }

    //-- testPickHasWeight
    public void testPickHasWeight() {

        // aStationMapComponent carries a weight for every kind of pick, so all four attributes
        // report true.
        assertTrue("Is Pick Weight Code P",
                   aPPickWeightCodeAttribute.pickHasWeight(aStationMapComponent));
        assertTrue("Is Pick Weight Code S",
                   aSPickWeightCodeAttribute.pickHasWeight(aStationMapComponent));
        assertTrue("Is Pick Weight Code Coda Dur",
                   aCodaDurPickWeightCodeAttribute.pickHasWeight(aStationMapComponent));
        assertTrue("Is Pick Weight Code Peak Amp",
                   aPeakAmprPickWeightCodeAttribute.pickHasWeight(aStationMapComponent));

        // stationMapComponent2 is the negative case: none of the four attributes finds a weight on
        // it.
        assertTrue("Is Pick Weight Code P - 2",
                   !aPPickWeightCodeAttribute.pickHasWeight(stationMapComponent2));
        assertTrue("Is Pick Weight Code S - 2",
                   !aSPickWeightCodeAttribute.pickHasWeight(stationMapComponent2));
        assertTrue("Is Pick Weight Code Coda Dur - 2",
                   !aCodaDurPickWeightCodeAttribute.pickHasWeight(stationMapComponent2));
        assertTrue("Is Pick Weight Code Peak Amp - 2",
                   !aPeakAmprPickWeightCodeAttribute.pickHasWeight(stationMapComponent2));
    }

    //-- testGetBooleanValue
    public void testGetBooleanValue() {

        // On the weighted station component the boolean view is true for all four, in line with
        // pickHasWeight above.
        assertEquals("Same boolean value P", true,
                     aPPickWeightCodeAttribute.getBooleanValue(aStationMapComponent));
        assertEquals("Same boolean value S", true,
                     aSPickWeightCodeAttribute.getBooleanValue(aStationMapComponent));
        assertEquals("Same boolean value Coda Dur", true,
                     aCodaDurPickWeightCodeAttribute.getBooleanValue(aStationMapComponent));
        assertEquals("Same boolean value Peak Amp", true,
                     aPeakAmprPickWeightCodeAttribute.getBooleanValue(aStationMapComponent));
    }

    //-- testGetRangedValue
    public void testGetRangedValue() {

        // The ranged view of the same component is 1 for all four, the top of the 0 to 1 range. On
        // the station component, the boolean true and the ranged 1 describe the same weight.
        assertEquals("Same ranged value P", new Double(1),
                     aPPickWeightCodeAttribute.getRangedValue(aStationMapComponent));
        assertEquals("Same ranged value S", new Double(1),
                     aSPickWeightCodeAttribute.getRangedValue(aStationMapComponent));
        assertEquals("Same ranged value Coda Dur", new Double(1),
                     aCodaDurPickWeightCodeAttribute.getRangedValue(aStationMapComponent));
        assertEquals("Same ranged value Peak AMp", new Double(1),
                     aPeakAmprPickWeightCodeAttribute.getRangedValue(aStationMapComponent));
    }

    //-- testGetShortDescPPhase
    public void testGetShortDescPPhase() throws WrongTypeOfMapComponentException {

        // Joins the short description and the description value with ': ' as a display would. The
        // solution component yields 'off' and the station component 'on', so 'P Pick Weight Code'
        // + ': ' + 'on' gives 'P Pick Weight Code: on'.
        assertEquals("A Solution component", "P Pick Weight Code: off",
                     aPPickWeightCodeAttribute.getShortDesc(aSolutionMapComponent)
                     + ": " +
                     aPPickWeightCodeAttribute.getDescriptionValue(aSolutionMapComponent));
        // The short short description does not depend on the component passed in: the solution and
        // station components both give 'P WtCode'.
        assertEquals("A Solution component Short short desc", "P WtCode",
                     aPPickWeightCodeAttribute.getShortShortDesc(aSolutionMapComponent));

        assertEquals("A Station Component ", "P Pick Weight Code: on",
                     aPPickWeightCodeAttribute.getShortDesc(aStationMapComponent)
                     + ": " +
                     aPPickWeightCodeAttribute.getDescriptionValue(aStationMapComponent));
        assertEquals("A Station Component ", "P WtCode",
                     aPPickWeightCodeAttribute.getShortShortDesc(aStationMapComponent));
    }

    //-- testGetShortDescSPhase
    public void testGetShortDescSPhase() throws WrongTypeOfMapComponentException {

        assertEquals("A Solution component", "S Pick Weight Code: off",
                     aSPickWeightCodeAttribute.getShortDesc(aSolutionMapComponent)
                     + ": " +
                     aSPickWeightCodeAttribute.getDescriptionValue(aSolutionMapComponent));
        // The S abbreviation is 'S Wt Code' with a space, unlike 'P WtCode', and each exact string
        // is pinned. Changing the spacing of either one breaks its own test.
        assertEquals("A Solution component Short short desc", "S Wt Code",
                     aSPickWeightCodeAttribute.getShortShortDesc(aSolutionMapComponent));

        assertEquals("A Station Component ", "S Pick Weight Code: on",
                     aSPickWeightCodeAttribute.getShortDesc(aStationMapComponent)
                     + ": " +
                     aSPickWeightCodeAttribute.getDescriptionValue(aStationMapComponent));
        assertEquals("A Station Component ", "S Wt Code",
                     aSPickWeightCodeAttribute.getShortShortDesc(aStationMapComponent));
    }

    //-- testGetShortDescCodaDur
    public void testGetShortDescCodaDur() throws WrongTypeOfMapComponentException {

        assertEquals("A Solution component", "Duration Pick Weight Code: off",
                     aCodaDurPickWeightCodeAttribute.getShortDesc(
                aSolutionMapComponent) + ": " +
                aCodaDurPickWeightCodeAttribute.getDescriptionValue(
                aSolutionMapComponent));
        // The coda duration abbreviation uses 'Dur' and leaves out 'Coda', while the full short
        // description starts with 'Duration'.
        assertEquals("A Solution component Short Short Desc", "Dur WtCode",
                     aCodaDurPickWeightCodeAttribute.getShortShortDesc(aSolutionMapComponent));

        assertEquals("A Station Component ", "Duration Pick Weight Code: on",
                     aCodaDurPickWeightCodeAttribute.getShortDesc(aStationMapComponent)
                     + ": " +
                     aCodaDurPickWeightCodeAttribute.getDescriptionValue(aStationMapComponent));
        assertEquals("A Station component Short Short Desc", "Dur WtCode",
                     aCodaDurPickWeightCodeAttribute.getShortShortDesc(aStationMapComponent));

    }

    //-- testGetShortDescPeakAmp
    public void testGetShortDescPeakAmp() throws WrongTypeOfMapComponentException {

        assertEquals("A Solution component",
                     "Local Peak-Peak Pick Weight Code: off",
                     aPeakAmprPickWeightCodeAttribute.getShortDesc(aSolutionMapComponent)
                     + ": " +
                     aPeakAmprPickWeightCodeAttribute.getDescriptionValue(
                aSolutionMapComponent));
        // Peak amplitude is shortened to 'Amp WtCode' in the short short form but keeps 'Local
        // Peak-Peak' in the short description.
        assertEquals("A Solution component Short Short Desc", "Amp WtCode",
                     aPeakAmprPickWeightCodeAttribute.getShortShortDesc(
                aSolutionMapComponent));

        assertEquals("A Station Component ",
                     "Local Peak-Peak Pick Weight Code: on",
                     aPeakAmprPickWeightCodeAttribute.getShortDesc(
                aStationMapComponent) + ": " +
                aPeakAmprPickWeightCodeAttribute.getDescriptionValue(
                aStationMapComponent));
        assertEquals("A Station component Short Short Desc", "Amp WtCode",
                     aPeakAmprPickWeightCodeAttribute.getShortShortDesc(
                aStationMapComponent));

    }

}
