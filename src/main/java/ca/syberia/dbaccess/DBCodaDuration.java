/*
 * Extends the station magnitude record with coda values: termination and duration times, each in
 * an Obs and an Xtp variant, plus coda, coda-duration and pick ids. The full constructor fixes the
 * magnitude type to "Duration".
 */
package ca.syberia.dbaccess;

public class DBCodaDuration extends DBStationMagnitude
{

  private long    idTCoda;
  private double  tCodaTermObs;
  private double  tCodaTermXtp;
  private double  tCodaDurObs;
  private double  tCodaDurXtp;
  private long    idCodaDur;
  private long    idPick;

  public DBCodaDuration(
    long idTCoda,
    long idCodaDur,
    long idPick,
    double tCodaTermObs, double tCodaTermXtp,
    double tCodaDurObs, double tCodaDurXtp,
    DBStation station,
    long idMaglink, long idMag,
    double magnitude, int wtCode)
  {
    // The magnitude ids arrive as idMaglink then idMag, but are passed to the superclass as idMag
    // then idMaglink. Callers must follow this constructor's order, not the superclass's.
    super(station, idMag, idMaglink, "Duration", magnitude, wtCode);
    this.idTCoda = idTCoda;
    this.idCodaDur = idCodaDur;
    this.idPick = idPick;
    this.tCodaTermObs = tCodaTermObs;
    this.tCodaTermXtp = tCodaTermXtp;
    this.tCodaDurObs = tCodaDurObs;
    this.tCodaDurXtp = tCodaDurXtp;
  }

  /**
   * Leaves all coda fields at zero and leaves the superclass state to its no-argument constructor.
   */
  public DBCodaDuration()
  { }

  public long getIdTCoda()
  { return idTCoda; }
  public void setIdTCoda(long idTCoda)
  { this.idTCoda = idTCoda; }

  public double getTCodaTermObs()
  { return tCodaTermObs; }
  public void setTCodaTermObs(double tCodaTermObs)
  { this.tCodaTermObs = tCodaTermObs; }

  public double getTCodaTermXtp()
  { return tCodaTermXtp; }
  public void setTCodaTermXtp(double tCodaTermXtp)
  { this.tCodaTermXtp = tCodaTermXtp; }

  public double getTCodaDurObs()
  { return tCodaDurObs; }
  public void setTCodaDurObs(double tCodaDurObs)
  { this.tCodaDurObs = tCodaDurObs; }

  public double getTCodaDurXtp()
  { return tCodaDurXtp; }
  public void setTCodaDurXtp(double tCodaDurXtp)
  { this.tCodaDurXtp = tCodaDurXtp; }

  public long getIdCodaDur()
  { return idCodaDur; }
  public void setIdCodaDur(long idCodaDur)
  { this.idCodaDur = idCodaDur; }

  public long getIdPick()
  { return idPick; }
  public void setIdPick(long idPick)
  { this.idPick = idPick; }

}
