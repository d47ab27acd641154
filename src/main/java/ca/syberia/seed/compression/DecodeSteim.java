/*
 * Decodes Steim frames, the inverse of EncodeSteim. Each 64-byte frame starts with a word of
 * sixteen 2-bit control codes, the first for the control word itself and one for each of the
 * fifteen words after it. In the first frame, words 1 and 2 hold the first and the last sample.
 * Code 1 marks four 8-bit differences; codes 2 and 3 are read by the Steim1 or Steim2 subclass.
 */
package ca.syberia.seed.compression;

import ca.syberia.util.EndianReader;

public abstract class DecodeSteim extends Decode implements SteimConstants
{
   private int initialSample;
   private int finalSample;

   public DecodeSteim( EndianReader aReader, int numOfSamples, int length )
   {
      super( aReader, numOfSamples, length );
   }

   protected abstract void readTypeTwoDifferences();

   protected abstract void readTypeThreeDifferences();

   /**
    * Decodes up to getRecordLength() / 64 frames, stopping once the expected number of samples
    * is reached or the bytes run out.
    * @throws ca.syberia.seed.SeedReaderException if the number of samples decoded is not the
    * number expected
    */
   public double[] decode()
   {
      int numberOfFrames = getRecordLength() / numberBytesPerFrame;
      try
      {
         for( int frame = 0; frame < numberOfFrames
               && getSampleCount() < getNumberOfSamples(); frame++ )
         {
            int controlWord = getReader().readInt();
            for( int k = 1; k < numberElementsPerFrame; k++ )
            {
               int code = ( controlWord >>> ( 30 - bitsPerDecompressFlag * k ) ) & maskForBottom2Bits;
               if( frame == 0 && k == 1 )
                  initialSample = getReader().readInt();
               else if( frame == 0 && k == 2 )
                  finalSample = getReader().readInt();
               else if( code == fourDifferences )
                  for( int i = 0; i < 4; i++ )
                     addToSamples( getReader().readByte() );
               else if( code == typeTwoDifferences )
                  readTypeTwoDifferences();
               else if( code == typeThreeDifferences )
                  readTypeThreeDifferences();
               else
                  getReader().readInt();
            }
         }
      }
      catch( ArrayIndexOutOfBoundsException e )
      {
         // the bytes ended before the expected samples were found
      }
      correctNumberOfSamples( steimName, false );
      return getSamples();
   }

   public int getInitialSample()
   {
      return initialSample;
   }

   public int getFinalSample()
   {
      return finalSample;
   }
}
