/*
 * Exercises Solution, which bundles an origin with pick, magnitude, arrival, coda-duration and
 * peak-amplitude lists. The tests check its HTML summaries, display strings, time range, located
 * and changed flags, whether it can be located, cloning and equality. The fixtures solution1 to
 * solution3, pick1 to pick3, pickList1 and the other objects ending in 1 are inherited from
 * SolutionAbstractTest, so the base setUp must run before anything else. setUp then pins the
 * default locale to English (Canada) so numbers print with a period, and tearDown puts the saved
 * locale back. Several tests change shared fixtures or application-wide settings, so the order of
 * steps inside each test matters.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.DuplicatePickOnStationException;
import ca.syberia.atlas.HypoSettings;
import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpMagnitude;
import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.PickWeight;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.StationMagnitude;
import ca.syberia.atlas.StationMagnitudeList;
import ca.syberia.atlas.SubsurfaceLocation;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Inherits its prepared solutions, picks and lists from the abstract fixture class instead of
 * building them in each test.
 */
public class SolutionTest extends SolutionAbstractTest implements PickWeight{

    /**
     * Caches the Class looked up by Suite so Class.forName runs at most once; it stays null until
     * the first call.
     */
    static Class suiteClass;

    /**
     * The HypoSettings held by AppSettings before the test, put back by tearDown.
     */
    private HypoSettings hypoSettingsOrig;

    public SolutionTest(String name) {
        super(name);
    }

    /**
     * Builds a TestSuite of every test method in this class. The class is resolved by name on
     * first use and stored in suiteClass. A ClassNotFoundException is rethrown as
     * NoClassDefFoundError, which is unchecked, so callers need no throws clause.
     */
    public static Test Suite() {
        Class testClass = suiteClass;
        if(testClass == null)
            try {
                testClass = suiteClass = Class.forName("ca.syberia.atlas.test.SolutionTest");
            }
            catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        return new TestSuite(testClass);
    }

    /**
     * The base setUp runs first so the fixtures exist. The current locale is saved before English
     * (Canada) is forced. Saving must come before setting, or tearDown would restore the forced
     * locale instead of the original one.
     */
    public void setUp() {
        super.setUp();
        hypoSettingsOrig = AppSettings.instance().location.getHypoSettings();
        saveCurrentLocale();
        setLocaleEnglishCanada();
    }

    /**
     * The locale is put back here, and so is the HypoSettings saved in setUp, which
     * setHypoUseInitialConditionsToFalse may have replaced on AppSettings.
     */
    public void tearDown() throws Exception {
        restoreSavedLocale();
        AppSettings.instance().location.setHypoSettings( hypoSettingsOrig );
        super.tearDown();
    }
    
    
    /**
     * When the solution is located and the preferred flag is not passed, the short form wraps only
     * the name in html and body tags, with no marker.
     */
    public void testGetShortNameAndSummary() {
        String expectedResult = "<html><body>Test Name1</body></html>";
        String result = solution1.getShortNameAndSummary();
        assertEquals(expectedResult, result);        
    }
    
    /**
     * Passing true puts a red [p] marker directly in front of the name.
     */
    public void testGetShortNameAndSummaryPreferred() {
        String expectedResult = "<html><body><font color=red>[p]</font>Test Name1</body></html>";
        String result = solution1.getShortNameAndSummary(true);
        assertEquals(expectedResult, result);        
    }
    
    /**
     * A solution that is not located gets a blue [l] marker instead; the no-argument overload
     * never adds the preferred marker.
     */
    public void testGetShortNameAndSummaryNotLocated() {
        String expectedResult = "<html><body><font color=blue>[l]</font>Test Name1</body></html>";
        solution1.setLocated(false);
        String result = solution1.getShortNameAndSummary();
        assertEquals(expectedResult, result);        
    }
    
