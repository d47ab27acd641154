/*
 * Holds the editable display settings of one map file: its path, visibility, the zoom scale range
 * in which it shows, and an ordered list of per-group settings. Every setter marks the object
 * changed through its observable base class, and each group passed to addGroupSettings is
 * registered with observeHierarchalObservable. The constructors build the state and then call
 * clearChanged, so a new object starts unchanged. apply pushes the name and the settings at index
 * i onto group i of a map layer, and set and equals also treat the groups by position.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.HierarchalObservable;

import com.gardaria.gis.LxGisLayer;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
*  This class defines the configurable parameters for a map object.
*  These include the visibility of the map, and on which zoom levels it is visible. A map has a number
*  of groups. This class keeps track of each groups settings, such as color.
*  
 */
public class MapFileSettings extends HierarchalObservable implements Serializable
{
	
	/**
	 * New settings start visible.
	 */
	private boolean visible = true;
	/**
	 * With the defaults of 0 and positive infinity the map shows at every zoom scale.
	 */
	private double minScale = 0;
	private double maxScale = Double.POSITIVE_INFINITY;
	/**
	 * Null until setFileName runs. getFileName, getShortName and equals dereference it, so an
	 * object made with the no-argument constructor needs setFileName before those are used.
	 */
	private File file = null;
	/**
	 * Raw Vector of MapGroupSettings. Position i pairs with group i of a layer in apply and with
	 * position i of another object in equals.
	 */
	private Vector groups = new Vector();
	
	/**
	 * Creates the map file settings.
	 *
	 */
	public MapFileSettings() {}
	
	
	
	/**
	 * Creates the map file settings for a file.
	 *
	 * @param fileName the filename
	 */
	public MapFileSettings(String fileName)
	{
		setFileName(fileName);
		// setFileName marked the object changed, and clearing the flag here makes a newly built
		// object start unchanged.
		clearChanged();
	}
	
	
	
	/**
	 * Creates the map file settings for a file with default group settings.
	 *
	 * @param fileName the filename
	 * @param groups the number of groups
	 */
	public MapFileSettings(String fileName, int groups)
	{
		// Each default group has white fill, black lines, no transparency and a 0.7 blend.
		setFileName(fileName);
		for (int i = 0; i < groups; i++)
			addGroupSettings(new MapGroupSettings());
		clearChanged();
	}
	
	
	
	/**
	 * Creates the map file settings as a copy.
	 *
	 * @param orig the original
	 */
	public MapFileSettings(MapFileSettings orig)
	{
		set(orig);
		clearChanged();
	}
	
		
	/**
	 * Creates the map file settings for a map layer.
	 *
	 * @param layer the layer
	 */
	public MapFileSettings(LxGisLayer layer)
	{
		// The layer's "name" property becomes the file path, or "Map" when the layer has none. A
		// relative name resolves against the working directory in getFileName.
		this((String) layer.getProperty("name", "Map"));
		addLayerSettings(layer);
	}
	
	
	/**
	 * Add settings for a layer.
	 *
	 * @param layer the layer
	 */
	public void addLayerSettings(LxGisLayer layer)
	{
		// Appends one settings object per layer group, in layer order, after any groups already
		// held, so calling it twice doubles the list.
		for (int i = 0; i < layer.getGroupCount(); i++)
		{
			addGroupSettings(new MapGroupSettings(layer.getGroup(i)));
		}
	}
	
	/**
	 * Sets the map settings to a match another instance.
	 *
	 * @param copy the settings to copy
	 */
	public void set(MapFileSettings copy)
	{
		//set all my settings to match the passed in settings
		
		setFileName(copy.getFileName());
		setVisible(copy.getVisible());
		setMinScale(copy.getMinScale());
		setMaxScale(copy.getMaxScale());
		// A new vector of copied group settings replaces the old list, so later edits to this
		// object's groups do not reach copy's objects.
		groups = new Vector();
		for (int i = 0; i < copy.getGroupCount(); i++)
		{
			addGroupSettings(new MapGroupSettings(copy.getGroupSettings(i)));
		}
		setChanged();
	}
	
	
	
	
	/**
	 * Gets the filename.
	 *
	 * @return the filename
	 */
	public String getFileName()
	{
		// Returns the absolute form, so a name given as "maps/coast" reads back prefixed with the
		// working directory. equals and MapGisDataCache both compare this form.
		return file.getAbsolutePath();
	}
	
	
	
	/**
	 * Sets the filename.
	 *
	 * @param fileName the filename
	 */
	public void setFileName(String fileName)
	{
		file = new File(fileName);
		setChanged();
	}
	
	
	
