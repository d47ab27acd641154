/*
 * Checks the P and S arrival weight used attributes, which, unlike the weight code attributes, are
 * ranged but not discrete and span 0 to 3. setUp adds arrival2 to the inherited arrivalList1 so
 * that the P value can be checked against arrival1 and the S value against arrival2. It also saves
 * the current default locale and switches to English (Canada) so that number formatting is
 * predictable, and tearDown restores the saved locale after every test. The description value
 * tests show the weight formatted by locale, and 'None' for a solution component.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.PArrivalWeightUsedAttribute;
import ca.syberia.atlas.mapping.SArrivalWeightUsedAttribute;
import ca.syberia.atlas.mapping.WeightUsedAttribute;

import junit.framework.Test;
import junit.framework.TestSuite;

public class WeightUsedAttributeTest extends MapComponentAbstractTest {

    //-- Class Members
    WeightUsedAttribute aPArrivalWeightUsedAttribute;
    WeightUsedAttribute aSArrivalWeightUsedAttribute;

    //-- constructor
    public WeightUsedAttributeTest(String pWeightUsedAttribute) {
        super(pWeightUsedAttribute);

    }

    //-- Construction of the 'Test Suite'
    public static Test Suite() {
        return new TestSuite(WeightUsedAttributeTest.class);
    }

    //-- setUp :
    // here we instantiate the attributes under test.
    public void setUp() {
        // The base setUp runs before the arrival is added, so arrivalList1 already exists when
        // addArrival is called on it.
        super.setUp();

        aPArrivalWeightUsedAttribute = new PArrivalWeightUsedAttribute();
        aSArrivalWeightUsedAttribute = new SArrivalWeightUsedAttribute();

        // arrivalList1 holds both arrival1 and arrival2
        arrivalList1.addArrival(arrival2);
        
        // The locale must be saved before it is changed. If these two calls were reversed,
        // tearDown would restore English (Canada) instead of the locale that was set before the
        // test.
        saveCurrentLocale();
        setLocaleEnglishCanada();

    }

    
    /**
     * Runs after every test, including the Spanish ones, so a locale switch made inside a test
     * does not reach the next test or any other test class.
     */
    public void tearDown()
    {
        restoreSavedLocale();
    }
    //-------------------------------------------------------
    //-- TEST METHODS:
    //-------------------------------------------------------

    //-- testIsTests
    public void testIsTests() {

        // Both attributes are ranged but, unlike the pick weight codes, not discrete, and neither
        // is geographical.
        assertTrue("Ranged - P",
                   aPArrivalWeightUsedAttribute.isRanged());
        assertTrue("Descrete - P",
                   !aPArrivalWeightUsedAttribute.isDiscrete());
        assertTrue("Geographical - P",
                   !aPArrivalWeightUsedAttribute.isGeographical());

        assertTrue("Ranged - S",
                   aSArrivalWeightUsedAttribute.isRanged());
        assertTrue("Descrete - S",
                   !aSArrivalWeightUsedAttribute.isDiscrete());
        assertTrue("Geographical - S",
                   !aSArrivalWeightUsedAttribute.isGeographical());

    }

    //-- testGetName
    public void testGetName() {

        assertEquals("P Arrival Weight Used",
                     aPArrivalWeightUsedAttribute.getName());

        assertEquals("S Arrival Weight Used",
                     aSArrivalWeightUsedAttribute.getName());

    }

    //-- testGetTreeNodeLabelCategory
    public void testGetTreeNodeLabelCategory() {

        assertEquals("P Phase",
                     aPArrivalWeightUsedAttribute.getTreeNodeLabelCategory());

        assertEquals("S Phase",
                     aSArrivalWeightUsedAttribute.getTreeNodeLabelCategory());

    }

    //-- testGetTreeNodeName
    public void testGetTreeNodeName() {

        // The first argument is only the failure message. The expected node name 'Arrival Weight
        // Used' is shared, and the P or S phase comes from the category.
        assertEquals("P", "Arrival Weight Used",
                     aPArrivalWeightUsedAttribute.getTreeNodeName());


        assertEquals("S", "Arrival Weight Used",
                     aSArrivalWeightUsedAttribute.getTreeNodeName());

    }

    //-- testGetPickType
    public void testGetPickType() {

        assertEquals("P", "P",
                     aPArrivalWeightUsedAttribute.getPickType());

        assertEquals("S", "S",
                     aSArrivalWeightUsedAttribute.getPickType());

    }

    //-- testGetMin
    public void testGetMin() {

        assertEquals("Min arrival weight - P",
                     new Double(0.0),
                     aPArrivalWeightUsedAttribute.getMin());

        assertEquals("Min arrival weight - S",
                     new Double(0.0),
                     aSArrivalWeightUsedAttribute.getMin());
    }

    //-- testGetMax
    public void testGetMax() {

        // The top of the range is 3.0 for both phases, three times the 1.0 ceiling of the weight
        // code attributes.
        assertEquals("Max arrival weight - P",
                     new Double(3.0),
                     aPArrivalWeightUsedAttribute.getMax());

        assertEquals("Max arrival weight - S",
                     new Double(3.0),
                     aSArrivalWeightUsedAttribute.getMax());
    }

    //-- testGetRangedValue
    public void testGetRangedValue() {

        // Expected values are read from the fixtures rather than written as numbers, so the test
        // follows whatever weight arrival1 (P) and arrival2 (S) carry. The S check needs arrival2,
        // which is why setUp adds it to arrivalList1.
        assertEquals("Same weight - P",
                     new Double(arrival1.getWeightUsed()),
                     aPArrivalWeightUsedAttribute.getRangedValue(aStationMapComponent));
        assertEquals("Same weight - S",
                     new Double(arrival2.getWeightUsed()),
                     aSArrivalWeightUsedAttribute.getRangedValue(
                aStationMapComponent));
    }

    //-- testGetShortDescP
    public void testGetShortDescP() {

        assertEquals("A Solution component",
                     "P Arrival Weight Used",
                     aPArrivalWeightUsedAttribute.getShortDesc(
                aSolutionMapComponent));

        assertEquals("A Station component",
                     "P Arrival Weight Used",
                     aPArrivalWeightUsedAttribute.getShortDesc(
                aStationMapComponent));
    }

    //-- testGetShortDescS
    public void testGetShortDescS() {

        assertEquals("A Solution component",
                     "S Arrival Weight Used",
                     aSArrivalWeightUsedAttribute.getShortDesc(
                aSolutionMapComponent));

        assertEquals("A Station component",
                     "S Arrival Weight Used",
                     aSArrivalWeightUsedAttribute.getShortDesc(
                aStationMapComponent));
    }

    //-- testGetShortShortDescP
    public void testGetShortShortDescP() {

        assertEquals("A Solution component",
                     "P Wt Used",
                     aPArrivalWeightUsedAttribute.getShortShortDesc(
                aSolutionMapComponent));

        assertEquals("A Station component",
                     "P Wt Used",
                     aPArrivalWeightUsedAttribute.getShortShortDesc(
                aStationMapComponent));
    }

    //-- testGetShortShortDescS
    public void testGetShortShortDescS() {

        assertEquals("A Solution component",
                     "S Wt Used",
                     aSArrivalWeightUsedAttribute.getShortShortDesc(
                aSolutionMapComponent));

        assertEquals("A Station component",
                     "S Wt Used",
                     aSArrivalWeightUsedAttribute.getShortShortDesc(
                aStationMapComponent));
    }

    //-- testGetDescriptionValueP
    public void testGetDescriptionValueP() {

        // A solution component has no arrival weight and gives the text 'None'. The station
        // component's weight is formatted under English (Canada) as '1.0'.
        assertEquals("A Solution component",
                     "None",
                     aPArrivalWeightUsedAttribute.getDescriptionValue(
                aSolutionMapComponent));

        assertEquals("A Station Component ",
                     "1.0",
                     aPArrivalWeightUsedAttribute.getDescriptionValue(
                aStationMapComponent));
    }

    //-- testGetDescriptionValuePLocalized
    public void testGetDescriptionValuePLocalized() {

        // Switches the default locale for this test only; tearDown puts the saved one back. Under
        // Spanish (Spain) the same weight 1.0 becomes '1,0' with a comma as the decimal separator,
        // while 'None' stays untranslated.
        setLocaleSpanishSpain();
        
        assertEquals("A Solution component",
                     "None",
                     aPArrivalWeightUsedAttribute.getDescriptionValue(
                aSolutionMapComponent));

        assertEquals("A Station Component ",
                     "1,0",
                     aPArrivalWeightUsedAttribute.getDescriptionValue(
                aStationMapComponent));
    }    
    
    //-- testGetDescriptionValueS
    public void testGetDescriptionValueS() {

        // The S attribute follows the same rules, so arrival2's weight also formats as '1.0' under
        // English (Canada).
        assertEquals("A Solution component",
                     "None",
                     aSArrivalWeightUsedAttribute.getDescriptionValue(
                aSolutionMapComponent));

        assertEquals("A Station Component ",
                     "1.0",
                     aSArrivalWeightUsedAttribute.getDescriptionValue(
                aStationMapComponent));
    }

    //-- testGetDescriptionValueSLocalized
    public void testGetDescriptionValueSLocalized() {

        // Same locale switch as the P case; the S weight must likewise come out as '1,0', and
        // tearDown restores the saved locale afterwards.
        setLocaleSpanishSpain();
        
        assertEquals("A Solution component",
                     "None",
                     aSArrivalWeightUsedAttribute.getDescriptionValue(
                aSolutionMapComponent));

        assertEquals("A Station Component ",
                     "1,0",
                     aSArrivalWeightUsedAttribute.getDescriptionValue(
                aStationMapComponent));
    }    
    
    
}
