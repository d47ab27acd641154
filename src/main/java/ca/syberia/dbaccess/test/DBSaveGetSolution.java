/*
 * Saves a seismic event and a full solution through DBAccess, reads the solution back and checks
 * that each stored field comes back unchanged. setUp opens the connection, saves the event built
 * by createDBEvent, reads its id, then builds a solution around that id with createDBSolution and
 * saves it. tearDown rolls the work back. The single test loads the solution by origin id and
 * event id and passes it to originTest, magnitudeListTest and arrivalListTest, which compare each
 * retrieved object with the fixture it was built from. The pre* fields hold what was saved and the
 * post* fields hold what was read back, so the helpers share state through fields rather than
 * arguments.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBArrival;
import ca.syberia.dbaccess.DBCodaDuration;
import ca.syberia.dbaccess.DBEvent;
import ca.syberia.dbaccess.DBException;
import ca.syberia.dbaccess.DBMagnitude;
import ca.syberia.dbaccess.DBOrigin;
import ca.syberia.dbaccess.DBPeakAmplitude;
import ca.syberia.dbaccess.DBSolution;
import ca.syberia.dbaccess.DBStation;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * JUnit 3 test case; JUnit creates a new instance for each test method, so the field initializers
 * below give every run fresh fixture objects.
 */
public class DBSaveGetSolution extends TestCase {

	/**
	 * Connection opened in setUp and used by every save, every get and the rollback in tearDown.
	 */
	DBAccess dbAccess;

	DBEvent preDBEvent;
	DBEvent postDBEvent;
	/**
	 * Id of the saved event, copied from preDBEvent after saveEvent; it must be set before
	 * createDBSolution runs, because the magnitudes and the origin are built with it.
	 */
	long idEvent;
	/**
	 * Origin id read after saveSolution; together with idEvent it is the key passed to
	 * getSolution.
	 */
	long idOrigin;
	DBSolution preDBSolution;
	DBSolution postDBSolution;

	DBOrigin postDBOrigin;
	DBMagnitude preDBCodaDurMag;
	DBMagnitude postDBCodaDurMag;
	DBMagnitude preDBPeakAmpMag;
	DBMagnitude postDBPeakAmpMag;
	/**
	 * Raw lists whose elements are cast on retrieval: the magnitude lists hold DBMagnitude, the
	 * SMags lists hold DBCodaDuration or DBPeakAmplitude, and the arrival lists hold DBArrival.
	 */
	ArrayList preDBMags;
	ArrayList postDBMags;
	ArrayList preDBCodaDurSMags;
	ArrayList postDBCodaDurSMags;
	ArrayList preDBPeakAmpSMags;
	ArrayList postDBPeakAmpSMags;
	ArrayList preDBArrivals;
	ArrayList postDBArrivals;
	DBPeakAmplitude postDBPeakAmp1;
	DBPeakAmplitude postDBPeakAmp2;
	DBCodaDuration postDBCodaDur1;
	DBCodaDuration postDBCodaDur2;
	DBArrival postDBArrival1;
	DBArrival postDBArrival2;

	/**
	 * Origin fixture compared by originTest: doubles within small deltas, for example 0.00001 for
	 * latitude and longitude, and integer, boolean and string fields exactly, so these values must
	 * survive storage at that precision.
	 */
	DBOrigin preDBOrigin = new DBOrigin(
			0,
			0,
			true,
			true,
			1000000000,
			1,
			1,
			1,
			.111,
			.111,
			.111,
			null,
			null,
			"origincomment",
			1,
			2,
			.111,
			1,
			2,
			3,
			4,
			3,
			3,
			.33,
			2,
			2,
			.22,
			1,
			1,
			.11,
			.111,
			1,
			2);

	/**
	 * Station ABC; the pairing code in arrivalListTest, durMagStaMagsTest and ampMagStaMagsTest
	 * matches on this code ignoring case, so it must differ from the code of preDBStation2.
	 */
	DBStation preDBStation1 = new DBStation(
			0,
			"ABC",
			"EHZ",
			"KM",
			null,
			1,
			1,
			1,
			25,
			25,
			1000000000,
			9999999999.99
	);

	/**
	 * Second station, DEF; every retrieved station magnitude that does not match ABC is paired
	 * with this one.
	 */
	DBStation preDBStation2 = new DBStation(
			0,
			"DEF",
			"EHZ",
			"KM",
			"",
			2,
			2,
			2,
			90,
			90,
			1000000000,
			9999999999.99
	);

