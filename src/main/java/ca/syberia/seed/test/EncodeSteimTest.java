/*
 * Tests EncodeSteim by encoding sample arrays and decoding the result back. Inputs come from
 * hand-built ramps and jumps, from DataRecords read from SEED files, and from samples first
 * decoded out of Steim1 and Steim2 files. The doEncodeSteimTest overloads funnel every source into
 * the last one, which encodes, checks the sample count, decodes each produced DataRecord with
 * DecodeSteim1 and concatenates the results for comparison with the input. Two smaller tests check
 * the frame count and the multiplication factor chosen for non-integer samples.
 */
package ca.syberia.seed.test;

import ca.syberia.atlas.Segment;
import ca.syberia.seed.DataRecord;
import ca.syberia.seed.SeedWriterException;
import ca.syberia.seed.compression.DecodeSteim;
import ca.syberia.seed.compression.DecodeSteim1;
import ca.syberia.seed.compression.DecodeSteim2;
import ca.syberia.seed.compression.EncodeSteim;
import ca.syberia.seed.compression.SteimConstants;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.EndianReader;
import ca.syberia.util.LittleEndianReader;

import junit.framework.Test;
import junit.framework.TestSuite;

/** This tests encoding of Steim.
*/
public class EncodeSteimTest extends DecodeTests implements SteimConstants {

	public EncodeSteimTest(String name) {
		super(name);
	}
	public static Test Suite() {
		return new TestSuite(EncodeSteimTest.class);
	}
	public void setUp() {

	}


	/*
	 * Test methods for 'compression.EncodeSteim.getNumberOfFrames()'
	 */
	public void testGetNumberOfFrames() {
		int expected = 62;
	
		// With 4096 as the third argument the encoder must report 62 frames.
		EncodeSteim encodeSteim = new EncodeSteim(new double[10], 1000, 4096);
		int actual = encodeSteim.getNumberOfFrames();
		assertEquals("Number of frames",expected, actual);		

	}


	/*
	 * Test methods for 'compression.EncodeSteim.calculateMultiplicationFactorForSamples()'
	 */
	public void testCalculateMultiplicationFactorForSamples() {
        
     	double samples[] = new double[10]; 
		for (int i=0; i<samples.length; i++) samples[i]=(double) i;
		
		EncodeSteim  encoder = new EncodeSteim(samples, 10, 4096);
		
		// Whole-number samples 0 through 9 need no scaling, so the factor must be 1.
		assertEquals("All ints no factor needed", 1, encoder.calculateMultiplicationFactorForSamples());	
			
		// The encoder is not rebuilt here, so the test relies on it seeing this change to the same
		// array: one non-integer value must move the factor from 1 to 3641.
		samples[0] = 1.1;
		
		assertEquals("Factor", 3641, encoder.calculateMultiplicationFactorForSamples());	
		
		for (int i=0; i<samples.length; i++) samples[i] = (-1)*(double)i;
		encoder = new EncodeSteim(samples, 10, 4096);		
		assertEquals("All negative ints no factor needed", 1, encoder.calculateMultiplicationFactorForSamples());	
		
		// Negative values must give the same factors as their positive counterparts: 1 for all
		// whole numbers, 3641 once -1.1 appears.
		samples[0] = -1.1;
		assertEquals("All negative ints Factor", 3641, encoder.calculateMultiplicationFactorForSamples());	
		
		// Every value is now below one (0, 0.1 up to 0.9), which must yield 32767, the largest
		// factor per the assert message.
		for (int i=0; i<samples.length; i++) samples[i] = i/10.0;
		encoder = new EncodeSteim(samples, 10, 4096);		
		assertEquals("All less than one.  Should be the maximum", 32767, encoder.calculateMultiplicationFactorForSamples());	
		
					
	}


	/*
	 * Test methods for 'compression.EncodeSteim.encode()'
	 */
	public void testEncodeSteimCreatedByHand1() {
		double samples[] = new double[4000]; 
		for (int i=0; i<samples.length; i++) samples[i]=(double) i;		
		
		doEncodeSteimTest(samples, samples.length);
	}
	

	public void testEncodeSteimCreatedByHand2() {
		double samples[] = new double[2000]; 
		samples[0]=0;
		// Rises by 128 per sample for the first 1885 samples, then falls by 20 per sample to the
		// end, so the differences change sign once.
		for (int i=1; i<1885; i++) samples[i]=samples[i-1]+128;
		for (int i=1885; i<samples.length; i++) samples[i]=samples[i-1]-20;		
			
		doEncodeSteimTest(samples, samples.length);
	}
	
	public void testEncodeSteimCreatedByHand3() {
		// Large jumps of both signs between neighbours, for example 15625 to -18452 is a
		// difference of -34077.
		double samples[] = {15625,-18452,29400,
							3451,7280,7326,7281,19341,-19065,-2172,5975};
			
		doEncodeSteimTest(samples, samples.length);
	}

	public void testEncodeSteimCreatedByHand4() {
		// Small steps followed by jumps of 9998 and 40000, then a final step of 1.
		double samples[] = {1,
							2,10000,50000,50001};
			
		doEncodeSteimTest(samples, samples.length);
	}
	public void testEncodeSteimTestNotRightNumber() {
		DataRecord aDataRecord = getDataRecordFromFile("dataOnlyVolumeLittleEndian.seed");
		aDataRecord.readBinary(false,false);
		aDataRecord.decode(null);	
		double samples[] = aDataRecord.getSamples();
		// Claims one sample more than the array holds; encode must throw SeedWriterException.
		EncodeSteim encoder = new EncodeSteim(samples, samples.length+1, 4096);
		try {
			encoder.encode();
		}
		catch (SeedWriterException e) {
			return;
		}
		fail("Expected a SeedWriterException the number of samples encoded is wrong");
	}
	public void testEncodeWithDataOnlyVolumeLittleEndian() {
		DataRecord aDataRecord = getDataRecordFromFile("dataOnlyVolumeLittleEndian.seed");
		aDataRecord.readBinary(false,false);
		doEncodeSteimTest(aDataRecord);
	}

