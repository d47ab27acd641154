/*
 * Draws one solution's epicenter on a map as two circles: a black dot at the location and a
 * translucent red ellipse sized from the origin's latitude and longitude errors. The constructor
 * sets up two template circles once. Each draw call clones them into the supplied group and
 * centers the group on the projected location, so later changes to the templates' color, size or
 * visibility show up on the next draw. When the component is clickable, the templates carry an
 * input listener that supplies a popup of actions, most of which post messages on the MessageBus.
 * Each drawn circle also gets a mouse listener that lets the user drag the epicenter to a new
 * trial location, but only while the HypoSettings do not use default initial conditions.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AmplitudePickDialog;
import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.DoubleDimension2D;
import ca.syberia.atlas.GeographicLocation;
import ca.syberia.atlas.HypoSettings;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.PickWeightDialog;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionDisplay;
import ca.syberia.atlas.SubsurfaceLocation;
import ca.syberia.atlas.message.CopySolutionMessage;
import ca.syberia.atlas.message.LocateSolutionMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.SetPreferredSolutionMessage;
import ca.syberia.atlas.message.SetReferenceSolutionMessage;
import ca.syberia.atlas.message.ShowSolutionMessage;
import ca.syberia.atlas.message.ViewHypoDisplayMessage;

import com.gardaria.gis.LxGisEllipsoid;
import com.gardaria.gis.LxGisGeodeticComputation;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxElement;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

// ----------------------------------------------------------------------- //

/**
 * A class for mapping Atlas Solutions to coordinates on a map. The component
 * contains two circles, one representing the origin of the earthquake on the
 * map, and another representing the error of the location.
 * <p>
 * The WidgetList that is needed for this class is built by a call to
 * createSupportedWidgetList().
 * <p>
 * 
 * @see Solution
 */

public class SolutionMapComponent extends MapComponent
{

	/**
	 * The solution whose location is drawn. It is set once in the constructor, and every popup
	 * action and message refers to it.
	 */
	private Solution solution;

	/**
	 * Template for the epicenter dot. It is never added to a group itself; draw adds clones of it.
	 * The Center Color and Center Size visuals edit it through getMagCircle.
	 */
	private AtlasLxCircle center = new AtlasLxCircle();

	/**
	 * Template for the error ellipse. Each clone made in createError gets its own size, so the
	 * size set here is never the one shown.
	 */
	private AtlasLxCircle error = new AtlasLxCircle();

	/**
	 * Sent along with CopySolutionMessage by the Copy Solution action, and has no other use here.
	 */
	private ChangeWindowsActiveSolutionIF windowToChange;

	/**
	 * Fixed at construction. When false, neither the input listener nor the drag listener is
	 * attached, so the circles ignore the mouse.
	 */
	private boolean isClickable = true;

	/**
	 * Red with an alpha of 0.2, so the map beneath the ellipse stays visible; the ellipse uses the
	 * same color for its fill and its line.
	 */
	public final static Color errorColor = new Color(1f, 0.0f, 0.0f,  0.2f);

	public final static Color centerColor = Color.black;

	/**
	 * A single SolutionInputListener is shared by both templates. Both templates are centered at
	 * (0, 0) because draw places the clones at the group origin and then moves the whole group.
	 */
	public SolutionMapComponent(Solution aSolution, boolean isClickable, ChangeWindowsActiveSolutionIF window)
	{
		setSolution(aSolution);
		
		setWindowToChange(window);

		this.isClickable = isClickable;

		error.setPaint(errorColor);
		error.setLineColor(errorColor);
		// A line thickness of 0 and the outline color matching the fill leave the ellipse drawn as
		// a plain translucent area.
		error.setLineThickness(0);
		error.setZoomable(true);
		error.setMinZoomFactorVisible(0);
		SolutionInputListener listener = new SolutionInputListener();
		if (getClickable())
			error.setMapInputListener(listener);
		error.setCenter(0, 0);

		center.setPaint(centerColor);

		center.setLineColor(centerColor);
		// The dot gets a fixed true size of 20 and is not zoomable, unlike the ellipse, which is
		// zoomable and has a minimum visible zoom factor of 0.
		center.setTrueSize(20);
		center.setZoomable(false);

		if (getClickable())
			center.setMapInputListener(listener);

		center.setCenter(0, 0);
	}

