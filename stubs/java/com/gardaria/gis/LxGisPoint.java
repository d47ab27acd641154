/* Stand-in for the commercial JLoox GIS toolkit: a map point, drawn as a small square. */
package com.gardaria.gis;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public abstract class LxGisPoint extends LxGisComponent {
	public abstract double getX();
	public abstract double getY();

	public LxGisWorldBounds getBounds() {
		return new LxGisWorldBounds.Double(getX(), getY(), 0, 0);
	}

	public void draw(Graphics2D g, AffineTransform at, LxGisGroup style) {
		Point2D p = at.transform(new Point2D.Double(getX(), getY()), null);
		g.setColor(style.getOutlineColor());
		g.fillRect((int) p.getX() - 1, (int) p.getY() - 1, 3, 3);
	}

	public static class Double extends LxGisPoint {
		private double x, y;

		public Double(double x, double y) {
			this.x = x;
			this.y = y;
		}

		public double getX() { return x; }
		public double getY() { return y; }
	}
}