	/**
	 * Arrival on ABC. After the save, arrivalTest compares every id getter of this object with the
	 * retrieved arrival, so the expected ids are whatever this object holds at that point.
	 */
	DBArrival preDBArrival1 = new DBArrival(
			0,
			0,
			0,
			"idExternal",
			preDBStation1,
			"P",
			1000000001,
			1.1,
			1.1,
			1.1,
			1.0,
			"P",
			1000000000,
			"U",
			null,
			.2,
			25
	);

	DBArrival preDBArrival2 = new DBArrival(
			0,
			0,
			0,
			"idExternal",
			preDBStation2,
			"P",
			1000000003,
			1.8,
			1.8,
			1.8,
			-2.0,
			"P",
			1000000005,
			"D",
			"",
			.1,
			35
	);

	/**
	 * Coda-duration station magnitudes, one per station: preDBCodaDur1 is on ABC and preDBCodaDur2
	 * on DEF, which matches how durMagStaMagsTest splits the retrieved list.
	 */
	DBCodaDuration preDBCodaDur1 = new DBCodaDuration(0, 0, 0, 1000000011.0, 1000000012.0, 11, 12, preDBStation1, 0, 0,1.2, 2);

	DBCodaDuration preDBCodaDur2 = new DBCodaDuration(0, 0, 0, 1000000017.0, 1000000015.0, 12, 10, preDBStation2, 0, 0,1.6, 2);

	/**
	 * Peak-amplitude station magnitudes, one per station, split the same way by ampMagStaMagsTest.
	 */
	DBPeakAmplitude preDBPeakAmp1 = new DBPeakAmplitude(0, 11.0, 1000000000.0, -11.0, 1000000006.0, preDBStation1, 0, 0, 1.2, 0, "Local_Peak-Peak");

	DBPeakAmplitude preDBPeakAmp2 = new DBPeakAmplitude(0, 12.0, 1000000002.0, -12.0, 1000000008.0, preDBStation2, 0, 0, 1.6, 1, "Local_Peak-Peak");

	public DBSaveGetSolution(String name) {
		super(name);
	}

	/**
	 * Builds a suite from every public test method of this class by reflection.
	 */
	public static Test Suite() {
		return new TestSuite(ca.syberia.dbaccess.test.DBSaveGetSolution.class);
	}

	/* 
	 * Before each test, an event and a solution are saved to the database
	 */
	public void setUp() throws Exception {

		// A failed connection fails the test at this point; assertTrue with false throws, so
		// nothing below runs with a null dbAccess.
		try {
			dbAccess = new DBAccess("test3", "main", "ewdb_main", "dbuser");
		} catch (DBException e) {
			assertTrue("Failed to establish dbAccess connection with: " + e.getMessage(), false);
		}

		// Set before any save. The stationTest comparisons later expect the stored station fields
		// to equal the fixture values.
		dbAccess.setOverwriteStationData(true);

		// create the DBEvent
		createDBEvent();

		// save the DBEvent
		try {
			// Saving the event first is required, because the solution below is tied to its id.
			dbAccess.saveEvent(preDBEvent);
		} catch (DBException e) {
			assertTrue("dbAccess.saveEvent() failed: " + e.getMessage(), false);
		}

		// retrieve the post DBEvent
		idEvent = preDBEvent.getIdEvent();
		// Reading the event back confirms that it can be found by the id just obtained; a failed
		// lookup fails setUp.
		try {
			postDBEvent = dbAccess.getEvent(idEvent);
		} catch (DBException e) {
			assertTrue("dbAccess.saveEvent() failed: " + e.getMessage(), false);
		}

		// create the DBSolution	
		createDBSolution();

		// save the solution
		try {
			// The solution passed here carries the origin, both magnitudes and both arrivals built
			// by createDBSolution.
			dbAccess.saveSolution(preDBSolution, true);
		} catch (DBException e) {
			assertTrue("dbAccess.saveSolution() failed: " + e.getMessage(), false);
		}
		// The origin is read back from the saved solution object, so the lookup in testDBSolution
		// relies on the save having filled in this id.
		idOrigin = preDBSolution.getOrigin().getIdOrigin();
	}

