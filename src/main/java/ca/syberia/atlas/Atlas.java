/*
 * Main window of the seismic analysis tool. It builds a status bar, menus, toolbar, a desktop of
 * internal windows and a tabbed side pane, then registers one receiver per message type on the
 * shared MessageBus, so other windows act on events by posting messages rather than calling this
 * class. Every opened event, with its window, solution tree panel and data source, is tracked in
 * one OpenedEvents object. setActiveEvent keeps the menu, title, toolbar, tabbed pane and desktop
 * selection in step with that object. Events are loaded from data sources or built from traces;
 * solutions are added, copied, removed and located against the active event; on exit modified
 * events are saved, settings written and the license returned.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.mapping.MapWindow;
import ca.syberia.atlas.message.AddTracesFromRingMessage;
import ca.syberia.atlas.message.CloseDataSourceEventsMessage;
import ca.syberia.atlas.message.CloseEventMessage;
import ca.syberia.atlas.message.CopyReferenceSolutionMessage;
import ca.syberia.atlas.message.CopySolutionMessage;
import ca.syberia.atlas.message.CreateEventBulletinMessage;
import ca.syberia.atlas.message.DesktopWindowTerminatedMessage;
import ca.syberia.atlas.message.DoCustomizeMessage;
import ca.syberia.atlas.message.EditAvailableChannelResponseMessage;
import ca.syberia.atlas.message.EditEventCommentMessage;
import ca.syberia.atlas.message.EditSolutionCommentMessage;
import ca.syberia.atlas.message.ExitMessage;
import ca.syberia.atlas.message.ExpandSolutionMessage;
import ca.syberia.atlas.message.ExportToYFileMessage;
import ca.syberia.atlas.message.LoadEventMessage;
import ca.syberia.atlas.message.LocateSolutionMessage;
import ca.syberia.atlas.message.LocateSolutionOnMapMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.NewSolutionMessage;
import ca.syberia.atlas.message.NotifyEventWindowTerminateMessage;
import ca.syberia.atlas.message.OpenTracesMessage;
import ca.syberia.atlas.message.RemoveSolutionMessage;
import ca.syberia.atlas.message.ReopenDocumentMessage;
import ca.syberia.atlas.message.RequestActiveEventMessage;
import ca.syberia.atlas.message.RequestDataSourceListMessage;
import ca.syberia.atlas.message.SelectTraceByStationMessage;
import ca.syberia.atlas.message.SetActiveEventMessage;
import ca.syberia.atlas.message.SetActiveSolutionMessage;
import ca.syberia.atlas.message.SetPreferredSolutionMessage;
import ca.syberia.atlas.message.SetReferenceSolutionMessage;
import ca.syberia.atlas.message.ShowMapMessage;
import ca.syberia.atlas.message.ShowReferenceSolutionMessage;
import ca.syberia.atlas.message.ShowSolutionMessage;
import ca.syberia.atlas.message.ToolbarVisibleMessage;
import ca.syberia.atlas.message.UpdateInstrumentHistoryMessage;
import ca.syberia.atlas.message.ViewHypoDisplayMessage;
import ca.syberia.atlas.message.WindowChangeFocusMessage;
import ca.syberia.msg.ChannelList;
import ca.syberia.msg.KeyedChannel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Each inner receiver class casts the incoming message to its own type and delegates to a method
 * of this window, so the handling logic lives in the outer class and shares its controllers and
 * OpenedEvents.
 */
public class Atlas extends MainWindow {
	// Properties:
	private static final String VERSION = "1.2.11";
	/**
	 * The character width of this table and column, read from an EwDataSource, becomes the maximum
	 * length allowed when editing an event comment.
	 */
	private static final String TABLE_NAME = "COMMENTS";
	private static final String COLUMN_NAME = "SCOMMENT";

	/**
	 * The persisted settings given to the constructor; windowClosingEvent writes controller and
	 * split pane settings back into them only when they are non-null.
	 */
	private Settings appProperties;
	/**
	 * Shared AppSettings singleton; DoCustomizeAction edits a clone and copies the result back
	 * with set, so references held elsewhere stay the same object.
	 */
	private AppSettings customProperties = AppSettings.instance();

	// GUI Objects:
	private StatusController status;
	private MenuController menuBar;
	private ToolbarController toolbar;
	private DesktopController desktop;
	private TabbedPaneController tabbedPane;
	/**
	 * Holds tabbedPane and desktop side by side; resetSplitPane discards and rebuilds it whenever
	 * the tabbed pane changes side.
	 */
	private JSplitPane splitPane;

	// Events Opened:
	private OpenedEvents openedEvents;

	// Constants:
	private static final double MAX_TRACE_SEPARATION = 60 * 60; // 1 hr

	public static String getVersion() {
		return VERSION;
	}

	public Atlas(Settings properties) {

		super("Atlas - Seismic Data Analysis Tool");
		// Busy-cursor feedback from Status now goes to this window instead of the splash screen
		// that main set up.
		Status.setMouseComponent(this);

		Status.push("Loading custom settings...");
		// Custom settings are read before any controller is built, because every controller
		// receives customProperties in its constructor.
		customProperties.readSettings(properties);
		Status.pop();

		Status.push("Loading icons...");
		ImageIcon icon = Helper.getImage(this, "/images/atlasicon.gif");

		if (icon != null) {
			setIconImage(icon.getImage());
		}
		Status.pop();

		appProperties = properties;

		// Create the GUI objects:
		Status.push("Creating GUI objects...");
		// Three status fields are created at the bottom; the first is given size 0 and the other
		// two size 10.
		status = new StatusController(getContentPane(), BorderLayout.SOUTH, 3, 0);
		status.setFieldSize(0, 0);
		status.setFieldSize(1, 10);
		status.setFieldSize(2, 10);
		menuBar = new MenuController(properties, customProperties, this);
		toolbar = new ToolbarController(properties, customProperties, this);
		desktop = new DesktopController(properties, customProperties);
		tabbedPane = new TabbedPaneController(properties, customProperties);
		// OpenedEvents must exist, and so must menuBar, toolbar and tabbedPane, before
		// setActiveEvent(null) runs, since it queries the first and updates the others.
		setOpenedEvents(new OpenedEvents());
		setActiveEvent(null);
		Status.pop();

		// From here on Status messages appear in this window's status bar rather than in the
		// splash.
		Status.setStatusController(status);

		if (properties != null) {
			readProperties(properties);
		}
		
		// The split pane is built after the properties are read; resetSplitPane clamps the stored
		// divider location against getWidth().
		resetSplitPane(properties, customProperties);

		validate();

		// Receivers are registered last, after every controller exists, since the handlers use
		// them.
		listenToMessages();
	}

