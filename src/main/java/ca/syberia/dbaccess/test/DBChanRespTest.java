/*
 * Checks a channel response's constructor values and its ordered list of stages. setUp builds a
 * response with on time 1.0, off time 2.0 and id 3, plus three empty coef stages that testStages
 * adds and removes.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBChanResp;
import ca.syberia.dbaccess.DBCoefStage;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DBChanRespTest extends TestCase {

  DBChanResp testObj;
  DBCoefStage stage1, stage2, stage3;

  /**
   * Create the test case
   *
   * @param testName name of the test case
   */
  public DBChanRespTest(String testName) {
    super(testName);
  }

  /**
   * @return the suite of tests being tested
   */
  public static Test Suite() {
    return new TestSuite(DBChanRespTest.class);
  }

  public void setUp() {
    testObj = new DBChanResp(1.0, 2.0, 3L);
    stage1 = new DBCoefStage();
    stage2 = new DBCoefStage();
    stage3 = new DBCoefStage();
  }

  public void testChanResp() {
    assertEquals("Incorrect tOn time", 1.0, testObj.getTOn(), 0.0);
    assertEquals("Incorrect tOff time", 2.0, testObj.getTOff(), 0.0);
    assertEquals("Incorrect id", 3L, testObj.getID());
  }

  public void testStages() {
    assertEquals("Incorrect number of stages", 0, testObj.getNumStages());
    testObj.addStage(stage1);
    assertEquals("Incorrect number of stages", 1, testObj.getNumStages());
    testObj.addStage(stage2);
    testObj.addStage(stage3);
    assertEquals("Incorrect number of stages", 3, testObj.getNumStages());
    // Stages come back by index in the order they were added.
    assertEquals("Wrong object received", stage1, testObj.getStage(0));
    assertEquals("Wrong object received", stage2, testObj.getStage(1));
    assertEquals("Wrong object received", stage3, testObj.getStage(2));
    // Deleting index 1 shifts the third stage down to index 1. Deleting 1 and then 0 empties the
    // list, so the order of these deletes matters, since index 1 must still exist.
    testObj.deleteStage(1);
    assertEquals("Incorrect number of stages", 2, testObj.getNumStages());
    assertEquals("Wrong object received", stage1, testObj.getStage(0));
    assertEquals("Wrong object received", stage3, testObj.getStage(1));
    testObj.deleteStage(1);
    testObj.deleteStage(0);
    assertEquals("Incorrect number of stages", 0, testObj.getNumStages());

  }

}
