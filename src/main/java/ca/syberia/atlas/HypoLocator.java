/*
 * Locates an event by running the external hyp2000 program and then reading its answer back into a
 * Solution. The constructor drives the sequence. createHypoInputFile turns the trial location and
 * the pick, coda-duration and peak-amplitude lists into column-based input text, and writes a
 * station file along the way. runLocator launches the process and collects its console text.
 * parseOutputString reads HypoAtlasOut by columns into a new Origin, ArrivalList, MagnitudeList
 * and station magnitudes. The steps share the file names HypoAtlasIn and HypoAtlasOut, m_channels
 * and the magnitude type codes, so they must run in this order.
 */
package ca.syberia.atlas;

import ca.syberia.util.Format;

import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class control instantiating and running HYPOINVERSE
 * and takes the output and produces an origin and associated data
 * objects and sets them in the current solution.
 */
public class HypoLocator {

	public static String userDirectory = System.getProperty("user.dir");
	public static String fileSeparator = System.getProperty("file.separator");
	/**
	 * Computed once, at class load, from user.dir: the executable is expected at
	 * <user.dir>/../bin/hyp2000, so the program has to be started from a directory that sits
	 * beside that bin folder.
	 */
	public static String hypoExecuatble =
             userDirectory + fileSeparator + ".." + fileSeparator + "bin"
                           + fileSeparator + "hyp2000";

	/**
	 * The solution being located. It is read throughout, and its origin, arrivals and magnitudes
	 * are replaced only after a successful parse.
	 */
	private Solution m_solution;
	private int m_idEvent = 0;
	/**
	 * Gates the exception dialogs in runLocator and createHypoInputFile and the result display in
	 * the constructor. Some other dialogs in this class are shown regardless of it.
	 */
	private boolean m_doDisplay;
	/**
	 * Collects everything hyp2000 writes to its standard output, with a notice prefixed on
	 * timeout. It is shown with the results or with the failure message.
	 */
	private String m_totalOutput = "";
	/**
	 * May be null. With null settings, results are shown whenever doDisplay is set, and the edit
	 * dialog is never offered.
	 */
	private AppSettings m_customSet = null;
	/**
	 * Queue of distinct channels still to be written as phase lines. It stays null until the first
	 * buildNextPhaseLine call fills it, then loses its head channel on every call;
	 * createHypoInputFile stops once it is empty.
	 */
	private List m_channels = null;
	/**
	 * Channels whose latitude and longitude are both exactly zero. createStationFile collects
	 * them, and the failure display lists them.
	 */
	private ArrayList m_noInfoChannels = new ArrayList();
	/**
	 * One-character magnitude type codes, taken from the summary line only when the matching
	 * magnitude is non-zero. They stay blank otherwise. They choose the preferred magnitude and
	 * select phase lines for station magnitudes, so they must be set before
	 * createStationMagnitudes runs.
	 */
	private String m_ampMagCode = " ";
	private String m_codaMagCode = " ";

	/**
	 * This constructor invokes the creation of the hypoinverse input
	 * file launches HYPOINVERSE passes HYPOINVERSE the input file
	 * and interprets the results.
	 */

	public HypoLocator(AppSettings aCustomSet,
	                   Solution aSolution,
	                   boolean doDisplay) {

		m_customSet = aCustomSet;
		setSolution(aSolution);
		m_doDisplay = doDisplay;

		// A null name means the input could not be written, the user declined the distant phases,
		// or the edit dialog was cancelled; in all of these cases the process is never run.
		String inputFileName = createHypoInputFile();

		if (inputFileName != null) {

			// Returns null on an I/O or security failure and an empty string on timeout;
			// parseOutputString treats both as a failure.
			String outputString = runLocator();

			// Results are shown only when display is wanted and either there are no settings or
			// the settings enable showing results.
			if (doDisplay && (m_customSet == null ||
				(m_customSet != null && m_customSet.location.getShowResults()))) {

				if (parseOutputString(outputString)) {
					new HypoDisplay(outputString,
					                getSolution(),
					                m_totalOutput,
							m_customSet);
				} else {
					// On failure the dialog receives the channels that had no coordinates and the
					// collected console text, instead of the output text.
					new HypoDisplay("Hypoinverse Failed",
					                m_noInfoChannels,
					                m_totalOutput,
				                    getSolution(),
                                    null);
				}
			} else {
				// Parsing still updates the solution when nothing is displayed; the boolean result
				// is dropped here.
				parseOutputString(outputString);
			}
		}

		// Runs on every path, including when no input file was written, so the solution notifies
		// its hierarchy once per construction.
		getSolution().notifyHierarchy();
	}

	/*
	 * This method launches the HYPOINVERSE process, collects its console
	 * output in m_totalOutput and returns the contents of the output file.
	 * I/O or security errors cause null to be returned; a timeout returns
	 * an empty string.
	 */
	private String runLocator() {
		String outputString = "";
		Process hyp2000 = null;

		try {
			hyp2000 = Runtime.getRuntime().exec(hypoExecuatble);
			BufferedInputStream hyp2000In =
				new BufferedInputStream(hyp2000.getInputStream());

			// Console text is read in chunks of at most 500 bytes; a larger burst is drained over
			// several passes of the outer loop.
			byte []inStuff = new byte[500];
			int howMuch = 0;

			long startTime = System.currentTimeMillis();
			boolean exitFlag = false;

			// The outer loop ends only when the exit flag is set and no buffered bytes remain, so
			// output still queued after the process exits is collected.
			while (!exitFlag || hyp2000In.available() > 0) {

				// The clock is reset on every pass, which makes the 5000 ms limit a limit on
				// silence rather than on total run time: a process that keeps printing is never
				// timed out here.
				startTime = System.currentTimeMillis();

				// Polls every 100 ms until bytes arrive, the silence limit passes, or the process
				// exits.
				while (hyp2000In.available() <= 0 && !exitFlag) {
					if ((System.currentTimeMillis() - startTime) > 5000) {
						exitFlag = true;
					} else if (hasProcessTerminated(hyp2000)) {
						exitFlag = true;
					}
					drainErrorStream(hyp2000);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}

			    // When the wait ended without data, available() can be 0, and the read then copies
			    // nothing.
			    howMuch = hyp2000In.available();

				if (howMuch > inStuff.length) {
					howMuch = inStuff.length;
				}

				hyp2000In.read(inStuff, 0, howMuch);
				m_totalOutput = m_totalOutput + new String(inStuff, 0, howMuch);
			}

			// The result file is read only if the process has finished. A process still running
			// after the silence limit is killed, and the empty outputString is returned.
			if (hasProcessTerminated(hyp2000)) {
				outputString = Helper.getFileString("HypoAtlasOut");

			} else {
				hyp2000.destroy();
				m_totalOutput = "Hypoinverse Timed Out\n" + m_totalOutput ;
			}
		} catch (IOException exc) {
			if (m_doDisplay) {
				// An empty message gets a generic dialog; otherwise the exception itself is shown.
				if (exc.getMessage().length() <= 0) {
					String message = "There was an io error running Hyp2000.";
					ErrorDisplay.display(message, "Hypoinverse");
				} else {
					ErrorDisplay.displayWarning(exc);
				}
			}
			// The process is killed if it was started before the failure, so no hyp2000 keeps
			// running after the null return.
			if (hyp2000 != null) {
				hyp2000.destroy();
			}
			return null;
		} catch (SecurityException exc) {
			if (m_doDisplay) {
				if (exc.getMessage().length() <= 0) {
					String message = "There was a security exception error " +
									 "running Hyp2000.";
					ErrorDisplay.display(message, "Hypoinverse");
				} else {
					ErrorDisplay.displayWarning(exc);
				}
			}
			if (hyp2000 != null) {
				hyp2000.destroy();
			}
			return null;
		} finally {
			if (hyp2000 != null) {
				closeProcessStreams(hyp2000);
			}
		}
		return outputString;
	}

	/**
	 * Discards whatever the process has written to its error stream so far, so it never blocks on
	 * a full pipe.
	 */
	private void drainErrorStream(Process hyp2000) throws IOException {
		InputStream err = hyp2000.getErrorStream();
		int pending = err.available();
		if (pending > 0) {
			err.skip(pending);
		}
	}

