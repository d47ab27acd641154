/*
 * Unit tests for EventBulletin, which assembles an HTML event bulletin from a SeismicEvent. setUp
 * builds one event from inherited solution, pick and channel fixtures plus a single synthetic
 * trace, then pins the default locale so that number formatting is predictable; tearDown puts the
 * saved locale back. Most tests build the expected HTML from literal markup plus the bulletin's
 * own createComment output, so a change to createComment shows up in nearly every test.
 * Higher-level tests (header, body, whole bulletin) compare against the concatenation of the
 * lower-level section methods, so they check the order of the sections rather than their content.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EventBulletin;
import ca.syberia.atlas.EventBulletinContains;
import ca.syberia.atlas.EventDescriptor;
import ca.syberia.atlas.PickWeight;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.SortedSet;

import javax.imageio.ImageIO;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * <b>EventBulletinTest</b> is the test case for EventBulletin
 */
public class EventBulletinTest extends SolutionAbstractTest
                               implements PickWeight {
	/**
	 * Built fresh in setUp before every test; the descriptor's comment text "Comment1" is what
	 * testCreateEventExtraInfo expects to lead the extra-info section.
	 */
	protected EventDescriptor eventDescriptor1;
	/**
	 * Holds the descriptor, the inherited solution list and solution, and a one-trace list; the
	 * bulletin reads every section from it.
	 */
	protected SeismicEvent seismicEvent1;
	/**
	 * The object under test; named "Event Name1", which the title and main heading tests expect to
	 * see verbatim.
	 */
	protected EventBulletin eventBulletin1;

	public EventBulletinTest(String name) {
		super(name);
	}

	/**
	 * Runs before every test, so changes made inside a test (weight codes, a null location, a
	 * containment setting) never carry over into the next one.
	 */
	public void setUp() {
		// Must run first, because the lines below use fixtures the superclass creates, such as
		// solutionList1, solution1 and channelInfo1.
		super.setUp();
		// Sets a comment on the preferred solution before the event is built, so that any solution
		// HTML rendered later includes it.
		solutionList1.getPrefSolution().setComment("Solution comment1");
		eventDescriptor1 = new EventDescriptor(
						0L,
						0,
						0,
						"Comment1",
						"Source1",
						"SourceEventId1",
						"Name1",
						"on");

		// Fills a ramp of 500 samples: 0, 10, 20, up to 4990 at index 499.
		double[] samples = new double[500];
		for (int i = 0; i < 500; i++) {
			samples[i] = i * 10;
		}
		// Sample count is passed as samples.length, so it stays in step with the array if the size
		// above changes.
		Segment segment1 =
				new Segment(samples, 0.0, samples.length, 40.0, 99.0, 0.0);
		// Called once the samples are in place, so the segment's cached extremes reflect this data
		// before the trace is drawn.
		segment1.recalcMinMaxSamples();

		SegmentList segmentList1 = new SegmentList();
		segmentList1.addSegment(segment1);
		// The trace is bound to channelInfo1 only, which is why testCreateTraceInfo expects
		// exactly one waveform row.
		Trace trace1 = new Trace(segmentList1, channelInfo1, null);
		TraceList traceList1 = new TraceList();
		traceList1.addTrace(trace1);
		seismicEvent1 =
				new SeismicEvent(
						eventDescriptor1,
						solutionList1,
						solution1,
						traceList1);
		// "Event Name1" is the name every title and heading assertion matches against.
		eventBulletin1 = new EventBulletin(seismicEvent1, "Event Name1");
		// The current locale is saved before it is replaced, so tearDown can restore it and other
		// test classes keep their own locale.
		saveCurrentLocale();
		// Fixes decimal formatting to a point separator, giving the "40.00" and "1.00" strings the
		// non-localized tests expect.
		setLocaleEnglishCanada();
	}

	/**
	 * Restores only the locale; every other fixture is rebuilt by the next setUp.
	 */
	public void tearDown() {
		restoreSavedLocale();
	}

	/**
	 * Builds a suite by reflection from every public method whose name starts with "test".
	 */
	public static Test Suite() {
		return new TestSuite(EventBulletinTest.class);
	}

	public void testCreateComment() {
		// A null argument renders as an empty comment, with two spaces between the markers, rather
		// than the text "null".
		assertEquals("null", "\n<!--  -->\n", eventBulletin1.createComment(null));
		assertEquals("Hello", "\n<!-- Hello -->\n", eventBulletin1.createComment("Hello"));
	}

	/**
	 * The title is a "Title" comment followed by the title element that carries the bulletin's
	 * event name.
	 */
	public void testCreateTitle() {
		String res =
				eventBulletin1.createComment("Title")
						+ "<title>Event Bulletin for: Event Name1</title>\n";
		assertEquals("Bulletin Title", res, eventBulletin1.createTitle());
	}

	/**
	 * The header opens html and head, adds a fixed generator comment, then the scripts and the
	 * title, and ends with an unclosed body tag that createFooter closes.
	 */
	public void testCreateHeader() {
		String res =
				"<html>\n<head>\n"
						+ 
						eventBulletin1.createComment("Automatically generated from Atlas")
				+ eventBulletin1.createScripts()
				+ eventBulletin1.createTitle()
				+ "</head>\n"
				+ "<body>";

		assertEquals("Bulletin header", res, eventBulletin1.createHeader());
	}
	
	public void testCreateScript() {
		String expected = 
		eventBulletin1.createComment("Script to display time for trace")
		+ "<SCRIPT language=\"JavaScript\">\n"
		+ "\t<!--\n"
		+ "\tfunction printTime(evt){\n"
		+ "\t\tvar xglobal, yglobal;\n"
		+ "\t\tvar xoffset, yoffset;\n"
		+ "\t\txoffset = document.anchors[0].x;\n"
		+ "\t\tyoffset = document.anchors[0].y;\n"
		+ "\t\txglobal = evt.pageX;\n"
		+ "\t\tyglobal = evt.pageY;\n"
		+ "\t\tvar xpos, ypos;\n"
		+ "\t\txpos = xglobal - xoffset;\n"
		+ "\t\typos = yglobal - yoffset;\n"
		+ "\t\tvar xmax, ymax;\n"
		+ "\t\txmax = " + 200 + ";\n"
		+ "\t\tymax = " + 175 + ";\n"
		+ "\t\tif(xpos >= 0 && xpos < xmax && ypos >= 0 && ypos < ymax) {\n"
		+ "\t\t\tvar the_hour, hour, the_min, min, the_sec, sec;\n"
		+ "\t\t\tvar startTime, duration, newtime, the_microsecond, microsecond;\n"
		+ "\t\t\tstartTime = " + 0 + ";\n"
		+ "\t\t\tduration = " + 12 + ";\n"
		+ "\t\t\tnewTime = xpos * duration / xmax + startTime;\n"
		+ "\t\t\tthe_hour = newTime/3600 + 1;\n"
		+ "\t\t\thour = parseInt(the_hour, 10) - 1;\n"
		+ "\t\t\tthe_min = (newTime - hour*3600)/60 + 1;\n"
		+ "\t\t\tmin = parseInt(the_min, 10) - 1;\n"
		+ "\t\t\tthe_sec = (newTime - hour*3600 - min*60) + 1;\n"
		+ "\t\t\tsec = parseInt(the_sec) - 1;\n"
		+ "\t\t\tthe_microsecond = (newTime -hour*3600 - min*60 - sec)*1000 + 1;\n"
		+ "\t\t\tmicrosecond = parseInt(the_microsecond) - 1;\n"
		+ "\t\t\tif(hour >= 24) hour = hour % 24;\n"
		+ "\t\t\tif(hour < 10) hour = \"0\" + hour;\n"
		+ "\t\t\tif(min  < 10) min  = \"0\" + min;\n"
		+ "\t\t\tif(sec  < 10) sec  = \"0\" + sec;\n"
				+ "\t\t\tvar time = hour + \":\" + min + \":\" + sec + \".\"  + microsecond + \" GMT \";\n"
		+ "\t\t\twindow.status =  time;\n"
		+ "\t\t\treturn false\n"
		+ "\t\t} else {\n"
		+ "\t\t\twindow.status = \"\";\n"
		+ "\t\t\treturn true;\n"
		+ "\t\t}\n"
		+ "\t}\n\n"
		+ "\t// Assign event handlers\n"
		+ "\tfunction init() {\n"
		+ "\t\tdocument.captureEvents(Event.MOUSEMOVE);\n"
		+ "\t\tdocument.onmousemove = printTime;\n"
		+ "\t}\n"
		+ "\tinit();\n"
		+ "\t//-->\n"
		+ "</SCRIPT>\n";
	}

	/**
	 * The heading comment is labelled "Event Name", but the H1 holds the name given to the
	 * bulletin constructor.
	 */
	public void testCreateMainHeading() {
		String res =
				eventBulletin1.createComment("Event Name")
						+ "<H1>Event Name1</H1>\n";
		assertEquals("Bulletin main heading", res, eventBulletin1.createMainHeading());
	}

	/**
	 * Start and end times come from the event's own formatters, so this test checks the table
	 * layout without depending on the fixture's timestamps or locale date patterns.
	 */
	public void testCreateEventExtraInfo() {
		String res =
				eventBulletin1.createComment("Extra event info")
						+ "Comment1\n<p>\n"
						+ "<table CELLPADDING=1 CELLSPACING=0>\n"
						+ "<tr>\n"
						+ "<td><b>Start Time:</b></td>\n"
						+ "<td>"
						+ seismicEvent1.getMinTimeDateAsString()
						+ "</td>\n"
						+ "<td>"
						+ seismicEvent1.getMinTimeTimeAsString()
						+ "</td>\n"
						+ "</tr>\n"
						+ "<tr>\n"
						+ "<td><b>End Time:</b></td>\n"
						+ "<td>"
						+ seismicEvent1.getMaxTimeDateAsString()
						+ "</td>\n"
						+ "<td>"
						+ seismicEvent1.getMaxTimeTimeAsString()
						+ "</td>\n"
						+ "</tr>\n"
						+ "</table>\n";

		assertEquals(
				"Bulletin hypocenter info",
				res,
				eventBulletin1.createEventExtraInfo());
	}

	/**
	 * The hypocenter section embeds the solution's own HTML unchanged and ends with a paragraph
	 * tag.
	 */
	public void testCreateHypocenterInfo() {
		String res =
				eventBulletin1.createComment("Hypocenter")
						+ "<h2>Hypocenter</h2>"
						+ solution1.getFullDetailsAsHtml()
						+ "\n<p>";

		assertEquals(
				"Bulletin hypocenter info",
				res,
				eventBulletin1.createHypocenterInfo());
	}

	/**
	 * The map, depth panel and legend sections only reference fixed image file names; the images
	 * themselves are written elsewhere.
	 */
	public void testCreateMapInfo() {
		String res = "<BR><img src = map.jpg>";
		assertEquals("Bulletin map info", res, eventBulletin1.createMapInfo());
	}
	
	public void testCreateDepthPanelInfo() {
		String res = "<img src = depthPanel.jpg>";
		assertEquals("Depth Panel info", res, eventBulletin1.createDepthPanelInfo());
	}

	public void testCreateLegendPanelInfo() {
		String res = "<BR><center><img src = legendPanel.jpg></center>";
		assertEquals("Legend Panel info", res, eventBulletin1.createLegendPanelInfo());
	}
	
	/**
	 * Weight code 6 on pick3 is expected to render as "0%", while the untouched picks 1 and 2 show
	 * "100%".
	 */
	public void testCreatePickInfo() {
		pick3.setWeightCode(6);
		// With a null location the cells for channelInfo1 become "&nbsp;", while pick3's row still
		// shows LOCATION1 for its channel on STATION2.
		channelInfo1.setLocation(null);
		String res =
				eventBulletin1.createComment("Phases")
					+ "<h2>Phases</h2>\n"
					+ "<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n"
					+ "<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n"
					+ "<th>Phase</th><th>Date</th><th>Time</th><th>Pick Weight</th>\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>&nbsp;</td>\n"
					+ "<td>P</td>\n"
					+ "<td>"
					+ pick1.getPickDateAsString()
					+ "</td>\n"
					+ "<td>"
					+ pick1.getPickTimeAsString()
					+ "</td>\n"
					+ "<td>100%</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>&nbsp;</td>\n"
					+ "<td>S</td>\n"
					+ "<td>"
					+ pick2.getPickDateAsString()
					+ "</td>\n"
					+ "<td>"
					+ pick2.getPickTimeAsString()
					+ "</td>\n"
					+ "<td>100%</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION2</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>S</td>\n"
					+ "<td>"
					+ pick3.getPickDateAsString()
					+ "</td>\n"
					+ "<td>"
					+ pick3.getPickTimeAsString()
					+ "</td>\n"
					+ "<td>0%</td>"
					+ "\n</tr>\n"
					+ "</table>\n";

		// The first result is thrown away, so the assertion below checks that a second call
		// returns the same table and that nothing builds up between calls.
		eventBulletin1.createPickInfo();
		assertEquals("Bulletin Picks", res, eventBulletin1.createPickInfo());
	}

	/**
	 * Picks on the same channel collapse to one entry, giving two channels; the set's ordering
	 * puts channelInfo1 (STATION1) before channelInfo2 (STATION2).
	 */
	public void testGetAllChannels() {
		SortedSet r = (SortedSet)eventBulletin1.getAllChannels();
		assertEquals("Size is 2" ,2, r.size());
		assertEquals("First channel" , channelInfo1, r.first());
		assertEquals("Second channel", channelInfo2, r.last());
	}

	/**
	 * Latitude, longitude and elevation render as whole numbers with a unit or hemisphere letter,
	 * while azimuth and dip use two decimals: 40 becomes "40.00".
	 */
	public void testCreateChannelInfo() {
		String res =
				eventBulletin1.createComment("Channels")
					+ "<h2>Channels</h2>\n"
					+ "<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n"
					+ "<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n"
					+ "<th>Latitude</th><th>Longitude</th><th>Elevation</th>"
					+ "<th>Azimuth</th><th>Dip</th>\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>10 N</td>\n<td>20 E</td>\n<td>30 m</td>\n"
					+ "<td>40.00</td>\n<td>50.00</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION2</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>10 N</td>\n<td>20 E</td>\n<td>30 m</td>\n"
					+ "<td>40.00</td>\n<td>50.00</td>"
					+ "\n</tr>\n"
					+ "</table>\n";
		// Called once before the assertion, like createPickInfo, so that repeated calls must give
		// identical output.
		eventBulletin1.createChannelInfo();

		assertEquals("Bulletin Channels", res, eventBulletin1.createChannelInfo());
	}
	/**
	 * Same table as testCreateChannelInfo; only the two-decimal columns change under the Spanish
	 * locale, for example 40 becomes "40,00", while the whole-number cells stay as they are.
	 */
	public void testCreateChannelInfoLocalized() {
		// Overrides the English locale set in setUp; tearDown still restores the locale saved
		// before setUp.
		setLocaleSpanishSpain();			// use european decimal points

		String res =
				eventBulletin1.createComment("Channels")
					+ "<h2>Channels</h2>\n"
					+ "<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n"
					+ "<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n"
					+ "<th>Latitude</th><th>Longitude</th><th>Elevation</th>"
					+ "<th>Azimuth</th><th>Dip</th>\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>10 N</td>\n<td>20 E</td>\n<td>30 m</td>\n"
					+ "<td>40,00</td>\n<td>50,00</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION2</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>10 N</td>\n<td>20 E</td>\n<td>30 m</td>\n"
					+ "<td>40,00</td>\n<td>50,00</td>"
					+ "\n</tr>\n"
					+ "</table>\n";
		eventBulletin1.createChannelInfo();

		assertEquals("Bulletin Channels", res, eventBulletin1.createChannelInfo());
	}

	/**
	 * Same row layout as the phase table but with no Phase column; weight code 6 on codaDurPick3
	 * gives its row "0%".
	 */
	public void testCreateDurationPickInfo() {
		codaDurPick3.setWeightCode(6);
		String res =
				eventBulletin1.createComment("Duration Phases")
					+ "<h2>Duration Phases</h2>\n"
					+ "<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n"
					+ "<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n"
					+ "<th>Date</th><th>Time</th><th>Pick Weight</th>\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>"
					+ codaDurPick1.getPickDateAsString()
					+ "</td>\n"
					+ "<td>"
					+ codaDurPick1.getPickTimeAsString()
					+ "</td>\n"
					+ "<td>100%</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>"
					+ codaDurPick2.getPickDateAsString()
					+ "</td>\n"
					+ "<td>"
					+ codaDurPick2.getPickTimeAsString()
					+ "</td>\n"
					+ "<td>100%</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION2</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>"
					+ codaDurPick3.getPickDateAsString()
					+ "</td>\n"
					+ "<td>"
					+ codaDurPick3.getPickTimeAsString()
					+ "</td>\n"
					+ "<td>0%</td>"
					+ "\n</tr>\n"
					+ "</table>\n";

		String actual = eventBulletin1.createDurationPickInfo();
		assertEquals("Bulletin Duration Pick info", res, actual);
	}

	/**
	 * Each row has two amplitudes, each with its own date and time, and the amplitudes use two
	 * decimals: amplitude 1 on the first pick is "1.00".
	 */
	public void testCreateAmplitudePickInfo() {
		// Weight code 6 gives the third row "0%"; the other rows keep "100%".
		peakAmpPick3.setWeightCode(6);
		String res =
				eventBulletin1.createComment("Amplitude Phases")
					+ "<h2>Amplitude Phases</h2>\n"
					+ "<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n"
					+ "<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n"
					+ "<th>Amplitude1</th><th>Date</th><th>Time</th>"
					+ "<th>Amplitude2</th><th>Date</th><th>Time</th>"
					+ "<th>Pick Weight</th>\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>1.00</td>\n"
					+ "<td>"
					+ peakAmpPick1.getDateAmplitude1AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick1.getTimeAmplitude1AsString()
					+ "</td>\n"
					+ "<td>2.00</td>\n"
					+ "<td>"
					+ peakAmpPick1.getDateAmplitude2AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick1.getTimeAmplitude2AsString()
					+ "</td>\n"
					+ "<td>100%</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>2.00</td>\n"
					+ "<td>"
					+ peakAmpPick2.getDateAmplitude1AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick2.getTimeAmplitude1AsString()
					+ "</td>\n"
					+ "<td>3.00</td>\n"
					+ "<td>"
					+ peakAmpPick2.getDateAmplitude2AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick2.getTimeAmplitude2AsString()
					+ "</td>\n"
					+ "<td>100%</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION2</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>1.00</td>\n"
					+ "<td>"
					+ peakAmpPick3.getDateAmplitude1AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick3.getTimeAmplitude1AsString()
					+ "</td>\n"
					+ "<td>3.00</td>\n"
					+ "<td>"
					+ peakAmpPick3.getDateAmplitude2AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick3.getTimeAmplitude2AsString()
					+ "</td>\n"
					+ "<td>0%</td>"
					+ "\n</tr>\n"
					+ "</table>\n";

		String actual = eventBulletin1.createAmplitudePickInfo();
		assertEquals("Bulletin Amplitude Pick info", res, actual);
	}

	/**
	 * Identical to testCreateAmplitudePickInfo except that the Spanish locale turns the amplitude
	 * decimals into commas, for example "2,00"; dates and times come from the picks' own
	 * formatters either way.
	 */
	public void testCreateAmplitudePickInfoLocalized() {
		setLocaleSpanishSpain();			// use european decimal points
		peakAmpPick3.setWeightCode(6);
		String res =
				eventBulletin1.createComment("Amplitude Phases")
					+ "<h2>Amplitude Phases</h2>\n"
					+ "<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n"
					+ "<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n"
					+ "<th>Amplitude1</th><th>Date</th><th>Time</th>"
					+ "<th>Amplitude2</th><th>Date</th><th>Time</th>"
					+ "<th>Pick Weight</th>\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>1,00</td>\n"
					+ "<td>"
					+ peakAmpPick1.getDateAmplitude1AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick1.getTimeAmplitude1AsString()
					+ "</td>\n"
					+ "<td>2,00</td>\n"
					+ "<td>"
					+ peakAmpPick1.getDateAmplitude2AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick1.getTimeAmplitude2AsString()
					+ "</td>\n"
					+ "<td>100%</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION1</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>2,00</td>\n"
					+ "<td>"
					+ peakAmpPick2.getDateAmplitude1AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick2.getTimeAmplitude1AsString()
					+ "</td>\n"
					+ "<td>3,00</td>\n"
					+ "<td>"
					+ peakAmpPick2.getDateAmplitude2AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick2.getTimeAmplitude2AsString()
					+ "</td>\n"
					+ "<td>100%</td>"
					+ "\n</tr>\n"
					+ "<tr><td>NETWORK1</td>\n"
					+ "<td>STATION2</td>\n"
					+ "<td>CHANNEL1</td>\n"
					+ "<td>LOCATION1</td>\n"
					+ "<td>1,00</td>\n"
					+ "<td>"
					+ peakAmpPick3.getDateAmplitude1AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick3.getTimeAmplitude1AsString()
					+ "</td>\n"
					+ "<td>3,00</td>\n"
					+ "<td>"
					+ peakAmpPick3.getDateAmplitude2AsString()
					+ "</td>\n"
					+ "<td>"
					+ peakAmpPick3.getTimeAmplitude2AsString()
					+ "</td>\n"
					+ "<td>0%</td>"
					+ "\n</tr>\n"
					+ "</table>\n";

		String actual = eventBulletin1.createAmplitudePickInfo();
		assertEquals("Bulletin Amplitude Pick info", res, actual);
	}

	/**
	 * One row per trace, labelled by the channel's trace label, with the image inside the anchor
	 * named "anchor1" and named after the channel's identifier strings plus ".jpg".
	 */
	public void testCreateTraceInfo() {
		String res =
				eventBulletin1.createComment("Traces")
						+ "<h2>Waveforms</h2>\n"
						+ "<center><h5>\n"
						+ "When this page is viewed with Netscape Navigator 4.0 or later, \n"
						+ "the cursor may be used to read time from the seismogram.\n"
						+ "</h5></center>"
						+ "<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n"
						+ "<tr><td>"
						+ channelInfo1.getTraceLabel()
						+ "</td>\n"
						+ "<td><A name=\"anchor1\">"
						+ "<img src = "
						+ channelInfo1.getIdentifierStrings()
						+ ".jpg></A></td>\n"
						+ "</tr>\n"
						+ "</table>\n";
		assertEquals("Bulletin Trace info", res, eventBulletin1.createTraceInfo());
	}

	/**
	 * The body is the sections concatenated in a fixed order, from heading down to traces;
	 * reordering them in createBody breaks this assertion.
	 */
	public void testCreateBody() {
		String res =
				eventBulletin1.createMainHeading()
						+ eventBulletin1.createEventExtraInfo()
						+ eventBulletin1.createHypocenterInfo()
						+ eventBulletin1.createMapInfo()
						+ eventBulletin1.createDepthPanelInfo()
						+ eventBulletin1.createLegendPanelInfo()
						+ eventBulletin1.createPickInfo()
						+ eventBulletin1.createDurationPickInfo()
						+ eventBulletin1.createAmplitudePickInfo()
						+ eventBulletin1.createChannelInfo()
						+ eventBulletin1.createTraceInfo();

		assertEquals("Bulletin body", res, eventBulletin1.createBody());
	}
	
	/**
	 * The footer closes the body and html tags that the header left open.
	 */
	public void testCreateFooter() {
		String res = "</body>\n</html>";
		assertEquals("Bulletin footer", res, eventBulletin1.createFooter());
	}
	
	/**
	 * The whole bulletin must be exactly header, then body, then footer, with no separators added
	 * between them.
	 */
	public void testCreateEventBulletin() {
		String res =
				eventBulletin1.createHeader()
						+ eventBulletin1.createBody()
						+ eventBulletin1.createFooter();

		assertEquals("Bulletin contains the header + body + footer",
			res, eventBulletin1.createEventBulletin());
	}

	/**
	 * With all twelve flags false, every optional section is dropped: the header keeps only its
	 * generator comment (no scripts, no title) and the body is empty.
	 */
	public void testCreateEventBulletinNoItems() {
		EventBulletinContains contains = new EventBulletinContains(false, false,false,false,false,false,false,false,false, false, false, false);
		// Must be set before createEventBulletin runs, since the flags are consulted as the page
		// is built.
		eventBulletin1.setEventBulletinContains(contains);
		
		String res =
				"<html>\n<head>\n"
						+ 
						eventBulletin1.createComment("Automatically generated from Atlas")
					+ "</head>\n"
					+ "<body>"
					+ "</body>\n</html>";
		assertEquals("Bulletin contains only the basic html tokens",
			res, eventBulletin1.createEventBulletin());
	}
	/**
	 * Going by the assertions, the tenth, eleventh and twelfth constructor flags stand for map,
	 * depth panel and legend panel; hasAnyMapImages is true when at least one of these three is
	 * set and false when all three are false.
	 */
	public void testEventBulletinContainsAnyMapImages() {
		EventBulletinContains contains = new EventBulletinContains(false, false,false,false,false,false,false,false,false, false, false, false);
		assertTrue("No map images", !contains.hasAnyMapImages());
		contains = new EventBulletinContains(false, false,false,false,false,false,false,false,false, true, true, true);
		assertTrue("All map images", contains.hasAnyMapImages());
		contains = new EventBulletinContains(false, false,false,false,false,false,false,false,false, true, false, false);
		assertTrue("Map only", contains.hasAnyMapImages());
		contains = new EventBulletinContains(false, false,false,false,false,false,false,false,false, false, true, false);
		assertTrue("Depth Panel Only", contains.hasAnyMapImages());
		contains = new EventBulletinContains(false, false,false,false,false,false,false,false,false, false, false, true);
		assertTrue("Legend Panel Only", contains.hasAnyMapImages());
		
	}

	/**
	 * Creates a bulletin of an event with two traces as the bulletin dialog does: index.html, then
	 * one JPEG per channel under the name the page links to. A higher quality gives a bigger file.
	 */
	public void testCreateBulletinWritesTraceJpegs() throws Exception {
		SegmentList segments = new SegmentList();
		segments.addSegment(new Segment(new double[] {0, 50, -40, 30, 0, 10}, 0.0, 6, 40.0, 50.0, -40.0));
		seismicEvent1.getTraceList().addTrace(new Trace(segments, channelInfo2, null));
		eventBulletin1.setEventBulletinContains(new EventBulletinContains(true, true, true, true, true, true, true, true, true, false, false, false));
		long[] sizes = new long[2];
		for (int q = 0; q < 2; q++) {
			File dir = File.createTempFile("bulletin", "");
			dir.delete();
			dir.mkdir();
			String html = eventBulletin1.createEventBulletin();
			FileOutputStream out = new FileOutputStream(new File(dir, "index.html"));
			out.write(html.getBytes());
			out.close();
			eventBulletin1.setJpgQuality(q == 0 ? 0.1 : 0.9);
			eventBulletin1.drawTracesAsJpegsInDirectory(dir.getPath() + File.separator);

			assertTrue("index.html", new File(dir, "index.html").length() > 0);
			for (int i = 0; i < 2; i++) {
				String name = seismicEvent1.getTraceList().getTrace(i).getChannelInfo().getIdentifierStrings() + ".jpg";
				assertTrue("page links " + name, html.indexOf(name) >= 0);
				BufferedImage image = ImageIO.read(new File(dir, name));
				assertEquals("width of " + name, 600, image.getWidth());
				assertEquals("height of " + name, 175, image.getHeight());
				sizes[q] += new File(dir, name).length();
			}
			File[] files = dir.listFiles();
			assertEquals("files", 3, files.length);
			for (int i = 0; i < files.length; i++)
				files[i].delete();
			dir.delete();
		}
		assertTrue("quality", sizes[1] > sizes[0]);
	}
}
