/*
 * Saves one seismic event to a database, reads it back, and checks that Atlas objects built from
 * the reloaded records match them field by field. setUp opens a DBAccess and saves a minimal
 * DBEvent. It then builds a DBSolution from the fixture fields and saves it: one origin, two
 * arrivals, and a duration and an amplitude magnitude that each hold two station records. tearDown
 * rolls the connection back. testEvent reloads the solution by origin and event id, wraps it in a
 * Solution, and walks its origin, magnitudes, arrivals and pick lists. The helper checks share
 * post* fields that earlier checks fill and later checks read, so the order of calls in testEvent
 * matters, and records whose order may differ are paired by station name rather than by position.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpMagnitude;
import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.StationMagnitudeList;
import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBArrival;
import ca.syberia.dbaccess.DBCodaDuration;
import ca.syberia.dbaccess.DBEvent;
import ca.syberia.dbaccess.DBException;
import ca.syberia.dbaccess.DBMagnitude;
import ca.syberia.dbaccess.DBOrigin;
import ca.syberia.dbaccess.DBPeakAmplitude;
import ca.syberia.dbaccess.DBSolution;
import ca.syberia.dbaccess.DBStation;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
* class exercises and tests the extraction of  DBData from the 
* database and puts the extracted data into a solution where we can 
* access it using convenient methods. Tests to make sure that
* the methods give the correct result.
*
*/
public class AtlasDataFromDBDataTest extends TestCase {

    /**
     * constructor using name
     *
     * @param name name of the test
     */
    public AtlasDataFromDBDataTest( String name ) {
        // JUnit 3 uses this name to choose which test method a TestCase instance runs.
        super( name );
    }

    /**
     * builds the suite of tests in this class
     *
     * @return the test suite
     */
    public static Test Suite() {
        // A TestSuite built from the class gathers every public no-argument method whose name
        // starts with test, which here is only testEvent.
        return new TestSuite( ca.syberia.atlas.test.AtlasDataFromDBDataTest.class );
    }

    /**
     * Connection opened in setUp and used by every save, every load and the rollback in tearDown.
     */
    DBAccess dbAccess;

    /**
     * preDBEvent is the event written in setUp; postDBEvent holds the same event as read back by
     * its id.
     */
    DBEvent preDBEvent;
    DBEvent postDBEvent;
    
    /**
     * Keys of the saved event and origin, read from the saved objects after each save and used by
     * testEvent to reload the solution.
     */
    long idEvent;
    long idOrigin;

    /**
     * pre* objects are built here and saved; post* objects are what the database returns, and the
     * Atlas objects are always compared with the post* ones.
     */
    DBSolution preDBSolution;
    DBSolution postDBSolution;

    /**
     * Set by originTest from the reloaded solution.
     */
    DBOrigin postDBOrigin;

    /**
     * The post magnitudes are chosen by magnitudeListTest according to magnitude type.
     * codaDurPickListTest and peakAmpPickListTest later read their station lists to get the
     * expected pick counts.
     */
    DBMagnitude preDBCodaDurMag, 
                postDBCodaDurMag,
                preDBPeakAmpMag,
                postDBPeakAmpMag;

    /**
     * Lists of magnitudes, station-level records and arrivals. The pre lists feed the saved
     * DBSolution, and the post lists are taken from the reloaded solution during testEvent.
     */
    ArrayList preDBMags,
              postDBMags,
              preDBCodaDurSMags,
              preDBPeakAmpSMags,
              preDBArrivals,
              postDBCodaDurSMags,
              postDBPeakAmpSMags,
              postDBArrivals;
              
    /**
     * Reloaded peak-amplitude records split by station in ampMagStaMagsTest: 1 is the record on
     * preDBStation1's station name and 2 is any other. peakAmpPickListTest reuses them.
     */
    DBPeakAmplitude postDBPeakAmp1, postDBPeakAmp2;
    /**
     * Filled the same way by durMagStaMagsTest and reused by codaDurPickListTest.
     */
    DBCodaDuration  postDBCodaDur1, postDBCodaDur2;
    /**
     * Set by arrivalListTest from the first two reloaded arrivals and reused by pickListTest,
     * which therefore must run after it.
     */
    DBArrival postDBArrival1, postDBArrival2;

    /**
     * Origin fixture. Its event id is only filled in by createDBSolution, once the saved event's
     * id is known.
     */
    DBOrigin preDBOrigin =
                new DBOrigin(0, 0, true, true, 1e9, 1.0, 1.0, 1.0, 0.111, 0.111, 0.111,
                         null, null, "origincomment", 1,
                        2.0, 0.111, 1, 2, 3, 4, 3, 3, 0.333, 2, 2, 0.222, 1, 1, 0.111, 0.111, 1, 2);

    /**
     * Both fixture stations share channel and network but carry different station names, the only
     * key the tests use to pair an Atlas record with its database record. This one passes a null
     * location, so the location comparison also covers a null value.
     */
    DBStation preDBStation1 =
                    new DBStation( 0, "ABC", "EHZ", "KM", 
                                    null, 1.0, 1.0, 1.0, 25.0, 25.0, 1e9, 1e10 );

    DBStation preDBStation2 =
                    new DBStation( 0, "DEF", "EHZ", "KM", 
                                    "", 2.0, 2.0, 2.0, 90.0, 90.0, 1e9, 1e10 );