	/**
	 * Closes the three process streams, ignoring close failures.
	 */
	private void closeProcessStreams(Process hyp2000) {
		try {
			hyp2000.getInputStream().close();
		} catch (IOException e) {}
		try {
			hyp2000.getErrorStream().close();
		} catch (IOException e) {}
		try {
			hyp2000.getOutputStream().close();
		} catch (IOException e) {}
	}


	/**
	 * Process.exitValue throws IllegalThreadStateException while the process is still running, so
	 * catching that exception serves as a non-blocking check for termination.
	 */
	private boolean hasProcessTerminated(Process hyp2000) {
	    try {
			hyp2000.exitValue();
	    } catch (java.lang.IllegalThreadStateException e) {
		return false;
	    }
	    return true;
	}


	/*
	 * This method produces the HYPOINVERSE input file based on the current
	 * solution object.
	 */

	private String createHypoInputFile() {

		FileOutputStream hypoAtlasInput = null;

		try {

			// Both names are relative to the working directory; runLocator reads HypoAtlasOut by
			// the same name.
			File infile = new File("HypoAtlasIn");
			File outfile = new File("HypoAtlasOut");

			// A leftover HypoAtlasOut must be removed first, or an old result could be read after
			// a failed run. If it cannot be deleted the run is abandoned, and a dialog is shown
			// even when doDisplay is false.
			if (outfile.exists() && !outfile.delete()) {
				ErrorDisplay.display("Hypoinverse output file in use.",
				                     "HypoAtlasOut");
				return null;
			}

			infile.delete();

			hypoAtlasInput = new FileOutputStream("HypoAtlasIn");

			// The summary line begins with the 16-character trial origin time, which is parsed
			// back so that phase times can be compared against it.
			String mainOut = getSummaryLine();

			String timeStr = mainOut.substring(0, 16);
			double summaryTime = parseTimeFromString(timeStr);

			mainOut += "\n";
			// Each data line is followed by a shadow line starting with '$': this one follows the
			// summary, and the later ones follow each phase entry.
			String mainShadow = "$1\n";

			hypoAtlasInput.write(mainOut.getBytes(), 0, mainOut.length());
			hypoAtlasInput.write(mainShadow.getBytes(), 0, mainShadow.length());


			String nextPhaseLine = "";
			String phaseShadowLine = "$\n";
			ArrayList skippedPhases = new ArrayList();

			// channels without usable picks yield null but are still consumed,
			// so keep going until every channel has been handled
			while (true) {

				// Each call consumes at most one channel. It returns null both for a channel with
				// no usable pick and once the queue is empty, so the emptiness test below, not
				// null alone, ends the loop.
				nextPhaseLine = buildNextPhaseLine();

				if (nextPhaseLine != null) {
					// Columns 17 to 29 hold the phase time to the minute. Adding four zeros gives
					// the same 16-character form as the summary time, so the comparison works at
					// minute resolution. Phases more than 360 away, which the dialog calls six
					// minutes, are still written but are listed for the user.
					double phaseTime = parseTimeFromString(nextPhaseLine.substring(17, 29) +
														   "0000");
					if (Math.abs(phaseTime - summaryTime) > 360 ) {
						skippedPhases.add(nextPhaseLine);
					}


					// Each phase entry gets its newline and a '$' shadow line; a channel with both
					// P and S already carries the shadow line between its two lines.
					nextPhaseLine += "\n";
					hypoAtlasInput.write(nextPhaseLine.getBytes());
					hypoAtlasInput.write(phaseShadowLine.getBytes(), 0, phaseShadowLine.length());
					continue;
				}

				// Reached only after a null return. The call that returned null has already built
				// the channel list, and the loop exits only once every channel has been consumed.
				if (m_channels != null && m_channels.size() == 0) {
					if (skippedPhases.size() > 0) {
						// Declining returns null, so hyp2000 is never started. The time passed is
						// the first twelve summary characters, a space, then the next two, which
						// is the layout getPrintTime expects.
						if (!skippedPhasesDialog(skippedPhases, mainOut.substring(0, 12) +
						    Helper.getSpaces(1) + mainOut.substring(12, 14))) {
					            return null;
					        }
					}
					String idStr = Long.toString(getSolution().getOrigin().getIdEvent());
				        // The closing pair is 62 spaces plus the event id, then its '$' shadow
				        // plus 61 spaces and the id, so the id starts in the same column on both
				        // lines.
				        String line15 = Helper.getSpaces(62) + idStr + "\n";
				        String line16 = "$" + Helper.getSpaces(61) + idStr +  "\n";
					hypoAtlasInput.write(line15.getBytes(), 0, line15.length());
				        hypoAtlasInput.write(line16.getBytes(), 0, line16.length());
					hypoAtlasInput.close();
					break;
				}
			}
		} catch (Exception exe) {
			if (m_doDisplay) {
				if (exe.getMessage() != null && !exe.getMessage().equals("")) {
					ErrorDisplay.displayWarning(exe);
				} else {
					ErrorDisplay.display("Error writing hypoinverse input file.",
					                     "Hypoinverse");
				}
			}
			return null;
		} finally {
			if (hypoAtlasInput != null) {
				try {
					hypoAtlasInput.close();
				} catch (IOException e) {}
			}
		}

		if (m_customSet != null &&
			m_customSet.location.getAllowEdits()) {

			// isCancelled is checked right after construction; a cancel ends the run before
			// hyp2000 is launched.
			HypoEditDialog hypoEdit = new HypoEditDialog(this);

			if (hypoEdit.isCancelled()) {

				return null;
			}

		}

		// The returned name only signals success; runLocator works with its own constant names and
		// never receives it.
		return "HypoAtlasIn";
	}

	/**
	 * Turns a compact time into a readable one. For example, 'AAAABBCCDDEE FF' becomes 'AAAA/BB/CC
	 * DD:EE:FF', where the last part is the trimmed three characters from index 12. Strings
	 * shorter than 15 characters give an empty string.
	 */
	private String getPrintTime(String input) {

		if(input.length() < 15)
			return "";

		String retStr = input.substring(0, 4) +
			"/" + input.substring(4, 6) +
			"/" + input.substring(6, 8) +
			" " + input.substring(8, 10) +
			":" + input.substring(10, 12) +
			":" + input.substring(12, 15).trim();

		return retStr;

	}

