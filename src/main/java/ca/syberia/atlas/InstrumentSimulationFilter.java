/*
 * Makes a trace look as if a different instrument recorded it, by chaining three sub filters in a
 * FilterGroup: a response filter that removes the source instrument response, a motion filter that
 * converts to the chosen motion type, and the target instrument's response. Setters forward each
 * value to a sub filter and then call setChanged, which drops the cached FIR filter. Filtering,
 * impulse plots and impulse extent rebuild that FIR filter on demand for the sample rate at hand.
 * Frequency responses, generic filter conversion and canFilter go straight to the group instead.
 * The object observes both its sub filter group and its target trace, so a change in either also
 * drops the cached FIR filter.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Observable;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 *  A filter that makes the source channel look like it was recorded by a target instrument.
 *
 * This filter is made up of three sub filters: an instrument response filter, a motion filter, and a target filter.
 *
 * Instrument Response Filter: takes the source trace and converts it into a simple ground motion, taking into account
 * the instrument response of the source instrument.
 *
 * Motion Filter: converts the ground motion into the selected target motion type (displacement, velocity or
 * acceleration).
 * 
 * Target Filter: applies the response of the target instrument to the ground motion.
 */
public class InstrumentSimulationFilter extends Filter {

	/**
	 *  Stores the three actual filters this filter is composed of.
	 */
    private FilterGroup filters = null;
	/**
	 *  Stores the target instrument filter.
	 */
    private Filter targetInstrument = null;

	/**
	 *  The instrument response filter is the first stage of the composite filter.
	 */
	private InstrumentResponseFilter responseFilter = null;
	/**
	 *  The motion filter is the second stage of the composite filter.
	 */
	private MotionFilter motionFilter = null;
	/**
	 *  FIR version of this whole filter, generated for the sample rate stored in firSampRate.  It is used for the
	 *  filtering and for generating impulses, and is discarded whenever the settings of this filter change.
	 */
	private transient CoefFilter firFilter = null;
	/**
	 *  The sample rate used when the FIR filter was created. We store this information so that we can keep track 
	 *  of when the FIR filter should be regenerated.
	 */
	private transient double firSampRate = 0f;

	
	/**
	 *  Constructor for the InstrumentSimulationFilter object
	 */
	public InstrumentSimulationFilter() {
		super();
		
		// At this point responseFilter and motionFilter are still null, so createFilterGroup
		// builds default sub filters. With no target instrument set, it also installs a "Ground
		// Motion" CoefFilter.
		createFilterGroup();
	}

	/**
	 *  Constructor for the InstrumentSimulationFilter object
	 *
	 * @param  original   the filter whose settings are copied
	 */
	public InstrumentSimulationFilter(InstrumentSimulationFilter original) {
		// No createFilterGroup call here: set() installs a copy of the original's group and then
		// rebuilds it around the original's target instrument.
		super();
		
		set(original);
	}

	/**
	 * This method is used to generate the filter coefficients for the FIR filter that is built on top of this filter.  If
	 * the sample rate has not changed since the last invocation, this method does nothing more than return.  Thus, repeated
	 * calls to this are okay.  When using this method directly, use the impulse response extent (getImpulseExtent) as the
	 * valid data region.
	 * 
	 * @param	sampRate	The sampling rate that the filter will be used with.
	 *
	 * @throws  InvalidFilterSettingsException
	 */
    public void generateFilter(double sampRate) throws InvalidFilterSettingsException 
	{
		// The filter is regenerated only when nothing is cached or the rate differs exactly. For
		// example, two calls at 100 Hz build it once and a later call at 40 Hz rebuilds it. Any
		// setter called in between clears firFilter through setChanged, so the next call rebuilds
		// even at 100 Hz.
		if (firFilter == null || sampRate != firSampRate) {
			firFilter = generateFIRFilter(sampRate);
			firSampRate = sampRate;
		}
	}


	/**
	 *  Gets the waterLevel of the filter.
	 *
	 * @return    The waterLevel value
	 */
	public double getWaterLevel() {
		// The water level lives only in the response filter, so this getter and setWaterLevel
		// depend on setFilterGroup having set responseFilter.
		return responseFilter.getWaterLevel();
	}