	/** Sets the window whose Active Solution is changed when this solution is selected */
	private void setWindowToChange(ChangeWindowsActiveSolutionIF aWindow)
	{
		windowToChange = aWindow;
	}

	public ChangeWindowsActiveSolutionIF getWindowToChange()
	{
		return windowToChange;
	}

	public boolean isSolutionMapComponent()
	{
		return true;
	}

	private void setSolution(Solution aSolution)
	{
		solution = aSolution;
	}

	public Solution getSolution()
	{
		return solution;
	}

	/**
	 * Sizes the ellipse from the origin's errLatitude and errLongitude. Two geographic points
	 * offset from the epicenter are projected to view coordinates. On each axis, the larger
	 * absolute distance from originViewLoc is doubled, giving the full width and height. Example:
	 * with originViewLoc (100, 50), errorDist1 (112, 47) and errorDist2 (101, 41), xSize = max(12,
	 * 1) * 2 = 24 and ySize = max(3, 9) * 2 = 18. originViewLoc must be the projection of
	 * getGeoLocation(); draw passes exactly that.
	 */
	private AtlasLxCircle createError(AtlasLxGroup group, Point2D point, Point2D originViewLoc, MapProjection proj)
	{
		Origin origin = getSolution().getOrigin();

		double errLat = origin.getErrLatitude();
		double errLong = origin.getErrLongitude();

		GeographicLocation loc = getGeoLocation();
		// Get a point in View coords that represents the loc
		// outputted by adding errLong to that loc.
		Point2D errorLoc1 = getGeoOffsets(loc.getLongitude(), loc.getLatitude(), errLong, 0);
		Point2D errorLoc2 = getGeoOffsets(loc.getLongitude(), loc.getLatitude(), 0, errLat);

		Point2D errorDist1 = proj.projectToView(errorLoc1.getX(), errorLoc1.getY());
		Point2D errorDist2 = proj.projectToView(errorLoc2.getX(), errorLoc2.getY());

		// Now have errLong and errLat transposed onto the
		// screen plane, so now we can get the "Radius" of the
		// ellipse to be drawn
		double xSize = Math.max(Math.abs((originViewLoc.getX() - errorDist1.getX())), Math.abs((originViewLoc.getX() - errorDist2.getX()))) * 2;
		double ySize = Math.max(Math.abs((originViewLoc.getY() - errorDist1.getY())), Math.abs((originViewLoc.getY() - errorDist2.getY()))) * 2;

		// The stuff below is to draw the error ellipse

		AtlasLxCircle errorCircle = (AtlasLxCircle) error.clone();
		errorCircle.setTrueSize(new DoubleDimension2D(xSize, ySize));
		group.add(errorCircle, point);

		return errorCircle;
	}

	/**
	 * Adds a clone of the dot template to the group at the given point and returns it, so the
	 * caller can attach listeners to that clone.
	 */
	private AtlasLxCircle createOrigin(AtlasLxGroup group, Point2D point)
	{

		AtlasLxCircle centerCircle = (AtlasLxCircle) center.clone();

		group.add(centerCircle, point);

		return centerCircle;
	}

	/**
	 * Acts on the template only: circles already added to a group are not touched, and the change
	 * applies from the next draw.
	 */
	public void setShowOrigin(boolean show)
	{
		center.setVisible(show);
	}

	public void setShowError(boolean show)
	{
		error.setVisible(show);
	}

	/**
	 * Both circles go into the group at (0, 0), and the group is then centered on the projected
	 * epicenter, so the dot and the ellipse share one center. A single SolutionMouseListener is
	 * attached to both circles with the group as its dragged object, so dragging either circle
	 * moves the whole group.
	 */
	public void draw(MapDrawToolbox tools, AtlasLxGroup group)
	{

		Point2D.Double point = tools.getProjection().projectToView(getGeoLocation().getPoint());

		SolutionMouseListener listener = new SolutionMouseListener(tools.getProjection(), solution, group);

		AtlasLxCircle circle;
		circle = createError(group, new Point2D.Double(0, 0), point, tools.getProjection());
		if (getClickable())
			circle.addMouseListener(listener);

		circle = createOrigin(group, new Point2D.Double(0, 0));

		if (getClickable())
			circle.addMouseListener(listener);

		// Centering happens after both circles are added, so the group is moved with its contents
		// in place.
		group.setCenter(point);

	}

