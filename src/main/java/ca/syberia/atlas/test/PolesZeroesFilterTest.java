/*
 * Unit tests for PolesZeroesFilter, built on GenericFilterAbstractTest, whose fixtures
 * (polesZeroesFilter1, complexes1 and others) and response-checking helpers the methods call.
 * createTestCase/checkTestCase and createTestCase2/checkTestCase2 are pairs: one builds a filter
 * through setters and the other reads every value back. Most response tests build filters through
 * genFilter, which takes gain and gain frequency from row 0 of a table laid out as frequency, real
 * part, imaginary part triples. Other tests check equality, conjugate handling, centering, and how
 * delay and decimation change a WaveData's start time and sample rate. The s-plane tests write FIR
 * settings into AppSettings.instance() before building, so they depend on that shared
 * configuration.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.FilterPictureLabel;
import ca.syberia.atlas.GenericFilterPropertiesPanel;
import ca.syberia.atlas.PZFilterPropertiesPanel;
import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Tests the PoleZero filter class.
 */
public class PolesZeroesFilterTest extends GenericFilterAbstractTest {
    /**
     * Z-plane zeros for testZPlane and the delay and decimation tests. Three of the four are
     * non-real, and only one member of each conjugate pair is listed.
     */
    Complex[] zZeroes = {
        new Complex(-0.580026298071266, 0.622118513658162),
        new Complex(0.0146434401162802,0.840002902838011),
        new Complex(0.83718033983663,0.0),
        new Complex(0.596792688036671,0.587882291091247) };
    /**
     * Z-plane poles paired with zZeroes. As with the zeros, three are non-real with no conjugate
     * listed, and one lies on the real axis.
     */
    Complex[] zPoles =  {
        new Complex(-0.66215907623496,0.668230060002072),
        new Complex(0.00181842673594537,0.940205020857769),
        new Complex(0.665294321864333,0.664224878734767),
        new Complex(0.940092655269364,0.0) };
    /**
     * 21-sample unit impulse with its single 1.0 at index 10, so each expected impulse table below
     * starts with ten zeros.
     */
    double[] impulse = new double[] {
        0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,
        1.0,
        0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0 };
    /**
     * Expected zeros-only output for impulse: eight nonzero taps, 3.0 through -10.0, from index 10
     * to 17, then zeros. Eight taps is consistent with seven zeros: the four listed plus
     * conjugates of the three non-real ones.
     */
    double[] zZeroImpResp = new double[] {
         0.0, 0.0, 0.0, 0.0, 0.0,  0.0,  0.0,  0.0,   0.0,   0.0,
         3.0,-4.0, 5.0,-6.0, 7.0, -8.0,  9.0,-10.0,   0.0,   0.0,
         0.0};
    /**
     * Expected poles-only output for impulse in the same 21-sample layout, nonzero from index 10
     * onward. The table ends at the impulse length rather than where the response dies out.
     */
    double[] zPoleImpResp = new double[] {
          0.0,                     0.0,                     0.0,                     0.0,
          0.0,                     0.0,                     0.0,                     0.0, 
          0.0,                     0.0,                     0.07692307692307693,       
          0.08284023668639055,    0.0004551661356395342,   -0.0004201533559749269,  
          0.0003878338670537925,  -0.0003580004926650116,
          0.0003304619932292413,  -0.000305041839903957,    0.124541932112574,      
          0.1372002556557578,      0.001535396515934456 };

