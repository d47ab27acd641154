/*
 * Station-magnitude attribute that reads the duration magnitude from each component's magnitude
 * list and is filed under "Duration Magnitude"; the no-argument constructor sets
 * useReferenceSolution to false.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

public class CodaDurStationMagnitudeAttribute extends StationMagnitudeAttribute {

  public CodaDurStationMagnitudeAttribute() {
    this(false);
  }

  public CodaDurStationMagnitudeAttribute(boolean useReferenceSolution) {
    super("Duration Station Magnitude", "DurMag", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory() {
    return "Duration Magnitude";
  }

  public Magnitude getMagnitudeFromList(MagnitudeList magnitudes) {
    return magnitudes.getDurationMagnitude();
  }
}
