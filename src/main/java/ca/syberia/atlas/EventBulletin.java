/*
 * Builds an HTML bulletin for one seismic event and writes the JPEG images it links to. The
 * bulletin text comes from createEventBulletin, which joins header, body and footer. Each section
 * asks the shared EventBulletinContains flags whether it should appear, and returns an empty
 * string when it should not. Trace images are written by drawTracesAsJpegsInDirectory, and map,
 * depth and legend images by a dialog that drawMapsAsJpegsInDirectory opens. The HTML names each
 * image by a bare relative file name, so the images must be written into the directory that will
 * hold the HTML page, using the same names the sections emit.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.mapping.MapWindow;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EventBulletin {

	private static final String imageExtension 			= ".jpg";
	private static final String depthPanelImageName 	= "depthPanel";
	private static final String legendPanelImageName 	= "legendPanel";
	private static final String mapImageName	 		= "map";
	/**
	 * Pixel size of every trace plot. The mouse-time script also uses these values: xmax is width
	 * and ymax is height times the trace count, so changing them changes both the images and the
	 * script's hit area.
	 */
	private static final int width = 600;
	private static final int height = 175; 
	
	private EventBulletinContains eventBulletinContains;	
	private SeismicEvent event;
	private String name;
	/**
	 * Passed on to every trace plot and to the map dialog. The JPEG encoder takes quality on a 0.0
	 * to 1.0 scale, so the default of 0.25 gives small, lossy files.
	 */
	private double jpgQuality = 0.25;

	public EventBulletin(SeismicEvent anEvent, String eventName) {
		
		setEvent(anEvent);
		setEventName(eventName);
	}

	private static String getMapImageName() {
		return mapImageName;
	}
	private static String getDepthPanelImageName() {
		return depthPanelImageName;
	}
	private static String getLegendPanelImageName() {
		return legendPanelImageName;
	}
	private void setEvent(SeismicEvent anEvent) {
		event = anEvent;
	}
	public SeismicEvent getEvent() {
		return event;
	}
	private void setEventName(String eventName) {
		name = eventName;
	}
	private String getEventName() {
		return name;
	}
	public double getJpgQuality() {
		return jpgQuality;
	}
	public void setJpgQuality(double quality) {
		jpgQuality = quality;
	}
	public void setEventBulletinContains(EventBulletinContains contains) {
		eventBulletinContains = contains;
	}
	/**
	 * Creates defaults lazily, with all twelve flags true, so a bulletin that never had its flags
	 * set shows every section. The new object is stored, so later calls and the map dialog all
	 * read the same flags.
	 */
	public EventBulletinContains getEventBulletinContains() {
		if(eventBulletinContains == null) {
			EventBulletinContains contains = new EventBulletinContains(true,
																	   true,
																	   true,
																	   true,
																	   true,
																	   true,
																	   true,
																	   true,
																	   true,
																	   true,
																	   true,
																	   true);
			setEventBulletinContains(contains);			
		}
		return eventBulletinContains;
	}

		
