/* Stand-in for the commercial JLoox GIS toolkit: a rectangle in world (projected) units. */
package com.gardaria.gis;

public interface LxGisWorldBounds {
	double getX();
	double getY();
	double getWidth();
	double getHeight();

	public static class Double implements LxGisTilableWorldBounds {
		private double x, y, w, h;

		public Double(double x, double y, double w, double h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		public double getX() { return x; }
		public double getY() { return y; }
		public double getWidth() { return w; }
		public double getHeight() { return h; }
	}
}
