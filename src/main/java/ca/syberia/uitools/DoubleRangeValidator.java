/*
 * Inclusive range check for double entry fields; the range is unbounded until set.
 */
package ca.syberia.uitools;

public class DoubleRangeValidator {
	private double minValue = -Double.MAX_VALUE;
	private double maxValue = Double.MAX_VALUE;

	public boolean isValid( double value ) {
		return value >= minValue && value <= maxValue;
	}

	public double getMinValue() { return minValue; }
	public void setMinValue( double value ) { minValue = value; }
	public double getMaxValue() { return maxValue; }
	public void setMaxValue( double value ) { maxValue = value; }
}
