/*
 * Connects to the test database test3 as the New Source dialog does, with a wrong password: the
 * server's refusal is what the user is shown. Needs the password rule that
 * src/test/db/make-test-databases.sh adds for the role ewdb_main.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBAccess;

import java.sql.SQLException;

import junit.framework.TestCase;

public class DBAccessConnectionTest extends TestCase {

  public DBAccessConnectionTest(String testName) {
    super(testName);
  }

  public void testWrongPassword() throws Exception {
    DBAccess dbAccess = new DBAccess("test3", "wrong", "ewdb_main", "dbuser");
    try {
      dbAccess.isConnected();
      fail("connected with a wrong password");
    }
    catch (SQLException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("password") >= 0);
    }
  }
}
