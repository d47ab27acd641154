/*
 * Checked exception that carries the pick found to duplicate another pick on the same station.
 */
package ca.syberia.atlas;

public class DuplicatePickOnStationException extends Exception
{
    private AbstractPick pick;
    
    public DuplicatePickOnStationException(AbstractPick parPick)
    {
        // No detail message is passed up, so super.toString() gives only the class name.
        pick = parPick;
    }
    
    
    
    public String toString()
    {
        // The text includes the pick's own string form.
        return super.toString() + " with pick: " + getPick().toString();
    }
    
    public AbstractPick getPick()
    {
        return pick;
    }
}
