/*
 * Base type for event identifiers in several formats, each able to save itself to Settings. loadId
 * restores an identifier by trying the Ew, NMX and SEED loaders in that order and returns the
 * first non-null result, or null when none accepts the settings. Subclasses override isSeedEventId
 * or isNmxEventId to report their format.
 */
package ca.syberia.atlas;

/**
 * This abstract class defines the interface for seismic event ids.
 *
 */
public abstract class SeismicEventID extends HierarchalObservable {
            
    /**
     * Returns a string representation of this event id.
     */
    abstract public String toString();
    
    /**
     * Saves this event id in the passed in properties object.
     * @param props the properties to save information in.
     */
    abstract public void save(Settings props);
    
    /**
     * Loads the event id info and type information from the passed in info
     * object.
     *
     * @param props the properties object to load event info from
     */
    public static SeismicEventID loadId(Settings props) {
        SeismicEventID id = null;
        
        // try Ew
        id = EwEventId.load(props);
        // The order matters: if more than one loader would accept the same settings, the earlier
        // one wins.
        if (id != null) {
            return id;
        }
        
        // try NMX
        id = NmxEventId.load(props);
        if (id != null) {
            return id;
        }
        
        // try SEED
        id = SeedEventId.load(props);
        if (id != null) {
            return id;
        }
        
        // return null, not valid
        return null;
    }

    /**
     * Returns whether or not this is a Seed event id
     */
    public boolean isSeedEventId() {
        return false;
    }
            
    /**
     * Returns true if this event ID is identical to the given object.
     */
    abstract public boolean equals(Object anObject);
    
            
    public boolean isNmxEventId() {
        return false;
    }
}
