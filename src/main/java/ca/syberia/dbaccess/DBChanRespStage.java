/*
 * Describes one response stage: name, input and output units, type, delay, sample offset,
 * decimation, input sample rate, gain and gain frequency, plus an id and a stage number. Every
 * write goes through setters that clamp or default their input. The full constructor and set()
 * also copy through those setters, so the rules hold for every instance. isEqualInFunction
 * compares the functional fields of two stages.
 */
package ca.syberia.dbaccess;

public class DBChanRespStage extends DBObject
{

  /**
   * These defaults match what the setters fall back to: "Unnamed", "COUNTS" for both units, type
   * 'D' and decimation 1.
   */
  private String sName = "Unnamed";
  private String sInputUnits = "COUNTS";
  private String sOutputUnits = "COUNTS";
  private char cType = 'D';
  private double dDelay = 0;
  private int iSampleOffset = 0;
  private int iDecimation = 1;
  private double dInputSampleRate = 0;
  private long id = 0;
  private int iStage = 0;
  private double dGain = 1;
  private double dGainFreq = 1;

  public void setGain(double gain)
  { this.dGain = gain; }
  public double getGain()
  { return dGain; }
  public void setGainFreq(double gainFreq)
  { this.dGainFreq = gainFreq; }
  public double getGainFreq()
  { return dGainFreq; }


  public long getID()
  { return id; }
  public void setID(long id)
  { this.id = id; }

  public int getStage()
  { return iStage; }
  public void setStage(int stage)
  { iStage = stage; }

  /**
   * Null or empty gives "Unnamed"; longer names are cut to 50 characters, so a 60-character name
   * keeps only its first 50.
   */
  public void setName(String name)
  { if (name != null && name.length() > 0) {
        if (name.length() > 50)
          name = name.substring(0, 50);
        sName = name;
      }
    else
      sName = "Unnamed";
  }
  public String getName()
  { return sName; }

  /**
   * Same rule as setName, with a 30-character limit and "COUNTS" as the default.
   */
  public void setInputUnits(String units)
  { if (units != null && units.length() > 0) {
        if (units.length() > 30)
          units = units.substring(0, 30);
        sInputUnits = units;
      }
    else
      sInputUnits = "COUNTS";
  }
  public String getInputUnits()
  { return sInputUnits; }

  public void setOutputUnits(String units)
  { if (units != null && units.length() > 0) {
        if (units.length() > 30)
          units = units.substring(0, 30);
        sOutputUnits = units;
      }
    else
      sOutputUnits = "COUNTS";
  }
  public String getOutputUnits()
  { return sOutputUnits; }

  /**
   * Accepts 'D' or 'C' in either case; any other character leaves the current type unchanged. For
   * example, 'c' stores 'C' and 'x' does nothing.
   */
  public void setType(char type)
  { type = Character.toUpperCase(type);
    if (type == 'D' || type == 'C')
      cType = type;
  }
  public char getType()
  { return cType; }

  public void setDelay(double delay)
  { dDelay = delay; }
  public double getDelay()
  { return dDelay; }

  public void setSampleOffset(int offset)
  { iSampleOffset = offset; }
  public int getSampleOffset()
  { return iSampleOffset; }

  /**
   * Values below 1 become 1, so both 0 and -5 store 1.
   */
  public void setDecimation(int decimation)
  { if (decimation < 1) decimation = 1;
    iDecimation = decimation;
  }
  public int getDecimation()
  { return iDecimation; }

  public void setInputSampleRate(double inputSampleRate)
  { dInputSampleRate = inputSampleRate; }
  public double getInputSampleRate()
  { return dInputSampleRate; }

  /**
   * Copies field by field through the setters, so every value passes the same checks again.
   */
  public void set(DBChanRespStage original)
  {
    setName(original.getName());
    setInputUnits(original.getInputUnits());
    setOutputUnits(original.getOutputUnits());
    setType(original.getType());
    setDelay(original.getDelay());
    setSampleOffset(original.getSampleOffset());
    setDecimation(original.getDecimation());
    setInputSampleRate(original.getInputSampleRate());
    setID(original.getID());
    setStage(original.getStage());
    setGain(original.getGain());
    setGainFreq(original.getGainFreq());
  }

  public DBChanRespStage(DBChanRespStage original)
  {
    set(original);
  }

  public DBChanRespStage()
  { }

  public DBChanRespStage(String sName, String sInputUnits, String sOutputUnits, char cType,
                         double dDelay, int iSampleOffset, int iDecimation, double dInputSampleRate,
                         long id, int stage, double gain, double gainFreq)
  {
    setDecimation(iDecimation);
    setDelay(dDelay);
    setID(id);
    setInputSampleRate(dInputSampleRate);
    setInputUnits(sInputUnits);
    setName(sName);
    setOutputUnits(sOutputUnits);
    setSampleOffset(iSampleOffset);
    setType(cType);
    setStage(stage);
    setGain(gain);
    setGainFreq(gainFreq);
  }

  /**
   * Compares gain, gain frequency, name, units, type, delay, sample offset, decimation, sample
   * rate and stage number, but not the id, so stages from different records can match. Doubles are
   * compared with the inherited areDoublesSame.
   */
  public boolean isEqualInFunction(DBChanRespStage copy)
  {
    if (!areDoublesSame(getGain(), copy.getGain()))
      return false;
    if (!areDoublesSame(getGainFreq(), copy.getGainFreq()))
      return false;
    if (!DBHelper.equalsCheckingNullStrings(getName(), copy.getName()))
      return false;
    if (!DBHelper.equalsCheckingNullStrings(getInputUnits(), copy.getInputUnits()))
      return false;
    if (!DBHelper.equalsCheckingNullStrings(getOutputUnits(), copy.getOutputUnits()))
      return false;
    if (getType() != copy.getType())
      return false;
    if (getSampleOffset() != copy.getSampleOffset())
      return false;
    if (!areDoublesSame(getDelay(), copy.getDelay()))
      return false;
    if (getSampleOffset() != copy.getSampleOffset())
      return false;
    if (getDecimation() != copy.getDecimation())
      return false;
    if (!areDoublesSame(getInputSampleRate(), copy.getInputSampleRate()))
      return false;
    if (getStage() != copy.getStage())
      return false;

    return true;
  }

}
