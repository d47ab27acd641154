/* Stand-in for the commercial JLoox GIS toolkit: a tile loader holding one image. */
package com.gardaria.gis;

import java.awt.Image;

public class LxGisSingleImageTileLoader implements LxGisTileLoader {
	private Image image;

	public LxGisSingleImageTileLoader(Image image) {
		this.image = image;
	}

	public Image loadTile(int row, int column, LxGisTileMap map) {
		return image;
	}

	public void unloadTile(int row, int column, LxGisTileMap map, Image i) {
	}
}
