/*
 * Models a SEED time span control header, typed "T", that holds blockettes 70 to 74. Blockettes
 * come either from a stream, via the inherited buildControlHeader and the shared type-to-prototype
 * map from getMap, or from the trace-count constructor. Accessors select the first blockette, or
 * all blockettes, of a given type number. Begin, end and duration fall back to 0 when there is no
 * 70. Event time and the summary text prefer a hypocenter with a non-zero origin time.
 * writeBlockettes emits blockettes in a fixed type order, whatever order they were added in.
 */
package ca.syberia.seed;

import ca.syberia.atlas.AtlasDateTimeFormat;
import ca.syberia.seed.blockettes.Blockette;
import ca.syberia.seed.blockettes.EventPhases_72;
import ca.syberia.seed.blockettes.Hypocenter_71;
import ca.syberia.seed.blockettes.TimeSeriesIndex_74;
import ca.syberia.seed.blockettes.TimeSpan;
import ca.syberia.seed.blockettes.TimeSpanDataStartIndex_73;
import ca.syberia.seed.blockettes.TimeSpanIdentifier_70;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* A Time Span Control Record
*/
public class TimeSpanControl extends ControlHeader {

    /**
     * Static, so one map is shared by every TimeSpanControl; it is filled on first use by getMap.
     */
    private static Map blocketteMap = null;
/**
 * Constructor for TimeSpanControl.
 */
public TimeSpanControl() {
    super();
}

/**
 * Adds one empty 74 per trace, then the 70 carrying the span; a count of 0 gives a header with
 * only the 70.
 */
public TimeSpanControl(double beginTime, double endTime, int numberOfTraces) {
    this();
    for (int i=0; i < numberOfTraces; i++) {
	    addBlockette(new TimeSeriesIndex_74());
    }
    addBlockette(new TimeSpanIdentifier_70(beginTime, endTime));
}

/**
 * The superclass constructor consumes the header part of the stream first, so buildControlHeader
 * starts at the blockettes.
 */
public TimeSpanControl(SeedInputStream stream, double version){
	super(stream);
    buildControlHeader(stream, version);
}    

public Map getMap() {
    // The field is assigned before buildHashMap runs because buildHashMap calls getMap again; with
    // the map already non-null, that inner call returns it instead of recursing.
    if (blocketteMap == null) {
        blocketteMap = new HashMap();
        buildHashMap();
    }
    return blocketteMap;
}

/**
 * Both times must match within the equalTimes tolerance, a difference strictly under
 * 9.9999999999e-05; otherwise a SeedReaderException reports the expected and actual values.
 */
public void checkifRightTimeSpan(TimeSpan aTimeSpan) {
	TimeSpanIdentifier_70 identifier = (TimeSpanIdentifier_70)getFirstInstanceOfBlockette(70);
	if (TimeSpanIdentifier_70.equalTimes(identifier.getBeginTime(), aTimeSpan.getBeginTime()) &&	TimeSpanIdentifier_70.equalTimes(identifier.getEndTime(), aTimeSpan.getEndTime()))
	{
		return;
	}
    throw new SeedReaderException(new StringBuffer("In TimeSpan Control Sequence number: ")
									  .append(getSequenceNumber())
									  .append(" Expected begin time: ")
									  .append(aTimeSpan.getBeginTime())
									  .append(" but got: ")
									  .append(identifier.getBeginTime())
									  .append(" Expected end time: ")									  
									  .append(aTimeSpan.getEndTime())
									  .append(" but got: ")
									  .append(identifier.getEndTime())
									  .toString());
}

public TimeSpanIdentifier_70 getTimeSpan() {
	return (TimeSpanIdentifier_70)getFirstInstanceOfBlockette(70);
}

public List getTimeSpanDataStart() {
	return getAllInstancesOfBlockettes(73);
}

public List getTimeSeries() {
	return getAllInstancesOfBlockettes(74);
}

public List getHypocenters() {
	return getAllInstancesOfBlockettes(71);
}

public Hypocenter_71 getHypocenter() {
	return (Hypocenter_71)getFirstInstanceOfBlockette(71);
}

public List getPhases() {
	return getAllInstancesOfBlockettes(72);
}

public List getPhases(Hypocenter_71 hypocenter) {
    List phases = new ArrayList();
    Iterator i = getBlocketteListAfter(hypocenter);
    while (i != null && i.hasNext()) {
        Object blockette = i.next();
        if (blockette instanceof Hypocenter_71) break;
        if (blockette instanceof EventPhases_72) phases.add(blockette);
    }
    return phases;
}

/**
 * Returns the beginTime.
 * @return double
 */
public double getBeginTime() {
    // Returns 0 when the header has no 70 blockette.
    if (getTimeSpan() == null) return 0;
	return getTimeSpan().getBeginTime();
}

public double getEventTime() {
	// Uses the first hypocenter's origin time only when hasHypocenter accepts it; otherwise the
	// span's begin time.
	if (hasHypocenter()) {
		return getHypocenter().getOriginTime();
	} else {
		return getBeginTime();
	}		
}

/**
 * Returns the endTime.
 * @return double
 */
public double getEndTime() {
    if (getTimeSpan() == null) return 0;
	return getTimeSpan().getEndTime();
}

public double getDuration() {
    if (getTimeSpan() == null) return 0;
	return getTimeSpan().getDuration();
}

public boolean hasHypocenter() {
    if (getHypocenter() == null) return false;
	// A hypocenter whose origin time is exactly 0 counts as absent.
	return getHypocenter().getOriginTime() != 0;
}

public double getMagnitude() {
    if (!hasHypocenter()) return 0;
	return getHypocenter().getFirstMagnitudeValue();
}

/**
 * For example, pattern "#0.0#" formats 4.567 as "4.57", and with no hypocenter the 0 magnitude
 * gives "0.0".
 */
public String getMagnitudeAsString(String pattern) {
    DecimalFormat aDecimalFormat = new DecimalFormat(pattern);
	return aDecimalFormat.format(getMagnitude());	
}

public String toString(){
	
	AtlasDateTimeFormat dateConverter = AtlasDateTimeFormat.getDateFormat();
	AtlasDateTimeFormat timeConverter = AtlasDateTimeFormat.getShortTimeFormat();
    String dateTimeString =  new StringBuffer(String.valueOf(dateConverter.format(getEventTime())))
    					.append(" ")
    					.append(timeConverter.format(getEventTime()))
    					.toString();
	// Quakes are labelled by magnitude, plain spans by duration; the cast truncates, so 59.9
	// prints as "Dur:59s".
	if (hasHypocenter()) {
		return new StringBuffer(dateTimeString).append(" Mag:").append(getMagnitudeAsString("#0.0#")).toString();
	} else {
		return new StringBuffer(dateTimeString).append(" Dur:").append((int)getDuration()).append("s").toString();
    }
}

protected String getControlType(){
	return "T";
}
/**
 * Method writeBlockettes.
 * @param stream
 */
protected void writeBlockettes(SeedOutputStream stream) {
	// Order is 70, then each 71 followed by the 72 blockettes that come after it in the list, then
	// every 74.
	getTimeSpan().write(stream);
	Iterator i = getHypocenters().iterator();
	while(i.hasNext()) {
	    Hypocenter_71 hypocenter = (Hypocenter_71)i.next();
	    hypocenter.write(stream);
	    writeBlocketteListOfType(getBlocketteListAfter(hypocenter), stream, 72);
	}
    writeBlocketteList(getTimeSeries(), stream);
}

/**
 * @see ControlHeader#buildHashMap()
 */
protected void buildHashMap() {
  	// Keys are type numbers; each value is a prototype whose clone(stream, length, version) builds
  	// a new blockette of that type.
  	getMap().put(new Integer(70), new TimeSpanIdentifier_70());
  	getMap().put(new Integer(71), new Hypocenter_71());
  	getMap().put(new Integer(72), new EventPhases_72());
  	getMap().put(new Integer(73), new TimeSpanDataStartIndex_73());
  	getMap().put(new Integer(74), new TimeSeriesIndex_74());
}

public boolean sameBasicInfo(TimeSpanControl aTimeSpanControl) {

	if (this == aTimeSpanControl) {
		return true;
	}	

	// Uses a tolerance of 2 for the times, so begin times 100.0 and 101.5 match but 100.0 and
	// 102.0 do not.
	if (getTimeSeries().size() == aTimeSpanControl.getTimeSeries().size() &&
		Blockette.equalDoubles(aTimeSpanControl.getBeginTime(), getBeginTime(), 2)  &&
		Blockette.equalDoubles(aTimeSpanControl.getEndTime(), getEndTime(), 2))  {
		return true;
	}
	return false;
}
public boolean equalsExceptSequenceNumber(Object anObject) {
	
	if (this == anObject) {
		return true;
	}	
	if (!(anObject instanceof TimeSpanControl)) {
		return false;
	}
	
	TimeSpanControl aTimeSpanControl = (TimeSpanControl)anObject;
	

	// Only another TimeSpanControl can match; the blockette comparison itself is left to
	// ControlHeader.
	return super.equalsExceptSequenceNumber(aTimeSpanControl);
}

public boolean equals(Object anObject) {
	
	if (this == anObject) {
		return true;
	}	
	if (!(anObject instanceof TimeSpanControl)) {
		return false;
	}
	
	TimeSpanControl aTimeSpanControl = (TimeSpanControl)anObject;
	

	// As above, the type check runs first and the superclass's equals decides the rest.
	return super.equals(aTimeSpanControl);
}
}
