/*
 * Checks that a channel-response stage keeps its constructor values, survives the copy constructor
 * and normalizes its type letter. createTestStage and checkChanRespStage are shared fixtures: the
 * first builds a stage with fixed values 1.0 through 8.0, and the second asserts exactly those
 * values.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBChanRespStage;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DBChanRespStageTest extends TestCase {

  DBChanRespStage testObj;

  /**
   * Create the test case
   *
   * @param testName name of the test case
   */
  public DBChanRespStageTest(String testName) {
    super(testName);
  }

  /**
   * @return the suite of tests being tested
   */
  public static Test Suite() {
    return new TestSuite(DBChanRespStageTest.class);
  }

  public void setUp() {
    testObj = createTestStage();
  }

  public void testChanRespStage() {
    checkChanRespStage(testObj);
    // The copy must carry every field, including the id, since the same checker is reused on it.
    checkChanRespStage(new DBChanRespStage(testObj));
  }

  public void testType() {
    // Lower-case 'c' and 'd' are stored in upper case. After 'h' and ' ' the type stays 'C', but
    // 'C' was already the value, so this sequence does not show whether other letters are ignored
    // or replaced by 'C'.
    testObj.setType('c');
    assertEquals("Invalid type!", 'C', testObj.getType());

    testObj.setType('h');
    assertEquals("Invalid type!", 'C', testObj.getType());

    testObj.setType(' ');
    assertEquals("Invalid type!", 'C', testObj.getType());

    testObj.setType('d');
    assertEquals("Invalid type!", 'D', testObj.getType());

    testObj.setType('C');
    assertEquals("Invalid type!", 'C', testObj.getType());

    testObj.setType('D');
    assertEquals("Invalid type!", 'D', testObj.getType());

  }

  public static void checkChanRespStage(DBChanRespStage testObj) {
    assertEquals("Incorrect name", "test", testObj.getName());
    assertEquals("Incorrect input units", "test1", testObj.getInputUnits());
    assertEquals("Incorrect output units", "test2", testObj.getOutputUnits());
    assertEquals("Incorrect type", 'C', testObj.getType());
    assertEquals("Incorrect delay", 1.0, testObj.getDelay(), 0.0);
    assertEquals("Incorrect sample offset", 2, testObj.getSampleOffset());
    assertEquals("Incorrect decimation", 3, testObj.getDecimation());
    assertEquals("Incorrect input sample rate", 4.0, testObj.getInputSampleRate(),
                 0.0);
    assertEquals("Incorrect id", 5L, testObj.getID());
    assertEquals("Incorrect stage", 6, testObj.getStage());
    assertEquals("Incorrect stage", 7.0, testObj.getGain(), 0.0);
    assertEquals("Incorrect stage", 8.0, testObj.getGainFreq(), 0.0);
  }

  public static DBChanRespStage createTestStage() {
    // The type is passed as lower-case 'c', yet checkChanRespStage expects 'C', so this fixture
    // also relies on the constructor upper-casing it.
    return new
        DBChanRespStage("test", "test1", "test2", 'c', 1.0, 2, 3, 4.0, 5L, 6, 7.0,
                        8.0);

  }

}
