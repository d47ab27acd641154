/*
 * Generic response blockette 56: the same corner layout as GenericResponse with the dictionary
 * flag false. clone reads a new instance from a stream.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class GenericResponse_56 extends GenericResponse {
    public GenericResponse_56() {
        super(56);
    }

    public GenericResponse_56(SeedInputStream stream, int length, double version) {
        super(56, length, version, stream);
    }

    public Blockette clone(SeedInputStream stream, int length, double version) {
        return new GenericResponse_56(stream, length, version);
    }

    protected boolean isDictionary() {
        return false;
    }
}
