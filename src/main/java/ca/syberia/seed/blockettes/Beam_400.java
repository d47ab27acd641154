/*
 * Reads data blockette 400 from two endian readers: azimuth and slowness as floats, then an
 * unsigned-short configuration value.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

/**
 * Beam 400 Blockette<P>
 
 */

public class Beam_400 extends DataBlockette{

    private double beamAzimuth;
    private double beamSlowness;
    private int beamConfiguration;
    
public Beam_400() {}

/*
 * Constructor from a buffer
 */
public Beam_400(EndianReader shortReader, EndianReader intReader, double version) {
    super(400,  version);
    // Both floats come from intReader, in this order.
    setBeamAzimuth(intReader.readFloat());
    setBeamSlowness(intReader.readFloat());
    // shortReader keeps its own offset, so it is moved 8 bytes, the width of the two floats, to
    // reach the configuration field.
    shortReader.setOffset(shortReader.getOffset() + 8);
    setBeamConfiguration(shortReader.readUShort());
}

public Blockette clone(EndianReader shortReader, EndianReader intReader, double version) {
	return new Beam_400(shortReader, intReader, version);
}

public double getBeamAzimuth() {
    return beamAzimuth;
}

/**
 * @param azimuth
 */
public void setBeamAzimuth(double azimuth) {
    beamAzimuth = azimuth;
}

public double getBeamSlowness() {
    return beamSlowness;
}

/**
 * @param beamSlowness_
 */
public void setBeamSlowness(double beamSlowness_) {
    beamSlowness = beamSlowness_;
}

public int getBeamConfiguration() {
    return beamConfiguration;
}

/**
 * @param beamConfiguration_
 */
public void setBeamConfiguration(int beamConfiguration_) {
    beamConfiguration = beamConfiguration_;
}

}
