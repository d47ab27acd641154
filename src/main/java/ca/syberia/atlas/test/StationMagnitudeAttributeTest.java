/*
 * Checks the two StationMagnitudeAttribute kinds, coda duration and local peak-peak amplitude,
 * against the same station and solution map components. Each test calls one accessor on both
 * attributes. They share the 0 to 10 range, the ranged flag, the non-discrete and non-geographical
 * flags, and the tree node name. They differ in their names, their short labels and the station
 * magnitude they read from the station component. Description tests join getShortDesc and
 * getDescriptionValue with ": " and compare the result against numbers formatted by nf.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.StationMagnitude;
import ca.syberia.atlas.StationMagnitudeList;
import ca.syberia.atlas.mapping.CodaDurStationMagnitudeAttribute;
import ca.syberia.atlas.mapping.PeakAmpStationMagnitudeAttribute;
import ca.syberia.atlas.mapping.StationMagnitudeAttribute;
import ca.syberia.atlas.mapping.WrongTypeOfMapComponentException;

import java.text.NumberFormat;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Tests the following methods:
 * 1. CodaDurStationMagnitudeAttribute.getMagnitudeListFrom
 * 2. CodaDurStationMagnitudeAttribute.getMagnitude
 * 3. CodaDurStationMagnitudeAttribute.getStationMagnitudeList
 * 4. CodaDurStationMagnitudeAttribute.isRanged
 * 5. CodaDurStationMagnitudeAttribute.isDiscrete
 * 6. CodaDurStationMagnitudeAttribute.isGeographical
 * 7. CodaDurStationMagnitudeAttribute.getName
 * 8. CodaDurStationMagnitudeAttribute.getTreeNodeName
 * 9. CodaDurStationMagnitudeAttribute.getTreeNodeLabelCategory
 * 10. CodaDurStationMagnitudeAttribute.getMax
 * 11. CodaDurStationMagnitudeAttribute.getMin
 * 12. CodaDurStationMagnitudeAttribute.getRangedValue
 * 13. CodaDurStationMagnitudeAttribute.getShortDesc
 * 14. CodaDurStationMagnitudeAttribute.getShortShortDesc
 * 15. CodaDurStationMagnitudeAttribute.getDescriptionValue
 * 16. PeakAmpStationMagnitudeAttribute.getMagnitudeListFrom
 * 17. PeakAmpStationMagnitudeAttribute.getMagnitude
 * 18. PeakAmpStationMagnitudeAttribute.getStationMagnitudeList
 * 19. PeakAmpStationMagnitudeAttribute.isRanged
 * 20. PeakAmpStationMagnitudeAttribute.isDiscrete
 * 21. PeakAmpStationMagnitudeAttribute.isGeographical
 * 22. PeakAmpStationMagnitudeAttribute.getName
 * 23. PeakAmpStationMagnitudeAttribute.getTreeNodeName
 * 24. PeakAmpStationMagnitudeAttribute.getTreeNodeLabelCategory
 * 25. PeakAmpStationMagnitudeAttribute.getMax
 * 26. PeakAmpStationMagnitudeAttribute.getMin
 * 27. PeakAmpStationMagnitudeAttribute.getRangedValue
 * 28. PeakAmpStationMagnitudeAttribute.getShortDesc
 * 29. PeakAmpStationMagnitudeAttribute.getShortShortDesc
 * 30. PeakAmpStationMagnitudeAttribute.getDescriptionValue
 */

public class StationMagnitudeAttributeTest extends MapComponentAbstractTest {

  /**
   * Held as the common type, so both implementations are driven through the same methods.
   */
  private StationMagnitudeAttribute aCodaDurStationMagnitudeAttribute;
  private StationMagnitudeAttribute aPeakAmpStationMagnitudeAttribute;
  /**
   * Formats expected magnitudes the way the description value is expected to show them.
   */
  private NumberFormat nf;

  public StationMagnitudeAttributeTest(String name) {
    super(name);
  }

  public static Test Suite() {
    return new TestSuite(StationMagnitudeAttributeTest.class);
  }

  public void setUp() {
    // Base setup runs first. The fixtures used below (aStationMapComponent, aSolutionMapComponent,
    // the magnitude and list fields, and channelInfo1) are not declared in this class, so they are
    // inherited from MapComponentAbstractTest.
    super.setUp();
    aCodaDurStationMagnitudeAttribute = new CodaDurStationMagnitudeAttribute();
    aPeakAmpStationMagnitudeAttribute = new PeakAmpStationMagnitudeAttribute();
    nf = NumberFormat.getInstance();
    // Allows at most four fraction digits and sets no minimum, so 1.23456 formats as "1.2346" and
    // 2.5 as "2.5", with separators from the default locale.
    nf.setMaximumFractionDigits(4);
  }

