/*
 * Supplies DecodeSteim with the Steim-2 word readers. Each reader takes one 32-bit word, uses its
 * top two bits as a dnib that says how many differences fill the remaining bits, and unpacks them
 * from the most significant end. Type-two words hold 1×30, 2×15 or 3×10 bits; type-three words
 * hold 5×6, 6×5 or 7×4 bits.
 */
package ca.syberia.seed.compression;

import ca.syberia.util.EndianReader;

/**
 * The DecodeSteim2 class takes compressed SEED data in STEIM-2 data compression and
 * decompresses it using bit unmasking.
 */
public class DecodeSteim2 extends DecodeSteim
{
   /**
    * Unpacking works on a 32-bit int whose top two bits are the dnib, leaving 30 bits for data.
    */
   private static final int numBits = 32;
   private static final int numBitsData = 30;
   private static final int numBitsDnib = 2;

   // the number of bits that can be fit into the 30 available bits
   private static final int thirtyBits = 30;
   private static final int fifteenBits = 15;
   private static final int tenBits = 10;
   private static final int sixBits = 6;
   private static final int fiveBits = 5;
   private static final int fourBits = 4;

   /**
    * Keeps just the two bits left after shifting the word right by 30; the mask removes the
    * sign-extension copies of bit 31.
    */
   private static final int dnibMask = 3;

   private static final int oneDifference = 1;
   private static final int twoDifferences = 2;
   private static final int threeDifferences = 3;
   /**
    * These share values with the one-to-three names above but are compared with the dnib of a
    * type-three word. There 0, 1 and 2 select 5, 6 and 7 differences, and adding 5 to the constant
    * gives the count.
    */
   private static final int fiveDifferences = 0;
   private static final int sixDifferences = 1;
   private static final int sevenDifferences = 2;

   /**
    * Constructor for the DecodeSteim2 object
    *
    * @param  aReader  The EndianReader for this object to read from
    * @param numOfSamples
    * @param length
    */
   public DecodeSteim2( EndianReader aReader, int numOfSamples, int length )
   {
      super( aReader, numOfSamples, length );
   }

   /**
    * This method tells processes how to interpret the 30 available bits in the word for two
    * differences.
    */
   protected void readTypeTwoDifferences()
   {
      int possiblyMarkedXX = getReader().readInt();

      // so we only get the first two bits
      int dnib = ( possiblyMarkedXX >> thirtyBits ) & dnibMask;

      // get rid of dnbib to get just the data bits
      int dataBits = possiblyMarkedXX << numBitsDnib;

      switch( dnib )
      {
         case oneDifference:
            readBitDifferences( dataBits, 1, numBitsData );
            break;
         case twoDifferences:
            readBitDifferences( dataBits, 2, fifteenBits );
            break;
         case threeDifferences:
            readBitDifferences( dataBits, 3, tenBits );
            break;
         // A dnib of 0 in a type-two word adds no samples.
         default:
            //do nothing
            break;
      }
   }

   /**
    * This method reads the bit differences starting from the most significant bits and
    * adds the differences to the <i>samples</i> array.
    * @param value the number in integer form
    * @param numOfDiffs the number of differences in value
    * @param sizeOfDiffs the size in bits of each difference in value
    */
   private void readBitDifferences( int value, int numOfDiffs, int sizeOfDiffs )
   {
      for( int i = 0; i < numOfDiffs; i++ )
      {
         // The arithmetic right shift keeps the top sizeOfDiffs bits and sign-extends them. For
         // example, with size 10 a top field of 1111111110 gives -2; the left shift by 10 then
         // brings the next field to the top.
         int diff = value >> ( numBits - sizeOfDiffs );
         addToSamples( diff );
         value <<= sizeOfDiffs;
      }
   }

   /**
    * This method tells processes how to interpret the 30 available bits in the word for three
    * differences.
    */
   protected void readTypeThreeDifferences()
   {
      int possiblyMarkedXX = getReader().readInt();

      int dnib = ( possiblyMarkedXX >> thirtyBits ) & dnibMask;

      // get rid of dnbib to get just the data bits
      int dataBits = possiblyMarkedXX << numBitsDnib;

      switch( dnib )
      {
         case fiveDifferences:
            readBitDifferences( dataBits, fiveDifferences + 5, sixBits );
            break;
         case sixDifferences:
            readBitDifferences( dataBits, sixDifferences + 5, fiveBits );
            break;
         case sevenDifferences:
            // Seven 4-bit differences use only 28 of the 30 data bits. Two more bits are dropped
            // first, which treats the unused bits as the leading ones, so the first field starts
            // at the top.
            dataBits <<= 2;
            readBitDifferences( dataBits, sevenDifferences + 5, fourBits );
            break;
         default:
            //do nothing
            break;
      }
   }

}
