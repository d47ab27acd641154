/*
 * Gathers what is known about one seismic event: an identifying descriptor, a list of solutions, a
 * reference solution and the recorded traces. Each part is registered with
 * observeHierarchalObservable, and localUpdate turns any notification from them into the
 * eventChanged flag. That flag is kept apart from the Observable changed state, and
 * clearEventChanged clears both together. The event's time span merges the spans of the traces and
 * solutions, and toString builds a label from the descriptor name or the preferred solution.
 * centerDiscreteFiltersIfNoneCentered inspects the traces' instrument responses and, after asking
 * the user, can center their discrete filters.
 */
package ca.syberia.atlas;

import ca.syberia.math.WaveData;

import java.io.Serializable;
import java.util.Observable;

import javax.swing.JOptionPane;

/**
 *  This class is a data structure that collates TraceList, SolutionList,
 *  reference Solution and EventDescriptor objects.
 *
 */
public class SeismicEvent extends HierarchalObservable implements Serializable {
    /**
     * Set by localUpdate whenever an observed part reports a change; read through hasEventChanged
     * and compared in equals.
     */
    private boolean eventChanged = false;
    /**
     * setIsLocked and setIsNotLocked only flip this flag; they neither mark the event changed nor
     * set eventChanged.
     */
    public boolean locked = false;
    /**
     * Display setting only; equals does not compare it.
     */
    private boolean showReference;

    private EventDescriptor eventDescriptor;
    private SolutionList solutionList;
    private Solution refSolution;
    private TraceList traceList;

    /**
     * Creates a new SeismicEvent object with no data
     */
    public SeismicEvent() {
        // Each part is created and observed before the next, so all of them are in the hierarchy
        // before clearChanged runs.
        eventDescriptor = new EventDescriptor();
        observeHierarchalObservable(eventDescriptor);
        
        solutionList = new SolutionList();
        observeHierarchalObservable(solutionList);

        refSolution = new Solution();
        observeHierarchalObservable(refSolution);

        // A fresh event starts with one empty Solution in its solution list, added after the list
        // is already observed.
        solutionList.addSolution(new Solution());

        // setTraceList only detaches the previous list, so the new one must be observed on the
        // following line.
        setTraceList(new TraceList());
        observeHierarchalObservable(this.traceList);

        // Building the event is not reported to observers as a change.
        clearChanged();
    }

    /**
     * Creates a new atlas event.
     *
     * @param aEventDescriptor an EventDescriptor containing id information
     * @param aSolutionList a list of Solutions (eg. departure times,
     *        magnitude, phases, location)
     * @param aRefSolution the reference Solution
     * @param aTraceList the traces
     */
    public SeismicEvent(
    EventDescriptor aEventDescriptor,
    SolutionList aSolutionList,
    Solution aRefSolution,
    TraceList aTraceList) {
        // The passed-in parts are stored as given and observed in the same order as in the empty
        // constructor.
        eventDescriptor = aEventDescriptor;
        observeHierarchalObservable(eventDescriptor);
        
        solutionList = aSolutionList;
        observeHierarchalObservable(solutionList);

        refSolution = aRefSolution;
        observeHierarchalObservable(refSolution);

        setTraceList(aTraceList);
        observeHierarchalObservable(this.traceList);


        clearChanged();
    }


    /**
     * Returns the list of the solutions.
     *
     * @return SolutionList the list of solutions
     */
    public SolutionList getSolutionList() {
        // Replaces a null list with an empty, observed one, so callers such as getMinTime and
        // equals always get a list.
        if (solutionList == null) {
            solutionList = new SolutionList();
            observeHierarchalObservable(solutionList);
        }
        return solutionList;
    }


    /**
     * Returns the EventDescriptor for this Event.
     */
    public EventDescriptor getEventDescriptor() {
        return eventDescriptor;
    }


    /**
     * Returns a string for this event.
     */
    public String toString() {
        // A non-empty descriptor name always wins over any label built from a solution.
        if (getEventDescriptor() != null
        && getEventDescriptor().getName() != null
        && getEventDescriptor().getName().length() > 0) {
            return getEventDescriptor().getName();
        } else {
            Solution soln = solutionList.getPrefSolution();
            Origin origin = null;
            
            if(soln != null) {
                origin = soln.getOrigin();
            }
            // An origin time of 0.0 counts as no location, so the label falls back to "Unlocated
            // Event".
            if (origin != null && origin.getTOrigin() != 0.0) {
                // The label is the origin date, two spaces and the short time, with " Mag: " and
                // the preferred magnitude to two decimals appended when one exists.
                String retStr = new StringBuffer(String.valueOf(getDateAsString(origin.getTOrigin()))).append("  ").append(getShortTimeAsString(origin.getTOrigin())).toString();
                
                Magnitude mag = soln.getMagnitudeList().getPreferredMagnitude();
                if(mag != null) {
                    String sVal = mag.getMagnitudeValueAsString(2);
                    retStr = new StringBuffer(String.valueOf(retStr)).append(" Mag: ").append(sVal).toString();
                }
                
                return retStr;
            } else {
                return "Unlocated Event";
            }
        }
    }


