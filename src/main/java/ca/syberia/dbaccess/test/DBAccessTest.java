/*
 * Checks the server name reported by two connections opened on the local host, where the second
 * one is expected to fail the lookup. Both connections are shut down in tearDown, which ignores
 * errors so that a failed setUp does not hide the original failure.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBException;

import java.net.InetAddress;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DBAccessTest extends TestCase {

  DBAccess dbAccessTest3, dbAccessUSGS;

  /**
   * Create the test case
   *
   * @param testName name of the test case
   */
  public DBAccessTest(String testName) {
    super(testName);
  }

  /**
   * @return the suite of tests being tested
   */
  public static Test Suite() {
    return new TestSuite(DBAccessTest.class);
  }

  public void setUp() {
    try {
      String hostName =  InetAddress.getLocalHost().getHostName();
      dbAccessTest3 = new DBAccess(
          "test3", "main", "ewdb_main", hostName);
      dbAccessUSGS = new DBAccess(
          "usgs", "main", "ewdb_main", hostName);
    }
    catch (Exception e) {
      fail("Failed to establish connection with: " + e.getMessage());
    }
  }

  public void tearDown(){
    try {
      dbAccessTest3.shutdown();
      dbAccessUSGS.shutdown();
    }
    catch (Exception e) { }
  }

  public void testGetDatabaseServerName() throws DBException {
    // The first connection must report the server name in upper case. For the second, a
    // DBException is the passing outcome, and any returned name fails the test.
    assertEquals("Server is on dbhost.example", "DBHOST.EXAMPLE", dbAccessTest3.getDatabaseServerName());

    try {
      assertEquals("Server is on dbhost.example", "DBHOST.EXAMPLE", 
              dbAccessUSGS.getDatabaseServerName());
    } catch (DBException e) {
      return;
    }
    fail("Should have thrown a DBException since we don't have the table in the USGS database");
  }
}
