/*
 * Holds a data-record sample rate blockette (type 100) and a flags byte. Values come from the
 * constructors or setters, and writeBlockette emits the rate, the flags byte and three reserved bytes.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

import java.io.DataOutputStream;
import java.io.IOException;

public class SampleRate_100 extends DataBlockette
{
	private double sampleRate;
	private byte   flags;

	// constructor =================================================================

	public SampleRate_100()
	{
		super(100);
	}

	public SampleRate_100(double aSampleRate)
	{
		this();	
		setSampleRate(aSampleRate);
	}
	
	public SampleRate_100(EndianReader shortReader, EndianReader intReader, double aVersion)
	{
		super(100, aVersion);
		// The rate comes from the int-order reader; then an int is read from the short-order
		// reader and discarded before the flags byte is read.
		setSampleRate(intReader.readFloat());
		shortReader.readInt();
		setFlags(shortReader.readByte());
	}

	// methods =====================================================================

	public Blockette clone(EndianReader shortReader, EndianReader intReader, double aVersion)
	{
		return (Blockette) new SampleRate_100(shortReader, intReader, aVersion);
	}

	protected void writeBlockette(DataOutputStream out) throws IOException
	{
		// Narrowing to float loses precision, so a double rate such as 0.1 comes back slightly
		// different after a float round trip.
		out.writeFloat((float)getSampleRate());
		out.writeByte(getFlags());
		out.writeByte(0);
		out.writeShort(0);
	}

	public double getSampleRate()
	{
		return sampleRate;
	}

	public void setSampleRate(double aSampleRate)
	{
		sampleRate = aSampleRate;
	}

	public byte getFlags()
	{
		return flags;
	}

	public void setFlags(byte theFlags)
	{
		flags = theFlags;
	}
}
