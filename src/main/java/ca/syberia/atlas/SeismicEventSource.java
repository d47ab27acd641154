/*
 * Moves seismic events between the database behind a DBAccess and the in-memory SeismicEvent
 * model. Loading reads the event row, every origin's solution, and all waveform traces, then
 * derives each peak-amplitude pick's mean amplitude from its matching trace. Saving writes the
 * event row and traces first, commits, and then re-saves each changed solution by deleting its old
 * rows and inserting fresh ones. After each insert, updateSolutionIds copies the database-assigned
 * ids back into the model, matching objects by channel identity. Every long operation pushes a
 * Status message and pops it in a finally block, so the status stack stays balanced on early
 * returns and exceptions.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBArrival;
import ca.syberia.dbaccess.DBCodaDuration;
import ca.syberia.dbaccess.DBEvent;
import ca.syberia.dbaccess.DBException;
import ca.syberia.dbaccess.DBMagnitude;
import ca.syberia.dbaccess.DBOrigin;
import ca.syberia.dbaccess.DBPeakAmplitude;
import ca.syberia.dbaccess.DBSegment;
import ca.syberia.dbaccess.DBSolution;
import ca.syberia.dbaccess.DBStation;
import ca.syberia.dbaccess.DBStationMagnitude;
import ca.syberia.dbaccess.DBTrace;
import ca.syberia.dbaccess.DBUniqueException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Owns no cached event state: every call goes straight to dbAccess, so callers can reuse one
 * instance across events.
 */
public class SeismicEventSource
{
  /**
   * Shared by every load, save and delete; commits and rollbacks issued here act on whatever
   * transaction this connection holds.
   */
  private DBAccess dbAccess;
  /**
   * Written as the source of every new event created by saveSeismicEvent.
   */
  private String   author = "Atlas";
  /**
   * Status value that closeSeismicEvent writes through saveEventExtension.
   */
  private String   EVENT_STATUS_ON = "on";


  /**
   * Only stores the connection; nothing is read from the database until a load or save method is
   * called.
   */
  public SeismicEventSource(DBAccess dbAccess)
  {
    this.dbAccess = dbAccess;
  }


  /**
   * Builds a complete SeismicEvent in a fixed order: descriptor, then solutions, then the
   * reference solution chosen against the preferred one, then traces. The traces must exist before
   * updatePeakAmplitudes can copy trace heights into the picks. Load failures inside the helpers
   * are shown as warnings and produce partial data rather than exceptions.
   */
  public SeismicEvent getSeismicEvent(long idEvent)
  {
    SeismicEvent sEvent = null;

    try
    {
      // Paired with the pop in the finally block, so the message is removed even if a runtime
      // exception escapes from the helpers.
      Status.push(dbAccess.getService() + ": loading seismic event " + idEvent);
      EventDescriptor eventDescriptor     = getEventDescriptor(idEvent);
      SolutionList    solutions           = getSolutionList(idEvent);
      // getSolutionList never returns an empty list, so a preferred solution is always available
      // to pass here.
      Solution        referenceSolution   = solutions.getReferenceSolution(solutions.getPrefSolution());
      TraceList       traceList           = getTraceList(idEvent);

      updatePeakAmplitudes(solutions, referenceSolution, traceList);

      sEvent = new SeismicEvent(eventDescriptor, solutions, referenceSolution, traceList);
      // Observers are notified only after construction, so they never see the event before its
      // amplitudes are filled in.
      sEvent.notifyThisObjectsObservers();
    }
    finally
    {
      Status.pop();
    }
    return sEvent;
  }


  /**
   *  Close the event and set its status to "on"
   */
  public void closeSeismicEvent(SeismicEvent event)
  {
    // Only the event id is needed; the rest of the descriptor is ignored.
    EventDescriptor Desc = event.getEventDescriptor();
    long idEvent = Desc.getIdEvent();

    try
    {
      // Both conditions must hold: the stored status is "off" and the event is not locked. In
      // every other case the database is left untouched.
      if(dbAccess.getEventStatus(idEvent).equals("off"))
        if(!event.isLocked())
          dbAccess.saveEventExtension(idEvent,EVENT_STATUS_ON,"");
    }
    catch(DBException e)
    {
      // A database error is shown as a warning and is not rethrown, so callers cannot tell from
      // the return whether the status changed.
      ErrorDisplay.displayWarning(e);
    }
  }


  /**
   * Returns null when loading the event row fails for any reason; the exception is reported
   * through ErrorDisplay instead of being thrown.
   */
  private EventDescriptor getEventDescriptor(long idEvent)
  {
    EventDescriptor eventDesc = null;

    try
    {
      DBEvent dbEvent = dbAccess.getEvent(idEvent);

      String sId = dbEvent.getSourceEventId();
      String sEventId;

      // Both a null and an empty source event id fall back to "0", so the descriptor always holds
      // a non-empty string. For example, a null id gives "0", and "ABC123" is kept as is.
      if( sId != null && ! sId.equalsIgnoreCase(""))
      {
        sEventId = dbEvent.getSourceEventId();
      }
      else
      {
        sEventId = "0";
      }

      eventDesc = new EventDescriptor(dbEvent.getIdEvent(),
                                      dbEvent.getEventType(),
                                      dbEvent.getDubiocity(),
                                      dbEvent.getComment(),
                                      dbEvent.getSource(),
                                      sEventId,
                                      dbEvent.getName(),
                                      dbEvent.getStatus());
    }
    catch(Exception exe)
    {
      ErrorDisplay.displayWarning(exe);
    }
    return eventDesc;
  }


  /**
   * Loads one Solution per origin attached to the event and marks the one flagged preferred in the
   * database.
   */
  private SolutionList getSolutionList(long idEvent)
  {
    SolutionList solutions = new SolutionList();
    
    try
    {
      // If this call or any getSolution call throws, the outer catch ends the whole loop, so
      // solutions after a failing one are not loaded.
      long[] idOrigins = dbAccess.getIdOriginsFromEvent(idEvent);
      DBSolution dbSoln;
      for(int i=0; i<idOrigins.length; i++)
      {
        try
        {
          // Pushed and popped once per origin, so the status line shows progress such as "getting
          // solution #3".
          Status.push(dbAccess.getService()+ ": loading seismic event " + idEvent + ": getting solution #" + (i+1));
          dbSoln = dbAccess.getSolution(idOrigins[i], idEvent);
          Solution solution = new Solution(dbSoln);
          solutions.addSolution(solution);
          // If several origins are flagged preferred, the last one in the returned order wins,
          // because each call overwrites the previous choice.
          if(dbSoln.getPreferred() == true)
            solutions.setPrefSolution(solution);
        }
        finally {Status.pop();}
      }
    }
    catch(DBException e)
    {
      ErrorDisplay.displayWarning(e);
    }
    // Guarantees at least one solution. An event with no origins, or one whose first load failed,
    // gets an empty Solution for this event id, set preferred by index 0.
    if(solutions.getSolutionCount() == 0)
    {
      Solution solution = new Solution(idEvent);
      solutions.addSolution(solution);
      solutions.setPrefSolution(0);
    }
    return solutions;
  }


