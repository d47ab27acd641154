/*
 * Magnitude attribute that reports the duration magnitude from a component's magnitude list,
 * listed under Magnitude in the attribute tree with the node name Duration.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

public class CodaDurMagnitudeAttribute extends MagnitudeAttribute {

  private static final String DURATION = "Duration";
  
  public CodaDurMagnitudeAttribute() {
    this(false);
  }
  
  public CodaDurMagnitudeAttribute(boolean useReferenceSolution) {
    super("Duration Magnitude", "Dur Mag", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory() {
    return "Magnitude";
  }

  public String getTreeNodeName() {
    return DURATION;
  }

  public Magnitude getMagnitudeFromList(MagnitudeList magnitudes) {
    return magnitudes.getDurationMagnitude();
  }
}
