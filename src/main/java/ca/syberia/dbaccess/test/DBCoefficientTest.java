/*
 * Tests that DBCoefficient keeps its value, type and index, and that it normalises its type
 * letter.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBCoefficient;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DBCoefficientTest extends TestCase
{
	DBCoefficient testObj;

	public DBCoefficientTest(String name)
	{
		super(name);
	}

	public static Test Suite() {
		return new TestSuite(DBCoefficientTest.class);
	}

	public void setUp()
	{
		testObj = new DBCoefficient(1.0, 'd', 2l);
	}

	public void testCoef()
	{
		assertEquals("Incorrect value!", 1.0, testObj.getValue(), 0.0);
		// The constructor was given 'd', but the getter is expected to return upper case.
		assertEquals("Incorrect type!", 'D', testObj.getType());
		assertEquals("Incorrect index!", 2l, testObj.getIndex());
	}

	public void testType()
	{
		testObj.setType('d');
		assertEquals("Wrong type!", 'D', testObj.getType());
		testObj.setType('n');
		assertEquals("Wrong type!", 'N', testObj.getType());
		// 'e' is neither 'N' nor 'D', so the type is expected to stay at the previous 'N'.
		testObj.setType('e');
		assertEquals("Wrong type!", 'N', testObj.getType());
	}
}
