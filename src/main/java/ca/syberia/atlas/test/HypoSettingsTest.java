/*
 * Checks HypoSettings getters against two fixtures rebuilt before every test. One fixture has each
 * setter fed from the same object's getDefault* value. The other gets fixed, mostly non-default
 * numbers. Each test reads a group of settings back from both objects and compares them to literal
 * numbers, so the hSettingsDef assertions also pin the default values themselves. JUnit runs setUp
 * before each test method, so tests share no state.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.HypoSettings;
import ca.syberia.atlas.HypoSettingsDialog;

import java.awt.Window;
import java.io.File;

import javax.swing.JTextField;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class HypoSettingsTest extends TestCase {

	/**
	 * Fixture whose numeric and file-name settings all come from its own default getters, with all
	 * four use* flags set to true.
	 */
	HypoSettings hSettingsDef;
	/**
	 * Fixture with hand-picked values; its file names still come from the defaults, and only its
	 * initial-conditions flag is false.
	 */
	HypoSettings hSettings;

	public HypoSettingsTest(String name) {
		super(name);
	}
	/**
	 * Builds a suite from every public test* method of this class, which TestSuite finds by
	 * reflection.
	 */
	public static Test Suite() {
          return new TestSuite(HypoSettingsTest.class);
	}
	/**
	 * Each fixture must be constructed before its helper calls setters on it, and setNonDefaults
	 * reads file-name defaults from hSettingsDef, so hSettingsDef is built first.
	 */
	public void setUp()  throws Exception { 
		super.setUp();
		hSettingsDef = new HypoSettings();
		setDefaults();
		hSettings = new HypoSettings();
		setNonDefaults();
	}
	/**
	 * Passes each default back through its setter, so the later assertions check both the default
	 * numbers and that each setter and getter agree.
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
		// The setter is named setRMSWtStart, while the matching getters are getDefaultRMSStart and
		// getRMSStart.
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
	private void setNonDefaults() {
		hSettings.setCommandFileName(hSettingsDef.getDefaultCommandFileName());
		hSettings.setCrustalModelFileName(hSettingsDef.getDefaultCrustalModelFileName());
		hSettings.setStationFileName(hSettingsDef.getDefaultStationFileName());
		hSettings.setDisWtCut(1);
		hSettings.setDisWtStart(0);
		hSettings.setDisWtW1(2);
		hSettings.setDisWtW2(3);
		// Start 0 and cut, W1, W2 of 1, 2, 3 differ from the defaults 4, 0.16 and 1.5, except W2,
		// whose default is also 3.
		hSettings.setRMSWtStart(0);
		hSettings.setRMSCut(1);
		hSettings.setRMSW1(2);
		hSettings.setRMSW2(3);
		// 1 matches the default zero-code weight, while codes one to three (0.9, 0.8, 0.7) differ
		// from the defaults 0.75, 0.5 and 0.25.
		hSettings.setZeroWtCodeValue(1);
		hSettings.setOneWtCodeValue(0.9);
		hSettings.setTwoWtCodeValue(0.8);
		hSettings.setThreeWtCodeValue(0.7);
		// A negative depth is accepted here; testStartDepth reads back -3.0 against the 7.0
		// default.
		hSettings.setStartDepth(-3.0);
		hSettings.setUseAtlasSetup(true);
		hSettings.setUseDefaultCrustalModelFile(true);
		// The only flag that differs between the two fixtures, checked by
		// testUseDefaultInitialConditions.
		hSettings.setUseDefaultInitialConditions(false);
		hSettings.setUseDefaultStationFile(true);

   	}

	public void testUseDefaultInitialConditions() {
		assertTrue("Use default initial conditions", hSettingsDef.useDefaultInitialConditions());
		assertTrue("Use default initial conditions", !hSettings.useDefaultInitialConditions());
	}

	public void testStartDepth() {
		assertEquals ("Start Depth", hSettingsDef.getStartDepth(), 7.0, 0.0001);
		assertEquals ("Start Depth", hSettings.getStartDepth(), -3.0, 0.0001);
	}
	public void testRMSWeightValues() {
		// Start values are compared as whole numbers with no tolerance, while cuts and weights are
		// compared as doubles within 0.0001.
		assertEquals ("RMS Start Default", hSettingsDef.getRMSStart(), 4);
		assertEquals ("RMS Start", hSettings.getRMSStart(), 0);
		assertEquals ("RMS Cut Default", hSettingsDef.getRMSCut(), 0.16, 0.0001);
		assertEquals ("RMS Cut", hSettings.getRMSCut(), 1.0, 0.0001);
		assertEquals ("RMS W1 Default", hSettingsDef.getRMSW1(), 1.5, 0.0001);
		assertEquals ("RMS W1", hSettings.getRMSW1(), 2.0, 0.0001);
		assertEquals ("RMS W2 Default", hSettingsDef.getRMSW2(), 3.0, 0.0001);
		assertEquals ("RMS W2", hSettings.getRMSW2(), 3.0, 0.0001);
	}
	public void testDistanceWeightValues() {
		assertEquals ("Distance Start Default", hSettingsDef.getDisWtStart(), 4);
		assertEquals ("Distance Start", hSettings.getDisWtStart(), 0);
		assertEquals ("Distance Cut Default", hSettingsDef.getDisWtCut(), 15.0,0.0001);
		// Int literals such as 1 are widened to double for the tolerance comparison.
		assertEquals ("Distance Cut", hSettings.getDisWtCut(), 1,0.0001);
		assertEquals ("Distance W1 Default", hSettingsDef.getDisWtW1(), 3.5,0.0001);
		assertEquals ("Distance W1", hSettings.getDisWtW1(), 2,0.0001);
		assertEquals ("Distance W2 Default", hSettingsDef.getDisWtW2(), 7.0,0.0001);
		assertEquals ("Distance W2", hSettings.getDisWtW2(), 3,0.0001);
	}
	public void testPickWeightValues() {
		assertEquals ("Zero Weight Default", hSettingsDef.getZeroWtCodeValue(), 1.0,0.0001);
		assertEquals ("Zero Weight", hSettings.getZeroWtCodeValue(), 1.0, 0.001);
		assertEquals ("One Weight Default", hSettingsDef.getOneWtCodeValue(),0.75,0.0001);
		assertEquals ("One Weight", hSettings.getOneWtCodeValue(),0.9,0.0001);
		assertEquals ("Two Weight Default", hSettingsDef.getTwoWtCodeValue(),0.5,0.0001);
		assertEquals ("Two Weight", hSettings.getTwoWtCodeValue(),0.8,0.0001);
		assertEquals ("Three Weight Default", hSettingsDef.getThreeWtCodeValue(),0.25,0.0001);
		assertEquals ("Three Weight", hSettings.getThreeWtCodeValue(), 0.7,0.0001);
	}

	/** A station file chosen outside hypoinverse/ (a full path) is shown in the editor as it is. */
	public void testEditorShowsAnAbsoluteStationFileAsItIs() throws Exception {
		String path = new File("my.sta").getAbsolutePath();
		hSettings.setStationFileName(path);
		new Thread() {
			public void run() {
				for (int tries = 0; tries < 400; tries++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof HypoSettingsDialog && windows[i].isShowing()) {
							windows[i].dispose();
							return;
						}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
		HypoSettingsDialog dialog = new HypoSettingsDialog(hSettings);
		assertEquals(path, ((JTextField) TestHelper.getFieldValue(dialog, "stationFileField")).getText());
	}
}