    /**
     * Expected impulse output when zZeroes and zPoles are combined, with the +1.0 gain taken from
     * row 0 of zZerPolFreqResp.
     */
    double[] zZerPolImpResp = new double[] {
        0.0,                     0.0,                     0.0, 
        0.0,0.0,0.0,0.0,0.0,0.0,                    0.0, 
        0.2307692307692308,     -0.05917159763313606,     0.05461993627674103, 
        -0.05041840271699172,    0.0465400640464539,      -0.04296005911980357, 
        0.03965543918751086,    -0.03660502078847181,    -0.4395835311064996, 
        -0.104016658587173,      0.09321435478422425         
    };
    /**
     * Expected zeros-only response as 20 rows of frequency, real, imaginary, with frequency
     * stepping by 0.025 from 0.0 to 0.475. testZPlane derives gain -4.0 at frequency 0.0 from row
     * 0, (0.0, -4.0, 0.0).
     */
    double[] zZeroFreqResp = new double[] {
            0.0,             -4.0,                   0.0,
            0.025,            -0.7850829416659515,    4.975865662677689,           
            0.05,             4.97396592711412,      4.024509365314124, 
            0.075,            6.247403422630252,    -1.649031893696254,           
            0.1,              1.309016994374947,    -5.032797132901544, 
            0.125,           -4.0,                  -1.656854249492381,           
            0.15,            -3.08241805747535,      4.829621342702752, 
            0.175,            3.346432569287335,     6.676606155787894,           
            0.2,              7.607390870623792,     1.314327780297833, 
            0.225,            3.969185239184263,    -4.990077685854695,           
            0.25,            -4.0,                  -4.0, 
            0.275,           -6.733647022151047,     4.433404624549207,           
            0.3,              0.1909830056250499,   10.99640636840318,           
                0.325,     9.568494279851432,    7.014290770154272,           
            0.35,     9.228316091225665,   -4.468941567704852,           
                0.375,    -4.0,                 -9.65685424949238, 
            0.4,     -18.10739087062379,           2.1266270208801, 
            0.425,    -15.81480611426755,          25.31823517693442, 
            0.45,       7.880136039135566,        40.33617040968377, 
            0.475,     38.20202056713127,         30.85733503727084 };
    /**
     * Same row layout for the poles-only filter. Row 0, (0.0, -0.25, 0.0), yields gain -0.25 at
     * frequency 0.0.
     */
    double[] zPoleFreqResp = new double[] {
        0.0             , -0.25,                  0.0,
        0.025,        0.02179402947610041,    -0.09496797736503164,           
        0.05,         0.05332006161473813,    -0.03303020178435047, 
        0.075,        0.0611132978456307,     0.009230850737528983,           
        0.1,          0.05491127067618274,    0.07542128244584281, 
        0.125,       -0.2133883476483184,     0.08838834764831846,           
        0.15,        -0.01542618507068912,   -0.08535446355981302, 
        0.175,        0.03097232046879996,   -0.04433105071969339,           
        0.2,          0.04977514748420089,   -0.01310640809697052, 
        0.225,        0.06449519002433385,    0.03815403518926293,           
        0.25,        -0.125,                  0.125, 
        0.275,       -0.03491169313296144,   -0.0522262353018003,           
        0.3,          0.007178737869694165,  -0.03648822109770451, 
            0.325,     0.02593033454004138,  -0.0208639252125666,           
        0.35,         0.04486877854939853,   0.004980018190399411, 
            0.375,    -0.03661165235168157,   0.08838834764831845,           
        0.4,         -0.02514944138197616,  -0.01504020894596258, 
            0.425,    -0.004037604907679944, -0.01400277615506245,           
        0.45,         0.00348185780135665,  -0.00927416012275889, 
            0.475,     0.006663022582264454, -0.004569204187061443 };
    /**
     * Same layout for the combined filter. Row 0 is (0.0, 1.0, 0.0), so the gain passed is +1.0
     * with no negation.
     */
    double[] zZerPolFreqResp = new double[] {
        0.0,              1.0,                   0.0,
        0.025,         0.4554377768527616,    0.183001901955318,           
        0.05,          0.3981425261226668,    0.05029598908657648, 
        0.075,         0.3970213934011501,   -0.04310892878497604,           
        0.1,           0.451459800551041 ,   -0.177629545163912,
        0.125,         1.0             ,      0.0, 
        0.15,          0.459779690323266 ,    0.1885955071090066,           
        0.175,         0.3996277480908472,    0.05843911354191448, 
        0.2,           0.3958851188170315,   -0.03428471019665622,           
        0.225,         0.4463849558662258,   -0.1703955752968473, 
        0.25,   1.0,                   0.0, 
        0.275,          0.4666230516128134,    0.1968953720316135,           
        0.3,           0.4026103237854495,    0.07197168869225103,               
        0.325,         0.3944598957687148,   -0.01775344282046685, 
        0.35,          0.4363186813800577,   -0.1545587675504915,           
        0.375,         1.0             ,      0.0, 
        0.4,           0.4873756800254501 ,   0.2188554605574465,           
        0.425,         0.4183795186048142,    0.1192261593496161,           
        0.45,          0.4015216162619121,    0.06736316620174244, 
        0.475,         0.3955343901807825,    0.03105028785229217 };
    
  /**
   * Six identical s-plane zeros at -0.5, shared by testSPlane and testSDelay.
   */
  Complex[] sZeroes = new Complex[] {
        new Complex(-.5,0.0),            
                                                                                                new Complex(-.5,0.0),            
                                                                                                new Complex(-.5,0.0),            
                                                                                                new Complex(-.5,0.0),            
                                                                                                new Complex(-.5,0.0),            
        new Complex(-.5,0.0)};
    /**
     * Seven identical s-plane poles at -1+1i, one more than the zero count.
     */
    Complex[] sPoles = new Complex[] {
        new Complex(-1.0,1.0),            
                                                                                                new Complex(-1.0,1.0),        
                                                                                                new Complex(-1.0,1.0),        
                                                                                                new Complex(-1.0,1.0),        
                                                                                                new Complex(-1.0,1.0),        
        new Complex(-1.0,1.0),            
                                                                                                new Complex(-1.0,1.0)};

