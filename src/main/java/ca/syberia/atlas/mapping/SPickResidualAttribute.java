/*
 * Pick residual attribute for S arrivals: it names itself, files under S Phase and reports pick
 * type S, with range and values from PickResidualAttribute.
 */
package ca.syberia.atlas.mapping;

public class SPickResidualAttribute extends PickResidualAttribute {
  public SPickResidualAttribute() {
    this(false);
  }

  public SPickResidualAttribute(boolean useReferenceSolution) {
    super("S Pick Residual", "S Resid", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory () {
    return "S Phase";
  }

  public String getPickType () {
    return "S";
  }
}
