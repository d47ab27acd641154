/*
 * Holds the NmxEventId values fetched for an event catalog; lookup and removal go through
 * NmxEventId.equals.
 */
package ca.syberia.atlas;

import java.util.Iterator;
import java.util.Vector;

public class NmxEventList extends Vector {

    /**
     * Removes only the first matching entry; returns whether one was removed.
     */
    public boolean deleteEvent(NmxEventId event) {
        for (Iterator iter = iterator(); iter.hasNext();) {
            if (iter.next().equals(event)) {
                iter.remove();
                return true;
            }
        }
        return false;
    }
}
