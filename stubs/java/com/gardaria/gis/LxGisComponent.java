/*
 * Stand-in for the commercial JLoox GIS toolkit: a map object in world units. It takes its colours
 * from the group it is drawn in, so the same object can sit in several data sets.
 */
package com.gardaria.gis;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public abstract class LxGisComponent {
	private Object id;

	public Object getID() { return id; }
	public void setID(Object id) { this.id = id; }

	/** Bounds with positive width and height. */
	public abstract LxGisWorldBounds getBounds();

	/** Draws in pixels; worldToPixel maps world units to pixels. */
	public abstract void draw(Graphics2D g, AffineTransform worldToPixel, LxGisGroup style);

	static LxGisWorldBounds normal(double x1, double y1, double x2, double y2) {
		return new LxGisWorldBounds.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}
}
