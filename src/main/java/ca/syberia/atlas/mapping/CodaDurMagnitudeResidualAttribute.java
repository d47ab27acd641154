/*
 * Maps a component to the residual of its duration magnitude by handing the duration entry of its
 * magnitude list to the MagnitudeResidualAttribute logic, filed under the "Duration Magnitude"
 * tree category.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

public class CodaDurMagnitudeResidualAttribute extends MagnitudeResidualAttribute {

  public CodaDurMagnitudeResidualAttribute() {
    this(false);
  }

  public CodaDurMagnitudeResidualAttribute(boolean useReferenceSolution) {
    super("Duration Magnitude Residual", "DurMag Res", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory() {
    return "Duration Magnitude";
  }

  public String getTreeNodeName() {
    return "Residual";
  }

  public Magnitude getMagnitudeFromList(MagnitudeList magnitudes) {
    return magnitudes.getDurationMagnitude();
  }
}
