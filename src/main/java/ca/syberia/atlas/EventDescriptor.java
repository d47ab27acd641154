/*
 * Mutable record of the descriptive, non-real-time attributes of one event: ids, type, dubiocity,
 * comment, source, name and status. Every setter calls setChanged even when the value is
 * unchanged, so observers set up through HierarchalObservable can tell the record was edited. Both
 * constructors end with clearChanged, so a freshly built descriptor starts out unchanged. equals
 * compares all eight fields by value.
 */
package ca.syberia.atlas;

/**
 * This is a record that is used to store information about an event that
 * does not need to be in real time.  So it is general information regarding
 * an event.  It is used to store information about events and then update
 * the information if we need to.
 * 
 * Example uses this might be the event name, comments that the user has
 * written about an event, its dubiocity (i.e. how trustworthy it is), etc.
 */
public class EventDescriptor extends HierarchalObservable
{
  private long idEvent;
  private int eventType;
  private int dubiocity;
  private String comment;
  private String source;
  private String sourceEventId;
  private String name;
  private String status;

  /**
   * The constructor for EventDescriptor.  It has reasonable
   * default values for the fields.
   */
  public EventDescriptor()
  {
    // comment and source are left null here. sourceEventId starts as the string "0", not as an
    // empty string.
    idEvent = 0;
    eventType = 0;
    dubiocity = 0;
    sourceEventId = "0";
    name = "";
    status = "";

    // Clears the changed flag, so creating a default descriptor does not count as an edit.
    clearChanged();
  }

  /**
   * The constructor for EventDescriptor.
   *
   * @param anIdEvent - the event id.
   * @param anEventType - type of the event.
   * @param aDubiocity - potential bad.
   * @param aComment - a comment for the user.
   * @param aSource - source from which event is coming.
   * @param aSourceEventId - event id from source.
   * @param aName - a name for the event.
   * @param aStatus - status of the event (i.e. processing, human reviewed,
   *                  final).
   */
  public EventDescriptor
  (
    long anIdEvent,
    int anEventType,
    int aDubiocity,
    String aComment,
    String aSource,
    String aSourceEventId,
    String aName,
    String aStatus
  )
  {
    idEvent = anIdEvent;
    eventType = anEventType;
    dubiocity = aDubiocity;
    // setComment calls setChanged, so the clearChanged below is needed for the new object to start
    // out unchanged.
    setComment(aComment);
    source = aSource;
    sourceEventId = aSourceEventId;
    name = aName;
    status = aStatus;

    clearChanged();
  }

  /**
   * Returns the event id.
   *
   * @return the event id
   */
  public long getIdEvent()
  {
    return idEvent;
  }

  /**
   * Returns the type of the event.
   *
   * @return the type of the event
   */
  public int getEventType()
  {
    return eventType;
  }

  /**
   * Returns potential bad.
   *
   * @return potential bad
   */
  public int getDubiocity()
  {
    return dubiocity;
  }

  /**
   * Returns the comment for the user.
   *
   * @return the comment
   */
  public String getComment()
  {
    // Replaces a null comment with an empty string the first time it is read, without calling
    // setChanged, so this getter never returns null.
    if (comment == null) comment = "";
    return comment;
  }

  /**
   * Returns the source from which the event is coming.
   *
   * @return the source
   */
  public String getSource()
  {
    return source;
  }

  /**
   * Returns the event id from the source.
   *
   * @return the event id from the source
   */
  public String getSourceEventId()
  {
    return sourceEventId;
  }

  /**
   * Returns the name for the event.
   *
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the status of the event (i.e. processing, human reviewed, final).
   *
   * @return the status
   */
  public String getStatus()
  {
    return status;
  }

  /**
   * Sets the event id.
   *
   * @param anIdEvent - the event id
   */
  public void setIdEvent(long anIdEvent)
  {
    idEvent = anIdEvent;

    // Each setter marks the object changed even when the new value equals the old one.
    setChanged();
  }

  /**
   * Sets the type of the event.
   *
   * @param anEventType - the type of the event
   */
  public void setEventType(int anEventType)
  {
    eventType = anEventType;

    setChanged();
  }

  /**
   * Sets potential bad.
   *
   * @param aDubiocity - potential bad
   */
  public void setDubiocity(int aDubiocity)
  {
    dubiocity = aDubiocity;

    setChanged();
  }

  /**
   * Sets the comment for the user.
   *
   * @param aComment - the comment
   */
  public void setComment(String aComment)
  {
    comment = aComment;

    setChanged();
  }

  /**
   * Sets the source from which the event is coming.
   *
   * @param aSource - the source
   */
  public void setSource(String aSource)
  {
    source = aSource;

    setChanged();
  }

  /**
   * Sets the event id from the source.
   *
   * @param aSourceEventId - the event id from the source
   */
  public void setSourceEventId(String aSourceEventId)
  {
    sourceEventId = aSourceEventId;

    setChanged();
  }

  /**
   * Sets the name for the event.
   *
   * @param aName - the name for the event
   */
  public void setName(String aName)
  {
    name = aName;

    setChanged();
  }

  /**
   * Sets the status of the event (i.e. processing, human reviewed, final).
   *
   * @param aStatus - the status
   */
  public void setStatus(String aStatus)
  {
    status = aStatus;

    setChanged();
  }

  /**
   * Indicates that the object is equal to the other object.  They are
   * equal if there fields are equal.
   * 
   * @param  anObject - Object we are checking for equality.
   * @return true if equal false otherwise.
   */
  public boolean equals(Object anObject)
  {
    // The same instance is equal at once, without comparing any field.
    if (this == anObject) return true;
    if (!(anObject instanceof EventDescriptor)) return false;

    EventDescriptor anEventDescriptor = (EventDescriptor)anObject;

    // The numbers are compared with ==. The strings go through equalsCheckingNull using the
    // getters, and getComment turns null into an empty string, so a null comment equals an empty
    // one.
    if
    (
      !(
          (anEventDescriptor.getDubiocity() == this.getDubiocity())
          && (anEventDescriptor.getEventType() == this.getEventType())
          && (anEventDescriptor.getIdEvent() == this.getIdEvent())
          && (equalsCheckingNull(anEventDescriptor.getStatus(), 
                                 this.getStatus()))
          && (equalsCheckingNull(anEventDescriptor.getComment(), 
                                 this.getComment()))
          && (equalsCheckingNull(anEventDescriptor.getSource(), 
                                 this.getSource()))
          && (equalsCheckingNull(anEventDescriptor.getSourceEventId(), 
                                 this.getSourceEventId()))
          && (equalsCheckingNull(anEventDescriptor.getName(), 
                                 this.getName()))
        )
    )
    {
      return false;
    }

    return true;
  }
}
