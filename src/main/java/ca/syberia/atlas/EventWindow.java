/*
 * Displays one seismic event in a desktop window: a zoom trace on top and a scrollable stack of
 * per-channel trace panels below, with rulers, axis toolbars, an overview trace and a horizontal
 * scroll bar. Input arrives two ways: Observer callbacks from the event, its trace list and its
 * event id, and message-bus receivers registered in the constructor for toolbar, scroll, resize,
 * view, popup, selection, data-source and sort messages. Shared state is the TracePanel vector,
 * the active trace and two master TraceViews, one for plot panel index 1 and one for index 2,
 * whose time span every trace copies. updateTraceList rebuilds the stack after any trace-list
 * change, and dispose tears everything down.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.AddTracesFromRingMessage;
import ca.syberia.atlas.message.AxisToolbarActionMessage;
import ca.syberia.atlas.message.EditAvailableChannelResponseMessage;
import ca.syberia.atlas.message.EventChangedDataSourceMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.NewTraceSelectedMessage;
import ca.syberia.atlas.message.RequestViewMessage;
import ca.syberia.atlas.message.ScrollbarMovedMessage;
import ca.syberia.atlas.message.SortTracesByChannelInfoMessage;
import ca.syberia.atlas.message.SortTracesByPhaseTimeMessage;
import ca.syberia.atlas.message.TraceWindowResizedMessage;
import ca.syberia.atlas.message.WindowPopupMessage;
import ca.syberia.atlas.message.WindowSelectedMessage;

import java.awt.Adjustable;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The EventWindow shows a single event with its
 * associated data traces.
 */
public class EventWindow extends DesktopWindow implements Observer, SortTraceConstants
{
	public final static int POPUP_MESSAGE = 1;
	private SeismicEvent event;          // event being displayed
	// the Swing objects
	private JSplitPane mainSplitPane;    // splits the zoom pane from the trace pane
	private JComponent zoomPane;         // upper part: zoom trace
	private JComponent multiTracePane;   // lower part: all traces
	private JComponent zoomToolbar;
	/**
	 * X-axis toolbar above the zoom trace; AxisToolbarAction applies its buttons to the zoom
	 * trace's own index-2 view rather than to the trace stack.
	 */
	private XAxisToolbar zoomToolbarXTool;
	/**
	 * Large trace at the top that takes the active trace's filtered data; some methods null-check
	 * it because dispose clears it.
	 */
	private TracePanel zoomTrace;
	private JComponent rulerToolbar;
	private JComponent multiTraceToolbar;
	private JScrollPane multiScrollPane;
	private JComponent tracesPanel;
	/**
	 * Whole-event trace under the scroll pane; its view is reset to the full list bounds each time
	 * a trace is selected.
	 */
	private TracePanel overviewTrace;
	/**
	 * Drives only the index-2 views; ScrollbarMovedAction compares the message source with this
	 * bar, so other windows' bars are ignored.
	 */
	private TraceHorScrollBar horizScrollBar; // horizontal scroll bar
	// top toolbar set
	private JComponent mtoolFiller;      // filler under trace label
	private JComponent mtoolZoomBar;     // box under zoom trace
	private JComponent mtoolTraceBar;    // box under scroll panel
	/**
	 * Toolbars in the top strip: AxisToolbarAction maps the zoom pair to plot panel index 1 of
	 * every trace and the trace pair to index 2.
	 */
	private XAxisToolbar zoomXToolbar;
	private YAxisToolbar zoomYToolbar;
	private XAxisToolbar traceXToolbar;
	private YAxisToolbar traceYToolbar;
	// ruler
	private JComponent rulerFiller;      // filler under trace label
	private TraceRulerPanel zoomRuler;   // ruler in zoom trace
	private TraceRulerPanel traceRuler;  // ruler in full trace
	private ScalePanel zoomScale;
	private ScalePanel traceScale;
	// constant values for widths
	private final int traceToolbarWidth = 24; // width of option strip on left
	/**
	 * Label width, zoom-column width and trace height are stored on the EventWindow settings page
	 * and updated whenever one of our traces reports a resize, so every trace in the stack keeps
	 * the same layout.
	 */
	private int traceLabelWidth = 60;
	private int traceZoomWidth = 120;
	private int traceHeight = 100;
	/**
	 * Shared height for the top toolbar strip, the ruler strip, the spacers and the filler panels
	 * so they line up.
	 */
	private final int TOOLBAR_HEIGHT = 22; // height of toolbar and ruler
	private TracePanel activeTrace = null; // trace in the zoomTrace
	/**
	 * Every per-trace TracePanel this window created; message handlers test membership here to
	 * ignore panels of other windows. Its order is creation order, not necessarily the order shown
	 * in tracesPanel.
	 */
	private Vector traceList = new Vector(); // list of TracePanel
	private Settings properties = null;
	private AppSettings customSet = null;

	// trace view information
	private TraceView zoomTimeView = new TraceView();
	private TraceView traceTimeView = new TraceView();
	/**
	 * Zoom-out is the reciprocal, 1 / 0.8 = 1.25, so one zoom in followed by one zoom out applies
	 * factors whose product is 1.0.
	 */
	final private double ZOOM_IN_FACTOR = 0.8;
	final private double ZOOM_OUT_FACTOR = 1 / 0.8;

	// layout information
	private int splitLoc = 200;          // location of the splitter pane
	
	/**
	 * Last solution passed to setActiveSolution; updateTraceList reapplies it after rebuilding, so
	 * new panels get the same annotations.
	 */
	private Solution activeSolution = null;
	// the data source
	private DataSource dbSource;
	/**
	 * Observed so a change to the id retitles the window; EventChangedDataSourceAction replaces it
	 * and moves the observer registration.
	 */
	private SeismicEventID eventId = null;
	
	// annotation information
	private boolean showReference = true;
	
	/**
	 * 0 sorts by channel info, 1 by phase time of the preferred solution's picks; sortTraces
	 * leaves the list order unchanged for any other value.
	 */
	private int tracesSortedBy = 0;

	/**
	 * Class objects shared by all windows, used as bus message keys and as change markers in
	 * update; each is looked up by name on first use and then cached.
	 */
	static Class windowPopupMessageClass;
	static Class windowSelectedMessageClass;
	static Class traceWindowResizedMessageClass;
	static Class requestViewMessageClass;
	static Class axisToolbarActionMessageClass;
	static Class scrollbarMovedMessageClass;
	static Class eventChangedDataSourceMessageClass;
	static Class sortTracesByChannelInfoMessageClass;
	static Class sortTracesByPhaseTimeMessageClass;
	static Class seismicEventClass;
	static Class traceListClass;

	/**
	 * Creates a window showing an event.
	 * @param properties Settings
	 * @param customSet AppSettings
	 * @param event SeismicEvent - Initial data
	 * @param source Database where this event resides
	 * @param id The SeismicEventID that identifies this event
	 */
	public EventWindow(Settings properties, 
		AppSettings customSet, 
		SeismicEvent event, 
		DataSource source, 
		SeismicEventID id)
	{
		// The title starts empty; updateTitle then sets it to source/id, or Unnamed when there is
		// no id.
		super("");
		updateTitle(source, id); 
		dbSource = source;
		
		// Read the icon in
		ImageIcon icon = Helper.getImage(this, "/images/event.gif");
		if (icon != null)
			this.setFrameIcon(icon);
		
		this.properties = properties;
		this.customSet = customSet;
		// Settings must be read before initGui because splitLoc and the trace sizes feed the first
		// layout.
		readSettings(properties);
		this.event = event;
		// Observers are added before the GUI is built, so update can fire for event, trace list or
		// id changes from here on.
		event.addObserver(this);
		event.getTraceList().addObserver(this);
		eventId = id;
		if(eventId != null)
		{
			eventId.addObserver(this);
		}
		// initGui builds panels from the event's traces and selects solution 0, so event must
		// already be set.
		initGui();

		// Receivers are registered last, once every component the handlers touch exists.
		registerForMessages();
	}

