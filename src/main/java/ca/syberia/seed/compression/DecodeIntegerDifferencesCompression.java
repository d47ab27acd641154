package ca.syberia.seed.compression;

import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.util.EndianReader;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the main driver class for decoding data that is encoded using Debiasing
 * Differences Lumping (DDL).  It extends DecodeDDL.  If this class cannot handle the series
 * of DDL characters that was passed to it, it will throw an UnhandledDDLException.
 *
 * Unless otherwise noted here (None yet) all of the methods in here assume that the series
 * of DDL has not been conditioned.
 *
 */

public class DecodeIntegerDifferencesCompression extends DecodeDDL
{
   /**
    * This is a map of the forward constants. The key is an Integer and the data is a Long.
    */
   private Map forwardConstant;

   /**
    * This is a map of the backward constants. The key is an Integer and the data is a Long.
    */
   private Map backwardConstant;

   private int numberOfUsableControlCodes;


   /**
    * This is the constructor for this class.  It makes a call to DecodeDDL's constructor.
    *
    * @param  aReader  the endian explicit reader.
    * @param numOfSamples
    * @param length
    * @param aDataFormat
    */
   public DecodeIntegerDifferencesCompression( EndianReader aReader,
                                               int numOfSamples,
                                               int length,
                                               DataFormatDictionary_30 aDataFormat )
   {
      super( aReader, numOfSamples, length, aDataFormat );
      // Both maps start empty and only getIntegrationConstants fills them, so getInitialSample
      // returns 0 until decode has run.
      forwardConstant = new HashMap();
      backwardConstant = new HashMap();
   }

   /**
    * This is the main method for this class
    * @return the fully decoded samples.
    */
   public double[] decode()
   {
      //the first decode key is the Integration Constants
      getIntegrationConstants( getDecoderKey( 0 ) );

      // Each pass re-parses key 1, which takes the next control buffer from the reader, then
      // decodes its codes. The loop ends only once the passes together have added numberOfSamples
      // samples, so every pass must add at least one sample.
      while( getSampleCount() < getNumberOfSamples() )
      {
         //the second decode key is the control codes and decode keys to use to decode those codes
         //the first 2 decode keys cover both the Integration Constants and the control codes
         //but the numbering starts at 0 so we logically want decode key 1.
         ControlCodeInfo aControlCodeInfo = getControlCodeInfo( getDecoderKey( 1 ) );

         decodeControlKeys( aControlCodeInfo );
      }

      return getSamples();
   }

   public int getInitialSample()
   {
      try
      {
         Integer anInteger = new Integer( 1 );
         // Forward constant 1 is used as the initial sample, narrowed from long to int. With no
         // such entry the map gives null, longValue fails, and the catch falls through to return
         // 0.
         return (int)((Long)getForwardConstant().get( anInteger )).longValue();
      }
      catch( Exception e )
      {}

      return 0;
   }

   /**
    * This method is just a convienient way to access the Map that contains the forward
    * constants. The key is an Integer and the data is a Long.  So on looking this object up
    * pass in an Integer (example provided) and cast the result to a Long.
    * <code>
    * Integer anInteger = new Integer( 1 );
    * Long theFirstForwardConstant = (Long)getForwardConstant().get( anInteger );
    * </code>
    * @return the Map of forward constants
    */
   public Map getForwardConstant()
   {
      // Returns the field itself rather than a copy, so changes made by a caller are seen by this
      // decoder.
      return forwardConstant;
   }

   /**
    * This method is just a convienient way to access the Map that contains the backward
    * constants. The key is an Integer and the data is a Long.  So on looking this object up
    * pass in an Integer (example provided) and cast the result to a Long.
    * <code>
    * Integer anInteger = new Integer( 1 );
    * Long theFirstBackwardConstant = (Long)getBackwardConstant().get( anInteger );
    * </code>
    * @return the Map of backward constants
    */
   public Map getBackwardConstant()
   {
      return backwardConstant;
   }

   /**
    * This method deciphers the decode key that contains the integration constants, and sets
    * the forward and backward constants.  Since order is not important in the decode key, it
    * doesn't matter if the forward or backward constant comes first.
    * @param decoderKey the decode key that stores the integration constants
    */
   public void getIntegrationConstants( String decoderKey )
   {
      // The offset is saved so every constant is read from the same start. Restoring it after each
      // constant and again at the end leaves the reader unmoved for the control-code passes that
      // decode runs next.
      int offset = getReader().getOffset();
      int startIndex = getNextIndex( decoderKey, "FR", 0 );
      int endIndex;
      while( startIndex != -1 )
      {
         // A segment runs from one F or R to the next. Searching from startIndex + 1 keeps the
         // search from finding the current letter again, and safeEndIndex bounds the last segment
         // before the substring is taken.
         endIndex = getNextIndex( decoderKey, "FR", startIndex + 1 );
         endIndex = safeEndIndex( decoderKey, endIndex );
         // The segment's first character, F or R, tells setConstant which map to fill.
         setConstant( decoderKey.substring( startIndex, endIndex ),
            decoderKey.charAt( startIndex ) );
         getReader().setOffset( offset );
         startIndex = getNextIndex( decoderKey, "FR", endIndex );
      }
      getReader().setOffset( offset );
   }

