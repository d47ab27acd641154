/*
 * Represents a coda duration pick whose end time is stored as the inherited pick time, so
 * setEndTime and getEndTime alias the pick time accessors. It can be built from an end time,
 * weight code and channel, or from a DBCodaDuration row, and clone, copy and equals defer to
 * AbstractPick because it adds no fields.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBCodaDuration;

/**
 * The actual coda duration class
 * 
 *
 */
public class CodaDurPick extends AbstractPick
{

    public CodaDurPick()
    {
        super();
    }
    
    public CodaDurPick(double endTime, int wtCode, ChannelInfo channel)
    {
        // The superclass takes the channel before the weight code, the reverse of this
        // constructor's order.
        super(endTime, channel, wtCode);
    }
    
    /**
     * Constructor; a database weight code below 4 gives weight 0,
     * anything else disables the pick (weight 6).
     * @param dbCodaDur is a DBCodaDuration object
     */
    public CodaDurPick(DBCodaDuration dbCodaDur)
    {
        // Uses the observed tCoda term as the end time and the row's station as the channel; e.g.
        // weight 3 gives 0, and weight 4 or more gives 6.
        this(dbCodaDur.getTCodaTermObs(), dbCodaDur.getWtCode() < 4?0:6, new ChannelInfo(dbCodaDur.getStation()));
    }
    
    /**
     * Set end time
     * @param aTime new end time
     */
    public void setEndTime(double aTime)
    {
        setPickTime(aTime);
    }
    
    /**
     * Gets end time
     * @return end time
     */ 
    public double getEndTime()
    {
        return getPickTime();
    }

    /**
     * Method clone
     * @return the cloned Pick
     */
    public Object clone()
    {
        CodaDurPick pick = new CodaDurPick();
        copy(pick);
        return pick;
    }    
    
    /**
     * Copies this Coda Dur Pick into the given coda dur pick
     * @param newPick is a Coda Dur Pick having the attributes
     * of this picked copied into it.
     */
    public void copy(CodaDurPick newPick)
    {
        // There is no state beyond the superclass's, so this copy is complete.
        super.copy(newPick);                
    }

	/**
	 * Gets if this two Coda Dur Picks are the same, taking 
	 * all of its members into consideration for the compare.
	 * @param anObject the Object to compare this Coda Dur against,
	 * @return true if the given object represents a coda dur
	 * equivalent to this, false otherwise
	 */    
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
    
        if (!(anObject instanceof CodaDurPick))
        {
            return false;
        }
                        
        return super.equals((CodaDurPick)anObject); 
    }    
}
