/*
 * Concrete FIR response blockette of type 61. As a non-dictionary entry, its common header carries
 * a stage sequence number rather than a lookup key, and clone builds a fresh instance by reading
 * it from a stream.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;

public class FIRResponse_61 extends FIRResponse {
    public FIRResponse_61() {
        super(61);
        setTransferFunctionType("D");
    }

    public FIRResponse_61(SeedInputStream stream, int length, double version) {
        super(61, length, version, stream);
    }

	public FIRResponse_61(CoefFilter filter, AbbreviationDictionaryControl abbreviations) {
		super(61, filter, abbreviations);
	}
	
    public Blockette clone(SeedInputStream stream, int length, double version) {
        return new FIRResponse_61(stream, length, version);
    }

    protected boolean isDictionary() {
        return false;
    }
}
