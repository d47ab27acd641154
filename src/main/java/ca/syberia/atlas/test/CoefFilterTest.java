/*
 * Tests CoefFilter, a filter built from numerator and denominator coefficient lists, on top of
 * GenericFilterAbstractTest. That base supplies coefFilter1, coefFilter2, doubles1, doubles2,
 * their "Same" twins, and the impulse, frequency-response and consistency checkers. Most tests
 * build a filter with genCoefFilter, pass it the 21-sample impulse or a short WaveData, and
 * compare the result with the tables of expected samples and (frequency, real, imaginary) rows
 * declared as fields. Other tests cover setter and getter round trips, equality for each
 * constructor argument, start-time shifts from delay and offset, decimation, coefficient symmetry
 * and the S-plane path. The S-plane tests first write FIR limits into AppSettings.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.CoefFilter;
import ca.syberia.math.ArrayHelper;
import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CoefFilterTest extends GenericFilterAbstractTest {
    public CoefFilterTest(String name) {
        super(name);
    }

    /**
     * Z-plane FIR coefficients. Their alternating sum 3-4+5-6+7-8+9-10 = -4 is the DC response in
     * the first row of zNumFreqResp.
     */
    double[] numerCoefs = { 3, -4, 5, -6, 7, -8, 9, -10 };
    /**
     * Z-plane denominator. Its alternating sum 13-14+15-16+17-18+19-20 = -4 gives the DC response
     * 1/-4 = -0.25 in zDenomFreqResp, and -4/-4 = 1 in zNumDenomFreqResp.
     */
    double[] denomCoefs = { 13, -14, 15, -16, 17, -18, 19, -20 };
    /**
     * A 21-sample unit impulse with the spike at index 10, so each expected response has ten
     * leading zeros.
     */
    double[] impulse = {
			    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			    1,
			    0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };		    
    /**
     * A pure FIR echoes its coefficients after the impulse: indices 10 to 17 hold numerCoefs and
     * the tail is zero.
     */
    double[] zNumerImpResp = {
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				3, -4, 5, -6, 7, -8, 9, -10,
				0, 0, 0
    };		    
    /**
     * All-pole response from y[n] = (x[n] + 14y[n-1] - 15y[n-2] + ...)/13. So y[10] = 1/13 =
     * 0.0769, y[11] = 14/169 = 0.0828, and y[12] = (196/169 - 195/169)/13 = 1/2197 = 0.000455.
     */
    double[] zDenomImpResp = {
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0.07692307692307693,
				0.08284023668639055,
				0.0004551661356395342,
				-0.0004201533559749269,
				0.0003878338670537925,
				-0.0003580004926650116,
				0.0003304619932292413,
				-0.000305041839903957,
				0.124541932112574,
				0.1372002556557578,
				0.001535396515934456
    };		    
    /**
     * The first sample is 3/13 = 0.2308, the numerator's first coefficient over the denominator's
     * first.
     */
    double[] zNumDenomImpResp = {
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0.2307692307692308,
				-0.05917159763313606,
				0.05461993627674103,
				-0.05041840271699172,
				0.0465400640464539,
				-0.04296005911980357,
				0.03965543918751086,
				-0.03660502078847181,
				-0.4395835311064996,
				-0.104016658587173,
				0.09321435478422425
    };		    
    /**
     * Rows of frequency, real part, imaginary part. The values equal the numerator polynomial at f
     * cycles per sample. At 0.25 the powers cycle 1, -i, -1, i, giving real 3-5+7-9 = -4 and
     * imaginary 4-6+8-10 = -4, which matches the row 0.25, -4, -4.
     */
    double[] zNumFreqResp = {
			  0.0, -4.0, 0.0,
			  0.025, -0.7850829416659515, 4.975865662677689,
			  0.05, 4.97396592711412, 4.024509365314124,
			  0.075, 6.247403422630252, -1.649031893696254,
			  0.1, 1.309016994374947, -5.032797132901544,
			  0.125, -4.0, -1.656854249492381,
			  0.15, -3.08241805747535, 4.829621342702752,
			  0.175, 3.346432569287335, 6.676606155787894,
			  0.2, 7.607390870623792, 1.314327780297833,
			  0.225, 3.969185239184263, -4.990077685854695,
			  0.25, -4.0, -4.0,
			  0.275, -6.733647022151047, 4.433404624549207,
			  0.3, 0.1909830056250499, 10.99640636840318,
			  0.325, 9.568494279851432, 7.014290770154272,
			  0.35, 9.228316091225665, -4.468941567704852,
			  0.375, -4.0, -9.65685424949238,
			  0.4, -18.10739087062379, 2.1266270208801,
			  0.425, -15.81480611426755, 25.31823517693442,
			  0.45, 7.880136039135566, 40.33617040968377,
			  0.475, 38.20202056713127, 30.85733503727084
    };
    /**
     * Same row layout; each row is the reciprocal of the denominator polynomial. At 0.25 that is
     * 1/(-4-4i) = (-4+4i)/32 = -0.125 + 0.125i.
     */
    double[] zDenomFreqResp = {
			  0.0, -0.25, 0.0,
			  0.025, 0.02179402947610041, -0.09496797736503164,
			  0.05, 0.05332006161473813, -0.03303020178435047,
			  0.075, 0.0611132978456307, 0.009230850737528983,
			  0.1, 0.05491127067618274, 0.07542128244584281,
			  0.125, -0.2133883476483184, 0.08838834764831846,
			  0.15, -0.01542618507068912, -0.08535446355981302,
			  0.175, 0.03097232046879996, -0.04433105071969339,
			  0.2, 0.04977514748420089, -0.01310640809697052,
			  0.225, 0.06449519002433385, 0.03815403518926293,
			  0.25, -0.125, 0.125,
			  0.275, -0.03491169313296144, -0.0522262353018003,
			  0.3, 0.007178737869694165, -0.03648822109770451,
			  0.325, 0.02593033454004138, -0.0208639252125666,
			  0.35, 0.04486877854939853, 0.004980018190399411,
			  0.375, -0.03661165235168157, 0.08838834764831845,
			  0.4, -0.02514944138197616, -0.01504020894596258,
			  0.425, -0.004037604907679944, -0.01400277615506245,
			  0.45, 0.00348185780135665, -0.00927416012275889,
			  0.475, 0.006663022582264454, -0.004569204187061443
    };			  
    
    /**
     * Quotient of the two tables above. At 0, 0.125, 0.25 and 0.375 numerator and denominator take
     * equal values, so those rows are exactly 1 + 0i.
     */
    double[] zNumDenomFreqResp = {
			  0.0, 1.0, 0.0,
			  0.025, 0.4554377768527616, 0.183001901955318,
			  0.05, 0.3981425261226668, 0.05029598908657648,
			  0.075, 0.3970213934011501, -0.04310892878497604,
			  0.1, 0.451459800551041, -0.177629545163912,
			  0.125, 1.0, 0.0,
			  0.15, 0.459779690323266, 0.1885955071090066,
			  0.175, 0.3996277480908472, 0.05843911354191448,
			  0.2, 0.3958851188170315, -0.03428471019665622,
			  0.225, 0.4463849558662258, -0.1703955752968473,
			  0.25, 1.0, 0.0,
			  0.275, 0.4666230516128134, 0.1968953720316135,
			  0.3, 0.4026103237854495, 0.07197168869225103,
			  0.325, 0.3944598957687148, -0.01775344282046685,
			  0.35, 0.4363186813800577, -0.1545587675504915,
			  0.375, 1.0, 0.0,
			  0.4, 0.4873756800254501, 0.2188554605574465,
			  0.425, 0.4183795186048142, 0.1192261593496161,
			  0.45, 0.4015216162619121, 0.06736316620174244,
			  0.475, 0.3955343901807825, 0.03105028785229217
    };
    
    /**
     * S-plane coefficient lists used by testSPlane and testSDelay. They are checked only through
     * sFreqResp, never through an impulse response.
     */
    double[] sNumCoefs = { 0.015625, 0.1875, 0.9375, 2.5, 3.75, 3, 1 };
    double[] sDenCoefs = { 128, 896, 3136, 7168, 11872, 15008, 14896, 11776, 
			   7448, 3752, 1484, 448, 98, 14, 1 };
    /**
     * Rows of frequency, real, imaginary, as in the Z tables. The first row also supplies the gain
     * and gain frequency of the S-plane filter.
     */
    double[] sFreqResp = {0.00159154943091896,	0.000122064219981265,	6.10620189213377e-06,
                          0.00231437700202806,	0.000122057455239776,	8.88378732207256e-06,
                          0.00336548824903518,	0.00012204324107477,	1.29319093989679e-05,
                          0.00489397844191702,	0.000122013591990871,	1.8846453742874e-05,
                          0.00711665684668931,	0.000121952752411929,	2.75334307889958e-05,
                          0.01034880011725,	0.000121832699885954,	4.04338600900946e-05,
                          0.0150488728308736,	0.000121620169592368,	6.00367228281152e-05,
                          0.0218835585685257,	0.000121384119754751,	9.12610015801752e-05,
                          0.0318223258980317,	0.000122134720732253,	0.000145844300317993,
                          0.046274943007533,	0.000132610859462625,	0.000258666324891407,
                          0.0672914468041093,	0.000234301772696998,	0.000551157633131789,
                          0.0978529311695347,	0.00120758760532824,	0.00121264830734526,
                          0.142294401342623,	0.00473879158963404,	-0.00253421840372243,
                          0.206919674366989,	-0.00848327571881847,	-0.0016998753925546,
                          0.300895546389398,	0.00266486085501441,	0.00112487060620554,
                          0.437552060305282,	-8.68577316534868e-05,	-0.000252047070712805,
                          0.636273310704418,	-1.47257834889369e-05,	3.79135293494638e-06,
                          0.825697755914027,	-1.10864648921104e-06,	1.56956644049416e-06,
                          0.983368496444825,	-1.17117052774356e-07,	4.60871904142212e-07,
                          1.59154943091895,	4.47856292256779e-09,	9.00933451130327e-09 
    };

    /**
     * Holds the Class for this test; set on the first Suite() call and reused after that.
     */
    static Class cachedClass;

    /**
     * Builds a JUnit suite from this class's public test methods, looking the class up by name
     * only while cachedClass is null. A failed lookup is rethrown as NoClassDefFoundError.
     */
    public static Test Suite() {
	Class c = cachedClass;
	if (c == null) {
	    try {
		c = Class.forName("ca.syberia.atlas.test.CoefFilterTest");
	    } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	    }
	    cachedClass = c;
	}

	return new TestSuite(c);
    }

    /**
     * A list must equal itself and a separately built list of the same values; different lists
     * must not match.
     */
    public void testEqualCoefs() {
	Double[] doubleArray1 = {new Double(1.0002), new Double(2), new Double(3.00009)};
	// doubles3 holds values just off 1, 2 and 3, and equalCoefs is expected to report it as
	// different from doubles1.
	List doubles3 = Arrays.asList(doubleArray1);

	assertTrue("Same", coefFilter1.equalCoefs(doubles1, doubles1));

	assertTrue("Same Created", coefFilter1.equalCoefs(
	    doubles1, doubles1Same));

	assertTrue("Same Created", coefFilter1.equalCoefs(
	    doubles2, doubles2Same));

	assertTrue("Different 2", !coefFilter1.equalCoefs(
	    doubles1, doubles2));

	assertTrue("Different 3", !coefFilter1.equalCoefs(
	    doubles1, doubles3));
    }

    /**
     * Each of filters 3 to 16 is expected to differ from coefFilter1. The copy, coefFilter1Same
     * and the object itself must compare equal, and null must not.
     */
    public void testEqual() {
        // Filters 3 to 12 each change one string, integer, double or boolean argument from the
        // pattern they share. Filters 13 and 14 change which lists fill the two coefficient slots.
        // Filters 15 and 16 also change the tenth or eleventh argument, the slots genCoefFilter
        // uses for gain and gain frequency.
        CoefFilter coefFilter3 = new CoefFilter(null, "Name1", "InUnits2", "OutUnits1",
              1, 2, 3.0, 1, 5.0, 1.0, 1.0, 0, true, 0, 
              doubles1, doubles2);

        CoefFilter coefFilter4 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits2",
          1, 2, 3.0, 1, 5.0, 1.0, 1.0, 0, true, 0,
          doubles1, doubles2);

        CoefFilter coefFilter5 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          2, 2, 3.0, 1, 5.0, 1.0, 1.0, 0, true, 0, 
          doubles1, doubles2);

        CoefFilter coefFilter6 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 3, 3.0, 1, 5.0, 1.0, 1.0, 0, true, 0, 
          doubles1, doubles2);

        CoefFilter coefFilter7 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 4.0, 1, 5.0, 1.0, 1.0, 0, true, 0, 
          doubles1, doubles2);

        CoefFilter coefFilter8 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 2, 5.0, 1.0, 1.0, 0, true, 0, 
          doubles1, doubles2);

        CoefFilter coefFilter9 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 1, 6.0, 1.0, 1.0, 0, true, 0, 
          doubles1, doubles2);

        CoefFilter coefFilter10 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 1, 5.0, 1.0, 1.0, 0, true, 1, 
          doubles1, doubles2);

        CoefFilter coefFilter11 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 1, 5.0, 1.0, 1.0, 2, true, 0, 
          doubles1, doubles2);

        CoefFilter coefFilter12 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 1, 5.0, 1.0, 1.0, 0, false, 0, 
          doubles1, doubles2);

        CoefFilter coefFilter13 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 1, 5.0, 1.0, 1.0, 0, true, 0, 
          doubles2, doubles2);

        CoefFilter coefFilter14 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 1, 5.0, 1.0, 1.0, 0, true, 0, 
          doubles1, doubles1);

        CoefFilter coefFilter15 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 1, 5.0, 9.0, 1.0, 0, true, 0, 
          doubles1, doubles1);

        CoefFilter coefFilter16 = new CoefFilter(null, "Name1", "InUnits1", "OutUnits1",
          1, 2, 3.0, 1, 5.0, 1.0, 10.0, 0, true, 0, 
          doubles1, doubles1);

        // A separate object from the copy constructor, so the clone check below passes only if
        // equals compares contents rather than identity.
        CoefFilter coefFilter1Clone = new CoefFilter(coefFilter1);

        assertEquals("Testing created", 
              coefFilter1, coefFilter1Same);

 	// Same pair with the arguments swapped, so equals must give the same answer in both orders.
 	assertEquals("Testing reflexive", 
              coefFilter1Same, coefFilter1);

        assertTrue("Testing same object",
              coefFilter1.equals(coefFilter1));

        assertTrue("Testing clone",
              coefFilter1.equals(coefFilter1Clone));

        assertTrue("Testing null, not equal",
              !coefFilter1.equals(null));

        assertTrue("Testing2 should not be equal",
              !coefFilter1.equals(coefFilter2));

        assertTrue("Testing3 should not be equal",
              !coefFilter1.equals(coefFilter3));

        assertTrue("Testing4 should not be equal",
              !coefFilter1.equals(coefFilter4));

        assertTrue("Testing5 should not be equal",
              !coefFilter1.equals(coefFilter5));

        assertTrue("Testing6 should not be equal",
              !coefFilter1.equals(coefFilter6));

        assertTrue("Testing7 should not be equal",
              !coefFilter1.equals(coefFilter7));

        assertTrue("Testing8 should not be equal",
              !coefFilter1.equals(coefFilter8));

        assertTrue("Testing9 should not be equal",
              !coefFilter1.equals(coefFilter9));

        assertTrue("Testing10 should not be equal",
              !coefFilter1.equals(coefFilter10));

        assertTrue("Testing11 should not be equal",
              !coefFilter1.equals(coefFilter11));

        assertTrue("Testing12 should not be equal",
              !coefFilter1.equals(coefFilter12));

        assertTrue("Testing13 should not be equal",
              !coefFilter1.equals(coefFilter13));

        assertTrue("Testing14 should not be equal",
              !coefFilter1.equals(coefFilter14));

        assertTrue("Testing15 should not be equal",
              !coefFilter1.equals(coefFilter15));

        assertTrue("Testing16 should not be equal",
              !coefFilter1.equals(coefFilter16));
    }

    /**
     * Sets every field through setters with distinct values that checkTestCase expects back
     * unchanged.
     */
    static public CoefFilter createTestCase() {
	CoefFilter filt = new CoefFilter();

	filt.setNumerSymmetry(1);
	filt.setDecimation(9);
	filt.setDelay(10.0);
	filt.setInputSampleRate(13.0);
	filt.setInputUnits("test5");
	filt.setName("test6");
	filt.setOutputUnits("test7");
	filt.setPaddingAlg(2);
	filt.setSPlane(true);
	filt.setStage(99);
	// Coefficients are appended in call order, so index 0 reads 10.01 and index 1 reads 20.02.
	filt.addNumerCoef(10.01);
	filt.addNumerCoef(20.02);
	filt.addDenomCoef(30.03);
	filt.addDenomCoef(40.04);
        filt.setFirstXOffset(1);		    

	return filt;
    }

    /**
     * Every value differs from createTestCase, including the opposite sPlane flag and a zero
     * first-X offset. A getter that returns a constant or the wrong field therefore fails one of
     * the two checks.
     */
    static public CoefFilter createTestCase2() {
	CoefFilter filt = new CoefFilter();

	filt.setNumerSymmetry(2);
	filt.setDecimation(109);
	filt.setDelay(110.0);
	filt.setInputSampleRate(113.0);
	filt.setInputUnits("test15");
	filt.setName("test16");
	filt.setOutputUnits("test17");
	filt.setPaddingAlg(1);
	filt.setSPlane(false);
	filt.setStage(199);
	filt.addNumerCoef(110.01);
	filt.addNumerCoef(120.02);
	filt.addDenomCoef(130.03);
	filt.addDenomCoef(140.04);
        filt.setFirstXOffset(0);		    

	return filt;
    }

    /**
     * Uses tolerance 0.0 throughout, so doubles must come back exactly as set. The input rate is
     * read through the getInputSampleRate overload that takes a double.
     */
    static public void checkTestCase(CoefFilter testCase) {
	assertEquals("Invalid symmetry!",
		 testCase.getNumerSymmetry(), 1);
	assertEquals("Invalid decimation!", 
		  testCase.getDecimation(), 9);
	assertEquals("Invalid delay!", 
		  testCase.getDelay(),
			    10.0, 0.0);
	assertEquals("Invalid first x!", 
		  testCase.getFirstXOffset(), 1);
	assertEquals("Invalid input rate!", 
		  testCase.getInputSampleRate(0.0), 13.0, 0.0);
	assertEquals("Invalid in units!", 
		  testCase.getInputUnits(), "test5");
	assertEquals("Invalid name!", 
		  testCase.getName(), "test6");
	assertEquals("Invalid out units!", 
		  testCase.getOutputUnits(), "test7");
	assertEquals("Invalid pad algo!", 
		  testCase.getPaddingAlg(), 2);
	assertTrue("Invalid sPlane!", 
		  testCase.isSPlane());
	assertEquals("Invalid stage!", 
		  testCase.getStage(), 99);
	assertEquals("Invalid number of numer coefs!", 
		  testCase.getNumNumerCoefs(), 2);
	assertEquals("Invalid number of denom coefs!", 
		  testCase.getNumDenomCoefs(), 2);
	assertEquals("Invalid numer coef 0!", 
		  testCase.getNumerCoef(0), 10.01, 0.0);
	assertEquals("Invalid numer coef 1!", 
		  testCase.getNumerCoef(1), 20.02, 0.0);
	assertEquals("Invalid denom coef 0!", 
		  testCase.getDenomCoef(0), 30.03, 0.0);
	assertEquals("Invalid denom coef 1!", 
		  testCase.getDenomCoef(1), 40.04, 0.0);
    }

    /**
     * Same checks as checkTestCase, against the values set by createTestCase2.
     */
    static public void checkTestCase2(CoefFilter testCase) {
	assertEquals("Invalid symmetry!", 
		  testCase.getNumerSymmetry(), 2);
	assertEquals("Invalid decimation!", 
		  testCase.getDecimation(), 109);
	assertEquals("Invalid delay!", 
		  testCase.getDelay(),
			    110.0, 0.0);
	assertEquals("Invalid first x!", 
		  testCase.getFirstXOffset(), 0);
	assertEquals("Invalid input rate!", 
		  testCase.getInputSampleRate(0.0), 113.0, 0.0);
	assertEquals("Invalid in units!", 
		  testCase.getInputUnits(), "test15");
	assertEquals("Invalid name!", 
		  testCase.getName(), "test16");
	assertEquals("Invalid out units!", 
		  testCase.getOutputUnits(), "test17");
	assertEquals("Invalid pad algo!", 
		  testCase.getPaddingAlg(), 1);
	assertTrue("Invalid sPlane!", 
		  !testCase.isSPlane());
	assertEquals("Invalid stage!", 
		  testCase.getStage(), 199);
	assertEquals("Invalid number of numer coefs!", 
		  testCase.getNumNumerCoefs(), 2);
	assertEquals("Invalid number of denom coefs!", 
		  testCase.getNumDenomCoefs(), 2);
	assertEquals("Invalid numer coef 0!", 
		  testCase.getNumerCoef(0), 110.01, 0.0);
	assertEquals("Invalid numer coef 1!", 
		  testCase.getNumerCoef(1), 120.02, 0.0);
	assertEquals("Invalid denom coef 0!", 
		  testCase.getDenomCoef(0), 130.03, 0.0);
	assertEquals("Invalid denom coef 1!", 
		  testCase.getDenomCoef(1), 140.04, 0.0);
    }

    /**
     * Round trip of both setter-built filters through their getters.
     */
    public void testCreation() {
	checkTestCase(createTestCase());
	checkTestCase2(createTestCase2());
    }

    /**
     * Checks the Z-plane path three ways, each against its impulse table and frequency table with
     * tolerance 1e-10: numerator only, denominator only, and both.
     */
    public void testZPlane() {
        // The gain is the magnitude of the table's first row, |-4 + 0i| = 4 at frequency 0. The
        // expected response still reads -4 there, so this gain equals the filter's own DC
        // magnitude.
        CoefFilter filt = genCoefFilter(numerCoefs, null, 
		      new Complex(zNumFreqResp[1], 
			  zNumFreqResp[2]).abs(), zNumFreqResp[0], false);

	// Only the numerator-only filter gets the impulse-versus-frequency consistency check.
	assertTrue("Filter freq resp does not check out with impulse resp", 
		  checkImpFreqConsistancy(filt, 100, 1e-08, 0));
	
	checkImpulseResponse(filt, impulse, zNumerImpResp, 1e-10);
	checkFrequencyResponse(filt, zNumFreqResp, 1e-10);

	// Test denominator
	
	filt = genCoefFilter(null, denomCoefs, 
		      new Complex(zDenomFreqResp[1], 
			  zDenomFreqResp[2]).abs(), zDenomFreqResp[0], false);
	
	// A null numerator makes genCoefFilter insert 1.0, which gives the all-pole response in
	// zDenomImpResp.
	checkImpulseResponse(filt, impulse, zDenomImpResp, 1e-10);
	checkFrequencyResponse(filt, zDenomFreqResp, 1e-10);

	// Test combination
	
	filt = genCoefFilter(numerCoefs, denomCoefs, 
		      new Complex(zNumDenomFreqResp[1], 
			  zNumDenomFreqResp[2]).abs(), zNumDenomFreqResp[0], false);

	// Combined filter; the first row of its table gives a gain of |1 + 0i| = 1 at frequency 0.
	checkImpulseResponse(filt, impulse, zNumDenomImpResp, 1e-10);
	checkFrequencyResponse(filt, zNumDenomFreqResp, 1e-10);
    }

    /**
     * The delay is three input periods, 3/r for rate r, and the data starts at -3/r. After
     * filtering the start time is expected at -3/r + 3/r = 0, so the filter moves it forward by
     * exactly the delay.
     */
    public void testZDelay() {
        CoefFilter filt = genCoefFilter(numerCoefs, null, 
		      new Complex(zNumFreqResp[1], 
			  zNumFreqResp[2]).abs(), zNumFreqResp[0], false);
        filt.setDelay(3.0/filt.getInputSampleRate());

	// Delay must not change sample values, so the plain impulse table still applies.
	checkImpulseResponse(filt, impulse, zNumerImpResp, 1e-10);

        // This ten-sample WaveData only carries a start time and rate; its values are never
        // checked.
        WaveData test = new WaveData(10);

        test.setStartTime(-3.0/filt.getInputSampleRate());
        test.setSampRate(filt.getInputSampleRate(0.0));

        try {
	    filt.filter(test);
        } catch(Exception e) {
	    fail(e.toString());
        }

        assertEquals("Delay applied incorrectly!", 
		     0.0, test.getStartTime(), 1e-10);
    }

    /**
     * With decimation 4, each first-X offset from 0 to 3 must keep every fourth sample of the
     * undecimated response, starting at that offset.
     */
    public void testDecimationFiltOffset() {
        CoefFilter filt = genCoefFilter(numerCoefs, null, 
		      new Complex(zNumFreqResp[1], 
			  zNumFreqResp[2]).abs(), zNumFreqResp[0], false);
	double[] resp;
	int index;

	filt.setDecimation(4);

	for (int offset = 0; offset < 4; offset++) {
	    filt.setFirstXOffset(offset);

	    // 21 / 4 = 5 samples. Offset 0 keeps indices 0, 4, 8, 12, 16, giving 0, 0, 0, 5, 9. Offset
	    // 2 keeps 2, 6, 10, 14, 18, giving 0, 0, 3, 7, 0.
	    resp = new double[zNumerImpResp.length / 4];

	    for (index = 0; index < resp.length; index++)
		resp[index] = zNumerImpResp[index * 4 + offset];

	    checkImpulseResponse(filt, impulse, resp, 1e-10);
	}

        // With offset 1 on the impulse, the start time must stay exactly 10.0 and the sample rate
        // must drop to the input rate divided by 4.
        WaveData in = new WaveData(impulse);

        in.setStartTime(10.0);
        in.setSampRate(filt.getInputSampleRate(0.0));

        filt.setFirstXOffset(1);

        try {
	    filt.filter(in);
        } catch(Exception e) {
	    fail(e.toString());
        }

        assertEquals("Incorrect start time after decimation!", 
		     10.0, in.getStartTime(), 0.0);
        assertEquals("Incorrect sample rate after decimation!", 
		     filt.getInputSampleRate(0.0)/filt.getDecimation(), 
		     in.getSampRate(), 1e-10);
    }

    /**
     * Symmetry code 1 must expand {1, 2} to the even list {1, 2, 2, 1}. Code 2 must expand {1, 2,
     * 3} to the odd list {1, 2, 3, 2, 1}. Outputs are compared with delta 0, so the samples must
     * match exactly.
     */
    public void testSymmetry() {
        double[] numCoefs = { 1, 2, 2, 1 };
        double[] denomCoefs = { 1, 2, 3 };
        double[] numCoefsE = { 1, 2 };
        double[] numCoefs2 = { 1, 2, 3, 2, 1 };
        double[] numCoefsO = { 1, 2, 3 };

        CoefFilter filt = genCoefFilter(numCoefs, denomCoefs, 1.0, 1.0, false);
        CoefFilter filtE = genCoefFilter(numCoefsE, denomCoefs, 1.0, 1.0, false);
        filtE.setNumerSymmetry(1);
        CoefFilter filt2 = genCoefFilter(numCoefs2, denomCoefs, 1.0, 1.0, false);
        CoefFilter filtO = genCoefFilter(numCoefsO, denomCoefs, 1.0, 1.0, false);
        filtO.setNumerSymmetry(2);

        WaveData impulseN = new WaveData(impulse);
        WaveData impulseN2 = new WaveData(impulse);
        WaveData impulseO = new WaveData(impulse);
        WaveData impulseE = new WaveData(impulse);
	int index;

        // All four inputs take filt's rate; genCoefFilter gives every filter the same rate, so one
        // source is enough.
        impulseN.setSampRate(filt.getInputSampleRate(0.0));
        impulseN2.setSampRate(filt.getInputSampleRate(0.0));
        impulseE.setSampRate(filt.getInputSampleRate(0.0));
        impulseO.setSampRate(filt.getInputSampleRate(0.0));

        try {
	    filt.filter(impulseN);
	    filt2.filter(impulseN2);
	    filtE.filter(impulseE);
	    filtO.filter(impulseO);
        } catch(Exception e) {
	    fail(e.toString());
        }

	// Each index compares the output of the explicit list with the output of the symmetry code on
	// the same impulse.
	for (index = 0; index < impulseN.length(); index++) {
	    assertTrue("Even symmetry produces different results!", 
		    impulseN.get(index).equalsWithinDelta(
		    impulseE.get(index), 0.0));
	    assertTrue("Odd symmetry produces different results!", 
		    impulseN2.get(index).equalsWithinDelta(
		    impulseO.get(index), 0.0));
	}
    }

    /**
     * These values go through AppSettings.instance() before the filter is built. Nothing here
     * resets them, so they stay set after this test ends.
     */
    public void testSPlane() {
	AppSettings.instance().filter.setMaxFIRPoints(4096);
	AppSettings.instance().filter.setFirCutOff(1e-8);

	// Built at genCoefFilter's rate and then switched to 10.0 before the check; only the frequency
	// response is tested.
	CoefFilter filt = genCoefFilter(sNumCoefs, sDenCoefs, 
		      new Complex(sFreqResp[1], 
			  sFreqResp[2]).abs(), sFreqResp[0], true);

        filt.setInputSampleRate(10.0);

	checkFrequencyResponse(filt, sFreqResp, 1e-10);
    }

    /**
     * Same S-plane filter, with padding algorithm 1 also set in AppSettings. A 1.0 s delay on data
     * starting at -1.0 s must give a start time of -1.0 + 1.0 = 0.
     */
    public void testSDelay() {
	AppSettings.instance().filter.setMaxFIRPoints(4096);
	AppSettings.instance().filter.setFirCutOff(1e-8);
	AppSettings.instance().filter.setPaddingAlgo(1);

	CoefFilter filt = 
	    genCoefFilter(sNumCoefs, sDenCoefs, 
		new Complex(sFreqResp[1], sFreqResp[2]).abs(), 
		sFreqResp[0], true);

        filt.setInputSampleRate(10.0);
        filt.setDelay(1.0);

        WaveData test = new WaveData(10);

        test.setStartTime(-1.0);
        test.setSampRate(filt.getInputSampleRate(0.0));

        try {
	    filt.filter(test);
        } catch(Exception e) {
	    fail(e.toString());
        }

        assertEquals("Delay applied incorrectly!", 
	  0.0, test.getStartTime(), 1e-10);
    }

    /**
     * An S-plane filter with no fixed rate, used at 10 samples/s and then at 5, must filter the
     * second trace as a new filter does.
     */
    public void testSPlaneRateChange() throws Exception {
	AppSettings.instance().filter.setMaxFIRPoints(4096);
	AppSettings.instance().filter.setFirCutOff(1e-8);
	AppSettings.instance().filter.setPaddingAlgo(1);

	CoefFilter filt = genCoefFilter(sNumCoefs, sDenCoefs,
	    new Complex(sFreqResp[1], sFreqResp[2]).abs(), sFreqResp[0], true);
	filt.setInputSampleRate(0.0);
	CoefFilter fresh = new CoefFilter(filt);

	WaveData first = new WaveData(impulse);
	first.setSampRate(10.0);
	filt.filter(first);

	WaveData second = new WaveData(impulse);
	second.setSampRate(5.0);
	filt.filter(second);
	WaveData expected = new WaveData(impulse);
	expected.setSampRate(5.0);
	fresh.filter(expected);

	assertTrue(Arrays.equals(expected.getReal(), second.getReal()));
    }

    /**
     * Creates a filter named "test" with no units, rate 60.0, the given gain and gain frequency,
     * and empty coefficient vectors. It then appends each coefficient in order.
     */
    private CoefFilter genCoefFilter(double[] numCoefs, double[] denomCoefs,
	double gain, double gainFreq, boolean isSPlane) {
	CoefFilter filt = new CoefFilter(null, "test", null, null,
	    1, 1, 0.0, 0, 60.0, gain, gainFreq, 1, 
	    false, 0, new Vector(), new Vector());
	int index;

        // A null list becomes the single coefficient 1.0. A null numerator therefore gives an
        // all-pole filter, and a null denominator a pure FIR.
        if (numCoefs != null) {
	    for (index = 0; index < numCoefs.length; index++) {
		filt.addNumerCoef(numCoefs[index]);
	    }
        } else
	    filt.addNumerCoef(1.0);

        if (denomCoefs != null) {
	    for (index = 0; index < denomCoefs.length; index++)
		filt.addDenomCoef(denomCoefs[index]);
        }
        else
	    filt.addDenomCoef(1.0);

        filt.setSPlane(isSPlane);

	return filt;
    }

    /**
     * Seven samples at 1 sample/s starting at 10 s. Without padding, only 7 - 5 + 1 = 3 outputs
     * have a full window.
     */
    public void testNoPadding() {
	double[] coefs = { 1, 2, 3, 4, 5 };
        WaveData input = new WaveData(new double[]{ 16, 15, 14, 13, 12, 11, 10 });

        // The gain 15.0 at frequency 0.0 equals 1+2+3+4+5, the coefficients' DC sum. The expected
        // outputs are therefore the raw weighted sums.
        CoefFilter filt = new CoefFilter(null, null, null, null, 0, 1, 0.0, 0, 0.0,
	    15.0, 0.0, 0, false, 0, new Vector(), 
	    ArrayHelper.toList(coefs));

	input.setSampRate(1.0);
	input.setStartTime(10.0);

	WaveData result = new WaveData(input);

	try {
	    filt.filter(result);
	} catch (Exception e) {
	    fail(e.toString());
	}

	assertEquals("No Padding produces an incorrect number of results!", 
		  input.length() - coefs.length + 1, result.length());
	// The first output is 1*12 + 2*13 + 3*14 + 4*15 + 5*16 = 220. Each one-sample shift lowers
	// every input by 1, taking off 15 to give 205, then 190.
	assertEquals("Wrong first coefficient!",
		  220.0, result.getReal(0), 1e-8);
	assertEquals("Wrong second coefficient!",
		  205.0, result.getReal(1), 1e-8);
	assertEquals("Wrong third coefficient!",
		  190.0, result.getReal(2), 1e-8);
	// The first output lines up with input index 4, so its time is 10 + 4*1 = 14.
	assertEquals("Incorrect start time!",
		  14.0, result.getStartTime(), 1e-8);

	// An offset of 4 moves the reported start back four samples, 14 - 4 = 10, while the values
	// stay the same.
	filt.setFirstXOffset(coefs.length - 1);

	result = new WaveData(input);

	try {
	    filt.filter(result);
	} catch (Exception e) {
	    fail(e.toString());
	}

	assertEquals("No Padding produces an incorrect number of results!", 
		  input.length() - coefs.length + 1, result.length());
	assertEquals("Wrong first coefficient!",
		  220.0, result.getReal(0), 1e-8);
	assertEquals("Wrong second coefficient!",
		  205.0, result.getReal(1), 1e-8);
	assertEquals("Wrong third coefficient!",
		  190.0, result.getReal(2), 1e-8);
	assertEquals("Incorrect start time!",
		  10.0, result.getStartTime(), 1e-8);
    }

    /**
     * Centering a Z filter with 8 numerator coefficients should set the delay to -(8 - 1)/2/60 =
     * -3.5/60 ≈ -0.0583 s. That is half the filter span at the 60.0 rate, and the first-X offset
     * should be reset to 0.
     */
    public void testCenterZFilter() {
	CoefFilter filt = genCoefFilter(numerCoefs, denomCoefs, 1.0, 1.0, false);

	filt.centerZFilter();

	assertEquals("Delay not at center", 
		     -(numerCoefs.length - 1) / 2.0 / 60.0, filt.getDelay(), 1e-8);
	assertEquals("FirstXOffset not 0!",
		     0, filt.getFirstXOffset());
    }
}
