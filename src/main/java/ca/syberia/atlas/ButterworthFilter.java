/*
 * Butterworth low-pass or high-pass filter described by order, corner frequency, gain and
 * direction, which builds an s-plane PolesZeroesFilter on first use and does the filtering,
 * response and conversion through it. Every setter calls setChanged, which drops the built filter,
 * so the next call to filter, getFreqResponse, toGenericFilter or getFilterInfo builds it again
 * from the current settings. The GUI part offers a properties menu that opens a modal
 * ButterworthFilterWindow and a summary panel with response charts and settings.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ButterworthFilter extends Filter {
    private double cornerFrequency = 1.0;
    private double gain = 1.0;
    private boolean highPass = false;
    /**
     * Stays 0 for a filter built with the no-argument constructor; setOrder never sets it back to
     * 0.
     */
    private int order = 0;

    /**
     * Cached result of generateFilter; null means it must be built again before use.
     */
    private PolesZeroesFilter filter = null;

    public ButterworthFilter() {
    }

    /**
     * Each setter also calls setChanged, so the object is marked changed once construction
     * completes.
     */
    public ButterworthFilter( int order, boolean highPass, double cornerFreq, double gain ) {
        setCornerFrequency(cornerFreq);
        setGain(gain);
        setHighPass(highPass);
        setOrder(order);
    }

    public ButterworthFilter( ButterworthFilter original ) {
        super(original);
        setCornerFrequency(original.getCornerFrequency());
        setGain(original.getGain());
        setHighPass(original.getHighPass());
        setOrder(original.getOrder());
    }

    public double getGain() { return gain; }

    public String getGainAsString() { return getGainAsString(defaultDecimalPattern); }

    public String getGainAsString(String pattern) {
        return getDecimalFormat(pattern).format(getGain());
    }

    public double getCornerFrequency() { return cornerFrequency; }

    public String getCornerFrequencyAsString() { return getCornerFrequencyAsString(defaultDecimalPattern); }

    public String getCornerFrequencyAsString(String pattern) {
        return getDecimalFormat(pattern).format(getCornerFrequency());
    }

    public int getOrder() {  return order; }

    public boolean getHighPass() {  return highPass;        }

    public void setGain(double gain) { this.gain = gain; setChanged(); }

    public void setGain(String gainAsString) throws ParseException { setGain(parseStringToDouble(gainAsString)) ; }

    public void setCornerFrequency(double frequency) { cornerFrequency = frequency; setChanged(); }

    public void setCornerFrequency(String frequencyAsString) throws ParseException { setCornerFrequency(parseStringToDouble(frequencyAsString)) ; }

    /**
     * Zero or negative orders are ignored silently, leaving the previous order.
     */
    public void setOrder(int order) { if (order > 0) { this.order = order; setChanged(); } }

    public void setHighPass(boolean highPass) { this.highPass = highPass;  setChanged(); }

    /**
     * Applies this filter to the given data.
     *
     * @param in  The data object that needs to be filtered.
     */
    public void filter( WaveData in ) throws DifferentSamplingRatesException, InvalidFilterSettingsException {
        // Builds the filter on demand, so a change made through any setter takes effect on the
        // next call.
        if ( filter == null ) generateFilter();
        filter.filter(in);
    }

    /**
     * Copy the current filter, taking all necessary precautions so
     * that you don't end up hosing any other filters
     */
    public Filter copy() { return new ButterworthFilter(this); }

    /**
     * Get a string that can be use to describe this filter to the user
     * @return String of filter description
     */
    public String toString() {
        // A name set through the superclass takes priority over the generated description.
        String name = super.getName();
        if ( name==null || name.length()<=0 ) {
            name = "";
            if ( highPass )
                name += "High pass ";
            else
                name += "Low pass ";
            // For a low-pass filter at 1.0 Hz with no name set, the text is "Low pass Butterworth
            // @ 1.0 Hz".
            name += "Butterworth @ " + getCornerFrequencyAsString("#0.0###") + " Hz";
        }
        return name;
    }

    //
    // GUI code
    //

    /**
     * Get the menu to display for this filter
     */
    public JPopupMenu getMenu() {
        JPopupMenu menu = new JPopupMenu();
        AbstractAction properties = new PropertiesAction();
        menu.add(properties);
        return menu;
    }

    private class PropertiesAction extends AbstractAction {
        public PropertiesAction() {
            super("Filter Properties");
        }
        public void actionPerformed(ActionEvent ev) {
            displayPropertyWindow();
        }
    }

    /**
     * Creates a component to be displayed in the properties window
     *
     * We like to display information about the current filter settings.
     *
     * This is set up as two charts.  One is one frequency response and one is an impulse response.
     */
    public Component getFilterInfo() {
        JPanel panel = new JPanel( new MultiBorderLayout() );

        Status.push( "Calculating filter " + this.toString() );
        try {
            // Building the filter inside the try means any failure shows as a label with the
            // exception text instead of the panel.
            if ( filter==null ) generateFilter();

            // The plots use a sample rate of twenty times the corner; a 2 Hz corner gives 40
            // samples per second.
            double sampleRate = cornerFrequency * 20.0;
            panel.add( createResponseChart(
                    createFrequencyPlot(200,sampleRate),
                    createImpulsePlot(sampleRate) ),
                    "West" );

            JPanel settingsPanel = new JPanel(new VerFlowLayout(0));
            settingsPanel.add( new JLabel("") );
            settingsPanel.add( new JLabel("Order: " + getOrder()));
            settingsPanel.add( new JLabel("Gain: " + getGainAsString("#0.0###")));
            settingsPanel.add( new JLabel("Corner: " + getCornerFrequencyAsString("#0.0###") + " Hz") );
            settingsPanel.add( new JLabel(getHighPass()?"High Pass":"Low Pass") );
            panel.add( settingsPanel, "East" );

            panel.setBackground(Color.white);
            settingsPanel.setBackground(Color.white);
        }
        catch( Exception e ) {
            return new JLabel(e.getMessage());
        }
        finally {
            // The finally block pops the status pushed above on every path, including the early
            // return from the catch.
            Status.pop();
        }

        return panel;
    }

    // UI to change the values
    public boolean displayPropertyWindow() {
        ButterworthFilterWindow win = new ButterworthFilterWindow(this);
        // The dialog is modal, so by the time getResult is read the user has closed it.
        return win.getResult();
    }

    /**
     * Get the complex frequency response for a given frequency in a specific filter chain
     * @param frequency frequency to check
     * @param sampleRate samples/sec of data
     */
    public Complex getFreqResponse(double frequency, double sampleRate) throws InvalidFilterSettingsException {
        if ( filter == null ) generateFilter();
        return filter.getFreqResponse(frequency,sampleRate);
    }

    /**
     * Converts this filter to a poles and zeroes filter
     * @return a generic filter that should have same behaviour as this filter
     */
    public GenericFilter toGenericFilter() {
        // The name and stage are set on the cached filter itself, and a new PolesZeroesFilter
        // built from it is returned.
        if ( filter == null ) generateFilter();
        filter.setName( toString() );
        filter.setStage( getStage() );
        return new PolesZeroesFilter(filter);
    }

    /**
     * Some of our settings have changed, flush cached class data
     */
    public void setChanged() {
        // Clears the cache before the superclass is told of the change.
        filter = null;
        super.setChanged();
    }


    /**
     * Creates a underlying filter object to do the filtering
     */
    private void generateFilter() {
        filter = new PolesZeroesFilter();

        //
        // figure out pole locations.
        //
        double deltaAngle = Math.PI / order;
        double curAngle = deltaAngle / 2.0;  // start half a step up
        for(int curPole=0; curPole<order; curPole++) {
            Complex pole = new Complex();

            // Pi/2 added so the poles lie on a half circle in the left half plane
            pole.setAngleLength(curAngle+Math.PI/2, 2.0*Math.PI*cornerFrequency);
            filter.addPole(pole);

            // calculate angle to next pole
            curAngle += deltaAngle;
        }

        // add the appropriate number of zeros
        if( highPass ) {
            for(int curZero=0; curZero<order; curZero++) {
                // High pass puts one zero at the origin for every pole; low pass has no zeros.
                filter.addZero( new Complex(0.0, 0.0) );
            }
        }

        filter.setAssumeConjugate(false);  // conjugate pairs of poles already generated by above calc
        filter.setGain(gain);
        // With a corner of 1 Hz this gives a gain frequency of 1e10 for high pass and 0.0 for low
        // pass.
        filter.setGainFreq( cornerFrequency * (getHighPass()?1e10:0.0) );  // set so we can have a correct impulse response plot

        filter.setInputSampleRate(0.0);  // don't know yet
        filter.setPaddingAlg(1);
        filter.setSPlane(true);  // definitely a s-plane filter
    }
}
