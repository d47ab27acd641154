/*
 * Keeps an ordered list of Trace objects, observes each one, and tracks the earliest and latest
 * time and the smallest and largest sample across all of them. Adding a trace only widens those
 * bounds, while removing one forces a full rescan. traceListChanged is a separate flag from the
 * observable changed state: add and remove set it, and only clearTraceListChanged resets it.
 * Traces can be sorted by their natural ordering or, through PhaseTimeComparator, by their
 * earliest pick time in a PickList.
 */
package ca.syberia.atlas;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Class to encapsulate a list of Traces.
 */
public class TraceList extends HierarchalObservable {

	private List traces;
	/**
	 * The bounds start at infinities so that the first trace's values replace them; an empty list
	 * reports a minimum of positive infinity and a maximum of negative infinity.
	 */
	private double minTime = Double.POSITIVE_INFINITY;
	private double maxTime = Double.NEGATIVE_INFINITY;
	private double minSample = Double.POSITIVE_INFINITY;
	private double maxSample = Double.NEGATIVE_INFINITY;
	/**
	 * Flags traces are being added, removed etc from the list.
	 */
	private boolean traceListChanged = false;

/**
 * Create an empty trace list.
 */
public TraceList() {
	traces = new Vector();
	recalcMinMaxTime();
	// recalcMinMaxTime marks the object changed, so clearChanged is called afterwards so that a
	// fresh list does not start out changed.
	clearChanged();
	}
public void addTrace(Trace trace) {
	getTraces().add(trace);
	observeHierarchalObservable(trace);
	// The incremental update is enough here because adding a trace can only widen the bounds.
	recalcMinMaxTime(trace);
	setChanged();
	traceListChanged = true;
	}
public void addTraces(TraceList aTraceList) {
	if (aTraceList == null) {
		return;
		}
	for (int i=0; i < aTraceList.getTraceCount(); i++) {
		addTrace(aTraceList.getTrace(i));
		}
	// One sort after the loop reorders the whole list, including traces that were already present.
	sortTraces();
	}
public Trace getTrace(int index) {
	return (Trace) getTraces().get(index);
	}
/**
 * Get the earliest time for all traces in this TraceList
 */
public double getMinTime() {
	return minTime;
	}
/**
 * Get the latest time for all traces in this TraceList
 */
public double getMaxTime() {
	return maxTime;
	}
public double getMinSample() {
	return minSample;
	}
public double getMaxSample() {
	return maxSample;
	}
/**
 * Search for a Trace in this TraceList, based
 * upon a ChannelInfo object
 * @return the Trace or null, if there was no match.
 */
public Trace getTrace(ChannelInfo channel) {
	Trace trace;
	for (int curTrace = 0; curTrace < getTraceCount(); curTrace++) {
		trace = (Trace) getTraces().get(curTrace);
		// The first match in list order is returned, and every trace's channel info must be
		// non-null.
		if (trace.getChannelInfo().equals(channel)) {
			return trace;
			}
		}
	return null;
	}
/**
 * Determine if any of the traces is on this station.
 */
public boolean isTraceOnStation(StationInfo aStationInfo) {
	return !getTracesOnStation(aStationInfo).isEmpty();
	}
/**
 * Get a set of traces associated with a station.
 */
public TraceList getTracesOnStation(StationInfo aStationInfo) {
	// Building the result through addTrace means the new list also observes each trace it
	// collects.
	TraceList tracesOnStation = new TraceList();
	Trace aTrace;
	for (int i=0; i < getTraceCount(); i++) {
		aTrace = getTrace(i);
		if (aStationInfo.channelIsPartOfStation(aTrace.getChannelInfo())) {
			tracesOnStation.addTrace(aTrace);
			}
		}
	return tracesOnStation;
	}
public void removeTrace(int index) {
	Trace trace = (Trace) getTraces().get(index);
	unobserveHierarchalObservable(trace);
	getTraces().remove(index);
	// A full rescan is needed because the removed trace may have held one of the extremes.
	recalcMinMaxTime();
	setChanged();
	traceListChanged = true;
	}
public void removeTrace(Trace trace) {
	// If the trace is absent, indexOf gives -1, and get rejects that with an exception.
	removeTrace(getTraces().indexOf(trace));
	}
/**
 * Search for all traces with a matching channel
 * and delete them.
 */
public void deleteChannel(ChannelInfo channel) {
	Trace trace;
	// Walking backwards keeps indices that have not yet been visited valid as entries are removed.
	// Each removal rescans the bounds.
	for (int curTrace = traces.size() -1 ; curTrace >=0; curTrace--) {
		trace = (Trace)getTraces().get(curTrace);
		if (trace.getChannelInfo().equals(channel)) {
			removeTrace(curTrace);
			}
		}
	}
public void recalcMinMaxTime() {
	minTime = Double.POSITIVE_INFINITY;
	maxTime = Double.NEGATIVE_INFINITY;
	minSample = Double.POSITIVE_INFINITY;
	maxSample = Double.NEGATIVE_INFINITY;
	Trace trace;
	for (int i=0; i < traces.size(); i++) {
		trace = (Trace) getTraces().get(i);
		recalcMinMaxTime(trace);
		}
	setChanged();
	}
public void sortTraces() {
	sortTracesByChannelInfo();
	}
public void sortTracesByChannelInfo() {
	// Uses Trace's natural ordering. Sorting does not set traceListChanged or the changed state.
	Collections.sort(getTraces());
	}
public void sortTracesByPhaseTime(PickList aPickList) {
	Collections.sort(getTraces(),getPhaseTimeComparator(aPickList));
	}
/**
 * Used by the public methods that add or delete traces from the trace list.
 */
public void recalcMinMaxTime(Trace trace) {
	// For example, if minTime is 10 and the trace starts at 5, minTime becomes 5; if the trace
	// ends at 20 while maxTime is 30, maxTime stays at 30.
	if (minTime > trace.getTimeStart()) {
		minTime = trace.getTimeStart();
		}
	if (maxTime < trace.getTimeEnd()) {
		maxTime = trace.getTimeEnd();
		}
	if (minSample > trace.getMinSample()) {
		minSample = trace.getMinSample();
		}
	if (maxSample < trace.getMaxSample()) {
		maxSample = trace.getMaxSample();
		}
	setChanged();
	}
public boolean isEmpty() {
	return getTraces().isEmpty();
	}
public int getTraceCount() {
	return getTraces().size();
	}
public boolean traceListChanged() {
	return traceListChanged;
	}
public void clearTraceListChanged() {
	traceListChanged = false;
	}
public int getTraceIndex(Trace trace) {
	return getTraces().indexOf(trace);
	}
private List getTraces() {
	return traces;
	}
public boolean containsTrace(Trace aTrace) {
	return getTraces().contains(aTrace);
	}
/**
 * Return true if this traceList has the same size as the collection
 * and contains all of its traces.
 */
public boolean containsAllTraces(Collection aCollection) {
	// Checking the sizes first stops a list holding extra traces from counting as a match.
	if (getTraces().size() != aCollection.size()) {
		return false;
		}
	if (getTraces().containsAll(aCollection)) {
		return true;
		}
	return false;
	}
public boolean equals(Object anObject) {
	if (this == anObject)
		return true;
	if (!(anObject instanceof TraceList))
		return false;
	TraceList aTraceList = (TraceList)anObject;
	// Only maxTime is given the explicit 0.009 tolerance. The traceListChanged flag also takes
	// part in equality.
	if ( equalDoubles(aTraceList.getMaxSample(), getMaxSample()) &&
		 equalDoubles(aTraceList.getMinSample(), getMinSample()) &&
		 equalDoubles(aTraceList.getMinTime(), getMinTime()) &&
		 equalDoubles(aTraceList.getMaxTime(), getMaxTime(), 0.009) &&
		 aTraceList.traceListChanged() == traceListChanged() &&
		 aTraceList.containsAllTraces(getTraces()) ) {
		return true;
		}
	return false;
	}
/**
 * Used to sort traces by phase pick time.
 */
public Comparator getPhaseTimeComparator(PickList aPickList) {
	PhaseTimeComparator comparator = new PhaseTimeComparator(aPickList);
	return comparator;
	}
public class PhaseTimeComparator implements Comparator {