    /**
     * The long summary is a two-column table of name, date, time, location, depth and magnitude,
     * with numbers rounded to four decimals. A time of 100.12345678 seconds after the epoch reads
     * 1970-01-01 and 00:01:40.1235 GMT, as with the origin1Same values in testEquals. Latitude
     * 100.12345678 reads 100.1235 N. Longitude -150.98765432 reads 150.9877 W, with the sign
     * turned into the hemisphere. Magnitude 6.1 is followed by its type.
     */
    public void testGetNameAndSummary() {    
        String expectedResult = "<html><body><table cellpadding=0 cellspacking=1><tr><th align=left>name:</th><td>Test Name1</td></tr><tr><th align=left>date:</th><td>1970-01-01</td></tr><tr><th align=left>time:</th><td>00:01:40.1235 GMT</td></tr><tr><th align=left>location:</th><td>100.1235 N 150.9877 W</td></tr><tr><th align=left>depth:</th><td>10.1235 km</td></tr><tr><th align=left>magnitude:</th><td>6.1 Local_Peak-Peak</td></tr></table></body></html>";
        String result = solution1.getNameAndSummary();
        assertEquals(expectedResult, result);        
    }
    
    public void testGetNameAndSummaryLocalized() {
  
        // Switching to Spanish (Spain) after setUp turns the decimal separator in time, location,
        // depth and magnitude into a comma, while the date and labels stay the same. Because the
        // switch comes after setUp, tearDown still restores the original locale.
        setLocaleSpanishSpain();

        String expectedResult = "<html><body><table cellpadding=0 cellspacking=1><tr><th align=left>name:</th><td>Test Name1</td></tr><tr><th align=left>date:</th><td>1970-01-01</td></tr><tr><th align=left>time:</th><td>00:01:40,1235 GMT</td></tr><tr><th align=left>location:</th><td>100,1235 N 150,9877 W</td></tr><tr><th align=left>depth:</th><td>10,1235 km</td></tr><tr><th align=left>magnitude:</th><td>6,1 Local_Peak-Peak</td></tr></table></body></html>";
        String result = solution1.getNameAndSummary();
        assertEquals(expectedResult, result);        
    }
    
    /**
     * Full details reuse the summary table without the html and body wrappers and append a comment
     * row, so the comment must be set before the call.
     */
    public void testGetFullDetailsAsHtml() {
        
        solution1.setComment("Solution comment1");        
        String expectedResult = "<table cellpadding=0 cellspacking=1><tr><th align=left>name:</th><td>Test Name1</td></tr><tr><th align=left>date:</th><td>1970-01-01</td></tr><tr><th align=left>time:</th><td>00:01:40.1235 GMT</td></tr><tr><th align=left>location:</th><td>100.1235 N 150.9877 W</td></tr><tr><th align=left>depth:</th><td>10.1235 km</td></tr><tr><th align=left>magnitude:</th><td>6.1 Local_Peak-Peak</td></tr><tr><th align=left>comment:</th><td>Solution comment1</td></tr></table>";        
        String result = solution1.getFullDetailsAsHtml();
        assertEquals(expectedResult, result); 
    }
  
    public void testGetFullDetailsAsHtmlLocalized() {
        
        // Only the decimal separators differ from the English case: 00:01:40,1235, 100,1235 N,
        // 10,1235 km and 6,1.
        setLocaleSpanishSpain();
      
        solution1.setComment("Solution comment1");        
        String expectedResult = "<table cellpadding=0 cellspacking=1><tr><th align=left>name:</th><td>Test Name1</td></tr><tr><th align=left>date:</th><td>1970-01-01</td></tr><tr><th align=left>time:</th><td>00:01:40,1235 GMT</td></tr><tr><th align=left>location:</th><td>100,1235 N 150,9877 W</td></tr><tr><th align=left>depth:</th><td>10,1235 km</td></tr><tr><th align=left>magnitude:</th><td>6,1 Local_Peak-Peak</td></tr><tr><th align=left>comment:</th><td>Solution comment1</td></tr></table>";        
        String result = solution1.getFullDetailsAsHtml();
        assertEquals(expectedResult, result); 
    }
    
