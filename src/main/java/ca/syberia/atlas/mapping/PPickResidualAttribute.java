/*
 * Pick residual attribute for P arrivals: it names itself, files under P Phase and reports pick
 * type P, with range and values from PickResidualAttribute.
 */
package ca.syberia.atlas.mapping;

public class PPickResidualAttribute extends PickResidualAttribute {
  public PPickResidualAttribute() {
    this(false);
  }

  public PPickResidualAttribute(boolean useReferenceSolution) {
    super("P Pick Residual", "P Resid", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory () {
    return "P Phase";
  }

  public String getPickType () {
    return "P";
  }
}
