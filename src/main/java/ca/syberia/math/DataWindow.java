/*
 * Base of the data windows (Hanning, Parzen, Step, Welch): gives the weight of each point of a
 * window of numPoints points.
 */
package ca.syberia.math;

public abstract class DataWindow {

	private int numPoints;

	public void setNumPoints(int numPoints) {
		this.numPoints = numPoints;
	}

	public int getNumPoints() {
		return numPoints;
	}

	/**
	 *	@return the weight at position in a window of numPoints points, 0 outside it.
	 */
	public abstract double getValue(int position, int numPoints);

	public double getValue(int position) {
		return getValue(position, getNumPoints());
	}
}
