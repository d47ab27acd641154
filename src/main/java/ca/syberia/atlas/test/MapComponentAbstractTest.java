/*
 * A shared base for the mapping tests that adds station and solution map components on top of the
 * seismic event fixtures. The constructor builds MappingTestData from the inherited
 * seismicEventTestData. setUp then takes the components from it once the parent fixtures are
 * ready.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.PickWeight;
import ca.syberia.atlas.mapping.MapComponent;

/**
 * Unit tests abstract class for the SeismicEvent creating StationMapComponents and SolutionMapComponents.
 *
 */
public class MapComponentAbstractTest extends SeismicEventAbstractTest implements PickWeight{

	protected MappingTestData mappingTestData;
	
	protected MapComponent aStationMapComponent;
	protected MapComponent stationMapComponent2;

	protected MapComponent aSolutionMapComponent;
	
	public MapComponentAbstractTest(String name) {
		super(name);
		// Built after super(name), so seismicEventTestData must already be set by the superclass
		// constructor.
		mappingTestData = new MappingTestData(seismicEventTestData);
	}
		
	/**
	* Fixture method to run before each test method.
	* <p>
	* Setup the station maps.
	*/	
	public void setUp() {

		// Runs before the components are fetched, so the parent fixtures exist first.
		super.setUp();
		
		aStationMapComponent = mappingTestData.getStationMapComponent();
		stationMapComponent2 = mappingTestData.getStationMapComponent2();
		
		aSolutionMapComponent = mappingTestData.getSolutionMapComponent();

	}

}