/*
 *  Creating the Bulletin
 */	
	public String createEventBulletin() {
		// Sections are joined in a fixed order. A disabled section adds nothing, so switching off
		// every flag still leaves a valid html/head/body frame.
		return new StringBuffer(createHeader()).append(createBody()).append(createFooter()).toString();
	}	
	public String createScripts() {
		if(!getEventBulletinContains().hasTraces()) {
			return ""; // There is no javascript for the bulletin
		}
		// The script maps the mouse position over the stacked trace images to a time and shows it
		// in the status bar. The origin is the first anchor on the page, which createTraceInfo
		// names anchor1 and places around the first trace image. Only positions inside width by
		// height times traceCount pixels show a time.
		return new StringBuffer(createComment("Script to display time for trace"))
			.append("<SCRIPT language=\"JavaScript\">\n")
			.append("	<!--\n	function printTime(evt){\n")
			.append("		var xglobal, yglobal;\n")
			.append("		var xoffset, yoffset;\n")
			.append("		xoffset = document.anchors[0].x;\n")
			.append("		yoffset = document.anchors[0].y;\n")	
			.append("		xglobal = evt.pageX;\n")
			.append("		yglobal = evt.pageY;\n")
			.append("		var xpos, ypos;\n")
			.append("		xpos = xglobal - xoffset;\n")
			.append("		ypos = yglobal - yoffset;\n")
			.append("		var xmax, ymax;\n")
			.append("		xmax = ").append(width).append(";\n")
			.append("		ymax = ").append(height*getEvent().getTraceList().getTraceCount()).append(";\n")
			
			.append("		if(xpos >= 0 && xpos < xmax && ypos >= 0 && ypos < ymax) {\n")
			.append("			var the_hour, hour, the_min, min, the_sec, sec;\n")
			.append("			var startTime, duration, newtime, the_microsecond, microsecond;\n")	
			.append("			startTime = ").append(getEvent().getMinTime()).append(";\n")
			.append("			duration = ").append(getEventDuration()).append(";\n")
			.append("			newTime = xpos * duration / xmax + startTime;\n")
			.append("			the_hour = newTime/3600 + 1;\n") 						/*	So the hours/mins/sec won't round */
			.append("			hour = parseInt(the_hour, 10) - 1;\n") 					/*	horribly - add one */
			.append("			the_min = (newTime - hour*3600)/60 + 1;\n")
			.append("			min = parseInt(the_min, 10) - 1;\n")
			.append("			the_sec = (newTime - hour*3600 - min*60) + 1;\n")
			.append("			sec = parseInt(the_sec) - 1;\n")
			.append("			the_microsecond = (newTime -hour*3600 - min*60 - sec)*1000 + 1;\n")
			.append("			microsecond = parseInt(the_microsecond) - 1;\n")		
			.append("			if(hour >= 24) hour = hour % 24;\n")
			.append("			if(hour < 10) hour = \"0\" + hour;\n")	
			.append("			if(min  < 10) min  = \"0\" + min;\n")
			.append("			if(sec  < 10) sec  = \"0\" + sec;\n")
			.append("			if(microsecond < 10) microsecond = \"00\" + microsecond; else if(microsecond < 100) microsecond = \"0\" + microsecond;\n")
			.append("			var time = hour + \":\" + min + \":\" + sec + \".\"  + microsecond + \" GMT \";\n")
			.append("			window.status =  time;\n")	
			.append("			return false\n")
			.append("		} else {\n")
			.append("			window.status = \"\";\n")
			.append("			return true;\n")
			.append("		}\n")
			.append("	}\n\n")
			.append("	// Assign event handlers\n")
			.append("	function init() {\n")
			.append("		document.captureEvents(Event.MOUSEMOVE);\n")
			.append("		document.onmousemove = printTime;\n")
			.append("	}\n")
			.append("	init();\n")
			.append("	//-->\n")
			.append("</SCRIPT>\n").toString();
	}

	/**
	 * Uses the same units as the event's min and max times. The script divides by 3600 and 60, so
	 * it treats these values as seconds, and it wraps hours at 24.
	 */
	private double getEventDuration() {
		return getEvent().getMaxTime() - getEvent().getMinTime();
	}
	
	/**
	 * The script must sit in the head before the page body. It runs init() as soon as it is
	 * parsed, so the mouse handler is in place before the trace images load.
	 */
	public String createHeader() {
		return new StringBuffer("<html>\n<head>\n")
					.append(createComment("Automatically generated from Atlas"))
					.append(createScripts())
					.append(createTitle())
					.append("</head>\n<body>").toString();
	}
	public String createTitle() {
		if(!getEventBulletinContains().hasTitle()) {
			return ""; // There is no title in the bulletin		
		}
		return new StringBuffer(createComment("Title"))
						.append("<title>").append("Event Bulletin for: ").append(getEventName()).append("</title>\n").toString();
	}

	public String createFooter() {
		return "</body>\n</html>";
	}
	public String createMainHeading() {
		if(!getEventBulletinContains().hasEventName()) {
			return ""; // There is no event name in the bulletin
		}
		return new StringBuffer(createComment("Event Name"))
					.append("<H1>").append(getEventName()).append("</H1>\n").toString();
	}


	private Dimension getDrawAreaSize(){
		return new Dimension(width,height);
	}
	/**
	 * Returns null when no map image is wanted. Otherwise it opens a map of the preferred solution
	 * and a dialog that writes the images only when the user presses OK. The images are therefore
	 * not on disk until that button has been pressed.
	 */
	public MapWindow drawMapsAsJpegsInDirectory(String directoryName) {
		if(!getEventBulletinContains().hasAnyMapImages()) {
			return null; // No map images are wanted
		}

		SeismicEvent event = getEvent();	
		// Assumes the event has a preferred solution. There is no null check here.
		MapWindow aMapWindow = new MapWindow(event,event.getSolutionList().getPrefSolution());
		
		new DrawMapsAsJpegs(directoryName, aMapWindow, getJpgQuality());
		return aMapWindow;
	}
	/**
	 * Writes one image per trace in list order. Each plot is disposed right after writing, so only
	 * one plot is alive at a time.
	 */
	public void drawTracesAsJpegsInDirectory(String directoryName) {
		if(!getEventBulletinContains().hasTraces()) {
			return; // The traces are not to be plotted
		}
		TraceList traces = getEvent().getTraceList();		
		for(int i = 0; i < traces.getTraceCount(); ++i) {
			Trace trace = traces.getTrace(i);
			final String fileName = trace.getChannelInfo().getIdentifierStrings();
			// No separator is added between the directory and the file name, so directoryName must
			// already end with one. A null directory becomes the text "null" through
			// String.valueOf. The file name must match the img src built in createTraceInfo:
			// identifier strings plus the extension.
			final String path = new StringBuffer(String.valueOf(directoryName)).append(fileName).append(imageExtension).toString();
			TracePlotAsJpeg plot = new TracePlotAsJpeg(trace, path, getDrawAreaSize());			
			plot.setQuality(getJpgQuality());
			// The plot gets the whole trace list, not just its own trace, when its view bounds are
			// set.
			plot.setViewBounds(traces);
			plot.resetTraceViewToDefaults();			
			plot.writeJpeg();
			plot.dispose();			
		}
	}
	public String createEventExtraInfo() {
		if(!getEventBulletinContains().hasEventExtraInfo()) {
			return ""; // There is no extra info on the event in the bulletin
		}

		// The descriptor's comment is inserted as-is without escaping, so any markup it contains
		// becomes part of the page.
		return new StringBuffer(createComment("Extra event info"))
					.append(getEvent().getEventDescriptor().getComment())
					.append("\n<p>\n")	
					.append("<table CELLPADDING=1 CELLSPACING=0>\n")	
					.append("<tr>\n")			
					.append(createTableCell("<b>Start Time:</b>"))
					.append(createTableCell(getEvent().getMinTimeDateAsString()))
					.append(createTableCell(getEvent().getMinTimeTimeAsString()))
					.append("</tr>\n")
					.append("<tr>\n")			
					.append(createTableCell("<b>End Time:</b>"))
					.append(createTableCell(getEvent().getMaxTimeDateAsString()))
					.append(createTableCell(getEvent().getMaxTimeTimeAsString()))
					.append("</tr>\n</table>\n").toString();
	}	
	public String createHypocenterInfo() {
		if(!getEventBulletinContains().hasHypocenter()) {
			return ""; // There is no extra hypocenter info in the bulletin
		}
		// Reads the preferred solution with no null check, so this section needs the event to have
		// one.
		SolutionList list = getEvent().getSolutionList();
		Solution prefSolution = list.getPrefSolution();
		return new StringBuffer(createComment("Hypocenter"))		
					.append("<h2>Hypocenter</h2>")
					.append(prefSolution.getFullDetailsAsHtml())			
					.append("\n<p>").toString();
	}
	public String createMapInfo() {
		if(!getEventBulletinContains().hasMap()) {
			return ""; // There is no map info in the bulletin
		}
		// The image name and extension must match the file that drawMapJpegs writes. The src is
		// unquoted and relative to the page.
		return new StringBuffer("<BR><img src = ")
			.append(getMapImageName())	
			.append(imageExtension)	
			.append(">").toString();
	}
	public String createDepthPanelInfo() {
		if(!getEventBulletinContains().hasDepthPanel()) {
			return ""; // There is no depth panel info in the bulletin
		}
		return new StringBuffer("<img src = ")
			.append(getDepthPanelImageName())	
			.append(imageExtension)	
			.append(">").toString();
	}
	public String createLegendPanelInfo() {
		if(!getEventBulletinContains().hasLegendPanel()) {
			return ""; // There is no legend panel info in the bulletin
		}
		return new StringBuffer("<BR><center><img src = ")
			.append(getLegendPanelImageName())	
			.append(imageExtension)	
			.append("></center>").toString();
	}

	public String createPickInfo() {
		if(!getEventBulletinContains().hasPicks()) {
			return ""; // There is no pick info in the bulletin
		}		
		// The picks are sorted before the rows are read, so the table follows whatever order
		// sortPicks sets.
		final PickList picks = getEvent().getSolutionList().getPrefSolution().getPickList();
		picks.sortPicks();			
		String pickTable = 	new StringBuffer(createComment("Phases"))
				.append("<h2>Phases</h2>\n")
				.append("<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n")
				.append("<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n")
				.append("<th>Phase</th><th>Date</th><th>Time</th><th>Pick Weight</th>\n</tr>\n").toString();
		// Each row is joined onto the growing String. The weight column shows only 100% or 0%,
		// depending on whether the pick is used.
		for(int i = 0; i <  picks.getPickCount(); ++i) {
			Pick pick = picks.getPick(i);
			ChannelInfo channel = pick.getChannelInfo();
			pickTable = pickTable.concat(new StringBuffer("<tr>")
							.append(createTableCell(channel.getNetworkName()))
							.append(createTableCell(channel.getStationName()))
							.append(createTableCell(channel.getChannelName()))
							.append(createTableCell(channel.getLocation()))				
							.append(createTableCell(pick.getPhaseType()))
							.append(createTableCell(pick.getPickDateAsString()))
							.append(createTableCell(pick.getPickTimeAsString()))
							.append(createTableCell(pick.isUsed() ? "100%" : "0%"))
							.append("</tr>\n").toString());
		}
		return pickTable.concat("</table>\n");	
	}
	/**
	 * Collects every channel that appears in picks, coda durations, peak amplitudes or traces. The
	 * TreeSet keeps one entry per channel as judged by ChannelInfo's ordering, so a station with
	 * both a pick and a trace is listed once. It also needs ChannelInfo to be comparable, or add
	 * throws ClassCastException.
	 */
	public Collection getAllChannels() {
		final TreeSet channels = new TreeSet();
		// Add the pick stations
		final PickList picks = getEvent().getSolutionList().getPrefSolution().getPickList();	
		for(int i = 0; i <  picks.getPickCount(); ++i) {
			ChannelInfo channel = picks.getPick(i).getChannelInfo();
			channels.add(channel);
		}
		// Add the duration stations		
		final CodaDurPickList codaDurPicks = getEvent().getSolutionList().getPrefSolution().getCodaDurPickList();			
		for(int i = 0; i <  codaDurPicks.getPickCount(); ++i) {
			ChannelInfo channel = codaDurPicks.getPick(i).getChannelInfo();
			channels.add(channel);
		}
		// Add the amplitude stations		
		final PeakAmpPickList peakAmpPicks = getEvent().getSolutionList().getPrefSolution().getPeakAmpPickList();			
		for(int i = 0; i <  peakAmpPicks.getPickCount(); ++i) {
			ChannelInfo channel = peakAmpPicks.getPick(i).getChannelInfo();
			channels.add(channel);
		}	
		// Add the trace stations
		for(int i = 0 ; i < getEvent().getTraceList().getTraceCount(); ++i) {
			Trace trace = getEvent().getTraceList().getTrace(i);
			ChannelInfo channel = trace.getChannelInfo();
			channels.add(channel);
		}
		return channels;		
	}
	public String createChannelInfo() {
		if(!getEventBulletinContains().hasChannels()) {
			return ""; // There is no stations/channels info in the bulletin
		}
		Collection channels = getAllChannels();
		String channelTable = new StringBuffer(createComment("Channels"))
										.append("<h2>Channels</h2>\n")
										.append("<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n")
										.append("<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n")
										.append("<th>Latitude</th><th>Longitude</th><th>Elevation</th>")
										.append("<th>Azimuth</th><th>Dip</th>\n</tr>\n").toString();
		
		// Rows come out in the TreeSet's sorted order, not in the order the channels were
		// collected.
		for (Iterator i = channels.iterator();i.hasNext(); ) {
			final ChannelInfo channel = (ChannelInfo) i.next();
			SurfaceLocation location = channel.getSurfaceLocation(); 			
			channelTable = channelTable.concat(new StringBuffer("<tr>")
				.append(createTableCell(channel.getNetworkName()))
				.append(createTableCell(channel.getStationName()))
				.append(createTableCell(channel.getChannelName()))
				.append(createTableCell(channel.getLocation()))				
				.append(createTableCell(location.getLatitudeAsString()))
				.append(createTableCell(location.getLongitudeAsString()))
				.append(createTableCell(location.getElevationAsString()))
				.append(createTableCell(channel.getAzimuthAsString("#0.00")))
				.append(createTableCell(channel.getDipAsString("#0.00")))
				.append("</tr>\n").toString());
		}
		return channelTable.concat("</table>\n");	
	}
	public String createDurationPickInfo() {
		if(!getEventBulletinContains().hasDurationPicks()) {
			return ""; // There is no duration pick info in the bulletin
		}
		final CodaDurPickList picks = getEvent().getSolutionList().getPrefSolution().getCodaDurPickList();		
		// As in createPickInfo, the list is sorted before the rows are built.
		picks.sortPicks();	
		String pickTable = 	new StringBuffer(createComment("Duration Phases"))
								.append("<h2>Duration Phases</h2>\n")
								.append("<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n")
								.append("<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n")
								.append("<th>Date</th><th>Time</th><th>Pick Weight</th>\n</tr>\n").toString();

		for(int i = 0; i <  picks.getPickCount(); ++i) {
			CodaDurPick pick = picks.getPick(i);
			ChannelInfo channel = pick.getChannelInfo();
			pickTable = pickTable.concat(new StringBuffer("<tr>")
								.append(createTableCell(channel.getNetworkName()))
								.append(createTableCell(channel.getStationName()))
								.append(createTableCell(channel.getChannelName()))
								.append(createTableCell(channel.getLocation()))				
								.append(createTableCell(pick.getPickDateAsString()))
								.append(createTableCell(pick.getPickTimeAsString()))
								.append(createTableCell(pick.isUsed() ? "100%" : "0%"))								
								.append("</tr>\n").toString());
		}
		return pickTable.concat("</table>\n");
	}	
	public String createAmplitudePickInfo() {
		if(!getEventBulletinContains().hasAmplitudePicks()) {
			return ""; // There is no amplitude pick info in the bulletin
		}
		final PeakAmpPickList picks = getEvent().getSolutionList().getPrefSolution().getPeakAmpPickList();		
		// As in createPickInfo, the list is sorted before the rows are built.
		picks.sortPicks();	
		String pickTable = 	new StringBuffer(createComment("Amplitude Phases"))
								.append("<h2>Amplitude Phases</h2>\n")
								.append("<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n")
								.append("<tr><th>Network</th><th>Station</th><th>Channel</th><th>Location</th>\n")
								.append("<th>Amplitude1</th><th>Date</th><th>Time</th>")
								.append("<th>Amplitude2</th><th>Date</th><th>Time</th>")								
								.append("<th>Pick Weight</th>\n</tr>\n").toString();
		for(int i = 0; i <  picks.getPickCount(); ++i) {
			PeakAmpPick pick = picks.getPick(i);
			ChannelInfo channel = pick.getChannelInfo();
			pickTable = pickTable.concat(new StringBuffer("<tr>")
								.append(createTableCell(channel.getNetworkName()))
								.append(createTableCell(channel.getStationName()))
								.append(createTableCell(channel.getChannelName()))
								.append(createTableCell(channel.getLocation()))				
								.append(createTableCell(pick.getAmplitude1AsString("#0.00##")))
								.append(createTableCell(pick.getDateAmplitude1AsString()))
								.append(createTableCell(pick.getTimeAmplitude1AsString()))
								.append(createTableCell(pick.getAmplitude2AsString("#0.00##")))
								.append(createTableCell(pick.getDateAmplitude2AsString()))
								.append(createTableCell(pick.getTimeAmplitude2AsString()))								
								.append(createTableCell(pick.isUsed() ? "100%" : "0%"))
								.append("</tr>\n").toString());
		}		
		return pickTable.concat("</table>\n");
	}	
		
	public String createTraceInfo() {
		if(!getEventBulletinContains().hasTraces()) {
			return ""; // There is no trace info in the bulletin
		}
				
		String traceTable = new StringBuffer(createComment("Traces"))
		.append("<h2>Waveforms</h2>\n")
		.append("<center><h5>\n")
		.append("When this page is viewed with Netscape Navigator 4.0 or later, \n")
		.append("the cursor may be used to read time from the seismogram.\n")
		.append("</h5></center>")
		
		.append("<table BORDER=1 CELLPADDING=1 CELLSPACING=0>\n")
				.toString();
		// The loop order must match drawTracesAsJpegsInDirectory and the stacking the script
		// assumes. The script converts y into a range of height times traceCount from the first
		// anchor.
		for(int i = 0 ; i < getEvent().getTraceList().getTraceCount(); ++i) {
				Trace trace = getEvent().getTraceList().getTrace(i);
				ChannelInfo channel = trace.getChannelInfo();					
				// Anchors are numbered from 1 (anchor1, anchor2, ...). The first one is the page's
				// first anchor, which the script reads as its origin. Adding any anchor earlier on
				// the page would shift the script's origin.
				final String image = createTableCell(new StringBuffer("<A name=\"anchor")
							.append(i + 1)
							.append("\"><img src = ")
							.append(channel.getIdentifierStrings())	
							.append(imageExtension)									
							.append("></A>").toString());
							
				traceTable = traceTable.concat(new StringBuffer("<tr>")
							.append(createTableCell(channel.getTraceLabel()))
							.append(image)
							.append("</tr>\n").toString());				
		}				
		
		return traceTable.concat("</table>\n");	
	}		
	/**
	 * Sections appear in this fixed order. The map, depth and legend images come between the
	 * hypocenter and the pick tables.
	 */
	public String createBody() {
		return new StringBuffer(createMainHeading())
					.append(createEventExtraInfo())
					.append(createHypocenterInfo())	
					.append(createMapInfo())									
					.append(createDepthPanelInfo())		
					.append(createLegendPanelInfo())					
					.append(createPickInfo())
					.append(createDurationPickInfo())
					.append(createAmplitudePickInfo())
					.append(createChannelInfo())
					.append(createTraceInfo()).toString();
	}
	/**
	 * A null text gives an empty HTML comment rather than throwing.
	 */
	public String createComment(String commentText) {
		if(commentText == null) {
			commentText = "";
		}			
		return new StringBuffer("\n<!-- ").append(commentText).append(" -->\n").toString();
	}
	/**
	 * Converts the number with Double.toString and then uses the String cell path.
	 */
	private String createTableCell(double aDouble) {
		return createTableCell(Double.toString(aDouble));
	}
	/**
	 * An empty or null value becomes a non-breaking space, so the cell still renders inside the
	 * bordered tables.
	 */
	private String createTableCell(String aString) {
		if((aString == null) || (aString.length() == 0)) {
			aString = "&nbsp;";
		}		
		return new StringBuffer("<td>").append(aString).append("</td>\n").toString();
	}

	
	/**
	 * Writes fileName plus ".jpg". An empty name or a null image only prints a message and
	 * returns, with nothing written. Quality is narrowed to float for the encoder. An IOException
	 * is rethrown as an unchecked RuntimeException carrying only the message text.
	 */
	private void createJpeg(BufferedImage image, String fileName, double quality) {
		if((fileName.length() == 0) || (image == null)) {
			System.out.println("Oops");
			return;
		}			
		// The caller passes a name without an extension. The extension is added here so the file
		// matches the src emitted by createMapInfo and related methods.
		fileName = new StringBuffer(fileName).append(imageExtension).toString();
		try {	
			FileOutputStream	out = new FileOutputStream(fileName);
			try {
				JpegWriter.write(image, out, (float)quality);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}
		
	/**
	 * An inner (non-static) dialog, so it reads the owning bulletin's flags and uses its
	 * createJpeg. Building it runs the whole setup and shows it: fields are set before initDialog,
	 * and the dialog is packed and centred before show.
	 */
	private class DrawMapsAsJpegs extends LocJDialog {

		private String directoryName;
		private MapWindow mapWindow;
		private double quality = 0.25;
		
		public DrawMapsAsJpegs(String directoryName, MapWindow aMapWindow, double aQuality) {
			super(aMapWindow, false);
	  	setTitle("Waiting to finish drawing maps");
			setDirectoryName(directoryName);
			setMapWindow(aMapWindow);
			setQuality(aQuality);
			initDialog();
			pack();
			centerDialog();
			show();
		}
	 	
	 	private MapWindow getMapWindow() {
	 		return mapWindow;
	 	}
		private void setMapWindow(MapWindow aMapWindow) {
			mapWindow = aMapWindow;
		} 	
		private void setDirectoryName(String name) {
			directoryName = name;
		}
		private String getDirectoryName() {
			// A null directory becomes empty, so the map images are written relative to the
			// working directory.
			if(directoryName == null) {
				directoryName = "";
			}
			return directoryName;
		}
		private void setQuality(double aQuality) {
			quality = aQuality;
		}
		private double getQuality() {
			return quality;
		}
		protected void initDialog() {
			final Container pane = getContentPane();
			pane.setLayout( new MultiBorderLayout());
			setResizable(false);
			// The label tells the user to adjust the map first. The images are captured from the
			// live window only when the button is pressed.
			pane.add(new JLabel("Press the OK button when the map looks as you want."), "North");
			pane.add(createButtonPanel(), "Center");
			pack();	
		}
		private JPanel createButtonPanel() {
			final JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
			buttonPanel.setPreferredSize(new Dimension(0,30));

			final JButton button = createButton("Ok", "Click to create the map images.", true);
			button.addActionListener(new OkButtonAction());
			buttonPanel.add(button);
	
			return buttonPanel;
		}
		
		/**
		 * Each image is written only if its flag is on. The names come from the same constants the
		 * HTML sections use. Both call forms reach the outer EventBulletin.createJpeg.
		 */
		private void drawMapJpegs() {
			if(getMapWindow() == null) {
				return;
			}
			if(getEventBulletinContains().hasMap()) {
				createJpeg(mapWindow.getMapImage(), new StringBuffer(getDirectoryName()).append(EventBulletin.getMapImageName()).toString(), getQuality());
			}			
			if(getEventBulletinContains().hasDepthPanel()) {
				EventBulletin.this.createJpeg(mapWindow.getDepthSliderImage(), new StringBuffer(getDirectoryName()).append(EventBulletin.getDepthPanelImageName()).toString(), getQuality());
			}
			if(getEventBulletinContains().hasLegendPanel()) {
				createJpeg(mapWindow.getLegendImage(), new StringBuffer(getDirectoryName()).append(EventBulletin.getLegendPanelImageName()).toString(), getQuality());				
			}
		}
			
		protected class OkButtonAction implements ActionListener {

			public OkButtonAction() {
			}

			/**
			 * The images are captured before the map window is disposed, because they are read
			 * from that window. drawMapJpegs already returns early on a null window, and the
			 * second check keeps dispose from running on null.
			 */
			public void actionPerformed(ActionEvent e) {
				drawMapJpegs();
				if(getMapWindow() == null) {
					return;
				}				
				getMapWindow().dispose();
			}
		}
	}	
}
