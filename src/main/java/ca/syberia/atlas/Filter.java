/*
 * Abstract base for signal filters that holds a stage number, a name, input and output units and
 * an optional target trace, and derives views of any FilterIF from its frequency response and its
 * filter method. Frequency responses are sampled into WaveData either in FFT bin order or on a
 * log-spaced sweep. Impulse responses come from running a unit spike through the filter. Both feed
 * a private chart builder that fixes axis ranges and labels from the data. The same sampling sizes
 * the impulse and turns a frequency response into an FIR CoefFilter, with the maximum length and
 * cut-off read from AppSettings. Each setter flags the object changed for observers.
 */
package ca.syberia.atlas;

import ca.syberia.math.ArrayHelper;
import ca.syberia.math.WaveData;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Base class for all filters. This class has information common to all filters:
 * a name, original input units, output units. It also provides methods for
 * getting graphical interpretation of the filter.
 */

public abstract  class Filter extends HierarchalObservable implements
		Serializable, FilterIF {

	/**
	 * Marked transient, so it is not serialized and reads back as null after deserialization; only
	 * the accessors and set touch it here.
	 */
	private transient Trace targetTrace = null; // this can be null
	private String name = null;
	private String inputUnits = null;
	private String outputUnits = null;
	/**
	 * Compared in equals along with name and units; no range is enforced on it.
	 */
	private int stage;


   public abstract boolean displayPropertyWindow();
   public abstract Filter copy();

	public Filter() {
		super();
	}

	/**
	 * Each value goes through its setter, so a newly built filter is already flagged as changed.
	 */
	public Filter(Trace aTrace, String name_, String inputUnits_,
			String outputUnits_, int stage_) {
		super();
		this.setTargetTrace(aTrace);
		this.setName(name_);
		this.setInputUnits(inputUnits_);
		this.setOutputUnits(outputUnits_);
		this.setStage(stage_);
	}

	public Filter(Filter original) {
		super();
		this.set(original);
	}

	/**
	 * Copies only the base fields, by reference, so the copy shares the same Trace object;
	 * subclass state is untouched, and each setter call flags this object changed.
	 */
	public void set(Filter original) {
		this.setTargetTrace(original.getTargetTrace());
		this.setName(original.getName());
		this.setInputUnits(original.getInputUnits());
		this.setOutputUnits(original.getOutputUnits());
		this.setStage(original.getStage());
	}

	/**
	 * Get the sample rate required to input this filter, if the output sample
	 * rate is outSampleRate. This method must be overridden if this is a filter
	 * that changes the sample rate.
	 */
	public double getInputSampleRate(double outSampleRate) {
		// In the base class input rate equals output rate, so the no-argument form yields 0;
		// getOutputSampleRate reads a zero here as the filter having no rate of its own.
		return outSampleRate;
	}
	
	/**
	 * Get the sample rate required to input this filter. This returns
	 * getInputSampleRate(0). 
	 */
	public double getInputSampleRate() {
		return getInputSampleRate(0);
	}
	
	/**
	 * Get the sample rate required to input this filter as a string. Normally this is formatted with defaultDecimalPattern.
	 */
	public String getInputSampleRateAsString() {
		return getInputSampleRateAsString(defaultDecimalPattern);
	}
	
	/**
	 * Get the sample rate required to input this filter as a string. The value is formatted using the decimal pattern provided
	 */
	public String getInputSampleRateAsString(String decimalPattern) {
		return getDecimalFormat(decimalPattern).format(getInputSampleRate());
	}

	/**
	* Get the sample rate required for output of this filter if the
	* input sample rate is inputRate. This method must be overridden if
	* this is a filter that changes the sample rate.
	 */
	public double getOutputSampleRate(double inputRate) {
		// If getInputSampleRate(0) is 0, as in the base class, the given rate passes through, so
		// getOutputSampleRate(100) gives 100; any nonzero value from an override is returned
		// whatever inputRate was.
		return (getInputSampleRate(0) == 0) ? inputRate: getInputSampleRate(0);
	}
	
	/**
	* Get the sample rate required for output of this filter. This calls
	 * getOutputSampleRate(0). NOTE: This method might not provide the
	 * desired results
	 */
	public double getOutputSampleRate() {
		// With the base class rates this returns 0, because the 0 argument passes straight
		// through.
		return getOutputSampleRate(0);
	}
	
	/**
	* Get the sample rate required for output of this filter as a string. Normally this is formatted with defaultDecimalPattern.
	 */
	public String getOutputSampleRateAsString() {
		return getOutputSampleRateAsString(defaultDecimalPattern);
	}
	
	/**
	* Get the sample rate required for output of this filter as a string. The value is formatted using the decimal pattern provided
	 */
	public String getOutputSampleRateAsString(String decimalPattern) {
		return getDecimalFormat(decimalPattern).format(getOutputSampleRate());
	}
	
	public String toString() {
		return "";
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage_) {
		this.stage = stage_;
		// Only marks the object changed; no notification is sent from here or from the other
		// setters.
		this.setChanged();
	}

	public JPopupMenu getMenu() {
		// Returns null in the base class, so callers must allow for there being no menu.
		return null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name_) {
		this.name = name_;
		this.setChanged();
	}

	public Component getFilterInfo() {
		// Returns null in the base class, so callers must allow for there being no info component.
		return null;
	}

	public void setTargetTrace(Trace target) {
		this.targetTrace = target;
		this.setChanged();
	}

	public Trace getTargetTrace() {
		return this.targetTrace;
	}

	public void setInputUnits(String units) {
		this.inputUnits = units;
		this.setChanged();
	}

	public String getInputUnits() {
		return inputUnits;
	}

	public void setOutputUnits(String units) {
		this.outputUnits = units;
		this.setChanged();
	}

	public String getOutputUnits() {
		return outputUnits;
	}

	public WaveData getWaveResponse(int length, double sampRate)
			throws InvalidFilterSettingsException {
		return Filter.getWaveResponse(this, length, sampRate);
	}

	public static WaveData getWaveResponse(FilterIF aFilter, int num,
			double sampRate)
			throws InvalidFilterSettingsException {
		WaveData result = new WaveData(num);

		double freq = 0;
		// Bins are spaced sampRate/num apart in FFT order: the first half runs from 0 Hz upward,
		// the second half holds negative frequencies. For num=8 and sampRate=8, bins 0..3 get
		// 0,1,2,3 Hz and bins 4..7 get -4,-3,-2,-1 Hz.
		double deltaFreq = sampRate / (double) num;

		for (int i = 0; i < num / 2; i++, freq += deltaFreq) {
			result.set(i, aFilter.getFreqResponse(freq, sampRate));
		}

		// After the first loop freq is (num/2)·deltaFreq, the Nyquist rate for even num, so
		// negating it starts the second half at -sampRate/2, climbing back toward zero.
		freq = -freq;
		for (int i = num / 2; i < num; i++, freq += deltaFreq) {
			result.set(i, aFilter.getFreqResponse(freq, sampRate));
		}

		// Only bin 0 is checked; replacing a NaN or infinite DC value keeps the inverse FFT in
		// generateFIRFilter working on finite data.
		if (Double.isNaN(result.get(0).getReal())
				|| Double.isInfinite(result.get(0).getReal())) {
			// if it's invalid then we just take the response at a very low
			// frequency
			result.set(0, aFilter
					.getFreqResponse(deltaFreq / 100, sampRate));
		}

		return result;
	}

	public WaveData getImpulseResponse(int points, double sampleRate,
			boolean zeroPoint) throws DifferentSamplingRatesException,
			InvalidFilterSettingsException {
		return Filter.getImpulseResponse(this, points, sampleRate, zeroPoint);
	}

	public static WaveData getImpulseResponse(FilterIF filter, int points,
			double sampleRate, boolean zeroPoints)
			throws DifferentSamplingRatesException,
			InvalidFilterSettingsException {
		WaveData data = new WaveData(points);
		// With zeroPoints set the spike sits mid-buffer so response before it is kept, and the
		// start time puts the spike at t=0: for points=64 and sampleRate=100, location is 32 and
		// start time -0.32 s.
		int location = zeroPoints ? points / 2 : 0;

		data.set(location, 1.0, 0.0);
		data.setSampRate(sampleRate);
		data.setStartTime(-location / sampleRate);

		// The result is read back from data, so filter is relied on to write its output into the
		// same WaveData.
		filter.filter(data);
		return data;
	}

	public Component createFrequencyPlot(int points, double sampleRate)
			throws InvalidFilterSettingsException {
		return Filter.createFrequencyPlot(this, points, sampleRate);
	}

	public static Component createFrequencyPlot(FilterIF filter, int points,
			double sampleRate)
			throws InvalidFilterSettingsException {
		// The default sweep spans two decades, from sampleRate/200 to the Nyquist rate; for 100 Hz
		// that is 0.5 to 50 Hz.
		double startFreq = (sampleRate) / 200.0;
		double endFreq = (sampleRate) / 2;

		// no sample rate given
		if (sampleRate == 0) {
			// span from a tenth to ten times the center frequency
			startFreq = getCenterFreqForGraph(filter);
			startFreq /= 10.0;
			endFreq = startFreq * 100.0;
		}

		WaveData data = new WaveData(points);
		double[] xData = new double[points];

		// deltaFreq is the per-point ratio (endFreq/startFreq)^(1/points), giving log spacing;
		// with a ratio of 100 and 100 points it is about 1.047. The last point is one step short
		// of endFreq.
		double deltaFreq = Math.pow(Math.E, Math.log(endFreq / startFreq)
				/ (double) points);
		double freq = startFreq;
		for (int i = 0; i < points; i++, freq *= deltaFreq) {
			data.set(i, filter.getFreqResponse(freq, sampleRate));
			xData[i] = freq;
		}
		double mag[] = data.mag();
		// Magnitudes are converted in place, with the peak magnitude passed in, to match the
		// relative-dB axis title.
		ArrayHelper.toDecibels(mag, ArrayHelper.getMax(mag));

		JCChart chart = createChart(mag, xData, true);

		// place labels
		JCChartArea ca = chart.getChartArea();
		JCAxis xAxis = ca.getXAxis(0);
		JCAxis yAxis = ca.getYAxis(0);

		JCAxisTitle title = new JCAxisTitle("Frequency in Hz");
		title.setPlacement(32);
		xAxis.setTitle(title);

		title = new JCAxisTitle("Rel Mag (DB)");
		title.setPlacement(2);
		title.setRotation(3);
		yAxis.setTitle(title);
		
		return chart;

	}

	public Component createImpulsePlot(int points, double sampleRate)
			throws DifferentSamplingRatesException,
			InvalidFilterSettingsException {
		return Filter.createImpulsePlot(this, points, sampleRate);
	}

	public static Component createImpulsePlot(FilterIF filter, int points,
			double sampleRate)
			throws DifferentSamplingRatesException,
			InvalidFilterSettingsException {
		// The spike is centred so the response on both sides of t=0 is plotted.
		WaveData data = Filter.getImpulseResponse(filter, points, sampleRate,
				true);

		JCChart chart = createChart(data.getReal(), data.getStartTime(), 1.0
				/ data.getSampRate(), false);

		// place labels
		JCChartArea ca = chart.getChartArea();
		JCAxis xAxis = ca.getXAxis(0);
		JCAxis yAxis = ca.getYAxis(0);

		JCAxisTitle title = new JCAxisTitle("Time in Seconds");
		title.setPlacement(32);
		xAxis.setTitle(title);

		title = new JCAxisTitle("Value");
		title.setPlacement(2);
		title.setRotation(3);
		yAxis.setTitle(title);

		// fix the x axis min/max
		double min = xAxis.getMin();
		double max = xAxis.getMax();
		// The x range is made symmetric about zero so the spike sits mid-plot; a range of -0.32 to
		// 0.31 becomes -0.32 to 0.32.
		double origMax = Math.max(Math.abs(min), Math.abs(max));

		xAxis.setMin(-origMax);
		xAxis.setMax(origMax);

		return chart;
	}

	public static Component createImpulsePlot(FilterIF filter,
			double sampleRate)
			throws DifferentSamplingRatesException,
			InvalidFilterSettingsException {
		// The length comes from getImpulseExtent, so the plot grows until the response has died
		// down or the FIR length limit is passed.
		return Filter.createImpulsePlot(filter, Filter.getImpulseExtent(filter,
				sampleRate), sampleRate);
	}

	public Component createImpulsePlot(double sampleRate)
			throws DifferentSamplingRatesException,
			InvalidFilterSettingsException {
		return this.createImpulsePlot(this.getImpulseExtent(sampleRate),
				sampleRate);
	}

	// ----------------------------------------------------------------------------------
	private static JCChart createChart(double[] yData, double startXData,
			double dataAdvance, boolean isLogarithmic) {
		double xData[] = new double[yData.length];
		for (int i = 0; i < yData.length; i++) {
			// x values are evenly spaced from startXData: with -0.32 and an advance of 0.01, x[0]
			// is -0.32, x[1] is -0.31, and so on.
			xData[i] = startXData + i * dataAdvance;
		}
		return createChart(yData, xData, isLogarithmic);
	}

	/**
	 * Builds a chart of yData against xData, with the x axis optionally
	 * logarithmic and both axes fitted to the data range.
	 */
	private static JCChart createChart(double[] yData, double[] xData,
			boolean isLogarithmic) {
		SimpleChart chart = new SimpleChart();
		int chartType = 0;
		chart.setChartType(chartType);

		chart.setPreferredSize(new Dimension(200, 150));
		JCDefaultDataSource dataSource = new JCDefaultDataSource();
		double[][] data = new double[1][];
		data[0] = yData;
		double[][] xdata = new double[1][];
		xdata[0] = xData;
		dataSource.setData(xdata, data);
		ChartDataView dataView = chart.getDataView(0);

		JCChartStyle cs = new JCChartStyle(new JCLineStyle(1,
				Color.blue, 1, 1, 1), new JCFillStyle(Color.white,
				1), new JCSymbolStyle(
				0, Color.blue, 1));
		dataView.setChartStyle(0, cs);
		dataView.setDataSource(dataSource);
		JCChartArea ca = chart.getChartArea();
		JCAxis xAxis = ca.getXAxis(0);
		JCAxis yAxis = ca.getYAxis(0);

		// find the data range so the axes can be set explicitly
		double mag[] = yData;
		// Requires non-empty yData and an xData at least as long; an empty yData throws
		// ArrayIndexOutOfBoundsException here.
		double min = mag[0];
		double max = min;

		double minFreq = xData[0];
		double maxFreq = minFreq;
		for (int i = 1; i < mag.length; i++) {
			if (min > mag[i]) {
				min = mag[i];
			}
			if (max < mag[i]) {
				max = mag[i];
			}

			if (minFreq > xData[i]) {
				minFreq = xData[i];
			}
			if (maxFreq < xData[i]) {
				maxFreq = xData[i];
			}
		}

		// replace infinite bounds with very large finite values
		if (Double.isInfinite(min)) {
			min = -1.0E100;
		}
		if (Double.isInfinite(max)) {
			max = 1.0E100;
		}
		if (Double.isInfinite(minFreq)) {
			minFreq = -1.0E100;
		}
		if (Double.isInfinite(maxFreq)) {
			maxFreq = 1.0E100;
		}

		// widen a flat range
		double range = max - min;
		// Only the y range is widened; an all-zero series gets an axis from -0.1 to 0.1, while a
		// flat x range is left as is.
		if (range == 0) {
			min -= 0.1;
			max += 0.1;
		}

		xAxis.setLogarithmic(isLogarithmic);
		xAxis.setDecimalPadded(false);
		xAxis.setMax(maxFreq);
		xAxis.setMin(minFreq);
		// Clearing the default flags makes the chart keep the bounds just computed instead of
		// choosing its own.
		xAxis.setMaxIsDefault(false);
		xAxis.setMinIsDefault(false);

		if (!isLogarithmic) {
			// value labels are only set on a linear x axis
			xAxis
					.setAnnotationMethod(1);
			// Arguments go max first, then min, matching the parameter order of createChartLabels.
			xAxis.setValueLabels(createChartLabels(maxFreq, minFreq));
			xAxis.setNumSpacingIsDefault(true);
			xAxis.setTickSpacingIsDefault(true);
		}

		yAxis.setMax(max);
		yAxis.setMin(min);
		yAxis.setMaxIsDefault(false);
		yAxis.setMinIsDefault(false);
		yAxis.setLogarithmic(false);
		yAxis.setDecimalPadded(false);
		yAxis.setAnnotationMethod(1);
		// The y axis always gets the three max, mid and min labels, while a log x axis keeps the
		// chart's own annotation.
		yAxis.setValueLabels(createChartLabels(max, min));

		chart.setBackground(Color.white);
		return chart;
	}

	private static JCValueLabel[] createChartLabels(double max, double min) {
		// Three labels at max, midpoint and min: max 0 and min -60 gives labels at 0, -30 and -60,
		// each text made by FloatJCLabelGenerator.
		FloatJCLabelGenerator jcLabelGenerator = new FloatJCLabelGenerator();

		JCValueLabel[] ret = new JCValueLabel[3];
		ret[0] = new JCValueLabel(max, (String) jcLabelGenerator.makeLabel(
				max, 1));
		ret[1] = new JCValueLabel((max + min) / 2, (String) jcLabelGenerator
				.makeLabel((max + min) / 2, 1));
		ret[2] = new JCValueLabel(min, (String) jcLabelGenerator.makeLabel(min,
				1));

		return ret;
	}

	private static void setAxisPrecision(double min, double max, JCAxis axis) {
		final double logTen = Math.log(10);
		double range = max - min;
		int logRange = (range == 0.0) ? 0 : (int) (Math.log(range) / logTen);

		axis.setPrecision(-logRange + 2);
	}

	protected static Component createResponseChart(Component aFreq,
			Component anImpulse) {
		// The grid fills row by row, so the two labels must be added before the two charts to sit
		// above them.
		JPanel charts = new JPanel(new PrefGridLayout(2, 2));
		charts.add(new JLabel("Frequency Resp."));
		charts.add(new JLabel("Impulse Resp."));
		charts.setBackground(Color.white);
		charts.add(aFreq);
		charts.add(anImpulse);

		return charts;
	}

	// ----------------------------------------------------------------------------------
	protected CoefFilter generateFIRFilter(double sampleRate, int maxFIRLen,
			double impulseLen) throws InvalidFilterSettingsException {
		// Lengths tried are 32, 64, 128 and so on, doubling while they do not exceed maxFIRLen.
		int points = 32;
		WaveData impulse = null;
		int centerLoc = 0;

		for (; points <= maxFIRLen; points *= 2) {
			impulse = this.getWaveResponse(points, sampleRate);
			impulse.ifft(); // get the impulse response from this
			// The largest absolute real sample is taken as the centre of the impulse.
			centerLoc = getWaveMaxAbsReal(impulse, 0, impulse.length());

			// The end window is 5% of the length but at least 5 samples: 32 points gives 5, 256
			// gives 12.
			int numZeroPoints = (int) (points * 0.05);
			if (numZeroPoints < 5) {
				numZeroPoints = 5;
			}
			if (Filter.isImpulseComplete(impulse, centerLoc, Math.abs(impulse
					.getReal(centerLoc)), numZeroPoints, impulseLen)) {
				break;
			}
		}
		// if the loop ran out, points has been doubled once past the last
		// length used
		if (points > maxFIRLen) {
			// With maxFIRLen 1024 and no complete impulse, points leaves the loop at 2048; halving
			// restores 1024, the length impulse actually has.
			points /= 2;
		}

		// normalize the points of the filter to the correct size and to center
		// it
		// properly to zero out the non linear phase response
		impulse.shift(centerLoc - (points / 2));

		// make the filter
		CoefFilter filter = new CoefFilter();

		// One numerator coefficient per point, taken in order from the real part of the shifted
		// impulse.
		for (int i = 0; i < points; i++) {
			filter.addNumerCoef(impulse.getReal(i));
		}
		// The delay records how far the peak was moved, wrapped into 0..points-1: with points 64
		// and centerLoc 40 it is -8, which becomes 56.
		int delay = (points / 2) - centerLoc;
		if (delay < 0) {
			delay += points;
		}
		filter.setFirstXOffset(delay);
		// The padding algorithm is read from global settings, so built filters depend on
		// AppSettings at build time.
		filter.setPaddingAlg(AppSettings.instance().filter.getPaddingAlgo());
		filter.setSPlane(false);
		filter.setNumerSymmetry(0);

		// set the gain at a quarter of the sample rate
		double freq = sampleRate / 4;
		// Gain is this filter's own response magnitude at a quarter of the sample rate, stored
		// with that frequency; for 100 Hz that is 25 Hz.
		filter.setGain(this.getFreqResponse(freq, sampleRate).abs());
		filter.setGainFreq(freq);

		filter.setInputSampleRate(sampleRate);

		return filter;
	}

	/**
	 * Finds the number of points needed to hold the impulse response of the
	 * filter, up to the configured maximum FIR length.
	 */
	public int getImpulseExtent(double sampleRate)
			throws InvalidFilterSettingsException,
			DifferentSamplingRatesException {
		return Filter.getImpulseExtent(this, sampleRate);
	}

	public static int getImpulseExtent(FilterIF filter, double sampleRate)
			throws InvalidFilterSettingsException,
			DifferentSamplingRatesException {
		// Both limits are read from AppSettings on every call.
		int maxFIRLen = AppSettings.instance().filter.getMaxFIRPoints();
		double impulseLen = AppSettings.instance().filter.getFirCutOff();


		// It starts at 16 and doubles before the first pass, so lengths tried are 32, 64, 128 and
		// so on.
		int points = 16;

		WaveData impulse = new WaveData(points);
		int centerLoc = 0;
		do {
			points *= 2;
			impulse.resize(points, 0);
			// The buffer is cleared and a new unit spike is placed at its middle on each pass, so
			// each try filters a fresh impulse rather than the last output.
			impulse.clear(0, 0);
			impulse.set(points / 2, 1.0, 0.0);
			impulse.setSampRate(sampleRate);
			filter.filter(impulse);

			// only check for completion once there are enough points
			if (impulse.length() > 32) {
				centerLoc = getWaveMaxAbsReal(impulse, 0, impulse.length());

				// check if the ends of the pulse are below the cut off
				int numZeroPoints = (int) (impulse.length() * 0.05);
				if (numZeroPoints < 5) {
					numZeroPoints = 5;
				}

				if (Filter.isImpulseComplete(impulse, centerLoc, Math
						.abs(impulse.getReal(centerLoc)), numZeroPoints,
						impulseLen)) {
					break;
				}
			}
		} while (impulse.length() <= maxFIRLen);

		// The loop runs while the length tried is at most maxFIRLen, so if no length passes the
		// result is the first length above it: 2048 for a maxFIRLen of 1024.
		return points;
	}

	protected CoefFilter generateFIRFilter(double sampleRate)
			throws InvalidFilterSettingsException {
		return generateFIRFilter(sampleRate, AppSettings.instance().filter
				.getMaxFIRPoints(), AppSettings.instance().filter.getFirCutOff());
	}

	// ----------------------------------------------------------------------------------
	private static boolean isImpulseComplete(WaveData impulse, int origMidLoc,
			double origVal, int numPoints, double tolerence) {
		// The threshold is tolerence times the peak magnitude: a peak of 2.0 with tolerence 0.01
		// gives 0.02.
		double checkVal = origVal * tolerence;

		// check if the ends of the pulse are below the tolerance
		boolean impulseDone = true;
		int impulseLen = impulse.length();

		// The window of numPoints samples is centred half the buffer away from the peak, the point
		// circularly farthest from it; for length 64, numPoints 5 and peak 32, (59/2 + 32) % 64
		// gives 61.
		int startIndex = ((impulseLen - numPoints) / 2 + origMidLoc)
				% impulseLen;
		double max = 0;
		// Continuing that example, 61+5 exceeds 64, so samples 61..63 and 0..1 are searched as two
		// pieces and the larger magnitude is kept.
		if (startIndex + numPoints > impulseLen) {
			// the checked range wraps around the end of the wave
			int loc = getWaveMaxAbsReal(impulse, startIndex, impulseLen);
			int loc2 = getWaveMaxAbsReal(impulse, 0, (numPoints - impulseLen)
					+ startIndex);
			max = Math.max(Math.abs(impulse.getReal(loc)), Math.abs(impulse
					.getReal(loc2)));
		} else {
			int loc = getWaveMaxAbsReal(impulse, startIndex, startIndex+numPoints);
			max = Math.abs(impulse.getReal(loc));
		}

		if (max > checkVal) {
			impulseDone = false;
		}

		return impulseDone;
	}

	// ----------------------------------------------------------------------------------
	private static int getWaveMaxAbsReal(WaveData wave, int startIndex, int len) {
		// len is used as the exclusive end index, not a count; if every sample is zero or the
		// range is empty, startIndex is returned.
		double max = 0;
		int loc = startIndex;
		for (int i = startIndex; i < len; i++) {
			if (Math.abs(wave.getReal(i)) > max) {
				max = Math.abs(wave.getReal(i));
				loc = i;
			}
		}

		return loc;
	}

	/**
	 * Tells whether the filter cares about corners without checking its
	 * class; subclasses override this.
	 */
	public boolean isPolesZeroesFilter() {
		return false;
	}

	public boolean isCoefFilter() {
		// The base answer is false; this and isPolesZeroesFilter let callers ask the filter kind
		// without instanceof checks.
		return false;
	}

	/**
	 * Only stage, name and both units are compared, with nulls matched through equalsCheckingNull;
	 * the target trace and subclass state are ignored, so filters of different subclasses with
	 * equal base fields compare equal.
	 */
	public boolean equals(Object anObject) {
		if (this == anObject) {
			return true;
		}

		if (!(anObject instanceof Filter)) {
			return false;

		}

		Filter aFilter = (Filter) anObject;
		if ((aFilter.getStage() == this.getStage())
				&& equalsCheckingNull(aFilter.getName(), this.getName())
				&& equalsCheckingNull(aFilter.getInputUnits(), this
						.getInputUnits())
				&& equalsCheckingNull(aFilter.getOutputUnits(), this
						.getOutputUnits())) {
			return true;
		} else {
			return false;
		}
	}

	// ----------------------------------------------------------------------------------
	public double getCenterFreqForGraph() throws InvalidFilterSettingsException {
		return getCenterFreqForGraph(this);
	}

	public static double getCenterFreqForGraph(FilterIF filter)
			throws InvalidFilterSettingsException {
		// The sweep is fixed from 0.001 Hz to 30000 Hz with a step ratio of 1.1, evaluated at a
		// 30000 Hz sample rate whatever rate the filter is really used at.
		final double lastFreq = 30000.0;
		final double sampleRate = lastFreq;
		final double firstFreq = 0.001;
		final double expFreq = 1.1;

		double freq = firstFreq;

		// response at the top frequency
		double infMag = filter.getFreqResponse(lastFreq, sampleRate).abs();

		// find the max and min magnitude over the band
		double maxMag = 0.0;
		double minMag = infMag;

		while (freq < lastFreq) {
			double mag = filter.getFreqResponse(freq, sampleRate).abs();

			if (maxMag < mag) {
				maxMag = mag;
			}

			if (minMag > mag) {
				minMag = mag;
			}

			freq *= expFreq;
		}

		// walk down from the top until the response differs from the top
		// frequency response by 40% of the range
		double rangeMag = (maxMag - minMag);
		double refMag = 0.4;

		// The first loop leaves freq one step at or past 30000, so one division brings it back to
		// the last frequency sampled.
		freq /= expFreq;

		// Walks downward and stops at the first frequency whose difference from infMag, divided by
		// rangeMag, reaches refMag; if none does, freq ends below firstFreq.
		while (freq >= firstFreq) {
			double nextMag = filter.getFreqResponse(freq, sampleRate).abs();
			if (Math.abs(nextMag - infMag) / rangeMag >= refMag) {
				break;
			}
			freq /= expFreq;
		}

		// The result is clamped: anything above 3000 Hz gives 3000 and anything below 0.01 Hz
		// gives 0.01, so 5000 becomes 3000, 0.005 becomes 0.01 and 20 stays 20.
		double ret = 3000.0;
		if ((freq * 10) <= lastFreq) {
			ret = freq;
		}

		if ((ret / 10.0) < firstFreq) {
			ret = 0.01;
		}

		return ret;
	}

	public boolean canFilter(WaveData in) {
		// The base class accepts any input.
		return true;
	}
}
