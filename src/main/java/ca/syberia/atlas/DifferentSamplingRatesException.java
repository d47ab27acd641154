/*
 * Checked exception for waveforms of one event that have differing sampling rates, with or without
 * a detail message.
 */
package ca.syberia.atlas;

/**
 * this exception is thrown if waveforms for one event are of differing sampling rates
 *
 */
public class DifferentSamplingRatesException extends Exception
{

  // constructs a new Exception without a detail message
  public DifferentSamplingRatesException(){
    super();
  }

  // constructs a new Exception with the specified detail message
  public DifferentSamplingRatesException(String aBlade){
    // aBlade becomes the exception's detail message.
    super(aBlade);
  }
}
