/*
 * Contract for a filter that filters a WaveData, reports its complex frequency response at a
 * frequency for a given sampling rate, converts itself to a GenericFilter and says whether it can
 * handle given data.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

public interface FilterIF {
    /**
     * Filters the data in input.
     *
     * @param input The data to filter.
     * @throws DifferentSamplingRatesException If the sampling rates do not match
     * @throws InvalidFilterSettingsException If the filter settings are invalid
     */
    void filter(WaveData input) throws DifferentSamplingRatesException, InvalidFilterSettingsException;

    /**
     * Returns the frequency response of this filter.
     *
     * @param samplingFreq The sampling frequency of the data to filter
     * @param freq The frequency at which the frequency response is to be evaluated
     * @return The frequency response of this filter
     * @throws InvalidFilterSettingsException If the filter settings are invalid
     */
    Complex getFreqResponse(double samplingFreq, double freq) throws InvalidFilterSettingsException;

    GenericFilter toGenericFilter();

    /**
     * Lets callers check data before filter, which may throw on mismatched sampling rates or
     * invalid settings.
     */
    boolean canFilter(WaveData mylastTrace);
}
