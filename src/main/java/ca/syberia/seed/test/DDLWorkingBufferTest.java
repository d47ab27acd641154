/*
 * Exercises DDLWorkingBuffer bit access on the inherited 32-bit fixture aDDLWorkingBuffer and on a
 * freshly written buffer. getBitsFrom reads at an offset from the current index and advances that
 * index. Tests therefore call resetCurrentIndex before each independent read and skip it for
 * consecutive reads. Reading past the end raises UnhandledDDLException.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.compression.DDLWorkingBuffer;
import ca.syberia.seed.compression.UnhandledDDLException;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DDLWorkingBufferTest extends DecodeDDLAbstractTest
{

	public DDLWorkingBufferTest(String name)
	{
		super(name);
	}


	
	public static Test Suite()
	{
		return (new TestSuite(DDLWorkingBufferTest.class));
	}


	/**
	 * test that we can determine the number of bits left to read
	 **/
	public void testBitsLeftToRead()
	{
		DDLWorkingBuffer aBuffer = aDDLWorkingBuffer;
		
		// After 24 of the 32 bits are read, 8 remain.
		aBuffer.getBitsFrom(0,24);

		assertEquals("Bits left to read",8,aBuffer.bitsLeftToRead());

	}
	

	/**
	 * test that reading more bits than exist throws an UnhandledDDLException
	 **/
	public void testGetBitsFromTooMany()
	{
		try {
			
			
			DDLWorkingBuffer aBuffer = aDDLWorkingBuffer;
			// 00000011 00011011 00011011 is 3*65536 + 27*256 + 27 = 203547.
			assertEquals("First 3 bytes",203547L,aBuffer.getBitsFrom(0,24));


			// The index already sits at bit 24, so another 24 bits would need 48 in all and must
			// throw.
			aBuffer.getBitsFrom(0,24);
			

		}
		catch ( UnhandledDDLException e ) {
			return; // expected exception
		}

		fail("Expected an Unhandled DDLException");
		
	}
	

	/**
	 * test that we can read a set number of bits from an arbitary index
	 **/
	public void testGetBitsFrom()
	{
		DDLWorkingBuffer buffer = aDDLWorkingBuffer;
		// buffer holds 00000011  00011011  00011011  00011011
		assertEquals("First two bits",0L,buffer.getBitsFrom( 0, 2 ) );

		buffer.resetCurrentIndex();
		assertEquals("Second two bits",0L,buffer.getBitsFrom( 2, 2 ) );

		buffer.resetCurrentIndex();
		assertEquals("Third two bits",0L,buffer.getBitsFrom( 4, 2 ) );

		buffer.resetCurrentIndex();
		// Bits 6 and 7 of 00000011 are 11, giving 3.
		assertEquals("four two bits",3L,buffer.getBitsFrom( 6, 2 ) );


		for (int byteIdx = 1; byteIdx < 4; ++byteIdx) {
			for (int i = 0; i < 4; ++i) {
				buffer.resetCurrentIndex();
				// Bytes 1 to 3 each hold 00011011, whose 2-bit groups are 00, 01, 10, 11, so group
				// i reads as i.
				assertEquals( "Byte:" + byteIdx + " bits: " + i,i,buffer.getBitsFrom( byteIdx*8+i*2, 2 ) );
			}
		}

		buffer.resetCurrentIndex();
		// Bits 4 to 7 are 0011 = 3, and bits 8 to 11 are 0001 = 1.
		assertEquals("Second four bits",3L,buffer.getBitsFrom( 4, 4 ) );

		buffer.resetCurrentIndex();
		assertEquals("third four bits",1L,buffer.getBitsFrom( 8, 4 ) );

		
		buffer.resetCurrentIndex();
		// The full word is 3*2^24 + 27*2^16 + 27*2^8 + 27 = 52108059; the last two bytes alone
		// give 27*256 + 27 = 6939.
		assertEquals("All bytes",52108059L,buffer.getBitsFrom( 0, 32 ) );

		buffer.resetCurrentIndex();
		assertEquals("Third and Fourth Bytes",6939L,buffer.getBitsFrom( 16, 16 ) );

		buffer.resetCurrentIndex();

		// consecutive reads continue from the current index
		assertEquals("First 5 bits",0L,buffer.getBitsFrom( 0, 5 ) );
		// The offset 0 counts from the current index, so this reads bits 5 to 9, 01100 = 12, and
		// the next call reads bits 10 to 14, 01101 = 13.
		assertEquals("Second 5 bits",12L,buffer.getBitsFrom( 0, 5 ) );
		assertEquals("Third 5 bits",13L,buffer.getBitsFrom( 0, 5 ) );

	}

	/**
	 * test that we can write a set number of bits to a buffer 
	 **/
	public void testWriteBits()
	{
		DDLWorkingBuffer buffer = new DDLWorkingBuffer( 32 );

		// Values are packed most significant bit first: 1 in 2 bits is 01, 5 in 4 bits is 0101 and
		// 0 in 2 bits is 00, followed by 011, 010 and 001, 17 bits in total.
		buffer.writeBits( 2, 1 );
		buffer.writeBits( 4, 5 );
		buffer.writeBits( 2, 0 );
		buffer.writeBits( 3, 3);
		buffer.writeBits( 3, 2 );
		buffer.writeBits( 3, 1 );

		// Rewinds to bit 0 so the same widths can be read back in order.
		buffer.resetCurrentIndex();
		// 01010100 01101000 1
		assertEquals( "FirstTwoBits", 1L, buffer.getBitsFrom( 0, 2 ) );
		assertEquals( "bits 2-5", 5L, buffer.getBitsFrom( 0, 4 ) );
		assertEquals( "bits 6-7", 0L, buffer.getBitsFrom( 0, 2 ) );
		assertEquals( "bits 8-10", 3L, buffer.getBitsFrom( 0, 3 ) );
		assertEquals( "bits 11-13", 2L, buffer.getBitsFrom( 0, 3 ) );
		assertEquals( "bits 13-16", 1L, buffer.getBitsFrom( 0, 3 ) );
	}

}
