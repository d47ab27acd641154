/*
 * One event row: id, type, dubiocity, source and the source's own event id, with the name,
 * status and comment kept beside it.
 */
package ca.syberia.dbaccess;

/**
 * Each field has a plain getter and setter that store and return the value unchanged, so a string
 * never set reads back as null and a number never set reads back as 0.
 */
public class DBEvent extends DBObject
{
    /**
     * Row id; it stays 0 until set, so a zero here cannot tell an unset event from one whose id
     * really is 0.
     */
    private long idEvent;
    private int eventType;
    private int dubiocity;
    private String source;
    private String sourceName;
    /**
     * Held as a String apart from the long idEvent, so the source's own id keeps whatever text was
     * set and is never parsed here.
     */
    private String sourceEventId;
    private String comment;
    private String name;
    private String status;

    /**
     * Builds an empty event, leaving every field to be filled through its setter.
     */
    public DBEvent()
    {}

    public long getIdEvent()
    { return idEvent; }
    public void setIdEvent(long idEvent)
    { this.idEvent = idEvent; }

    public int getEventType()
    { return eventType; }
    public void setEventType(int eventType)
    { this.eventType = eventType; }

    public int getDubiocity()
    { return dubiocity; }
    public void setDubiocity(int dubiocity)
    { this.dubiocity = dubiocity; }

    public String getSource()
    { return source; }
    public void setSource(String source)
    { this.source = source; }

    public String getSourceName()
    { return sourceName; }
    public void setSourceName(String sourceName)
    { this.sourceName = sourceName; }

    public String getSourceEventId()
    { return sourceEventId; }
    public void setSourceEventId(String sourceEventId)
    { this.sourceEventId = sourceEventId; }

    public String getComment()
    { return comment; }
    public void setComment(String comment)
    { this.comment = comment; }

    public String getName()
    { return name; }
    public void setName(String name)
    { this.name = name; }

    public String getStatus()
    { return status; }
    public void setStatus(String status)
    { this.status = status; }
}
