/* Stand-in for the commercial JLoox GIS toolkit: an image from a tile map, stretched over a world rectangle with north up. */
package com.gardaria.gis;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

public class LxGisImage extends LxGisComponent {
	private LxGisWorldBounds bounds;
	private LxGisTileMapManager manager;

	public LxGisImage(double x, double y, double w, double h, LxGisTileMapManager manager) {
		bounds = normal(x, y, x + w, y + h);
		this.manager = manager;
	}

	public LxGisWorldBounds getBounds() {
		return bounds;
	}

	public Image getImage() throws NoSuchFieldException {
		Image i = manager.image();
		if (i == null)
			throw new NoSuchFieldException("no tile loaded");
		return i;
	}

	public void draw(Graphics2D g, AffineTransform at, LxGisGroup style) {
		Image i = manager.image();
		if (i == null)
			return;
		i = new ImageIcon(i).getImage();
		Point2D nw = at.transform(new Point2D.Double(bounds.getX(), bounds.getY() + bounds.getHeight()), null);
		Point2D se = at.transform(new Point2D.Double(bounds.getX() + bounds.getWidth(), bounds.getY()), null);
		int x = (int) Math.round(Math.min(nw.getX(), se.getX()));
		int y = (int) Math.round(Math.min(nw.getY(), se.getY()));
		g.drawImage(i, x, y, (int) Math.round(Math.abs(se.getX() - nw.getX())),
				(int) Math.round(Math.abs(se.getY() - nw.getY())), null);
	}
}
