/*
 * Builds the inverse of the target trace's instrument response. getFreqResponse zeroes frequencies
 * outside the cutoffs, raises small magnitudes to a water level taken from the peak that
 * recalcMaxFreq finds, and inverts the channel FilterGroup's response. A CoefFilter from
 * generateFIRFilter is cached per sample rate and used for filtering, impulse plots and extents.
 * Every setter, a new target trace and each update from the observed trace go through setChanged,
 * which drops both caches so they are rebuilt on next use.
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
 * Inverse instrument response filter
 * uses response of Channel to construct an inverted
 * impulse response.  Applies waterlevel and cutoff filtering.
 */
public class InstrumentResponseFilter extends Filter{

  /**
   * The cached FIR filter; null means it must be regenerated before use.
   */
  private transient CoefFilter firFilter = null;
  /**
   * The sample rate the cached FIR filter was built for.
   */
  private transient double firSampRate = 0.0d;
  /**
   * The peak response magnitude; -1 means it has not been computed since the last change.
   */
  private transient double maxFreqResponse = -1;
  
  /**
   * A fraction of the peak magnitude, so 0.15 means 15%.
   */
  private double waterLevel = 0.15;
  private double lowerCutOffFrequency = 0.0;  //frequencies below this value will be 0 output
  /**
   * 0 disables the upper cutoff.
   */
  private double upperCutOffFrequency = 0.0;
  
  /**
   * The number of frequencies sampled between 0 and Nyquist to find the peak.
   */
  private final int POINTS_USED_FOR_MAX = 100;  // points used for waterlevel calc 0 to nyquist
  
  /**
   * Construct an InstrumentResponseFilter with defaults.
   */
  public InstrumentResponseFilter() {}
  
  /**
   * Carries over the target trace and the three settings through the setters, so the copy
   * registers as an observer of the same trace and starts with empty caches.
   */
  public InstrumentResponseFilter(InstrumentResponseFilter original){
    setTargetTrace(original.getTargetTrace());
    setWaterLevel(original.getWaterLevel());
    setLowerCutOff(original.getLowerCutOff());
    setUpperCutOff(original.getUpperCutOff());
  }

  
  public double getWaterLevel() {
    return waterLevel;
  }
  
  public String getWaterLevelAsStringPercentage(){
	  return getWaterLevelAsStringPercentage(Filter.defaultDecimalPattern);
  }
  
  public String getWaterLevelAsStringPercentage(String decimalInputPattern){
	  return getDecimalFormat(decimalInputPattern).format(getWaterLevel()*100.0);
  }
  
  public void setWaterLevel(double level) {
    waterLevel=level;
    setChanged();
  }
  
  /**
   * Percent text becomes a fraction, so "15" is stored as 0.15; unparsable text raises
   * ParseException.
   */
  public void setWaterLevelFromPercentage(String waterLevelPercentage) throws ParseException{
	 setWaterLevel(parseStringToDouble(waterLevelPercentage)/100.0);
  }

  public double getLowerCutOff() {
    return lowerCutOffFrequency;
  }
  
  public String getLowerCutOffAsString() {
	  return getLowerCutOffAsString(Filter.defaultDecimalPattern);
  }
  
  public String getLowerCutOffAsString(String decimalInputPattern){
	  return getDecimalFormat(decimalInputPattern).format(getLowerCutOff());
  }
  
  public void setLowerCutOff(double frequency) {
    lowerCutOffFrequency=frequency;
    setChanged();
  }
  
  public void setLowerCutOff(String frequenceAsString) throws ParseException{
	  setLowerCutOff(parseStringToDouble(frequenceAsString));
  }

  
  public double getUpperCutOff() {
    return upperCutOffFrequency;
  }
  
  public String getUpperCutOffAsString() {
	  return getUpperCutOffAsString(Filter.defaultDecimalPattern);
	  }
  
  public String getUpperCutOffAsString(String decimalInputPattern){
	  return getDecimalFormat(decimalInputPattern).format(getUpperCutOff());
  }
  