	/**
	 * Returns a geographic point (x = longitude, y = latitude, in degrees) computed on the WGS
	 * 1984 ellipsoid. Its latitude comes from moving latDist * 1000 along azimuth 0 from the
	 * start point. Its longitude comes from moving longDist * 1000 along azimuth pi/2. Angles are
	 * given to the library in radians. setPoint1 is called only once, so both forward computations
	 * start from the given location.
	 */
	private Point2D getGeoOffsets(double longitude, double latitude, double longDist, double latDist)
	{

		LxGisGeodeticComputation geo = new LxGisGeodeticComputation();

		geo.setEllipsoid(LxGisEllipsoid.WGS_1984);
		geo.setPoint1(Math.toRadians(longitude), Math.toRadians(latitude));
		geo.setDistance(latDist * 1000);
		geo.setForwardAzimuth(0);

		geo.computeGeodeticForward();

		Point2D.Double returnVal = new Point2D.Double();
		// The first result's latitude has to be read here, before the distance and azimuth are
		// overwritten for the second computation.
		returnVal.y = Math.toDegrees(geo.getLatitude2());
		geo.setDistance(longDist * 1000);
		geo.setForwardAzimuth(Math.PI / 2);

		geo.computeGeodeticForward();
		returnVal.x = Math.toDegrees(geo.getLongitude2());

		return returnVal;
	}

	// ------------------------------------------------------------------- //
	public AtlasLxCircle getMagCircle()
	{
		return center;
	}

	public AtlasLxCircle getErrorCircle()
	{
		return error;
	}

	// ------------------------------------------------------------------- //
	// ------------------------------------------------------------------- //

	/**
	 * Create a WidgetList with the appropriate Attributes and Visuals needed to
	 * represent this class on the display. This basically links this class into
	 * the syntactic widget system.
	 * <p>
	 * Attributes are:<br>
	 * - Depth <br>
	 * - Coda duration magnitude <br>
	 * - Amplitude magnitude <br>
	 * - Preferred magnitude <br>
	 * Visuals are:<br>
	 * - Show Epicenter - toggle showing of an event location. <br>
	 * - Show Error - toggle showing of an event location error. <br>
	 * - Center Color - change the color of the center circle. <br>
	 * - Error Color - change the color of the error circle. <br>
	 * - Center Size - change the size of the center circle. <br>
	 * <p>
	 * 
	 * @return Widgetlist
	 */

	public static WidgetList createSupportedWidgetList()
	{
		return createSupportedWidgetList(false);
	}

	/**
	 * The useRef flag changes two things: the list title ("Reference Epicenter" instead of
	 * "Epicenter") and the flag passed to every attribute. The visuals are the same in both cases.
	 */
	public static WidgetList createSupportedWidgetList(boolean useRef)
	{
		WidgetList list = new WidgetList((useRef ? "Reference " : "") + "Epicenter");

		addAttributesToWidgetList(list, useRef);

		addVisualsToWidgetList(list);

		return list;
	}

	public static WidgetList createReferenceSupportedWidgetList()
	{
		return createSupportedWidgetList(true);
	}

	/**
	 * Each attribute receives the reference flag, so it can read its value from either the
	 * displayed solution or the reference solution.
	 */
	private static void addAttributesToWidgetList(WidgetList list, boolean ref)
	{
		list.addAttribute(new DepthAttribute(ref));

		list.addAttribute(new CodaDurMagnitudeAttribute(ref));

		list.addAttribute(new AmplitudeMagnitudeAttribute(ref));

		list.addAttribute(new PreferredMagnitudeAttribute(ref));
	}

	/**
	 * The color and size visuals return the template circles of the component they are given. They
	 * cast without checking, so any component passed in must be a SolutionMapComponent, or a
	 * ClassCastException results.
	 */
	private static void addVisualsToWidgetList(WidgetList list)
	{

		list.addVisual(new ShowEpicenterVisual());

		list.addVisual(new ShowEpicenterErrorVisual());

		list.addVisual(new ColorVisual("Center Color")
		{
			public LxElement getLxElement(MapComponent comp)
			{
				return (((SolutionMapComponent) comp).getMagCircle());
			}

			public boolean isSolutionVisual()
			{
				return true;
			}
		});

		list.addVisual(new ColorVisual("Error Color")
		{
			public LxElement getLxElement(MapComponent comp)
			{
				return (((SolutionMapComponent) comp).getErrorCircle());
			}

			public boolean isSolutionVisual()
			{
				return true;
			}
		});

		list.addVisual(new SizeVisual("Center Size")
		{
			public LxElement getLxElement(MapComponent comp)
			{
				return (((SolutionMapComponent) comp).getMagCircle());
			}

			public boolean isSolutionVisual()
			{
				return true;
			}
		});

	}

