/*
 * Draws one seismic station on the map as a symbol with its trace label, and makes that symbol
 * respond to the mouse. The constructor prepares a master polyline symbol. Each call to draw
 * clones that symbol into the supplied group, adds the label below it and centres the group on the
 * projected station location. The static createSupportedWidgetList builds the attributes and
 * visuals that can restyle stations; those visuals edit the master symbol or the name and size
 * fields, so their changes appear on the next draw. Clicks, tooltips and the popup menu come from
 * an inner listener that opens station data, posts a trace-selection message, or enables, disables
 * and deletes the station's picks in the current solution.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPick;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.GeographicLocation;
import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.StationDataDisplay;
import ca.syberia.atlas.StationInfo;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.SelectTraceByStationMessage;

import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxElement;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * MapComponent for displaying station information
 */
public class StationMapComponent extends MapComponent {
        
	/** Station associated with trace **/
	private StationInfo stationInfo;
    /** Solution for map **/
	private Solution solution = null;
    /** Event **/
	private SeismicEvent event = null;
    /** LxPolyline for the symbol of this trace on the map **/
	private AtlasLxPolyline symbol = new AtlasLxPolyline();
        
	/** Type of symbol for station **/
	public static final int UP_TRIANGLE_SYMBOL = 1;            
	public static final int DOWN_TRIANGLE_SYMBOL = 2;            
	public static final int UP_SQUAREHAT_SYMBOL = 3;            
	public static final int DOWN_SQUAREHAT_SYMBOL = 4;            
	public static final int SQUARE_SYMBOL = 5;
                
	/** Type of symbol for this station **/
	private int symbolType = SQUARE_SYMBOL;
        
	/** True if the station name is shown **/
	private boolean showNames = true;
        
	/** Size of station symbol and text, used to create legend **/
	private double groupSize = 1.0; //Set to 1 to make sure true size does not go to zero
        
	/** Default colors **/
	public static final Color color = Color.blue;
	public static final Color lineColor = Color.black;
        
	/**
	 * Constructor
	 * @param stationInfo StationInfo for station to display
	 * @param solution Solution to reference
	 * @param event Event used to get reference solution.
	 */
	public StationMapComponent(StationInfo stationInfo, Solution solution, SeismicEvent event){
		this.stationInfo = stationInfo;
		this.solution = solution;
		this.event = event;
        
		// Default values for shape
		symbol.setPaint(color);
		symbol.setLineColor(lineColor);
		// A near-zero thickness keeps the outline from adding visible width to the symbol until an
		// outline visual changes it.
		symbol.setLineThickness((float)1e-30); //Set line thickness to very small
		symbol.setTrueSize(20.0); //Squash down to starting size of 20
		// setSymbol runs after the paint and size settings, so the default square is built on a
		// symbol that already has its colours and starting size.
		setSymbol(SQUARE_SYMBOL);
                
		// The listener is attached to the master symbol, which every draw clones, and routes mouse
		// events on the station to the inner StationInputListener.
		symbol.setMapInputListener(new StationInputListener());
	}
        
	/**
	 * Sets the symbol type to use for the station
	 * @param symbolType Symbol type to use, one of: UP_TRIANGLE_SYMBOL, DOWN_TRIANGLE_SYMBOL, UP_SQUAREHAT_SYMBOL,
	 * DOWN_SQUAREHAT_SYMBOL, or SQUARE_SYMBOL. If an invalid symbol type is specified the square shape is used.
	 */
	public void setSymbol(int symbolType){
		// Points are x,y pairs relative to the symbol's origin; for example, the up triangle has
		// its apex at (0,0) and its base from (10,16) to (-10,16).
		double points[] = null;
		switch (symbolType){
		case UP_TRIANGLE_SYMBOL:
			points = new double[] {0.0,0.0, 10.0,16.0, -10.0,16.0};
			break;
		case DOWN_TRIANGLE_SYMBOL:
			points = new double[] {0.0,16.0, 10.0,0.0, -10.0,0.0};
			break;
		case UP_SQUAREHAT_SYMBOL:
			points = new double[] {10.0,0.0, 10.0,-10.0, 0.0,-22.0, -10.0,-10.0, -10.0,0.0};
			break;            
		case DOWN_SQUAREHAT_SYMBOL:
			points = new double[] {10.0,0.0, 10.0,-10.0, -10.0,-10.0, -10.0,0.0, 0.0,12.0};
			break;
		case SQUARE_SYMBOL:
			//fall through to default
		default:
			points = new double[] {0.0,0.0, 16.0,0.0, 16.0,16.0, 0.0,16.0};
			break;
		}
                
		symbol.setPoints(points);
		// The requested value is stored even when it is unknown. For example, setSymbol(99) draws
		// a square, but getSymbolType then returns 99.
		this.symbolType = symbolType;
	}
        
