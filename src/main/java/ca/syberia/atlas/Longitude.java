/*
 * Longitude value built on LatLongConverter with the hemisphere labels E and W. By default the
 * range is -180 to 180; otherwise the caller picks a 360-degree window starting at minValue.
 */
package ca.syberia.atlas;

public class Longitude extends LatLongConverter
{
	/**
	* Creates a new instance of Longitude
	*/
	public Longitude(double degrees)
	{
		super( degrees, -180, 180, "E", "W" );
	}

	/**
	* Creates a new instance of Longitude
	*/
	public Longitude(double degrees, double minutes, double seconds) throws IllegalArgumentException
	{
		super(degrees, minutes, seconds, -180, 180, "E", "W");
	}

	/** degrees are between minValue and minValue + 360 */
	public Longitude(double degrees, double minValue)
	{
		// For example, minValue 0 gives a range of 0 to 360.
		super( degrees, minValue, minValue + 360, "E", "W" );
	}

	/** degrees are between minValue and minValue + 360 */
	public Longitude(double degrees, double minutes, double seconds, double minValue) throws IllegalArgumentException
	{
		super(degrees, minutes, seconds, minValue, minValue + 360, "E", "W");
	}

	public Longitude(Longitude copy)
	{
		super(copy);
	}
	
	/**
	* returns a string representing the longitude,
	* uses default settings.
	*/
	public static String toString(double degrees)
	{
		return new Longitude(degrees).toString();
	}
	
	/**
	 * Returns a new Longitude built through the copy constructor instead of Object.clone.
	 */
	public Object clone()
	{
		return new Longitude(this);
	}
}
