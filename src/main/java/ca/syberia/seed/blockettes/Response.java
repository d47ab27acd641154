/*
 * Holds one frequency-response point: frequency, amplitude, amplitude error, phase angle and
 * phase-angle error. All five are read from a SeedInputStream, each with width 12. No write method
 * exists here, so values change only through the setters.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class Response {
  private double frequency;
  private double amplitude;
  private double amplitudeError;
  private double phaseAngle;
  private double phaseAngleError;

  /**
   * The five fields are read in a fixed order, each as a 12-wide double, for 60 characters of
   * field width in all.
   */
  public Response(SeedInputStream stream) {
    setFrequency( stream.readDouble(12) );
    setAmplitude( stream.readDouble(12) );
    setAmplitudeError( stream.readDouble(12) );
    setPhaseAngle( stream.readDouble(12) );
    setPhaseAngleError( stream.readDouble(12) );
  }

  public double getFrequency() {
    return frequency;
  }

  public void setFrequency(double aDouble) {
    frequency = aDouble;
  }

  public double getAmplitude() {
    return amplitude;
  }

  public void setAmplitude(double aDouble) {
    amplitude = aDouble;
  }

  public double getAmplitudeError() {
    return amplitudeError;
  }

  public void setAmplitudeError(double aDouble) {
    amplitudeError = aDouble;
  }

  public double getPhaseAngle() {
    return phaseAngle;
  }

  public void setPhaseAngle(double aDouble) {
    phaseAngle = aDouble;
  }

  public double getPhaseAngleError() {
    return phaseAngleError;
  }

  public void setPhaseAngleError(double aDouble) {
    phaseAngleError = aDouble;
  }
}
