/*
 * Magnitude residual attribute on the local peak-to-peak amplitude magnitude, shown as the
 * Residual node under Local Peak-Peak Magnitude.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

public class PeakAmpMagnitudeResidualAttribute extends MagnitudeResidualAttribute {

  public PeakAmpMagnitudeResidualAttribute(){
    this(false);
  }

  public PeakAmpMagnitudeResidualAttribute(boolean useReferenceSolution){
    super("Local Peak-Peak Magnitude Residual",
          "PAmpMagRes",
          useReferenceSolution);
  }

  public String getTreeNodeLabelCategory (){
    return "Local Peak-Peak Magnitude";
  }

  public String getTreeNodeName () {
    return "Residual";
  }

  /**
   * Chooses which magnitude the parent works on: each list's amplitude magnitude, where
   * PreferredMagnitudeAttribute takes the preferred one.
   */
  public Magnitude getMagnitudeFromList (MagnitudeList magnitudes){
    return magnitudes.getAmplitudeMagnitude();
  }

}  // end of class PeakAmpMagnitudeResidualAttribute
