/* Stand-in for the commercial JLoox GIS toolkit: number helpers for DTED headers. */
package com.gardaria.gis;

public class LxGisUtils {
	/** Reads len ASCII decimal digits at off; spaces are skipped. */
	public static int decodeInt(byte[] b, int off, int len) {
		int v = 0;
		for (int i = off; i < off + len; i++)
			if (b[i] >= '0' && b[i] <= '9')
				v = v * 10 + (b[i] - '0');
		return v;
	}

	public static double DMSToDeg(int d, int m, int s, boolean positive) {
		double deg = d + m / 60.0 + s / 3600.0;
		return positive ? deg : -deg;
	}
}
