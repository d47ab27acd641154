/*
 * Weight-code attribute for peak-to-peak amplitude picks, filed under the Local Peak-Peak
 * Magnitude category.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;

public class PeakAmpPickWeightCodeAttribute extends WeightCodeAttribute {

  public PeakAmpPickWeightCodeAttribute(){
    this(false);
  }

  public PeakAmpPickWeightCodeAttribute(boolean useReferenceSolution){
    super("Local Peak-Peak Pick Weight Code",
          "Amp WtCode",
          useReferenceSolution);
  }

  public String getTreeNodeLabelCategory () {
    return "Local Peak-Peak Magnitude";
  }

  public String getPickType () {
    return "";

  }

  /**
   * Unlike the P and S weight-code attributes, which call getPickListFrom, this reads its list
   * from getPeakAmpPickListFrom and passes on any WrongTypeOfMapComponentException.
   */
  public AbstractPickList getPickList (MapComponent aMapComponent)
    throws WrongTypeOfMapComponentException {
    return getPeakAmpPickListFrom(aMapComponent);
  }

}  // end of class PeakAmpPickWeightCodeAttribute