	/**
	 * Registers one receiver per message class, each with this window as the owner argument, the
	 * same owner dispose passes to wipeOwner. Each block takes the class from its cached static
	 * field, loading it by name on first use; a missing class raises NoClassDefFoundError instead
	 * of a checked exception.
	 */
	private void registerForMessages()
	{
		MessageBus bus = MessageBus.instance();

		WindowPopupAction windowPopupAction = new WindowPopupAction();
		Class cls = windowPopupMessageClass;
		if (cls == null)
		{
			try
			{
				cls =
				Class.forName("ca.syberia.atlas.message.WindowPopupMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			windowPopupMessageClass = cls;
		}

		bus.registerReceiver(windowPopupAction, cls, this);

		WindowSelectedAction windowSelectedAction = new WindowSelectedAction();
		cls = windowSelectedMessageClass;
		if (cls == null)
		{
			try
			{
				cls =
				Class.forName("ca.syberia.atlas.message.WindowSelectedMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			windowSelectedMessageClass = cls;
		}

		bus.registerReceiver(windowSelectedAction, cls, this);

		TraceWindowResizedAction traceWindowResizedAction =
		new TraceWindowResizedAction();

		cls = traceWindowResizedMessageClass;
		if (cls == null)
		{
			try
			{
				cls =
				Class.forName("ca.syberia.atlas.message.TraceWindowResizedMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			traceWindowResizedMessageClass = cls;
		}

		bus.registerReceiver(traceWindowResizedAction, cls, this);

		RequestViewAction requestViewAction = new RequestViewAction();
		cls = requestViewMessageClass;
		if (cls == null)
		{
			try
			{
				cls =
				Class.forName("ca.syberia.atlas.message.RequestViewMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			requestViewMessageClass = cls;
		}

		bus.registerReceiver(requestViewAction, cls, this);

		AxisToolbarAction axisToolbarAction = new AxisToolbarAction();
		cls = axisToolbarActionMessageClass;
		if (cls == null)
		{
			try
			{
				cls =
				Class.forName("ca.syberia.atlas.message.AxisToolbarActionMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			axisToolbarActionMessageClass = cls;
		}

		bus.registerReceiver(axisToolbarAction, cls, this);

		ScrollbarMovedAction scrollbarMovedAction = new ScrollbarMovedAction();
		cls = scrollbarMovedMessageClass;
		if (cls == null)
		{
			try
			{
				cls =
				Class.forName("ca.syberia.atlas.message.ScrollbarMovedMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			scrollbarMovedMessageClass = cls;
		}

		bus.registerReceiver(scrollbarMovedAction, cls, this);

		EventChangedDataSourceAction eventChangedDataSourceAction =
		new EventChangedDataSourceAction();
		cls = eventChangedDataSourceMessageClass;
		if (cls == null)
		{
			try
			{
				cls =
				Class.forName("ca.syberia.atlas.message.EventChangedDataSourceMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			eventChangedDataSourceMessageClass = cls;
		}

		bus.registerReceiver(eventChangedDataSourceAction, cls, this);
		
		// The sort receivers follow the same pattern; every window gets every sort request and the
		// handler decides whether it applies.
		SortTracesByChannelInfoAction sortByChannelInfoAction = new SortTracesByChannelInfoAction();
		cls = sortTracesByChannelInfoMessageClass;
		if(cls==null)
		{
			try
			{
				cls = Class.forName("ca.syberia.atlas.message.SortTracesByChannelInfoMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			sortTracesByChannelInfoMessageClass = cls;
		}
		
		bus.registerReceiver(sortByChannelInfoAction, cls, this);
		
		SortTracesByPhaseTimeAction sortByPhaseTimeAction = new SortTracesByPhaseTimeAction();
		cls = sortTracesByPhaseTimeMessageClass;
		if(cls==null)
		{
			try
			{
				cls = Class.forName("ca.syberia.atlas.message.SortTracesByPhaseTimeMessage");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			sortTracesByPhaseTimeMessageClass = cls;
		}

		bus.registerReceiver(sortByPhaseTimeAction, cls, this);
	}

	/**
	 * Every window's scroll bar posts on the shared bus, so the source check keeps this to our own
	 * bar; the location becomes the start time of every index-2 view.
	 */
	private class ScrollbarMovedAction implements MessageReceiverIF
	{
		public void processMessage(Message mess)
		{
			ScrollbarMovedMessage message = (ScrollbarMovedMessage) mess;

			if (message.getSource() != horizScrollBar) return;

			moveTraces(message.getLoc());
		}
	}

	/**
	 * Routes toolbar buttons: message type 1 zooms in, 2 zooms out, 3 restores defaults. The top
	 * zoom toolbar acts only on the zoom trace's view. The strip toolbars apply X changes through
	 * xZoomTraces and Y changes through each TracePanel, on panel 1 for the zoom pair and panel 2
	 * for the trace pair.
	 */
	private class AxisToolbarAction implements MessageReceiverIF
	{
		public void processMessage(Message mess)
		{
			AxisToolbarActionMessage message = (AxisToolbarActionMessage) mess;
			Object o = message.getSource();
			// Toolbars of other windows post the same message class, so any source that is not one
			// of ours is ignored.
			if (o != zoomXToolbar
				&& o != zoomYToolbar
				&& o != traceXToolbar
				&& o != traceYToolbar
				&& o != zoomToolbarXTool) return;

			if (message.getSource() == zoomToolbarXTool)
			{
				TraceView view = zoomTrace.getTracePlotPanel(2).getTraceView();
				switch (message.getType())
				{
					case 1: // zoom in
					{
						view.expandTime(ZOOM_IN_FACTOR);
						break;
					}
					case 2: // zoom out
					{
						view.expandTime(ZOOM_OUT_FACTOR);
						break;
					}
					case 3: // normal size
					{
						view.resetToDefaultWidth();
						view.resetToDefaultCenterTime();
						break;
					}
				}
				// Notify after any branch so observers of the view redraw; an unknown type still
				// notifies, with the view unchanged.
				view.notifyHierarchy();
				return;
			}

			if (message.getSource() == zoomXToolbar || 
			message.getSource() == traceXToolbar) // X-Axis
			{
				int panel = 1;

				if (message.getSource() == zoomXToolbar) 
				{
					panel = 1;
				}
				else panel = 2;

				switch (message.getType())
				{
					case 1:
						{
							xZoomTraces(ZOOM_IN_FACTOR, panel);
							break;
						}

					case 2:
						{
							xZoomTraces(ZOOM_OUT_FACTOR, panel);
							break;
						}

					case 3:
						{
							xZoomTraces(0.0, panel);
							break;
						}
				}
			}
			else // Y-Axis
				{
				int panel = 1;

				if (message.getSource() == zoomYToolbar) 
				{
					panel = 1;
				}
				else panel = 2;

				switch (message.getType())
				{
					case 1:
						{
							yZoomInTraces(panel);
							break;
						}
					case 2:
						{
							yZoomOutTraces(panel);
							break;
						}

					case 3:
					{
						yZoomDefaultTraces(panel);
						break;
					}
				}
			}
		}
	}

	/**
	 * Only panels this window owns, or its zoom trace, are selected; selection from a click never
	 * scrolls the stack.
	 */
	private class WindowSelectedAction implements MessageReceiverIF
	{
		public void processMessage(Message mess)
		{
			WindowSelectedMessage message = (WindowSelectedMessage) mess;
			if (traceList.contains(message.getWindow()) || 
			message.getWindow() == zoomTrace)
			{  
				// one of our traces or the zoom window was selected
				selectTrace((TracePanel) message.getWindow(), false);
			}
		}
	}

	/**
	 * A resize of any part of one trace updates the shared height and, for window type 0 or 1, the
	 * label or zoom width, then relayouts all traces to match. For example, dragging one trace to
	 * 140 pixels tall sets traceHeight to 140, and every trace in the stack becomes 140 tall.
	 */
	private class TraceWindowResizedAction implements MessageReceiverIF
	{
		public void processMessage(Message mess)
		{
			TraceWindowResizedMessage message =
			(TraceWindowResizedMessage) mess;

			if (traceList.contains(message.getWindow()) == false)
			{
				// not one of our traces
				return;
			}

			Rectangle r = message.getSize();
			// Height applies to every window type; any type other than 0 or 1 changes only the
			// height.
			traceHeight = r.height;

			switch (message.getWindowType())
			{
				case 0: // label window
					traceLabelWidth = r.width;
					break;
				case 1: // zoom window
					traceZoomWidth = r.width;
					break;
			}
			resizeTracePanels();
		}
	}

	/**
	 * A view request from the zoom trace changes only that trace's index-2 view. A request from
	 * one of our traces updates the master view for the same plot panel and copies it to every
	 * trace; type 1 means the zoom column, any other type the full-trace column.
	 */
	private class RequestViewAction implements MessageReceiverIF
	{
		public void processMessage(Message mess)
		{
			RequestViewMessage message = (RequestViewMessage) mess;

			TraceView newView = message.getView();
			// we have an update on view data

			// is this on the zoom trace
			if (message.getPanel() == zoomTrace)
			{
				// yes, reset traces to it 
				TraceView view =
				zoomTrace.getTracePlotPanel(2).getTraceView();
				view.setTimeWidth(newView.getTimeWidth());
				view.setCenterTime(newView.getCenterTime());
				view.setYMiddle(newView.getYMiddle());
				view.notifyHierarchy();
			}
			else if (traceList.contains(message.getPanel()))
			{  // is this one of our traces
				int panelType = message.getType();
				switch (panelType)
				{
					case 1:
						zoomTimeView.setTimeWidth(newView.getTimeWidth());
						zoomTimeView.setCenterTime(newView.getCenterTime());
						zoomTimeView.setYMiddle(newView.getYMiddle());
						zoomTimeView.notifyHierarchy();
						// updateViews copies the Y middle only to the active trace; the other
						// traces keep their own vertical position.
						updateViews(panelType, zoomTimeView);
						break;
					default :
						traceTimeView.setTimeWidth(newView.getTimeWidth());
						traceTimeView.setCenterTime(newView.getCenterTime());
						traceTimeView.setYMiddle(newView.getYMiddle());
						traceTimeView.notifyHierarchy();
						updateViews(panelType, traceTimeView);
						break;
				}
			}
		}

	}

	/**
	 * Reads the base window's settings and then this window's sizes from the EventWindow page.
	 * Integer.decode accepts decimal, hex with 0x or # and octal with a leading 0, so "#3C" gives
	 * 60. All four keys share one try block: a value that fails to parse stops reading the keys
	 * after it, leaving those at their current values. Missing keys keep the field defaults.
	 */
	public void readSettings(Settings properties)
	{
		String value;

		properties.openPage("EventWindow", true);

		// retrieve window settings
		super.readSettings(properties);

		// retrieve custom settings
		try
		{
			value = properties.getProperty("splitLoc");
			if (value != null) splitLoc = Integer.decode(value).intValue();
			value = properties.getProperty("traceLabelWidth");
			if (value != null) traceLabelWidth = Integer.decode(value).intValue();
			value = properties.getProperty("traceZoomWidth");
			if (value != null) traceZoomWidth = Integer.decode(value).intValue();
			value = properties.getProperty("traceHeight");
			if (value != null) traceHeight = Integer.decode(value).intValue();

		}
		catch (Exception ignore)
		{
		}

		// Paired with openPage above; saveSettings writes the same keys under the same page name.
		properties.closePage();
	}

	/**
	 * Initialize the gui.
	 */
	private void initGui()
	{
		// Builds the vertical split with the zoom pane above the trace stack, fills both halves,
		// then clears any selection and activates solution 0 so annotations are set before
		// display.
		Container content = getContentPane();

		content.setLayout(new MultiBorderLayout());
		setEnabled(true);

		// zoom pane
		zoomPane = new JPanel(new MultiBorderLayout());
		multiTracePane = new JPanel(new MultiBorderLayout());

		// create and initialize the split pane between zoom trace and the rest
		mainSplitPane =
			new JSplitPane(JSplitPane.VERTICAL_SPLIT, zoomPane, multiTracePane);
		// Divider position comes from readSettings, or 200 when none was stored.
		mainSplitPane.setDividerLocation(splitLoc);
		mainSplitPane.setDividerSize(3);
		content.add(mainSplitPane, "Center");

		initZoomPane(zoomPane);
		initMultiTracePane(multiTracePane);

		// With no active trace, null equals activeTrace, so this takes the early path in
		// selectTrace and only sets the zoom trace's select state.
		selectTrace((TracePanel)null, false);
		selectSolution(0);
	}

	/**
	 * Initialize the zoomTrace pane.
	 * @param zoomPane Container
	 */
	private void initZoomPane(JComponent zoomPane)
	{
		// x-axis toolbar
		zoomToolbar = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 1));
		// The toolbar adds its buttons to zoomToolbar and posts on the bus; AxisToolbarAction
		// recognises it by identity.
		zoomToolbarXTool = new XAxisToolbar(properties, zoomToolbar,
			MessageBus.instance());
		zoomToolbar.setPreferredSize(new Dimension(0, 22));
		zoomToolbar.setBorder(BorderFactory.createEmptyBorder());

		// zoom trace
		zoomTrace = new TracePanel(properties,
			customSet, true, false, false, false, true, null, null);

		zoomPane.add(zoomToolbar, "North");
		zoomPane.add(zoomTrace, "Center");
	}

	/**
	 * Initialize the multiTrace pane.
	 * @param multiTracePane JComponent
	 */
	private void initMultiTracePane(JComponent multiTracePane)
	{
		// ruler and labels at the top
		rulerToolbar = new JPanel(new MultiBorderLayout(0, 0));
		multiTraceToolbar = new JPanel(new MultiBorderLayout(1, 1));
		rulerToolbar.setBorder(BorderFactory.createEmptyBorder());
		multiTraceToolbar.setBorder(BorderFactory.createEmptyBorder());
		multiTraceToolbar.setPreferredSize(new Dimension(0, TOOLBAR_HEIGHT));
		multiTracePane.add(multiTraceToolbar, "North");
		multiTracePane.add(rulerToolbar, "North");

		// create first two toolbars
		mtoolFiller = new JPanel();
		mtoolZoomBar = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 1));
		mtoolTraceBar = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 1));
		zoomXToolbar =
			new XAxisToolbar(properties, mtoolZoomBar, MessageBus.instance());
		mtoolZoomBar.add(new JToolBar.Separator());
		zoomYToolbar =
			new YAxisToolbar(properties, mtoolZoomBar, MessageBus.instance());
		traceXToolbar =
			new XAxisToolbar(properties, mtoolTraceBar, MessageBus.instance());
		mtoolTraceBar.add(new JToolBar.Separator());
		traceYToolbar =
			new YAxisToolbar(properties, mtoolTraceBar, MessageBus.instance());

		// create rulers
		rulerFiller = new JPanel();
		zoomRuler = new TraceRulerPanel();
		traceRuler = new TraceRulerPanel();
		zoomRuler.setBorder(BorderFactory.createEmptyBorder());
		traceRuler.setBorder(BorderFactory.createEmptyBorder());

		// create spacer at end of ruler
		JPanel endSpacer = new JPanel();
		// Right-hand spacer as wide as a trace's scale panel plus 21 pixels, keeping the ruler
		// clear of that column.
		endSpacer.setPreferredSize(new Dimension(21 +
			TracePanel.getScalePanelWidth(),
			TOOLBAR_HEIGHT));

		// Only the trace ruler gets a view now; selectTrace later points both rulers at the active
		// trace's own views.
		traceRuler.setView(traceTimeView);
		multiTraceToolbar.add(mtoolFiller, "West");
		multiTraceToolbar.add(mtoolZoomBar, "West");
		multiTraceToolbar.add(mtoolTraceBar, "Center");
		rulerToolbar.add(rulerFiller, "West");
		rulerToolbar.add(zoomRuler, "West");
		rulerToolbar.add(traceRuler, "Center");
		rulerToolbar.add(endSpacer, "East");

		// now the rest of the traces
		tracesPanel = new JPanel();
		tracesPanel.setLayout(new VerFlowLayout(0));
		multiScrollPane = new JScrollPane(tracesPanel); // add the traces to it
		// An always-shown vertical bar keeps the viewport width fixed whether or not the traces
		// overflow; horizontal movement goes through horizScrollBar instead.
		multiScrollPane.setVerticalScrollBarPolicy(JScrollPane.
			VERTICAL_SCROLLBAR_ALWAYS);
		multiScrollPane.setHorizontalScrollBarPolicy(JScrollPane.
			HORIZONTAL_SCROLLBAR_NEVER);
		multiTracePane.add(multiScrollPane, "Center");

		// create the "full view of event" tracePanel
		overviewTrace =
			new TracePanel(properties, customSet, false, false, false, false, false, null, null);

		// Sorts the event's list before the first layout; later orderings go through sortTraces in
		// updateTraceList.
		event.getTraceList().sortTraces();
		TraceList traces = event.getTraceList();

		overviewTrace.getTracePlotPanel(2).setBorder(BorderFactory.
		createEmptyBorder());

		// The scroll bar is handed the trace list and traceTimeView; ScrollbarMovedAction applies
		// its position to the traces.
		horizScrollBar = new TraceHorScrollBar(Adjustable.HORIZONTAL);
		horizScrollBar.setTraceList(traces);
		horizScrollBar.setTraceView(traceTimeView);

		// set view with an actual values
		TracePanel tracePane = zoomTrace;
		// Bound the zoom and overview traces by the whole list before any trace is selected, then
		// reset their views to those bounds.
		tracePane.getTracePlotPanel(2).setViewBounds(traces, null);
		tracePane.getTracePlotPanel(2).resetView();

		tracePane = overviewTrace;
		tracePane.getTracePlotPanel(2).setViewBounds(traces, null);
		tracePane.getTracePlotPanel(2).resetView();

		// overview trace with a spacer on each side
		JPanel cornerPanel = new JPanel(new MultiBorderLayout(0, 0));
		JPanel spacerPanel1 = new JPanel();
		JPanel spacerPanel2 = new JPanel();
		spacerPanel1.setPreferredSize(new Dimension(17,
			TOOLBAR_HEIGHT));
		spacerPanel2.setPreferredSize(new Dimension(17,
			TOOLBAR_HEIGHT));

		cornerPanel.add(overviewTrace, "Center");
		cornerPanel.add(spacerPanel1, "West");
		cornerPanel.add(spacerPanel2, "East");

		// Scroll bar and overview both go to South; updateTraceList then creates the per-trace
		// panels and sets all strip sizes.
		multiTracePane.add(horizScrollBar, "South");
		multiTracePane.add(cornerPanel, "South");
		updateTraceList();
	}

	/**
	 * Create a trace panel for the given trace and add it to the gui.
	 */
	private TracePanel addTrace(TraceList traces, Trace data)
	{
		// create the discrete TracePanel for this Trace
		TracePanel trace = new TracePanel(properties,
			customSet, true, true, true, true, true, data, tracesPanel);

		// Appends to both the visible stack and traceList, bounds both plot panels by the whole
		// list and this trace, then copies time width and center from the matching master view:
		// index 2 from traceTimeView, index 1 from zoomTimeView. A new trace therefore lines up
		// with those already shown, and each scale panel follows its view.
		tracesPanel.add(trace);
		traceList.add(trace);

		trace.getTracePlotPanel(2).setViewBounds(traces, data);
		trace.getTracePlotPanel(1).setViewBounds(traces, data);

		// unzoom / center trace
		TraceView view =
			trace.getTracePlotPanel(2).getTraceView();
		// Reset first so vertical settings start from defaults and only the time span is taken
		// from the master.
		view.resetToDefaults();
		view.setTimeWidth(traceTimeView.getTimeWidth());
		view.setCenterTime(traceTimeView.getCenterTime());
		trace.getScalePanel().setTraceView(view);

		view =
			trace.getTracePlotPanel(1).getTraceView();
		view.resetToDefaults();
		view.setTimeWidth(zoomTimeView.getTimeWidth());
		view.setCenterTime(zoomTimeView.getCenterTime());
		trace.getZoomScalePanel().setTraceView(view);

		return trace;
	}

	/**
	 * Drops a panel from both the visible stack and traceList, so the message handlers' membership
	 * tests stop matching it.
	 */
	private void removeTrace(TracePanel trace)
	{
		tracesPanel.remove(trace);
		traceList.remove(trace);
	}

	/**
	 * Matches by reference, not equals, so another Trace with the same contents is not found;
	 * returns null when no panel holds this one.
	 */
	private TracePanel findTrace(Trace trace)
	{
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel panel = (TracePanel) iter.next();
			if (panel.getTraceData() == trace)
			{
				return panel;
			}
		}
		return null;  // not found
	}

	public SeismicEvent getEvent()
	{
		return event;
	}

	/**
	 * Set all Show Reference Solution flags in this window 
	 * @param showRef boolean
	 */
	private void setShowReferenceSolution(boolean showRef)
	{
		// Pushes the flag to every panel's annotation list, the zoom trace's and the active
		// trace's, notifying each so it redraws. The active trace is also in traceList, so its
		// list receives the same value twice.
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel trace = (TracePanel) iter.next();
			SolutionAnnotationList annots = trace.getAnnotationList();
			if (annots != null)
			{
				annots.setShowReferenceSolution(showRef);
				annots.notifyThisObjectsObservers();
			}
		}

		if (zoomTrace != null)
		{
			SolutionAnnotationList annots = zoomTrace.getAnnotationList();
			if (annots != null)
			{
				annots.setShowReferenceSolution(showRef);
				annots.notifyThisObjectsObservers();
			}
		}

		if (activeTrace != null)
		{
			SolutionAnnotationList list =
				activeTrace.getAnnotationList();
			if (list != null)
			{
				list.setShowReferenceSolution(showRef);
				list.notifyThisObjectsObservers();
			}
		}
	}

	/**
	 * Applies a solution to the annotation lists: each per-trace list and the zoom trace's get the
	 * current showReference flag, the solution and the event's reference solution, then notify.
	 * The active trace's list is handed the zoom trace's view again. A null sol is passed through
	 * as it is.
	 */
	public void setActiveSolution(Solution sol)
	{
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel trace = (TracePanel) iter.next();
			SolutionAnnotationList annots = trace.getAnnotationList();
			
			// Copies each list's flag back to the event through the method that skips the changed
			// flag; after the loop the event holds the last panel's value.
			getEvent().setShowReferenceWithNoSetChangedFlagSet(annots.getShowReferenceSolution());
			
			if (annots != null)
			{
				annots.setShowReferenceSolution(showReference);
				annots.setSolution(sol);
				annots.setReferenceSolution(event.getReferenceSolution());
				annots.notifyThisObjectsObservers();
			}
		}

		SolutionAnnotationList annots = zoomTrace.getAnnotationList();
		if (annots != null)
		{
			annots.setShowReferenceSolution(showReference);
			annots.setSolution(sol);
			annots.setReferenceSolution( event.getReferenceSolution());
			annots.notifyThisObjectsObservers();
		}

		if (activeTrace != null)
		{
			SolutionAnnotationList list =
				activeTrace.getAnnotationList();
			list.setZoomView(zoomTrace.getTracePlotPanel(2).getTraceView());
			list.notifyThisObjectsObservers();
		}

		activeSolution = sol;
	}

	/**
	 * Resize the traces by a factor or to the standard size
	 * @param factor double, 0 resets to the default size
	 * @param panelType which time scaling panel to use
	 */
	private void xZoomTraces(double factor, int panelType)
	{
		// Index 1 selects zoomTimeView and any other index traceTimeView. A factor of 0.0 is the
		// reset signal; otherwise the master view is expanded by the factor. Its width and center
		// are then copied to the same plot panel of every trace, leaving each trace's vertical
		// settings alone.
		TraceView view;

		switch (panelType)
		{
			case 1:
				view = zoomTimeView;
				break;
			default :
				view = traceTimeView;
				break;
		}

		if(factor == 0.0)
		{
			view.resetToDefaultWidth();
			view.resetToDefaultCenterTime();
		}
		else
			view.expandTime(factor);

		view.notifyHierarchy();

		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel trace = (TracePanel) iter.next();

			TracePlotPanel panel = trace.getTracePlotPanel(panelType);
			TraceView panelView = panel.getTraceView();
			panelView.setTimeWidth(view.getTimeWidth());
			panelView.setCenterTime(view.getCenterTime());
			panelView.notifyHierarchy();
		}
	}

	/**
	 * Y zoom has no master view: each TracePanel applies it to its own plot panel at the given
	 * index, starting from that trace's current vertical scale.
	 */
	private void yZoomInTraces(int panel)
	{
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel trace = (TracePanel) iter.next();
			trace.actionYZoomIn(panel);
		}

	}

	/**
	 * yZoomOutTraces
	 *
	 * @param panel int
	 */
	private void yZoomOutTraces(int panel)
	{
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel trace = (TracePanel) iter.next();
			trace.actionYZoomOut(panel);
		}
	}

	/**
	 * yZoomDefaultTraces
	 *
	 * @param panel int
	 */
	private void yZoomDefaultTraces(int panel)
	{
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel trace = (TracePanel) iter.next();
			trace.actionYDefault(panel);
		}
	}

	/**
	 * Sets the start time of every index-2 view to the scroll location; zoom views at index 1 do
	 * not move. The active trace is handled before the loop and skipped inside it, so it is
	 * updated first and exactly once.
	 */
	private void moveTraces(double startLoc)
	{
		Iterator iter = traceList.iterator();

		// the time ruler and the zoom buttons follow traceTimeView
		traceTimeView.setStartTime(startLoc);
		traceTimeView.notifyHierarchy();

		// move the active trace first
		if (activeTrace != null)
		{
			TraceView view = activeTrace.getTracePlotPanel(2).getTraceView();
			view.setStartTime(startLoc);
			view.notifyHierarchy();
		}

		while (iter.hasNext())
		{
			TracePanel trace = (TracePanel) iter.next();

			if (trace == activeTrace) continue; // already dealt with

			// arrange a move of the non-active traces
			TraceView view = trace.getTracePlotPanel(2).getTraceView();
			view.setStartTime(startLoc);
			view.notifyHierarchy();
		}
	}

	/**
	 * Finds the panel holding this exact Trace object and selects it; a trace with no panel leaves
	 * the selection as it was. updateTraceList uses this to restore the old selection after
	 * rebuilding.
	 */
	public void selectTrace(Trace data, boolean scroll)
	{
		if (data == null)
		{
			selectTrace((TracePanel)null, scroll);
		}
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel panel = (TracePanel) iter.next();
			if (panel.getTraceData() == data)
			{
				selectTrace(panel, scroll);
				break;
			}
		}
	}

	/**
	 * Selects and scrolls to the first panel, in traceList order, whose channel belongs to the
	 * station; the station's other channels stay unselected.
	 */
	public void selectTrace(StationInfo station)
	{
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel panel = (TracePanel) iter.next();
			Trace trace = panel.getTraceData();
			ChannelInfo cInfo = trace.getChannelInfo();

			if (station.channelIsPartOfStation(cInfo))
			{
				//trace is part of the station, select it
				selectTrace(panel, true);
				break;
			}
		}
	}

	/**
	 * selectTrace
	 *
	 * @param trace TracePanel
	 * @param scroll scroll the trace into view
	 */
	private void selectTrace(TracePanel trace, boolean scroll)
	{
		FilteredTrace filtData;
		Trace data;
		
		// Reselecting the current trace or the zoom trace only refreshes select states, 1 for the
		// active trace and 0 for the zoom trace, with no view or annotation changes.
		if (trace == activeTrace || trace == zoomTrace)
		{
			if (activeTrace != null) activeTrace.select(1);
			if (zoomTrace != null) zoomTrace.select(0);
			return;
		}

		// The outgoing trace gets select state 2 and loses the zoom view on its annotation list.
		if (activeTrace != null)
		{
			activeTrace.select(2);

			SolutionAnnotationList annots = activeTrace.getAnnotationList();
			annots.setZoomView(null);
			annots.notifyThisObjectsObservers();
		}

		activeTrace = trace;

		if (activeTrace != null)
		{
			// The incoming trace's annotation list is given the zoom trace's view; here only the
			// active trace's list carries it.
			activeTrace.select(1);

			SolutionAnnotationList annots = activeTrace.getAnnotationList();
			annots.setZoomView(zoomTrace.getTracePlotPanel(2).getTraceView());
			annots.notifyThisObjectsObservers();

			TraceView traceView =
				activeTrace.getTracePlotPanel(2).
				getTraceView();
			TraceView zoomView =
				activeTrace.getTracePlotPanel(1).
				getTraceView();

			TraceList traces = event.getTraceList();
			filtData = activeTrace.getFilteredTrace();
			data = filtData.getOriginalTrace();

			// Rulers follow the active trace's own views: the zoom ruler its index-1 view, the
			// trace ruler its index-2 view.
			zoomRuler.setView(zoomView);
			traceRuler.setView(traceView);

			// The zoom trace is bounded by this trace's original data alone and its vertical range
			// reset, while its time width and center stay as they were.
			zoomTrace.
				getTracePlotPanel(2).
				setViewBounds(data);
			TraceView view =
				zoomTrace.
				getTracePlotPanel(2).
				getTraceView();
			view.resetToDefaultYMiddle();
			view.resetToDefaultHeight();
			zoomTrace.setFilteredTrace(filtData);
			zoomTrace.getScalePanel().setTraceView(view);
			zoomTrace.select(0);

			// The zoom trace gets a clone with no zoom view, while the overview trace is given the
			// same list object as the active trace.
			SolutionAnnotationList newList = (SolutionAnnotationList)annots.clone();
			
			newList.setZoomView(null);
			
			zoomTrace.setAnnotationList(newList);

			overviewTrace.setFilteredTrace(filtData);
			overviewTrace.setAnnotationList(annots);
			overviewTrace.getTracePlotPanel(2).setViewBounds(traces, data);
			overviewTrace.getTracePlotPanel(2).resetView();
		}
		else
		{
			// No selection: rulers, zoom trace and overview are emptied, and the zoom trace's view
			// keeps its last time span.
			zoomRuler.setView(null);
			traceRuler.setView(null);

			zoomTrace.setFilteredTrace(null);
			zoomTrace.select(2);
			zoomTrace.setAnnotationList(null);
			zoomTrace.getScalePanel().setTraceView(null);

			overviewTrace.setFilteredTrace(null);
			overviewTrace.setAnnotationList(null);
		}

		if (scroll)
		{
			scrollTo(activeTrace);
		}

 		// Posted on every path past the early return, including when activeTrace ends up null.
 		MessageBus.postMessage(new NewTraceSelectedMessage(this, activeTrace));
	}

	/**
	 * Looks the solution up by index in the event's solution list; initGui uses index 0. A null
	 * event returns without change.
	 */
	public void selectSolution(int index)
	{
		Solution sol;

		if (event == null) return;

		sol = event.getSolutionList().getSolution(index);

		setActiveSolution(sol);
	}

	public String toString()
	{
		return "EventWindow";
	}

	/**
	 * Save the window settings.
	 * @param properties Settings
	 */
	public void saveSettings(Settings properties)
	{
		// Writes the live divider position and the three stored sizes to the page readSettings
		// reads. The divider is skipped once dispose has cleared the split pane.
		properties.openPage("EventWindow", true);

		// the window data
		super.saveSettings(properties);

		if (mainSplitPane != null)
		{
			int location = mainSplitPane.getDividerLocation();
			properties.setProperty("splitLoc", Integer.toString(location));
		}

		properties.setProperty("traceLabelWidth", Integer.toString(traceLabelWidth));
		properties.setProperty("traceZoomWidth", Integer.toString(traceZoomWidth));
		properties.setProperty("traceHeight", Integer.toString(traceHeight));

		properties.closePage();
	}

	/**
	 * Applies the shared sizes to every trace, then measures the first trace to align the top
	 * toolbar strip and rulers with its plot columns. The zoom trace gets only the toolbar width,
	 * and the overview trace a fixed height of 20. With no traces the strips keep their previous
	 * sizes.
	 */
	private void resizeTracePanels()
	{
		// resize each trace
		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel panel = (TracePanel) iter.next();
			// Every trace gets identical column widths so its plot areas line up under the shared
			// rulers.
			panel.resize(traceToolbarWidth,
				traceLabelWidth,
				traceZoomWidth,
				traceHeight);
			panel.validate();
		}

		// two main traces
		zoomTrace.resize(traceToolbarWidth, 0, 0, 0);
		overviewTrace.resize(0, 0, 0, 20);

		// resize and revalidate
		multiTracePane.validate();
		zoomTrace.validate();
		overviewTrace.validate();

		// then the top and bottom toolbars
		// find location of plot panel in trace
		iter = traceList.iterator();
		if (iter.hasNext()) // at least one trace there
		{
			TracePanel panel = (TracePanel) iter.next();

			// Lay out this trace now so its children have real positions before coordinates are
			// converted.
			panel.doLayout();
			panel.validate();

			TracePlotPanel zoomPanel =
				panel.getTracePlotPanel(1);
			Insets zoomInsets = zoomPanel.getInsets();
			// zoomLoc.x is the left edge of the zoom plot area, past its left inset, in
			// trace-panel coordinates; both fillers take that width so the strips start at the
			// same x.
			Point zoomLoc =
				SwingUtilities.convertPoint(zoomPanel,
				new Point(zoomInsets.left, 0), panel);

			// adjust preferred width of filler based on zoom width
			mtoolFiller.setPreferredSize(new Dimension(zoomLoc.x,
				TOOLBAR_HEIGHT));
			rulerFiller.setPreferredSize(new Dimension(zoomLoc.x,
				TOOLBAR_HEIGHT));

			// zoom trace bar
			// top toolbar
			Dimension zoomDim = new Dimension(traceZoomWidth -
				zoomInsets.left -
				zoomInsets.right,
				TOOLBAR_HEIGHT);
			mtoolZoomBar.setPreferredSize(zoomDim);
			// ruler
			zoomRuler.setPreferredSize(zoomDim);

			// find user trace bar
			TracePlotPanel tracePanel =
				panel.getTracePlotPanel(2);
			Insets traceInsets = tracePanel.getInsets();
			Point traceLoc =
				SwingUtilities.convertPoint(tracePanel,
				new Point(traceInsets.left, 0), panel);

			// align the trace ruler and toolbar with the plot area
			traceRuler.setBorder(BorderFactory.createEmptyBorder(0,
				traceLoc.x - zoomLoc.x - zoomDim.width, 
				traceInsets.right, 0));
			mtoolTraceBar.setBorder(BorderFactory.createEmptyBorder(0,
				traceLoc.x - zoomLoc.x - zoomDim.width, 
				traceInsets.right, 0));

			// trace bar
			Dimension traceDim = new Dimension(0, TOOLBAR_HEIGHT);

			mtoolTraceBar.setPreferredSize(traceDim);
			// ruler
			traceRuler.setPreferredSize(traceDim);
		}

		// do the parents
		rulerToolbar.validate();
		mtoolFiller.validate();
		mtoolZoomBar.validate();
		mtoolTraceBar.revalidate();
		rulerFiller.revalidate();
		zoomRuler.revalidate();
		traceRuler.revalidate();
	}

	/**
	 * Copies a master view to one plot panel index of every trace. The active trace is done first
	 * and also takes the Y middle; the others get only time width and center.
	 */
	private void updateViews(int panelType, TraceView newView)
	{
		if (activeTrace != null)
		{
			TracePlotPanel panel = activeTrace.getTracePlotPanel(panelType);
			TraceView panelView = panel.getTraceView();
			panelView.setTimeWidth(newView.getTimeWidth());
			panelView.setCenterTime(newView.getCenterTime());
			panelView.setYMiddle(newView.getYMiddle());
			panelView.notifyHierarchy();
		}

		Iterator iter = traceList.iterator();
		while (iter.hasNext())
		{
			TracePanel trace = (TracePanel) iter.next();

			if (trace == activeTrace) continue;

			TracePlotPanel panel = trace.getTracePlotPanel(panelType);
			TraceView panelView = panel.getTraceView();
			panelView.setTimeWidth(newView.getTimeWidth());
			panelView.setCenterTime(newView.getCenterTime());
			panelView.notifyHierarchy();
		}
	}

	/**
	 * Detaches from the parent, empties the content pane and disposes every trace panel, the zoom
	 * and overview traces, the bus receivers owned by this window, the base window, the scroll bar
	 * and the rulers. It then stops observing the event id and nulls every reference.
	 */
	public void dispose()
	{
		Container content;

		Container parent = getParent();
		if (parent != null) parent.remove(this);

		content = getContentPane();
		content.removeAll();

		if (traceList != null)
		{
			Iterator iter = traceList.iterator();
			while (iter.hasNext())
			{
				TracePanel panel = (TracePanel) iter.next();
				panel.dispose();
				// Removing through the iterator empties traceList while walking it without a
				// ConcurrentModificationException.
				iter.remove();
			}
		}

		if (zoomTrace != null)
			zoomTrace.dispose();
		if (overviewTrace != null)
			overviewTrace.dispose();

		// Bus receivers go before the fields they use are nulled below.
		MessageBus.instance().wipeOwner(this);

		super.dispose();

		if (horizScrollBar != null)
			horizScrollBar.dispose();
		if (zoomRuler != null) zoomRuler.dispose();
		if (traceRuler != null) traceRuler.dispose();
		
		if(eventId != null)
		{
			eventId.deleteObserver(this);
			eventId = null;
		}

		if (event != null)
		{
			event.deleteObserver(this);
			event.getTraceList().deleteObserver(this);
		}

		event = null;
		mainSplitPane = null;
		zoomPane = null;
		multiTracePane = null;
		zoomToolbar = null;
		zoomToolbarXTool = null;
		zoomTrace = null;
		rulerToolbar = null;
		multiTraceToolbar = null;
		multiScrollPane = null;
		tracesPanel = null;
		overviewTrace = null;
		horizScrollBar = null;
		mtoolFiller = null;
		mtoolZoomBar = null;
		mtoolTraceBar = null;
		zoomXToolbar = null;
		zoomYToolbar = null;
		traceXToolbar = null;
		traceYToolbar = null;
		rulerFiller = null;
		zoomRuler = null;
		traceRuler = null;
		activeTrace = null;
		traceList = null;
		properties = null;
		customSet = null;
		zoomTimeView = null;
		traceTimeView = null;
		activeSolution = null;
		super.dispose();
	}
	
	/**
	 * Dispatches on what changed; arg must be a HierarchalObservableChanged or the cast throws
	 * ClassCastException. A SeismicEvent change re-reads the event's show-reference flag and
	 * pushes it to all annotation lists, a TraceList change rebuilds the panels, and an EwEventId
	 * source retitles the window. More than one can apply in a single call.
	 */
	public void update(Observable o, Object arg)
	{
		HierarchalObservableChanged changedList = 
			(HierarchalObservableChanged)arg;
			
		Class cls = seismicEventClass;
		if(cls==null)
		{
			try
			{
				cls = Class.forName("ca.syberia.atlas.SeismicEvent");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			seismicEventClass = cls;
		}
		
		if(changedList.hasClassChanged(cls))
		{
			showReference = event.getShowReference();
			setShowReferenceSolution(showReference);
		}
		
		cls = traceListClass;
		if(cls==null)
		{
			try
			{
				cls = Class.forName("ca.syberia.atlas.TraceList");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			traceListClass = cls;
		}
		
		if(changedList.hasClassChanged(cls))
		{
			updateTraceList();
		}
		
		
		if(o instanceof EwEventId)
		{
			// we have a new name for the window, event changed the data source
			updateTitle(dbSource, (EwEventId)o);
		}
	}

	/**
	 * update the trace list if trace were added or removed
	 */
	private void updateTraceList()
	{
		// Rebuilds the stack to match the event's trace list while reusing existing panels. The
		// selection is remembered by its Trace and cleared, every panel is detached and dropped if
		// its trace left the list, and the list is re-sorted. Panels are then re-added in list
		// order, new ones created, and sizes, master bounds and views refreshed before the old
		// trace is reselected and the active solution reapplied.
		Trace activeTraceData = null;
		int startListSize;
		
		if(activeTrace != null)
		{
			activeTraceData = activeTrace.getTraceData();
		}
		
		// Clear the selection first so the old active panel's annotation list loses its zoom view
		// before panels move.
		selectTrace((TracePanel)null, false);
		
		// go through all the panels and see if they are in the list from
		// event, if they are not, remove them from gui
		traceList.elements();
		TraceList list = event.getTraceList();
		startListSize = traceList.size();
		
		// Detaching every panel, kept ones too, lets the second loop re-add them in the new sorted
		// order.
		for (int curTrace = 0; curTrace < traceList.size(); curTrace++)
		{
			TracePanel panel = (TracePanel) traceList.get(curTrace);
			tracesPanel.remove(panel);

			// look for this trace data in the list
			if(list.getTraceIndex(panel.getTraceData()) == -1)
			{
				removeTrace(panel);
				// Example: traceList [A, B, C] with B gone: at index 1 B is removed, C shifts to
				// index 1, and the decrement plus the loop increment land on 1 again, so C is
				// checked.
				curTrace--; // the following panels moved down one place
			}
		}
		
		
		sortTraces(list);
		
		// now we are left with all the traces that match up for event
		// so add only Trace object that dont appear in traceList to gui
		TracePanel newTrace;
		for (int curTrace = 0; curTrace < list.getTraceCount(); curTrace++)
		{
			Trace currentData = list.getTrace(curTrace);

			if ((newTrace = findTrace(currentData)) == null)
			{
				// not found on list of traces
				newTrace = addTrace(list, currentData);
			}
			else
			{
				tracesPanel.add(newTrace);
				// but just update the bounds
				newTrace.getTracePlotPanel(2).setViewBounds(list, currentData);
				newTrace.getTracePlotPanel(1).setViewBounds(list, currentData);
			}
		}

		resizeTracePanels();
		tracesPanel.repaint(); // clears the rows of removed traces

		// reestablish the global time limits of plot panels
		TracePlotPanel.setViewBounds(traceTimeView, list, null);
		TracePlotPanel.setViewBounds(zoomTimeView, list, null);
		// default width of the zoom view
		zoomTimeView.setDefaultWidth(2.0);

		// no traces before: reset the views to their defaults
		if(startListSize <= 0)
		{
			zoomTimeView.setUseBounds(true);
			traceTimeView.setUseBounds(true);
			zoomTimeView.resetToDefaults();
			traceTimeView.resetToDefaults();
		}
		// Push the master views to every panel, new ones included.
		updateViews(2, traceTimeView);
		updateViews(1, zoomTimeView);

		// Restore the old selection by Trace identity; if that trace was removed, nothing is
		// selected.
		selectTrace(activeTraceData, false);
		setActiveSolution(activeSolution);
	}

	/**
	 * Asks for confirmation, then removes the trace from the event's list and notifies the event
	 * hierarchy. No panel is touched here; update runs updateTraceList when the trace list reports
	 * the change.
	 */
	private class DeleteTraceAction extends AbstractAction
	{
		Trace trace = null;

		public DeleteTraceAction(Trace trace)
		{
			super("Delete trace");
			this.trace = trace;
		}

		public void actionPerformed(ActionEvent ev)
		{
			// confirm delete
			if (JOptionPane.showConfirmDialog(LocJDialog.
				getDefaultCenterComponent(),
				"Are you sure you want to delete trace " +
				trace.getChannelInfo().getTraceLabel() + "?",
				"Confirm Delete Trace",
				JOptionPane.YES_NO_OPTION)
				!= JOptionPane.YES_OPTION) return;

			event.getTraceList().removeTrace(trace);
			event.notifyHierarchy();
		}
	}

	/**
	 * Scroll to bring the user trace panel in the viewport of scrollbox.
	 * @param panel TracePanel
	 */
	public void scrollTo(TracePanel panel)
	{
		// Scrolls in proportion to the trace's index in the event's list, not to the panel's pixel
		// position. A null panel does nothing; an unknown trace or an empty list scrolls to the
		// top.
		if (panel == null) {
			return;
		}
		int index = event.getTraceList().getTraceIndex(panel.getTraceData());
		int numTraces = event.getTraceList().getTraceCount();
		
		JScrollBar bar = multiScrollPane.getVerticalScrollBar();
		if (numTraces == 0 || index < 0) {
			bar.setValue(bar.getMinimum());
		}
		else
		{
			// Example: minimum 0, maximum 1000, index 3 of 10 traces gives 1000 * 3 / 10 + 0 =
			// 300; multiplying before dividing keeps integer precision.
			bar.setValue( (bar.getMaximum() - bar.getMinimum()) * index /
			   numTraces + bar.getMinimum());
		}
	}

	/**
	 * Scroll to the panel showing the given trace.
	 * @param trace Trace
	 */
	public void scrollTo(Trace trace)
	{
		// findTrace returns null for a trace without a panel, which the overload above ignores.
		scrollTo(findTrace(trace));
	}
	
	/**
	 * update the title of the event Window
	 * @param source the DataSource
	 * @param id the SeismicEventID
	 */
	public void updateTitle(DataSource source, SeismicEventID id)
	{
		// The title is the source's short name, a slash and the id, so source Main with id 42
		// gives Main/42; with no id it is Unnamed and the source is not read.
		if(id != null)
			this.setTitle(new StringBuffer(String.valueOf(source.getShortName())).append("/").append(id.toString()).toString());
		else this.setTitle("Unnamed");
			
		
	}

	/**
	 * Adds items to a popup another component is about to show, but only for this window's traces
	 * or its zoom trace. Delete, trace information, instrument response and spectra items need a
	 * filtered trace; ring-buffer items are added regardless.
	 */
	private class WindowPopupAction implements MessageReceiverIF
	{
		public void processMessage(Message mess)
		{
			WindowPopupMessage message = (WindowPopupMessage) mess;

			if (traceList.contains(message.getWindow()) == false &&
				zoomTrace != message.getWindow()) return;

			JPopupMenu popup = message.getMenu();
			TracePanel panel = (TracePanel) message.getWindow();
			Trace trace = null;
			// Any exception while reaching the filtered trace, such as a missing FilteredTrace,
			// counts as no trace.
			try
			{
				trace = panel.getFilteredTrace().getFilteredTrace();
			}
			catch (Exception e) {
			}

			if (trace != null) {
				// Delete targets the panel's original Trace, the object held in the event's list,
				// not the filtered one.
				popup.add(new DeleteTraceAction(panel.getTraceData()));
			}
			addNmxRingBufferPopups(popup, panel);

			if (trace != null)
			{
				popup.addSeparator();
				popup.add(new DisplayTraceInformationAction(trace));
				popup.addSeparator();
				addInstrumentResponsePopups(popup, panel);
				addSpectraPopups(popup, panel);
			}
		}

		/**
		 * Builds a Spectra submenu for the filtered trace over the marked interval, or over the
		 * whole trace when there is no two-marker mark. The first entry opens a new window; each
		 * existing spectra window adds one more entry.
		 */
		private void addSpectraPopups(JPopupMenu popup, TracePanel panel) {
			// get the marked section
			SolutionAnnotationList annots = panel.getAnnotationList();
			MarkAnnotation mark = (MarkAnnotation) annots.getAnnotationType(
				3, true);

			// get the filtered trace and time limits
			double startTime;
			double endTime;
			Trace trace;
			try
			{
				FilteredTrace t = panel.getFilteredTrace();
				if (t == null) {
					return;
				}

				trace = t.getFilteredTrace();
				if (trace == null) return;
			}
			catch (Exception e) {
				// we dont have a filtered trace
				return;
			}

			if (mark == null || mark.getSecondMarker() == null)
			{
				// no mark annotation, get the window times
				startTime = trace.getTimeStart();
				endTime = trace.getTimeEnd();
			}
			else {
				startTime = mark.getTime();
				endTime = mark.getSecondMarker().getTime();

				// Markers can be placed in either order: 12.5 then 4.0 becomes start 4.0 and end
				// 12.5.
				if (startTime > endTime)
				{
					double i;
					i = startTime;
					startTime = endTime;
					endTime = i;
				}
			}

			// find the spectra windows
			JMenu specPopup = new JMenu("Spectra...");
			specPopup.add(new NewWindowSpectraAction(trace, startTime, endTime));

			// is there another window available
			AbstractList windows = new Vector();
			MessageBus.postMessage(new SpectraWindowListRequest(windows));
			Iterator iter = windows.iterator();
			while (iter.hasNext()) {
				SpectraWindow window = (SpectraWindow) iter.next();
				specPopup.add(new WindowSpectraAction(window, trace, startTime,
					endTime));
			}

			// create the existing window menu options
			popup.add(specPopup);
		}

		/**
		 * One entry opens a response dialog for this trace; the other posts a history request for
		 * its channel in this window's data source.
		 */
		private void addInstrumentResponsePopups(JPopupMenu popup,
			TracePanel panel) {
			Trace trace = panel.getTraceData();
			if (trace == null) return;
			JMenu respPopup = new JMenu("Instrument Response...");
			trace.getChannelResponse();
			respPopup.add(new EditChannelResponseAction(panel.getTraceData()));
			respPopup.add(new EditAllChannelResponseAction(dbSource, panel.getTraceData()));
			popup.add(respPopup);
		}

		/**
		 * Ring-buffer sources are collected the same way as spectra windows; with none, no
		 * separator or submenus are added. Each source yields two entries, one adding all its
		 * traces and one only triggered traces.
		 */
		private void addNmxRingBufferPopups(JPopupMenu popup, TracePanel panel) {

		   // get a list of the Nmx Ring Buffers
			Vector ringBufferList = new Vector();
			MessageBus.postMessage(new RingBufferListRequest(ringBufferList));
			if (ringBufferList.size() > 0) {

				popup.addSeparator();
				// create the existing window menu options
				JMenu allPopup = new JMenu("Add all traces from...");
				JMenu triggerPopup = new JMenu("Add traces with triggers from...");

				Iterator iter = ringBufferList.iterator();
				while (iter.hasNext()) {
					RingDataSource ring = (RingDataSource) iter.next();
					allPopup.add(new AddTracesFromRingAction(ring, false));
					triggerPopup.add(new AddTracesFromRingAction(ring, true));
				}
				popup.add(allPopup);
				popup.add(triggerPopup);
			}
		}
		
	}   

	/**
	 * The event has been changed to come from a different data source.
	 */
	private class EventChangedDataSourceAction implements MessageReceiverIF
	{
		/**
		 * Ignores messages for other events, compared with equals. Otherwise it retitles, switches
		 * dbSource and moves the observer registration from the old id to the new one, so later id
		 * changes retitle with the new source.
		 */
		public void processMessage(Message mess)
		{
			EventChangedDataSourceMessage message = 
				(EventChangedDataSourceMessage) mess;

			if (getEvent().equals(message.getEvent()) == false)
			{
				// not our event
				return;
			}
			updateTitle(message.getDataSource(), message.getEventId());
			dbSource = message.getDataSource();
			
			if(EventWindow.this.eventId != null)
			{
				EventWindow.this.eventId.deleteObserver(EventWindow.this);
			}

			EventWindow.this.eventId = message.getEventId();
			
			if(EventWindow.this.eventId != null)
			{
				EventWindow.this.eventId.addObserver(EventWindow.this);
			}
		}
	}
	
	/**
	 * Open a new SpectraWindow showing this trace interval.
	 */
	private class NewWindowSpectraAction extends AbstractAction
	{
		/**
		 * Opens the spectra window only if it accepts the interval; otherwise the window is
		 * disposed without being shown.
		 */
		Trace trace;
		double startTime, endTime;

		public NewWindowSpectraAction(Trace trace, double startTime,
			double endTime) {
			super("New Window");
			this.trace = trace;
			this.startTime = startTime;
			this.endTime = endTime;
		}

		public void actionPerformed(ActionEvent ev) {
			SpectraWindow window = new SpectraWindow();
			if (window.addTrace(trace, startTime, endTime) == false) {
				// dont display a window
				window.dispose();
			} else window.setVisible(true);
		}
	}

	/**
	 * Display a pop-up window that shows the specifications of the selected trace
	 *
	 */
	private class DisplayTraceInformationAction extends AbstractAction {
		/**
		 * Shows the trace's HTML description in an information dialog over this window.
		 */
		private Trace trace;

		public DisplayTraceInformationAction(Trace aTrace) {
			super("Display Trace Information");
			this.trace = aTrace;
		}

		public void actionPerformed(ActionEvent ev) {

			new JOptionPane();
			JOptionPane.showMessageDialog(EventWindow.this, getTrace().getTraceInfoAsHtml(), "Trace Information", JOptionPane.INFORMATION_MESSAGE);
		}

		public Trace getTrace() {
			return trace;
		}
	}

	/**
	 * Action to put this spectra interval on an existing window
	 */
	private class WindowSpectraAction extends AbstractAction
	{
		/**
		 * Adds the interval to an existing spectra window; the menu label is that window's
		 * toString.
		 */
		Trace trace;
		double startTime, endTime;
		SpectraWindow window;

		public WindowSpectraAction(SpectraWindow spectraWindow, Trace trace,
			double startTime, double endTime) {
			super(spectraWindow.toString());
			this.trace = trace;
			this.startTime = startTime;
			this.endTime = endTime;
			this.window = spectraWindow;
		}

		public void actionPerformed(ActionEvent ev) {
			window.addTrace(trace, startTime, endTime);
		}
	}

	/**
	 * Show the dialog for the channel response
	 */
	private class EditChannelResponseAction extends AbstractAction
	{
		/**
		 * The action only constructs the response dialog for this trace.
		 */
		Trace trace = null;

		public EditChannelResponseAction(Trace trace)
		{
			super("For Trace");
			this.trace = trace;
		}

		public void actionPerformed(ActionEvent ev)
		{
			new ChannelResponseDialog(trace);
		}
	}

	/**
	 * Post a Message to list of channel responses
	 */
	private class EditAllChannelResponseAction extends AbstractAction
	{
		/**
		 * The label embeds the source's toString, so a source shown as Main gives History in
		 * 'Main'; the action posts the source with the trace's channel info.
		 */
		Trace trace = null;
		DataSource source;

		public EditAllChannelResponseAction(DataSource source, Trace trace)
		{
			super(new StringBuffer("History in '").append(source).append("'").toString());
			this.trace = trace;
			this.source = source;
		}

		public void actionPerformed(ActionEvent ev)
		{
			MessageBus.postMessage( new EditAvailableChannelResponseMessage(source, trace.getChannelInfo()));
		}
	}

	/**
	 * Add all the traces in this RingBuffer to this event.
	 */
	private class AddTracesFromRingAction extends AbstractAction
	{
		/**
		 * onlyTriggers tells the two menu entries apart; the posted request carries this window's
		 * event and the ring source.
		 */
		private RingDataSource source = null;
		private boolean onlyTriggers;

		/**
		 * Constructor
		 * @param source the ring buffer from which we are going to add traces from
		 * @param onlyTriggers  true = add triggered traces only
		 */
		public AddTracesFromRingAction(RingDataSource source, boolean onlyTriggers) {
			super(source.toString());
			this.source = source;
			this.onlyTriggers = onlyTriggers;
		}

		public void actionPerformed(ActionEvent ev) {
			MessageBus.postMessage(new AddTracesFromRingMessage(event, source,
				onlyTriggers));
		}
	}

	/**
	 * return the activeTracePanel
	 *
	 * @return TracePanel
	 */
	public TracePanel getActiveTracePanel()
	{
	   // Null while nothing is selected.
	   return activeTrace;
	}

	/**
	 * Get the filtered traces in this event
	 * @return Vector  - filtered traces in this event
	 */
	public Vector getFilteredTraceList()
	{
		// One entry per panel in traceList order, which is creation order rather than display
		// order.
		Vector v = new Vector();
		Iterator iter = traceList.iterator();
		while(iter.hasNext())
		{
			TracePanel panel = (TracePanel)iter.next();
			v.add(panel.getFilteredTrace());
		}
		return v;
	}
	
	/**
	 * Stores the key only; updateTraceList or a sortTracesBy method must run to reorder the
	 * panels.
	 */
	public void setTracesSortedBy(int sortedBy)
	{
		tracesSortedBy = sortedBy;
	}
	
	public int getTracesSortedBy()
	{
		return tracesSortedBy;
	}
	
	public void sortTracesByChannelInfo()
	{
		setTracesSortedBy(0);
		updateTraceList();
	}
	
	public void sortTracesByPhaseTime()
	{
		setTracesSortedBy(1);
		updateTraceList();
	}
	
	/**
	 * Sorts the event's TraceList in place, so the event's own order changes too. Phase-time
	 * sorting uses the pick list of the preferred solution.
	 */
	public void sortTraces(TraceList traces)
	{
		switch(getTracesSortedBy())
		{
			case 0: // by channel info
				traces.sortTracesByChannelInfo();
				break;
			case 1: // by phase time
				traces.sortTracesByPhaseTime(getEvent().getSolutionList().getPrefSolution().getPickList());
				break;
			default:
				break; // do nothing
		}
	}
	
	/**
	 * With useActiveEvent set, the currently selected window takes the request as its own;
	 * otherwise only the window whose event is the message's event, by reference, sorts.
	 */
	private class SortTracesByChannelInfoAction implements MessageReceiverIF
	{
		public void processMessage(Message mess)
		{
			SortTracesByChannelInfoMessage message = 
				(SortTracesByChannelInfoMessage) mess;
				
			SeismicEvent event = message.getEvent();
			
			if (message.useActiveEvent() && EventWindow.this.isSelected())
			{
				event = EventWindow.this.getEvent();
			}
			
			if(event != EventWindow.this.getEvent())
			{
				return;
			}
			
			EventWindow.this.sortTracesByChannelInfo();
			
		}
	}
	
	/**
	 * Same routing as the channel-info receiver, then a phase-time sort.
	 */
	private class SortTracesByPhaseTimeAction implements MessageReceiverIF
	{
		public void processMessage(Message mess)
		{
			SortTracesByPhaseTimeMessage message = 
				(SortTracesByPhaseTimeMessage) mess;
				
			SeismicEvent event = message.getEvent();
			
			if (message.useActiveEvent() && EventWindow.this.isSelected())
			{
				event = EventWindow.this.getEvent();
			}
			
			if(event != EventWindow.this.getEvent())
			{
				return;
			}
			
			EventWindow.this.sortTracesByPhaseTime();
			
		}
	}
	
}
