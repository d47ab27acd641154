/*
 * Value holder for one event: origin time, location, depth, magnitude, name and a minimum/maximum
 * time window. It is built from explicit values, from a DBEventInfo record, or from a "EventInfo"
 * page of Settings, and saveSettings writes the same keys back. Two instances are equal when their
 * event ids match, whatever else differs. The name is the only field with a setter, and that
 * setter marks the object changed.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBEventInfo;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * This class stores general information about an event.
 *
 */
public class EventInfo extends HierarchalObservable
implements Serializable
{
  private long idEvent = 0l;  
  
  /**
   * magnitude, tOrigin, latitude, longitude and depth are package-private, so other classes in
   * this package can assign them directly without any setChanged call.
   */
  double magnitude = 0;

  double tOrigin =  0;

  double latitude = 0;
  
  double longitude = 0;
  
  double depth = 0;
  
  private String name = "";

  private double minTime = 0;

  private double maxTime = 0;

  /**
   * Constructor for the EventInfo.
   *
   * @param idEvent the event id for the event.
   * @param tOrigin the origin of the event.
   * @param latitude the latitude of the event.
   * @param longitude the longitude of the event.
   * @param depth the depth from sea level of the event.
   * @param magnitude the magnititude of the event.
   * @param name the name of the event.
   * @param minTime the minimum time of the event.
   * @param maxTime the maximum time of the event.
   */
  public EventInfo
  (
	long idEvent,
	double tOrigin,
	double latitude,
	double longitude,
	double depth,
	double magnitude,
    String name,
    double minTime,
    double maxTime
  )
  {
	this.idEvent   = idEvent;
    this.magnitude = magnitude;
    this.tOrigin   = tOrigin;
    this.latitude  = latitude;
    this.longitude = longitude;
    this.depth     = depth;      
    this.name      = name;
    this.minTime   = minTime;
    this.maxTime   = maxTime;
    // Construction does not count as a change, so observers only learn of later edits through
    // setActualName.
    clearChanged();
  }
  
  /**
   * Constructor for the EventInfo.
   *
   * @param dbEventInfo event info as it is in the database
   */
  public EventInfo(DBEventInfo dbEventInfo)
  {
    // Copies every value from the database record. The name is taken as the record returns it, and
    // toString and saveSettings both allow for a null name.
    magnitude = dbEventInfo.getMagnitude();
    tOrigin = dbEventInfo.getTimeOrigin();
    latitude = dbEventInfo.getLatitude();
    longitude = dbEventInfo.getLongitude();
    depth = dbEventInfo.getDepth();
    idEvent = dbEventInfo.getIdEvent();
    name = dbEventInfo.getName();
    minTime = dbEventInfo.getMinTime();
    maxTime = dbEventInfo.getMaxTime();
    clearChanged();
  }

  /**
   * This method returns the id of the event.
   * 
   * @return the event id
   */
  public long getEventId()
  {
	return idEvent;
  }
  
  /**
   * Gets the actual name of an event.
   *
   * @return the actual name of the event.
   */
  public String getActualName()
  {
    return name;
  }
  
  /**
   * Sets the actual name of an event.
   *
   * @param name the actual name of the event.
   */
  public void setActualName(String name)
  {
    // The only mutator here; it marks the object changed so observers can react to a renamed
    // event.
    this.name = name;
    setChanged();
  }      

  /**
   * Gets the origin time of an event.
   *
   * @return the origin time.
   */
  public double getOriginTime()
  {
    return tOrigin;
  }
  
  /**
   * Gets the minimum time of an event.
   * 
   * @return the minimum time
   */
  public double getMinTime()
  {
    return minTime;
  }

  /**
   * Gets the maximum time of an event.
   * 
   * @return the maximum time
   */
  public double getMaxTime()
  {
    return maxTime;
  }

  /**
   * Gets the magnitude of an event
   * 
   * @return the magnitude
   */
  public double getMagnitude()
  {
    return magnitude;
  }

  /**
   * Gets the magnitude of an event as a string.
   *
   * @return the magnitude.
   */
  public String getMagnitudeAsString()
  {
    // A magnitude of exactly 0 is shown as an empty string rather than "0".
    if (getMagnitude() == 0) return "";
    
    // Uses the default locale with at most two decimals, for example 3.456 becomes "3.46" and 4.0
    // becomes "4". Grouping and decimal marks follow the locale.
    NumberFormat numberFormat = NumberFormat.getInstance();
    numberFormat.setMaximumFractionDigits(2);
    return numberFormat.format(getMagnitude());
  }

  /**
   * Gets the latitude of an event
   * 
   * @return the latitude
   */
  public double getLatitude()
  {
    return latitude;
  }

  /**
   * Gets the longitude of an event
   * 
   * @return the longitude
   */
  public double getLongitude()
  {
    return longitude;
  }

  /**
   * Gets the depth below sea level of an event
   * 
   * @return the depth
   */
  public double getDepth()
  {
    return depth;
  }

  /** 
   * Are two objects equal.
   *
   * @return true if equal, otherwise false.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof EventInfo)) return false;

    EventInfo eObj = (EventInfo)obj;

    // Only the event id is compared. Two instances with the same id but a different name, location
    // or time are equal.
    if (eObj.getEventId() == getEventId()) return true;
    return false;
  }

  /** 
   * Saves the EventInfo settings to a property list.
   *
   * @param properties the object to store information in.
   */
  public void saveSettings(Settings properties)
  {
    // When openPage fails, nothing is written and the method returns quietly.
    if (!properties.openPage("EventInfo", true)) return;
    properties.setProperty("id", String.valueOf(getEventId()));
    properties.setProperty("depth", String.valueOf(getDepth()));
    properties.setProperty("lat", String.valueOf(getLatitude()));
    properties.setProperty("long", String.valueOf(getLongitude()));
    properties.setProperty("mag", String.valueOf(getMagnitude()));
    properties.setProperty("time", String.valueOf(getOriginTime()));
    properties.setProperty("minTime", String.valueOf(getMinTime()));
    properties.setProperty("maxTime", String.valueOf(getMaxTime()));
    // The name key is written only when a name is set. loadSettings treats the name as optional.
    if (name != null) properties.setProperty("name", getActualName());
    properties.closePage();
  }

  /**
   * Load in the event settings from a property list.
   *
   * @param properties the object containing the information.
   * @return the loaded EventInfo, or null if the settings are missing or invalid.
   */
  public static EventInfo loadSettings(Settings properties)
  {
    // Returns null at once when the page is missing.
    if (!properties.openPage("EventInfo", false)) return null;  
    String depthStr     = properties.getProperty("depth");
    String idStr        = properties.getProperty("id");
    String latStr       = properties.getProperty("lat");
    String longStr      = properties.getProperty("long");
    String magStr       = properties.getProperty("mag");
    String timeStr      = properties.getProperty("time");
    String minTimeStr   = properties.getProperty("minTime");
    String maxTimeStr   = properties.getProperty("maxTime");
    String     nameStr  = properties.getProperty("name");
    // The page is closed before the values are checked, so it is also closed on every null return
    // below.
    properties.closePage();      

    // All eight numeric keys are required, and any missing one yields null. The name is not
    // checked and may be null.
    if ((depthStr == null) || (idStr == null) || (latStr == null) || 
        (longStr == null) || (magStr == null) || (timeStr == null) ||
        (minTimeStr == null) || (maxTimeStr == null)) return null;

    double depth = 0, lat = 0, lon = 0, mag = 0, time = 0, minTime = 0, maxTime = 0;
    long id = 0;

    try
    {
      depth    = Helper.stringToDouble(depthStr);
      lat      = Helper.stringToDouble(latStr);
      lon      = Helper.stringToDouble(longStr);
      mag      = Helper.stringToDouble(magStr);
      time     = Helper.stringToDouble(timeStr);
      minTime  = Helper.stringToDouble(minTimeStr);
      maxTime  = Helper.stringToDouble(maxTimeStr);
      // The id is parsed as a long. Any NumberFormatException from the id or the doubles makes the
      // whole load return null rather than a partly filled object.
      id       = Long.parseLong(idStr);
    }
    catch (NumberFormatException e) 
    {
      return null;
    }

    // Positional order: id, origin time, latitude, longitude, depth, magnitude, name, then the
    // time window. It matches the first constructor.
    return new EventInfo
    (
      id,
      time,
      lat,
      lon,
      depth,
      mag,
      nameStr,
      minTime,
      maxTime
    );
  }

  /**
   * Returns a description of this event useful for displaying in a list.
   */
  public String toString()
  {
    // A name that is not blank wins. Blank or whitespace-only names fall through to a time-based
    // label.
    if ((name != null) && (name.trim().length() > 0))
      return name;
    
    // Use min/max time when there is no origin time
    if (tOrigin == 0)
    {
      // An origin time of 0 stands for no origin, so the minimum time and the rounded absolute
      // span are shown instead. For example, min 100.4 and max 130.0 give a span of 29.6, shown as
      // "Dur: 30s".
      return getDateAsString(getMinTime()) + " " + getShortTimeAsString(getMinTime())
             + " Dur: " + Math.round(Math.abs(getMinTime()-getMaxTime())) + "s";
    }
    else
    {
      // The magnitude comes from getMagnitudeAsString, so a magnitude of 0 shows as "Mag: "
      // followed by nothing.
      return getDateAsString(getOriginTime()) + " " + getShortTimeAsString(getOriginTime())
             + " Mag: " + getMagnitudeAsString();
    }
  }    
}
