/*
 * A phase arrival pick: it adds a phase type, an automatic flag and a first-motion string to the
 * base pick. The phase type and first motion are uppercased when set. The duplicate checks also
 * require the other pick to be a phase pick with the same phase type. The database constructor
 * maps an arrival weight above 0 to weight code 0 and any other weight to 6.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBArrival;

/**
 * Title:        Pick
 *
 */

public class Pick extends AbstractPick {
  private String phaseType; // "P", "S", "PKP", etc.
  /** true if generated automatically
   * false for operator
   */
  private boolean automatic;
  private String firstMotion;
  
    public Pick() {
  this.clearChanged();
  }

    public Pick(double aTime, String aPhase, ChannelInfo channel, boolean isAutomatic, int aWeight) {
	// The first motion defaults to the empty string.
	this(aTime, aPhase, channel, isAutomatic, aWeight, "");
  }

    public Pick(double aTime, String aPhase, ChannelInfo channel, boolean isAutomatic, int aWeight, 
		String theFirstMotion) {
    super(aTime, channel, aWeight);
  	setPhaseType(aPhase);
  	setAutomatic(isAutomatic);
  	setFirstMotion(theFirstMotion);
  this.clearChanged();
  }

    public Pick(DBArrival dbArrival, boolean automatic) {
	this(dbArrival.getTimeObs(), dbArrival.getObsPhase(), new ChannelInfo(dbArrival.getStation()),
	     automatic, (dbArrival.getWeight() > 0.0 ? 0 : 6),
	     dbArrival.getFirstMotion());
  this.clearChanged();
  }

  public String getPhaseType() {
  	return phaseType;
  }
  
  /**
   * Gets the value of <code>isAutomatic</code>
   * @return automatic
   */
  public boolean isAutomatic() {
  	return automatic;
  }
  
  public String getFirstMotion() {
  	// Only the no-argument constructor leaves firstMotion null; the getter replaces it with "" on
  	// first read.
  	if (firstMotion == null) {
  		firstMotion = "";
  	}
    return firstMotion;
  }

  /**
   * Sets the phase type of this pick.
   * @param aPhase the phase to set.
   */
  public void setPhaseType(String aPhase) {
  	// Uppercasing makes "p" and "P" match in the duplicate checks; a null argument throws
  	// NullPointerException.
  	phaseType = aPhase.toUpperCase();
  	setChanged();
  }
  
  /**
   * Sets the value of <code>automatic</code>
   * @param isAutomatic the automatic to set
   */
  public void setAutomatic(boolean isAutomatic) {
  	// Unlike the other setters, this does not call setChanged.
  	automatic = isAutomatic;
  }

  public void setFirstMotion(String aFirstMotion) {
  	firstMotion = aFirstMotion.toUpperCase();
  	setChanged();
  }
  
  /**
  * Indicates if this object is a pick associated with
  * an arrival time.
  *
  * @return <code>true</code>
  */
  public boolean isPhasePick() {
	return true;
  }
  
  /**
   * Does this pick duplicate <code>aPick</code>. True if the base duplicate
   * check passes and they have the same phase type.
   * @param aPick Pick
   * @return boolean
   */
    public boolean duplicatePick(AbstractPick aPick) {
  	if (super.duplicatePick(aPick) &&
  			aPick.isPhasePick() &&
  			((Pick)aPick).getPhaseType().equals(getPhaseType())) {
  		return true;
  	}
  	else {
  		return false;
  	}
  }

  /**
  * Does this pick duplicate <code>aPick</code> station wise. True if they have the 
  * same station and phase type.
  * @param aPick Pick
  * @return boolean
  */
  public boolean duplicatePickOnStation(AbstractPick aPick) {
    // Only the station and phase type are compared; the base duplicate check is not applied here.
    if (sameStation(aPick) &&
    		aPick.isPhasePick() &&
    		((Pick)aPick).getPhaseType().equals(getPhaseType())) {
    	return true;
    }
    else {
    	return false;
    }
  }

  /**
   * Creates a clone of this <code>Pick</code>.
   */
  public Object clone() {
  	Pick pick = new Pick();
  	copy(pick);
  	return pick;
  }

  public void copy(Pick newPick) {
  	super.copy(newPick);
  	newPick.setPhaseType(getPhaseType());
  	newPick.setAutomatic(isAutomatic());
  	newPick.setFirstMotion(getFirstMotion());
    // Cleared because setPhaseType and setFirstMotion called setChanged on the copy.
    newPick.clearChanged();
  }

  public boolean equals(Object anObject) {
  	if (this == anObject) {
  		return true;
  	}
  	
  	if (!(anObject instanceof Pick)) {
  		return false;
  	}
  	
  	Pick aPick = (Pick)anObject;
  	
  	if (super.equals(aPick) && 
  			aPick.isAutomatic() == isAutomatic() &&
  			equalsCheckingNull(aPick.getPhaseType(), getPhaseType()) &&
  			equalsCheckingNull(aPick.getFirstMotion(), getFirstMotion())) {
  		return true;
  	}
  	else {
  		return false;
  	}
  }
}
