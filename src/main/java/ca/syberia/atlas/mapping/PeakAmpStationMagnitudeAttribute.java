/*
 * Station magnitude attribute on the amplitude magnitude: getMagnitudeFromList hands
 * StationMagnitudeAttribute each list's amplitude entry, and the attribute is filed under Local
 * Peak-Peak Magnitude.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

public class PeakAmpStationMagnitudeAttribute extends StationMagnitudeAttribute {

  public PeakAmpStationMagnitudeAttribute(){
    this(false);
  }

  public PeakAmpStationMagnitudeAttribute(boolean useReferenceSolution){
    super("Local Peak-Peak Station Magnitude", "PAmpMag",
          useReferenceSolution);
  }

  public String getTreeNodeLabelCategory (){
    return "Local Peak-Peak Magnitude";
  }

  public Magnitude getMagnitudeFromList (MagnitudeList magnitudes){
    return magnitudes.getAmplitudeMagnitude();
  }
}
