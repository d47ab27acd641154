/*
 * A Vector of SeedEventId values whose lookup, removal and comparison all go through
 * SeedEventId.equals, so two ids with matching time-span info count as the same entry.
 */
package ca.syberia.atlas;

import java.util.Iterator;
import java.util.Vector;

public class SeedEventList extends Vector{
    
    
    /**
     * A linear scan that returns true at the first element equal to the given id.
     */
    public boolean contains(SeedEventId event){
        Iterator iter = iterator();
        while ( iter.hasNext() ) {
            SeedEventId nextEvent = (SeedEventId) iter.next();
            if (nextEvent.equals(event)){
                return true;
            }
        }
        return false;
    }
    
    public boolean deleteEvent(SeedEventId event){
        Iterator iter = iterator();
        while ( iter.hasNext() ) {
            SeedEventId nextEvent = (SeedEventId) iter.next();
            if (nextEvent.equals(event)){
                // Only the first match is dropped, so a duplicate entry stays in the list.
                iter.remove(); // warning: you should not modify the collection
                              // (removal is ok) during an iterator run
                return true;
            }
        }
        return false;
    }
    
    public boolean equals(Object anObject){
        if (!(anObject instanceof SeedEventList)){
            return false;
        }
        SeedEventList aSeedEventList = (SeedEventList) anObject;
        // Two lists are equal when they have the same size and the other contains every element of
        // this one, regardless of order.
        if (aSeedEventList.size()!=this.size())
            return false;
        if (aSeedEventList.containsAll(this)){
            return true;
        }
        return false;

    }
    
}
