/*
 * Exercises ExportToYFile against one fixed event built in setUp: a single trace of one 500-sample
 * segment tied to the inherited channelInfo1, wrapped with the inherited solution list into a
 * SeismicEvent. Each fill method is tested on a fresh yfile object and then checked by a shared
 * check method. testCreateYFileHeader reuses the same four checks on the header's parts, so the
 * header must agree with what the separate fill methods produce. The file name tests pin the exact
 * name built from that header and a zero second argument.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChoosingFileDialog;
import ca.syberia.atlas.EventDescriptor;
import ca.syberia.atlas.ExportToYFile;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;
import ca.syberia.yfile.StnInfo;
import ca.syberia.yfile.StnLocation;
import ca.syberia.yfile.StnParameters;
import ca.syberia.yfile.StnResponse;
import ca.syberia.yfile.Y5Header;

import java.io.File;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Relies on SolutionAbstractTest to supply solutionList1, solution1 and channelInfo1, none of
 * which are declared here.
 */
public class ExportToYFileTest extends SolutionAbstractTest {

	// Instance variables:
	protected EventDescriptor eventDescriptor1;
	protected SeismicEvent seismicEvent1;
	protected ExportToYFile exportToYFile;
	/**
	 * Kept as a field because the header and file name tests pass it straight to
	 * createYFileHeader.
	 */
	protected Trace trace1;

	public ExportToYFileTest(String name) {
		super(name);
	}

	/**
	 * Instantiates all of the instance variables.
	 */
	public void setUp() {
		// Must run first, because the inherited fixtures used below, such as solutionList1 and
		// channelInfo1, come from the superclass setUp.
		super.setUp();

		solutionList1.getPrefSolution().setComment("Solution comment1");

		// Instantiate an eventDescriptor and set some of it's variables:
		eventDescriptor1 = new EventDescriptor(0L, 0, 0, "Comment1", "Source1",
				"SourceEventId1", "Name1", "on");

		double samples[] = new double[500];
		for (int i = 0; i < 500; i++) {
			// The samples form a ramp 0, 10, 20, ..., 4990 (i = 499 gives 4990).
			samples[i] = i * 10;
		}
		double interval = 0;

		Segment segment1 = new Segment(samples, interval, 500, 40.0, 99.0, 0.0);
		segment1.recalcMinMaxSamples();

		SegmentList segmentList1 = new SegmentList();
		segmentList1.addSegment(segment1);

		// Ties the trace to channelInfo1, which is why the station checks below compare against
		// channelInfo1.
		trace1 = new Trace(segmentList1, channelInfo1, null);

		TraceList traceList1 = new TraceList();
		traceList1.addTrace(trace1);

		seismicEvent1 = new SeismicEvent(eventDescriptor1, solutionList1,
				solution1, traceList1);

		exportToYFile = new ExportToYFile(seismicEvent1);
	}

	/**
	 * Nothing to release, since setUp rebuilds every fixture before each test.
	 */
	public void tearDown() {
	}

	/**
	 * Tests ExportToYFile
	 */
	public static Test Suite() {
		return new TestSuite(ca.syberia.atlas.test.ExportToYFileTest.class);
	}

	/**
	 * Tests fillInStationInformation
	 */
	public void testFillInStationInformation() {
		// Create a new stnInfo and fill information from channelInfo1
		StnInfo stnInformation = new StnInfo();
		exportToYFile.fillInStationInformation(stnInformation, channelInfo1);

		checkStationInformation(stnInformation);
	}

	/**
	 * Checks that the stnInfo matches channelInfo1.
	 * 
	 * @param stnInfo
	 *            the object to test that the values are used from channelInfo1
	 */
	public void checkStationInformation(StnInfo stnInfo) {
		// The expected values cut the station name to its first 5 characters, the channel to 3 and
		// the location to 2, while network and site name are copied whole; substring throws if
		// channelInfo1 holds shorter values.
		assertEquals("Station", channelInfo1.getStationName().substring(0, 5),
				stnInfo.getStationName());
		assertEquals("Channel", channelInfo1.getChannelName().substring(0, 3),
				stnInfo.getChannelName());
		assertEquals("Location", channelInfo1.getLocation().substring(0, 2),
				stnInfo.getLocationName());
		assertEquals("Network ID", channelInfo1.getNetworkName(), stnInfo
				.getNetworkID());
		assertEquals("Site Name", channelInfo1.getStationName(), stnInfo
				.getSiteName());
		// Comment and sensor type do not come from the channel; they are fixed at an empty string
		// and "Unknown".
		assertEquals("Comment", "", stnInfo.getComment());
		assertEquals("Sensor Type", "Unknown", stnInfo.getSensorType());
	}

	/**
	 * Tests fillInStationLocation
	 */
	public void testFillInStationLocation() {
		// Create a new stnLocation and fill information from channelInfo1
		StnLocation stnLocation = new StnLocation();
		exportToYFile.fillInStationLocation(stnLocation, channelInfo1);

		checkStationLocation(stnLocation);
	}

