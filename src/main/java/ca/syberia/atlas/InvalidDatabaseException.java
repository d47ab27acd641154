/*
 * Checked exception that keeps its message in its own field and overrides getMessage to return it,
 * so the superclass message is never used; the no-argument form reports null.
 */
package ca.syberia.atlas;

/**
 *  Thrown when a database is not valid.
 *
 */
public class InvalidDatabaseException extends java.lang.Exception {

  String message = null;

  /**
   *  Constructor for the InvalidDatabaseException object
   */
  public InvalidDatabaseException() { }


  /**
   *  Constructor for the InvalidDatabaseException object
   */
  public InvalidDatabaseException(String message) {
    this.message = message;
  }


  /**
   *  Gets the message attribute of the InvalidDatabaseException object
   *
   * @return    The message value
   */
  public String getMessage() {
    return message;
  }
}