	/**
	 * Lists each distant phase by its first twelve characters (station, network, blanks,
	 * component) and the printable time from columns 17 to 34, then asks the user. It returns true
	 * only for Yes, so closing the dialog counts as No.
	 */
	private boolean skippedPhasesDialog(ArrayList skippedPhases, String summaryTime) {


		String time = getPrintTime(summaryTime);

		String message = "The following phases will be ignored by hypoinverse\n" +
		                 "because the times are more than six minutes \n" +
		                 "from the summary time of:\n" + time;
		String phase;

		for (int i = 0; i < skippedPhases.size(); i++) {
			phase = (String) skippedPhases.get(i);
			time = getPrintTime(phase.substring(17, 34));
			message += "\n" + phase.substring(0, 12) + Helper.getSpaces(1) + time;
		}

		message += "\nDo you wish to continue?";

		javax.swing.JTextArea messageArea = new javax.swing.JTextArea(message);
		messageArea.setEditable(false);
		messageArea.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 12));
		int option = javax.swing.JOptionPane.showConfirmDialog(
		                                            LocJDialog.getDefaultCenterComponent(),
													messageArea,
													"Distant Phases",
													javax.swing.JOptionPane.YES_NO_OPTION);

		if (option == javax.swing.JOptionPane.YES_OPTION)
			return true;
		else
			return false;


	}

	/**
	 * Builds the summary line from the current trial location, not from the last origin. The
	 * fields are time (16), latitude (7), longitude (8), depth (5), three blanks, pick count (3),
	 * 94 blanks, event id (10) and 18 blanks. parseOutputString reads the program's summary by the
	 * same leading columns.
	 */
	private String getSummaryLine() {
		Origin origin = getSolution().getOrigin();
		PickList picks = getSolution().getPickList();
		getSolution().getCodaDurPickList();
		getSolution().getPeakAmpPickList();
		String mainOut = "";


		double time = getSolution().getTrialTime();
		double latitude = getSolution().getCurrentTrialLocation().getLatitude();
		double longitude = getSolution().getCurrentTrialLocation().getLongitude();
		double depth = getSolution().getCurrentTrialLocation().getDepth();

		// When fixDepth() is true the depth is sent negated, and the minus sign ends up in the
		// depth field.
		if (getSolution().fixDepth()) {
			depth = -depth;
		}

		String sOriginTime = AtlasDateTimeFormat.getHypoFormat().format(time);

		mainOut += Helper.fitString(16, sOriginTime.trim(), "left");

		// If formatting fails, a blank field of the same width is kept so that later columns stay
		// aligned; longitude below works the same way with eight blanks.
		String latString = Helper.getSpaces(7);

		try {
			latString = parseArcLatitudeFromDegrees(latitude);
		}
		catch(ParseException p) {
			ErrorDisplay.display("Failed to parse Latitude: " + latitude,
													 "Warning");
		}

		mainOut += latString;

		String lonString = Helper.getSpaces(8);

		try {
			lonString = parseArcLongitudeFromDegrees(longitude);
		}
		catch(ParseException p) {
			ErrorDisplay.display("Failed to parse Longitude: " + longitude,
													 "Warning");
		}

		mainOut += lonString;

		// Depth gets two decimals, and the character at index 3 of the six-wide field is removed.
		// When the value is right-aligned, that character is the decimal point: 5.0 becomes '
		// 5.00', then '  500', the hundredths form that parseOutputString divides by 100.
		Format f = new Format("%3.2f");
		String depthStr = f.form(depth);
		depthStr = Helper.fitString(6, depthStr, "left");
		depthStr = (depthStr.substring(0, 3)) + depthStr.substring(4);
		mainOut = mainOut + depthStr + Helper.getSpaces(3);

		int numPicks = picks.getPickCount();
		String sNumPicks = Integer.toString(numPicks);

		// Left-pads the pick count to three characters, so 7 becomes '  7'.
		while (sNumPicks.length() < 3) {
			sNumPicks = " " + sNumPicks;
		}

		mainOut += sNumPicks;
		mainOut += Helper.getSpaces(94);

		String idStr = Long.toString(origin.getIdEvent());
		mainOut = mainOut + Helper.fitString(10, idStr, "left");
		mainOut += Helper.getSpaces(18);

		return mainOut;
	}

	/*
	 * This method knows how to parse latitude into a hypoinverse float string.
	 */

	private String parseArcLatitudeFromDegrees(double degrees) throws ParseException {

		LatLonFormat latFormatter = LatLonFormat.getHypoArcLatFormat();
		String retStr = latFormatter.format(degrees);

		return retStr;
	}

	/**
	 * Inverse of parseArcLatitudeFromDegrees; it reads the latitude field of the output summary
	 * line.
	 */
	private double parseArcLatitudeToDegrees(String str) throws ParseException {
		LatLonFormat latFormatter = LatLonFormat.getHypoArcLatFormat();

		return latFormatter.parseToDouble(str);
	}

	/**
	 * Inverse of parseArcLongitudeFromDegrees; it reads the longitude field of the output summary
	 * line.
	 */
	private double parseArcLongitudeToDegrees(String str) throws ParseException {
		LatLonFormat lonFormatter = LatLonFormat.getHypoArcLonFormat();

		return lonFormatter.parseToDouble(str);
	}

	/*
	 * This method knows how to parse longitude into a hypoinverse float string.
	 */

	private String parseArcLongitudeFromDegrees(double degrees) throws ParseException {

		LatLonFormat lonFormatter = LatLonFormat.getHypoArcLonFormat();
		String retStr = lonFormatter.format(degrees);

		return retStr;
	}

	/**
	 * Produces the phase text for the head of m_channels and removes that channel. The P and S
	 * fields start blank with weight code '6' and are filled from the channel's picks; a coda
	 * duration and a peak amplitude add their own fields. The layout depends on which minute
	 * fields were found, and a channel with neither a P nor an S minute yields null.
	 */
	private String buildNextPhaseLine() {

		String retStr = null;

		// The queue is built on first use, which also writes the station file.
		if (m_channels == null)
			buildChannelLists();

		PickList pickList = getSolution().getPickList();
		CodaDurPickList cDPickList = getSolution().getCodaDurPickList();
		PeakAmpPickList pAPickList = getSolution().getPeakAmpPickList();

		if (m_channels.size() > 0) {

			// Always works on the head of the queue; the removal at the end of each branch is what
			// advances it.
			ChannelInfo cInfo = (ChannelInfo) m_channels.get(0);

			List picks = pickList.getAllPicksOfChannel(cInfo);
			List cDPicks = cDPickList.getAllPicksOfChannel(cInfo);
			PeakAmpPick pAPick = pAPickList.getPick(cInfo);

			//First put the station name, network name and component name

			String stationCode = Helper.fitString(5, cInfo.getStationName().trim(), "right");
			String networkCode = Helper.fitString(2, cInfo.getNetworkName().trim(), "right");
			String compCode = Helper.fitString(3, cInfo.getChannelName().trim(), "right");

			//here comes the P wave data

			String pPhaseName = Helper.getSpaces(2);
			String sPhaseName = Helper.getSpaces(2);
			String pFirstMotion = Helper.getSpaces(1);

			String pWeightCode = "6";
			String pSecStr = Helper.getSpaces(5);
			String tTResidual = Helper.getSpaces(4);
			String actualWeight = Helper.getSpaces(3);
			//here comes the s wave data
			String sWeightCode = "6";
			String sSecStr = Helper.getSpaces(5);
			//here come amplitude data
			String amplitude = Helper.getSpaces(7);
			String ampUnitsCode = Helper.getSpaces(2);
			String pDelayTime = Helper.getSpaces(4);
			String sDelayTime = Helper.getSpaces(4);
			String epiDistance = Helper.getSpaces(4);
			String emergenceAngle = Helper.getSpaces(3);
			String ampWeightCode = Helper.getSpaces(1);
			//here comes duration weight code
			String durWeightCode = Helper.getSpaces(1);

			String ampPeriod = Helper.getSpaces(3);
			String atGlassAgain = Helper.getSpaces(1);
			String codaDuration = Helper.getSpaces(4);
			double pickTime = 0.0;
			double pPickTime = 0.0;
			String pToMinuteStr = "";
			String sToMinuteStr = "";

			// A pick whose two-character upper-cased name contains P fills the P fields; otherwise
			// one containing S fills the S fields; when several match, the last wins. Each
			// formatted time is split into its first twelve characters (to the minute) and the
			// next four (seconds).
			for (int p = 0; p < picks.size(); p++) {

				Pick pick = (Pick) picks.get(p);
				pickTime = pick.getPickTime();
				String phaseName = Helper.fitString(2, pick.getPhaseType().toUpperCase(), "left");

				if (phaseName.indexOf("P") >= 0 || phaseName.indexOf("p") >= 0) {
					String pStrTime = AtlasDateTimeFormat.getHypoFormat().format(pickTime);
					pPhaseName = phaseName.toUpperCase();
					pWeightCode = Helper.fitString(1, Integer.toString(pick.getWeightCode()), "left");
					pToMinuteStr = Helper.fitString(12, pStrTime.substring(0, 12), "right");
					pSecStr = Helper.fitString(5, pStrTime.substring(12, 16), "left");
					pPickTime = pickTime;
					pFirstMotion = Helper.fitString(1, pick.getFirstMotion(), "left");
				} else if (phaseName.indexOf("S") >= 0 || phaseName.indexOf("s") >= 0) {
					String sStrTime = AtlasDateTimeFormat.getHypoFormat().format(pickTime);
					sPhaseName = phaseName.toUpperCase();
					sWeightCode = Helper.fitString(1, Integer.toString(pick.getWeightCode()), "left");
					sToMinuteStr = Helper.fitString(12, sStrTime.substring(0, 12), "right");
					sSecStr = Helper.fitString(5, sStrTime.substring(12, 16), "left");
				}
			}

			// Only the first coda pick of the channel is used. Its duration is the end time minus
			// the P pick time, rounded, so 42.6 gives '43'. Without a P pick, or with weight 4 or
			// more, no duration is written. A low-weight pick lacking P has its own weight changed
			// to 6, and createDurationStationMagnitudes later reads that weight.
			if (cDPicks.size() > 0) {
				CodaDurPick cDPick = (CodaDurPick) cDPicks.get(0);
				double endTime = cDPick.getEndTime();
				int wt;

				if (pPhaseName.trim().length() > 0 && cDPick.getWeightCode() < 4) {
					double duration = endTime - pPickTime;
					int secs = (int) Math.round(duration);
					codaDuration = Helper.fitString(4, Integer.toString(secs),"left");
					wt = cDPick.getWeightCode();
					durWeightCode = Helper.fitString(1, Integer.toString(wt), "left");
				} else {
					if (cDPick.getWeightCode() < 4)
						cDPick.setWeightCode(6);
				}
			}

			if (pAPick != null) {

				double time1 = pAPick.getTimeAmplitude1();
				double time2 = pAPick.getTimeAmplitude2();

				// With neither a P nor an S pick, the first amplitude time supplies the minute, so
				// the channel is still written, in the P-only layout with a blank phase name.
				if (pToMinuteStr.trim().length() == 0 && sToMinuteStr.trim().length() == 0) {
					String pStrTime = AtlasDateTimeFormat.getHypoFormat().format(time1);
					pToMinuteStr = Helper.fitString(12, pStrTime.substring(0, 12), "right");
				}

				// The period is twice the gap between the two amplitude times, in hundredths: a
				// 0.125 gap gives floor(12.5) = 12, then 24. A zero period leaves the field blank.
				double per = Math.floor(Math.abs(time1 - time2) * 100) * 2.0;

				if(per == 0.0)
					ampPeriod = Helper.getSpaces(3);
				else
					ampPeriod = Helper.fitString(3, Integer.toString((int)per), "left");

				double pAAmp1 = pAPick.getAmplitude1();
				double pAAmp2 = pAPick.getAmplitude2();
				// Peak-to-peak amplitude in hundredths, truncated: readings of 1.5 and -0.75 give
				// floor(225) = 225.
				double amp = Math.floor(100 * Math.abs(pAAmp1 - pAAmp2));

				amplitude = Helper.fitString(7, Integer.toString((int)amp), "left");
				int wt = pAPick.getWeightCode();
				ampWeightCode = Helper.fitString(1, Integer.toString(wt), "left");
				ampUnitsCode = "0 ";
			}

			// Both P and S: two lines, each with its own minute field because the picks can fall
			// in different minutes, joined by an inner '$' shadow. The second line leaves the P
			// columns blank, puts '6' in the P weight column, and places the S seconds, name and
			// weight further along.
			if (pToMinuteStr.trim().length() > 0 && sToMinuteStr.trim().length() > 0) {
				retStr = stationCode + networkCode + Helper.getSpaces(2)
				         + compCode + Helper.getSpaces(1)
				         + pPhaseName + pFirstMotion +
				         pWeightCode + pToMinuteStr + pSecStr + tTResidual +
				         actualWeight + Helper.getSpaces(5) + Helper.getSpaces(2)
				         + Helper.getSpaces(1) + Helper.getSpaces(1) + tTResidual +
				         amplitude + ampUnitsCode +
				         actualWeight + pDelayTime + sDelayTime + epiDistance +
				         emergenceAngle + ampWeightCode + durWeightCode + ampPeriod +
				         atGlassAgain + codaDuration;

				retStr += "\n$\n";

				retStr += stationCode + networkCode + Helper.getSpaces(2)
				         + compCode + Helper.getSpaces(1)
				         + Helper.getSpaces(2)
				         + Helper.getSpaces(1) + "6" + sToMinuteStr +
				         Helper.getSpaces(5) + tTResidual + actualWeight + sSecStr +
				         sPhaseName + Helper.getSpaces(1) +
				         sWeightCode + tTResidual + Helper.getSpaces(7)
				         + Helper.getSpaces(2) + actualWeight + pDelayTime +
				         sDelayTime + epiDistance + emergenceAngle + Helper.getSpaces(1) +
			     		 Helper.getSpaces(1) + Helper.getSpaces(3);

				m_channels.remove(cInfo);
			}
			else if (pToMinuteStr.trim().length() > 0 && sToMinuteStr.trim().length() == 0) {
				retStr = stationCode + networkCode + Helper.getSpaces(2)
				         + compCode + Helper.getSpaces(1)
				         + pPhaseName + pFirstMotion +
				         pWeightCode + pToMinuteStr + pSecStr + tTResidual +
				         actualWeight + sSecStr +
				         sPhaseName + Helper.getSpaces(1) +
				         sWeightCode + tTResidual +
				         amplitude + ampUnitsCode +
				         actualWeight + pDelayTime + sDelayTime + epiDistance +
				         emergenceAngle + ampWeightCode + durWeightCode + ampPeriod +
				         atGlassAgain + codaDuration;

				m_channels.remove(cInfo);
			}
			else if (pToMinuteStr.trim().length() == 0 && sToMinuteStr.trim().length() > 0) {
				retStr = stationCode + networkCode + Helper.getSpaces(2)
				         + compCode + Helper.getSpaces(1) + pPhaseName +
				         Helper.getSpaces(1) +	pWeightCode + sToMinuteStr + pSecStr + tTResidual +
				         actualWeight + sSecStr +
				         sPhaseName + Helper.getSpaces(1) +
				         sWeightCode + tTResidual +
				         amplitude + ampUnitsCode +
				         actualWeight + pDelayTime + sDelayTime + epiDistance +
				         emergenceAngle + ampWeightCode + durWeightCode + ampPeriod;

				m_channels.remove(cInfo);
			}
			else {
				m_channels.remove(cInfo);
			}
		}
		return retStr;
	}

	/**
	 * Collects each distinct channel from the pick, coda-duration and peak-amplitude lists, in
	 * that order, then writes the station file. m_channels must be filled before createStationFile
	 * runs, because that method iterates it.
	 */
	private void buildChannelLists() {

		//make arrays of all the channels involved
		m_channels = new ArrayList();
		PickList pickList = getSolution().getPickList();
		ChannelInfo cInfo;
		int i = 0;

		for (i = 0; i < pickList.getPickCount(); i++) {
			Pick pick = pickList.getPick(i);
			cInfo = pick.getChannelInfo();
			addChannelIfNeeded(cInfo);
		}

		CodaDurPickList cDPickList = getSolution().getCodaDurPickList();

		for (i = 0; i < cDPickList.getPickCount(); i++) {
			CodaDurPick cDPick = cDPickList.getPick(i);
			cInfo = cDPick.getChannelInfo();
			addChannelIfNeeded(cInfo);
		}

		PeakAmpPickList pAPickList = getSolution().getPeakAmpPickList();

		for (i = 0; i < pAPickList.getPickCount(); i++) {
			PeakAmpPick pAPick = pAPickList.getPick(i);
			cInfo = pAPick.getChannelInfo();
			addChannelIfNeeded(cInfo);
		}

		createStationFile();

		Iterator iter = m_noInfoChannels.iterator();

		while (iter.hasNext()) {
			cInfo = (ChannelInfo) iter.next();
			addChannelIfNeeded(cInfo);
		}
	}

	/**
	 * Uses List.contains, so duplicates are judged by ChannelInfo.equals, and the order in which
	 * channels were first seen is kept.
	 */
	private void addChannelIfNeeded(ChannelInfo cInfo) {
		if (!m_channels.contains(cInfo)) {
			m_channels.add(cInfo);
		}
	}

	/*
	 * This method will read the user stations and write an AtlasStations file
	 * with the user stations first and all other stations we receive data from
	 * second. Channels without coordinates are not written but collected in
	 * m_noInfoChannels.
	 */

	private void createStationFile() {

		// Rewritten on every run: user stations first, copied as they are, then one line for each
		// channel that has coordinates.
		File infile = new File("hypoinverse/AtlasStations.hinv");

		infile.delete();


		FileOutputStream atlasOutput = null;
		FileOutputStream userOutput = null;

		try {
			atlasOutput = new FileOutputStream("hypoinverse/AtlasStations.hinv");
			String userStr = "";
			try {
				userStr = Helper.getFileString("hypoinverse/UserStations.hinv");
				atlasOutput.write(userStr.getBytes());
			}
			catch (FileNotFoundException f) {
				// With no user station file, a new one is started, and every channel line below is
				// also written to it.
				userOutput = new FileOutputStream("hypoinverse/UserStations.hinv");
			}

			for (int i = 0; i < m_channels.size(); i++) {
				ChannelInfo cInfo = (ChannelInfo) m_channels.get(i);
				// Each station line starts with station (5), one blank, network (2), two blanks,
				// component (3) and two blanks. Latitude, longitude, a four-wide rounded elevation
				// and the constant tail from getStandardStationFileString follow.
				String channelStr = Helper.fitString(5, cInfo.getStationName(), "right") +
					Helper.getSpaces(1) +
					Helper.fitString(2, cInfo.getNetworkName(), "right") +
					Helper.getSpaces(2) +
					Helper.fitString(3, cInfo.getChannelName(), "right") +
					Helper.getSpaces(2);

				// Both coordinates exactly zero are taken to mean unknown; such channels are left
				// out of the file and remembered for the failure display.
				if(cInfo.getLatitude() == 0 && cInfo.getLongitude() == 0) {
					m_noInfoChannels.add(cInfo);
				}
				else {
					String latStr = parseStationLatitudeFromDegrees(cInfo.getLatitude());
					String lonStr = parseStationLongitudeFromDegrees(cInfo.getLongitude());
					String elevStr = Helper.fitString(4, (new Integer(
						                                              (int) Math.round(cInfo.getElevation()))).toString(),
					                                  "left");
					String staStr = channelStr + latStr + lonStr + elevStr +
						getStandardStationFileString();

					atlasOutput.write(staStr.getBytes());

					if (userOutput != null) {
						userOutput.write(staStr.getBytes());
					}
				}
			}

			atlasOutput.close();
			if (userOutput != null)
				userOutput.close();
		} catch (Exception e) {
			// Any failure removes the partial station file, and the caller is not told.
			infile.delete();
		}
	}

	/*
	 * This method knows how to parse latitude into a hypoinverse float string.
	 */

	public String parseStationLatitudeFromDegrees(double val) throws ParseException {
		LatLonFormat latFormatter = LatLonFormat.getHypoStaLatFormat();
		return latFormatter.format(val);
	}

	/*
	 * This method knows how to parse longitude into a hypoinverse float string.
	 */

	private String parseStationLongitudeFromDegrees(double val) throws ParseException {

		LatLonFormat lonFormatter = LatLonFormat.getHypoStaLonFormat();
		return lonFormatter.format(val);

	}

	/**
	 * Constant tail appended to each station line; it is identical for every channel.
	 */
	private String getStandardStationFileString() {
		return "1.0" + Helper.getSpaces(5) +
		       "0.00" + Helper.getSpaces(2) +
		       "0.00" + Helper.getSpaces(2) +
		       "0.00" + Helper.getSpaces(2) +
		       "0.00" + Helper.getSpaces(1) +
		       "0" + Helper.getSpaces(2) + "1.00" +
		       "\n";
	}

	/*
	 * This method receives the raw output of HYPOINVERSE and interprets it.
	 * Any errors return false; if all is OK it sets all the location
	 * information in the current solution and returns true.
	 */

	private boolean parseOutputString(String output) {

		// A null or empty string yields false without a dialog. Otherwise the summary is read by
		// columns, and most numeric fields hold hundredths, so a depth of '1234' becomes 12.34.
		// Any parse or index error shows one dialog and returns false; the solution is untouched
		// in that case because the arrivals and magnitudes it held are put back.
		if (output != null && output.length() > 0) {
			ArrivalList oldArrivals = getSolution().getArrivalList();
			MagnitudeList oldMagnitudes = getSolution().getMagnitudeList();
			try {
				m_idEvent = (int) getSolution().getOrigin().getIdEvent();
				Origin origin = new Origin();

				// The new origin keeps the current origin id and event id.
				origin.setIdOrigin(getSolution().getOrigin().getIdOrigin());
				origin.setIdEvent(getSolution().getOrigin().getIdEvent());
				double time = parseTimeFromString(output.substring(0, 16) + "0");
				origin.setTOrigin(time);
				double dLat = parseArcLatitudeToDegrees(output.substring(16, 23));
				origin.setLatitude(dLat);
				double dLon = parseArcLongitudeToDegrees(output.substring(23, 31));
				origin.setLongitude(dLon);
				Double depth = new Double(output.substring(31, 36).trim());
				origin.setDepth(depth.doubleValue()/100);
				Integer iUsedPh = new Integer(output.substring(39, 42).trim());
				origin.setNumPhasesUsed(iUsedPh);
				Integer azmGap = new Integer(output.substring(42, 45).trim());
				origin.setAzmGap(azmGap);
				Double minDist = new Double(output.substring(45, 48).trim());
				origin.setMinDistance(minDist);
				Double rms = new Double(output.substring(48, 52).trim());
				origin.setRms(rms.doubleValue()/100);
				Integer errAzm0 = new Integer(output.substring(52, 55).trim());
				origin.setErr0Azm(errAzm0);
				// The first and second error axes are read out of column order. Their azimuths and
				// dips must all be set before calcMinimumAzmDip derives the third axis.
				Integer errAzm1 = new Integer(output.substring(61, 64).trim());
				origin.setErr1Azm(errAzm1);
				Integer errDip0 = new Integer(output.substring(55, 57).trim());
				origin.setErr0Dip(errDip0);
				Integer errDip1 = new Integer(output.substring(64, 66).trim());
				origin.setErr1Dip(errDip1);

				calcMinimumAzmDip(origin);

				Double err0 = new Double(output.substring(57, 61).trim());
				origin.setErr0(err0.doubleValue()/100);
				Double err1 = new Double(output.substring(66, 70).trim());
				origin.setErr1(err1.doubleValue()/100);
				Double err2 = new Double(output.substring(76, 80).trim());
				origin.setErr2(err2.doubleValue()/100);
				// One horizontal error value sets both the latitude error and the longitude error.
				Double err = new Double(output.substring(85, 89).trim());
				origin.setErrLatitude(err.doubleValue()/100);
				origin.setErrLongitude(err.doubleValue()/100);
				err = new Double(output.substring(89, 93).trim());
				origin.setErrDepth(err.doubleValue()/100);

				//We must always parse the coda magnitude

				Double codaMag = new Double(output.substring(70, 73).trim());
				Magnitude cMag = null;
				// A coda magnitude of zero means there is none. Only a non-zero magnitude records
				// its type code from column 117, which the preferred-magnitude test and
				// createDurationStationMagnitudes depend on.
				if (codaMag.doubleValue() != 0.0) {
				    m_codaMagCode = output.substring(117, 118);
				    cMag = new Magnitude();
				    cMag.setAvgMagnitude(codaMag.doubleValue()/100);
				    cMag.setIdEvent(getSolution().getOrigin().getIdEvent());
				    cMag.setMagType("Duration");
				    Double medAbsDiff = new Double(output.substring(107, 110));
				    cMag.setMedianAbsoluteDifference(medAbsDiff.doubleValue()/100);
				}

				MagnitudeList magList = new MagnitudeList();
				if (cMag != null) {
				    magList.addMagnitude(cMag);
				}

				Double ampMag = new Double(output.substring(36, 39).trim());
				Magnitude aMag = null;
				// Same rule for the amplitude magnitude, whose code is in column 121.
				if (ampMag.doubleValue() != 0.0) {
				    m_ampMagCode = output.substring(121, 122);
				    aMag = new Magnitude();
				    aMag.setAvgMagnitude(ampMag.doubleValue()/100);
				    aMag.setIdEvent(getSolution().getOrigin().getIdEvent());
				    aMag.setMagType("Local_Peak-Peak");
				    Double medAbsDiff = new Double(output.substring(104, 107));
				    aMag.setMedianAbsoluteDifference(medAbsDiff.doubleValue()/100);
				}

				if (aMag != null) {
				    magList.addMagnitude(aMag);
				}

                // The preferred magnitude is the one whose code matches column 146, with amplitude
                // checked first; if neither matches, no preferred magnitude is set.
                String prefMagCode = output.substring(146, 147);

                if (prefMagCode.equalsIgnoreCase(m_ampMagCode) && aMag != null)
                    magList.setPreferredMagnitude(aMag);
                else if (prefMagCode.equalsIgnoreCase(m_codaMagCode) && cMag != null)
                    magList.setPreferredMagnitude(cMag);

				Integer numSPhases = new Integer(output.substring(82, 85).trim());
				origin.setNumSPhases(numSPhases);
				origin.setOutput(output);

				// Arrivals must be in the solution before station magnitudes are built, because
				// duration station magnitudes look up their channels there. The magnitude list
				// must be set before createStationMagnitudes reads it back. The origin is stored
				// last.
				ArrivalList arrivals = createArrivals(output);
				getSolution().setArrivalList(arrivals);
				origin.setNumFirstMotions(getNumFirstMotions(arrivals));
				getSolution().setMagnitudeList(magList);
				createStationMagnitudes(output);
				getSolution().setOrigin(origin);
				getSolution().setLocated(true);
				getSolution().setIsSolutionEmpty(false);
				getSolution().resetUserSetLocation();

				return true;

			} catch (Exception exe) {
				if (getSolution().getArrivalList() != oldArrivals) {
					getSolution().setArrivalList(oldArrivals);
					getSolution().setMagnitudeList(oldMagnitudes);
				}
				ErrorDisplay.display("Event: " + m_idEvent +
				                     " Error parsing hypoinverse output with: " +
				                     exe.getMessage(),
				                     "Hypoinverse");
			}
		}
		return false;
	}

	/**
	 * Counts arrivals whose first motion is U or D, in either case; blank or other codes are not
	 * counted.
	 */
	private int getNumFirstMotions(ArrivalList arrivals) {


		int retVal = 0;

		for (int i = 0; i < arrivals.getArrivalCount(); i++) {
			Arrival a = arrivals.getArrival(i);

			if (a.getInitialMotion().equalsIgnoreCase("U") ||
			    a.getInitialMotion().equalsIgnoreCase("D")) {

				retVal++;
			}
		}

		return retVal;
	}

	/*
	 * This method knows how to parse a date time string into a double with the
	 * hypoinverse date time format.
	 */

	private double parseTimeFromString(String timeString) throws ParseException {

		// Uses the same hypoinverse format that formats times elsewhere in this class, so times
		// written and read share one layout.
		AtlasDateTimeFormat dateFormater = AtlasDateTimeFormat.getHypoFormat();

		return dateFormater.parseToDouble(timeString);
	}

	/*
	 * This method creates an ArrivalList Object from the raw HYPOINVERSE out
	 * put string.
	 */

	private ArrivalList createArrivals(String output) throws ParseException {

		// Skips the summary line, then reads phase lines one at a time until none is left or one
		// starts with a blank. Each step finds the returned line in the remaining text and moves
		// past it; getNextPhase skips the '$' shadow lines.
		ArrivalList arrivals = new ArrivalList();
		String rest = Helper.getTheRestOfString(output);
		String phaseLine = "";
		Arrival arrival;
		int index;

		while (rest != null) {
			phaseLine = getNextPhase(rest);

			if (phaseLine == null || phaseLine.substring(0, 1).equals(" "))
				break;

			arrival = createArrival(phaseLine);

			if (arrival != null) {
				arrivals.addArrival(arrival);
			}

			index = rest.indexOf(phaseLine);
			rest = rest.substring(index);
			rest = Helper.getTheRestOfString(rest);
		}

		return arrivals;
	}

	/*
	 * This method knows how to create an arrival object from the hypoinverse phase
	 * line that has been stripped out of the output.
	 */


	private Arrival createArrival(String phaseLine) throws ParseException {


		String p = phaseLine.substring(13, 15);
		String s = phaseLine.substring(46, 48);

		if (p.indexOf("P") <= 0 && s.indexOf("S") <= 0)
			return null;

		String stationName = phaseLine.substring(0, 5).trim();
		String networkName = phaseLine.substring(5, 7).trim();
		String channelName = phaseLine.substring(9, 12).trim();

		// The arrival gets a clone of the first pick channel whose station, channel and network
		// match ignoring case. With no match, a bare ChannelInfo with id 0 is created.
		ChannelInfo cInfo = null;
		PickList picks = getSolution().getPickList();
		ChannelInfo c;
		Pick pick;

		for (int i = 0; i < picks.getPickCount(); i++) {
			pick = picks.getPick(i);
			c = pick.getChannelInfo();

			if (c.getStationName().equalsIgnoreCase(stationName) &&
			    c.getChannelName().equalsIgnoreCase(channelName) &&
			    c.getNetworkName().equalsIgnoreCase(networkName)) {
				cInfo = c;
			    break;
			}
		}

		ChannelInfo channel;

		if (cInfo != null) {
			channel = (ChannelInfo) cInfo.clone();
		} else {
			channel = new ChannelInfo(0L, stationName, channelName,
						  networkName, null);
		}

		String str = phaseLine.substring(74, 78).trim();
		Double epiDist;
		if (str.length() == 0) {
			epiDist = new Double(0);
		}
		else {
			epiDist = new Double(str);
		}

		// Distance is stored in tenths, so '1234' gives 123.4; a blank field gives 0, as for the
		// other fields here.
		double dEpiDist = epiDist.doubleValue()/10;

		str = phaseLine.substring(91, 94).trim();
		Double azDbl;
		if (str.length() == 0) {
			azDbl = new Double(0);
		}
		else {
			azDbl = new Double(str);
		}

		str = phaseLine.substring(78, 81).trim();
		Double takeOff;
		if (str.length() == 0) {
			takeOff = new Double(0);
		}
		else {
			takeOff = new Double(str);
		}


		double calcPhaseTime = 0.0;
		double wtUsed = 0.0;
		Double residual = new Double(0);
		// The minute part plus four zeros is parsed first. Seconds from the P or S seconds column
		// are then added in hundredths, so '1525' adds 15.25.
		String obsTimeStr = phaseLine.substring(17, 29) + "0000";
		double obsPhaseTime = parseTimeFromString(obsTimeStr);
		String firstMotion = "";
		double importance = 0.0;
		double delay = 0.0;

		String typeStr = phaseLine.substring(13, 15).trim();

		// A P name in columns 13 to 15 selects the P columns; otherwise the S columns are read,
		// and typeStr becomes the S name.
		if (typeStr.indexOf("P") >=0) {
			String obsSecStr = phaseLine.substring(29, 34).trim();
			Double secDbl;
			if (obsSecStr.length() == 0) {
				secDbl = new Double(0);
			} else {
				secDbl = new Double(obsSecStr);
			}

			obsPhaseTime = obsPhaseTime + secDbl.doubleValue()/100;

			str = phaseLine.substring(34, 38).trim();
			if (str.length() == 0) {
				residual = new Double(0);
			} else {
				residual = new Double(str);
			}

			// calcPhaseTime is the observed time plus the residual in hundredths; a residual of
			// '-12' gives the observed time minus 0.12.
			calcPhaseTime = obsPhaseTime + residual.doubleValue()/100;

			// The weight is a digit and two decimals taken from separate columns and joined with a
			// point, so '1' and '25' give 1.25. An unparseable value leaves the default of 0.
			str = phaseLine.substring(38, 39) + "." + phaseLine.substring(39, 41);
			Double val = getDoubleValFromString(str, "%3.2f");

			if (val != null) {
				wtUsed = val.doubleValue();
			}

			// P importance is four digits in thousandths, so '0750' gives 0.75. The S branch reads
			// the same quantity as one digit, a point and three digits.
			str = phaseLine.substring(100, 104).trim();
			val = getDoubleValFromString(str, "%4.0f");

			if (val != null) {
				importance = val.doubleValue()/1000.0;
			}

			// The delay is rebuilt as two digits, a point and two digits, so '01' and '50' give
			// 1.5.
			str = phaseLine.substring(66, 68) + "." + phaseLine.substring(68, 70);
			val = getDoubleValFromString(str, "%4.2f");

			if (val != null) {
				delay = val.doubleValue();
			}

			// Only P lines carry a first motion. S arrivals keep an empty one, so
			// getNumFirstMotions counts only P arrivals.
			firstMotion = phaseLine.substring(15, 16).trim();

		} else {
			typeStr = phaseLine.substring(46, 48).trim();
			String obsSecStr = phaseLine.substring(41, 46).trim();
			Double secDbl;
			if (obsSecStr.length() == 0) {
				secDbl = new Double(0);
			} else {
				secDbl = new Double(obsSecStr);
			}
			obsPhaseTime = obsPhaseTime + secDbl.doubleValue()/100;

			str = phaseLine.substring(50, 54).trim();
			if (str.length() == 0) {
				residual = new Double(0);
			} else {
				residual = new Double(str);
			}
			calcPhaseTime = obsPhaseTime + residual.doubleValue()/100;

			str = phaseLine.substring(63, 64) + "." + phaseLine.substring(64, 66);

			Double val = getDoubleValFromString(str, "%3.2f");

			if (val != null) {
				wtUsed = val.doubleValue();
			}

			str = phaseLine.substring(104, 105) + "." + phaseLine.substring(105, 108);
			val = getDoubleValFromString(str, "%4.3f");

			if (val != null) {
				importance = val.doubleValue();
			}

			str = phaseLine.substring(70, 72) + "." + phaseLine.substring(72, 74);
			val = getDoubleValFromString(str, "%4.2f");

			if (val != null) {
				delay = val.doubleValue();
			}
		}

		// All ids are 0 except the origin id. typeStr fills both phase-name slots, and the
		// residual is converted from hundredths.
		Arrival arrival = new Arrival(0L,
		                              0L,
		                              getSolution().getOrigin().getIdOrigin(),
		                              channel,
		                              typeStr,
		                              calcPhaseTime,
		                              wtUsed,
		                              dEpiDist,
		                              azDbl.doubleValue(),
		                              takeOff.doubleValue(),
		                              residual.doubleValue()/100,
		                              typeStr,
		                              obsPhaseTime,
		                              firstMotion,
		                              "",
		                              0.0,
		                              delay,
									  importance);


		return arrival;
	}

	/**
	 * Parses with Format.atof; any exception gives null, and callers then keep their default
	 * value.
	 */
	private Double getDoubleValFromString(String str, String formatStr) {

		Double retVal = null;

		try {
			new Format(formatStr);
			double d = Format.atof(str);
			retVal = new Double(d);
		}
		catch (Exception e) {
			retVal = null;
		}

		return retVal;
	}

	/**
	 * Skips leading shadow lines that begin with '$' and returns the first remaining line through
	 * Helper.getFirstLine.
	 */
	private String getNextPhase(String rest) {

		String rest2 = rest;

		while (rest2 != null && rest2.substring(0, 1).equals("$")) {
			rest2 = Helper.getTheRestOfString(rest2);
		}

		String retStr = Helper.getFirstLine(rest2);

		return retStr;

	}

	/*
	 * This method creates the duration and amplitude station magnitudes based
	 * on the station magnitude codes found in the phase lines.
	 */


	private void createStationMagnitudes(String output) throws ParseException {

		// Relies on parseOutputString having stored the new magnitude list and arrival list first;
		// each magnitude type that exists gets its own station magnitudes.
		MagnitudeList magList = getSolution().getMagnitudeList();
		Magnitude mag = magList.getDurationMagnitude();

		if (mag != null) {
			createDurationStationMagnitudes(mag, output);
		}

		mag = magList.getAmplitudeMagnitude();

		if (mag != null) {
			createAmplitudeStationMagnitudes(mag, output);
		}
	}

	/**
	 * Walks the phase lines as createArrivals does, keeping those whose column-109 code equals the
	 * non-blank coda magnitude code. Afterwards every coda pick with weight above 3, whose
	 * duration was never written to the input, is added as a bare CodaDurMagnitude so it still
	 * appears in the list.
	 */
	private void createDurationStationMagnitudes(Magnitude mag, String output) throws ParseException {
		StationMagnitudeList sMagList = new StationMagnitudeList();
		String rest = Helper.getTheRestOfString(output);
		String phaseLine = "";
		int index;

		while (rest != null) {
			phaseLine = getNextPhase(rest);

			if (phaseLine == null || phaseLine.substring(0, 1).equals(" "))
				break;

			String code = phaseLine.substring(109, 110);

			if (code.equalsIgnoreCase(m_codaMagCode) && code.trim().length() != 0) {
				StationMagnitude sMag = createDurationStationMagnitude(phaseLine);

				if (sMag != null) {
					sMagList.addStationMagnitude(sMag);
				}

				index = rest.indexOf(phaseLine);
				rest = rest.substring(index);
				rest = Helper.getTheRestOfString(rest);
			} else {
				index = rest.indexOf(phaseLine);
				rest = rest.substring(index);
				rest = Helper.getTheRestOfString(rest);
			}
		}

		CodaDurPickList cDList = getSolution().getCodaDurPickList();

		for (int i = 0; i < cDList.getPickCount(); i++) {
			CodaDurPick pick = cDList.getPick(i);

			if (pick.getWeightCode() > 3) {
				CodaDurMagnitude newMag = new CodaDurMagnitude();
				// The duration here is the absolute gap between the pick's start time and end
				// time.
				newMag.setTCodaDurObs(Math.abs(pick.getPickTime() - pick.getEndTime()));
				newMag.setTCodaTermObs(pick.getEndTime());
				newMag.setChannelInfo((ChannelInfo) pick.getChannelInfo().clone());
				newMag.setMagnitudeWtCode(pick.getWeightCode());

				sMagList.addStationMagnitude(newMag);
			}
		}

		mag.setStationMagnitudes(sMagList);
	}

	/**
	 * Same walk as the duration version, but using the code in column 110 and the amplitude
	 * magnitude code; nothing is appended afterwards.
	 */
	private void createAmplitudeStationMagnitudes(Magnitude mag, String output) {
		StationMagnitudeList sMagList = new StationMagnitudeList();
		String rest = Helper.getTheRestOfString(output);
		String phaseLine = "";
		int index;

		while (rest != null) {
			phaseLine = getNextPhase(rest);

			if (phaseLine == null || phaseLine.substring(0, 1).equals(" "))
				break;

			String code = phaseLine.substring(110, 111);

			if (code.equalsIgnoreCase(m_ampMagCode) && code.trim().length() != 0) {
				StationMagnitude sMag = createAmplitudeStationMagnitude(phaseLine);

				if (sMag != null) {
					sMagList.addStationMagnitude(sMag);
				}

				index = rest.indexOf(phaseLine);
				rest = rest.substring(index);
				rest = Helper.getTheRestOfString(rest);
			} else {
				index = rest.indexOf(phaseLine);
				rest = rest.substring(index);
				rest = Helper.getTheRestOfString(rest);
			}
		}

		mag.setStationMagnitudes(sMagList);
	}

	/*
	 * This method knows how to create a seconds duration StationMagnitude from
	 * A hypoinverse phase line.
	 * It returns null if the line is not a P phase, if the duration is <= 0.0
	 * or if no arrival with a matching channel exists.
	 * The ids are not available and are left as 0.
	 */

	private StationMagnitude createDurationStationMagnitude(String phaseLine) throws ParseException {

		if (phaseLine.substring(13, 15).trim().indexOf("P") < 0)
			return null;

		String str = phaseLine.substring(87, 91).trim();
		Double duration;
		if (str.length() == 0) {
			duration = new Double(0);
		} else {
			duration = new Double(str);
		}

		if (duration <= 0.0)
			return null;

		long idCodaDur = 0;
		long idTCoda = 0;
		long idPick = 0;
		double tCodaTermObs = 0.0;
		double tCodaTermXtp = 0.0;
		double tCodaDurObs = 0.0;
		double tCodaDurXtp = 0.0;

		double obsPhaseTime = parseTimeFromString(phaseLine.substring(17, 29) +
									 "0000");

		str = phaseLine.substring(29, 34).trim();
		Double secDbl;
		if (str.length() == 0) {
			secDbl = new Double(0);
		} else {
			secDbl = new Double(str);
		}

		obsPhaseTime = obsPhaseTime + secDbl.doubleValue()/100;

		str = phaseLine.substring(34, 38).trim();
		Double pResidual;
		if (str.length() == 0) {
			pResidual = new Double(0);
		} else {
			pResidual = new Double(str);
		}

		double calcPhaseTime = obsPhaseTime + pResidual.doubleValue()/100;

		str = phaseLine.substring(87, 91).trim();
		Double dVal;
		if (str.length() == 0) {
			dVal = new Double(0);
		} else {
			dVal = new Double(str);
		}

		// Example: with an observed time of 100.00, a residual of '20' and a duration of '40', the
		// observed end is 140.0, the expected duration is 39.8, and the expected end is 100.20 +
		// 39.8 = 140.0, so the two end times always agree.
		tCodaDurObs = dVal.doubleValue();
		tCodaTermObs = obsPhaseTime + tCodaDurObs;
		tCodaDurXtp = tCodaTermObs - calcPhaseTime;
		tCodaTermXtp = calcPhaseTime + tCodaDurXtp;

		ChannelInfo cInfo = null;
		ArrivalList arrivals = getSolution().getArrivalList();

		// There is no break, so when several arrivals match, the last one's channel is cloned.
		for (int i = 0; i < arrivals.getArrivalCount(); i++) {
			Arrival arrival = arrivals.getArrival(i);
			ChannelInfo c = arrival.getChannelInfo();

			String sta = phaseLine.substring(0, 5).trim();
			String net = phaseLine.substring(5, 7).trim();
			String comp = phaseLine.substring(9, 12).trim();

			if (c.getStationName().equalsIgnoreCase(sta) &&
			    c.getChannelName().equalsIgnoreCase(comp) &&
			    c.getNetworkName().equalsIgnoreCase(net)) {

				cInfo = (ChannelInfo) c.clone();
			}
		}

		if (cInfo == null)
			return null;

		// Magnitude comes from columns 94 to 97 in hundredths and the weight code from column 82;
		// blank fields become 0.
		str = phaseLine.substring(94, 97).trim();
		Double durMag;
		if (str.length() == 0) {
			durMag = new Double(0);
		} else {
			durMag = new Double(str);
		}

		str = phaseLine.substring(82, 83).trim();
		Integer wtCode;
		if (str.length() == 0) {
			wtCode = new Integer(0);
		} else {
			wtCode = new Integer(str);
		}

		CodaDurMagnitude sMag = new CodaDurMagnitude(idCodaDur,
					 	idTCoda,
					 	idPick,
					 	tCodaTermObs,
					 	tCodaTermXtp,
					 	tCodaDurObs,
					 	tCodaDurXtp,
					 	0L,
					 	0L,
					 	durMag.doubleValue()/100,
					 	wtCode.intValue(),
					 	cInfo);
		return sMag;
	}

	/*
	 * This method tries to fit the most valuable data it can from the raw HYPINVERSE
	 * string into an amplitude object.
	 */

	private StationMagnitude createAmplitudeStationMagnitude(String phaseLine) {

		long id = 0;

		// A non-positive amplitude, a zero period or a zero magnitude each return null.
		String str = phaseLine.substring(54, 61).trim();
		Double amplitude;
		if (str.length() == 0) {
			amplitude = new Double(0);
		} else {
			amplitude = new Double(str);
		}

		if (amplitude <= 0.0)
			return null;

		double amp = amplitude.doubleValue();

		if(amp % 1 == 0.0) {
			amp = amplitude.doubleValue()/100;
		}

		str = phaseLine.substring(83, 86).trim();
		Double per;
		if (str.length() == 0) {
			per = new Double(0);
		} else {
			per = new Double(str);
		}

		double period = per.doubleValue()/100;

		if(period == 0.0)
			return null;

		str = phaseLine.substring(97, 100).trim();
		Double m;
		if (str.length() == 0) {
			m = new Double(0);
		} else {
			m = new Double(str);
		}

		double magnitude =  m.doubleValue()/100;

		if(magnitude == 0.0)
			return null;

		str = phaseLine.substring(82, 83).trim();
		Integer w;
		if (str.length() == 0) {
			w = new Integer(0);
		} else {
			w = new Integer(str);
		}

		int wtCode = w.intValue();

		String station = phaseLine.substring(0, 5).trim();
		String network = phaseLine.substring(5, 7).trim();
		String channel = phaseLine.substring(9, 12).trim();
		// This ChannelInfo is built only to look up the peak-amplitude pick. The result carries
		// the pick's own channel and readings, not the amplitude from the output.
		ChannelInfo cInfo = new ChannelInfo(id,
		                                    station,
		                                    channel,
		                                    network,
		                                    "");
		PeakAmpPickList pickList = getSolution().getPeakAmpPickList();
		PeakAmpPick pAPick = pickList.getPick(cInfo);

		if(pAPick == null)
			return null;

		double time1 = pAPick.getTimeAmplitude1();
		double time2 = pAPick.getTimeAmplitude2();
		double amp1 = pAPick.getAmplitude1();
		double amp2 = pAPick.getAmplitude2();

		PeakAmpMagnitude sMag = new PeakAmpMagnitude(id,
		                                             amp1,
		                                             time1,
		                                             amp2,
		                                             time2,
		                                             id,
		                                             id,
		                                             magnitude,
		                                             wtCode,
		                                             pAPick.getChannelInfo(),
		                                             "Local_Peak-Peak");

		return sMag;
	}

	public AppSettings getSettings() {
		return m_customSet;
	}

	/**
	 * GregorianCalendar subclass whose constructors and getTimeInMillis only delegate to the
	 * superclass.
	 */
	private class HypoCalendar extends GregorianCalendar {

		public HypoCalendar(int year, int month, int date, int hour, int minute, int second) {
			super(year, month, date, hour, minute, second);
		}

		public HypoCalendar(Locale aLocale) {
			super(aLocale);
		}

		public HypoCalendar(TimeZone zone) {
			super(zone);
		}

		public long getTimeInMillis() {
			return super.getTimeInMillis();
		}
	}

	/**
	 * Checked exception that carries only a message.
	 */
	private class HypoException extends Exception {
		public HypoException(String msg) {
			super(msg);
		}
	}

	/**
	 * Derives the third error axis as the cross product of the first two. Each azimuth and dip
	 * becomes a unit vector, with the compass azimuth turned into 90 - az and the dip into 90 +
	 * dip measured from vertical; the product is turned back the same way. Example: axes at
	 * azimuth 0 and 90, both with dip 0, give approximately (0,1,0) x (1,0,0) = (0,0,-1), an angle
	 * of 180, so dip 90 and azimuth 90.
	 */
	private void calcMinimumAzmDip(Origin origin) {
		int az0 = origin.getErr0Azm();
		int dip0 = origin.getErr0Dip();
		int az1 = origin.getErr1Azm();
		int dip1 = origin.getErr1Dip();

		az0 = 90 - az0;
		dip0 = 90 + dip0;
		az1 = 90 - az1;
		dip1 = 90 + dip1;

		double dAz0 = Math.toRadians(az0);
		double dDip0 = Math.toRadians(dip0);
		double dAz1 = Math.toRadians(az1);
		double dDip1 = Math.toRadians(dip1);

		double x0 = Math.cos(dAz0)*Math.sin(dDip0);
		double y0 = Math.sin(dAz0)*Math.sin(dDip0);
		double z0 = Math.cos(dDip0);

		double x1 = Math.cos(dAz1)*Math.sin(dDip1);
		double y1 = Math.sin(dAz1)*Math.sin(dDip1);
		double z1 = Math.cos(dDip1);

		double x2 = (y0*z1) - (y1*z0);
		double y2 = (x1*z0) - (x0*z1);
		double z2 = (x0*y1) - (x1*y0);

		double dAz2;
		double dDip2 = Math.acos(z2);

		// asin covers only -90 to 90 degrees, so a negative x moves the angle into the other half
		// circle.
		if (x2 < 0) {
			dAz2 = Math.toRadians(180) - Math.asin(y2/Math.sin(dDip2));
		}
		else {
			dAz2 = Math.asin(y2/Math.sin(dDip2));
		}

		dDip2 = Math.toDegrees(dDip2);
		dAz2 = Math.toDegrees(dAz2);

		int dip2 = (int) Math.round(dDip2) - 90;
		int az2 = 90 - ((int) Math.round(dAz2));

		// A negative dip is replaced by the opposite direction: the dip is made positive and the
		// azimuth is turned by 180.
		if (dip2 < 0) {
			dip2 = Math.abs(dip2);
			az2 = az2 + 180;
		}

		// Negative azimuths are brought into range by adding 360.
		if (az2 < 0) {
			az2 += 360;
		}

		origin.setErr2Azm(az2);
		origin.setErr2Dip(dip2);
	}

	//methods for unit testing

	public String testCreateHypoInputFile(Solution soln) {

		// Test hooks set the solution directly and call the private steps without running the
		// process.
		m_solution = soln;
		return createHypoInputFile();
	}

	public Solution testParseOutputString(String outputStr) {

		// Parses into a fresh Solution and returns it whether or not parsing succeeded.
		m_solution = new Solution();
		parseOutputString(outputStr);
		return m_solution;
	}

	public void testCreateStationFile(Solution soln) {
		// Builds the channel list and, as a side effect, writes the station file.
		m_solution = soln;
		buildChannelLists();
	}

	//end - methods for unit testing

	void setSolution(Solution solution) {
		m_solution = solution;
	}

	Solution getSolution() {
		return m_solution;
	}

}
