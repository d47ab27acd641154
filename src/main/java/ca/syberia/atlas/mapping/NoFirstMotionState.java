/*
 * Gives the labels, and a ranged value of zero, for the first motion state with no polarity.
 */
package ca.syberia.atlas.mapping;

/**
 * The first motion state representing no first motion polarity.
 */

public class NoFirstMotionState extends FirstMotionState {

  /**
   * Protected, so only the package and subclasses can create it.
   */
  protected NoFirstMotionState() {
  }

  public String getShortDesc() {
    return "First Motion";
  }

  public String getDescriptionValue() {
    return "None";
  }

  public String getShortShortDesc() {
    return "I Motion";
  }

  public Number getRangedValue() {
    return new Integer(0);
  }

  public String getVeryShortDesc() {
    return "None";
  }

  public String getLabel() {
    return "No First Motion";
  }
}
