/*
 * Shared base for the two decimation blockettes, holding input sample rate, decimation factor,
 * offset, estimated delay and applied correction. Values arrive from a SEED stream, from a
 * GenericFilter through the filter constructor, or through the setters. They leave either as
 * fixed-width stream fields or by being copied onto a GenericFilter. Subclasses supply only the
 * blockette type number and the dictionary flag.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

/**
 * Parent class for DecimationDictionary_47 and Decimation_57.
 */

public abstract class Decimation extends ResponseBlockette
{
  //************** Instance variables ******************
  
  // Field 4: SRate_IN Id : input sample rate (samples per second)
  private double inputSampleRate; 

  // Field 5: Decimation factor
  private int decimationFactor ;

  // Field 6: Decimation Offset
  private int decimationOffset;

  // Field 7: Estimate of delay
  private double estimatedDelay;

  // Field 8: Correction applied
  private double correctionApplied;
 
  //************** Constructors  **********************

  public Decimation(int type_)
  {
    super(type_); 
  }
  
  public Decimation(int type_, int length, double version, SeedInputStream stream)
  {
    super(type_, length, version, stream);
  }  

  /**
   * Splits the filter's first-sample offset into a remainder, kept as the decimation offset, and
   * whole decimation periods, which are folded into the delay. Example: offset 7, decimation 4 and
   * rate 100 give offset 3 and offsetDelay (7 - 3) / 100 = 0.04 s, so the correction is the filter
   * delay minus 0.04. A decimation of 0 throws ArithmeticException, and a negative offset leaves a
   * negative remainder.
   */
  public Decimation(int type_, GenericFilter aFilter)
  {
    this(type_);
    setInputSampleRate(aFilter.getInputSampleRate());
    setDecimationFactor(aFilter.getDecimation());
    setDecimationOffset(aFilter.getFirstXOffset()%aFilter.getDecimation());
    // The estimate is always 0 for blockettes built from a filter.
    setEstimatedDelay(0.);
    double offsetDelay = (aFilter.getFirstXOffset()-getDecimationOffset())/aFilter.getInputSampleRate();
    setCorrectionApplied(aFilter.getDelay()-offsetDelay);
    setName(aFilter.getLabel());
  }

  //***********   Instance methods     ***************

  protected void readStreamSpecificInfo(SeedInputStream stream)
  {
    // Field 4: sample rate
    setInputSampleRate(stream.readDouble(10));

    // Field 5: Decimation factor
    setDecimationFactor(stream.readInteger(5));

    // Field 6: Decimation Offset
    setDecimationOffset(stream.readInteger(5));

    // Field 7: Estimate of delay
    setEstimatedDelay(stream.readDouble(11));

    // Field 8: Correction applied
    setCorrectionApplied(stream.readDouble(11));
  }
  
  /**
   * Writes the same five fields in the same order and widths that readStreamSpecificInfo reads
   * (10, 5, 5, 11 and 11 characters); changing one side alone misaligns every later field.
   */
  protected void writeBlocketteSpecificInfo(SeedOutputStream stream)
  {
    // Field 4: sample rate
    stream.writeExponentDouble(getInputSampleRate(),10,4,false);

    // Field 5: Decimation factor
    stream.writeInteger(getDecimationFactor(),5);

    // Field 6: Decimation Offset
    stream.writeInteger(getDecimationOffset(),5);

    // Field 7: Estimate of delay
    stream.writeExponentDouble(getEstimatedDelay(),11,4, true);

    // Field 8: Correction applied
    stream.writeExponentDouble(getCorrectionApplied(),11,4, true);
  }
  
  /**
   * Returns a new CoefFilter holding the values that myUpdateFilter copies.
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

  /**
   * Copies four fields onto the filter: the decimation offset becomes the first-sample offset and
   * the applied correction becomes the delay, while the estimated delay is not copied. For a
   * blockette built from the example filter above, the filter gets offset 3 and the delay reduced
   * by 0.04 s.
   */
  private void myUpdateFilter(GenericFilter filter, AbbreviationDictionaryControl abbreviations)
  {
    filter.setInputSampleRate(getInputSampleRate());
    filter.setDecimation(getDecimationFactor());
    filter.setFirstXOffset(getDecimationOffset());
    filter.setDelay(getCorrectionApplied());
  }

  /**
 * Returns the decimationFactor.
 * @return int
 */
  public int getDecimationFactor()
  {
    return decimationFactor;
  }

  /**
 * Returns the decimationOffset.
 * @return int
 */
  public int getDecimationOffset()
  {
    return decimationOffset;
  }

  /**
 * Returns the estimatedDelay.
 * @return double
 */
  public double getEstimatedDelay()
  {
    return estimatedDelay;
  }

  /**
 * Returns the inputSampleRate.
 * @return double
 */
  public double getInputSampleRate()
  {
    return inputSampleRate;
  }

  /**
 * Sets the decimationFactor.
 * @param decimationFactor The decimationFactor to set
 */
  public void setDecimationFactor(int decimationFactor)
  {
    this.decimationFactor = decimationFactor;
  }

  /**
 * Sets the decimationOffset.
 * @param decimationOffset The decimationOffset to set
 */
  public void setDecimationOffset(int decimationOffset)
  {
    this.decimationOffset = decimationOffset;
  }

  /**
 * Sets the estimatedDelay.
 * @param estimatedDelay The estimatedDelay to set
 */
  public void setEstimatedDelay(double estimatedDelay)
  {
    this.estimatedDelay = estimatedDelay;
  }

  /**
 * Sets the inputSampleRate.
 * @param inputSampleRate The inputSampleRate to set
 */
  public void setInputSampleRate(double inputSampleRate)
  {
    this.inputSampleRate = inputSampleRate;
  }

  /**
 * Returns the correctionApplied.
 * @return double
 */
  public double getCorrectionApplied()
  {
    return correctionApplied;
  }

  /**
 * Sets the correctionApplied.
 * @param correctionApplied The correctionApplied to set
 */
  public void setCorrectionApplied(double correctionApplied)
  {
    this.correctionApplied = correctionApplied;
  }

}