  /**
   * Both attributes are expected to return the same magnitudeList1 from the station component, so
   * this list does not depend on the magnitude type.
   */
  public void testGetMagnitudeListFrom() throws WrongTypeOfMapComponentException {
    assertEquals("Magnitude list 1 - Duration", magnitudeList1, aCodaDurStationMagnitudeAttribute.getMagnitudeListFrom(aStationMapComponent));
    assertEquals("Magnitude list 1 - Amplitude", magnitudeList1, aPeakAmpStationMagnitudeAttribute.getMagnitudeListFrom(aStationMapComponent));
  }

  /**
   * Each attribute must pick only its own kind out of the station component:
   * codaDurStationMagnitude1 alone for duration and peakAmpStationMagnitude1 alone for amplitude.
   * The comparison relies on StationMagnitudeList.equals.
   */
  public void testGetStationMagnitudeListFrom() {
    StationMagnitudeList expected = new StationMagnitudeList();
    expected.addStationMagnitude(codaDurStationMagnitude1);
    assertEquals("Station magnitudeList 1 - Duration", expected, aCodaDurStationMagnitudeAttribute.getStationMagnitudeList(aStationMapComponent));

    expected = new StationMagnitudeList();
    expected.addStationMagnitude(peakAmpStationMagnitude1);
    assertEquals("Station magnitudeList 1 - Amplitude", expected, aPeakAmpStationMagnitudeAttribute.getStationMagnitudeList(aStationMapComponent));
  }

  public void testIsTests() {
    assertTrue("Ranged Duration", aCodaDurStationMagnitudeAttribute.isRanged());
    assertTrue("Descrete Duration", !aCodaDurStationMagnitudeAttribute.isDiscrete());
    assertTrue("Geographical Duration", !aCodaDurStationMagnitudeAttribute.isGeographical());

    assertTrue("Ranged", aPeakAmpStationMagnitudeAttribute.isRanged());
    assertTrue("Descrete", !aPeakAmpStationMagnitudeAttribute.isDiscrete());
    assertTrue("Geographical", !aPeakAmpStationMagnitudeAttribute.isGeographical());

  }

  /**
   * Two-argument assertEquals, so the literal is the expected name.
   */
  public void testGetName() {
    assertEquals("Duration Station Magnitude", aCodaDurStationMagnitudeAttribute.getName());
    assertEquals("Local Peak-Peak Station Magnitude", aPeakAmpStationMagnitudeAttribute.getName());
  }

  public void testGetTreeNodeLabelCategory() {
    assertEquals("Duration Magnitude", aCodaDurStationMagnitudeAttribute.getTreeNodeLabelCategory());
    assertEquals("Local Peak-Peak Magnitude", aPeakAmpStationMagnitudeAttribute.getTreeNodeLabelCategory());
  }

  public void testGetTreeNodeName() {
    // Both kinds sit under the same tree node, while their label categories above differ.
    assertEquals("Duration", "Station Magnitude", aCodaDurStationMagnitudeAttribute.getTreeNodeName());
    assertEquals("Peak Amp", "Station Magnitude", aPeakAmpStationMagnitudeAttribute.getTreeNodeName());
  }

  public void testGetMin() {
    // Wrapping in Double makes assertEquals use Double.equals, so the bound must be exactly 0.0
    // here and exactly 10.0 in testGetMax, for both kinds.
    assertEquals("Min magnitude Duration", new Double(0.0), aCodaDurStationMagnitudeAttribute.getMin());
    assertEquals("Min magnitude", new Double(0.0), aPeakAmpStationMagnitudeAttribute.getMin());
  }

  public void testGetMax() {
    assertEquals("Max magnitude Duration", new Double(10.0), aCodaDurStationMagnitudeAttribute.getMax());
    assertEquals("Max magnitude", new Double(10.0), aPeakAmpStationMagnitudeAttribute.getMax());
  }