  /**
   * The reference solution is updated first and then every listed solution, so each peak-amplitude
   * pick gets a mean amplitude whether it is reached through the reference or the list.
   */
  private void updatePeakAmplitudes(SolutionList list, Solution refSoln, TraceList traces)
  {
    if(refSoln != null)
      updateMeanAmplitudes(refSoln.getPeakAmpPickList(), traces);

    for(int i=0; i<list.getSolutionCount(); i++)
      updateMeanAmplitudes(list.getSolution(i).getPeakAmpPickList(), traces);    
  }


  /**
   * For every pick whose channel has a loaded trace, sets the pick's mean amplitude to that
   * trace's average height. Picks with no matching trace keep their stored value.
   */
  private void updateMeanAmplitudes(PeakAmpPickList picks, TraceList traces)
  {
    // A solution without peak-amplitude picks returns a null list; skipping it here keeps the
    // callers free of null checks.
    if(picks == null)
      return;

    for(int i=0; i<picks.getPickCount(); i++)
    {
      PeakAmpPick pick = picks.getPick(i);
      ChannelInfo cInfo = pick.getChannelInfo();
      Trace trace = traces.getTrace(cInfo);
      if(trace != null)
      {
        double meanAmp = trace.getAverageHeight();
        pick.setMeanAmplitude(meanAmp);
        // Follows the derived-value assignment so that loading does not leave the pick flagged as
        // changed.
        pick.setClearChangedFlag();
      }
    }
  }


  /**
   * Any failure, including a missing preferred solution, yields null rather than an exception.
   */
  private Origin getPreferredOrigin(long idEvent)
  {
    Origin origin = null;
    try
    {
      DBSolution dbSoln = dbAccess.getPreferredSolution(idEvent);
      origin = new Origin(dbSoln.getOrigin());
    }
    catch(Exception e)
    {
      origin = null;
    }

    return origin;
  }


  /**
   * Returns the database id of the preferred solution's preferred magnitude, or 0 when none can be
   * found.
   */
  private long getPreferredMagnitudeId(long idEvent)
  {
    long idMag = 0;
    DBSolution dbSoln;

    try
    {
      dbSoln = dbAccess.getPreferredSolution(idEvent);
      dbSoln.getOrigin();
      int prefMagIndex = dbSoln.getPrefMagnitudeNum();
      // Guards against a preferred index past the end of the list. For example, with 2 magnitudes
      // and index 2, idMag stays 0.
      if(prefMagIndex < dbSoln.getMagnitudes().size())
      {
        DBMagnitude dbMag = (DBMagnitude)(dbSoln.getMagnitudes().get(prefMagIndex));
        idMag = dbMag.getIdMag();
      }
    }
    catch(Exception exe)
    {
      // Every exception, including a null preferred solution or a failed cast, collapses to the 0
      // result.
      idMag = 0;
    }

    return idMag;
  }


  /**
   * Converts each stored waveform into a Trace whose time span and sample range come from its
   * SegmentList, and whose ChannelInfo comes from the station row.
   */
  private TraceList getTraceList(long idEvent)
  {
    TraceList traces = new TraceList();
    ArrayList dbWaves = null;

    try
    {
      // A null result is treated like an empty list; the returned TraceList is then empty but
      // still valid.
      dbWaves = dbAccess.getTraceListByEvent(idEvent);
      if(dbWaves != null)
        for(int w=0; w<dbWaves.size(); w++)
        {
          try
          {
            // This push is popped in the inner finally, so a bad trace still leaves the status
            // stack balanced before the outer catch runs.
            Status.push(dbAccess.getService()+ ": loading seismic event " + idEvent + ": getting trace #" + (w+1));
            DBTrace dbWave    = (DBTrace)dbWaves.get(w);
            DBStation dbStation   = dbWave.getStation();
            ArrayList dbSegs  = dbWave.getSegments();
            Segment segment;
            DBSegment dbSeg;
            SegmentList segmentList = new SegmentList();
            for(int s=0; s<dbSegs.size(); s++)
            {
              dbSeg   = (DBSegment)dbSegs.get(s);
              segment = new Segment(dbSeg.getSamples(),
                                    dbSeg.getStartTime(),
                                    dbSeg.getSampleCount(),
                                    dbSeg.getSampleRate(),
                                    dbSeg.getMaxSample(),
                                    dbSeg.getMinSample());
              // Each DBSegment becomes one Segment with its samples, start time, count, rate and
              // min/max sample; the list's min/max time and sample values are then read in the
              // Trace constructor below.
              segmentList.addSegment(segment);
            }

            ChannelInfo channelInfo = new ChannelInfo(dbStation);
            Trace trace = new Trace(dbWave.getIdWaveform(),
                                    segmentList.getMinTime(),
                                    segmentList.getMaxTime(),
                                    segmentList.getMaxSample(),
                                    segmentList.getMinSample(),
                                    segmentList,
                                    channelInfo,
                                    null);
            traces.addTrace(trace);
          }
          finally
          {
            Status.pop();
          }
        }
    }
    catch(Exception e)
    {
      // do nothing
    }

    // Marks the freshly loaded list as unchanged. saveSeismicEvent deletes and rewrites traces
    // only when traceListChanged() is true, so without this call every save would rewrite all
    // waveforms.
    traces.clearTraceListChanged();
    
    return traces;
  }
  
  
  /**
   * Query the database and return a list of all channels from the list of channels
   * with potentially newer data than the event to be saved.
   */
  public ChangedChannelList getStationsWithNewerData(SeismicEvent seismicEvent) throws DBException
  {
    // Used when the caller is about to save the event as new. It lists channels whose stored
    // station rows differ from the channel data carried by the event.
    long idEvent = seismicEvent.getEventDescriptor().getIdEvent();
    ChangedChannelList changedChannels = new ChangedChannelList();
    
    // When the item exists under code 25 (the same code saveEventComment writes to), no channels
    // are checked and an empty list is returned.
    if(dbAccess.doesItemExist(idEvent, 25))
      return changedChannels;
      
    // Resets the id to 0 as a side effect, so the next saveSeismicEvent takes its new-event branch
    // and creates a fresh event row.
    if(idEvent != 0)
      seismicEvent.getEventDescriptor().setIdEvent(0);

    ChannelInfoList channels = new ChannelInfoList();
    seismicEvent.getChannelList(channels);
      
    // Each channel is checked on its own; only channels with at least one differing attribute are
    // added, together with their descriptive strings.
    for(int index=0; index<channels.size();index++)
    {
      List comments = willChannelOverwriteNewerData(channels.get(index));
      if(comments != null)
        changedChannels.add(channels.get(index), comments);
    }
    
    return changedChannels;
  }
  
  
  
