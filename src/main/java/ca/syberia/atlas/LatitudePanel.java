/*
 * A LatLongPanel for latitudes that starts at 0 with N and S as choices and returns its current
 * value as a Latitude.
 */
package ca.syberia.atlas;

/**
 * Panel to view a latitude 
 */
public class LatitudePanel 
extends LatLongPanel
{
	/*
	 * Constructs a panel containing a latitude textfield and combo box for
	 * North/South.
	 */
	public LatitudePanel(int textLength, boolean showMinSec)
	{
		super(new Latitude(0.0), textLength, showMinSec);
	}
	
	public Latitude getLatitude()
	{
		// The cast holds because the panel's value starts as a Latitude and is only ever replaced
		// by its clones.
		return (Latitude) getLatLongConverter();
	}
	
}
