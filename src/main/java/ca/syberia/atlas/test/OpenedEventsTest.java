/*
 * Checks that OpenedEvents keeps each opened seismic event linked to the event ID and data source
 * it was registered with, and that it tracks one active event and a chosen solution per event.
 * setUp registers events 1 to 3 with IDs 1 to 3 and data sources 1 to 3, then makes event 1
 * active. Event 4 and ID 4 are built but never registered, so every lookup has a probe that must
 * miss. JUnit runs setUp before each test method, so each test starts from a fresh OpenedEvents
 * with event 1 active. One test saves through a source whose write fails.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.CopyEventsDialog;
import ca.syberia.atlas.DataSource;
import ca.syberia.atlas.DoubleListDialog;
import ca.syberia.atlas.EventDescriptor;
import ca.syberia.atlas.OpenedEvents;
import ca.syberia.atlas.SeedDataSource;
import ca.syberia.atlas.SeedEventId;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.SeismicEventID;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;
import ca.syberia.seed.TimeSpanControl;
import ca.syberia.seed.blockettes.TimeSpanIdentifier_70;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import junit.framework.Test;
import junit.framework.TestSuite;

public class OpenedEventsTest extends SolutionAbstractTest
{

	/**
	 * @label aSeismicEvent1
	 * @supplierCardinality 1 
	 * @directed 
	 */
	protected SeismicEvent aSeismicEvent1;
	/**
	 * @label aSeismicEvent2
	 * @supplierCardinality 1 
	 * @directed 
	 */
	protected SeismicEvent aSeismicEvent2;
	/**
	 * @label aSeismicEvent3
	 * @supplierCardinality 1 
	 * @directed 
	 */
	protected SeismicEvent aSeismicEvent3;
	/**
	 * @label aSeismicEvent4
	 * @supplierCardinality 1 
	 * @directed 
	 */
	protected SeismicEvent aSeismicEvent4;
	/**
	 * @label trace1
	 * @supplierCardinality 1 
	 * @directed 
	 */
	protected Trace trace1;
	/**
	 * @label trace2
	 * @supplierCardinality 1 
	 * @directed 
	 */
	protected Trace trace2;
	/**
	 * @label traceList1
	 * @supplierCardinality 1 
	 * @directed 
	 */
	protected TraceList traceList1;
	/**
	 * @label openedEvents
	 * @supplierCardinality 1 
	 * @directed 
	 */
	protected OpenedEvents openedEvents;
	/**
	 * @supplierCardinality 1 
	 * @label a DS1
	 */
	protected DataSource aDataSource1;
	/**
	 * @supplierCardinality 1 
	 * @label a DS2
	 */
	protected DataSource aDataSource2;
	/**
	 * @supplierCardinality 1 
	 * @label a DS3
	 */
	protected DataSource aDataSource3;
	/**
	 * @supplierCardinality 1 
	 */
	protected SeismicEventID anEventId1;
	/**
	 * Each event ID wraps its own time span, from 0 to 1, 10 to 12, 20 to 23 and 30 to 34, so no
	 * two IDs share a span.
	 */
	protected SeismicEventID anEventId2;
	protected SeismicEventID anEventId3;
	protected SeismicEventID anEventId4;

	public OpenedEventsTest(String name)
	{
		super(name);
	}


	/**
	 * Builds the events, sources and IDs on top of the solution and channel fixtures that
	 * super.setUp() provides, so the superclass call must run first.
	 */
	public void setUp()
	{
		super.setUp();
		// The four descriptors differ only in their name field, which keeps the four events
		// distinct objects with distinct descriptors.
		EventDescriptor anEventDescriptor1 = new EventDescriptor(0,0,0,"Comment1","Source1", "SourceEventId1", "Name1", "on");
		EventDescriptor anEventDescriptor2 = new EventDescriptor(0,0,0,"Comment1","Source1", "SourceEventId1", "Name2", "on");
		EventDescriptor anEventDescriptor3 = new EventDescriptor(0,0,0,"Comment1","Source1", "SourceEventId1", "Name3", "on");
		EventDescriptor anEventDescriptor4 = new EventDescriptor(0,0,0,"Comment1","Source1", "SourceEventId1", "Name4", "on");

		double[] samples1 = {1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0};
		double[] samples2 = {0.0, 2.0, 300.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 11.0};

		Segment segment1 = new Segment(samples1, 1.0, 10, 10.0, 10.0, 1.0);
		Segment segment2 = new Segment(samples1, .5, 10, 10.0, 10.0, 1.0);
		Segment segment3 = new Segment(samples2, 200.0, 10, 10.0, 10.0, 1.0);

		SegmentList segmentList1 = new SegmentList();
		segmentList1.addSegment(segment1);
		SegmentList segmentList2 = new SegmentList();
		segmentList2.addSegment(segment2);
		segmentList2.addSegment(segment3);
		ChannelResponse channelResponse1 = new ChannelResponse(null, 0.0, 10.0, channelInfo1);

		// Each trace's start and end times come from its segment list's min and max times rather
		// than being given directly.
		trace1 = new Trace(1, segmentList1.getMinTime(), segmentList1.getMaxTime(), 100.12, 200.12, segmentList1, channelInfo1, channelResponse1);
		trace2 = new Trace(1, segmentList2.getMinTime(), segmentList2.getMaxTime(), 100.12, 200.12, segmentList2, channelInfo1, channelResponse1);
		traceList1 = new TraceList();
		traceList1.addTrace(trace1);

		// All four events share solutionList1 and traceList1, and events 1 and 4 share solution1
		// while events 2 and 3 share solution2, so the descriptors are what tell them apart.
		aSeismicEvent1 = new SeismicEvent(anEventDescriptor1, solutionList1, solution1, traceList1);
		aSeismicEvent2 = new SeismicEvent(anEventDescriptor2, solutionList1, solution2, traceList1);
		aSeismicEvent3 = new SeismicEvent(anEventDescriptor3, solutionList1, solution2, traceList1);
		aSeismicEvent4 = new SeismicEvent(anEventDescriptor4, solutionList1, solution1, traceList1);

		// The three SeedDataSource objects differ only in their constructor string, and the tests
		// compare them with isSame.
		aDataSource1 = new SeedDataSource("aaaa");
		aDataSource2 = new SeedDataSource("baaa");
		aDataSource3 = new SeedDataSource("caaa");
		
		TimeSpanControl timeSpanControl1 = new TimeSpanControl();
		timeSpanControl1.addBlockette( new TimeSpanIdentifier_70(0.0, 1.0) );
		TimeSpanControl timeSpanControl2 = new TimeSpanControl();
		timeSpanControl2.addBlockette( new TimeSpanIdentifier_70(10.0, 12.0) );
		TimeSpanControl timeSpanControl3 = new TimeSpanControl();
		timeSpanControl3.addBlockette( new TimeSpanIdentifier_70(20.0, 23.0) );
		TimeSpanControl timeSpanControl4 = new TimeSpanControl();
		timeSpanControl4.addBlockette( new TimeSpanIdentifier_70(30.0, 34.0) );

		anEventId1 = new SeedEventId(timeSpanControl1);
		anEventId2 = new SeedEventId(timeSpanControl2);
		anEventId3 = new SeedEventId(timeSpanControl3);
		anEventId4 = new SeedEventId(timeSpanControl4);
		
		
		// The first two add arguments are null in every call, so only the event, data source and
		// ID links are exercised here.
		openedEvents = new OpenedEvents();
		openedEvents.add(null, null, aSeismicEvent1, aDataSource1, anEventId1);
		openedEvents.add(null, null, aSeismicEvent2, aDataSource2, anEventId2);
		openedEvents.add(null, null, aSeismicEvent3, aDataSource3, anEventId3);

		// Event 1 starts as the active event; testSetActiveSolution relies on this to read a
		// solution back through getActiveActiveSolution.
		openedEvents.setActiveEvent(aSeismicEvent1);
	}


	public void tearDown()
	{
	}

	/**
	 * Loads this class by name and wraps it in a TestSuite. A ClassNotFoundException is rethrown
	 * as NoClassDefFoundError, an Error, so the method needs no throws clause.
	 */
	public static Test Suite()
	{
		Class testClass = null;
		try {
			testClass = Class.forName("ca.syberia.atlas.test.OpenedEventsTest");
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return new TestSuite(testClass);
	}


	/**
	 * Switching the active event must also switch the active ID and data source to the ones
	 * registered with that event. Setting null must clear all three getters to null.
	 */
	public void testSetActiveEvent()
	{
		openedEvents.setActiveEvent(aSeismicEvent2);
		assertEquals("Right event 2", aSeismicEvent2, openedEvents.getActiveSeismicEvent() );
		assertEquals("Right event ID 2", anEventId2, openedEvents.getActiveSeismicEventId() );
		assertTrue("Right dataSource 2", aDataSource2.isSame(openedEvents.getActiveDataSource() ) );
		
		openedEvents.setActiveEvent(aSeismicEvent3);
		assertEquals("Right event 3", aSeismicEvent3, openedEvents.getActiveSeismicEvent() );
		assertEquals("Right event ID 4", anEventId3, openedEvents.getActiveSeismicEventId() );
		assertTrue("Right dataSource 4", aDataSource3.isSame(openedEvents.getActiveDataSource() ) );
		
		openedEvents.setActiveEvent(null);
		assertNull("Null event", openedEvents.getActiveSeismicEvent() );
		assertNull("Null event ID", openedEvents.getActiveSeismicEventId() );
		assertNull("RigNullht dataSource", openedEvents.getActiveDataSource() );
	}

	/**
	 * No solution is active at first, even though event 1 was built with solution1. Setting a
	 * solution for event 1 makes it visible both through findActiveSolution and, because event 1
	 * is active, through getActiveActiveSolution. A second call replaces the first. Event 2 never
	 * had one set, so it returns null.
	 */
	public void testSetActiveSolution()
	{
		assertNull("No active solution", openedEvents.getActiveActiveSolution() );
		openedEvents.setActiveSolution(aSeismicEvent1, solution1);
		assertEquals("Get back solution 1", solution1, openedEvents.findActiveSolution(aSeismicEvent1));
		assertEquals("Active event get solution1", solution1, openedEvents.getActiveActiveSolution() );
		
		openedEvents.setActiveSolution(aSeismicEvent1, solution2);
		assertEquals("Get back solution 2", solution2, openedEvents.findActiveSolution(aSeismicEvent1));
		assertEquals("Active event get solution2", solution2, openedEvents.getActiveActiveSolution() );

		assertNull(" No active solution", openedEvents.findActiveSolution(aSeismicEvent2));
	}


	/**
	 * Maps each registered event to its ID. The unregistered event 4 and a null event must both
	 * return null rather than throw.
	 */
	public void testFindSeismicEventIds()
	{
		assertEquals("Finding event id 1", anEventId1, openedEvents.findSeismicEventId(aSeismicEvent1));
		assertEquals("Finding event id 2", anEventId2, openedEvents.findSeismicEventId(aSeismicEvent2));
		assertEquals("Finding event id 3", anEventId3, openedEvents.findSeismicEventId(aSeismicEvent3));
		assertNull("Trying to find event 4, doesn't exist", openedEvents.findSeismicEventId(aSeismicEvent4));
		assertNull("Tried opening with null", openedEvents.findSeismicEventId(null));
}

	/**
	 * Maps each registered event to the data source it was added with. Event 4 and null must both
	 * give null.
	 */
	public void testFindEventDataSourceFromEvent()
	{
		// data source 1
		assertTrue("Finding data source 1", aDataSource1.isSame(openedEvents.findEventDataSource(aSeismicEvent1)));
		// data source id 2
		assertTrue("Finding data source id 2", aDataSource2.isSame(openedEvents.findEventDataSource(aSeismicEvent2)));
		// data source id 3
		assertTrue("Finding data source id 3", aDataSource3.isSame(openedEvents.findEventDataSource(aSeismicEvent3)));
		// data source id 4
		assertNull("Trying to data source 4, doesn't exist", openedEvents.findEventDataSource(aSeismicEvent4));
		
		// The cast to SeismicEvent is needed because findEventDataSource is overloaded for
		// SeismicEvent and SeismicEventID, so a bare null argument would not compile as ambiguous.
		assertNull("Tried opening with null", openedEvents.findEventDataSource((SeismicEvent) null));
	}

		/**
		 * Same lookup as above but keyed by event ID. ID 4 was never added and must give null.
		 */
		public void testFindEventDataSourceFromEventId()
	{
		// data source 1
		assertTrue("Finding data source 1", aDataSource1.isSame(openedEvents.findEventDataSource(anEventId1)));
		// data source id 2
		assertTrue("Finding data source id 2", aDataSource2.isSame(openedEvents.findEventDataSource(anEventId2)));
		// data source id 3
		assertTrue("Finding data source id 3", aDataSource3.isSame(openedEvents.findEventDataSource(anEventId3)));
		// data source id 4
		assertNull("Trying to data source 4, doesn't exist", openedEvents.findEventDataSource(anEventId4));
		
		// The cast picks the SeismicEventID overload of findEventDataSource for the null argument.
		assertNull("Tried opening with null", openedEvents.findEventDataSource((SeismicEventID) null));
	}

	
	/**
	 * Reverse of testFindSeismicEventIds: maps each registered ID back to its event. ID 4 and null
	 * both give null.
	 */
	public void testFindSeismicEvents()
	{
		assertEquals("Finding event 1", aSeismicEvent1, openedEvents.findSeismicEvent(anEventId1));
		assertEquals("Finding event id 2", aSeismicEvent2, openedEvents.findSeismicEvent(anEventId2));
		assertEquals("Finding event id 3", aSeismicEvent3, openedEvents.findSeismicEvent(anEventId3));
		assertNull("Trying to find event 4, doesn't exist", openedEvents.findSeismicEvent(anEventId4));
		assertNull("Tried opening with null", openedEvents.findSeismicEvent(null));
}

	/**
	 * A write that fails, after which the user chooses to go on with the batch, leaves the event
	 * changed.
	 */
	public void testFailedSaveKeepsTheEventChanged() throws Exception
	{
		DataSource failing = new SeedDataSource("daaa") {
			public boolean saveEvent(SeismicEvent event, SeismicEventID id, boolean force)
			{
				return false;
			}
		};
		answerOptionDialog(JOptionPane.YES_OPTION);
		aSeismicEvent1.setEventChanged();
		assertTrue(openedEvents.saveEvents(Arrays.asList(new Object[] {aSeismicEvent1}),
			Arrays.asList(new Object[] {failing})));
		assertTrue("Event still changed", aSeismicEvent1.hasEventChanged());
	}

	/**
	 * Copy all events to another SEED file, started from the event thread: the event moves to the
	 * done list, and it is moved there on the event thread.
	 */
	public void testCopyThroughDialog() throws Exception
	{
		File from = File.createTempFile("copyfrom", ".seed");
		File to = File.createTempFile("copyto", ".seed");
		from.delete();
		to.delete();
		final SeedDataSource source = new SeedDataSource(from);
		final SeedDataSource dest = new SeedDataSource(to);
		source.saveEvent(SeedDataSourceTest.createEvent(1.0e9), null, false);
		final Object[] ids = source.getEventList(0, Double.POSITIVE_INFINITY).toArray();
		final boolean[] offEventThread = new boolean[1];
		final Object[][] copied = new Object[1][];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				copied[0] = new CopyEventsDialog(source, ids, dest, openedEvents) {
					public void addTopList2(Object id) {
						offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
						super.addTopList2(id);
					}
				}.getCopiedEvents();
			}
		});
		pressOkWhenDone(copied);
		from.delete();
		to.delete();
		assertEquals(1, copied[0].length);
		assertFalse("lists changed off the event thread", offEventThread[0]);
	}

	/**
	 * Presses Ok in the showing two-list dialog once its work is done, until result[0] is set or
	 * 10 s pass.
	 */
	static void pressOkWhenDone(Object[][] result) throws Exception
	{
		Runnable pressOk = new Runnable() {
			public void run() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i] instanceof DoubleListDialog && windows[i].isShowing()
						&& ((DoubleListDialog) windows[i]).getButton().getText().equals("Ok"))
						((DoubleListDialog) windows[i]).getButton().doClick();
			}
		};
		for (int i = 0; i < 100 && result[0] == null; i++)
		{
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(pressOk);
		}
	}

	/**
	 * Answers the next option dialog shown within 20 s with the given option, from a thread of
	 * its own, so the modal dialog does not hold the test.
	 */
	static void answerOptionDialog(final int option)
	{
		new Thread() {
			public void run()
			{
				for (int tries = 0; tries < 400; tries++)
				{
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i].isShowing() && windows[i] instanceof JDialog
							&& ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane)
						{
							((JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0))
								.setValue(new Integer(option));
							return;
						}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
	}
}
