/*
 * Converts waveform samples between displacement, velocity and acceleration by repeated numerical
 * integration or differentiation. The motion types are ordered integers, so target minus source
 * gives the number of derivatives: a positive count differentiates and a negative count
 * integrates. An unset source type is read lazily from the target trace's response and cached once
 * found. The same count drives filter, the analytic response in getFreqResponse and the s-plane
 * coefficients built by toGenericFilter. A modal properties window edits both types.
 */
package ca.syberia.atlas;

import ca.syberia.math.ArrayHelper;
import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Filter used to convert from/to
 * displacement, velocity and acceleration
 */

public class MotionFilter extends Filter {

  private String[] dispUnits = { "M" };
  private String[] velUnits = { "M/S" };
  /**
   * Matched case-insensitively; the first entry of each array is the name that unitsToString
   * writes back.
   */
  private String[] accelUnits = { "M/S/S", "M/S**2" };

  public final static int UNKNOWN_MOTION = -1;
  public final static int DISPLACEMENT_MOTION = 0;
  public final static int VELOCITY_MOTION = 1;
  public final static int ACCELLERATION_MOTION = 2;

  /**
   * Types are ordered 0 to 2 so their difference counts derivatives; UNKNOWN_MOTION for the source
   * means look it up from the trace.
   */
  private int targetMotion = DISPLACEMENT_MOTION;
  private int sourceMotion = UNKNOWN_MOTION;

  public MotionFilter() {

  }

  public MotionFilter(int targetMotion, int sourceMotion ) {
    setTargetMotion(targetMotion);
    setSourceMotion(sourceMotion);
  }

  public MotionFilter( MotionFilter original ) {
    set( original );
  }

  public int getSourceMotion() {
    // The lookup result is stored in the field, so once a known type is found it is reused; an
    // unknown result is retried on the next call.
    if( this.sourceMotion == UNKNOWN_MOTION ) {

      // Try and get it from the trace
      Trace trace = getTargetTrace();
      if( trace !=null ) {
	ChannelResponse response = trace.getChannelResponse();
	if( response!=null ) {
	  FilterGroup group = response.getFilterGroup();

	  // Using the first filter in the group, this probably isn't accurate
	  if( group.size() > 0 )
	    sourceMotion = this.stringToUnits( group.getFilter(0).getInputUnits() );

	}
      }
    }


    return sourceMotion;
  }

  public int getTargetMotion() {
    return targetMotion;
  }

  public void setTargetMotion(int type) {
    // Values outside the three motion types are ignored and the previous target kept, so an
    // unrecognised unit string changes nothing.
    switch (type) {
    case DISPLACEMENT_MOTION:
    case VELOCITY_MOTION:
    case ACCELLERATION_MOTION:
      targetMotion = type;
      setChanged();
      break;
    }
  }

  public void setTargetMotion(String units) {
    setTargetMotion(stringToUnits(units));
  }

  public void setSourceMotion(int type) {
    // Unlike the target, any value is stored here, including UNKNOWN_MOTION to request lookup from
    // the trace.
    this.sourceMotion = type;
    setChanged();
  }

  public void setSourceMotion(String units) {
    setSourceMotion(stringToUnits(units));
  }

