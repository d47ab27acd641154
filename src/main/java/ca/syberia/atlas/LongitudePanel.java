/*
 * Longitude editor panel starting at 0 degrees; getLongitude casts the panel's converter back.
 */
package ca.syberia.atlas;

public class LongitudePanel extends LatLongPanel
{
	public LongitudePanel(int textLength, boolean showMinSec)
	{
		super(new Longitude(0), textLength, showMinSec);
	}
	
	public Longitude getLongitude()
	{
		return (Longitude) getLatLongConverter();
	}
}
