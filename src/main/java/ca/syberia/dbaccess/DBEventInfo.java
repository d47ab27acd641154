/*
 * Carries the descriptive fields of one event: id, name, origin time, position, depth, magnitude
 * and a min/max time window, with no validation and no behaviour beyond get and set.
 */
package ca.syberia.dbaccess;

public class DBEventInfo extends DBObject
{
    private long idEvent = 0;
    private String name = "";
    /* Min and Max times used to define an event. */
    private double minTime = 0.0;
    private double maxTime = 0.0;

    /**
     * These five fields have package access, unlike the others, so code in this package can change
     * them without going through the setters below.
     */
    double tOrigin = 0.0;
    double dLat = 0.0;
    double dLon = 0.0;
    double dDepth = 0.0;
    double dMag = 0.0;

    public DBEventInfo()
    {}

    /**
     * Arguments arrive in a different order from the fields: the name and time window come after
     * magnitude, so a positional mix-up among the many double parameters is not caught by the
     * compiler.
     */
    public DBEventInfo(long idEvent, double tOrigin, double dLat, double dLon,
                       double dDepth, double dMag, String aName, double minTime,
                       double maxTime)
    {
        this.idEvent = idEvent;
        this.name = aName;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.tOrigin = tOrigin;
        this.dLat = dLat;
        this.dLon = dLon;
        this.dDepth = dDepth;
        this.dMag = dMag;
        this.dMag = dMag;
    }

    public long getIdEvent()
    {
        return this.idEvent;
    }

    public void setIdEvent(long idEvent)
    {
        this.idEvent = idEvent;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * Accepts null, which replaces the empty-string default; getName then returns null.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The origin time is read from tOrigin; getter names differ from field names throughout this
     * class.
     */
    public double getTimeOrigin()
    {
        return this.tOrigin;
    }

    public void setTimeOrigin(double tOrigin)
    {
        this.tOrigin = tOrigin;
    }

    public double getLatitude()
    {
        return this.dLat;
    }

    public void setLatitude(double dLat)
    {
        this.dLat = dLat;
    }

    public double getLongitude()
    {
        return this.dLon;
    }

    public void setLongitude(double dLon)
    {
        this.dLon = dLon;
    }

    public double getDepth()
    {
        return this.dDepth;
    }

    public void setDepth(double dDepth)
    {
        this.dDepth = dDepth;
    }

    public double getMagnitude()
    {
        return this.dMag;
    }

    public void setMagnitude(double dMag)
    {
        this.dMag = dMag;
    }

    public double getMinTime()
    {
        return this.minTime;
    }

    public void setMinTime(double minTime)
    {
        this.minTime = minTime;
    }

    public double getMaxTime()
    {
        return this.maxTime;
    }

    public void setMaxTime(double maxTime)
    {
        this.maxTime = maxTime;
    }


}