    /**
     * Two P arrivals, one per station, saved with the solution; their reloaded values come back
     * through postDBArrival1 and postDBArrival2.
     */
    DBArrival preDBArrival1 = 
                new DBArrival( 0, 0, 0, "idExternal", preDBStation1, "P",
                    1e9 + 1,  1.1, 1.1, 1.1, 1.0,
                    "P", 1e9, "U", null,
                    0.2, 25 );

    DBArrival preDBArrival2 = 
                new DBArrival( 0, 0, 0,"idExternal", preDBStation2, "P",
                    1e9 + 3, 1.8, 1.8, 1.8, -2.0, 
                    "P", 1e9 + 5, "D", "", 0.1, 35 );


    /**
     * Coda durations per station, which become the station records of the Duration magnitude. The
     * first time argument of preDBCodaDur2, 1e9 + 17, is the value testEvent expects as the
     * solution's maximum time.
     */
    DBCodaDuration preDBCodaDur1 = 
                new DBCodaDuration( 0, 0, 0, 1e9 + 11, 1e9 + 12,
                                    11, 11, preDBStation1, 0, 0, 3.2 , 2 );

    DBCodaDuration preDBCodaDur2 = 
                new DBCodaDuration( 0, 0, 0, 1e9 + 17, 1e9 + 15,
                                    12, 12, preDBStation2, 0, 0, 3.2 , 2 );

    /**
     * Peak amplitudes per station, saved as the station records of the Local_Peak-Peak magnitude;
     * their amplitudes and times come back through postDBPeakAmp1 and postDBPeakAmp2.
     */
    DBPeakAmplitude preDBPeakAmp1 = 
                new DBPeakAmplitude( 0, 11.0, 1e9+0.0, -11.0, 1e9 + 6.0, preDBStation1, 0, 0,
                                    1.2, 0, "Local_Peak-Peak" );

    DBPeakAmplitude preDBPeakAmp2 = 
                new DBPeakAmplitude( 0, 12.0, 1e9+2, -12, 1e9 + 8.0, preDBStation2, 0, 0, 
                                     1.6, 1, "Local_Peak-Peak" );

    public void setUp() throws Exception {

        try {
            // Any DBException is turned into a test failure. assertTrue(false) throws, so
            // setOverwriteStationData is never reached with a null dbAccess.
            dbAccess = new DBAccess( "test11", "main", "ewdb_main", "dbuser" );
        }
        catch ( DBException dbex ) {
            assertTrue("Failed to establish dbAccess connection", false );
        }

        // Set before any save, so it applies to the stations written along with the solution.
        dbAccess.setOverwriteStationData( true );

        // save a DBAtlasEvent for tests
        //______________________________

        createDBEvent();

        // save event
        //____________

        try {
            // The event must be saved first: its id is needed both to reload it and, inside
            // createDBSolution, to tag the magnitudes and the origin.
            dbAccess.saveEvent( preDBEvent );
        }
        catch( DBException dbex ) {
            assertTrue( "dbAccess.saveEvent() failed: " + dbex.getMessage(), false );
        }

        // The id is read from preDBEvent after saveEvent, so the save is what supplies it;
        // createDBEvent leaves it unset.
        idEvent = preDBEvent.getIdEvent();

        // get saved event
        //_________________

        try {
            postDBEvent = dbAccess.getEvent( idEvent );
        }
        catch( DBException dbex ) {
            assertTrue( "dbAccess.saveEvent() failed: " + dbex.getMessage(), false );
        }

        // create and save solution
        //_________________________

        createDBSolution();

        try {
            // This save comes after createDBSolution, which reads idEvent and therefore depends on
            // the event save above having completed.
            dbAccess.saveSolution( preDBSolution, true);
        }
        catch( DBException dbex ) {
            assertTrue( "dbAccess.saveSolution() failed: " + dbex.getMessage(), false );
        }

        // Like the event id, the origin id is read from the saved object after saveSolution;
        // testEvent pairs it with idEvent to fetch the solution back.
        idOrigin = preDBSolution.getOrigin().getIdOrigin();

    }

    /**
     * roll back
     */
    public void tearDown() {

        try {
            // Runs after every test method so the rows written by setUp are rolled back on the
            // same connection; a failing rollback fails the test.
            dbAccess.rollBack( "rollback AtlasDataFromDBDataTest" );
        }
        catch( DBException dbex ) {
            assertTrue( "dbAccess.rollback failed with: " + dbex.getMessage(), false );
        }

    }

    // tests
    //______

    /**
     * Test conversion of dbEvent to atlasEvent
     */
    public void testEvent() {

        // Cleared first, so the null check below also catches a getSolution call that returns
        // nothing without throwing.
        postDBSolution = null;

        try {
            // Reloads what setUp saved, so every comparison below is against database values and
            // not against the pre* fixtures.
            postDBSolution = dbAccess.getSolution( idOrigin, idEvent );
        }
        catch( DBException dbex ) {
            assertTrue( "dbAccess.getSolution() failed: " + dbex.getMessage(), false );
        }
        
        if( postDBSolution == null ) 
            assertTrue( "Failed to get solution", false );

        // The Solution is built from the reloaded DB solution, and everything checked afterwards
        // is read through its accessors.
        Solution soln = new Solution( postDBSolution );

        // test solution, dbsolution agree
        //________________________________

        assertEquals( "solution, maxTime test", 1e9 + 17, soln.getMaxTime(), .1  );
        // The expected bounds are fixed numbers, not read from the DB solution. 1e9 + 17 matches
        // preDBCodaDur2's first time, and 1e9 matches the earliest times given to the origin,
        // arrival and peak-amplitude fixtures; each is allowed a tolerance of .1.
        assertEquals( "solution, minTime test",  1e9, soln.getMinTime(), .1 );
        assertEquals( "solution, name test", postDBSolution.getName(), soln.getName() );

        // now test that other parts of solution are right
        //________________________________________________

        // test origin
        //____________

        originTest( soln );

        // test magnitude list and others from magnitude list
        //___________________________________________________

        magnitudeListTest( soln );
        // arrivalListTest must precede pickListTest, because it sets postDBArrivals,
        // postDBArrival1 and postDBArrival2, which pickListTest compares against.
        arrivalListTest( soln );
        pickListTest( soln );
        // Both pick-list checks depend on magnitudeListTest having run first. It selects
        // postDBCodaDurMag and postDBPeakAmpMag and, through the station-magnitude checks, fills
        // postDBCodaDur1/2 and postDBPeakAmp1/2.
        codaDurPickListTest( soln );
        peakAmpPickListTest( soln );


    }


