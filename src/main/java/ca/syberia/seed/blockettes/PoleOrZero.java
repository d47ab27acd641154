/*
 * Holds one pole or zero as a real part, an imaginary part and an error for each. It is read as
 * four 12-wide doubles and written back in the same order as four 12-wide exponent fields with 5
 * digits. getValue hands out the value as a Complex, with optional scaling by 2π.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.math.Complex;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

/**
 * A single pole or zero of the filter.
 */
public class PoleOrZero implements ResponseValue {
  private double real;
  private double imaginary;
  private double realError;
  private double imaginaryError;
  
  /**
   * The four reads must match the order used by write: real, imaginary, real error, imaginary
   * error.
   */
  public PoleOrZero(SeedInputStream stream) {
    setReal( stream.readDouble(12) );
    setImaginary( stream.readDouble(12) );
    setRealError( stream.readDouble(12) );
    setImaginaryError( stream.readDouble(12) );
  }
  
  /**
   * @param aComplex Value as Complex number. If extracted from an Atlas file then
   * this must be converted from rads/sec to Hz.
   */
  public PoleOrZero( Complex aComplex) {
    // A Complex carries no uncertainty, so both errors are set to zero.
    setReal( aComplex.getReal() );
    setImaginary( aComplex.getImag() );
    setRealError( 0.0 );
    setImaginaryError( 0.0 );
  }
    
  public void write(SeedOutputStream stream) {
    stream.writeExponentDouble( getReal(), 12, 5, true);
    stream.writeExponentDouble( getImaginary(), 12, 5, true);
    stream.writeExponentDouble( getRealError(), 12, 5, true);
    stream.writeExponentDouble( getImaginaryError(), 12, 5, true);
  }

    /** Gets the value.
     * 
     * @param changeFromHertzToRads
     *     If true then convert from Hz to rads/sec
     * @return
     *     Complex ( real, imaginary)
     */
  public Object getValue(boolean changeFromHertzToRads) {
    // Both parts are multiplied by 2π. For example, a real part of 1.0 becomes about 6.2832. The
    // error fields are never part of the returned value.
    if( changeFromHertzToRads ) {
        return new Complex( getReal() * 2.0 * Math.PI, getImaginary() * 2.0 * Math.PI );
    } else {
        return new Complex( getReal(), getImaginary() );
    }
  }

  public double getReal() {
    return real;
  }

  public void setReal(double aDouble) {
    real = aDouble;
  }

  public double getImaginary() {
    return imaginary;
  }

  public void setImaginary(double aDouble) {
    imaginary = aDouble;
  }
  
  public double getRealError() {
    return realError;
  }

  public void setRealError(double aDouble) {
    realError = aDouble;
  }

  public double getImaginaryError() {
    return imaginaryError;
  }

  public void setImaginaryError(double aDouble) {
    imaginaryError = aDouble;
  }
}