  /**
   * Save all records associated with event.
   * Does not force save of traces.
   * Does not prompt for savepref and saveall.
   * Returns true if the event was successfully saved, otherwise returns false. 
   */
  public boolean saveSeismicEvent(SeismicEvent seismicEvent, boolean overwriteChannels) throws SaveEventException
  {
    // Three phases: write the event row and traces inside one try block, then save every changed
    // solution, then delete solutions the user removed. A failure in the first phase rolls back
    // and returns false, so solution work only runs after the event row is committed.
    SolutionList sList = seismicEvent.getSolutionList();
    EventDescriptor eDesc = seismicEvent.getEventDescriptor();
    long idEvent = eDesc.getIdEvent();
    // Remains 0 only if the first phase fails before assigning it; both branches set it before
    // solutions are saved.
    long newId = 0;
    Solution prefSoln = null;
    boolean solnsSaved = true;

    try
    {
      Status.push(dbAccess.getService() + ": saving event " + seismicEvent);
      try
      {
        // An id of 0 means the event has never been stored; getStationsWithNewerData also forces
        // this branch by zeroing the id.
        if(idEvent == 0)  // new event
        {
          
          // The caller's choice applies only to new events; updates below always pass true.
          dbAccess.setOverwriteStationData(overwriteChannels);
          DBEvent newEvent = new DBEvent();
          newEvent.setDubiocity(0);
          newEvent.setEventType(2);
          newEvent.setSource(author);
          newEvent.setComment(eDesc.getComment());
          newEvent.setName(eDesc.getName());
          newEvent.setStatus(eDesc.getStatus());
          
          // saveEvent fills in the generated id and source fields on newEvent, which the following
          // lines copy back into the descriptor.
          dbAccess.saveEvent(newEvent);
          newId = newEvent.getIdEvent();
          eDesc.setIdEvent(newId);
          eDesc.setDubiocity(0);
          eDesc.setEventType(newEvent.getEventType());
          eDesc.setSource(newEvent.getSourceName());
          // The source event id is read back as a number and stored as its decimal string, the
          // same string form getEventDescriptor uses.
          eDesc.setSourceEventId((new Long(newEvent.getSourceEventId())).toString());
          eDesc.setName(newEvent.getName());
          
          // Traces are saved under the new id that was just written into the descriptor, because
          // saveTraces reads the id from there.
          if(!saveTraces(seismicEvent))
            return false;
          
          // A brand-new event has no stored solutions, so any pending deletions are dropped before
          // the later deletion loop can act on them.
          sList.setDeletedSolutions(new ArrayList());
          dbAccess.commitDatabase();
          // Zeroes every stored id in the model and points each solution at newId, so the solution
          // loop inserts fresh rows instead of deleting rows that belong to another event.
          updateSolutionIdsToZero(seismicEvent.getSolutionList(), newId);
        }
        else   // update existing event
        {
          dbAccess.setOverwriteStationData(true);
          newId = idEvent;
          TraceList traces = seismicEvent.getTraceList();
          // Trace rows are rewritten only when the list was edited; loading clears this flag, so
          // an unedited event keeps its stored waveforms.
          if(traces.traceListChanged())
          {
            // The true flag is the same value this class's deleteEvent forwards as traceOnly; the
            // traces are removed and then saved again in full.
            dbAccess.deleteEvent(newId, true);
            if(!saveTraces(seismicEvent))
            {
              dbAccess.rollBack("Save event and/or traces failed.");
              return false;
            }
          }
          // On the update path the descriptor's comment is the only event attribute written back.
          saveEventComment(seismicEvent);
          dbAccess.commitDatabase();
        }
      }
      catch(Exception e)
      {
        try
        {
          // Rolls back the whole first phase, including a partly saved event row or partial
          // traces.
          dbAccess.rollBack("Save event and/or traces failed.");
        }
        catch(DBException dbE)
        {
          ErrorDisplay.displayWarning(dbE);
        }
        // A uniqueness violation is converted into UniqueNameException and thrown after the
        // rollback, so the caller can ask for a different name; the finally block still pops the
        // status.
        if(e instanceof DBUniqueException)
          throw new UniqueNameException(e.getMessage());
        ErrorDisplay.displayWarning(e);
        return false;
      }

      // save the solutions - step through the solution list and save the changed solns
      if(newId > 0)
      {
        sList = seismicEvent.getSolutionList();
        Solution solution;

        // Only solutions flagged changed are saved. Each is saved and committed on its own, so a
        // failure rolls back only that solution and the loop goes on to the next.
        for(int s=0; s<sList.getSolutionCount(); s++)
        {
          solution = sList.getSolution(s);
          if(solution.isChanged())
          {
            boolean pref = false;
            if(sList.isPrefSolution(solution) == true)
              pref = true;

            // Solutions added in memory carry event id 0 and are attached to the saved event here
            // before being transcribed.
            if(solution.getOrigin().getIdEvent() == 0)
              solution.getOrigin().setIdEvent(newId);

            if(!saveSolution(solution, pref))
            {
              solnsSaved = false;
              try
              {
                dbAccess.rollBack("SeismicEventSource.saveSolution() failed.");
              }
              catch(DBException e)
              {
                ErrorDisplay.display(e);
              }
            }
          }
        }

        prefSoln = sList.getPrefSolution();

        try
        {
          // Compares the database's preferred solution with the in-memory choice and rewrites the
          // preferred flag only when they differ.
          DBSolution dbPrefSoln = dbAccess.getPreferredSolution(newId);

          if(dbPrefSoln != null)
          {
            Solution prefDBSoln = new Solution(dbPrefSoln);

            if(!prefSoln.equals(prefDBSoln))
            {
              // Rebuilt with preferred set to true. If the solution is empty enough that
              // getDBSolution returns null, the flag is left unchanged.
              dbPrefSoln = getDBSolution(prefSoln, true);
              if(dbPrefSoln != null)
                dbAccess.setSolutionPreferred(dbPrefSoln);
            }
          }
        }
        catch(DBException e)
        {
          ErrorDisplay.display(e);
        }
      }
      // Runs even when no solution was changed, so removals the user made are always written.
      ArrayList deletedSolns = sList.getDeletedSolutions();
      if(deletedSolns != null)
      {
        Solution solution;
        // Walks backwards so that removing the current element never shifts an element that has
        // not yet been visited.
        for(int s=deletedSolns.size()-1; s>=0; s--)
        {
          solution = (Solution)deletedSolns.get(s);
          deleteSolution(solution);
          deletedSolns.remove(solution);
        }
        try
        {
          dbAccess.commitDatabase();
        }
        catch(DBException e)
        {
          ErrorDisplay.displayWarning(e);
        }
      }
      // Cleared only when every changed solution was saved; failures were reported through
      // ErrorDisplay.
      if(solnsSaved)
        seismicEvent.clearEventChanged();
    }
    finally
    {
      Status.pop();
    }
    // Reached after every solution save attempt; false means at least one changed solution was
    // not saved.
    return solnsSaved;
  }