  /**
   * Expected s-plane response in the same frequency, real, imaginary layout, but the 20
   * frequencies rise geometrically, each about 1.454 times the last. Row 0 gives gainFreq about
   * 1.59e-3 and gain |(1.2206e-4, 6.106e-6)|, about 1.222e-4.
   */
  double[] sFreqResp = new double[] {
        1.59154943091896E-03, 1.22064219981265E-04, 6.10620189213377E-06,
        2.31437700202806E-03, 1.22057455239776E-04, 8.88378732207256E-06,
        3.36548824903518E-03, 1.22043241074770E-04, 1.29319093989679E-05,
          4.89397844191702E-03, 1.22013591990871E-04, 1.88464537428740E-05,
          7.11665684668931E-03, 1.21952752411929E-04, 2.75334307889958E-05,
          1.03488001172500E-02, 1.21832699885954E-04, 4.04338600900946E-05,
          1.50488728308736E-02, 1.21620169592368E-04, 6.00367228281152E-05,
          2.18835585685257E-02, 1.21384119754751E-04, 9.12610015801752E-05,
          3.18223258980317E-02, 1.22134720732253E-04, 1.45844300317993E-04,
          0.046274943007533,  1.32610859462625E-04, 2.58666324891407E-4,
          0.0672914468041093, 2.34301772696998E-04, 5.51157633131789E-04,
          0.0978529311695347, 1.20758760532824E-03, 1.21264830734526E-03,
          1.42294401342623E-01, 4.73879158963404e-03, -2.53421840372243e-03,
                                                                                                2.06919674366989e-01, -8.48327571881847e-03, -1.69987539255460e-03,
          3.00895546389398e-01, 2.66486085501441e-03, 1.12487060620554e-03,
          4.37552060305282e-01, -8.68577316534868e-05, -2.52047070712805e-04,
          6.36273310704418e-01, -1.47257834889369e-05, 3.79135293494638e-06,
          8.25697755914027e-01, -1.10864648921104e-06, 1.56956644049416e-06,
          0.983368496444825,    -1.17117052774356E-7,   4.60871904142212E-7,
          1.59154943091895e+00, 4.47856292256779e-09, 9.00933451130327e-09};

    /**
     * Class used by Suite. It is filled on the first Suite call and reused afterward.
     */
    static Class suiteClass;

    public PolesZeroesFilterTest(String name) {
        super(name);
    }
    
    /**
     * Builds a JUnit TestSuite from this class. The conditional assigns suiteClass only while it
     * is still null, so later calls reuse the stored class.
     */
    public static Test Suite() {
	return new TestSuite(suiteClass == null ?
			     suiteClass = 
			     ca.syberia.atlas.test.PolesZeroesFilterTest.class
			     : suiteClass);
    }

    /**
     * Checks equalComplexes on the inherited complexes fixtures in matching and differing
     * combinations.
     */
    public void testEqualComplexes() {
        Complex[] hold = new Complex[]{
                new Complex(1,2.008),new Complex(2,4),new Complex(4,6)};
        // Arrays.asList wraps hold as a fixed-size List, so the last assertion passes a List built
        // from an array. The first element's imaginary part is 2.008 rather than a round value.
        List badComp = Arrays.asList(hold);
        
        // One list compared with itself must be equal, and so must pairs whose contents match.
        assertTrue("Same",polesZeroesFilter1.equalComplexes(complexes1,complexes1));
        assertTrue("Same Created",polesZeroesFilter1.equalComplexes(complexes1,complexes1Same));
        assertTrue("Same Created",polesZeroesFilter1.equalComplexes(complexes2,complexes2Same));
        assertTrue("Different 2", ! polesZeroesFilter1.equalComplexes(complexes1,complexes2));
        assertTrue("Different 3", ! polesZeroesFilter1.equalComplexes(complexes1,badComp)); 
        
    }

