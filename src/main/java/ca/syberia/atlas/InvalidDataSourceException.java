package ca.syberia.atlas;

/**
 *  Thrown when a data source is not valid.
 *
 */
public class InvalidDataSourceException extends java.lang.Exception {

  /**
   *  Constructor for the InvalidDataSourceException object
   */
  public InvalidDataSourceException() { }

}