  /**
   * Saving a solution always replaces it: the old origin and its picks are deleted, and a new set
   * of rows with fresh ids is inserted.
   */
  public boolean saveSolution(Solution solution, boolean preferred)
   {
    long oldIdOrigin = solution.getOrigin().getIdOrigin();
    try
      {
      Origin origin = solution.getOrigin();

      // Ids of 0 or less mean the solution was never stored, so there is nothing to delete.
      if(origin.getIdOrigin() > 0)   // delete any existing solution
        dbAccess.deleteSolution(origin.getIdOrigin(), true);    // delete picks also.

      // Must come before getDBSolution, because the arrivals it builds copy this origin id.
      // Passing the old id would attach them to the rows just deleted.
      origin.setIdOrigin(0);      // clear the origin's id so a new one will be assigned

      DBSolution dbSoln = getDBSolution(solution, preferred);
      // A null result means the solution has no origin time, arrivals or magnitudes; nothing is
      // inserted and the method still returns true.
      if(dbSoln != null)
        {
        dbAccess.saveSolution(dbSoln, preferred);
        dbAccess.commitDatabase();
        // Runs after the commit, once saveSolution has filled in the generated ids, so the model
        // can be matched against them.
        updateSolutionIds(solution, dbSoln);
        }
      }
    catch(Exception e)
      {
      // Any failure, including one from updateSolutionIds, returns false; saveSeismicEvent then
      // rolls back.
      ErrorDisplay.display(e);
      // The rollback restores the deleted rows, so the model keeps their origin id.
      if(solution.getOrigin().getIdOrigin() == 0)
        solution.getOrigin().setIdOrigin(oldIdOrigin);
      return false;
      }
    return true;
    }


  /**
   * Writes only the descriptor comment, under item code 25, for an event that already exists.
   */
  private void saveEventComment(SeismicEvent seismicEvent)
  {
    EventDescriptor eDesc = seismicEvent.getEventDescriptor();
    long idEvent = eDesc.getIdEvent();
    String comment = eDesc.getComment();
    try
    {
      dbAccess.setItemComment(idEvent, 25, comment);
    }
    catch(Exception e)
    {
      // The failure is reported without the exception's details and is not rethrown, so the
      // surrounding save still commits.
      ErrorDisplay.display("SeismicEventSource failed to save comment.", "Event: " + seismicEvent.toString());
    }
  }

  /**
   * Translates the model objects into database objects without touching the database. It returns
   * null when there is nothing to store: origin time 0, no arrivals and no magnitudes.
   */
  private DBSolution getDBSolution(Solution solution, boolean preferred) throws DBException
  {
    ChannelInfo cInfo;

    //////   Transcribe the Origin into a DBOrigin object

    Origin origin = solution.getOrigin();
    // The origin is always marked used, and the device field is always empty; the preferred flag
    // is the caller's choice.
    DBOrigin dbOrigin = new DBOrigin(origin.getIdOrigin(),
                                    origin.getIdEvent(),
                                    true,             // used
                                    preferred,        // preferred
                                    origin.getTOrigin(),
                                    origin.getLatitude(),
                                    origin.getLongitude(),
                                    origin.getDepth(),
                                    origin.getErrLatitude(),
                                    origin.getErrLongitude(),
                                    origin.getErrDepth(),
                                    "",               // device used
                                    origin.getSource(),
                                    origin.getComment(),
                                    origin.getAzmGap(),
                                    origin.getMinDistance(),
                                    origin.getRms(),
                                    origin.getNumRdgsAssoc(),
                                    origin.getNumPhasesAssoc(),
                                    origin.getNumRdgsUsed(),
                                    origin.getNumPhasesUsed(),
                                    origin.getErr0Azm(),
                                    origin.getErr0Dip(),
                                    origin.getErr0(),
                                    origin.getErr1Azm(),
                                    origin.getErr1Dip(),
                                    origin.getErr1(),
                                    origin.getErr2Azm(),
                                    origin.getErr2Dip(),
                                    origin.getErr2(),
                                    origin.getMci(),
                                    origin.getIFixedDepth(),
                                    origin.getNumFirstMotions() );

    //////   Transcribe Arrivals into DBArrivals

    ArrivalList arrivals = solution.getArrivalList();
    ArrayList dbArrivals = new ArrayList();
    Arrival arrival;
    DBArrival dbArr;
    DBStation station;
    // Each arrival gets a new DBStation copied from its ChannelInfo and ids of 0, so the database
    // assigns new arrival and waveform ids.
    for(int a=0; a<arrivals.getArrivalCount(); a++)
    {
      arrival = arrivals.getArrival(a);
      cInfo = arrival.getChannelInfo();
      station = new DBStation(cInfo.getIdChan(),
                              cInfo.getStationName(),
                              cInfo.getChannelName(),
                              cInfo.getNetworkName(),
                              cInfo.getLocation(),
                              cInfo.getLatitude(),
                              cInfo.getLongitude(),
                              cInfo.getElevation(),
                              cInfo.getAzimuth(),
                              cInfo.getDip(),
                              cInfo.getTimeOn(),
                              cInfo.getTimeOff());

      dbArr = new DBArrival(0,                                    // idArrival - new
                            0,                                    // idWaveform
                            origin.getIdOrigin(),
                            "",
                            station,
                            arrival.getCalcPhase(),
                            arrival.getCalcPhaseTime(),
                            arrival.getWeightUsed(),
                            arrival.getDistance(),
                            arrival.getAzimuth(),
                            arrival.getTResidual(),
                            arrival.getObsPhase(),
                            arrival.getObsPhaseTime(),
                            arrival.getInitialMotion(),
                            arrival.getOnsetType(),
                            arrival.getSigma(),
                            arrival.getTakeOff());
      dbArrivals.add(dbArr);
    }

    //////   Transcribe Magnitude's StationMagnitudes into DBStationMagnitudes

    ArrayList dbMags = new ArrayList();
    MagnitudeList magList = solution.getMagnitudeList();
    Magnitude mag;
    DBMagnitude dbMag;
    StationMagnitudeList sMagList;
    ArrayList stationMags;
    StationMagnitude sMag;
    // Stays 0 when no magnitude matches the preferred one, so the first magnitude is then passed
    // as preferred by index.
    int indexPrefMag = 0;
    for(int m=0; m<magList.getMagnitudeCount(); m++)
    {
      mag = magList.getMagnitude(m);
      boolean pref = false;
      // The preferred magnitude is the same object or, once stored, has the same magnitude id.
      // Unsaved magnitudes all carry id 0, so their ids are not compared.
      if(magList.getPreferredMagnitude() != null)
        if(mag == magList.getPreferredMagnitude() ||
           (mag.getIdMag() != 0 && mag.getIdMag() == magList.getPreferredMagnitude().getIdMag()))
        {
          pref = true;
          indexPrefMag = m;
        }

      stationMags = new ArrayList();
      sMagList = mag.getStationMagnitudes();
      if(sMagList != null)
      {
        for(int i=0; i<sMagList.getStationMagnitudeCount(); i++)
        {
          sMag = sMagList.getStationMagnitude(i);
          cInfo = sMag.getChannelInfo();
          station = new DBStation(cInfo.getIdChan(),
                                  cInfo.getStationName(),
                                  cInfo.getChannelName(),
                                  cInfo.getNetworkName(),
                                  cInfo.getLocation(),
                                  cInfo.getLatitude(),
                                  cInfo.getLongitude(),
                                  cInfo.getElevation(),
                                  cInfo.getAzimuth(),
                                  cInfo.getDip(),
                                  cInfo.getTimeOn(),
                                  cInfo.getTimeOff());

          // Only coda-duration and peak-amplitude station magnitudes are transcribed; any other
          // StationMagnitude kind is left out of stationMags.
          if(sMag instanceof CodaDurMagnitude)
            {
            CodaDurMagnitude codaMag = (CodaDurMagnitude)sMag;
            // The coda-duration, link and T-coda ids are 0 so the database assigns them; the pick
            // id and magnitude id are carried over from the model.
            DBCodaDuration dbCodaMag = new DBCodaDuration(0,                                // idCodaDur
                                                          0,                                // idMagLink
                                                          codaMag.getIdPick(),              // idPick
                                                          codaMag.getTCodaTermObs(),        // codaTermObs
                                                          codaMag.getTCodaTermXtp(),        // codaTermXtp
                                                          codaMag.getTCodaDurObs(),         // codaDurObs
                                                          codaMag.getTCodaDurXtp(),         // codaDurXtp
                                                          station,                          // station
                                                          0,                                // idTCoda
                                                          codaMag.getIdMag(),               // idMag
                                                          codaMag.getMagnitude(),           // magUnsupWt
                                                          codaMag.getMagnitudeWtCode());    // magWtCode
            stationMags.add(dbCodaMag);
            }
          else if(sMag instanceof PeakAmpMagnitude)
            {
            PeakAmpMagnitude peakAmpMag = (PeakAmpMagnitude)sMag;
            // Unlike the coda case, the existing magnitude link id is passed through, and only the
            // peak-amplitude id is reset to 0.
            DBPeakAmplitude dbPeakAmp = new DBPeakAmplitude(0,                                      // idPeakAmp
                                                            peakAmpMag.getAmp1(),                   // amp1
                                                            peakAmpMag.getTimeAmp1(),               // timeAmp1
                                                            peakAmpMag.getAmp2(),                   // amp2
                                                            peakAmpMag.getTimeAmp2(),               // timeAmp2
                                                            station,                                // station
                                                            peakAmpMag.getIdMagLink(),              // idMagLink
                                                            peakAmpMag.getIdMag(),                  // idMag
                                                            peakAmpMag.getMagnitude(),              // magUnsupWt
                                                            peakAmpMag.getMagnitudeWtCode(),        // magWtCode
                                                            peakAmpMag.getAmpMagType());
            stationMags.add(dbPeakAmp);
            }
        }
      }

      dbMag = new DBMagnitude(mag.getIdMag(),
                              mag.getMagType(),
                              mag.getAvgMagnitude(),
                              mag.getMagErr(),
                              mag.getIdEvent(),
                              true,                   // used
                              pref,
                              mag.getSource(),
                              mag.getIdOrigin(),
                              stationMags,
                              mag.getComment(),
                              mag.getMedianAbsoluteDifference());
      dbMags.add(dbMag);
    }
    // All three conditions must hold for null. For example, an origin with time 0 but one arrival
    // is still saved.
    if((dbOrigin.getTimeOrigin() == 0) && (dbArrivals.size() == 0) && (dbMags.size() == 0))
      return null;

    // The preferred flag is given both to the origin above and to the solution itself.
    DBSolution dbSoln = new DBSolution(dbOrigin, dbMags, indexPrefMag, dbArrivals, preferred, origin.getIdEvent(), solution.getName());

    return dbSoln;
  }


