/*
 * Stand-in for the commercial JLoox GIS toolkit: direct and inverse geodesic problems on an
 * ellipsoid (Vincenty's formulas; a great circle where the inverse does not converge). Angles are
 * radians, azimuths clockwise from north, distances metres.
 */
package com.gardaria.gis;

public class LxGisGeodeticComputation {
	private LxGisEllipsoid ell = LxGisEllipsoid.WGS_1984;
	private double lon1, lat1, lon2, lat2, distance, azimuth;

	public void setEllipsoid(LxGisEllipsoid e) { ell = e; }
	public void setPoint1(double lon, double lat) { lon1 = lon; lat1 = lat; }
	public void setPoint2(double lon, double lat) { lon2 = lon; lat2 = lat; }
	public void setDistance(double d) { distance = d; }
	public void setForwardAzimuth(double a) { azimuth = a; }
	public double getDistance() { return distance; }
	public double getLatitude2() { return lat2; }
	public double getLongitude2() { return lon2; }

	public void computeGeodeticForward() {
		double a = ell.a, f = ell.f, b = a * (1 - f);
		double sa = Math.sin(azimuth), ca = Math.cos(azimuth);
		double tanU1 = (1 - f) * Math.tan(lat1), cosU1 = 1 / Math.sqrt(1 + tanU1 * tanU1), sinU1 = tanU1 * cosU1;
		double s1 = Math.atan2(tanU1, ca);
		double sinAlpha = cosU1 * sa, cos2Alpha = 1 - sinAlpha * sinAlpha;
		double u2 = cos2Alpha * (a * a - b * b) / (b * b);
		double A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
		double B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));
		double sigma = distance / (b * A), prev, cos2Sm, sinS, cosS;
		do {
			cos2Sm = Math.cos(2 * s1 + sigma);
			sinS = Math.sin(sigma);
			cosS = Math.cos(sigma);
			double ds = B * sinS * (cos2Sm + B / 4 * (cosS * (-1 + 2 * cos2Sm * cos2Sm)
					- B / 6 * cos2Sm * (-3 + 4 * sinS * sinS) * (-3 + 4 * cos2Sm * cos2Sm)));
			prev = sigma;
			sigma = distance / (b * A) + ds;
		} while (Math.abs(sigma - prev) > 1e-12);
		cos2Sm = Math.cos(2 * s1 + sigma);
		sinS = Math.sin(sigma);
		cosS = Math.cos(sigma);
		double tmp = sinU1 * sinS - cosU1 * cosS * ca;
		lat2 = Math.atan2(sinU1 * cosS + cosU1 * sinS * ca, (1 - f) * Math.sqrt(sinAlpha * sinAlpha + tmp * tmp));
		double lambda = Math.atan2(sinS * sa, cosU1 * cosS - sinU1 * sinS * ca);
		double C = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
		double L = lambda - (1 - C) * f * sinAlpha * (sigma + C * sinS * (cos2Sm + C * cosS * (-1 + 2 * cos2Sm * cos2Sm)));
		lon2 = LxGisProjection.wrap(lon1 + L);
	}

	public void computeGeodeticInverse() {
		double a = ell.a, f = ell.f, b = a * (1 - f);
		double L = LxGisProjection.wrap(lon2 - lon1);
		double U1 = Math.atan((1 - f) * Math.tan(lat1)), U2 = Math.atan((1 - f) * Math.tan(lat2));
		double sU1 = Math.sin(U1), cU1 = Math.cos(U1), sU2 = Math.sin(U2), cU2 = Math.cos(U2);
		double lambda = L, prev, sinS = 0, cosS = 0, sigma = 0, cos2Alpha = 0, cos2Sm = 0;
		int i = 0;
		do {
			double sl = Math.sin(lambda), cl = Math.cos(lambda);
			sinS = Math.sqrt(Math.pow(cU2 * sl, 2) + Math.pow(cU1 * sU2 - sU1 * cU2 * cl, 2));
			if (sinS == 0) {
				distance = 0;
				return;
			}
			cosS = sU1 * sU2 + cU1 * cU2 * cl;
			sigma = Math.atan2(sinS, cosS);
			double sinAlpha = cU1 * cU2 * sl / sinS;
			cos2Alpha = 1 - sinAlpha * sinAlpha;
			cos2Sm = cos2Alpha == 0 ? 0 : cosS - 2 * sU1 * sU2 / cos2Alpha;
			double C = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
			prev = lambda;
			lambda = L + (1 - C) * f * sinAlpha * (sigma + C * sinS * (cos2Sm + C * cosS * (-1 + 2 * cos2Sm * cos2Sm)));
		} while (Math.abs(lambda - prev) > 1e-12 && ++i < 200);
		if (i >= 200) {
			double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(L);
			distance = a * Math.acos(Math.max(-1, Math.min(1, c)));
			return;
		}
		double u2 = cos2Alpha * (a * a - b * b) / (b * b);
		double A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
		double B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));
		double ds = B * sinS * (cos2Sm + B / 4 * (cosS * (-1 + 2 * cos2Sm * cos2Sm)
				- B / 6 * cos2Sm * (-3 + 4 * sinS * sinS) * (-3 + 4 * cos2Sm * cos2Sm)));
		distance = b * A * (sigma - ds);
	}
}
