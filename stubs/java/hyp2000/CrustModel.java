/*
 * Part of the stand-in for the hyp2000 locator: a flat-layered crust given by LAY lines (P velocity
 * in km/s, depth to the layer top in km) and a POS line (P to S velocity ratio). It gives the first
 * arrival time of a direct or head wave from a source at depth to a station at the surface.
 */
package hyp2000;

import java.util.Vector;

public class CrustModel {

	private Vector layers = new Vector();
	double vpvs = 1.73;

	void addLayer(double velocity, double top) {
		int i = 0;
		while (i < layers.size() && ((double[]) layers.get(i))[1] < top)
			i++;
		layers.add(i, new double[] {velocity, top});
	}

	boolean isEmpty() {
		return layers.size() == 0;
	}

	private double v(int k) {
		return ((double[]) layers.get(k))[0];
	}

	private double top(int k) {
		return ((double[]) layers.get(k))[1];
	}

	/**
	 * Returns the P travel time (s) and the take-off angle from the downward vertical (degrees) for
	 * an epicentral distance d and a source depth z, both in km.
	 */
	double[] travelTime(double d, double z) {
		int m = 0;
		while (m + 1 < layers.size() && top(m + 1) <= z)
			m++;

		// thickness crossed in each layer by a ray leaving the source upwards
		double[] th = new double[m + 1];
		double vmax = 0;
		for (int k = 0; k <= m; k++) {
			th[k] = (k < m ? top(k + 1) : z) - top(k);
			vmax = Math.max(vmax, v(k));
		}

		double[] best = {Double.MAX_VALUE, 180};

		if (d < 1e-6) {
			best[0] = 0;
			for (int k = 0; k <= m; k++)
				best[0] += th[k] / v(k);
		} else if (offset(th, (1 - 1e-9) / vmax) >= d) {
			double lo = 0, hi = (1 - 1e-9) / vmax;
			for (int i = 0; i < 100; i++) {
				double p = (lo + hi) / 2;
				if (offset(th, p) < d)
					lo = p;
				else
					hi = p;
			}
			double t = 0;
			for (int k = 0; k <= m; k++)
				t += th[k] / (v(k) * Math.sqrt(1 - lo * lo * v(k) * v(k)));
			best[0] = t + lo * (d - offset(th, lo));
			best[1] = 180 - Math.toDegrees(Math.asin(lo * v(m)));
		}

		// head waves along the top of each faster layer below the source
		for (int n = m + 1; n < layers.size(); n++) {
			double p = 1 / v(n);
			boolean faster = true;
			double x = 0, t = 0;
			for (int k = 0; k < n; k++) {
				faster = faster && v(k) < v(n);
				if (!faster)
					break;
				double h = (top(k + 1) - top(k)) + (k > m ? top(k + 1) - top(k) : 0)
				           + (k == m ? top(m + 1) - z : 0);
				double cos = Math.sqrt(1 - p * p * v(k) * v(k));
				x += h * p * v(k) / cos;
				t += h * cos / v(k);
			}
			if (faster && x <= d && p * d + t < best[0]) {
				best[0] = p * d + t;
				best[1] = Math.toDegrees(Math.asin(p * v(m)));
			}
		}
		return best;
	}

	private double offset(double[] th, double p) {
		double x = 0;
		for (int k = 0; k < th.length; k++)
			x += th[k] * p * v(k) / Math.sqrt(1 - p * p * v(k) * v(k));
		return x;
	}
}