  /**
   * All ids in the nuggets should be updated after being saved to the database.
   * The need to deal with all picks, peakAmps, codaDurs and arrivals makes this
   * method quite complex.
   */
  private void updateSolutionIds(Solution solution, DBSolution dbSoln) throws Exception
  {
    // Errors are collected into one string and shown once at the end, so a partly matched solution
    // still gets every id that could be found.
    String errors = "";
    long idEvent = dbSoln.getIdEvent();
    Origin origin = solution.getOrigin();
    // The origin's new ids must be set first, because getMatchingDBMagnitude below compares each
    // magnitude's origin and event ids with those of the stored rows.
    origin.setIdEvent(idEvent);
    long idOrigin = dbSoln.getOrigin().getIdOrigin();
    origin.setIdOrigin(idOrigin);

    ArrivalList arrivals = solution.getArrivalList();
    ArrayList dbArrivals = dbSoln.getArrivals();
    ArrayList unmatchedDBArrivals = (dbArrivals == null) ? null : new ArrayList(dbArrivals);
    DBArrival dbArrival;
    PickList picks = solution.getPickList();
    CodaDurPickList cDPicks = solution.getCodaDurPickList();
    PeakAmpPickList pAPicks = solution.getPeakAmpPickList();
    Arrival arrival;

    for(int i=0; i< arrivals.getArrivalCount(); i++)
    {
      arrival = arrivals.getArrival(i);
      // Matched by station, channel, network and location, and on-time and off-time within one
      // day. Each stored arrival is matched only once, so two arrivals on the same channel take
      // the stored ones in order.
      dbArrival = getMatchingDBArrival(arrival, unmatchedDBArrivals);

      if(dbArrival != null)
      {
        unmatchedDBArrivals.remove(dbArrival);
        arrival.setIdOrigin(idOrigin);
        arrival.setIdPick(dbArrival.getIdPick());
        arrival.setIdPickOrigin(dbArrival.getIdOriginPick());
        ChannelInfo channelInfo;
        DBStation station = dbArrival.getStation();
        channelInfo = new ChannelInfo(station);
        // The channel data stored in the database replaces the model's copy, and every pick on
        // that channel is given the same data so later matches by channel still agree.
        arrival.getChannelInfo().setChannelInfoData(channelInfo);

        List cPicks = picks.getAllPicksOfChannel(channelInfo);
        ChannelInfo cInfo;
        Pick pick;
        Iterator iter = cPicks.iterator();
        while(iter.hasNext())
        {
          pick = (Pick)iter.next();
          cInfo = pick.getChannelInfo();
          cInfo.setChannelInfoData(channelInfo);
        }
      }
      else
      {
        errors = errors + "Unable to find DBArrival for station: " + arrival.getChannelInfo().getStationString() + "Arrival will not be updated\n";
      }
    }

    MagnitudeList magList = solution.getMagnitudeList();
    ArrayList dbMags = dbSoln.getMagnitudes();
    Magnitude mag;
    DBMagnitude dbMagnitude;
    StationMagnitude sMag;
    for(int i=0; i<magList.getMagnitudeCount(); i++)
    {
      mag = magList.getMagnitude(i);
      mag.setIdEvent(idEvent);
      mag.setIdOrigin(idOrigin);
      // Matched on ids, type, station magnitude count and exact floating-point equality of value
      // and error, which works because the stored row was built from these same values moments
      // before.
      dbMagnitude = getMatchingDBMagnitude(mag, dbMags);

      long idMag = dbMagnitude.getIdMag();
      mag.setIdMag(idMag);

      StationMagnitudeList sMagList = mag.getStationMagnitudes();
      DBStationMagnitude dbSMag;
      DBStation dbStation;
      ChannelInfo channelInfo;
      ArrayList dbSMagList = dbMagnitude.getStationMags();

      // Each station magnitude takes the new magnitude id, then the link id and channel data from
      // its stored counterpart.
      for(int j=0; j<sMagList.getStationMagnitudeCount(); j++)
      {
        ChannelInfo cInfo;
        sMag = sMagList.getStationMagnitude(j);
        sMag.setIdMag(idMag);

        dbSMag = getMatchingDBStationMagnitude(sMag, dbSMagList);
        if(dbSMag == null)
          errors = errors + "Cannot find a DBStationMagnitude for station: " + sMag.getChannelInfo().getStationString() + "\n";

        else
        {
          sMag.setIdMagLink(dbSMag.getIdMagLink());

          dbStation     = dbSMag.getStation();
          channelInfo   = new ChannelInfo(dbStation);
          cInfo         = sMag.getChannelInfo();
          cInfo.setChannelInfoData(channelInfo);

          if(sMag instanceof CodaDurMagnitude)
          {
            CodaDurMagnitude cDMag = (CodaDurMagnitude)sMag;
            DBCodaDuration dbCDMag = (DBCodaDuration)dbSMag;

            cDMag.setIdCodaDur(dbCDMag.getIdCodaDur());
            cDMag.setIdPick(dbCDMag.getIdPick());
            cDMag.setIdTCoda(dbCDMag.getIdTCoda());

            // The coda-duration pick on the same channel also gets the stored channel data, so
            // picks and station magnitudes keep matching each other.
            CodaDurPick cDPick = getMatchingCodaDurPick(sMag, cDPicks);
            if(cDPick == null)
              errors = errors + "Unable to find Coda Duration Pick for station: " + sMag.getChannelInfo().getStationString() +
                                " Coda Duration pick will not be updated.\n";
            else
            {
              cInfo = cDPick.getChannelInfo();
              cInfo.setChannelInfoData(channelInfo);
            }
          }
          else if(sMag instanceof PeakAmpMagnitude)
          {
            PeakAmpMagnitude pAMag   = (PeakAmpMagnitude)sMag;
            DBPeakAmplitude  dbPAMag = (DBPeakAmplitude)dbSMag;

            pAMag.setIdPeakAmp(dbPAMag.getIdPeakAmp());

            // Same channel update for the peak-amplitude pick on this station magnitude's channel.
            PeakAmpPick pAPick = getMatchingPeakAmpPick(sMag, pAPicks);
            if(pAPick == null)
              errors = errors + "Unable to find Peak Amplitude Pick for station: " + sMag.getChannelInfo().getStationString() +
                                " Peak Amplitude pick will not be updated.\n";
            else
            {
              cInfo = pAPick.getChannelInfo();
              cInfo.setChannelInfoData(channelInfo);
            }
          }
        }
      }
    }

    // Shown only when at least one object went unmatched; a clean update shows nothing.
    if(errors.length() > 0)
    {
      ErrorDisplay.display(errors, "Update From Database Errors");
    }
  }


