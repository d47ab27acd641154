/*
 * Builds one linked set of seismic event fixtures on top of a SolutionTestData. It creates an
 * event descriptor, two segment lists, a trace over each list and a trace list holding only the
 * first trace. It then creates an event that combines the descriptor, the solution data's list and
 * first solution, and that trace list. The constructor creates these in dependency order, because
 * each create method reads fields set by earlier ones. The getters hand out the same shared
 * objects, not copies.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.EventDescriptor;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;

import junit.framework.TestCase;

/**
 *
 * Test data for seismic events.
 *
 */
public class SeismicEventTestData extends TestCase 
{	

	
	protected EventDescriptor eventDescriptor1 ;
	protected SeismicEvent seismicEvent1 ;
	protected SegmentList segmentList1 ;
	protected SegmentList segmentList2 ;
	protected Trace trace1 ;
	protected Trace trace2 ;
	protected TraceList traceList1 ;
	/**
	 * Supplies the channel infos, the solution list and the reference solution used below; the
	 * no-argument constructor passes in a new SolutionTestData.
	 */
	protected SolutionTestData solution;

    /** Constructor */
    public SeismicEventTestData()
    {
    	this(new SolutionTestData());
    }
    
    /** Constructor with another solution*/
    public SeismicEventTestData(SolutionTestData solution)
    {
    	super("SeismicEventTestData");
    	
    	// Must be assigned before the create calls, because createTrace1, createTrace2 and
    	// createSeismicEvent1 all read it.
    	this.solution = solution;
    	
		// Order matters: the traces take their times from segmentList1 and segmentList2, the trace
		// list needs trace1, and the event needs the descriptor and the trace list. Calling a step
		// before its inputs exist would dereference a null field.
		createEventDescriptor1();
		createSegmentList1();
		createSegmentList2();
		createTrace1();
		createTrace2();
		createTraceList1();
		createSeismicEvent1();
		

    }
    
    /** Create an event descriptor for testing.*/
    protected void createEventDescriptor1()
    {
		// Build the eventDescriptor.
		eventDescriptor1 = new EventDescriptor(0,
												  0,
												  0,
												  "Comment1",
												  "Source1",
												  "SourceEventId1",
												  "Name1",
												  "on");
		
    }

    /** Create a segmentlist for testing.*/
    protected void createSegmentList1()
    {
		// Build the segmentlist
		segmentList1 = new SegmentList();

		double[] samples1 = {
			1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0};
        		
		// segmentList1 holds a single segment built over these ten samples.
		Segment segment1 = new Segment(samples1, 1.0, 10, 10.0, 10.0, 1.0);

		segmentList1.addSegment(segment1);
    }

    /** Create a segmentlist for testing.*/
    protected void createSegmentList2()
    {
		// Build the segmentlist
		segmentList2 = new SegmentList();

		double[] samples1 = {
			1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0};

		double[] samples2 = {
			0.0, 2.0, 300.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 11.0};
        		
		// segmentList2 holds two segments; the first reuses segmentList1's sample values but with
		// a different second argument, and the second uses the other sample array.
		Segment segment2 = new Segment(samples1, 0.5, 10, 10.0, 10.0, 1.0);
		Segment segment3 = new Segment(samples2, 200.0, 10, 10.0, 10.0, 1.0);

		segmentList2.addSegment(segment2);
		segmentList2.addSegment(segment3);

    }

    
    /** Create a trace for testing.*/
    protected void createTrace1()
    {
    	// Create channel response
		ChannelResponse channelResponse1 = new ChannelResponse(null, 0.0, 10.0, solution.getChannelInfo1());

		// Build the trace
		trace1 = new Trace(1,
						  segmentList1.getMinTime(),
						  segmentList1.getMaxTime(),
						  100.12, 200.12,
						  segmentList1,
						  solution.getChannelInfo1(),
						  channelResponse1);
    }

    /** Create a trace for testing.*/
    protected void createTrace2()
    {
    	// Create channel response
		ChannelResponse channelResponse2 = new ChannelResponse(null, 0.0, 10.0, solution.getChannelInfo2());

		// Build the trace
		trace2 = new Trace(1,
						  segmentList2.getMinTime(),
						  segmentList2.getMaxTime(),
						  100.12, 200.12,
						  segmentList2,
						  solution.getChannelInfo2(),
						  channelResponse2);
    }
  
    
    /** Create a trace list for testing.*/
    protected void createTraceList1()
    {
		// Only trace1 goes in here; trace2 is built but not added.
		traceList1 = new TraceList();
		traceList1.addTrace(trace1);
    }

    /** Create a seismic event for testing.*/
    protected void createSeismicEvent1()
    {

		// Create a seismic event.
		seismicEvent1 = new SeismicEvent(eventDescriptor1, solution.getSolutionList1(), solution.getSolution1(), traceList1);    	
    }

	/** Get the eventDescriptor. */
    public EventDescriptor getEventDescriptor1()
    {
	    return eventDescriptor1;
    }

    /** Get the seismicEvent1. */
    public SeismicEvent getSeismicEvent1()
    {
	    return seismicEvent1;
    }
    
    /** Get the segmentList1. */
    public SegmentList getSegmentList1()
    {
	    return segmentList1;
    }
    
    /** Get the segmentList2. */
    public SegmentList getSegmentList2()
    {
	    return segmentList2;
    }
    
    /** Get the trace 1. */
    public Trace getTrace1()
    {
	    return trace1;
    }
    
    /** Get the trace 2. */
    public Trace getTrace2()
    {
	    return trace2;
    }
    
    /** Get the traceList1. */
    public TraceList getTraceList1()
    {
	    // Returns the same list seismicEvent1 was built with, so adding a trace to it changes the
	    // data the event holds.
	    return traceList1;
    }
    
    public SolutionTestData getSolution() {
		return solution;
	}
}