    /**
     * tests peak amp picks that are saved with solution
     */
    private void peakAmpPickListTest( Solution soln ) {

        // The expected count is the number of station records under the amplitude magnitude, so
        // each saved peak amplitude is expected to appear as exactly one pick.
        PeakAmpPickList picks = soln.getPeakAmpPickList();

        // check count
        //____________

        assertEquals( "coda dur pick list test, num picks",
                picks.getPickCount(), postDBPeakAmpMag.getStationMags().size() );

        // test each pick
        //_______________

        PeakAmpPick pick1 = picks.getPick( 0 );
        // Only the first two picks are compared, and list order is not assumed. pick1's station
        // name, compared ignoring case, decides whether it pairs with postDBPeakAmp1 or
        // postDBPeakAmp2, and pick2 takes the other record.
        PeakAmpPick pick2 = picks.getPick( 1 );

        if( pick1.getChannelInfo().getStationName().equalsIgnoreCase( postDBPeakAmp1.getStation().getStation() ) ) {
            peakAmpPickTest( pick1, postDBPeakAmp1 );
            peakAmpPickTest( pick2, postDBPeakAmp2 );
        }
        else {
            // switch roles of 1 and 2 with database picks
            peakAmpPickTest( pick1, postDBPeakAmp2 );
            peakAmpPickTest( pick2, postDBPeakAmp1 );
        }


    }

    /**
     *  test an individual atlas peak amp pick against corresponding dbPeakAmpPick
     */
    private void peakAmpPickTest( PeakAmpPick pick, DBPeakAmplitude dbPick ) {

        // check channel info with db station
        //___________________________________

        checkDBStationWithChannelInfo( "peakAmp pick est", dbPick.getStation(), pick.getChannelInfo() );

        // check amplitudes and time amplitudes
        //_____________________________________

        assertEquals( "peak amp pick test amp1", pick.getAmplitude1(), dbPick.getAmp1(), 1e-5 );
        // Amplitudes and their times must both match within 1e-5.
        assertEquals( "peak amp pick test amp2", pick.getAmplitude2(), dbPick.getAmp2(), 1e-5 );
        assertEquals( "peak amp pick test time amp1", pick.getTimeAmplitude1(), dbPick.getTimeAmp1(), 1e-5 );
        assertEquals( "peak amp pick test time amp2", pick.getTimeAmplitude2(), dbPick.getTimeAmp2(), 1e-5 );

        // check weight code
        // db weight codes below 4 --> 0, others --> 6
        //____________________________________________


        int dbWt;
        // For example, a database code of 3 maps to 0, while a code of 4 or 7 maps to 6, so a pick
        // whose weight code is anything other than 0 or 6 always fails this check.
        if( dbPick.getWtCode() < 4 ) dbWt = 0;
        else dbWt = 6;

        assertEquals( "peak amp pick test wt code", pick.getWeightCode(), dbWt );


    }

    /**
     * tests coda dur picks that are saved with solution
     */
    private void codaDurPickListTest( Solution soln ) {

        // The expected pick count comes from the Duration magnitude's station records rather than
        // from the arrivals.
        CodaDurPickList picks = soln.getCodaDurPickList();

        // check count
        //____________

        assertEquals( "coda dur pick list test, num picks", 
                        picks.getPickCount(), postDBCodaDurMag.getStationMags().size() );

        // test each pick
        //_______________ 

        CodaDurPick pick1 = picks.getPick( 0 );
        // Same pairing as for peak amplitudes: pick1 is matched by case-insensitive station name
        // to postDBCodaDur1 or postDBCodaDur2, and pick2 gets the remaining record.
        CodaDurPick pick2 = picks.getPick( 1 );
        
        if( pick1.getChannelInfo().getStationName().equalsIgnoreCase( postDBCodaDur1.getStation().getStation() ) ) {
            codaDurPickTest( pick1, postDBCodaDur1, soln );
            codaDurPickTest( pick2, postDBCodaDur2, soln );
        }
        else {
            // switch roles of 1 and 2 with database picks
            //____________________________________________

            codaDurPickTest( pick1, postDBCodaDur2, soln );
            codaDurPickTest( pick2, postDBCodaDur1, soln );
        }

    }