  /**
   * Returns the first pick whose channel matches the arrival's channel in name fields and within
   * one day on both on and off times, or null.
   */
  private Pick getMatchingPick(Arrival arrival, PickList picks)
  {
    ChannelInfo channelInfo = arrival.getChannelInfo();
    String  station = channelInfo.getStationName();
    String  channel = channelInfo.getChannelName();
    String  network = channelInfo.getNetworkName();
    String  location = channelInfo.getLocation();
    double timeOn   = channelInfo.getTimeOn();
    double timeOff  = channelInfo.getTimeOff();

    for(int i=0; i<picks.getPickCount(); i++)
    {
      Pick pick = picks.getPick(i);
      ChannelInfo pickCInfo = pick.getChannelInfo();

      if(stringsAreEqual(pickCInfo.getStationName(),station) )
      if(stringsAreEqual(pickCInfo.getChannelName(),channel))
      if(stringsAreEqual(pickCInfo.getNetworkName(),network))
      if(stringsAreEqual(pickCInfo.getLocation(), location))
      if(Math.abs(timeOn - pickCInfo.getTimeOn()) < 86400.0)      // one day
      if(Math.abs(timeOff - pickCInfo.getTimeOff()) < 86400.0)
        return pick;
    }
    return null;
  }


  /**
   * Same channel rule as getMatchingPick, applied to coda-duration picks; the first match wins.
   */
  private CodaDurPick getMatchingCodaDurPick(StationMagnitude sMag, CodaDurPickList picks)
  {
    ChannelInfo channelInfo = sMag.getChannelInfo();
    String  station = channelInfo.getStationName();
    String  channel = channelInfo.getChannelName();
    String  network = channelInfo.getNetworkName();
    String  location = channelInfo.getLocation();
    double timeOn   = channelInfo.getTimeOn();
    double timeOff  = channelInfo.getTimeOff();

    for(int i=0; i<picks.getPickCount(); i++)
    {
      CodaDurPick pick = picks.getPick(i);
      ChannelInfo pickCInfo = pick.getChannelInfo();

      if(stringsAreEqual(pickCInfo.getStationName(),station) )
      if(stringsAreEqual(pickCInfo.getChannelName(),channel))
      if(stringsAreEqual(pickCInfo.getNetworkName(),network))
      if(stringsAreEqual(pickCInfo.getLocation(), location))
      if(Math.abs(timeOn - pickCInfo.getTimeOn()) < 86400.0)      // one day
      if(Math.abs(timeOff - pickCInfo.getTimeOff()) < 86400.0)
        return pick;
    }
    return null;
  }


  /**
   * Same channel rule again, for peak-amplitude picks.
   */
  private PeakAmpPick getMatchingPeakAmpPick(StationMagnitude sMag, PeakAmpPickList picks)
  {
    ChannelInfo channelInfo = sMag.getChannelInfo();
    String  station = channelInfo.getStationName();
    String  channel = channelInfo.getChannelName();
    String  network = channelInfo.getNetworkName();
    String  location = channelInfo.getLocation();
    double timeOn   = channelInfo.getTimeOn();
    double timeOff  = channelInfo.getTimeOff();

    for(int i=0; i<picks.getPickCount(); i++)
    {
      PeakAmpPick pick = picks.getPick(i);
      ChannelInfo pickCInfo = pick.getChannelInfo();

      if(stringsAreEqual(pickCInfo.getStationName(),station) )
      if(stringsAreEqual(pickCInfo.getChannelName(),channel))
      if(stringsAreEqual(pickCInfo.getNetworkName(),network))
      if(stringsAreEqual(pickCInfo.getLocation(), location))
      if(Math.abs(timeOn - pickCInfo.getTimeOn()) < 86400.0)      // one day
      if(Math.abs(timeOff - pickCInfo.getTimeOff()) < 86400.0)
        return pick;
    }
    return null;
  }


  /**
   * Same channel rule, but compared against each stored arrival's DBStation instead of a model
   * ChannelInfo.
   */
  private DBArrival getMatchingDBArrival(Arrival arrival, ArrayList dbArrivals)
  {
    ChannelInfo channelInfo = arrival.getChannelInfo();
    String  station = channelInfo.getStationName();
    String  channel = channelInfo.getChannelName();
    String  network = channelInfo.getNetworkName();
    String  location = channelInfo.getLocation();
    double timeOn   = channelInfo.getTimeOn();
    double timeOff  = channelInfo.getTimeOff();
    DBArrival dbArrival = null;
    DBStation dbStation;


    for(int i=0; i<dbArrivals.size(); i++)
    {
      dbArrival = (DBArrival)dbArrivals.get(i);
      dbStation = dbArrival.getStation();

      if(stringsAreEqual(station, dbStation.getStation()) )
      if(stringsAreEqual(channel, dbStation.getChannel()) )
      if(stringsAreEqual(network, dbStation.getNetwork()) )
      if(stringsAreEqual(location,dbStation.getLocation()))
      if( Math.abs(timeOff - dbStation.getTimeOff()) < 86400 )    // check dates
      if( Math.abs(timeOn -  dbStation.getTimeOn() ) < 86400 )
        return dbArrival;
    }
    return null;
  }


