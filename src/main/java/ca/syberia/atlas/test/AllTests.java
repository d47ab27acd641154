/*
 * Gathers every test class of the package into one JUnit 3 suite, and can start the Swing test
 * runner on that suite. suite() looks up each test class by its fully qualified name with
 * Class.forName and caches the Class in a matching static field. It then passes the Class to
 * TestSuite.addTestSuite, so the root holds one child suite per call, in exactly the order of the calls.
 * main() gives -noloading and this class's name to junit.swingui.TestRunner, which calls suite()
 * by reflection to build the tree it shows. The static Class fields are the only shared state:
 * they start null and are filled on the first call to suite() or main().
 */
package ca.syberia.atlas.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * Extends TestCase so the JUnit runners accept it as a test class. It declares no test methods of
 * its own; all of its tests come from the static suite() factory, which the runners find by name.
 */
public class AllTests extends TestCase
{

	/**
	 * Required by the JUnit 3 TestCase contract, where the name is the test method that TestCase
	 * would run. Nothing here calls this constructor, because the tests are gathered through
	 * suite() instead.
	 */
	public AllTests(String name)
	{
		super(name);
	}

	/**
	 * Entry point for running the whole collection in the Swing GUI runner. It turns this class
	 * into its name string and passes that after -noloading. The runner then loads AllTests
	 * itself and calls its static suite() method. The incoming args are not passed on to the
	 * runner.
	 */
	public static void main(String[] args)
	{
		// The runner reads the test class name from its argument array, so a two-element array is
		// built with the name in slot 1. -noloading in slot 0 keeps JUnit's reloading class
		// loader, which cannot load jdk.* classes, out of the run.
		String[] args2 = new String[] { "-noloading", null };
		
		// Lazy lookup of this class's own Class object. Once the field is non-null, Class.forName
		// is skipped on any later call to main.
		if (allTestsClass == null)
		{
			try
			{
				// Class.forName(String) loads and initializes the named class through the caller's
				// class loader. It returns the same Class object each time for the same name and
				// loader.
				allTestsClass = Class.forName("ca.syberia.atlas.test.AllTests");
			}
			catch (ClassNotFoundException ex)
			{
				// ClassNotFoundException is a checked exception and main declares none, so the
				// failure is rethrown as the unchecked NoClassDefFoundError. Only the message text
				// is carried over. Every lookup in suite() uses the same conversion.
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}

		// getName returns the fully qualified name, for example
		// "ca.syberia.atlas.test.AllTests". The runner needs that form to load the class
		// again.
		args2[1] = allTestsClass.getName();
		
		String[] arr = args2; 
		
		// Hands control to the Swing runner, which loads the named class and builds the tests by
		// calling suite(). Test results are shown by the runner and are not returned to this
		// method.
		TestRunner.main(arr);
	}

	/**
	 * Static factory that JUnit runners call by reflection to get every test of the package as one
	 * tree. Each step follows the same three parts: if the cached field is still null, look the
	 * class up by name; turn a missing class into NoClassDefFoundError; then add the class with
	 * addTestSuite. The order of the steps sets the run order, from AppSettingsTest first to
	 * EwDataSourceTest, the 91st, and the shell tests after it.
	 */
	public static Test suite()  
	{
		// The root suite. "All Tests" is the label a runner shows at the top of the tree, and
		// every addTestSuite call below appends one child suite to this root.
		TestSuite retVal = new TestSuite("All Tests");
		
		// The first call fills appSettingsTestClass. Any later call to suite() in the same JVM
		// finds the field set and goes straight to addTestSuite.
		if (appSettingsTestClass == null)
		{
			try
			{
				// Because forName gives back the same Class for the same name, repeating a lookup
				// here would store an identical value.
				appSettingsTestClass = Class.forName("ca.syberia.atlas.test.AppSettingsTest");
			}
			catch (ClassNotFoundException ex)
			{
				// If this first lookup fails, the error leaves suite() at once. No suite is
				// returned and the runner has nothing to run; a missing test class is never
				// quietly skipped.
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		
		// addTestSuite wraps the Class in a new TestSuite. In JUnit 3 that suite creates one
		// TestCase instance for each public, no-argument method whose name starts with "test". A
		// class with no such method yields a single failing warning test rather than an error at
		// this point.
		retVal.addTestSuite(appSettingsTestClass);

		if (hypoLocatorTestClass == null)
		{
			try
			{
				hypoLocatorTestClass = Class.forName("ca.syberia.atlas.test.HypoLocatorTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		
		// Child 2 of the root. The Class lookups are cached, but the child suites are built fresh
		// on every call to suite(). Two calls therefore give two separate trees that share no
		// TestCase instances.
		retVal.addTestSuite(hypoLocatorTestClass);

		if (columnLayoutTestClass == null)
		{
			try
			{
				columnLayoutTestClass = Class.forName("ca.syberia.atlas.test.ColumnLayoutTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		
		// Child 3. Each block checks and fills only its own field, so the blocks do not depend on
		// each other. Moving a block changes only where its tests fall in the run order.
		retVal.addTestSuite(columnLayoutTestClass);

		if (openedEventsTestClass == null)
		{
			try
			{
				openedEventsTestClass = Class.forName("ca.syberia.atlas.test.OpenedEventsTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		
		// Child 4. Within each block the lookup must come before addTestSuite, because
		// addTestSuite reads the field. On a first call the field would still be null if the two
		// steps were swapped.
		retVal.addTestSuite(openedEventsTestClass);

		if (scaleTicInfoTestClass == null)
		{
			try
			{
				scaleTicInfoTestClass = Class.forName("ca.syberia.atlas.test.ScaleTicInfoTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		
		// ScaleTicInfoTest and TimeTicInfoTest are children 5 and 6. TestSuite runs its children
		// one after another, so every test of child 5 finishes before any test of child 6 starts.
		retVal.addTestSuite(scaleTicInfoTestClass);
		
		if (timeTicInfoTestClass == null)
		{
			try
			{
				timeTicInfoTestClass = Class.forName("ca.syberia.atlas.test.TimeTicInfoTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}

		retVal.addTestSuite(timeTicInfoTestClass);

		if (hierarchalObservableTestClass == null)
		{
			try
			{
				hierarchalObservableTestClass = Class.forName("ca.syberia.atlas.test.HierarchalObservableTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// HierarchalObservableTest is child 7. The class named HierarchalObservableChangedTest is
		// added separately, much later, as child 30.
		retVal.addTestSuite(hierarchalObservableTestClass);


		if (fieldTestHelperTestClass == null)
		{
			try
			{
				fieldTestHelperTestClass = Class.forName("ca.syberia.atlas.test.FieldTestHelperTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// FieldTestHelperTest and EqualsTestHelperTest are children 8 and 9. Each test class is
		// added exactly once in this method, so no test runs twice in one pass.
		retVal.addTestSuite(fieldTestHelperTestClass);


		if (equalsTestHelperTestClass == null)
		{
			try
			{
				equalsTestHelperTestClass = Class.forName("ca.syberia.atlas.test.EqualsTestHelperTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(equalsTestHelperTestClass);



		if (geographicLocationTestClass == null)
		{
			try
			{
				geographicLocationTestClass = Class.forName("ca.syberia.atlas.test.GeographicLocationTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// Child 10. If a class cannot be found at this point, the nine child suites already built
		// above are discarded, because the error leaves the method before the return statement.
		retVal.addTestSuite(geographicLocationTestClass);


		// CoefFilterTest begins a run of eight filter-named classes, children 11 to 18, which ends
		// with FilterGroupTest.
		if (coefFilterTestClass == null)
		{
			try
			{
				coefFilterTestClass = Class.forName("ca.syberia.atlas.test.CoefFilterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(coefFilterTestClass);


		if (polesZeroesFilterTestClass == null)
		{
			try
			{
				polesZeroesFilterTestClass = Class.forName("ca.syberia.atlas.test.PolesZeroesFilterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(polesZeroesFilterTestClass);


		if (filterTestClass == null)
		{
			try
			{
				filterTestClass = Class.forName("ca.syberia.atlas.test.FilterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// FilterTest, child 13, falls between PolesZeroesFilterTest and GenericFilterTest, so it
		// runs in the middle of the filter-named group.
		retVal.addTestSuite(filterTestClass);


		if (genericFilterTestClass == null)
		{
			try
			{
				genericFilterTestClass = Class.forName("ca.syberia.atlas.test.GenericFilterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(genericFilterTestClass);


		if (butterworthFilterTestClass == null)
		{
			try
			{
				butterworthFilterTestClass = Class.forName("ca.syberia.atlas.test.ButterworthFilterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(butterworthFilterTestClass);


		if (instrumentResponseFilterTestClass == null)
		{
			try
			{
				instrumentResponseFilterTestClass = Class.forName("ca.syberia.atlas.test.InstrumentResponseFilterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(instrumentResponseFilterTestClass);


		if (instrumentSimulationFilterTestClass == null)
		{
			try
			{
				instrumentSimulationFilterTestClass = Class.forName("ca.syberia.atlas.test.InstrumentSimulationFilterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// InstrumentSimulationFilterTest is child 17, directly after InstrumentResponseFilterTest
		// as child 16.
		retVal.addTestSuite(instrumentSimulationFilterTestClass);


		if (filterGroupTestClass == null)
		{
			try
			{
				filterGroupTestClass = Class.forName("ca.syberia.atlas.test.FilterGroupTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(filterGroupTestClass);


		if (numberTableJPanelTestClass == null)
		{
			try
			{
				numberTableJPanelTestClass = Class.forName("ca.syberia.atlas.test.NumberTableJPanelTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// NumberTableJPanelTest and ComplexTableJPanelTest are children 19 and 20. Class.forName
		// initializes a class when it first loads it. Any static initializer of these classes
		// therefore runs during suite(), before any test has started.
		retVal.addTestSuite(numberTableJPanelTestClass);


		if (complexTableJPanelTestClass == null)
		{
			try
			{
				complexTableJPanelTestClass = Class.forName("ca.syberia.atlas.test.ComplexTableJPanelTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(complexTableJPanelTestClass);


		if (floatJCLabelGeneratorTestClass == null)
		{
			try
			{
				floatJCLabelGeneratorTestClass = Class.forName("ca.syberia.atlas.test.FloatJCLabelGeneratorTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// FloatJCLabelGeneratorTest is child 21, and ChannelResponseTest follows as child 22.
		retVal.addTestSuite(floatJCLabelGeneratorTestClass);


		if (channelResponseTestClass == null)
		{
			try
			{
				channelResponseTestClass = Class.forName("ca.syberia.atlas.test.ChannelResponseTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(channelResponseTestClass);


		if (segmentTestClass == null)
		{
			try
			{
				segmentTestClass = Class.forName("ca.syberia.atlas.test.SegmentTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// SegmentTest and SegmentListTest are children 23 and 24. Wherever a name and its List
		// form both appear in this method, the single form is added first.
		retVal.addTestSuite(segmentTestClass);


		if (segmentListTestClass == null)
		{
			try
			{
				segmentListTestClass = Class.forName("ca.syberia.atlas.test.SegmentListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(segmentListTestClass);


		if (eventDescriptorTestClass == null)
		{
			try
			{
				eventDescriptorTestClass = Class.forName("ca.syberia.atlas.test.EventDescriptorTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(eventDescriptorTestClass);


		if (seedEventIdTestClass == null)
		{
			try
			{
				seedEventIdTestClass = Class.forName("ca.syberia.atlas.test.SeedEventIdTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(seedEventIdTestClass);


		if (seedEventListTestClass == null)
		{
			try
			{
				seedEventListTestClass = Class.forName("ca.syberia.atlas.test.SeedEventListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// SeedEventIdTest and SeedEventListTest are children 26 and 27, after EventDescriptorTest
		// as child 25.
		retVal.addTestSuite(seedEventListTestClass);


		if (ringDataSourceTestClass == null)
		{
			try
			{
				ringDataSourceTestClass = Class.forName("ca.syberia.atlas.test.RingDataSourceTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// RingDataSourceTest is child 28. EwDataSourceTest, the other class whose name ends in
		// DataSourceTest, is added only at the very end, as child 91.
		retVal.addTestSuite(ringDataSourceTestClass);

		if (atlasDateTimeFormatTestClass == null)
		{
			try
			{
				atlasDateTimeFormatTestClass = Class.forName("ca.syberia.atlas.test.AtlasDateTimeFormatTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(atlasDateTimeFormatTestClass);

		if (hierarchalObservableChangedTestClass == null)
		{
			try
			{
				hierarchalObservableChangedTestClass = Class.forName("ca.syberia.atlas.test.HierarchalObservableChangedTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// Children 29 and 30, AtlasDateTimeFormatTest and HierarchalObservableChangedTest.
		// AtlasDateTimeConverterTest is a different class and runs much later, as child 88.
		retVal.addTestSuite(hierarchalObservableChangedTestClass);

		if (traceTestClass == null)
		{
			try
			{
				traceTestClass = Class.forName("ca.syberia.atlas.test.TraceTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(traceTestClass);

		if (traceListTestClass == null)
		{
			try
			{
				traceListTestClass = Class.forName("ca.syberia.atlas.test.TraceListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// TraceTest and TraceListTest, children 31 and 32.
		retVal.addTestSuite(traceListTestClass);

		if (stationMagnitudeTestClass == null)
		{
			try
			{
				stationMagnitudeTestClass = Class.forName("ca.syberia.atlas.test.StationMagnitudeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(stationMagnitudeTestClass);

		if (codaDurMagnitudeTestClass == null)
		{
			try
			{
				codaDurMagnitudeTestClass = Class.forName("ca.syberia.atlas.test.CodaDurMagnitudeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(codaDurMagnitudeTestClass);

		if (peakAmpMagnitudeTestClass == null)
		{
			try
			{
				peakAmpMagnitudeTestClass = Class.forName("ca.syberia.atlas.test.PeakAmpMagnitudeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(peakAmpMagnitudeTestClass);

		if (stationMagnitudeListTestClass == null)
		{
			try
			{
				stationMagnitudeListTestClass = Class.forName("ca.syberia.atlas.test.StationMagnitudeListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// Children 33 to 36. StationMagnitudeListTest comes after CodaDurMagnitudeTest and
		// PeakAmpMagnitudeTest, not straight after StationMagnitudeTest.
		retVal.addTestSuite(stationMagnitudeListTestClass);

		if (magnitudeTestClass == null)
		{
			try
			{
				magnitudeTestClass = Class.forName("ca.syberia.atlas.test.MagnitudeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(magnitudeTestClass);

		if (magnitudeListTestClass == null)
		{
			try
			{
				magnitudeListTestClass = Class.forName("ca.syberia.atlas.test.MagnitudeListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// MagnitudeTest and MagnitudeListTest are children 37 and 38. MagnitudeAttributeTest is a
		// separate class, added later as child 71.
		retVal.addTestSuite(magnitudeListTestClass);

		if (arrivalTestClass == null)
		{
			try
			{
				arrivalTestClass = Class.forName("ca.syberia.atlas.test.ArrivalTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(arrivalTestClass);

		if (arrivalListTestClass == null)
		{
			try
			{
				arrivalListTestClass = Class.forName("ca.syberia.atlas.test.ArrivalListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(arrivalListTestClass);

		if (originTestClass == null)
		{
			try
			{
				originTestClass = Class.forName("ca.syberia.atlas.test.OriginTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// OriginTest is child 41. It sits between the arrival classes (39 and 40) and
		// StationInfoTest and ChannelInfoTest (42 and 43).
		retVal.addTestSuite(originTestClass);

		if (stationInfoTestClass == null)
		{
			try
			{
				stationInfoTestClass = Class.forName("ca.syberia.atlas.test.StationInfoTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(stationInfoTestClass);

		if (channelInfoTestClass == null)
		{
			try
			{
				channelInfoTestClass = Class.forName("ca.syberia.atlas.test.ChannelInfoTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(channelInfoTestClass);

		if (pickTestClass == null)
		{
			try
			{
				pickTestClass = Class.forName("ca.syberia.atlas.test.PickTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(pickTestClass);

		if (pickListTestClass == null)
		{
			try
			{
				pickListTestClass = Class.forName("ca.syberia.atlas.test.PickListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// Children 44 through 49 are three pick classes, each followed by its list class, in the
		// order Pick, CodaDurPick, PeakAmpPick.
		retVal.addTestSuite(pickListTestClass);

		if (codaDurPickTestClass == null)
		{
			try
			{
				codaDurPickTestClass = Class.forName("ca.syberia.atlas.test.CodaDurPickTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(codaDurPickTestClass);

		if (codaDurPickListTestClass == null)
		{
			try
			{
				codaDurPickListTestClass = Class.forName("ca.syberia.atlas.test.CodaDurPickListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(codaDurPickListTestClass);

		if (peakAmpPickTestClass == null)
		{
			try
			{
				peakAmpPickTestClass = Class.forName("ca.syberia.atlas.test.PeakAmpPickTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(peakAmpPickTestClass);

		if (peakAmpPickListTestClass == null)
		{
			try
			{
				peakAmpPickListTestClass = Class.forName("ca.syberia.atlas.test.PeakAmpPickListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(peakAmpPickListTestClass);

		if (solutionTestClass == null)
		{
			try
			{
				solutionTestClass = Class.forName("ca.syberia.atlas.test.SolutionTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(solutionTestClass);

		if (solutionListTestClass == null)
		{
			try
			{
				solutionListTestClass = Class.forName("ca.syberia.atlas.test.SolutionListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// SolutionTest and SolutionListTest are children 50 and 51. SolutionAnnotationListTest and
		// SolutionTreePanelTest follow later, as 54 and 55.
		retVal.addTestSuite(solutionListTestClass);

		if (seismicEventSourceTestClass == null)
		{
			try
			{
				seismicEventSourceTestClass = Class.forName("ca.syberia.atlas.test.SeismicEventSourceTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(seismicEventSourceTestClass);

		if (seismicEventTestClass == null)
		{
			try
			{
				seismicEventTestClass = Class.forName("ca.syberia.atlas.test.SeismicEventTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// SeismicEventSourceTest is added before SeismicEventTest, as children 52 and 53.
		retVal.addTestSuite(seismicEventTestClass);

		if (solutionAnnotationListTestClass == null)
		{
			try
			{
				solutionAnnotationListTestClass = Class.forName("ca.syberia.atlas.test.SolutionAnnotationListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(solutionAnnotationListTestClass);
		
		if (solutionTreePanelTestClass == null)
		{
			try
			{
				solutionTreePanelTestClass = Class.forName("ca.syberia.atlas.test.SolutionTreePanelTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(solutionTreePanelTestClass);

		if (exportToYFileTestClass == null)
		{
			try
			{
				exportToYFileTestClass = Class.forName("ca.syberia.atlas.test.ExportToYFileTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// ExportToYFileTest is child 56. YFileFreqResponseTest is added separately, as child 68.
		retVal.addTestSuite(exportToYFileTestClass);

		if (eventBulletinTestClass == null)
		{
			try
			{
				eventBulletinTestClass = Class.forName("ca.syberia.atlas.test.EventBulletinTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(eventBulletinTestClass);

		if (eventMenuTestClass == null)
		{
			try
			{
				eventMenuTestClass = Class.forName("ca.syberia.atlas.test.EventMenuTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(eventMenuTestClass);

		if (helpMenuTestClass == null)
		{
			try
			{
				helpMenuTestClass = Class.forName("ca.syberia.atlas.test.HelpMenuTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(helpMenuTestClass);

		if (browserControlTestClass == null)
		{
			try
			{
				browserControlTestClass = Class.forName("ca.syberia.atlas.test.BrowserControlTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// EventMenuTest, HelpMenuTest and BrowserControlTest are children 58 to 60, directly after
		// EventBulletinTest as 57.
		retVal.addTestSuite(browserControlTestClass);

		if (eventInfoTestClass == null)
		{
			try
			{
				eventInfoTestClass = Class.forName("ca.syberia.atlas.test.EventInfoTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(eventInfoTestClass);

		if (eventInfoNodeTestClass == null)
		{
			try
			{
				eventInfoNodeTestClass = Class.forName("ca.syberia.atlas.test.EventInfoNodeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// EventInfoTest and EventInfoNodeTest are children 61 and 62. They begin a run of
		// node-named classes that ends with SolutionListNodeTest as child 66.
		retVal.addTestSuite(eventInfoNodeTestClass);

		if (catalogNodeTestClass == null)
		{
			try
			{
				catalogNodeTestClass = Class.forName("ca.syberia.atlas.test.CatalogNodeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(catalogNodeTestClass);

		if (solutionNodeLeafTestClass == null)
		{
			try
			{
				solutionNodeLeafTestClass = Class.forName("ca.syberia.atlas.test.SolutionNodeLeafTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(solutionNodeLeafTestClass);

		if (solutionNodeTestClass == null)
		{
			try
			{
				solutionNodeTestClass = Class.forName("ca.syberia.atlas.test.SolutionNodeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(solutionNodeTestClass);

		if (solutionListNodeTestClass == null)
		{
			try
			{
				solutionListNodeTestClass = Class.forName("ca.syberia.atlas.test.SolutionListNodeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// SolutionNodeLeafTest, SolutionNodeTest and SolutionListNodeTest run in that order, as
		// children 64 to 66.
		retVal.addTestSuite(solutionListNodeTestClass);

		if (messageBusTestClass == null)
		{
			try
			{
				messageBusTestClass = Class.forName("ca.syberia.atlas.test.MessageBusTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// MessageBusTest is child 67.
		retVal.addTestSuite(messageBusTestClass);

		if (yFileFreqResponseTestClass == null)
		{
			try
			{
				yFileFreqResponseTestClass = Class.forName("ca.syberia.atlas.test.YFileFreqResponseTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(yFileFreqResponseTestClass);

		if (abstractAttributeTestClass == null)
		{
			try
			{
				abstractAttributeTestClass = Class.forName("ca.syberia.atlas.test.AbstractAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// AbstractAttributeTest, child 69, begins twelve attribute-named classes that end with
		// StationMagnitudeAttributeTest as child 80.
		retVal.addTestSuite(abstractAttributeTestClass);

		if (errorEllipseAttributeTestClass == null)
		{
			try
			{
				errorEllipseAttributeTestClass = Class.forName("ca.syberia.atlas.test.ErrorEllipseAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(errorEllipseAttributeTestClass);

		if (magnitudeAttributeTestClass == null)
		{
			try
			{
				magnitudeAttributeTestClass = Class.forName("ca.syberia.atlas.test.MagnitudeAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(magnitudeAttributeTestClass);

		if (magnitudeResidualAttributeTestClass == null)
		{
			try
			{
				magnitudeResidualAttributeTestClass = Class.forName("ca.syberia.atlas.test.MagnitudeResidualAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(magnitudeResidualAttributeTestClass);

		if (depthAttributeTestClass == null)
		{
			try
			{
				depthAttributeTestClass = Class.forName("ca.syberia.atlas.test.DepthAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(depthAttributeTestClass);

		if (availablePickAttributeTestClass == null)
		{
			try
			{
				availablePickAttributeTestClass = Class.forName("ca.syberia.atlas.test.AvailablePickAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(availablePickAttributeTestClass);

		if (pickResidualAttributeTestClass == null)
		{
			try
			{
				pickResidualAttributeTestClass = Class.forName("ca.syberia.atlas.test.PickResidualAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// PickResidualAttributeTest is child 75, between AvailablePickAttributeTest (74) and
		// AvailableTraceDataAttributeTest (76).
		retVal.addTestSuite(pickResidualAttributeTestClass);

		if (availableTraceDataAttributeTestClass == null)
		{
			try
			{
				availableTraceDataAttributeTestClass = Class.forName("ca.syberia.atlas.test.AvailableTraceDataAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(availableTraceDataAttributeTestClass);

		if (firstMotionAttributeTestClass == null)
		{
			try
			{
				firstMotionAttributeTestClass = Class.forName("ca.syberia.atlas.test.FirstMotionAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(firstMotionAttributeTestClass);

		if (weightCodeAttributeTestClass == null)
		{
			try
			{
				weightCodeAttributeTestClass = Class.forName("ca.syberia.atlas.test.WeightCodeAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(weightCodeAttributeTestClass);

		if (weightUsedAttributeTestClass == null)
		{
			try
			{
				weightUsedAttributeTestClass = Class.forName("ca.syberia.atlas.test.WeightUsedAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(weightUsedAttributeTestClass);

		if (stationMagnitudeAttributeTestClass == null)
		{
			try
			{
				stationMagnitudeAttributeTestClass = Class.forName("ca.syberia.atlas.test.StationMagnitudeAttributeTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// StationMagnitudeAttributeTest, child 80, closes the attribute-named group.
		retVal.addTestSuite(stationMagnitudeAttributeTestClass);

		if (dbHypoTestClass == null)
		{
			try
			{
				dbHypoTestClass = Class.forName("ca.syberia.atlas.test.DBHypoTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// DBHypoTest is child 81, and its field is spelled dbHypoTestClass. To add a test class
		// takes three edits: declare a static Class field at the bottom, write a lookup block, and
		// call addTestSuite. The block only compiles if the field exists.
		retVal.addTestSuite(dbHypoTestClass);

		if (latLonFormatTestClass == null)
		{
			try
			{
				latLonFormatTestClass = Class.forName("ca.syberia.atlas.test.LatLonFormatTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(latLonFormatTestClass);

		if (widgetListTestClass == null)
		{
			try
			{
				widgetListTestClass = Class.forName("ca.syberia.atlas.test.WidgetListTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(widgetListTestClass);

		if (attributeVisualTestClass == null)
		{
			try
			{
				attributeVisualTestClass = Class.forName("ca.syberia.atlas.test.AttributeVisualTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(attributeVisualTestClass);

		if (latLonConverterTestClass == null)
		{
			try
			{
				latLonConverterTestClass = Class.forName("ca.syberia.atlas.test.LatLonConverterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// LatLonConverterTest is child 85. LatLonFormatTest was added earlier, as child 82.
		retVal.addTestSuite(latLonConverterTestClass);

		if (hypoSettingsTestClass == null)
		{
			try
			{
				hypoSettingsTestClass = Class.forName("ca.syberia.atlas.test.HypoSettingsTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(hypoSettingsTestClass);

		if (initialConditionsTestClass == null)
		{
			try
			{
				initialConditionsTestClass = Class.forName("ca.syberia.atlas.test.InitialConditionsTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// HypoSettingsTest and InitialConditionsTest are children 86 and 87.
		retVal.addTestSuite(initialConditionsTestClass);

		if (atlasDateTimeConverterTestClass == null)
		{
			try
			{
				atlasDateTimeConverterTestClass = Class.forName("ca.syberia.atlas.test.AtlasDateTimeConverterTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(atlasDateTimeConverterTestClass);

		if (atlasDataFromDBDataTestClass == null)
		{
			try
			{
				atlasDataFromDBDataTestClass = Class.forName("ca.syberia.atlas.test.AtlasDataFromDBDataTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(atlasDataFromDBDataTestClass);

		if (populateChannelInfoTestClass == null)
		{
			try
			{
				populateChannelInfoTestClass = Class.forName("ca.syberia.atlas.test.PopulateChannelInfoTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// AtlasDataFromDBDataTest and PopulateChannelInfoTest are children 89 and 90.
		retVal.addTestSuite(populateChannelInfoTestClass);

		if (ewDataSourceTestClass == null)
		{
			try
			{
				ewDataSourceTestClass = Class.forName("ca.syberia.atlas.test.EwDataSourceTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// EwDataSourceTest is child 91.
		retVal.addTestSuite(ewDataSourceTestClass);
		retVal.addTestSuite(EwDataSourceJobsTest.class);

		if (atlasTestClass == null)
		{
			try
			{
				atlasTestClass = Class.forName("ca.syberia.atlas.test.AtlasTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(atlasTestClass);

		if (fileMenuTestClass == null)
		{
			try
			{
				fileMenuTestClass = Class.forName("ca.syberia.atlas.test.FileMenuTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(fileMenuTestClass);

		if (toolToolbarTestClass == null)
		{
			try
			{
				toolToolbarTestClass = Class.forName("ca.syberia.atlas.test.ToolToolbarTest");
			}
			catch (ClassNotFoundException ex)
			{
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		retVal.addTestSuite(toolToolbarTestClass);
		retVal.addTestSuite(RingDataSourceServerTest.class);
		retVal.addTestSuite(SpectraWindowTest.class);
		retVal.addTestSuite(HypoLocateTest.class);
		retVal.addTestSuite(SeedDataSourceTest.class);
		retVal.addTestSuite(FilteredTraceTest.class);
		retVal.addTestSuite(EventWindowTest.class);
		retVal.addTestSuite(MapFilesTest.class);
		retVal.addTestSuite(MapProjectionTest.class);


		// Returns the root with its children in order. The tree is new on each call; only the
		// cached Class objects are reused.
		return retVal;
	}

	/**
	 * Filled only by main(). suite() never reads this field, because it does not add itself as a
	 * child.
	 */
	static Class allTestsClass;
	/**
	 * First of the per-class caches. There is one static Class field for each test class that
	 * suite() adds, in the same order as the blocks there. Each starts null, is set on its first
	 * lookup and is never cleared.
	 */
	static Class appSettingsTestClass;
	/**
	 * These fields are package-private and not final, so any code in this package can assign them.
	 * suite() looks up only those it finds null and adds whatever value each one holds.
	 */
	static Class hypoLocatorTestClass;
	static Class columnLayoutTestClass;
	static Class openedEventsTestClass;
	static Class scaleTicInfoTestClass;
	static Class timeTicInfoTestClass;
	static Class hierarchalObservableTestClass;
	static Class fieldTestHelperTestClass;
	static Class equalsTestHelperTestClass;
	static Class geographicLocationTestClass;
	static Class coefFilterTestClass;
	static Class polesZeroesFilterTestClass;
	static Class filterTestClass;
	static Class genericFilterTestClass;
	static Class butterworthFilterTestClass;
	static Class instrumentResponseFilterTestClass;
	static Class instrumentSimulationFilterTestClass;
	static Class filterGroupTestClass;
	static Class numberTableJPanelTestClass;
	static Class complexTableJPanelTestClass;
	static Class floatJCLabelGeneratorTestClass;
	static Class channelResponseTestClass;
	static Class segmentTestClass;
	static Class segmentListTestClass;
	static Class eventDescriptorTestClass;
	static Class seedEventIdTestClass;
	static Class seedEventListTestClass;
	static Class ringDataSourceTestClass;
	static Class atlasDateTimeFormatTestClass;
	static Class hierarchalObservableChangedTestClass;
	static Class traceTestClass;
	static Class traceListTestClass;
	static Class stationMagnitudeTestClass;
	static Class codaDurMagnitudeTestClass;
	static Class peakAmpMagnitudeTestClass;
	static Class stationMagnitudeListTestClass;
	static Class magnitudeTestClass;
	static Class magnitudeListTestClass;
	static Class arrivalTestClass;
	static Class arrivalListTestClass;
	static Class originTestClass;
	static Class stationInfoTestClass;
	/**
	 * ChannelInfoTest's cache, paired with child 43.
	 */
	static Class channelInfoTestClass;  
	static Class pickTestClass;
	static Class pickListTestClass;
	static Class codaDurPickTestClass;
	static Class codaDurPickListTestClass;
	static Class peakAmpPickTestClass;
	static Class peakAmpPickListTestClass;
	static Class solutionTestClass;
	static Class solutionListTestClass;
	static Class seismicEventSourceTestClass;
	static Class seismicEventTestClass;
	static Class solutionAnnotationListTestClass;
	static Class solutionTreePanelTestClass;
	static Class exportToYFileTestClass;
	static Class eventBulletinTestClass;
	static Class eventMenuTestClass;
	static Class helpMenuTestClass;
	static Class browserControlTestClass;
	static Class eventInfoTestClass;
	static Class eventInfoNodeTestClass;
	static Class catalogNodeTestClass;
	static Class solutionNodeLeafTestClass;
	static Class solutionNodeTestClass;
	static Class solutionListNodeTestClass;
	static Class messageBusTestClass;
	static Class yFileFreqResponseTestClass;
	static Class abstractAttributeTestClass;
	static Class errorEllipseAttributeTestClass;
	static Class magnitudeAttributeTestClass;
	static Class magnitudeResidualAttributeTestClass;
	static Class depthAttributeTestClass;
	static Class availablePickAttributeTestClass;
	static Class pickResidualAttributeTestClass;
	static Class availableTraceDataAttributeTestClass;
	static Class firstMotionAttributeTestClass;
	static Class weightCodeAttributeTestClass;
	static Class weightUsedAttributeTestClass;
	static Class stationMagnitudeAttributeTestClass;
	/**
	 * The field name for DBHypoTest is written dbHypoTestClass, so its spelling does not follow
	 * the class name exactly.
	 */
	static Class dbHypoTestClass;
	static Class latLonFormatTestClass;
	static Class widgetListTestClass;
	static Class attributeVisualTestClass;
	static Class latLonConverterTestClass;
	static Class hypoSettingsTestClass;
	static Class initialConditionsTestClass;
	static Class atlasDateTimeConverterTestClass;
	static Class atlasDataFromDBDataTestClass;
	static Class populateChannelInfoTestClass;
	/**
	 * The 91st suite cache; the three after it hold the shell tests.
	 */
	static Class ewDataSourceTestClass;
	static Class atlasTestClass;
	static Class fileMenuTestClass;
	static Class toolToolbarTestClass;
	

	
}
