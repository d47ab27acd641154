/*
 * Checks the power spectrum that the spectra window computes: WaveData.powerSpec with a data
 * window, which runs the FFT over windowed chunks.
 */
package ca.syberia.math.test;

import ca.syberia.math.HanningWindow;
import ca.syberia.math.WaveData;

import junit.framework.TestCase;

public class PowerSpectrumTest extends TestCase
{

public PowerSpectrumTest( String name )
	{
	super( name ) ;
	}

/*
	A 12.5 Hz sine sampled at 100 Hz, with 128-point chunks, peaks in bin 12.5 * 128 / 100 = 16.
*/

public void testSinePeaksAtItsFrequency()
	{
	double[] samples = new double[1024] ;
	for ( int i = 0 ; i < samples.length ; i++ )
		samples[i] = Math.sin( 2 * Math.PI * 12.5 * i / 100.0 ) ;

	double[] power = new WaveData( samples ).powerSpec( new HanningWindow( 128 ) ) ;

	assertEquals( "Bins of a real record", 65, power.length ) ;
	int peak = 0 ;
	for ( int i = 0 ; i < power.length ; i++ )
		if ( power[i] > power[peak] )
			peak = i ;
	assertEquals( "Peak bin", 16, peak ) ;
	assertTrue( "Far bins are empty", power[40] < power[16] * 1e-6 ) ;
	}

}