  /**
   * Case-insensitive comparison that also treats null and the empty string as equal. For example,
   * "ABC" and "abc" give true, null and "" give true, and null and "X" give false.
   */
  private boolean stringsAreEqual(String string1, String string2)
  {
    if((string1 != null) && (string2 != null))
      return(string1.equalsIgnoreCase(string2));

    if(((string1 == null) && (string2 == null)) ||
        ((string1 == null) && (string2 != null) && (string2.length() == 0)) ||
        ((string1 != null) && (string1.length() == 0) && (string2 == null)))
      return true;

    return false;
  }

  
  /**
   * Returns the first stored magnitude that matches on origin id, event id, average value, error,
   * type and station magnitude count, or null.
   */
  private DBMagnitude getMatchingDBMagnitude(Magnitude mag, ArrayList dbMags)
  {
    DBMagnitude dbMag;

    for(int i=0; i<dbMags.size(); i++)
    {
      dbMag = (DBMagnitude)dbMags.get(i);

      if(mag.getIdOrigin() == dbMag.getIdOrigin())
      if(mag.getIdEvent() == dbMag.getIdEvent())
      if(mag.getAvgMagnitude() == dbMag.getMagAvg())
      if(mag.getMagErr() == dbMag.getMagErr())
      if(mag.getMagType() == dbMag.getMagType())
      if(mag.getNumStationMags() == dbMag.getNumMags())
        return dbMag;
    }
   return null;
  }


  /**
   * Same channel rule as getMatchingDBArrival, applied to the station magnitudes of one stored
   * magnitude.
   */
  private DBStationMagnitude getMatchingDBStationMagnitude(StationMagnitude sMag, ArrayList dbSMags)
  {
    ChannelInfo channelInfo = sMag.getChannelInfo();
    String  station = channelInfo.getStationName();
    String  channel = channelInfo.getChannelName();
    String  network = channelInfo.getNetworkName();
    String  location = channelInfo.getLocation();
    double timeOn   = channelInfo.getTimeOn();
    double timeOff  = channelInfo.getTimeOff();

    DBStationMagnitude dbSMag = null;
    DBStation dbStation;


    for(int i=0; i<dbSMags.size(); i++)
    {
      dbSMag = (DBStationMagnitude)dbSMags.get(i);
      dbStation = dbSMag.getStation();

      if(stringsAreEqual(station, dbStation.getStation()) )
      if(stringsAreEqual(channel, dbStation.getChannel()) )
      if(stringsAreEqual(network, dbStation.getNetwork()) )
      if(stringsAreEqual(location,dbStation.getLocation()))
      if( Math.abs(timeOff - dbStation.getTimeOff()) < 86400 )    // check dates
      if( Math.abs(timeOn -  dbStation.getTimeOn() ) < 86400 )
        return dbSMag;
    }
    return null;
  }


  /**
  * Delete the given solution from the database.
  */
  public boolean deleteSolution(Solution solution)
  {
    try
    {
      dbAccess.deleteSolution(solution.getOrigin().getIdOrigin(), false);
    }
    catch(Exception e)
    {
      ErrorDisplay.displayWarning(e);
      try
      {
        dbAccess.rollBack("SeismicEventSource.deleteSolution() failed.");
      }
      catch(DBException dbE)
      {
        ErrorDisplay.displayWarning(dbE);
      }
    }
    return true;
  }


  /**
  * Delete the given event.
  */
  public boolean deleteEvent(EventInfo id, boolean traceOnly)
  {
    // Popped in the finally block, so the early return on a failed delete also clears the status.
    Status.push(dbAccess.getService() + ": Deleting event " + id);

    try
    {
      if(dbAccess.deleteEvent(id.getEventId(), traceOnly) != DBAccess.SUCCESS)
      {
        ErrorDisplay.display("Failed to delete event " + id, "Warning");
        dbAccess.rollBack("SeismicEventSource.deleteEvent() failed.");

        return false;
      }
      dbAccess.commitDatabase();
    }
    catch(Exception exe)
    {
      ErrorDisplay.displayWarning(exe);
      try
      {
        dbAccess.rollBack("SeismicEventSource.deleteEvent() failed.");
      }
      catch(DBException dbE)
      {
        ErrorDisplay.displayWarning(dbE);
      }

      return false;
    }
    finally
    {
      Status.pop();
    }

    return true;
  }


  /**
   * Writes each trace that has segments as one DBTrace under the event id held by the descriptor,
   * then copies the generated waveform id back into the Trace.
   */
  private boolean saveTraces(SeismicEvent seismicEvent)
  {
    TraceList traceList = seismicEvent.getTraceList();
    Trace trace;
    long idEvent = seismicEvent.getEventDescriptor().getIdEvent();

    int check = 0;
    for(int t=0; t<traceList.getTraceCount(); t++)
    {
      trace = traceList.getTrace(t);

      SegmentList segmentList = trace.getSegmentList();
      // Traces with no segments are skipped entirely and keep whatever waveform id they already
      // had.
      if(segmentList.getSegmentCount() == 0)
        continue;

      ChannelInfo cInfo = trace.getChannelInfo();
      DBStation station = new DBStation(cInfo.getIdChan(),
                                        cInfo.getStationName(),
                                        cInfo.getChannelName(),
                                        cInfo.getNetworkName(),
                                        cInfo.getLocation(),
                                        cInfo.getLatitude(),
                                        cInfo.getLongitude(),
                                        cInfo.getElevation(),
                                        cInfo.getAzimuth(),
                                        cInfo.getDip(),
                                        cInfo.getTimeOn(),
                                        cInfo.getTimeOff());

      Segment segment;
      DBSegment dbSegment;
      ArrayList dbSegments = new ArrayList();
      // Start and end are folded over all segments. For example, segments spanning 100 to 160 and
      // 50 to 90 give startTime 50 and endTime 160.
      double startTime = 10000000000.0;
      double endTime   = 0.0;

      for(int s=0; s<segmentList.getSegmentCount(); s++)
      {
        segment = segmentList.getSegment(s);
        if(startTime > segment.getStartTime())
          startTime = segment.getStartTime();

        if(endTime < segment.getEndTime())
          endTime = segment.getEndTime();

        dbSegment = new DBSegment(segment.getStartTime(),
                                  segment.getEndTime(),
                                  segment.getMaxSample(),
                                  segment.getMinSample(),
                                  segment.getSampleRate(),
                                  segment.getSampleCount(),
                                  segment.getSamples());
        dbSegments.add(dbSegment);
      }

      DBTrace dbTrace = new DBTrace(0,                  //  idWaveform
                                    station,
                                    startTime,          //  timeOrigin,
                                    endTime,            //  lastTime,
                                    2,                  //  numSegments,
                                    0,                  //  confidence,
                                    null,               //  sampleRate,
                                    dbSegments);

      try
      {
        // The first failure stops the loop and returns false; traces saved before it are not
        // undone here.
        dbAccess.saveTrace(dbTrace, idEvent);
      }
      catch(Exception e)
      {
        ErrorDisplay.displayWarning(e);
        return false;
      }
      // Must run after saveTrace, which fills in the generated id on dbTrace.
      trace.setIdWaveform(dbTrace.getIdWaveform());
    }
    return true;
  }


