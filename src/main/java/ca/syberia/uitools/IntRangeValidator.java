/*
 * Inclusive range check for int entry fields; the range is unbounded until set.
 */
package ca.syberia.uitools;

public class IntRangeValidator {
	private int minValue = Integer.MIN_VALUE;
	private int maxValue = Integer.MAX_VALUE;

	public boolean isValid( int value ) {
		return value >= minValue && value <= maxValue;
	}

	public int getMinValue() { return minValue; }
	public void setMinValue( int value ) { minValue = value; }
	public int getMaxValue() { return maxValue; }
	public void setMaxValue( int value ) { maxValue = value; }
}
