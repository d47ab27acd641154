/*
 * Wraps one numeric response coefficient, read from a fixed-width field that is 14 characters
 * unless another width is given. It is written in exponent form with the width and precision the
 * caller passes.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

public class Coefficient implements ResponseValue
{
	private double coefficient;
	public Coefficient(SeedInputStream stream)
	{
		this(stream,14);
	}
	public Coefficient(SeedInputStream stream,int length)
	{
		setCoefficient(stream.readDouble(length));
	}
	/**
	 * The Double is unboxed on the call, so a null argument throws NullPointerException.
	 */
	public Coefficient(Double coefficient_)
	{
		setCoefficient(coefficient_);
	}
	public void write(SeedOutputStream stream,int length,int numberAfterDecimal)
	{
		stream.writeExponentDouble(getCoefficient(),length,numberAfterDecimal,true);
	}
	public double getCoefficient()
	{
		return coefficient;
	}
	public void setCoefficient( double aDouble )
	{
		coefficient = aDouble;
	}
	/**
	 * With the flag set, the stored value is multiplied by 2π, so 1.0 becomes about 6.2832.
	 * Otherwise it is returned unchanged, boxed as a Double.
	 */
	public Object getValue(boolean changeFromHertzToRads)
	{
		if (changeFromHertzToRads)
		{
			return new Double(getCoefficient()*2* Math.PI);
		}
		else
		{
			return new Double(getCoefficient());
		}
	}
}
