/*
 * Unit tests for DecodeDDL, the decoder driven by decode-key strings. The first group calls the
 * small string parsers through the fixture's empty decoder, checking how numbers and offsets are
 * read out of a key. The next group drives decodeD, decodeB, decodeW and decodeY on fixed bytes
 * and checks what ends up in the working buffer or the sample list. The last group decodes stored
 * records twice, once with DecodeSteim1 or DecodeSteim2 and once with DecodeDDL and the matching
 * key list, and requires the same samples; a final case checks that ASCII text passes through.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.seed.compression.DDLValue;
import ca.syberia.seed.compression.DDLWorkingBuffer;
import ca.syberia.seed.compression.DecodeDDL;
import ca.syberia.seed.compression.DecodeSteim;
import ca.syberia.seed.compression.DecodeSteim1;
import ca.syberia.seed.compression.DecodeSteim2;
import ca.syberia.seed.compression.SteimConstants;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.BigEndianWriter;
import ca.syberia.util.EndianReader;
import ca.syberia.util.EndianWriter;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DecodeDDLTest
	extends DecodeDDLAbstractTest
	implements SteimConstants {

	/**
	 * Reads testBytes from offset 0. The B, W and Y tests all consume from this one reader, so
	 * each assertion depends on what the calls before it already read.
	 */
	protected DecodeDDL decoder;

	public DecodeDDLTest(String name) {
		super(name);
	}
	
	public static Test Suite() {
		return new TestSuite(DecodeDDLTest.class);
	}
	
	/**
	 * super.setUp() must run first because testBytes is created there.
	 */
	public void setUp() {
		super.setUp();
		EndianReader reader = new BigEndianReader(testBytes);
		this.decoder = new DecodeDDL(reader, 4, 32, null);
	}

	/**
	 * The text after the first occurrence of the number's decimal digits is returned, wherever
	 * those digits sit. With 1, "10afg" gives "0afg", and when the digits are absent the whole
	 * string comes back.
	 */
	public void testGetStringAfterInt() {
		
		// 0		
		assertEquals("Test 0", "afg", 
			emptyDecoder.getStringAfterInt("10afg", 10));
		// 1	
		assertEquals("Test 1", "afg", 
			emptyDecoder.getStringAfterInt("af10afg", 10));
		// 2	
		assertEquals("Test 2", "0afg", 
			emptyDecoder.getStringAfterInt("10afg", 1));
		// 3	
		assertEquals("Test 3", "afg", 
			emptyDecoder.getStringAfterInt("afg", 10));		
		
	}

	/**
	 * A leading integer, possibly negative, is read up to the first non-digit, such as a space or
	 * a comma. For example, "4,5" gives 4 and "-4" gives -4, whether or not text follows.
	 */
	public void testGetIntFromString() {
		
		// 0		
		assertEquals("Test 0", 1, 
			emptyDecoder.getIntFromString("1 "));
		// 1	
		assertEquals("Test 1", 1, 
			emptyDecoder.getIntFromString("1 ads"));
		// 2	
		assertEquals("Test 2", 12, 
			emptyDecoder.getIntFromString("12 "));
		// 3	
		assertEquals("Test 3", 123, 
			emptyDecoder.getIntFromString("123 "));
		// 4		
		assertEquals("Test 4", 1, 
			emptyDecoder.getIntFromString("1 askdjlhasdk"));
		// 5
		assertEquals("Test 5", 1, 
			emptyDecoder.getIntFromString("1"));
		// 6
		assertEquals("Test 6", -4, 
			emptyDecoder.getIntFromString("-4"));
		// 7
		assertEquals("Test 7", 4, 
			emptyDecoder.getIntFromString("4,5"));
		
	}
	
	/**
	 * The result is the first index, at or after the start offset, of any of the given characters,
	 * or -1 if there is none. In case 2, 's' at index 1 lies before start 2, so 'a' at 3 is found.
	 * In the Steim key of cases 6 to 8, 'F' is at 0, 'R' is at 14, and nothing matches after 15.
	 */
	public void testGetNextIndex() {
		
		// 0	
		assertEquals("Test 0", -1, 
			emptyDecoder.getNextIndex("asdfhjkl", "prt", 0));
		// 1
		assertEquals("Test 1", 0, 
			emptyDecoder.getNextIndex("asdfhjkl", "asd", 0));
		// 2
		assertEquals("Test 2", 3, 
			emptyDecoder.getNextIndex("asdasdasd", "sa", 2));
		// 3
		assertEquals("Test 3", 3,
			emptyDecoder.getNextIndex("asdddsf", "df", 3));
		// 4
		assertEquals("Test 4", 3, 
			emptyDecoder.getNextIndex("asdpasfasg", "pfg", 0));
		// 5
		assertEquals("Test 5", 12, 
			emptyDecoder.getNextIndex("as:,0d fh jkl", "loi", 0));
		// 6
		assertEquals("Test 6", 0, 
			emptyDecoder.getNextIndex("F1 P4 W4 D C2 R1 P8 W4 D C2", "FR", 0));
		// 7
		assertEquals("Test 7", 14, 
			emptyDecoder.getNextIndex("F1 P4 W4 D C2 R1 P8 W4 D C2", "FR", 1));
		// 8	
			assertEquals("Test 8", -1, 
			emptyDecoder.getNextIndex("F1 P4 W4 D C2 R1 P8 W4 D C2", "FR", 15));	
	}
	
	
	public void testGetStringAfterSymbols() {
		// 0
		String aString = "This is a test string.";
		assertEquals("Test 0", "is a test string.", 
			emptyDecoder.getStringAfterSymbols(aString));
		// 1	
		assertEquals("Test 1", "help", 
			emptyDecoder.getStringAfterSymbols("is,help"));
	}
	
	public void testGetStringAfterSymbolsNoOffset() {
		// 0
		String aString = "This is a test string.";
		assertEquals("Test 0", "is a test string.", 
			emptyDecoder.getStringAfterSymbols(aString, 0));
		// 1	
		assertEquals("Test 1", "a test string.", 
			emptyDecoder.getStringAfterSymbols(aString, 6));
		// 2	
		assertEquals("Test 2", "test string.", 
			emptyDecoder.getStringAfterSymbols(aString, 8));
		// 3
		assertEquals("Test 3", "string.", 
			emptyDecoder.getStringAfterSymbols(aString, 11));
		// 4
		assertEquals("Test 4", "", 
			emptyDecoder.getStringAfterSymbols(aString, 15));		
		// 5
		assertEquals("Test 5", "help", 
			emptyDecoder.getStringAfterSymbols("is,help", 0));	
		// 6
		assertEquals("Test 6", "is a test string.", 
			emptyDecoder.getStringAfterSymbols(aString));
		// 7	
		assertEquals("Test 7", "help", 
			emptyDecoder.getStringAfterSymbols("is,help"));
	}
	
	/**
	 * Each call moves the reader by the string's leading integer, counted from its current offset:
	 * 0+1=1, 1+10=11, 11+4=15, 15-4=11. Trailing text is ignored, and negative steps move the
	 * reader back.
	 */
	public void testOffSetOfReader() {
		
		EndianReader aReader = new BigEndianReader(new byte[0], 0);
		
		DecodeDDL aDecoder = new DecodeDDL(aReader, 0, 0, null);
		
		aDecoder.changeOffsetOfReader("1");
		assertEquals("Offset is 1", 1, aReader.getOffset());
		
		aDecoder.changeOffsetOfReader("10 ");
		assertEquals("Offset is 11", 11, aReader.getOffset());
		
		aDecoder.changeOffsetOfReader("4 D ");
		assertEquals("Offset is 15", 15, aReader.getOffset());
		
		aDecoder.changeOffsetOfReader("-4 D ");
		assertEquals("Offset is 11", 11, aReader.getOffset());
		
	}
	
	/**
	 * Each row gives the value, the byte size, the range part of a D key, the expected value,
	 * whether to derive that value, and its bit width. The ranged rows use a width of end minus
	 * start plus one: 7 for 0-6 and 5-11, and 8 for 4-11.
	 */
	public void testDecodeD() {
		
		// unsigned bytes
		// 0
		doTestDecodeD(10, 1, " ", 10, false, 8);
		// 1
		doTestDecodeD(-1, 1, " ", -1, true, 8);		
		// unsigned shorts
		// 0
		doTestDecodeD(1234, 2, " ", 1234, false, 16);
		// 1
		doTestDecodeD(-1234, 2, " ", -1234, true, 16);
		// unsigned ints
		// 0
		doTestDecodeD(Integer.MAX_VALUE, 4, " ", Integer.MAX_VALUE, false, 32);
		// 1
		doTestDecodeD(Integer.MIN_VALUE, 4, " ", Integer.MIN_VALUE, true, 32);
		// 0-31
		// 0
		doTestDecodeD(10, 4, "0-31", 10, false, 32);
		// 1
		doTestDecodeD(-10, 4, "0-31", -10, true, 32);
		// 32
		// 2
		doTestDecodeD(10, 4, "32", 10, false, 32);
		// 3
		doTestDecodeD(-10, 4, "32", -10, true, 32);
		// 0-6
		// 4
		doTestDecodeD(1234, 2, "0-6", 2, false, 7);
		// 5
		doTestDecodeD(-1234, 2, "0-6", 125, false, 7);
		//5-11
		// 6
		doTestDecodeD(1024, 2, "5-11", 64, false, 7);
		// 7
		doTestDecodeD(1024, 2, "4-11", 64, false, 8);
		// 8
		doTestDecodeD(-1024, 2, "5-11", 64, false, 7);
	}

	/**
	 * Decodes anInt with the given decode string and compares the result.
	 * @param anInt
	 * @param size
	 * @param decodeString
	 * @param result
	 * @param calculateResult if true, the expected value is 
	 *        2^resultLength + anInt. For unsigned values.
	 * @param resultLength
	 */
	private void doTestDecodeD(int anInt, int size,
		String decodeString, long result, boolean calculateResult, int resultLength) {
		
		// size must be 1, 2 or 4; the switch has no default, so any other size leaves the array
		// all zero.
		byte[] bytes = new byte[size];
		
		EndianWriter writer = new BigEndianWriter(bytes);
		switch (size) {
			case 1: writer.writeByte((byte) anInt); break;
			case 2: writer.writeShort((short) anInt); break;
			case 4: writer.writeInt(anInt); break;
		}
		EndianReader reader = new BigEndianReader(bytes);
		
		DecodeDDL decoder = new DecodeDDL(reader, 0, 0, null);
		
		// This is the unsigned reading of a negative input. For example, -1 at 8 bits gives 2^8 -
		// 1 = 255, and Integer.MIN_VALUE at 32 bits gives 2^32 - 2^31 = 2^31; the addition happens
		// in long, so 2^32 does not overflow.
		if(calculateResult)			
			result =  (long ) Math.pow((double) 2, (double) resultLength) + anInt;		
		
		DDLValue expected = new DDLValue(result, resultLength);
		
		// The working buffer is loaded directly from bytes and its value length set to
		// resultLength before decodeD runs on it.
		decoder.setWorkingBuffer(new DDLWorkingBuffer(bytes));
		decoder.getWorkingBuffer().setValueLength(resultLength);

		DDLValue actual = decoder.decodeD(decodeString);
		
		assertEquals("Decode with string [" + decodeString + 
			"] on int " + anInt, expected, actual);
		
	}

	/**
	 * W4 copies the next four bytes, so bits 0 to 31 of the buffer give the first int. Each B4
	 * after it takes the next four bits of the following word, continuing where the previous read
	 * stopped.
	 */
	public void testGetWorkingBuffer() {
		
		byte[] expected = new byte[8];
		EndianWriter writer = new BigEndianWriter(expected);
		writer.writeInt(1234567);
		writer.writeInt(0x031b1b1b);
		
		EndianReader reader = new BigEndianReader(expected);
		DecodeDDL decoder = new DecodeDDL(reader, 0, 0, null);
		decoder.readWorkingBuffer("W4 D C2");
		compareBytes(expected, 0, decoder.getWorkingBuffer().getBytes(), 4);
		assertEquals("First Int", 
			1234567, decoder.getWorkingBuffer().getBitsFrom(0, 32));
		decoder.readWorkingBuffer("B4 D C2");
		assertEquals("Bits 0-3 of second int", 
			0, decoder.getWorkingBuffer().getBitsFrom(0, 4));
		decoder.readWorkingBuffer("B4 D C2");
		assertEquals("Bits 4-7 of second int", 
			3, decoder.getWorkingBuffer().getBitsFrom(0, 4));
	}

	/**
	 * Each decodeB call continues through the first word and leaves only the bits it took in the
	 * buffer, read from bit 0. The widths 4+4+5+5+5+4+3+2 add up to 32, so the last call ends
	 * exactly at the end of the word.
	 */
	public void testDecodeB() {
		
		decoder.decodeB("4");
		assertEquals("Bits 0-3", 0, 
			decoder.getWorkingBuffer().getBitsFrom(0, 4));
		decoder.decodeB("4");
		assertEquals("Bits 4-7", 3, 
			decoder.getWorkingBuffer().getBitsFrom(0, 4));

		decoder.decodeB("5");
		assertEquals("Bits 8-12", 3, 
			decoder.getWorkingBuffer().getBitsFrom(0, 5));
					
		decoder.decodeB("5");
		assertEquals("Bits 13-17", 12, 
			decoder.getWorkingBuffer().getBitsFrom(0, 5));
					
		decoder.decodeB("5");
		assertEquals("Bits 18-22", 13, 
			decoder.getWorkingBuffer().getBitsFrom(0, 5));

		decoder.decodeB("4");
		assertEquals("Bits 23-26", 8, 
			decoder.getWorkingBuffer().getBitsFrom(0, 4));

		decoder.decodeB("3");
		assertEquals("Bits 27-29", 6, 
			decoder.getWorkingBuffer().getBitsFrom(0, 3));

		decoder.decodeB("2");
		assertEquals("Bits 30-31", 3, 
			decoder.getWorkingBuffer().getBitsFrom(0, 2));
	}
	
	/**
	 * Mixes bit reads with a byte read to check that they share one position in the stream. The W
	 * read follows the two nibbles already taken, and the later B reads continue after it.
	 */
	public void testDecodeBAndW() {
		decoder.decodeB("4");
		assertEquals("Bits 0-3", 0, 
			decoder.getWorkingBuffer().getBitsFrom(0, 4));
		decoder.decodeB("4");
		assertEquals("Bits 4-7", 3, 
			decoder.getWorkingBuffer().getBitsFrom(0, 4));
		decoder.decodeW("2");
		assertEquals("SecondByte", 0x1B , 
			decoder.getWorkingBuffer().getBitsFrom(0, 8));
		decoder.decodeB("4");
		assertEquals("Bits 16-19", 1, 
			decoder.getWorkingBuffer().getBitsFrom(0, 4));
		decoder.decodeB("4");
		assertEquals("Bits 20-23", 11, 
			decoder.getWorkingBuffer().getBitsFrom(0, 4));
	}
	
	/**
	 * Reads of 4, 2, 1 and 1 bytes must match testBytes at offsets 0, 4, 6 and 7, each compared
	 * from index 0 of the buffer. So each read continues where the previous one stopped, and the
	 * buffer holds only the latest bytes.
	 */
	public void testDecodeW() {
		
		byte[] expected = testBytes;
		
		decoder.decodeW("4");
		
		compareBytes(expected, 0, decoder.getWorkingBuffer().getBytes(), 4);
		
		decoder.decodeW("2");

		compareBytes(expected, 4, decoder.getWorkingBuffer().getBytes(), 2);
		
		decoder.decodeW("1");
		
		compareBytes(expected, 6, decoder.getWorkingBuffer().getBytes(), 1);

		decoder.decodeW("1");
		
		compareBytes(expected, 7, decoder.getWorkingBuffer().getBytes(), 1);
		
	}
	
	/**
	 * Offset 12 skips the first three words; decodeY with a count of 4 must then give exactly four
	 * samples, expected as 0, 2, -1 and 3.
	 */
	public void testDecodeY() {
		decoder.getReader().setOffset(12);
		
		double[] expected = new double[] {0,2,-1,3};
		decoder.decodeY("4 W4 D C2", false);
		assertEquals("The num of samples", 4, decoder.getSampleCount() );
		compareSamples(expected, decoder.getSamples(), 4);		
	}

	public void testDecodeY2() {
		decoder.getReader().setOffset(12);
		double[] expected = 
			new double[] {0,-1,-2,-3,-4,-5,-6,-7,-7,-7,-7,-7,-7,-7,-7,-5};
		decoder.decodeY("16 B4 D C2", false);
		assertEquals("The num of samples", 4, decoder.getSampleCount() );
		compareSamples(expected, decoder.getSamples(), 4);		
	}

	/**
	 * Each pair decodes the same stored record with both Steim 1 key lists and the same sample
	 * count, so the two lists must give identical samples.
	 */
	public void testDecodeSteim1Test2SteimKeys() {
		doTestDecodeSteim1("decodeSteimTest2", steimKeys, 2646);
	}

	public void testDecodeSteim1Test2SteimKeys2() {
		doTestDecodeSteim1("decodeSteimTest2", steimKeys2, 2646);
	}

	public void testDecodeSteim1Test3SteimKeys() {
		doTestDecodeSteim1("decodeSteimTest3", steimKeys, 2780);
	}

	public void testDecodeSteim1Test3SteimKeys2() {
		doTestDecodeSteim1("decodeSteimTest3", steimKeys2, 2780);
	}
	
	public void testDecodeSteim2Test1() {
		doTestDecodeSteim2("decodeSteim2Test", steim2Keys, 4634);
	}
	
	public void testDecodeSteim2Test2() {
		doTestDecodeSteim2("decodeSteim2Test2", steim2Keys, 5290);
	}
	
	/**
	 * The array holds the text plus one extra byte, but only the text length is passed as the
	 * count, so getResults must return exactly the text. Punctuation, digits and a newline are
	 * included to check that they come through unchanged.
	 */
	public void testASCIIText() {
		
		String text = 
			"This is a test%76*9309 of stuff!#4 234OtherStuff.This is a test.\n This has 09/06/2001 It also has";

		int lengthOfText = text.length() + 1;
		byte[] bytes = new byte[lengthOfText];
		EndianWriter writer = new BigEndianWriter(bytes);
		writer.writeString(text, lengthOfText);
		
		EndianReader reader = new BigEndianReader(bytes);
		DataFormatDictionary_30 dataFormat = 
			new DataFormatDictionary_30(80, 1, 0, null);
		DecodeDDL decoder = new DecodeDDL(reader, 1, lengthOfText - 1, dataFormat);
		decoder.decode();
		// getResults returns Object; for this dictionary a String is expected.
		String result = (String) decoder.getResults();
		assertEquals("The ASCII strings match", text, result);
	}
		
	/**
	 * Performs the actual data decode and compares the results.
	 * @param fileName
	 * @param decodeKeys
	 * @param numOfSamples
	 */ 	
	private void doTestDecodeSteim1(String fileName, List decodeKeys, int numOfSamples) {
		
		EndianReader reader =
			new BigEndianReader(getBytesFromFile(fileName));
			
		// The same 4096 is later given to DecodeDDL, so the two decoders get matching limits.
		DecodeSteim decodeSteim = new DecodeSteim1(reader, numOfSamples, 4096);
			
		doTestDecodeSteim(decodeSteim, decodeKeys, numOfSamples);
	}
	
	
	
	/**
	 * Performs the actual data decode with steim2 and compares the results.
	 * @param fileName
	 * @param decodeKeys
	 * @param numOfSamples
	 */ 	
	private void doTestDecodeSteim2(String fileName, List decodeKeys, int numOfSamples) {
		
		EndianReader reader =
			new BigEndianReader(getBytesFromFile(fileName));
			
		DecodeSteim decodeSteim = new DecodeSteim2(reader, numOfSamples, 4096);
			
		doTestDecodeSteim(decodeSteim, decodeKeys, numOfSamples);
	}
	
	/**
	 * Performs the actual data decode with steim and compares the results.
	 * @param decodeSteim
	 * @param decodeKeys
	 * @param numOfSamples
	 */ 
	private void doTestDecodeSteim(DecodeSteim decodeSteim,
		List decodeKeys, int numOfSamples) {
		
		// determine expected results
		double[] expected = decodeSteim.decode();
		
		// need to reset the readers offset
		EndianReader reader = decodeSteim.getReader();
		// Both decoders share this reader, so without rewinding it DecodeDDL would start where the
		// Steim decode stopped.
		reader.setOffset(0);
		
		// The key count is taken from the list size, so it always matches whichever key list is
		// passed in.
		DataFormatDictionary_30 dataFormat = 
			new DataFormatDictionary_30(50, 1, decodeKeys.size(), decodeKeys);
		// Same reader, sample count and 4096 as the Steim decoder, so the two runs differ only in
		// which decoder is used.
		DecodeDDL decoderDDL = new DecodeDDL(reader, numOfSamples, 4096, dataFormat);
		double[] actual = decoderDDL.decode();
		assertEquals("The num of samples", numOfSamples, decoderDDL.getSampleCount() );
		// Compares only the first numOfSamples values, checking DDL output sample by sample
		// against the Steim result.
		compareSamples(expected, actual, numOfSamples);
	}

}
