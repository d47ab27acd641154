/*
 * Runs HypoLocator with the locator at ../bin/hyp2000 on picks made from the travel times of a
 * known source in a uniform crust, and reads the shipped hypinst and Atlas.hyp through
 * HypoSettings. The locator runs in the working directory, so setUp writes hypinst and the
 * hypoinverse files there and tearDown deletes whatever the test created.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ArrivalDisplay;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.HypoLocator;
import ca.syberia.atlas.HypoSettings;
import ca.syberia.atlas.HypoSettingsDialog;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.StationMagnitudeList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

public class HypoLocateTest extends TestCase {

	/**
	 * Paths that setUp checks before it writes anything; only those missing then are recorded in
	 * created and deleted by tearDown, so files already present are kept. The hypoinverse
	 * directory comes last because File.delete removes a directory only once it is empty, after
	 * the files listed before it are gone.
	 */
	private static final String[] FILES = {"HypoAtlasIn", "HypoAtlasOut", "hypinst", "hypinst_old",
		"hypoinverse/Atlas.hyp", "hypoinverse/AtlasCrustalModel.hyp", "hypoinverse/AtlasStations.hinv",
		"hypoinverse/UserStations.hinv", "hypoinverse/Atlas_old.hyp", "hypoinverse/Atlas_temp.hyp",
		"hypoinverse"};
	/**
	 * Kilometres per degree of latitude, used to turn each station's distance and azimuth into a
	 * position around 45N 75W.
	 */
	private static final double KM_PER_DEG = 111.195;
	/**
	 * Origin time of the known source in epoch seconds; every pick time is this plus a travel
	 * time.
	 */
	private static final double T0 = 1200000000.0;

	/**
	 * Names from FILES that did not exist when setUp ran.
	 */
	private Vector created = new Vector();
	private HypoSettings defaults;

	public HypoLocateTest(String name) {
		super(name);
	}

	/**
	 * The existence check runs before mkdir and the copies, so tearDown removes only what this run
	 * made. The crustal model is one layer of 6.0 km/s from the surface with a P/S ratio of 1.75,
	 * the same speed and ratio createSolution uses to make its picks.
	 */
	public void setUp() throws Exception {
		defaults = new HypoSettings();
		for (int i = 0; i < FILES.length; i++) {
			if (!new File(FILES[i]).exists())
				created.add(FILES[i]);
		}
		new File("hypoinverse").mkdir();
		copyResource("hypinst", "hypinst");
		copyResource("Atlas.hyp", "hypoinverse/Atlas.hyp");
		write("hypoinverse/AtlasCrustalModel.hyp", "LAY 6.0 0.0\nPOS 1.75\n");
	}

	public void tearDown() {
		// Deletes in FILES order, so the directory goes after its files.
		for (int i = 0; i < created.size(); i++)
			new File((String) created.get(i)).delete();
	}

	public void testShippedSettingsFilesHoldTheDefaults() {
		HypoSettings read = new HypoSettings();
		// Restore Defaults selects the default initial conditions
		defaults.setUseDefaultInitialConditions(true);
		// The settings read from the shipped files must equal the default settings once those
		// select the default initial conditions.
		assertEquals(defaults, read);
	}

	public void testFixedTrialDepthIsReadBack() throws Exception {
		String text = Helper.getFileString("hypoinverse/Atlas.hyp");
		// In replaceFirst the dot does not match a line break, so only the rest of the ZTR line
		// becomes -5.0.
		write("hypoinverse/Atlas.hyp", text.replaceFirst("ZTR .*", "ZTR -5.0"));

		assertEquals(-5.0, new HypoSettings().getStartDepth(), 0.0);
	}

	/** Ok with the command file field left blank keeps hypinst on the default command file. */
	public void testEditorKeepsTheDefaultForABlankCommandFile() throws Exception {
		// The dialog is built on the test thread below, so a second thread polls for it every 50
		// ms, up to 400 tries (about 20 s), then clears the field and presses the default button
		// on the event thread.
		new Thread() {
			public void run() {
				for (int tries = 0; tries < 400; tries++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof HypoSettingsDialog && windows[i].isShowing()) {
							final HypoSettingsDialog dialog = (HypoSettingsDialog) windows[i];
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									try {
										((JTextField) TestHelper.getFieldValue(dialog, "commandFileField")).setText("");
									} catch (Exception e) {}
									dialog.getRootPane().getDefaultButton().doClick();
								}
							});
							return;
						}
					}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
		new HypoSettingsDialog(new HypoSettings());

		// Pressing Ok with a blank field must leave the @hypoinverse/Atlas.hyp command line in
		// hypinst.
		assertTrue(Helper.getFileString("hypinst").indexOf("\n@hypoinverse/Atlas.hyp\n") >= 0);
	}

	public void testLocatesPicksOfAKnownSource() throws Exception {
		Solution solution = createSolution(6);
		new HypoLocator(null, solution, false);

		assertTrue(solution.isLocated());
		Origin origin = solution.getOrigin();
		assertEquals(45.0, origin.getLatitude(), 0.01);
		assertEquals(-75.0, origin.getLongitude(), 0.01);
		assertEquals(10.0, origin.getDepth(), 1.0);
		assertEquals(T0, origin.getTOrigin(), 0.1);
		// Six stations with a P and an S pick each give 12 phases, six of them S.
		assertEquals(12, origin.getNumPhasesUsed());
		assertEquals(6, origin.getNumSPhases());
		assertEquals(12, solution.getArrivalList().getArrivalCount());
		// Arrival 0 is the station 8 km away: with the 10 km depth the ray is sqrt(64 + 100) ≈
		// 12.81 km, about 2.13 s at 6 km/s.
		assertEquals(T0 + Math.sqrt(8 * 8 + 100) / 6,
		             solution.getArrivalList().getArrival(0).getCalcPhaseTime(), 0.1);
		assertEquals(2, solution.getMagnitudeList().getDurationMagnitude()
		                        .getStationMagnitudes().getStationMagnitudeCount());
		// the same amplitude 8 and 15 km away: the farther station has the bigger magnitude
		StationMagnitudeList amps = solution.getMagnitudeList().getAmplitudeMagnitude().getStationMagnitudes();
		assertEquals(2, amps.getStationMagnitudeCount());
		assertTrue(amps.getStationMagnitude(1).getMagnitude() > amps.getStationMagnitude(0).getMagnitude());
	}

	public void testArrivalTableShowsEachArrivalBesideItsOwnPick() throws Exception {
		Solution solution = createSolution(6);
		new HypoLocator(null, solution, false);
		// A one-element array lets the polling thread hand the table back; its loop stops once the
		// table is set.
		final JTable[] table = new JTable[1];
		new Thread() {
			public void run() {
				for (int tries = 0; tries < 400 && table[0] == null; tries++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof ArrivalDisplay && windows[i].isShowing()) {
							// The table is taken before the display is disposed, and the dispose
							// is queued on the event thread.
							table[0] = findTable((Container) windows[i]);
							final Window display = windows[i];
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									display.dispose();
								}
							});
						}
					}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
		new ArrivalDisplay(solution);

		// Column 4 holds the phase and column 6 the pick time; row 0 must show the P pick of
		// arrival 0's own channel.
		assertEquals(12, table[0].getRowCount());
		Pick pPick = (Pick) solution.getPickList().getAllPicksOfChannel(
			solution.getArrivalList().getArrival(0).getChannelInfo()).get(0);
		assertEquals("P", pPick.getPhaseType());
		assertEquals("P", table[0].getValueAt(0, 4));
		assertEquals(pPick.getPickTimeAsString(), table[0].getValueAt(0, 6));
	}

	/**
	 * Depth-first search that returns the first JTable found under c, or null when there is none.
	 */
	private JTable findTable(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof JTable)
				return (JTable) child;
			if (child instanceof Container && findTable((Container) child) != null)
				return findTable((Container) child);
		}
		return null;
	}

	public void testTooFewPicksLeaveTheSolutionUnlocated() throws Exception {
		// createSolution still makes three stations, but with one requested it adds no S picks, so
		// only three P picks reach the locator.
		Solution solution = createSolution(1);
		new HypoLocator(null, solution, false);

		assertFalse(solution.isLocated());
	}

	/**
	 * P picks at the first stations from a source at 45N 75W, 10 km deep, with S picks at all of
	 * them when more than one station is used, and coda durations and amplitudes at the first two.
	 */
	private Solution createSolution(int stations) throws Exception {
		// Each row is {distance in km, azimuth in degrees} from the epicentre.
		double[][] geometry = {{8, 10}, {15, 80}, {22, 150}, {30, 220}, {12, 290}, {35, 340}};
		PickList picks = new PickList();
		CodaDurPickList codas = new CodaDurPickList();
		PeakAmpPickList amps = new PeakAmpPickList();
		// At least three stations are always made, and never more than the six rows.
		for (int i = 0; i < geometry.length && i < Math.max(stations, 3); i++) {
			double d = geometry[i][0];
			double az = Math.toRadians(geometry[i][1]);
			ChannelInfo channel = new ChannelInfo(i + 1, "ST" + i, "HHZ", "XX", "");
			// North offset is d·cos(az) and east offset d·sin(az), the east one shrunk by cos 45°.
			// For station 0, 8 km at 10°, the latitude rises by about 7.88 / 111.195 ≈ 0.0709°.
			channel.setLatitude(45.0 + d * Math.cos(az) / KM_PER_DEG);
			channel.setLongitude(-75.0 + d * Math.sin(az)
			                     / (KM_PER_DEG * Math.cos(Math.toRadians(45.0))));
			// P travel time is the hypocentral distance over 6 km/s.
			double p = T0 + Math.sqrt(d * d + 100) / 6;
			picks.addPick(new Pick(p, "P", channel, false, 0));
			if (stations > 1)
				picks.addPick(new Pick(T0 + (p - T0) * 1.75, "S", channel, false, 0));
			// Only the first two stations, 8 and 15 km away, get coda and amplitude picks, with
			// the same values at both.
			if (i < 2) {
				codas.addPick(new CodaDurPick(p + 40, 0, channel));
				amps.addPick(new PeakAmpPick(1.0, p + 2, -1.0, p + 2.25, 0, channel, 0));
			}
		}
		Solution solution = new Solution();
		solution.getOrigin().setIdEvent(7);
		solution.setPickList(picks);
		solution.setCodaDurPickList(codas);
		solution.setPeakAmpPickList(amps);
		picks.notifyHierarchy();
		codas.notifyHierarchy();
		amps.notifyHierarchy();
		return solution;
	}

	private void copyResource(String name, String destination) throws Exception {
		InputStream in = getClass().getResourceAsStream("/defaultFiles/" + name);
		FileOutputStream out = new FileOutputStream(destination);
		byte[] bytes = new byte[500];
		int howMuch;
		// read returns -1 at end of stream, so the loop stops there.
		while ((howMuch = in.read(bytes)) > 0)
			out.write(bytes, 0, howMuch);
		in.close();
		out.close();
	}

	private void write(String fileName, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(fileName);
		// getBytes uses the platform charset; the text written here is plain ASCII.
		out.write(text.getBytes());
		out.close();
	}
}