	public void testEncodeWithDataOnlyVolume() {
		DataRecord aDataRecord = getDataRecordFromFile("dataOnlyVolume.seed");
		// This file is read with both readBinary flags true, unlike the little-endian file above,
		// which uses false for both.
		aDataRecord.readBinary(true,true);
		doEncodeSteimTest(aDataRecord);
	}
	
	
	public void testEncodeWithDecodeSteimTest() {
		EndianReader reader = new LittleEndianReader(getBytesFromFile("decodeSteimTest"));
		doEncodeSteimTest(new DecodeSteim1(reader,1885, 4096));
	}
	public void testEncodeWithDecodeSteimTest2() {
		EndianReader reader = new BigEndianReader(getBytesFromFile("decodeSteimTest2"));
		doEncodeSteimTest(new DecodeSteim1(reader,2646, 4096));
	}
	public void testEncodeWithDecodeSteimTest3() {
		EndianReader reader = new BigEndianReader(getBytesFromFile("decodeSteimTest3"));
		doEncodeSteimTest(new DecodeSteim1(reader,2780, 4096));
	}

	public void testEncodeWithDecodeSteim2Test() {
		EndianReader reader = new BigEndianReader(getBytesFromFile("decodeSteim2Test"));
		doEncodeSteimTest(new DecodeSteim2(reader,4634, 4096));
	}
	public void testEncodeWithDecodeSteim2Test2() {
		EndianReader reader = new BigEndianReader(getBytesFromFile("decodeSteim2Test2"));
		doEncodeSteimTest(new DecodeSteim2(reader,5290, 4096));
	}

	
	public void doEncodeSteimTest(DecodeSteim decodeSteim) {
		double samples[] = null;

		samples = decodeSteim.decode();
		
		// Encodes the freshly decoded samples, so each Steim file goes through a full decode,
		// encode, decode round trip.
		doEncodeSteimTest(samples,decodeSteim.getNumberOfSamples());		
	}

	public void doEncodeSteimTest(DataRecord aDataRecord) {
		aDataRecord.decode(null);	
		double samples[] = aDataRecord.getSamples();
		// The same samples are encoded twice: first from the raw array, then through a Segment
		// built from the record's start time, count and rate, so both EncodeSteim constructors are
		// round-tripped.
		doEncodeSteimTest(samples,aDataRecord.getNumberSamples());		
		Segment aSegment = new Segment(samples,
						aDataRecord.getRecordStartTime(),
						aDataRecord.getNumberSamples(), 
						aDataRecord.getSampleRatePerSecond(), 
						0,0);
		EncodeSteim encoder = new EncodeSteim(aSegment);
		doEncodeSteimTest(encoder,samples,aDataRecord.getNumberSamples());		
		
	}

	public void doEncodeSteimTest(double [] samples, int numberOfSamples) {
				
		// The encoder is always given the whole array length, while only the first numberOfSamples
		// values are compared after the round trip.
		EncodeSteim encoder = new EncodeSteim(samples, samples.length, 4096);
		doEncodeSteimTest(encoder,samples,numberOfSamples);		
	}

	public void doEncodeSteimTest(EncodeSteim encoder, double[] samples, int numberOfSamples) {	
		encoder.encode();
		// Checked before any records are decoded, so a miscount shows up here rather than as a
		// mismatch in the comparison.
		assertEquals("Intial Decoding and Encoding have the same number of samples",numberOfSamples,encoder.getSampleCount() );

		DecodeSteim decodeSteim;
		double newSamples[] ;
		double oldSamples[];		

		newSamples = new double[0]; 		     
		for (int i=0; i< encoder.getDataRecords().size(); i++) {
			DataRecord dataRecord = encoder.getDataRecord(i);
			EndianReader reader = new BigEndianReader(dataRecord.getBytes());
			reader.setOffset(0);
			// Every record is decoded as Steim1 whatever the samples came from, with 4020 as the
			// last argument, so each record the encoder makes must be readable by DecodeSteim1
			// starting at byte 0 of its own bytes.
			decodeSteim = new DecodeSteim1(reader,dataRecord.getNumberSamples(),4020);
			oldSamples = newSamples;
			double decodedSamples[] = decodeSteim.decode();
			assertEquals("Second Decoding "+ i +" and the dataRecord have the same number of samples",
				decodeSteim.getSampleCount(), dataRecord.getNumberSamples());
			// Grows the result by one record each pass: a new array sized old length plus this
			// record's length, with earlier samples copied first and this record's samples after
			// them.
			newSamples = new double[oldSamples.length + decodedSamples.length];
			System.arraycopy(oldSamples,0, newSamples, 0, oldSamples.length);
			System.arraycopy(decodedSamples,0, newSamples, oldSamples.length,decodedSamples.length);
			   	
		}		
		// The total across all records must equal the encoder's count before the first
		// numberOfSamples values are compared with the input within 1e-4.
		assertEquals( "After second decodings have the right number of samples", encoder.getSampleCount(),newSamples.length );
		compareSamples( samples, newSamples, numberOfSamples);		   	
	}
}