    /**
     *  test an individual atlas coda dur pick against corresponding dbCodaDurPick
     */
    private void codaDurPickTest( CodaDurPick pick, DBCodaDuration dbPick, Solution soln ) {

        // check channel info with db station
        //___________________________________

        checkDBStationWithChannelInfo( "codaDur pick est", dbPick.getStation(), pick.getChannelInfo() );

        // check end time
        //_______________ 

        assertEquals( "coda dur pick test end time", pick.getEndTime(), dbPick.getTCodaTermObs(), .001 );

        // check p-pick time (get from solution's picklist)
        // Note: this is where the start time is stored in AtlasCodaDur pick object
        //____________________________________________________________________________

        PickList picks = soln.getPickList();
        // The start time is not read from the coda pick itself. Instead, the P pick on the same
        // channel is looked up in the solution's pick list, and a missing P pick fails the test.
        Pick pPick = picks.getPick( pick.getChannelInfo(), "P" );
        if( pPick == null )
            assertTrue( "coda dur pick test; no corresponding p-pick", false );

        // The P time is derived as termination minus observed duration. For instance, a
        // termination of 1e9 + 11 with an observed duration of 11 expects a P pick at 1e9, within
        // .001.
        assertEquals( "coda dur pick p-pick time", pPick.getPickTime(),
                dbPick.getTCodaTermObs() - dbPick.getTCodaDurObs(), .001 );

        // check weight code
        // db weight codes below 4 --> 0, others --> 6
        //____________________________________________


        int dbWt;
        // Same mapping as in peakAmpPickTest: any code below 4, including negative ones, gives 0,
        // and anything from 4 up gives 6.
        if( dbPick.getWtCode() < 4 ) dbWt = 0;
        else dbWt = 6;

        assertEquals( "coda dur pick test wt code", pick.getWeightCode(), dbWt );

    }


    /**
     * tests picks that are saved with solution
     */
    private void pickListTest( Solution soln ) {

        // The expected count is the number of reloaded arrivals, so each arrival is expected to
        // yield exactly one pick.
        PickList picks = soln.getPickList();

        // check count
        //____________ 

        assertEquals( "pick list test, num picks",picks.getPickCount(), 
                        postDBSolution.getArrivals().size() );

        // test each pick
        //_______________

        Pick pick1 = picks.getPick( 0 );
        // Picks are paired with postDBArrival1 and postDBArrival2, which arrivalListTest set
        // earlier; without that call both fields are still null here.
        Pick pick2 = picks.getPick( 1 );

        if ( pick1.getChannelInfo().getStationName().equalsIgnoreCase(
                postDBArrival1.getStation().getStation() ) ) {
            pickTest( pick1, postDBArrival1 );
            pickTest( pick2, postDBArrival2 );
        }
        else {
            // switch roles of 1 and 2 with database picks
            //____________________________________________

            pickTest( pick1, postDBArrival2 );
            pickTest( pick2, postDBArrival1 );
        }

    }


    /**
     * tests AtlasPick
     */
    private void pickTest( Pick pick, DBArrival dbArrival ) {

        // make sure channel info agrees with db station
        //______________________________________________

        checkDBStationWithChannelInfo( "pickTest", dbArrival.getStation(), pick.getChannelInfo() );

        // other pick attributes
        //_______________________

        assertEquals( "pick test first motion", pick.getFirstMotion(), dbArrival.getFirstMotion() );
        // The phase is compared with the arrival's observed phase, and the pick time with its
        // observed time within .01.
        assertEquals( "pick test phase", pick.getPhaseType(), dbArrival.getObsPhase() );
        assertEquals( "pick test time", pick.getPickTime(), dbArrival.getTimeObs(), .01 );

    }

    /**
     * tests arrivals
     */
    private void arrivalListTest( Solution soln ) {

        // test size
        //__________

        ArrivalList arrivals = soln.getArrivalList();
        // Stored in a field so pickListTest can reuse the same reloaded arrival objects.
        postDBArrivals = postDBSolution.getArrivals();

        assertEquals( "arrivals size", arrivals.getArrivalCount(), postDBArrivals.size() );

        // test each arrival
        //__________________

        Arrival arrival1 = arrivals.getArrival( 0 );
        // Positions 0 and 1 of the DB list become postDBArrival1 and postDBArrival2. The Atlas
        // arrivals are then paired with them by case-insensitive station name, swapping roles when
        // arrival1 belongs to the second DB arrival.
        Arrival arrival2 = arrivals.getArrival( 1 );
        
        postDBArrival1 = (DBArrival) postDBArrivals.get( 0 );
        postDBArrival2 = (DBArrival) postDBArrivals.get( 1 );

        // compare
        //________

        if ( arrival1.getChannelInfo().getStationName().equalsIgnoreCase(
                postDBArrival1.getStation().getStation() ) ) {
            arrivalTest( arrival1, postDBArrival1 );
            arrivalTest( arrival2, postDBArrival2 );
        }
        else {
            // switch roles of 1 and 2 with database arrivals
            arrivalTest( arrival1, postDBArrival2 );
            arrivalTest( arrival2, postDBArrival1 );
        }

    }