	/**
	 * @return Returns the symbol type used to display this station
	 */
	public int getSymbolType(){
		return symbolType;
	}
        
	/**
	 * This API is for legend sizing only
	 * Symbol size and text size are dependent on each other so this element sets both
	 * @param size Relative size, 1 is default size
	 */
	public void setSize(double size){        
		// Only stores the factor; it takes effect on the next draw, where it scales the group's
		// starting size.
		groupSize = size;
	}
        
	/**
	 * This API is for legend sizing only
	 * Get size of element, does not return true size on map
	 * @return Size of element, 1 is default size
	 */
	public double getSize(){
		return groupSize;
	}
        
	/**
	 * Draw symbol in group at the given center
	 * @param group Group to draw symbol in, group's center must be set.
	 * @param point point to draw onto
	 */
	private void createSymbol(AtlasLxGroup group, Point2D point){
		// A clone is added so that each draw gets its own copy, while visuals keep editing the
		// single master symbol returned by getSymbol. The master's visibility decides whether any
		// symbol is drawn.
		if (getShowSymbol())
			group.add((LxComponent)symbol.clone(), point);
	}    
        
	/**
	 * Draw trace name in group at the given center
	 * @param group Group to draw text in, group's center must be set.
	 * @param point point to draw onto
	 */
	private void createText(AtlasLxGroup group, Point2D point){
		if (getShowNames()){
			// The label text comes from the station's trace label, at a fixed starting size of 30
			// independent of the symbol.
			AtlasLxText name = new AtlasLxText(stationInfo.getTraceLabel());
			name.setTrueSize(30.0);
			group.add(name,point);
		}
	}
        
	/**
	 * @return node's current symbol shape
	 */
	public AtlasLxPolyline getSymbol() {return symbol;}
        
	public void setShowSymbol(boolean showSymbol){
		// Symbol visibility is kept on the master symbol itself rather than in a field, so
		// getShowSymbol reads it back from there.
		symbol.setVisible(showSymbol);
	}
        
	public boolean getShowSymbol(){
		return symbol.isVisible(); 
	}    
        
	public void setShowNames(boolean showNames){
		this.showNames = showNames;    
	}
        
	public boolean getShowNames(){
		return showNames;
	}
        
	public void draw(MapDrawToolbox toolbox, AtlasLxGroup group){
                
		// Converts the station's latitude/longitude into view coordinates through the toolbox's
		// current projection; the group is moved there at the end.
		Point2D.Double pt = toolbox.getProjection().projectToView(getGeoLocation().getPoint());
        
		Point2D center = new Point2D.Double(0.0, 0.0); //Points are relative to group, so center is always zero
        
		int font_offset;
		group.setScaleLimits(4.0, 4.0, 16.0, 16.0); //Various limits are set to try to stop things from getting too big or small and so that they always look visible
		// Set start size.
		group.setTrueSize(.0625 * groupSize);

    
		createSymbol(group, center);
		// The label is moved 24 units down only when a symbol is drawn, which clears the
		// 16-unit-tall square; with no symbol it sits at the centre.
		if (getShowSymbol())
			font_offset = 24;
		else
			font_offset = 0;
		createText(group, new Point2D.Double(0.0, font_offset)); //Always have it below symbol, since there is no way to automatically center text
		// Children were placed relative to (0,0), so setting the centre afterwards moves symbol
		// and label together to the station position.
		group.setCenter(pt);
       
		group.setZoomable(true);
	}

