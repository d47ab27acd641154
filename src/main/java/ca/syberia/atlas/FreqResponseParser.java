/*
 * Declares a public class that has no fields or methods.
 */
package ca.syberia.atlas;

public class FreqResponseParser {

}
