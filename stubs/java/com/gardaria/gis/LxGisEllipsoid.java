/* Stand-in for the commercial JLoox GIS toolkit: an earth ellipsoid (semi-major axis in metres, flattening). */
package com.gardaria.gis;

public class LxGisEllipsoid {
	public static final LxGisEllipsoid SPHERE = new LxGisEllipsoid(6371000.0, 0.0);
	public static final LxGisEllipsoid WGS_1984 = new LxGisEllipsoid(6378137.0, 1 / 298.257223563);

	final double a, f, e;

	private LxGisEllipsoid(double a, double f) {
		this.a = a;
		this.f = f;
		e = Math.sqrt(f * (2 - f));
	}
}
