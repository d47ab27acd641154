/*
 * Reports a save failure for a name already in use, passing its message unchanged to
 * SaveEventException.
 */
package ca.syberia.atlas;

/** 
 * An exception that is thrown when a data name is not unique and cannot be saved
 * to the database.
 */
public class UniqueNameException extends SaveEventException
{
  public UniqueNameException(String s)
  {
    super(s);
  }

  public String getMessage()
  {
    return super.getMessage();
  }

}
