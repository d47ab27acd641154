/*
 * Copies a list of events from one data source to another on a background thread. A two-list
 * dialog shows the remaining ("To Do") and finished ("Done") events plus a log. For each event ID
 * the thread loads the event through OpenedEvents, zeroes its event and origin IDs, locates any
 * unlocated solutions, and saves the event if it has traces or a non-empty origin. When the
 * destination reports stations with newer data, it first asks the user on the Swing thread. Saved
 * events go to saveList and the Done list; the rest go to failedEvents. Stop ends the loop between
 * steps, and the thread's own dispose relabels the button "Ok".
 */
package ca.syberia.atlas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class CopyEventsDialog extends DoubleListDialog
{
    /**
     * Shared with StopButtonAction, which signals it and then waits for it to end.
     */
    private CopyThread thread;
    /**
     * Events the copy thread has saved, in order. doneEvent logs the last element, so
     * addSavedEvent must run before doneEvent.
     */
    private Vector saveList = new Vector();
    /**
     * Events that had nothing to save or that dest refused. The event is added before failedEvent
     * runs, because failedEvent logs the last element.
     */
    private Vector failedEvents = new Vector();
    private OpenedEvents openedEvents;
    /**
     * Passed as the copy flag to every loadEvent call; nothing here changes it.
     */
    private boolean copyStatus = true;
    /**
     * These are the second argument of appendLogText. newline is used for whole log entries;
     * sameline is used for the terminating message and the progress dots that follow it.
     */
    private String newline = "\n";
    private String sameline = "";

    public CopyEventsDialog(DataSource source,
                            Object[] events,
                            DataSource dest,
                            OpenedEvents anOpenedEvents)
    {
        super(new StringBuffer("Copying events from \"")
              .append(source)
              .append("\" to \"")
              .append(dest)
              .append("\"").toString(),
              "Copying Events\n",
              "To Do",
              "Done", 
              events, 
              null,
              true);

        setOpenedEvents(anOpenedEvents);
        
        // The thread starts before the stop listener is installed and before show. Events can
        // therefore be processed while the dialog is still being displayed.
        thread = new CopyThread(source,
                                events,
                                dest);
        thread.start();

        setButtonListener(new StopButtonAction());
        
        show();
    }

    private void setOpenedEvents(OpenedEvents anOpenedEvents)
    {
        this.openedEvents = anOpenedEvents;
    }

    private OpenedEvents getOpenedEvents()
    {
        return openedEvents;
    }

    /**
     * Always signals the thread first. While the button still reads "Stop", it disables the button
     * and, on a separate thread so the Swing thread stays free for the copy thread's confirmation
     * dialog, waits in 5-second joins until the thread ends, adding a dot to the log after each
     * wait, and then closes the dialog. The thread only checks its flag between steps, so a load or
     * save already in progress completes first. After the thread's dispose has relabelled the button "Ok", a press skips
     * the wait and just closes the dialog.
     */
    private class StopButtonAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            thread.stopThread();
                
            if (getButton().getText() == "Stop")
            {
                getButton().setEnabled(false);
                setStatus("Terminate");
                appendLogText(" Terminating copy events ...", sameline);
                new Thread() {
                    public void run() {
                try {
                while (thread.isAlive())
                {
                    thread.join(5000);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() { appendLogText(".", sameline); }
                    });
                }
                } catch (InterruptedException e1) {}
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() { dispose(); }
                        });
                    }
                }.start();
                return;
            }
            dispose();
        }
    }
    
    /**
     * Moves the ID from the To Do list to the top of the Done list, so the newest copy is listed
     * first. Called from the copy thread; the lists and the log are changed on the event thread,
     * in the order the events were copied.
     */
    private void doneEvent(final SeismicEventID eventID)
    {
        final SeismicEvent event = (SeismicEvent)saveList.lastElement();
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                removeList1(eventID);
                addTopList2(eventID);

                appendLogText(new StringBuffer("- Event ")
                              .append(event.toString())
                              .append(" successfully copied.").toString(), newline);

                validate();
            }
        });
    }

    /**
     * Removes the ID from To Do without adding it to Done, so getCopiedEvents never contains it.
     * Like doneEvent, it changes the list and the log on the event thread.
     */
    private void failedEvent(final SeismicEventID eventID)
    { 
        final SeismicEvent event = (SeismicEvent)failedEvents.lastElement();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                removeList1(eventID);

                appendLogText(new StringBuffer("- Copying event ")
                              .append(event.toString())
                              .append(" failed....").toString(), newline);

                validate();
            }
        });
    }

    private void addSavedEvent(SeismicEvent event)
    {
        saveList.addElement(event);
    }
    
    /**
     * Returns the Done list's contents, which are event IDs. getSavedEvents and getFailedEvents
     * return SeismicEvent objects instead.
     */
    public Object[] getCopiedEvents()
    {
        return getList2();
    }
        
    public Object[] getFailedEvents()
    {
        return failedEvents.toArray();
    }

    public Object[] getSavedEvents()
    {
        return saveList.toArray();
    }

    //  Class to make a separate thread to save a bunch of events
    private class CopyThread extends Thread
    {
        /**
         * Written by stopThread from the button's thread and read by the copy loop. volatile makes
         * the change visible to the loop.
         */
        private volatile boolean run = true;
        private Object[] events;
        private DataSource source,
                           dest;

        public CopyThread(DataSource source,
                          Object[] events,
                          DataSource dest)
        {
            this.events = events;
            this.source = source;
            this.dest = dest;

            setPriority(Thread.NORM_PRIORITY);
        }

        public void stopThread()
        {
            this.run = false;
        }

        /**
         * Returns null in two cases. If the load itself returns null, it shows an error and marks
         * the dialog done. If the event is no longer accessible, it only shows an error. In the
         * first case run then stops; in the second it moves on to the next event.
         */
        public SeismicEvent loadEvent(SeismicEventID eventId)
        {
            setStatus("Loading event");
            try {
            SeismicEvent event = 
                getOpenedEvents().loadEvent(source, eventId, copyStatus);

            if (event != null)
            {
                return event;
            }
            else
            {
                ErrorDisplay.display(new StringBuffer("Could not load event ")
                                     .append(eventId)
                                     .append("!  Terminating.").toString(),
                                     "Error Loading Event");

                // Inside CopyThread this resolves to CopyThread.dispose, which relabels the button
                // and sets the status. It does not close the window.
                dispose();
                stopThread();

                return null;
            }
            }
            catch (EventNoLongerAccessableException e){
                ErrorDisplay.display(new StringBuffer("Event id: ")
                                     .append(e.getSeismicEventId())
                                     .append(" is no longer available.  " +
                                             "It will not be copied.")
                                                     .toString(),
                                     "Error Loading Event");
                return null;
            }
            
        }

        /**
         * Sets the event ID to 0 and the status to "on", then clears both the event ID and the
         * origin ID of every solution's origin before the event is saved to dest.
         */
        private void resetEventIds(SeismicEvent event)
        {
            event.getEventDescriptor().setIdEvent(0);
            event.getEventDescriptor().setStatus("on");

            SolutionList solutionList = event.getSolutionList();

            for (int j = 0; j < solutionList.getSolutionCount(); j++)
            {
                Solution solution = solutionList.getSolution(j);

                solution.getOrigin().setIdEvent(0);
                solution.getOrigin().setIdOrigin(0);
            }
        }

        private boolean makeSureSolutionsAreLocated(SeismicEvent event)
        {
            List failedSolutions = new ArrayList();
            
            SolutionList sList = event.getSolutionList();
            
            for (int j = 0; j < sList.getSolutionCount(); j++)
            {
                Solution solution = sList.getSolution(j);
                
                // Only unlocated solutions are handed to HypoLocator; isLocated is checked again
                // once it has been constructed.
                if (! solution.isLocated())
                {
                    setStatus("Locating");
                    new HypoLocator(null, solution, false);
                    
                    if (! solution.isLocated())
                    {
                        failedSolutions.add(solution);
                    } 
                }
           
            }

            return true;
        }
        
        /**
         * Example: an event with zero traces and two solutions whose origins are both empty
         * returns false. run then records it as failed without contacting dest.
         */
        public boolean infoToSave(SeismicEvent event)
        {
            if (event.getTraceList().getTraceCount() > 0)
            {
                return true;
            }

            SolutionList sList = event.getSolutionList();
            
            for (int s = 0; s < sList.getSolutionCount(); s++)
            {
                Solution solution = sList.getSolution(s);
                if (! solution.getOrigin().isEmpty())
                {
                    return true;
                }
            }

            return false;
        }
        
        /**
         * No events, a null source or dest, or a dest that cannot save ends the thread at once
         * with the dialog marked done. The run flag is checked at the loop head, after loading and
         * after locating, so Stop takes effect between those slower steps.
         */
        public void run()
        {
            if (this.events == null || this.events.length <= 0 ||
                this.source == null ||
                this.dest == null || ! this.dest.canSave())
            {
                dispose();
                return;
            }
            
            // Once the user picks a "to All" option, askedUserForceEvents stays true and the
            // chosen forceEvents is reused for every later event without asking. Plain Save or
            // Discard applies to the current event only, and the next event asks again.
            boolean forceEvents = false;
            boolean askedUserForceEvents = false;

            for (int curIndex = 0; curIndex < events.length && run; curIndex++)
            {
                SeismicEventID eventId = (SeismicEventID)events[curIndex];

                SeismicEvent event = loadEvent(eventId);

                if (event == null)
                    continue;

                if (! run)
                    break;
                
                resetEventIds(event);

                if (! makeSureSolutionsAreLocated(event))
                    return;

                if (! run)
                    break;
                
                if (infoToSave(event))
                {
                    setStatus("Saving");
                    
                    try
                    {
                        if (! askedUserForceEvents)
                        {
                            // Returns SAVE_OPTION when dest reports no newer stations, so an event
                            // with no conflicts is saved with forceEvents true.
                            String result = askUserToConfirmSaveIfNeeded(event, eventId, dest);

                            // Reference comparison works because the dialog returns the constant
                            // objects themselves.
                            if (result == ConfirmSaveOldStationsDialog.SAVE_ALL_OPTION)
                            {
                                askedUserForceEvents = true;
                                forceEvents = true;
                            }
                            else if (result == ConfirmSaveOldStationsDialog.SAVE_OPTION)
                            {
                                forceEvents = true;
                            }
                            else if (result == ConfirmSaveOldStationsDialog.DISCARD_ALL_OPTION)
                            {
                                askedUserForceEvents = true;
                                forceEvents = false;
                            }
                            else if (result == ConfirmSaveOldStationsDialog.DISCARD_OPTION)
                            {
                                forceEvents = false;
                            }
                            else
                            {
                                // User canceled Save
                                dispose();
                                return;
                            }
                        }

                        // A false return records the event as failed and moves to the next one,
                        // skipping the "Finished." status.
                        if (! dest.saveEvent(event, eventId, forceEvents)) 
                        {
                            failedEvents.add(event);
                            failedEvent(eventId);
                            continue;
                        }
                    }
                    catch (IOException e) { ErrorDisplay.display(e); failedEvents.add(event); failedEvent(eventId); continue; }
                    catch (SaveEventException e) { ErrorDisplay.display(e); failedEvents.add(event); failedEvent(eventId); continue; }

                    setStatus("Finished.");
                    
                    // Must come before doneEvent, which logs saveList's last element.
                    addSavedEvent(event);
                    doneEvent(eventId);
                }

                else
                {
                    failedEvents.add(event);
                    failedEvent(eventId);
                }
            }
            
            // Reached when all events are processed or Stop breaks the loop. It marks the dialog
            // done and leaves it open.
            dispose();
        }

        /**
         * Runs on the copy thread. The confirmation dialog is shown on the Swing event thread
         * through invokeAndWait, which blocks this thread until the user has answered.
         */
        private String askUserToConfirmSaveIfNeeded(SeismicEvent event,
                                                     SeismicEventID eventId,
                                                     DataSource dest)
            throws IOException
        {
            String result = ConfirmSaveOldStationsDialog.SAVE_OPTION;
            
            ChangedChannelList newerStations =
                dest.getStationsWithNewerData(event, eventId);
            
            if (newerStations != null && newerStations.size() > 0)
            {
                //  There's newer stations that would be overwritten
                //  by copying this event (even with updates) into the
                //  database.  Confirm with the user.
                
                ConfirmDialogRunnable dialogThread = 
                    new ConfirmDialogRunnable(event, newerStations);

                try {
                // If invokeAndWait throws, the result stays null. None of run's comparisons match
                // null, so run takes the cancel branch.
                SwingUtilities.invokeAndWait(dialogThread);
                } catch (Exception e) {}

                return dialogThread.getResult();
            }

            return result;
        }

        /**
         * Carries the user's choice from the Swing thread back to the copy thread. The choice is
         * read only after invokeAndWait has returned.
         */
        private class ConfirmDialogRunnable implements Runnable
        {
            private String result;
            private SeismicEvent event;
            private ChangedChannelList newerStations;
    
            public ConfirmDialogRunnable(SeismicEvent event,
                                         ChangedChannelList newerStations)
            {
                this.event = event;
                this.newerStations = newerStations;
            }

            public void run()
            { 
                result = ConfirmSaveOldStationsDialog.showDialog(event, 
                                                        newerStations,
                                                        true);
            }
    
            public String getResult()
            {
                return result;
            }
        }
        
        /**
         * Does not close the window. It relabels the button "Ok" so that StopButtonAction's next
         * press skips the join and closes the dialog. Done on the event thread, after the list
         * changes already queued.
         */
        public void dispose()
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setButtonText("Ok", "Press to finish dialog");
                    CopyEventsDialog.this.setStatus("Done");
                    validate();
                }
            });
        }

        /**
         * Inside CopyThread this hides the dialog's setStatus, so every step the thread reports is
         * shown on the event thread, in order with the list and log changes.
         */
        private void setStatus(final String status)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { CopyEventsDialog.this.setStatus(status); }
            });
        }
    }
}
