/*
 * Holds a named instrument response as a gain, the frequency that gain applies at, and lists of
 * complex poles and zeroes, and turns it into a PolesZeroesFilter. The arrays are wrapped in
 * WaveData at construction and read back through it.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.util.Arrays;
import java.util.List;

public class SimulationInstrument {

    private String name;

    private WaveData poles;
    private WaveData zeroes;
    private double gain;
    private double gainFreq;


    public SimulationInstrument(
            String name,
            double gain,
            double gainFreq,
            Complex[] poles,
            Complex[] zeroes) {

        this.name = name;

        this.gain  = gain;
        this.gainFreq = gainFreq;

        this.poles  = new WaveData(poles);
        this.zeroes = new WaveData(zeroes);

    }


    public String getName() {

        return name;
    }


    public String toString() {

        return getName();
    }


    public double getGain() {

        return gain;
    }


    public double getGainFreq() {

        return gainFreq;
    }


    public List getPoles() {

        // Arrays.asList gives a fixed-size list backed by the array WaveData.get returns, so add
        // or remove on it throws UnsupportedOperationException.
        return Arrays.asList(poles.get());
    }


    public List getZeroes() {

        return Arrays.asList(zeroes.get());
    }


    public Filter getFilter() {

        // Only the name, gain, gain frequency, poles and zeroes come from this instrument; every
        // other argument is a fixed literal.
        return new PolesZeroesFilter(
                null,
                getName(),
                null,
                null,
                0,
                1,
                0.0,
                0,
                0.0,
                getGain(),
                getGainFreq(),
                1,
                true,
                true,
                getPoles(),
                getZeroes());
    }
}
