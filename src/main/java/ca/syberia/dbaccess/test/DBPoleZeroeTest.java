/*
 * Tests that DBPoleZeroe keeps its real and imaginary parts, type and ID, and that it accepts only
 * pole or zero type letters.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBPoleZeroe;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DBPoleZeroeTest extends TestCase
{
	DBPoleZeroe testObj;

	public DBPoleZeroeTest(String name)
	{
		super(name);
	}

	public static Test Suite() {
		return new TestSuite(DBPoleZeroeTest.class);
	}

	public void setUp()
	{
		testObj = new DBPoleZeroe(1.0, 2.0, 'Z', 3l);
	}

	public void testPoleZeroe()
	{
		assertEquals("Incorrect real!", 1.0, testObj.getReal(), 0.0);
		assertEquals("Incorrect imag!", 2.0, testObj.getImag(), 0.0);
		assertEquals("Incorrect type!", 'Z', testObj.getType());
		assertEquals("Incorrect id!", 3l, testObj.getID());
	}

	public void testType()
	{
		// Lower-case 'p' and 'z' are expected back as 'P' and 'Z'.
		testObj.setType('p');
		assertEquals("Wrong type!", 'P', testObj.getType());
		testObj.setType('z');
		assertEquals("Wrong type!", 'Z', testObj.getType());
		// 'e' is not a recognised type, so the previous 'Z' is expected to remain.
		testObj.setType('e');
		assertEquals("Wrong type!", 'Z', testObj.getType());
	}
}