    /**
     * tests an arrival vs its corresponding dbArrival
     */
    private void arrivalTest( Arrival arrival, DBArrival dbArrival ) {

        // test arrival, dbArrival agree
        //______________________________

        assertEquals( "arrival test azimuth", arrival.getAzimuth(), dbArrival.getAzimuth(), .001  );
        // Several Arrival fields map to DB getters with different names. Calc phase time maps to
        // getTimeCalc, initial motion to getFirstMotion, obs phase time to getTimeObs, residual to
        // getPickResidual and weight used to getWeight.
        assertEquals( "arrival test calc phase", arrival.getCalcPhase(), dbArrival.getCalcPhase() );
        assertEquals( "arrival test calc phase time", arrival.getCalcPhaseTime(), dbArrival.getTimeCalc(), .001 );

        checkDBStationWithChannelInfo( "arrivalTest", dbArrival.getStation(), arrival.getChannelInfo() );

        assertEquals( "arrival test distance", arrival.getDistance(), dbArrival.getDistance(), .001 );
        assertEquals( "arrival test idOrigin", arrival.getIdOrigin(), dbArrival.getIdOrigin());
        assertEquals( "arrival test idPick", arrival.getIdPick(), dbArrival.getIdPick() );
        // getIdPickOrigin on the Atlas side is matched against getIdOriginPick on the DB side; all
        // three ids are compared exactly.
        assertEquals( "arrival test idOriginPick", arrival.getIdPickOrigin(), dbArrival.getIdOriginPick() );
        assertEquals( "arrival test first motion", arrival.getInitialMotion(), dbArrival.getFirstMotion());
        assertEquals( "arrival test obs phase", arrival.getObsPhase(), dbArrival.getObsPhase() );
        assertEquals( "arrival test obs phase time", arrival.getObsPhaseTime(), dbArrival.getTimeObs(), .001 );
        assertEquals( "arrival test onset", arrival.getOnsetType(), dbArrival.getOnset() );
        assertEquals( "arrival test sigma", arrival.getSigma(), dbArrival.getSigma(), .001 );
        assertEquals( "arrival test residual", arrival.getTResidual(), dbArrival.getPickResidual(), .001 );
        assertEquals( "arrival test takeoff", arrival.getTakeOff(), dbArrival.getTakeoff(), .001 );
        assertEquals( "arrival test wt used", arrival.getWeightUsed(), dbArrival.getWeight(), .001 );

    }
    /**
     * Tests magnitude and all magnitude related items
     */
    private void magnitudeListTest( Solution soln ) {

        MagnitudeList mags = soln.getMagnitudeList();

        // now find the magnitudes and test each one
        //__________________________________________

        postDBMags = postDBSolution.getMagnitudes();

        // Magnitudes are classified by type. A type equal to Duration, ignoring case, becomes
        // postDBCodaDurMag and any other type becomes postDBPeakAmpMag; if more than one of a kind
        // is present, the last one wins.
        Iterator iter = postDBMags.iterator();

        while( iter.hasNext() ) {

            DBMagnitude dbMag = (DBMagnitude) iter.next();

            if ( dbMag.getMagType().equalsIgnoreCase( "Duration" ) ) {
                postDBCodaDurMag = dbMag;
            }
            else {
                postDBPeakAmpMag = dbMag;
            }
        }

        // amplitude magnitude
        //____________________

        ampMagitudeTest( mags.getAmplitudeMagnitude() );

        // duration magnitude
        //___________________

        durMagnitudeTest( mags.getDurationMagnitude() );

    }

    /**
     * duration magnitude test
     */
    private void durMagnitudeTest( Magnitude durMag ) {

        // test mag, dbmag agree
        //______________________

        assertEquals( "dur mag, avg mag", durMag.getAvgMagnitude(), postDBCodaDurMag.getMagAvg(), .001 );
        // Magnitude-level fields are compared against the DB duration magnitude: floating values
        // within .001, and ids, type, station count and source exactly.
        assertEquals( "dur mag, idmag", durMag.getIdMag(), postDBCodaDurMag.getIdMag() );
        assertEquals( "dur mag, idOrigin", durMag.getIdOrigin(), postDBCodaDurMag.getIdOrigin() );
        assertEquals( "dur mag, idEvent", durMag.getIdEvent(), postDBCodaDurMag.getIdEvent() );
        assertEquals( "dur mag, magErr", durMag.getMagErr(), postDBCodaDurMag.getMagErr(), .001 );
        assertEquals( "dur mag, mag type", durMag.getMagType(), postDBCodaDurMag.getMagType() );
        assertEquals( "dur mag, med abs diff", 
                        durMag.getMedianAbsoluteDifference(), postDBCodaDurMag.getMedianAbsDifference(), .001 );
        assertEquals( "dur mag, num sta mags", durMag.getNumStationMags(), postDBCodaDurMag.getNumMags() );
        assertEquals( "dur mag, source", durMag.getSource(), postDBCodaDurMag.getSource() );

        // station mags test
        //__________________

        postDBCodaDurSMags = postDBCodaDurMag.getStationMags();
        // postDBCodaDurSMags is set just before this call because durMagStaMagsTest reads the
        // field rather than taking the list as a parameter.
        durMagStaMagsTest( durMag.getStationMagnitudes() );

    }

    /**
     * duration magnitudes station magnitude test
     */
    private void durMagStaMagsTest( StationMagnitudeList sMags ) {

        // check count
        //____________

        assertEquals( "dur smag, count", sMags.getStationMagnitudeCount(), postDBCodaDurSMags.size() );

        // A record on preDBStation1's station name, ignoring case, becomes postDBCodaDur1. Every
        // other record becomes postDBCodaDur2, so only the last non-matching record is kept.
        Iterator iter = postDBCodaDurSMags.iterator();

        while( iter.hasNext() ) {
            DBCodaDuration dbSMag = (DBCodaDuration) iter.next();

            if( dbSMag.getStation().getStation().equalsIgnoreCase( preDBStation1.getStation() ) )
                postDBCodaDur1 = dbSMag;
            else
                postDBCodaDur2 = dbSMag;
        }

        // test coda dur smags
        //____________________

        CodaDurMagnitude codaDurSMag1 = (CodaDurMagnitude) sMags.getStationMagnitude( 0 );
        // The casts assume the list holds CodaDurMagnitude objects. The two magnitudes are then
        // paired with the DB records by station name, as elsewhere.
        CodaDurMagnitude codaDurSMag2 = (CodaDurMagnitude) sMags.getStationMagnitude( 1 );

        if ( codaDurSMag1.getChannelInfo().getStationName().equalsIgnoreCase(
                postDBCodaDur1.getStation().getStation() ) ) {
            durMagStaMagTest( codaDurSMag1, postDBCodaDur1 );
            durMagStaMagTest( codaDurSMag2, postDBCodaDur2 );
        }
        else {
            // switch roles of 1 and 2 with database mags
            durMagStaMagTest( codaDurSMag1, postDBCodaDur2 );
            durMagStaMagTest( codaDurSMag2, postDBCodaDur1 );
        }
    }

