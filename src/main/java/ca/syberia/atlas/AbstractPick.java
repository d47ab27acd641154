/*
 * Base class for a single pick: a time on one channel, with a weight held in a separate weight
 * object. Pick time, channel and weight object are stored here, and changing any of them sets the
 * changed flag. The channel and weight objects are passed to the observe and unobserve helpers of
 * HierarchalObservable. The weight object is created lazily on first access, so every read or
 * write of the weight code goes through getPickWeight. Subclasses supply clone and may override
 * isPhasePick.
 */
package ca.syberia.atlas;

public abstract class AbstractPick
	extends HierarchalObservable
	implements Cloneable, Comparable, PickWeight {

    private double pickTime;
    private ChannelInfo channelInfo;
    private AbstractPickWeight pickWeight = null;


    public AbstractPick() {
       clearChanged();
    }
    
    /**
     * Each setter marks the pick changed, so clearChanged runs last to leave a newly built pick
     * unchanged.
     */
    public AbstractPick(double aTime, ChannelInfo channel, int aWeight) {
    	setPickTime(aTime);
    	setWeightCode(aWeight);
    	setChannelInfo(channel);
    	clearChanged();
    }
    
	/**
	 * A pick is a single instant, so both ends of its time span are the pick time;
	 * AbstractPickList builds its bounds from these.
	 */
	public double getMinTime() {
		return getPickTime();
	}
	
	public double getMaxTime() {
		return getPickTime();
	}

    public double getPickTime() {
		return pickTime;
	}

	public String getPickDateAsString() {
		return getDateAsString(getPickTime());
	}

	public String getPickTimeAsString() {
		return getTimeWithLocaleAsString(getPickTime());
	}

	/**
	 * Reading the code can create a default HypoPickWeight, which sets the changed flag as a side
	 * effect.
	 */
	public int getWeightCode() {
    	return getPickWeight().getWeightCode();
    }

    public ChannelInfo getChannelInfo() {
		return channelInfo;
	}
	
	public boolean isUsed() {
		if (getWeightCode() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setPickTime(double aPickTime) {
		pickTime = aPickTime;
		setChanged();
    }

    public void setWeightCode(int aWeight) {
        // Updates the existing weight object in place, or creates one holding this code if there
        // is none yet.
        getPickWeight(aWeight);
    }

    public void setChannelInfo(ChannelInfo aChannelInfo) {
		unobserveHierarchalObservable(channelInfo);
		channelInfo = aChannelInfo;
		observeHierarchalObservable(channelInfo);
		setChanged();
    }

    public boolean isPhasePick() {
    	return false;
    }

    public abstract Object clone();

    /**
     * The channel is cloned so the copy observes its own ChannelInfo; clearChanged comes last
     * because every setter marks the copy changed.
     */
    public void copy(AbstractPick newPick) {
        newPick.setPickTime(getPickTime());
        newPick.setWeightCode(getWeightCode());
        newPick.setChannelInfo((ChannelInfo)getChannelInfo().clone());
        newPick.clearChanged();
    }
 
	public boolean equals(Object anObject) {
		if (this == anObject)
			return true;
		if (!(anObject instanceof AbstractPick))
			return false;
		AbstractPick aPick = (AbstractPick) anObject;
		if (aPick.getPickTime() != getPickTime()
		|| aPick.getWeightCode() != getWeightCode()
		|| !equalsCheckingNull(aPick.getChannelInfo(), getChannelInfo()))
			return false;
		return true;
	}

    public boolean sameStation(AbstractPick aPick) {
    	if (aPick == null) return false;
		return getChannelInfo().sameStation(aPick.getChannelInfo());
   }

    /**
     * A duplicate here means an equal channel and the same concrete class; time and weight are
     * ignored.
     */
    public boolean duplicatePick(AbstractPick aPick) {
    	if (aPick == null) return false;
        if (getChannelInfo().equals(aPick.getChannelInfo())
        && aPick.getClass().equals(this.getClass())) return true;
        else return false;
    }

    public boolean duplicatePickOnStation(AbstractPick aPick) {
    	if (sameStation(aPick) && aPick.getClass().equals(this.getClass()))
        	return true;
        else return false;
    }
    
    public void setPickWeight(AbstractPickWeight weight) {
		if (pickWeight != null)
			unobserveHierarchalObservable(pickWeight);
		pickWeight = weight;
		if (pickWeight != null)
			observeHierarchalObservable(pickWeight);
		setChanged();
    }

    public AbstractPickWeight getPickWeight() {
    	if (pickWeight == null) setPickWeight(new HypoPickWeight());
    	return pickWeight;
    }

    public AbstractPickWeight getPickWeight(int aWeight) {
    	if (pickWeight == null) setPickWeight(new HypoPickWeight(aWeight));
    	else pickWeight.setWeightCode(aWeight);
    	return pickWeight;
    }


	/**
	 * Picks that are not equal are ordered by channel only, so sortPicks in AbstractPickList
	 * groups picks by channel.
	 */
	public int compareTo(Object anObject) {
		if (this == anObject) return 0;
		if (equals(anObject)) return 0;
		AbstractPick aPick = (AbstractPick)anObject;
		return getChannelInfo().compareTo(aPick.getChannelInfo());
	}

}