   /**
    * This method deciphers the decode key that contains the control code information.
    * @param  decoderKey  the decode key that stores the control code information
    * @return  an instance of ControlCodeInfo that contains information about how decode the
    *          rest of the series of DDL.
    *
    */
   public ControlCodeInfo getControlCodeInfo( String decoderKey )
   {
      // Primitives may come in any order. Each one is handed the whole rest of the key after its
      // letter, so the helpers read only the leading value they need.
      int startIndex = getNextIndex( decoderKey, "PSWBN", 0 );
      ControlCodeInfo aControlCodeInfo = new ControlCodeInfo();

      while( startIndex != -1 )
      {
         //get the primative
         char primative = decoderKey.charAt( startIndex );

         String stringAfterCode = decoderKey.substring( startIndex + 1 );

         switch( primative )
         {
            case 'P':
            {
               //we only want to change the offset of the reader once
               if( isFirstSample() )
               {
                  // On later passes the reader simply continues from its current offset.
                  changeOffsetOfReader( stringAfterCode );
               }
            }
            break;
            case 'S':
               decodeS( stringAfterCode, aControlCodeInfo );
               break;
            case 'W':
               decodeW( stringAfterCode );
               // W and B both fill the working buffer, which then becomes the control buffer, so
               // the last W or B in the key supplies the codes.
               aControlCodeInfo.setControlBuffer( getWorkingBuffer() );
               break;
            case 'B':
               decodeB( stringAfterCode );
               aControlCodeInfo.setControlBuffer( getWorkingBuffer() );
               break;
            case 'N':
               aControlCodeInfo.setNumberOfUsable( decodeKey2N( stringAfterCode ) );
               break;
            default:
               throw new UnhandledDDLException( "This program cannot process: "+ decoderKey );
         }

         // Searching from one past the current primitive guarantees progress; the loop ends when
         // getNextIndex returns -1.
         startIndex = getNextIndex( decoderKey, "PSBWN", startIndex + 1 );
      }

      return aControlCodeInfo;
   }

   /**
    * This method is responsible for calling other methods to decipher decode keys greater
    * than decode key 1.
    * @param  aControlCodeInfo  contains the control codes and the number of control codes to
    *                           process.
    * @see ca.syberia.seed.compression.ControlCodeInfo
    */
   public void decodeControlKeys( ControlCodeInfo aControlCodeInfo )
   {
      // Only the first getNumberOfUsable codes are decoded, and the search starts at key 2 because
      // keys 0 and 1 hold the constants and control information. For example, with N3 the codes at
      // positions 0, 1 and 2 are each matched to a T key.
      for( int i = 0; i < aControlCodeInfo.getNumberOfUsable(); i++ )
      {
         int controlCode = aControlCodeInfo.getControlCode( i );
         findDecodeKey( controlCode, 2, 'T' );
      }
   }

   /**
    * This method searches through the available decode keys for the one that matches the
    * given control code value and type.
    * @param controlCode the value of the control code in the decode key to match for
    * @param decodeKeyToStartAt the first decode key found where to start at (this is so we don't
    *         backtrack)
    * @param primativeToMatch the primative the matching decode key must start with
    */
   public void findDecodeKey( int controlCode, int decodeKeyToStartAt, char primativeToMatch )
   {
      // Starting at decodeKeyToStartAt means an indirect lookup only considers keys after the one
      // that linked to it. The break after a match means only the first matching key is used; if
      // nothing matches, no samples are added for this code.
      for( int i = decodeKeyToStartAt; i < getNumberOfDecodeKeys(); i++ )
      {
         String decoderKey = getDecoderKey( i );
         char primative = decoderKey.charAt( 0 );
         // A key matches when its first character equals the wanted primitive and the integer
         // right after it equals the control code, e.g. a key starting T5 for control code 5.
         if( primative == primativeToMatch
            && controlCode == getIntFromString( decoderKey, 1 ) )
         {
            //decoding changes depending on whether the decode key uses I to link to
            //more then 1 decode key.  Here we find how we are supposed to check
            //this.
            String afterNum = getStringAfterSymbols( decoderKey, 1 );
            int iIndex = getNextIndex( afterNum, "I", 0 );
            //if there is no I then the differences are listed here
            if( iIndex == -1 )
            {
               decodeSamples( afterNum );
               break;
            }
            //Here we have to read more working buffers and recursively call this method
            else
            {
               readWorkingBuffer( afterNum );
               String decodeString = getStringAfterSymbols( afterNum, iIndex );
               int indirectControlCode = (int)decodeValue( decodeString );
               findDecodeKey( indirectControlCode, i + 1, 'K' );
               break;
            }
         }
      }
   }

