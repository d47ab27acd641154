/*
 * Blockette 405 can be built empty and given delay values in code, but reading it from a buffer
 * always fails.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedReaderException;
import ca.syberia.util.EndianReader;

/**
 * Beam Delay 405 Table<P>
 
 */

public class BeamDelay_405 extends DataBlockette{

    private int[] delayValues;
    
public BeamDelay_405() {}

/*
 * Constructor from a buffer; reading this blockette is not supported.
 */
public BeamDelay_405(EndianReader shortReader, EndianReader intReader, double version) {
    super(405,  version);
    // Always throws once the type is recorded, so no instance is ever read from a buffer.
    throw new SeedReaderException("Cannot handle blockette 405.  Beam Delay");
}

public Blockette clone(EndianReader shortReader, EndianReader intReader, double version) {
	// Cloning also throws, because it goes through the same constructor.
	return new BeamDelay_405(shortReader, intReader, version);
}

public int[] getDelayValues() {
    return delayValues;
}

public void setDelayValues(int[] values) {
    delayValues = values;
}

}
