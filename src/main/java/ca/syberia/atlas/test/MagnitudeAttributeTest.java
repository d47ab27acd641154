/*
 * Checks the CodaDur, Amplitude and Preferred magnitude attributes against fixtures inherited from
 * MapComponentAbstractTest: a solution component and a station component. setUp builds fresh
 * attributes, saves the current locale and switches to English (Canada). tearDown restores the
 * saved locale, so number labels are predictable and tests that switch to Spanish (Spain) do not
 * leak that locale into later tests. Each test puts the same query to all three attributes through
 * their common MagnitudeAttribute type.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.AmplitudeMagnitudeAttribute;
import ca.syberia.atlas.mapping.CodaDurMagnitudeAttribute;
import ca.syberia.atlas.mapping.MagnitudeAttribute;
import ca.syberia.atlas.mapping.PreferredMagnitudeAttribute;
import ca.syberia.atlas.mapping.WrongTypeOfMapComponentException;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Relies on the superclass for aSolutionMapComponent, aStationMapComponent, magnitude1,
 * magnitude2, magnitudeList1 and the locale helpers used in setUp, tearDown and the localized
 * tests.
 */
public class MagnitudeAttributeTest extends MapComponentAbstractTest {
    
    /**
     * Declared as MagnitudeAttribute so each assertion reaches the subclasses only through the
     * shared methods; all three fields are replaced in every setUp.
     */
    MagnitudeAttribute aCodaDurMagnitudeAttribute;
    MagnitudeAttribute anAmplitudeMagnitudeAttribute;
    MagnitudeAttribute aPreferredMagnitudeAttribute;
    
    /**
     * Filled by Suite() on its first successful lookup and reused afterwards.
     */
    static Class suiteClass;
    
    public MagnitudeAttributeTest (String name) {
        super (name);
    }
    
    /**
     * Loads this class by name once, turns ClassNotFoundException into NoClassDefFoundError and
     * builds a TestSuite of its test methods.
     */
    public static Test Suite() {
        if (suiteClass == null) {
            try {
                suiteClass= Class.forName("ca.syberia.atlas.test.MagnitudeAttributeTest");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError( e.getMessage());
            }}
        return new TestSuite(suiteClass);
    }
    
    /**
     * super.setUp() runs first so the inherited fixtures exist before any test uses them.
     */
    public void setUp () {
        super.setUp();
        aCodaDurMagnitudeAttribute = new CodaDurMagnitudeAttribute();
        anAmplitudeMagnitudeAttribute = new AmplitudeMagnitudeAttribute();
        aPreferredMagnitudeAttribute = new PreferredMagnitudeAttribute();
        
        // The locale must be saved before it is changed, because tearDown can only return to what
        // was saved here.
        saveCurrentLocale();
        setLocaleEnglishCanada();
    }
    
    /**
     * Undoes both the English (Canada) default from setUp and any Spanish switch a test made.
     */
    public void tearDown() {
        restoreSavedLocale();
    }
    
    /**
     * All three attributes must return the same inherited list for the solution component; the
     * checked exception is one getMagnitudeListFrom declares.
     */
    public void testGetMagnitudeListFrom() throws WrongTypeOfMapComponentException {
        assertEquals("Magnitude list 1 - Duration", magnitudeList1,
                aCodaDurMagnitudeAttribute.getMagnitudeListFrom(aSolutionMapComponent));
        assertEquals("Magnitude list 1 - Amplitude", magnitudeList1,
                anAmplitudeMagnitudeAttribute.getMagnitudeListFrom(aSolutionMapComponent));
        assertEquals("Magnitude list 1 - Preferred", magnitudeList1,
                aPreferredMagnitudeAttribute.getMagnitudeListFrom(aSolutionMapComponent));
    }
    
    /**
     * Every magnitude attribute must be ranged and neither discrete nor geographical, which is why
     * the min, max and ranged-value getters tested below apply to all three.
     */
    public void testIsTests () {
        assertTrue("Ranged Duration", aCodaDurMagnitudeAttribute.isRanged());
        assertTrue("Descrete Duration",!aCodaDurMagnitudeAttribute.isDiscrete());
        assertTrue("Geographical Duration",!aCodaDurMagnitudeAttribute.isGeographical());
        
        assertTrue("Ranged", anAmplitudeMagnitudeAttribute.isRanged());
        assertTrue("Descrete", !anAmplitudeMagnitudeAttribute.isDiscrete());
        assertTrue("Geographical", !anAmplitudeMagnitudeAttribute.isGeographical());
        
        assertTrue("Ranged - Preferred ", aPreferredMagnitudeAttribute.isRanged());
        assertTrue("Descrete - Preferred", !aPreferredMagnitudeAttribute.isDiscrete());
        assertTrue("Geographical - Preferred", !aPreferredMagnitudeAttribute.isGeographical());
    }
    
