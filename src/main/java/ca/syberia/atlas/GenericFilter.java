/*
 * Holds the shared settings of a response-stage filter (gain and the frequency it applies at,
 * decimation, delay, first-coefficient offset, edge padding, input rate and plane) and turns the
 * gain into a normalization factor. Every setter goes through setChanged, which also drops the
 * cached factor, so getNormFactor recomputes it from getFreqResponse the next time it is asked.
 * Input and output sample rates are derived from each other through the decimation, and a stored
 * input rate of 0 means the rate is not fixed.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBChanRespStage;

import java.text.ParseException;

public abstract class GenericFilter extends Filter
{
	private double delay = 0.;
	private int firstXOffset = 0;
	/**
	 * Kept at 1 or more by setDecimation, so getOutputSampleRate never divides by zero.
	 */
	private int decimation = 1;
	private boolean sPlane = false;

	public static final int NO_PADDING = 0;
	public static final int ZERO_PADDING = 1;
	public static final int AVERAGE_PADDING = 2;
	/**
	 * Starts from the application-wide padding setting; constructors that pass or copy a padding
	 * choice overwrite it.
	 */
	private int paddingAlgorithm = AppSettings.instance().filter.getPaddingAlgo();

	private double inputSampleRate = 0;
	private double gain = 1;
	private double gainFreq = 1;

	/**
	 * normFactor caches the result of getNormFactor and normFactorSampleRate records the rate it
	 * was computed for; -1 marks the cache as empty.
	 */
	private double normFactor = 1.;
	private double normFactorSampleRate = -1.;

	public GenericFilter()
	{
	}

	/**
	 * Fills the settings from a stored response stage; a stage of type 'C' becomes a continuous
	 * (s-plane) filter and any other type a discrete one, while gain and gain frequency keep their
	 * defaults of 1.
	 */
	public GenericFilter(DBChanRespStage stage)
	{
		setDecimation(stage.getDecimation());
		setDelay(stage.getDelay());
		setInputSampleRate(stage.getInputSampleRate());
		
		setInputUnits(stage.getInputUnits());
		setOutputUnits(stage.getOutputUnits());
		setName(stage.getName());
		setSPlane(stage.getType() == 'C');
		setStage(stage.getStage());

		setFirstXOffset(stage.getSampleOffset());
	}
	
	public GenericFilter(Trace aTrace, String name_, String inputUnits_, String outputUnits_,
			int stage_, int decimation_, double delay_, int firstXOffset_,
			double inputSampleRate_, double gain_, double gainFrequence_, int paddingAlgorithm_, boolean sPlane_)
	{
		super(aTrace, name_, inputUnits_, outputUnits_, stage_);
		setDecimation(decimation_);
		setDelay(delay_);
		setFirstXOffset(firstXOffset_);
		setInputSampleRate(inputSampleRate_);
		setPaddingAlg(paddingAlgorithm_);
		setSPlane(sPlane_);
		setGain(gain_);
		setGainFreq(gainFrequence_);
	}

	public GenericFilter(GenericFilter oldFilter)
	{
		set(oldFilter);
	}

	/**
	 * Copies every setting and then lets the superclass copy its own fields; each setter marks
	 * this filter changed.
	 */
	public void set(GenericFilter original)
	{
		setGain(original.gain);
		setGainFreq(original.getGainFreq());

		setDecimation(original.decimation);
		setDelay(original.delay);
		setFirstXOffset(original.firstXOffset);
		setPaddingAlg(original.paddingAlgorithm);
		setSPlane(original.sPlane);
		setInputSampleRate(original.getInputSampleRate());
		super.set(original);
	}

	public void setGain(double gain_)
	{
		gain = gain_;
		setChanged();
	}

	public void setGain(String gainAsString) throws ParseException
	{
		setGain(parseStringToDouble(gainAsString));
	}

	public double getGain()
	{
		return gain;
	}

	public String getGainAsString()
	{
		return getGainAsString(defaultDecimalPattern);
	}

	public String getGainAsString(String pattern)
	{
		return getDecimalFormat(pattern).format(getGain());
	}

	public void setGainFreq(double freq)
	{
		gainFreq = freq;
		setChanged();
	}

	public void setGainFreq(String frequencyAsString) throws ParseException
	{
		setGainFreq(parseStringToDouble(frequencyAsString));
	}

	public double getGainFreq()
	{
		return gainFreq;
	}

	public String getGainFreqAsString()
	{
		return getGainFreqAsString(defaultDecimalPattern);
	}

	public String getGainFreqAsString(String pattern)
	{
		return getDecimalFormat(pattern).format(getGainFreq());
	}

	public void setDecimation(int decimation_)
	{
		// Values below 1 are ignored rather than clamped, so the previous factor stays.
		if (decimation_ < 1)
			return;
		decimation = decimation_;
		setChanged();
	}

	public int getDecimation()
	{
		return decimation;
	}

	public boolean isSPlane()
	{
		return sPlane;
	}

	public void setSPlane(boolean isSPlane)
	{
		sPlane = isSPlane;
		setChanged();
	}

	public void setFirstXOffset(int firstXOffset_)
	{
		firstXOffset = firstXOffset_;
		setChanged();
	}

	public int getFirstXOffset()
	{
		return firstXOffset;
	}

	public void setDelay(double delay_)
	{
		delay = delay_;
		setChanged();
	}

	public void setDelay(String delayAsString) throws ParseException
	{
		setDelay(parseStringToDouble(delayAsString));
	}

	public double getDelay()
	{
		return delay;
	}

	public String getDelayAsString()
	{
		return getDelayAsString(defaultDecimalPattern);
	}

	public String getDelayAsString(String pattern)
	{
		return getDecimalFormat(pattern).format(getDelay());
	}

	public void setPaddingAlg(int algorithm)
	{
		// Only the three padding constants, 0 to 2, are accepted; anything else leaves the current
		// choice.
		if (algorithm < 0 || algorithm > 2)
			return;

		paddingAlgorithm = algorithm;
		setChanged();
	}

	public int getPaddingAlg()
	{
		return paddingAlgorithm;
	}

	/**
	 * A stored rate of 0 means no fixed rate, so the input rate is derived from the output: 20 Hz
	 * out with decimation 5 gives 100 Hz in.
	 */
	public double getInputSampleRate(double outputSampleRate)
	{
		if (inputSampleRate == 0.)
			return outputSampleRate * decimation;
		else
			return inputSampleRate;
	}

	public void setInputSampleRate(double sampleRate)
	{
		// Negative rates are stored as 0, the same as no fixed rate.
		if (sampleRate < 0.)
			sampleRate = 0.;
		inputSampleRate = sampleRate;
		setChanged();
	}

	public void setInputSampleRate(String sampleRateAsString) throws ParseException
	{
		setInputSampleRate(parseStringToDouble(sampleRateAsString));
	}

	/**
	 * A fixed input rate overrides the rate passed in, and either way the result is divided by the
	 * decimation: 100 Hz with decimation 5 gives 20 Hz.
	 */
	public double getOutputSampleRate(double inSampleRate)
	{
		if (inputSampleRate != 0)
			inSampleRate = inputSampleRate;
		
		return inSampleRate / decimation;
	}

	public String toString()
	{
		return getLabel();
	}

	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return true;

		if (!(anObject instanceof GenericFilter))
			return false;

		GenericFilter aFilter = (GenericFilter)anObject;

		// The superclass check comes first; doubles are compared with equalDoubles, while the
		// integers, padding and plane are compared exactly.
		if (super.equals(aFilter) &&
				aFilter.getDecimation() == getDecimation() &&
				equalDoubles(aFilter.getGain(), getGain()) &&
				equalDoubles(aFilter.getGainFreq(), getGainFreq()) &&
				equalDoubles(aFilter.getDelay(), getDelay()) &&
				aFilter.getFirstXOffset() == getFirstXOffset() &&
				equalDoubles(aFilter.getInputSampleRate(), getInputSampleRate()) &&
				aFilter.getPaddingAlg() == getPaddingAlg() &&
				aFilter.isSPlane() == isSPlane() )
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns the gain divided by the response magnitude at gainFreq, so gain 2 with magnitude 4
	 * gives 0.5; the value is cached for the last sample rate asked.
	 */
	public double getNormFactor(double sampleRate) throws InvalidFilterSettingsException
	{
		if (sampleRate != normFactorSampleRate) {
			// The factor is set to 1 and the rate recorded before the response is computed, so any
			// call back into getNormFactor at this rate during that computation returns 1 instead
			// of recursing.
			normFactor = 1.;
			normFactorSampleRate = sampleRate;

			boolean computed = false;
			try {
				normFactor = gain / getFreqResponse(gainFreq, sampleRate).abs();
				computed = true;
			} finally {
				if (!computed)
					normFactorSampleRate = -1.;
			}
		}

		// A zero magnitude gives an infinite or NaN factor, which is rejected. The bad value stays
		// cached for this rate, so repeated calls at that rate keep throwing until a setter clears
		// the cache.
		if (!Double.isNaN(normFactor) && !Double.isInfinite(normFactor))
			return normFactor;
		else
			throw new InvalidFilterSettingsException("Filter is infinite or zero at midband gain frequency");
	}
	
	/**
	 * Returns the gain value required for a normalization factor for a given frequency.
	 * 
	 * @param targetNormFactor The normalization factor.
	 * @param frequency The frequency value for the gain adjustment.
	 * @param sampRate The sample rate.
	 * @return The gain value.
	 * @throws InvalidFilterSettingsException
	 */
	public double getGainForNormFactor(double targetNormFactor, double frequency, double sampRate) throws InvalidFilterSettingsException{
		
		// Saves the cache, evaluates the response with a factor of 1 at the given rate, then
		// restores both fields so the cache is left as it was; the result is the magnitude at
		// frequency times targetNormFactor.
		double oldFactor = normFactor;
		double oldSampRate = normFactorSampleRate;
		
		normFactor = 1.;
		normFactorSampleRate = sampRate;
		double gain = getFreqResponse(frequency, sampRate).abs() * targetNormFactor;
		
		normFactor = oldFactor;
		normFactorSampleRate = oldSampRate;
		return gain;
	}
		

	/**
	 * Invalidates the cached normalization factor.
	 */
	public void setChanged()
	{
		super.setChanged();
		// Any real rate then misses the cache, so the next getNormFactor call recomputes.
		normFactorSampleRate = -1.;
	}

	public GenericFilter toGenericFilter()
	{
		return this;
	}
	
	public void centerZFilter() {
		
	}
	
	public String getLabel()
	{
		String name = getName();
		if (name != null && name.length() > 0)
			return name;

		if (isSPlane())
			return "Continuous Filter";
		else
			return "Discrete Filter";
	}
}
