/*
 * Drives a SeedDataSource over a new SEED file in a temporary folder: saving events into it,
 * listing and loading them back, replacing one by its id and deleting them one and all at once.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.DataSourceFactory;
import ca.syberia.atlas.FilterGroup;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.atlas.SeedDataSource;
import ca.syberia.atlas.SeedDataSourcePanel;
import ca.syberia.atlas.SeedEventId;
import ca.syberia.atlas.SeedEventList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Segment;
import ca.syberia.atlas.SegmentList;
import ca.syberia.atlas.Settings;
import ca.syberia.atlas.Trace;
import ca.syberia.math.Complex;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import junit.framework.TestCase;

public class SeedDataSourceTest extends TestCase
{
	private File file;

	public SeedDataSourceTest(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		file = File.createTempFile("events", ".seed");
		file.delete();
	}

	protected void tearDown()
	{
		file.delete();
	}

	/**
	 * An event of three traces, each with a response (a poles and zeroes sensor and a FIR stage
	 * whose delay is corrected) and a P pick, with names
	 * that fit the SEED fields.
	 */
	static SeismicEvent createEvent(double time)
	{
		SeismicEvent event = new SeismicEvent();
		for (int s = 0; s < 3; s++)
		{
			ChannelInfo channel = new ChannelInfo(s + 1, "STA" + (s + 1), "BHZ", "NT", "",
				time - 3600, time + 3600, 45.0 + s, -75.0, 100.0, 0.0, -90.0);
			double[] samples = new double[1000];
			for (int i = 0; i < samples.length; i++)
				samples[i] = Math.rint(1000 * Math.sin(2 * Math.PI * i / 50.0) * (i > 300 + 100 * s ? 1 : 0.05));
			SegmentList segments = new SegmentList();
			segments.addSegment(new Segment(samples, time, samples.length, 100.0, 1000.0, -1000.0));
			PolesZeroesFilter sensor = new PolesZeroesFilter();
			sensor.addZero(new Complex(0, 0));
			sensor.addPole(new Complex(-4.44, 4.44));
			sensor.addPole(new Complex(-4.44, -4.44));
			sensor.setGain(1500.0);
			sensor.setInputUnits("M/S");
			sensor.setOutputUnits("V");
			sensor.setInputSampleRate(100.0);
			sensor.setDecimation(1);
			CoefFilter fir = new CoefFilter();
			fir.setSPlane(false);
			fir.addNumerCoef(0.25);
			fir.addNumerCoef(0.5);
			fir.addNumerCoef(0.25);
			fir.setDelay(0.01);
			fir.setGain(1.0);
			fir.setInputUnits("COUNTS");
			fir.setOutputUnits("COUNTS");
			fir.setInputSampleRate(100.0);
			fir.setDecimation(1);
			FilterGroup group = new FilterGroup("Sensor");
			group.insertFilter(sensor);
			group.insertFilter(fir);
			event.getTraceList().addTrace(new Trace(segments, channel,
				new ChannelResponse(group, time - 3600, time + 3600, channel)));
			event.getSolutionList().getSolution(0).getPickList().addPickDuplicatesAllowed(
				new Pick(time + 3 + s, "P", channel, false, 0));
		}
		event.notifyHierarchy();
		return event;
	}

	private SeedEventList list(SeedDataSource source)
	{
		return source.getEventList(0, Double.POSITIVE_INFINITY);
	}

	public void testSaveLoadDelete() throws Exception
	{
		SeedDataSource source = new SeedDataSource(file);
		SeismicEvent event = createEvent(1.0e9);

		assertTrue(source.saveEvent(event, null, false));
		assertTrue(source.validSeedFile());
		assertTrue(source.saveEvent(createEvent(1.0e9 + 86400), null, false));
		assertEquals(2, list(source).size());

		SeedEventId id = (SeedEventId) list(source).get(0);
		SeismicEvent loaded = source.loadEvent(id);
		assertEquals(3, loaded.getTraceList().getTraceCount());
		assertEquals(3, loaded.getSolutionList().getSolution(0).getPickList().getPickCount());
		assertEquals(2, loaded.getTraceList().getTrace(0).getChannelResponse().getFilterGroup().size());
		double[] samples = loaded.getTraceList().getTrace(0).getSegmentList().getSegment(0).getSamples();
		assertEquals(event.getTraceList().getTrace(0).getSegmentList().getSegment(0).getSamples()[401],
			samples[401], 0.0);

		// Saving under the id of an event in the file replaces that event.
		assertTrue(source.saveEvent(loaded, id, false));
		assertEquals(2, list(source).size());

		assertTrue(source.deleteEvent(id, false));
		assertEquals(1, list(source).size());

		assertTrue(source.deleteEvents(list(source)));
		assertEquals(0, list(source).size());
	}

	/** A source saved in the settings loads back as the same source, as at start-up. */
	public void testSettings()
	{
		Settings settings = new Settings();
		SeedDataSource source = new SeedDataSource(file);
		DataSourceFactory.saveSource(settings, source);
		assertTrue(source.isSame(DataSourceFactory.loadSource(settings, null)));
	}

	/** New Source > SEED with an empty file name gets the panel's own message and no source. */
	public void testEmptyFileNameIsRefused()
	{
		final Object[] message = new Object[1];
		new Thread()
		{
			public void run()
			{
				for (int tries = 0; tries < 400 && message[0] == null; tries++)
				{
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i].isShowing() && windows[i] instanceof JDialog
							&& ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane)
						{
							message[0] = ((JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0)).getMessage();
							windows[i].dispose();
						}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
		assertNull(new SeedDataSourcePanel().createDataSource());
		assertEquals("No file path entered!", message[0]);
	}
}
