/*
 * An abstract base for attributes whose values come from a fixed set instead of a range. It passes
 * the name, short name and reference-solution setting to AbstractAttribute and reports isDiscrete
 * as true. The value itself comes from getDiscreteValue in DiscreteAttributeIF, which subclasses
 * implement.
 */
package ca.syberia.atlas.mapping;

/** 
 * Discrete Attributes are not ranged, but have a fixed set of possible values that are reflected in
 * the map components. They get a value from the getDiscreteValue() method, which must be
 * implemented by the subclass.
 * @see MapComponent
 * @see Attribute
 */
public abstract class DiscreteAttribute
    extends AbstractAttribute
    implements
    DiscreteAttributeIF {

  /**
   * Constructor. Attribute created with given name and short name. The
   * useReferenceSolution is set false.
   * @param aName
   * @param aShortName
   */
  public DiscreteAttribute(String aName, String aShortName) {
    // useReferenceSolution defaults to false.
    this(aName, aShortName, false);
  }


  /**
   * Constructor. Attribute created with given name and short name and ref solution
   * setting.
   * @param aName
   * @param aShortName
   * @param useReferenceSolution
   */
  public DiscreteAttribute(String aName, String aShortName, boolean useReferenceSolution) {
    super(aName, aShortName, useReferenceSolution);
  }


  /**
   * Returns true because this is a discrete attribute. Convenience function for those who need to
   * cast an attribute to its proper type.
   * @return boolean true because this is a discrete attribute.
   */
  public boolean isDiscrete() {
    // Always true, so callers can test for this type before casting.
    return true;
  }

}
