/*
 * Supplies Welch weights for DataWindow: a parabola that peaks at the window centre and returns
 * 0.0 outside indices 0 to numPoints-1.
 */
package ca.syberia.math;

public class WelchWindow extends DataWindow {
	
	/**
	 *	Constructor.
	 */
	public WelchWindow() {
		setNumPoints(0);
	}
	
	/**
	 *	@param numPoints Length of the window
	 */
	public WelchWindow(int numPoints) {
		setNumPoints(numPoints);
	}

	/**
	 *	@param index Index of data point we are interested in.
	 *	@param numPoints Length of the window to evaluate over.
	 */
	public double getValue(int index, int numPoints) {
		double welchWindow;

		if ((index >= numPoints) || (index < 0))	//if no such point exists
			return 0.0;
		
		//Get the value for the weighting point.
		double temp = (index - ((numPoints - 1.0) / 2.0)) / (numPoints + 1.0) * 2.0;
		temp *= temp;
		welchWindow = 1.0 - temp;
		
		return welchWindow;
	}
}