	public void tearDown() {
		try {
			// Rolls back the work done in setUp; a failed rollback is reported as a test failure.
			dbAccess.rollBack("rollback DBSaveGetSolution");
		} catch (DBException e) {
			assertTrue("dbAccess.rollback failed with: " + e.getMessage(), false);
		}
	}

	/*
	 * test the saveSolution and getSolution methods
	 */
	public void testDBSolution() {
		// Cleared first, so the null check below catches a get that returns nothing without
		// throwing.
		postDBSolution = null;
		try {
			postDBSolution = dbAccess.getSolution(idOrigin, idEvent);
		} catch (DBException e) {
			assertTrue("dbAccess.getSolution() failed: " + e.getMessage(), false);
		}
		if (postDBSolution == null) {
			assertTrue("Failed to get solution", false);
		}
		// idEvent is checked against the lookup key, and the other solution fields against the
		// fixture, for example name testEvent set in createDBSolution.
		assertEquals("solution, getIdEvent", idEvent, postDBSolution.getIdEvent());
		assertEquals("solution, getPrefMagnitudeNum", preDBSolution.getPrefMagnitudeNum(), postDBSolution.getPrefMagnitudeNum());
		assertEquals("solution, getPreferred", preDBSolution.getPreferred(), postDBSolution.getPreferred());
		assertEquals("solution, name test", preDBSolution.getName(), postDBSolution.getName());

		// Each helper fills its own post* fields from the retrieved solution before comparing.
		originTest(postDBSolution);
		magnitudeListTest(postDBSolution);
		arrivalListTest(postDBSolution);
	}

	/**
	 * Expects exactly two arrivals: after the size check, elements 0 and 1 are paired with the
	 * fixtures by station code. Example: if the store returns DEF first, the ABC check fails and
	 * the pairs are swapped, so preDBArrival1 is compared with postDBArrival2.
	 */
	private void arrivalListTest(DBSolution soln) {
		postDBArrivals = postDBSolution.getArrivals();
		// Size is checked first, so a shorter list fails here before get(0) or get(1) can throw.
		assertEquals("arrivals size", preDBArrivals.size(), postDBArrivals.size());
		postDBArrival1 = (DBArrival) postDBArrivals.get(0);
		postDBArrival2 = (DBArrival) postDBArrivals.get(1);
		if(preDBArrival1.getStation().getStation().equalsIgnoreCase(postDBArrival1.getStation().getStation())) {
			arrivalTest(preDBArrival1, postDBArrival1);
			arrivalTest(preDBArrival2, postDBArrival2);
		} else {
			arrivalTest(preDBArrival1, postDBArrival2);
			arrivalTest(preDBArrival2, postDBArrival1);
		}
		
	}

	/**
	 * Compares one saved arrival with its retrieved counterpart: doubles within 0.001, strings and
	 * ids exactly, then the nested station through stationTest.
	 */
	private void arrivalTest(DBArrival preDBArrival, DBArrival postDBArrival) {
		assertEquals("arrival test, getAzimuth" ,preDBArrival.getAzimuth() ,postDBArrival.getAzimuth(),0.001);
		assertEquals("arrival test, getCalcPhase" ,preDBArrival.getCalcPhase() ,postDBArrival.getCalcPhase());
		assertEquals("arrival test, getDistance" ,preDBArrival.getDistance() ,postDBArrival.getDistance(),0.001);
		assertEquals("arrival test, getFirstMotion" ,preDBArrival.getFirstMotion() ,postDBArrival.getFirstMotion());
		assertEquals("arrival test, getIdChan" ,preDBArrival.getIdChan() ,postDBArrival.getIdChan());
		assertEquals("arrival test, getIdExternal" ,preDBArrival.getIdExternal() ,postDBArrival.getIdExternal());
		assertEquals("arrival test, getIdOrigin" ,preDBArrival.getIdOrigin() ,postDBArrival.getIdOrigin());
		assertEquals("arrival test, getIdOriginPick" ,preDBArrival.getIdOriginPick() ,postDBArrival.getIdOriginPick());
		assertEquals("arrival test, getIdPick" ,preDBArrival.getIdPick() ,postDBArrival.getIdPick());
		assertEquals("arrival test, getObsPhase" ,preDBArrival.getObsPhase() ,postDBArrival.getObsPhase());
		assertEquals("arrival test, getOnset" ,preDBArrival.getOnset() ,postDBArrival.getOnset());
		assertEquals("arrival test, getPickResidual" ,preDBArrival.getPickResidual() ,postDBArrival.getPickResidual(),0.001);
		assertEquals("arrival test, getSigma" ,preDBArrival.getSigma() ,postDBArrival.getSigma(),0.001);
		assertEquals("arrival test, getTakeoff" ,preDBArrival.getTakeoff() ,postDBArrival.getTakeoff(),0.001);
		assertEquals("arrival test, getTimeCalc" ,preDBArrival.getTimeCalc() ,postDBArrival.getTimeCalc(),0.001);
		assertEquals("arrival test, getTimeObs" ,preDBArrival.getTimeObs() ,postDBArrival.getTimeObs(),0.001);
		assertEquals("arrival test, getWeight" ,preDBArrival.getWeight() ,postDBArrival.getWeight(),0.001);
		stationTest("arrival test", preDBArrival.getStation(), postDBArrival.getStation());
	}