    /**
     * With preferred set to true, the table is preceded by a red [preferred] label followed by one
     * space.
     */
    public void testGetNameAndSummaryPreferred() {    
        String expectedResult = "<html><body><font color=red>[preferred]</font> <table cellpadding=0 cellspacking=1><tr><th align=left>name:</th><td>Test Name1</td></tr><tr><th align=left>date:</th><td>1970-01-01</td></tr><tr><th align=left>time:</th><td>00:01:40.1235 GMT</td></tr><tr><th align=left>location:</th><td>100.1235 N 150.9877 W</td></tr><tr><th align=left>depth:</th><td>10.1235 km</td></tr><tr><th align=left>magnitude:</th><td>6.1 Local_Peak-Peak</td></tr></table></body></html>";
        String result = solution1.getNameAndSummary(true);
        assertEquals(expectedResult, result);        
    }
    
    public void testGetNameAndSummaryPreferredLocalized() {
      
        // The preferred label and the table layout are unaffected by the locale; only the numbers
        // switch to commas.
        setLocaleSpanishSpain();
      
        String expectedResult = "<html><body><font color=red>[preferred]</font> <table cellpadding=0 cellspacking=1><tr><th align=left>name:</th><td>Test Name1</td></tr><tr><th align=left>date:</th><td>1970-01-01</td></tr><tr><th align=left>time:</th><td>00:01:40,1235 GMT</td></tr><tr><th align=left>location:</th><td>100,1235 N 150,9877 W</td></tr><tr><th align=left>depth:</th><td>10,1235 km</td></tr><tr><th align=left>magnitude:</th><td>6,1 Local_Peak-Peak</td></tr></table></body></html>";
        String result = solution1.getNameAndSummary(true);
        assertEquals(expectedResult, result);        
    }
    
    /**
     * When not located, a blue Needs to be located label follows the preferred label. It is joined
     * straight to the table with no space in between.
     */
    public void testGetNameAndSummaryNotLocated() {    
        String expectedResult = "<html><body><font color=red>[preferred]</font> <font color=blue>Needs to be located</font><table cellpadding=0 cellspacking=1><tr><th align=left>name:</th><td>Test Name1</td></tr><tr><th align=left>date:</th><td>1970-01-01</td></tr><tr><th align=left>time:</th><td>00:01:40.1235 GMT</td></tr><tr><th align=left>location:</th><td>100.1235 N 150.9877 W</td></tr><tr><th align=left>depth:</th><td>10.1235 km</td></tr><tr><th align=left>magnitude:</th><td>6.1 Local_Peak-Peak</td></tr></table></body></html>";
        solution1.setLocated(false);
        String result = solution1.getNameAndSummary(true);
        assertEquals(expectedResult, result);        
    }
    
    public void testGetNameAndSummaryNotLocatedLocalized() {    
        
        // Locale and located flag are both changed before the call. The labels are not translated;
        // only the numbers change.
        setLocaleSpanishSpain();

        String expectedResult = "<html><body><font color=red>[preferred]</font> <font color=blue>Needs to be located</font><table cellpadding=0 cellspacking=1><tr><th align=left>name:</th><td>Test Name1</td></tr><tr><th align=left>date:</th><td>1970-01-01</td></tr><tr><th align=left>time:</th><td>00:01:40,1235 GMT</td></tr><tr><th align=left>location:</th><td>100,1235 N 150,9877 W</td></tr><tr><th align=left>depth:</th><td>10,1235 km</td></tr><tr><th align=left>magnitude:</th><td>6,1 Local_Peak-Peak</td></tr></table></body></html>";
        solution1.setLocated(false);
        String result = solution1.getNameAndSummary(true);
        assertEquals(expectedResult, result);        
    }
    
    /**
     * toString returns just the name, with none of the html the summary methods add.
     */
    public void testToString() {
        String expectedResult = "Test Name1";
        assertEquals( 
            "The print string should the Name",
            expectedResult,
            solution1.toString());
    }

    /**
     * A clone must compare equal to its source; testEquals shows that equality also covers the ids
     * a full clone keeps.
     */
    public void testClone() {
        Solution clonedSolution = (Solution) solution1.clone();
        assertEquals( "The solutions are the same", solution1, clonedSolution);
    }
    