    /**
     * tests a coda duration station magnitude
     */
    private void durMagStaMagTest( CodaDurMagnitude sMag, DBCodaDuration dbMag ) {

        checkDBStationWithChannelInfo( "durMagStaMagTest", dbMag.getStation(), sMag.getChannelInfo() );

        // other station mag attributes
        //_____________________________

        assertEquals( "dur smag, idMag", sMag.getIdMag(), dbMag.getIdMagnitude() );
        // Each id and the weight code must match exactly; the four coda times are compared within
        // .1 and the magnitude within .001.
        assertEquals( "dur smag, idMagLink", sMag.getIdMagLink(), dbMag.getIdMagLink() );
        assertEquals( "dur smag, idCodaDur", sMag.getIdCodaDur(), dbMag.getIdCodaDur() );
        assertEquals( "dur smag, idPick", sMag.getIdPick(), dbMag.getIdPick() );
        assertEquals( "dur smag, idTCoda", sMag.getIdTCoda(), dbMag.getIdTCoda() );
        assertEquals( "dur smag, magnitude", sMag.getMagnitude(), dbMag.getMagnitude(), .001 );
        assertEquals( "dur smag, wt code", sMag.getMagnitudeWtCode(), dbMag.getWtCode() );
        assertEquals( "dur smag, dur obs", sMag.getTCodaDurObs(), dbMag.getTCodaDurObs(), .1 );
        assertEquals( "dur smag, dur calc", sMag.getTCodaDurXtp(), dbMag.getTCodaDurXtp(), .1 );
        assertEquals( "dur smag, term obs", sMag.getTCodaTermObs(), dbMag.getTCodaTermObs(), .1 );
        assertEquals( "dur smag, ter, calc", sMag.getTCodaTermXtp(), dbMag.getTCodaTermXtp(), .1 );

    }

    /**
     * amplitude magnitude test
     */
    private void ampMagitudeTest( Magnitude ampMag ) {

        // test mag, dbmag agree
        //______________________

        assertEquals( "amp mag, avg mag", ampMag.getAvgMagnitude(), postDBPeakAmpMag.getMagAvg(), .001 );
        // Mirrors durMagnitudeTest, but for the amplitude magnitude, with the same tolerances and
        // exact comparisons.
        assertEquals( "amp mag, idmag", ampMag.getIdMag(), postDBPeakAmpMag.getIdMag() );
        assertEquals( "amp mag, idOrigin", ampMag.getIdOrigin(), postDBPeakAmpMag.getIdOrigin() );
        assertEquals( "amp mag, idEvent", ampMag.getIdEvent(), postDBPeakAmpMag.getIdEvent() );
        assertEquals( "amp mag, magErr", ampMag.getMagErr(), postDBPeakAmpMag.getMagErr(), .001 );
        assertEquals( "amp mag, mag type", ampMag.getMagType(), postDBPeakAmpMag.getMagType() );
        assertEquals( "amp mag, med abs diff",
                 ampMag.getMedianAbsoluteDifference(), postDBPeakAmpMag.getMedianAbsDifference(), .001 );
        assertEquals( "amp mag, num sta mags", ampMag.getNumStationMags(), postDBPeakAmpMag.getNumMags() );
        assertEquals( "amp mag, source", ampMag.getSource(), postDBPeakAmpMag.getSource() );

        // station mags test
        //__________________

        postDBPeakAmpSMags = postDBPeakAmpMag.getStationMags();
        // postDBPeakAmpSMags is filled first because ampMagStaMagsTest reads the field.
        ampMagStaMagsTest( ampMag.getStationMagnitudes() );

    }

    /**
     * amplitude magnitudes station magnitude test
     */
    private void ampMagStaMagsTest( StationMagnitudeList sMags ) {

        // check count
        //____________

        assertEquals( "amp smag, count", sMags.getStationMagnitudeCount(), postDBPeakAmpSMags.size() );

        // get station mags from mag
        //__________________________

        Iterator iter = postDBPeakAmpSMags.iterator();

        // Same split as for coda durations: the record on preDBStation1's station name becomes
        // postDBPeakAmp1 and any other becomes postDBPeakAmp2. peakAmpPickListTest later relies on
        // these two fields.
        while( iter.hasNext() ) {
            DBPeakAmplitude dbSMag = (DBPeakAmplitude) iter.next();

            if( dbSMag.getStation().getStation().equalsIgnoreCase( preDBStation1.getStation() ) )
                postDBPeakAmp1 = dbSMag;
            else
                postDBPeakAmp2 = dbSMag;
        }

        // test amp smags
        //_______________

        PeakAmpMagnitude peakAmpSMag1 = (PeakAmpMagnitude) sMags.getStationMagnitude( 0 );
        // Paired with the DB records by the first magnitude's station name, swapping roles when it
        // belongs to the second record.
        PeakAmpMagnitude peakAmpSMag2 = (PeakAmpMagnitude) sMags.getStationMagnitude( 1 );

        if ( peakAmpSMag1.getChannelInfo().getStationName().equalsIgnoreCase(
                postDBPeakAmp1.getStation().getStation() ) ) {
            ampMagStaMagTest( peakAmpSMag1, postDBPeakAmp1 );
            ampMagStaMagTest( peakAmpSMag2, postDBPeakAmp2 );
        }
        else {
            // switch roles of 1 and 2 with database mags
            ampMagStaMagTest( peakAmpSMag1, postDBPeakAmp2 );
            ampMagStaMagTest( peakAmpSMag2, postDBPeakAmp1 );
        }
    }

