/*
 * Holds one magnitude result: type, average, error, median absolute difference, links to an event
 * and an origin, binding and preference flags, a source, a comment and the list of station
 * magnitudes. The numMags field is a cached count, refreshed only by the constructor,
 * setStationMags and setNumMags, whereas getNumMags reads the list size live. Strings default to
 * null, and some getters replace null with an empty string.
 */
package ca.syberia.dbaccess;

import java.util.ArrayList;

public class DBMagnitude extends DBObject
{
    private long idMag;
    private String magType = null;
    private double magAvg;
    private int numMags;
    private double magErr;
    private long idEvent;
    private boolean bindToEvent;
    private boolean setPreferred;
    private String source = null;
    private long idOrigin;
    private ArrayList stationMags = null;
    private String comment = null;
    private double medAbsDiff;

    public DBMagnitude(long idMag, String magType, double magAvg,
                       double magErr, long idEvent, boolean bindToEvent,
                       boolean setPreferred, String source, long idOrigin,
                       ArrayList stationMags, String comment, double aMedAbsDiff)
    {
        this.idMag = idMag;
        this.magType = magType;
        this.magAvg = magAvg;
        this.magErr = magErr;
        this.idEvent = idEvent;
        this.bindToEvent = bindToEvent;
        this.setPreferred = setPreferred;
        this.source = source;
        this.idOrigin = idOrigin;
        // The caller's list is kept by reference, not copied, so later changes the caller makes to
        // it show up in getNumMags.
        this.stationMags = stationMags;
        this.medAbsDiff = aMedAbsDiff;
        if (this.stationMags != null) {
            numMags = this.stationMags.size();
        } else {
            numMags = 0;
        }
        this.comment = comment;
    }

    public DBMagnitude()
    {}

    public long getIdMag()
    {
        return this.idMag;
    }

    public void setIdMag(long idMag)
    {
        this.idMag = idMag;
    }

    public long getIdOrigin()
    {
        return this.idOrigin;
    }

    public void setIdOrigin(long idOrigin)
    {
        this.idOrigin = idOrigin;
    }

    public String getMagType()
    {
        // Null reads as an empty string but the field stays null, unlike getComment, which stores
        // the empty string back.
        if (magType == null) {
            return "";
        }
        return this.magType;
    }


    public void setMagType(String aMagType)
    {
        this.magType = aMagType;
    }

    public double getMagAvg()
    {
        return this.magAvg;
    }

    public void setMagAvg(double magAvg)
    {
        this.magAvg = magAvg;
    }

    /**
     * Counts the list at call time, so elements added through getStationMags are included even
     * though the numMags field is not updated.
     */
    public int getNumMags()
    {
        if (this.stationMags != null) {
            return this.stationMags.size();
        } else return 0;
    }

    /**
     * Takes no argument: it recomputes the cached count from the current list, giving 0 when the
     * list is null.
     */
    public void setNumMags()
    {
        if (this.stationMags != null) {
            this.numMags = this.stationMags.size();
        } else {
            numMags = 0;
        }
    }

    public double getMagErr()
    {
        return this.magErr;
    }

    public void setMagErr(double magErr)
    {
        this.magErr = magErr;
    }

    public long getIdEvent()
    {
        return this.idEvent;
    }

    public void setIdEvent(long idEvent)
    {
        this.idEvent = idEvent;
    }

    public boolean getBindToEvent()
    {
        return this.bindToEvent;
    }

    public void setBindToEvent(boolean bindToEvent)
    {
        this.bindToEvent = bindToEvent;
    }

    public boolean getSetPreferred()
    {
        return this.setPreferred;
    }

    /**
     * Pairs with getSetPreferred; the names differ but both use the same flag.
     */
    public void setPreferred(boolean setPreferred)
    {
        this.setPreferred = setPreferred;
    }

    /**
     * Unlike getMagType and getComment, this may return null.
     */
    public String getSource()
    {
        return this.source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public ArrayList getStationMags()
    {
        // Lazily creates and keeps an empty list, so the returned list is the internal one and
        // callers can add to it directly; the cached count is not changed.
        if (stationMags == null) {
            stationMags = new ArrayList();
        }
        return this.stationMags;
    }

    public void setStationMags(ArrayList stationMags)
    {
        this.stationMags = stationMags;
        if (this.stationMags != null) {
            this.numMags = this.stationMags.size();
        } else {
            numMags = 0;
        }
    }

    public String getComment()
    {
        if (comment == null) {
            comment = "";
        }
        return this.comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public double getMedianAbsDifference()
    {
        return this.medAbsDiff;
    }

    public void setMedianAbsDifference(double medAbsDiff)
    {
        this.medAbsDiff = medAbsDiff;
    }
}