	/**
	 * Splits the retrieved magnitudes by type: a magType of Duration, ignoring case, goes to
	 * postDBCodaDurMag, and any other type goes to postDBPeakAmpMag, so when several are
	 * non-duration the last one wins. The size check runs after the loop, then each magnitude is
	 * compared with its fixture.
	 */
	private void magnitudeListTest(DBSolution soln) {

		// get the magnitudes
		postDBMags = soln.getMagnitudes();
		// get an iterator for the list, 
		Iterator iter = postDBMags.iterator();
		// loop through the magnitudes and find the duration magnitude
		while (iter.hasNext()) {
			DBMagnitude dbMag = (DBMagnitude) iter.next();
			if (dbMag.getMagType().equalsIgnoreCase("Duration")) {
				postDBCodaDurMag = dbMag;
			} else {
				postDBPeakAmpMag = dbMag;
			}
		}
		assertEquals("magnitudeListTest, size()", postDBMags.size(), preDBMags.size());
		ampMagitudeTest();
		durMagnitudeTest();

	}

	/**
	 * Field-by-field check of the duration magnitude. Median absolute difference is compared within
	 * 0.0001, as in the amplitude check; both fixtures set 0.82.
	 */
	private void durMagnitudeTest() {
		assertEquals("dur mag, getBindToEvent", preDBCodaDurMag.getBindToEvent(), postDBCodaDurMag.getBindToEvent());
		assertEquals("dur mag, getComment", preDBCodaDurMag.getComment(), postDBCodaDurMag.getComment());
		assertEquals("dur mag, getIdEvent", preDBCodaDurMag.getIdEvent(), postDBCodaDurMag.getIdEvent());
		assertEquals("dur mag, getIdMag", preDBCodaDurMag.getIdMag(), postDBCodaDurMag.getIdMag());
		assertEquals("dur mag, getIdOrigin", preDBCodaDurMag.getIdOrigin(), postDBCodaDurMag.getIdOrigin());
		assertEquals("dur mag, getMagAvg", preDBCodaDurMag.getMagAvg(), postDBCodaDurMag.getMagAvg(),0.0001);
		assertEquals("dur mag, getMagErr", preDBCodaDurMag.getMagErr(), postDBCodaDurMag.getMagErr(),0.0001);
		assertEquals("dur mag, getMagType", preDBCodaDurMag.getMagType(), postDBCodaDurMag.getMagType());
		assertEquals("dur mag, getMedianAbsDifference", preDBCodaDurMag.getMedianAbsDifference(), postDBCodaDurMag.getMedianAbsDifference(),0.0001);
		assertEquals("dur mag, getNumMags", preDBCodaDurMag.getNumMags(), postDBCodaDurMag.getNumMags());
		assertEquals("dur mag, getSetPreferred", preDBCodaDurMag.getSetPreferred(), postDBCodaDurMag.getSetPreferred());
		assertEquals("dur mag, getSource", preDBCodaDurMag.getSource(), postDBCodaDurMag.getSource());
		// Station magnitudes are checked last, after the fields of the magnitude that owns them.
		durMagStaMagsTest();
	}

