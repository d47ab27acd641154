/*
 * Contract for values placed on a numeric scale; OutlineVisual reads min, max and the value to
 * color outlines, and the two labels for its legend.
 */
package ca.syberia.atlas.mapping;

public interface RangedAttributeIF {

  public abstract Number getMin ();

  public abstract Number getMax ();

  public abstract Number getRangedValue (MapComponent aMapComponent);

  public double getPercentValue(MapComponent aMapComponent);

  public String getMinLabel();

  public String getMaxLabel();

} // end of interface RangedAttributeIF
