/*
 * Defines the base for stores that events and channel responses are loaded from and saved to.
 * Subclasses supply loading, saving with a force flag, response lookup and capability checks. The
 * base adds a two-argument saveEvent, which first asks the user through
 * ConfirmSaveOldStationsDialog whenever the store reports stations with newer data. It also adds
 * getBestChannelResponse, which picks one response from getChannelResponseList for a given time.
 * Equality defers to the other source's isSame, ordering falls back to toString, and the delete
 * and instrument-response checks default to canSave.
 */
package ca.syberia.atlas;

import java.io.IOException;
import java.util.List;

public abstract class DataSource extends HierarchalObservable
                                 implements Comparable
{
    /**
     * Public flag, false by default, written by setCopyEvent and read by canCopyEvent.
     */
    public boolean copyStatus = false;

    public DataSource()
    {
    }

    public abstract void saveSource(Settings set);

    public abstract SeismicEvent loadEvent(SeismicEventID seid)
        throws EventNoLongerAccessableException;
        
    /**
     * This base version ignores both arguments and always returns null.
     */
    public SeismicEvent loadEvent(SeismicEventID seid, boolean copyFlag)
        throws EventNoLongerAccessableException
    {
        return null;
    }
    public abstract boolean saveEvent(SeismicEvent newEvent,
                                      SeismicEventID oldId,
                                      boolean forceEvents)
        throws SaveEventException;

    /**
     * The default empty list means no conflict, so the two-argument saveEvent saves straight away
     * with force false.
     */
    public ChangedChannelList getStationsWithNewerData(SeismicEvent anEvent,
                                                       SeismicEventID oldId)
        throws IOException
    {
        return new ChangedChannelList();
    }

    /**
     * Returns false without saving if the source cannot save. If stations with newer data exist,
     * the user chooses: Save forces the save, Discard saves with force false, and Cancel or
     * closing the window returns false. An IOException from the station check is shown and also
     * returns false.
     */
    public boolean saveEvent(SeismicEvent anEvent, SeismicEventID oldId)
        throws SaveEventException
    {
        if (! canSave())
            return false;

        try {
        ChangedChannelList newerStations = 
            getStationsWithNewerData(anEvent, oldId);

        if (newerStations != null && newerStations.size() > 0)
        {
            String result = ConfirmSaveOldStationsDialog.showDialog(anEvent,
                                                         newerStations,
                                                         false);

            // Compared by reference because showDialog returns the option constants themselves.
            if (result == ConfirmSaveOldStationsDialog.SAVE_OPTION)
                return saveEvent(anEvent, oldId, true);
            else if (result == ConfirmSaveOldStationsDialog.DISCARD_OPTION)
                return saveEvent(anEvent, oldId, false);
            else
                // User canceled Save
                return false;
        }

        return saveEvent(anEvent, oldId, false);
        }
        catch (IOException e)
        {
            ErrorDisplay.display(e);
            return false;
        }
    }
    
    public void closeEvent(SeismicEvent event) {}
    public void unlockEvents(String machine) {}

    public abstract boolean isSame(DataSource source);

    /**
     * Defers to the argument's isSame, passing this source, so anything that is not a DataSource
     * is never equal.
     */
    public boolean equals(Object object)
    {
        if (! (object instanceof DataSource))
            return false;

        DataSource aDataSource = (DataSource)object;
        
        return aDataSource.isSame(this);
    }

    /**
     * Gives 0 for the same or equal sources; otherwise orders by toString.
     */
    public int compareTo(Object anObject)
    {
        if (this == anObject || equals(anObject))
        {
            return 0;
        }

        DataSource aDataSource = (DataSource)anObject;
        
        return toString().compareTo(aDataSource.toString());
    }

    public abstract ChannelResponse 
                    getChannelResponse(ChannelInfo channel,
                                       double timeOn,
                                       double timeOff)
                    throws IOException;

    public abstract List 
                    getChannelResponseList(ChannelInfo channel);
    
    /**
     * Considers only responses starting at or before time. A response whose end equals its start
     * is open-ended and treated as ending at infinity. A bounded response must cover time, with
     * start <= time < end; among those, the latest start wins, and on equal starts the earlier end
     * wins. Example for time 100: from [50,50] followed by [80,120], [80,120] is chosen because it
     * starts later. An open-ended response replaces the best only when the best is also open-ended
     * and starts earlier. Returns null for an empty list or when nothing qualifies.
     */
    public ChannelResponse getBestChannelResponse(ChannelInfo channel,
                                                  double time)
        throws IOException
    {
        List responses = getChannelResponseList(channel);
        
        if (responses != null && responses.size() > 0)
        {
            ChannelResponseInfo bestResp = null;
            
            double bestStartTime = 0.;
            double bestEndTime = 0.;

            for (int index = 0; index < responses.size(); index++)
            {
                ChannelResponseInfo curResp = 
                    (ChannelResponseInfo)responses.get(index);

                double startTime = curResp.getStartTime();
                double endTime = curResp.getEndTime();
                
                if (startTime <= time && endTime == startTime)
                {
                    if (bestResp == null ||
                        (bestEndTime == Double.POSITIVE_INFINITY &&
                         bestStartTime < startTime))
                    {
                        bestStartTime = startTime;
                        bestEndTime = Double.POSITIVE_INFINITY;
                        bestResp = curResp;
                    }
                }
                else if (startTime <= time && endTime > time &&
                         (bestResp == null || bestStartTime < startTime ||
                          (bestStartTime == startTime &&
                           endTime < bestEndTime)))
                {
                    bestStartTime = startTime;
                    bestResp = curResp;
                    bestEndTime = endTime;
                }
            }

            if (bestResp == null)
                return null;

            // Restores the open-ended convention, end equal to start, before asking the subclass
            // for the chosen response.
            if (bestEndTime == Double.POSITIVE_INFINITY)
                bestEndTime = bestStartTime;
            
            return getChannelResponse(channel, bestStartTime, bestEndTime);
        }

        return null;
    }

    public abstract void deleteChannelResponse(ChannelInfo channel,
                                               double time);
    
    public abstract void dispose();

    public abstract boolean canSave();

    public String toString()
    {
        return "";
    }

    public boolean canLockEvents()
    {
        return false;
    }

    public boolean canSaveInstrumentResponse()
    {
        return canSave();
    }

    public boolean canSaveInstrumentResponseHistory()
    {
        return canSave();
    }

    public boolean canDelete()
    {
        return canSave();
    }

    public abstract
    SeismicEventID getSeismicEventIdFromSeismicEvent(SeismicEvent event);

    public abstract void saveChannelResponse(ChannelResponse resp)
        throws IOException;

    public abstract SourceTreeNode createSourceTreeNode(
        Settings set, AppSettings appSettings);

    public abstract void populateChannelInfo(ChannelInfo channel);
    
    /**
     * Sets the channel's on and off times to the same instant before the subclass fills it in.
     */
    public void populateChannelInfo(ChannelInfo channel, double time)
    {
        channel.setTimeOnAndTimeOffTo(time);
        populateChannelInfo(channel);
    }

    public boolean doesEventNameExist(String name)
    {
        return false;
    }

    public void setCopyEvent(boolean status)
    {
        copyStatus = status;
    }
     
    public boolean canCopyEvent()
    {
        return copyStatus;
    }
    
    public String getShortName()
    {
        return "";
    }

    public abstract boolean verifyConnection();
}
