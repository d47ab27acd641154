/*
 * Base for attributes with a true/false value, mapping that value onto the ranged interface so
 * boolean data can drive bar and circle visuals. False is 0 and true is 1, on a fixed range of 0
 * to 1, and subclasses supply only getBooleanValue.
 */
package ca.syberia.atlas.mapping;

import java.util.ArrayList;
import java.util.List;

public abstract class BooleanAttribute extends DiscreteAttribute implements RangedAttributeIF {

  protected static final String AVAILABLE = "Available";
  
  public BooleanAttribute(String aName, String aShortName) {
    this(aName, aShortName, false);
  }
  
  public BooleanAttribute(String aName, String aShortName, boolean useReferenceSolution) {
    super(aName, aShortName, useReferenceSolution);
  }

  public boolean isRanged() {
    return true;
  }

  public Number getMin() {
    return new Double(0);
  }

  public Number getMax() {
    return new Double(1);
  }
  
  public String getMinLabel() {
    return "False";
  }

  public String getMaxLabel() {
    return "True";
  }

  /**
   * Builds a fresh list on each call, holding both states with true before false.
   */
  public List getAvailableStates() {
    List states = new ArrayList(2);
    states.add(Boolean.TRUE);
    states.add(Boolean.FALSE);
    return states;
  }

  public abstract boolean getBooleanValue(MapComponent aMapComponent);
  
  public Object getDiscreteValue(MapComponent aMapComponent) {
    return new Boolean(getBooleanValue(aMapComponent));
  }

  public Number getRangedValue(MapComponent aMapComponent) {
    if (getBooleanValue(aMapComponent)) {
      return new Double(1);
    } else
      return new Double(0);
  }

  /**
   * Scales by the larger magnitude of the range ends, here max(|1|, |0|) = 1, so true gives 1.0
   * and false gives 0.0.
   */
  public double getPercentValue(MapComponent aMapComponent) {
    double maxAbs = Math.max(Math.abs(getMax().doubleValue()), Math.abs(getMin().doubleValue()));
    return getRangedValue(aMapComponent).doubleValue() / maxAbs;
  }

}
