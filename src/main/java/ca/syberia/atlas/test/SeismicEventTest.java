/*
 * Checks SeismicEvent's reference solution accessors, its min and max times both as numbers and as
 * formatted strings, and its equals method, using fixtures inherited from
 * SeismicEventAbstractTest. setUp saves the current default locale and switches to English
 * (Canada). tearDown restores the saved locale, so the localized tests can switch to Spanish
 * (Spain) without affecting later tests. Some tests change shared fixtures, such as adding trace2
 * to traceList1 or replacing the reference solution, so they rely on setUp giving each test fresh
 * fixtures.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EventDescriptor;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionList;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 *
 * JUnit test case for seismic events.
 *
 */
public class SeismicEventTest extends SeismicEventAbstractTest
{	
    public SeismicEventTest(String name)
    {
    	super(name);
    }
    
    /**
     * Builds a suite that holds every public test method of this class, found by reflection.
     */
    public static Test Suite() 
    {
	return new TestSuite(SeismicEventTest.class);
    }
		
    /** Setup for test cases */
    public void setUp()
    {
    	// The inherited fixtures are set up first, and the locale is saved before it is changed,
    	// so tearDown returns to the locale in effect before the test.
    	super.setUp();
    	
    	// Save the current locale
    	saveCurrentLocale();

		// Set the default Locale
		setLocaleEnglishCanada();
	    
		}

    /** Teardown for test cases */
    public void tearDown()
    {
    	// Restore the saved locale
		restoreSavedLocale();
    	
    }
    
    /** Test getting the reference solution*/
    public void testGetReferenceSolution()
    {
	    // Expects the fixture event to report solution1 as its reference solution before anything
	    // changes it.
	    assertEquals("The reference solution is the same", solution1, seismicEvent1.getReferenceSolution());
    }

    /** Test setting the reference solution*/
    public void testSetReferenceSolution()
    {
	    assertEquals("The reference solution is the same", solution1, seismicEvent1.getReferenceSolution());
    	// The first assertion pins the starting value, so the second one shows that the setter
    	// actually replaced it.
    	seismicEvent1.setReferenceSolution(solution2);
	    assertEquals("The reference solution has the same", solution2, seismicEvent1.getReferenceSolution());
    }
    
    /**Test the min time for the event
     */
    public void testGetMinTime()
    {
    	//Test for blank
    	SeismicEvent seismicEvent = new SeismicEvent();
    	// An event built with the no-argument constructor reports 0.0 as its min time; the 1e-07
    	// delta absorbs floating-point rounding.
    	assertEquals("Min Time for blank event", 0.0, seismicEvent.getMinTime(), 1e-07);
    	
    	//Test getting from solution list
    	assertEquals("Min Time for event from solution list", solutionList1.getMinTime(), seismicEvent1.getMinTime(), 1e-07);

    	//Test getting from trace list
    	traceList1.addTrace(trace2);
    	// Before trace2 is added, the expected value is the solution list's min time. Once trace2
    	// is added to traceList1, it is the trace list's min time, so the test relies on
    	// seismicEvent1 seeing the change made to traceList1.
    	assertEquals("Min Time for event from trace list", traceList1.getMinTime(), seismicEvent1.getMinTime(), 1e-07);   	
    }
    
    /**Test the min time as a string for the event
     */
    public void testGetMinTimeTimeAsString()
    {
    	//Test for blank
    	SeismicEvent seismicEvent = new SeismicEvent();
    	// Under the English (Canada) locale set in setUp, a zero time is formatted with a period
    	// as the decimal separator.
    	assertEquals("Min Time for blank event", "00:00:00.0000 GMT", seismicEvent.getMinTimeTimeAsString());
  
      }
    
    /**Test the min time as a string for the event with an internationalized locale
     */
    public void testGetMinTimeTimeAsStringLocalized()
    {
    	// Set the default Locale
		setLocaleSpanishSpain();
	    
		
    	//Test for blank
    	SeismicEvent seismicEvent = new SeismicEvent();
    	// Spanish (Spain) uses a comma as the decimal separator, so the same zero time becomes
    	// 00:00:00,0000 GMT. tearDown still restores the saved locale afterwards.
    	assertEquals("Min Time for blank event", "00:00:00,0000 GMT", seismicEvent.getMinTimeTimeAsString());
  
       }
        
    /**Test the max time for the event
     */
    public void testGetMaxTime()
    {
       	//Test for blank
    	SeismicEvent seismicEvent = new SeismicEvent();
    	// Mirrors testGetMinTime: 0.0 for a blank event, then the solution list's value, then the
    	// trace list's value once trace2 is added.
    	assertEquals("Max Time for blank event", 0.0, seismicEvent.getMaxTime(), 1e-07);
    
    	//Test getting from solution list
    	assertEquals("Max Time for event from solution list", solutionList1.getMaxTime(), seismicEvent1.getMaxTime(), 1e-07);

    	//Test getting from trace list
    	traceList1.addTrace(trace2);
    	assertEquals("Max Time for event from trace list", traceList1.getMaxTime(), seismicEvent1.getMaxTime(), 1e-07);
    }
    