    public void testGetName() {
        assertEquals("Duration Magnitude", aCodaDurMagnitudeAttribute.getName());
        assertEquals("Local Peak-Peak Magnitude", anAmplitudeMagnitudeAttribute.getName());
        assertEquals("Preferred Magnitude", aPreferredMagnitudeAttribute.getName());
    }
    
    /**
     * The category is shared by all three; only the tree node name below tells them apart.
     */
    public void testGetTreeNodeLabelCategory() {
        assertEquals("Magnitude", aCodaDurMagnitudeAttribute.getTreeNodeLabelCategory());
        assertEquals("Magnitude", anAmplitudeMagnitudeAttribute.getTreeNodeLabelCategory());
        assertEquals("Magnitude", aPreferredMagnitudeAttribute.getTreeNodeLabelCategory());
    }
    
    public void testGetTreeNodeName() {
        assertEquals("Duration", aCodaDurMagnitudeAttribute.getTreeNodeName());
        assertEquals("Local Peak-Peak", anAmplitudeMagnitudeAttribute.getTreeNodeName());
        assertEquals("Preferred", aPreferredMagnitudeAttribute.getTreeNodeName());
    }
    
    /**
     * Bounds are Double objects compared with equals, so they must be exactly 0.0 and 10.0.
     */
    public void testGetMin() {
        assertEquals("Min magnitude Duration", new Double(0.0),aCodaDurMagnitudeAttribute.getMin());
        assertEquals("Min magnitude", new Double(0.0),anAmplitudeMagnitudeAttribute.getMin());
        assertEquals("Min magnitude - Preferred", new Double(0.0), aPreferredMagnitudeAttribute.getMin());
    }
    
    public void testGetMax() {
        assertEquals("Max magnitude Duration", new Double(10.0),aCodaDurMagnitudeAttribute.getMax());
        assertEquals("Max magnitude", new Double(10.0),anAmplitudeMagnitudeAttribute.getMax());
        assertEquals("Max magnitude - Preferred", new Double(10.0), aPreferredMagnitudeAttribute.getMax());
    }
    
    /**
     * Under the English (Canada) locale from setUp, labels use a point as the decimal separator.
     */
    public void testGetMinLabel() {
        assertEquals("Min magnitude Duration", "0.0",aCodaDurMagnitudeAttribute.getMinLabel());
        assertEquals("Min magnitude", "0.0",anAmplitudeMagnitudeAttribute.getMinLabel());
        assertEquals("Min magnitude - Preferred","0.0", aPreferredMagnitudeAttribute.getMinLabel());
    }
    
    /**
     * The attributes were built under English (Canada), yet after switching to Spanish (Spain) the
     * label uses a comma. This shows the label follows the locale in force when it is requested.
     */
    public void testGetMinLabelLocalized() {
        setLocaleSpanishSpain();
        assertEquals("Min magnitude Duration", "0,0",aCodaDurMagnitudeAttribute.getMinLabel());
        assertEquals("Min magnitude", "0,0",anAmplitudeMagnitudeAttribute.getMinLabel());
        assertEquals("Min magnitude - Preferred","0,0", aPreferredMagnitudeAttribute.getMinLabel());
    }
    
    public void testGetMaxLabel() {
        assertEquals("Max magnitude Duration", "10.0",aCodaDurMagnitudeAttribute.getMaxLabel());
        assertEquals("Max magnitude", "10.0",anAmplitudeMagnitudeAttribute.getMaxLabel());
        assertEquals("Max magnitude - Preferred","10.0", aPreferredMagnitudeAttribute.getMaxLabel());
    }
    
    public void testGetMaxLabelLocalized() {
        setLocaleSpanishSpain();
        assertEquals("Max magnitude Duration", "10,0",aCodaDurMagnitudeAttribute.getMaxLabel());
        assertEquals("Max magnitude", "10,0",anAmplitudeMagnitudeAttribute.getMaxLabel());
        assertEquals("Max magnitude - Preferred","10,0", aPreferredMagnitudeAttribute.getMaxLabel());
    }
    
    /**
     * The preferred attribute is expected to return a value equal to magnitude2, the magnitude the
     * amplitude attribute returns.
     */
    public void testGetMagnitude() {
        assertEquals("Same duration magnitude", magnitude1,aCodaDurMagnitudeAttribute.getMagnitude(aSolutionMapComponent));
        assertEquals("Same amplitude magnitude", magnitude2,anAmplitudeMagnitudeAttribute.getMagnitude(aSolutionMapComponent));
        assertEquals("Get preferred magnitude (amplitude) - Preferred", magnitude2, aPreferredMagnitudeAttribute.getMagnitude(aSolutionMapComponent));
    }
    
