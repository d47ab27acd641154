/*
 * Abstract holder for one station's magnitude value, linking a DBStation to magnitude and link
 * ids, a magnitude type and a weight code; only subclasses can be created.
 */
package ca.syberia.dbaccess;

public abstract class DBStationMagnitude extends DBObject {
  private long idMagLink;
  /**
   * The no-argument constructor leaves this fresh DBStation in place, with magType null and the
   * numeric fields zero.
   */
  private DBStation station = new DBStation();
  private long idMag;
  private String magType = null;
  private double magnitude;
  private int wtCode;

  /**
   * Every argument is stored as passed, including the station.
   */
  public DBStationMagnitude(DBStation newStation, long idMag, long idMagLink,
      String magType, double magnitude, int wtCode) {
    if (newStation != null) {
      station = newStation;
    }
    this.station = newStation;
    this.idMag = idMag;
    this.idMagLink = idMagLink;
    this.idMag = idMag;
    this.magType = magType;
    this.magnitude = magnitude;
    this.wtCode = wtCode;
  }

  public DBStationMagnitude() {
  }

  public long getIdMagLink() {
    return idMagLink;
  }

  public void setIdMagLink(long idMagLink) {
    this.idMagLink = idMagLink;
  }

  public DBStation getStation() {
    return station;
  }

  public void setStation(DBStation station) {
    this.station = station;
  }

  public long getIdMagnitude() {
    return idMag;
  }

  public void setIdMagnitude(long idMag) {
    this.idMag = idMag;
  }

  public String getMagType() {
    return magType;
  }

  public void setMagType(String magType) {
    this.magType = magType;
  }

  public double getMagnitude() {
    return magnitude;
  }

  public void setMagnitude(double magnitude) {
    this.magnitude = magnitude;
  }

  public int getWtCode() {
    return wtCode;
  }

  public void setWtCode(int wtCode) {
    this.wtCode = wtCode;
  }
}
