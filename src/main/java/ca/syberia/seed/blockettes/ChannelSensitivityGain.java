/*
 * Holds a channel's sensitivity gain, the frequency that gain applies at, and a list of earlier
 * gain readings. It moves these values between SEED stream form and a GenericFilter, while
 * concrete subclasses fix the blockette type and whether it is a dictionary entry. Reading takes
 * the gain, the frequency, a two-digit history count and then that many history entries, in that
 * order. Writing emits the same fields in the same order, so the read and write methods must be
 * changed together.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * This is a base class that is extended to a Blockette and dictionary
 */

public abstract class ChannelSensitivityGain extends ResponseBlockette
{
	private double sensitivityGain;
	private double frequency;
	/**
	 * Null until first asked for; getSensitivityGainHistoryValues creates the list on demand, so
	 * callers of the getter never see null.
	 */
	private List sensitivityGainHistoryValues;
	public ChannelSensitivityGain(int type_)
	{
		super(type_);
	}

	public ChannelSensitivityGain(int type_, int length, double version,SeedInputStream stream)
	{
		super(type_,length,version,stream);
	}
	/**
	 * Copies the filter's gain, gain frequency and label, so a blockette built this way and later
	 * turned back into a filter carries the same gain and frequency.
	 */
	public ChannelSensitivityGain(int type_, GenericFilter aFilter)
	{
		this(type_);
		setSensitivityGain( aFilter.getGain() );
		setFrequency( aFilter.getGainFreq() );
		setName(aFilter.getLabel());
	}

	protected void readStreamSpecificInfo(SeedInputStream stream)
	{
		setSensitivityGain( stream.readDouble(12) );
		setFrequency( stream.readDouble(12) );
		// The count read here decides how many history entries follow, and each entry consumes its
		// own gain, frequency and time fields from the stream.
		int numberHistoryValues = stream.readInteger(2);
		for( int i = 0;i<numberHistoryValues;i++)
		{
			addSensitivityGainHistoryValues(new SensitivityGainHistoryValue(stream));
		}
	}
	protected void writeBlocketteSpecificInfo(SeedOutputStream stream)
	{
		stream.writeExponentDouble( getSensitivityGain(),12,5,true );
		stream.writeExponentDouble( getFrequency(),12,5,true);
		// The count comes from the list size, so it always matches the number of entries written
		// right after it.
		stream.writeInteger(getNumberHistoryValues(),2);
		for (Iterator i = getSensitivityGainHistoryValues().iterator();i.hasNext();)
		{
			ChannelSensitivityGain.SensitivityGainHistoryValue value = (ChannelSensitivityGain.SensitivityGainHistoryValue)i.next();
			value.write( stream );
		}
	}
	/**
	 * Builds a fresh CoefFilter and fills in only its gain and gain frequency from this blockette.
	 */
	public GenericFilter createFilter(AbbreviationDictionaryControl abbreviations)
	{
		CoefFilter filter = new CoefFilter();
		myUpdateFilter(filter, abbreviations);
		return filter;
	}
	public void updateFilter(GenericFilter filter, AbbreviationDictionaryControl abbreviations)
	{
		myUpdateFilter(filter, abbreviations);
	}

	/*
	 * Gain is set to 1.0
	 */
	public void updateFilterGainIsOne(GenericFilter filter)
	{
		// The frequency still comes from this blockette, so only the gain is overridden.
		updateFilter(filter,1.0);
	}

	private void myUpdateFilter(GenericFilter filter, AbbreviationDictionaryControl abbreviations)
	{
		updateFilter(filter,  getSensitivityGain());
	}

	private void updateFilter(GenericFilter filter, double aGain)
	{
		filter.setGain(aGain);
		filter.setGainFreq( getFrequency() );
	}

	public double getSensitivityGain() {
		return sensitivityGain;
	}
	public void setSensitivityGain(double sensitivityGain) {
		this.sensitivityGain = sensitivityGain;
	}
	public double getFrequency() {
		return frequency;
	}
	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}
	public int getNumberHistoryValues() {
		return getSensitivityGainHistoryValues().size();
	}
	 public List getSensitivityGainHistoryValues() {
        if (sensitivityGainHistoryValues == null) {
            sensitivityGainHistoryValues = new ArrayList();
        }
        return sensitivityGainHistoryValues;
    }

    public void addSensitivityGainHistoryValues(SensitivityGainHistoryValue aSensitivityGainHistoryValue) {
        getSensitivityGainHistoryValues().add(aSensitivityGainHistoryValue);
    }
	/**
	 * One earlier gain reading, made of a gain, a frequency and a time that are read and written
	 * in that order. It is a non-static inner class, so each instance is created through an
	 * enclosing blockette, as the read loop does.
	 */
	public class SensitivityGainHistoryValue
	{
		private double sensitivityGain;
		private double frequency;
		private double time;

		public SensitivityGainHistoryValue(SeedInputStream stream)
		{
			setSensitivityGain( stream.readDouble(12) );
			setFrequency( stream.readDouble(12) );
			setTime( stream.readTime() );
		}
		public void write(SeedOutputStream stream)
		{
			stream.writeExponentDouble( getSensitivityGain(), 12,5,true );
			stream.writeExponentDouble( getFrequency(), 12,5,true);
			stream.writeTime( getTime() );
		}

		public double getSensitivityGain() {
			return sensitivityGain;
		}

		public void setSensitivityGain(double aGain) {
			sensitivityGain = aGain;
		}

		public double getFrequency() {
			return frequency;
		}

		public void setFrequency(double freq) {
			frequency = freq;
		}

		public double getTime() {
			return time;
		}

		public void setTime(double aTime) {
			time = aTime;
		}

	}
}