   /**
    * This method takes the sample encoded sample string and gets the first difference
    * and/or a lumped difference.  It adds the samples to <i>samples</i> array.
    * @param decoderKey the part of decode key that stores the encoded sample
    */
   public void decodeSamples( String decoderKey )
   {
      int startIndex = getNextIndex( decoderKey, "XYN", 0 );
      Map nValues = new HashMap();
      // Because Y receives the flag as it stands at that moment, only an X placed before the Y
      // affects it. The N values, by contrast, are checked against the flag only after the whole
      // key is processed.
      boolean discard = false;
      while( startIndex != -1 )
      {
         //get the primative
         char primative = decoderKey.charAt( startIndex );

         int endIndex = getNextIndex( decoderKey, "XYN", startIndex + 1 );
         endIndex = safeEndIndex( decoderKey, endIndex );

         // The segment text here is without its primitive letter, running up to the next X, Y or
         // N.
         String decodeSamples = decoderKey.substring( startIndex + 1, endIndex );

         switch( primative )
         {
            case 'N':
            {
               //make sure to instantiate a new Integer object becuase we are going to be
               //using it in a Map
               Integer key = new Integer( getIntFromString( decodeSamples ) );
               String afterNInt = getStringAfterSymbols( decodeSamples );
               Long value = new Long( decodeValue( afterNInt ) );

               //the values are kept by their N index and added to the samples in index
               //order once the whole key has been processed
               nValues.put( key, value );
            }
            break;
            case 'X':
               //an X with nothing after it means the values are discarded
               if( endIndex == ( startIndex + 2 ))
               {
                  discard = true;
               }
               else
               {
                  decodeValue( decodeSamples.substring( 1 ) );
               }
               break;
            case 'Y':
               decodeY( decodeSamples, discard );
               break;
            default:
               throw new UnhandledDDLException( "This program cannot process: "+ decoderKey );
         }

         startIndex = getNextIndex( decoderKey, "XYN", startIndex + 1 );
      }
      // N values are still decoded while discard is set, but they are added to the samples here
      // only if it stayed false.
      if( !discard )
      {
         addNValues( nValues );
      }
   }

   /**
    * This method takes the value d from the S primative (s<sup>d</sup>) as the width, and
    * sets the order to left to right if l (or the string after the comma) is 0, or right to
    * left if l is 1.  If a further comma follows, the value after it is the number to skip.
    *
    * @param aString  the string after the S primative
    * @param aControlCodeInfo  the control code information to fill in
    */
   public void decodeS( String aString, ControlCodeInfo aControlCodeInfo )
   {
      // The width is the leading integer. The l flag is read from the text that
      // getStringAfterSymbols returns and must be 0 for left to right or 1 for right to left; any
      // other value throws UnhandledDDLException.
      aControlCodeInfo.setWidth( getIntFromString( aString ) );

      String subString = getStringAfterSymbols( aString );
      int leftOrRight = getIntFromString( subString );
      if( leftOrRight == 0 )
      {
         aControlCodeInfo.setLeftToRight( true );
      }
      else if( leftOrRight == 1 )
      {
         aControlCodeInfo.setLeftToRight( false );
      }
      else
      {
         throw new UnhandledDDLException("S primative has invalid l value");
      }

      // The skip count is set only when a comma follows l; otherwise ControlCodeInfo keeps
      // whatever skip value it already held.
      int index = getNextIndex( subString, ",", 0 );
      if( index != -1 )
      {
         aControlCodeInfo.setNumberToSkip( getIntFromString( getStringAfterSymbols( subString ) ) );
      }
   }

   /**
    * This method reads the number of usable controls codes in the group.
    * @param aString the passed in string from the <b>num</b> in a N primative
    * @return the number of usable control codes
    */
   public int decodeKey2N( String aString )
   {
      int anInt = getIntFromString( aString );
      return anInt;
   }

   /**
    * This method adds the results of the Nvalues to samples
    * @param nValues a Map of the values to add to the samples
    */
   private void addNValues( Map nValues )
   {
      // Keys are looked up as 0 through size-1, so the N indices in one key are expected to run
      // without gaps from 0. For example, {1=-4, 0=12} adds 12 then -4, whatever order they had in
      // the key. Each long is narrowed to int before addToSamples.
      for( int i = 0; i < nValues.size(); i++ )
      {
         Integer key = new Integer( i );
         addToSamples( (int)((Long)nValues.get( key )).longValue() );
      }
   }

   /**
    * Parses one F or R segment: the integer after the letter is the constant's index, an optional
    * P right after it moves the reader before decodeValue reads the constant, and the letter picks
    * the forward or backward map.
    */
   private void setConstant( String decoderKeySubstring, char typeOfConstant )
   {
      int constant = getIntFromString( decoderKeySubstring.substring( 1 ) );
      String subString = getStringAfterSymbols( decoderKeySubstring, 0 );

      if( subString.charAt( 0 ) == 'P' )
      {
         changeOffsetOfReader( subString.substring( 1 ) );
      }

      long value = decodeValue( getStringAfterSymbols( subString, 0 ) );

      switch( typeOfConstant )
      {
         case 'F':
            forwardConstant.put( new Integer( constant ), new Long( value ) );
            break;
         case 'R':
            backwardConstant.put( new Integer( constant ), new Long( value ) );
            break;
         default:
            throw new UnhandledDDLException( "This program cannot process: "+ decoderKeySubstring );
      }
   }
}