    /**
     * tests a peak amplitude station magnitude
     */
    private void ampMagStaMagTest( PeakAmpMagnitude sMag, DBPeakAmplitude dbMag ) {


        // other station mag attributes
        //_____________________________

        assertEquals( "amp smag, amp 1", sMag.getAmp1(), dbMag.getAmp1(), 1e-5 );
        // Amplitudes are compared within 1e-5, the amplitude times further down within .1, and
        // getAmpMagType against the DB record's getMagType.
        assertEquals( "amp smag, amp 2", sMag.getAmp2(), dbMag.getAmp2(), 1e-5 );
        assertEquals( "amp smag, type", sMag.getAmpMagType(), dbMag.getMagType() );

        checkDBStationWithChannelInfo( "ampMagStaMagTest", dbMag.getStation(), sMag.getChannelInfo() );

        assertEquals( "amp smag, idMag", sMag.getIdMag(), dbMag.getIdMagnitude() );
        assertEquals( "amp smag, idMagLink", sMag.getIdMagLink(), dbMag.getIdMagLink() );
        assertEquals( "amp smag, magnitude", sMag.getMagnitude(), dbMag.getMagnitude(), .001 );
        assertEquals( "amp smag, wt code", sMag.getMagnitudeWtCode(), dbMag.getWtCode() );
        assertEquals( "amp smag, time 1", sMag.getTimeAmp1(), dbMag.getTimeAmp1(), .1 );
        assertEquals( "amp smag, time 2", sMag.getTimeAmp2(), dbMag.getTimeAmp2(), .1 );

    }


    /**
     * origin test
     */
    private void originTest( Solution soln ) {
        Origin o = soln.getOrigin();
        postDBOrigin = postDBSolution.getOrigin();

        // Each Origin accessor is matched with its DBOrigin counterpart even where the names
        // differ: Err0 to E0, Mci to MCI, NumPhasesUsed to UsedPh and Rms to RmsResidual.
        // Tolerances range from .0001 for coordinates to .1 for depth and origin time.
        assertEquals( "originTest, azmGap", o.getAzmGap(), postDBOrigin.getAzmGap() );
        assertEquals( "originTest, Comment", o.getComment(), postDBOrigin.getComment() );
        assertEquals( "originTest, Depth", o.getDepth(), postDBOrigin.getDepth(), .1 );
        assertEquals( "originTest, Err0", o.getErr0(), postDBOrigin.getE0(), .01 );
        assertEquals( "originTest, Err0Azm", o.getErr0Azm(), postDBOrigin.getE0Azm() );
        assertEquals( "originTest, Err0Dip", o.getErr0Dip(), postDBOrigin.getE0Dip() );
        assertEquals( "originTest, Err1", o.getErr1(), postDBOrigin.getE1(), .01 );
        assertEquals( "originTest, Err1Azm", o.getErr1Azm(), postDBOrigin.getE1Azm() );
        assertEquals( "originTest, Err1Dip", o.getErr1Dip(), postDBOrigin.getE1Dip() );
        assertEquals( "originTest, Err2", o.getErr2(), postDBOrigin.getE2(), .01 );
        assertEquals( "originTest, Err2Azm", o.getErr2Azm(), postDBOrigin.getE2Azm() );
        assertEquals( "originTest, Err2Dip", o.getErr2Dip(), postDBOrigin.getE2Dip() );
        assertEquals( "originTest, ErrDepth", o.getErrDepth(), postDBOrigin.getErrDepth(), .01 );
        assertEquals( "originTest, ErrLat", o.getErrLatitude(), postDBOrigin.getErrLat(), .0001 );
        assertEquals( "originTest, ErrLon", o.getErrLongitude(), postDBOrigin.getErrLon(), .0001 );
        assertEquals( "originTest, IFixedDepth", o.getIFixedDepth(), postDBOrigin.getFixedDepth() );
        assertEquals( "originTest, IdEvent", o.getIdEvent(), postDBOrigin.getIdEvent() );
        assertEquals( "originTest, IdOrigin", o.getIdOrigin(), postDBOrigin.getIdOrigin() );
        assertEquals( "originTest, Latitude", o.getLatitude(), postDBOrigin.getLatitude(), .0001 );
        assertEquals( "originTest, Longitude", o.getLongitude(), postDBOrigin.getLongitude(), .0001 );
        assertEquals( "originTest, Mci", o.getMci(), postDBOrigin.getMCI(), .01 );
        assertEquals( "originTest, MinDistance", o.getMinDistance(), postDBOrigin.getMinDistance(), .001 );
        assertEquals( "originTest, NumFirstMotions", o.getNumFirstMotions(), postDBOrigin.getNumFirstMotions() );
        assertEquals( "originTest, NumPhasesAssoc", o.getNumPhasesAssoc(), postDBOrigin.getAssocPh() );
        assertEquals( "originTest, NumPhasesUsed", o.getNumPhasesUsed(), postDBOrigin.getUsedPh() );
        assertEquals( "originTest, NumRdgsAssoc", o.getNumRdgsAssoc(), postDBOrigin.getAssocRd() );
        assertEquals( "originTest, NumRdgsUsed", o.getNumRdgsUsed(), postDBOrigin.getUsedRd() );
        // The S-phase count is checked against the constant 0 rather than against a database
        // value.
        assertEquals( "originTest, NumSPhases", o.getNumSPhases(), 0 );
        assertEquals( "originTest, Rms", o.getRms(), postDBOrigin.getRmsResidual(), .01 );
        assertEquals( "originTest, Source", o.getSource(), postDBOrigin.getSource() );
        assertEquals( "originTest, TOrigin", o.getTOrigin(), postDBOrigin.getTimeOrigin(), .1 );

    }

