package ca.syberia.atlas.mapping;

/**
 * A classes implement this interface so that a meaningful description of a 
 * object is used in the legend.
 */

public interface LegendDescriptionIF {
  /**
   * returns a very short description of an object
   */
  public String getVeryShortDesc();
}
