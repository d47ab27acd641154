/*
 * Per-group display settings of a map: fill and line colors, a transparency fraction, a fraction
 * by which colors are mixed toward white, a name, and two flags that the settings panel checks
 * before showing or writing each color. Every setter marks the object changed through its
 * observable base. apply writes both colors onto an LxGisGroup, scaling each color's alpha by (1 -
 * transparency). The two-argument form also mixes the RGB channels toward white by the blend
 * fraction. The copy constructor and the group constructor fill the fields through the same
 * setters.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.HierarchalObservable;

import com.gardaria.gis.LxGisGroup;

import java.awt.Color;
import java.io.Serializable;

/**
*  Settings for a group in a map file. Contains configuration parameters such as the fill color of the group.
*  
 */

public class MapGroupSettings extends HierarchalObservable implements Serializable
{
	private Color color = Color.white;
	private Color lineColor = Color.black;
	/**
	 * Fraction from 0 (opaque) upward; apply multiplies each color's alpha by 1 minus this.
	 */
	private double transparency = 0;
	private String name = "Group";
	/**
	 * Used only by apply(group, background). A value of 0.7 keeps 30% of each original channel and
	 * adds 70% of white.
	 */
	private double blendBackground = .7;
	/**
	 * Read by MapGroupSettingsPanel to decide whether the color buttons are built, read and
	 * written; apply does not look at these flags.
	 */
	private boolean useColor = true;
	private boolean useLineColor = true;
	
	
	/**
	 * Create a default set of settings. white fill color, black line color, nothing transparent, 70% blend to white.
	 */
	public MapGroupSettings() {}
	
	
	
	/**
	 * Create a set of settings that is similar to another set of settings.
	 *
	 * @param copy the other settings
	 */
	public MapGroupSettings(MapGroupSettings copy)
	{
		set(copy);
		// set marked the object changed, and clearing the flag here makes a new copy start
		// unchanged.
		clearChanged();
	}
	
	
	
	/**
	 * Create a set of group settings that matches a group in a geographic map.
	 *
	 * @param group the group
	 */
	public MapGroupSettings(LxGisGroup group)
	{
		this();
		
		// A null group leaves the defaults in place. For a non-null group the setters leave the
		// object marked changed, because no clearChanged follows.
		if (group != null)
		{
			setFillColor(group.getColor());
			setLineColor(group.getOutlineColor());
			// Only the colors and the name come from the group; transparency, blend and the flags
			// keep their defaults.
			setName((String) group.getProperty("name", "Group"));
		}
	}
	
	
	
	/**
	 * Sets the settings to match another set of settings
	 *
	 * @param copy the other settings
	 */
	public void set(MapGroupSettings copy)
	{
		setFillColor(copy.getFillColor());
		setLineColor(copy.getLineColor());
		setTransparency(copy.getTransparency());
		setBackgroundBlend(copy.getBackgroundBlend());
		setName(copy.getName());
		setUseColor(copy.getUseColor());
		setUseLineColor(copy.getUseLineColor());
		setChanged();
	}
	
	
	
	/**
	 * Gets the fill color.
	 *
	 * @return the color used for filling
	 */
	public Color getFillColor()
	{
		return color;
	}
	
	
	
	/**
	 * Sets the fill color.
	 *
	 * @param color the color used for the fill
	 */
	public void setFillColor(Color color)
	{
		this.color = color;
		setChanged();
	}
	
	
	
	/**
	 * Gets the line color.
	 *
	 * @return the line color
	 */
	public Color getLineColor()
	{
		return lineColor;
	}
	
	
	
	/**
	 * Sets the line color.
	 *
	 * @param color the line color
	 */
	public void setLineColor(Color color)
	{
		lineColor = color;
		setChanged();
	}
	
	
	
	/**
	 * Gets the transparency, where 0 means fully opaque and 1 means fully transparent.
	 *
	 * @return the transparency
	 */
	public double getTransparency()
	{
		return transparency;
	}
	
	
	
	/**
	 * Sets the transparency, where 0 means fully opaque and 1 means fully transparent.
	 *
	 * @param transparency the transparency
	 */
	public void setTransparency(double transparency)
	{
		this.transparency = transparency;
		setChanged();
	}
	
	
	
	/**
	 * Gets the background blend. This is essentially how for towards white to nudge the color. The should be used when painting elements 
	 * over another image, so they are easier to see and don't cover up the whole image.
	 *
	 * @return the background blend
	 */
	public double getBackgroundBlend()
	{
		return blendBackground;
	}
	
	
	
