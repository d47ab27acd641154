/*
 * Holds one phase arrival of an event for a single component: arrival time, amplitude, period,
 * signal-to-noise ratio, phase name and a source key. It is built from a Pick, from explicit
 * values, or read from a SEED stream. It can be turned back into a Pick or an Arrival for the
 * component id passed in. Reading and writing follow the numbered field order; fields 9 and 10 are
 * read only for newer versions but are always written.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickWeight;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

public class EventPhases_72
  extends Blockette
  implements PickWeight
{
  //************   Instance variables  *************************

  // Field 3: component identifier
  private ComponentId componentId;

  // Field 4: arrival time
  private double arrivalTime;

  // Field 5: amplitude
  private double amplitude;

  // Field 6: period
  private double period;

  // Field 7: signal-to-noise ratio
  private double signalToNoiseRatio;

  // Field 8: Phase name
  private String phaseName = null;
  
  // Field 9: Source Key
  private int sourceKey;

  //************   Constructors      **********************

  public EventPhases_72()
  {
    super(72);
  }

  /**
   * Takes only the component, time and phase name from the pick; amplitude, period, ratio and
   * source key keep their default 0.
   */
  public EventPhases_72(Pick aPick)
  {
    this();
    setComponentId(new ComponentId(aPick.getChannelInfo()));
    setArrivalTime(aPick.getPickTime());
    setPhaseName(aPick.getPhaseType());
  }
  
  public EventPhases_72(double anAmplitude, double anArrivalTime, ComponentId aComponentId, double aPeriod, String name, double ratio,  int key)
  {
    this();
    setAmplitude(anAmplitude);
    setArrivalTime(anArrivalTime);
    setComponentId(aComponentId);
    setPeriod(aPeriod);
    setPhaseName(name);
    setSignalToNoiseRatio(ratio);
    setSourceKey(key);
  }

  /**
   * Reads fields 3 to 8 in order; the component id is read with the flags true and false, the same
   * pair that writeBlockette passes back.
   */
  public EventPhases_72(SeedInputStream stream, int length, double version)
  {
    super(72, length, version);
    // field 3
    setComponentId(new ComponentId(stream, true, false));
    // field 4
    setArrivalTime(stream.readTime());
    // field 5
    setAmplitude(stream.readDouble(10));
    // field 6
    setPeriod(stream.readDouble(10));
    // field 7
    setSignalToNoiseRatio(stream.readDouble(10));
    // field 8
    setPhaseName(stream.readString());
  
    // Fields 9 and 10 are read only when isAtLeastVersion23 holds. For older input the source key
    // stays 0 and the network is not set here, yet writeBlockette still writes both fields.
    if (isAtLeastVersion23()) {
      // field 9
      setSourceKey(stream.readInteger(2));
      // field 10
      getComponentId().setNetwork(stream.readString(2));
    }
    
  }
  
  /**
   * Writes fields 3 to 10 in the reader's order, with the three numeric values 10 characters wide
   * and the phase name given a maximum length of 20.
   */
  public void writeBlockette(SeedOutputStream stream)
  {
    // field 3
    getComponentId().write(stream, true, false);
    // field 4
    stream.writeTime(getArrivalTime());
    // field 5
    stream.writeExponentDouble(getAmplitude(), 10, 4);
    // field 6
    stream.writeExponentDouble(getPeriod(), 10, 4);
    // field 7
    stream.writeExponentDouble(getSignalToNoiseRatio(),10,4);
    // field 8
    stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(getPhaseName(), 20);
    // field 9
    stream.writeInteger(getSourceKey(), 2);
    // field 10
    getComponentId().writeNetwork(stream);
  }
 
  public Blockette clone(SeedInputStream stream, int length, double version) 
  {
    return new EventPhases_72(stream, length, version);
  }
    
  //***********   Instance methods     **********************

  public Pick createPick(ComponentId fullComponentId)
  {
    // Uses the passed id rather than the stored one for the channel, together with the fixed
    // values false and 0.
    return new Pick(getArrivalTime(), 
							getPhaseName(),
							fullComponentId.createChannelInfo(),
							false,
							0); // Pick weight; could translate from SEED blockete 81, not yet implemented
  }
  
  public Arrival createArrival(ComponentId fullComponentId)
  {
    // Fills the arrival from the phase name and arrival time, each passed twice, with weight 1,
    // every other number 0 and both amplitude strings empty; the stored amplitude, period and
    // ratio are not carried over.
    return new Arrival(0L,    // Magnitude id
                0L,    // Station Magnitude id
                0L,    // Amplitude id
                fullComponentId.createChannelInfo(),             // Channel info
                getPhaseName(),              // Component
                getArrivalTime(),            // Arrival time
                1.,           // Weight (SNR); pick weight should be translated from using SEED blockette 81, which
                              // is not yet implemented
                0.,           // Phase error
                0.,           // Polarity
                0.,           // Period
                0.,           // Amplitude
                getPhaseName(),              // Phase
                getArrivalTime(),            // Arrival time
                "",           // Amplitude Component
                "",           // Amplitude Quality
                0., 0., 0.);  // Distance to event, azimuth, coda duration

  }
  
  /**
 * Sets the componentId.
 * @param aComponentId The componentId to set
 */
  public void setComponentId(ComponentId aComponentId)
  {
    componentId = aComponentId;
  }

  /**
 * Returns the componentId.
 * @return ComponentId
 */
  public ComponentId getComponentId()
  {
    return componentId;
  }
  
  /**
 * Returns the arrivalTime.
 * @return double
 */
  public double getArrivalTime()
  {
    return arrivalTime;
  }

  /**
 * Returns the amplitude.
 * @return double
 */
  public double getAmplitude()
  {
    return amplitude;
  }

  /**
 * Returns the period.
 * @return double
 */
  public double getPeriod()
  {
    return period;
  }

  /**
 * Returns the signalToNoiseRatio.
 * @return double
 */
  public double getSignalToNoiseRatio()
  {
    return signalToNoiseRatio;
  }

  /**
 * Sets the arrivalTime.
 * @param time The arrivalTime to set
 */
  public void setArrivalTime(double time)
  {
    arrivalTime = time;
  }

  /**
 * Sets the amplitude.
 * @param theAmplitude The amplitude to set
 */
  public void setAmplitude(double theAmplitude)
  {
    amplitude = theAmplitude;
  }

  /**
 * Sets the period.
 * @param thePeriod The period to set
 */
  public void setPeriod(double thePeriod)
  {
    period = thePeriod;
  }

  /**
 * Sets the signalToNoiseRatio.
 * @param theSignalToNoiseRatio The signalToNoiseRatio to set
 */
  public void setSignalToNoiseRatio(double theSignalToNoiseRatio)
  {
    signalToNoiseRatio = theSignalToNoiseRatio;
  }

  /**
   * Returns the phaseName.
   * @return String
   */
  public String getPhaseName()
  {
    return phaseName;
  }

  /**
   * Sets the phaseName.
   * @param thePhaseName The phaseName to set
   */
  public void setPhaseName(String thePhaseName)
  {
    phaseName = thePhaseName;
  }

  /**
   * Returns the sourceKey.
   * @return int
   */
  public int getSourceKey()
  {
    return sourceKey;
  }

  /**
   * Sets the sourceKey.
   * @param theSourceKey The sourceKey to set
   */
  public void setSourceKey(int theSourceKey)
  {
    sourceKey = theSourceKey;
  }
  
  public boolean equals(Object anObject)
  {
    if (this==anObject)
     return true;
    if (!(anObject instanceof EventPhases_72))
      return false;
      
    EventPhases_72 anEventPhase = (EventPhases_72)anObject;
    // Equality needs the Blockette part to match, the doubles to match under equalDoubles and
    // equalTimes, and the same source key. Component id and phase name go through
    // equalsCheckingNull since either may be null; any object that is not an EventPhases_72 gives
    // false.
    if (
    	super.equals(anEventPhase) &&
       equalDoubles(anEventPhase.getAmplitude(),getAmplitude()) && 
       equalTimes(anEventPhase.getArrivalTime(),getArrivalTime()) && 
       equalDoubles(anEventPhase.getPeriod(),getPeriod()) && 
       equalDoubles(anEventPhase.getSignalToNoiseRatio(), getSignalToNoiseRatio()) && 
       (anEventPhase.getSourceKey()==getSourceKey()) &&
       equalsCheckingNull(anEventPhase.getComponentId(),getComponentId()) &&
       equalsCheckingNull(anEventPhase.getPhaseName(),getPhaseName())
      ) {
				return true;
    }
    return false;
  }
  
}
