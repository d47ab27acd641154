/*
 * Unchecked exception that EncodeSteim rewraps as a SeedWriterException.
 */
package ca.syberia.seed.compression;

public class UnhandledDDLException extends RuntimeException {
    public UnhandledDDLException(String aString) {
        super(aString);
    }
}
