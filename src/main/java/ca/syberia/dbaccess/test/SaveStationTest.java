/*
 * Checks how DBAccess stores a channel's station record when later saves narrow, split or extend
 * its time window. It runs against a live database. Each test saves the fixture station from setUp
 * with reconcileDBStation. It then saves new DBStation objects with other time on/off windows and
 * reads the rows back with getStationList, getStation, getCompts and getChants. The helpers
 * checkComptNumber and compareComptChant check two things: that compt ids are distinct, and that
 * each chant row shares the id of the compt at the same index and lies within its span. The counts
 * each test asserts assume it starts with no TEST01 rows, which tearDown's rollBack after every
 * test is relied on for.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBException;
import ca.syberia.dbaccess.DBStation;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * JUnit 3 test case: for each public testX method, JUnit builds a new instance and calls setUp,
 * the method, then tearDown.
 */
public class SaveStationTest extends TestCase {

    /**
     * Fixture station with time on 0.0, time off 9.99999999999E09 and every position value 1.0. It
     * is rebuilt in setUp before each test, and testH changes it in place.
     */
    DBStation  station;
    /**
     * Connection used by every save and read in a test. It is opened in setUp and rolled back in
     * tearDown, so each test works through its own instance.
     */
    DBAccess   dbAccess;

    public SaveStationTest(String name) {
        super(name);
    }

   /**
    * Holds the Class object for Suite, so the Class.forName lookup runs only on the first call
    * that finds it null.
    */
   static Class suiteClass;

