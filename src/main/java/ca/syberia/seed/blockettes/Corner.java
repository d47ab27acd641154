/*
 * Holds one frequency and slope pair, read in that order, each from a 12-character field; it has
 * no write method, so it is only parsed.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class Corner
{
	private double frequency;
	private double slope;
	public Corner(SeedInputStream stream)
	{
		setFrequency( stream.readDouble(12) );
		setSlope(stream.readDouble(12));
	}
	public double getFrequency() {
		return frequency;
	}
	public void setFrequency(double aDouble)
	{
		frequency = aDouble;
	}
	public double getSlope() {
		return slope;
	}
	public void setSlope(double aDouble)
	{
		slope = aDouble;
	}
}
