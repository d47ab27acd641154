/*
 * Exercises the parsing and sample-decoding steps of DecodeIntegerDifferencesCompression against
 * the fixture bytes and keys inherited from DecodeDDLAbstractTest. setUp builds a fresh decoder
 * over a big-endian reader on testBytes before every test, so reader offset and decoder state
 * never carry over from one test to the next. Each decodeSamples test first positions the
 * decoder's reader with setOffset, then checks the sample count and either the decoded values or
 * the offset the reader ends at.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.compression.ControlCodeInfo;
import ca.syberia.seed.compression.DecodeIntegerDifferencesCompression;
import ca.syberia.seed.compression.SteimConstants;
import ca.syberia.seed.compression.UnhandledDDLException;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.EndianReader;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DecodeIntegerDifferencesCompressionTest extends DecodeDDLAbstractTest 
	implements SteimConstants {
	
	/**
	 * Rebuilt in setUp for every test; tests reach its reader through getReader to reposition it
	 * before decoding.
	 */
	protected DecodeIntegerDifferencesCompression decoderIDC;

	public DecodeIntegerDifferencesCompressionTest(String name) {
		super(name);
	}
	public static Test Suite() {
		return new TestSuite(DecodeIntegerDifferencesCompressionTest.class);
	}
	public void setUp() {
		// Must run first so the inherited fixture (testBytes, steimKeys, aControlCodeInfo) exists
		// before the reader wraps testBytes.
		super.setUp();
		EndianReader reader = new BigEndianReader(testBytes);
		decoderIDC = new DecodeIntegerDifferencesCompression(reader, 4,32, null);
	}
	public void testGetIntegrationConstants() {
		// Parses the first inherited key; the results are read back through the forward and
		// backward maps, which are keyed by an Integer and hold Long values, so the casts below
		// depend on that layout.
		decoderIDC.getIntegrationConstants( (String)steimKeys.get(0));
		
		Integer anInteger = new Integer(1);
		assertEquals("Forward",120, ((Long)decoderIDC.getForwardConstant().get(anInteger)).longValue());
		assertEquals("Backward",-10,((Long)decoderIDC.getBackwardConstant().get(anInteger)).longValue());
			
	}


	/*
	 * Test methods for 'compression.DecodeIntegerDifferencesCompression.decodeKey2N(String)'
	 */
	public void testDecodeKey2N() {
		// The key text is read as a plain decimal number, so "15" must give 15.
		int result = decoderIDC.decodeKey2N("15");
		assertEquals("Deocode N",15,result);

	}



	/*
	 * Test methods for 'compression.DecodeIntegerDifferencesCompression.decodeS(String, ControlCodeInfo)'
	 */
	public void testDecodeS1()   {
		ControlCodeInfo aCCI = new ControlCodeInfo();
		// Fields are comma-separated: the asserts expect the first as the width, a second field of
		// 0 to give left to right, and the third as the number to skip.
		decoderIDC.decodeS("2,0,1",aCCI);
			
		assertEquals("Width",2,aCCI.getWidth());
		assertEquals("Left to Right", true, aCCI.isLeftToRight());
		assertEquals("NumberToSkip",1,aCCI.getNumberToSkip());

	}
	public void testDecodeS2()   {
		ControlCodeInfo aCCI = new ControlCodeInfo();
		// With only two fields the skip count must fall back to 0, and a direction field of 1 must
		// give right to left.
		decoderIDC.decodeS("4,1",aCCI);
			
		assertEquals("Width",4,aCCI.getWidth());
		assertEquals("Left to Right", false, aCCI.isLeftToRight());
		assertEquals("NumberToSkip",0,aCCI.getNumberToSkip());

	}

	public void testDecodeS3()   {
		ControlCodeInfo aCCI = new ControlCodeInfo();
		try {
			// A direction field of 3 is expected to raise UnhandledDDLException; the catch
			// returns, so reaching the fail call means no exception was thrown.
			decoderIDC.decodeS("4,3",aCCI);
		
			assertEquals("Width",4,aCCI.getWidth());
			assertEquals("Left to Right", true, aCCI.isLeftToRight());
		} catch (UnhandledDDLException e) {
		  return;	
		}
        fail("Excepted an UnhandledDDLException");
	}
	/*
	 * Test methods for 'compression.DecodeIntegerDifferencesCompression.getControlCodeInfo(String)'
	 */
	public void testGetControlCodeInfo() {
		// The second inherited key must parse to a ControlCodeInfo equal to the inherited
		// aControlCodeInfo, so this comparison goes through ControlCodeInfo's equals.
		ControlCodeInfo actual = decoderIDC.getControlCodeInfo((String)steimKeys.get(1));
		assertEquals("Control Code Info",aControlCodeInfo,actual);

	}


	/*
	 * Test methods for 'compression.DecodeIntegerDifferencesCompression.decodeSamples(String)'
	 */
	public void testDecodeSamples1() {
		decoderIDC.getReader().setOffset(12);	
		// Starting at offset 12 this key must decode no samples yet consume exactly 4 bytes,
		// moving the offset from 12 to 16.
		decoderIDC.decodeSamples("X W4");
		assertEquals("The num of samples",0,decoderIDC.getSampleCount());
		assertEquals("Offset of the reader",16,decoderIDC.getReader().getOffset());	
	}
	public void testDecodeSamples2() {
		decoderIDC.getReader().setOffset(0);	
		double expected[]={0,27,54,81};
		// From the start of the buffer this key must yield four samples rising by 27 each: 0, 27,
		// 54, 81.
		decoderIDC.decodeSamples("Y4 W1 D C2");
		assertEquals("The num of samples",4,decoderIDC.getSampleCount());
		compareSamples( expected, decoderIDC.getSamples(), 4);
		
		
		
	}	
	public void testDecodeSamples3() {
		decoderIDC.getReader().setOffset(0);	
		double expected[]={0,6939};	
		// Same start of buffer with different Y and W fields must yield two samples, 0 and 6939.
		decoderIDC.decodeSamples("Y2 W2 D C2");
		assertEquals("The num of samples",2,decoderIDC.getSampleCount());
		compareSamples( expected, decoderIDC.getSamples(), 2);		
	}
	
	public void testDecodeSamples4() {
		decoderIDC.getReader().setOffset(12);
		double expected[]={0};
		// From offset 12 this key must yield a single sample of 0.
		decoderIDC.decodeSamples("N0 W4 D C2");
		assertEquals("The num of samples",1,decoderIDC.getSampleCount());
		compareSamples( expected, decoderIDC.getSamples(), 1);
		
	}	
	public void testDecodeSamples5() {
		decoderIDC.getReader().setOffset(0);
		// The key below carries no W field, so the test expects the width set here by decodeW to
		// stay in the decoder and apply to the next decodeSamples call, giving the same 0, 27, 54,
		// 81 as testDecodeSamples2.
		decoderIDC.decodeW("4");	
		double expected[]={0,27,54,81};
		decoderIDC.decodeSamples("Y4 D8 C2");
		assertEquals("The num of samples",4,decoderIDC.getSampleCount());
		compareSamples( expected, decoderIDC.getSamples(), 4);
	}	
	public void testDecodeSamples6() {
		decoderIDC.getReader().setOffset(12);
		double expected[]={0};
		// Like testDecodeSamples4 but with a B4 field in place of W4; it must give the same single
		// sample of 0.
		decoderIDC.decodeSamples("N0 B4 D C2");
		assertEquals("The num of samples",1,decoderIDC.getSampleCount());
		compareSamples( expected, decoderIDC.getSamples(), 1);
		
	}
}
