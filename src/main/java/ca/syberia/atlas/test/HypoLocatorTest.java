/*
 * Runs HypoLocator end to end against reference files under testfiles. It checks latitude
 * formatting, writes a station file and an input file from a hand-built Solution, and parses a
 * stored output file into a Solution. createSolution rebuilds the shared channel map and the three
 * pick-list fields, and every other builder reads those fields, so it must run before them.
 * Generated text is compared line by line using a five-character key, while the parsed output is
 * compared field by field, with tolerances, against createLocatedSolution. Station files under
 * hypoinverse are moved aside and back around the test, and all paths are relative to the working
 * directory.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.DuplicatePickOnStationException;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.HypoLocator;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
* This class provides a JUnit test for the HypoLocator class.
*
*/

public class HypoLocatorTest extends TestCase {

    /**
     * Built in setUp around the first Solution from createSolution; later createSolution calls
     * build new objects and reassign the fields below rather than change that Solution's lists.
     */
    private HypoLocator m_hypoLocator;
    /**
     * Maps station name to ChannelInfo and is replaced by each createChannelList call. Every
     * builder looks stations up here by name, so a name missing from the map gives a null
     * ChannelInfo.
     */
    private Map m_channelMap;
    /**
     * Holds the current pick lists, replaced by each createPickLists call and attached to the
     * Solution by createSolution; addThePick always writes into whichever lists are current.
     */
    private PickList m_picks;
    private CodaDurPickList m_cDPicks;
    private PeakAmpPickList m_ampPicks;

    /**
     * Selector values for addThePick that choose which of the three pick lists receives a pick;
     * any other value adds nothing.
     */
    private static final int PLAIN_TYPE = 1;
    private static final int CODA_DUR_TYPE = 2;
    private static final int AMP_TYPE = 3;

	/**
	 * Platform path separator, used to build every relative path under hypoinverse and testfiles.
	 */
	private static String FILE_SEPARATOR = System.getProperty("file.separator");

    private boolean m_stationFilesMoved = false;

