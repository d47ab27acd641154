/*
 * Weight-code attribute for P picks, with P names, the P Phase category and pick type P.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;

public class PPickWeightCodeAttribute extends WeightCodeAttribute {

  public PPickWeightCodeAttribute(){
    this(false);
  }

  public PPickWeightCodeAttribute(boolean useReferenceSolution){
    super("P Pick Weight Code",
          "P WtCode",
          useReferenceSolution);
  }

  public String getTreeNodeLabelCategory () {
    return "P Phase";
  }

  public String getPickType () {
    return "P";
  }

  /**
   * Takes its picks from the inherited getPickListFrom and passes on any
   * WrongTypeOfMapComponentException it throws.
   */
  public AbstractPickList getPickList (MapComponent aMapComponent)
    throws WrongTypeOfMapComponentException {
      return getPickListFrom(aMapComponent);
  }

}  // end of class PPickWeightCodeAttribute
