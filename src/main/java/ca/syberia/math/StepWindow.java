/*
 * A rectangular window: 1 at every position inside range, 0 outside.
 */
package ca.syberia.math;

public class StepWindow extends DataWindow {
	/**
	 * Constructor for StepWindow.
	 */
	public StepWindow() { setNumPoints(0); }

	/**
	 * Constructor for StepWindow.
	 */
	public StepWindow(int numPoints) { setNumPoints(numPoints); }

	public double getValue(int position, int numPoints) {
		if ((position >= numPoints) || (position < 0)) return(0.0);  // invalid arguments

		return(1.0);
	}
}
