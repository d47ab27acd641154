/*
 * Holds a latitude/longitude pair as an observable value and formats it as text tagged with
 * hemisphere letters. Setters mark the object changed, while the constructors and copy clear that
 * flag, so a freshly built or copied location reports no pending change.
 */
package ca.syberia.atlas;

import java.awt.geom.Point2D;
import java.text.NumberFormat;

public class GeographicLocation extends HierarchalObservable
{
	private double latitude;
	private double longitude;

	public GeographicLocation()
	{
	}

	public GeographicLocation(double aLatitude, double aLongitude)
	{
		setLatitude(aLatitude);
		setLongitude(aLongitude);

		// Without this, the two setter calls above would leave a new location flagged as changed.
		clearChanged();
	}

	public GeographicLocation(GeographicLocation copy)
	{
		this(copy.getLatitude(), copy.getLongitude());
	}

	public void setLatitude(double aLatitude)
	{
		latitude = aLatitude;
		setChanged();
	}

	public void setLongitude(double aLongitude)
	{
		longitude = aLongitude;
		setChanged();
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}


	/**
	 * Returns this location's latitude in string form.
	 *
	 * @param maxFractionalDigits The maximum number of digits that will be used after
	 * the decimal point in the string.
	 * @return This location's latitude in string form.
	 */
	public String getLatitudeAsString(int maxFractionalDigits)
	{
	  // The sign becomes the hemisphere letter and the magnitude is formatted for the default
	  // locale, so -45.5 gives "45.5 S". A latitude of exactly 0 is labelled S, because only
	  // positive values get N.
	  double lat = getLatitude();

	  NumberFormat nf = NumberFormat.getInstance();
	  nf.setMaximumFractionDigits(maxFractionalDigits);

	  return new StringBuffer(
	  nf.format(Math.abs(lat))).
	  append(" ").append(lat > 0.d ? "N" : "S").toString();
	}


	/**
	 * Returns this location's latitude in string form.
	 *
	 * @return This location's latitude in string form.
	 */
	public String getLatitudeAsString()
	{
	  // Limited to four decimals, so 12.345678 shows as "12.3457 N".
	  double lat = getLatitude();

	  NumberFormat nf = NumberFormat.getInstance();
	  nf.setMaximumFractionDigits(4);

	  return new StringBuffer(
	  nf.format(Math.abs(lat))).
	  append(" ").append(lat > 0.d ? "N" : "S").toString();
	}


	/**
	 * Returns this location's longitude in string form.
	 *
	 * @param maxFractionalDigits The maximum number of digits that will be used after
	 * the decimal point in the string.
	 * @return This location's longitude in string form.
	 */
	public String getLongitudeAsString(int maxFractionalDigits)
	{
	  // Same scheme as latitude: positive values are E, while zero and negative values are W, so
	  // -75.25 gives "75.25 W".
	  double lon = getLongitude();

	  NumberFormat nf = NumberFormat.getInstance();
	  nf.setMaximumFractionDigits(maxFractionalDigits);

	  return new StringBuffer(
	  nf.format(Math.abs(lon))).
	  append(" ").append(lon > 0.d ? "E" : "W").toString();
	}


	/**
	 * Returns this location's longitude in string form.
	 *
	 * @return This location's longitude in string form.
	 */
	public String getLongitudeAsString()
	{
	  double lon = getLongitude();

	  NumberFormat nf = NumberFormat.getInstance();
	  nf.setMaximumFractionDigits(4);

	  return new StringBuffer(
	  nf.format(Math.abs(lon))).
	  append(" ").append(lon > 0.d ? "E" : "W").toString();
	}


	/**
	 * Returns this location's latitude and longitude in string form.
	 *
	 * @param maxFractionalDigits The maximum number of digits that will be used after
	 * the decimal point in the string.
	 * @return This location's latitude and longitude in string form.
	 */
	public String getLatLongAsString(int maxFractionalDigits)
	{
	  // Latitude then longitude, joined by one space, for example "45.5 S 75.25 W".
	  return new StringBuffer(getLatitudeAsString(maxFractionalDigits)).
	  append(" ").append(getLongitudeAsString(maxFractionalDigits)).toString();
	}


	/**
	 * Returns this location's latitude and longitude in string form.
	 *
	 * @return This location's latitude and longitude in string form.
	 */
	public String getLatLongAsString()
	{
	  return new StringBuffer(getLatitudeAsString()).
	  append(" ").append(getLongitudeAsString()).toString();
	}

	/**
	 * Exactly 0,0 is treated as an unset location, so a real point at that spot also counts as
	 * empty.
	 */
	public boolean isEmpty()
	{
		if (getLatitude() == 0 && getLongitude() == 0)
			return true;
		else
			return false;
	}

	public Object clone()
	{
		return new GeographicLocation(this);
	}

	/**
	 * Copies into the argument rather than from it, then clears the argument's changed flag.
	 */
	public void copy(GeographicLocation anGeographicLocation)
	{
		anGeographicLocation.setLatitude(getLatitude());
		anGeographicLocation.setLongitude(getLongitude());

		anGeographicLocation.clearChanged();
	}

	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return true;

		if (!(anObject instanceof GeographicLocation))
			return false;

		GeographicLocation aGeographicLocation = (GeographicLocation)anObject;

		// Exact double comparison, so values that differ only by rounding are unequal.
		if (aGeographicLocation.getLatitude() == getLatitude() &&
				aGeographicLocation.getLongitude() == getLongitude())
		{
			return true;
		}

		return false;
	}

	public String toString()
	{
	  return new StringBuffer(getLatitudeAsString()).
	  append(" ").append(getLongitudeAsString()).toString();
	}
	
	/**
	 * The point's x is the longitude and its y is the latitude.
	 */
	public Point2D.Double getPoint(){
		return new Point2D.Double(this.longitude, this.latitude);
	}
}