    /** Tests the equals method.
     */
    public void testEqual() {
        // Each filter below changes a shared argument list in one position (filt12 in two), and
        // each must compare unequal to polesZeroesFilter1. The shared list is "Name1", "InUnits1",
        // "OutUnits1", 1, 2, 3.0, 1, 5, 6, 7, 0, true, false, complexes1, complexes2.
        PolesZeroesFilter filt3 = new PolesZeroesFilter(null, "Name1", "InUnits2", "OutUnits1", 1, 2, 3.0,
                1, 5, 6, 7, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt4 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits2", 1, 2, 3.0,
                1, 5, 6, 7, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt5 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 2, 2, 3.0,
                1, 5, 6, 7, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt6 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 3, 3.0,
                1, 5, 6, 7, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt7 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 4.0,
                1, 5, 6, 7, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt8 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                2, 5, 6, 7, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt9 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                1, 6, 6, 7, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt10 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                1, 5, 7, 7, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt11 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                1, 5, 6, 8, 0, true, false, complexes1, complexes2);
        PolesZeroesFilter filt12 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                1, 5, 6, 8, 2, true, false, complexes1, complexes2);
        PolesZeroesFilter filt13 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                1, 5, 6, 7, 0, false, false, complexes1, complexes2);
        PolesZeroesFilter filt14 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                1, 5, 6, 7, 0, true, false, complexes2, complexes2);
        PolesZeroesFilter filt15 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                1, 5, 6, 7, 0, true, false, complexes1, complexes1);
        PolesZeroesFilter filt16 = new PolesZeroesFilter(null, "Name1", "InUnits1", "OutUnits1", 1, 2, 3.0,
                1, 5, 6, 7, 0, true, true, complexes1, complexes2);
        // Copy constructor. The copy must equal its source.
        PolesZeroesFilter filt1clone = new PolesZeroesFilter(polesZeroesFilter1);
        //Test basic cases
        assertEquals("Testing created",polesZeroesFilter1,polesZeroesFilter1Same);
        assertEquals("Testing reflexive",polesZeroesFilter1Same,polesZeroesFilter1);
        assertTrue("Testing same object",polesZeroesFilter1.equals(polesZeroesFilter1));
        assertTrue("Testing clone",polesZeroesFilter1.equals(filt1clone));
        // equals must return false, not throw, when handed null.
        assertTrue("Testing null, not equal",!polesZeroesFilter1.equals(null));
        
        //Now verify all other filters are not equal
        assertTrue("Testing2 should not be equal", ! polesZeroesFilter1.equals(polesZeroesFilter2));
        assertTrue("Testing3 should not be equal", ! polesZeroesFilter1.equals(filt3));
        assertTrue("Testing4 should not be equal", ! polesZeroesFilter1.equals(filt4));
        assertTrue("Testing5 should not be equal", ! polesZeroesFilter1.equals(filt5));
        assertTrue("Testing6 should not be equal", ! polesZeroesFilter1.equals(filt6));
        assertTrue("Testing7 should not be equal", ! polesZeroesFilter1.equals(filt7));
        assertTrue("Testing8 should not be equal", ! polesZeroesFilter1.equals(filt8));
        assertTrue("Testing9 should not be equal", ! polesZeroesFilter1.equals(filt9));
        assertTrue("Testing10 should not be equal", ! polesZeroesFilter1.equals(filt10));
        assertTrue("Testing11 should not be equal", ! polesZeroesFilter1.equals(filt11));
        assertTrue("Testing12 should not be equal", ! polesZeroesFilter1.equals(filt12));
        assertTrue("Testing13 should not be equal", ! polesZeroesFilter1.equals(filt13));
        assertTrue("Testing14 should not be equal", ! polesZeroesFilter1.equals(filt14));
        assertTrue("Testing15 should not be equal", ! polesZeroesFilter1.equals(filt15));
        assertTrue("Testing16 should not be equal", ! polesZeroesFilter1.equals(filt16));
        
        
        
     }

    /**
     * Builds a filter only through setters, with a distinct value per field and two poles added
     * before two zeros. checkTestCase expects exactly these values.
     */
    public static PolesZeroesFilter createTestCase() {
        PolesZeroesFilter ret = new PolesZeroesFilter();
        ret.setAssumeConjugate(true);
        ret.setDecimation(9);
        ret.setDelay(10);
        ret.setFirstXOffset(1);
        ret.setGain(11);
        ret.setGainFreq(12);
        ret.setInputSampleRate(13);
        ret.setInputUnits("test5");
        ret.setName("test6");
        ret.setOutputUnits("test7");
        ret.setPaddingAlg(2);
        ret.setSPlane(true);
        ret.setStage(89);
        ret.addPole(new Complex(1.1,2.2));
        ret.addPole(new Complex(3.3,4.4));
        ret.addZero(new Complex(5.5,6.6));
        ret.addZero(new Complex(7.7,8.8));
        return ret;
    }

    /**
     * Second fixture with different values in every field and both flags false. It adds zeros
     * before poles, so the round trip is covered for both insertion orders and both flag states.
     */
    public static PolesZeroesFilter createTestCase2() {
        PolesZeroesFilter ret = new PolesZeroesFilter();
        ret.setAssumeConjugate(false);
        ret.setDecimation(109);
        ret.setDelay(110);
        ret.setFirstXOffset(0);
        ret.setGain(111);
        ret.setGainFreq(112);
        ret.setInputSampleRate(113);
        ret.setInputUnits("test15");
        ret.setName("test16");
        ret.setOutputUnits("test17");
        ret.setPaddingAlg(1);
        ret.setSPlane(false);
        ret.setStage(289);
        ret.addZero(new Complex(105.5,106.6));
        ret.addZero(new Complex(107.7,108.8));
        ret.addPole(new Complex(101.1,102.2));
        ret.addPole(new Complex(103.3,104.4));
        return ret;
    }

    /**
     * Asserts each getter returns what createTestCase set. The double checks use a delta of 0.0,
     * so any change in stored value fails.
     */
    public static void checkTestCase(PolesZeroesFilter theFilt) {
        assertTrue("Invalid assume conj!",theFilt.getAssumeConjugate());
        assertEquals("Invalid decimation!",theFilt.getDecimation(),9);
        assertEquals("Invalid delay!",theFilt.getDelay(),10.0,0.0);
        assertEquals("Invalid first x!",theFilt.getFirstXOffset(),1);
        assertEquals("Invalid gain!",theFilt.getGain(),11.0,0.0);
        assertEquals("Invalid gain freq!",theFilt.getGainFreq(),12.0,0.0);
        assertEquals("Invalid input rate!",theFilt.getInputSampleRate(),13.0,0.0);
        assertEquals("Invalid in units!",theFilt.getInputUnits(),"test5");
        assertEquals("Invalid name!",theFilt.getName(),"test6");
        assertEquals("Invalid out units!",theFilt.getOutputUnits(),"test7");
        assertEquals("Invalid pad algo!",theFilt.getPaddingAlg(),2);
        assertTrue("Invalid sPlane!",theFilt.isSPlane());
        assertEquals("Invalid stage!",theFilt.getStage(),89);
        assertEquals("Invalid number of poles!",theFilt.getNumPoles(),2);
        assertEquals("Invalid number of zeroes!",theFilt.getNumZeroes(),2);
        // Poles and zeros may come back in either order. If index 0 is not the first added value
        // within 1e-10, the pair must appear swapped; with two entries this covers both orderings.
        if (!theFilt.getPole(0).equalsWithinDelta(new Complex(1.1,2.2),1e-10)) {
            assertTrue("Invalid pole 0!",theFilt.getPole(1).equalsWithinDelta(new Complex(1.1,2.2),1e-10));   
            assertTrue("Invalid pole 1!",theFilt.getPole(0).equalsWithinDelta(new Complex(3.3,4.4),1e-10));
        } else {
            assertTrue("Invalid pole 0!",theFilt.getPole(0).equalsWithinDelta(new Complex(1.1,2.2),1e-10));   
            assertTrue("Invalid pole 1!",theFilt.getPole(1).equalsWithinDelta(new Complex(3.3,4.4),1e-10));
        }
        if (!theFilt.getZero(0).equalsWithinDelta(new Complex(5.5,6.6),1e-10)) {
            assertTrue("Invalid zero 0!",theFilt.getZero(1).equalsWithinDelta(new Complex(5.5,6.6),1e-10));   
            assertTrue("Invalid zero 1!",theFilt.getZero(0).equalsWithinDelta(new Complex(7.7,8.8),1e-10));
        } else {
            assertTrue("Invalid zero 0!",theFilt.getZero(0).equalsWithinDelta(new Complex(5.5,6.6),1e-10));   
            assertTrue("Invalid zero 1!",theFilt.getZero(1).equalsWithinDelta(new Complex(7.7,8.8),1e-10));
        }
    }

    /**
     * Mirror of checkTestCase for createTestCase2, expecting both flags false and the values that
     * are 100 higher.
     */
    public static void checkTestCase2(PolesZeroesFilter theFilt) {
        assertTrue("Invalid assume conj!",!theFilt.getAssumeConjugate());
        assertEquals("Invalid decimation!",theFilt.getDecimation(),109);
        assertEquals("Invalid delay!",theFilt.getDelay(),110.0,0.0);
        assertEquals("Invalid first x!",theFilt.getFirstXOffset(),0);
        assertEquals("Invalid gain!",theFilt.getGain(),111.0,0.0);
        assertEquals("Invalid gain freq!",theFilt.getGainFreq(),112.0,0.0);
        assertEquals("Invalid input rate!",theFilt.getInputSampleRate(),113.0,0.0);
        assertEquals("Invalid in units!",theFilt.getInputUnits(),"test15");
        assertEquals("Invalid name!",theFilt.getName(),"test16");
        assertEquals("Invalid out units!",theFilt.getOutputUnits(),"test17");
        assertEquals("Invalid pad algo!",theFilt.getPaddingAlg(),1);
        assertTrue("Invalid sPlane!",!theFilt.isSPlane());
        assertEquals("Invalid stage!",theFilt.getStage(),289);
        assertEquals("Invalid number of poles!",theFilt.getNumPoles(),2);
        assertEquals("Invalid number of zeroes!",theFilt.getNumZeroes(),2);
        if (!theFilt.getPole(0).equalsWithinDelta(new Complex(101.1,102.2),1e-10)) {
            assertTrue("Invalid pole 0!",theFilt.getPole(1).equalsWithinDelta(new Complex(101.1,102.2),1e-10));   
            assertTrue("Invalid pole 1!",theFilt.getPole(0).equalsWithinDelta(new Complex(103.3,104.4),1e-10));
        } else {
            assertTrue("Invalid pole 0!",theFilt.getPole(0).equalsWithinDelta(new Complex(101.1,102.2),1e-10));   
            assertTrue("Invalid pole 1!",theFilt.getPole(1).equalsWithinDelta(new Complex(103.3,104.4),1e-10));
        }
        if (!theFilt.getZero(0).equalsWithinDelta(new Complex(105.5,106.6),1e-10)) {
            assertTrue("Invalid zero 0!",theFilt.getZero(1).equalsWithinDelta(new Complex(105.5,106.6),1e-10));   
            assertTrue("Invalid zero 1!",theFilt.getZero(0).equalsWithinDelta(new Complex(107.7,108.8),1e-10));
        } else {
            assertTrue("Invalid zero 0!",theFilt.getZero(0).equalsWithinDelta(new Complex(105.5,106.6),1e-10));   
            assertTrue("Invalid zero 1!",theFilt.getZero(1).equalsWithinDelta(new Complex(107.7,108.8),1e-10));
        }
    }


    /**
     * A pole edited in the properties panel and then cancelled must leave the filter's pole as it
     * was.
     */
    public void testPropertiesPanelCancelKeepsPoles() throws Exception {
        PolesZeroesFilter filt = new PolesZeroesFilter();
        filt.addPole(new Complex(1, 2));
        PZFilterPropertiesPanel panel = new PZFilterPropertiesPanel(filt, false);
        // The poles table is the panel's fifth component; its scroll pane comes first in it.
        JScrollPane scroll = (JScrollPane) ((Container) panel.getComponent(4)).getComponent(0);
        ((JTable) scroll.getViewport().getView()).setValueAt("5", 0, 0);
        panel.dispose(false);
        assertEquals("Pole changed by a cancelled edit", 1.0, filt.getPole(0).getReal(), 0);
    }

    /**
     * A gain typed with an unparsable delay must not reach the filter, since the window stays open
     * for a fix or a cancel.
     */
    public void testGeneralPanelBadDelayKeepsGain() {
        PolesZeroesFilter filt = new PolesZeroesFilter();
        filt.setGain(2.0);
        GenericFilterPropertiesPanel panel = new GenericFilterPropertiesPanel(filt, false,
            new FilterPictureLabel(PolesZeroesFilter.class, true));
        // The settings grid holds a label before each field: gain is its fourth child, delay its 16th.
        Container grid = (Container) ((Container) panel.getComponent(0)).getComponent(0);
        ((JTextField) grid.getComponent(3)).setText("5");
        ((JTextField) grid.getComponent(15)).setText("x");
        try {
            panel.dispose(true);
            fail("An unparsable delay must throw");
        } catch (java.text.ParseException e) {
            assertEquals("Gain written before the bad delay", 2.0, filt.getGain(), 0);
        }
    }

    /** This validates that the set and getes work properly */
    public void testCreation() {
        //Verify that we can create and validate the two test cases
        checkTestCase(createTestCase());
        checkTestCase2(createTestCase2());
    }

    /**
     * Checks three z-plane filters against the z tables: zeros only, poles only, and both. Each
     * takes gain and gain frequency from row 0 of its frequency table.
     */
    public void testZPlane() {
        PolesZeroesFilter pz;

        // Gain is the negated magnitude of row 0, -|(-4.0, 0.0)| = -4.0 at 0.0, so the response
        // there reproduces the table's negative real value. Only this filter also runs
        // checkImpFreqConsistancy.
        pz = genFilter(zZeroes, null,-(new Complex(zZeroFreqResp[1], zZeroFreqResp[2]).abs()), 
                                            zZeroFreqResp[0], false);
        assertTrue("Filter freq resp does not check out with impulse resp", 
                    checkImpFreqConsistancy(pz,100,1e-8,0));
        checkFrequencyResponse(pz,zZeroFreqResp,1e-10);
        checkImpulseResponse(pz,impulse,zZeroImpResp,1e-10);

        // Poles only: the zero array is null, so genFilter adds no zeros. Gain is -|(-0.25, 0.0)|
        // = -0.25 at frequency 0.0.
        pz = genFilter(null, zPoles,-(new Complex(zPoleFreqResp[1], zPoleFreqResp[2]).abs()), 
                                            zPoleFreqResp[0], false);
        checkImpulseResponse(pz,impulse,zPoleImpResp,1e-10);
        checkFrequencyResponse(pz,zPoleFreqResp,1e-10);

        //This tests a filter combining the zeros with the poles
        pz = genFilter(zZeroes, zPoles, (new Complex(zZerPolFreqResp[1], 
                                          zZerPolFreqResp[2]).abs()), zZerPolFreqResp[0], false);
        // Combined filter. Row 0 of zZerPolFreqResp is (0.0, 1.0, 0.0), so the gain is +1.0 with
        // no negation.
        checkImpulseResponse(pz,impulse,zZerPolImpResp,1e-10);
        checkFrequencyResponse(pz,zZerPolFreqResp,1e-10);
    }

    /**
     * A delay must leave the impulse response unchanged while moving a filtered WaveData's start
     * time forward by the delay.
     */
    public void testZDelay() {
        PolesZeroesFilter pz = genFilter(zZeroes, null,-(new Complex(zZeroFreqResp[1], zZeroFreqResp[2]).abs()), 
                                            zZeroFreqResp[0], false);
        // Delay of three input samples, converted to seconds by dividing by the filter's sample
        // rate.
        pz.setDelay(3.0/pz.getInputSampleRate());
        checkImpulseResponse(pz,impulse,zZeroImpResp,1e-10);

        //Now check to verify that the applying of the wavedata apply the delay properly
        WaveData toFilt = new WaveData(10);
        // Starting three sample periods early means adding the delay should land the start time on
        // 0.0: -3/r + 3/r = 0 for rate r.
        toFilt.setStartTime(-3.0/pz.getInputSampleRate());
        toFilt.setSampRate(pz.getInputSampleRate());
        try {
            pz.filter(toFilt);
        } catch (Exception e) {fail(e.toString());}
        // Only timing is asserted here, not the filtered values.
        assertEquals("Delay applied incorrectly!",0.0,toFilt.getStartTime(),1e-10);
    }

    /**
     * With decimation 4, each firstXOffset i from 0 to 3 must yield every fourth sample of the
     * undecimated zeros-only impulse response, starting at i.
     */
    public void testDecimationFiltOffset() {
        PolesZeroesFilter pz = genFilter(zZeroes, null,-(new Complex(zZeroFreqResp[1], zZeroFreqResp[2]).abs()), 
                                             zZeroFreqResp[0], false);
        pz.setDecimation(4);
        for (int i=0;i<4;i++) {
            pz.setFirstXOffset(i);
            // 21/4 truncates to 5 samples, and the largest index read is 3 + 4*4 = 19, inside the
            // table. For i = 2 the picks are indices 2, 6, 10, 14, 18, giving 0, 0, 3.0, 7.0, 0.
            double[] data = new double[zZeroImpResp.length/4];
            for (int j=0;j<data.length;j++) data[j] = zZeroImpResp[i+j*4];
            checkImpulseResponse(pz,impulse,data,1e-10);
        }
       //Now, test to verify that a filter applies properly        
        WaveData wd = new WaveData(impulse);
        // Filtering with offset 1 must leave the start time at exactly 10.0 (delta 0.0) and divide
        // the sample rate by the decimation.
        wd.setStartTime(10.0);
        wd.setSampRate(pz.getInputSampleRate());
        pz.setFirstXOffset(1);
        try {
            pz.filter(wd);
        } catch (Exception e) {fail(e.toString());}
        assertEquals("Incorrect start time after decimation!",10.0,wd.getStartTime(),0.0); 
        // An input rate r must come out as r/4.
        assertEquals("Incorrect sample rate after decimation!",pz.getInputSampleRate()/pz.getDecimation(),
                            wd.getSampRate(),1e-10);
    }

    /**
     * Compares two filters. One gets both members of each conjugate pair with assumeConjugate off;
     * the other gets one member with it on.
     */
    public void testAssumeConj() {
        Complex zero[] = {
                new Complex(1,-1),
                new Complex(1,1),
                new Complex(1,0)};
        // Only 1-1i and the real 1 are listed. For outputs to match pzA's, 1+1i must be supplied
        // implicitly and the real zero not duplicated; sPole follows the same pattern.
        Complex sZero[] = {
                new Complex(1,-1),
                new Complex(1,0)};
        Complex pole[] = {
                new Complex(2,-1),
                new Complex(2,1),
                new Complex(2,0)};
        Complex sPole[] = {
                new Complex(2,-1),
                new Complex(2,0)};
         PolesZeroesFilter pzA = genFilter(zero,pole, 1.0,1.0,false);
         PolesZeroesFilter pzB = genFilter(sZero,sPole, 1.0,1.0,false);
         // The flags are set after genFilter, so they replace whatever its constructor call chose.
         pzB.setAssumeConjugate(true);
         pzA.setAssumeConjugate(false);        
         //Check to ensure that the impulse responses are the same                   
         WaveData wdA = new WaveData(impulse);
         WaveData wdB = new WaveData(impulse);
         wdA.setSampRate(pzA.getInputSampleRate());
         wdB.setSampRate(pzA.getInputSampleRate());
         try {
             pzA.filter(wdA);
             pzB.filter(wdB);
         } catch (Exception e) {fail(e.toString());}
         for (int i=0;i<wdA.length();i++) {
             // Relative tolerance: 1e-14 times the larger magnitude at each sample. Samples near
             // zero must match almost exactly, while larger ones allow proportionally more
             // rounding.
             double comp = Math.max(wdA.get(i).abs(),wdB.get(i).abs());
             assertTrue("Assume Conj does not work properly!",
                         wdA.get(i).equalsWithinDelta(wdB.get(i),comp * 1e-14));
         }
    }
    
    /**
     * Checks the s-plane filter's response against sFreqResp at input rate 10.0.
     */
    public void testSPlane() {
        // These FIR limits go into AppSettings.instance().filter, not the filter object. Nothing
        // here restores them, so they stay in effect for later tests in the same JVM.
        AppSettings.instance().filter.setMaxFIRPoints(4096);
        AppSettings.instance().filter.setFirCutOff(1e-8);
        PolesZeroesFilter pzA = genFilter(sZeroes,sPoles, (new Complex(sFreqResp[1],
            sFreqResp[2]).abs()), sFreqResp[0], true);
        // Setting the rate after genFilter replaces the rate from its constructor call.
        pzA.setInputSampleRate(10.0);
        checkFrequencyResponse(pzA,sFreqResp,1e-10);
    }
    
    /**
     * Same s-plane filter with a 1.0 s delay; only the shift in start time is checked.
     */
    public void testSDelay() {
        AppSettings.instance().filter.setMaxFIRPoints(4096);
        AppSettings.instance().filter.setFirCutOff(1e-8);
        // Padding algorithm 1 is also set on the shared settings and persists like the FIR limits.
        AppSettings.instance().filter.setPaddingAlgo(1);
    
        PolesZeroesFilter pzA = genFilter(sZeroes,sPoles, (new Complex(sFreqResp[1],
            sFreqResp[2]).abs()), sFreqResp[0], true);
        pzA.setInputSampleRate(10.0);
        pzA.setDelay(1.0);
        //Now check to verify that the applying of the wavedata apply the delay properly
        WaveData toFilt = new WaveData(10);
        // -1.0 plus the 1.0 s delay should give a start time of 0.0 within 1e-10.
        toFilt.setStartTime(-1.0);
        toFilt.setSampRate(pzA.getInputSampleRate());
        try {
            pzA.filter(toFilt);
        } catch (Exception e) {fail(e.toString());}
        assertEquals("Delay applied incorrectly!",0.0,toFilt.getStartTime(),1e-10);
    }

    /**
     * Always uses the same constructor arguments with empty Vectors, then adds each supplied zero
     * and pole. A null array adds nothing, which yields all-pole or all-zero filters. The plane
     * flag is applied last through setSPlane.
     */
    private PolesZeroesFilter genFilter(Complex zero[], Complex[] pole, 
                                     double gain, double gainFreq, boolean isSPlane) {
        PolesZeroesFilter ret = new PolesZeroesFilter(null,"test",null,null, 
                    1,1,0.0,0,60.0,gain,gainFreq,1,false,true,new Vector(), new Vector());
        if (zero != null) for (int i=0;i<zero.length;i++) ret.addZero(zero[i]); 
        if (pole != null) for (int i=0;i<pole.length;i++) ret.addPole(pole[i]); 
        ret.setSPlane(isSPlane);
        return ret;
    }
    
    /**
     * centerZFilter must set the delay and first x offset for a z-plane filter of four zeros with
     * conjugates assumed.
     */
    public void testCenterZFilter() {
        Complex zeroes[] = {
            new Complex (-1,0.1),
            new Complex (-1,-0.2),
            new Complex (-3,0),
            new Complex (3,4)
            };
        
        PolesZeroesFilter filt = genFilter(zeroes,null,1.0,1.0,false);
        filt.setAssumeConjugate(true);
        filt.setInputSampleRate(60.0d);
        filt.centerZFilter();
        // -7/120 s is 3.5 samples at 60 Hz. That is half of seven, the zero count once the three
        // non-real zeros gain conjugates and -3 stays single.
        assertEquals("Delay not at center",-7.0/120, filt.getDelay(),1.e-8);
        assertEquals("FirstXOffset not 0!", 0, filt.getFirstXOffset());
    }
}
