/* Stand-in for the commercial JLoox GIS toolkit: plate carree, world units are radians. */
package com.gardaria.gis;

public class LxGisIdentityProjection extends LxGisProjection {
	double[] forward(double dLon, double lat) {
		return new double[] {dLon, lat};
	}

	double[] inverse(double x, double y) {
		return new double[] {x, y};
	}
}
