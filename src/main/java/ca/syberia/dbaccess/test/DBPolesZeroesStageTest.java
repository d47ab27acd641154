/*
 * Unit tests for DBPolesZeroesStage, a response stage holding a symmetry code and an ordered list
 * of DBPoleZeroe entries. createTestStage builds a fixture of three poles and zeroes plus the
 * base-stage values from DBChanRespStageTest. checkPolesZeroesStage verifies exactly those values,
 * so changing one helper means changing the other. setUp rebuilds the fixture before each test.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBPoleZeroe;
import ca.syberia.dbaccess.DBPolesZeroesStage;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DBPolesZeroesStageTest extends TestCase
{
	DBPolesZeroesStage testObj;
	DBPoleZeroe pz1;
	DBPoleZeroe pz2;
	DBPoleZeroe pz3;

	public DBPolesZeroesStageTest(String name)
	{
		super(name);
	}

	public static Test Suite() {
		return new TestSuite(DBPolesZeroesStageTest.class);
	}

	public void setUp()
	{
		testObj = createTestStage();
		pz1 = new DBPoleZeroe(1.0, 2.0, 'P', 3l);
		pz2 = new DBPoleZeroe(4.0, 5.0, 'Z', 6l);
		pz3 = new DBPoleZeroe(7.0, 8.0, 'P', 9l);
	}

	public void testPolesZeroesStage()
	{
		checkPolesZeroesStage(testObj);
		// The copy has to pass the same check, so the copy constructor must carry over the list
		// entries and the base-stage fields.
		checkPolesZeroesStage(new DBPolesZeroesStage(testObj));
	}

	public void testSymmetry()
	{
		// Lower case is expected to be stored as upper case, and '\0' becomes 'N'. An unrecognised
		// letter such as 'e' leaves the prior 'C' in place.
		testObj.setSymmetry('c');
		assertEquals("Wrong symmetry!", 'C', testObj.getSymmetry());
		testObj.setSymmetry('n');
		assertEquals("Wrong symmetry!", 'N', testObj.getSymmetry());
		testObj.setSymmetry('c');
		assertEquals("Wrong symmetry!", 'C', testObj.getSymmetry());
		testObj.setSymmetry('\0');
		assertEquals("Wrong symmetry!", 'N', testObj.getSymmetry());
		testObj.setSymmetry('C');
		assertEquals("Wrong symmetry!", 'C', testObj.getSymmetry());
		testObj.setSymmetry('e');
		assertEquals("Wrong symmetry!", 'C', testObj.getSymmetry());

	}

	public void testChildren()
	{
		// Clears the fixture's three entries so the counts below start at zero.
		while (testObj.getNumPolesZeroes() > 0)
			testObj.deletePoleZeroe(0);
		assertEquals("Incorrect number of pz", 0, testObj.getNumPolesZeroes());
		testObj.addPoleZeroe(pz1);
		assertEquals("Incorrect number of pz", 1, testObj.getNumPolesZeroes());
		testObj.addPoleZeroe(pz2);
		testObj.addPoleZeroe(pz3);
		assertEquals("Incorrect number of pz", 3, testObj.getNumPolesZeroes());
		assertEquals("Wrong object received", pz1, testObj.getPoleZeroe(0));
		assertEquals("Wrong object received", pz2, testObj.getPoleZeroe(1));
		assertEquals("Wrong object received", pz3, testObj.getPoleZeroe(2));
		// Deleting the middle entry shifts the third entry down to index 1.
		testObj.deletePoleZeroe(1);
		assertEquals("Incorrect number of pz", 2, testObj.getNumPolesZeroes());
		assertEquals("Wrong object received", pz1, testObj.getPoleZeroe(0));
		assertEquals("Wrong object received", pz3, testObj.getPoleZeroe(1));
		// Deleting 1 before 0 keeps both indexes valid, because the other order would leave no
		// index 1.
		testObj.deletePoleZeroe(1);
		testObj.deletePoleZeroe(0);
		assertEquals("Incorrect number of pz", 0, testObj.getNumPolesZeroes());
	}

	public static void checkPolesZeroesStage(DBPolesZeroesStage testObj)
	{
		
		// Shares the base-stage assertions with the other stage tests, so a DBChanRespStageTest
		// fixture change affects this check too.
		DBChanRespStageTest.checkChanRespStage(testObj);
		// Each entry's fields are expected to match, in order, the constructor arguments in
		// createTestStage: real, imaginary, type and ID.
		assertEquals("Incorrect number of pzs", 3, testObj.getNumPolesZeroes());
		DBPoleZeroe pz1 = testObj.getPoleZeroe(0);
		DBPoleZeroe pz2 = testObj.getPoleZeroe(1);
		DBPoleZeroe pz3 = testObj.getPoleZeroe(2);
		assertEquals("Bad pole or zeroe 1", 1.0, pz1.getReal(), 0.0);
		assertEquals("Bad pole or zeroe 1", 2.0, pz1.getImag(), 0.0);
		assertEquals("Bad pole or zeroe 1", 'P', pz1.getType());
		assertEquals("Bad pole or zeroe 1", 3l, pz1.getID());
		assertEquals("Bad pole or zeroe 2", 4.0, pz2.getReal(), 0.0);
		assertEquals("Bad pole or zeroe 2", 5.0, pz2.getImag(), 0.0);
		assertEquals("Bad pole or zeroe 2", 'Z', pz2.getType());
		assertEquals("Bad pole or zeroe 2", 6l, pz2.getID());
		assertEquals("Bad pole or zeroe 3", 7.0, pz3.getReal(), 0.0);
		assertEquals("Bad pole or zeroe 3", 8.0, pz3.getImag(), 0.0);
		assertEquals("Bad pole or zeroe 3", 'P', pz3.getType());
		assertEquals("Bad pole or zeroe 3", 9l, pz3.getID());
	}
	
	public static DBPolesZeroesStage createTestStage()
	{
		DBPolesZeroesStage test = new DBPolesZeroesStage('C');
		test.addPoleZeroe(new DBPoleZeroe(1.0, 2.0, 'P', 3l));
		test.addPoleZeroe(new DBPoleZeroe(4.0, 5.0, 'Z', 6l));
		test.addPoleZeroe(new DBPoleZeroe(7.0, 8.0, 'P', 9l));
		// set brings in the base-stage values after the entries are added, and the check expects
		// all three entries to survive it.
		test.set(DBChanRespStageTest.createTestStage());
		return test;
	}
}
