/*
 * Keeps track of the events the user has open. Each one sits in an EventData record with its
 * window, solution tree panel, data source, event ID and active solution, and one record can be
 * marked active. The constructor registers seven inner receivers on the MessageBus singleton, so
 * save, save-as, save-all, copy-to-new-source, source-change, channel-info and event-lookup
 * requests all reach this object. Lookups scan the record list in order, matching events by
 * identity and IDs by equals. Every save path ends in saveEvents, which locates solutions, writes
 * each event and posts change messages when an event landed in a new place.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.EventChangedDataSourceMessage;
import ca.syberia.atlas.message.IgnoreAllEventsMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.NewEventsMessage;
import ca.syberia.atlas.message.PopulateChannelInfosMessage;
import ca.syberia.atlas.message.RequestDataSourceListMessage;
import ca.syberia.atlas.message.RequestSeismicEventMessage;
import ca.syberia.atlas.message.SaveAllEventsToNewDataSourceMessage;
import ca.syberia.atlas.message.SaveEventAsMessage;
import ca.syberia.atlas.message.SaveEventMessage;
import ca.syberia.atlas.message.SetActiveEventMessage;
import ca.syberia.seed.SeedReaderException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class OpenedEvents
{
	/**
	 * EventData records in the order they were added; add does not reject duplicates, so lookups
	 * return the first match.
	 */
	private List eventDatas = new ArrayList();
	/**
	 * List that getDataSourceEvents fills anew and returns.
	 */
	private List eventsList = new ArrayList();
	/**
	 * Stays null until setActiveEvent finds an opened event, and goes back to null when
	 * setActiveEvent is given an event that is not open.
	 */
	private EventData activeEventData = null;
	/**
	 * Read by getValidation to control the retry loop in saveEventsAs.
	 */
	private boolean success;
	
	public OpenedEvents()
	{
		// Registration happens in the constructor, so a new instance answers bus messages as soon
		// as it exists.
		listenToMessages();
	}
	/**
	 * Class objects shared by all instances, resolved lazily the first time an instance registers
	 * its receivers.
	 */
	static Class saveAllEventsMessageClass;
	static Class saveEventMessageClass;
	static Class saveEventAsMessageClass;
	static Class saveAllMessageClass;
	static Class eventChangedMessageClass;
	static Class populateChannelInfosMessageClass;
	static Class requestSeismicEventMessageClass;
	
	private void listenToMessages()
	{
		MessageBus bus = MessageBus.instance();
		
		// Listen to message: SaveAllEventsToNewDataSourceMessage
		SaveAllEventsToNewDataSourceAction saveAllEventsAction = new SaveAllEventsToNewDataSourceAction();
		// The cached Class is resolved by name only once. ClassNotFoundException is rethrown as
		// NoClassDefFoundError so the constructor needs no checked exception. The same pattern
		// repeats for each message type below, and each receiver is registered with this instance
		// as its third argument.
		Class cls = saveAllEventsMessageClass;
		if (cls == null) {
			try {
				cls = Class.forName("ca.syberia.atlas.message.SaveAllEventsToNewDataSourceMessage");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			saveAllEventsMessageClass = cls;
		}
		bus.registerReceiver(saveAllEventsAction, cls, this);
		
		// Listen to message: SaveEventMessage
		SaveEventAction saveEventAction = new SaveEventAction();
		Class cls1 = saveEventMessageClass;
		if (cls1 == null) {
			try {
				cls1 = Class.forName("ca.syberia.atlas.message.SaveEventMessage");
			} catch (ClassNotFoundException e1) {
				throw new NoClassDefFoundError(e1.getMessage());
			}
			saveEventMessageClass = cls1;
		}
		bus.registerReceiver(saveEventAction, cls1, this);
		
		// Listen to message: SaveEventAsMessage
		SaveEventAsAction saveEventAsAction = new SaveEventAsAction();
		Class cls2 = saveEventAsMessageClass;
		if (cls2 == null) {
			try {
				cls2 = Class.forName("ca.syberia.atlas.message.SaveEventAsMessage");
			} catch (ClassNotFoundException e2) {
				throw new NoClassDefFoundError(e2.getMessage());
			}
			saveEventAsMessageClass = cls2;
		}
		bus.registerReceiver(saveEventAsAction, cls2, this);
		
		// Listen to message: SaveAllMessage
		SaveAllAction saveAllAction = new SaveAllAction();
		Class cls3 = saveAllMessageClass;
		if (cls3 == null) {
			try {
				cls3 = Class.forName("ca.syberia.atlas.message.SaveAllMessage");
			} catch (ClassNotFoundException e3) {
				throw new NoClassDefFoundError(e3.getMessage());
			}
			saveAllMessageClass = cls3;
		}
		bus.registerReceiver(saveAllAction, cls3, this);
		
		// Listen to message: EventChangedDataSourceMessage
		EventChangedDataSourceAction eventChangedAction = new EventChangedDataSourceAction();
		Class cls4 = eventChangedMessageClass;
		if (cls4 == null) {
			try {
				cls4 = Class.forName("ca.syberia.atlas.message.EventChangedDataSourceMessage");
			} catch (ClassNotFoundException e4) {
				throw new NoClassDefFoundError(e4.getMessage());
			}
			eventChangedMessageClass = cls4;
		}
		bus.registerReceiver(eventChangedAction, cls4, this);

		// Listen to message: PopulateChannelInfosMessage
		PopulateChannelInfosAction populateAction = new PopulateChannelInfosAction();
		Class cls5 = populateChannelInfosMessageClass;
		if (cls5 == null) {
			try {
				cls5 = Class.forName("ca.syberia.atlas.message.PopulateChannelInfosMessage");
			} catch (ClassNotFoundException e5) {
				throw new NoClassDefFoundError(e5.getMessage());
			}
			populateChannelInfosMessageClass = cls5;
		}
		bus.registerReceiver(populateAction, cls5, this);

		// Listen to message: RequestSeismicEventMessage
		RequestSeismicEventAction requestSeismicAction = new RequestSeismicEventAction();
		Class cls6 = requestSeismicEventMessageClass;
		if (cls6 == null) {
			try {
				cls6 = Class.forName("ca.syberia.atlas.message.RequestSeismicEventMessage");
			} catch (ClassNotFoundException e6) {
				throw new NoClassDefFoundError(e6.getMessage());
			}
			requestSeismicEventMessageClass = cls6;
		}
		bus.registerReceiver(requestSeismicAction, cls6, this);
	}

	/**
	 * Copies events to a new data source, then tells the rest of the program that the copies are
	 * new in the destination and that the originals should be ignored in the old source.
	 */
	private class SaveAllEventsToNewDataSourceAction implements MessageReceiverIF
	{
		public void processMessage(Message m)
		{
			SaveAllEventsToNewDataSourceMessage prevSaveAllMessage = (SaveAllEventsToNewDataSourceMessage) m;
			DataSource destinationDataSource = prevSaveAllMessage.getNewDataSource();
			
			// The results are read right after construction, so this code relies on the dialog
			// having finished its copy by the time the constructor returns.
			CopyEventsDialog copyDialog = new CopyEventsDialog(prevSaveAllMessage.getOldDataSource(), 
				prevSaveAllMessage.getSeismicEventIds().toArray(),
				destinationDataSource, OpenedEvents.this);
			
			// Arrays.asList gives a fixed-size view of the returned array, which is only iterated
			// here.
			List savedEvents = Arrays.asList(copyDialog.getSavedEvents());
			postNewEventsMessage(savedEvents, destinationDataSource);
			
			List oldEventIds = Arrays.asList(copyDialog.getCopiedEvents());
			MessageBus.postMessage(new IgnoreAllEventsMessage(oldEventIds, prevSaveAllMessage.getOldDataSource()));
		}
		
		/**
		 * Turns events into the IDs the destination source assigns them, one per event and in the
		 * same order, before announcing them in a single NewEventsMessage.
		 */
		private void postNewEventsMessage(List events, DataSource dataSource)
		{
			List eventIds = new ArrayList(events.size());
			Iterator i = events.iterator();
			while (i.hasNext())
			{
				SeismicEvent event = (SeismicEvent) i.next();
				eventIds.add(dataSource.getSeismicEventIdFromSeismicEvent(event));
			}
			
			MessageBus.postMessage(new NewEventsMessage(eventIds, dataSource));
		}
	}
	
	/**
	 * When useActiveEvent is set, the active event replaces the event the message carries.
	 */
	private class SaveEventAsAction implements MessageReceiverIF
	{
		public void processMessage(Message m)
		{
			SaveEventAsMessage saveEventAsMessage = (SaveEventAsMessage) m;
			List eventDatas = new ArrayList();
			SeismicEvent event = saveEventAsMessage.getEvent();
			if (saveEventAsMessage.useActiveEvent())
				event = getActiveEventData().getSeismicEvent();
	
			// The one-argument saveEventAs uses the event's current data source as the source
			// being saved from.
			saveEventAs(event);
		}
	}
	
	/**
	 * Saves every opened event whose changed flag is set, stopping at the first failure.
	 */
	private class SaveAllAction implements MessageReceiverIF
	{
		public void processMessage(Message m)
		{
			saveAllEvents(getEventDatas());
		}
	}
	
	/**
	 * Picks the event the same way as SaveEventAsAction, then lets saveEvent(SeismicEvent) choose
	 * between a plain save and a save-as.
	 */
	private class SaveEventAction implements MessageReceiverIF
	{
		public void processMessage(Message m)
		{
			SaveEventMessage saveEventMessage = (SaveEventMessage) m;
			List eventDatas = new ArrayList();
			SeismicEvent event = saveEventMessage.getEvent();
			if (saveEventMessage.useActiveEvent())
				event = getActiveEventData().getSeismicEvent();

			saveEvent(event);
		}
	}
	
	/**
	 * Repoints an opened event's record at its new source and ID after a save-as. saveEvents posts
	 * this message itself. Events that are not open are ignored.
	 */
	private class EventChangedDataSourceAction implements MessageReceiverIF
	{
		public void processMessage(Message m)
		{
			EventChangedDataSourceMessage eventChangedMessage = (EventChangedDataSourceMessage) m;
			EventData eventData = findEventData(eventChangedMessage.getEvent());
			if (eventData != null)
			{
				eventData.setDataSource(eventChangedMessage.getDataSource());
				eventData.setSeismicEventId(eventChangedMessage.getEventId());
			}
		}
	}
	
	/**
	 * For each requested channel, fills in location and time window from objects already in memory
	 * before asking a data source. The order is P picks, S picks, coda duration picks, peak
	 * amplitude picks, then the trace list of the event that owns the solution.
	 */
	private class PopulateChannelInfosAction implements MessageReceiverIF
	{
		public void processMessage(Message m)
		{
			PopulateChannelInfosMessage popChanInfosMessage = (PopulateChannelInfosMessage) m;
			ChannelInfoDef cDefs = popChanInfosMessage.getChannelInfoDefs();
			Solution soln = popChanInfosMessage.getSolution();
			
			for (int i = 0; i < cDefs.size(); i++)
			{
				ChannelInfo cInfo = cDefs.getChannelInfo(i);
				double time = cDefs.getTime(i);
				
				// Search for channel in pick list, coda duration picks, and peak amplitude picks:
				if (findChannelInfo(soln.getPickList(), cInfo, "P", time) ||
						findChannelInfo(soln.getPickList(), cInfo, "S", time) ||
						findChannelInfo(soln.getCodaDurPickList(), cInfo, time) ||
						findChannelInfo(soln.getPeakAmpPickList(), cInfo, time))
					continue;
				
				// Don't forget to also look in the associated TraceList:
				SeismicEvent event = getAssociatedSeismicEvent(soln);
				if (event == null)
					continue;

				TraceList tList = event.getTraceList();
				if (tList != null && findChannelInfo(tList, cInfo, time))
					continue;
				
				// Channel not found in the object tree, so now we have
				//  to ask the data source:
				DataSource source = findEventDataSource(event);				
				source.populateChannelInfo(cInfo, time);
			}
		}
		
		/**
		 * The equals check on the found trace's channel guards against getTrace returning a trace
		 * for some other channel.
		 */
		private boolean findChannelInfo(TraceList tList, ChannelInfo cInfo, double time) {
			Trace trace = tList.getTrace(cInfo);
			if (trace != null && trace.getChannelInfo().equals(cInfo))
				return setChannelInfo(cInfo, trace.getChannelInfo(), time);
			else
				return false;
		}
		
		private boolean findChannelInfo(PeakAmpPickList pAList, ChannelInfo cInfo, double time) {
			PeakAmpPick pick = pAList.getPick(cInfo);
			if (pick != null && pick.getChannelInfo().equals(cInfo))
				return setChannelInfo(cInfo, pick.getChannelInfo(), time);
			else
				return false;
		}
		
		private boolean findChannelInfo(CodaDurPickList cDList, ChannelInfo cInfo, double time) {
			CodaDurPick pick = cDList.getPick(cInfo);
			if (pick != null && pick.getChannelInfo().equals(cInfo))
				return setChannelInfo(cInfo, pick.getChannelInfo(), time);
			else
				return false;
		}
		
		/**
		 * Copies location, azimuth and time window only when the source channel has a non-zero
		 * location and the time lies within [timeOn, timeOff], both ends included. Example:
		 * latitude 0, longitude 0, elevation 0 is rejected. Latitude 45.2 with longitude 0 and
		 * elevation 0 is accepted when the time equals timeOff exactly.
		 */
		private boolean setChannelInfo(ChannelInfo toCInfo, ChannelInfo fromCInfo, double time)
		{	
			if (!(fromCInfo.getLatitude() == 0 && fromCInfo.getLongitude() == 0 && fromCInfo.getElevation() == 0) && 
					(time >= fromCInfo.getTimeOn() && time <= fromCInfo.getTimeOff())) {
				toCInfo.setLatitude(fromCInfo.getLatitude());
				toCInfo.setLongitude(fromCInfo.getLongitude());
				toCInfo.setElevation(fromCInfo.getElevation());
				toCInfo.setAzimuth(fromCInfo.getAzimuth());
				toCInfo.setTimeOff(fromCInfo.getTimeOff());
				toCInfo.setTimeOn(fromCInfo.getTimeOn());	
				return true;
			}
			return false;
		}
		
		/**
		 * Same as the other lookups, but the pick list is also filtered by phase type ("P" or
		 * "S").
		 */
		private boolean findChannelInfo(PickList pList, ChannelInfo cInfo, String type, double time) {
			Pick pick = pList.getPick(cInfo, type);
			if (pick != null && pick.getChannelInfo().equals(cInfo))
				return setChannelInfo(cInfo, pick.getChannelInfo(), time);
			else
				return false;
		}
	}

	/**
	 * Answers by writing into the message, which holds null when no opened event has that ID, so
	 * the sender can read the event back from the message it posted.
	 */
	private class RequestSeismicEventAction implements MessageReceiverIF
	{
		public void processMessage(Message m)
		{
			RequestSeismicEventMessage requestSEventMessage = (RequestSeismicEventMessage) m;
			SeismicEvent event = findSeismicEvent(requestSEventMessage.getSeismicEventID());
			requestSEventMessage.setSeismicEvent(event);
		}
	}
	
	/**
	 * The changed flag is cleared after the hierarchy is notified, so a freshly loaded event
	 * starts out marked unchanged. The event is not added to this list; callers use add for that.
	 */
	public SeismicEvent loadEvent(DataSource source, SeismicEventID eventId)
			throws EventNoLongerAccessableException
	{
		SeismicEvent event = source.loadEvent(eventId);
		if (event != null)
		{
			event.notifyHierarchy();
			event.clearEventChanged();
		}
		return event;
	}
	
	/**
	 * Same as the two-argument loadEvent, with copyFlag passed through to the source.
	 */
	public SeismicEvent loadEvent(DataSource source, SeismicEventID eventId, boolean copyFlag)
			throws EventNoLongerAccessableException
	{
		SeismicEvent event = source.loadEvent(eventId, copyFlag);
		if (event != null)
		{
			event.notifyHierarchy();
			event.clearEventChanged();
		}
		return event;
	}
	
	/**
	 * Returns the ID kept in the record, not one asked from the data source, and null when the
	 * event is not open.
	 */
	private SeismicEventID getSeismicEventIdFromEventData(SeismicEvent event)
	{
		EventData eventData = findEventData(event);
		if (eventData == null)
			return null;
		
		return eventData.id;
	}
	
	/**
	 * Compares with ==, so an equal but distinct SeismicEvent object is not found.
	 */
	private EventData findEventData(SeismicEvent event) 
	{
		Iterator i = getEventDatas().iterator();
		while (i.hasNext()) 
		{
			EventData eventData = (EventData) i.next();

			if (eventData.getSeismicEvent() == event)
				return eventData;
		}
		return null;
		
	}

	/**
	 * An event that is not open leaves no event active.
	 */
	public void setActiveEvent(SeismicEvent event)
	{
		setActiveEventData(findEventData(event));
	}
	
	public DataSource getActiveDataSource()
	{
		EventData eventData = getActiveEventData();
		if (eventData == null)
			return null;
		
		return eventData.getDataSource();
	}

	public EventWindow getActiveEventWindow()
	{
		EventData eventData = getActiveEventData();
		if (eventData == null)
			return null;
		
		return eventData.getEventWindow();
	}

	public SeismicEventID getActiveSeismicEventId()
	{
		EventData eventData = getActiveEventData();
		if (eventData == null)
			return null;
		
		return eventData.getSeismicEventId();
	}

	public SeismicEvent getActiveSeismicEvent()
	{
		EventData eventData = getActiveEventData();
		if (eventData == null)
			return null;
		
		return eventData.getSeismicEvent();
	}
	
	public SeismicEvent getAssociatedSeismicEvent(Solution solution)
	{
		EventData eventData = getAssociatedEventData(solution);
		if (eventData == null)
			return null;
		
		return eventData.getSeismicEvent();
	}

	/**
	 * The active solution of the active event, or null when nothing is active.
	 */
	public Solution getActiveActiveSolution()
	{
		EventData eventData = getActiveEventData();
		if (eventData == null)
			return null;
		
		return eventData.getActiveSolution();
	}

	public SolutionTreePanel getActiveSolutionTreePanel()
	{
		EventData eventData = getActiveEventData();
		if (eventData == null)
			return null;
		
		return eventData.getSolutionTreePanel();
	}

	/**
	 * Matches by ID using equals, through the ID-based findEventData.
	 */
	public SeismicEvent findSeismicEvent(SeismicEventID eventId)
	{
		EventData eventData = findEventData(eventId);
		if (eventData == null)
			return null;
		
		return eventData.getSeismicEvent();
	}

	public SeismicEventID findSeismicEventId(SeismicEvent event)
	{
		EventData eventData = findEventData(event);
		if (eventData == null)
			return null;
		
		return eventData.getSeismicEventId();
	}

	/**
	 * Unopened events add null, so the result stays index-aligned with the input.
	 */
	private List findSeismicEventIds(List events)
	{
		List seismicEventIds = new ArrayList();

		Iterator i = events.iterator();
		while (i.hasNext())
		{
			SeismicEvent event = (SeismicEvent) i.next();
			seismicEventIds.add(findSeismicEventId(event));
		}
		
		return seismicEventIds;
	}
	
	public DataSource findEventDataSource(SeismicEventID eventId)
	{
		EventData eventData = findEventData(eventId);
		if (eventData == null)
			return null;
		
		return eventData.getDataSource();
	}
	
	public DataSource findEventDataSource(SeismicEvent event)
	{
		EventData eventData = findEventData(event);
		if (eventData == null)
			return null;
		
		return eventData.getDataSource();
	}
	
	public EventWindow findEventWindow(SeismicEvent event)
	{
		EventData eventData = findEventData(event);
		if (eventData == null)
			return null;
		
		return eventData.getEventWindow();
	}
	
	public Solution findActiveSolution(SeismicEvent event)
	{
		EventData eventData = findEventData(event);
		if (eventData == null)
			return null;
		
		return eventData.getActiveSolution();
	}
	
	// Find the event data using the key
	private EventData findEventData(SeismicEventID eventId) 
	{
		Iterator i = getEventDatas().iterator();
		while (i.hasNext()) 
		{
			EventData eventData = (EventData) i.next();

			SeismicEventID anEventId = eventData.getSeismicEventId();
			if (anEventId != null && anEventId.equals(eventId))
				return eventData;
		}
		return null;
	}
	
	public boolean haveAnyEventsChanged()
	{
		return haveAnyEventsChanged(getEventDatas());
	}
	
	/**
	 * Returns at the first changed event; an empty list gives false.
	 */
	private boolean haveAnyEventsChanged(List eventDatas)
	{		
		Iterator i = eventDatas.iterator();
		while (i.hasNext())
		{
			EventData eventData = (EventData) i.next();
			if (eventData.getSeismicEvent().hasEventChanged())
				return true;
		}
		return false;
	}
	
	public boolean isEventOpened(SeismicEvent event)
	{
		EventData eventData = findEventData(event);
		if (eventData == null)
			return false;
		else 
			return true;
	}
	
	/**
	 * Updates both the record and, when it has one, its window; events that are not open are
	 * ignored.
	 */
	public void setActiveSolution(SeismicEvent event, Solution activeSolution) {
		EventData eventData = findEventData(event);
		if (eventData == null)
			return;

		eventData.setActiveSolution(activeSolution);
		if (eventData.getEventWindow() != null) eventData.getEventWindow().setActiveSolution(activeSolution);
	}
	
	public boolean saveEventsIfRequired()
	{
		return saveEventsIfRequired(getEventDatas());
	}
	
	/**
	 * An event that is not open counts as nothing to save, so the caller may go ahead.
	 */
	public boolean saveEventIfRequired(SeismicEvent anEvent)
	{
		EventData eventData = findEventData(anEvent);
		if (eventData == null)
			return true; // event not opened
		
		return saveEventsIfRequired(makeAOneElementList(eventData)); 
	}
	
	/**
	 * Request and reply through the bus: this method reads the list out of the message after
	 * posting it, relying on receivers to fill it in during postMessage.
	 */
	private List getSaveableDataSources()
	{
		RequestDataSourceListMessage message = new RequestDataSourceListMessage();
		MessageBus.postMessage(message);
		return message.getSaveableDataSources();
	}
	
	// Close every opened event in its data source.
	public void closeAllEvents()
	{
		closeAllEvents(getEventDatas());
	}
	
	/**
	 * Closes each event in its data source but leaves the records in this list;
	 * closeEvent(SeismicEvent) removes them one at a time.
	 */
	private void closeAllEvents(List eventDatas)
	{
		Iterator i = eventDatas.iterator();
		while (i.hasNext())
		{
			EventData eventData = (EventData) i.next();
			eventData.getDataSource().closeEvent(eventData.getSeismicEvent());
		}
	}
	
	/**
	 * Returns true when the caller may proceed: nothing changed, the user chose No, or the user
	 * chose Yes and every changed event saved. Cancel or a failed save gives false.
	 */
	private boolean saveEventsIfRequired(List eventDatas)
	{
		// Should we save all?
		if (!haveAnyEventsChanged(eventDatas))
			return true; // no events have changed to save
		
		JOptionPane pane = new JOptionPane();

		// Singular wording only when exactly one record was passed, even if several in a longer
		// list changed.
		String eventTag = (eventDatas.size() == 1) ? "The event has" : "Some events have";
		String message = eventTag + " changed; save before closing?";
		int option = JOptionPane.showConfirmDialog(null, message, "Save", JOptionPane.YES_NO_CANCEL_OPTION);
		if (option == JOptionPane.CANCEL_OPTION)
			return false;
		else if (option == JOptionPane.YES_OPTION)
			return saveAllEvents(eventDatas);
		
		return true;
	}
	
	private List makeAOneElementList(Object anObject) {
		List aList = new ArrayList(1);
		aList.add(anObject);
		return aList;
	}

	/**
	 * Chooses the save route. A locked event in a source that supports locking goes to save-as.
	 * Otherwise a source that can save gets a plain save, and any other source goes to save-as.
	 * Example: an unlocked event in a source with canSave false still goes to save-as.
	 */
	private boolean saveEvent(SeismicEvent event) {
		EventData eventData = findEventData(event);
		if (eventData == null)
			return true; // event not opened
		
		DataSource dataSource = eventData.getDataSource();
		if (dataSource.canLockEvents() && event.isLocked())
			return saveEventAs(event, dataSource);

		if (dataSource.canSave())
			return saveEvent(event, dataSource);
		else
			return saveEventAs(event, dataSource);
	}
	
	/**
	 * Wraps the single event and source into one-element lists; a SaveEventException is shown to
	 * the user and becomes false.
	 */
	public boolean saveEvent(SeismicEvent event, DataSource source) {
		try {
			return saveEvents(makeAOneElementList(event), makeAOneElementList(source));
		} catch (SaveEventException e) {
			ErrorDisplay.display(e);
			return false;
		}
	}
	
	/**
	 * eventsToSave and dataSources are parallel: element i of one is saved into element i of the
	 * other, so both lists must be the same length. All solutions are located first, and the user
	 * may stop there.
	 */
	public boolean saveEvents(List eventsToSave, List dataSources) throws SaveEventException {
		if (!makeSureSolutionsAreLocated(eventsToSave))
			return false;

		for (int i = 0; i < eventsToSave.size(); i++) {
			SeismicEvent event = (SeismicEvent) eventsToSave.get(i);
			DataSource saveSource = (DataSource) dataSources.get(i);
			// When a write fails the user may stop the batch; choosing Yes skips the rest of
			// this event's steps and goes on with the next event.
			if (!saveSource.saveEvent(event, getSeismicEventIdFromEventData(event))) {
				JOptionPane pane = new JOptionPane();
				String message = "Save event: " + event + " failed.\nContinue?";
				int option = JOptionPane.showConfirmDialog(null, message, "Save Event Failed",
						JOptionPane.YES_NO_OPTION);
				if (option == JOptionPane.NO_OPTION)
					return false;
				continue;
			}
			// Compares the ID the target source now reports with the one recorded. A different
			// source or a different ID means the event was saved elsewhere, so listeners hear
			// about the move (which also updates this object's record through
			// EventChangedDataSourceAction) and about a new event in the target.
			try {
				EventData eventData = findEventData(event);
				SeismicEventID id = saveSource.getSeismicEventIdFromSeismicEvent(event);
				if (eventData != null
						&& ( !saveSource.isSame(eventData.getDataSource())
						|| !id.equals(eventData.getSeismicEventId())))
				{	// we did save-as
					MessageBus.postMessage(new EventChangedDataSourceMessage(event, id, saveSource));
					List eventIds = new ArrayList();
					eventIds.add(id);
					MessageBus.postMessage(new NewEventsMessage(eventIds, saveSource));
				}
			} catch (SeedReaderException e1) {
				ErrorDisplay.display(
						"Got a Seed Reader error, re-reading the saved event(s)." + "  The event hasn't been saved correctly."
						+ "  The error is: " + e1.getMessage(), "Seed Data Source");
				return false;
			}
			// Notifies both the source and the event and clears the changed flag for every event
			// that reaches this point, which only events whose write succeeded do.
			saveSource.notifyHierarchy();
			event.notifyHierarchy();
			event.clearEventChanged();
		}
		// Reposts the active event so listeners refresh after saving, when an active event is
		// set.
		if (activeEventData != null)
			MessageBus.postMessage(new SetActiveEventMessage(activeEventData.getSeismicEvent()));
		return true;
	}
	
	/**
	 * Uses the event's current source as the source being saved from; an event that is not open
	 * returns true without saving.
	 */
	public boolean saveEventAs(SeismicEvent event) {
		EventData eventData = findEventData(event);
		
		if (eventData == null)
			return true; // event not opened
		
		DataSource dataSource = eventData.getDataSource();
		
		return saveEventAs(event, dataSource);
	}
	
	public boolean saveEventAs(SeismicEvent event, DataSource source) {
		return saveEventsAs(makeAOneElementList(event), source);
	}
	
	/**
	* returns the given validation flag unchanged
	*/
	private boolean validateEventName(boolean success) {
		return success;
	}

	private boolean getValidation() {
		return success;
	}

	/**
	 * Save-as flow. It first fetches saveable sources and fails with a notice when there are none.
	 * It then shows ChooseDatabaseDialog, which fills a name list and a source list, reshowing it
	 * until the name is unused. Finally it prepares the events as new ones and hands them to
	 * saveEvents; a SaveEventException brings the dialog back.
	 */
	public boolean saveEventsAs(List eventsToSave, DataSource oldDataSource) {
		validateEventName(false);
		List sources = getSaveableDataSources();
		if (sources.isEmpty()) {
			JOptionPane pane = new JOptionPane();
			String msg = "No datasource defined where events may be saved.\n"
					+ "Use the Catalogs tab to connect to a saveable datasource.";
			JOptionPane.showConfirmDialog(null, msg, "No Saveable Datasource", JOptionPane.DEFAULT_OPTION);
			return false;
		}
		// a failed save brings the dialog up again
		while (!getValidation()) {
		List saveSources = new ArrayList();
		List eventsName = new ArrayList();

		// An empty source list after the dialog means the user backed out. Only the first chosen
		// name is checked against the first chosen source; a duplicate shows a warning and reopens
		// the dialog.
		while (true) {
			saveSources.clear();
			eventsName.clear();
			ChooseDatabaseDialog dialog =
				new ChooseDatabaseDialog(eventsToSave, eventsName, saveSources, sources, oldDataSource);
			if (saveSources.isEmpty())
				return false;

			DataSource source = (DataSource) saveSources.get(0);
			if (source.doesEventNameExist(eventsName.get(0).toString())) {
				ErrorDisplay.display("This event name already exist to the database", "Warning");
				continue;
			}

			break;
		}
		
		try {
			if (saveSources.isEmpty())
				return false;

			List savingEvents = new ArrayList();
			List savingSources = new ArrayList();
			
			// saveSources entry i belongs to event i; a null entry skips that event.
			for (int i = 0; i < eventsToSave.size(); i++) {
				DataSource dataSource = (DataSource) saveSources.get(i);
				
				if (dataSource == null)
					continue;
				
				SeismicEvent event = (SeismicEvent) eventsToSave.get(i);
				// if Save As, event already have a previous sourceEventID, then close this sourceData.
				if (event.getEventDescriptor().getIdEvent() != 0) {
					oldDataSource.closeEvent(event);
				}	
					
				if (!eventsName.isEmpty()) {
					String eventName = eventsName.get(i).toString();
					event.getEventDescriptor().setName(eventName);
				}
				savingEvents.add(event);
				savingSources.add(dataSource);
				// Zeroed IDs and the unlocked state make the target store the event as a new one.
				resetIds(event);
				event.setIsNotLocked();
			}
			
			validateEventName(true);
			
			// The IDs are looked up from the records here, before saveEvents moves the records to
			// new sources and IDs, so the ignore message carries the ring source's original IDs.
			if (oldDataSource instanceof RingDataSource){
				List eventsIds = findSeismicEventIds(eventsToSave);
				MessageBus.postMessage( new IgnoreAllEventsMessage(eventsIds, oldDataSource) );
			}
			return saveEvents(savingEvents, savingSources);
		} catch (SaveEventException ex) {
			ErrorDisplay.display(ex);
			validateEventName(false);
			continue;
		}
		}
		return false;


	}
	
	/**
	 * Each unlocated solution is handed to a new HypoLocator, and isLocated is checked again right
	 * after construction. Solutions still unlocated are listed by name, and the user decides
	 * whether saving continues. Returns true when all solutions are located or the user answers
	 * Yes.
	 */
	private boolean makeSureSolutionsAreLocated(List eventsToSave)
	{
		List failedSolutions = new ArrayList();

		Iterator i = eventsToSave.iterator(); // let's make sure all of the solutions are located
		while (i.hasNext())
		{
			SeismicEvent event = (SeismicEvent) i.next();
			SolutionList sList = event.getSolutionList();
			for (int j = 0; j < sList.getSolutionCount(); j++)
			{
				Solution solution = sList.getSolution(j);
				if (!solution.isLocated())
				{	// try to locate the solution
					HypoLocator locator = new HypoLocator(null, solution, false);
					if (!solution.isLocated())
						failedSolutions.add(solution);
				}
			}
		}
		
		if (failedSolutions.size() > 0)
		{
			JOptionPane pane = new JOptionPane();
			String message = "Hypoinverse failed for the following solutions: \n";
			Iterator failedIterator = failedSolutions.iterator();
			while (failedIterator.hasNext())
			{
				Solution solution = (Solution) failedIterator.next();
				solution.getOrigin();
				message += solution.getName() + "\n";
			}
			message += "Continue saving solutions?";
			
			int option = JOptionPane.showConfirmDialog(null, message, "Location Failed",
					JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.NO_OPTION)
				return false;
			else
				return true;
		}
		return true;
	}
	
	/**
	 * Zeroes the event ID and, for every solution, the origin's event and origin IDs, so a later
	 * save assigns fresh ones.
	 */
	private void resetIds(SeismicEvent event)
	{
		event.getEventDescriptor().setIdEvent(0);
		SolutionList solutionList = event.getSolutionList();
		for (int j = 0; j < solutionList.getSolutionCount(); j++)
		{
			Solution solution = solutionList.getSolution(j);
			solution.getOrigin().setIdEvent(0);
			solution.getOrigin().setIdOrigin(0);
		}
	}
	
	/**
	 * Saves only changed events, each through saveEvent's choice of save or save-as, and stops at
	 * the first failure; events saved before that stay saved. An empty list gives true.
	 */
	private boolean saveAllEvents(List eventDatas) 
	{
		List eventsToSave = new ArrayList();
		List saveSources = new ArrayList();
		
		if (eventDatas.isEmpty())
			return true;
		
		Iterator i = eventDatas.iterator();
		while (i.hasNext()) 
		{
			EventData eventData = (EventData) i.next();
			SeismicEvent event = eventData.getSeismicEvent();
			if (event.hasEventChanged() && !saveEvent(event)) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Removes the record before disposing it, so no lookup can return a half-cleared record; the
	 * event is not closed in its data source here.
	 */
	public void closeEvent(SeismicEvent event)
	{
		EventData eventData = findEventData(event);
		if (eventData == null)
			return; // event not opened
		
		remove(eventData);
		eventData.dispose();
	}
	
	/**
	 * For every opened event from this exact source (compared by identity) that has a trace for
	 * the channel, replaces the trace's response with the best response for the trace's start
	 * time. An IOException is shown and ends the whole update.
	 */
	public void updateTraceChannelResponse(DataSource source, ChannelInfo chan) 
	{
		Iterator i = getEventDatas().iterator();
		while (i.hasNext()) 
		{
			EventData eventData = (EventData) i.next();
			if (eventData.getDataSource() != source)
				continue;
			Trace trace = eventData.getSeismicEvent().getTraceList().getTrace(chan);
			if (trace == null)
				continue;
			try
			{
				trace.setChannelResponse(source.getBestChannelResponse(chan, trace.getTimeStart()));
				trace.notifyHierarchy();
			} catch (IOException e)
			{
				ErrorDisplay.display(e);
				return;
			}
		}
	}
	
	/**
	 * Collects events whose record points at this exact source object, compared by identity.
	 */
	public List getDataSourceEvents(DataSource source)
	{
		eventsList = new ArrayList();
		Iterator i = getEventDatas().iterator();
		while (i.hasNext()) 
		{
			EventData eventData = (EventData) i.next();
			if(eventData.getDataSource() == source)
			eventsList.add( eventData.getSeismicEvent() );
		}
		return eventsList;
		
	}
	
	private EventData getActiveEventData() {
		return activeEventData;
	}
	
	/**
	 * Returns the first record whose event's solution list contains the solution, or null.
	 */
	private EventData getAssociatedEventData(Solution solution)
	{
		Iterator iter = eventDatas.iterator();
		while (iter.hasNext())
		{
			EventData eData = (EventData) iter.next();
			SeismicEvent event = eData.getSeismicEvent();
			if (event.getSolutionList().containsSolution(solution))
				return eData;
		}
		return null;
	}

	/**
	 * @param anEventData
	 */
	private void setActiveEventData(EventData anEventData) {
		activeEventData = anEventData;
	}
	
	private List getEventDatas() {
		return eventDatas;
	}

	/**
	 * @param anEventWindow
	 */
	public void add(EventWindow anEventWindow, SolutionTreePanel aSolutionTreePanel, SeismicEvent event, DataSource source, SeismicEventID eventId) {
		getEventDatas().add(new EventData(anEventWindow, aSolutionTreePanel, event, eventId, source)); 
	}
	
	/**
	 * @param anEventData
	 */
	private void remove(EventData anEventData) {
		getEventDatas().remove(anEventData);
	}

	/**
	 * Everything tied to one opened event. The ID and source change after a save-as, and dispose
	 * clears all fields once the record leaves the list.
	 */
	private class EventData
	{
		private EventWindow win;
		private SolutionTreePanel solutionTreePanel;
		private SeismicEvent event;
		private SeismicEventID id;
		private DataSource source;
		private Solution activeSolution;

		public EventData(EventWindow win, SolutionTreePanel solutionTreePanel, SeismicEvent event, SeismicEventID id, DataSource aSource) {
			this.win = win;
			this.solutionTreePanel = solutionTreePanel;
			this.event = event;
			this.id = id;
			this.source = aSource;
		}
		/**
		 * @return win
		 */
		public EventWindow getEventWindow() {
			return win;
		}
		/**
		 * @param anEventWindow
		 */
		public void setEventWindow(EventWindow anEventWindow) {
			win = anEventWindow;
		}

		/**
		 * @return solutionTreePanel
		 */
		public SolutionTreePanel getSolutionTreePanel() {
			return solutionTreePanel;
		}
		/**
		 * @param aSolutionTreePanel
		 */
		public void setSolutionTreePanel(SolutionTreePanel aSolutionTreePanel) {
			solutionTreePanel = aSolutionTreePanel;
		}
		/**
		 * @return event
		 */
		public SeismicEvent getSeismicEvent() {
			return event;
		}
		/**
		 * @param aSeismicEvent
		 */
		public void setSeismicEvent(SeismicEvent aSeismicEvent) {
			event = aSeismicEvent;
		}
		/**
		 * @return id
		 */
		public SeismicEventID getSeismicEventId() {
			return id;
		}
		/**
		 * @param aSeismicEventId
		 */
		public void setSeismicEventId(SeismicEventID aSeismicEventId) {
			id = aSeismicEventId;
		}
		/**
		 * @return source
		 */
		public DataSource getDataSource() {
			return source;
		}
		/**
		 * @param aDataSource
		 */
		public void setDataSource(DataSource aDataSource) {
			source = aDataSource;
		}
		/**
		 * @param aSolution
		 */
		public void setActiveSolution(Solution aSolution) {
			activeSolution = aSolution;
		}
		/**
		 * @return activeSolution
		 */
		public Solution getActiveSolution() {
			return activeSolution;
		}

		/**
		 * Disposes the solution tree panel, so the panel must be non-null, then nulls every field,
		 * leaving the record unusable.
		 */
		public void dispose() 
		{
			setEventWindow(null);
			getSolutionTreePanel().dispose();
			setSolutionTreePanel(null);
			setSeismicEvent(null);
			setSeismicEventId(null);
			setDataSource(null);
			setActiveSolution(null);
		}
	}
}
