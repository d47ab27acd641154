/*
 * Holds the sample array and counters shared by the decoders and encoders. Subclasses install the
 * array with setSamples and append through setNextSample, which writes at sampleCount and then
 * increments it. They finish with correctNumberOfSamples, which checks that exactly the expected
 * number of samples was produced.
 */
package ca.syberia.seed.compression;

import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.SeedWriterException;

/**
 * This is the superclass of all the classes that decode/encode the series of data
 * compression.
 *
 */
public abstract class DecoderEncoder
{
   /**
    * Two's-complement limits for signed 8, 16 and 32-bit values; for example, 16-bit values run
    * from -32768 to 32767.
    */
   protected static final int max8BitPositiveNum = 127;
   protected static final int max16BitPositiveNum = 32767;
   protected static final int max32BitPositiveNum = 2147483647;
   protected static final int max8BitNegativeNum = -128;
   protected static final int max16BitNegativeNum = -32768;
   protected static final int max32BitNegativeNum = -2147483648;

   private int numberOfSamples = 0;
   private int recordLength = 0;
   private int sampleCount = 0;

   /**
    * Stays null until a subclass calls setSamples; getSamples, getResults and getSamplesLength use
    * this field directly.
    */
   private double[] samples;

   public DecoderEncoder( int numOfSamples, int length )
   {
      numberOfSamples = numOfSamples;
      recordLength = length;
   }

   public int getSamplesLength()
   {
      return getSamples().length;
   }

   public double[] getSamples()
   {
      return samples;
   }

   public double getSample( int index )
   {
      return samples[index];
   }

   /**
    * This method is a a convienience method to return the # of samples this
    * object was created with.
    * @return the # of samples
    */
   public int getNumberOfSamples()
   {
      return numberOfSamples;
   }

   public Object getResults()
   {
      return samples;
   }

   public int getSampleCount()
   {
      return sampleCount;
   }

   public int getRecordLength()
   {
      return recordLength;
   }

   protected void setSampleCount( int anInt )
   {
      sampleCount = anInt;
   }

   protected void setSamples( double[] aDoubleArray )
   {
      samples = aDoubleArray;
   }

   protected void setNextSample( double nextSample )
   {
      // The array must be longer than the current count; with an array sized to numberOfSamples,
      // one sample too many throws ArrayIndexOutOfBoundsException.
      samples[getSampleCount()] = nextSample;
      incrementSampleCount();
   }

   protected boolean isFirstSample()
   {
      if( getSampleCount() == 0 )
      {
         return true;
      }

      return false;
   }

   protected void incrementSampleCount()
   {
      sampleCount++;
   }
   protected void correctNumberOfSamples( String name, boolean encoding )
   {
      // Any mismatch, too few or too many, fails. Encoding raises SeedWriterException and decoding
      // raises SeedReaderException, with name identifying the codec in the message.
      if( getSampleCount() != getNumberOfSamples() )
      {
         if( encoding )
         {
            throw new SeedWriterException( "While encoding (using "+ name +")"
               + " the number of samples encoded was: "+ getSampleCount()
               + " the number of samples excepted was: "+ getNumberOfSamples() );
         }

         throw new SeedReaderException( "While decoding (using "+ name +")"
            + " the number of samples decoded was: "+ getSampleCount()
            + " the number of samples excepted was: "+ getNumberOfSamples() );
      }
   }
}
