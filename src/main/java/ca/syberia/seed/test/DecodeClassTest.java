/*
 * Checks that Decode.getDecoderFromDataFormat returns the decoder class that matches a
 * DataFormatDictionary_30. Dictionaries named and keyed as Steim 1 or Steim 2 must give
 * DecodeSteim1 or DecodeSteim2, and a dictionary named MyDDL with its own key list must give
 * DecodeDDL. Each test builds a dictionary, asks the factory for a decoder over the shared reader
 * and checks only the class it gets back.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.seed.compression.Decode;
import ca.syberia.seed.compression.DecodeDDL;
import ca.syberia.seed.compression.DecodeSteim1;
import ca.syberia.seed.compression.DecodeSteim2;
import ca.syberia.seed.compression.SteimConstants;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.EndianReader;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DecodeClassTest
	extends DecodeDDLAbstractTest
	implements SteimConstants {

	/**
	 * Reader passed to every factory call, rebuilt before each test; no test reads values from it.
	 */
	protected EndianReader reader;

	public DecodeClassTest(String name) {
		super(name);
	}
	
	/**
	 * Collects every public test method of this class into one suite.
	 */
	public static Test Suite() {
		return new TestSuite(DecodeClassTest.class);
	}
	
	/**
	 * Ten zero bytes are used because only the class of the returned decoder is checked, never any
	 * decoded values.
	 */
	public void setUp() {
		super.setUp();
		reader = new BigEndianReader(new byte[10]);
	}
	
	public void testGetDecoderFromDataFormatSteim1() {
		
		DataFormatDictionary_30 format = 
			new DataFormatDictionary_30(50, 1, 6, steimKeys, "Steim 1");
		// The arguments 10 and 4096 are the same in every factory call in this class, so only the
		// dictionary changes from case to case.
		Decode decoder = Decode.getDecoderFromDataFormat(format, reader, 10, 4096);
		
		assertEquals("Steim 1", DecodeSteim1.class, decoder.getClass());
				
		// Keeping the keys but shortening the name to "Steim" must still give DecodeSteim1.
		format = 
			new DataFormatDictionary_30(50, 1, 6, steimKeys, "Steim");
		decoder = Decode.getDecoderFromDataFormat(format, reader, 10, 4096);
		
		assertEquals("Steim 1. Test 2", DecodeSteim1.class, decoder.getClass());
		
		// Swapping in the steimKeys2 list under the same name must not change the choice either.
		format = 
			new DataFormatDictionary_30(50, 1, 6, steimKeys2, "Steim");	
		decoder = Decode.getDecoderFromDataFormat(format, reader, 10, 4096);
		
		assertEquals("Steim 1. Test 3", DecodeSteim1.class, decoder.getClass());
	}
	
	public void testGetDecoderFromDataFormatSteim2() {
		
		DataFormatDictionary_30 format = 
			new DataFormatDictionary_30(50, 2, 14, steim2Keys, "Steim 2");
		Decode decoder = Decode.getDecoderFromDataFormat(format, reader, 10, 4096);
		
		assertEquals("Steim 2", DecodeSteim2.class, decoder.getClass());
				
		// Removing the space from the name must still map to DecodeSteim2.
		format = 
			new DataFormatDictionary_30(50, 2, 14, steim2Keys, "Steim2");
		decoder = Decode.getDecoderFromDataFormat(format, reader, 10, 4096);
		
		assertEquals("Steim 2", DecodeSteim2.class, decoder.getClass());
	}	
	
	public void testGetDecoderFromDataFormatDDL() {
		
		// These key strings are close to steimKeys2, but the dictionary uses the name MyDDL and
		// the numbers 2 and 2, and the factory must return the general DDL decoder.
		List ddl = new ArrayList();
		ddl.add("F1 P4 W4 D C2");
		ddl.add("P0 W4 N15 S2,0,1");
		ddl.add("T0 X N0 W4 D0-31 C2");
		ddl.add("T1 N0 W1 D0-7 C2 N1 W1 D0-7 C2 N2 W1 D0-7 C2 N3 W1 D0-7 C2");
		ddl.add("T2 N0 W2 D0-15 C2 N1 W2 D0-15 C2");
		ddl.add("T3 N0 W4 D0-31 C2");				
		DataFormatDictionary_30 format = 
			new DataFormatDictionary_30(50, 2, 2, ddl, "MyDDL");
		Decode decoder = Decode.getDecoderFromDataFormat(format, reader, 10, 4096);
		
		assertEquals("DDL", DecodeDDL.class, decoder.getClass());		
	}

}