	/**
	 * Checks that the stnLocation matches channelInfo1.
	 * 
	 * @param stnLocation
	 *            the object to test that the values are used from channelInfo1
	 */
	public void checkStationLocation(StnLocation stnLocation) {
		// A delta of 0 makes these exact double comparisons, so the values must be carried over
		// without any arithmetic.
		assertEquals("Latitude", channelInfo1.getLatitude(), stnLocation
				.getLatitude(), 0);
		assertEquals("Longitude", channelInfo1.getLongitude(), stnLocation
				.getLongitude(), 0);
		assertEquals("Elevation", channelInfo1.getElevation(), stnLocation
				.getElevation(), 0);
		// Depth is not taken from the channel; it is expected to be 0.
		assertEquals("Depth", 0, stnLocation.getDepth(), 0);
		assertEquals("Azimuth", channelInfo1.getAzimuth(), stnLocation
				.getAzimuth(), 0);
		assertEquals("Dip", channelInfo1.getDip(), stnLocation.getDip(), 0);
	}

	/**
	 * Tests fillInStationParameters
	 */
	public void testFillInStationParameters() {
		// Create a new stnParameters and fill information
		StnParameters stnParameters = new StnParameters();
		// Passes null as the second argument, so checkStationParameters expects what the method
		// yields when given null.
		exportToYFile.fillInStationParameters(stnParameters, null);

		checkStationParameters(stnParameters);
	}

	/**
	 * Checks that the stnParameters matches expected values.
	 * 
	 * @param stnParameters
	 *            the object to test against the expected default values
	 */
	public void checkStationParameters(StnParameters stnParameters) {
		// These expectations do not depend on channelInfo1: frequency 2.0, sensitivity 1.0, units
		// COUNTS. testCreateYFileHeader requires the header built from trace1 to match them too.
		assertEquals("Sensitivity Frequencey", 2.0, stnParameters
				.getSensitivityFreq(), 0);
		assertEquals("Sensitivity", 1.0, stnParameters.getSensitivity(), 0);
		assertEquals("Sensitivity Units", "COUNTS", stnParameters
				.getSensitivityUnits());
	}

	/**
	 * Tests fillInStationResponse
	 */
	public void testFillInStationResponse() {
		// Create a new stnResponse
		StnResponse stnResponse = new StnResponse();
		exportToYFile.fillInStationResponse(stnResponse);

		checkStationResponse(stnResponse);
	}

	/**
	 * Checks that the stnResponse matches expected values.
	 * 
	 * @param stnResponse
	 *            the object to test that the values are set
	 */
	public void checkStationResponse(StnResponse stnResponse) {
		assertEquals("Response file", "none", stnResponse.getResponseFile());
	}

	/**
	 * Tests createYFileHeader
	 */
	public void testCreateYFileHeader() {
		// The header is checked part by part with the same helpers as the fill tests, so any
		// change to defaults or truncation must hold for both paths.
		Y5Header header = exportToYFile.createYFileHeader(trace1);

		// test the sub-categories of the header:
		checkStationParameters(header.getStnParameters());
		checkStationLocation(header.getStnLocation());
		checkStationInformation(header.getStnInfo());
		checkStationResponse(header.getStnResponse());
	}

	/**
	 * Tests createYFileName
	 */
	public void testCreateYFileName() {
		// The expected name fits a Y prefix, then the 5-, 2- and 3-character station, location and
		// channel values checked above, then a 19700101.000000 stamp for the zero second argument.
		String compareFileName = "YSTATILO_CHA_19700101.000000";
		Y5Header header = exportToYFile.createYFileHeader(trace1);
		String fileName = exportToYFile.createYFileName(header, 0);
		assertEquals("File Name", compareFileName, fileName);
	}

	/**
	 * Tests getFileName
	 */
	public void testGetFileName() {
		// Set up and check that the correct file name is returned
		String directoryName = "c:\\temp\\";
		// directoryName already ends in a separator and the expected value is a plain
		// concatenation, so getFileName must add nothing between directory and name.
		StringBuffer compareFileNameBuf = new StringBuffer(directoryName);
		compareFileNameBuf.append("YSTATILO_CHA_19700101.000000");
		String compareFileName = compareFileNameBuf.toString();
		Y5Header header = exportToYFile.createYFileHeader(trace1);
		String fileName = exportToYFile.getFileName(directoryName, header, 0);

		assertEquals("File Name", compareFileName, fileName);
	}

	/**
	 * The export dialog's directory box, given a base with no trailing separator, must name the
	 * event's folder inside that base.
	 */
	public void testDialogDirectoryNameAddsSeparator() {
		class Dialog extends ChoosingFileDialog {
			Dialog() {
				super("Export", null, "Event 1", "y-files");
				setDirectoryName("yfiles", "Event 1");
			}
			String name() { return getDirectoryName(); }
			protected void setModel(SeismicEvent event, String eventName) {}
			protected String getFileButtonToolTip() { return ""; }
			protected void displayErrorNoDirectoryEntered() {}
			protected void displayErrorCannotCreateDirectoryEntered() {}
			protected void displayErrorAFileNotADirectory() {}
			protected void initDialog() {}
			protected void doModelActivity() {}
		}
		Dialog dialog = new Dialog();
		assertEquals("Directory", new File("yfiles", "Event_1").getPath(), dialog.name());
		dialog.dispose();
	}
}