	/**
	 *  Gets the waterLevelAsStringPercentage attribute of the InstrumentSimulationFilter object
	 *
	 * @return    The waterLevelAsStringPercentage value
	 */
    public String getWaterLevelAsStringPercentage() {
        return getWaterLevelAsStringPercentage(defaultDecimalPattern);
        }

	/**
	 *  Gets the waterLevelAsStringPercentage attribute of the InstrumentSimulationFilter object
	 *
	 * @return    The waterLevelAsStringPercentage value
	 */
    public String getWaterLevelAsStringPercentage(String pattern) {
        // The water level is stored as a fraction and shown as a percentage: 0.001 formats as
        // "0.1" with the pattern "#0.0###".
        return getDecimalFormat(pattern).format(getWaterLevel() * 100);
	}

	/**
	 *  Sets the waterLevel of this filter.
	 *
	 * @param  freq  The new waterLevel value
	 */
	public void setWaterLevel(double freq) {
		responseFilter.setWaterLevel(freq);
		// setChanged marks this filter changed and drops the cached FIR filter, so the FIR filter
		// is rebuilt with the new water level.
		setChanged();
	}

	/**
	 *  Sets the waterLevelFromPercentage attribute of the InstrumentSimulationFilter object
	 *
	 * @param  waterLevelPercentage   The new water level as a percentage
	 * @exception  ParseException     if the text is not a valid number
	 */
    public void setWaterLevelFromPercentage(String waterLevelPercentage) throws ParseException {
        // Inverse of the percentage getter: the text "0.1" parses to 0.1 and is stored as 0.001. A
        // ParseException propagates before anything changes.
        setWaterLevel(parseStringToDouble(waterLevelPercentage) / 100f);
    }

	/**
	 * Gets the targetMotion attribute of the InstrumentSimulationFilter object: 0 for displacement, 1 for velocity
	 * and 2 for acceleration.
	 * 
	 * @return    The motion value 
	 */
	public int getTargetMotion() {
		// Delegates to the motion filter; the window maps the codes 0, 1 and 2 to displacement,
		// velocity and acceleration.
		return motionFilter.getTargetMotion();
	}

	/**
	 *  Sets the target motion type of this filter
	 *
	 * @param  type
	 */
	public void setTargetMotion(int type) {
		motionFilter.setTargetMotion(type);
		setChanged();
	}

	/**
	 * Gets the lowerCutOffFreq attribute of the InstrumentSimulationFilter object.
	 *
	 * @return    The absLowerCutOff value
	 */
	public double getLowerCutOff() {
		return responseFilter.getLowerCutOff();
	}

	/**
	 * Gets the lowerCutOffFreqAsString attribute of the InstrumentSimulationFilter object
	 *
	 * @return    The absLowerCutOffAsString value
	 */
    public String getLowerCutOffAsString() {
        return getLowerCutOffAsString(defaultDecimalPattern);
        }

	/**
	 * Gets the lowerCutOffFreqAsString attribute of the InstrumentSimulationFilter object
	 *
	 * @return    The absLowerCutOffAsString value
	 */
    public String getLowerCutOffAsString(String pattern) {
        return getDecimalFormat(pattern).format(getLowerCutOff());
	}

	/**
	 * Sets the lower cut off frequency of this filter.  Any response below this point will be truncated.  Set to 0 for
	 * no cutoff point.
	 *
	 * @param  freq  The new absLowerCutOffFreq value
	 */
	public void setLowerCutOff(double freq) {
		// Like the other setters, this stores the value in the response filter and then calls
		// setChanged to invalidate the FIR filter.
		responseFilter.setLowerCutOff(freq);
		setChanged();
	}

	/**
	 * Sets the absLowerCutOffFreqAsString attribute of the InstrumentSimulationFilter object
	 *
	 * @param  frequenceAsString      The new absLowerCutOffFreqAsString value
	 * @exception  ParseException     if the text is not a valid number
	 */
    public void setLowerCutOff(String frequenceAsString) throws ParseException
    {
        // Parses with the inherited parser before delegating; unparsable text throws and leaves
        // the cutoff unchanged.
        setLowerCutOff(parseStringToDouble(frequenceAsString));
    }

