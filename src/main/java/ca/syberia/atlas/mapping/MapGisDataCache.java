/*
 * Process-wide cache of parsed map data, keyed by the absolute path of the map file. addEntry asks
 * a GisReader for its projection, settings and data, and stores them only when the projection is
 * the identity projection; any earlier entry for the same path is removed and its data cleared.
 * getData returns the stored data only when both the path and the requested projection match, and
 * returns null otherwise.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.gis.LxGisData;

import java.io.IOException;
import java.util.HashMap;

/**
* A cache used to store geographic data, keyed by map file name.
 */
public class MapGisDataCache
{
	
	/**
	 * Created lazily on the first instance() call and then reused.
	 */
	private static MapGisDataCache instance = null;
	/**
	 * Maps the absolute file path String to a CacheEntry.
	 */
	private HashMap mapEntries = new HashMap();
	
	/**
	 * Gets the global static instance.
	 * 
	 * @return the instance
	 */
	public static MapGisDataCache instance()
	{
		if (instance == null)
			instance = new MapGisDataCache();
		return instance;
	}
	
	/**
	 * Add an entry. Only data in the identity projection is cached.
	 * 
	 * @param reader
	 *            the reader to use to read in the map file and generate a gisdata object
	 */
	public void addEntry(GisReader reader)
	{
		
		MapProjection proj = reader.getProjection();
		// Compared by equals against a new identity projection. Any other projection returns early
		// and leaves the cache untouched.
		if (!proj.equals(new LxIdentityMapProjection())) 
			return;
		
		MapFileSettings set = reader.getSettings();
		// The old entry for this path is removed and its data cleared before the new data is read.
		// If getGisData throws, the path ends up with no entry at all.
		removeEntry(set.getFileName());
		try
		{
			mapEntries.put(set.getFileName(), new CacheEntry(reader.getGisData(), proj, set));
		}
		catch (IOException ioexp)
		{
			// Not fatal; the data is simply not cached
		}
	}
	
	/**
	 * Removes a previously cached enitity.
	 * 
	 * @param fileName
	 *            the name of the map file
	 */
	public void removeEntry(String fileName)
	{
		CacheEntry entry = (CacheEntry) mapEntries.remove(fileName);
		if (entry == null)
			return;
		// Calls clear on the old LxGisData, so a caller still holding it from getData has it
		// cleared.
		entry.dispose();
	}
	
	/**
	 * Gets a piece of data from the cache.
	 * 
	 * @param setting
	 *            the settings defining the data
	 * @param proj
	 *            the projections it is needed in
	 * @return the LxGisData matching the settings in that projection, or null if nothing.
	 */
	public LxGisData getData(MapFileSettings setting, MapProjection proj)
	{
		CacheEntry entry = (CacheEntry) mapEntries.get(setting.getFileName());
		if (entry == null)
			return null;
		// Colors, scales and groups are ignored here; isSameAs matches on path and projection
		// only.
		if (entry.isSameAs(proj, setting))
			return entry.getData();
		return null;
	}
	
	private class CacheEntry
	{
		
		private MapProjection proj = null;
		private LxGisData data = null;
		private MapFileSettings settings = null;
		
		public CacheEntry(LxGisData data, MapProjection proj, MapFileSettings settings)
		{
			this.data = data;
			this.proj = proj;
			this.settings = settings;
		}
		
		public boolean isSameAs(MapProjection proj, MapFileSettings settings)
		{
			// just check whether or not the projections and names are the same.
			// this way we don't have to worry about things changing behind our backs.
			if (this.proj.equals(proj) && this.settings.getFileName().equals(settings.getFileName()))
				return true;
			return false;
		}
		
		public LxGisData getData()
		{
			return data;
		}
		
		public void dispose()
		{
			// The null check lets dispose run twice safely in sequence. The reference is dropped
			// after clear.
			if (data != null)
			{
				data.clear();
				data = null;
			}
		}
		
	}
	
}
