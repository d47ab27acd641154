/*
 * Tests ControlCodeInfo using the aControlCodeInfo fixture and the compareInts and compareBytes
 * helpers from DecodeDDLAbstractTest. It checks reading single codes and the whole array, setting
 * codes, and packing codes into bytes in both orders.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.compression.ControlCodeInfo;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ControlCodeInfoTest extends DecodeDDLAbstractTest {

	public ControlCodeInfoTest(String name) {
		super(name);
	}

	public static Test Suite() { return new TestSuite(ControlCodeInfoTest.class); }

	public void testGetControlCodes() {

		// Expected codes of the inherited fixture. getControlCode(i) must agree with this array at
		// the same index.
		int[] expected = { 0, 0, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3 };
		int[] actual = aControlCodeInfo.getControlCodes();
		
		assertEquals("Right number of control codes", 15, actual.length);
		compareInts(expected, actual, 15);
	}
	public void testGetControlCode() {

		assertEquals("First value", 0, aControlCodeInfo.getControlCode(0));
		assertEquals("Third value", 3, aControlCodeInfo.getControlCode(2));
		assertEquals("Fifth value", 1, aControlCodeInfo.getControlCode(4));
		assertEquals("Tenth value", 2, aControlCodeInfo.getControlCode(9));
		assertEquals("Fifteenth value", 3, aControlCodeInfo.getControlCode(14));
	}

	public void testCreateControlCodes() {

		// Codes 2 to 15 are set to their own index. Codes 0 and 1 are never set and must read back
		// as 0.
		ControlCodeInfo codes = new ControlCodeInfo(14, 2, 2);
		
		for (int i = 2; i < 16; i++) {
			codes.setControlCode(i, i);
		}
			
		assertEquals("[0]", 0, codes.getControlCode(0));
		assertEquals("[1]", 0, codes.getControlCode(1));

		for (int i = 2; i < 16; i++) {
			assertEquals("[" + i + "]", i, codes.getControlCode(i));
		}
	}

	public void testWriteControlCodes() {

		byte[] expected = {1, 0, 0, 0};

		// Only code 3 is set to 1. In the default order the packed result must put it in the first
		// byte, so the first four bytes are 1, 0, 0, 0.
		ControlCodeInfo codes = new ControlCodeInfo(15, 2, 1);
		codes.setControlCode(3, 1);

		byte[] actual = codes.writeControlCodes();

		compareBytes(expected, 0, actual, 4);
	}

	public void testWriteControlCodesRightToLeft() {

		byte[] expected = {0, 0, 0, 1};

		// Same setup with the extra false flag. The set code now lands in the fourth byte instead
		// of the first.
		ControlCodeInfo codes = new ControlCodeInfo(15, 2, 1, false);
		codes.setControlCode(3, 1);

		byte[] actual = codes.writeControlCodes();

		compareBytes(expected, 0, actual, 4);
	}
}
