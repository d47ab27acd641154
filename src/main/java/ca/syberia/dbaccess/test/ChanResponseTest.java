/*
 * Exercises saving, retrieving, splitting by time and time-window queries of channel responses
 * against a live database. setUp opens a connection, looks up the channel id of a test station and
 * builds a two-stage response from the coef and poles-zeroes fixtures. Each test then saves copies
 * of that response for the channel and compares what comes back with the fixture.
 * clearChanRespList empties the channel's rows so that counts start from zero. Changes are
 * committed, so the tests share database state.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBChanResp;
import ca.syberia.dbaccess.DBChanRespStage;
import ca.syberia.dbaccess.DBCoefStage;
import ca.syberia.dbaccess.DBException;
import ca.syberia.dbaccess.DBPolesZeroesStage;
import ca.syberia.dbaccess.DBStation;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ChanResponseTest extends TestCase {

  DBAccess conn;
  DBChanResp resp;
  long idChan;
  /**
   * The fixture's own on and off times, captured in setUp so testStructureWithTime can put them
   * back before the structure checks.
   */
  double correctTOn;
  double correctTOff;

  /**
   * Create the test case
   *
   * @param testName name of the test case
   */
  public ChanResponseTest(String testName) {
    super(testName);
  }

  /**
   * @return the suite of tests being tested
   */
  public static Test Suite() {
    return new TestSuite(ChanResponseTest.class);
  }

  public void setUp() {
    try {
      conn = new DBAccess("test2", "main", "ewdb_main", "dbhost.example");
    }
    catch (Exception e) {
      fail("Could not connect to database because " + e);
    }
    ArrayList list = null;
    try {
      list = conn.getStationList("TEST1", "BHZ", "TT", "");
    }
    catch (DBException e) {
      fail("Could not get station list because " + e);
    }
    if (list.size() <= 0) {
      fail("Could not find station test1.BHZ @ network TT");
    }
    // Only the first matching station is used; its channel id is the key for every save and list
    // call below.
    idChan = ( (DBStation) list.get(0)).getIdChan();
    // On time 1.0, off time 2.0 and id 0 are the values testStructure expects for an unsaved
    // response.
    resp = new DBChanResp(1.0, 2.0, 0);
    resp.addStage(DBCoefStageTest.createTestStage());
    resp.addStage(DBPolesZeroesStageTest.createTestStage());
    correctTOn = resp.getTOn();
    correctTOff = resp.getTOff();

  }

  /**
   * Helper called by the tests rather than run as a test itself. It requires exactly a coef stage
   * followed by a poles-zeroes stage, with on time 1.0 and off time 2.0.
   */
  public void testStructure(DBChanResp testObj, long id) {
    assertEquals("Bad chan id!", id, testObj.getID());
    assertEquals("Bad chan tOn", 1.0, testObj.getTOn(), 0.0);
    assertEquals("Bad chan tOff", 2.0, testObj.getTOff(), 0.0);
    assertEquals("Incorrect number of stages!", 2, testObj.getNumStages());
    assertTrue("Incorrect coef stage type!",
               testObj.getStage(0) instanceof DBCoefStage);
    assertTrue("Incorrect PZ stage type!",
               testObj.getStage(1) instanceof DBPolesZeroesStage);

    DBChanRespStage stage = testObj.getStage(0);
    // A stage must carry a positive id. That id is then overwritten with 5 on the object itself
    // before the shared stage checkers compare every field against their fixture values.
    assertTrue("Invalid stage ID!", stage.getID() > 0);
    stage.setID(5);
    DBCoefStageTest.checkCoefStage( (DBCoefStage) stage);
    stage = testObj.getStage(1);
    assertTrue("Invalid stage ID!", stage.getID() > 0);
    stage.setID(5);
    DBPolesZeroesStageTest.checkPolesZeroesStage( (DBPolesZeroesStage) stage);

  }

  //Used to test the structure of the response after we know the times are correct
  public void testStructureWithTime(DBChanResp testObj,
                                    long id,
                                    double tOn,
                                    double tOff) {
    // Keeps the retrieved times and checks them against the expected ones. It then swaps in the
    // fixture times so testStructure's fixed 1.0 and 2.0 checks pass, and finally restores the
    // originals.
    double oldTOn = testObj.getTOn();
    double oldTOff = testObj.getTOff();
    //Test the times out here instead of in testStructure function
    assertEquals("Bad chan tOn", tOn, testObj.getTOn(), 0.0);
    assertEquals("Bad chan tOff", tOff, testObj.getTOff(), 0.0);
    testObj.setTOn(correctTOn);
    testObj.setTOff(correctTOff);

    testStructure(testObj, id);
    testObj.setTOn(oldTOn);
    testObj.setTOff(oldTOff);
  }

  public void testChanResp() {
    // Id 0, because this response has never been saved.
    testStructure(resp, 0);
  }

  public void testCreationRetrieval() {
    long respId = 0;
    try {
      respId = conn.saveChannelResponse(resp, (int) idChan);
    }
    catch (DBException e) {
      fail("Could not save response because " + e);
    }
    try {
      // Overwrites the saved times with 11 and 22, so retrieval must report those rather than the
      // fixture's 1.0 and 2.0.
      conn.updateChannelResponseTimes(respId, 11, 22);
    }
    catch (DBException e) {
      fail("Could not update because " + e);
    }
    try {
      DBChanResp temp = conn.getChanResp(respId);
      assertNotNull("Could not retrieve response!", temp);
      testStructureWithTime(temp, respId, 11, 22);
    }
    catch (DBException e) {
      fail("Could not retrieve response because " + e);
    }
    try {
      conn.commitDatabase();

    }
    catch (DBException e) {
      fail("Could not commit because " + e);
    }
    try {
      // Once the delete is committed, getChanResp must return null instead of throwing, as the
      // next block asserts.
      conn.deleteChannelResponse(respId);
      conn.commitDatabase();
    }
    catch (DBException e) {
      fail("Could not delete channel response because " + e);
    }

    //Make sure that we actually cleaned up the old one
    try {
      DBChanResp temp = conn.getChanResp(respId);
      assertNull("Did not delete channel response!", temp);

    }
    catch (DBException e) {
      fail("Should not error out when retrieving a deleted response! Got " + e);
    }

  }

  /**
   * Deletes every response stored for the channel and commits, so later counts start from zero.
   */
  private void clearChanRespList() throws DBException {
    List respList = conn.getChanRespList(idChan);
    for (int index = 0; index < respList.size(); index++) {
      DBChanResp rec = (DBChanResp) respList.get(index);
      conn.deleteChannelResponse(rec.getID());
    }
    conn.commitDatabase();
  }

  //Saves overlapping blocks for the test station and checks how they are split
  public void testSplitting() {
    try {
      // The asserted counts trace the save rules. Saving 100–200 twice leaves one row, and 50–400
      // adds a second. Saving 50–800 shares that row's on time and updates it in place, so the
      // count stays at two.
      clearChanRespList();
      checkNumRespEntries(0);

      //Check addition of 1st block
      resp.setTOn(100);
      resp.setTOff(200);
      long respId = conn.saveChannelResponse(resp, (int) idChan);
      checkNumRespEntries(1);
      //Save same block again
      respId = conn.saveChannelResponse(resp, (int) idChan);
      checkNumRespEntries(1);
      DBChanResp temp = conn.getChanResp(respId);
      assertNotNull("Could not retrieve response!", temp);
      testStructureWithTime(temp, respId, 100, 200);
      //Save block superset of 1st block
      resp.setTOff(400);
      resp.setTOn(50);
      respId = conn.saveChannelResponse(resp, (int) idChan);
      checkNumRespEntries(2);
      //save again
      resp.setTOff(800);
      resp.setTOn(50);
      respId = conn.saveChannelResponse(resp, (int) idChan);
      //Only did an update this time so # of records should be the same
      checkNumRespEntries(2);
      temp = conn.getChanResp(respId);
      assertNotNull("Could not retrieve response!", temp);
      testStructureWithTime(temp, respId, 50, 800);

      //Save a block in the middle of 1st block (this should create a split)
      resp.setTOff(200);
      resp.setTOn(75);
      respId = conn.saveChannelResponse(resp, (int) idChan);

      assertTrue("Could not save and split!", respId > 0);
      checkNumRespEntries(3);
      // The list is expected in the order 50–800, 75–200, then 100–200. The in-between save
      // therefore adds a third row and leaves the other two unchanged.
      List respList = conn.getChanRespList(idChan);
      assertTrue("Incorrect starting time of first block",
                 ( (DBChanResp) respList.get(0)).getTOn() == 50);
      assertTrue("Incorrect ending time of first block",
                 ( (DBChanResp) respList.get(0)).getTOff() == 800);
      assertTrue("Incorrect starting time of second block",
                 ( (DBChanResp) respList.get(1)).getTOn() == 75);
      assertTrue("Incorrect ending time of second block",
                 ( (DBChanResp) respList.get(1)).getTOff() == 200);
      assertTrue("Incorrect starting time of second block",
                 ( (DBChanResp) respList.get(2)).getTOn() == 100);
      assertTrue("Incorrect ending time of second block",
                 ( (DBChanResp) respList.get(2)).getTOff() == 200);

      //Delete all entries and test other splitting case (split at edge of 1st block)
      clearChanRespList();
      resp.setTOn(100);
      resp.setTOff(200);
      respId = conn.saveChannelResponse(resp, (int) idChan);
      checkNumRespEntries(1);

      resp.setTOn(100);
      resp.setTOff(150);
      respId = conn.saveChannelResponse(resp, (int) idChan);
      checkNumRespEntries(2);

      resp.setTOn(100);
      resp.setTOff(100);
      respId = conn.saveChannelResponse(resp, (int) idChan);
      checkNumRespEntries(3);
      clearChanRespList();
      conn.commitDatabase();
    }
    catch (DBException e) {
      fail("Failed splitting test because " + e);
    }

  }

  /**
   * Asserts the channel's total response count; a DBException fails the test rather than
   * propagating.
   */
  private void checkNumRespEntries(int num) {
    try {
      List respList = conn.getChanRespList(idChan);
      assertTrue("Wrong number of response entries in the database!",
                 respList.size() == num);
    }
    catch (DBException e) {
      fail("Could not obtain response list because " + e);
    }
  }

  /**
   * Same count check, limited to the responses getChanRespList returns for the tOn to tOff window.
   */
  private void checkNumRespEntries(int num, double tOn, double tOff) {
    try {
      List respList = conn.getChanRespList(idChan, tOn, tOff);
      assertTrue("Wrong number of response entries in the database!",
                 respList.size() == num);
    }
    catch (DBException e) {
      fail("Could not obtain response list because " + e);
    }

  }

  public void testGetChanRespList() {
    try {

      clearChanRespList();
      checkNumRespEntries(0);

      //Make two responses, in valid times = 0 thru 400
      resp.setTOn(0);
      resp.setTOff(100);
      long respId = conn.saveChannelResponse(resp, (int) idChan);
      resp.setTOn(200);
      resp.setTOff(400);
      respId = conn.saveChannelResponse(resp, (int) idChan);

      //query in response range
      checkNumRespEntries(2, 50, 300);
      //query outside of response range (valid responses should still come through)
      checkNumRespEntries(2, -100, 500);

      //Restrict view to left chan resp
      checkNumRespEntries(1, 0, 1);

      //Restrict view to right chan resp
      checkNumRespEntries(1, 399, 400);

      //query completely outside of both response entries
      checkNumRespEntries(0, -1, 0);
      // Touching an endpoint does not count as overlap. The window -1 to 0 meets the first
      // response only at 0, and 400 to 900 meets the second only at 400; both give 0, as does 100
      // to 200, which lies wholly in the gap. By contrast, 0 to 1 overlaps the first response and
      // returns it.
      checkNumRespEntries(0, 400, 900);

      //observe middle
      checkNumRespEntries(0, 100, 200);
      // Removes both rows again and commits, so other tests see an empty channel.
      clearChanRespList();
      conn.commitDatabase();

    }
    catch (DBException e) {
      fail("Failed getChanRespList test because " + e);
    }

  }

}
