/*
 * Weight-used attribute for S arrivals: it fixes the display names, files itself under S Phase and
 * reports pick type S to WeightUsedAttribute.
 */
package ca.syberia.atlas.mapping;

public class SArrivalWeightUsedAttribute extends WeightUsedAttribute {

  public SArrivalWeightUsedAttribute(){
    this(false);
  }

  public SArrivalWeightUsedAttribute(boolean useReferenceSolution){
    super("S Arrival Weight Used",
          "S Wt Used",
          useReferenceSolution);
  }

  public String getTreeNodeLabelCategory () {
    return "S Phase";
  }

  public String getPickType () {
    return "S";
  }

}  // end of class SArrivalWeightUsedAttribute
