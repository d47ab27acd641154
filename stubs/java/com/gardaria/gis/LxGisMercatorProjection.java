/* Stand-in for the commercial JLoox GIS toolkit: Mercator projection on an ellipsoid, in metres. */
package com.gardaria.gis;

public class LxGisMercatorProjection extends LxGisProjection {
	private LxGisEllipsoid ell;

	public LxGisMercatorProjection(LxGisEllipsoid ell) {
		this.ell = ell;
	}

	double[] forward(double dLon, double lat) {
		double chi = conformal(lat, ell.e);
		return new double[] {ell.a * dLon, ell.a * Math.log(Math.tan(Math.PI / 4 + chi / 2))};
	}

	double[] inverse(double x, double y) {
		double chi = 2 * Math.atan(Math.exp(y / ell.a)) - Math.PI / 2;
		return new double[] {x / ell.a, geodetic(chi, ell.e)};
	}
}
