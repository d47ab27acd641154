/*
 * A Hanning window: a raised cosine that is 0 at both ends and 1 at the centre.
 */
package ca.syberia.math;

public class HanningWindow extends DataWindow {
	/**
	 * Constructor for HanningWindow.
	 */
	public HanningWindow() { setNumPoints(0); }

	/**
	 * Constructor for HanningWindow.
	 */
	public HanningWindow(int numPoints) { setNumPoints(numPoints); }

	public double getValue(int position, int numPoints) {
		if ((position >= numPoints) || (position < 0)) return(0.0);  // invalid arguments

		// Example: 5 points, position 2 gives (1-cos PI)/2 = 1, and positions 0 and 4 give 0.
		return( ( 1-Math.cos((Math.PI*2*position)/(numPoints-1)) )/2 );		
	}
}