	public boolean isStationMapComponent(){ return true; }
    
	public StationInfo getStationInfo(){return stationInfo;}
	public Solution getSolution(){return solution;}
	/**
	 * Requires a non-null event, because the reference solution is read from it on every call.
	 */
	public Solution getReferenceSolution(){return getEvent().getReferenceSolution();}
	public SeismicEvent getEvent(){return event;}
        
	public static WidgetList createSupportedWidgetList()
	{
		// The same attribute set is added twice, first for the current solution (false) and then
		// for the reference solution (true), followed by the visuals.
		WidgetList supportedAttributes = new WidgetList("Station");
		addAttributesToWidgetList(supportedAttributes, false);
		addAttributesToWidgetList(supportedAttributes, true);
		addVisualsToWidgetList(supportedAttributes);
		return supportedAttributes;
	}

	private static void addAttributesToWidgetList(WidgetList supportedAttributes, boolean isReferenceAttribute)
	{
		// Each constructor receives the flag, so the same attribute type can be listed separately
		// for the current and the reference solution.
		supportedAttributes.addAttribute(new AvailableTraceDataAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new FirstMotionAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new AvailablePPickAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new PPickWeightCodeAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new PArrivalWeightUsedAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new PPickResidualAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new AvailableSPickAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new SPickWeightCodeAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new SArrivalWeightUsedAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new SPickResidualAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new AvailableCodaDurPickAttribute(isReferenceAttribute));	
		supportedAttributes.addAttribute(new CodaDurPickWeightCodeAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new CodaDurStationMagnitudeAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new CodaDurMagnitudeResidualAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new AvailablePeakAmpPickAttribute(isReferenceAttribute));	
		supportedAttributes.addAttribute(new PeakAmpPickWeightCodeAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new PeakAmpStationMagnitudeAttribute(isReferenceAttribute));
		supportedAttributes.addAttribute(new PeakAmpMagnitudeResidualAttribute(isReferenceAttribute));
	}
    
	private static void addVisualsToWidgetList(WidgetList visuallist)
	{
		visuallist.addVisual(new ShowStationVisual());
		visuallist.addVisual(new ChartVisual());
		visuallist.addVisual(new CirclesVisual());
		// These anonymous visuals all return the master symbol of the component they are given.
		// The component must therefore be a StationMapComponent, or the cast fails.
		visuallist.addVisual(new ColorVisual("Color")
							 {
								 public LxElement getLxElement(MapComponent comp) {return((StationMapComponent)comp).getSymbol();}
								 public boolean isStationVisual() {return true;}
							 });
		visuallist.addVisual(new OutlineVisual("Outline")
								 {
									 public LxElement getLxElement(MapComponent comp) {return((StationMapComponent)comp).getSymbol();}
								 });
		
		visuallist.addVisual(new ShapeVisual("Shape")
							 {
								 public LxElement getLxElement(MapComponent comp) {return((StationMapComponent)comp).getSymbol();}
							 });

		visuallist.addVisual(new SizeVisual("Symbol Size")
							 {
								 public LxElement getLxElement(MapComponent comp) {return((StationMapComponent)comp).getSymbol();}
								 public boolean isStationVisual() {return true;}
							 });

		visuallist.addVisual(new ToggleVisual("Show Names", true)
							 {
								 public void apply(MapComponent comp, boolean value) {((StationMapComponent)comp).setShowNames(value);}
							 });

		visuallist.addVisual(new SliderVisual("Size", 1, 100, 20)
							 {
								 // Slider range 1..100 with default 20 maps to size value/20.0.
								 // For example, 20 gives 1.0, 1 gives 0.05 and 100 gives 5.0.
								 public void apply(MapComponent comp, int value) {((StationMapComponent)comp).setSize(value / 20.0);}
							 });
}
    
