/*
 * Weight-used attribute for P arrivals: it fixes the display names, files itself under P Phase and
 * reports pick type P to WeightUsedAttribute.
 */
package ca.syberia.atlas.mapping;

public class PArrivalWeightUsedAttribute extends WeightUsedAttribute {

  public PArrivalWeightUsedAttribute(){
    this(false);
  }

  public PArrivalWeightUsedAttribute(boolean useReferenceSolution){
    super("P Arrival Weight Used",
          "P Wt Used",
          useReferenceSolution);
  }

  public String getTreeNodeLabelCategory () {
    return "P Phase";
  }

  public String getPickType () {
    return "P";
  }

}  // end of class PArrivalWeightUsedAttribute
