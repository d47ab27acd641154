/*
 * Supplies three helpers that derived filter tests call to compare a GenericFilter against
 * reference data. They check its frequency response against expected complex values, its
 * time-domain output against expected samples, and the spectrum of its filtered impulse against
 * its own frequency response. All three treat percentError as a fraction of the expected
 * magnitude, so 0.01 means one percent. An exception thrown inside a helper becomes a test failure
 * carrying the exception text. Derived classes build the filter in their own setUp and pass it in.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

/* ---------------------------------------------------------------- */
/**
 * Class used as an adaptor to provide useful testing for
 * <code>GenericFilter</code> classes from classes derived from this class.<BR><BR>
 * The purpose of this class is to define the procedure of testing
 * a filter be comparing its impulse response to matlab, the filter/channel
 * response to Matlab, and then finally that the two plots resulting from that
 * testing are also consistant with each other<P>
 *
 * Derived classes must provide a setUp<BR><BR>
 *
 */
public abstract class GenericFilterAbstractTest extends ChannelResponseAbstractTest{

  ////////////////////////////////////////////////////////////////////////
  //
  // Method GenericFilterAbstractTest
  //
  ////////////////////////////////////////////////////////////////////////
  /**
   * Constructor for when extending this class and providing Test suites in
   * derived classes
   *
   * @param name String
   */
  public GenericFilterAbstractTest(String name) {
      super(name);
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method checkFrequencyResponse
  //
  ////////////////////////////////////////////////////////////////////////
  /**
   * Checks the output  function of a generic filter agaainst a list of known results.  The <I> known results </I> are supplied in
   * a set of triplets in the following format: <P>
   * <UL>
   * <LI>[0] = frequency</LI>
   * <LI>[1] = real part</LI>
   * <LI>[2] = imaginay part</LI>
   * </UL> <P>
   *
   * It then calculates the frequency response from the filter's <code>getFreqResponse</code>, and compares that to the expeced results to make sure they are consistent.  If they != within the specified error bounds, then the test is considered to have failed
   *
   * @param GenericFilter filter
   * @param double[] freqResp
   * @param double percentError
   */
  protected void checkFrequencyResponse(GenericFilter filter, double []freqResp, double percentError){
    Complex []matlabRes;
    Complex []resp;
    int index;
    double sampRate;

    // The array is read as frequency, real, imaginary triplets, so a length that is not a multiple
    // of three fails before any response is computed.
    assertTrue("Invalid array passed to checkFrequencyResponse",
	       (freqResp.length % 3 == 0));

    try {
      resp = new Complex[freqResp.length/3];
      matlabRes = new Complex[freqResp.length/3];
      /*
       * set up sample rate such that the freq. will be the array passed
       */
      sampRate = filter.isSPlane() ? 1 :filter.getInputSampleRate();
      for(index=0; index<freqResp.length; index += 3) {
        resp[index/3] = filter.getFreqResponse(freqResp[index] * sampRate, sampRate);
	matlabRes[index/3] = new Complex(freqResp[index+1],freqResp[index+2]);
      }

      for(index=0; index<resp.length; index++) {
	// The tolerance is relative and strict: an expected 3+4i (magnitude 5) with percentError 0.02
	// passes only if the distance is below 0.1. Every expected value must therefore have a nonzero
	// magnitude.
	assertTrue("Matlab does not concur with freq response",
		   (resp[index].sub(matlabRes[index])).abs() <
		   (matlabRes[index].abs())*percentError);
      }

    } catch(Exception e)  {
       fail(e.toString());
    }
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method checkImpulseResponse
  //
  ////////////////////////////////////////////////////////////////////////
  /**
   * Checks the impulse response of a filter against a list of known results.  The given input is
   * run through the filter, and each output sample is compared to the expected result.  If they
   * are != within the specified error bounds, then the test is considered to have failed.
   *
   * @param GenericFilter filter
   * @param double[] input
   * @param doubleArray matlabResp
   * @param double percentError
   */
  protected void checkImpulseResponse(GenericFilter filter, double []input,
				      double[] matlabResp,
				      double percentError) {

    try {
      WaveData data = new WaveData(input);
      double sampRate = filter.getInputSampleRate();
      sampRate = sampRate == 0? 100: sampRate;
      // use 100 Hz when the filter has no sample rate set
      data.setSampRate(sampRate);
      // The output is read back from data itself, so filter writes its result into the WaveData it
      // is given.
      filter.filter(data);
      // The output must have exactly as many samples as the expected array before any sample is
      // compared.
      assertEquals("Results of a different size and expected",
		   matlabResp.length,
		   data.length());

      for(int index=0; index<data.length(); index++) {
	// Each sample gets an absolute tolerance equal to its own expected value times percentError,
	// so an expected 0.0 must be matched exactly.
	assertEquals("Matlab does not concur with impulse response",
                     matlabResp[index], data.getReal(index),
		     Math.abs(matlabResp[index]*percentError));
      }

    } catch(Exception e) {
      fail(e.toString());
    }
  }

  ////////////////////////////////////////////////////////////////////////
  //
  // Method checkImpFreqConsistancy
  //
  ////////////////////////////////////////////////////////////////////////
  /**
   * Runs a quick impulse response test of the input filter and checks that its response is the same when applied in the time domain as it is when multiplied in the frequency domain.
   *
   * @param filter GenericFilter
   * @param int numPoints
   * @param double percentError
   * @param int delay
   * @return boolean
   */
  protected boolean checkImpFreqConsistancy(GenericFilter filter,
				   int numPoints, double percentError,
				   int delay) {

    // Puts a unit impulse at sample index delay in a numPoints-long signal, filters it, takes its
    // FFT and walks the bins in FFT order. It returns false at the first bin whose distance from
    // getFreqResponse exceeds percentError times that response's magnitude, leaving the caller to
    // decide whether false fails the test.
    double curFreq =0;
    double sampRate = filter.getInputSampleRate();
    sampRate = sampRate == 0? 100: sampRate;
    WaveData input = new WaveData(numPoints);
    input.set(delay,1,0); // impulse function as input
    // make the sample rate a reasonable thing (eg. 100Hz)
    input.setSampRate(sampRate);

    try {
      // filter in TD
      filter.filter(input);
      // fft to FD
      input.fft();

      // Bins are sampRate/numPoints apart; with 8 points at 100 Hz the step is 12.5 Hz.
      double deltaFreq = sampRate/numPoints;
      int index=0;

      // The first half of the bins holds the non-negative frequencies: for 8 points at 100 Hz,
      // bins 0 to 3 are checked at 0, 12.5, 25 and 37.5 Hz.
      while (index < input.length()/2) {
	Complex resp = filter.getFreqResponse(curFreq,sampRate);
        if (input.get(index).sub(resp).abs() > resp.abs()*percentError){
	  return false;
        }

	else index++;
	curFreq += deltaFreq;
      }

      // After the first loop curFreq has reached half the sample rate, so negating it starts the
      // upper bins at the negative Nyquist frequency: in the example, bins 4 to 7 are checked at
      // -50, -37.5, -25 and -12.5 Hz.
      curFreq = -curFreq;
      while(index <input.length()) {
	Complex resp = filter.getFreqResponse(curFreq,sampRate);
	if (input.get(index).sub(resp).abs() > resp.abs() * percentError) {
	  return false;
	} else index++;
	curFreq += deltaFreq;
      }

    } catch(Exception e) {
      fail(e.toString());
		  }

    return true;
  }
}
