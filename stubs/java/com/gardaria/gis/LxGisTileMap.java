/*
 * Stand-in for the commercial JLoox GIS toolkit: a grid of image tiles from a loader. Tiles load
 * synchronously, so no loading thread is ever registered in _knownThreads.
 */
package com.gardaria.gis;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

public class LxGisTileMap {
	static Map _knownThreads = new HashMap();
	private LxGisTileLoader loader;
	private Image tile;

	public LxGisTileMap(String name, int rows, int columns, LxGisTileLoader loader) {
		this.loader = loader;
	}

	synchronized Image tile() {
		if (tile == null)
			tile = loader.loadTile(0, 0, this);
		return tile;
	}

	synchronized void unload() {
		if (tile != null)
			loader.unloadTile(0, 0, this, tile);
		tile = null;
	}

	static class ImageThread {
		void stop() {
		}
	}
}
