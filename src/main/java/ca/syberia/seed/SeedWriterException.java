/*
 * Unchecked exception with a message; the output stream rethrows IOExceptions and width errors as
 * this type, so callers need no throws clauses.
 */
package ca.syberia.seed;

/**
	This class is used to wrap exceptions that occur while writting the seed file
	these are treated as runtime exceptions.
*/
public class SeedWriterException extends RuntimeException {

	/**
	 * Constructor for the SeedWriterException object
	 *
	 * @param aMessage  description of the Parameter
	 */
	public SeedWriterException(String aMessage) {
		super(aMessage);
	}
}