  public void filter(WaveData in) throws DifferentSamplingRatesException,
      InvalidFilterSettingsException {

    int sourceMotion = this.getSourceMotion();
    if( sourceMotion == UNKNOWN_MOTION )
      throw new InvalidFilterSettingsException( "Invalid initial motion type");


    // Example: velocity (1) to displacement (0) gives -1, one integration; displacement to
    // acceleration gives +2, two differentiations.
    int derivative = ( targetMotion - sourceMotion );

    if (derivative < 0) {

      // Integration would accumulate any offset left in the data into a ramp, so the data passes
      // through TrendFilter first.
      TrendFilter trend = new TrendFilter( true, false );
      trend.filter( in );

      double secsPerSamp = 1.0 / in.getSampRate();

      while (derivative < 0) {
        // Trapezoidal integration in place. The first sample assumes a zero before it, so y0 =
        // x0*dt/2, and each later step adds the mean of adjacent samples times dt. At 100 Hz with
        // x = 2, 4: y0 = 0.01 and y1 = 0.04.
        double lastX = in.getReal(0);
        double lastY = (lastX * secsPerSamp) / 2.0;
        in.set(0, lastY, 0.0);

        for (int index = 1; index < in.length(); index++) {
          double value = in.getReal(index);
          lastY += ( (lastX + value) / 2.0) * secsPerSamp;
          in.set(index, lastY, 0.0);
          lastX = value;
        }
        derivative++;
      }
    }
    else {
      double sampsPerSec = in.getSampRate();
      while (derivative > 0) {
        // First difference in place, scaled by the sample rate; the first sample has no
        // predecessor and becomes zero. At 100 Hz with x = 1, 3 the outputs are 0 and 200.
        double lastX = in.getReal(0);
        in.set(0, 0.0, 0.0);

        for (int index = 1; index < in.length(); index++) {
          double value = in.getReal(index);
          in.set(index, (value - lastX) * sampsPerSec, 0.0);
          lastX = value;
        }
        // Each difference belongs midway between its two samples, so every pass moves the start
        // time half a sample earlier (5 ms at 100 Hz).
        derivative--;

        // offset the starting time by 0.5 sample
        in.setStartTime( in.getStartTime()-(0.5/sampsPerSec) );

      }
    }



  }

  /**
   * Units found in none of the three lists give UNKNOWN_MOTION.
   */
  private int stringToUnits(String units) {
    if ( ArrayHelper.findStringIgnoreCase( dispUnits, units )>= 0 )
      return DISPLACEMENT_MOTION;
    else {
      if ( ArrayHelper.findStringIgnoreCase( velUnits, units )>= 0 )
        return VELOCITY_MOTION;
      else {
        if ( ArrayHelper.findStringIgnoreCase( accelUnits, units )>= 0 )
          return ACCELLERATION_MOTION;
        else
          return UNKNOWN_MOTION;
      }
    }
  }

  private String unitsToString(int units) {
    switch (units) {
    case DISPLACEMENT_MOTION:
      return dispUnits[0];
    case VELOCITY_MOTION:
      return velUnits[0];
    case ACCELLERATION_MOTION:
      return accelUnits[0];
    default:
      // Unknown types give an empty string, leaving unit fields and labels blank.
      return "";
    }
  }

  public Filter copy() {
    return new MotionFilter(this);
  }

  public void set(MotionFilter filt) {
    setTargetMotion( filt.getTargetMotion() );
    setSourceMotion( filt.getSourceMotion() );
  }

  public String toString() {
    String name = getName(); // get supplied name, if exists
    // A fixed label is used when no name was supplied or it is empty.
    if( name == null || name.length() <= 0 )
      name = "Motion Filter";
    return name;
  }

  public JPopupMenu getMenu() {

    JPopupMenu menu = new JPopupMenu();

    menu.add( new PropertiesAction() );

    return menu;

  }

  private class PropertiesAction extends AbstractAction {

    public PropertiesAction() {
      super( "Filter Properties" );
    }

    public void actionPerformed( ActionEvent ev ) {
      displayPropertyWindow();
    }
  }