  public void testGetMagnitude(){
    // The same station component yields magnitude1 through the duration attribute and magnitude2
    // through the amplitude attribute.
    assertEquals("Same duration magnitude", magnitude1, aCodaDurStationMagnitudeAttribute.getMagnitude(aStationMapComponent));
    assertEquals("Same amplitude magnitude", magnitude2, aPeakAmpStationMagnitudeAttribute.getMagnitude(aStationMapComponent));
  }

  public void testGetRangedValue() {
    // The ranged value is the station magnitude's own number wrapped in a Double, and it must
    // match exactly because Double.equals compares bit patterns.
    double expected = codaDurStationMagnitude1.getMagnitude();
    assertEquals("Same duration station magnitude", new Double(expected), aCodaDurStationMagnitudeAttribute.getRangedValue(aStationMapComponent));

    expected = peakAmpStationMagnitude1.getMagnitude();
    assertEquals("Same amplitude station magnitude", new Double(expected), aPeakAmpStationMagnitudeAttribute.getRangedValue(aStationMapComponent));
  }

  public void testGetShortDescDuration() throws WrongTypeOfMapComponentException {
    // A solution component is expected to give "None" as its description value. The short label
    // "DurMag" is the same for both component types.
    assertEquals("A Solution component",
                 "Duration Station Magnitude: None",
                 aCodaDurStationMagnitudeAttribute.getShortDesc(aSolutionMapComponent)+": " + aCodaDurStationMagnitudeAttribute.getDescriptionValue(aSolutionMapComponent));
    assertEquals("A Solution component short short desc", "DurMag", aCodaDurStationMagnitudeAttribute.getShortShortDesc(aSolutionMapComponent));

    double expected = codaDurStationMagnitude1.getMagnitude();
    // With one duration magnitude, the value is that magnitude formatted by nf; for example,
    // 3.14159 would appear as "3.1416".
    assertEquals("A Station Component ", "Duration Station Magnitude: " + nf.format(expected),
                 aCodaDurStationMagnitudeAttribute.getShortDesc(aStationMapComponent)+": " + aCodaDurStationMagnitudeAttribute.getDescriptionValue(aStationMapComponent));
    assertEquals("A Station component short short desc", "DurMag", aCodaDurStationMagnitudeAttribute.getShortShortDesc(aStationMapComponent));

    // Add another coda mag to the list

    StationMagnitude codaDurStationMagnitude3 = new CodaDurMagnitude(2, 3, 4, 5.0, 6.0, 7.0, 8.0, 9, 10, 16.0, 0, channelInfo1);
    // Adds to codaDurStationMagnitudeList1 in place. The next assertion passes only if
    // aStationMapComponent reads this same list object.
    codaDurStationMagnitudeList1.addStationMagnitude(codaDurStationMagnitude3);

    double expected3 = codaDurStationMagnitude3.getMagnitude();

    // With two duration magnitudes, the formatted values are joined by one space in list order:
    // codaDurStationMagnitude1 first, then the one just added.
    assertEquals("A Station Component ", "Duration Station Magnitude: " + nf.format(expected)+" "+nf.format(expected3),
                 aCodaDurStationMagnitudeAttribute.getShortDesc(aStationMapComponent)+": " + aCodaDurStationMagnitudeAttribute.getDescriptionValue(aStationMapComponent));

  }

  public void testGetShortDescAmplitude() throws WrongTypeOfMapComponentException {
    // Follows the same pattern as the duration test, using the amplitude labels: "None" for a
    // solution component and "PAmpMag" as the short label for both component types.
    assertEquals("A Solution component",
                 "Local Peak-Peak Station Magnitude: None",
                 aPeakAmpStationMagnitudeAttribute.getShortDesc(aSolutionMapComponent)+": " + aPeakAmpStationMagnitudeAttribute.getDescriptionValue(aSolutionMapComponent));
    assertEquals("A Solution component short short desc", "PAmpMag", aPeakAmpStationMagnitudeAttribute.getShortShortDesc(aSolutionMapComponent));

    double expected = peakAmpStationMagnitude1.getMagnitude();
    // Only one amplitude magnitude is present, so a single formatted value follows the colon.
    assertEquals("A Station Component ", "Local Peak-Peak Station Magnitude: " + nf.format(expected),
                 aPeakAmpStationMagnitudeAttribute.getShortDesc(aStationMapComponent)+": " + aPeakAmpStationMagnitudeAttribute.getDescriptionValue(aStationMapComponent));
    assertEquals("A Station Component short short desc", "PAmpMag", aPeakAmpStationMagnitudeAttribute.getShortShortDesc(aStationMapComponent));

  }

}
