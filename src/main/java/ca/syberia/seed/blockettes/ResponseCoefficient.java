/*
 * Holds a coefficient together with its error. The value is read through Coefficient with width
 * 12, then the error is read as a 12-wide double. Both are written as 12-wide exponent fields with
 * 5 digits, value first.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

public class ResponseCoefficient extends Coefficient {
  /**
   * 24 is the two 12-wide fields, value and error, taken together.
   */
  public static final int lengthOfCoefficientAndError = 24;

  private double error;

  public ResponseCoefficient(SeedInputStream stream) {
    super( stream, 12);
    setError( stream.readDouble(12) );
  }

  public ResponseCoefficient( Double coefficient_) {
    super( coefficient_);
    // A bare value has no uncertainty, so the error is set to zero.
    setError( 0.0);
  }

  public void write(SeedOutputStream stream) {
    super.write(stream, 12, 5);
    stream.writeExponentDouble( getError(), 12, 5, true);
  }

  public double getError() {
    return error;
  }

  public void setError(double aDouble) {
    error = aDouble;
  }
}
