/*
 * Pick-availability attribute for the S phase: asks the component's pick list whether the station
 * carries a pick of type "S", and files itself under the S Phase category in the attribute tree.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;

public class AvailableSPickAttribute extends AvailablePickAttribute {

  public AvailableSPickAttribute() {
    this(false);
  }

  public AvailableSPickAttribute(boolean useReferenceSolution) {
    super("S Pick Available", "S Avail", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory() {
    return "S Phase";
  }

  public String getPickType() {
    return "S";
  }

  public AbstractPickList getPickList(MapComponent aMapComponent) throws WrongTypeOfMapComponentException {
    return getPickListFrom(aMapComponent);
  }
}