    public void testGetMinTime() {
        // A solution built with no arguments has empty lists and reports 0.0 as its earliest time.
        Solution solution = new Solution();
        assertEquals("Min Time for blank solution", 0.0, solution.getMinTime(), 1e-07);
    
        // For solution1 the earliest time is 1.0, and it stays 1.0 after the peak-amplitude picks
        // are replaced by an empty list, so that value is also reached through the remaining
        // lists.
        assertEquals("Min Time for solution", 1.0, solution1.getMinTime(), 1e-07);
        solution1.setPeakAmpPickList(new PeakAmpPickList());
        assertEquals("Min Time for solution without PeakAmpPicks", 1.0, solution1.getMinTime(), 1e-07);
    }
    
    public void testGetMaxTime() {
      

        Solution solution = new Solution();
        assertEquals("Max Time for blank solution", 0.0, solution.getMaxTime(), 1e-07);
    
        // The latest time of solution1 must equal pick3's own maximum, so pick3 is the fixture
        // that ends last.
        assertEquals("Max Time for solution", pick3.getMaxTime(), solution1.getMaxTime(), 1e-07);
    }

    /**
     * Changing a pick time on pick1 and signalling it through notifyHierarchy must clear the
     * located flag of solution2, which was located before the edit.
     */
    public void testLocated() {
        assertTrue("Solution should start off being located", solution2.isLocated());
        pick1.setPickTime(100.32345678);
        pick1.notifyHierarchy();
        assertTrue("Solution should not be in sync a Pick changed", !solution2.isLocated());
    }

    /**
     * A clone of pick1 gets another phase type before it goes into pickList1 through addPick,
     * which can throw DuplicatePickOnStationException. After the list notifies its hierarchy,
     * solution2 must no longer report itself located.
     */
    public void testLocatedAddingPicks() throws DuplicatePickOnStationException {
        
        assertTrue("Solution should start off being located", solution2.isLocated());
        
        Pick pick = (Pick) pick1.clone();
        pick.setPhaseType("Pkn");  
        pickList1.addPick(pick);           
        pickList1.notifyHierarchy();
                          
        assertTrue("Solution should not be in sync a Pick was added", !solution2.isLocated());
       
    }

    /**
     * solution3 starts unchanged and becomes changed after the same pick-time edit and
     * notification used in testLocated, so the changed flag follows the picks as well.
     */
    public void testChanged() {
        assertTrue("Solution should start off not being changed", !solution3.isChanged());
        pick1.setPickTime(100.32345678);
        pick1.notifyHierarchy();
        assertTrue("Solution should be changed", solution3.isChanged());
    }
        
    /**
     * The six-list constructor takes no name, so the name falls back to the origin time formatted
     * to four decimals without date or zone: 100.12345678 seconds gives 00:01:40.1235.
     */
    public void testCreateSolutionNoName() {
      
        Solution sol = new Solution(origin1, pickList1, magnitudeList1, arrivalList1, 
            codaDurPickList1, peakAmpPickList1);
        
        assertEquals("The name is the origin time", "00:01:40.1235", sol.getName());
        
    }
     
    /**
     * The no-argument constructor leaves no origin, list or name null, and a fresh solution starts
     * out not located.
     */
    public void testCreateSolutionNoParams() {
      
        Solution sol = new Solution();
        
        assertNotNull( "There is a solution", sol );
        assertNotNull( "It has an origin", sol.getOrigin() );
        assertNotNull( "It has a pick list", sol.getPickList() );
        assertNotNull( "It has a magnitude list", sol.getMagnitudeList() );
        assertNotNull( "It has an arrival list", sol.getArrivalList() );
        assertNotNull( "It has no name", sol.getName() );
        assertTrue( "It has not been located", !sol.isLocated() );
        
    }
     