  public void setUpperCutOff(double frequency) {
    upperCutOffFrequency=frequency;
    setChanged();
  }
  
  public void setUpperCutOff(String frequenceAsString) throws ParseException{
	  setUpperCutOff(parseStringToDouble(frequenceAsString));
  }
    
  /**
   * Moves observer registration from the old trace to the new one, so changes to the old trace no
   * longer reset this filter.
   */
  public void setTargetTrace(Trace target) {  //force recalc on new Trace
      Trace old = getTargetTrace();
      if (old!=null) old.deleteObserver(this);
      super.setTargetTrace(target);
      if (target !=null) target.addObserver(this);
      setChanged();
   }

  /**
   * Every setter relies on this override to throw away the cached FIR filter and peak.
   */
  public void setChanged() {
    super.setChanged();
    firFilter=null;
    maxFreqResponse=-1; 
  }
  
  public void generateFilter(double sampRate) throws InvalidFilterSettingsException{
	  // The cache is reused only when the rate matches exactly.
	  if (firFilter!=null && sampRate==firSampRate)
          return;
       
     firFilter = generateFIRFilter(sampRate);
	 firSampRate = sampRate;
  }
  
  /**
   * filter the given input by this filter.
   * @param in table of values to be filtered.
   * The output is written to the in data table.
   */
  public void filter(WaveData in)throws DifferentSamplingRatesException, InvalidFilterSettingsException {
	  // Builds or reuses the FIR filter for the input's rate, then filters in place.
	  generateFilter(in.getSampRate());
	  firFilter.filter(in);
  }
  
  public Filter copy(){
	return new InstrumentResponseFilter(this);
  }
  
  
  
  public String toString(){
    String name= getName();
     if (name==null || name.length()<=0) name = "Inverse Instrument Response";
     return name;
  }

  public JPopupMenu getMenu(){
    JPopupMenu menu = new JPopupMenu();
   menu.add(new PropertiesAction());
   return menu;
  }
  
  private class PropertiesAction extends AbstractAction{
    public   PropertiesAction(){
      super ("Filter Properties");
    }
    public void actionPerformed(ActionEvent ev){
       displayPropertyWindow();
    }
  }
  
  /**
   * With no trace or no response, a label explaining why is returned. Otherwise the result is a
   * grid of the instrument and inverse plots at 200 points each; any failure becomes a label with
   * the exception's message.
   */
  public Component getFilterInfo () {
    Trace trace = getTargetTrace();
    if (trace==null)  return new JLabel("Target trace required");
    if (trace.getChannelResponse()==null) 
        return new JLabel("No Instrument Response Information Found");
    
     // target is non-null here, given the check above, so the rate comes from the trace's whole
     // time span.
     double sampleRate=1;
     Trace target=getTargetTrace();
     if (target !=null)
	   sampleRate = getTargetTrace().getSampleRateForPeriod(target.getTimeStart(),target.getTimeEnd());
      
     try{
        // Generating first lets invalid settings surface as the error label.
        generateFilter(sampleRate);
       
        JPanel panel = new JPanel(new PrefGridLayout(0,2,5,5));
       
        panel.add(new JLabel("Instrument"));
	panel.add(new JLabel("Filter"));

        Component freqPlot = createFrequencyPlot(200,sampleRate);
        
        ChannelResponse response = target.getChannelResponse();
        FilterGroup group = response.getFilterGroup();
        Component instrumentPlot = group.createFrequencyPlot(200,sampleRate);
        panel.add(instrumentPlot);
	panel.add(freqPlot);

        panel.setBackground(Color.white);
        return panel;
      }
     catch (Exception e) {
        return new JLabel(e.getMessage());
      }
  }
  
