/*
 * Non-modal dialog that plots power spectra on a JClass chart with logarithmic frequency and power
 * axes. addTrace clamps a time range to the trace and converts it to wave data. It then asks the
 * user for a window type and size through a modal SpectraSettingsWindow, computes the power
 * spectrum and passes frequency and power arrays to addDataSeries. Every added series is kept in
 * the series vector, and updateSeries rebuilds the whole chart data source from it and reapplies
 * per-series line colours. Each window answers SpectraWindowListRequest messages on the MessageBus
 * until dispose wipes its entries.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.math.ArrayHelper;
import ca.syberia.math.DataWindow;
import ca.syberia.math.HanningWindow;
import ca.syberia.math.ParzenWindow;
import ca.syberia.math.WaveData;
import ca.syberia.math.WelchWindow;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * A class that displays a collection of power spectra. It manages the JClass
 * chart.
 * 
 */
public class SpectraWindow extends LocJDialog
{
    private JCChart chart;
    private JCDefaultDataSource source = new JCDefaultDataSource();
    /**
     * Holds SeriesInfo entries in the order they were added; updateSeries turns them into chart
     * series with matching indices.
     */
    Vector series = new Vector();
    private int id;
    /**
     * Shared counter that gives each window a distinct number for its title; it only grows.
     */
    private static int curId = 1;
    private JMenuBar menuBar = new JMenuBar();
    private JMenuItem resetViewOption = new JMenuItem(new ResetViewAction());

    /**
     * Keeps one spectrum's x and y arrays together with its legend and sampling rate.
     */
    private class SeriesInfo
    {
        public double[] xSeries;
        public double[] ySeries;
        public String legend;
        public double sampRate;

        public SeriesInfo(double[] xSeries, double[] ySeries, String legend,
                          double sampRate)
        {
            this.xSeries = xSeries;
            this.ySeries = ySeries;
            this.legend = legend;
            this.sampRate = sampRate;
        }
    }

    /**
     * Creates a spectra window with logarithmic frequency and power axes. It
     * also answers requests for the list of open spectra windows.
     */
    public SpectraWindow()
    {

        setModal(false);
        // The id is assigned before setTitle and initDialog because toString, used for both the
        // title and the chart header, reads it.
        id = curId++;
        setTitle(this.toString());
        initDialog();

        centerDialog();

        registerMessages();
    }