    /**
     * The event id given to the constructor ends up on the created origin and is read back through
     * getIdEvent.
     */
    public void testCreateSolutionIdEvent() {
        long idEvent = 1001;
      
        Solution sol = new Solution(idEvent);
        
        assertNotNull( "There is a solution", sol );
        assertNotNull( "It has an origin", sol.getOrigin() );
        assertNotNull( "It has a pick list", sol.getPickList() );
        assertNotNull( "It has a magnitude list", sol.getMagnitudeList() );
        assertNotNull( "It has an arrival list", sol.getArrivalList() );
        assertNotNull( "It has no name", sol.getName() );
        assertEquals( "The origin id event has been set", idEvent, sol.getOrigin().getIdEvent() );
    }
    
    /**
     * Locating needs at least four picks that carry weight, and the count is built up one pick at
     * a time. The list is passed to the solution before picks are added, so each check sees the
     * list as it grows.
     */
    public void testCanBeLocated() throws DuplicatePickOnStationException {

        PickList pk = new PickList();
        pk.addPick(pick1);

        Solution sol = new Solution(origin1, pk, magnitudeList1, arrivalList1, 
            codaDurPickList1, peakAmpPickList1);

        assertTrue("One pick cannot be located", !sol.canBeLocated());
        pk.addPick(pick2);
        assertTrue("Two picks cannot be located", !sol.canBeLocated());
        pk.addPick(pick3);
        assertTrue("Three picks cannot be located", !sol.canBeLocated());
        // addPickDuplicatesAllowed is used for the fourth pick because pick2 is already in the
        // list; addPick would be the call that checks for duplicate picks on a station.
        pk.addPickDuplicatesAllowed(pick2);
        assertTrue("Four picks can be located", sol.canBeLocated());

        // The list holds pick3 itself, so raising its weight code to 6 takes effect without
        // re-adding it. That pick stops counting and the total drops to three. Adding pick1 again
        // brings it back to four.
        pick3.setWeightCode(6);
        assertTrue("Only Three Picks with weight", !sol.canBeLocated());
        pk.addPickDuplicatesAllowed(pick1);
        assertTrue("Four picks can be located", sol.canBeLocated());

        // With a null pick list, canBeLocated returns false instead of failing.
        sol = new Solution(origin1, null, magnitudeList1, arrivalList1, 
            codaDurPickList1, peakAmpPickList1);
        assertTrue("No picklist cannot be located", !sol.canBeLocated());
    }

    /**
     * sol1 is compared with a copy rebuilt from separately built parts and with variants that
     * differ from it in one respect. Each compared field can therefore be traced to one assertion.
     */
    public void testEquals() throws DuplicatePickOnStationException {

        // Must match origin1 in every field equals compares, since sol1Same is later asserted
        // equal to sol1.
        Origin origin1Same =new Origin(
            1000009999L,
            0L,
            100.12345678,
            100.12345678,
            -150.98765432,
            10.12345678,
            1.0,
            1.0,
            1.0,
            "aSource",
            "aComment",
            1,
            1.0,
            1.0,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1.0,
            1.0,
            1.0,
            1.0,
            1,
            1
            );

        // Three picks on two channels: the first two share channelInfo1 and differ in time and
        // phase, and the third is on channelInfo2.
        Pick pick1Same = new Pick(100.12345678, "p",  channelInfo1, false, 0);      
        Pick pick2Same = new Pick(101.12345678, "s", channelInfo1, false, 0);      
        Pick pick3Same = new Pick(102.12345678, "s", channelInfo2, false, 0);

        PickList pickList1Same = new PickList();
        pickList1Same.addPick(pick1Same);
        pickList1Same.addPick(pick2Same);  
        pickList1Same.addPick(pick3Same);          

        // Coda-duration picks of 1.0, 2.0 and 1.0 spread over the same two channels as the picks.
        CodaDurPick codaDurPick1Same = new CodaDurPick(1.0, 0, channelInfo1);
        CodaDurPick codaDurPick2Same = new CodaDurPick(2.0, 0, channelInfo1);
        CodaDurPick codaDurPick3Same = new CodaDurPick(1.0, 0, channelInfo2);

        CodaDurPickList codaDurPickList1Same = new CodaDurPickList();
        codaDurPickList1Same.addPick(codaDurPick1Same);
        codaDurPickList1Same.addPick(codaDurPick2Same);  
        codaDurPickList1Same.addPick(codaDurPick3Same);

        // Peak-amplitude picks on the same two channels, each with its own set of values.
        PeakAmpPick peakAmpPick1Same = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo1, 0);        
        PeakAmpPick peakAmpPick2Same = new PeakAmpPick(2.0, 2.0, 3.0, 3.0, 2.5, channelInfo1, 0);
        PeakAmpPick peakAmpPick3Same = new PeakAmpPick(1.0, 2.0, 3.0, 4.0, 2.0, channelInfo2, 0);