  public Component getFilterInfo() {

    // Create Panel
    JPanel p = new JPanel( new MultiBorderLayout() );

    // Create label
    String text = "Converts ";

    // The source part is left out when the source is unknown, giving text such as "Converts to
    // M/S".
    int sourceMotion = getSourceMotion();
    if( sourceMotion != UNKNOWN_MOTION )
      text = text + unitsToString(sourceMotion)+" ";

    text = text + "to " + unitsToString(getTargetMotion());

    // The pop in finally removes this status message even when plotting throws.
    Status.push("Calculating filter "+toString());

    try {

      // Determine sample rate
      double sampleRate = 2.0;

      // Without a target trace the plots use the default rate of 2.0; otherwise the rate is taken
      // over the trace's full time span.
      Trace target = getTargetTrace();

      if( target != null )
	sampleRate = getTargetTrace().getSampleRateForPeriod( target.getTimeStart(),
							      target.getTimeEnd() );

      p.add( createResponseChart( createFrequencyPlot(200,sampleRate), createImpulsePlot(sampleRate)), "West");

      p.add( new JLabel( text ), "South" );

      p.setBackground(Color.white);

    } catch (Exception e) {

      // No target trace, return label only
      if( getTargetTrace() == null )
	return new JLabel( text );

      // When a trace exists but plotting failed, the exception message takes the place of the
      // panel.
      return new JLabel(e.getMessage());

    } finally {
      Status.pop();
    }
    return p;
  }

  public boolean displayPropertyWindow() {

    MotionFilterPropertiesWindow win = new MotionFilterPropertiesWindow(this);
    return win.getResult();

  }

  public Complex getFreqResponse(double frequency,double sampleRate)
      throws InvalidFilterSettingsException {

    // Tests the field before getSourceMotion is called, so a missing trace is reported with its
    // own message rather than as an invalid type.
    if (sourceMotion == UNKNOWN_MOTION && getTargetTrace() == null )
      throw new InvalidFilterSettingsException( "Target trace required" );

    // Each derivative multiplies the response by j*2*pi*f, so the count is applied as a power;
    // velocity to acceleration at 1 Hz has magnitude 2*pi.
    Complex result = new Complex( 0.0, 2.0*Math.PI*frequency );

    int sourceMotion = getSourceMotion();
    if( sourceMotion == UNKNOWN_MOTION )
      throw new InvalidFilterSettingsException( "Invalid initial motion type");

    int derivative = ( targetMotion - sourceMotion );

    result.pow( derivative );

    return result;

  }

  public GenericFilter toGenericFilter() {

    // Without a known source type there is no generic form, as for other filters without one.
    if( getSourceMotion() == UNKNOWN_MOTION )
      return null;

    CoefFilter filt = new CoefFilter();

    filt.setSPlane( true );
    filt.setGain( 1.0 );
    // Normalised at 1/(2*pi) Hz, where |s| = 1, so s raised to any count has unit gain there.
    filt.setGainFreq( 1.0/(2.0*Math.PI) );
    filt.setInputSampleRate( 0.0 ); // Analog
    filt.setInputUnits( unitsToString( getSourceMotion() ) );
    filt.setOutputUnits( unitsToString( getTargetMotion() ) );
    filt.setName( toString() );

    // either add poles or zeroes depending on the target motion

    int derivative = ( getTargetMotion() - getSourceMotion() );

    // For a count of 2 the numerator gets 0, 0, 1, the coefficients of s^2; negative counts build
    // the same polynomial in the denominator, and a zero count adds a single 1 there.
    if( derivative > 0 ) {

      // add zeros
      for( int index=0; index < derivative; index++ )
	filt.addNumerCoef( 0.0 );

      // add the term s^derivative
      filt.addNumerCoef( 1.0 );

    } else {

      // add poles
      for( int index=0; index > derivative; index-- )
        filt.addDenomCoef( 0.0 );

      // add the term s^derivative
      filt.addDenomCoef( 1.0 );

    }

    return filt;

  }

  /**
   * Only an unset source type needs checking; in that case the data's own units must name a known
   * motion.
   */
  public boolean canFilter( WaveData in ) {

    // if we request obtain from trace a valid filter must be really set
    if( sourceMotion == UNKNOWN_MOTION )
      if( stringToUnits( in.getUnits() ) == UNKNOWN_MOTION )
	return false;

    return true;
  }
}
