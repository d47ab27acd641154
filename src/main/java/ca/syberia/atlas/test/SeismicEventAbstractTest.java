/*
 * Base class for seismic-event tests. It extends the solution test base and exposes event,
 * segment-list and trace fixtures taken from a SeismicEventTestData built on the inherited
 * solutionTestData.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EventDescriptor;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;

public class SeismicEventAbstractTest extends SolutionAbstractTest
{

	protected EventDescriptor eventDescriptor1;
	protected SeismicEvent seismicEvent1;

	protected SegmentList segmentList1;
	protected SegmentList segmentList2;
	protected Trace trace1;
	protected Trace trace2;
	protected TraceList traceList1;

	protected SeismicEventTestData seismicEventTestData;
	
public SeismicEventAbstractTest(String name)
{
	super(name);
	// This is created once per test instance, not in setUp. It relies on solutionTestData already
	// being set when this constructor runs after super(name).
	seismicEventTestData = new SeismicEventTestData(solutionTestData);
}

public void setUp()
{
	super.setUp();
	
	// These fixtures are read only after the parent's setUp has run.
	eventDescriptor1 = seismicEventTestData.getEventDescriptor1(); 
	seismicEvent1 = seismicEventTestData.getSeismicEvent1(); 


	segmentList1 = seismicEventTestData.getSegmentList1(); 
	segmentList2 = seismicEventTestData.getSegmentList2(); 
	trace1 = seismicEventTestData.getTrace1(); 
	trace2 = seismicEventTestData.getTrace2(); 
	traceList1 = seismicEventTestData.getTraceList1(); 

}

public void tearDown()
{
}
}
