/*
 * Base for attributes that read one Magnitude from a map component. Subclasses supply how to get
 * the magnitude list and which entry to pick, and getMagnitude chains the two.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

public abstract class MagnitudeBasedAttribute extends RangedAttribute
{
  protected static final String MAGNITUDE = "Magnitude";

  public MagnitudeBasedAttribute(String aName, String aShortName)
  {
    this(aName, aShortName, false);
  }

  public MagnitudeBasedAttribute(String aName, String aShortName, boolean useReferenceSolution)
  {
    super(aName, aShortName, useReferenceSolution);
  }

  public abstract Magnitude getMagnitudeFromList(MagnitudeList magnitudes);

  public abstract MagnitudeList getMagnitudeListFrom(MapComponent aMapComponent)
    throws WrongTypeOfMapComponentException;

  /**
   * Never returns null: a component of the wrong type, or a list from which nothing is picked,
   * both give a new empty Magnitude.
   */
  public Magnitude getMagnitude(MapComponent aMapComponent)
  {
    try
    {
      MagnitudeList magnitudes = getMagnitudeListFrom(aMapComponent);
      Magnitude aMagnitude = getMagnitudeFromList(magnitudes);

      if(aMagnitude==null)
        aMagnitude = new Magnitude();

      return aMagnitude;

    } 
    catch (WrongTypeOfMapComponentException exc)
    {
      return new Magnitude();
    }

  }
}