	// ------------------------------------------------------------------- //

	public GeographicLocation getGeoLocation()
	{

		SubsurfaceLocation loc = getSolution().getCurrentTrialLocation();

		if (getSolution().userSetLocation())
			return new GeographicLocation(loc.getLatitude(), loc.getLongitude());
		else
			return new GeographicLocation(getSolution().getOrigin().getLatitude(), getSolution().getOrigin().getLongitude());
	}

	// ******************************************************************* //
	// ******************************************************************* //
	// Action for menu items

	class CopyAction extends AbstractAction
	{
		public CopyAction()
		{
			super("Copy Solution");
		}

		public void actionPerformed(ActionEvent ev)
		{
			MessageBus.postMessage(new CopySolutionMessage(getSolution(), getWindowToChange()));
		}
	}

	/**
	 * The next three actions do nothing themselves except post a message about this solution on
	 * the MessageBus for its handlers.
	 */
	class LocateAction extends AbstractAction
	{
		public LocateAction()
		{
			super("Locate Solution");
		}

		public void actionPerformed(ActionEvent ev)
		{
			MessageBus.postMessage(new LocateSolutionMessage(getSolution()));
		}
	}

	class ViewHypoDisplay extends AbstractAction
	{
		public ViewHypoDisplay()
		{
			super("View the Hypo Display");
		}

		public void actionPerformed(ActionEvent ev)
		{
			MessageBus.postMessage(new ViewHypoDisplayMessage(getSolution()));
		}
	}

	/**
	 * This action as the name implies, sets the solution being represented as
	 * the preferred one. This is handled by the message bus.
	 */
	class SetAsPreferredAction extends AbstractAction
	{
		public SetAsPreferredAction()
		{
			super("Set As Preferred Solution");
		}

		public void actionPerformed(ActionEvent ev)
		{
			MessageBus.postMessage(new SetPreferredSolutionMessage(getSolution()));
		}
	}

	/**
	 * This action as the name implies, sets the solution being represented as
	 * the REFERENCE one. This is handled by the message bus.
	 */
	class SetAsReferenceAction extends AbstractAction
	{
		public SetAsReferenceAction()
		{
			super("Set As Reference Solution");
		}

		public void actionPerformed(ActionEvent ev)
		{
			MessageBus.postMessage(new SetReferenceSolutionMessage(getSolution()));
		}
	}

	/**
	 * This action brings up the PickWeightDialog for this Solution and replaces
	 * the Solution's pick lists if they were changed.
	 */
	class AdjustPickWeight extends AbstractAction
	{
		public AdjustPickWeight()
		{
			super("Edit Picks");
		}

		/**
		 * Both pick lists are sorted in place on the solution before their picks are merged into
		 * one list for the dialog. The returned list is split by runtime type; any object that is
		 * neither a Pick nor a CodaDurPick is dropped. Each list is replaced only if it differs
		 * from the sorted original. A replacement clears the located flag and notifies the
		 * hierarchy, so notifyHierarchy runs twice when both lists change.
		 */
		public void actionPerformed(ActionEvent ev)
		{
			ArrayList oldPicks = new ArrayList();

			PickList oldPickList = getSolution().getPickList();

			// sort the pick list for viewing in the dialog
			oldPickList.sortPicks();

			for (int p = 0; p < oldPickList.getPickCount(); p++)
			{
				oldPicks.add(oldPickList.getPick(p));
			}
			
			CodaDurPickList oldCDPickList = getSolution().getCodaDurPickList();

			// sort the pick list for viewing in the dialog
			oldCDPickList.sortPicks();

			for (int p = 0; p < oldCDPickList.getPickCount(); p++)
			{
				oldPicks.add(oldCDPickList.getPick(p));
			}

			ArrayList newPicks = PickWeightDialog.showDialog(oldPicks, solution);

			PickList newPickList = new PickList();
			
			CodaDurPickList newCDPickList = new CodaDurPickList();

			for (int p = 0; p < newPicks.size(); p++)
			{
				Object o = newPicks.get(p);
				
				// Phase picks are added with duplicates allowed, so repeated entries returned by
				// the dialog are kept.
				if(o instanceof Pick)
					newPickList.addPickDuplicatesAllowed((Pick) o);
				else if(o instanceof CodaDurPick)
			    	newCDPickList.addPick((CodaDurPick) o);
			}
			
			
			// set the underlying pick lists only if there has been a change
			if (!oldPickList.equals(newPickList))
			{
				getSolution().setPickList(newPickList);
				getSolution().setLocated(false);
				getSolution().notifyHierarchy();
			}
			
			if(!oldCDPickList.equals(newCDPickList))
			{
				getSolution().setCodaDurPickList(newCDPickList);
				getSolution().setLocated(false);
				getSolution().notifyHierarchy();
				
			}

		}
	}

