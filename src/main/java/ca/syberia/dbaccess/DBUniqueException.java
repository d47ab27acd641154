/*
 * A DBException subtype whose getMessage returns the inherited message unchanged.
 */
package ca.syberia.dbaccess;

public class DBUniqueException extends DBException {
  public DBUniqueException(String message) {
    super(message);
  }

  public String getMessage() {
    return super.getMessage();
  }
}
