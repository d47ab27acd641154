/*
 * Ranged attribute whose value comes from one arrival at a station: getArrival takes the station
 * from a station component, takes the arrivals from the solution chosen by the reference flag, and
 * filters them by station and by the pick type each subclass names.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.StationInfo;

public abstract class ArrivalBasedAttribute extends RangedAttribute
{

    public ArrivalBasedAttribute(final String aName, final String aShortName)
    {
        this(aName, aShortName, false);
    }

    public ArrivalBasedAttribute(final String aName, final String aShortName,
            final boolean useTheReferenceSolution)
    {
        super(aName, aShortName, useTheReferenceSolution);
    }

    public abstract String getPickType();

    public Arrival getArrival(MapComponent aMapComponent)
    {

        try
        {
            // Get the station on which we make a measurement
            StationInfo station = getStationInfoFrom(aMapComponent);

            // Get the arrivals needed to find readings from the station
            ArrivalList arrivals = getArrivalListFrom(aMapComponent);
            ArrivalList arrivalsOnStation = arrivals.getArrivalsOnStation(station, getPickType());

            // If the arrival is not found, return a generic Arrival
            return arrivalsOnStation.isEmpty() ? new Arrival() : arrivalsOnStation.getArrival(0);

        }
        catch (WrongTypeOfMapComponentException anException)
        {
            // A component that is not a station component also yields a blank Arrival instead of
            // the exception.
            return new Arrival();
        }
    }
}
