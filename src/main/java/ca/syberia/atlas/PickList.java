/*
 * Keeps the picks of one solution, with lookups by channel, phase and station, and computes time
 * bounds over them. Picks come either from database arrivals, loaded with duplicates allowed and
 * the changed flag cleared, or through addPick, which rejects duplicates. Storage, duplicate
 * detection and copying live in AbstractPickList, and this class casts its results to Pick.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBArrival;

import java.util.Iterator;
import java.util.List;

/**
 * Contains a list of Pick objects and provides information about them.
 */
public class PickList
    extends AbstractPickList
    implements Cloneable, PickWeight
{
    public PickList()
	{

    }
    
    public PickList(List dbArrivalList)
    {
        for (int p = 0; p < dbArrivalList.size(); p++)
    	{
    	    DBArrival dbArrival = (DBArrival)dbArrivalList.get(p);
    	    // Each database arrival becomes a Pick, built with false as its second argument.
    	    Pick pick = new Pick(dbArrival, false);
    		addPickDuplicatesAllowed(pick);
    	}
    	// Clears the changed flag so that loading from the database does not count as an edit.
    	clearChanged();
    }   

    /**
     * Adds the pick unless it is a duplicate of a pick already in the list.
     * 
     * @throws DuplicatePickOnStationException
     */
	public void addPick(Pick pick)
	    throws DuplicatePickOnStationException
	{
        // Rejects the pick with an exception instead of skipping it, so the caller learns which
        // pick clashed.
        if (duplicatePick(pick))
        {
            throw new DuplicatePickOnStationException(pick);
        }

        addPickDuplicatesAllowed(pick);
	}
	
    public void addPickDuplicatesAllowed(Pick pick)
    {
    	super.addPickDuplicatesAllowed(pick);
    }	
    
	public Pick getPick(int i)
	{
        return (Pick)super.getPickAt(i);		
    }

    /**
     * Returns pick on requested channel/phase combination
     */
    public Pick getPick(ChannelInfo aChannel, String phaseType)
    {
        return (Pick) pickTypeInList(getAllPicksOfChannel(aChannel), phaseType);
    }
    
    protected AbstractPick pickTypeInList(List pickList, String type)
    {    
        // Returns the first pick in list order whose phase matches without regard to case, or null
        // if none matches.
        for (Iterator i = pickList.iterator(); i.hasNext(); )
        {
            Pick pick = (Pick)(i.next());
            if (pick.getPhaseType().equalsIgnoreCase(type))
            {
                return pick;
            }
        }
        
        return null;
    }
    
    /**
     * If no picks then return 0.
     */
    public double getMinNonZeroTime()
    {
        double minTime = Double.POSITIVE_INFINITY;
        for (int i = 0; i < getPickCount(); i++)
        {
            double t = getPick(i).getMinTime();
            if ( getPick(i).getWeightCode() < 4 && t != 0.0 )
            {
                minTime = Math.min(minTime, t);
            }
        }
        return minTime == Double.POSITIVE_INFINITY ? 0.0 : minTime;
    } 

    /**
     * Return the Pick object that came first
     */
    public Pick getPickWithMinTime()
    {
        double time = getMinTime();
        
        Pick retPick = null;
        // Returns the first pick whose own minimum time equals the list minimum; it is null when
        // nothing matches, for example when every pick has a weight code of 4 or more, so the
        // minimum falls back to 0.0.
        for (int i = 0; i < getPickCount(); i++)
        {
            retPick = this.getPick(i);
            if (time == getPick(i).getMinTime())
                break;
            else 
                retPick = null;
        }
        
        return retPick;
    }

    /**
     * If no picks then return 0.
     */
    public double getMinTime()
    {
        double minTime = Double.POSITIVE_INFINITY;
        for (int i = 0; i < getPickCount(); i++)
        {
            // only picks with a weight code below 4 are considered
            if ( getPick(i).getWeightCode() < 4 ) 
            {
                minTime = Math.min(minTime, getPick(i).getMinTime());	        
            }
        }
        
        return minTime == Double.POSITIVE_INFINITY ? 0.0 : minTime;	        
    }

    /**
     * If no picks then return 0.
     */
    public double getMaxTime()
    {
        // Starting from 0.0 means the result is never below zero, even if every pick time is
        // negative.
        double maxTime = 0.0;
        for (int i = 0; i < getPickCount(); i++)
        {
            maxTime = Math.max(maxTime, getPick(i).getMaxTime());
        }
        
        return maxTime;
    }

    /**
    * Returns the first "U" or "D" first motion of the picks on the given 
    * station, or an empty string if there is none.
    */
    public String getFirstMotionForStation(StationInfo aStation)
    {
        List listPicks = getAllPicksOnStation(aStation);
        for (Iterator i = listPicks.iterator(); i.hasNext(); )
        {
            Pick pick = (Pick)i.next();
            String firstMtn = pick.getFirstMotion();
            // Only "U" and "D" count, so picks with any other first motion are skipped and the
            // next pick on the station is tried.
            if (firstMtn.equals("U") || firstMtn.equals("D"))
            {
                return firstMtn;
            }
        }
        return "";
    }

	public Object clone()
	{
		PickList ph = new PickList();
		// The new list is filled by copy from AbstractPickList, so the clone has the same picks.
		copy(ph);
		return ph;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj instanceof PickList == false)
		{
			return false;
		}
		// Once the type matches, equality is left to the comparison in AbstractPickList.
		return super.equals(obj);
	}

}
