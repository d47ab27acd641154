/*
 * Drives a database data source on the test database test3 as the program does: an event held in
 * memory (as one opened from a SEED file) is saved into the database, opened and so locked,
 * unlocked, found by a catalog, renamed, saved again with a new comment or with P and S arrivals on
 * one channel, and deleted. Each test deletes the event it saved.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.Atlas;
import ca.syberia.atlas.Catalog;
import ca.syberia.atlas.CatalogEventFilter;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.DeleteEventsDialog;
import ca.syberia.atlas.EventDescriptor;
import ca.syberia.atlas.EventInfo;
import ca.syberia.atlas.EventInfoNode;
import ca.syberia.atlas.EventNoLongerAccessableException;
import ca.syberia.atlas.EwDataSource;
import ca.syberia.atlas.EwEventId;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.Trace;
import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBEvent;
import ca.syberia.dbaccess.DBMagnitude;
import ca.syberia.dbaccess.DBUniqueException;

import java.util.List;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;

public class EwDataSourceJobsTest extends TestCase
{
	private EwDataSource source;
	private SeismicEvent event;
	private EwEventId id;

	public EwDataSourceJobsTest(String name)
	{
		super(name);
	}

	/**
	 * Saves the fixture event with its preferred solution only (the fixture's solutions share
	 * their arrival objects), placed on the map, and a response on its trace.
	 */
	protected void setUp() throws Exception
	{
		event = new SeismicEventTestData().getSeismicEvent1();
		for (int i = event.getSolutionList().getSolutionCount() - 1; i > 0; i--)
			event.getSolutionList().removeSolution(i);
		event.getSolutionList().getPrefSolution().getOrigin().setLatitude(50.0);
		Trace trace = event.getTraceList().getTrace(0);
		ChannelResponse response = ChannelResponseTest.createTestCase();
		response.setChannel(trace.getChannelInfo());
		trace.setChannelResponse(response);

		source = EwDataSource.getInstance("test3", "ewdb_main", "main");
		assertTrue(source.saveEvent(event, null));
		id = (EwEventId)source.getSeismicEventIdFromSeismicEvent(event);
	}

	protected void tearDown()
	{
		source.getSeismicEventSource().deleteEvent(id.getEventInfo(), false);
		source.dispose();
	}

	/** Save As into the database, then open the event: what the database holds comes back. */
	public void testSaveAndLoad() throws Exception
	{
		SeismicEvent loaded = source.loadEvent(id);
		Solution saved = event.getSolutionList().getPrefSolution();
		Solution read = loaded.getSolutionList().getPrefSolution();
		assertEquals(saved.getOrigin(), read.getOrigin());
		assertEquals(saved.getArrivalList(), read.getArrivalList());
		assertEquals(saved.getMagnitudeList(), read.getMagnitudeList());
		Trace trace = event.getTraceList().getTrace(0);
		Trace readTrace = loaded.getTraceList().getTrace(0);
		assertEquals(trace.getSegmentList(), readTrace.getSegmentList());
		assertEquals(trace.getChannelInfo(), readTrace.getChannelInfo());
		assertEquals(trace.getChannelResponse().getFilterGroup().size(),
			readTrace.getChannelResponse().getFilterGroup().size());
		EventDescriptor descriptor = event.getEventDescriptor();
		descriptor.setStatus("off");
		assertEquals(descriptor, loaded.getEventDescriptor());
	}

	/** Opening locks the event for this host; closing it or Unlock Events frees it. */
	public void testLocks() throws Exception
	{
		SeismicEvent loaded = source.loadEvent(id);
		assertFalse(source.isEventOn(id.getId()));
		assertEquals(Atlas.getHostName(), source.getEventLockingHostName(id.getId()));
		source.closeEvent(loaded);
		assertTrue(source.isEventOn(id.getId()));

		source.loadEvent(id);
		source.unlockEvents(Atlas.getHostName());
		assertTrue(source.isEventOn(id.getId()));
	}

	/** A catalog finds the event inside its latitude box and not outside; renaming shows in it. */
	public void testCatalogAndRename()
	{
		CatalogEventFilter filter = new CatalogEventFilter();
		filter.setMinLatitude(49.0);
		filter.setUseMinLatitude(true);
		Catalog catalog = new Catalog("near", filter);
		catalog.reloadEvents(source.getEventInfoSource());
		assertNotNull(catalog.getEventInfoById(id.getId()));

		new EventInfoNode(catalog.getEventInfoById(id.getId()), source).cellEdit("renamed");
		catalog.reloadEvents(source.getEventInfoSource());
		assertEquals("renamed", catalog.getEventInfoById(id.getId()).getActualName());

		filter.setMinLatitude(51.0);
		catalog.reloadEvents(source.getEventInfoSource());
		assertNull(catalog.getEventInfoById(id.getId()));
	}

	/** A saved event is offered to a catalog by its time window, set in the dialog in ms. */
	public void testSavedEventOfferedByTime()
	{
		double origin = id.getEventInfo().getOriginTime();
		CatalogEventFilter filter = new CatalogEventFilter();
		filter.setStartTime((origin - 60) * 1000);
		filter.setUseStartTime(true);
		Catalog catalog = new Catalog("times", filter);
		assertTrue(catalog.addEventInfoIfOK(id.getEventInfo()));
		filter.setEndTime((origin - 1) * 1000);
		filter.setUseEndTime(true);
		assertFalse(catalog.addEventInfoIfOK(id.getEventInfo()));
	}

	/** An unlocated catalog keeps an unlocated event whatever bounds it had as a located one. */
	public void testUnlocatedCatalogIgnoresBounds()
	{
		CatalogEventFilter filter = new CatalogEventFilter();
		filter.setUseAge(true);
		filter.setShowUnlocatedEvents(true);
		Catalog catalog = new Catalog("unlocated", filter);
		assertTrue(catalog.addEventInfoIfOK(new EventInfo(1, 0.0, 0, 0, 0, 0, "u", 0, 0)));
	}

	/** Renaming to a name another event has is refused, and the source goes on working. */
	public void testRenameToTakenName() throws Exception
	{
		DBAccess other = new DBAccess("test3", "main", "ewdb_main", "dbuser");
		DBEvent taken = new DBEvent();
		taken.setName("taken");
		other.saveEvent(taken);
		other.commitDatabase();
		try {
			source.getEventInfoSource().setEventName(id.getId(), "taken");
			fail("renamed to a taken name");
		} catch (DBUniqueException e) {
		} finally {
			other.deleteEvent(taken.getIdEvent(), false);
			other.commitDatabase();
			other.shutdown();
		}
		source.getEventInfoSource().setEventName(id.getId(), "free");
		assertEquals("free", source.getEventInfoSource().createEventInfo(id.getId()).getActualName());
	}

	/** File > Save of an opened database event keeps an edited comment within the column. */
	public void testSaveComment() throws Exception
	{
		assertEquals(255, source.getCharColumnLength("COMMENTS", "SCOMMENT"));
		SeismicEvent loaded = source.loadEvent(id);
		loaded.getEventDescriptor().setComment("edited");
		assertTrue(source.saveEvent(loaded, id));
		source.closeEvent(loaded);
		assertEquals("edited", source.loadEvent(id).getEventDescriptor().getComment());
	}

	/** Saving a solution with a P and an S arrival on one channel gives each its own pick. */
	public void testPAndSOnOneChannel() throws Exception
	{
		SeismicEvent loaded = source.loadEvent(id);
		Solution solution = loaded.getSolutionList().getPrefSolution();
		Arrival s = new SolutionTestData().getArrival2();
		solution.getArrivalList().addArrival(s);
		solution.setComment("P and S");
		assertTrue(source.saveEvent(loaded, id));
		assertTrue(solution.getArrivalList().getArrival(0).getIdPick() != s.getIdPick());
	}

	/** Save As of a solution with two magnitudes stores only its preferred one as preferred. */
	public void testOnePreferredMagnitudeStored() throws Exception
	{
		String preferred = event.getSolutionList().getPrefSolution().getMagnitudeList()
			.getPreferredMagnitude().getMagType();
		DBAccess other = new DBAccess("test3", "main", "ewdb_main", "dbuser");
		try {
			List mags = other.getPreferredSolution(id.getId()).getMagnitudes();
			assertEquals(2, mags.size());
			for (int i = 0; i < mags.size(); i++) {
				DBMagnitude mag = (DBMagnitude) mags.get(i);
				assertEquals(mag.getMagType(), mag.getMagType().equals(preferred), mag.getSetPreferred());
			}
		} finally {
			other.shutdown();
		}
	}

	/** Delete Event removes the event; opening it then fails. */
	public void testDelete()
	{
		assertTrue(source.getSeismicEventSource().deleteEvent(id.getEventInfo(), false));
		try {
			source.loadEvent(id);
			fail("deleted event loaded");
		} catch (EventNoLongerAccessableException e) {
		}
	}

	/**
	 * Delete all events in catalog, started from the event thread: the event moves to the done
	 * list, and it is moved there on the event thread.
	 */
	public void testDeleteThroughDialog() throws Exception
	{
		final boolean[] offEventThread = new boolean[1];
		final Object[][] deleted = new Object[1][];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				deleted[0] = new DeleteEventsDialog(source, new Object[] { id.getEventInfo() }) {
					public void addTopList2(Object event) {
						offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
						super.addTopList2(event);
					}
				}.getDeletedEvents();
			}
		});
		OpenedEventsTest.pressOkWhenDone(deleted);
		assertEquals(1, deleted[0].length);
		assertFalse("lists changed off the event thread", offEventThread[0]);
	}
}
