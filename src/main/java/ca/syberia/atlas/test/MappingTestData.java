/*
 * Builds one shared set of mapping fixtures for unit tests from a single SeismicEventTestData. The
 * set holds two attributes, two colour visuals, two station map components, one solution map
 * component, a widget list and two colour settings objects. The constructor runs the protected
 * create methods in a fixed order, so a subclass can override any one of them. The getters return
 * the stored references, so every caller shares the same objects.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.AbstractAttribute;
import ca.syberia.atlas.mapping.AttributeVisual;
import ca.syberia.atlas.mapping.AvailableTraceDataAttribute;
import ca.syberia.atlas.mapping.ColorVisual;
import ca.syberia.atlas.mapping.ErrorEllipseAttribute;
import ca.syberia.atlas.mapping.InterpolatedColor;
import ca.syberia.atlas.mapping.MapComponent;
import ca.syberia.atlas.mapping.SolutionMapComponent;
import ca.syberia.atlas.mapping.StationMapComponent;
import ca.syberia.atlas.mapping.WidgetList;

import com.gardaria.jloox.LxElement;

import java.awt.Color;

import junit.framework.TestCase;

/** Testing data for the mapping unit tests
 */	
public class MappingTestData extends TestCase 
{
	protected MapComponent stationMapComponent;
	protected MapComponent stationMapComponent2;
	protected MapComponent solutionMapComponent;
	protected AttributeVisual visual1;
	protected AttributeVisual visual2;
	protected AbstractAttribute attribute1;
	protected AbstractAttribute attribute2;
	protected WidgetList widgetList1;
	protected Object visual1Settings1;
	protected Object visual1Settings2;
	
	protected SeismicEventTestData seismicEvent;

	
	public MappingTestData()
	{
		// Supplies fresh seismic event data when the caller has none; another fixture can pass its
		// own instance so that both refer to the same solution and event.
		this( new SeismicEventTestData()); // create a new SeismicEventTestData
	}
	
	public MappingTestData( SeismicEventTestData seismicEvent ) 
	{ 
		super( "MappingTestData");
		
		// Must be set before the map component builders run, because they read station info, the
		// solution and the event from it.
		this.seismicEvent = seismicEvent;
		
		// The attributes and visuals are created before createWidgetList1 adds them; calling it
		// earlier would hand null to the widget list.
		createAttribute1();
		createAttribute2();		
		
		createVisual1();
		createVisual2();
			
		createStationMapComponent();
		createStationMapComponent2();
		createSolutionMapComponent();
		
		createWidgetList1();
	
		createVisual1Settings1();
		createVisual1Settings2();
	}
	
	public AttributeVisual getVisual1() { return visual1; }
	public AttributeVisual getVisual2() { return visual2; }
	
	public AbstractAttribute getAttribute1() { return attribute1; }
	public AbstractAttribute getAttribute2() { return attribute2; }
	
	public MapComponent getStationMapComponent() { return stationMapComponent; }
	public MapComponent getStationMapComponent2() { return stationMapComponent2; }
	public MapComponent getSolutionMapComponent() { return solutionMapComponent; }
	
	public SeismicEventTestData getSeismicEvent() { return seismicEvent; }
	
	public WidgetList getWidgetList1() { return widgetList1; }
	
	public Object getVisual1Settings1()
	{
		return visual1Settings1;
	}
	
	public Object getVisual1Settings2()
	{
		return visual1Settings2;
	}
	
	protected void createStationMapComponent()
	{
		// Both station components share solution1 and seismic event 1 and differ only in station
		// info (1 here, 2 in the next method).
		stationMapComponent = new StationMapComponent( 
				seismicEvent.getSolution().getStationInfo1(),
				seismicEvent.getSolution().getSolution1(),
				seismicEvent.getSeismicEvent1());
	}
	
	protected void createStationMapComponent2()
	{
		stationMapComponent2 = new StationMapComponent( 
				seismicEvent.getSolution().getStationInfo2(),
				seismicEvent.getSolution().getSolution1(),
				seismicEvent.getSeismicEvent1());
	}
	
	protected void createSolutionMapComponent()
	{
		solutionMapComponent = new SolutionMapComponent(
				seismicEvent.getSolution().getSolution1(),
				true, 
				null); 
	}
	
	protected void createAttribute1()
	{
		attribute1 = new ErrorEllipseAttribute();
	}
	
	protected void createAttribute2()
	{
		attribute2 = new AvailableTraceDataAttribute();
	}
	
	protected void createVisual1()
	{
		// The anonymous override casts every component to StationMapComponent to reach its symbol,
		// so this visual only accepts station components; a SolutionMapComponent would throw
		// ClassCastException.
		visual1 = new ColorVisual( "Color" )
		{
			public LxElement getLxElement( MapComponent comp ) { return ((StationMapComponent)comp).getSymbol(); }
		};
	}	
	
	protected void createVisual2()
	{
		visual2 = new ColorVisual( "Color2" )
		{
			public LxElement getLxElement( MapComponent comp) { return ((StationMapComponent)comp).getSymbol(); }
		};
	}
	
	protected void createVisual1Settings1()
	{
		// The two settings use different colour pairs, so tests can tell them apart even though
		// both are stored as Object.
		visual1Settings1 = new InterpolatedColor( Color.blue, Color.white );
	}
	
	protected void createVisual1Settings2()
	{
		visual1Settings2 = new InterpolatedColor( Color.yellow, Color.red );
	}
	
	protected void createWidgetList1()
	{
		// Adds attribute1 before attribute2 and visual1 before visual2, so any list order a test
		// checks follows this sequence.
		this.widgetList1 = new WidgetList( "List1" );
		widgetList1.addAttribute( attribute1 );
		widgetList1.addAttribute( attribute2 );
		widgetList1.addVisual( visual1 );
		widgetList1.addVisual( visual2 );	
	}
}