	/**
	 * Each retrieved coda duration whose station code equals ABC becomes postDBCodaDur1, and every
	 * other one becomes postDBCodaDur2; the check below then picks straight or swapped pairing.
	 */
	private void durMagStaMagsTest() {
		postDBCodaDurSMags = postDBCodaDurMag.getStationMags();
		// A count mismatch fails before pairing, so with two fixtures the loop sees two entries.
		assertEquals("dur smag, count", preDBCodaDurSMags.size(), postDBCodaDurSMags.size());
		Iterator iter = postDBCodaDurSMags.iterator();
		while (iter.hasNext()) {
			DBCodaDuration dbSMag = (DBCodaDuration)iter.next();
			if (dbSMag.getStation().getStation().equalsIgnoreCase(preDBStation1.getStation())) {
				postDBCodaDur1 = dbSMag;
			} else {
				postDBCodaDur2 = dbSMag;
			}
		}
		// If no retrieved entry matched ABC, postDBCodaDur1 is still null and this dereference
		// throws, which also fails the test.
		if (preDBCodaDur1.getStation().getStation().equalsIgnoreCase(postDBCodaDur1.getStation().getStation())) {
			durMagStaMagTest(preDBCodaDur1, postDBCodaDur1);
			durMagStaMagTest(preDBCodaDur2, postDBCodaDur2);
		} else {
			durMagStaMagTest(preDBCodaDur1, postDBCodaDur2);
			durMagStaMagTest(preDBCodaDur2, postDBCodaDur1);
		}

	}

	/**
	 * Compares one coda duration: ids and magnitude type exactly, magnitude and the four coda
	 * times within 0.001, then its station.
	 */
	private void durMagStaMagTest(DBCodaDuration preDBCodaDur, DBCodaDuration postDBCodaDur) {
		assertEquals("dur smag, getIdCodaDur", preDBCodaDur.getIdCodaDur(), postDBCodaDur.getIdCodaDur());
		assertEquals("dur smag, getIdMagLink", preDBCodaDur.getIdMagLink(), postDBCodaDur.getIdMagLink());
		assertEquals("dur smag, getIdMagnitude", preDBCodaDur.getIdMagnitude(), postDBCodaDur.getIdMagnitude());
		assertEquals("dur smag, getIdPick", preDBCodaDur.getIdPick(), postDBCodaDur.getIdPick());
		assertEquals("dur smag, getIdTCoda", preDBCodaDur.getIdTCoda(), postDBCodaDur.getIdTCoda());
		assertEquals("dur smag, getMagType", preDBCodaDur.getMagType(), postDBCodaDur.getMagType());
		assertEquals("dur smag, getMagnitude", preDBCodaDur.getMagnitude(), postDBCodaDur.getMagnitude(),0.001);
		assertEquals("dur smag, getTCodaDurObs", preDBCodaDur.getTCodaDurObs(), postDBCodaDur.getTCodaDurObs(),0.001);
		assertEquals("dur smag, getTCodaDurXtp", preDBCodaDur.getTCodaDurXtp(), postDBCodaDur.getTCodaDurXtp(),0.001);
		assertEquals("dur smag, getTCodaTermObs", preDBCodaDur.getTCodaTermObs(), postDBCodaDur.getTCodaTermObs(),0.001);
		assertEquals("dur smag, getTCodaTermXtp", preDBCodaDur.getTCodaTermXtp(), postDBCodaDur.getTCodaTermXtp(),0.001);
		stationTest("durMagStaMagTest", preDBCodaDur.getStation(), postDBCodaDur.getStation());
	}

	/**
	 * Same field-by-field check as durMagnitudeTest, here for the Local_Peak-Peak magnitude,
	 * followed by its station amplitudes.
	 */
	private void ampMagitudeTest() {
		assertEquals("amp mag, getBindToEvent", preDBPeakAmpMag.getBindToEvent(), postDBPeakAmpMag.getBindToEvent());
		assertEquals("amp mag, getComment", preDBPeakAmpMag.getComment(), postDBPeakAmpMag.getComment());
		assertEquals("amp mag, getIdEvent", preDBPeakAmpMag.getIdEvent(), postDBPeakAmpMag.getIdEvent());
		assertEquals("amp mag, getIdMag", preDBPeakAmpMag.getIdMag(), postDBPeakAmpMag.getIdMag());
		assertEquals("amp mag, getIdOrigin", preDBPeakAmpMag.getIdOrigin(), postDBPeakAmpMag.getIdOrigin());
		assertEquals("amp mag, getMagAvg", preDBPeakAmpMag.getMagAvg(), postDBPeakAmpMag.getMagAvg(),0.0001);
		assertEquals("amp mag, getMagErr", preDBPeakAmpMag.getMagErr(), postDBPeakAmpMag.getMagErr(),0.0001);
		assertEquals("amp mag, getMagType", preDBPeakAmpMag.getMagType(), postDBPeakAmpMag.getMagType());
		assertEquals("amp mag, getMedianAbsDifference", preDBPeakAmpMag.getMedianAbsDifference(), postDBPeakAmpMag.getMedianAbsDifference(),0.0001);
		assertEquals("amp mag, getNumMags", preDBPeakAmpMag.getNumMags(), postDBPeakAmpMag.getNumMags());
		assertEquals("amp mag, getSetPreferred", preDBPeakAmpMag.getSetPreferred(), postDBPeakAmpMag.getSetPreferred());
		assertEquals("amp mag, getSource", preDBPeakAmpMag.getSource(), postDBPeakAmpMag.getSource());
		ampMagStaMagsTest();
	}

