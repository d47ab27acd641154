/*
 * Checks the Spectra job: a marked trace region goes through the modal settings dialog, which a
 * helper thread answers with Ok for each taper window type, into one spectra window; the window
 * answers the list request the trace popup uses to offer existing windows.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.LocJDialog;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.SpectraSettingsWindow;
import ca.syberia.atlas.SpectraWindow;
import ca.syberia.atlas.SpectraWindowListRequest;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.message.MessageBus;

import com.klg.jclass.chart.JCChart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SpectraWindowTest extends AtlasTestCase {

	public SpectraWindowTest(String name) {
		super(name);
	}

	public static Test Suite() {
		return new TestSuite(SpectraWindowTest.class);
	}

	public void testAddTraceWithEachWindowType() throws Exception {
		Trace trace = sineTrace(600);

		// In the program the dialogs belong to the main window.
		JFrame mainWindow = new JFrame();
		LocJDialog.setDefaultCenterComponent(mainWindow);
		SpectraWindow window = newWindow();
		try {
			int[] types = { SpectraSettingsWindow.HANNING_WINDOW, SpectraSettingsWindow.PARZEN_WINDOW, SpectraSettingsWindow.WELCH_WINDOW };
			for (int i = 0; i < types.length; i++) {
				answerSettings(types[i]);
				assertTrue("added " + types[i], addTrace(window, trace, 1.0, 5.0));
			}
			assertEquals("series", 3, findChart(window.getContentPane()).getDataView(0).getNumSeries());

			final Vector windows = new Vector();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					MessageBus.postMessage(new SpectraWindowListRequest(windows));
				}
			});
			assertTrue("listed", windows.contains(window));
		} finally {
			dispose(window);
			LocJDialog.setDefaultCenterComponent(null);
			mainWindow.dispose();
		}
	}

	/** A region of exactly 32 samples, the fewest addTrace takes, is offered a 32-point window. */
	public void testAddTraceOfThirtyTwoSamples() throws Exception {
		Trace trace = sineTrace(32);

		SpectraWindow window = newWindow();
		try {
			answerSettings(SpectraSettingsWindow.HANNING_WINDOW);
			assertTrue(addTrace(window, trace, 0.0, 1.0));
		} finally {
			dispose(window);
		}
	}

	/*
	 * The window, its modal settings dialog and the message bus are used on the event thread, as
	 * the trace popup's actions use them; the dialog is then answered only once it runs.
	 */
	private static SpectraWindow newWindow() throws Exception {
		final SpectraWindow[] window = new SpectraWindow[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window[0] = new SpectraWindow();
			}
		});
		return window[0];
	}

	private static boolean addTrace(final SpectraWindow window, final Trace trace, final double start, final double end) throws Exception {
		final boolean[] added = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				added[0] = window.addTrace(trace, start, end);
			}
		});
		return added[0];
	}

	private static void dispose(final SpectraWindow window) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window.dispose(false);
			}
		});
	}

	/** A trace of the given number of samples of a sine, at 100 samples/s from time 0. */
	private static Trace sineTrace(int count) {
		double[] samples = new double[count];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = Math.sin(i * 0.3);
		}
		SegmentList segments = new SegmentList();
		segments.addSegment(new Segment(samples, 0.0, samples.length, 100.0, 1.0, -1.0));
		return new Trace(segments, new ChannelInfo(100, "STA", "BHZ", "NW", null, 0, 0, 0, 0, 0, 0, 0), null);
	}

	/** Waits for the settings dialog, picks the window type and presses Ok. */
	private void answerSettings(final int type) {
		new Thread() {
			public void run() {
				while (true) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						final SpectraSettingsWindow settings = (windows[i] instanceof SpectraSettingsWindow) ? (SpectraSettingsWindow) windows[i] : null;
						if (settings != null && settings.isShowing()) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									((JComboBox) findComponent(settings.getContentPane(), JComboBox.class)).setSelectedIndex(type);
									settings.getRootPane().getDefaultButton().doClick();
								}
							});
							return;
						}
					}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
	}

	private JCChart findChart(Container c) {
		return (JCChart) findComponent(c, JCChart.class);
	}

	private Component findComponent(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child))
				return child;
			if (child instanceof Container && findComponent((Container) child, type) != null)
				return findComponent((Container) child, type);
		}
		return null;
	}
}
