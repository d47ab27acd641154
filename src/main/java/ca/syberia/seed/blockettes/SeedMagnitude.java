/*
 * Holds one magnitude's value, type and source, and converts it between the stream format and the
 * Magnitude class. The stream constructor and write handle value, type and source in the same
 * order. equals compares all three, allowing a tolerance on the value.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.Magnitude;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

public class SeedMagnitude
{
	private double value;
	private String type;
	private int source;

	public SeedMagnitude(double aValue, String aType, int aSource)
	{
		setValue(aValue);
		setType(aType);
		setSource(aSource);
	}
	
	/**
	 * Magnitude supplies no source, so the source stays 0 here.
	 */
	public SeedMagnitude(Magnitude aMagnitude)
	{
		setValue(aMagnitude.getAvgMagnitude());
		setType(aMagnitude.getMagType());
		
	}
	
	public SeedMagnitude(SeedInputStream aSeedInputStream)
	{
		setValue(aSeedInputStream.readDouble(5));
		setType(aSeedInputStream.readString());
		setSource(aSeedInputStream.readInteger(2));		
	}
	
	public void write(SeedOutputStream aSeedOutputStream)
	{
		aSeedOutputStream.writeDouble(getValue(), 5, 2);
		// Underscores are stripped from the type before it is written, and the length argument
		// limits it to 10 characters.
		aSeedOutputStream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(aSeedOutputStream.removeUnderscores(getType()), 10);
		aSeedOutputStream.writeInteger(getSource(), 2);
	}

	/**
	 * The source is not carried over to the Magnitude.
	 */
	public Magnitude createMagnitude()
	{
		Magnitude aMagnitude  = new Magnitude();
		aMagnitude.setMagType(getType());
		aMagnitude.setAvgMagnitude(getValue());
		return aMagnitude; 
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String string)
	{
		type = string;
	}

	public int getSource()
	{
		return source;
	}

	public void setSource(int i)
	{
		source = i;
	}

	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return true;
		if (!(anObject instanceof SeedMagnitude))
			return false;
		SeedMagnitude aSeedMagnitude = (SeedMagnitude) anObject;
		// Source must match exactly; value and type go through the Blockette helpers, with the
		// value compared using a tolerance argument of 0.009999.
		if (aSeedMagnitude.getSource() == getSource() &&
			Blockette.equalDoubles(aSeedMagnitude.getValue(), getValue(), 0.009999) &&
			Blockette.equalsCheckingNull(aSeedMagnitude.getType(), getType()))
				return true;
		else
				return false;
	}
}
