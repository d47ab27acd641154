/*
 * Groups one solution of an event: an origin, lists of magnitudes and arrivals, a preferred flag,
 * a preferred-magnitude number, the event id and a name.
 */
package ca.syberia.dbaccess;

import java.util.ArrayList;

public class DBSolution extends DBObject {
  private DBOrigin origin = null;
  private ArrayList magnitudes = null;
  private ArrayList arrivals = null;
  private boolean preferred = false;
  private int prefMagNum = 0;

  private long idEvent;
  private String name;

  /**
   * The lists are stored as given, not copied, so the caller and this object share them, and the
   * getters return those same lists.
   */
  public DBSolution(DBOrigin origin, ArrayList magnitudes, int prefMag,
      ArrayList arrivals, boolean preferred, long idEvent, String name) {
    this.origin = origin;
    this.magnitudes = magnitudes;
    this.arrivals = arrivals;
    this.preferred = preferred;
    this.prefMagNum = prefMag;
    this.idEvent = idEvent;
    this.name = name;
  }

  public void setOrigin(DBOrigin origin) {
    this.origin = origin;
  }

  public void setMagnitudes(ArrayList magnitudes) {
    this.magnitudes = magnitudes;
  }

  public void setArrivals(ArrayList arrivals) {
    this.arrivals = arrivals;
  }

  public void setPreferred(boolean preferred) {
    this.preferred = preferred;
  }

  /**
   * Takes any int; nothing here ties it to the magnitudes list.
   */
  public void setPrefMagnitudeNum(int prefMag) {
    this.prefMagNum = prefMag;
  }

  public void setIdEvent(long idEvent) {
    this.idEvent = idEvent;
  }

  public void setName(String name) {
    this.name = name;
  }

  public DBOrigin getOrigin() {
    return origin;
  }

  public ArrayList getMagnitudes() {
    return magnitudes;
  }

  public ArrayList getArrivals() {
    return arrivals;
  }

  public boolean getPreferred() {
    return preferred;
  }

  public int getPrefMagnitudeNum() {
    return prefMagNum;
  }

  public long getIdEvent() {
    return idEvent;
  }

  public String getName() {
    return name;
  }

}
