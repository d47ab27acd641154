/*
 * Runs EwDataSource against a live test database. setUp connects, allows station data to be
 * overwritten, saves two sample channel responses without committing, and points both at the
 * channel record read back from the database. tearDown rolls the connection back so every test
 * starts from the same state. The tests cover saving and fetching responses, how many stored
 * entries overlapping ranges leave, which stored response getBestChannelResponse picks for a time,
 * and when getStationsWithNewerData flags an event's station or response data. The private helpers
 * count, clear and compare responses for testCase's channel, so they depend on setUp having
 * rebound that channel.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChangedChannelList;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.ChannelResponseInfo;
import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.EwDataSource;
import ca.syberia.atlas.Filter;
import ca.syberia.atlas.FilterGroup;
import ca.syberia.atlas.InvalidDatabaseException;
import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBException;
import ca.syberia.dbaccess.DBStation;
import ca.syberia.math.WaveData;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EwDataSourceTest extends TestCase {
	
	/**
	 * Created once per test in setUp by getInstance and shared by every test and helper.
	 */
	EwDataSource conn;
	/**
	 * Returned by setSource. tearDown rolls back through it, and the station tests call
	 * reconcileDBStation on it directly.
	 */
	DBAccess dbAccess;
	/**
	 * Sample responses built by ChannelResponseTest. After setUp, both hold the same ChannelInfo
	 * instance taken from the database list.
	 */
	ChannelResponse testCase;
	ChannelResponse testCase2;
		
	public EwDataSourceTest(String name) {
		super(name);
	}
	
	/**
	 * Builds a suite from the public test methods of this class, found by reflection.
	 */
	public static Test Suite() {	
		return new TestSuite(EwDataSourceTest.class);
	}
	
	/**
	 * Each step calls fail on error. fail throws an Error, which the catch (Exception) blocks
	 * below do not catch, so a failed step stops setUp before the later steps run.
	 */
	public void setUp() {
		try { 
			conn = EwDataSource.getInstance("testdb", "ewdb_main", "main");
		} catch (InvalidDatabaseException e) {
			fail("Failed connecting to test server because " + e);
		}
	
		
		try {
			// Uses the same three arguments as getInstance. The DBAccess must be in hand before
			// any save, because tearDown rolls back through it.
			dbAccess = conn.setSource("testdb", "ewdb_main", "main");
			// The station tests reconcile changed latitude, longitude and time-on values for an
			// existing station and rely on this setting.
			dbAccess.setOverwriteStationData(true);
		} catch (Exception e) {
			fail(e.toString());
		}
		
		testCase = ChannelResponseTest.createTestCase();
		testCase2 = ChannelResponseTest.createTestCase2();
		
		try {
			// Both samples are saved without a commit, so the rollback in tearDown can discard
			// them.
			conn.saveChannelResponseNoCommit(testCase, true);
		} catch (IOException ioe) {
			fail("Could not save testcase; error: " + ioe.getMessage());
		}
		
		try {
			conn.saveChannelResponseNoCommit(testCase2, true);
		} catch (IOException ioe) {
			fail("Could not save testcase2 ");
		}
		//must get the right instances of the channel info so that
		//the channel info inside testCase is the same one stored
		//in db
		try {
			ChannelInfo chan = testCase.getChannel();

			// The channel ID is refreshed before the list lookup by station, channel, network and
			// location. The first match then replaces the channel in both samples.
			conn.updateChannelID(chan);	
			
			List list = conn.getChannelList(chan.getStationName(), 
											chan.getChannelName(),
											chan.getNetworkName(), 
											chan.getLocation());
			if (list != null && list.size() > 0) {
				testCase.setChannel((ChannelInfo) list.get(0));
				testCase2.setChannel((ChannelInfo) list.get(0));
			} else {
				// A null or empty list is raised here and caught just below, so it becomes a test
				// failure carrying this message.
				throw new Exception("no channels found!");
			}
		} catch (Exception e) {
			fail("Could not get channel list because " + e);
		} 
	}
	
	public void tearDown() {
		try {
			// Undoes the database work still pending on dbAccess, so the next test's setUp starts
			// from the same tables.
			dbAccess.rollBack("tearDown");
		} catch (DBException e) {
			fail("RollBack failed in tearDown");
		}
	}
	
	/**
	 * Compares the server name to a fixed host without regard to case, so the result depends on
	 * the machine the tests run against.
	 */
	public void testGetDatabaseServerName() {
		assertTrue("Database server is on testhost.example (Alex's machine)",
				   conn.getDatabaseServerName().equalsIgnoreCase("testhost.example"));
	}
	
	//resets the padding algorithm in resp to the one in actual
	//for comparison
	private void resetPadAlg(ChannelResponse resp, ChannelResponse actual) {
		// Mutates resp in place and leaves actual unchanged. It returns early if the filter counts
		// differ, which keeps index lookups in range. It assumes the filter at each index in
		// actual has the same type as the one in resp; otherwise the cast throws
		// ClassCastException.
		FilterGroup filters = resp.getFilterGroup();
		FilterGroup aFilters = actual.getFilterGroup();
		
		if (aFilters.size() != filters.size()) {
			return;
		}
		
		for (int index = 0; index < filters.size(); index++) {
			Filter filt = filters.getFilter(index);
			
			if (filt instanceof CoefFilter) {
				((CoefFilter)filt).setPaddingAlg(
					((CoefFilter)aFilters.getFilter(index)).getPaddingAlg());
			} else if (filt instanceof PolesZeroesFilter) {
				((PolesZeroesFilter)filt).setPaddingAlg(
					((PolesZeroesFilter)aFilters.getFilter(index)).getPaddingAlg());
			}
		}
	}
	
	public void testResponseSaveGet() {
		try {
			// Removes the two responses setUp saved, so the count checks below start from zero.
			clearDBResponses();
			ChannelResponseTest.checkTestCase(testCase);
			conn.saveChannelResponse(testCase);

			//make sure testcase saved properly
			checkNumResponsesInDB(1);
			
			//make sure it obtained the right channel response
			ChannelResponse resp = conn.getChannelResponse(testCase.getChannel(), 
														   testCase.getStartTime(), 
														   testCase.getEndTime());
			assertNotNull("Could not retrieve channel response!", resp);
			// Copies the padding algorithm from the sample so that checkTestCase can be run on the
			// fetched response.
			resetPadAlg(resp, testCase);
			
			ChannelResponseTest.checkTestCase(resp);
			
			//testcase saved; save test case2
			conn.saveChannelResponse(testCase2);
			
			checkNumResponsesInDB(2);
			
			//make sure it obtained the right channel response
			resp = conn.getChannelResponse(testCase2.getChannel(), 
										   testCase2.getStartTime(), 
										   testCase2.getEndTime());
			assertNotNull("Could not retrieve channel response 2!", resp);
			resetPadAlg(resp, testCase2);
			
			ChannelResponseTest.checkTestCase2(resp);
			
			//test getBestChannelResponse
			resp = conn.getBestChannelResponse(testCase2.getChannel(), -100);
			assertNull("Should have not obtained any channel resp!", resp);	
			
			resp = conn.getBestChannelResponse(testCase2.getChannel(), testCase2.getEndTime() + 1);
			assertNull("Should have not obtained any channel resp!", resp);
			
			// Time just past testCase's end is also expected to return null.
			resp = conn.getBestChannelResponse(testCase2.getChannel(), testCase.getEndTime() + 1);
			assertNull("Should have not obtained any channel resp!", resp);
		} catch (Exception e) {
			fail("test response failed because " + e);
		}
	}
	
	//saves overlapping responses and checks the number of entries in db
	public void testResponseMerging() {
		// Each new save is expected to add an entry, even when its range touches or overlaps one
		// already stored.
		try {			
			clearDBResponses();
			
			ChannelResponseTest.checkTestCase(testCase);
			conn.saveChannelResponse(testCase);
			
			conn.saveChannelResponse(testCase2);
			
			checkNumResponsesInDB(2);
			
			// A copy of testCase, so changing its times leaves testCase and its stored entry
			// unchanged.
			ChannelResponse merge = new ChannelResponse(testCase);
			// Range starts 1 after testCase ends and is 1 long, so it is adjacent to testCase and
			// does not overlap. The count is expected to rise to 3.
			merge.setStartTime(merge.getEndTime() + 1);
			merge.setEndTime(merge.getStartTime() + 1);
			
			conn.saveChannelResponse(merge);
			checkNumResponsesInDB(3);
			
			//merge add a 1/2 second at the start of test case 2
			merge.setStartTime(testCase2.getStartTime());
			// Range is the first half second of testCase2, overlapping it. The count is still
			// expected to rise, to 4, rather than stay at 3.
			merge.setEndTime(merge.getStartTime() + .5);
			
			conn.saveChannelResponse(merge);
			checkNumResponsesInDB(4);
			
			clearDBResponses();
		} catch (Exception e) {
			fail("Failed merging test because " + e);
		}
	}
	
	/**
	 * Ranges are test1 100–200, test2 100–150 and test3 175–175. Where several contain a time, the
	 * test expects the one saved last. The second pass saves them in reverse order, so at 125 the
	 * answer changes from test2 to test1.
	 */
	public void testBestResponse() {
		try {			
			clearDBResponses();
			
			ChannelResponse test1 = new ChannelResponse(testCase);
			ChannelResponse test2 = new ChannelResponse(testCase);
			ChannelResponse test3 = new ChannelResponse(testCase);
			
			test1.setStartTime(100);
			test1.setEndTime(200);
			
			test2.setStartTime(100);
			test2.setEndTime(150);
			
			test3.setStartTime(175);
			test3.setEndTime(test3.getStartTime());
			
			conn.saveChannelResponse(test1);
			// With only test1 stored, 125 lies inside 100–200. Then 250 (end + 50) and -50 (start
			// - 150) both fall outside and are expected to give null.
			ChannelResponse resp = conn.getBestChannelResponse(test1.getChannel(), 125);
			checkGotCorrectTime(resp, test1);
			
			resp = conn.getBestChannelResponse(test1.getChannel(), test1.getEndTime() + 50);
			assertNull("Should have obtained null channel resp!", resp);
			
			resp = conn.getBestChannelResponse(test1.getChannel(), test1.getStartTime() - 150);
			assertNull("Should have obtained null channel resp!", resp);
						
			conn.saveChannelResponse(test2);
			checkNumResponsesInDB(2);
						
			resp = conn.getBestChannelResponse(test1.getChannel(), 125);
			checkGotCorrectTime(resp, test2);
			
			// Time 175 lies past test2's end of 150 but inside test1, so test1 is expected.
			resp = conn.getBestChannelResponse(test1.getChannel(), 175);
			checkGotCorrectTime(resp, test1);
			
			resp = conn.getBestChannelResponse(test1.getChannel(), 225);
			assertNull("Should have obtained null channel resp!", resp);

			conn.saveChannelResponse(test3);
			checkNumResponsesInDB(3);

			resp = conn.getBestChannelResponse(test1.getChannel(), 125);
			checkGotCorrectTime(resp, test2);
			
			resp = conn.getBestChannelResponse(test1.getChannel(), 170);
			checkGotCorrectTime(resp, test1);
			
			resp = conn.getBestChannelResponse(test1.getChannel(), 225);
			// Time 225 lies past test3's zero-length range at 175 and outside test1, yet test3 is
			// expected. Before test3 was saved, the same time gave null.
			checkGotCorrectTime(resp, test3);

			// Time 75 comes before every stored start, so null is expected.
			resp = conn.getBestChannelResponse(test1.getChannel(), 75);
			assertNull("Should have obtained null channel resp!", resp);
			
			clearDBResponses();
			
			// Reversed order: test3 alone answers 185. After test2 is saved, 125 gives test2.
			// After test1 is saved, 125 gives test1.
			conn.saveChannelResponse(test3);
			resp = conn.getBestChannelResponse(test1.getChannel(), 185);
			checkGotCorrectTime(resp, test3);

			conn.saveChannelResponse(test2);
			resp = conn.getBestChannelResponse(test1.getChannel(), 125);
			checkGotCorrectTime(resp, test2);
			
			conn.saveChannelResponse(test1);
			resp = conn.getBestChannelResponse(test1.getChannel(), 125);
			checkGotCorrectTime(resp, test1);
			
			clearDBResponses();
		} catch (Exception e) {
			fail("Failed merging test because " + e);
		}
	}
	
	//tests giving station data to a station in db that already has
	//data; two different station data pieces test first update needed
	//then update not needed
	public void testGetStationsWithNewerDataDBStation() {
		try {
			// The five middle values 1 to 5 are what the comment assertions below report as the DB
			// values for latitude, longitude, elevation, azimuth and dip.
			DBStation newStation = new DBStation(0, "TST31", "TST", "TG", "WND",
										   		1, 2, 3, 4, 5, 0.0, 10000000000.0);
			
			dbAccess.reconcileDBStation(newStation);
			
			//create a test event with a single trace
			SeismicEvent event = new SeismicEvent();
			ChannelInfo channel = new ChannelInfo(newStation);
			// The trace carries no channel response (null), so only the station fields of channel
			// are compared.
			Trace trace = new Trace(new WaveData(10), channel, null);
			event.getTraceList().addTrace(trace);
			
			//station data in ev not newer than station data in db
			//should get no stations out
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//change latitude and check to make sure 1 channel returned
			channel.setLatitude(0);
			// Each single-field block changes one value to 0 and restores the previous one. Each
			// expects one channel with one comment naming the field and showing "DB: x  Event:
			// 0.0".
			ChangedChannelList changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 1, changes.size());
			assertEquals("Wrong number of comments for channel!", 1, changes.getComments(channel).size());
			assertEquals("Incorrect type of comment", "Latitude changed.  DB: 1.0  Event: 0.0", changes.getComments(channel).get(0));
			
			//change longitude and check to make sure 1 channel returned
			channel.setLatitude(1);
			channel.setLongitude(0);
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 1, changes.size());
			assertEquals("Wrong number of comments for channel!", 1, changes.getComments(channel).size());
			assertEquals("Incorrect type of comment", "Longitude changed.  DB: 2.0  Event: 0.0", changes.getComments(channel).get(0));
			
			//change elevation and check to make sure 1 channel returned
			channel.setLongitude(2);
			channel.setElevation(0);
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 1, changes.size());
			assertEquals("Wrong number of comments for channel!", 1, changes.getComments(channel).size());
			assertEquals("Incorrect type of comment", "Elevation changed.  DB: 3.0  Event: 0.0", changes.getComments(channel).get(0));
			
			//change azimuth and check to make sure 1 channel returned
			channel.setElevation(3);
			channel.setAzimuth(0);
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 1, changes.size());
			assertEquals("Wrong number of comments for channel!", 1, changes.getComments(channel).size());
			assertEquals("Incorrect type of comment", "Azimuth changed.  DB: 4.0  Event: 0.0", changes.getComments(channel).get(0));
			
			//change dip and check to make sure 1 channel returned
			channel.setAzimuth(4);
			channel.setDip(0);
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 1, changes.size());
			assertEquals("Wrong number of comments for channel!", 1, changes.getComments(channel).size());
			assertEquals("Incorrect type of comment", "Dip changed.  DB: 5.0  Event: 0.0", changes.getComments(channel).get(0));
			
			//change all at once and check that get 5 comments back
			channel.setLatitude(10);
			channel.setLongitude(10);
			channel.setElevation(10);
			channel.setAzimuth(10);
			channel.setDip(10);
			
			// With all five fields set to 10, the one channel is expected to carry five comments,
			// one per field.
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 1, changes.size());
			assertEquals("Wrong number of comments for channel!", 5, changes.getComments(channel).size());
			
			//change the time on; should get nothing out now
			channel.setTimeOn(10);
			
			// Setting time on to 10 is expected to stop the channel being reported, even though
			// all five fields still differ from the stored station.
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 0, changes.size());
						
			//update the data in db from last event; should still get no channels
			newStation.setLatitude(channel.getLatitude());
			newStation.setLongitude(channel.getLongitude());
			newStation.setElevation(channel.getElevation());
			newStation.setAzimuth(channel.getAzimuth());
			newStation.setDip(channel.getDip());
			newStation.setTimeOn(channel.getTimeOn());
			
			// The stored station now holds the event's values with time on 10, so the next check
			// expects nothing.
			dbAccess.reconcileDBStation(newStation);
			
			changes = conn.getStationsWithNewerData(event, null);
			
			assertEquals("Incorrect number of channels changed!", 0, changes.size());
			
			//move the time on later and then earlier than the db station
			channel.setTimeOn(20);
			
			changes = conn.getStationsWithNewerData(event, null);
			
			assertEquals("Incorrect number of channels changed!", 0, changes.size());
			
			// Values match the stored ones, but time on 5 is earlier than the stored 10, and one
			// channel is expected.
			channel.setTimeOn(5);
			
			changes = conn.getStationsWithNewerData(event, null);	
			assertEquals("Incorrect number of channels changed!", 1, changes.size());	
			
			//restore the original station values in the channel
			channel.setLatitude(1);
			channel.setLongitude(2);
			channel.setElevation(3);
			channel.setAzimuth(4);
			channel.setDip(5);
			
			// Values back at 1 to 5 with time on 5 differ from the stored 10s, yet nothing is
			// expected. Time on 10 then gives one channel, and 20 gives none.
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 0, changes.size());
			
			//check time 10
			channel.setTimeOn(10);
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorret number of channels changed!", 1, changes.size());
			
			channel.setTimeOn(20);
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 0, changes.size());
			
			//update the db station again and check for time at 15 and time 5
			newStation.setLatitude(channel.getLatitude());
			newStation.setLongitude(channel.getLongitude());
			newStation.setElevation(channel.getElevation());
			newStation.setAzimuth(channel.getAzimuth());
			newStation.setDip(channel.getDip());
			newStation.setTimeOn(channel.getTimeOn());
			
			// The stored station now holds 1 to 5 with time on 20. Time on 15 is then expected to
			// report one channel, and 5 to report none.
			dbAccess.reconcileDBStation(newStation);
			
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 0, changes.size());
			
			channel.setTimeOn(15);
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 1, changes.size());
			
			channel.setTimeOn(5);
			changes = conn.getStationsWithNewerData(event, null);
			assertEquals("Incorrect number of channels changed!", 0, changes.size());
			
			// Rolls back inside the test. tearDown rolls back again afterward.
			dbAccess.rollBack("");
		} catch (Exception e) {			
			fail(e.toString());
		}
	}
	
	//tests giving candidate channelResponse to a station in DB that already has
	//data; tests getStationsWithNewerData a number ways
	public void testGetStationsWithNewerDataChannelResponse() {
		try {	
			//first create a test station to use in the database
			DBStation newStation = new DBStation(0, "TST31", "TST", "TG", "WND",
										   		1, 2, 3, 4, 5, 0.0, 10000000000.0);
			dbAccess.reconcileDBStation(newStation);
			
			SeismicEvent event = new SeismicEvent();
			ChannelInfo channel = new ChannelInfo(newStation);
			//create a dummy channel response for this channel			
			FilterGroup filters = new FilterGroup("Test Filters");
			// The filter group holds a single coefficient filter with one denominator coefficient.
			// Later numerator changes on filt are what make the event's response differ from a
			// stored one.
			CoefFilter filt = new CoefFilter();
			filt.addDenomCoef(2);
			filters.addFilter(filt);
			// The same response object is handed to the trace and later saved. The test edits its
			// times and filt in place between calls and expects the results to follow those edits.
			ChannelResponse response = new ChannelResponse(filters, 10, 10, channel);
				
			//this uses the dummy channel response
			Trace trace = new Trace(new WaveData(10), channel, response);
			//put this trace into an event
			event.getTraceList().addTrace(trace);
			
			//ensure that get no channel response adjustments
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//now store this channel response
			conn.saveChannelResponseNoCommit(response, false);
			//now there is a channel response
			//the changes should not have changed though
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//set the time of the channel response to 20
			response.setStartTime(20);
			response.setEndTime(20);
			//there should be no change in the responses
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//set back to 5 so it is before the reading time of 10
			response.setStartTime(5);
			response.setEndTime(5);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			response.setEndTime(100);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//move back to 10
			response.setStartTime(10);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//move forward to 20 
			response.setStartTime(20);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//add a numerator coef to the fg; should now get a channel response back
			filt.addNumerCoef(2);
			
			//now change time on back to 10 and there should be a changed channel response!
			response.setStartTime(10);
			response.setEndTime(10);
			assertEquals(1, conn.getStationsWithNewerData(event, null).size());
			
			response.setStartTime(20);
			response.setEndTime(20);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			response.setStartTime(5);
			response.setEndTime(5);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
						
			response.setEndTime(100);
			assertEquals(1, conn.getStationsWithNewerData(event, null).size());
			
			response.setStartTime(10);
			assertEquals(1, conn.getStationsWithNewerData(event, null).size());
			
			response.setStartTime(20);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			// Range 9–100 is saved as a second stored response while it still has the numerator
			// coefficient. The coefficient is then removed from the event's filter.
			response.setStartTime(9);
			//now create a second dummy channel response
			conn.saveChannelResponseNoCommit(response, false);

			filt.removeNumerCoef(0);
			
			// After that second save, every range tried below is expected to report nothing.
			response.setStartTime(10);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//the later time does not conflict at all so nothing back
			response.setStartTime(20);
			response.setEndTime(20);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//nor this one earlier
			response.setStartTime(5);
			response.setEndTime(5);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			response.setEndTime(100);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			response.setStartTime(10);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			response.setStartTime(20);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//now save a response with an earlier time
			filt.addNumerCoef(2);
			
			response.setStartTime(1);
			response.setEndTime(2);
			
			// A range of 1–2 is stored with the numerator coefficient, which is then removed
			// again. The event's response now differs from it.
			conn.saveChannelResponseNoCommit(response, true);
			filt.removeNumerCoef(0);
			//now at time starting at 1 this should affect entire trace
			assertEquals(1, conn.getStationsWithNewerData(event, null).size());
			
			//time 1.5, still should get this change
			response.setStartTime(1.5);
			response.setEndTime(1.5);
			// Ranges 1–2, 1.5–1.5, 1.5–3 and 0.5–2 are expected to report a change. Range 2–3 is
			// expected to report none.
			assertEquals(1, conn.getStationsWithNewerData(event, null).size());
			
			response.setEndTime(3);
			assertEquals(1, conn.getStationsWithNewerData(event, null).size());
			
			response.setStartTime(2);
			assertEquals(0, conn.getStationsWithNewerData(event, null).size());
			
			//let time on go back in time before the saved response
			response.setStartTime(.5);
			response.setEndTime(2);
			assertEquals(1, conn.getStationsWithNewerData(event, null).size());
			
			dbAccess.rollBack("");
		} catch (Exception e) {			
			fail(e.toString());
		}
	}
	
	/**
	 * Checks that the station, channel, network and location lookup returns exactly
	 * numRecordsBefore entries, then reconciles the station into the database.
	 */
	private void createNewTestStation(DBStation station, int numRecordsBefore) throws DBException {
		assertEquals("Incorrent number of records for test station!", 
					numRecordsBefore,
					dbAccess.getStationList(station.getStation(),
											station.getChannel(),
											station.getNetwork(),
											station.getLocation()).size());
		
		dbAccess.reconcileDBStation(station);
	}
	
	private void clearDBResponses() {
		// Deletes each stored response for testCase's channel by its start time, then asserts the
		// list is empty. It relies on setUp having rebound that channel to the database instance.
		List resps = conn.getChannelResponseList(testCase.getChannel());
		Iterator iter = resps.iterator();
		
		while(iter.hasNext()) {
			conn.deleteChannelResponse(testCase.getChannel(), 
								  ((ChannelResponseInfo)iter.next()).getStartTime());
		}
		
		checkNumResponsesInDB(0);
	}
	
	private void checkNumResponsesInDB(int num) {
		// Counts the stored responses for testCase's channel only, so responses on any other
		// channel are not included.
		List resps = conn.getChannelResponseList(testCase.getChannel());
		assertTrue("Invalid number of entries in DB!", resps.size() == num);
	}
	
	private void checkGotCorrectTime(ChannelResponse resp, ChannelResponse test) {
		assertNotNull("Should have obtained channel resp!", resp);
		// Start and end times are compared with exact ==, because the expected values are the ones
		// the test set itself.
		assertTrue("Invalid start time!", resp.getStartTime() == test.getStartTime());
		assertTrue("Invalid end time!", resp.getEndTime() == test.getEndTime());
	}
}
