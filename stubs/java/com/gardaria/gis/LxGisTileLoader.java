/* Stand-in for the commercial JLoox GIS toolkit: supplies and releases the images of a tile map. */
package com.gardaria.gis;

import java.awt.Image;

public interface LxGisTileLoader {
	Image loadTile(int row, int column, LxGisTileMap map);
	void unloadTile(int row, int column, LxGisTileMap map, Image image);
}
