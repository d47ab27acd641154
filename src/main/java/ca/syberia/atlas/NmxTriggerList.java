/*
 * Holds the NaqsTrigger objects fetched for a catalog and matches them field by field on key,
 * duration, trigger time and name rather than through equals.
 */
package ca.syberia.atlas;

import ca.syberia.nda.NaqsTrigger;

import java.util.Iterator;
import java.util.Vector;

public class NmxTriggerList extends Vector {

    /**
     * Overloads Vector.contains for NaqsTrigger arguments; other argument types still go to
     * Vector's equals-based lookup.
     */
    public boolean contains(NaqsTrigger trig) {
        NaqsTrigger nextTrig;

        for (Iterator iter = iterator();
                iter.hasNext();) {
            nextTrig = (NaqsTrigger) iter.next();
            if (nextTrig.getKey() == trig.getKey() &&
                    nextTrig.getDuration() == trig.getDuration() &&
                    nextTrig.getTriggerTime() == trig.getTriggerTime() &&
                    nextTrig.getName().equals(trig.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first matching entry, so a duplicate stays in the list; returns whether one
     * was removed.
     */
    public boolean deleteTrigger(NaqsTrigger trig) {
        NaqsTrigger nextTrig;
        for (Iterator iter = iterator();
                iter.hasNext();) {
            nextTrig = (NaqsTrigger) iter.next();
            if (nextTrig.getKey() == trig.getKey() &&
                    nextTrig.getDuration() == trig.getDuration() &&
                    nextTrig.getTriggerTime() == trig.getTriggerTime() &&
                    nextTrig.getName().equals(trig.getName())) {
                iter.remove();
                return true;
            }
        }
        return false;
    }
}
