/*
 * Weight-code attribute for S picks, with S names, the S Phase category and pick type S.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;

public class SPickWeightCodeAttribute extends WeightCodeAttribute {

  public SPickWeightCodeAttribute(){
    this(false);
  }

  public SPickWeightCodeAttribute(boolean useReferenceSolution){
    super("S Pick Weight Code",
          "S Wt Code",
          useReferenceSolution);
  }

  public String getTreeNodeLabelCategory () {
    return "S Phase";
  }

  public String getPickType () {
    return "S";
  }

  /**
   * Takes its picks from the inherited getPickListFrom and passes on any
   * WrongTypeOfMapComponentException it throws.
   */
  public AbstractPickList getPickList (
      MapComponent aMapComponent)
    throws WrongTypeOfMapComponentException{
      return getPickListFrom(aMapComponent);
  }

}  // end of class SPickWeightCodeAttribute
