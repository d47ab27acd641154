/*
 * Unchecked exception with a message, for failures while reading SEED data.
 */
package ca.syberia.seed;

public class SeedReaderException extends RuntimeException {

  public SeedReaderException(String aMessage) {
    super(aMessage);
  }
}