    /**Test the max time as a string for the event
     */
    public void testGetMaxTimeTimeAsString()
    {
    	//Test for blank
    	SeismicEvent seismicEvent = new SeismicEvent();
    	assertEquals("Max Time for blank event", "00:00:00.0000 GMT", seismicEvent.getMaxTimeTimeAsString());
  
      }
    
    /**Test the max time as a string for the event with an internationalized locale
     */
    public void testGetMaxTimeTimeAsStringLocalized()
    {
    	// Set the default Locale
		setLocaleSpanishSpain();
	    
    	//Test for blank
    	SeismicEvent seismicEvent = new SeismicEvent();
    	// Only the decimal separator changes with the locale; the hour, minute and second layout
    	// and the GMT suffix stay the same.
    	assertEquals("Max Time for blank event", "00:00:00,0000 GMT", seismicEvent.getMaxTimeTimeAsString());
  
       }
    
	/** Test equals*/
	public void testEquals()
	{
		// Create a second event descriptor.
		EventDescriptor eventDescriptor2 = new EventDescriptor(0,
				  0,
				  0,
				  "Comment2",
				  "Source1",
				  "SourceEventId1",
				  "Name1",
				  "on");
		
		//Create a second trace list
		TraceList traceList1Same = new TraceList();
		// traceList1Same and traceList1 hold distinct Trace objects built from identical
		// arguments, so event1 and event1Same can only be equal if trace lists compare by content.
		Trace trace = new Trace(1, 0, 0, 0, 0, new SegmentList(), channelInfo1, null);
		traceList1Same.addTrace(trace);
		
		// This local traceList1, and the local trace2 below, hide the inherited fields of the same
		// names, so these events never see fixture lists changed elsewhere.
		TraceList traceList1 = new TraceList();
		Trace trace1 = new Trace(1, 0, 0, 0, 0, new SegmentList(), channelInfo1, null);
		
		traceList1.addTrace(trace1);
		
		TraceList traceList2 = new TraceList();
		// trace2 differs from trace1 only in its first argument, 2 instead of 1, so event5 differs
		// from event1 in the trace list alone.
		Trace trace2 = new Trace(2, 0, 0, 0, 0, new SegmentList(), channelInfo1, null);		
		traceList2.addTrace(trace2);
		
		// Create a second solution list
		SolutionList solutionList1Same = new SolutionList();
		solutionList1Same.addSolution(solution1);
		solutionList1Same.addSolution(solution2);
		
		SolutionList solutionList1 = new SolutionList();
		solutionList1.addSolution(solution1);
		solutionList1.addSolution(solution2);
		
		SolutionList solutionList2 = new SolutionList();
		solutionList2.addSolution(solution1);
		solutionList2.addSolution(solution2);
		// solutionList2 holds the same two solutions plus solution3, so it differs from
		// solutionList1 by one extra entry.
		solutionList2.addSolution(solution3);
		
		
		// Create seismic events with one element different
		SeismicEvent event1 = new SeismicEvent(eventDescriptor1, solutionList1, solution1, traceList1);
		// event1Same uses a separate but equal solution list, a clone of solution1 and a separate
		// trace list, so this pair tests equality by value rather than identity.
		SeismicEvent event1Same = new SeismicEvent(eventDescriptor1, solutionList1Same, (Solution)solution1.clone(), traceList1Same);
		// Each of event2 to event5 changes exactly one constructor argument relative to event1:
		// the descriptor, the solution list, the reference solution or the trace list.
		SeismicEvent event2 = new SeismicEvent(eventDescriptor2, solutionList1, solution1, traceList1);
		SeismicEvent event3 = new SeismicEvent(eventDescriptor1, solutionList2, solution1, traceList1);
		SeismicEvent event4 = new SeismicEvent(eventDescriptor1, solutionList1, solution2, traceList1);
		SeismicEvent event5 = new SeismicEvent(eventDescriptor1, solutionList1, solution1, traceList2);
		
		// Now test if the seismic events are the same
		assertEquals("Testing created", event1,
				event1Same);

		// Test reflexive equality
		assertEquals("Testing reflexive", event1Same, event1);
		
		// Try with same object
		assertTrue("Testing same object", event1.equals(event1));

		// Try with null
		assertTrue("Testing null, not equal", !event1.equals(null));

		// Try with different
		assertTrue("Testing2 should not be equal", !event1
				.equals(event2));
	
		// Try with different
		assertTrue("Testing3 should not be equal", !event1
				.equals(event3));
		
		// Try with different
		assertTrue("Testing4 should not be equal", !event1
				.equals(event4));

		// Try with different
		assertTrue("Testing5 should not be equal", !event1
				.equals(event5));
	}
	
}
