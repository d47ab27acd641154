/*
 * Ordered list of EventInfo objects. Adding an element registers this list as an observer of it
 * through observeHierarchalObservable, and removing it by index undoes that. add and remove calls
 * set the changed flag. Lookups, removal by object and equality all go through EventInfo.equals,
 * which matches on event id only.
 */
package ca.syberia.atlas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This contains a list of EventInfo objects.
 *
 */
public class EventInfoList extends HierarchalObservable
implements Serializable
{
  /**
   * A raw List, so every read casts to EventInfo; duplicates are allowed.
   */
  private List eventInfos = new ArrayList();

  /**
   * The constructor for EventInfoList.
   */
  public EventInfoList()
  {
    clearChanged();
  }

  /**
   * Adds an EventInfo to the list.
   *
   * @param eventInfo - the EventInfo to add.
   */
  public void addEventInfo(EventInfo eventInfo)
  {
    // The element is observed and the list is marked changed before it is appended.
    observeHierarchalObservable(eventInfo);

    setChanged();

    eventInfos.add(eventInfo);
  }

  /**
   * Return an event info given its index within the list.
   *
   * @param index - index within the list
   */
  public EventInfo getEventInfo(int index)
  {
    // An index outside 0 to count minus 1 throws from the ArrayList; there is no range check here.
    return (EventInfo)eventInfos.get(index);
  }

  /**
   * Return an EventInfo given its id.
   *
   * @param idEvent the event id.
   * @return the EventInfo with that id. If none found return null.
   */
  public EventInfo getEventInfoById(long idEvent)
  {
    EventInfo eventInfo = null;

    for (int i=0; i<getEventInfoCount(); i++)
    {
      eventInfo = (EventInfo)eventInfos.get(i);

      // Linear scan that stops at the first match. The reset on every miss means an empty list, or
      // one with no match, returns null.
      if (idEvent == eventInfo.getEventId()) break;
      eventInfo = null;
    }

    return eventInfo;
  }

  /**
   * Remove an EventInfo from the list.
   *
   * @param index - where to remove the EventInfo from
   */
  public void removeEventInfo(int index)
  {
    // An out-of-range index, including -1, is ignored, with no change flag and no unobserve.
    if ((index < 0) || (index >= eventInfos.size())) return;

    setChanged();

    unobserveHierarchalObservable(getEventInfo(index));
    eventInfos.remove(index);
  }

  /**
   * Remove all our members.
   */
  public void removeAllEventInfos()
  {
    for (int i=0; i<eventInfos.size(); i++)
      unobserveHierarchalObservable(getEventInfo(i));

    setChanged();

    eventInfos.clear();
  }

  /**
   * Remove a EventInfo from the list.
   *
   * @param eventInfo - the EventInfo to remove.
   */
  public void removeEventInfo(EventInfo eventInfo)
  {
    // indexOf uses EventInfo.equals, so this removes the first element with the same event id,
    // which may be a different object. An absent id gives -1 and does nothing.
    removeEventInfo(eventInfos.indexOf(eventInfo));
  }

  /**
   * Return the number of EventInfos we contain.
   *
   * @return the number of EventInfos
   */
  public int getEventInfoCount()
  {
    return eventInfos.size();
  }

  /**
   * Returns true if it contains a particular EventInfo; false otherwise.
   *
   * @param eventInfo - the EventInfo to check for inclusion in the list.
   * @return true if contains; false otherwise.
   */
  public boolean containsEventInfo(EventInfo eventInfo)
  {
    // Matches by event id, not by object identity.
    return eventInfos.contains(eventInfo);
  }

  /**
   * Indicates whether this list contains all the event infos contained
   * in the a collection.
   *
   * @param aCollection - a collection of EventInfos.
   * @return true this list contains all the EventInfos in the collection,
   *         otherwise false.
   */
  public boolean containsAllEventInfos(Collection aCollection)
  {
    // Sizes must match and every element must be present, but copies are not counted. For example,
    // a list holding A and B against a collection holding A twice gives true.
    if ((eventInfos.size() == aCollection.size())
         && (eventInfos.containsAll(aCollection)))
      return true;
    return false;
  }

  /**
   * Indicates that the object is equal to the other object.  They are
   * equal if our EventInfos are the same as theirs in terms of content.
   *
   * @param  anObject - Object we are checking for equality.
   * @return true if equal false otherwise.
   */
  public boolean equals(Object anObject)
  {
    if (!(anObject instanceof EventInfoList)) return false;

    EventInfoList eventInfoList = (EventInfoList)anObject;

    // Order is ignored: the other list is asked whether it holds every element of this one,
    // compared by event id.
    return eventInfoList.containsAllEventInfos(eventInfos);
  }
}
