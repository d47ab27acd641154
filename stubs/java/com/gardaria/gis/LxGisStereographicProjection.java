/* Stand-in for the commercial JLoox GIS toolkit: oblique stereographic projection on the conformal sphere. */
package com.gardaria.gis;

public class LxGisStereographicProjection extends LxGisProjection {
	private LxGisEllipsoid ell;
	private double lat0;

	public LxGisStereographicProjection(LxGisEllipsoid ell) {
		this.ell = ell;
	}

	public void setCentralLatitude(double rad) { lat0 = rad; }
	public double getCentralLatitude() { return lat0; }

	double[] forward(double dLon, double lat) {
		double chi = conformal(lat, ell.e), chi0 = conformal(lat0, ell.e);
		double k = 2 / (1 + Math.sin(chi0) * Math.sin(chi) + Math.cos(chi0) * Math.cos(chi) * Math.cos(dLon));
		return new double[] {ell.a * k * Math.cos(chi) * Math.sin(dLon),
				ell.a * k * (Math.cos(chi0) * Math.sin(chi) - Math.sin(chi0) * Math.cos(chi) * Math.cos(dLon))};
	}

	double[] inverse(double x, double y) {
		double chi0 = conformal(lat0, ell.e);
		double rho = Math.hypot(x, y);
		if (rho == 0)
			return new double[] {0, lat0};
		double c = 2 * Math.atan(rho / (2 * ell.a));
		double chi = Math.asin(Math.cos(c) * Math.sin(chi0) + y * Math.sin(c) * Math.cos(chi0) / rho);
		double dLon = Math.atan2(x * Math.sin(c), rho * Math.cos(chi0) * Math.cos(c) - y * Math.sin(chi0) * Math.sin(c));
		return new double[] {dLon, geodetic(chi, ell.e)};
	}
}
