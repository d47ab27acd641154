/*
 * Loads event summaries from a DBAccess database into a Catalog and writes renamed events back.
 * loadEventInfos first clears the catalog. It then fills it either with events that have no origin
 * or with events inside the catalog filter's time, latitude, longitude, depth and magnitude
 * ranges. A status entry is pushed for the duration of the load and popped on every exit path.
 * When the filtered query fails, the catalogCreated flag is cleared, and isCatalogCreated reports
 * that flag.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBEventInfo;
import ca.syberia.dbaccess.DBException;

import java.util.ArrayList;

public class EventInfoSource
{
    private DBAccess    dbAccess;
    /**
     * Starts true and is set through setCatalogCreated.
     */
    private boolean     catalogCreated = true;
    
    public EventInfoSource(DBAccess dbAccess)
    {
        this.dbAccess= dbAccess;
    }
    
    public void loadEventInfos(Catalog catalog)
    {
        CatalogEventFilter catFilter = catalog.getCatalogEventFilter();
        ArrayList dbEventInfos = null;
        long[] events = (long[])null;

        // Every return below pops this entry, which keeps the status stack balanced.
        Status.push(dbAccess.getService() + ": loading event information");
    
        // remove any existing event summaries
        catalog.removeAllEventInfos();
        
        // Choosing unlocated events replaces the filtered query entirely, so the range filters are
        // not applied to those events.
        if ( catFilter.getShowUnlocatedEvents() ) {
            try {
                events = dbAccess.getIdEventsWithNoOrigin();
            }
            catch (Exception exc) {
                // A failure here shows only a warning and leaves catalogCreated untouched, unlike
                // a failure of the filtered query.
                ErrorDisplay.displayWarning(exc);
                Status.pop();
                return;
            }
            setCatalogCreated(true);
        
            // A null id array is treated like an empty one, and the catalog stays cleared.
            if ( events != null ) {
                try {
                    // A DBException partway through keeps the events already added in the catalog
                    // and ends the load with a warning.
                    for (int index = 0; index < events.length; index++) {
                        DBEventInfo dbEInfo = dbAccess.getDBEventInfo(events[index]);
                        EventInfo eInfo = new EventInfo(dbEInfo);
                        if (eInfo != null) {
                            catalog.addEventInfo(eInfo);
                        }
                    }
                }
                catch (DBException dbE) {
                    ErrorDisplay.displayWarning(dbE);
                    Status.pop();
                    return;
                }
            }
        }
        else {
            try {
                // get the list of events from the db based on the catalog filter
                dbEventInfos = dbAccess.getEventList(
                    catFilter.ewGetStartTime(),
                    catFilter.ewGetEndTime(),
                    catFilter.ewGetMinLatitude(),
                    catFilter.ewGetMaxLatitude(),
                    catFilter.ewGetMinLongitude(),
                    catFilter.ewGetMaxLongitude(),
                    catFilter.ewGetMinDepth(),
                    catFilter.ewGetMaxDepth(),
                    catFilter.ewGetMinMagnitude(),
                    catFilter.ewGetMaxMagnitude()
                );
            }
            catch (Exception exc) {
                // mark the catalog as not created and show the error
                setCatalogCreated(false);
                ErrorDisplay.display(exc);
                Status.pop();
                return;
            }
            setCatalogCreated(true);

            // A null list likewise leaves the catalog empty after the clear above.
            if ( dbEventInfos != null ) {

                for (int index = 0; index < dbEventInfos.size(); index++) {
                    DBEventInfo dbEventInfo = (DBEventInfo)dbEventInfos.get(index);
                    EventInfo   eInfo =   new EventInfo(dbEventInfo);

                    if (eInfo != null) {
                        catalog.addEventInfo(eInfo);
                    }
                }
            }
        }
        Status.pop();
    }
    
    public void setCatalogCreated(boolean value)
    {
        catalogCreated = value;
    }
    
    /**
     * Reports the value last passed to setCatalogCreated, true initially. In the shown code the
     * filtered event-list query sets it false when it throws, and either query sets it true when
     * it succeeds.
     */
    public boolean isCatalogCreated()
    {
        return catalogCreated;
    }
    
    /** create an EventInfo object for event with specified id */
    public EventInfo createEventInfo(long idEvent) throws DBException
    {
        // Database failures propagate to the caller as DBException, and no EventInfo is built.
        DBEventInfo dbEInfo = dbAccess.getDBEventInfo(idEvent);

        EventInfo eInfo = new EventInfo(dbEInfo);
        
        return eInfo;
    }
    
    public void setEventName(long idEvent, String name) throws DBException
    {
        // The commit follows immediately, so each rename is its own committed change. If either
        // call throws, the caller gets the DBException.
        dbAccess.saveEventExtension(idEvent, name);
        dbAccess.commitDatabase();
    }
}