        PeakAmpPickList peakAmpPickList1Same = new PeakAmpPickList();
        peakAmpPickList1Same.addPick(peakAmpPick1Same);
        peakAmpPickList1Same.addPick(peakAmpPick2Same);  
        peakAmpPickList1Same.addPick(peakAmpPick3Same);  

        Arrival arrival1Same = new Arrival(
            1L,
            1L,
            1L,
            channelInfo1,
            "CalcP1",
            1.0,
            1.0,
            1.0,
            1.0,
            1.0,
            1.25,
            "P",
            1.0,
            "U",
            "",
            1.0,
            0.0,
            0.0
            );

        ArrivalList arrivalList1Same = new ArrivalList();
        arrivalList1Same.addArrival(arrival1Same);  
  
        StationMagnitude codaDurStationMagnitude1Same = new CodaDurMagnitude(
            2L,
            3L,
            4L,
            5.0,
            6.0,
            7.0,
            8.0,
            9L,
            10L,
            11.0,
            0,
            channelInfo1);

        StationMagnitude codaDurStationMagnitude2Same = new CodaDurMagnitude(
            12L,
            13L,
            14L,
            15.0,
            16.0,
            17.0,
            18.0,
            19L,
            20L,
            21.0,
            0,
            channelInfo2);

        StationMagnitude peakAmpStationMagnitude1Same = new PeakAmpMagnitude(
            2L,
            3.0,
            4.0,
            5.0,
            6.0,
            7L,
            8L,
            9.0,
            0, 
            channelInfo1,
            "type1");

        StationMagnitude peakAmpStationMagnitude2Same = new PeakAmpMagnitude(
            12L,
            13.0,
            14.0,
            15.0,
            16.0,
            17L,
            18L,
            19.0,
            0,
            channelInfo2,
            "type2");

        // Each station magnitude list is attached to one Magnitude below, so these lists take part
        // in the comparison of the magnitude lists.
        StationMagnitudeList codaDurStationMagnitudeList1Same = new StationMagnitudeList();
        codaDurStationMagnitudeList1Same.addStationMagnitude(codaDurStationMagnitude1Same);
        codaDurStationMagnitudeList1Same.addStationMagnitude(codaDurStationMagnitude2Same);
      
        StationMagnitudeList peakAmpStationMagnitudeList1Same = new StationMagnitudeList();
        peakAmpStationMagnitudeList1Same.addStationMagnitude(peakAmpStationMagnitude1Same);
        peakAmpStationMagnitudeList1Same.addStationMagnitude(peakAmpStationMagnitude2Same);
        
        // The two magnitudes differ in type, source and comment, and each carries its own station
        // magnitude list.
        Magnitude magnitude1Same = new Magnitude(
            1L,
            "Duration",
            6.1,
            1.0,
            1L,
            1L,
            "aSource",
            "comment 1",
            codaDurStationMagnitudeList1Same);

        Magnitude magnitude2Same = new Magnitude(
            1L,
            "Local_Peak-Peak",
            6.1,
            1.0,
            1L,
            1L,
            "aSource2",
            "comment 2",
            peakAmpStationMagnitudeList1Same);
      
        MagnitudeList magnitudeList1Same = new MagnitudeList();
        magnitudeList1Same.addMagnitude(magnitude1Same);
        magnitudeList1Same.addMagnitude(magnitude2Same);
        magnitudeList1Same.setPreferredMagnitude(magnitude1);
        
