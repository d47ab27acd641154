/*
 * Checks Steim1 and Steim2 decoding on sample files opened by relative name, each paired with the
 * number of samples it holds. Each test builds its own endian reader, little-endian for the first
 * Steim1 file and big-endian for the rest, wraps it in DecodeSteim1 or DecodeSteim2, and hands the
 * decoder to checkTests. One test asks for one sample more than its file holds and expects decode
 * to fail.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.compression.DecodeSteim;
import ca.syberia.seed.compression.DecodeSteim1;
import ca.syberia.seed.compression.DecodeSteim2;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.EndianReader;
import ca.syberia.util.LittleEndianReader;

import junit.framework.Test;
import junit.framework.TestSuite;

/** A collection of tests to test the decoding of steim and steim2.
*/
public class DecodeSteimTest extends DecodeTests {

	public DecodeSteimTest(String name) {
		super(name);
	}
	public static Test Suite() {
		return new TestSuite(DecodeSteimTest.class);
	}
	/**
	 * Left empty so no shared fixture is built; every test opens and reads its own file.
	 */
	public void setUp() {

	}


	/*
	 * Test methods for 'compression.DecodeSteim.decode()'
	 */
	public void testDecodeSteimWrongNumberOfSamples() {
		EndianReader reader = new LittleEndianReader(getBytesFromFile("decodeSteimTest"));
		// decodeSteimTest holds 1885 samples, as testDecodeSteim1Test1 shows, so asking for 1886
		// must make decode throw SeedReaderException.
		DecodeSteim decodeSteim = new DecodeSteim1(reader,1886, 4032);
		try {
			decodeSteim.decode();
		}
		catch (SeedReaderException e) {
			return;
		}
		fail("Expected a SeedReaderException the number of samples decoded is wrong");

		
	}
	
	public void testDecodeSteim1Test1() {
		EndianReader reader = new LittleEndianReader(getBytesFromFile("decodeSteimTest"));
		doDecodeSteim1Tests(reader, 1885);
	}
	public void testDecodeSteim1Test2() {
		EndianReader reader = new BigEndianReader(getBytesFromFile("decodeSteimTest2"));
		doDecodeSteim1Tests(reader, 2646);
	}
	public void testDecodeSteim1Test3() {
		EndianReader reader = new BigEndianReader(getBytesFromFile("decodeSteimTest3"));
		doDecodeSteim1Tests(reader, 2780);
	}
	public void testDecodeSteim2Test1() {
		EndianReader reader = new BigEndianReader(getBytesFromFile("decodeSteim2Test"));
		doDecodeSteim2Tests(reader, 4634);
	}
	public void testDecodeSteim2Test2() {
		EndianReader reader = new BigEndianReader(getBytesFromFile("decodeSteim2Test2"));
		doDecodeSteim2Tests(reader, 5290);
	}

	private void doDecodeSteim1Tests(EndianReader aReader, int numOfSamples) {
		// The 4032 argument is the same for every file in these tests; only the reader and the
		// sample count change.
		DecodeSteim decodeSteim = new DecodeSteim1(aReader,numOfSamples, 4032);
		checkTests(decodeSteim, numOfSamples);
	}
	private void doDecodeSteim2Tests(EndianReader aReader, int numOfSamples) {
		DecodeSteim decodeSteim = new DecodeSteim2(aReader,numOfSamples, 4032);
		checkTests(decodeSteim, numOfSamples);
	}
	
	private void checkTests(DecodeSteim decodeSteim, int numOfSamples) {
		double samples[] = null;	
		samples = decodeSteim.decode();
		// The first decoded value must match the decoder's initial sample and the last must match
		// its final sample, within 1e-5; since each sample builds on the one before, an error
		// anywhere in the run shows up at the end.
		assertEquals("First Sample the same",decodeSteim.getInitialSample(),samples[0],.00001);
		// Also guards the index used on the next line: if fewer samples were decoded this count
		// check fails first.
		assertEquals("Number of samples",numOfSamples,decodeSteim.getSampleCount());
		assertEquals("Last Sample the same",decodeSteim.getFinalSample(),samples[numOfSamples-1],.00001);
	}
	


}
