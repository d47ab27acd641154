/*
 * Keeps a named, observable collection of event records keyed by event id and admits new records
 * through a filter of time, depth, position and magnitude bounds. addEventInfoIfOK first drops any
 * record with the same id, tests each enabled bound (an unlocated catalog tests none on an
 * unlocated record) and then hands off to addEventInfo, which refuses duplicate ids. Every change
 * calls setChanged so that observers of the hierarchy can be notified.
 */
package ca.syberia.atlas;

import java.io.Serializable;

public class Catalog extends HierarchalObservable implements Serializable {
    private String catalogName;
    /**
     * Transient, so it is null after deserialization; the methods that check for null recreate it
     * or treat it as empty.
     */
    private transient EventInfoList eventInfos = new EventInfoList();
    private CatalogEventFilter catalogEventFilter;

    public Catalog(String name, CatalogEventFilter anEventFilter) {
        catalogName = name;
        catalogEventFilter = anEventFilter;

        // Watching the filter lets its changes pass on to this catalog; clearChanged then keeps
        // construction from leaving the catalog marked as changed.
        observeHierarchalObservable(catalogEventFilter);
        observeHierarchalObservable(eventInfos);
        clearChanged();
    }
    
    public void removeEventInfo(long eventId) {
        EventInfo eventInfo = null;       
        if (eventInfos != null) {
            eventInfo = eventInfos.getEventInfoById(eventId);
        }     
        if (eventInfo != null) {
            eventInfos.removeEventInfo(eventInfo);
            setChanged();
        }
    }
    
    public void removeAllEventInfos() {
        // getNumEventInfos gives 0 for a null list, so an empty or missing list is neither touched
        // nor flagged as changed.
        if (getNumEventInfos() > 0) {
            eventInfos.removeAllEventInfos();
            setChanged();
        }
    }
    
    public boolean addEventInfo(EventInfo eventInfo) {
        long id = eventInfo.getEventId();
        if (eventInfos == null) {
            eventInfos = new EventInfoList();
            // A list rebuilt after deserialization is observed so that its own changes still pass
            // up to this catalog.
            observeHierarchalObservable(eventInfos);
            setChanged();
        }
        EventInfo eInfo = eventInfos.getEventInfoById(id);
        if (eInfo == null) {
            eventInfos.addEventInfo(eventInfo);
            setChanged();
            return true;    
        }
        return false;
    }

    public boolean addEventInfoIfOK(EventInfo eInfo) {
        // Removing first means a record that now fails the filter replaces its old copy with
        // nothing, and a record that passes always clears the duplicate check in addEventInfo.
        removeEventInfo(eInfo.getEventId());
        // An unlocated catalog takes every unlocated record whatever bounds its filter kept from a
        // located type: the dialog disables them and the database query does not apply them.
        if (catalogEventFilter.getShowUnlocatedEvents() && eInfo.getOriginTime() == 0.0)
            return addEventInfo(eInfo);
        // In age mode the only time test is the lower bound from ewGetStartTime; the start and end
        // time settings are ignored. The filter keeps milliseconds and origin times are seconds,
        // so the bounds are read in seconds through the ewGet methods, as the database query does.
        if (catalogEventFilter.getUseAge()) {
            if (eInfo.getOriginTime() < catalogEventFilter.ewGetStartTime())
                return false;
        } else {
            if (catalogEventFilter.getUseStartTime() &&
                    eInfo.getOriginTime() < catalogEventFilter.ewGetStartTime())
                return false;
            if (catalogEventFilter.getUseEndTime() &&
                    eInfo.getOriginTime() >  catalogEventFilter.ewGetEndTime())
                return false;
        }
        if (catalogEventFilter.getUseMaxDepth() &&
                eInfo.getDepth() > catalogEventFilter.getMaxDepth())
            return false;
        if (catalogEventFilter.getUseMinDepth() &&
                eInfo.getDepth() <  catalogEventFilter.getMinDepth())
            return false;
        if (catalogEventFilter.getUseMaxLatitude() &&
                eInfo.getLatitude() > catalogEventFilter.getMaxLatitude())
            return false;
        if (catalogEventFilter.getUseMinLatitude() &&
                eInfo.getLatitude() < catalogEventFilter.getMinLatitude())
            return false;
        if (catalogEventFilter.getUseMaxLongitude() &&
                eInfo.getLongitude() > catalogEventFilter.getMaxLongitude())
            return false;
        if (catalogEventFilter.getUseMinLongitude() &&
                eInfo.getLongitude() < catalogEventFilter.getMinLongitude())
            return false;
        if (catalogEventFilter.getUseMaxMagnitude() &&
                eInfo.getMagnitude() > catalogEventFilter.getMaxMagnitude())
            return false;
        if (catalogEventFilter.getUseMinMagnitude() &&
                eInfo.getMagnitude() < catalogEventFilter.getMinMagnitude())
            return false;
        // An origin time of exactly 0.0 counts as unlocated: with the flag set only such records
        // pass; otherwise, for example, a record with origin time 0.0 is rejected.
        if (catalogEventFilter.getShowUnlocatedEvents()) {
            if (eInfo.getOriginTime() != 0.0)
                return false;
        } else {
            if (eInfo.getOriginTime() == 0.0)
                return false;   // don't add if unlocated events shouldn't be in catalog
        }
        // True only when every enabled test passed and the id was not already present.
        return addEventInfo(eInfo);
    }

	public EventInfoList getEventInfos() {
		return eventInfos;
	}

	public String getName() {
		return catalogName;
	}

	public void setName(String name) {
		catalogName = name;
		setChanged();
	}
	public CatalogEventFilter getFilter() {
		return catalogEventFilter;
	}

	public void reloadEvents(EventInfoSource source) {
		// The source is handed this catalog and fills it, normally through the add methods.
		source.loadEventInfos(this);
	}

	public int getNumEventInfos() {
        if (eventInfos == null) {
            return 0;
        }
        return eventInfos.getEventInfoCount();
	}

	public EventInfo getEventInfo(int index) {
	    EventInfo eventInfo = eventInfos.getEventInfo(index);
	    return eventInfo;
	}
	
	public EventInfo getEventInfoById(long idEvent) {
	    return eventInfos.getEventInfoById(idEvent);
	}


	public boolean containsEventInfo(EventInfo eventInfo) {
		return eventInfos.containsEventInfo(eventInfo);
	}

	/**
	 * Unlike removal by id, this flags a change even when the record was not in the list.
	 */
	public void removeEventInfo(EventInfo eventInfo) {
		if (eventInfos != null) {
			eventInfos.removeEventInfo(eventInfo);
			setChanged();
		}
	}

	public CatalogEventFilter getCatalogEventFilter() {
		return catalogEventFilter;
	}

}