	/**
	 * Pairs the retrieved peak amplitudes with the fixtures by station code, the same way
	 * durMagStaMagsTest does for coda durations.
	 */
	private void ampMagStaMagsTest() {
		postDBPeakAmpSMags = postDBPeakAmpMag.getStationMags();
		assertEquals("amp smag, count", preDBPeakAmpSMags.size(), postDBPeakAmpSMags.size());

		Iterator iter = postDBPeakAmpSMags.iterator();
		while (iter.hasNext()) {
			DBPeakAmplitude dbSMag = (DBPeakAmplitude)iter.next();
			if (dbSMag.getStation().getStation().equalsIgnoreCase(preDBStation1.getStation())) {
				postDBPeakAmp1 = dbSMag;
			} else {
				postDBPeakAmp2 = dbSMag;
			}
		}

		if (preDBPeakAmp1.getStation().getStation().equalsIgnoreCase(postDBPeakAmp1.getStation().getStation())) {
			ampMagStaMagTest(preDBPeakAmp1, postDBPeakAmp1);
			ampMagStaMagTest(preDBPeakAmp2, postDBPeakAmp2);
		} else {
			ampMagStaMagTest(preDBPeakAmp1, postDBPeakAmp2);
			ampMagStaMagTest(preDBPeakAmp2, postDBPeakAmp1);
		}

	}

	/**
	 * Amplitudes are compared within 0.00001, magnitude and times within 0.001, and ids and wtCode
	 * exactly, followed by the station.
	 */
	private void ampMagStaMagTest(DBPeakAmplitude preDBPeakAmp, DBPeakAmplitude postDBPeakAmp) {
		assertEquals("amp smag, getAmp1", preDBPeakAmp.getAmp1(), postDBPeakAmp.getAmp1(),0.00001);
		assertEquals("amp smag, getAmp2", preDBPeakAmp.getAmp2(), postDBPeakAmp.getAmp2(),0.00001);
		assertEquals("amp smag, getIdMagLink", preDBPeakAmp.getIdMagLink(), postDBPeakAmp.getIdMagLink());
		assertEquals("amp smag, getIdMagnitude", preDBPeakAmp.getIdMagnitude(), postDBPeakAmp.getIdMagnitude());
		assertEquals("amp smag, getIdPeakAmp", preDBPeakAmp.getIdPeakAmp(), postDBPeakAmp.getIdPeakAmp());
		assertEquals("amp smag, getMagType", preDBPeakAmp.getMagType(), postDBPeakAmp.getMagType());
		assertEquals("amp smag, getMagnitude", preDBPeakAmp.getMagnitude(), postDBPeakAmp.getMagnitude(),0.001);
		assertEquals("amp smag, getTimeAmp1", preDBPeakAmp.getTimeAmp1(), postDBPeakAmp.getTimeAmp1(),0.001);
		assertEquals("amp smag, getTimeAmp2", preDBPeakAmp.getTimeAmp2(), postDBPeakAmp.getTimeAmp2(),0.001);
		assertEquals("amp smag, getWtCode", preDBPeakAmp.getWtCode(), postDBPeakAmp.getWtCode());
		stationTest("ampMagStaMagTest", preDBPeakAmp.getStation(), postDBPeakAmp.getStation());
	}