	/**
	 * Gets the upperCutOffFreq attribute of the InstrumentSimulationFilter object.
	 *
	 * @return    The absUpperCutOff value
	 */
	public double getUpperCutOff() {
		return responseFilter.getUpperCutOff();
	}

	/**
	 * Gets the upperCutOffFreqAsString attribute of the InstrumentSimulationFilter object
	 *
	 * @return    The absUpperCutOffAsString value
	 */
    public String getUpperCutOffAsString() {
        return getUpperCutOffAsString(defaultDecimalPattern);
        }

	/**
	 * Gets the upperCutOffFreqAsString attribute of the InstrumentSimulationFilter object
	 *
	 * @return    The absUpperCutOffAsString value
	 */
    public String getUpperCutOffAsString(String pattern) {
        return getDecimalFormat(pattern).format(getUpperCutOff());
	}

	/**
	 * Sets the absolute upper cut off frequency of this filter.  Any response above this point will be truncated.  Set to 0 for
	 * no cutoff point.
	 *
	 * @param  freq  The new absUpperCutOffFreq value
	 */
	public void setUpperCutOff(double freq) {
		responseFilter.setUpperCutOff(freq);
		setChanged();
	}

	/**
	 * Sets the absUpperCutOffFreqAsString attribute of the InstrumentSimulationFilter object
	 *
	 * @param  frequenceAsString      The new absUpperCutOffFreqAsString value
	 * @exception  ParseException     if the text is not a valid number
	 */
    public void setUpperCutOff(String frequenceAsString) throws ParseException
    {
        setUpperCutOff(parseStringToDouble(frequenceAsString));
    }

	/**
	 *  Sets the target simulation instrument.
	 *
	 * @param  instrument  the target instrument filter
	 */
	public void setTargetInstrument(Filter instrument)
	{
		targetInstrument = instrument;
		// Rebuilds the group so the new instrument becomes stage 3 while the existing response and
		// motion filters are kept. Passing null installs the default "Ground Motion" CoefFilter
		// instead.
		createFilterGroup();
		setChanged();
	}

	/**
	 *  Gets the target simulation instrument.
	 *
	 * @return    instrument  the target instrument filter.
	 */
	public Filter getTargetInstrument()
	{
		// Returns the stored object itself, so the window's instrument list and copies made by
		// set() share it.
		return targetInstrument;
	}

	/**
	 * Filters the data using the FIR filter generated for its sample rate.
     *
     * @param in
	 */
	public void filter(WaveData in) throws DifferentSamplingRatesException, InvalidFilterSettingsException {
		// Builds or reuses the FIR filter for the data's sample rate, so the cached FIR filter
		// follows the rate of the last data filtered. The data then go through that FIR filter
		// rather than through the three sub filters directly.
		generateFilter(in.getSampRate());
		firFilter.filter(in);
	}

	/**
	 * Builds the group of the response, motion and target instrument filters, reusing the existing
	 * ones where present.
	 */
	private void createFilterGroup() {
		// This local variable shadows the field; the field is replaced only inside setFilterGroup.
		FilterGroup filters = new FilterGroup();
		Filter filt;
		
		// Existing response and motion filters are reused so their settings survive a change of
		// target instrument. Only newly created ones get their stage numbers here.
		if (responseFilter == null) {
			filt = new InstrumentResponseFilter();
			filt.setStage(1);
		} else {
			filt = responseFilter;
		}
		filters.addFilter(filt);
		
		if (motionFilter == null) {
			filt = new MotionFilter(0, -1);
			filt.setStage(2);
		} else {
			filt = motionFilter;
		}
		filters.addFilter(filt);
		// A missing target instrument is replaced by a CoefFilter named "Ground Motion", so the
		// field is non-null once this method finishes.
		if (targetInstrument == null) {
			targetInstrument = new CoefFilter();
			targetInstrument.setName("Ground Motion");
		} 
		filt = targetInstrument;
		// The target instrument always gets stage 3, including one supplied through
		// setTargetInstrument.
		filt.setStage(3);
		filters.addFilter(filt);
		
		// The add order matters: setFilterGroup reads index 0 back as the response filter and
		// index 1 as the motion filter.
		setFilterGroup(filters);
	}