    /**
     * Ranged values are Doubles wrapping getAvgMagnitude of the expected magnitude, compared with
     * equals.
     */
    public void testGetRangedValue() {
        assertEquals("Same duration magntidue", new Double(magnitude1.getAvgMagnitude()),aCodaDurMagnitudeAttribute.getRangedValue(aSolutionMapComponent));
        assertEquals("Same amplitude magntidue", new Double(magnitude2.getAvgMagnitude()),anAmplitudeMagnitudeAttribute.getRangedValue(aSolutionMapComponent));
        assertEquals("Same preferred magntidue", new Double(magnitude2.getAvgMagnitude()), aPreferredMagnitudeAttribute.getRangedValue(aSolutionMapComponent));
    }
    
    /**
     * Short descriptions depend only on the attribute, so solution and station components get the
     * same text.
     */
    public void testGetShortDescDuration() {
        assertEquals("A Solution component Short Description", "Duration Magnitude",aCodaDurMagnitudeAttribute.getShortDesc(aSolutionMapComponent));
        assertEquals("A Solution component Short Description", "Duration Magnitude", aCodaDurMagnitudeAttribute.getShortDesc(aStationMapComponent));
    }
    
    public void testGetShortDescAmplitude() {
        assertEquals("A Solution component Short Description", "Local Peak-Peak Magnitude",anAmplitudeMagnitudeAttribute.getShortDesc(aSolutionMapComponent));
        assertEquals("A Solution component Short Description","Local Peak-Peak Magnitude", anAmplitudeMagnitudeAttribute.getShortDesc(aStationMapComponent));
    }
    
    public void testGetShortDescPreferred() {
        assertEquals("A Solution component Short Description", "Preferred Magnitude",aPreferredMagnitudeAttribute.getShortDesc(aSolutionMapComponent));
        assertEquals("A Solution component Short Description", "Preferred Magnitude", aPreferredMagnitudeAttribute.getShortDesc(aStationMapComponent));
    }
    
    /**
     * The abbreviated descriptions are also independent of which component is passed.
     */
    public void testGetShortShortDescDuration() {
        assertEquals("A Solution component Short Description", "Dur Mag", aCodaDurMagnitudeAttribute.getShortShortDesc(aSolutionMapComponent));
        assertEquals("A Solution component Short Description", "Dur Mag", aCodaDurMagnitudeAttribute.getShortShortDesc(aStationMapComponent));
    }
    
    public void testGetShortShortDescAmplitude() {
        assertEquals("A Solution component Short Description", "Amp Mag", anAmplitudeMagnitudeAttribute.getShortShortDesc(aSolutionMapComponent));
        assertEquals("A Solution component Short Description", "Amp Mag", anAmplitudeMagnitudeAttribute.getShortShortDesc(aStationMapComponent));
    }
    
    public void testGetShortShortDescPreferred() {
        assertEquals("A Solution component Short Description", "Pref Mag", aPreferredMagnitudeAttribute.getShortShortDesc(aSolutionMapComponent ));
        assertEquals("A Solution component Short Description", "Pref Mag", aPreferredMagnitudeAttribute.getShortShortDesc(aStationMapComponent));
    }
    
    /**
     * The solution component's value is formatted as 6.1, while the station component yields the
     * literal None.
     */
    public void testGetShortDescriptionValueDuration() {
        assertEquals("A Solution component","6.1",aCodaDurMagnitudeAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Station component","None",aCodaDurMagnitudeAttribute.getDescriptionValue(aStationMapComponent));
    }
    
    /**
     * Only the decimal separator changes under Spanish (Spain); None stays the same.
     */
    public void testGetShortDescriptionValueDurationLocalized() {
        setLocaleSpanishSpain();
        assertEquals("A Solution component","6,1",aCodaDurMagnitudeAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Station component","None",aCodaDurMagnitudeAttribute.getDescriptionValue(aStationMapComponent));
    }
    
    /**
     * Same expectations for the amplitude attribute: 6.1 for the solution, None for the station.
     */
    public void testGetShortDescriptionValueAmplitude() {
        assertEquals("A Solution component","6.1",anAmplitudeMagnitudeAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Station component","None",anAmplitudeMagnitudeAttribute.getDescriptionValue(aStationMapComponent));
    }
    
    public void testGetShortDescriptionValueAmplitudeLocalized() {
        setLocaleSpanishSpain();
        assertEquals("A Solution component","6,1",anAmplitudeMagnitudeAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Station component","None",anAmplitudeMagnitudeAttribute.getDescriptionValue(aStationMapComponent));
    }

    /**
     * The preferred attribute gives the same 6.1 and None as the other two.
     */
    public void testGetShortDescriptionValuePreferred() {
        assertEquals("A Solution component","6.1",aPreferredMagnitudeAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Station component","None",aPreferredMagnitudeAttribute.getDescriptionValue(aStationMapComponent));
    }
    
    public void testGetShortDescriptionValuePreferredLocalized() {
        setLocaleSpanishSpain();
        assertEquals("A Solution component","6,1",aPreferredMagnitudeAttribute.getDescriptionValue(aSolutionMapComponent));
        assertEquals("A Station component","None",aPreferredMagnitudeAttribute.getDescriptionValue(aStationMapComponent));
    }
}
