/*
 * Fixes the range at -90 to 90 with the letters N and S, and rejects values outside it before the
 * base class normalizes, so a latitude is never wrapped into range.
 */
package ca.syberia.atlas;

/**
 * Defines a concrete latitude in decimal degress.
 */
public class Latitude
extends LatLongConverter
{
	/**
	 * Constructor:
	 * Keeps value is a legal latitude value.
	 * 
	 * @param degrees	the degree value of the latitude
	 * 
	 @throws IllegalArgumentException
	 */
	public Latitude(double degrees) 
	throws IllegalArgumentException
	{
		super(degrees, -90, 90, "N","S");
	}
	
	/**
	 * Constructor:
	 * Keeps value is a legal latitude value.
	 * 
	 * @param degrees	the degree value of the latitude
	 * @param minutes	the minute value of the latitude
	 * @param seconds	the seconds value of the latitude
	 *
	 @throws IllegalArgumentException
	 */
	public Latitude(double degrees, double minutes, double seconds)
	throws IllegalArgumentException
	{
		super(degrees, minutes, seconds, -90, 90, "N","S");
	}
	
	/**
	 * Copy Constructor:
	 * Keeps value is a legal latitude value.
	 * 
	 * @param copy	latitude to copy into new latitude
	 */
	public Latitude(Latitude copy)
	{
		super(copy);
	}
	
	/**
	 * Set a latitude or longitude value in decimal degrees
	 */
	public void setValues(double degrees)
	throws IllegalArgumentException
	{
		// Checked against the stored range before normalizing; within -90 to 90, normalize returns
		// the input unchanged, for example 45 gives offset 135 and comes back as 45.
		if ( (degrees > maxValue) ||
		     (degrees < minValue)  )
		{
			throw new IllegalArgumentException("Latitude value must lie between 90 S and 90 N.");
		}
		super.setValues(degrees);
		return;
	}
	
	/**
	 * Returns the given decimal degrees latitude as a formatted string.
	 * 
	 * @param degrees
	 */
	public static String toString(double degrees)
	{
		// Throws IllegalArgumentException for values outside -90 to 90.
		return (new Latitude(degrees)).toString();
	}
	
	/**
	 * Returns a deep copy of this object
	 */
	public Object clone()
	{
		// Keeps clones as Latitude, which LatLongPanel relies on when it clones its value and
		// LatitudePanel relies on when it casts it.
		return new Latitude(this);
	}
}
