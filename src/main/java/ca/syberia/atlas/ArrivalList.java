/*
 * Holds an ordered, observable collection of Arrival objects and the lookups the rest of the
 * program runs over it, such as by channel id, by channel and phase, or by station and phase.
 * Every add or remove goes through addArrival or removeArrival(int). These register or unregister
 * the arrival with the inherited observer hierarchy and mark the list changed. Constructors, clone
 * and copy finish with clearChanged so a freshly built list reads as unchanged. Lists built by
 * getArrivalsOnStation share the same Arrival objects, while clone and copy put cloned arrivals
 * into the target list.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBArrival;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** An arrival list stores a list of Arrivals along with the methods to
 *  access them.
 */
public class ArrivalList
        extends HierarchalObservable
        implements Cloneable {

  // the arrivals this object knows about
  private List arrivals = new ArrayList();

  /** Constructor
    */
  public ArrivalList() {
    // An empty list starts out unchanged so observers do not treat construction as an edit.
    clearChanged();
  }

  /** Constructor.
    * @param dbArrivals a list of DBArrival objects
    */
  public ArrivalList(ArrayList dbArrivals) {
    // Each element must be a DBArrival, or the cast throws ClassCastException. Each one is wrapped
    // in a new Arrival, and addArrival marks the list changed, which the clearChanged call below
    // undoes.
    for (int a = 0; a < dbArrivals.size(); a++) {
      DBArrival dbArrival = (DBArrival)dbArrivals.get(a);

      Arrival arrival = new Arrival(dbArrival);
      addArrival(arrival);
    }

    clearChanged();
  }

  /** Adds an arrival to the arrival list, observes it and marks the
    * arrival list as changed.
    * @param arrival the arrival to add to the arrival list.
    */
  public void addArrival(Arrival arrival) {
    // observe this object
    observeHierarchalObservable(arrival);

    // add it to our list
    getArrivals().add(arrival);
    // Marks the list changed after every addition, including those made while constructing or
    // copying.
    setChanged();
  }

  /** Gets the list of arrivals.
   */
  private List getArrivals() {
    // Re-creates the backing list if the field was ever nulled, so callers going through this
    // getter never see null.
    if (arrivals == null) {
      arrivals = new ArrayList();
    }

    return arrivals;
  }

  /** Gets the arrival at the specified index.
    * @param index the index of the arrival to get.
    */
  public Arrival getArrival(int index) { return (Arrival)getArrivals().get(index); }

  /** Gets the arrival associated with the specified channel id.
    */
  public Arrival getArrivalOfIdChan(int idChan) {
    // Linear scan that returns the first arrival whose channel id matches. It returns null when
    // none does, including on an empty list.
    Iterator i = arrivals.iterator();
    while(i.hasNext()) {
      Arrival arrival = (Arrival)i.next();
      ChannelInfo cInfo = arrival.getChannelInfo();

      if (cInfo.getIdChan() == idChan) {
        return arrival;
      }
    }

    return null;
  }

  /** Gets a list of arrivals for all channels on the specified station
    * of the specified phase.
    */
  public ArrivalList getArrivalsOnStation(StationInfo station,
                                          String aPhase) {
    // The sub-list observes the same Arrival objects as this list rather than copies, so each
    // matching arrival ends up observed by both lists.
    ArrivalList arrivalsOnStation = new ArrivalList();
    Iterator i = arrivals.iterator();
    while (i.hasNext()) {
      Arrival arrival = (Arrival)i.next();
      if (station.channelIsPartOfStation(arrival.getChannelInfo())) {
          // aPhase must be non-null because it is upper-cased here. Only the requested phase is
          // upper-cased, not the arrival's own phase, so a stored "p" never matches a request for
          // "p".
          if (equalsCheckingNull(arrival.getObsPhase(),
                                 aPhase.toUpperCase())) {
              arrivalsOnStation.addArrival(arrival);
          }
      }
    }

    return arrivalsOnStation;
  }

  /** Gets the arrival for the specified channel and phase.
    * @param channel the channel to find the arrival for.
    * @param aPhase the phase the arrival must be for.
    * @return the arrival or null if not found.
    */
  public Arrival getArrivalOfChannelAndPhase(ChannelInfo channel,
                                             String aPhase) {
    // Unlike getArrivalsOnStation, the phase is compared exactly as given, without upper-casing.
    // The first arrival whose channel equals the requested one wins.
    Iterator i = arrivals.iterator();
    while(i.hasNext()) {
      Arrival arrival = (Arrival)i.next();
      ChannelInfo cInfo = arrival.getChannelInfo();
      if (cInfo.equals(channel)) {
          if (equalsCheckingNull(
                  arrival.getObsPhase(),
                  aPhase)) {
              return arrival;
          }
      }
    }

    return null;
  }

  /** Removes the specified arrival.
    * @param index the index of the arrival to remove.
    */
  public void removeArrival(int index) {
    // The arrival is unobserved before it is dropped so the list stops listening to it. An
    // out-of-range index throws before anything changes.
    Arrival arrival = (Arrival)arrivals.get(index);
    unobserveHierarchalObservable(arrival);
    arrivals.remove(index);
    setChanged();
  }

  /** Removes the specified arrival.
    * @param arrival the arrival to remove.
    */
  public void removeArrival(Arrival arrival) {
    // The arrival must be in the list. Otherwise indexOf gives -1 and the get in
    // removeArrival(int) throws.
    removeArrival(arrivals.indexOf(arrival));
  }

  /** Removes all arrivals of the specified channel.
    */
  public void removeChannelArrivals(ChannelInfo channel) {
    // Walks backwards so a removal never shifts an index not yet visited. For example, with
    // matches at 1 and 2, removing 2 first leaves 1 in place.
    for(int curArrival = arrivals.size() - 1; curArrival >= 0; curArrival--) {
      Arrival arrival = (Arrival)arrivals.get(curArrival);
      ChannelInfo cInfo = arrival.getChannelInfo();
      if (cInfo.equals(channel)) {
          removeArrival(curArrival);
      }
    }
  }

  /** Gets a count of the number of arrivals in the arrival list.
    */
  public int getArrivalCount() {
    return getArrivals().size();
  }

  /* This method is used to create a duplicate object of this one.
     @return the duplicate object.
   */
  public Object clone() {
    // A new ArrivalList is built instead of calling super.clone, so the duplicate gets its own
    // backing list and its own observer registrations.
    ArrivalList arrivalList = new ArrivalList();

    // copy this one into it
    copy(arrivalList);

    // return the copied arrival list
    return arrivalList;
  }

  /* Copies the entire contents of this one into the specified one.
     @param arrivalList the arrival list to copy this one into.
   */
  public void copy(ArrivalList arrivalList) {
    // Each arrival is cloned before being added, so edits to the copy's arrivals do not reach this
    // list. Arrivals already in the target list are kept, and the clones are appended after them.
    Iterator i = getArrivals().iterator();
    while(i.hasNext()) {
      Arrival arrival = (Arrival)i.next();
      Arrival newArrival = (Arrival)arrival.clone();
      arrivalList.addArrival(newArrival);
    }

    //It should be assumed that the new list is unchanged at this point
    arrivalList.clearChanged();
  }

  /** Clears the changed status for this object.*/
  public void clearChanged() {
    // Public entry point used by the constructors and copy to reset the inherited changed flag.
    super.clearChanged();
  }

  /** Determines whether this arrival list contains the specified arrival.
    */
  public boolean containsArrival(Arrival arrival) {
    return getArrivals().contains(arrival);
  }

  /** Determines whether this arrival list contains all the arrivals
    * in the specified collection.
    */
  public boolean containsAllArrivals(Collection aCollection) {
    // Only sizes and membership are compared, not order or counts of repeats. For example, [A, B]
    // against the collection [A, A] has equal sizes and containsAll is true, so this returns true.
    if (arrivals.size() == aCollection.size()) {
        if (arrivals.containsAll(aCollection)) {
            return true;
        }
    }

    return false;
  }

  /** Determines whether this arrival list is empty.
    */
  public boolean isEmpty() {
    return getArrivals().isEmpty();
  }

  /** Checks whether or not an arrival list is equal to this one.
    * Overridden from Object.
    */
  public boolean equals(Object anObject) {
    // Two lists are equal when they hold the same number of arrivals and every arrival of this
    // list is in the other, compared with Arrival.equals. Order is ignored.
    if (this == anObject) {
        return true;
    }

    if (!(anObject instanceof ArrivalList)) {
        return false;
    }

    ArrivalList aArrivalList = (ArrivalList)anObject;
    if (aArrivalList.getArrivalCount() == getArrivalCount()) {
        if (aArrivalList.containsAllArrivals(getArrivals())) {
            return true;
        }
    }

    return false;
  }

  /*
   * Adds the channels of the arrivals to the specified channel list
  */
  public void getChannelList(ChannelInfoList list) {
    // Appends the channel of every arrival in list order, one add per arrival.
    for(int index = 0; index < getArrivalCount(); index++) {
      list.add(getArrival(index).getChannelInfo());
    }
  }

} // end class ArrivalList