	protected void setOpenedEvents(OpenedEvents anOpenedEvents) {
		openedEvents = anOpenedEvents;
	}

	protected OpenedEvents getOpenedEvents() {
		return openedEvents;
	}

	/**
	 * Null when no event is active, as after setActiveEvent(null) at startup or on focus loss.
	 */
	protected SeismicEvent getActiveEvent() {
		return getOpenedEvents().getActiveSeismicEvent();
	}

	/**
	 * Looks up which opened event owns the solution; showSolution and selectTraceByStation treat a
	 * null result as "nothing to show".
	 */
	protected SeismicEvent getAssociatedEvent(Solution solution) {
		return getOpenedEvents().getAssociatedSeismicEvent(solution);
	}

	private void listenToMessages() {
		MessageBus bus = MessageBus.instance();

		bus.registerReceiver(new DesktopWindowTerminatedAction(), DesktopWindowTerminatedMessage.class, this);
		bus.registerReceiver(new WindowChangeFocusAction(), WindowChangeFocusMessage.class, this);
		bus.registerReceiver(new OpenTracesAction(), OpenTracesMessage.class, this);
		bus.registerReceiver(new RequestActiveEventAction(), RequestActiveEventMessage.class, this);
		bus.registerReceiver(new SetActiveSolutionAction(), SetActiveSolutionMessage.class, this);
		bus.registerReceiver(new ShowSolutionAction(), ShowSolutionMessage.class, this);
		bus.registerReceiver(new ShowReferenceSolutionAction(), ShowReferenceSolutionMessage.class, this);
		bus.registerReceiver(new ViewHypoDisplayAction(), ViewHypoDisplayMessage.class, this);
		bus.registerReceiver(new LocateSolutionOnMapAction(), LocateSolutionOnMapMessage.class, this);
		bus.registerReceiver(new NewSolutionAction(), NewSolutionMessage.class, this);
		bus.registerReceiver(new CopySolutionAction(), CopySolutionMessage.class, this);
		bus.registerReceiver(new RemoveSolutionAction(), RemoveSolutionMessage.class, this);
		bus.registerReceiver(new LocateSolutionAction(), LocateSolutionMessage.class, this);
		bus.registerReceiver(new EditSolutionCommentAction(), EditSolutionCommentMessage.class, this);
		bus.registerReceiver(new SetReferenceSolutionAction(), SetReferenceSolutionMessage.class, this);
		bus.registerReceiver(new SetPreferredSolutionAction(), SetPreferredSolutionMessage.class, this);
		bus.registerReceiver(new EditAvailableChannelResponseAction(),
				EditAvailableChannelResponseMessage.class, this);
		bus.registerReceiver(new ToolbarVisibleAction(), ToolbarVisibleMessage.class, this);
		bus.registerReceiver(new CopyReferenceSolutionAction(), CopyReferenceSolutionMessage.class, this);
		bus.registerReceiver(new DoCustomizeAction(), DoCustomizeMessage.class, this);
		bus.registerReceiver(new CloseEventAction(), CloseEventMessage.class, this);
		bus.registerReceiver(new ExitAction(), ExitMessage.class, this);
		bus.registerReceiver(new CreateEventBulletinAction(), CreateEventBulletinMessage.class, this);
		bus.registerReceiver(new ExportToYFileAction(), ExportToYFileMessage.class, this);
		bus.registerReceiver(new EditEventCommentAction(), EditEventCommentMessage.class, this);
		bus.registerReceiver(new SelectTraceByStationAction(), SelectTraceByStationMessage.class, this);
		bus.registerReceiver(new LoadEventAction(), LoadEventMessage.class, this);
		bus.registerReceiver(new SetActiveEventAction(), SetActiveEventMessage.class, this);
		bus.registerReceiver(new AddTracesFromRingAction(), AddTracesFromRingMessage.class, this);
		bus.registerReceiver(new ShowMapMessageAction(), ShowMapMessage.class, this);
		bus.registerReceiver(new CloseDataSourceEventsAction(), CloseDataSourceEventsMessage.class, this);
		bus.registerReceiver(new ReopenDocumentAction(), ReopenDocumentMessage.class, this);
		bus.registerReceiver(new UpdateInstrumentHistoryAction(), UpdateInstrumentHistoryMessage.class, this);
	}

	private class ReopenDocumentAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			ReopenDocumentMessage message = (ReopenDocumentMessage) mess;

