/*
 * Base for attributes with a numeric range: subclasses give min, max and the per-component value,
 * and this class derives the scaled value and the text labels for both ends.
 */
package ca.syberia.atlas.mapping;

import java.text.DecimalFormat;

public abstract class RangedAttribute
  extends AbstractAttribute
  implements RangedAttributeIF {

  public RangedAttribute(String aName, String aShortName) {
    this(aName, aShortName, false);
  }

  public RangedAttribute(String aName, String aShortName, boolean useRefrenceSolution) {
    super(aName, aShortName, useRefrenceSolution);
  }

  public boolean isRanged(){
    return true;
  }

  public double getPercentValue (MapComponent aMapComponent) {
    // get percent value clamped between -1 and +1
    double dblMin = 0.0;
    double dblMax = 0.0;
    double dblVal = 0.0;
    double dblMinMaxDivisor = 0.0;
    double alpha = 0;

    dblMax = getMax().doubleValue();
    dblMin = getMin().doubleValue();
    // Scales by the larger magnitude of the two bounds rather than by the span, so zero stays
    // zero. With min -3 and max 3, a value of 1.5 gives 0.5 and -4.5 gives -1.5, which is clamped
    // to -1. If both bounds are 0, a nonzero value clamps to ±1 and a zero value gives NaN, which
    // passes both clamps.
    dblMinMaxDivisor = Math.max(Math.abs(dblMax),Math.abs(dblMin));
    dblVal = getRangedValue(aMapComponent).doubleValue();
    alpha = dblVal / dblMinMaxDivisor;

    if (alpha > 1) {
      alpha = 1;
    }

    if (alpha < -1) {
      alpha = -1;
    }

    return alpha;
  }

  public String getMinLabel(){
    // #0.0### keeps at least one decimal and at most four, so -3 reads -3.0.
    DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###");
    return aDecimalFormat.format(getMin().doubleValue());
  }

  public String getMaxLabel(){
    DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###");
    return aDecimalFormat.format(getMax().doubleValue());
  }

}  // end of class RangedAttribute