    public TraceList getTraceList() {
        // Creates an empty trace list on demand through setTraceList.
        if (traceList == null) {
            setTraceList(new TraceList());
            observeHierarchalObservable(traceList);
        }
        return traceList;
    }

    
    /**
     * Detaches the current trace list from this event before replacing it; the new list is not
     * observed here.
     */
    private void setTraceList(TraceList aTraceList) {
         if (traceList != null) { // stop observing the old trace list
            unobserveHierarchalObservable(traceList); 
        }
        traceList = aTraceList;
    }

    public double getMinTime() {
        double tMinSolList = getTraceList().getMinTime();
        double tMinTrcList = getSolutionList().getMinTime();
        // A minimum of 0.0 counts as a missing time, so the other list's minimum is used unless it
        // is Double.MAX_VALUE or infinite. For example 0.0 and 500.0 give 500.0, 0.0 and infinity
        // give 0.0, and 120.0 and 500.0 give 120.0.
        double origMin = Math.min(tMinSolList, tMinTrcList);
        double origMax = Math.max(tMinSolList, tMinTrcList);
        if (origMin == 0.0) {
            if ((origMax == Double.MAX_VALUE) || (origMax == Double.POSITIVE_INFINITY)) {
                origMin = 0.0;
            } else {
                origMin = origMax;
            }
        }

        return (origMin);
    }
    
    public String getMinTimeDateAsString() {
        return getDateAsString(getMinTime());
    }
        
    public String getMinTimeTimeAsString() {
            return getTimeWithLocaleAsString(getMinTime());
    }

    public double getMaxTime() {
        // Latest end time of the two lists; Math.max already passes over a 0.0 end time whenever
        // the other list has a later one.
        return Math.max(getTraceList().getMaxTime(), getSolutionList().getMaxTime());
    }
    
    public String getMaxTimeDateAsString() {
        return getDateAsString(getMaxTime());
    }

    public String getMaxTimeTimeAsString() {
            return getTimeWithLocaleAsString(getMaxTime());
    }
    
    public Solution getReferenceSolution() {
        return refSolution;
    }

    public void setReferenceSolution(Solution aSolution) {
        // The old reference solution is detached before it is replaced; the new one is then
        // observed and the event marked changed.
        unobserveHierarchalObservable(refSolution);
        refSolution = aSolution;
        observeHierarchalObservable(refSolution);
        setChanged();
    }

    private String getStringRepresentation() {
        Origin origin = null;

        origin = getSolutionList().getPrefSolution().getOrigin();
        if (origin == null) {
            return String.valueOf(eventDescriptor.getIdEvent());
        } else {
            return new StringBuffer(String.valueOf(getDateAsString(origin.getTOrigin()))).append("  ").append(getShortTimeAsString(origin.getTOrigin())).toString();
        }
    }

    /**
     * A notification from any observed part, whatever its argument, marks the event as changed.
     */
    public void localUpdate(Observable o, Object arg) {
        setEventChanged();
    }

    public void clearEventChanged() {
        // Resets both the event flag and the Observable changed state.
        eventChanged = false;
        clearChanged();
    }

    public boolean hasEventChanged() {
        return eventChanged;
    }

    public void setEventChanged() {
        // Only sets the event flag; setChanged is not called here.
        eventChanged = true;
    }

    public void deleteChannel(ChannelInfo channelInfo) {
        // The channel is removed from the solutions, the reference solution and the traces in
        // turn.
        solutionList.deleteChannel(channelInfo);
        refSolution.deleteChannel(channelInfo);
        traceList.deleteChannel(channelInfo);
    }
    
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (!(anObject instanceof SeismicEvent)) {
            return false;
        }
        
