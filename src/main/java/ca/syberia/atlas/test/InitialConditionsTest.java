/*
 * JUnit 3 tests that check how a Solution chooses its starting trial depth, latitude, longitude
 * and time from the HypoSettings installed in the AppSettings singleton. setUp saves whatever
 * settings are installed and builds three settings objects: all defaults, non-default initial
 * conditions, and non-default with a negative start depth. It also builds five pairs of solutions
 * that share one pick set and origin mirrored into different hemispheres; one solution of each
 * pair gets explicit trial values. Each test installs a settings object and then reads the trial
 * values, so the expected numbers depend on which settings are current at read time. tearDown puts
 * the saved settings back so the singleton is not left changed for later tests.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.HypoSettings;
import ca.syberia.atlas.MagnitudeList;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.Solution;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class InitialConditionsTest extends TestCase {

	/**
	 * In each pair the plain solution has trial depth 10.0, latitude ±40.25, longitude ±120.25 and
	 * time 1021334395.0; the Def partner has no trial values and relies on its picks and origin.
	 */
	private Solution soln1;
	private Solution soln1Def;
	private Solution soln2;
	private Solution soln2Def;
	private Solution soln3;
	private Solution soln3Def;
	private Solution soln4;
	private Solution soln4Def;
	private Solution soln5;
	private Solution soln5Def;
	
	/**
	 * Captured in setUp and reinstalled in tearDown, because every test replaces the global
	 * settings.
	 */
	private HypoSettings hSettingsOrig;
	private HypoSettings hSettingsDef;
	private HypoSettings hSettings;
	/**
	 * Same as hSettings except for a start depth of -3.0; the tests expect it to give the same
	 * depths and fixDepth results as hSettings.
	 */
	private HypoSettings hSettingsFixedDepth;
	
	/**
	 * Four stations on a square around 40.5, -120.5; stn1 is the northernmost and carries the
	 * earliest pick, and its coordinates (41.0, -120.5) are what the default-settings tests expect
	 * as the start location.
	 */
	private ChannelInfo stn1 = new ChannelInfo(0, "ABC", "ZZZ", "KM", "", 
			0.0, 1.0E10, 41.0, -120.5, 100.0, 0.0, 0.0);
	private ChannelInfo stn2 = new ChannelInfo(0, "DEF", "ZZZ", "KM", "", 
			0.0, 1.0E10, 40.5, -120.0, 100.0, 0.0, 0.0);
	private ChannelInfo stn3 = new ChannelInfo(0, "GHI", "ZZZ", "KM", "", 
			0.0, 1.0E10, 40.0, -120.5, 100.0, 0.0, 0.0);
	private ChannelInfo stn4 = new ChannelInfo(0, "JKL", "ZZZ", "KM", "", 
			0.0, 1.0E10, 40.5, -121.0, 100.0, 0.0, 0.0);
	
	public InitialConditionsTest(String name) {
		super(name);
	}
	/**
	 * Builds a suite from every public test method of this class by reflection.
	 */
	public static Test Suite() { return new TestSuite(InitialConditionsTest.class); }
	
	public void setUp() throws Exception {
		super.setUp();
		
		// A null result is replaced with a fresh HypoSettings so tearDown always has a non-null
		// object to reinstall.
		hSettingsOrig = AppSettings.instance().location.getHypoSettings();
		if (hSettingsOrig == null)
			hSettingsOrig = new HypoSettings();

		hSettingsDef = new HypoSettings();
		// hSettingsDef must exist before setNonDefaults runs, because that method reads the
		// default file names from it.
		setDefaults();
		hSettings = new HypoSettings();
		setNonDefaults(hSettings);
		hSettingsFixedDepth = new HypoSettings();
		setNonDefaults(hSettingsFixedDepth);
		// Overrides the 3.0 start depth that setNonDefaults just set.
		hSettingsFixedDepth.setStartDepth(-3.0);
		
		// Only builds the solutions; it installs no settings, so each test must install its own
		// before reading trial values.
		setUpSolutions();
	}
	public void tearDown() {
		AppSettings.instance().location.setHypoSettings(hSettingsOrig);		
	}

	/**
	 * Each solution gets fresh picks and origin from setUpSolution, so flipping signs on one never
	 * affects another. Pairs 1 to 4 cover north/west, north/east, south/west and south/east.
	 */
	private void setUpSolutions() {
		soln1 = setUpSolution();
		resetLatLong(soln1, true, false);
		soln1Def = setUpSolution();
		resetLatLong(soln1Def, true, false);
		soln1.setTrialDepth(10.0);
		soln1.setTrialLatitude(40.25);
		soln1.setTrialLongitude(-120.25);
		// 1021334395.0 lies 5 s after the origin time 1021334390.0 and 5 s before the first pick,
		// so each possible source of the start time gives a distinct value.
		soln1.setTrialTime(1021334395.0);

		soln2 = setUpSolution();
		resetLatLong(soln2, true, true);
		soln2Def = setUpSolution();
		resetLatLong(soln2Def, true, true);
		soln2.setTrialDepth(10.0);
		soln2.setTrialLatitude(40.25);
		// The positive longitude matches the eastern hemisphere chosen by resetLatLong(soln2,
		// true, true).
		soln2.setTrialLongitude(120.25);
		soln2.setTrialTime(1021334395.0);

		soln3 = setUpSolution();
		resetLatLong(soln3, false, false);
		soln3Def = setUpSolution();
		resetLatLong(soln3Def, false, false);
		soln3.setTrialDepth(10.0);
		soln3.setTrialLatitude(-40.25);
		soln3.setTrialLongitude(-120.25);
		soln3.setTrialTime(1021334395.0);

		soln4 = setUpSolution();
		resetLatLong(soln4, false, true);
		soln4Def = setUpSolution();
		resetLatLong(soln4Def, false, true);
		soln4.setTrialDepth(10.0);
		soln4.setTrialLatitude(-40.25);
		soln4.setTrialLongitude(120.25);
		soln4.setTrialTime(1021334395.0);

		soln5 = setUpSolution();
		resetLatLong(soln5, true, false);
		// Replacing the origin after resetLatLong discards the mirrored origin, leaving a
		// default-constructed Origin. Under hSettings the tests expect soln5Def to fall back to
		// the same values as under the defaults (41.0, -120.5, 1021334398.0).
		soln5.setOrigin(new Origin());
		soln5Def = setUpSolution();
		resetLatLong(soln5Def, true, false);
		soln5Def.setOrigin(new Origin());
		soln5.setTrialDepth(10.0);
		soln5.setTrialLatitude(40.25);
		soln5.setTrialLongitude(-120.25);
		soln5.setTrialTime(1021334395.0);
	}
	/**
	 * Taking the absolute value first makes the result independent of the starting sign, so
	 * calling this twice is harmless. For example, stn1's latitude 41.0 with posLat false becomes
	 * -41.0, and longitude -120.5 with posLon true becomes 120.5. Only the cloned ChannelInfo
	 * objects in this solution's pick list change, never stn1 to stn4.
	 */
	private void resetLatLong(Solution s, boolean posLat, boolean posLon) {
		// if posLat is true it's north so take the absolute value
		// else it's south so take -(abs value)
		// same for longitude
		
		PickList list = s.getPickList();
		for (int i = 0; i < list.getPickCount(); i++) {
			Pick pick = list.getPick(i);
			ChannelInfo cInfo = pick.getChannelInfo();
			if (posLat)
				cInfo.setLatitude(Math.abs(cInfo.getLatitude()));
			else
				cInfo.setLatitude(- Math.abs(cInfo.getLatitude()));
				
			if (posLon)
				cInfo.setLongitude(Math.abs(cInfo.getLongitude()));
			else
				cInfo.setLongitude(- Math.abs(cInfo.getLongitude()));
		}
		// The origin starts at 40.5, -120.5 from setUpOrigin and is mirrored the same way as the
		// stations.
		Origin o = s.getOrigin();
		if (posLat)
			o.setLatitude(Math.abs(o.getLatitude()));
		else
			o.setLatitude( - Math.abs(o.getLatitude()));
		if (posLon)
			o.setLongitude(Math.abs(o.getLongitude()));
		else
			o.setLongitude(- Math.abs(o.getLongitude()));
	}
	/**
	 * The arrival, coda-duration, magnitude and peak-amplitude lists are set but left empty; only
	 * the picks and the origin feed the trial values these tests check.
	 */
	private Solution setUpSolution() {
		Solution s = new Solution();
		s.setArrivalList(new ArrivalList());
		s.setCodaDurPickList(new CodaDurPickList());
		s.setMagnitudeList(new MagnitudeList());
		s.setPeakAmpPickList(new PeakAmpPickList());
		s.setPickList(setUpPicks());
		s.setOrigin(setUpOrigin());
		return s;
	}
	private Origin setUpOrigin() {
		// Origin time 1021334390.0, latitude 40.5, longitude -120.5 and depth 8.0 are the values
		// the hSettings cases expect for the Def solutions.
		Origin o = new Origin(0, 0, 1021334390.0, 40.5, -120.5, 8.0, 0.0,
				0.0, 0.0, "", "", 0, 10.0, 0.1,
				4, 4, 4, 4, 0, 0, 0, 0, 0, 0,
				0.0, 0.0, 0.0, 0.0, 0, 0);
		return o;
	}
	/**
	 * Four P picks one second apart, from 1021334400.0 to 1021334403.0, one per station. If a
	 * clone throws, the picks after it are skipped and a shorter list is returned.
	 */
	private PickList setUpPicks() {
		PickList list = new PickList();
		try {
			// Cloning gives each pick its own ChannelInfo, so resetLatLong can change the sign of
			// a station in one solution without touching the shared station fields.
			Pick pick = new Pick(1021334400.0, "P", (ChannelInfo)stn1.clone(),
					true, 0);
			list.addPick(pick);
			pick = new Pick(1021334401.0, "P", (ChannelInfo)stn2.clone(),
					true, 0);
			list.addPick(pick);
			pick = new Pick(1021334402.0, "P", (ChannelInfo)stn3.clone(),
					true, 0);
			list.addPick(pick);
			pick = new Pick(1021334403.0, "P", (ChannelInfo)stn4.clone(),
					true, 0);
			list.addPick(pick);			
		}
		catch (Exception e) {
			// ignore this
		}
		return list;
	}
	/**
	 * Copies every default value into hSettingsDef and turns on every use-default flag, including
	 * useDefaultInitialConditions.
	 */
	private void setDefaults() {
		hSettingsDef.setCommandFileName(hSettingsDef.getDefaultCommandFileName());
		hSettingsDef.setCrustalModelFileName(hSettingsDef.getDefaultCrustalModelFileName());
		hSettingsDef.setDisWtCut(hSettingsDef.getDefaultDisWtCut());
		hSettingsDef.setDisWtStart(hSettingsDef.getDefaultDisWtStart());
		hSettingsDef.setDisWtW1(hSettingsDef.getDefaultDisWtW1());
		hSettingsDef.setDisWtW2(hSettingsDef.getDefaultDisWtW2());
		hSettingsDef.setOneWtCodeValue(hSettingsDef.getDefaultOneWtCodeValue());
		hSettingsDef.setRMSCut(hSettingsDef.getDefaultRMSCut());
		hSettingsDef.setRMSW1(hSettingsDef.getDefaultRMSW1());
		hSettingsDef.setRMSW2(hSettingsDef.getDefaultRMSW2());
		hSettingsDef.setRMSWtStart(hSettingsDef.getDefaultRMSStart());
		hSettingsDef.setStartDepth(hSettingsDef.getDefaultStartDepth());
		hSettingsDef.setStationFileName(hSettingsDef.getDefaultStationFileName());
		hSettingsDef.setThreeWtCodeValue(hSettingsDef.getDefaultThreeWtCodeValue());
		hSettingsDef.setTwoWtCodeValue(hSettingsDef.getDefaultTwoWtCodeValue());
		hSettingsDef.setUseAtlasSetup(true);
		hSettingsDef.setUseDefaultCrustalModelFile(true);
		hSettingsDef.setUseDefaultInitialConditions(true);
		hSettingsDef.setUseDefaultStationFile(true);
		hSettingsDef.setZeroWtCodeValue(hSettingsDef.getDefaultZeroWtCodeValue());		
	}
	/**
	 * Uses the default file names but sets start depth 3.0 and turns useDefaultInitialConditions
	 * off; the weight settings keep whatever a new HypoSettings gives them.
	 */
	private void setNonDefaults(HypoSettings settings) {
		settings.setCommandFileName(hSettingsDef.getDefaultCommandFileName());
		settings.setCrustalModelFileName(hSettingsDef.getDefaultCrustalModelFileName());
		settings.setStationFileName(hSettingsDef.getDefaultStationFileName());
		settings.setStartDepth(3.0);
		settings.setUseAtlasSetup(true);
		settings.setUseDefaultCrustalModelFile(true);
		settings.setUseDefaultInitialConditions(false);
		settings.setUseDefaultStationFile(true);
	}
	public void testUseDefaultInitialConditions() {
		assertTrue("Use default initial conditions", hSettingsDef.useDefaultInitialConditions());
		assertTrue("Use default initial conditions", !hSettings.useDefaultInitialConditions());		
	}
	public void testStartDepth() {
		// Under the defaults every solution is expected to start at 7.0, ignoring both the
		// explicit trial depth 10.0 and the origin depth 8.0.
		assertEquals("Start Depth", hSettingsDef.getStartDepth(), 7.0, .0001);
		AppSettings.instance().location.setHypoSettings(hSettingsDef);
		assertEquals("Soln1 Start Depth", soln1.getCurrentTrialLocation().getDepth(), 7.0, .0001);
		assertEquals("Soln1Def Start Depth", soln1Def.getCurrentTrialLocation().getDepth(), 7.0, .0001);
		assertEquals("Soln5 Start Depth", soln5.getCurrentTrialLocation().getDepth(), 7.0, .0001);
		assertEquals("Soln5Def Start Depth", soln5Def.getCurrentTrialLocation().getDepth(), 7.0, .0001);
		assertEquals("Soln1 Fix Depth: ", soln1.fixDepth(), false);
		
		assertEquals("Start Depth", hSettings.getStartDepth(), 3.0, .0001);
		// With default initial conditions off, soln1 keeps its trial depth 10.0 and soln1Def uses
		// the origin depth 8.0; the configured 3.0 is expected for neither.
		AppSettings.instance().location.setHypoSettings(hSettings);
		assertEquals("Soln1 Start Depth", soln1.getCurrentTrialLocation().getDepth(), 10., .0001);
		assertEquals("Soln1Def Start Depth", soln1Def.getCurrentTrialLocation().getDepth(), 8.0, .0001);
		assertEquals("Soln1 Fix Depth: ", soln1.fixDepth(), false);
		
		assertEquals("Start Depth", hSettingsFixedDepth.getStartDepth(), -3.0, .0001);
		// The negative start depth is expected to change nothing here: the depths stay 10.0 and
		// 8.0, and fixDepth stays false.
		AppSettings.instance().location.setHypoSettings(hSettingsFixedDepth);
		assertEquals("Soln1 Start Depth", soln1.getCurrentTrialLocation().getDepth(), 10.0, .0001);
		assertEquals("Soln1Def Start Depth", soln1Def.getCurrentTrialLocation().getDepth(), 8.0, .0001);
		assertEquals("Soln1 Fix Depth: ", soln1.fixDepth(), false);		
	}
	public void testStartLatitude() {
		// Under the defaults every solution is expected to start at stn1's latitude with its
		// hemisphere sign (41.0 or -41.0), whatever trial value it was given.
		AppSettings.instance().location.setHypoSettings(hSettingsDef);		
		assertEquals("Soln1 Start Latitude", soln1.getCurrentTrialLocation().getLatitude(), 41.0, .0001);
		assertEquals("Soln1Def Start Latitude", soln1Def.getCurrentTrialLocation().getLatitude(), 41.0, .0001);
		assertEquals("Soln2 Start Latitude", soln2.getCurrentTrialLocation().getLatitude(), 41.0, .0001);
		assertEquals("Soln2Def Start Latitude", soln2Def.getCurrentTrialLocation().getLatitude(), 41.0, .0001);
		assertEquals("Soln3 Start Latitude", soln3.getCurrentTrialLocation().getLatitude(), -41.0, .0001);
		assertEquals("Soln3Def Start Latitude", soln3Def.getCurrentTrialLocation().getLatitude(), -41.0, .0001);
		assertEquals("Soln4 Start Latitude", soln4.getCurrentTrialLocation().getLatitude(), -41.0, .0001);
		assertEquals("Soln4Def Start Latitude", soln4Def.getCurrentTrialLocation().getLatitude(), -41.0, .0001);
		assertEquals("Soln5 Start Latitude", soln5.getCurrentTrialLocation().getLatitude(), 41.0, .0001);
		assertEquals("Soln5Def Start Latitude", soln5Def.getCurrentTrialLocation().getLatitude(), 41.0, .0001);

		// Explicit trial latitudes (±40.25) now win, and the Def solutions use their mirrored
		// origin latitude (±40.5); soln5Def has an empty origin and still expects 41.0.
		AppSettings.instance().location.setHypoSettings(hSettings);
		assertEquals("Soln1 Start Lat", soln1.getCurrentTrialLocation().getLatitude(), 40.25, .0001);
		assertEquals("Soln1 Start Lat", soln1Def.getCurrentTrialLocation().getLatitude(), 40.5, .0001);
		assertEquals("Soln2 Start Latitude", soln2.getCurrentTrialLocation().getLatitude(), 40.25, .0001);
		assertEquals("Soln2Def Start Latitude", soln2Def.getCurrentTrialLocation().getLatitude(), 40.5, .0001);
		assertEquals("Soln3 Start Latitude", soln3.getCurrentTrialLocation().getLatitude(), -40.25, .0001);
		assertEquals("Soln3Def Start Latitude", soln3Def.getCurrentTrialLocation().getLatitude(), -40.5, .0001);
		assertEquals("Soln4 Start Latitude", soln4.getCurrentTrialLocation().getLatitude(), -40.25, .0001);
		assertEquals("Soln4Def Start Latitude", soln4Def.getCurrentTrialLocation().getLatitude(), -40.5, .0001);
		assertEquals("Soln5 Start Latitude", soln5.getCurrentTrialLocation().getLatitude(), 40.25, .0001);
		assertEquals("Soln5Def Start Latitude", soln5Def.getCurrentTrialLocation().getLatitude(), 41.0, .0001);
	}
	public void testStartLongitude() {
		// The pattern matches latitude: stn1's longitude with the hemisphere sign under the
		// defaults, then the trial value or origin value under hSettings.
		AppSettings.instance().location.setHypoSettings(hSettingsDef);
		assertEquals("Soln1 Start Longitude", soln1.getCurrentTrialLocation().getLongitude(), -120.5, .0001);
		assertEquals("Soln1 Start Longitude", soln1Def.getCurrentTrialLocation().getLongitude(), -120.5, .0001);
		assertEquals("Soln2 Start Longitude", soln2.getCurrentTrialLocation().getLongitude(), 120.5, .0001);
		assertEquals("Soln2Def Start Longitude", soln2Def.getCurrentTrialLocation().getLongitude(), 120.5, .0001);
		assertEquals("Soln3 Start Longitude", soln3.getCurrentTrialLocation().getLongitude(), -120.5, .0001);
		assertEquals("Soln3Def Start Longitude", soln3Def.getCurrentTrialLocation().getLongitude(), -120.5, .0001);
		assertEquals("Soln4 Start Longitude", soln4.getCurrentTrialLocation().getLongitude(), 120.5, .0001);
		assertEquals("Soln4Def Start Longitude", soln4Def.getCurrentTrialLocation().getLongitude(), 120.5, .0001);
		assertEquals("Soln5 Start Longitude", soln5.getCurrentTrialLocation().getLongitude(), -120.5, .0001);
		assertEquals("Soln5Def Start Longitude", soln5Def.getCurrentTrialLocation().getLongitude(), -120.5, .0001);
		
		
		AppSettings.instance().location.setHypoSettings(hSettings);
		assertEquals("Soln1 Start Longitude", soln1.getCurrentTrialLocation().getLongitude(), -120.25, .0001);
		assertEquals("Soln1 Start Longitude", soln1Def.getCurrentTrialLocation().getLongitude(), -120.5, .0001);
		assertEquals("Soln2 Start Longitude", soln2.getCurrentTrialLocation().getLongitude(), 120.25, .0001);
		assertEquals("Soln2Def Start Longitude", soln2Def.getCurrentTrialLocation().getLongitude(), 120.5, .0001);
		assertEquals("Soln3 Start Longitude", soln3.getCurrentTrialLocation().getLongitude(), -120.25, .0001);
		assertEquals("Soln3Def Start Longitude", soln3Def.getCurrentTrialLocation().getLongitude(), -120.5, .0001);
		assertEquals("Soln4 Start Longitude", soln4.getCurrentTrialLocation().getLongitude(), 120.25, .0001);
		assertEquals("Soln4Def Start Longitude", soln4Def.getCurrentTrialLocation().getLongitude(), 120.5, .0001);
		assertEquals("Soln5 Start Longitude", soln5.getCurrentTrialLocation().getLongitude(), -120.25, .0001);
		assertEquals("Soln5Def Start Longitude", soln5Def.getCurrentTrialLocation().getLongitude(), -120.5, .0001);		
	}
	public void testStartTime() {
		// Under the defaults every solution is expected to start at 1021334398.0, which is 2 s
		// before the earliest pick at 1021334400.0.
		AppSettings.instance().location.setHypoSettings(hSettingsDef);
		assertEquals("Soln1 Start Time", soln1.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln1 Start Time", soln1Def.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln2 Start Time", soln2.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln2Def Start Time", soln2Def.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln3 Start Time", soln3.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln3Def Start Time", soln3Def.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln4 Start Time", soln4.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln4Def Start Time", soln4Def.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln5 Start Time", soln5.getTrialTime(), 1021334398.0, .0001);
		assertEquals("Soln5Def Start Time", soln5Def.getTrialTime(), 1021334398.0, .0001);
		
		// Explicit trial times (1021334395.0) win, and the Def solutions use the origin time
		// 1021334390.0; soln5Def has an empty origin and keeps the pick-based 1021334398.0.
		AppSettings.instance().location.setHypoSettings(hSettings);
		assertEquals("Soln1 Start Time", soln1.getTrialTime(), 1021334395.0, .0001);
		assertEquals("Soln1 Start Time", soln1Def.getTrialTime(), 1021334390.0, .0001);
		assertEquals("Soln2 Start Time", soln2.getTrialTime(), 1021334395.0, .0001);
		assertEquals("Soln2Def Start Time", soln2Def.getTrialTime(), 1021334390.0, .0001);
		assertEquals("Soln3 Start Time", soln3.getTrialTime(), 1021334395.0, .0001);
		assertEquals("Soln3Def Start Time", soln3Def.getTrialTime(), 1021334390.0, .0001);
		assertEquals("Soln4 Start Time", soln4.getTrialTime(), 1021334395.0, .0001);
		assertEquals("Soln4Def Start Time", soln4Def.getTrialTime(), 1021334390.0, .0001);
		assertEquals("Soln5 Start Time", soln5.getTrialTime(), 1021334395.0, .0001);
		assertEquals("Soln5Def Start Time", soln5Def.getTrialTime(), 1021334398.0, .0001);
	}
}
