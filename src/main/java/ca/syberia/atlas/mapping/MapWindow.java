/*
 * Opens a window that draws one seismic event on a map, and keeps that map in step with the
 * event's solutions and with the user's display settings. The constructor loads the saved widget
 * and map-file settings, builds a split layout (map and depth slider above, summary and legend
 * below), subscribes to bus messages, and then draws everything through resetMap. Every redraw
 * goes through resetMap, which clears the surface and calls initializeEventObjects to rebuild the
 * reference solution, active solution, stations and distance marker. Observer callbacks from the
 * active solution, the settings set and the location setting all end in update, which saves
 * settings, rebuilds the legend and redraws. dispose undoes every subscription, so no callback
 * reaches a disposed map.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelInfoList;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.ErrorDisplay;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.HierarchalObservableChangedList;
import ca.syberia.atlas.Latitude;
import ca.syberia.atlas.Longitude;
import ca.syberia.atlas.MainWindow;
import ca.syberia.atlas.MultiBorderLayout;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Settings;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionList;
import ca.syberia.atlas.StationInfo;
import ca.syberia.atlas.StatusBar;
import ca.syberia.atlas.VerFlowLayout;
import ca.syberia.atlas.message.MapZoomInMessage;
import ca.syberia.atlas.message.MapZoomOutMessage;
import ca.syberia.atlas.message.MapZoomResetMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.NotifyEventWindowTerminateMessage;
import ca.syberia.atlas.message.SetActiveMapSolutionMessage;
import ca.syberia.atlas.message.SetReferenceSolutionMessage;
import ca.syberia.atlas.message.ShowReferenceSolutionMessage;
import ca.syberia.util.Format;

import com.gardaria.gis.LxGisEllipsoid;
import com.gardaria.gis.LxGisGeodeticComputation;
import com.gardaria.jloox.LxComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.MouseInputAdapter;

public class MapWindow extends MainWindow implements Observer, ChangeWindowsActiveSolutionIF, Printable {

	private JMenuBar menuBar = new JMenuBar();
	private MapToolbarController toolbar;
	private MapSurface map;
	/**
	 * Map files come from the saved settings; when that list is empty after loading, the
	 * constructor adds a default world shapefile.
	 */
	private MapFileList mapFiles = new MapFileList(new MapFileReaderList());
	private SeismicEvent event = null;
	private Solution activeSolution = null;
	/**
	 * Status fields 1 to 3 are filled by updateStatusBar: distance from the marker, latitude and
	 * longitude.
	 */
	private StatusBar status = new StatusBar(4, 0);
	/**
	 * Three independent widget lists style the active solution, the stations and the reference
	 * solution; updateWidgetSettings copies the active entries of availableSettings into each of
	 * them.
	 */
	private WidgetList solutionSettings = SolutionMapComponent.createSupportedWidgetList();
	private WidgetList stationSettings = StationMapComponent.createSupportedWidgetList();
	private WidgetList refSolutionSettings = SolutionMapComponent.createReferenceSupportedWidgetList();
	private WidgetSettingsListSet availableSettings;
	
	private JPanel summaryPanel = new JPanel();
	private JPanel legendPanel = new JPanel();
	private DepthSliderPanel depthPanel = null;
	
	private JSplitPane topSplitPane;
	private JSplitPane summaryLegendSplit; 
	private JSplitPane mapDepthSplit;	
	
	private static final int INITIAL_WIDTH = 800;
	private static final int INITIAL_HEIGHT = 580;
	
	private static final String MAP_SETTINGS_FILE = "maps/settings.set";
	private static final ImageIcon WINDOW_ICON = Helper.getImage(MapWindow.class, "/images/mapicon.gif");

	/**
	 * The line visual joins stationSettings in the constructor; its group is replaced by
	 * resetLineVisual on every redraw, centred on the active solution.
	 */
	private LineVisual lineVisual = new LineVisual(new AtlasLxGroup());
	private MapSettingsWindow fileSettingsWindow = null;
	private boolean showReference;
	/**
	 * Holds only the most recently created group; each map component gets a fresh group in
	 * initializeEventObjects, which overwrites this field.
	 */
	private AtlasLxGroup group;
	/**
	 * Null means the marker is re-placed at the active solution's origin on the next redraw;
	 * otherwise its last position is kept across redraws.
	 */
	private DistanceScale distanceScale;
	private final Color PANEL_BACK_COLOR = new Color(245, 245, 245);
	
	/**
	 * Stays null until the first print; getPrintOptions hands out defaults in the meantime.
	 */
	private MapPrintOptions printOptions = null;
	
	public MapWindow(SeismicEvent event, Solution aSolution) {
		super("Map for "+event.toString());
		
		setIconImage(WINDOW_ICON.getImage());
		
		setAvailableSettings(new WidgetSettingsListSet());
		stationSettings.addVisual(lineVisual);
		// availableSettings must already exist here, because loading writes into it and the
		// observer registration routes later changes to update.
		loadMapSettings(); // must be after settings and widget lists
		updateWidgetSettings();
		
		// With no solution given, the event's preferred solution becomes the active one.
		if (aSolution == null)
			aSolution = event.getSolutionList().getPrefSolution();
		
		setActiveSolution(aSolution);
		// The event must be set before initDialog, because the depth panel and toolbar read it
		// through getActiveEvent.
		this.event = event;
		
		initDialog();
		listenToMessages();
		
		// Proportional divider locations only take effect once the split panes have a real size,
		// so the window is shown first.
		setVisible(true);
		
		mapDepthSplit.setDividerLocation(.85);
		summaryLegendSplit.setDividerLocation(.6);
		
		topSplitPane.setDividerLocation(.75);
		
		if (mapFiles.size() <= 0) {
			try {
				String fileSeparator = System.getProperty("file.separator");
				mapFiles.addFile("maps" + fileSeparator + "world.shp");
			} catch (IOException e) { } // ignore
		}
		
		setShowReference(event.getShowReference());
		// The first draw has to run before the bounds and zoom are set: it creates distanceScale,
		// which updateStatusBar reads on every mouse move.
		resetMap(false);
		// Frames the view on the box that covers all stations and all solution origins, computed
		// by getGeoBoundsForEvent.
		map.setViewGeoBounds(getGeoBoundsForEvent(event));
		validate();
		map.resetZoom();
	}

	/**
	 * Each receiver is registered with this window as owner, so the single wipeOwner call in
	 * dispose removes all of them. The location-setting observer is removed separately in dispose.
	 */
	private void listenToMessages() {
		MessageBus messageBus = MessageBus.instance();
		SetActiveMapSolutionAction setActiveSolutionAction = new SetActiveMapSolutionAction();
		messageBus.registerReceiver(setActiveSolutionAction, SetActiveMapSolutionMessage.class, this);
		SetReferenceSolutionAction refSolutionAction = new SetReferenceSolutionAction();
		messageBus.registerReceiver(refSolutionAction, SetReferenceSolutionMessage.class, this);
		ShowReferenceSolutionAction showRefSolutionAction = new ShowReferenceSolutionAction();
		messageBus.registerReceiver(showRefSolutionAction, ShowReferenceSolutionMessage.class, this);
		MapZoomInAction zoomInAction = new MapZoomInAction();
		messageBus.registerReceiver(zoomInAction, MapZoomInMessage.class, this);
		MapZoomOutAction zoomOutAction = new MapZoomOutAction();
		messageBus.registerReceiver(zoomOutAction, MapZoomOutMessage.class, this);
		MapZoomResetAction zoomResetAction = new MapZoomResetAction();
		messageBus.registerReceiver(zoomResetAction, MapZoomResetMessage.class, this);
		NotifyEventWindowTerminateAction terminateAction = new NotifyEventWindowTerminateAction();
		messageBus.registerReceiver(terminateAction, NotifyEventWindowTerminateMessage.class, this);
		AppSettings.instance().location.addObserver(this);
	}

	/**
	 * The map surface is created before the menu and toolbar because addMenu already calls into
	 * map.
	 */
	private void initDialog() {
		Container pane = getContentPane();
		pane.setLayout(new MultiBorderLayout());
		setResizable(true);
		
		map = new MapSurface(mapFiles);
		addMenu();
		addToolbar();
		
		setSize(INITIAL_WIDTH, INITIAL_HEIGHT);	
		
		summaryPanel.setLayout(new BorderLayout(5,5));
		summaryPanel.setBackground(PANEL_BACK_COLOR);
		
		createDepthPanel();
		// This local is the scroll pane; createLegendPanel puts the panel it wraps into the
		// legendPanel field, which updateLegendPanel rebuilds later.
		JScrollPane legendPanel = createLegendPanel();
		
		mapDepthSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, map, depthPanel);
		mapDepthSplit.setDividerLocation(100);
		mapDepthSplit.setDividerSize(2);
		// A resize weight of 1 gives all extra width to the map, so the depth slider keeps its
		// width when the window grows.
		mapDepthSplit.setResizeWeight(1.);
		
		summaryLegendSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, summaryPanel, legendPanel);
		summaryLegendSplit.setDividerLocation(100);
		summaryLegendSplit.setDividerSize(2);
		summaryLegendSplit.setResizeWeight(.75);
		
		topSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, mapDepthSplit, summaryLegendSplit);
		topSplitPane.setDividerSize(2);
		topSplitPane.setDividerLocation(100);
		topSplitPane.setResizeWeight(.75);
		
		pane.add(topSplitPane, "Center");
		
		MapWindowMouseListener mouseListener = new MapWindowMouseListener();
		map.addMapMouseListener(mouseListener);
		map.addMapMouseMotionListener(mouseListener); 
		// Wheel scrolling is switched off so the listener below can use the wheel for zooming
		// instead of scrolling the view.
		map.setWheelScrollingEnabled(false);
		map.addMouseWheelListener(mouseListener);
		
		pane.add(status, "South");
	}

	private void createDepthPanel() {
		depthPanel = new DepthSliderPanel(getActiveEvent(),getActiveSolution());
	}

	public DepthSliderPanel getDepthPanel() {
		return depthPanel;
	}
	
	private void addToolbar() {
		setToolbar(new MapToolbarController(this));
		getToolbar().setActiveEvent(getActiveEvent());
		getToolbar().setActiveSolution(getActiveSolution());
		getToolbar().setWidgetListSettings(availableSettings);
	}
	
	/**
	 * Moves the observer registration so update only hears from the current solution; null is
	 * allowed and simply detaches, as dispose does.
	 */
	private void setActiveSolution(Solution aSolution) {
		if (getActiveSolution() != null)
			getActiveSolution().deleteObserver(this);
		activeSolution = aSolution;
		if (activeSolution != null)
			getActiveSolution().addObserver(this);
	}

	public Solution getActiveSolution() {
		return activeSolution;
	}
	
	public Solution getReferenceSolution() {
		return getActiveEvent().getReferenceSolution();
	}

	private SeismicEvent getActiveEvent() {
		return event;
	}

	private MapToolbarController getToolbar() {
		return toolbar;
	}

	private void setToolbar(MapToolbarController aMapToolbarController) {
		toolbar = aMapToolbarController;
	}

	/**
	 * Legend sections are built by updateLegendPanel; the background colour is reset here again
	 * because the scroll pane adds no colour of its own.
	 */
	private JScrollPane createLegendPanel() {
		legendPanel = new JPanel();
		legendPanel.setLayout(new VerFlowLayout(4));
			
		updateLegendPanel();
		resetHierarchyBackColor(legendPanel, PANEL_BACK_COLOR);
		JScrollPane scroll= new JScrollPane(legendPanel);
		return scroll;
	}
	
	/**
	 * Rebuilds the legend from scratch each time the widget settings change; a list with no legend
	 * returns null and its section is skipped. revalidate and repaint are needed because children
	 * changed after layout.
	 */
	private void updateLegendPanel() {
		legendPanel.removeAll();
		JPanel solutionPanel= solutionSettings.getLegendPanel();
		JPanel stationPanel= stationSettings.getLegendPanel();
		JPanel refSolutionPanel = refSolutionSettings.getLegendPanel();
		
		if (solutionPanel != null) {
			solutionPanel.setBorder(BorderFactory.createTitledBorder("Solution Legend")); 
			legendPanel.add(solutionPanel);
		}
		
		if (stationPanel != null) {
			stationPanel.setBorder(BorderFactory.createTitledBorder("Station Legend")); 
			legendPanel.add(stationPanel);
		}
		
		if (refSolutionPanel != null) {
			refSolutionPanel.setBorder(BorderFactory.createTitledBorder("Reference Solution Legend")); 
			legendPanel.add(refSolutionPanel);
		}
		
		resetHierarchyBackColor(legendPanel, PANEL_BACK_COLOR);
        legendPanel.revalidate();
        legendPanel.repaint();
	}

	private void addMenu() {
		setJMenuBar(menuBar);
	
		JMenu fileMenu = new JMenu ("File");
		fileMenu.setMnemonic('F');
		fileMenu.add(new LoadMapAction());
		fileMenu.add(new SettingsAction());
		fileMenu.addSeparator();
		map.getMapDrawToolbox();
		fileMenu.add(new PrintAction());
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(new ExitAction()));
		fileMenu.setBackground(menuBar.getBackground());
		menuBar.add(fileMenu);

		JMenu viewMenu = new JMenu ("View");
		viewMenu.setMnemonic('V');
		viewMenu.add(new ProjectionAction());
		viewMenu.add(new ChangeWidgetSettingsAction());
		viewMenu.setBackground(menuBar.getBackground());
		menuBar.add(viewMenu);
	}

	/**
	 * Hides the window and removes every message receiver and observer before disposing child
	 * parts, so no late callback calls resetMap on a disposed map surface.
	 */
	public void dispose() {
		setVisible(false);
		MessageBus.instance().wipeOwner(this);
		setActiveSolution(null);
		setAvailableSettings(null);
		AppSettings.instance().location.deleteObserver(this);
		depthPanel.dispose();
		getToolbar().dispose();
		mapFiles.dispose();
		map.dispose();
		super.dispose();
	}

	/**
	 * Rebuilds every drawn object for the event. Each object gets its own group, which is added to
	 * the map graph and resized while zooming, and its widget list styles it before it draws
	 * itself.
	 */
	private void initializeEventObjects(SeismicEvent event){
		MapDrawToolbox tools = map.getMapDrawToolbox();
	
		// put reference solution on map first if it is shown.
		if (getShowReference()) {
			SolutionMapComponent referenceSolutionComp = new SolutionMapComponent(getReferenceSolution(), false, this);
			
			group = createGroupForMapComponent(tools);
			
			refSolutionSettings.apply(referenceSolutionComp, group, tools);
			referenceSolutionComp.draw(tools, group);
		}
		
		// active solution on the map next
		SolutionMapComponent solComp = new SolutionMapComponent(getActiveSolution(), true, this);
		
		group = createGroupForMapComponent(tools);
		
		solutionSettings.apply(solComp, group, tools);
		solComp.draw(tools, group);
		
		// Runs before the station loop, so the line visual held by stationSettings already has a
		// group centred on the active solution when stations are styled.
		resetLineVisual(tools, solComp);
		
		ChannelInfoList chanList = new ChannelInfoList();
		event.getChannelList(chanList);
		// One marker per station: channels of the same station would otherwise produce stacked
		// duplicates.
		chanList.removeDuplicateStations();
		for (int index = 0; index < chanList.size(); index ++) {
			ChannelInfo info = chanList.get(index);
			StationMapComponent comp = new StationMapComponent(new StationInfo(info), activeSolution, event);
	
			group = createGroupForMapComponent(tools);
			
			stationSettings.apply(comp, group, tools);
			
			comp.draw(tools, group);
		}
		
		addDistanceMarkerToMap(tools);
	}

	/**
	 * Keeps the marker's geographic position across redraws, or starts it at the active solution's
	 * origin when distanceScale is null, which requires an active solution. The position is
	 * re-projected to view coordinates each time, so a projection change still puts it at the same
	 * latitude and longitude.
	 */
	private void addDistanceMarkerToMap(MapDrawToolbox tools) {
		double lat, lon;
		if (distanceScale == null) {
			lat = getActiveSolution().getOrigin().getLatitude();
			lon = getActiveSolution().getOrigin().getLongitude();
		}
		else {
			lat = distanceScale.getLatitude();
			lon = distanceScale.getLongitude();
		}
		distanceScale = new DistanceScale(tools, lat, lon);
		distanceScale.setCenter(tools.getProjection().projectToView(distanceScale.getLongitude(),
				                                                    distanceScale.getLatitude()));
	}

	private void resetLineVisual(MapDrawToolbox tools, SolutionMapComponent solComp) {
		AtlasLxGroup group = createGroupForMapComponent(tools);
		group.setCenter(tools.getProjection().projectToView(solComp.getGeoLocation().getPoint()));
		lineVisual.setGroup(group);
	}
	
	private AtlasLxGroup createGroupForMapComponent(MapDrawToolbox tools) {
		AtlasLxGroup group = new AtlasLxGroup();
		group.addToGraph(tools.getGraph());
		tools.getViewManager().resizeDuringZoom(group);
		return group;
	}
	
	public String toString() {
		return "Map Window";
	}
	
	/**
	 * Tracks which map component is under the mouse, turns clicks into actions on it, zooms with
	 * the wheel and updates the status bar. lastListener records the component shown in the
	 * summary panel.
	 */
	private class MapWindowMouseListener extends MouseInputAdapter implements MouseWheelListener {
		private MapInputListener lastListener = null;
		
		public void mouseClicked(MouseEvent e) {
			MapInputListener listener = getMapInputListener(e);
			// The event is consumed first so the map surface does not also handle this click.
			e.consume();
			if (isLeftButton(e) && listener != null) {
				if (e.getClickCount() == 1)
					listener.doSingleClick();
				if (e.getClickCount() == 2)
					listener.doDoubleClick();
			}
			if (isRightButton(e)) {
				JPopupMenu popUp = null;
				// A component's own popup menu gets "Set Marker" appended below a separator; empty
				// map space gets a popup with only that item.
				if (listener != null) {
					popUp = listener.getPopupMenu();
					popUp.addSeparator();
				} else
					popUp = new JPopupMenu();
				
				popUp.add(new SetReferencePointAction(e));
				
				if (popUp != null && popUp.getSubElements().length > 0)
					popUp.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		
		/**
		 * Keeps the right-click event so the marker goes where the menu was opened, not where the
		 * menu item was clicked.
		 */
		class SetReferencePointAction extends AbstractAction {
			private MouseEvent mEvent;
			
			public SetReferencePointAction(MouseEvent e) {
				super("Set Marker");
				mEvent = e;
			}

			public void actionPerformed(ActionEvent ev) {
				MapProjection proj = map.getProjection();
				// Screen coordinates go to longitude/latitude and back to view coordinates, so the
				// marker gets both its view centre and its geographic position.
				Point2D.Double longLat = proj.inverseProjectFromScreen(mEvent.getX(), mEvent.getY());
				distanceScale.setCenter(proj.projectToView(longLat.getX(), longLat.getY()), longLat.getY(), longLat.getX());
			}
		}
		
		private boolean isLeftButton(MouseEvent e) {
			// Reads the button from the event's modifier bits rather than from getButton.
			if ( (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
				return true;
			else
				return false;
		}
		
		private boolean isRightButton(MouseEvent e) {
			if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
				return true;
			else
				return false;
		}
		
		public void mousePressed(MouseEvent e) {
			resetListener(getMapInputListener(e));
		}

		public void mouseReleased(MouseEvent e) {
			resetListener(getMapInputListener(e));
		}

		public void mouseEntered(MouseEvent e) {
			resetListener(getMapInputListener(e));
		}

		public void mouseDragged(MouseEvent e) {
			resetListener(getMapInputListener(e));
		}

		public void mouseExited(MouseEvent e) {
			resetListener(null);
		}

		public void mouseMoved(MouseEvent e) {
			updateStatusBar(e);
			resetListener(getMapInputListener(e));
		}
		
		/**
		 * Each wheel notch scales the zoom by e to the power of half the rotation, inverted. For
		 * example, rotation -1 multiplies the zoom by about 1.649, and +1 multiplies it by about
		 * 0.607. So one notch up followed by one down returns to the same zoom.
		 */
		public void mouseWheelMoved(MouseWheelEvent e) {
			if (e.isConsumed())
				return;
			
			map.setZoomFactor(map.getZoomFactor() * Math.exp(-e.getWheelRotation()/2.));
			e.consume();
		}
		
		/**
		 * Returns early when the same listener is under the mouse, so the summary panel is not
		 * rebuilt on every mouse move. Otherwise it shows the listener's tooltip and summary, plus
		 * the station or solution summary panel from the matching widget list.
		 */
		private void resetListener(MapInputListener listener) {
			if (lastListener == listener)
				return;
			
			lastListener = listener;
			summaryPanel.removeAll();
			
			if (listener == null) {
				map.setToolTipText(null);
			} else {
				map.setToolTipText(listener.getToolTip());
				summaryPanel.add(listener.getSummaryPane(), "North");
				
				MapComponent mapComp = listener.getMapComponent();
				if (mapComp != null) {
					JPanel panel = null;
					if (mapComp.isStationMapComponent())
						panel = stationSettings.getSummaryPanel(mapComp);
					else if (mapComp.isSolutionMapComponent())
						panel = solutionSettings.getSummaryPanel(mapComp);
					
					if (panel != null)
						summaryPanel.add(panel, "Center");
				}
			}

			resetHierarchyBackColor(summaryPanel, PANEL_BACK_COLOR);
            summaryPanel.revalidate();
            summaryPanel.repaint();
		}

		/**
		 * Collects the input listeners of the map components under the point; only components that
		 * implement LxCompExtensionsIF and return a listener are counted.
		 */
		private List getMapInputListenerList(MouseEvent e) {
			List components = map.getComponentsAt(e.getX(), e.getY());
			List inputList = new Vector();
			
			Iterator iter = components.iterator();
			while(iter.hasNext()) {
				LxComponent comp = (LxComponent) iter.next();
				if (comp instanceof LxCompExtensionsIF) {
					MapInputListener listener = ((LxCompExtensionsIF)comp).getMapInputListener();
					if (listener != null)
						inputList.add(listener);
				}
			}
			
			return inputList;
		}
		
		/**
		 * Picks the first listener, in the order given by getComponentsAt, that has a map
		 * component. It also updates the summary panel itself, so the resetListener call made by
		 * each mouse handler afterwards returns early.
		 */
		private MapInputListener getMapInputListener(MouseEvent e) {
			List inputListeners = getMapInputListenerList(e);
			Iterator iter = inputListeners.iterator();
			while (iter.hasNext()) {
				MapInputListener listener = (MapInputListener) iter.next();
				if (listener != null && listener.getMapComponent() != null) {
					resetListener(listener);
					return listener;
				}
			}
			
			resetListener(null);
			return null;
		}

		/**
		 * Shows the mouse position and its geodesic distance from the marker on the WGS 84
		 * ellipsoid. The distance is converted from metres to km: for example, 12345.6 m shows as
		 * "12.35 km".
		 */
		private void updateStatusBar(MouseEvent e) {
			MapProjection proj = map.getProjection();
			Point2D.Double longLat = proj.inverseProjectFromScreen(e.getX(), e.getY());

			// The inverse projection can yield latitudes beyond the poles when the mouse is off
			// the map, so latitude is clamped to [-90, 90]; longitude is not clamped.
			if (longLat.y < -90.0)
				longLat.y = -90.;
			if (longLat.y > 90.)
				longLat.y = 90.;
			Latitude mouseLat = new Latitude(longLat.y);
			Longitude mouseLon = new Longitude(longLat.x);
			
			Format f = new Format("%0.4f");
			status.setField(3, "Long: "+f.form(mouseLon.getDecimalDegrees()));
			status.setField(2, "Lat: "+f.form(mouseLat.getDecimalDegrees()));
			
			String text ="Distance From Marker: ";
			LxGisGeodeticComputation geo = new LxGisGeodeticComputation();
			
			geo.setEllipsoid(LxGisEllipsoid.WGS_1984);
			
			// take in the view coordinates of the point
			Point2D refPoint = distanceScale.getCenter();
			// change them to lat-lon
			Point2D.Double refLongLat = proj.inverseProjectFromView(refPoint.getX(), refPoint.getY());
			Latitude refLat = new Latitude(refLongLat.getY());
			Longitude refLon = new Longitude(refLongLat.getX());
			
			geo.setPoint1(Math.toRadians(refLon.getDecimalDegrees()), Math.toRadians(refLat.getDecimalDegrees()));
			geo.setPoint2(Math.toRadians(mouseLon.getDecimalDegrees()), Math.toRadians(mouseLat.getDecimalDegrees()));
			geo.computeGeodeticInverse();
			f = new Format("%0.2f");
			double dist = geo.getDistance()/1000.;
			text += f.form(dist) + " km";
			status.setField(1, text);
		}
	}

	/**
	 * Zoom and view position are captured before map.resetMap clears the surface, so keepView can
	 * restore them once the objects have been redrawn.
	 */
	public void resetMap(boolean keepView) {
		double zoom = map.getZoomFactor();
		Point pos = map.getViewPosition();
		map.resetMap();
		initializeEventObjects(event);

		if (keepView) {
			map.setZoomFactor(zoom);
			map.setViewPosition(pos);
		} else {
			map.resetZoom();
		}
		
		map.repaint();
	}
	
	/**
	 * Starts from the stations' geographic bounding box and stretches it to take in each solution
	 * origin. Longitudes are moved into [0, 360) first: -75 % 360 gives -75 in Java, and adding
	 * 360 gives 285.
	 */
	private Rectangle2D.Double getGeoBoundsForEvent(SeismicEvent event) {
		ChannelInfoList chanList = new ChannelInfoList();
		event.getChannelList(chanList);
		chanList.removeDuplicateStations();
		
		Rectangle2D.Double bounds = chanList.getGeoBoundingBox();
		SolutionList solList = event.getSolutionList();
		for (int index = 0; index < solList.getSolutionCount(); index++) {
			Solution sol = solList.getSolution(index);
			Origin origin = sol.getOrigin();
			
			double lat = origin.getLatitude() % 90;
			double lon = origin.getLongitude()  % 360.0;
			if (lon < 0.) lon += 360.;
				
			// Grows the box leftwards, for example from x=280, width=10 to x=275, width=15 for a
			// longitude of 275. Growing rightwards only widens it: with lon=300, width becomes
			// 300-280=20.
			if (bounds.getX() > lon ) {
				bounds.width += bounds.getX() - lon;
				bounds.x = lon;
			}
			
			if (bounds.getMaxX() < lon)
				bounds.width = lon - bounds.x;
			
			if (bounds.getY() > lat) {
				bounds.height += bounds.getY()-lat;
				bounds.y = lat;
			}
			
			if (bounds.getMaxY() < lat)
				bounds.height = lat-bounds.y;
		}
		
		return bounds;
	}
	
	private class ProjectionAction extends AbstractAction {
		public ProjectionAction() {
			super("Map Projection");
		}
		
		public void actionPerformed(ActionEvent e) {
			MapProjectionWindow projWindow = new MapProjectionWindow(map.getProjection());
			// getResult is true only when the user accepted a projection; the zoom is then reset
			// instead of restored.
			if (projWindow.getResult()) {
				map.setProjection(projWindow.getProjection());
				resetMap(false);
			}
		}
	}
	
	private class LoadMapAction extends AbstractAction {
		public LoadMapAction() {
			super("Load Map File");
		}
		
		public void actionPerformed(ActionEvent e) {
			// A null file means the user cancelled, and nothing is redrawn.
			String file = mapFiles.askUserNewMapFile();
			if (file == null)
				return;
			resetMap(true);
		}
	}
	
	private class SetActiveMapSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			SetActiveMapSolutionMessage message = (SetActiveMapSolutionMessage)mess;
			message.getSolution();
			
			// The message is delivered to every subscribed window; only the window it names acts
			// on it.
			if (message.getWindowToChange() == MapWindow.this) {
				changeActiveSolutionTo(message.getSolution());
			}
		}
	}
	
	private class SetReferenceSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			// Redraws whatever the message contains, keeping the current view, so a changed
			// reference solution appears on the map.
			resetMap(true);
		}
	}
	
	private class ShowReferenceSolutionAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			ShowReferenceSolutionMessage message = (ShowReferenceSolutionMessage)mess;
			setShowReference(message.getShowReference());
			resetMap(true);
		}
	}
	
	private class SettingsAction extends AbstractAction {
		public SettingsAction() {
			super("Map File Settings");
		}
		
		public void actionPerformed(ActionEvent e) {
			// Reuses an open settings window by bringing it forward, rather than opening a second
			// one.
			if (fileSettingsWindow != null && fileSettingsWindow.isVisible())
				fileSettingsWindow.toFront();
			else
				fileSettingsWindow = new MapSettingsWindow(mapFiles, MapWindow.this);
		}
	}
	
	private class ExitAction extends AbstractAction {
		public ExitAction() {
			super("Exit");
		}
		
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}
	
	private class MapZoomInAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			MapZoomInMessage message = (MapZoomInMessage)mess;
			// Zoom in (×1.5) and zoom out (×2/3) are inverses: starting at 2.0, zooming in gives
			// 3.0 and zooming out returns to 2.0.
			if (message.getMapWindow() == MapWindow.this)
				map.setZoomFactor(map.getZoomFactor() * 1.5);
		}
	}
	
	private class MapZoomOutAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			MapZoomOutMessage message = (MapZoomOutMessage)mess;
			if (message.getMapWindow() == MapWindow.this)
				map.setZoomFactor(map.getZoomFactor() * 2. / 3.);
		}
	}
	
	private class MapZoomResetAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			MapZoomResetMessage message = (MapZoomResetMessage)mess;
			if (message.getMapWindow() == MapWindow.this)
				map.resetZoom();
		}
	}
	
	private class NotifyEventWindowTerminateAction implements MessageReceiverIF {
		public void processMessage(Message mess) {
			NotifyEventWindowTerminateMessage message = (NotifyEventWindowTerminateMessage)mess;
			SeismicEvent event = message.getSeismicEvent();
			// The window closes itself when the event it shows is terminated; events are compared
			// by identity.
			if (event == getActiveEvent())
				dispose();
		}
	}

	/**
	 * The depth panel does not exist before initDialog, hence the null check; the flag itself
	 * takes effect on the next resetMap.
	 */
	private void setShowReference(boolean showRef) {
		showReference = showRef;
		if (depthPanel != null)
			depthPanel.setShowReference(showRef);
	}

	private boolean getShowReference() {
		return showReference;
	}

	private void updateWidgetSettings() {
		availableSettings.applyActive(solutionSettings);
		availableSettings.applyActive(stationSettings);
		availableSettings.applyActive(refSolutionSettings);
	}

	/**
	 * Stores the widget settings and the map-file list together as one serialized object; a write
	 * failure only makes this return false, and update ignores the result.
	 */
	private boolean saveMapSettings() {
		Settings savedSettings = new Settings();
		availableSettings.saveSettings(savedSettings);
		mapFiles.saveSettings(savedSettings);
		
		try {
			Helper.saveObject(savedSettings, MAP_SETTINGS_FILE);
		} catch (IOException e) {
			return false;
		}
			
		return true;
	}
	
	/**
	 * Falls back to the default widget settings when the file is missing, unreadable or holds
	 * something other than Settings; it returns false only when the defaults cannot be read
	 * either.
	 */
	private boolean loadMapSettings() {
		try {
			Object obj = Helper.loadObject(MAP_SETTINGS_FILE);
			if (obj instanceof Settings) {
				availableSettings.loadSettings((Settings)obj);
				mapFiles.loadSettings((Settings)obj);
				return true;
			}
		} catch (Exception e) { }
		// ignore

		try {
			availableSettings.resetToDefault();
			return true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) { } // ignore resource couldn't be read.
		return false;
	}

	private class ChangeWidgetSettingsAction extends AbstractAction {
		public ChangeWidgetSettingsAction() {
			super("Data Settings");
		}
		
		public void actionPerformed(ActionEvent actionEvent) {
			WidgetList stationSettingsCopy = new WidgetList(stationSettings);
			WidgetList solutionSettingsCopy= new WidgetList(solutionSettings);
			new WidgetList(refSolutionSettings);
			
			List componentList= Arrays.asList(
					new Object[] { stationSettingsCopy, solutionSettingsCopy, refSolutionSettings }
			);
			// The dialog edits a clone of the settings set, so cancelling leaves the live settings
			// untouched.
			WidgetSettingsListSet clonedSettings= (WidgetSettingsListSet)availableSettings.clone();
			
			if (WidgetListWindow.showWindow(componentList, clonedSettings)) {
				availableSettings.set(clonedSettings);
				
				// notifyHierarchy reaches update through the observer on availableSettings, which
				// re-applies, saves and redraws.
				availableSettings.notifyHierarchy();
			}
		}
    }

	/**
	 * Solution changes that touch only pick classes are ignored, so editing picks does not force a
	 * full redraw. An origin change clears distanceScale, so the marker moves to the new origin.
	 * Any other observed change, such as the location setting, falls through to saving, rebuilding
	 * the legend and redrawing.
	 */
	public void update(Observable o, Object arg) {
		if (o == getActiveSolution()) {
			HierarchalObservableChangedList changes = (HierarchalObservableChangedList) arg;
			if (!changes.hasClassChangedOtherThan(new Class[] { Pick.class, CodaDurPick.class, PeakAmpPick.class }))
				return;
			
			if (changes.containsClass(Origin.class)) {
				distanceScale = null;
			}
		}
		
		if (o == availableSettings) {
			updateWidgetSettings();
		}
			
		saveMapSettings();
		updateLegendPanel();
		resetMap(true);
	}

	/**
	 * Swaps the observer registration so update only hears from the current set; dispose passes
	 * null to detach.
	 */
	private void setAvailableSettings(WidgetSettingsListSet set) {
		if (availableSettings != null)
			availableSettings.deleteObserver(this);
		availableSettings = set;
		if (availableSettings != null)
			availableSettings.addObserver(this);
	}

	/**
	 * The new solution must be set before resetMap so the redraw uses it; the depth panel and
	 * toolbar are then told in turn.
	 */
	public void changeActiveSolutionTo(Solution aSolution) {
		setActiveSolution(aSolution);
		resetMap(true);
		getDepthPanel().changeActiveSolutionTo(aSolution);
		getToolbar().setActiveSolution(aSolution);
	}
	
	/**
	 * Recurses through every nested container, so panels handed back by the widget lists take the
	 * panel colour as well.
	 */
	private void resetHierarchyBackColor(Container comp, Color color) {
		comp.setBackground(color);
		Component[] children = comp.getComponents();
		for (int index = 0; index < children.length; index ++) {
			children[index].setBackground(color);
			if (children[index] instanceof Container)
				resetHierarchyBackColor((Container)children[index], color);
		}
	}

	private class PrintAction extends AbstractAction {
		public PrintAction() {
			super("Print Map");
		}

		public void actionPerformed(ActionEvent actionEvent) {
			// A null result means the options dialog was cancelled; accepted options are kept as
			// the defaults for the next print.
			MapPrintOptions options = PrintMapDialog.showDialog(getPrintOptions());
			if (options == null)
				return;
			setPrintOptions(options);
			
			PrinterJob printJob = PrinterJob.getPrinterJob();
			printJob.setPageable(new MapPageable(printJob.defaultPage()));
			if (printJob.printDialog()) {
				toFront();
				
				repaint();
				try { 
					printJob.print();
				} catch (Exception ex) {
					ErrorDisplay.display("Print error: "+ex.getMessage(), "Printing Error");
				} 
			}
		}
    }
	
	/**
	 * Describes a single landscape page whose content is always this window's print method; the
	 * orientation is set on the page format passed in.
	 */
	private class MapPageable implements Pageable {
		private PageFormat format;
		
		public MapPageable(PageFormat format) {
			this.format = format;
            format.setOrientation(PageFormat.LANDSCAPE);
		}
		
		public int getNumberOfPages() {
			return 1;
		}

		public PageFormat getPageFormat(int pageIndex) {
			return format;
		}

		public Printable getPrintable(int pageIndex) {
			return MapWindow.this;
		}
	}

	/**
	 * Lays the chosen images side by side, left to right with 5-pixel gaps, under a centred title,
	 * then scales the whole layout uniformly to fit the imageable area. For example, with a
	 * 720×540 area, a width of 1200 and a height of 600, scalex=0.6 and scaley=0.9, so 0.6 is
	 * used. Needs a non-null active solution for the title.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
 		if (pageIndex >= 1){
            return Printable.NO_SUCH_PAGE;
        }

		MapPrintOptions options = getPrintOptions();
 		
		BufferedImage mapIm = options.getPrintMap() ? getMapImage() : null;
		BufferedImage depthIm = options.getPrintDepthSlider() ? getDepthSliderImage() : null;
		BufferedImage legendIm = options.getPrintLegend() ? getLegendImage() : null;
		
		String title = getTitle()+" Solution: "+activeSolution.toString();
		Rectangle2D stringBounds = graphics.getFontMetrics().getStringBounds(title, graphics);
		
		int width = 0;
		int height = 0;
		int hgap = 5;
		int vgap = 5;
		
		// An image that was not selected, or came back null because its component has zero size,
		// takes no space in the layout.
		if (mapIm != null) {
			width += mapIm.getWidth() + hgap;
			height = Math.max(height, mapIm.getHeight());
		}
		if (depthIm != null) {
			width += depthIm.getWidth() + hgap;
			height = Math.max(height, depthIm.getHeight());
		}
		if (legendIm != null) {
			width += legendIm.getWidth() + hgap;
			height = Math.max(height, legendIm.getHeight());
		}
		
		height += stringBounds.getHeight() + vgap;
		// The title can be wider than the images, so it sets the minimum width.
		width  = (int)Math.max(width, stringBounds.getWidth());
		
		Graphics2D graph2D = (Graphics2D)graphics;
	
		double scalex = pageFormat.getImageableWidth()/width;
		double scaley = pageFormat.getImageableHeight()/height;
		double scale = Math.min(scalex, scaley);
		graph2D.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		graph2D.scale(scale, scale);
		graph2D.setClip(0, 0, width, height);
		
		graph2D.drawString(title, (width-(int)stringBounds.getWidth())/2, (int)stringBounds.getHeight());
		
		int curHeight = (int)stringBounds.getHeight()+vgap;
		int curWidth = 0;
		
		if (mapIm != null) {
			drawBufferedImage(mapIm, graph2D, 0, curHeight);
			curWidth += mapIm.getWidth() + hgap;
		}
		
		if (depthIm != null) {
			drawBufferedImage(depthIm, graph2D, curWidth, curHeight);
			curWidth += depthIm.getWidth() + hgap;
		}
		
		if (legendIm != null) {
			drawBufferedImage(legendIm, graph2D, curWidth, curHeight);
		}
        return PAGE_EXISTS;
	}

	private void drawBufferedImage(BufferedImage image, Graphics2D graphics, int x, int y) {
			graphics.drawImage(image, x, y, new ImageObserver() {
				public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
					return true;
				}
			});
	}

	
	public BufferedImage getMapImage() {
		return map.getImage();
	}
	
	public BufferedImage getDepthSliderImage() {
		return getImageOfComponent(depthPanel, depthPanel.getWidth(), depthPanel.getHeight());
	}

	/**
	 * The preferred size is used, so the whole legend prints and not just the part visible in the
	 * scroll pane.
	 */
	public BufferedImage getLegendImage() {
		return getImageOfComponent(legendPanel, (int)legendPanel.getPreferredSize().getWidth(),
												(int)legendPanel.getPreferredSize().getHeight());
	}
	
	/**
	 * Returns null for a zero or negative size, which print then leaves out. Otherwise it resizes
	 * the component and paints it into an opaque RGB image.
	 */
	private BufferedImage getImageOfComponent(Component comp, int width, int height) {
		if (width <= 0 || height <= 0)
			return null;
		comp.setSize(width, height);
		
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graph = image.createGraphics();
		graph.setClip(0, 0, width, height);
		comp.paintAll(graph); // this prints the whole component (not just what is visible).
		return image;
	}

	void setPrintOptions(MapPrintOptions options) {
		printOptions = options;
	}
	
	/**
	 * Returns fresh defaults without storing them, so printOptions stays null until a print is
	 * confirmed.
	 */
	MapPrintOptions getPrintOptions() {
		if (printOptions == null)
			return new MapPrintOptions();
		return printOptions;
	}
}
