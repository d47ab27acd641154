/*
 * Checks how GenericFilter renders its input and output sample rates as text, with the default
 * pattern and with an explicit one, under two locales. setUp builds a CoefFilter with input rate
 * 7.123456 and decimation 2, then fixes the locale to English Canada so the expected strings use a
 * decimal point, and tearDown restores the locale saved first.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ButterworthFilter;
import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.GenericFilter;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestSuite;

/****************************************************************************
 * FilterTest.java
 *
 * DESCRIPTION :
 *     Test methods for the Filter class
 *
 */

public class FilterTest extends AtlasTestCase {
	private GenericFilter aFilter;

	public FilterTest(String name) {
		super(name);
		}

	public static Test Suite() {
		return new TestSuite(FilterTest.class);
		}

	public void setUp() {
		aFilter = new CoefFilter();
		aFilter.setInputSampleRate(7.123456);
		aFilter.setDecimation(2);
		// The current locale is saved before switching, so tearDown can put back whatever was
		// active.
		saveCurrentLocale();
		setLocaleEnglishCanada();
		}

	public void tearDown() {
		restoreSavedLocale();
		}

	public void testGetOutputSampleRateAsString() {
		// Output rate is input over decimation: 7.123456 / 2 = 3.561728, shown with four decimals
		// by default as 3.5617 and as 3.56 with "##.##".
		assertEquals("3.5617",aFilter.getOutputSampleRateAsString());
		assertEquals("3.56",aFilter.getOutputSampleRateAsString("##.##"));
		}

	public void testGetOutputSampleRateAsStringLocalized() {
		setLocaleSpanishSpain();
		// Spain's locale uses a comma as the decimal separator, so the same values come out as
		// 3,5617 and 3,56 even though the pattern still writes a dot.
		assertEquals("3,5617",aFilter.getOutputSampleRateAsString());
		assertEquals("3,56",aFilter.getOutputSampleRateAsString("##.##"));
		}

	public void testGetInputSampleRateAsString() {
		// 7.123456 rounds to 7.1235 at four decimals and to 7.12 with "##.##".
		assertEquals("7.1235",aFilter.getInputSampleRateAsString());
		assertEquals("7.12",aFilter.getInputSampleRateAsString("##.##"));
		}

	public void testGetInputSampleRateAsStringLocalized() {
		setLocaleSpanishSpain();
		assertEquals("7,1235",aFilter.getInputSampleRateAsString());
		assertEquals("7,12",aFilter.getInputSampleRateAsString("##.##"));
		}

	/**
	 * The Filters tab shows getFilterInfo: a log-frequency plot of the response in dB below its
	 * peak, from a 200th of the sample rate up, and an impulse plot centred on t=0.
	 */
	public void testFilterInfoPlots() {
		Vector charts = new Vector();
		findCharts(new ButterworthFilter(4, false, 2.0, 1.0).getFilterInfo(), charts);
		assertEquals("charts", 2, charts.size());
		JCChartArea freq = ((JCChart) charts.get(0)).getChartArea();
		assertEquals("lowest frequency", 40.0 / 200, freq.getXAxis(0).getMin(), 1e-9);
		assertEquals("peak", 0.0, freq.getYAxis(0).getMax(), 1e-6);
		assertTrue("stop band", freq.getYAxis(0).getMin() < -30);
		JCAxis time = ((JCChart) charts.get(1)).getChartArea().getXAxis(0);
		assertEquals("impulse centred", -time.getMax(), time.getMin(), 0.0);
		assertEquals("series", 1, ((JCChart) charts.get(1)).getDataView(0).getNumSeries());
		}

	private void findCharts(Component c, Vector charts) {
		if (c instanceof JCChart)
			charts.add(c);
		else if (c instanceof Container)
			for (int i = 0; i < ((Container) c).getComponentCount(); i++)
				findCharts(((Container) c).getComponent(i), charts);
		}

	}
