/*
 * Holds one object, so that a dialog can hand a result back to the code that opened it.
 */
package ca.syberia.atlas;

public class IndirectObject {

    public Object value;
}