    public HypoLocatorTest(String name) {
        super(name);
    }
    /**
     * Returns a suite holding every public test method of this class, which JUnit finds by
     * reflection.
     */
    public static Test Suite() {
        return new TestSuite(HypoLocatorTest.class);
    }
    /**
     * Runs before each test, so each test starts with its own Solution, channel map, pick lists
     * and locator.
     */
    public void setUp() {

        Solution solution = createSolution();


        m_hypoLocator = new HypoLocator(null,solution, false);
    }
    /**
     * Runs after every test; it restores the station files only when renameCurrentStationFiles
     * moved them aside, so the latitude test leaves them alone.
     */
    public void tearDown() {
        if (m_stationFilesMoved) {
            unnameCurrentStationFiles();
        }
    }
    public void testParseStationLatitudeFromDegrees() throws Exception {

        // Worked cases: 20.15 degrees has a fraction of 0.15 * 60 = 9 minutes, giving "20
        // 09.0000". For 5.501234, 0.501234 * 60 = 30.07404, shown as "30.0740" with the degrees
        // zero-padded to two digits. A southern latitude ends in "S" and a northern one in a
        // space, so both forms have the same width.
        assertEquals("20 09.0000S", m_hypoLocator.parseStationLatitudeFromDegrees(-20.15));
        assertEquals("20 09.0000 ", m_hypoLocator.parseStationLatitudeFromDegrees(20.15));
        assertEquals("05 30.0740S", m_hypoLocator.parseStationLatitudeFromDegrees(-5.501234));
        assertEquals("05 30.0740 ", m_hypoLocator.parseStationLatitudeFromDegrees(5.501234));
    }
    /**
     * Three stages run in order: the station file, the input file, then output parsing. A failed
     * assertion in any stage ends the test, and tearDown still restores the station files.
     */
    public void testHypoLocator() {

        Solution soln = createSolution();
        // Existing station files are moved aside first, so the file read back below can only be
        // the one the locator writes now.
        if (!renameCurrentStationFiles()) {
            assertTrue("Unable to rename station files.", false);
            return;
        }

        // Writes hypoinverse/AtlasStations.hinv from the Solution's channels; it is read back and
        // compared with the reference copy under testfiles.
        m_hypoLocator.testCreateStationFile(soln);

        String newStaFile = null;
        String oldStaFile = null;
        
        try {
            newStaFile = Helper.getFileString("hypoinverse" + FILE_SEPARATOR + "AtlasStations.hinv");
            oldStaFile = Helper.getFileString("testfiles" + FILE_SEPARATOR + "AtlasStations.hinv");

        } catch (IOException e) {

            // assertTrue with false always throws, so the test stops here rather than comparing
            // strings that were never read.
            assertTrue("Failed to retrived station files, Error: " + e.getMessage(), false);
        }

        // The single | evaluates both null checks; if either string is null the test fails.
        if (newStaFile == null | oldStaFile == null) {

            assertTrue("Station files are null", false);
        }

        // The number of keyed lines and the text under each key must match exactly; getLineList
        // decides the keys and which lines are skipped.
        compareFileStrings(oldStaFile, newStaFile, "Station");

        // Builds a new Solution, which also replaces m_channelMap and the pick-list fields, so the
        // input file comes from freshly built picks.
        soln = createSolution();
        
        // Returns the name of the file it wrote, which is then read back for comparison.
        String fileName = m_hypoLocator.testCreateHypoInputFile(soln);

        String newInputString = retrieveFileString(fileName);
        String oldInputString = retrieveFileString("testfiles"+FILE_SEPARATOR+"hypoAtlasIn");
        
        compareFileStrings(oldInputString, newInputString, "Input");



        // This stage reads a stored reference output rather than running the locator, so it checks
        // only the parsing of that text.
        String oldOutputString =  retrieveFileString("testfiles"+FILE_SEPARATOR+"hypoAtlasOut");

        // The parsed Solution's origin, arrivals and magnitudes are checked against the expected
        // values from createLocatedSolution.
        Solution oldSoln = m_hypoLocator.testParseOutputString(oldOutputString);
        
        Solution newSoln = createLocatedSolution();

        compareOutputSolution(oldSoln, newSoln);

                                                                                         
    }
    /**
     * Compares the origin, then the arrivals, then the magnitudes; the first mismatch stops the
     * comparison.
     */
    private void compareOutputSolution(Solution oldSoln, Solution newSoln) {
        
        Origin oldO = oldSoln.getOrigin();
        Origin newO = newSoln.getOrigin();
        
        compareOrigins(oldO, newO);
        
        ArrivalList oldList = oldSoln.getArrivalList();
        ArrivalList newList = newSoln.getArrivalList();

        compareArrivalLists(oldList, newList);

        MagnitudeList oldMList = oldSoln.getMagnitudeList();
        MagnitudeList newMList = newSoln.getMagnitudeList();

        compareMagnitudeLists(oldMList, newMList);
    }
    /**
     * Checks only the magnitude count and that both lists hold an amplitude and a duration
     * magnitude; averages and per-station values are not compared.
     */
    private void compareMagnitudeLists(MagnitudeList oldMList, MagnitudeList newMList) {

        assertEquals("Mag lists unequal length.", 
                      oldMList.getMagnitudeCount(), newMList.getMagnitudeCount());

        assertNotNull("old amp mag null", oldMList.getAmplitudeMagnitude());
        assertNotNull("old duration mag null", oldMList.getDurationMagnitude());

        assertNotNull("new amp mag null", newMList.getAmplitudeMagnitude());
        assertNotNull("new duration mag null", newMList.getDurationMagnitude());

        
        
        
    }
    /**
     * Sizes must match first. Each old arrival is then looked up in the new list by channel and
     * observed phase, so the two lists may hold arrivals in different orders.
     */
    private void compareArrivalLists(ArrivalList oldList, ArrivalList newList) {

        assertEquals("ArrivalList Size", 
        	     oldList.getArrivalCount(), newList.getArrivalCount());

        for (int i = 0; i < oldList.getArrivalCount(); i++) {
        	
        	Arrival oldArr = oldList.getArrival(i);
        	Arrival newArr = newList.getArrivalOfChannelAndPhase(oldArr.getChannelInfo(), oldArr.getObsPhase());
            
        	compareArrivals(oldArr, newArr);
        }
    }
    private void compareArrivals(Arrival oldArr, Arrival newArr) {
        
        // The label, such as "DES S", names the station and observed phase in every failure
        // message below.
        String sta = oldArr.getChannelInfo().getStationString();
        sta = sta + " " + oldArr.getObsPhase();
        
        // Each tolerance follows the value's precision: angles to .1, times, delay, residual,
        // sigma and weight to .001, distance to .01 and importance to .0001. Phases, initial
        // motion and onset type are compared without a tolerance.
        assertEquals(sta + " Arrival.getAzimuth" , oldArr.getAzimuth(), newArr.getAzimuth(), .1 );
        assertEquals(sta + " Arrival.getCalcPhase" , oldArr.getCalcPhase(), newArr.getCalcPhase());
        assertEquals(sta + " Arrival.getCalcPhaseTime" , oldArr.getCalcPhaseTime(), 
        							newArr.getCalcPhaseTime(), .001);
        assertEquals(sta + " Arrival.getDelay" , oldArr.getDelay(), newArr.getDelay(), .001);
        assertEquals(sta + " Arrival.getDistance" , oldArr.getDistance(), newArr.getDistance(), .01);

        assertEquals(sta + " Arrival.getImportance" , oldArr.getImportance(), newArr.getImportance(), .0001);
        assertEquals(sta + " Arrival.getInitialMotion" , oldArr.getInitialMotion(), newArr.getInitialMotion());
        assertEquals(sta + " Arrival.getObsPhase" , oldArr.getObsPhase(), newArr.getObsPhase());

        assertEquals(sta + " Arrival.getObsPhaseTime" , oldArr.getObsPhaseTime(), newArr.getObsPhaseTime(), .001);
        assertEquals(sta + " Arrival.getOnsetType" , oldArr.getOnsetType(), newArr.getOnsetType());
        assertEquals(sta + " Arrival.getSigma" , oldArr.getSigma(), newArr.getSigma(), .001);

        assertEquals(sta + " Arrival.getTakeOff" , oldArr.getTakeOff(), newArr.getTakeOff(), .1);
        assertEquals(sta + " Arrival.getTResidual" , oldArr.getTResidual(), newArr.getTResidual(), .001);
        assertEquals(sta + " Arrival.getWeightUsed" , oldArr.getWeightUsed(), newArr.getWeightUsed(), .001);
        

        
    }
    /**
     * Values compared without a tolerance (gap, error-axis azimuths and dips, phase counts) must
     * match exactly. The others use tolerances, as tight as .000001 degrees for latitude and
     * longitude.
     */
    private void compareOrigins(Origin oldO, Origin newO) {
        
        assertEquals("Origin.getAzmGap,", oldO.getAzmGap(), newO.getAzmGap());
        assertEquals("Origin.getDepth,", oldO.getDepth(), newO.getDepth(),.001);
        assertEquals("Origin.getErr0,", oldO.getErr0(), newO.getErr0(),.001);
        assertEquals("Origin.getErr1,", oldO.getErr1(), newO.getErr1(),.001);
        assertEquals("Origin.getErr2,", oldO.getErr2(), newO.getErr2(),.001);
        assertEquals("Origin.getErrDepth,", oldO.getErrDepth(), newO.getErrDepth(),.001);
        assertEquals("Origin.getErrLatitude,", oldO.getErrLatitude(), newO.getErrLatitude(),.001);
        assertEquals("Origin.getErrLongitude,", oldO.getErrLongitude(), newO.getErrLongitude(),.001);
        assertEquals("Origin.getLatitude,", oldO.getLatitude(), newO.getLatitude(),.000001);
        assertEquals("Origin.getLongitude,", oldO.getLongitude(), newO.getLongitude(),.000001);
        assertEquals("Origin.getMci,", oldO.getMci(), newO.getMci(), .1);
        assertEquals("Origin.getMinDistance,", oldO.getMinDistance(), newO.getMinDistance(), .1);
        assertEquals("Origin.getRms,", oldO.getRms(), newO.getRms(), .001);
        assertEquals("Origin.getTOrigin,", oldO.getTOrigin(), newO.getTOrigin(), .001);
        assertEquals("Origin.getErr0Azm,", oldO.getErr0Azm(), newO.getErr0Azm());
        assertEquals("Origin.getErr0Dip,", oldO.getErr0Dip(), newO.getErr0Dip());
        assertEquals("Origin.getErr1Azm,", oldO.getErr1Azm(), newO.getErr1Azm());
        assertEquals("Origin.getErr1Dip,", oldO.getErr1Dip(), newO.getErr1Dip());
        assertEquals("Origin.getErr2Azm,", oldO.getErr2Azm(), newO.getErr2Azm());
        assertEquals("Origin.getErr2Dip,", oldO.getErr2Dip(), newO.getErr2Dip());
        assertEquals("Origin.getNumPhasesUsed,", oldO.getNumPhasesUsed(), newO.getNumPhasesUsed());
        assertEquals("Origin.getNumSPhases,", oldO.getNumSPhases(), newO.getNumSPhases());
        
    }
    /**
     * Builds the expected parse result: a Solution made like the input one, then given the origin,
     * arrivals and magnitudes the stored output should yield.
     */
    private Solution createLocatedSolution() {
        
        // Must come first, because it rebuilds m_channelMap, and updateSolution's builders take
        // every ChannelInfo from that map.
        Solution soln = createSolution();
        
        updateSolution(soln);
        
        return soln;
    }
    /**
     * Both texts are turned into maps by getLineList, and the map sizes are compared first. Every
     * old key is then looked up in the new map, so a key missing from the new text gives null and
     * fails the line assertion.
     */
    private void compareFileStrings(String oldStr, String newStr, String label) {

        Hashtable oldLines = getLineList(oldStr);
        Hashtable newLines = getLineList(newStr);
 


        assertEquals(label + " files different lengths." , oldLines.size(), newLines.size());


        String oldLine = "";
        String newLine = "";

        String key = "";
        // Hashtable key order is unspecified, so the first mismatch reported may not be the
        // earliest differing line in the file.
        Enumeration keys = oldLines.keys();
        while (keys.hasMoreElements()) {

            key = (String)keys.nextElement();
            oldLine = (String)oldLines.get(key);
            newLine = (String)newLines.get(key);
           
            assertEquals(label + " file lines not equal for line: " + key, oldLine, newLine);

        }
    }
    /**
     * Fails the test on IOException, and that assertion always throws, so the empty default never
     * reaches a caller after a read error.
     */
    private String retrieveFileString(String fileName) {

        String str = "";
        try {

            str = Helper.getFileString(fileName);

        } catch (IOException e) {

            assertTrue("Failed to retrieve: " +
                        fileName + ", Error: "+e.getMessage(), false);
        }

        return str;
    }
    /**
     * Maps each line's first five characters to the whole line. A later line with the same five
     * characters replaces an earlier one, so the map size counts distinct keys, not lines.
     */
    private Hashtable getLineList(String str) {

        Hashtable map = new Hashtable();

        StringReader strReader = new StringReader(str);
        BufferedReader reader = new BufferedReader(strReader);

        String text;
        try {

            while ((text = reader.readLine()) != null) {


                // Lines starting with "$" are left out of the comparison. Each line must have at
                // least one character here and five below, or substring throws
                // StringIndexOutOfBoundsException, which is not caught.
                if (text.substring(0,1).equals("$")) {


                    continue;
                }

                // Every line whose first five characters are blank goes under the single key
                // "idstr", so only the last such line is kept and compared.
                if (text.substring(0,5).trim().length() == 0) {

                    map.put("idstr", text);
                    continue;
                }
                map.put(text.substring(0,5), text);


            }
        } catch (IOException e) {

            // Reading from a StringReader leaves this path for unexpected failures; if it is
            // reached, the assertion ends the test.
            assertTrue("IOException thrown trying to parse line list, " +
                       "error: " + e.getMessage(), false);
        }

        return map;
    }
    /**
     * Moves the live user and atlas station files to Save-prefixed names when they exist, and
     * returns true on every path.
     */
    private boolean renameCurrentStationFiles() {


        //Move an existing user station file aside
        File file = new File("hypoinverse" + FILE_SEPARATOR + "UserStations.hinv");

        if (file.exists()) {

            file.renameTo(new File("hypoinverse" + FILE_SEPARATOR + "SaveUserStations.hinv"));
        }

        //Move an existing atlas station file aside
        file = new File("hypoinverse" + FILE_SEPARATOR + "AtlasStations.hinv");

        if (file.exists()) {

            file.renameTo(new File("hypoinverse" + FILE_SEPARATOR + "SaveAtlasStations.hinv"));
        }

        m_stationFilesMoved = true;
        return true;
    }
    /**
     * Undoes renameCurrentStationFiles. Each live file is deleted first, so the saved copy can
     * take its name, and then the saved copy, if there is one, is moved back.
     */
    private void unnameCurrentStationFiles() {


        //Restore the saved user station file
        File file = new File("hypoinverse" + FILE_SEPARATOR + "UserStations.hinv");

        // When no saved copy exists, the live file is still deleted and nothing takes its place.
        if (file.exists()) {

            file.delete();
        }

        file = new File("hypoinverse" + FILE_SEPARATOR + "SaveUserStations.hinv");

        if (file.exists()) {

            file.renameTo(new File("hypoinverse" + FILE_SEPARATOR + "UserStations.hinv"));
        }

        //Restore the saved atlas station file
        file = new File("hypoinverse" + FILE_SEPARATOR + "AtlasStations.hinv");

        if (file.exists()) {

            file.delete();
        }

        file = new File("hypoinverse" + FILE_SEPARATOR + "SaveAtlasStations.hinv");

        if (file.exists()) {

            file.renameTo(new File("hypoinverse" + FILE_SEPARATOR + "AtlasStations.hinv"));
        }



    }
    /**
     * Replaces the Solution's origin, arrival list and magnitude list with expected values; the
     * pick lists attached by createSolution stay in place.
     */
    private void updateSolution(Solution soln) {


        Origin origin = createOrigin();
        soln.setOrigin(origin);
        
        ArrivalList arrivals = createArrivals();
        soln.setArrivalList(arrivals);

        MagnitudeList mList = createMagnitudes();
        soln.setMagnitudeList(mList);

    }
    /**
     * Error depth repeats err0 (31.61), and both horizontal errors repeat err1 (1.07). The origin
     * time 1006375127.48 is 3.00 seconds before the earliest pick, HTST2 P at 1006375130.48.
     */
    private Origin createOrigin() {
        
        Origin origin = new Origin();
        
        origin.setAzmGap(196);
        origin.setDepth(1);
        origin.setErr0(31.61);
        origin.setErr0Azm(0);
        origin.setErr0Dip(90);
        origin.setErr1(1.07);
        origin.setErr1Azm(168);
        origin.setErr1Dip(0);
        origin.setErr2(.7);
        origin.setErr2Azm(258);
        origin.setErr2Dip(0);

        origin.setErrDepth(31.61);
        origin.setErrLatitude(1.07);
        origin.setErrLongitude(1.07);

        origin.setLatitude(19.198167);
        origin.setLongitude(-155.488167);
        origin.setMinDistance(6.0);
        origin.setNumFirstMotions(0);
        // Fourteen phases used matches the fourteen arrivals built in createArrivals; six of them
        // are S (DES, HTC, MLX, WOO, HTST1, HTST2).
        origin.setNumPhasesUsed(14);
        origin.setNumSPhases(6);
        origin.setRms(.4);

        origin.setTOrigin(1006375127.48);
        
        return origin;
        
    }
    /**
     * The duration magnitude is added before the amplitude one; compareMagnitudeLists only
     * requires that both are present.
     */
    private MagnitudeList createMagnitudes() {
        
        MagnitudeList list = new MagnitudeList();

        Magnitude durMag = createDurationMagnitude();
        list.addMagnitude(durMag);

        Magnitude ampMag = createAmplitudeMagnitude();
        list.addMagnitude(ampMag);

        
        return list;
    }
    private Magnitude createDurationMagnitude() {

        Magnitude mag = new Magnitude();
        mag.setAvgMagnitude(2.24);
        mag.setMagType("Duration");
        mag.setMedianAbsoluteDifference(.14);

        StationMagnitudeList sMagList = new StationMagnitudeList();

        // Each CodaDurMagnitude repeats its station's coda pick time from createPickLists. The
        // sixth argument equals that time minus the station's P pick time: HSS gives 1006375151.00
        // - 1006375136.00 = 15.0, and HTC gives 1006375137.83 - 1006375130.83 = 7.0.
        CodaDurMagnitude dMag = new CodaDurMagnitude
                (0, 0,0,1006375151.00,0.0, 
                 15.0,0,0,0,2.45,0, 
                 (ChannelInfo)m_channelMap.get("HSS"));
        sMagList.addStationMagnitude(dMag);

        dMag = new CodaDurMagnitude
                (0, 0,0,1006375137.83,0.0,
                 7.0,0,0,0,1.53,0,
                 (ChannelInfo)m_channelMap.get("HTC"));
        sMagList.addStationMagnitude(dMag);

        dMag = new CodaDurMagnitude
                (0, 0,0,1006375146.13,0.0,
                 12.0,0,0,0,2.18,0,
                 (ChannelInfo)m_channelMap.get("MLX"));
        // Same rule for MLX: 1006375146.13 - 1006375134.13 = 12.0, and for PLA below,
        // 1006375147.88 - 1006375134.88 = 13.0.
        sMagList.addStationMagnitude(dMag);

        dMag = new CodaDurMagnitude
                (0, 0,0,1006375147.88,0.0,
                 13.0,0,0,0,2.29,0,
                 (ChannelInfo)m_channelMap.get("PLA"));
        sMagList.addStationMagnitude(dMag);


        mag.setStationMagnitudes(sMagList);
        
        return mag;
    }
    private Magnitude createAmplitudeMagnitude() {

        Magnitude mag = new Magnitude();
        mag.setAvgMagnitude(.7);
        mag.setMagType("Local_Peak-Peak");
        mag.setMedianAbsoluteDifference(.18);

        StationMagnitudeList aMagList = new StationMagnitudeList();

        // Each PeakAmpMagnitude repeats the two amplitudes and two times of the station's
        // PeakAmpPick from createPickLists, here MLX with 959.0 at 1006375139.99 and 494.0 at
        // 1006375140.28. The value after the two zeros differs per station.
        PeakAmpMagnitude pMag = new PeakAmpMagnitude
                                   (0,959.0,1006375139.99,494.0,1006375140.28,
                                    0,0,4.65,0,
                                    (ChannelInfo)m_channelMap.get("MLX"),
                                    "Local_Peak-Peak");
        aMagList.addStationMagnitude(pMag);

        pMag = new PeakAmpMagnitude
                   (0,331.0,1006375141.58,148.0,1006375142.26,
                    0,0,4.29,0, 
                    (ChannelInfo)m_channelMap.get("PLA"),
                    "Local_Peak-Peak");
        aMagList.addStationMagnitude(pMag);

        pMag = new PeakAmpMagnitude
                   (0,97.0,1006375139.63,-218.0,1006375140.05,
                    0,0,4.45,0, 
                    (ChannelInfo)m_channelMap.get("POL"),
                    "Local_Peak-Peak");
        aMagList.addStationMagnitude(pMag);

        pMag = new PeakAmpMagnitude
                   (0,947.0,1006375133.99,-1912.0,1006375134.60,
                    0,0,4.87,0,
                    (ChannelInfo)m_channelMap.get("WOO"),
                    "Local_Peak-Peak");
        aMagList.addStationMagnitude(pMag);

        // HTST1, HTST2 and HTST3 share the same amplitudes and times and differ only in that
        // per-station value: 4.47, 4.28 and 4.71.
        pMag = new PeakAmpMagnitude
                   (0,181.0,1006375141.45,-186.0,1006375142.03,
                    0,0,4.47,0, 
                    (ChannelInfo)m_channelMap.get("HTST1"),
                    "Local_Peak-Peak");
        aMagList.addStationMagnitude(pMag);

        pMag = new PeakAmpMagnitude
                   (0,181.0,1006375141.45,-186.0,1006375142.03,
                    0,0,4.28,0,
                    (ChannelInfo)m_channelMap.get("HTST2"),
                    "Local_Peak-Peak");
        aMagList.addStationMagnitude(pMag);

        pMag = new PeakAmpMagnitude
                   (0,181.0,1006375141.45,-186.0,1006375142.03,
                    0,0,4.71,0,
                    (ChannelInfo)m_channelMap.get("HTST3"), 
                    "Local_Peak-Peak");
        aMagList.addStationMagnitude(pMag);

        mag.setStationMagnitudes(aMagList);


        return mag;
    }

