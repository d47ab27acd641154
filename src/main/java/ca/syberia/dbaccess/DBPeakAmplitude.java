/*
 * Extends a station magnitude with a peak-amplitude id and two amplitude readings, each paired
 * with its time; the station, magnitude links, value, weight and type are handed to the
 * superclass.
 */
package ca.syberia.dbaccess;

public class DBPeakAmplitude extends DBStationMagnitude
{
  private long idPeakAmp;
  private double amp1;
  private double timeAmp1;
  private double amp2;
  private double timeAmp2;

  public DBPeakAmplitude(long       idPeakAmp,
                         double     amp1,
                         double     timeAmp1,
                         double     amp2,
                         double     timeAmp2,
                         DBStation station,
                         long idMaglink,
                         long idMag,
                         double magnitude,
                         int weight,
                         String type)
  {
    // The superclass receives idMag before idMaglink, the reverse of this constructor's parameter
    // order, so callers must follow the order declared here.
    super(station,idMag,idMaglink,type, magnitude, weight);
    this.idPeakAmp = idPeakAmp;
    this.amp1 = amp1;
    this.timeAmp1 = timeAmp1;
    this.amp2 = amp2;
    this.timeAmp2 = timeAmp2;
  }

  /**
   * The implicit super() runs, and all fields here stay at 0.
   */
  public DBPeakAmplitude()
  {
  }

  public long getIdPeakAmp()
  {
    return this.idPeakAmp;
  }

  public void setIdPeakAmp(long idPeakAmp)
  {
    this.idPeakAmp = idPeakAmp;
  }

  public double getAmp1()
  {
    return this.amp1;
  }

  public void setAmp1(double amp1)
  {
    this.amp1 = amp1;
  }

  public double getTimeAmp1()
  {
    return this.timeAmp1;
  }

  /**
   * amp1 and timeAmp1 are set separately, so nothing keeps a time matched to its amplitude; the
   * same holds for the second pair.
   */
  public void setTimeAmp1(double timeAmp1)
  {
    this.timeAmp1 = timeAmp1;
  }

  public double getAmp2()
  {
    return this.amp2;
  }

  public void setAmp2(double amp2)
  {
    this.amp2 = amp2;
  }

  public double getTimeAmp2()
  {
    return this.timeAmp2;
  }

  public void setTimeAmp2(double timeAmp2)
  {
    this.timeAmp2 = timeAmp2;
  }
}
