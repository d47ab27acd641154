/*
 * Holds one arrival record: pick, origin-pick and origin ids, an external id, the station, the
 * calculated and observed phases and times, and residual, weight, distance, azimuth, first motion,
 * onset, sigma and takeoff values. It is a plain value holder with a full constructor and
 * getter/setter pairs. Its only logic is the default station and the empty-string handling of
 * first motion and onset.
 */
package ca.syberia.dbaccess;

public class DBArrival extends DBObject
{

  private long    idPick;
  private long    idOriginPick;
  private long    idOrigin;
  private String  idExternal = null;
  /**
   * Starts as a fresh DBStation, so getStation is non-null after either constructor; setStation
   * can still replace it with null.
   */
  private DBStation station = new DBStation();
  private String calcPhase = null;
  private double timeCalc;
  private double weight;
  private double distance;
  private double azimuth;
  private double pickResidual;
  private String obsPhase = null;
  private double timeObs;
  private String firstMotion;
  private String onset;
  private double sigma;
  private double takeoff;

  public DBArrival(long idPick,
      long idOriginPick, long idOrigin,
      String idExternal,
      DBStation newStation,
      String calcPhase, double timeCalc, double weight,
      double distance, double azimuth, double pickResidual,
      String obsPhase, double timeObs, String firstMotion,
      String onset, double sigma, double takeoff)
  {
    this.idPick = idPick;
    this.idOriginPick = idOriginPick;
    this.idOrigin = idOrigin;
    this.idExternal = idExternal;
    // A null station argument keeps the default fresh DBStation instead of storing null.
    if (newStation != null) station = newStation;
    this.calcPhase = calcPhase;
    this.timeCalc = timeCalc;
    this.weight = weight;
    this.distance = distance;
    this.azimuth = azimuth;
    this.pickResidual = pickResidual;
    this.obsPhase = obsPhase;
    this.timeObs = timeObs;
    this.firstMotion = firstMotion;
    this.onset = onset;
    this.sigma = sigma;
    this.takeoff = takeoff;
  }

  /**
   * Leaves the ids and numeric fields at zero, the strings null, and the station a fresh
   * DBStation.
   */
  public DBArrival()
  { }

  public long getIdPick()
  { return idPick; }
  public void setIdPick(long idPick)
  { this.idPick = idPick; }

  public long getIdOriginPick()
  { return idOriginPick; }
  public void setIdOriginPick(long idOriginPick)
  { this.idOriginPick = idOriginPick; }

  public long getIdOrigin()
  { return idOrigin; }
  public void setIdOrigin(long idOrigin)
  { this.idOrigin = idOrigin; }

  /**
   * Delegates to the station's channel id, and returns 0 once setStation has stored null.
   */
  public long getIdChan()
  { return (station != null) ? station.getIdChan() : 0L; }

  public DBStation getStation()
  { return station; }
  public void setStation(DBStation station)
  { this.station = station; }

  public String getCalcPhase()
  { return calcPhase; }
  public void setCalcPhase(String calcPhase)
  { this.calcPhase = calcPhase; }

  public double getTimeCalc()
  { return timeCalc; }
  public void setTimeCalc(double timeCalc)
  { this.timeCalc = timeCalc; }

  public double getWeight()
  { return weight; }
  public void setWeight(double weight)
  { this.weight = weight; }

  public double getDistance()
  { return distance; }
  public void setDistance(double distance)
  { this.distance = distance; }

  public double getAzimuth()
  { return azimuth; }
  public void setAzimuth(double azimuth)
  { this.azimuth = azimuth; }

  public double getPickResidual()
  { return pickResidual; }
  public void setPickResidual(double pickResidual)
  { this.pickResidual = pickResidual; }

  public String getObsPhase()
  { return obsPhase; }
  public void setObsPhase(String obsPhase)
  { this.obsPhase = obsPhase; }

  public String getIdExternal()
  { return idExternal; }
  public void setIdExternal(String ext)
  { idExternal = ext; }

  public double getTimeObs()
  { return timeObs; }
  public void setTimeObs(double timeObs)
  { this.timeObs = timeObs; }

  public String getFirstMotion()
  { if (firstMotion == null) firstMotion = ""; return firstMotion; }
  public void setFirstMotion(String firstMotion)
  { this.firstMotion = firstMotion; }

  /**
   * Unlike getFirstMotion, this returns "" for null without writing it back, so the field stays
   * null.
   */
  public String getOnset()
  { if (onset == null) return ""; return onset; }
  public void setOnset(String onset)
  { this.onset = onset; }

  public double getSigma()
  { return sigma; }
  public void setSigma(double sigma)
  { this.sigma = sigma; }

  public double getTakeoff()
  { return takeoff; }
  public void setTakeoff(double takeoff)
  { this.takeoff = takeoff; }

}
