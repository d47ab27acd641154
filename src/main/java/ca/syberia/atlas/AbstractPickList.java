/*
 * Base class for an ordered collection of picks, with station and channel queries built on each
 * pick's ChannelInfo. Picks added through addPickDuplicatesAllowed are observed, removed ones are
 * unobserved, and every add or remove sets the changed flag. Subclasses supply clone and
 * pickTypeInList, which the station queries use to find a pick of a given type. Time bounds,
 * equality and copying walk the list and delegate to the picks.
 */
package ca.syberia.atlas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPickList
	extends HierarchalObservable
	implements Cloneable, PickWeight {

    /**
     * Raw List that holds only AbstractPick instances; every accessor casts its elements.
     */
    private List picks = new ArrayList();
    
    public AbstractPickList() {
    	clearChanged();
	}

    /**
     * The check is by station and class, not by channel: a pick of the same class on another
     * channel of the same station counts as a duplicate.
     */
    public boolean duplicatePick(AbstractPick pick) {
        for (int i = 0; i < getPickCount(); ++i) {
            if (getPickAt(i).duplicatePickOnStation(pick)) return true;
        }
        return false;
    }

    /**
     * No duplicate check is made here; duplicatePick can be called before adding.
     */
    protected void addPickDuplicatesAllowed(AbstractPick pick) {
		observeHierarchalObservable(pick);
        getPicks().add(pick);
		setChanged();
    }

    protected AbstractPick getPickAt(int index) {
		return (AbstractPick)getPicks().get(index);
    }

    public List getAllPicksOfChannel(ChannelInfo channel) {
        List picksOnChannel = new ArrayList();
    	Iterator i = getPicks().iterator();
    	while (i.hasNext()) {
    		AbstractPick pick = (AbstractPick)i.next();
            if (pick.getChannelInfo().equals(channel))
                picksOnChannel.add(pick);
        }
        return picksOnChannel;
    }

	/**
	 * Starts from Double.MAX_VALUE so that any pick lowers it; if it never changes because there
	 * are no picks, 0 is returned. Picks at 12.5 and 3.0 give 3.0.
	 */
	public double getMinTime() {
		double minTime = Double.MAX_VALUE;
		for (int i=0; i<getPickCount(); i++) {
			minTime = Math.min(minTime, getPickAt(i).getMinTime());
		}
		return (minTime==Double.MAX_VALUE) ? 0. : minTime;
	}
	
	/**
	 * Starts from 0, so with no picks, or only negative times, the result is 0.
	 */
	public double getMaxTime() {
		double maxTime = 0.;
		for (int i=0; i<getPickCount(); i++) {
			maxTime = Math.max(maxTime, getPickAt(i).getMaxTime());
		}
		return maxTime;
	}
    
    public List getAllPicksOnStation(StationInfo station) {
        List picksOnStation = new ArrayList();
    	Iterator i = getPicks().iterator();
    	while (i.hasNext()) {
    		AbstractPick pick = (AbstractPick)i.next();
            if (station.channelIsPartOfStation(pick.getChannelInfo()))
            	picksOnStation.add(pick);
        }
        return picksOnStation;
    }
    
    public boolean isPickOnStation(StationInfo station) {
		return (isPickOnStation(station, ""));
    }
    
    /**
     * A station has a pick of the type when pickTypeInList finds one among that station's picks.
     */
    public boolean isPickOnStation(StationInfo station, String pickType) {
    	if (pickTypeInList(getAllPicksOnStation(station), pickType) == null) return false;
        return true;
    }

    /**
     * False when no matching pick exists; otherwise the pick's isUsed, which is true only for
     * weight code 0.
     */
    public boolean pickOnStationHasWeight(StationInfo station, String pickType) {
        AbstractPick aPick = pickTypeInList(getAllPicksOnStation(station), pickType);
        if (aPick == null) return false;
        return aPick.isUsed();
    	
    }

    abstract protected AbstractPick pickTypeInList(List picks, String pickType);

    public void sortPicks() {
        Collections.sort(getPicks());
	}

    /**
     * The pick is unobserved before it is removed; an invalid index throws from get before any
     * state changes.
     */
    public void removePick(int index) {
	    AbstractPick pick = (AbstractPick)getPicks().get(index);
	    unobserveHierarchalObservable(pick);
	    setChanged();
        getPicks().remove(index);
    }

    public void removePick(AbstractPick pick) {
	    removePick(getPicks().indexOf(pick));
    }

    public void removeChannelPicks(ChannelInfo channel) {
        // Walks from the end so that removing an element never shifts the indices still to be
        // visited.
        int curPick = getPicks().size() - 1;
        while (curPick >= 0) {
            AbstractPick pick = (AbstractPick)getPicks().get(curPick);
            if (pick.getChannelInfo().equals(channel)) {
            	removePick(curPick);
            }
            --curPick;
        }
    }

    public int getPickCount() {
        return getPicks().size();
    }

    protected List getPicks() {
		return picks;
	}

    public abstract Object clone();

    /**
     * Appends clones of this list's picks to pickList and keeps whatever pickList already holds,
     * then clears its change flag because each add marks it changed.
     */
    public void copy(AbstractPickList pickList) {
    	Iterator i = getPicks().iterator();
    	while (i.hasNext()) {
    		AbstractPick pick = (AbstractPick)i.next();
        	AbstractPick newPick = (AbstractPick)pick.clone();
            pickList.addPickDuplicatesAllowed(newPick);
        }
        pickList.clearChanged();
    }
    
    public void clearChanged() {
    	super.clearChanged();
    }


    /**
     * Uses equals, so a different pick object with the same time, weight and channel matches;
     * containsObject below tests identity instead.
     */
    public boolean containsPick(AbstractPick pick) {
        return getPicks().contains(pick);
    }

    public boolean containsObject(AbstractPick pick) {
    	Iterator i = getPicks().iterator();
    	while (i.hasNext()) {
    		if (i.next() == pick) return true;
        }
        return false;
    }
    
    /**
     * Counts the picks whose weight code is not 6.
     */
    public int numPicksWithNonZeroWeight() {
    	int count = 0;
    	Iterator i = getPicks().iterator();
    	while (i.hasNext()) {
    		AbstractPick pick = (AbstractPick)i.next();
            if (pick.getWeightCode()!=PICK_WEIGHT_0_PERCENT)
            	count ++;
        }
        return count;
    }

    /**
     * Needs equal sizes plus containsAll; element order is ignored.
     */
    public boolean containsAllPicks(Collection aCollection) {
        if (getPicks().size() == aCollection.size()
        && getPicks().containsAll(aCollection))
            return true;
        return false;
    }

	/**
	 * Compares pick count and membership through AbstractPick.equals, so lists holding equal picks
	 * in a different order are equal.
	 */
	public boolean equals(Object anObject) {
		if (this == anObject)
			return true;
		if (!(anObject instanceof AbstractPickList))
			return false;
		AbstractPickList aPickList = (AbstractPickList) anObject;
		if (aPickList.getPickCount() != getPickCount()
		|| !aPickList.containsAllPicks(getPicks()))
			return false;
		return true;
	}

	/**
	 * On top of equals, requires the channels of matching picks to agree under
	 * ChannelInfo.equalsCompletely.
	 */
	public boolean equalsIncludingCompleteChannelInfos(Object anObject) {
		if (this == anObject)
			return true;
		if (!(anObject instanceof AbstractPickList))
			return false;
		if (!this.equals(anObject))
			return false;
		AbstractPickList aPickList = (AbstractPickList) anObject;
		if (!containsCompleteChannelInfos(aPickList))
			return false;
		return true;
	}

	/**
	 * For each pick of aPickList, every pick here on an equal channel must have a ChannelInfo that
	 * matches through equalsCompletely; an empty aPickList passes.
	 */
	private boolean containsCompleteChannelInfos(AbstractPickList aPickList) {
		for (int i=0; i<aPickList.getPickCount(); i++) {
			AbstractPick pick = aPickList.getPickAt(i);
			ChannelInfo cInfo = pick.getChannelInfo();
			List picks = getAllPicksOfChannel(cInfo);
			Iterator iter = picks.iterator();
			while (iter.hasNext()) {
				AbstractPick p = (AbstractPick)iter.next();
				ChannelInfo info = p.getChannelInfo();
				if (!cInfo.equalsCompletely(info))
					return false;
			}
		}
		return true;
	}

	/**
	 * Passes each pick's channel to list.add in pick order; the given list is filled in place.
	 */
	public void getChannelList(ChannelInfoList list){
		for(int index = 0; index < getPickCount(); ++index){
			list.add(getPickAt(index).getChannelInfo());
		}
	}

}