	/**
	 * This action brings up the AmplitudePickDialog for this Solution and
	 * replaces the Solution's peak amplitude pick list if it was changed.
	 */
	class AdjustAmplitudePicks extends AbstractAction
	{
		public AdjustAmplitudePicks()
		{
			super("Edit Amplitudes");
		}

		/**
		 * The peak amplitude list is sorted in place before the dialog opens, so the equality
		 * check compares the dialog's result against the sorted list. A change clears the located
		 * flag and notifies the hierarchy.
		 */
		public void actionPerformed(ActionEvent ev)
		{
			PeakAmpPickList oldPickList = getSolution().getPeakAmpPickList();

			// sort the pick list for viewing in the dialog
			oldPickList.sortPicks();

			PeakAmpPickList newPickList = AmplitudePickDialog.showDialog(oldPickList, getSolution());

			// set the underlying pick list only if there has been a change
			if (!oldPickList.equals(newPickList))
			{
				getSolution().setPeakAmpPickList(newPickList);
				getSolution().setLocated(false);
				getSolution().notifyHierarchy();
			}
		}
	}

	/**
	 * Posts the same ShowSolutionMessage as a single click on the circles.
	 */
	class HighlightSolution extends AbstractAction
	{
		public HighlightSolution()
		{
			super("Highlight Solution");
		}

		public void actionPerformed(ActionEvent ev)
		{
			ShowSolutionMessage msg = new ShowSolutionMessage(solution);
			MessageBus.postMessage(msg);
		}
	}

// --------------------------------------------------------------------- //

	class ViewCompleteSolution extends AbstractAction
	{
		public ViewCompleteSolution()
		{
			super("View Complete Solution");
		}

		public void actionPerformed(ActionEvent ev)
		{
			new SolutionDisplay(solution);
		}
	}

	// ******************************************************************* //
	// ******************************************************************* //

	private class SolutionInputListener extends MapInputAdapter
	{

		public JComponent getSummaryPane()
		{
			String text = "Solution: " + solution.getName();
			JLabel label = new JLabel(text);
			return label;
		}

		public MapComponent getMapComponent()
		{

			return SolutionMapComponent.this;
		}

		public JPopupMenu getPopupMenu()
		{
			JPopupMenu popUp = new JPopupMenu("Solution Options");

			popUp.add(new CopyAction());

			popUp.addSeparator();
			popUp.add(new LocateAction());
			popUp.add(new ViewHypoDisplay());
			popUp.addSeparator();

			popUp.add(new SetAsPreferredAction());
			popUp.add(new SetAsReferenceAction());
			popUp.addSeparator();
			popUp.add(new AdjustPickWeight());
			popUp.add(new AdjustAmplitudePicks());
			popUp.addSeparator();
			popUp.add(new ViewCompleteSolution());
			popUp.addSeparator();
			popUp.add(new HighlightSolution());
			return (popUp);
		}

		public void doSingleClick()
		{

			ShowSolutionMessage msg = new ShowSolutionMessage(solution);
			MessageBus.postMessage(msg);
		}

		public String getToolTip()
		{
			return solution.getName();
		}

		public void doDoubleClick()
		{
			new SolutionDisplay(solution);
		}

	}

