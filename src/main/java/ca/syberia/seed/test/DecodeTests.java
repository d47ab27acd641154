/*
 * Shared base for the Steim tests: loads test files into byte arrays, builds DataRecord objects
 * from them, and compares sample, int and byte arrays element by element with JUnit assertions.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.DataRecord;
import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.SeedInputStream;

import java.io.File;
import java.io.FileInputStream;

import junit.framework.TestCase;

/** Abstract class in order to get the files to read and compare Samples/
*/
abstract public class DecodeTests extends TestCase implements SeedConstants {

	public DecodeTests(String name) {
		super(name);
		
	}

	/**
	 * Returns a 4096-byte array filled by one read call, so any bytes that call does not fill stay
	 * zero. Any exception becomes a test failure through fail, which throws, so the return is
	 * reached only when the read succeeded.
	 */
	protected byte[] getBytesFromFile(String fileName){
		FileInputStream readStream = null;
		File readFile = null;
		byte steimBytes[] = null;
		try {
			
		 	readFile = new File(fileName);
		 			
		 	readStream = new FileInputStream(readFile);
		 	steimBytes = new byte[4096];

			readStream.read(steimBytes);
		 	readStream.close();
		 
		} catch (Exception e) {
			fail("DecodeSteimTest Failed with: " + e.getMessage());
		
		}
		return steimBytes;
	}

	protected void compareSamples(double[] expected, double[] actual, int numOfSamples) {
		 // allow for a little difference in the samples
		compareSamples( expected,  actual,  numOfSamples,.0001); 
	}
	/**
	 * Compares only the first numOfSamples entries, each within delta; both arrays must hold at
	 * least that many entries or an ArrayIndexOutOfBoundsException is thrown.
	 */
	protected void compareSamples(double[] expected, double[] actual, int numOfSamples, double delta) {
		for(int j=0; j<numOfSamples; j++)
		   assertEquals("Samples ["+j+"]",expected[j],actual[j], delta);
	}
	/**
	 * Ints are compared exactly, with no tolerance.
	 */
	protected void compareInts(int[] expected, int[] actual, int numOfInts) {
		for(int j=0; j<numOfInts; j++)
	 	   assertEquals("Samples ["+j+"]",expected[j],actual[j]);
	}
	protected void compareBytes(byte[] expected,int expectedOffSet, byte[] actual, int numOfBytes) {
		// expected is read starting at expectedOffSet while actual is read from index 0, so a
		// slice of a larger buffer can be checked against a short array.
		for(int j=0; j<numOfBytes; j++)
	 		   assertEquals("Bytes ["+j+"]",expected[j+expectedOffSet],actual[j]);
	}	
	protected DataRecord getDataRecordFromFile(String fileName) {
		// The record is built from a SeedInputStream over the file bytes together with the same
		// byte array.
		byte steimBytes[] = getBytesFromFile(fileName);
		SeedInputStream seedStream =null;		  
		seedStream = new SeedInputStream(steimBytes);
		
		return new DataRecord(seedStream,steimBytes,2300.0/1000.0);		
	}
}
