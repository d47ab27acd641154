/*
 * Generic response dictionary blockette 46: the corner layout of GenericResponse with the
 * dictionary flag set to true. clone builds a new instance by reading it from a stream.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class GenericResponseDictionary_46 extends GenericResponse {
    public GenericResponseDictionary_46() {
        super(46);
    }

    public GenericResponseDictionary_46(SeedInputStream stream, int length, double version) {
        super(46, length, version, stream);
    }

    public Blockette clone(SeedInputStream stream, int length, double version) {
        return new GenericResponseDictionary_46(stream, length, version);
    }

    protected boolean isDictionary() {
        return true;
    }
}
