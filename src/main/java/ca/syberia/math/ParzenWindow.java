/*
 * A triangular window that peaks at 1 in the centre and stays above 0 at both ends.
 */
package ca.syberia.math;

public class ParzenWindow extends DataWindow {
	/**
	 * Constructor for ParzenWindow.
	 */
	public ParzenWindow() { setNumPoints(0); }

	/**
	 * Constructor for ParzenWindow.
	 */
	public ParzenWindow(int numPoints) { setNumPoints(numPoints); }

	public double getValue(int position, int numPoints) {
		if ((position >= numPoints) || (position < 0)) return(0.0);  // invalid arguments

		// t measures the distance from centre, scaled by numPoints+1. Example: 5 points, position
		// 0 gives t=-2/3 and a value of 1/3.
		double t = (position - (numPoints-1.0)/2.0)/(numPoints+1.0)*2;
		return( 1-Math.abs(t) );		

	}
}
