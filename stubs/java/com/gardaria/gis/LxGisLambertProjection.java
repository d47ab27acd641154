/* Stand-in for the commercial JLoox GIS toolkit: Lambert conformal conic with two standard parallels. */
package com.gardaria.gis;

public class LxGisLambertProjection extends LxGisProjection {
	private LxGisEllipsoid ell;
	private double lat0, lat1, lat2 = Math.toRadians(0.01);

	public LxGisLambertProjection(LxGisEllipsoid ell) {
		this.ell = ell;
	}

	public void setCentralLatitude(double rad) { lat0 = rad; }
	public double getCentralLatitude() { return lat0; }

	/** which: -1 for the first (southern) parallel, +1 for the second. */
	public void setSecantIntersectionLatitude(int which, double rad) {
		if (which < 0)
			lat1 = rad;
		else
			lat2 = rad;
	}

	private double m(double lat) {
		double es = ell.e * Math.sin(lat);
		return Math.cos(lat) / Math.sqrt(1 - es * es);
	}

	private double t(double lat) {
		return Math.tan(Math.PI / 4 - conformal(lat, ell.e) / 2);
	}

	private double n() {
		double n = Math.abs(lat1 - lat2) < 1e-10 ? Math.sin(lat1)
				: (Math.log(m(lat1)) - Math.log(m(lat2))) / (Math.log(t(lat1)) - Math.log(t(lat2)));
		return Math.abs(n) < 1e-9 ? 1e-9 : n;
	}

	private double rho(double lat, double n) {
		return ell.a * m(lat1) / (n * Math.pow(t(lat1), n)) * Math.pow(t(lat), n);
	}

	double[] forward(double dLon, double lat) {
		double n = n();
		double r = rho(lat, n), r0 = rho(lat0, n);
		return new double[] {r * Math.sin(n * dLon), r0 - r * Math.cos(n * dLon)};
	}

	double[] inverse(double x, double y) {
		double n = n();
		double r0 = rho(lat0, n), s = Math.signum(n);
		double r = s * Math.hypot(x, r0 - y);
		double f = ell.a * m(lat1) / (n * Math.pow(t(lat1), n));
		double chi = Math.PI / 2 - 2 * Math.atan(Math.pow(r / f, 1 / n));
		double dLon = Math.atan2(s * x, s * (r0 - y)) / n;
		return new double[] {dLon, geodetic(chi, ell.e)};
	}
}