	/**
	 * Replaces the group of sub filters and observes the new one.
	 *
	 * @param group
	 */
	private void setFilterGroup(FilterGroup group) {
		if (filters != null) {
			// Stops observing the old group so its later changes no longer mark this filter
			// changed.
			unobserveHierarchalObservable(filters);
		}
		filters = group;
		if (filters != null) {
			observeHierarchalObservable(filters);
		}
		// The new group receives the current target trace, so its sub filters work on the same
		// trace as this filter.
		filters.setTargetTrace(getTargetTrace());
		
		// These casts rely on the order built by createFilterGroup, or on the copied group's order
		// in set(). A group in any other order would throw ClassCastException.
		responseFilter = (InstrumentResponseFilter)filters.getFilter(0);
		motionFilter = (MotionFilter)filters.getFilter(1);
		
		setChanged();
	}
    
	/**
	 *  Gets a copy of this filter.
	 *
	 * @return    The copy value
	 */
	public Filter copy() {
		return new InstrumentSimulationFilter(this);
	}

	/**
	 * Copies the settings of the specified filter into this one.
	 *
	 * @param filt
	 */
	public void set(InstrumentSimulationFilter filt) {
		// Order matters here. Copying the group first makes responseFilter and motionFilter point
		// to the copies. The later setTargetInstrument then rebuilds around those copies, while
		// the target instrument object itself stays shared with the original.
		setFilterGroup(new FilterGroup(filt.filters));
		setTargetTrace(filt.getTargetTrace());
		setTargetInstrument(filt.getTargetInstrument());
	}


	/**
	 *  Returns a description of this filter.
	 *
	 * @return    A description of the value
	 */
    public String toString()
	{
		String name = getName();
		
		// Falls back to a fixed label when no name is set, whether the name is null or empty.
		if (name == null || name.length() <= 0) {
			name = "Instrument Simulation";
		} 
		
		return name;
	}

	/**
	 *  Builds a menu of filter actions applicable to this filter.
	 *
	 * 
	 * @return    The menu value
	 */
    public javax.swing.JPopupMenu getMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		menu.add(new PropertiesAction());
		