	/**
	 * Sets the background blend. This is essentially how for towards white to nudge the color. The should be used when painting elements 
	 * over another image, so they are easier to see and don't cover up the whole image.
	 *
	 * @param blend the background blend
	 */
	public void setBackgroundBlend(double blend)
	{
		blendBackground = blend;
		setChanged();
	}
	
	
	
	/**
	 * Gets the name of the group settings.
	 *
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}
	
	
	
	/**
	 * Sets the name of the group settings.
	 *
	 * @param name the name
	 */
	public void setName(String name)
	{
		this.name = name;
		setChanged();
	}
	
		
	/**
	 * Apply the group settings to another group.
	 *
	 * @param group the map group
	 */
	public void apply(LxGisGroup group)
	{
		Color color = getFillColor();
		// Example: an opaque fill (alpha 255) with transparency 0.25 gives (int)(255*0.75) = 191.
		// Transparency must stay within 0..1, because Color throws IllegalArgumentException for an
		// alpha outside 0..255.
		group.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (color.getAlpha() * (1.0 - getTransparency()))));
		color = getLineColor();
		group.setOutlineColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (color.getAlpha() * (1.0 - getTransparency()))));
		group.setProperty("name", getName());
	}
	
	
	
	/**
	 * Apply the group settings to another group, blending with a background color. The blend is always done towards white,
	 * whatever background color is passed in.
	 *
	 * @param group the group
	 * @param background the background color
	 */
	public void apply(LxGisGroup group, Color background)
	{
		Color color = getFillColor();
		// The parameter is replaced, so the mix target is (255,255,255) whatever the caller
		// passed.
		background = Color.white;
		// Each channel is c*(1-blend)+255*blend, truncated. Red 200 with blend 0.7 gives 60+178.5
		// = 238.5, stored as 238. Alpha uses transparency as in apply(group), not the blend.
		group.setColor(new Color(
				(int) ((double)color.getRed() * (1.0 - blendBackground) + (double)background.getRed() * (blendBackground)),
				(int) ((double)color.getGreen() * (1.0 - blendBackground) + (double)background.getGreen() * (blendBackground)),
				(int) ((double)color.getBlue() * (1.0 - blendBackground) + (double)background.getBlue() * (blendBackground)),
				(int) (color.getAlpha() * (1.0 - getTransparency()))));
		color = getLineColor();
		// The line color gets the same mix, so a black channel (0) with blend 0.7 becomes 178.
		group.setOutlineColor(new Color(
				(int) ((double)color.getRed() * (1.0 - blendBackground) + (double)background.getRed() * (blendBackground)),
				(int) ((double)color.getGreen() * (1.0 - blendBackground) + (double)background.getGreen() * (blendBackground)),
				(int) ((double)color.getBlue() * (1.0 - blendBackground) + (double)background.getBlue() * (blendBackground)),
				(int) (color.getAlpha() * (1.0 - getTransparency()))));
		group.setProperty("name", getName());
	}
	
	
	
	
	/**
	 * Gets whether color should be used
	 *
	 * @return true if color should be used, otherwise false
	 */
	public boolean getUseColor() {return useColor;}
	
	
	/**
	 * Set whether the color should be used
	 *
	 * @param use is the color to be used
	 */
	public void setUseColor(boolean use)
	{
		useColor = use;
		setChanged();
	}
	
	
	/**
	 * Gets whether line color should be used.
	 *
	 * @return true if line color should be used, otherwise false
	 */
	public boolean getUseLineColor() {return useLineColor;}
	
	
	/**
	 * Sets whether line color should be used
	 *
	 * @param use is line color to be used
	 */
	public void setUseLineColor(boolean use)
	{
		useLineColor = use;
		setChanged();
	}
	
	
	/**
	 * Checks if equal to another group settings.
	 *
	 * @param obj the other settings to check against
	 * @return true, if the settings are the same, otherwise false
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MapGroupSettings))
			return false;
		MapGroupSettings other = (MapGroupSettings) obj;
		// Colors are compared with Color.equals, which includes alpha, and transparency is
		// compared with ==.
		if (getFillColor().equals(other.getFillColor()) &&
			getLineColor().equals(other.getLineColor()) &&
			getTransparency() == other.getTransparency() &&
			getUseColor() == other.getUseColor() &&
			getUseLineColor() == other.getUseLineColor() &&
			getName().equals(other.getName()))
			return true;
	
		return false;
	}
	
}