   /**
    * Builds a TestSuite from this class. TestSuite collects every public void method whose name
    * starts with test, which here means testA through testH.
    */
   public static Test Suite() {
       Class c = suiteClass;
       if (c == null) {
           try {
               // Looks the class up by its own name. A ClassNotFoundException is rethrown as
               // NoClassDefFoundError, an unchecked Error, so Suite declares no checked exception.
               c = Class.forName("ca.syberia.dbaccess.test.SaveStationTest");
           } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
           }
           suiteClass = c;
       }
       return (new TestSuite(c));
   }
    
    /**
     * Runs before each test method: it rebuilds the fixture and opens a new DBAccess with
     * station-data overwrite turned on.
     */
    public void setUp() {
        // Built with id 0L and the window 0.0 to 9.99999999999E09, as testA reads back. Later
        // tests compare getIdChan of objects built with 0L after saving them, so they rely on
        // reconcileDBStation setting the id on the object it is given.
        station = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                1.0, 1.0, 1.0, 1.0, 1.0,
                                0.0, 9.99999999999E09);
        try {
            dbAccess = new DBAccess("test3", "main", "ewdb_main", "testuser");
            // Overwrite stays on for every test. The split counts asserted in testB to testH are
            // the results expected with this flag set.
            dbAccess.setOverwriteStationData(true);
        } catch (Exception e) {
            // assertTrue with false always fails. Failing in setUp means the test method does not
            // run.
            assertTrue("Failed to establish connection with: " + e.getMessage(), false);
        }
    }
    
    /**
     * Saves the fixture twice. The second save must find the row from the first: the list size
     * stays 1 and the idChan is unchanged.
     */
    public void testA() {
        
        try {
            // A DBException fails the test here. The AssertionFailedError thrown by assertTrue is
            // not a DBException, so no catch in this class stops it, and the method ends at the
            // first failed check.
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testA, Failed to save station with: " + e.getMessage(), false);            
        }
        
        try {
            // Looks up by the same four name fields the fixture was built with; exactly one row is
            // expected.
            ArrayList list = dbAccess.getStationList("TEST01", "ZZZ", "KK", "");            
            assertEquals("Number of stations returned: ", list.size(), 1);

            DBStation sta = (DBStation)list.get(0);
            assertEquals("testAGetStation, tOn test", sta.getTimeOn(), 0.0, 0.1);
            // The stored time off 9.99999999999E09 is 9999999999.99, which is 0.01 from 1e10 and
            // within the 0.1 tolerance, so this passes.
            assertEquals("testAGetStation, tOff test", sta.getTimeOff(), 10000000000e0, 0.1);                
            assertEquals("testAGetStation, lat test", sta.getLatitude(), 1.0, 0.1);
            assertEquals("testAGetStation, long test", sta.getLongitude(), 1.0, 0.1);
            assertEquals("testAGetStation, elev test", sta.getElevation(), 1.0, 0.1);
            assertEquals("testAGetStation, azm test", sta.getAzimuth(), 1.0, 0.1);
            assertEquals("testAGetStation, dip test", sta.getDip(), 1.0, 0.1);            
        } catch (DBException e) {
            assertTrue("testA, Failed to get station list: " + e.getMessage(), false);
        }                    

        // resaving same stuff        
        long idChan = station.getIdChan();
        
        // Saving the unchanged station again must reuse the existing row instead of inserting a
        // second one.
        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testA repeat, Failed to save station with: " + e.getMessage(), false);            
        }
        
        try {
            ArrayList list = dbAccess.getStationList("TEST01", "ZZZ", "KK", "");            
            assertEquals("Number of stations returned: ", list.size(), 1);

            DBStation sta = (DBStation)list.get(0);
            // idChan was read from the fixture after the first save, so equality shows the second
            // save matched the same channel.
            assertEquals("testA repeat GetStation, Same id test", idChan, sta.getIdChan());                    
            assertEquals("testA repeat GetStation, tOn test", sta.getTimeOn(), 0.0, 0.1);
            assertEquals("testA repeat GetStation, tOff test", sta.getTimeOff(), 10000000000e0, 0.1);                
            assertEquals("testA repeat GetStation, lat test", sta.getLatitude(), 1.0, 0.1);
            assertEquals("testA repeat GetStation, long test", sta.getLongitude(), 1.0, 0.1);
            assertEquals("testA repeat GetStation, elev test", sta.getElevation(), 1.0, 0.1);
            assertEquals("testA repeat GetStation, azm test", sta.getAzimuth(), 1.0, 0.1);
            assertEquals("testA repeat GetStation, dip test", sta.getDip(), 1.0, 0.1);            
        } catch (DBException e) {
            assertTrue("testA repeat, Failed to get station list: " + e.getMessage(), false);
        }                    
    }
    
    /**
     * Saves the fixture, then a copy with time on 1e9 and the same time off. It expects two compt
     * and two chant rows, each keeping position values of 1.0. Saving the copy again must still
     * leave two of each.
     */
    public void testB() {
        
        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testB, Failed to save station with: " + e.getMessage(), false);            
        }
                
        // Lies strictly inside the fixture window: 0.0 < 1e9 < 9.99999999999E09.
        double timeC = 1.e9;
        
        try {
            // New object with id 0L. reconcileDBStation must match it to the fixture's channel
            // through its name fields, as the idChan assertion below checks.
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          timeC, 9.99999999999E09);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testB, same idChan", sta.getIdChan(), station.getIdChan());
            
            // Each element is a row list: index 0 holds the Long compt id, indexes 2 and 3 the
            // Double time on and off, and indexes 4 to 8 Doubles checked against 1.0 below.
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testB number of compts", comptsList.size(), 2);
            // The size is already known to be 2, so two distinct ids show two separate compts
            // rather than one id listed twice.
            checkComptNumber(comptsList, 2);
            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testB number of chants", chantsList.size(), 2);            

            Double d;
            
            // Pairs compt i with chant i, so this relies on getCompts and getChants returning
            // matching rows in the same order.
            for(int i =0; i<comptsList.size(); i++){
            
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                
                
                compareComptChant(comptList, chantList);
                d = (Double)comptList.get(4);
                // Latitude and longitude use a 1e-4 tolerance; elevation, azimuth and dip use 0.1.
                assertEquals("dLat: ", d.doubleValue(), 1.0, 0.0001);
                
                d = (Double)comptList.get(5);
                assertEquals("dLon: ", d.doubleValue(), 1.0, 0.0001);
                
                d = (Double)comptList.get(6);
                assertEquals("dElev: ", d.doubleValue(), 1.0, 0.1);
                
                d = (Double)comptList.get(7);
                assertEquals("dAzm: ", d.doubleValue(), 1.0, 0.1);
                
                d = (Double)comptList.get(8);
                assertEquals("dDip: ", d.doubleValue(), 1.0, 0.1);
            }            
        } catch (DBException e) {
            // Any DBException from the save or from either read fails the test with this message.
            assertTrue("testB, Failed to split chompt,chant: " + e.getMessage(), false);            
        }



        
        // resaving same stuff
        
        try {
            // Same window as the first copy. Reconciling it again must not split the rows any
            // further; the counts must stay at 2.
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          timeC, 9.99999999999E09);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testB repeat, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testB repeat, 2 compt's", comptsList.size(), 2);            

            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testB repeat, 2 chant's", chantsList.size(), 2);                        

            Double d;
            
            for(int i =0; i<comptsList.size(); i++){
            
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                
                compareComptChant(comptList, chantList);
                d = (Double)comptList.get(4);
                assertEquals("testB repeat, dLat: ", d.doubleValue(), 1.0, 0.0001);
                
                d = (Double)comptList.get(5);
                assertEquals("testB repeat, dLon: ", d.doubleValue(), 1.0, 0.0001);
                
                d = (Double)comptList.get(6);
                assertEquals("testB repeat, dElev: ", d.doubleValue(), 1.0, 0.1);
                
                d = (Double)comptList.get(7);
                assertEquals("testB repeat, dAzm: ", d.doubleValue(), 1.0, 0.1);
                
                d = (Double)comptList.get(8);
                assertEquals("testB repeat, dDip: ", d.doubleValue(), 1.0, 0.1);
            }
            
            return;
            
        } catch (DBException e) {
            assertTrue("testB repeat, Failed to split chompt,chant: " + e.getMessage(), false);            
        }
                
        
    }

    
    /**
     * Saves the fixture, then a copy with the same time on 0 but time off cut to 1e9. It expects
     * one compt and one chant rather than a split, and repeating the save must still give one of
     * each.
     */
    public void testC() {
        
        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testC, Failed to save station with: " + e.getMessage(), false);            
        }
                
                
        try {
            // Window 0 to 1e9 starts exactly where the fixture starts; the asserted count for it
            // is 1, not 2 as in testB.
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          0, 1.e9);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testC, same idChan", sta.getIdChan(), station.getIdChan());
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testC, number compts", comptsList.size(), 1);            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testC, number chants", chantsList.size(), 1);            


            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                // Checks that the single chant shares the compt's id and lies within its span.
                compareComptChant(comptList, chantList);                
            }
            
 
            
            
        } catch (DBException e) {
            assertTrue("testC, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
        
        
        // resaving same stuff        
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          0, 1.e9);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testC repeat, same idChan", sta.getIdChan(), station.getIdChan());
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testC repeat, num Compts", comptsList.size(), 1);            
            // Confirms that the single compt row after the second save carries one distinct id.
            checkComptNumber(comptsList, 1);
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testC repeat, num Chants", chantsList.size(), 1);            



            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);                
            }
            
            
        } catch (DBException e) {
            assertTrue("testC repeat, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
                
        
    }
    
    /**
     * Saves the fixture, then a copy spanning 1e9 to 1009843200, which lies strictly inside the
     * fixture window, and expects two compts and two chants. It then re-saves the fixture and the
     * copy and expects two of each again.
     */
    public void testD() {
                
        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testD, Failed to save station with: " + e.getMessage(), false);            
        }
                
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1e9, 1009843200e0);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testD, same idChan", sta.getIdChan(), station.getIdChan());
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testD, num compts", comptsList.size(), 2);           
            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testD, num compts", chantsList.size(), 2);

            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                
                compareComptChant(comptList, chantList);                                
            }
            

                        
            
            
        } catch (DBException e) {
            assertTrue("testC, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
        
        
        // resaving same stuff
        try {
            // Re-saving the full fixture window after the narrower one must leave the count the
            // next block asserts at two.
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testD repeat, Failed to save station with: " + e.getMessage(), false);            
        }
        
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1e9, 1009843200e0);
            // The narrower window again, saved after the fixture; its idChan must still match the
            // fixture's.
            dbAccess.reconcileDBStation(sta);
            assertEquals("testD repeat, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testD repeat, num compts", comptsList.size(), 2);            
            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testD repeat, num chants", chantsList.size(), 2);
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);                
            }
                        
        } catch (DBException e) {
            assertTrue("testD repeat, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }

        
    }
    
    /**
     * Raises the compt count to three in two steps: the same split at 1e9 as testB, then a window
     * from 1009843200 to 1041379200. Saving either window a second time must keep three compts and
     * three chants.
     */
    public void testE() {
        
        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testE, Failed to save station with: " + e.getMessage(), false);            
        }
                
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1e9, 9.99999999999E09);
            // Same window as testB's copy, so two rows are expected at this point.
            dbAccess.reconcileDBStation(sta);
            assertEquals("testE, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testE, num compts", 2, comptsList.size());           
            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testE, num chants", 2, chantsList.size());
            
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);                
                compareComptChant(comptList, chantList);                
            }
            
            
        } catch (DBException e) {
            assertTrue("testE, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
        
        
        // inserting Compt
        try {
            // 1009843200 to 1041379200 lies inside the window 1e9 to 9.99999999999E09 saved just
            // before, and the expected count rises from 2 to 3.
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1009843200e0, 1041379200e0);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testE, same idChan", sta.getIdChan(), station.getIdChan());
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testE, num compts", 3, comptsList.size());            
            // Three distinct ids show the inserted window became its own compt.
            checkComptNumber(comptsList, 3);
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testE, num chants", 3, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);                                
            }
                                    
        } catch (DBException e) {
            assertTrue("testE, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
        
        
        
        // resaving same stuff
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1e9, 9.99999999999E09);
            // Re-saving the split window after the inserted one must neither merge nor add rows;
            // the count stays 3.
            dbAccess.reconcileDBStation(sta);
            assertEquals("testE repeat, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testE repeat, num compts", 3, comptsList.size());            
            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testE repeat, num chants", 3, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);                
            }
                        
        } catch (DBException e) {
            assertTrue("testE repeat, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
        
        // inserting Compt repeat
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1009843200e0, 1041379200e0);
            // Saving the inserted window a second time must match the existing compt, so the count
            // stays 3.
            dbAccess.reconcileDBStation(sta);
            assertEquals("testE repeat, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testE repeat, num compts", 3, comptsList.size());            
            checkComptNumber(comptsList, 3);
            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testE repeat, num chants", 3, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);                                
            }                       
            
        } catch (DBException e) {
            assertTrue("testE  repeat, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }

        
    }
 
    /**
     * Repeats testE's first two steps to reach three compts. It then saves a window starting at
     * 9.46684800e08, below the earlier split point 1e9, and expects a fourth compt and chant.
     */
    public void testF() {

        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testF, Failed to save station with: " + e.getMessage(), false);
        }

        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1e9, 9.99999999999E09);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testF, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testF, num compts", 2, comptsList.size());

            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testF, num chants", 2, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);
            }

        } catch (DBException e) {
            assertTrue("testF, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }


        // inserting Compt
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1009843200e0, 1041379200e0);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testF, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testF, num compts", 3, comptsList.size());
            checkComptNumber(comptsList, 3);

            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testF, num chants", 3, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);
            }

        } catch (DBException e) {
            assertTrue("testF, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }


        // extending compt and chant in past
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          9.46684800e08, 1041379200e0);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testF, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testF, num compts", 4, comptsList.size());
            // After the size check of 4, four distinct ids mean no compt id is repeated.
            checkComptNumber(comptsList, 4);

            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testF, num chants", 4, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);
            }

        } catch (DBException e) {
            assertTrue("testF, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
       
    }

    /**
     * Follows testF's steps to four compts. It then saves 9.78307200e08 to 9.8340480e08 and
     * expects a fifth compt and chant.
     */
    public void testG() {

        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testG, Failed to save station with: " + e.getMessage(), false);            
        }
                
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1e9, 9.99999999999E09);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testG, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testG, num compts", 2, comptsList.size());

            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testG, num chants", 2, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);                
            }                       
            
        } catch (DBException e) {
            assertTrue("testG, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
        

        // inserting Compt
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          1009843200e0, 1041379200e0);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testG, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testG, num compts", 3, comptsList.size());
            checkComptNumber(comptsList, 3);

            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testG, num chants", 3, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);                
            }            
            
        } catch (DBException e) {
            assertTrue("testG, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
        
        
        
        // extending compt and chant in past
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          9.46684800e08, 1041379200e0);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testG, same idChan", sta.getIdChan(), station.getIdChan());            
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testG, num compts", 4, comptsList.size());
            checkComptNumber(comptsList, 4);
            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testG, num chants", 4, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);
            }
            
        } catch (DBException e) {
            assertTrue("testG, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }

                
        // inserting into past
        try {
            DBStation sta = new DBStation(0L, "TEST01", "ZZZ", "KK", "",
                                          1.0, 1.0, 1.0, 1.0, 1.0,
                                          9.78307200e08, 9.8340480e08);
            dbAccess.reconcileDBStation(sta);
            assertEquals("testG, same idChan", sta.getIdChan(), station.getIdChan());
            
            ArrayList comptsList = dbAccess.getCompts(sta.getIdChan());
            assertEquals("testG, num compts", 5, comptsList.size());
            // The count rises from 4 to 5, and each of the five ids must be distinct.
            checkComptNumber(comptsList, 5);
            
            ArrayList chantsList = dbAccess.getChants(sta.getIdChan());
            assertEquals("testG, num chants", 5, chantsList.size());
            
            for(int i =0; i<comptsList.size(); i++){
                ArrayList comptList = (ArrayList)comptsList.get(i);
                ArrayList chantList = (ArrayList)chantsList.get(i);
                compareComptChant(comptList, chantList);
            }
            
            
        } catch (DBException e) {
            assertTrue("testG, Failed to split chompt,chant into 2: " + e.getMessage(), false);
        }
       
    }
    
    /**
     * Saves the fixture, then changes its window to 1e9 to 1e10 and its latitude, longitude and
     * elevation to 2.0, and saves the same object again. Lookups by name and by idChan must then
     * return the values 2.0 at a time after 1e9, and the original values 1.0 with time off 1e9 at
     * a time before it.
     */
    public void testH() {

        // Sets overwrite again, so this test does not rely on setUp for the flag.
        dbAccess.setOverwriteStationData(true);              
        
        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testH, Failed to save station with: " + e.getMessage(), false);            
        }
        
        // Changes the already-saved object itself, so the second save goes through the same object
        // and its idChan.
        station.setTimeOn(1000000000.0);
        station.setTimeOff(10000000000.0);        
        station.setLatitude(2.0);
        station.setLongitude(2.0);
        station.setElevation(2.0);

        try {
            dbAccess.reconcileDBStation(station);
        } catch (DBException e) {
            assertTrue("testH, Failed to save station with: " + e.getMessage(), false);            
        }
               
        try {
            // 1.0098432e9 lies after the new time on 1e9, so the row returned must be the second
            // save, with time on 1e9 and values 2.0. The fourth argument is null here, while
            // getStationList in testA was given the fixture's empty string.
            DBStation sta = dbAccess.getStation("TEST01", "ZZZ", "KK", null, 1.0098432e9);            
            
            assertEquals("testH, tOn test", sta.getTimeOn(), 1000000000.0, 0.1);
            assertEquals("testH, tOff test", sta.getTimeOff(), 10000000000.0, 0.1);                
            assertEquals("testH, dLat test", sta.getLatitude(), 2.0, 0.0001);
            assertEquals("testH, dLon test", sta.getLongitude(), 2.0, 0.0001);
            assertEquals("testH, dElev test", sta.getElevation(), 2.0, 0.1);
            
            // Looks up the same channel by id at the same time; it must return the same values as
            // the lookup by name.
            sta = dbAccess.getStation(sta.getIdChan(), 1.0098432e9);
            
            assertEquals("testH, idChan, tOn test", sta.getTimeOn(), 1000000000.0, 0.1);
            assertEquals("testH, idChan, tOff test", sta.getTimeOff(), 10000000000.0, 0.1);                
            assertEquals("testH, idChan, dLat test", sta.getLatitude(), 2.0, 0.0001);
            assertEquals("testH, idChan, dLon test", sta.getLongitude(), 2.0, 0.0001);
            assertEquals("testH, idChan, dElev test", sta.getElevation(), 2.0, 0.1);
            
        } catch (DBException e) {
            assertTrue("testH, Failed getStation with tOn = Jan 1, 2002: " + e.getMessage(), false);
        }

        
        try {
            // 9.783072e8 is before 1e9, so this must find the earlier row: time on 0.0, time off
            // 1000000000.0 where the new window begins, and the original values 1.0.
            DBStation sta = dbAccess.getStation("TEST01", "ZZZ", "KK", null, 9.783072e8);
            assertEquals("testH, tOn test", sta.getTimeOn(), 0.0, 0.1);
            assertEquals("testH, tOff test", sta.getTimeOff(), 1000000000.0, 0.1);                
            assertEquals("testH, dLat test", sta.getLatitude(), 1.0, 0.0001);
            assertEquals("testH, dLon test", sta.getLongitude(), 1.0, 0.0001);
            assertEquals("testH, dElev test", sta.getElevation(), 1.0, 0.1);

            // Lookup by id at the earlier time must agree with the lookup by name.
            sta = dbAccess.getStation(sta.getIdChan(), 9.783072e8);
            assertEquals("testH, idChan, tOn test", sta.getTimeOn(), 0.0, 0.1);
            assertEquals("testH, idChan, tOff test", sta.getTimeOff(), 1000000000.0, 0.1);                
            assertEquals("testH, idChan, dLat test", sta.getLatitude(), 1.0, 0.0001);
            assertEquals("testH, idChan, dLon test", sta.getLongitude(), 1.0, 0.0001);
            assertEquals("testH, idChan, dElev test", sta.getElevation(), 1.0, 0.1);
            
        } catch (DBException e) {
            assertTrue("testH, Failed getStation with tOn = Jan 1, 2001: " + e.getMessage(), false);
        }

    }
    
    /**
     * Collects the distinct Long ids at index 0 of the compt rows and asserts how many there are.
     * Callers check the list size first, so equal counts mean no id appears twice; ids 5, 5, 7
     * would give 2. contains uses Long.equals, so ids are compared by value, not by reference.
     */
    private void checkComptNumber(ArrayList comptsList, int numExpected) {

        int check =0;
        ArrayList checkList = new ArrayList();
        
        Iterator iter = comptsList.iterator();
        while (iter.hasNext()) {
            ArrayList comptList = (ArrayList)iter.next();
            Long idCompt = (Long)comptList.get(0);
            if (!checkList.contains(idCompt)) {
                checkList.add(idCompt);
            }
        }        
        
        assertEquals("checkComptNumber", numExpected, checkList.size());
    }
    
    private void compareComptChant(ArrayList comptList, ArrayList chantList) {

        Long id1 = (Long)comptList.get(0);
        Long id2 = (Long)chantList.get(0);
        // Compares as primitive longs, so equal ids held in two separate Long objects still match.
        assertEquals("IdCompt: ", id1.longValue(), id2.longValue());
        // The casts need Doubles at indexes 2 and 3; any other type throws ClassCastException, and
        // a null throws NullPointerException when unboxed in the comparison below.
        Double comptTOn = (Double)comptList.get(2);
        Double comptTOff= (Double)comptList.get(3);
        Double chantTOn = (Double)chantList.get(2);
        Double chantTOff= (Double)chantList.get(3);
    
        // the chant's time span must lie within the compt's
        if (comptTOn <= chantTOn && comptTOff >= chantTOff) {
            
        } else {
            // Fails unconditionally, with all four bounds in the message. For a compt spanning 1e9
            // to 9.99999999999E09, a chant from 1e9 to 1009843200 passes, while a chant starting
            // at 9.46684800e08 reaches this line.
            assertTrue("Associated chant overlaps compt, " +
                       "\ncomptTOn: " + comptTOn + 
                       "\ncomptTOff: " + comptTOff + 
                       "\nchantTOn: " + chantTOn + 
                       "\nchantTOff: " + chantTOff, false);
        }
            
    }

    
    /**
     * Runs after each test method, whether it passed or failed, and calls rollBack on dbAccess
     * with the given label.
     */
    public void tearDown() {
        
        try {
                    dbAccess.rollBack("Done With SaveStationTest");
        } catch (DBException e) {
            // A failed rollback fails the test even when all of its own assertions passed.
            assertTrue("Failed to rollback with: " + e.getMessage(), false);
        }
        
    }
    
    
}