  /**
   * get the frequency response for the given frequency.
   */
  public Complex getFreqResponse(double frq, double sampRate) throws InvalidFilterSettingsException {
      Trace target = getTargetTrace();
      if (target==null) throw new InvalidFilterSettingsException("Target trace required");
      if (target.getChannelResponse()==null || target.getChannelResponse().getFilterGroup().size()<=0)
          throw new InvalidFilterSettingsException("Instrument response not found");
      
      // The test is on |frq|, so negative frequencies are handled symmetrically. With lower 0.1
      // and upper 20, a frequency of 0.05 Hz or 25 Hz gives 0. A lower cutoff of 0 zeroes nothing.
      if ((Math.abs(frq)<lowerCutOffFrequency))
         return new Complex(0,0); //lower cutoff filtering below lower frequency
                                  //if cutoff frequency is 0, lower frequencies
                                  //will still be generated
      if (upperCutOffFrequency!=0 &&
          (Math.abs(frq)>upperCutOffFrequency)) return new Complex(0,0); //upper cuttoff filtering
      
      ChannelResponse response = target.getChannelResponse();
      FilterGroup group = response.getFilterGroup();
      //will be used for water level filtering
      recalcMaxFreq(sampRate);
      // Magnitudes below peak*waterLevel are lifted to that length with their phase kept. With a
      // peak of 1000 and a level of 0.15, a response of 10 becomes 150, so the inverse is 1/150
      // rather than 1/10. This bounds the gain at 1/(peak*waterLevel).
      Complex result = group.getFreqResponse(frq,0.0);
      if (result.abs()<maxFreqResponse*waterLevel)
           result.setAngleLength(result.phase(),maxFreqResponse*waterLevel);
   
      // If inversion throws, as on a zero magnitude when waterLevel is 0, the response is set to
      // 0.
      try{ // ignore divide by zero error if it occurs.
      result.inv();
      }catch (Exception e) {
        result.set(0,0);
      }
      return result;
  }
  
  
  /**
   * Determine the maximum absolute frequency response
   * during the frequency scan
   * the scan will scan from 0 up to the Nyquist.
   */
   private void recalcMaxFreq(double sampRate) throws InvalidFilterSettingsException {
      // Runs only while the -1 sentinel is set; the peak then stays cached until setChanged.
      if (maxFreqResponse<0) {
        double freq=0;
        double deltaFreq;
        double absResp;
        Complex resp;
        FilterGroup group = getTargetTrace().getChannelResponse().getFilterGroup();
        maxFreqResponse = 0;
        // The last stage's output rate sets the Nyquist. For a rate of 100, deltaFreq is 0.5 and
        // the scan covers 0 to 49.5 Hz, leaving Nyquist itself out. getFreqResponse has already
        // checked that the group is non-empty.
        sampRate=group.getFilter(group.size()-1).getOutputSampleRate(sampRate);
        deltaFreq=sampRate/2.0/POINTS_USED_FOR_MAX;
        int count=0;       
        while (count<POINTS_USED_FOR_MAX) {
            resp=group.getFreqResponse(freq,0.0);
            absResp=resp.abs();
            if ( absResp > maxFreqResponse) maxFreqResponse = absResp;
            freq +=deltaFreq;
            count++;
        }
      }
  }
  
  
  /**
   * get the GenericFilter representation of this filter.
   */
  public GenericFilter toGenericFilter() {
    return null;
  }
  
  /**
   * Any change reported by the observed trace invalidates the caches.
   */
  public void localUpdate(Observable Obj, Object arg) {
   setChanged();
  }
  
  /**
   * The window is modal, so this blocks until the user closes it.
   */
  public boolean displayPropertyWindow(){
      InstrumentResponseFilterWindow win = new InstrumentResponseFilterWindow(this);
      return win.getResult();
  }
  
   
  /**
   * get a component to display the filter's impulse response.
   * @param plotLength number of points  to plot.
   * @param sampleRate fs
   */
  public Component createImpulsePlot(int plotLength,double sampleRate) throws DifferentSamplingRatesException, InvalidFilterSettingsException{
	// Builds or reuses the FIR filter for this rate before delegating.
	generateFilter(sampleRate);
        return firFilter.createImpulsePlot(plotLength, sampleRate);
  }
  
  public int getImpulseExtent(double sampRate) throws InvalidFilterSettingsException,
	  DifferentSamplingRatesException{
    generateFilter(sampRate);
    return firFilter.getImpulseExtent(sampRate);
  }
}
