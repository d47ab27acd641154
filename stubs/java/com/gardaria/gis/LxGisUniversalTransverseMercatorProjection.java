/*
 * Stand-in for the commercial JLoox GIS toolkit: transverse Mercator about the central meridian
 * (scale 0.9996, false easting 500 km), computed on the conformal sphere.
 */
package com.gardaria.gis;

public class LxGisUniversalTransverseMercatorProjection extends LxGisProjection {
	private static final double K0 = 0.9996, EASTING = 500000;
	private LxGisEllipsoid ell;

	public LxGisUniversalTransverseMercatorProjection(LxGisEllipsoid ell) {
		this.ell = ell;
	}

	double[] forward(double dLon, double lat) {
		double chi = conformal(lat, ell.e);
		double r = K0 * ell.a;
		double b = Math.cos(chi) * Math.sin(dLon);
		double x = r * 0.5 * Math.log((1 + b) / (1 - b));
		double y = r * Math.atan2(Math.tan(chi), Math.cos(dLon));
		return new double[] {x + EASTING, y};
	}

	double[] inverse(double x, double y) {
		double r = K0 * ell.a;
		double u = (x - EASTING) / r, v = y / r;
		double chi = Math.asin(Math.sin(v) / Math.cosh(u));
		double dLon = Math.atan2(Math.sinh(u), Math.cos(v));
		return new double[] {dLon, geodetic(chi, ell.e)};
	}
}
