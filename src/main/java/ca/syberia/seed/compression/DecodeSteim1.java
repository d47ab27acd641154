/*
 * Supplies DecodeSteim with the Steim-1 word readers. A type-two word yields two 16-bit
 * differences and a type-three word yields one 32-bit difference; each difference passes through
 * checkForOverflow with the matching positive limit before addToSamples.
 */
package ca.syberia.seed.compression;

import ca.syberia.util.EndianReader;

/**
 * This is the decoder for the STEIM-1 encoding standard.
 */
public class DecodeSteim1 extends DecodeSteim
{
   /**
    * Constructor for the DecodeSteim1 object
    *
    * @param  aReader  The EndianReader for this object to read from
    * @param numOfSamples
    * @param length
    */
   public DecodeSteim1( EndianReader aReader, int numOfSamples, int length )
   {
      super( aReader, numOfSamples, length );
   }

   /**
    * This method tells the SEED reading process how to handle reading
    * two half words from the SEED data (to produce two differences)
    */
   protected void readTypeTwoDifferences()
   {
      for( int i = 0; i < 2; i++ )
      {
         // The two half words are read in stream order, so the first short becomes the earlier
         // difference.
         int diff = checkForOverflow( getReader().readShort(), max16BitPositiveNum );
         addToSamples( diff );
      }
   }

   /**
    * This method tells the SEED reading process how to handle reading
    * a full word from the SEED data (to produce one difference)
    */
   protected void readTypeThreeDifferences()
   {
         int diff = checkForOverflow( getReader().readInt(), max32BitPositiveNum );
         addToSamples( diff );
   }
}
