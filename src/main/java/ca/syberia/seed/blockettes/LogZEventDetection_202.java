/*
 * Reads nothing for type 202: the readers are ignored, and only the type number and version go to
 * DataBlockette.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

/** Example of a custom event detection blockette; it reads no data of its own.
 */
public class LogZEventDetection_202 extends DataBlockette {
    
    public LogZEventDetection_202() {
        super();
    }

    public LogZEventDetection_202( EndianReader shortReader, EndianReader intReader, double version) {
        super( 202, version );
    }
    
    /**
     * Returns a fresh instance of type 202 and consumes no data from the readers.
     */
    public Blockette clone( EndianReader shortReader, EndianReader intReader, double version) {
        return new LogZEventDetection_202(shortReader, intReader, version);
    }

 
}
