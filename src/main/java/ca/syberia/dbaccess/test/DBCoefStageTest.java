/*
 * Unit tests for DBCoefStage, a response stage holding a symmetry code and an ordered list of
 * DBCoefficient entries. createTestStage builds a fixture with three coefficients plus the
 * base-stage values from DBChanRespStageTest. checkCoefStage verifies exactly those values, so the
 * two static helpers must be changed together.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBCoefStage;
import ca.syberia.dbaccess.DBCoefficient;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DBCoefStageTest extends TestCase
{
	DBCoefStage testObj;
	DBCoefficient coef1;
	DBCoefficient coef2;
	DBCoefficient coef3;

	public DBCoefStageTest(String name)
	{
		super(name);
	}

	public static Test Suite() {
		return new TestSuite(DBCoefStageTest.class);
	}

	public void setUp()
	{
		// Builds a fresh fixture before each test, so the mutations in testCoefChildren and
		// testCoefSymmetry never leak into other tests.
		testObj = createTestStage();
		coef1 = new DBCoefficient(1.0, 'n', 1l);
		coef2 = new DBCoefficient(2.0, 'd', 2l);
		coef3 = new DBCoefficient(3.0, 'n', 3l);
	}

	public void testCoefStage()
	{
		checkCoefStage(testObj);
		// The copy has to pass the same check, so the copy constructor must carry over the
		// coefficients and the base-stage fields.
		checkCoefStage(new DBCoefStage(testObj));
	}

	public void testCoefSymmetry()
	{
		// Symmetry letters are expected back in upper case, and '\0' maps to 'N'. An unrecognised
		// letter such as 'c' leaves the previous value, so the 'E' set just before survives.
		testObj.setCoefSymmetry('o');
		assertEquals("Wrong symmetry!", 'O', testObj.getCoefSymmetry());
		testObj.setCoefSymmetry('n');
		assertEquals("Wrong symmetry!", 'N', testObj.getCoefSymmetry());
		testObj.setCoefSymmetry('e');
		assertEquals("Wrong symmetry!", 'E', testObj.getCoefSymmetry());
		testObj.setCoefSymmetry('\0');
		assertEquals("Wrong symmetry!", 'N', testObj.getCoefSymmetry());
		testObj.setCoefSymmetry('E');
		assertEquals("Wrong symmetry!", 'E', testObj.getCoefSymmetry());
		testObj.setCoefSymmetry('c');
		assertEquals("Wrong symmetry!", 'E', testObj.getCoefSymmetry());

	}

	public void testCoefChildren()
	{
		// Empties the three coefficients from createTestStage so the counts below start from zero.
		while (testObj.getNumCoefs() > 0)
			testObj.deleteCoef(0);
		assertEquals("Incorrect number of coefs", 0, testObj.getNumCoefs());
		testObj.addCoef(coef1);
		assertEquals("Incorrect number of coefs", 1, testObj.getNumCoefs());
		testObj.addCoef(coef2);
		testObj.addCoef(coef3);
		assertEquals("Incorrect number of coefs", 3, testObj.getNumCoefs());
		assertEquals("Wrong object received", coef1, testObj.getCoef(0));
		assertEquals("Wrong object received", coef2, testObj.getCoef(1));
		assertEquals("Wrong object received", coef3, testObj.getCoef(2));
		// Removing index 1 shifts coef3 down to index 1, which the next asserts check.
		testObj.deleteCoef(1);
		assertEquals("Incorrect number of coefs", 2, testObj.getNumCoefs());
		assertEquals("Wrong object received", coef1, testObj.getCoef(0));
		assertEquals("Wrong object received", coef3, testObj.getCoef(1));
		// Index 1 is deleted before 0 because, with two entries, deleting 0 first would leave only
		// index 0.
		testObj.deleteCoef(1);
		testObj.deleteCoef(0);
		assertEquals("Incorrect number of coefs", 0, testObj.getNumCoefs());
	}

	public static void checkCoefStage(DBCoefStage testObj)
	{
		DBChanRespStageTest.checkChanRespStage(testObj);
		// The coefficients were added as 'n' and 'd', so expecting 'N' and 'D' here also checks
		// the upper-case normalisation.
		assertEquals("Incorrect number of coefs", 3, testObj.getNumCoefs());
		DBCoefficient coef1 = testObj.getCoef(0);
		DBCoefficient coef2 = testObj.getCoef(1);
		DBCoefficient coef3 = testObj.getCoef(2);
		assertEquals("Bad coef1", 1.0, coef1.getValue(), 0.0);
		assertEquals("Bad coef1", 'N', coef1.getType());
		assertEquals("Bad coef1", 1l, coef1.getIndex());
		assertEquals("Bad coef2", 2.0, coef2.getValue(), 0.0);
		assertEquals("Bad coef2", 'D', coef2.getType());
		assertEquals("Bad coef2", 2l, coef2.getIndex());
		assertEquals("Bad coef3", 3.0, coef3.getValue(), 0.0);
		assertEquals("Bad coef3", 'N', coef3.getType());
		assertEquals("Bad coef3", 3l, coef3.getIndex());
	}
	
	public static DBCoefStage createTestStage()
	{
		DBCoefStage test = new DBCoefStage();
		test.setCoefSymmetry('n');
		test.addCoef(new DBCoefficient(1.0, 'n', 1l));
		test.addCoef(new DBCoefficient(2.0, 'd', 2l));
		test.addCoef(new DBCoefficient(3.0, 'n', 3l));
		// set brings in the base-stage values after the coefficients are added. checkCoefStage
		// expects all three coefficients to still be present afterward.
		test.set(DBChanRespStageTest.createTestStage());
		return test;
	}
}
