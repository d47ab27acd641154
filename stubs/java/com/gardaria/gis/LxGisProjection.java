/*
 * Stand-in for the commercial JLoox GIS toolkit: a map projection between longitude and latitude
 * in radians and world x, y (y grows to the north). The ellipsoidal forms go through the conformal
 * latitude, so each inverse is the exact inverse of its forward projection.
 */
package com.gardaria.gis;

import java.awt.geom.Point2D;

public abstract class LxGisProjection {
	private static ThreadLocal last = new ThreadLocal();
	private double centralLongitude;

	public void setCentralLongitude(double rad) { centralLongitude = rad; }
	public double getCentralLongitude() { return centralLongitude; }

	/** Writes world x, y of (lon, lat) into out and returns it. */
	public Point2D project(double lon, double lat, Point2D out) {
		if (out == null)
			out = new Point2D.Double();
		last.set(this);
		double[] xy = forward(wrap(lon - centralLongitude), lat);
		out.setLocation(xy[0], xy[1]);
		return out;
	}

	/** The projection that last projected a point on this thread: a view places that point next. */
	public static LxGisProjection lastUsed() {
		return (LxGisProjection) last.get();
	}

	/** Writes lon, lat in radians of world (x, y) into out and returns it. */
	public Point2D inverseProject(double x, double y, Point2D out) {
		if (out == null)
			out = new Point2D.Double();
		double[] ll = inverse(x, y);
		out.setLocation(wrap(ll[0] + centralLongitude), ll[1]);
		return out;
	}

	/** dLon is the longitude from the central meridian, in [-pi, pi). */
	abstract double[] forward(double dLon, double lat);

	abstract double[] inverse(double x, double y);

	static double wrap(double a) {
		return a - 2 * Math.PI * Math.floor((a + Math.PI) / (2 * Math.PI));
	}

	static double conformal(double lat, double e) {
		double es = e * Math.sin(lat);
		return 2 * Math.atan(Math.tan(Math.PI / 4 + lat / 2) * Math.pow((1 - es) / (1 + es), e / 2)) - Math.PI / 2;
	}

	static double geodetic(double chi, double e) {
		double lat = chi;
		for (int i = 0; i < 30 && e != 0; i++) {
			double es = e * Math.sin(lat);
			double next = 2 * Math.atan(Math.tan(Math.PI / 4 + chi / 2) * Math.pow((1 + es) / (1 - es), e / 2)) - Math.PI / 2;
			if (Math.abs(next - lat) < 1e-14) {
				lat = next;
				break;
			}
			lat = next;
		}
		return lat;
	}
}