  /////////////////////////////////////////////////////////////////////////////
  //           Miscellaneous Methods
  ////////////////////////////////////////////////////////////////////////////

  private String getStringOfLength(String aString, int numSpaces)
  {
    if(aString.length() > numSpaces)
    {
      return(aString.substring(0, numSpaces));
    }
    else
    {
      aString = aString + Helper.getSpaces(numSpaces - aString.length());
    }
    return aString;
  }


  /**
  * Present an dialog to the user that a preferred origin is being deleted from
  * the database and the user should verify that they want to continue.
  * Return false only when they do not want to continue, otherwise return true.
  */
  private boolean deletePrefOriginDialog(int eventId)
  {
    String message = "You are about to delete the preferred origin for "
                        + " Event: " + eventId + " from the database.\n"
                        + "This Action will remove this event from the current catalog as\n"
                        + "it can no longer be defined by time and location.\n"
                        + "\nDo you wish to continue?";

    JOptionPane pane = new JOptionPane();
    // The dialog is centred on LocJDialog's default component and blocks until the user answers.
    int option = pane.showConfirmDialog(LocJDialog.getDefaultCenterComponent(),
                                         message, "Delete Preferred Solution",
                                         JOptionPane.YES_NO_OPTION);

    // Only an explicit Yes returns true; No or closing the dialog both return false.
    if(option == JOptionPane.YES_OPTION)
      return true;

    return false;
  }


  /**
  * Ensure that the new Origin ids are zero.
  */
  private void updateSolutionIdsToZero(SolutionList sList, long idEvent)
  {
    Solution soln;
    for(int i=0; i<sList.getSolutionCount(); i++)
    {
      soln = sList.getSolution(i);

      String name = soln.getName();
      soln.setName(name);
      
      Origin origin = soln.getOrigin();
      origin.setIdEvent(idEvent);
      origin.setIdOrigin(0);

      ArrivalList arrivals = soln.getArrivalList();
      Arrival arr;
      for(int a=0; a<arrivals.getArrivalCount(); a++)
      {
        arr = arrivals.getArrival(a);
        arr.setIdOrigin(0);
        arr.setIdPick(0);
        arr.setIdPickOrigin(0);
      }

      MagnitudeList mList = soln.getMagnitudeList();
      Magnitude     mag;
      for(int m=0; m<mList.getMagnitudeCount(); m++)
      {
        mag = mList.getMagnitude(m);
        mag.setIdEvent(idEvent);
        mag.setIdMag(0);
        mag.setIdOrigin(0);

        StationMagnitudeList sMags = mag.getStationMagnitudes();
        StationMagnitude sMag;
        PeakAmpMagnitude pMag;
        CodaDurMagnitude cMag;

        for(int s=0; s<sMags.getStationMagnitudeCount(); s++)
        {
          sMag = sMags.getStationMagnitude(s);

          // Each station magnitude kind has its own set of ids to clear; other kinds are left as
          // they are.
          if(sMag instanceof PeakAmpMagnitude)
          {
            pMag = (PeakAmpMagnitude)sMag;
            pMag.setIdMag(0);
            pMag.setIdMagLink(0);
            pMag.setIdPeakAmp(0);
          }
          else if(sMag instanceof CodaDurMagnitude)
          {
            cMag = (CodaDurMagnitude)sMag;
            cMag.setIdCodaDur(0);
            cMag.setIdMag(0);
            cMag.setIdMagLink(0);
            cMag.setIdPick(0);
            cMag.setIdTCoda(0);
          }
        }
      }

    }
  }


  /**
   * Any DBException is shown as a warning and reported as false, so callers see a single yes or no
   * answer.
   */
  public boolean canSave()
  {
    try
    {
      return dbAccess.canSave();
    }
    catch(DBException e)
    {
      ErrorDisplay.displayWarning(e);
    }
    return false;
  }
  
  
  /**
  * Query the database to determine if the channel info matches a station in
  * the database and if the station in the database is newer than the channel
  * info (i.e., if a save would result in overwriting newer data).
  * Return null if the channel will not cause overwriting, otherwise return
  * a list of Strings with information about the channel matched to that in the database.
  */
  public List willChannelOverwriteNewerData(ChannelInfo cInfo) throws DBException
  {
    DBStation station;
    ArrayList stations = null;

    stations = dbAccess.getStationList(cInfo.getStationName(), cInfo.getChannelName(), cInfo.getNetworkName(), cInfo.getLocation());

    // No stored rows means nothing can be overwritten, which is reported as null just like a match
    // with no differences.
    if(stations == null || stations.size() == 0)
      return null;

    Iterator iter = stations.iterator();
    Vector comments = new Vector();

    while(iter.hasNext())
    {
      station = (DBStation)iter.next();

      // Skips a stored row when it starts after the channel's on-time, ends at or before it, or
      // has an off-time within 1.0 of 1E10 with a different on-time. For example, with a channel
      // on-time of 1000, a row spanning 900 to 2000 is compared, while one starting at 1100 is
      // skipped.
      if((station.getTimeOn() > cInfo.getTimeOn()) ||
          (station.getTimeOff() <= cInfo.getTimeOn() ||
          (1E10 - station.getTimeOff()) < 1.0  && (station.getTimeOn() != cInfo.getTimeOn()))
          )
        continue;

      // Each attribute is compared with a 0.0001 tolerance. For example, latitudes 45.00001 and
      // 45.00005 differ by 0.00004 and add no comment.
      if(Math.abs(station.getLatitude() - cInfo.getLatitude()) > .0001)
        comments.add("Latitude changed.  DB: " + station.getLatitude() + "  Event: " + cInfo.getLatitude());

      if(Math.abs(station.getLongitude() - cInfo.getLongitude()) > .0001)
        comments.add("Longitude changed.  DB: " + station.getLongitude() + "  Event: " + cInfo.getLongitude());

      if(Math.abs(station.getElevation() - cInfo.getElevation()) > .0001)
        comments.add("Elevation changed.  DB: " + station.getElevation() + "  Event: " + cInfo.getElevation());

      if(Math.abs(station.getAzimuth() - cInfo.getAzimuth()) > .0001)
        comments.add("Azimuth changed.  DB: " + station.getAzimuth() + "  Event: " + cInfo.getAzimuth());

      if(Math.abs(station.getDip() - cInfo.getDip()) > .0001)
        comments.add("Dip changed.  DB: " + station.getDip() + "  Event: " + cInfo.getDip());

      // Only the first row that survives the filter is compared, even if several stored rows match
      // the names.
      break;
    }

    // A non-empty list holds one human-readable line per changed attribute, in the order latitude,
    // longitude, elevation, azimuth, dip.
    if(comments.size() > 0)
      return comments;

    return null;
  }

}