	/**
	 * Lets the user drag the epicenter group to a new trial location. It keeps the press point and
	 * a flag recording whether the pointer has moved at least MIN_DRAG_DISTANCE pixels. The group
	 * follows the pointer in view coordinates during the drag. The solution's trial latitude and
	 * longitude are written only on release.
	 */
	private class SolutionMouseListener extends MapMouseMotionListener
	{
		private MapProjection projection;
		private Solution solution;
		private LxComponent draggedObj;
		private Point dragStartLoc;
		private boolean minDragDistanceMoved = false;
		private final int MIN_DRAG_DISTANCE = 3;

		public SolutionMouseListener(MapProjection projection, Solution solution, LxComponent draggedObj)
		{
			this.projection = projection;
			this.solution = solution;
			this.draggedObj = draggedObj;
		}

		/**
		 * Only a plain left-button press starts a drag, because the modifiers must equal
		 * BUTTON1_MASK exactly; a press with Shift or Ctrl held is ignored. The event is consumed
		 * right away so the map does not start panning.
		 */
		public void mousePressed(MouseEvent e)
		{

			// If the event has already been consumed, don't do anything
			// with it. This is what stops the map from being dragged
			// when the user tries to drag the element.
			if (e.isConsumed())
				return;

			if (!isInitialEpicenterEditable())
				return;

			if (e.getModifiers() == InputEvent.BUTTON1_MASK)
			{
				// Just consume the click fo the moment.
				// Once the click is dragged, start
				// looking for absolute values.
				setDragged(true);
				e.consume();

				// necessary for minimum movement drag detection
				dragStartLoc = e.getPoint();
				minDragDistanceMoved = false;
			}
		}

		/**
		 * The group does not move until the pointer has moved at least 3 pixels on either axis
		 * from the press point. Once that happens, the flag stays true until the next press.
		 * Example: a press at (100, 100) and a drag to (102, 103) gives dy = 3, so the drag
		 * starts.
		 */
		public void mouseDragged(MouseEvent e)
		{

			if (e.isConsumed() || !getDragged())
			{
				return;
			}

			if (!isInitialEpicenterEditable())
				return;

			// Consume the event so the map itself is not dragged.
			e.consume();

			if (!minDragDistanceMoved)
			{
				minDragDistanceMoved = mouseMovedMinDragDistance(e.getPoint());
			}

			if (minDragDistanceMoved)
			{
				// Start the drag. Set the element center to the
				// mouse location.
				Point2D loc = projection.inverseProjectScreenToView(e.getX(), e.getY());
				draggedObj.setCenter(loc);
			}
		}
		/**
		 * The test is per axis, not by straight-line distance: a move of (2, 2) stays below the
		 * threshold.
		 */
		private boolean mouseMovedMinDragDistance(Point newPos)
		{
			if ((Math.abs(newPos.getX() - dragStartLoc.getX()) >= MIN_DRAG_DISTANCE) || (Math.abs(newPos.getY() - dragStartLoc.getY()) >= MIN_DRAG_DISTANCE))
				return true;
			
			return false;
		}

		/**
		 * A press and release without the 3-pixel move clears the drag state but leaves the
		 * solution unchanged. A real drag converts the release point to geographic coordinates (x
		 * = longitude, y = latitude), stores it as the trial location and notifies the hierarchy.
		 */
		public void mouseReleased(MouseEvent e)
		{

			if (!isInitialEpicenterEditable())
				return;

			if (getDragged())
			{
				// Set dragging back to false because it is no longer dragging
				// the mouse/
				setDragged(false);

				// Store the dropped location as the new trial location
				if(minDragDistanceMoved)
				{
					Point2D loc = projection.inverseProjectFromScreen(e.getX(), e.getY());
					solution.setTrialLatitude(loc.getY());
					solution.setTrialLongitude(loc.getX());
					solution.notifyHierarchy();
				}


			}
		}
	}
	
	/*
	 * checks for intial epicenter location ability to be moved
	 */
	private boolean isInitialEpicenterEditable()
	{
		HypoSettings hSettings = AppSettings.instance().location.getHypoSettings();
		
		if (hSettings == null)
			hSettings = new HypoSettings();
		
		// Editable only when the default initial conditions are not used
		if(!hSettings.useDefaultInitialConditions()){
			return true;
		}
		
		return false;
		
	}

	/**
	 * @return Returns the isClickable.
	 */
	public boolean getClickable()
	{
		return isClickable;
	}
}
