/*
 * Shows a chosen magnitude of the solution behind a map component as a ranged attribute from 0 to
 * 10, plus a text value. Subclasses still decide which magnitude to take from the solution's list
 * through getMagnitudeFromList. getMagnitude in the base class turns a failed lookup into an empty
 * Magnitude.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

public abstract class MagnitudeAttribute extends MagnitudeBasedAttribute
{
  public MagnitudeAttribute(String aName, String aShortName)
  {
    this(aName, aShortName, false);
  }

  public MagnitudeAttribute(String aName, String aShortName, boolean
                            useReferenceSolution)
  {
    super(aName, aShortName, useReferenceSolution);
  }

  public MagnitudeList getMagnitudeListFrom(MapComponent aMapComponent) throws
      WrongTypeOfMapComponentException
  {
    return getSolutionFrom(aMapComponent).getMagnitudeList();
  }

  public Number getMin()
  {
    return new Double( 0.0);
  }

  public Number getMax()
  {
    return new Double(10.0);
  }

  public Number getRangedValue(MapComponent aMapComponent)
  {
    // getMagnitude never returns null, so the average can be read without a null check.
    return new Double(getMagnitude(aMapComponent).getAvgMagnitude());
  }

  public String getShortDesc(MapComponent aMapComponent)
  {
    return getName();
  }

  public String getShortShortDesc(MapComponent aMapComponent)
  {
    return getShortName();
  }

  public String getDescriptionValue(MapComponent aMapComponent)
  {
    Magnitude aMagnitude = getMagnitude(aMapComponent);

    // Empty magnitudes, including those returned for a wrong component type, show as None.
    if (aMagnitude.isEmpty())
      return "None";

    return new StringBuffer()
        .append(aMagnitude.getMagnitudeValueAsString())
        .toString();
  }
}