	public GeographicLocation getGeoLocation(){
		// A new location object is built on every call from the station's current latitude and
		// longitude.
		return new GeographicLocation(stationInfo.getLatitude(), stationInfo.getLongitude());
	}
        
	class ShowStationDataAction extends AbstractAction {
        
		public ShowStationDataAction(){
			super("Show Station Data");
		}
                
		public void actionPerformed(ActionEvent ev){
			// Opens the station data display for the current solution, not the reference solution.
			new StationDataDisplay(getSolution(), getStationInfo());
		}
	};

	class HighlightTraceAction extends AbstractAction {
        
		public HighlightTraceAction(){
			super("Highlight Trace");
		}
                
		public void actionPerformed(ActionEvent ev){
			SelectTraceByStationMessage msg = new SelectTraceByStationMessage(getSolution(), getStationInfo());
			// The selection is broadcast on the message bus, and whatever listens there highlights
			// the matching trace.
			MessageBus.postMessage(msg);
		}
	};
        
	class EnablePickAction extends AbstractAction {
		AbstractPick pick;
		public EnablePickAction(AbstractPick _pick, String title){
			super(title);
			pick = _pick;
		}
                
		public void actionPerformed(ActionEvent ev){
			// Toggles the weight code between 0 and 6. The menu builder labels a pick with code 6
			// "Enable", so any other nonzero code is treated as enabled and set to 6.
			if (pick.getWeightCode() != 6){   //Currently enabled, so disable
				pick.setWeightCode(6);
			} else {
				pick.setWeightCode(0);
			}
			// Notifies the pick's hierarchy after the change, so listeners further up can respond
			// to the new weight.
			pick.notifyHierarchy();
		}
	};

	class DeletePickAction extends AbstractAction {
		AbstractPick pick;
		public DeletePickAction(AbstractPick _pick, String title){
			super(title);
			pick = _pick;
		}
                
		public void actionPerformed(ActionEvent ev){
			// Pick is tested first and removed from the solution's P/S pick list; coda-duration
			// and peak-amplitude picks go to their own lists, and any other type is ignored.
			if ( pick instanceof Pick) {
				PickList pickList = solution.getPickList();
				pickList.removePick(pick);
				// The list is notified only after removal, so listeners see the pick already gone.
				pickList.notifyHierarchy();
			} else if ( pick instanceof CodaDurPick ) {
				CodaDurPickList cDPickList = solution.getCodaDurPickList();
				cDPickList.removePick((CodaDurPick)pick);
				cDPickList.notifyHierarchy();
			} else if (pick instanceof PeakAmpPick) {
				PeakAmpPickList pAPickList = solution.getPeakAmpPickList();
				pAPickList.removePick((PeakAmpPick)pick);
				pAPickList.notifyHierarchy();
			}
		}
	};
        
	private class StationInputListener extends MapInputAdapter{
		public JComponent getSummaryPane(){
			// The summary pane and the tooltip show the same station string.
			JLabel label = new JLabel(getStationInfo().getStationString());
			return label;
		}
                
