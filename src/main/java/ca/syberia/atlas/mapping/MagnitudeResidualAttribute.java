/*
 * Shows how far the magnitudes measured at one station differ from the selected event magnitude,
 * as a ranged attribute from -10 to 10 and as text with one residual per station magnitude. The
 * component must be a station component. Its station picks the station magnitudes out of the
 * chosen Magnitude, and a wrong component type yields an empty list.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;
import ca.syberia.atlas.StationInfo;
import ca.syberia.atlas.StationMagnitude;
import ca.syberia.atlas.StationMagnitudeList;

import java.text.NumberFormat;

public abstract class MagnitudeResidualAttribute extends MagnitudeBasedAttribute
{
  protected static final String RESIDUAL = "Residual";

  public MagnitudeResidualAttribute(String aName, String aShortName)
  {
    this(aName, aShortName, false);
  }

  public MagnitudeResidualAttribute(String aName, String aShortName, boolean
                                    useReferenceSolution)
  {
    super(aName, aShortName, useReferenceSolution);
  }

  public MagnitudeList getMagnitudeListFrom(MapComponent aMapComponent) throws
      WrongTypeOfMapComponentException
  {
    return getSolutionFromStationMapComponent(aMapComponent)
        .getMagnitudeList();
  }

  public Number getMin()
  {
    return new Double(-10.0);
  }

  public Number getMax()
  {
    return new Double(10.0);
  }

  public StationMagnitudeList getStationMagnitudeList(MapComponent
      aMapComponent)
  {
    try
    {
      // The station is read first, so a non-station component throws here before any magnitude is
      // looked up, and the catch returns an empty list.
      StationInfo station = getStationInfoFrom(aMapComponent);

      StationMagnitudeList stationMagniutdes =
          getMagnitude(aMapComponent).
          getStationMagnitudes();

      return stationMagniutdes.getStationMagnitudesOnStation(station);

    } 
    catch (WrongTypeOfMapComponentException exc)
    {
      return new StationMagnitudeList();
    }

  }

  public Number getRangedValue(MapComponent aMapComponent)
  {
    // The residual of the station's average against the event's average; for example, a station
    // average of 3.2 and an event average of 3.0 give about 0.2.
    double stationMagnitudeValue = getStationMagnitudeList(aMapComponent)
        .getAvgMagnitude();

    return new Double(getStationMagnitudeResidual(stationMagnitudeValue,
                                                  aMapComponent));
  }

  /**
   * Returns the difference between the station magnitude value and the
   * associated magnitude value.
   */
  public double getStationMagnitudeResidual(double stationMagnitudeValue,MapComponent
                                            aMapComponent)
  {
    // The magnitude is looked up again on every call, so describing several station magnitudes
    // repeats the lookup for each one.
    Magnitude magnitude = getMagnitude(aMapComponent);

    return stationMagnitudeValue - magnitude.getAvgMagnitude();
  }

  public String getStationMagnitudeResidualAsString(double
      stationMagnitudeValue, MapComponent aMapComponent)
  {
    // Formatting follows the default locale with at most four decimals; for example, 0.123456
    // becomes 0.1235 in an English locale.
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(4);

    double value = getStationMagnitudeResidual(stationMagnitudeValue,
                                               aMapComponent);

    return nf.format(value);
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
    // Lists one residual per station magnitude separated by spaces, with the trailing space
    // trimmed. Station magnitudes 3.1 and 2.9 against an event average of 3.0 give "0.1 -0.1".
    StationMagnitudeList stationMagnitudes = getStationMagnitudeList(
        aMapComponent);

    if (stationMagnitudes.isEmpty())
      return "None";

    String desc = "";

    for (int i = 0; i < stationMagnitudes.getStationMagnitudeCount(); i++)
    {

      StationMagnitude stationMagnitude = stationMagnitudes.
          getStationMagnitude(i);

      desc = new StringBuffer(desc)
          .append(getStationMagnitudeResidualAsString(stationMagnitude.
          getMagnitude(), aMapComponent))
          .append(" ")
          .toString();
    }

    return desc.trim();
  }

}
