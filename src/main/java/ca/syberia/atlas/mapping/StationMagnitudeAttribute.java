/*
 * Abstract base for map attributes that show the station magnitudes recorded for one station.
 * getStationMagnitudeList narrows a magnitude's station magnitudes to the station of the given map
 * component. That filtered list feeds both the ranged value, which is their average, and the text
 * description, which lists each value formatted to at most four decimals. The range is fixed at 0
 * to 10.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.MagnitudeList;
import ca.syberia.atlas.StationInfo;
import ca.syberia.atlas.StationMagnitude;
import ca.syberia.atlas.StationMagnitudeList;

import java.text.NumberFormat;

// ----------------------------------------------------------------------- //

/**
 * A class for mapping Atlas StationMagnitudeList values.
 * <p>
 * 
 */


public abstract class StationMagnitudeAttribute extends MagnitudeBasedAttribute
{
	/** The main concrete description of the Attribute */
	protected static final String STATION_MAGNITUDE = "Station Magnitude";

	public StationMagnitudeAttribute(String aName, String aShortName)
	{
		this(aName, aShortName, false);
	}

	public StationMagnitudeAttribute(String aName, String aShortName, boolean useReferenceSolution)
	{
		super(aName, aShortName, useReferenceSolution);
	}

	public String getTreeNodeName()
	{
		return STATION_MAGNITUDE;
	}


	/*
	 * @see ca.syberia.atlas.mapping.MagnitudeBasedAttribute#getMagnitudeListFrom(ca.syberia.atlas.mapping.MapComponent)
	 */
	public MagnitudeList getMagnitudeListFrom(MapComponent aMapComponent)
			throws WrongTypeOfMapComponentException
	{
		// Takes the magnitude list from the solution reached through a station map component. A
		// component of the wrong type raises WrongTypeOfMapComponentException to the caller.
		return getSolutionFromStationMapComponent(aMapComponent).getMagnitudeList();
	}

	/** Return the Min and Max for the Range */
	public Number getMin()
	{
		return new Double(0);
	}

	public Number getMax()
	{
		return new Double(10);
	}
	
	
	/** find the station magnitude for this station AND this magnitude type */
	public StationMagnitudeList getStationMagnitudeList(MapComponent aMapComponent)
	{
		// A component of the wrong type yields an empty list instead of an exception, so the
		// description falls back to "None".
		try
		{
			StationInfo station = getStationInfoFrom(aMapComponent);
			StationMagnitudeList stationMagniutdes = getMagnitude(aMapComponent).getStationMagnitudes();
			
			return stationMagniutdes.getStationMagnitudesOnStation(station);
			
			
		} catch (WrongTypeOfMapComponentException e)
		{
			return new StationMagnitudeList();
		}
	}
	

	public Number getRangedValue(MapComponent aMapComponent)
	{
		return new Double(getStationMagnitudeList(aMapComponent).getAvgMagnitude());
	}

	/** This can be overriden to 
	 * format the number to the number of significant
	 * digits required.
	 * @param stationMagnitudeValue the value to format
	 * @return the formatted value
	 */
	public String getStationMagnitudeAsString(double stationMagnitudeValue)
	{
		// Uses the default locale's number format, so the decimal separator depends on the locale.
		// For example, 3.14159 becomes "3.1416" with a period as the separator.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);
		return nf.format(stationMagnitudeValue);
	}


	public String getShortDesc(MapComponent aMapComponent)
	{
		return getName();
	}

	public String getShortShortDesc(MapComponent aMapComponent)
	{
		return getShortName();
	}

	/*
	 * shows all the station mag value(s)
	 */
	public String getDescriptionValue(MapComponent aMapComponent)
	{
		// Values are joined with single spaces and the trailing space is trimmed. For example,
		// magnitudes 2.5 and 3.14159 give "2.5 3.1416", and an empty list gives "None".
		StationMagnitudeList stationMagnitudes = getStationMagnitudeList(aMapComponent);
	
		if(stationMagnitudes.isEmpty())
			return ("None");
	
		String desc = "";
		for(int i = 0; i < stationMagnitudes.getStationMagnitudeCount(); i++)
		{
			StationMagnitude stationMagnitude = stationMagnitudes.getStationMagnitude(i);
			desc += getStationMagnitudeAsString(stationMagnitude.getMagnitude()) + " ";
		}
		
		return desc.trim();
	}
}
