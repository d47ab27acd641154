/*
 * Type 58 variant of the sensitivity gain blockette, marked as not a dictionary entry. clone reads
 * a fresh instance of the same type from the given stream.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.SeedInputStream;

public class ChannelSensitivityGain_58 extends ChannelSensitivityGain
{
	public ChannelSensitivityGain_58()
	{
		super(58);
	}
	public ChannelSensitivityGain_58(SeedInputStream stream, int length, double version)
	{
		super(58, length, version, stream);
	}
	public ChannelSensitivityGain_58(GenericFilter aFilter)
	{
		super(58,aFilter);
	}
	public Blockette clone(SeedInputStream stream, int length, double version)
	{
		return new ChannelSensitivityGain_58(stream, length, version);
	}
	protected boolean isDictionary()
	{
		return false;
	}
}