		return menu;
	}
	
	
	
	/**
	 *  Action that calls up the properties window on the filter specified in
	 *  the action.
	 */
	private class PropertiesAction extends AbstractAction {
		
		/**
		 * Creates a new PropertiesAction.
		 */
		public PropertiesAction() {
			super("Filter Properties");
		}
		
		/**
		 *  Called when the action is performed. Displays the properties window.
		 *
		 * @param  ev  The event passed in from Swing.
		 */
		public void actionPerformed( ActionEvent ev )
		{
			displayPropertyWindow();
		}
	}


	/**
	 * Creates and returns a component holding information about this filter.
	 * 
	 */
	public Component getFilterInfo() {
		try {
			Trace trace = getTargetTrace();
			
			if (trace == null) {
				JPanel panel = new JPanel(new VerFlowLayout());
				panel.add(new JLabel("Target Instrument"));
				// With no target trace there is neither a source response nor a sample rate, so
				// only the target plot is shown, drawn with a sample rate of 0.
				panel.add(targetInstrument.createFrequencyPlot(200, 0));
				panel.setBackground(Color.white);
				
				return panel;
			}
			// A trace without a channel response, or whose response has no filter group, gets a
			// text notice instead of plots.
			if (trace.getChannelResponse() == null || trace.getChannelResponse().getFilterGroup() == null) {
				return new JLabel("No instrument response information found.");
			} 
			
			FilterGroup group = trace.getChannelResponse().getFilterGroup();
			// The sample rate is taken over the trace's whole time span, and both plots below use
			// this same rate.
			double sampleRate =  trace.getSampleRateForPeriod(trace.getTimeStart(), trace.getTimeEnd());
			
			// Two-column grid: the headings fill the first row and the source and target plots sit
			// beneath them.
			JPanel panel = new JPanel(new PrefGridLayout(0, 2, 5, 5));
			
			panel.add(new JLabel("Source Instrument"));
			panel.add(new JLabel("Target Instrument"));
			panel.add(group.createFrequencyPlot(200, sampleRate));
			panel.add(targetInstrument.createFrequencyPlot(200, sampleRate));
			
			panel.setBackground(Color.white);
			
			return panel;
		} catch (Exception e) {
			// Any failure while building the plots becomes a label showing the exception's
			// message.
			return new JLabel(e.getMessage());
		}
	}
	
	/**
	 *  Displays the properties window for this instrument simulation filter's
	 *  properties.
	 */
	public boolean displayPropertyWindow() {
		// The window is modal and shows itself in its constructor, so this call blocks until the
		// user closes it; getResult then reports OK or cancel.
		InstrumentSimulationFilterWindow win = new InstrumentSimulationFilterWindow(this);        // create window
        
		return win.getResult();
	}
	
	/**
	 *  Returns the frequency response for this filter at the specified
	 * frequency and sample rate.
	 *
	 * @param  freq  frequency
	 * @param  sr    sample rate
	 * @return       frequency response
	 */
	public Complex getFreqResponse(double freq, double sr) throws InvalidFilterSettingsException {
		// Computed from the sub filter group directly rather than from the cached FIR filter, so
		// no FIR generation takes place.
		return filters.getFreqResponse(freq, sr);
	}
	
	/**
	 *  Converts this filter to a GenericFilter with the same settings.
	 *
	 * 
	 * @return    a GenericFilter with the same settings as this filter.
	 */
	public GenericFilter toGenericFilter() {
		return filters.toGenericFilter();
	}

	/**
	 *  Determines if this filter can be applied to a trace.
	 *
	 * @param  in  the trace to perform the filtering on.
	 * @return     true if and only if this filter can be applied to in.
	 */
	public boolean canFilter(WaveData in) {
		return filters.canFilter(in);
	}

	/**
	 * Sets the trace this filter is applied to.  This filter observes the trace and passes it on to its
	 * sub filters.
	 *
	 * 
	 * @param target 		Trace that this filter is applied to
	 * 
	 */
	public void setTargetTrace(Trace target) {
		Trace old = getTargetTrace();
		// Moves the observer registration from the old trace to the new one, so only the current
		// trace's changes mark this filter changed.
		if (old != null) {
			old.deleteObserver(this);
		}
        
		super.setTargetTrace(target);
		
		if (target != null) {
			target.addObserver(this);
		}
		
		// The group receives the same trace; this step relies on filters already being set.
		filters.setTargetTrace(target);
		
		setChanged();
	}
	
	/**
	 * Marks this filter as changed when an observed object changes.
	 * 
	 * @param o
	 * @param arg
	 */
	public void localUpdate(Observable o, Object arg) {
		
		// Any notification from the observed trace or group clears the FIR filter through
		// setChanged.
		setChanged();
	}
	
	
	/**
	 * Marks this filter as changed and discards the generated FIR filter.
	 */
	public void setChanged() {
		super.setChanged();

		// Dropping the FIR filter here is what makes every setter force a rebuild on the next
		// generateFilter call.
		firFilter = null;
	}

	/**
	 * createImpulsePlot
     * 
	 * @param samples
	 * @param rate
     * 
	 * @return component to be displayed
	 * 
	 * Creates an impulse plot of this filter's response.
	 */
	public Component createImpulsePlot(int samples, double rate) throws DifferentSamplingRatesException, InvalidFilterSettingsException {
		// The plot comes from the FIR filter built for this rate, not from the sub filters.
		generateFilter(rate);
		return firFilter.createImpulsePlot(samples, rate);
	}

	/**
	 * Calculates and returns the total region that this filter depends on for output 
	 *
	 * @param   sampRate	the sample rate that the filter is going to be applied at
	 * 
	 * @return  total impulse response time period
	 * 
	 */
	public int getImpulseExtent(double sampRate) throws InvalidFilterSettingsException, DifferentSamplingRatesException {
		generateFilter(sampRate);
		// The extent is taken from the FIR filter; generateFilter's documentation names this value
		// as the valid data region.
		return firFilter.getImpulseExtent(sampRate);
	}
}