    /**
     * compares station in db with channel info --- should agree
     */
    private void checkDBStationWithChannelInfo( String test, DBStation dbStation, ChannelInfo cInfo ) {

        // Every station field is compared, strings exactly and numbers within .01 or .0001. The
        // test argument only labels which caller failed.
        assertEquals( test + " station name.", dbStation.getStation(), cInfo.getStationName() );
        assertEquals( test + " channel name.", dbStation.getChannel(), cInfo.getChannelName() );
        assertEquals( test + " network name.", dbStation.getNetwork(), cInfo.getNetworkName() );
        // assertEquals on strings treats two nulls as equal, so a null location passes when the
        // reloaded station and the channel info both hold null.
        assertEquals( test + " location.", dbStation.getLocation(), cInfo.getLocation() );
        assertEquals( test + " azimuth.", dbStation.getAzimuth(), cInfo.getAzimuth(), .01 );
        assertEquals( test + " dip.", dbStation.getDip(), cInfo.getDip(), .01 );
        assertEquals( test + " elevation.", dbStation.getElevation(), cInfo.getElevation(), .01 );
        assertEquals( test + " idChan.", dbStation.getIdChan(), cInfo.getIdChan() );
        assertEquals( test + " latitude.", dbStation.getLatitude(), cInfo.getLatitude(), .0001 );
        assertEquals( test + " longitude.", dbStation.getLongitude(), cInfo.getLongitude(), .0001 );
        assertEquals( test + " timeOn.", dbStation.getTimeOn(), cInfo.getTimeOn(), .0001 );
        assertEquals( test + " timeOff.", dbStation.getTimeOff(), cInfo.getTimeOff(), .0001 );


    }


    /**
     * creates DBSolution
     */
    private void createDBSolution() {

        // create array of codaDurs
        // then DBMagnitude
        //_________________________

        preDBCodaDurSMags = new ArrayList();
        // The order of the coda and amplitude lists is not relied upon later, since every check
        // pairs records by station name.
        preDBCodaDurSMags.add( preDBCodaDur1 );
        preDBCodaDurSMags.add( preDBCodaDur2 );

        // Duration is the type string magnitudeListTest looks for to tell this magnitude from the
        // amplitude one. idEvent must already have been set by the event save.
        preDBCodaDurMag = 
            new DBMagnitude( 0, "Duration", 1.11, .111, idEvent, true, false, "source", 
                             0, preDBCodaDurSMags, "commentdbMag1", 0.0 );

        // array of peak amps
        // then DBMagnitude
        //___________________

        preDBPeakAmpSMags = new ArrayList();
        preDBPeakAmpSMags.add( preDBPeakAmp1 );
        preDBPeakAmpSMags.add( preDBPeakAmp2 );

        // On reload, any type other than Duration is treated as the amplitude magnitude.
        preDBPeakAmpMag = 
            new DBMagnitude( 0, "Local_Peak-Peak", 2.22, .222, idEvent, true, true, "source", 
                             0, preDBPeakAmpSMags, "commentdbMag2", 0.0 );

        // array of DBMagnitudes
        //______________________

        preDBMags = new ArrayList();
        preDBMags.add( preDBCodaDurMag );
        preDBMags.add( preDBPeakAmpMag );

        // array of DBArrivals
        //_____________________

        preDBArrivals = new ArrayList();
        preDBArrivals.add( preDBArrival1 );
        preDBArrivals.add( preDBArrival2 );

        // now create the DBSolution
        //__________________________

        preDBOrigin.setIdEvent( idEvent );

        // The solution ties the origin, both magnitudes and both arrivals together. The origin
        // receives idEvent just before this line, so it links to the saved event.
        preDBSolution = new DBSolution( preDBOrigin, preDBMags, 2, preDBArrivals, true, 0, "testEvent" );

    }

    /**
     * create a minimal DBEvent
     */
    private void createDBEvent() {

        // DBAtlasEvent with
        // id incorrect for first insertion
        // no idPreferredOrigin

        preDBEvent = new DBEvent();
        // The event gets no id here; setUp reads the id back from it after saveEvent.
        preDBEvent.setDubiocity( 0 );
        preDBEvent.setEventType( 2 );
        preDBEvent.setSource( "author" );
        preDBEvent.setComment( "testEventComment" );
        preDBEvent.setName( "testEventName" );
        preDBEvent.setStatus( "off" );
    }
}

// end of class AtlasDataFromDBDataTest