    /**
     * Builds the expected arrivals. In each one, the second time repeats the station's pick time
     * from createPickLists, and the number just before the repeated phase equals the first time
     * minus that pick time. For AIN, 1006375133.02 - 1006375132.43 = .59; for DES P, 1006375131.34
     * - 1006375131.48 = -.14.
     */
    private ArrivalList createArrivals() {
        
        ArrivalList arrivals = new ArrivalList();

        Arrival arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("AIN"),"P",
                                      1006375133.02,1,19.8,8,
                                      38.0,.59,"P",1006375132.43,"","",
                                      0.0,0.0,.072 );                                      
        arrivals.addArrival(arrival);
        
        // P and S arrivals at the same station repeat the same pair of values after the 1, here
        // 18.6 and 34.0 for both DES arrivals.
        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("DES"),"P",
                                      1006375131.34,1,18.6,34.0,
                                      38.0,-.14,"P",1006375131.48,"","",
                                      0.0,0.0,.09 );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("DES"),"S",
                                      1006375133.50,1,18.6,34.0,
                                      38.0,-.61,"S",1006375134.11,"","",
                                      0.0,0.0,.165 );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("HSS"),"P",
                                      1006375135.76,1,45.1,0.0,
                                      37.0,-.24,"P",1006375136.00,"","",
                                      0.0,0.0,.074 );
        arrivals.addArrival(arrival);

        // HTC P is the only arrival with .96 instead of 1 in that position. Its difference is
        // 1006375131.49 - 1006375130.83 = .66.
        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("HTC"),"P",
                                      1006375131.49,.96,10.3,63.0, 
                                      41.0,.66,"P",1006375130.83,"","",
                                      0.0,0.0,.162 );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("HTC"),"S",
                                      1006375131.05,1,10.3,63.0, 
                                      41.0,-.57,"S",1006375131.62,"","",
                                      0.0,0.0,.275 );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("MLX"),"P",
                                      1006375134.17,1,32.7, 27.0,
                                      38.0,.04,"P",1006375134.13,"","",
                                      0.0,0.0,.08 );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("MLX"),"S",
                                      1006375139.11,1,32.7, 27.0,
                                      38.0,.03,"S",1006375139.08,"","",
                                      0.0,0.0,.164 );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("PLA"),"P",
                                      1006375134.88,1,  37.2,4.0,
                                      38.0,.0, "P",1006375134.88, "","", 
                                      0.0, 0.0,.073  );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("POL"),"P",
                                      1006375134.40, 1,     29.3, 71.0, 
                                      38.0, .45, "P", 1006375133.95, "","",
                                      0.0,0.0, .215 );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("WOO"),"S",
                                      1006375131.57, 1 ,    6.1, 347.0,
                                      59.0, .48,"S",  1006375131.09, "","",
                                      0.0,0.0,.546  );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("HTST1"),"S",
                                      1006375135.88,1 , 25.1, 320.0, 
                                      38.0, -.42, "S",1006375136.30,"","",  
                                      0.0,0.0, .267  );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("HTST2"),"P",
                                      1006375130.15, 1, 13.9, 267.0,
                                      38.0, -.33, "P",1006375130.48, "","",
                                      0.0,0.0, .316  );
        arrivals.addArrival(arrival);

        arrival = new Arrival(0,0,0, (ChannelInfo)m_channelMap.get("HTST2"),"S",
                                      1006375133.37, 1,13.9, 267.0,
                                      38.0, .03, "S",1006375133.34,"","",
                                      0.0,0.0, .493  );
        arrivals.addArrival(arrival);

        
        return arrivals;
    }
    /**
     * Adds the pick to the list chosen by listNo and returns false only when that list throws
     * DuplicatePickOnStationException. An unknown listNo adds nothing but still returns true. A
     * pick of the wrong class for the chosen list throws ClassCastException, which is not caught.
     */
    private boolean addThePick(int listNo, Object pick) {

        try {

            switch (listNo) {

                case PLAIN_TYPE:
                    m_picks.addPick((Pick)pick);
                    break;

                case CODA_DUR_TYPE:
                    m_cDPicks.addPick((CodaDurPick)pick);
                    break;

                case AMP_TYPE:
                    m_ampPicks.addPick((PeakAmpPick)pick);
                    break;
            }

        } catch (DuplicatePickOnStationException e) {

                return false;
        }

        return true;
        
    }
    /**
     * Builds new lists on every call and fills them station by station. The times here are the
     * ones repeated by createArrivals and by the magnitude builders, so changing a pick means
     * changing those expected values too.
     */
    private void createPickLists() {

        m_picks = new PickList();
        m_cDPicks = new CodaDurPickList();
        m_ampPicks = new PeakAmpPickList();

        Pick pick = new Pick(1006375132.43, "P", (ChannelInfo)m_channelMap.get("AIN"),false, 0);
        addThePick(PLAIN_TYPE, pick);

        pick = new Pick(1006375131.48, "P", (ChannelInfo)m_channelMap.get("DES"),false, 0);
        addThePick(PLAIN_TYPE, pick);

        pick = new Pick(1006375134.11,"S", (ChannelInfo)m_channelMap.get("DES"),false, 0);
        addThePick(PLAIN_TYPE, pick);

        pick = new Pick(1006375136.0,"P", (ChannelInfo)m_channelMap.get("HSS"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        // The HSS coda pick time is the time its CodaDurMagnitude repeats, 15.0 seconds after the
        // HSS P pick.
        CodaDurPick cDPick = new CodaDurPick(1006375151.0, 0, (ChannelInfo)m_channelMap.get("HSS"));
        addThePick(CODA_DUR_TYPE, cDPick);

        pick = new Pick(1006375130.83,"P", (ChannelInfo)m_channelMap.get("HTC"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        cDPick = new CodaDurPick(1006375137.83, 0, (ChannelInfo)m_channelMap.get("HTC"));
        addThePick(CODA_DUR_TYPE, cDPick);
        pick = new Pick(1006375131.62,"S", (ChannelInfo)m_channelMap.get("HTC"),false, 0);
        addThePick(PLAIN_TYPE, pick);

        pick = new Pick(1006375134.13,"P", (ChannelInfo)m_channelMap.get("MLX"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        cDPick = new CodaDurPick(1006375146.13, 0, (ChannelInfo)m_channelMap.get("MLX"));
        addThePick(CODA_DUR_TYPE, cDPick);
        pick = new Pick(1006375139.08,"S", (ChannelInfo)m_channelMap.get("MLX"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        PeakAmpPick pAPick = new PeakAmpPick(959.0,1006375139.99,494.0,1006375140.28,
                                               0.0,(ChannelInfo)m_channelMap.get("MLX"), 0);
        addThePick(AMP_TYPE, pAPick);

        pick = new Pick(1006375134.88,"P", (ChannelInfo)m_channelMap.get("PLA"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        cDPick = new CodaDurPick(1006375147.88, 0, (ChannelInfo)m_channelMap.get("PLA"));
        addThePick(CODA_DUR_TYPE, cDPick);
        pAPick = new PeakAmpPick(331.0,1006375141.58,148.0,1006375142.26,
                                               0.0,(ChannelInfo)m_channelMap.get("PLA"), 0);
        addThePick(AMP_TYPE, pAPick);

        pick = new Pick(1006375133.95,"P", (ChannelInfo)m_channelMap.get("POL"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        pAPick = new PeakAmpPick(97.0,1006375139.63,-218.0,1006375140.05,
                                               0.0,(ChannelInfo)m_channelMap.get("POL"), 0);
        addThePick(AMP_TYPE, pAPick);

        // WOO has a coda-duration pick, an S pick and an amplitude pick, but no P pick.
        cDPick = new CodaDurPick(1006375141.5732, 0, (ChannelInfo)m_channelMap.get("WOO"));
        addThePick(CODA_DUR_TYPE, cDPick);
        pick = new Pick(1006375131.09,"S", (ChannelInfo)m_channelMap.get("WOO"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        pAPick = new PeakAmpPick(947.0,1006375133.99,-1912.0,1006375134.60,
                                               0.0,(ChannelInfo)m_channelMap.get("WOO"), 0);
        addThePick(AMP_TYPE, pAPick);

        pick = new Pick(1006375136.3,"S", (ChannelInfo)m_channelMap.get("HTST1"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        pAPick = new PeakAmpPick(181.0,1006375141.45,-186.0,1006375142.03,
                                               0.0,(ChannelInfo)m_channelMap.get("HTST1"), 0);
        addThePick(AMP_TYPE, pAPick);

        pick = new Pick(1006375130.48,"P", (ChannelInfo)m_channelMap.get("HTST2"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        pick = new Pick(1006375133.34,"S", (ChannelInfo)m_channelMap.get("HTST2"),false, 0);
        addThePick(PLAIN_TYPE, pick);
        pAPick = new PeakAmpPick(181.0,1006375141.45,-186.0,1006375142.03,
                                               0.0,(ChannelInfo)m_channelMap.get("HTST2"), 0);
        addThePick(AMP_TYPE, pAPick);

        // HTST3 gets only an amplitude pick; OVE gets no pick at all.
        pAPick = new PeakAmpPick(181.0,1006375141.45,-186.0,1006375142.03,
                                               0.0,(ChannelInfo)m_channelMap.get("HTST3"), 0);
        addThePick(AMP_TYPE, pAPick);
        
        

    }
    /**
     * Builds a Solution with event id 1000000023 on the Origin a new Solution already supplies. It
     * then rebuilds the channel map before the pick lists, because every pick looks up its
     * ChannelInfo in that map, and attaches the three lists.
     */
    private Solution createSolution() { 
        
        Solution soln = new Solution();
        Origin origin = soln.getOrigin();
        origin.setIdEvent(1000000023);

        createChannelList();

        createPickLists();

        soln.setPickList(m_picks);
        soln.setCodaDurPickList(m_cDPicks);
        soln.setPeakAmpPickList(m_ampPicks);
        
        return soln;
    }
    /**
     * Twelve stations, all built with "V", "HV" and an empty last argument and stored under
     * getStationName, so a repeated name would replace the earlier entry. The first constructor
     * argument is 1, 2, then 3 from HSS on. OVE appears here but in no pick, arrival or magnitude.
     */
    private void createChannelList() {

        m_channelMap = new HashMap();

        ChannelInfo cInfo = new ChannelInfo(1,"AIN", "V", "HV", "");
        cInfo.setLatitude(19.375);
        cInfo.setLongitude(-155.460327);
        cInfo.setElevation(1524.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(2,"DES", "V", "HV", "");
        cInfo.setLatitude(19.336666);
        cInfo.setLongitude(-155.388336);
        cInfo.setElevation(815.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"HSS", "V", "HV", "");
        cInfo.setLatitude(19.605167);
        cInfo.setLongitude(-155.485504);
        cInfo.setElevation(2445.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"HTC", "V", "HV", "");
        cInfo.setLatitude(19.238832);
        cInfo.setLongitude(-155.400330);
        cInfo.setElevation(381.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"MLX", "V", "HV", "");
        cInfo.setLatitude(19.459999);
        cInfo.setLongitude(-155.345001);
        cInfo.setElevation(1475.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"OVE", "V", "HV", "");
        cInfo.setLatitude(19.1535);
        cInfo.setLongitude(-155.765335);
        cInfo.setElevation(1378.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"PLA", "V", "HV", "");
        cInfo.setLatitude(19.533333);
        cInfo.setLongitude(-155.461166);
        cInfo.setElevation(2992.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"POL", "V", "HV", "");
        cInfo.setLatitude(19.283667);
        cInfo.setLongitude(-155.224503);
        cInfo.setElevation(169.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"WOO", "V", "HV", "");
        cInfo.setLatitude(19.251333);
        cInfo.setLongitude(-155.501999);
        cInfo.setElevation(909.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"HTST1", "V", "HV", "");
        cInfo.setLatitude(19.37);
        cInfo.setLongitude(-155.6437);
        cInfo.setElevation(2000.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);


        cInfo = new ChannelInfo(3,"HTST2", "V", "HV", "");
        cInfo.setLatitude(19.19);
        cInfo.setLongitude(-155.62);
        cInfo.setElevation(1200.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);

        cInfo = new ChannelInfo(3,"HTST3", "V", "HV", "");
        cInfo.setLatitude(19.6);
        cInfo.setLongitude(-155.6721);
        cInfo.setElevation(2500.0);
        m_channelMap.put(cInfo.getStationName(),cInfo);
    }
}
