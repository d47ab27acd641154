/*
 * Exercises FieldTestHelper by handing it small anonymous objects whose setters and getters either
 * store and return a value faithfully or deliberately do not. Each case reads the helper's result
 * as a verdict: null means every checked property passed, and any other string describes the
 * failure. The test fails whenever that verdict contradicts what the object's accessors deserve.
 * Reflection exceptions are expected only in the cases that catch NoSuchMethodException or
 * NoSuchFieldException; everywhere else any exception is turned into a test failure through its
 * toString text. The Observable variants also require setters to mark the object changed, and
 * verifyGetSets walks a list of property names that may carry value arrays.
 */
package ca.syberia.atlas.test;

import java.util.Observable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class FieldTestHelperTest extends TestCase {

	/**
	 * The name is handed to TestCase so JUnit can pick the single test method this instance runs.
	 */
	public FieldTestHelperTest(String name) {
		super(name);
	}

	/**
	 * No shared fixture is needed, because every case builds its own anonymous object inline.
	 */
	public void setUp() {
	}

	public void tearDown() {
	}

	/**
	 * TestSuite collects every public void test method of this class by reflection.
	 */
	public static Test Suite() {
		return new TestSuite(FieldTestHelperTest.class);
		}

	/**
	 * Covers each primitive type plus String and Object with a correctly working accessor pair,
	 * then the same types with getters that return a constant, then three objects with a missing
	 * accessor or an unknown property name.
	 */
	public void testVerifyGetSet() {
		// integer test
		try {
			// The property name "var" is the accessor stem, so the helper must find setVar and
			// getVar; the backing field is named num, which does not stop this passing case.
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						int num;
						public void setVar(int number) {
							num = number;
							}
						public int getVar() {
							return num;
							}
						},
						"var");
			// A null result is the pass verdict; a non-null string is the helper's description of
			// the mismatch and is appended to the failure message.
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			// For a correct object any reflection exception is unexpected, so it is reported as a
			// plain test failure carrying the exception text rather than as a test error.
			fail(e.toString());
			}
		
		// short test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						short num;
						public void setVar(short number) {
							num = number;
							}
						public short getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// character test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						char num;
						public void setVar(char number) {
							num = number;
							}
						public char getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// boolean test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						boolean num;
						public void setVar(boolean number) {
							num = number;
							}
						public boolean getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// byte test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						byte num;
						public void setVar(byte number) {
							num = number;
							}
						public byte getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// long test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						long num;
						public void setVar(long number) {
							num = number;
							}
						public long getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// String test
		try {
			// The reference-type cases check that the helper also handles non-primitive parameter
			// types; with a faithful pair any value it sets comes back unchanged.
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						String num;
						public void setVar(String number) {
							num = number;
							}
						public String getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// double test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						double num;
						public void setVar(double number) {
							num = number;
							}
						public double getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// float test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						float num;
						public void setVar(float number) {
							num = number;
							}
						public float getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// Object test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						Object num;
						public void setVar(Object number) {
							num = number;
							}
						public Object getVar() {
							return num;
							}
						},
						"var");
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// fail tests
		
		// integer test
		try {
			// From here each getter ignores the stored value and returns a constant, so the helper
			// must set at least one value that differs from that constant; a null result would
			// mean it accepted a broken pair.
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						int num;
						public void setVar(int number) {
							num = number;
							}
						public int getVar() {
							// Returning 0 can only be caught if the helper sets some non-zero int,
							// which this case requires of it.
							return 0;
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// short test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						short num;
						public void setVar(short number) {
							num = number;
							}
						public short getVar() {
							return 0;
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// character test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						char num;
						public void setVar(char number) {
							num = number;
							}
						public char getVar() {
							// The constant is 'a', so the helper must try at least one character
							// other than 'a' for the mismatch to show.
							return 'a';
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// byte test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						byte num;
						public void setVar(byte number) {
							num = number;
							}
						public byte getVar() {
							return 0;
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// long test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						long num;
						public void setVar(long number) {
							num = number;
							}
						public long getVar() {
							return 0;
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// float test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						float num;
						public void setVar(float number) {
							num = number;
							}
						public float getVar() {
							return 0;
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// double test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						double num;
						public void setVar(double number) {
							num = number;
							}
						public double getVar() {
							return 0;
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// String test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						String num;
						public void setVar(String number) {
							num = number;
							}
						public String getVar() {
							// A constant "Hi" is caught only if the helper sets a String different
							// from "Hi".
							return "Hi";
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// Object test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						Object num;
						public void setVar(Object number) {
							num = number;
							}
						public Object getVar() {
							// Returning null is caught only if the helper sets a non-null object.
							return null;
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// boolean test
		try {
			String result =
				FieldTestHelper.verifyGetSet(
					new Object() {
						boolean num;
						public void setVar(boolean number) {
							num = number;
							}
						public boolean getVar() {
							// A boolean has just two values, so returning true is caught only if
							// the helper also tries false.
							return true;
							}
						},
						"var");
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// test for NoSuchMethodException
		try {
			// A field named var exists but the setter is setBar, so setVar is missing; the helper
			// is expected to throw NoSuchMethodException rather than return a failure string.
			FieldTestHelper.verifyGetSet(
					new Object() {
						boolean var;
						public void setBar(boolean number) {
							var = number;
							}
						public boolean getVar() {
							return true;
							}
						},
						"var");
			// Reaching this line means nothing was thrown, which is itself the failure.
			fail("Failed to throw exception");
			}
		catch (NoSuchMethodException e) {
			// this is what we want, ignore it
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// test for NoSuchMethodException
		try {
			// Mirror case: setVar exists but the getter is getBar, so the missing getter must also
			// raise NoSuchMethodException.
			FieldTestHelper.verifyGetSet(
					new Object() {
						boolean num;
						public void setVar(boolean number) {
							num = number;
							}
						public boolean getBar() {
							return true;
							}
						},
						"var");
			fail("Failed to throw exception");
			}
		catch (NoSuchMethodException e) {
			// this is what we want, ignore it
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// test for NoSuchFieldException
		try {
			// The accessors suit "var", but the property requested is "bar", for which neither
			// accessor exists; here NoSuchFieldException is expected instead, which tells an
			// unknown property apart from an incomplete accessor pair.
			FieldTestHelper.verifyGetSet(
					new Object() {
						boolean num;
						public void setVar(boolean number) {
							num = number;
							}
						public boolean getVar() {
							return true;
							}
						},
						"bar");
			fail("Failed to throw exception");
			}
		catch (NoSuchFieldException e) {
			// this is what we want, ignore it
			}
		catch (Exception e) {
			fail(e.toString());
			}

		}

	/**
	 * Both Observable objects store and return the value correctly; they differ only in whether
	 * setVar calls setChanged, so the change flag is the one thing the helper must be checking.
	 */
	public void testVerifyGetSetObs() {
		// integer test
		try {
			// The trailing 1 selects the three-argument overload and is passed through as given.
			String result =	
				FieldTestHelper.verifyGetSet(
					new Observable() {
						int num;
						public void setVar(int number) {
							num = number;
							// setChanged is protected in Observable, so only a subclass such as
							// this anonymous one can call it; the next case shows that leaving it
							// out is reported as a failure.
							setChanged();
							}
						public int getVar() {
							return num;
							}
						},
						"var", 1);
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// test for fail
		try {
			String result =	
				FieldTestHelper.verifyGetSet(
					new Observable() {
						int num;
						// The value still round-trips correctly, but setChanged is never called,
						// so a null result would mean the helper ignored the change flag.
						public void setVar(int number) {
							num = number;
							}
						public int getVar() {
							return num;
							}
						},
						"var", 1);
			if (result == null)
				fail("Succeeded failed test of " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		}

	/**
	 * verifyGetSets takes an Object[] spec; a plain list of names checks each named property in
	 * turn and returns null only if all of them pass.
	 */
	public void testVerifyGetSets() {
		// integer test
		try {
			String result =	
				FieldTestHelper.verifyGetSets(
					new Object() {
						int num;
						String text;
						public void setVar(int number) {
							num = number;
							}
						public int getVar() {
							return num;
							}
						public void setText(String str) {
							text = str;
							}
						public String getText() {
							return text;
							}
						},
						new Object[] { "var", "text" });
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// test for failure
		try {
			// Only getText is broken here, and that one bad property must make the whole call fail
			// even though var passes.
			String result =	
				FieldTestHelper.verifyGetSets(
					new Object() {
						int num;
						String text;
						public void setVar(int number) {
							num = number;
							}
						public int getVar() {
							return num;
							}
						public void setText(String str) {
							text = str;
							}
						public String getText() {
							return "fail me";
							}
						},
						new Object[] { "var", "text" });
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
		
		// special readonly property test
		try {
			// Entries after a name customise its check: "var" is followed by an Object[] of values
			// to set, and "fixed" by an int[] of values to set and then an int[] of the values
			// expected back.
			String result =	
				FieldTestHelper.verifyGetSets(
					new Object() {
						// The field and its accessors use boxed Integer, matching the Integer
						// objects given as var's values in the spec.
						Integer num;
						String text;
						int fixed = 1;
						public void setVar(Integer number) {
							num = number;
							}
						public Integer getVar() {
							return num; 
							}
						public void setText(String str) {
							text = str;
							}
						public String getText() {
							return text;
							}
						// setFixed discards its argument and getFixed always returns 1, so the
						// check passes only because the expected array is {1, 1, 1}, one entry for
						// each set value 5, 10 and 15.
						public void setFixed(int str) {
							}
						public int getFixed() {
							return fixed;
							}
						},
						new Object[] { "var", 
									   new Object[] { new Integer(5), new Integer(10) },
									   "fixed", 
									   new int[] { 5, 10, 15 }, 
									   new int[] { 1, 1, 1 }, 
									   "text" });
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		}

	/**
	 * Every setter in the passing object calls setChanged; in the failing object only setText
	 * leaves it out, which alone must make the whole list fail.
	 */
	public void testVerifyGetSetsObs() {
		// pass test
		try {
			String result =	
				FieldTestHelper.verifyGetSets(
					new Observable() {
						int num;
						String text;
						public void setVar(int number) {
							num = number;
							setChanged();
							}
						public int getVar() {
							return num;
							}
						public void setText(String str) {
							text = str;
							setChanged();
							}
						public String getText() {
							return text;
							}
						},
						new Object[] { "var", "text" }, 1);
			if (result != null)
				fail("Failed correct test of set & get with " + result);
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		// fail test
		try {
			String result =	
				FieldTestHelper.verifyGetSets(
					new Observable() {
						int num;
						String text;
						public void setVar(int number) {
							num = number;
							setChanged();
							}
						public int getVar() {
							return num;
							}
						public void setText(String str) {
							// setText stores its value without setChanged, so this property's
							// check is the one that has to fail.
							text = str;
							}
						public String getText() {
							return text;
							}
						},
						new Object[] { "var", "text" }, 1);
			if (result == null)
				fail("Succeeded a failed test!");
			}
		catch (Exception e) {
			fail(e.toString());
			}
			
		}
	}
