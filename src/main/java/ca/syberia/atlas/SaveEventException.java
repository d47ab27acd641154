/*
 * Checked exception for failures while saving an event, carrying only an optional message that is
 * passed to the superclass.
 */
package ca.syberia.atlas;

public class SaveEventException extends java.lang.Exception
{
    private String errMessage;

    public SaveEventException () { super(); }
    public SaveEventException (String message) { super(message); }

    public String getMessage ()
    { return super.getMessage(); }
}