	/**
	 * Compares the retrieved origin with preDBOrigin field by field. Error-ellipse axes, depth
	 * error and RMS residual use 0.0001, while azimuth and dip values of the axes are compared
	 * exactly.
	 */
	private void originTest(DBSolution soln) {

		// preDBOrigin received its event id in createDBSolution, so getIdEvent is expected to
		// match on both sides.
		postDBOrigin = soln.getOrigin();

		assertEquals("originTest, getAssocPh", preDBOrigin.getAssocPh(), postDBOrigin.getAssocPh());
		assertEquals("originTest, getAssocRd", preDBOrigin.getAssocRd(), postDBOrigin.getAssocRd());
		assertEquals("originTest, getAzmGap", preDBOrigin.getAzmGap(), postDBOrigin.getAzmGap());
		assertEquals("originTest, getBindToEvent", preDBOrigin.getBindToEvent(), postDBOrigin.getBindToEvent());
		assertEquals("originTest, getComment", preDBOrigin.getComment(), postDBOrigin.getComment());
		assertEquals("originTest, getDepth", preDBOrigin.getDepth(), postDBOrigin.getDepth(),0.01);
		assertEquals("originTest, getE0", preDBOrigin.getE0(), postDBOrigin.getE0(),0.0001);
		assertEquals("originTest, getE0Azm", preDBOrigin.getE0Azm(), postDBOrigin.getE0Azm());
		assertEquals("originTest, getE0Dip", preDBOrigin.getE0Dip(), postDBOrigin.getE0Dip());
		assertEquals("originTest, getE1", preDBOrigin.getE1(), postDBOrigin.getE1(),0.0001);
		assertEquals("originTest, getE1Azm", preDBOrigin.getE1Azm(), postDBOrigin.getE1Azm());
		assertEquals("originTest, getE1Dip", preDBOrigin.getE1Dip(), postDBOrigin.getE1Dip());
		assertEquals("originTest, getE2", preDBOrigin.getE2(), postDBOrigin.getE2(),0.0001);
		assertEquals("originTest, getE2Azm", preDBOrigin.getE2Azm(), postDBOrigin.getE2Azm());
		assertEquals("originTest, getE2Dip", preDBOrigin.getE2Dip(), postDBOrigin.getE2Dip());
		assertEquals("originTest, getErrDepth", preDBOrigin.getErrDepth(), postDBOrigin.getErrDepth(),0.0001);
		assertEquals("originTest, getErrLat", preDBOrigin.getErrLat(), postDBOrigin.getErrLat(),0.00001);
		assertEquals("originTest, getErrLon", preDBOrigin.getErrLon(), postDBOrigin.getErrLon(),0.00001);
		assertEquals("originTest, getFixedDepth", preDBOrigin.getFixedDepth(), postDBOrigin.getFixedDepth());
		assertEquals("originTest, getIdEvent", preDBOrigin.getIdEvent(), postDBOrigin.getIdEvent());
		assertEquals("originTest, getIdExternal", preDBOrigin.getIdExternal(), postDBOrigin.getIdExternal());
		assertEquals("originTest, getIdOrigin", preDBOrigin.getIdOrigin(), postDBOrigin.getIdOrigin());
		assertEquals("originTest, getLatitude", preDBOrigin.getLatitude(), postDBOrigin.getLatitude(),0.00001);
		assertEquals("originTest, getLongitude", preDBOrigin.getLongitude(), postDBOrigin.getLongitude(),0.00001);
		assertEquals("originTest, getMCI", preDBOrigin.getMCI(), postDBOrigin.getMCI(),0.001);
		assertEquals("originTest, getMinDistance", preDBOrigin.getMinDistance(), postDBOrigin.getMinDistance(),0.001);
		assertEquals("originTest, getNumFirstMotions", preDBOrigin.getNumFirstMotions(), postDBOrigin.getNumFirstMotions());
		assertEquals("originTest, getRmsResidual", preDBOrigin.getRmsResidual(), postDBOrigin.getRmsResidual(),0.0001);
		assertEquals("originTest, getSetPreferred", preDBOrigin.getSetPreferred(), postDBOrigin.getSetPreferred());
		assertEquals("originTest, getSource", preDBOrigin.getSource(), postDBOrigin.getSource());
		// Origin time is compared within 0.001, so values around 1000000000 must keep their
		// fraction through storage.
		assertEquals("originTest, getTimeOrigin", preDBOrigin.getTimeOrigin(), postDBOrigin.getTimeOrigin(),0.001);
		assertEquals("originTest, getUsedPh", preDBOrigin.getUsedPh(), postDBOrigin.getUsedPh());
		assertEquals("originTest, getUsedRd", preDBOrigin.getUsedRd(), postDBOrigin.getUsedRd());
	}

