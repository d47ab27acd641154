/*
 * A contract that maps a map component to one value from a fixed set of states.
 */
package ca.syberia.atlas.mapping;

import java.util.List;

/** 
 * Discrete Attributes are not ranged, but have a fixed set of possible values that are reflected in
 * the map components. They implement the getDiscreteValue() method to return the appropriate
 * value.<br>
 *
 * @see MapComponent
 * @see Attribute
 */
public interface DiscreteAttributeIF {

  /**
   * Returns the discrete value of the attribute for the given component.
   * @param component MapComponent
   * @return Object the discrete value
   */
  public Object getDiscreteValue(MapComponent component);


  /**
   * Returns the set of values that getDiscreteValue may return.
   */
  public List getAvailableStates();

}