	/**
	 * Gets the short name of the file.
	 *
	 * @return the short name
	 */
	public String getShortName()
	{
		// Gives only the last path element, e.g. "coast" for "/data/maps/coast".
		return file.getName();
	}
	
	
	
	/**
	 * Gets the number of groups.
	 *
	 * @return the group count
	 */
	public int getGroupCount()
	{
		return groups.size();
	}
	
	
	
	/**
	 * Gets the group settings for a group.
	 *
	 * @param idx the group index
	 * @return the group settings, or null if there is none at that index
	 */
	public MapGroupSettings getGroupSettings(int idx)
	{
		// An index outside 0..size-1 makes Vector.get throw; the exception is swallowed and null
		// is returned.
		try
		{
			return (MapGroupSettings) groups.get(idx);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	
	
	/**
	 * Adds the group settings at an index.
	 *
	 * @param settings the group settings
	 * @param idx the index
	 */
	public void addGroupSettings(MapGroupSettings settings, int idx)
	{
		// Vector.add at an index shifts later groups up one place and throws for an index beyond
		// the current size.
		groups.add(idx, settings);
		observeHierarchalObservable(settings);
	}
	
	
	public void addGroupSettings(MapGroupSettings settings)
	{
		groups.add(settings);
		observeHierarchalObservable(settings);
	}
	
	/**
	 * Applies the settings to a map layer.
	 *
	 * @param layer the layer
	 */
	public void apply(LxGisLayer layer)
	{
		// The layer's name is set to the absolute file path, then group i of the layer receives
		// the settings at index i, for as many groups as the layer has.
		layer.setProperty("name", getFileName());
		for (int i = 0; i < layer.getGroupCount(); i++)
		{
			getGroupSettings(i).apply(layer.getGroup(i));
		}
	}
	
	
	
	/**
	 * Applies the settings to a map layer, blending the group colors with a background color.
	 *
	 * @param layer the layer
	 * @param background the background to which to overlay the map
	 */
	public void apply(LxGisLayer layer, Color background) 
	{
		// Same pairing as apply(LxGisLayer), except that each group's colors are whitened by that
		// group's own blend fraction.
		layer.setProperty("name", getFileName());
		for (int i = 0; i < layer.getGroupCount(); i++)
		{
			getGroupSettings(i).apply(layer.getGroup(i), background);
		}
	}
	
	
	/**
	 * Gets return whether visible.
	 *
	 * @return the visibility
	 */
	public boolean getVisible()
	{
		return visible;
	}
	
	/**
	 * Sets the visibility.
	 *
	 * @param visible the visibility
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		setChanged();
	}
	
	/**
	 * Sets the minimum scale at which it is visible. Defaults to 0
	 *
	 * @param minScale the minimum visible scale
	 */
	public void setMinScale(double minScale)
	{
		this.minScale = minScale;
		setChanged();
	}
	
	/**
	 * Gets the minimum scale at which it is visible.
	 *
	 * @return the minimum scale
	 */
	public double getMinScale()
	{
		return minScale;
	}
	
	/**
	 * Sets the maximum scale at which it is visible. Defaults to infinity.
	 *
	 * @param maxScale the maximum visible scale
	 */
	public void setMaxScale(double maxScale)
	{
		this.maxScale = maxScale;
		setChanged();
	}
	
	/**
	 * Gets the maximum scale at which it is visible.
	 *
	 * @return the maximum scale
	 */
	public double getMaxScale()
	{
		return maxScale;
	}
	
	/**
	 * Checks if this map is actually an image of some kind (i.e. a raster map).
	 *
	 * @return true, if is image file
	 */
	public boolean isImageFile()
	{
		// Always false for these settings.
		return false;
	}
	
	public void dispose()
	{
		
	}
	
	
	/**
	 * Checks if this is equal to another map file.
	 *
	 * @param obj the other map file settings.
	 * @return true, if successful
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MapFileSettings))
			return false;
		MapFileSettings other = (MapFileSettings) obj;
		// The scales are compared with ==, so two infinite maxima match, and file names are
		// compared by absolute path.
		if (getVisible() == other.getVisible() &&
			getMinScale() == other.getMinScale() &&
			getMaxScale() == other.getMaxScale() &&
			getFileName().equals(other.getFileName()) &&
			getGroupCount() == other.getGroupCount())
			{
				// Groups must match pairwise in the same order, so identical groups held in a
				// different order compare unequal.
				for (int i = 0; i < getGroupCount(); i++)
					if (!getGroupSettings(i).equals(other.getGroupSettings(i)))
						return false;
				return true;
			}
		return false;
	}
	
}