        // sol1 is the reference: the shared fixtures plus a name, the integers 10 and 150, and a
        // region string. The later solutions change one or more of these arguments.
        Solution sol1 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            "Test Name1",
            10,
            150,
            "Scotia Sea");

        Solution sol1Same = new Solution(
            origin1Same,
            pickList1Same,
            magnitudeList1Same,         
            arrivalList1Same,
            codaDurPickList1Same ,
            peakAmpPickList1Same,
            "Test Name1",
            10,
            150,
            "Scotia Sea");

        // Differs from sol1 only in its origin.
        Solution sol2 = new Solution(
            origin2,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            "Test Name1",
            10,
            150,
            "Scotia Sea");

        // Differs only by an empty pick list.
        Solution sol3 = new Solution(
            origin1,
            new PickList(),
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            "Test Name1",
            10,
            150,
            "Scotia Sea");
        
        // Differs only by an empty magnitude list.
        Solution sol4 = new Solution(
            origin1,
            pickList1,
            new MagnitudeList(),         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            "Test Name1",
            10,
            150,
            "Scotia Sea");

        // Differs only by an empty arrival list.
        Solution sol5 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            new ArrivalList(),
            codaDurPickList1 ,
            peakAmpPickList1,
            "Test Name1",
            10,
            150,
            "Scotia Sea");

        // Differs only in its name.
        Solution sol6 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            "Test Name2",
            10,
            150,
            "Scotia Sea");

        // Built identical to sol1; it is changed afterwards by setLocated(false), which shows that
        // the located flag takes part in equality.
        Solution sol7 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            "Test Name1",
            10,
            150,
            "Scotia Sea");

        // Also identical at construction; setName below gives it another name, so a name changed
        // through the setter must break equality just as a different constructor argument does.
        Solution sol8 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            "Test Name1",
            10,
            150,
            "Scotia Sea");
        
        // Both amplitude-related pick lists are replaced by empty ones at once.
        Solution sol9 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            new CodaDurPickList(),
            new PeakAmpPickList(),
            "Test Name1",
            10,
            150,
            "Scotia Sea");
            
        // Passes null where sol1 has a name. sol11 to sol13 also pass null, and each changes one
        // further argument: 11, 151 or the region.
        Solution sol10 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            null,
            10,
            150,
            "Scotia Sea");

        Solution sol11 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            null,
            11,
            150,
            "Scotia Sea");

        Solution sol12 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            null,
            10,
            151,
            "Scotia Sea");

        Solution sol13 = new Solution(
            origin1,
            pickList1,
            magnitudeList1,         
            arrivalList1,
            codaDurPickList1 ,
            peakAmpPickList1,
            null,
            10,
            150,
            "No Where");

        
        sol7.setLocated(false);
        sol8.setName("Test Name2");
        
        // Four copies of sol1: a full clone, a clone without ids, and two clones that then get a
        // different trial time or trial location.
        Solution sol1Clone = (Solution) sol1.clone();
        Solution sol1CloneNoIds = (Solution) sol1.cloneNoIDs();
        Solution sol14 = (Solution) sol1.clone();
        sol14.setTrialTime(1555.0);
        Solution sol15 = (Solution) sol1.clone();
        sol15.setTrialLocation(new SubsurfaceLocation(1.0, 0.0, 0.0));
        
 
        assertEquals("Testing clone", sol1, sol1Clone);
        // cloneNoIDs does not carry the ids over, so the copy differs from sol1 until the origin
        // id is copied back below.
        assertTrue("Testing clone different IDs should no be equal!", !sol1.equals(sol1CloneNoIds));
       
        // But if we set the IDs to the same thing ...
        sol1CloneNoIds.getOrigin().setIdOrigin(sol1.getOrigin().getIdOrigin());
        // Only the origin id is copied; the lists' ids are left as they are

        assertEquals("Testing clone", sol1, sol1CloneNoIds);

        // Equality must hold in both directions between two separately built but equal solutions.
        assertEquals( "Testing created", sol1, sol1Same );
        assertEquals( "Testing reflexive", sol1Same, sol1 );
        assertTrue( "Testing same object", sol1.equals(sol1) );
        // equals must return false for null instead of throwing.
        assertTrue( "Testing null, not equal",  !sol1.equals(null) );
        assertTrue( "Testing2 should not be equal", !sol1.equals(sol2) );
        assertTrue( "Testing3 should not be equal", !sol1.equals(sol3) );
        assertTrue( "Testing4 should not be equal", !sol1.equals(sol4) );
        assertTrue( "Testing5 should not be equal", !sol1.equals(sol5) );
        assertTrue( "Testing6 should not be equal", !sol1.equals(sol6) );
        assertTrue( "Testing7 should not be equal", !sol1.equals(sol7) );
        assertTrue( "Testing8 should not be equal", !sol1.equals(sol8) );
        assertTrue( "Testing9 should not be equal", !sol1.equals(sol9) );
        assertTrue( "Testing10 should not be equal", !sol1.equals(sol10) );
        assertTrue( "Testing11 should not be equal", !sol1.equals(sol11) );
        assertTrue( "Testing12 should not be equal", !sol1.equals(sol12) );
        assertTrue( "Testing13 should not be equal", !sol1.equals(sol13) );
        // A different trial location is enough to break equality even while default initial
        // conditions are in use.
        assertTrue( "Testing15 should not be equal", !sol1.equals(sol15) );


        // Turn off the default initial conditions so the trial time is taken into account
        setHypoUseInitialConditionsToFalse();

        assertTrue( "Testing14 should not be equal", !sol1.equals(sol14) );
    }
    
    /**
     * Unlike the summaries, the map URL keeps the full precision and sign of the coordinates,
     * 100.12345678 and -150.98765432. It uses the same pair for the marker and fixes height and
     * width at 10.00.
     */
    public void testGetLocationForXeroxMap() {
      
        String expectedResult = "http://pubweb.parc.xerox.com/map/color=1/features=alltypes/ht=10.00/wd=10.00/lat=100.12345678/lon=-150.98765432/mark=100.12345678,-150.98765432";
        
        assertEquals( "Get the correct URL", expectedResult, solution1.getLocationForXeroxMap());
    }
  
    public void testGetLocationForXeroxMapLocalized() {
      
        // Under Spanish (Spain) the URL must still use periods, so its numbers are formatted
        // independently of the default locale.
        setLocaleSpanishSpain();
      
        String expectedResult = "http://pubweb.parc.xerox.com/map/color=1/features=alltypes/ht=10.00/wd=10.00/lat=100.12345678/lon=-150.98765432/mark=100.12345678,-150.98765432";
        
        assertEquals( "Get the correct URL", expectedResult, solution1.getLocationForXeroxMap());
    }
    
    /**
     * Installs a new HypoSettings with default initial conditions turned off into the
     * application-wide AppSettings. Every later read of the location settings in the test sees
     * it, until tearDown puts the previous one back.
     */
    private void setHypoUseInitialConditionsToFalse() {
        HypoSettings hypoSettings = new HypoSettings();
        hypoSettings.setUseDefaultInitialConditions( false );
        AppSettings.instance().location.setHypoSettings( hypoSettings );
    }
    
   
    public void testGetTrialTimeDateAsString() {

        // Default initial conditions are turned off before the trial time date is read; under
        // those settings solution1's trial date formats as 1970-01-01.
        setHypoUseInitialConditionsToFalse();

        assertEquals( "Get the trial time date as a string", "1970-01-01", solution1.getTrialTimeDateAsString() );
    }
    
   
    public void testGetTrialTimeTimeAsString() {

        // With settings as they are, the trial time formats as 00:01:40.1235, the same
        // four-decimal clock time shown for the origin.
        assertEquals( "Get the trial time time as a string", "00:01:40.1235", solution1.getTrialTimeTimeAsString() );
    }
  
    public void testGetTrialTimeTimeAsStringLocalized() {

        // Only the decimal separator changes under Spanish (Spain); hours, minutes and seconds
        // keep their colons.
        setLocaleSpanishSpain();

        assertEquals( "Get the trial time time as a string", "00:01:40,1235", solution1.getTrialTimeTimeAsString() );
    }
    
}
