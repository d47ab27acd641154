/*
 * Base for arrival residual attributes: the value is the arrival's time residual, held against a
 * fixed range of -3 to 3. The P and S subclasses therefore share one scale for percent and color.
 */
package ca.syberia.atlas.mapping;

public abstract class PickResidualAttribute extends ArrivalBasedAttribute {

  static final protected String PICK_RESIDUAL = "Pick Residual";

  public PickResidualAttribute(String aName, String aShortName){
    this(aName, aShortName, false);
  }

  public PickResidualAttribute(String aName, String aShortName,
                               boolean useReferenceSolution) {
    super(aName, aShortName, useReferenceSolution);
  }

  public String getTreeNodeName () {
    return PICK_RESIDUAL;
  }

  public Number getMin () {
    return new Double(-3.0);
  }

  public Number getMax () {
    return new Double(3.0);
  }

  public Number getRangedValue (MapComponent aMapComponent) {
    return new Double(getArrival(aMapComponent).getTResidual() );
  }

  public String getShortDesc(MapComponent aMapComponent){
    return getName();
  }

  public String getShortShortDesc(MapComponent aMapComponent){
    return getShortName();
  }

  /**
   * An empty arrival reads None; otherwise the residual is formatted with #0.0###, so 1 shows as
   * 1.0 and 0.25 as 0.25.
   */
  public String getDescriptionValue(MapComponent aMapComponent){
    if (getArrival(aMapComponent).isEmpty()){
      return "None";
    } else {
      return getArrival(aMapComponent).getTResidualAsString("#0.0###");
    }
  }

}  // end of class PickResidualAttribute