        SeismicEvent anEvent = (SeismicEvent)anObject;
        // Events match only if their eventChanged flags agree as well as their parts; the getters
        // used here may create empty solution or trace lists on either event.
        if ((anEvent.hasEventChanged() != this.hasEventChanged()) ||
            !equalsCheckingNull(anEvent.getEventDescriptor(), this.getEventDescriptor()) ||
            !equalsCheckingNull(anEvent.getReferenceSolution(), this.getReferenceSolution()) ||
            !equalsCheckingNull(anEvent.getSolutionList(), this.getSolutionList()) ||
            !equalsCheckingNull(anEvent.getTraceList(), this.getTraceList())) {
            
            return false;
        }
        return true;
    } 
    
    /* 
     * This checks whether any discrete z filter is centered in the
     * channel responses of the traces in the event.  If none is, the user is asked
     * whether _all_ digital z filters in the trace channel responses should be centered.
     */
    public void centerDiscreteFiltersIfNoneCentered() {
        // Without a trace list there are no filters to check.
        if (traceList == null) {
            return;
        }
        
        // Counts GenericFilters whose first X offset and delay are both zero; the first
        // GenericFilter with either value nonzero counts as centered and ends the method with no
        // prompt.
        int numNotCentered = 0;
        for (int curIndex = 0; curIndex < traceList.getTraceCount(); curIndex++) {
            Trace curTrace = traceList.getTrace(curIndex);
            ChannelResponse response = curTrace.getChannelResponse();
            if (response != null && response.getFilterGroup() != null && response.getFilterGroup().size() > 0) {
                FilterGroup group = response.getFilterGroup();
                
                for (int filtIndex = 0; filtIndex < group.size(); filtIndex++) {
                    Filter filt = group.getFilter(filtIndex);
                    if (filt instanceof GenericFilter) {
                        GenericFilter genFilt = (GenericFilter)filt;
                        
                        if (genFilt.getFirstXOffset() == 0 && genFilt.getDelay() == 0) {
                            numNotCentered++;
                        }
                        else {
                            // there is at least one filter that is already centered.
                            return;
                        }
                    }
                }
            }
        }
        
        // If the responses hold no GenericFilter at all, the count stays 0 and no dialog is shown.
        if (numNotCentered > 0) {
            // none of the z filters are centered.  Ask user if all z filters should be centered
            if (JOptionPane.showConfirmDialog(LocJDialog.getDefaultCenterComponent(), "All discrete filters part of instrument response in event are\n" +
                                                                                  "not centered.  This may be a mistake and should be corrected.\n" +
                                                                                  "Center all discrete filters in instrument response?",
                                                                                  "Center Discrete Filters", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                // don't center filters                                                                      
                return;
            }
            
            // Only after a yes answer is centerZFilter called on every GenericFilter, walking the
            // traces in the same way as the check above.
            for (int curIndex = 0; curIndex < traceList.getTraceCount(); curIndex++) {
                Trace curTrace = traceList.getTrace(curIndex);
                ChannelResponse response = curTrace.getChannelResponse();
                    
                if (response != null && response.getFilterGroup() != null && response.getFilterGroup().size() > 0) {
                    FilterGroup group = response.getFilterGroup();
                
                    for (int filtIndex = 0; filtIndex < group.size(); filtIndex++) {
                        Filter filt = group.getFilter(filtIndex);
                        if (filt instanceof GenericFilter) {
                            GenericFilter genFilt = (GenericFilter)filt;
                            genFilt.centerZFilter();
                        }
                    }
                }
            }
        }
    }
    
    
    
    private void createTestTraceList() {
        
        TraceList list = new TraceList();
        
        WaveData data = new WaveData(10000);
        data.set(1400, 1.0, 0.0);
        data.set(8600, -1.0, 0.0);
        data.setStartTime(86395.0); // 23:59:55.0
        data.setSampRate(1000.0);
        
        SegmentList seg1 = new SegmentList(data);
        data.setStartTime(86350.0); // 23:59:10.0
        data.setSampRate(100.0);
        SegmentList seg2 = new SegmentList(data);
        
        data.setStartTime(85900.0); // 23:51:40.0
        data.setSampRate(10.0);
        SegmentList seg3 = new SegmentList(data);
        
        data.setStartTime(81400.0); // 22:36:40.0
        data.setSampRate(1.0);
        SegmentList seg4 = new SegmentList(data);
        
        Trace trace1 = new Trace(seg1, new ChannelInfo(0L, "1000s", "TST", "TS", ""), null);
        Trace trace2 = new Trace(seg2, new ChannelInfo(0L, "100s", "TST", "TS", ""), null);
        Trace trace3 = new Trace(seg3, new ChannelInfo(0L, "10s", "TST", "TS", ""), null);
        Trace trace4 = new Trace(seg4, new ChannelInfo(0L, "1s", "TST", "TS", ""), null);
        
        list.addTrace(trace1);
        list.addTrace(trace2);
        list.addTrace(trace3);
        list.addTrace(trace4);
        
        setTraceList(list);
    }
    
    /**
     * Fills the caller's list from the solution list first and then from the trace list; the
     * reference solution is not included.
     */
    public void getChannelList(ChannelInfoList aList) {
        solutionList.getChannelList(aList);
        traceList.getChannelList(aList);
    }
    
    public void setIsLocked() { locked = true; }
    public void setIsNotLocked() { locked = false; }
    public boolean isLocked() { return locked; }
    
    /**
     * Sets whether reference solution info should be displayed
     */
    public void setShowReference(boolean aShowReference) {
        showReference = aShowReference;
        // This variant marks the event changed; the one below does not.
        setChanged();
    }

    /**
     * Sets whether reference solution info should be displayed, without marking this event changed
     */
    public void setShowReferenceWithNoSetChangedFlagSet(boolean aShowReference) {
        showReference = aShowReference;
        
    }

    /**
     * Returns whether reference solution info is displayed
     */
    public boolean getShowReference() {
        return showReference;
    }
}