    private void registerMessages()
    {
        MessageBus bus = MessageBus.instance();
        SpectraWindowListAction action = new SpectraWindowListAction();
        // The request class is resolved by name once and cached in the static listRequestClass; a
        // failed lookup is rethrown as NoClassDefFoundError.
        Class requestClass = listRequestClass;
        if (requestClass == null)
        {
            try
            {
                requestClass = Class.forName(
                    "ca.syberia.atlas.SpectraWindowListRequest");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            listRequestClass = requestClass;
        }
        // Registering with this as owner lets dispose remove the receiver with wipeOwner.
        bus.registerReceiver(action, requestClass, this);
    }

    private void initDialog()
    {
        Container pane = getContentPane();

        setResizable(true);
        setBackground(Color.white);

        // add the menu bar
        pane.add(menuBar);
        pane.setLayout(new MultiBorderLayout());

        // the view menu
        JMenu view = new JMenu("View");
        view.setMnemonic('V');
        view.add(resetViewOption);
        resetViewOption.setMnemonic('R');

        view.setBackground(menuBar.getBackground());
        menuBar.add(view);
        pane.add(menuBar, "North");

        chart = createChart();
        pane.add(chart);
        this.setSize(640,480);

        chart.setTrigger(0, new EventTrigger(16, 2));
        chart.setTrigger(1, new EventTrigger(4, 1));
        chart.setAllowUserChanges(true);
    }

    /**
     * Computes the power spectrum of part of a trace and adds it to the window.
     * @param trace Trace to take the data from
     * @param timeStart Start of the region
     * @param timeEnd End of the region
     * @return true if the spectrum was added
     */
    public boolean addTrace(Trace trace, double timeStart, double timeEnd)
    {
        // Clamps the requested range to the trace's own start and end, so toWave is only asked for
        // time the trace covers.
        if (timeStart < trace.getTimeStart()) timeStart = trace.getTimeStart();
        if (timeEnd > trace.getTimeEnd()) timeEnd = trace.getTimeEnd();

        WaveData data = null;

        try
        {
            data = trace.toWave(timeStart, timeEnd, 2);
        }
        catch (DifferentSamplingRatesException e)
        {
            // A region that mixes sampling rates cannot give one spectrum, so the user is told and
            // nothing is added.
            ErrorDisplay.display("Trace has segments with different" +
                                 " sampling rates.\nPlease select a region" +
                                 " with one sampling rate.", "Different" +
                                 " Sampling Rates Error");
            return false;
        }

        // Regions under 32 samples are rejected, which matches the smallest window size the
        // settings dialog offers.
        if (data.length() < 32)
        {
            ErrorDisplay.display("You must select a region with at least" +
                                 " 32 data points", "Spectra Region Too Small");
            return false;
        }

        ChannelInfo chan = trace.getChannelInfo();
        String label = chan.getStationName() + "." + chan.getChannelName();
        SpectraSettingsWindow settings =
            new SpectraSettingsWindow(label, data.length());

        // A false status means the user did not confirm the settings, so no series is added.
        if (!settings.getStatus())
        {
            return false;
        }

        DataWindow window = null;

        // NO_WINDOW matches no case and leaves window null.
        switch(settings.getWindowType())
        {
        case SpectraSettingsWindow.HANNING_WINDOW:
            window = new HanningWindow(settings.getWindowSize());
            break;

        case SpectraSettingsWindow.PARZEN_WINDOW:
            window = new ParzenWindow(settings.getWindowSize());
            break;

        case SpectraSettingsWindow.WELCH_WINDOW:
            window = new WelchWindow(settings.getWindowSize());
        }

        double[] fft;

        // Without a taper, the spectrum is computed from the chosen size alone; otherwise the
        // window object carries the size.
        if (window == null)
        {
            fft = data.powerSpec(settings.getWindowSize());
        }
        else
        {
            fft = data.powerSpec(window);
        }

        double[] xSeries = new double[fft.length];
        // The fft.length points are spread evenly from 0 Hz to half the sampling rate, so the last
        // point lands on the Nyquist frequency; for example, 100 Hz data with 129 points gives a
        // spacing of 50 / 128 = 0.390625 Hz.
        double deltaFreq = data.getSampRate() / 2.0 / (fft.length-1);
        double curFreq = 0;

        for (int index = 0; index < fft.length; index++, curFreq += deltaFreq)
        {
            xSeries[index] = curFreq;
        }

        addDataSeries(xSeries, fft, label, data.getSampRate());
        return true;
    }

    /**
     * Add another series of spectra information into this spectra window.
     * @param xSeries X values for the new series
     * @param ySeries Y values for the new series
     * @param legend Legend for the new series
     * @param sampRate Sampling rate the series was derived from
     */
    public void addDataSeries(double[] xSeries, double[] ySeries, String legend,
                              double sampRate)
    {
        // Arrays of different lengths are ignored without notice, and the window stays unchanged.
        if (xSeries.length != ySeries.length) return;

        series.add(new SeriesInfo(xSeries, ySeries, legend, sampRate));
        updateSeries();
    }

    private void updateSeries()
    {
        // Rebuilds the arrays for all stored series on each call, so the chart always shows the
        // full set in insertion order.
        double[][] xData = new double[series.size()][];
        double[][] yData = new double[series.size()][];
        String[] labels = new String[series.size()];

        for (int index=0; index<series.size(); index++)
        {
            SeriesInfo info = (SeriesInfo)(series.get(index));
            xData[index] = info.xSeries;
            // The x arrays are passed as stored, while the y arrays go through ArrayHelper.clone
            // before they reach the chart.
            yData[index] = ArrayHelper.clone(info.ySeries);
            labels[index] = info.legend;
        }

        source.setData(xData, yData);
        source.setSeriesLabels(labels);
        source.setName("Traces");
        // Styles are reapplied after every data change so that each series, including the new one,
        // gets its colour.
        resetDataSettings();
        repaint();
    }


    private void resetDataSettings()
    {
        JCChartStyle style;
        ChartDataView view = chart.getDataView(0);
        view.setDataSource(source);

        // Each series index maps to a colour through getColorFromNumber, using bit offsets 0, 1
        // and 2 for blue, green and red.
        for (int curData=0; curData<view.getNumSeries(); curData++)
        {
            int blue  = getColorFromNumber(curData, 0);
            int green = getColorFromNumber(curData, 1);
            int red   = getColorFromNumber(curData, 2);

            style = new JCChartStyle(new JCLineStyle(1, new Color(red, green,
                                     blue), 1, 1, 1),
                                     new JCFillStyle(Color.white, 1),
                                     new JCSymbolStyle(0, Color.blue, 1));
            view.setChartStyle(curData, style);
        }
    }

    /**
     * Collects every third bit of number starting at bitOffset into consecutive bits of value,
     * then returns 255 / value, or 0 when no bit is set. With bitOffset 0, number 1 gives value 1
     * and 255, 8 gives value 2 and 127, and 9 gives value 3 and 85. So series 0 is black, 1 is
     * pure blue, 2 is green and 4 is red, and higher indices get darker mixes.
     */
    private int getColorFromNumber(int number, int bitOffset)
    {
        int value = 0;
        int bitShift = bitOffset;
        int curBit = bitOffset;

        while (curBit < 32)
        {
            // curBit advances by 3 and bitShift by 2, so bit bitOffset+3k of number lands on bit k
            // of value.
            value += (number & (1 << curBit)) >> bitShift;
            curBit += 3;
            bitShift += 2;
        }

        if (value == 0) return 0;
        return 255 / value;
    }

    private JCChart createChart()
    {
        // Both axes are made logarithmic, and the header shows the same name as the window title.
        SimpleChart chart = new SimpleChart();
        chart.setChartType(0);
        JCChartArea chartArea = chart.getChartArea();
        JCAxis xAxis = chartArea.getXAxis(0);
        JCAxis yAxis = chartArea.getYAxis(0);
        xAxis.setLogarithmic(true);
        yAxis.setLogarithmic(true);
        xAxis.setDecimalPadded(false);
        yAxis.setDecimalPadded(false);
        xAxis.setTitle(new JCAxisTitle("Frequency, Hertz"));
        JCAxisTitle title = new JCAxisTitle("Power Spectral Density");
        title.setRotation(3);
        title.setPlacement(2);
        yAxis.setTitle(title);
        chart.setBackground(Color.white);
        chart.setHeader(new JLabel(this.toString()));
        chart.getLegend().setVisible(true);
        return chart;
    }

    /**
     * Adds this window to a request for all open spectra windows.
     */
    private class SpectraWindowListAction implements MessageReceiverIF
    {
        public void processMessage(Message mess)
        {
            ((SpectraWindowListRequest) mess).addWindow(SpectraWindow.this);
        }

    }

    /**
     * Overridden just to provide a readable name for this window.
     * @return The window's identifying name
     */
    public String toString()
    {
        return "Spectra " + id;
    }

    /**
     * Resets the view of the graph.
     */
    private class ResetViewAction extends AbstractAction
    {
        public ResetViewAction() { super("Reset View"); }

        public void actionPerformed(ActionEvent ev)
        {
            // Calls the chart's reset to undo view changes the user made, which initDialog allows
            // with setAllowUserChanges.
            chart.reset();
        }
    }

    /**
     * Cached class of the message asking for all open spectra windows.
     */
    static Class listRequestClass;

    /**
     * Removes this window from the MessageBus, hides it and disposes it.
     */
    public void dispose(boolean keepSettings)
    {
        // Wiping the bus entries first stops the window from answering list requests once it
        // starts closing.
        MessageBus.instance().wipeOwner(this);
        setVisible(false);
        super.dispose(keepSettings);
    }
}
