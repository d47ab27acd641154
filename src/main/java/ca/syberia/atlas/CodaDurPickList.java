/*
 * Keeps the coda duration picks of a solution, allowing several picks per channel. The loading
 * constructor takes the first magnitude of type "Duration" from a list of database magnitudes and
 * turns each of its coda duration station magnitudes into a CodaDurPick. Lookup by channel returns
 * the first pick found for that channel, because pickTypeInList is overridden to ignore the pick
 * type.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBCodaDuration;
import ca.syberia.dbaccess.DBMagnitude;
import ca.syberia.dbaccess.DBStationMagnitude;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CodaDurPickList extends AbstractPickList implements Cloneable, PickWeight
{
    /**
      * Default Constructor
      */    
    public CodaDurPickList()
    {
    }
    
    /**
      * Constructor taking list of DBMagnitudes
      *
     * @param dbMags are the DBMagnutude objects to extract the 
     * Station duration magnitudes from.
     */    
    public CodaDurPickList(ArrayList dbMags)
    {
        DBMagnitude dbMag = null;
        Iterator iter;
        ArrayList sMags;
        
        // Stops at the first magnitude whose type matches "Duration" in any case; resetting dbMag
        // to null after each miss leaves it null when none matches, and the list then stays empty.
        for (int i = 0; i < dbMags.size(); i++)
        {
            dbMag = (DBMagnitude)dbMags.get(i);
            if (dbMag.getMagType().equalsIgnoreCase("Duration"))
            {
                break;
            }
            dbMag = null;
        }
                
        if (dbMag != null)
        {
            sMags = dbMag.getStationMags();
            iter = sMags.iterator();
            while (iter.hasNext())
            {
                DBStationMagnitude sMag = (DBStationMagnitude) iter.next();
                // Station magnitudes of other kinds are skipped.
                if (sMag instanceof DBCodaDuration)
                {
                    DBCodaDuration dbCodaDur = (DBCodaDuration)sMag;
                    CodaDurPick cDPick = new CodaDurPick(dbCodaDur);
                    addPick(cDPick);
                }
            }                            
        }
        
        // Loading does not count as a change, so the new list starts out unmodified.
        clearChanged();
    }
        
	/**
	 * Add the specified coda dur pick to this coda dur 
	 * pick list, duplicates allowed
	 * @param pick the coda dur pick to add
	 */
    public void addPick(CodaDurPick pick)
    {
        // Repeated picks, even for the same channel, are all kept.
        super.addPickDuplicatesAllowed(pick);
    }
    
	/**
	 * Get a coda dur pick from this list
	 * @param index the list index
	 * @return the coda dur pick
	 */
    public CodaDurPick getPick(int index)
    {
        return (CodaDurPick)super.getPickAt(index);
    }

	/**
	 * Get a coda dur pick from this list
	 * @param channel the station to check for pick.
	 * @return the coda dur pick if it exists.
	 */
    public CodaDurPick getPick(ChannelInfo channel)
    {
        // The empty type argument is ignored by the override below; a channel with no picks gives
        // null.
        return (CodaDurPick)pickTypeInList(getAllPicksOfChannel(channel),"");
    }
        
    /** creates a clone of the object */
    public Object clone()
    {
        // Fills a new, empty list through the inherited copy.
        CodaDurPickList pickList = new CodaDurPickList();
        copy(pickList);
        return pickList;
    }
    
    /** returns the first pick of the list, ignoring the pick type */
    protected AbstractPick pickTypeInList(List picks, String pickType)
    {
        // An empty list gives null; otherwise the first pick in list order is returned, whatever
        // its type.
        if (picks.isEmpty())
        {
            return null;
        }
        return (AbstractPick)picks.get(0);
    }
    
	/**
	 * Gets if this two Coda Duration Pick List are the same, taking 
	 * all of its members into consideration for the compare.
	 * @param anObject is an object to compare this pick list against,
	 * @return true if the given object represents a coda duration pick list
	 * equivalent to this, false otherwise
	 */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
    
        if (!(anObject instanceof CodaDurPickList))
        {
            return false;
        }
        
        return super.equals((CodaDurPickList)anObject);
    }        
}