			// An event counts as already open only if both its id and its data source match; in
			// that case it is made active and its reopen menu entry is added again.
			if (findOpenedEventAndSetActiveIfItExists(message.getSource(), message.getID())) {
				getAtlasMenuBar().getFileMenu().addReopenDocument(message.getType(), message.getID(), message.getSource());
			} else {
				// It's not opened so try loading it
				if (message.getSource().verifyConnection()) {
					loadEventFromDataSource(message.getSource(), message.getID());
				}
			}
		}
	}

	private class EditEventCommentAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			EditEventCommentMessage message = (EditEventCommentMessage) mess;

			SeismicEvent event = message.getEvent();
			// useActiveEvent overrides the event carried in the message; the same pattern is used
			// by the bulletin, export, close and map handlers.
			if (message.useActiveEvent()) {
				event = getActiveEvent();
			}

			String comment = event.getEventDescriptor().getComment();

			// The comment can only be edited for EW data sources, which give
			// the comment field size
			DataSource source = getOpenedEvents().findEventDataSource(event);

			// For any other kind of data source no dialog is shown and the comment stays
			// unchanged.
			if (source instanceof EwDataSource) {
				try {
					// The column width is queried each time the dialog opens; any exception, from
					// this query or the dialog, shows a database error and leaves the comment as
					// it was.
					int columnLength = ((EwDataSource) source).getCharColumnLength(TABLE_NAME, COLUMN_NAME);
					CommentEditDialog commentDLog = new CommentEditDialog(comment, "Edit the event comment",
							columnLength);
					if (!commentDLog.isCancelled()) {
						comment = commentDLog.getComment();
						event.getEventDescriptor().setComment(comment);
						// notifyHierarchy lets the event's observers refresh after the comment
						// change.
						event.notifyHierarchy();
					}
				} catch (Exception e) {
					ErrorDisplay.display("Unable to retrieve comment length from database.", "Database Error");
				}
			}
		}
	}

	private class CreateEventBulletinAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			CreateEventBulletinMessage message = (CreateEventBulletinMessage) mess;
			SeismicEvent event = message.getEvent();
			if (message.useActiveEvent()) {
				event = getActiveEvent();
			}
			// An event with no id, such as one built from loose traces, gets an empty name; one
			// with an id is named by the id's toString.
			SeismicEventID eventId = getOpenedEvents().findSeismicEventId(event);
			String eventName = "";
			if (eventId != null) {
				eventName = eventId.toString();
			}
			EventBulletinDialog.displayDialog(event, eventName);
		}
	}

	private class ExportToYFileAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			ExportToYFileMessage message = (ExportToYFileMessage) mess;
			SeismicEvent event = message.getEvent();
			if (message.useActiveEvent()) {
				event = getActiveEvent();
			}

			// Same naming rule as the bulletin: empty string when the event has no id.
			SeismicEventID eventId = getOpenedEvents().findSeismicEventId(event);
			String eventName = "";
			if (eventId != null) {
				eventName = eventId.toString();
			}
			ExportToYFileDialog.displayDialog(event, eventName);
		}
	}

	private class CloseEventAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			CloseEventMessage message = (CloseEventMessage) mess;
			if (message.useActiveEvent()) {
				doCloseAction(getActiveEvent());
			} else {
				doCloseAction(message.getEvent());
			}
		}
	}

	private class CloseDataSourceEventsAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			CloseDataSourceEventsMessage message = (CloseDataSourceEventsMessage) mess;
			DataSource source = message.getDataSource();

			// Each event from the given source is closed in turn through doCloseAction, which may
			// prompt to save.
			List eventList = getOpenedEvents().getDataSourceEvents(source);
			Iterator i = eventList.iterator();
			while (i.hasNext()) {
				SeismicEvent event = (SeismicEvent) i.next();
				doCloseAction(event);
				// If an event is still open after doCloseAction, its save was not completed, so
				// the loop stops and the message is flagged for the sender, leaving the remaining
				// events open too.
				if (getOpenedEvents().isEventOpened(event)) {
					message.setEventOpen(true);
					break;
				}
			}
		}
	}

	private class ExitAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			// No window event is passed; windowClosingEvent always hands true to the superclass,
			// whatever closeAll is.
			windowClosingEvent(null, false);
		}
	}

	private class DoCustomizeAction implements MessageReceiverIF {
		public void processMessage(Message mess) {

			// Clone the custom settings (to be modified by the dialog box)
			AppSettings clone = (AppSettings) getCustomProperties().clone();

			new AppSettingsWindow(getAppProperties(), clone);

			// New clone has the updated values
			updateCustomSettings(clone, getCustomProperties());

			// Copying the clone into the singleton comes only after updateCustomSettings, since
			// that comparison needs the old values; observers are then notified.
			getCustomProperties().set(clone);
			getCustomProperties().notifyHierarchy();
		}
	}

	private class CopyReferenceSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			CopyReferenceSolutionMessage message = (CopyReferenceSolutionMessage) mess;
			// The active event's reference solution is copied as a new, unlocated solution;
			// copySolution decides which window's active solution changes.
			copySolution(getActiveEvent().getReferenceSolution(), message.getWindowToChange());
		}
	}

	private class ToolbarVisibleAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			ToolbarVisibleMessage message = (ToolbarVisibleMessage) mess;
			// The toolbar and the View menu's toolbar check state are set from the same message so
			// they stay in agreement.
			getToolbar().show(message.getToolbarId(), message.isVisible());
			getAtlasMenuBar().getViewMenu().setToolbarDisplayed(message.getToolbarId(), message.isVisible());
		}
	}

	private class NewSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			NewSolutionMessage message = (NewSolutionMessage) mess;
			// An empty Solution is appended to the active event, not to the event of any
			// particular window.
			addSolution(new Solution(), message.getWindowToChange());
		}
	}

	private class CopySolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			CopySolutionMessage message = (CopySolutionMessage) mess;
			copySolution(message.getSolution(), message.getWindowToChange());
		}
	}

	private class RemoveSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			RemoveSolutionMessage message = (RemoveSolutionMessage) mess;
			removeSolution(message.getSolution());
		}
	}

	private class LocateSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			LocateSolutionMessage message = (LocateSolutionMessage) mess;
			locateSolution(message.getSolution());
		}
	}

	private class EditSolutionCommentAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			EditSolutionCommentMessage message = (EditSolutionCommentMessage) mess;
			Solution soln = message.getSolution();
			// A message without a solution is ignored.
			if (soln == null) {
				return;
			}

			String comment = soln.getComment();
			// Solution comments are capped at a fixed 100 characters, unlike event comments whose
			// limit comes from the database.
			CommentEditDialog commentDLog = new CommentEditDialog(comment, "Edit the solution comment", 100);
			if (!commentDLog.isCancelled()) {
				comment = commentDLog.getComment();
				soln.setComment(comment);
				soln.notifyHierarchy();
			}
		}
	}

	private class SetReferenceSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			SetReferenceSolutionMessage message = (SetReferenceSolutionMessage) mess;
			setAsReferenceSolution(message.getSolution());
		}
	}

	private class SetPreferredSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			SetPreferredSolutionMessage message = (SetPreferredSolutionMessage) mess;
			setAsPreferredSolution(message.getSolution());
		}
	}

	private class EditAvailableChannelResponseAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			EditAvailableChannelResponseMessage message = (EditAvailableChannelResponseMessage) mess;
			// Opens the response editor for every stored response of the channel; see
			// editAllChannelResp.
			editAllChannelResp(message.getDataSource(), message.getChannel());
		}
	}

	private class LocateSolutionOnMapAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			LocateSolutionOnMapMessage message = (LocateSolutionOnMapMessage) mess;
			locateSolutionOnMap(message.getSolution());
		}
	}

	private class ViewHypoDisplayAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			ViewHypoDisplayMessage message = (ViewHypoDisplayMessage) mess;
			viewHypoDisplay(message.getSolution());
		}
	}

	private class SetActiveSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			SetActiveSolutionMessage message = (SetActiveSolutionMessage) mess;
			// The message's event may be null, in which case setActiveSolution falls back to the
			// active event.
			setActiveSolution(message.getSolution(), message.getEvent());
		}
	}

	private class ShowSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			ShowSolutionMessage message = (ShowSolutionMessage) mess;
			showSolution(message.getSolution(), message.getEvent());
		}
	}

	private class ShowReferenceSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			ShowReferenceSolutionMessage message = (ShowReferenceSolutionMessage) mess;
			// Toggles display of the event's reference solution; see showReferenceSolution.
			showReferenceSolution(message.getEvent(), message.getShowReference());
		}
	}

	private class SelectTraceByStationAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			SelectTraceByStationMessage message = (SelectTraceByStationMessage) mess;
			// Activates the solution's event and solution first, then selects the station's trace
			// in that event's window.
			selectTraceByStation(message.getSolution(), message.getStationInfo());
		}
	}

	private class SetActiveEventAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			SetActiveEventMessage message = (SetActiveEventMessage) mess;
			setActiveEvent(message.getEvent());
		}
	}

	private class LoadEventAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			LoadEventMessage message = (LoadEventMessage) mess;
			// Reuses an already opened copy from the same source instead of loading a second one.
			loadAndDisplayEvent(message.getDataSource(), message.getID());
		}
	}

	private class OpenTracesAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			OpenTracesMessage message = (OpenTracesMessage) mess;
			TraceList traces = message.getTraces();
			boolean promptUser = false;
			if (traces != null) {
				// A prompt is asked for only when at most one trace is sent: one trace far from
				// the event asks the user, while five such traces silently start a new event; null
				// traces also give no prompt.
				promptUser = (traces.getTraceCount() <= 1);
			}
			openTraces(traces, message.getPicks(), message.getDataSource(), message.getEvent(), false, promptUser);
		}
	}

	private class RequestActiveEventAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			RequestActiveEventMessage message = (RequestActiveEventMessage) mess;
			// Request and reply share the message: the window is written into it for the sender to
			// read, and left unset when no event window is active.
			EventWindow eventWindow = getOpenedEvents().getActiveEventWindow();
			if (eventWindow != null) {
				message.setEventWindow(eventWindow);
			}
		}
	}

	private class DesktopWindowTerminatedAction implements MessageReceiverIF {
		public void processMessage(Message mess) {

			DesktopWindowTerminatedMessage message = (DesktopWindowTerminatedMessage) mess;
			// Event windows close through doCloseAction so the save prompt and OpenedEvents
			// bookkeeping run; other desktop windows are simply closed.
			if (message.getWindow() instanceof EventWindow) {
				doCloseAction(((EventWindow) message.getWindow()).getEvent());
			} else {
				getDesktop().closeWindow(message.getWindow());
			}
		}
	}

	private class WindowChangeFocusAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			WindowChangeFocusMessage message = (WindowChangeFocusMessage) mess;
			// Focus gained by an event window activates its event; focus gained by any other
			// window, or lost, clears the active event.
			if (message.getFocus()) {
				if (message.getWindow() instanceof EventWindow) {
					setActiveEvent(((EventWindow) message.getWindow()).getEvent());
				} else { // No window
					setActiveEvent(null);
				}
			} else { // Window now not selected
				setActiveEvent(null);
			}
		}
	}

	private void resetSplitPane(Settings properties, AppSettings customSet) {
		// The location is always the tabbed pane's width measured from its own edge, defaulting to
		// 200.
		int loc = 200;
		if (splitPane != null) {
			// On a rebuild the current width is kept, read before the old pane and its components
			// are removed from the content pane.
			loc = getSplitPaneLoc();
			splitPane.removeAll();
			getContentPane().remove(splitPane);
			splitPane = null;
		} else {

			// Try to load the location of the split pane divider
			String splitLocStr = properties.getProperty("splitPaneLoc");
			if (splitLocStr != null) {
				try {
					// A value that does not parse leaves the default of 200.
					loc = Integer.parseInt(splitLocStr);
				} catch (Exception e) {
				}
			}
		}

		// on the first run at startup the width will not be entirely correct so
		// we re-revert back to 200
		if (loc < 0 || loc > getWidth()) {
			// Out-of-range values fall back: with a window width of 1000, a stored 1200 or -5
			// becomes 200.
			loc = 200;
		}

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		splitPane.setDividerSize(3);
		try {
			// Set the split pane location to the size specified:
			if ((customSet.display.getTabbedPaneLoc()).compareTo("West") == 0) {
				splitPane.setLeftComponent(tabbedPane);
				splitPane.setRightComponent(desktop);
				splitPane.setDividerLocation(loc);
			} else {
				splitPane.setLeftComponent(desktop);
				splitPane.setRightComponent(tabbedPane);
				splitPane.setDividerLocation(getWidth() - loc);
			}
		} catch (Exception e) {
		}
		validate();
	}

	private int getSplitPaneLoc() {
		// Inverse of the placement in resetSplitPane: with the tabbed pane on the right, width
		// 1000 and divider 800, this returns 200.
		int loc = splitPane.getDividerLocation();
		if (splitPane.getRightComponent() == tabbedPane) {
			loc = getWidth() - loc;
		}
		return loc;
	}

	public void loadAndDisplayEvent(DataSource source, SeismicEventID eventId) {

		// Only loads when no open event has this id from the same source.
		if (!findOpenedEventAndSetActiveIfItExists(source, eventId)) {
			loadEventFromDataSource(source, eventId);
		}
	}

	protected void loadEventFromDataSource(DataSource source, SeismicEventID eventId) {
		try {
			// The pushed status is popped in the finally block, also on the early return and on
			// the caught errors.
			Status.push("Loading event...");

			SeismicEvent event = loadEvent(source, eventId);
			// A null event means loadEvent has already shown why, such as a lost license or an
			// unknown source.
			if (event == null) {
				return;
			}

			addEvent(event, source, eventId);
		} catch (EventNoLongerAccessableException e) {
			ErrorDisplay.display("The event: " + e.getSeismicEventId().toString()
					+ " is no longer accessible in data source: " + e.getDataSource().toString(),
					"Event not available");
		} catch (OutOfMemoryError e) {
			ErrorDisplay.display("Ran out of memory loading event " + eventId.toString(), "Out of Memory Error");
		} finally {
			Status.pop();
		}

	}

	// If the event is already opened then set it to the active event
	protected boolean findOpenedEventAndSetActiveIfItExists(DataSource source, SeismicEventID eventId) {
		// The id and source are looked up separately; the same id opened from another data source
		// does not count as a match.
		SeismicEvent event = getOpenedEvents().findSeismicEvent(eventId);
		DataSource eventsSource = getOpenedEvents().findEventDataSource(eventId);
		if (event != null && source.isSame(eventsSource)) {
			setActiveEvent(event);
			return true;
		}
		return false;
	}

	private List getDataSources() {
		// The list is read straight after posting, so the receivers fill it into the message
		// during the post.
		RequestDataSourceListMessage message = new RequestDataSourceListMessage();
		MessageBus.postMessage(message);
		return message.getDataSources();
	}

	public SeismicEvent loadEvent(DataSource source, SeismicEventID eventId) throws EventNoLongerAccessableException {

		// The license is rechecked on every load, and a lost license shows its message and yields
		// null.
		Status.push("Checking license...");
		if (License.getInstance().allowedToRunAtlas() == false) {
			Status.pop();
			License.displayLostLicenseErrorMessage();
			return null;
		}
		Status.pop();

		/** Verify that the source actually exists within the application. */
		if (getDataSources().contains(source)) {
			// The source must be one of those the application currently lists, as answered by
			// getDataSources.
			return getOpenedEvents().loadEvent(source, eventId);
		} else {
			ErrorDisplay.display("No data source defined for this event.", "Data source not available.");
			return null;
		}
	}

	/**
	 * Add previously loaded event to atlas.
	 * 
	 * @param event
	 * @param source
	 * @param eventId
	 */
	public void addEvent(SeismicEvent event, DataSource source, SeismicEventID eventId) {
		// The event window and the solution tree panel are created and registered in OpenedEvents
		// before setActiveEvent, which looks both of them up.
		DesktopWindow win = desktop.createEventWindow(event, source, eventId);
		SolutionTreePanel solutionTree = tabbedPane.createSolutionTreePanel(appProperties, customProperties, event
				.getSolutionList(), event, eventId);
		getOpenedEvents().add((EventWindow) win, solutionTree, event, source, eventId);
		setActiveEvent(event);
		
		// Add to the reopen document menu list
		if (eventId!=null) {
			// Events without an id, built from loose traces, are not added to the reopen list;
			// saved ones are added with type 0.
			menuBar.getFileMenu().addReopenDocument(0, eventId, source);
		}
	}

	/**
	 * Class of the tab selected when switching away from an event window, restored when the next
	 * event's tree panel is shown; null until the first switch.
	 */
	private Class lastEventTab = null;

	public void setActiveEvent(SeismicEvent event) {
		// The previous window is captured before the change so that a switch between windows can
		// be detected below.
		EventWindow lastActiveWindow = getOpenedEvents().getActiveEventWindow();
		getOpenedEvents().setActiveEvent(event);
		SeismicEventID eventId = getOpenedEvents().getActiveSeismicEventId();
		
		if (event == null) {
			menuBar.setEventSelected(false);
			setTitle("Atlas - Seismic Data Analysis Tool");
		} else {
			if (openedEvents.getActiveEventWindow() != null) {
				// The menu is told how the active window's traces are sorted, so its state matches
				// the window.
				menuBar.setEventSelected(openedEvents.getActiveEventWindow().getTracesSortedBy());
			}
			if (eventId != null) {
				// The title shows the event id, or [Unsaved] for an event built from traces.
				setTitle("Atlas - Seismic Data Analysis Tool [" + eventId.toString() + "]");
			} else {
				setTitle("Atlas - Seismic Data Analysis Tool [Unsaved]");
			}
		}

		EventWindow activeWindow = getOpenedEvents().getActiveEventWindow();
		// The solution tree is swapped only when the active window really changes, so reactivating
		// the same event keeps the current tab.
		if (lastActiveWindow != activeWindow) {

			if (lastActiveWindow != null) {
				// Store the last active event tab (only need to keep track of the last selected if changing between events)
				lastEventTab = tabbedPane.getSelectedTabType();
				// Remove the current solutions tree:
				tabbedPane.removeSolutionTreePanel();
			}

			if (activeWindow != null) {
				SolutionTreePanel treePanel = getOpenedEvents().getActiveSolutionTreePanel();
				if (treePanel != null) {
					tabbedPane.replaceSolutionTreePanel(treePanel);
					// Reverts back to the last selected tab for the solution list
					tabbedPane.setSelectedTabType(lastEventTab);
				}
			}
		}

		// The toolbar, tabbed pane and desktop are updated on every call; a null window leaves no
		// window selected.
		toolbar.setActiveEvent(event);
		tabbedPane.setCurEvent(event, (eventId!=null) ? eventId : null);
		desktop.selectWindow(activeWindow);
	}

	protected void setActiveSolution(Solution solution, SeismicEvent event) {
		// A null event means the active event; nothing happens if the chosen event is not open.
		if (event == null) {
			event = getActiveEvent();
		} 
		if (getOpenedEvents().isEventOpened(event)) {
			// check if the solution belongs to the event
			if (event.getSolutionList().containsSolution(solution) == false) {
				System.out.println("ERROR: solution does not belong to event in Atlas.setActiveSolution.");
				return;
			}
			// The toolbar, OpenedEvents and the tabbed pane each get the new active solution.
			toolbar.setActiveSolution(solution);
			getOpenedEvents().setActiveSolution(event, solution);
			tabbedPane.setActiveSolution(solution);
		}
	}

	protected void selectTraceByStation(Solution solution, StationInfo station) {
		// Returns quietly when the solution belongs to no open event or that event has no window.
		SeismicEvent event = openedEvents.getAssociatedSeismicEvent(solution);
		if (event == null) {
			return;
		}
		showSolution(solution, event);

		EventWindow window = openedEvents.findEventWindow(event);
		if (window == null) {
			return;
		}

		window.selectTrace(station);
	}

	protected void showSolution(Solution solution, SeismicEvent event) {
		if (event == null) {
			// Without an explicit event, the solution's owning event is used; if none is found
			// nothing is shown.
			event = getAssociatedEvent(solution);
		}
		if (event == null) {
			return;
		}
		// The event must become active before its solution, since setActiveSolution checks against
		// the event it is given.
		setActiveEvent(event);
		setActiveSolution(solution, event);

		// Check to see if the solution list is not selected then switch to the
		// event list so you will see the solution being selected
		if (tabbedPane.getSelectedTabType().isAssignableFrom(SolutionTreePanel.class) == false) {
			tabbedPane.setSelectedTabType(SolutionTreePanel.class);
		}
		tabbedPane.setActiveSolution(solution);
		
		// The posted message asks listeners, such as the solution tree, to expand this solution.
		ExpandSolutionMessage msg = new ExpandSolutionMessage(solution);
		MessageBus.postMessage(msg);
	}

	protected void showReferenceSolution(SeismicEvent event, boolean showRef) {
		// Only the event's flag changes; observers reached by notifyHierarchy redraw with or
		// without the reference solution.
		event.setShowReference(showRef);
		event.notifyHierarchy();
	}

	// shows the solution of the active event on a map
	protected void locateSolutionOnMap(Solution solution) {
		createMapWindow(getActiveEvent(), solution);
	}

	protected void locateSolution(Solution solution) {
		if (solution.canBeLocated()) {
			// Wait cursors are shown while the location runs; constructing HypoLocator performs
			// the location and the instance is not kept.
			toolbar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Status.push("Locating the current solution");
			new HypoLocator(customProperties, solution, true);
			Status.pop();
			toolbar.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			// canBeLocated decides; the message tells the user four picks are needed.
			ErrorDisplay.display("There must be four picks to locate a solution", "Locating Error");
		}

	}

	protected void viewHypoDisplay(Solution solution) {
		// Hypo output exists only for a solution located in this session; blank or whitespace-only
		// output counts as none.
		if (solution.getHypoOutput() != null && solution.getHypoOutput().trim().length() != 0) {
			new HypoDisplay(solution.getHypoOutput(), solution, null);
		} else {
			ErrorDisplay.display("This solution has not been located in this session.", "Solution Error");
		}
	}

	protected void setAsReferenceSolution(Solution solution) {
		SeismicEvent activeEvent = getActiveEvent();
		// The reference is the solution the solution list returns for the given one, not
		// necessarily the same object.
		activeEvent.setReferenceSolution(activeEvent.getSolutionList().getReferenceSolution(solution));
		activeEvent.notifyHierarchy();
		// The active solution is then reapplied through setActiveSolution for the active event.
		resetActiveSolution();
	}

	/**
	 * Reapplies the current active solution of the active event, using setActiveSolution's
	 * fallback to the active event.
	 */
	private void resetActiveSolution() {
		Solution activeSolution = getOpenedEvents().getActiveActiveSolution();
		setActiveSolution(activeSolution, null);
	}

	protected void setAsPreferredSolution(Solution solution) {
		// Only a located solution can become preferred.
		if (solution.isLocated() == false) {
			ErrorDisplay.display("Cannot set as preferred a solution that hasn't been located", "Solution Error");
			return;
		}
		SolutionList sl = getActiveEvent().getSolutionList();
		sl.setPrefSolution(solution);
		// Only observers of the solution list are notified, not the whole event hierarchy.
		sl.notifyThisObjectsObservers();
	}

	public void windowClosingEvent(WindowEvent e, boolean closeAll) {
		// Before closing ask and save any events that have been modified

		if (getOpenedEvents().saveEventsIfRequired() == false) {
			// A false result means the user did not let the saving finish, so the application
			// stays open and nothing is closed.
			return;
		}
		getOpenedEvents().closeAllEvents();

		// then save properties
		if (appProperties != null) {
			// Settings are gathered from this window and each controller into the same object,
			// then written to the settings file.
			storeProperties(appProperties);
			// ask the menuBar and tabbedPane to store properties:
			menuBar.saveSettings(appProperties);
			toolbar.saveSettings(appProperties);
			desktop.saveSettings(appProperties);
			// The tabbed pane width is stored, not the raw divider position, so the value stays
			// valid whichever side the pane is on.
			appProperties.setProperty("splitPaneLoc", String.valueOf(getSplitPaneLoc()));
			customProperties.saveSettings(appProperties);
			tabbedPane.saveSettings(appProperties);
			// save them to a file
			appProperties.saveSettings("atlas.settings");
		}

		// return the license to the server
		License.getInstance().returnLicense();

		// close:
		super.windowClosingEvent(e, true);
	}

	public void addSolution(Solution solution, ChangeWindowsActiveSolutionIF aWindow) {
		// The solution is always appended to the active event, whichever window asked for it.
		getActiveEvent().getSolutionList().addSolution(solution);
		getActiveEvent().notifyHierarchy();

		// Without a window the solution becomes the application's active solution; otherwise only
		// that window switches to it.
		if (aWindow == null) {
			setActiveSolution(solution, getActiveEvent());
		} else {
			aWindow.changeActiveSolutionTo(solution);
		}

	}

	public void copySolution(Solution solution, ChangeWindowsActiveSolutionIF aWindow) {
		// The copy has no ids, no name and is marked unlocated, so it behaves as a new unsaved
		// solution that must be located again.
		Solution newSolution = (Solution) solution.cloneNoIDs();
		newSolution.setName(null);
		newSolution.setLocated(false);
		addSolution(newSolution, aWindow);
	}

	public void removeSolution(Solution solution) {
		SolutionList list = getActiveEvent().getSolutionList();
		try {
			// The preferred solution cannot be removed; the user is told and the list is left
			// unchanged.
			list.removeSolution(solution);
		} catch (PreferredSolutionCannotBeRemovedException e) {
			ErrorDisplay.display("Cannot remove the prefered solution.", "Solution Error");
			return;
		}
		list.notifyHierarchy();
		// After a removal the first solution in the list becomes active.
		setActiveSolution(list.getSolution(0), null);
	}

	public void updateCustomSettings(AppSettings newSet, AppSettings oldSet) {
		// If the tabbed pane location changed then update it
		if ((newSet.display.getTabbedPaneLoc()).compareTo(oldSet.display.getTabbedPaneLoc()) != 0) {
			resetSplitPane(appProperties, newSet);
		}
		// ask the menuBar and tabbedPane to change properties:
		menuBar.updateCustomSettings(newSet, oldSet);
		toolbar.updateCustomSettings(newSet, oldSet);
		desktop.updateCustomSettings(newSet, oldSet);
		tabbedPane.updateCustomSettings(newSet, oldSet);

		repaint();
	}

	protected void doCloseAction(SeismicEvent event) {
		// A false result stops here, leaving the event open; CloseDataSourceEventsAction relies on
		// this to detect a cancelled close.
		if (getOpenedEvents().saveEventIfRequired(event) == false) {
			return;
		}
		// Looked up after the save, since a save-as moves the event to its new source.
		DataSource dataSource = getOpenedEvents().findEventDataSource(event);
		if (dataSource != null) {
			// The data source is told about the close once the save check above has passed.
			dataSource.closeEvent(event);
		}
		// The window is looked up while the event is still registered in OpenedEvents.
		EventWindow eventWindow = getOpenedEvents().findEventWindow(event);
		// The active event is cleared first so menus, title and tabs stop referring to the closing
		// event.
		if (event == getActiveEvent()) {
			setActiveEvent(null);
		}
		getOpenedEvents().closeEvent(event);
		desktop.closeWindow(eventWindow);

		// Notify that the event window has been closed

		MessageBus.postMessage(new NotifyEventWindowTerminateMessage(event));
		// Requests a garbage collection once the event and its window have been released.
		System.gc();
	}

	private class AddTracesFromRingAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			AddTracesFromRingMessage message = (AddTracesFromRingMessage) mess;
			// Fetches from the ring source every trace channel the event lacks over the event's
			// time span; onlyTrigger limits this to channels with a P pick.
			addTracesFromRing(message.getEvent(), message.getSource(), message.getOnlyTrigger());
		}
	}

	private class ShowMapMessageAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			ShowMapMessage message = (ShowMapMessage) mess;
			SeismicEvent event = message.getEvent();
			if (message.useActiveEvent()) {
				event = getActiveEvent();
			}
			// The map shows the event's own active solution; createMapWindow ignores a null event.
			createMapWindow(event, getActiveSolutionForEvent(event));
		}
	}

	protected Solution getActiveSolutionForEvent(SeismicEvent anEvent) {
		return getOpenedEvents().findActiveSolution(anEvent);
	}

	protected void createMapWindow(SeismicEvent anEvent, Solution aSolution) {
		// No map window opens when there is no event.
		if (anEvent != null) {
			new MapWindow(anEvent, aSolution);
		}
	}

	public static void checkValidLicense() {
		// Check for valid license
		Status.push("Checking license...");
		// Without a license the user is told why and the process exits with status -1.
		if (License.getInstance().allowedToRunAtlas()) {
			Status.pop();
		} else {
			ErrorDisplay
					.display(
							"A license cannot be located to run Atlas.  Either the:\n(1) License server is not running.\nOR\n(2) The maximum number of users has been reached",
							"Licensing error");
			System.exit(-1);
		}
	}

	public static String getHostName() {
		try {
			// Falls back to an empty string when the local host name cannot be resolved.
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "";
		}
	}

	protected MenuController getAtlasMenuBar() {
		return menuBar;
	}

	protected Settings getAppProperties() {
		return appProperties;
	}

	protected AppSettings getCustomProperties() {
		return customProperties;
	}

	protected DesktopController getDesktop() {
		return desktop;
	}

	public static void main(String[] args) {
		// Use a splash screen while everything is loading:
		AtlasSplash splash = new AtlasSplash();
		// Until the Atlas constructor switches them, status messages and busy cursors go to the
		// splash.
		Status.setStatusController(splash.getStatusBar());
		Status.setMouseComponent(splash);
		checkValidLicense();
		Status.push("Loading...");
		long startTime = System.currentTimeMillis();
		Status.push("Loading settings...");
		// A missing or unreadable settings file gives an empty Settings object.
		Settings curSettings = Settings.loadSettings("atlas.settings");
		if (curSettings == null) {
			curSettings = new Settings();
		}
		Status.pop();
		// set the look and feel to metal:
		initializeNmxLookAndFeel();
		// The look and feel is set before the window is built, so its components pick up the
		// theme.
		Atlas atlas = new Atlas(curSettings);
		// The splash stays up for at least 10 seconds: if construction took 3000 ms the thread
		// sleeps another 7000 ms.
		if (System.currentTimeMillis() - startTime < 10000) {
			try {
				Thread.sleep(10000 - System.currentTimeMillis() + startTime);
			} catch (InterruptedException e) {
			}
		}
		splash.dispose();
		atlas.setVisible(true);

		Status.pop();

		WelcomeDialog.showDialog(curSettings);
	}

	protected void openTraces(TraceList addTraces, PickList addPicks, DataSource source, SeismicEvent addToEvent,
			boolean newEvent, boolean promptUser) {

		// A new event is made when there is no target, when newEvent is set, or when the first
		// trace fails the time check; only that first trace is checked.
		if ((addToEvent == null)
				|| (newEvent == true)
				|| ((addTraces != null) && (addTraces.getTraceCount() > 0) && !checkTraceForConsistancy(addToEvent, addTraces.getTrace(0),
						promptUser))) {
			SeismicEvent event = new SeismicEvent();

			if (addTraces != null)
				for (int i = 0; i < addTraces.getTraceCount(); i++) {
					event.getTraceList().addTrace(addTraces.getTrace(i));
				}

			if (addPicks != null) {
				// In a new event all picks go to solution 0, duplicates included.
				PickList pickList = event.getSolutionList().getSolution(0).getPickList();
				for (int i = 0; i < addPicks.getPickCount(); i++) {
					pickList.addPickDuplicatesAllowed(addPicks.getPick(i));
				}
			}

			event.notifyHierarchy();
			// The new event keeps its source but has no id, so it is titled [Unsaved] and stays
			// off the reopen list.
			addEvent(event, source, null);
		} else {
			if (addTraces != null) {				
				TraceList traceList = addToEvent.getTraceList();
				for (int curTrace = 0; curTrace < addTraces.getTraceCount(); curTrace++) {
					Trace newTrace = addTraces.getTrace(curTrace);

					// if the traceList already contains the station/site channel
					// for the new trace, then remove the old trace
					ChannelInfo channel = newTrace.getChannelInfo();
					// A trace for a channel the event already holds replaces the old one rather
					// than adding a second.
					Trace oldTrace = traceList.getTrace(channel);
					if (oldTrace != null) {
						traceList.removeTrace(oldTrace);
					}
					traceList.addTrace(newTrace);
				}
			}

			// Add the picks
			if (addPicks != null) {
				// Picks go to the event's active solution, or to solution 0 when none is active.
				Solution activeSolution = getOpenedEvents().findActiveSolution(addToEvent);
				if (activeSolution == null) {
					activeSolution = addToEvent.getSolutionList().getSolution(0);
				}
				if (activeSolution != null) {
					PickList picks = activeSolution.getPickList();

					for (int curPick = 0; curPick < addPicks.getPickCount(); curPick++) {
						Pick newPick = addPicks.getPick(curPick);

						// Skip the pick if one already exists for the same
						// channel and phase
						if (picks.getPick(newPick.getChannelInfo(), newPick.getPhaseType()) == null) {
							picks.addPickDuplicatesAllowed(newPick);
						}
					}
				}
			}

			addToEvent.notifyHierarchy();
			if (addTraces != null && addTraces.getTraceCount() > 0) {
				// The first of the new traces is selected in the event's window.
				getOpenedEvents().findEventWindow(addToEvent).selectTrace(addTraces.getTrace(0), true);
			}
		}
	}

	private boolean checkTraceForConsistancy(SeismicEvent event, Trace trace, boolean promptUser) {
		// An event without traces accepts any trace.
		if (event.getTraceList().getTraceCount() <= 0) {
			return true;
		}

		double startEvent = event.getMinTime();
		double endEvent = event.getMaxTime();
		double startTrace = trace.getTimeStart();
		double endTrace = trace.getTimeEnd();

		// The gap on either side must not exceed MAX_TRACE_SEPARATION: with event times 1000 to
		// 2000, a trace starting at 5700 is 3700 away and is refused or prompted, while one
		// starting at 5500 passes; overlapping spans give negative gaps and pass.
		if ((startTrace - endEvent) > MAX_TRACE_SEPARATION || ((startEvent - endTrace) > MAX_TRACE_SEPARATION)) {
			if (promptUser) {
				// When prompting, the user's answer decides whether the trace joins the event.
				return ErrorDisplay.warnTraceTooFarFromEvent(this);
			} else {
				return false;
			}
		}

		return true;
	}

	protected void addTracesFromRing(SeismicEvent event, RingDataSource source, boolean onlyTriggers) {
		try {
			// Get all the traces:
			double startTime = event.getMinTime() * 1000;
			double endTime = event.getMaxTime() * 1000;
			ChannelList channels = source.getChannelList();
			// Picks are taken from the triggers in the event's time window; they are also what the
			// onlyTriggers filter tests against.
			PickList picks = source.getPicks(source.getTriggers(startTime, endTime, 0));
			TraceList traces = new TraceList();

			for (Enumeration enumeration = channels.elements(); enumeration.hasMoreElements();) {
				KeyedChannel chan = (KeyedChannel) enumeration.nextElement();
				// Only channels accepted by NmxChannelFilter as trace channels are fetched.
				if (NmxChannelFilter.isTraceChannel(chan.getKey())) {
					Trace data = null;
					try {
						// Channels already present in the event are skipped, so each call adds
						// only missing channels.
						if (event.getTraceList().getTrace(source.getChannelInfo(chan.getKey())) != null) {
							continue; // Already opened don't open another one
						}
						data = source.getTrace(chan.getKey(), startTime, endTime);
					} catch (InterruptedException e) {
						// An interrupt stops the scan, but the traces gathered so far are still
						// opened below.
						break;
					}
					// Traces with no data segments are dropped.
					if (data != null && data.getSegmentList().getSegmentCount() > 0) {
						// With onlyTriggers set, a channel is kept only if it has a pick with
						// phase "p".
						if (!onlyTriggers ? true : picks.getPick(source.getChannelInfo(chan.getKey()), "p") != null) {
							traces.addTrace(data);
						}
					}
				}
			}
			// All gathered traces and picks are merged into the event, prompting the user if the
			// first trace lies far from the event.
			openTraces(traces, picks, source, event, false, true);
		} catch (IOException e) {
			ErrorDisplay.display(e);
		} catch (OutOfMemoryError e) {
			ErrorDisplay.display("Ran out of memory loading trace(s).", "Out of Memory Error");
		}
	}

	protected void editAllChannelResp(DataSource source, ChannelInfo chan) {
		// A null list becomes empty so the dialog still opens for adding responses.
		List resps = source.getChannelResponseList(chan);
		if (resps == null) {
			resps = new Vector();
		} else {
			for (int index = 0; index < resps.size(); index++) {
				ChannelResponseInfo info = (ChannelResponseInfo) resps.get(index);
				try {
					// Each summary entry is replaced in place by the full response over the same
					// time range; an entry whose fetch throws IOException stays as it was.
					resps.set(index, source.getChannelResponse(chan, info
							.getStartTime(), info.getEndTime()));
				} catch (IOException e) {
				}
			}
		}
		new ChannelResponseDialog(resps, chan, source);
	}

	private class UpdateInstrumentHistoryAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			UpdateInstrumentHistoryMessage message = (UpdateInstrumentHistoryMessage) mess;
			List newResps = message.getResponseList();

			ChannelInfo chan = message.getChannel();
			DataSource source = message.getSource();

			// Every stored response of the channel is deleted by its start time before the new
			// list is saved, so the saved list replaces the old history.
			List resps = source.getChannelResponseList(chan);
			if (resps != null) {
				for (int index = 0; index < resps.size(); index++) {
					ChannelResponseInfo resp = (ChannelResponseInfo) resps.get(index);
					if (resp != null) {
						source.deleteChannelResponse(chan, (resp.getStartTime()));
					}
				}
			}

			for (int index = 0; index < newResps.size(); index++) {
				try {
					// A response that fails to save with IOException is skipped and the rest are
					// still saved.
					source.saveChannelResponse((ChannelResponse) newResps.get(index));
				} catch (IOException e) {
					ErrorDisplay.display(e);
				}
			}

			// The new responses stay stored whatever the answer; only applying them to open traces
			// depends on it.
			if (JOptionPane.showConfirmDialog(Atlas.this, "Update trace with new channel response?",
					"Update Trace", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
			getOpenedEvents().updateTraceChannelResponse(source, chan);
		}
	}

	/**
	 * Sets the cursor image for a component.
	 * 
	 * @param cursor
	 *                    the image to be displayed.
	 */
	public void setCursor(Cursor cursor) {
		// Update all other mainwindows except for yourself
		Iterator iter = MainWindow.getWindowList().iterator();
		// The cursor is spread to every other main window, to this window's owned dialogs, to
		// itself and to the desktop.
		while (iter.hasNext()) {
			MainWindow win = (MainWindow) iter.next();
			if (win == this) {
				continue;
			}
			win.setCursor(cursor);
		}
		// Update child dialogs:
		Window windows[] = getOwnedWindows();
		for (int index = 0; index < windows.length; index++) {
			windows[index].setCursor(cursor);
		}
		// Update this main window:
		super.setCursor(cursor);

		// desktop is null until the constructor assigns it, so calls made earlier skip it.
		if (desktop != null) {
			desktop.setCursor(cursor);
		}
	}

	public static void initializeNmxLookAndFeel() {
		// The theme is set before the Metal look and feel is installed; if installing fails the
		// exception is swallowed and the current look and feel stays.
		MetalLookAndFeel.setCurrentTheme(new NmxMetalTheme());
		try {
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (Exception e) {
		}
	}

	protected ToolbarController getToolbar() {
		return toolbar;
	}
}
