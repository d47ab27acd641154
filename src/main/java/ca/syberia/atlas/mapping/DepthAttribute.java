/*
 * Ranged attribute that gives a component's epicenter depth from its origin over a fixed range of
 * 0 to 1000, and uses the attribute names as its short descriptions.
 */
package ca.syberia.atlas.mapping;

public class DepthAttribute extends RangedAttribute {

  public DepthAttribute() {
    this(false);
  }

  public DepthAttribute(boolean useReferenceSolution) {
    super("Depth of Epicenter", "Depth", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory() {
    return "Depth";
  }

  public String getTreeNodeName() {
    return "Epicenter";
  }

  public Number getMin() {
    return new Double(0);
  }

  public Number getMax() {
    return new Double(1000);
  }

  /**
   * Returns 0 when getOriginFrom throws WrongTypeOfMapComponentException, so such components sit
   * at the range minimum.
   */
  public double getDepth(MapComponent aMapComponent) {
    try {
      return getOriginFrom(aMapComponent).getDepth();
    } catch (WrongTypeOfMapComponentException e) {
      return 0;
    }
  }

  public Number getRangedValue(MapComponent aMapComponent
                              ) {
    return new Double(getDepth(aMapComponent));
  }

  public String getShortDesc(MapComponent aMapComponent) {
    return getName();
  }

  /**
   * Formats the depth with getDepthValueAsString(4); a component that makes getOriginFrom throw
   * shows "None" instead.
   */
  public String getDescriptionValue(MapComponent aMapComponent) {
    try {
      return getOriginFrom(aMapComponent).getDepthValueAsString(4);
    } catch (WrongTypeOfMapComponentException e) {
      return "None";
    }
  }

  public String getShortShortDesc(MapComponent aMapComponent) {
    return getShortName();
  }
}