	private PickList pickList;
	public PhaseTimeComparator(PickList aPickList) {
		setPickList(aPickList);
		}
	public void setPickList(PickList aPickList) {
		pickList = aPickList;
		}
	public PickList getPickList() {
		return pickList;
		}
	/**
	 * Determine which Trace comes first based upon its pick time.
	 */
	public int compare(Object object1, Object object2) {
		if (object1 == object2) {
			return 0;
			}
		Trace trace1 = (Trace) object1;
		Trace trace2 = (Trace) object2;
		double time1 = getEarliestPhaseTime(trace1);
		double time2 = getEarliestPhaseTime(trace2);
		// Two traces without picks both give positive infinity and compare as equal. Because
		// Collections.sort is stable, such traces end up after the traces that have picks and keep
		// their relative order.
		if (time1 == time2) {
			return 0;
			}
		return time1 < time2 ? -1 : 1;
		}
	/**
	 * Get the earliest pick time for this trace
	 */
	private double getEarliestPhaseTime(Trace aTrace) {
		ChannelInfo channel = aTrace.getChannelInfo();
		List picks = getPickList().getAllPicksOfChannel(channel);
		// A channel with no picks leaves this at positive infinity.
		double time = Double.POSITIVE_INFINITY;
		Pick pick=null;
		for (Iterator i=picks.iterator(); i.hasNext();) {
			pick = (Pick)i.next();
			if (pick.getPickTime() < time) {
				time = pick.getPickTime();
				}
			}
		return time;
		}
	}
public void getChannelList(ChannelInfoList list) {
	Trace aTrace;
	for (int index = 0; index < getTraceCount(); index++) {
		aTrace = getTrace(index);
		// Appends to the caller's list without clearing it first.
		list.add(aTrace.getChannelInfo());
		}
	}
}
