/*
 * Filters the source trace lazily and caches the result until the trace or group changes. Both
 * setters move this object's observer registration from the old object to the new one, point the
 * group at the current trace and name the group after the channel's trace label. Every such change
 * ends in resetTrace, which drops the cache and notifies observers. getFilteredTrace returns the
 * original trace when there is no group or the group is empty.
 */
package ca.syberia.atlas;

import java.util.Observable;
import java.util.Observer;

/**
 * A FilteredTrace holds a reference to a Trace and a FilterGroup
 * and notifies its observers to update when the FilterGroup
 * settings and source Trace have been altered.
 */
public class FilteredTrace extends HierarchalObservable implements Observer {
  
  private Trace originalTrace = null;
  private Trace filteredTrace = null;
  private FilterGroup filters = null;
  
  public FilteredTrace( Trace data, FilterGroup filters ) {
    
    // setTrace runs while filters is still null, so targeting and naming the group happen in
    // setFilterGroup.
    setTrace( data );
    setFilterGroup( filters );
    // Both setters marked a change; clearing it leaves a new instance with no pending change.
    clearChanged();
  }
  
  public Trace getOriginalTrace() {
	  return originalTrace;
  }

  public void setTrace( Trace data ) {

    if (originalTrace != null) {
      originalTrace.deleteObserver(this);
      originalTrace = null;
    }
    this.originalTrace = data;
    if (this.originalTrace != null) {
      originalTrace.addObserver(this);
      if( originalTrace.getChannelInfo()!=null && filters!=null )
	      filters.setName( originalTrace.getChannelInfo().getTraceLabel() );
    }

    if (filters != null)
      filters.setTargetTrace(originalTrace);

    resetTrace();
  }

  public void setFilterGroup( FilterGroup filters ) {

    if (this.filters != null) {
      this.filters.deleteObserver(this);
    }
    this.filters = filters;
    if (this.filters != null) {
      filters.addObserver(this);
      filters.setTargetTrace(originalTrace);
      if( originalTrace!=null && originalTrace.getChannelInfo()!=null )
	      filters.setName( originalTrace.getChannelInfo().getTraceLabel() );
    }

    resetTrace();
  }

  public FilterGroup getFilterGroup() {
    return filters;
  }  

  /**
   * Every notification from the observed trace or group is handled alike: the cache is dropped.
   */
  public void localUpdate(Observable observable, Object object) {
    resetTrace();
  }

  public void resetTrace() {
    // Drop the cached filtered trace and notify observers.
    filteredTrace = null;
    setChanged();
    notifyHierarchy();
  }

  public Trace getFilteredTrace() throws DifferentSamplingRatesException, InvalidFilterSettingsException {

    if (originalTrace == null) {
      return null;
    }
    
    // Check filtering group
    if (filters != null && filters.size() > 0) {

      if (filteredTrace == null) {
	    	  
	ChannelInfo chan = originalTrace.getChannelInfo();
	// prepare output
	Status.push(chan == null ? "Filtering trace" : new StringBuffer("Filtering trace ")
		      .append(chan.getStationName()).append(".")
		      .append(chan.getChannelName()).toString());
	try {
	      
	  // Filters the whole span of the original trace.
	  filteredTrace = filters.filter( originalTrace, 
	    		  						  originalTrace.getTimeStart(), 
	    		  						  originalTrace.getTimeEnd() );
	  
		} finally {
		  Status.pop();
		  // If filtering returns null or throws, the cache holds the original trace, so later
		  // calls return it unfiltered until resetTrace; an exception still reaches this caller.
		  if( filteredTrace==null )
		  	filteredTrace = originalTrace;
		}
      }
      return filteredTrace;

    }
    return originalTrace;
  }

  /**
   * Setting both to null also removes this object as observer of the trace and group.
   */
  public void dispose() {
	  setTrace(null);
	  setFilterGroup(null);
  }
}
