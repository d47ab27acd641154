/*
 * Gathers the database-access test classes into one JUnit suite and can launch it in the Swing
 * runner. main hands this class's name to the runner, which then calls the static suite method to
 * collect every listed test class.
 */
package ca.syberia.dbaccess.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class AllDBAccessTests extends TestCase {

  /**
   * Create the test case
   *
   * @param testName name of the test case
   */
  public AllDBAccessTests(String testName) {
    super(testName);
  }

  /**
   * Runs all DBAccess tests in the Swing test runner.
   */
  public static void main(String args[]) {
    String[] testCaseName = {AllDBAccessTests.class.getName()};
    TestRunner.main(testCaseName);
  }

  /**
   * Classes run in this fixed order. addTestSuite finds each class's public no-argument test
   * methods by reflection, so a new test class runs here only once it is listed.
   */
  public static Test suite() {
    TestSuite suite = new TestSuite("All DBAccess Tests");
    suite.addTestSuite(ca.syberia.dbaccess.test.DBChanRespTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBChanRespStageTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBCoefStageTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBPolesZeroesStageTest.
                       class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBCoefficientTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBPoleZeroeTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBSegmentTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.ChanResponseTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.SaveStationTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBSaveGetSolution.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBAccessTest.class);
    suite.addTestSuite(ca.syberia.dbaccess.test.DBAccessConnectionTest.class);
    return suite;
  }
}