		public JPopupMenu getPopupMenu(){
			JPopupMenu popUp = new JPopupMenu("Station Options");
			popUp.add(new ShowStationDataAction());
			popUp.addSeparator();
			popUp.add(new HighlightTraceAction());
      
			// Get P and S Picks associated with this station here
			PickList pickList = solution.getPickList();
			// All picks on this station from the solution's P/S pick list; the separator and
			// submenu are added only when the list is non-empty.
			List pList = pickList.getAllPicksOnStation(stationInfo);
			if (pList.size() > 0 ){
				popUp.addSeparator();
				JMenu pickPopup = new JMenu("Edit Picks");
				for (int i=0; i<pList.size(); i++){
					Pick pick = (Pick) pList.get(i);
					ChannelInfo cInfo = pick.getChannelInfo();
					// Create a sub menu for each pick
					String str = "";
					// Only P and S phases, matched ignoring case, get a submenu; picks of any
					// other phase are skipped. If none match, the "Edit Picks" menu is still added
					// but has no items.
					if ( pick.getPhaseType().equalsIgnoreCase("P")) str = " P Pick"; 
					else if ( pick.getPhaseType().equalsIgnoreCase("S")) str = " S Pick";
					else continue;
					str += " for Channel: " + cInfo.getChannelName();
					JMenu pickButton = new JMenu(str);
					String str1 = "Disable";
					// The label shows the action that clicking will take, based on the pick's
					// current weight code.
					if (pick.getWeightCode() == 6) str1 = "Enable";
					pickButton.add(new EnablePickAction(pick,str1));
					str1 = "Delete";
					pickButton.add(new DeletePickAction(pick,str1));
					pickPopup.add(pickButton);
				}
				popUp.add(pickPopup);
			}//end pick menu section

			// Add Coda Duration Pick menus
			CodaDurPickList cDPickList = solution.getCodaDurPickList();
			// pList is reused for the coda-duration picks on the same station, with the same
			// per-channel Enable/Disable and Delete items.
			pList = cDPickList.getAllPicksOnStation(stationInfo);
			if (pList.size() > 0 ){
				popUp.addSeparator();
				JMenu pickPopup = new JMenu("Edit Duration Pick");
				for (int i=0; i<pList.size(); i++){
					CodaDurPick pick = (CodaDurPick) pList.get(i);
					ChannelInfo cInfo = pick.getChannelInfo();
					String str = "Duration Pick";
					str += " for Channel: " + cInfo.getChannelName();
					JMenu pickButton = new JMenu(str);
					String str1 = "Disable";
					if (pick.getWeightCode() == 6) str1 = "Enable";
					pickButton.add(new EnablePickAction(pick,str1));
					str1 = "Delete";
					pickButton.add(new DeletePickAction(pick,str1));
					pickPopup.add(pickButton);
				}
				popUp.add(pickPopup);
			}//end coda duration pick menu section

			// Add Peak Amp Pick menus
			PeakAmpPickList pAPickList = solution.getPeakAmpPickList();
			// Peak-amplitude picks get the same menu pattern as the coda-duration picks above.
			pList = pAPickList.getAllPicksOnStation(stationInfo);
			if (pList.size() > 0 ){
				popUp.addSeparator();
				JMenu pickPopup = new JMenu("Edit Amplitude Pick");
				for (int i=0; i<pList.size(); i++){
					PeakAmpPick pick = (PeakAmpPick) pList.get(i);
					ChannelInfo cInfo = pick.getChannelInfo();
					String str = "Amplitude Pick";
					str += " for Channel: " + cInfo.getChannelName();
					JMenu pickButton = new JMenu(str);
					String str1 = "Disable";
					if (pick.getWeightCode() == 6) str1 = "Enable";
					pickButton.add(new EnablePickAction(pick,str1));
					str1 = "Delete";
					pickButton.add(new DeletePickAction(pick,str1));
					pickPopup.add(pickButton);
				}
				popUp.add(pickPopup);
			}//end amplitude pick menu section

			// Add general pick pop-up menu. Disabled by default
			JMenu menu = getAddPicksPopUp();
			// The extra menu is appended only when it is non-null.
			if (menu!=null)
				popUp.add(menu);
			return popUp;
		}//end menu method

		private JMenu getAddPicksPopUp(){
			JMenu popUp = null;
			return popUp;
		}//end menu method

		public MapComponent getMapComponent(){
			// Returns the enclosing station component, so the map can find which component this
			// listener belongs to.
			return StationMapComponent.this;
		}
                
		public void doSingleClick(){
			// A single click does the same as the "Highlight Trace" menu item.
			SelectTraceByStationMessage msg = new SelectTraceByStationMessage(getSolution(), getStationInfo());
			MessageBus.postMessage(msg);
		} 
                
		public String getToolTip(){
			return getStationInfo().getStationString();
		}
                
		public void doDoubleClick(){
			// A double click does the same as the "Show Station Data" menu item.
			new StationDataDisplay(getSolution(), getStationInfo());
		}
	}//end class StationInputListener declaration
}
