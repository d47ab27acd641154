/*
 * One time segment of a channel: the channel id and its station, channel, network and location
 * codes, with position and orientation valid from time on to time off. Null codes read as "".
 */
package ca.syberia.dbaccess;

/**
 * Only the four string codes fall back to "" when null; every number has no fallback and reads 0.0
 * or 0 when never set.
 */
public class DBStation extends DBObject
{
    private long idChan;
    private String station;
    private String channel;
    private String network;
    private String location;
    private double latitude;
    private double longitude;
    private double elevation;
    private double azimuth;
    private double dip;
    /**
     * The pair timeOn and timeOff is stored as given; nothing here compares them or requires
     * timeOn to come first.
     */
    private double timeOn;
    private double timeOff;

    /**
     * Leaves the four codes null, which their getters turn into "", and every number zero. The
     * codes have no setters, so after this constructor they can only ever read "".
     */
    public DBStation()
    {}

    /**
     * Takes every field in declaration order. Null codes passed here are kept as null and only
     * hidden at read time by the getters.
     */
    public DBStation(long idChan, String station, String channel, String network,
                     String location, double latitude, double longitude, double elevation,
                     double azimuth, double dip, double timeOn, double timeOff)
    {
        this.idChan = idChan;
        this.station = station;
        this.channel = channel;
        this.network = network;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.azimuth = azimuth;
        this.dip = dip;
        this.timeOn = timeOn;
        this.timeOff = timeOff;
    }

    public long getIdChan()
    { return idChan; }
    public void setIdChan(long idChan)
    { this.idChan = idChan; }

    /**
     * Returns "" for a null station, for example after new DBStation(), so callers can compare or
     * join the code without a null check while the field itself stays null.
     */
    public String getStation()
    { return (station == null) ? "" : station; }
    public String getChannel()
    { return (channel == null) ? "" : channel; }
    public String getNetwork()
    { return (network == null) ? "" : network; }
    public String getLocation()
    { return (location == null) ? "" : location; }

    public double getLatitude()
    { return latitude; }
    public void setLatitude(double latitude)
    { this.latitude = latitude; }

    public double getLongitude()
    { return longitude; }
    public void setLongitude(double longitude)
    { this.longitude = longitude; }

    public double getElevation()
    { return elevation; }
    public void setElevation(double elevation)
    { this.elevation = elevation; }

    public double getAzimuth()
    { return azimuth; }
    public void setAzimuth(double azimuth)
    { this.azimuth = azimuth; }

    public double getDip()
    { return dip; }
    public void setDip(double dip)
    { this.dip = dip; }

    public double getTimeOn()
    { return timeOn; }
    public void setTimeOn(double timeOn)
    { this.timeOn = timeOn; }

    public double getTimeOff()
    { return timeOff; }
    public void setTimeOff(double timeOff)
    { this.timeOff = timeOff; }
}
