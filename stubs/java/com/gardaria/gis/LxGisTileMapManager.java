/* Stand-in for the commercial JLoox GIS toolkit: the tile maps of one image source, by scale. */
package com.gardaria.gis;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LxGisTileMapManager {
	static Map _knownMaps = new HashMap();
	private TreeMap maps = new TreeMap();

	public static LxGisTileMapManager createManager(Object id, boolean flag) {
		LxGisTileMapManager m = new LxGisTileMapManager();
		_knownMaps.put(id, m);
		return m;
	}

	public void addTileMap(Double scale, LxGisTileMap map) {
		maps.put(scale, map);
	}

	Image image() {
		return maps.isEmpty() ? null : ((LxGisTileMap) maps.get(maps.firstKey())).tile();
	}

	void clean(LxGisView view) {
		Object[] ms = maps.values().toArray();
		for (int i = 0; i < ms.length; i++)
			((LxGisTileMap) ms[i]).unload();
	}
}
