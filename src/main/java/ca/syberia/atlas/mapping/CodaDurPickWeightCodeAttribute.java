/*
 * Gives WeightCodeAttribute the duration pick list of a map component, taken through
 * getCodaDurPickListFrom, so these weight codes are filed under the "Duration Magnitude" category.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;

public class CodaDurPickWeightCodeAttribute extends WeightCodeAttribute {
  public CodaDurPickWeightCodeAttribute() {
    this(false);
  }

  public CodaDurPickWeightCodeAttribute(boolean useReferenceSolution) {
    super("Duration Pick Weight Code", "Dur WtCode", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory() {
    return "Duration Magnitude";
  }

  public String getPickType() {
    return "";
  }

  /**
   * Any WrongTypeOfMapComponentException from getCodaDurPickListFrom passes unchanged to the
   * caller.
   */
  public AbstractPickList getPickList(MapComponent aMapComponent)
      throws WrongTypeOfMapComponentException {
    return getCodaDurPickListFrom(aMapComponent);
  }
}
