/*
 * Holds the peak amplitude picks of a solution, built empty or from database magnitudes. The
 * database constructor takes the first magnitude whose type is "Local_Peak-Peak", ignoring case,
 * and turns each of its DBPeakAmplitude station magnitudes into a PeakAmpPick. Other station
 * magnitude kinds are skipped. Duplicate picks are kept, and the channel lookup returns the first
 * pick on that channel.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBMagnitude;
import ca.syberia.dbaccess.DBPeakAmplitude;
import ca.syberia.dbaccess.DBStationMagnitude;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:  PeakAmpPickList
 *
 * Description: This class represents the list of peak amplitude picks.
 *
 */

public class PeakAmpPickList extends AbstractPickList implements Cloneable, PickWeight {

    /**
     * Creates empty pick list
     */
    public PeakAmpPickList() {
    }

    /**
     * Creates a list from a list of DB magnitudes. If the local peak-peak amp
     * magnitude is not found the list will be empty.
     */
    public PeakAmpPickList(ArrayList dbMags){
        DBMagnitude dbMag = null;
        for (int i = 0; i < dbMags.size(); i++) {
            dbMag = (DBMagnitude)dbMags.get(i);
            // On a match, break keeps dbMag; otherwise it is reset, so it ends up null when no
            // entry matches.
            if (dbMag.getMagType().equalsIgnoreCase("Local_Peak-Peak")) break;
            else dbMag = null;
        }
        if (dbMag == null) {
            // Clearing the flag means loading from the database is not reported as a change.
            clearChanged();
            return;
        }

        ArrayList dbPeakAmps = dbMag.getStationMags();
        for (int p = 0; p < dbPeakAmps.size(); p++) {
            DBStationMagnitude dbSMag = (DBStationMagnitude)dbPeakAmps.get(p);
            if (!(dbSMag instanceof DBPeakAmplitude)) continue;
            DBPeakAmplitude dbPeakAmp = (DBPeakAmplitude)dbSMag;
            PeakAmpPick pick = new PeakAmpPick(dbPeakAmp);
            addPick(pick);
        }
        clearChanged();
    }	
	
    public void addPick(PeakAmpPick pick) {
	// Duplicates are allowed, so several picks on one channel are all kept.
	super.addPickDuplicatesAllowed(pick);
    }

    public PeakAmpPick getPick(int index) {
	return (PeakAmpPick)super.getPickAt(index);
    }

    public PeakAmpPick getPick(ChannelInfo channel) {
	// The empty pick type has no effect, because the override below ignores it.
	return (PeakAmpPick)pickTypeInList(getAllPicksOfChannel(channel), "");
    }
	
    public Object  clone(){
	PeakAmpPickList pickList = new PeakAmpPickList();
	copy(pickList);
	return pickList;
    }

    public boolean equals(Object anObject){	
	if(this == anObject) {
	    return true;
	}	
		
	if(!(anObject instanceof PeakAmpPickList)) {
	    return false;
	}
		
	return super.equals(anObject);
    }

    /**
     *  Returns the first pick of the list, or null if it is empty.
     *  The pick type is ignored.
     */
    protected AbstractPick pickTypeInList(List picks, String pickType) {
	// Returns null when the channel has no picks.
	if (picks.isEmpty()) return null;
	else return (AbstractPick)picks.get(0);	
    }
}
