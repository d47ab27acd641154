/*
 * Gathers every seed test class into one named JUnit suite. Running main starts the Swing test
 * runner with this class's name, and the runner then calls suite() to collect the tests. Adding a
 * new test class means listing it here.
 */
package ca.syberia.seed.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class AllSeedTests extends TestCase
{
	public AllSeedTests(String name)
	{
		super(name);
	}

	public static void main(String[] args)
	{
		// The runner receives the class name, not an instance, and finds the tests through
		// suite(). -noloading keeps JUnit's reloading class loader, which cannot load jdk.*
		// classes, out of the run.
		TestRunner.main(new String[] { "-noloading", AllSeedTests.class.getName() });
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite("All Seed Tests");

		// Each test class is added by its class, so JUnit picks up all of its public test methods,
		// whatever the class's own suite method is named.
		suite.addTestSuite(SeedInputStreamTest.class);
		suite.addTestSuite(SeedOutputStreamTest.class);
		suite.addTestSuite(ComponentIdTest.class);
		suite.addTestSuite(SeedMagnitudeTest.class);
		suite.addTestSuite(DataSequenceTest.class);
		suite.addTestSuite(BlocketteTest.class);
		suite.addTestSuite(EventPhasesTest.class);
		suite.addTestSuite(HypocenterTest.class);
		suite.addTestSuite(TimeSpanIdentifierTest.class);
		suite.addTestSuite(TimeSeriesIndexTest.class);
		suite.addTestSuite(ResponseReferenceTest.class);
		suite.addTestSuite(ControlHeaderTest.class);
		suite.addTestSuite(StationControlTest.class);
		suite.addTestSuite(AbbreviationDictionaryControlTest.class);
		suite.addTestSuite(ControlCodeInfoTest.class);
		suite.addTestSuite(DDLWorkingBufferTest.class);
		suite.addTestSuite(DecodeClassTest.class);
		suite.addTestSuite(EncodeSteimTest.class);
		suite.addTestSuite(DecodeSteimTest.class);
		suite.addTestSuite(DecodeIntegerDifferencesCompressionTest.class);
		suite.addTestSuite(DecodeDDLTest.class);
		suite.addTestSuite(DataRecordTest.class);
		suite.addTestSuite(TimeSpanControlTest.class);
		suite.addTestSuite(SeedManagerTest.class);
		suite.addTestSuite(SteimRoundTripTest.class);
		suite.addTestSuite(SeedFileRoundTripTest.class);

		return suite;
	}
}
