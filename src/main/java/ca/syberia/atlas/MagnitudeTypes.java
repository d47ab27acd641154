/*
 * String constants naming the magnitude types, shared through an interface.
 */
package ca.syberia.atlas;

public interface MagnitudeTypes {

  final String LOCAL_PEAK_PEAK = "Local_Peak-Peak";
  final String DURATION = "Duration";
  final String UNDEFINED = "Undefined";

}
