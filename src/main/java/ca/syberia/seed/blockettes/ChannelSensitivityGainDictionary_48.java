/*
 * Sensitivity gain blockette of type 48, marked as a dictionary entry. clone builds a new instance
 * of the same type from a stream, so one instance can serve as a factory for parsed records.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.SeedInputStream;

public class ChannelSensitivityGainDictionary_48 extends ChannelSensitivityGain
{
	public ChannelSensitivityGainDictionary_48()
	{
		super(48);
	}
	public ChannelSensitivityGainDictionary_48(SeedInputStream stream, int length, double version)
	{
		super(48, length, version, stream);
	}
	public ChannelSensitivityGainDictionary_48(GenericFilter aFilter)
	{
		super(48,aFilter);
	}
	public Blockette clone(SeedInputStream stream, int length, double version)
	{
		return new ChannelSensitivityGainDictionary_48(stream, length, version);
	}
	protected boolean isDictionary()
	{
		return true;
	}
}