	/**
	 * The test prefix is joined to each getter name with no separator, for example "arrival test"
	 * plus getAzimuth gives "arrival testgetAzimuth". Time on and off are compared within 0.01.
	 */
	private void stationTest(String test, DBStation preDBStation, DBStation postDBStation) {
		assertEquals(test + "getAzimuth", preDBStation.getAzimuth(), postDBStation.getAzimuth(),0.001);
		assertEquals(test + "getChannel", preDBStation.getChannel(), postDBStation.getChannel());
		assertEquals(test + "getDip", preDBStation.getDip(), postDBStation.getDip(),0.001);
		assertEquals(test + "getElevation", preDBStation.getElevation(), postDBStation.getElevation(),0.001);
		assertEquals(test + "getIdChan", preDBStation.getIdChan(), postDBStation.getIdChan());
		assertEquals(test + "getLatitude", preDBStation.getLatitude(), postDBStation.getLatitude(),0.0001);
		assertEquals(test + "getLocation", preDBStation.getLocation(), postDBStation.getLocation());
		assertEquals(test + "getLongitude", preDBStation.getLongitude(), postDBStation.getLongitude(),0.0001);
		assertEquals(test + "getNetwork", preDBStation.getNetwork(), postDBStation.getNetwork());
		assertEquals(test + "getStation", preDBStation.getStation(), postDBStation.getStation());
		assertEquals(test + "getTimeOff", preDBStation.getTimeOff(), postDBStation.getTimeOff(),0.01);
		assertEquals(test + "getTimeOn", preDBStation.getTimeOn(), postDBStation.getTimeOn(),0.01);
	}

	/**
	 * Builds the solution from the field fixtures. It must run after idEvent is set, because both
	 * magnitudes and the origin take that id. The duration magnitude gets the coda durations and
	 * the Local_Peak-Peak magnitude gets the peak amplitudes, each with median absolute difference
	 * 0.82.
	 */
	private void createDBSolution() {

		preDBCodaDurSMags = new ArrayList();
		preDBCodaDurSMags.add(preDBCodaDur1);
		preDBCodaDurSMags.add(preDBCodaDur2);
		// The type string Duration is what magnitudeListTest matches to tell this magnitude apart
		// from the amplitude one.
		preDBCodaDurMag = new DBMagnitude(0, "Duration", 1.11, 0.111, idEvent, true, false, "source", 0, preDBCodaDurSMags, "commentdbMag1", 0);
		preDBCodaDurMag.setMedianAbsDifference(0.82);

		preDBPeakAmpSMags = new ArrayList();
		preDBPeakAmpSMags.add(preDBPeakAmp1);
		preDBPeakAmpSMags.add(preDBPeakAmp2);
		preDBPeakAmpMag = new DBMagnitude(0, "Local_Peak-Peak", 2.22, 0.222, idEvent, true, true, "source", 0, preDBPeakAmpSMags, "commentdbMag2", 0);	
		preDBPeakAmpMag.setMedianAbsDifference( 0.82);

		preDBMags = new ArrayList();
		preDBMags.add(preDBCodaDurMag);
		preDBMags.add(preDBPeakAmpMag);

		preDBArrivals = new ArrayList();
		preDBArrivals.add(preDBArrival1);
		preDBArrivals.add(preDBArrival2);

		// The origin is a field fixture built while idEvent was still 0, so its event id is filled
		// in here, once the saved event's id is known.
		preDBOrigin.setIdEvent(idEvent);
		// testDBSolution later compares getPrefMagnitudeNum, getPreferred and getName of the
		// retrieved solution against this object.
		preDBSolution = new DBSolution(preDBOrigin, preDBMags, 1, preDBArrivals, true, 0, "testEvent");

	}

	/**
	 * Builds the event saved first in setUp; its id is only known after saveEvent returns.
	 */
	private void createDBEvent() {
		preDBEvent = new DBEvent();
		preDBEvent.setDubiocity(0);
		preDBEvent.setEventType(2);
		preDBEvent.setSource("author");
		preDBEvent.setComment("testEventComment");
		preDBEvent.setName("testEventName");
		preDBEvent.setStatus("off");
	}
}
