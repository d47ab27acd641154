/*
 * Holds a response made of numerator and denominator coefficients and moves it between a
 * CoefFilter and the fixed-width fields of a SEED blockette stream. The two lists are filled by
 * the filter constructor or by readStreamSpecificInfo, and writeBlocketteSpecificInfo writes them
 * in the same order they are read. When there are too many coefficients for one blockette,
 * splitBlockette spreads them over copies made by copyHeaderInfo. The number per copy comes from
 * maxCoefficients and the subclass's getHeaderLength. createFilter and updateFilter feed the
 * stored values back into a CoefFilter through createAtlasList.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedWriterException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ResponseCoefficients extends ResponseDetails {

   /**
    * Both lists start null and are created on first use by getNumerators and getDenominators, so
    * reach them only through those getters.
    */
   private List numerators;
   private List denominators;

   public ResponseCoefficients(int id) {
      super( id);
   }

   public ResponseCoefficients(int id, int recordNumber, double version, SeedInputStream anInputStream ) {
      super( id, recordNumber, version, anInputStream);
   }



   /**
    * Unit names become keys through the dictionary control's addOrFindUnitAbbreviation, called
    * with an empty second argument. Numerators use the filter's WithSymmetry count and accessor,
    * while denominators come directly from getDenomCoefs as Double objects.
    */
   public ResponseCoefficients(int id, CoefFilter aFilter, AbbreviationDictionaryControl control) {
      this(id);
      setStageSequenceNumber( aFilter.getStage());
      setTransferFunctionType( aFilter.isSPlane());
      setName( aFilter.getLabel());
      setInputUnitsKey( control.addOrFindUnitAbbreviation( aFilter.getInputUnits(), ""));
      setOutputUnitsKey( control.addOrFindUnitAbbreviation( aFilter.getOutputUnits(), ""));

      for ( int n = 0; n < aFilter.getNumNumerCoefsWithSymmetry(); n++) {
         Double doubleValue = new Double( aFilter.getNumerCoefWithSymmetry(n));
         ResponseCoefficient aCoefficient = new ResponseCoefficient(doubleValue);
         addNumerators( aCoefficient);
      }
      Iterator i = aFilter.getDenomCoefs().iterator();
      while ( i.hasNext()) {
         Double doubleValue = (Double) i.next();
         ResponseCoefficient aCoefficient = new ResponseCoefficient(doubleValue);
         addDenominator( aCoefficient);
      }
   }

   /**
    * Reads, in this order, input and output unit keys (3 digits each), a 4-digit numerator count
    * with that many coefficients, then a 4-digit denominator count and its coefficients.
    * writeBlocketteSpecificInfo must keep the same order and widths.
    */
   public void readStreamSpecificInfo( SeedInputStream anInputStream) {
      setInputUnitsKey( anInputStream.readInteger(3));
      setOutputUnitsKey( anInputStream.readInteger(3));
      int numNumerators = anInputStream.readInteger(4);
      for ( int n = 0; n < numNumerators; n++){
         addNumerators( new ResponseCoefficient( anInputStream));
      }
      int numDenominators = anInputStream.readInteger(4);
      for ( int n = 0; n < numDenominators; n++){
         addDenominator( new ResponseCoefficient( anInputStream));
      }
   }

   /**
    * Counts are taken from the list sizes just before each run of coefficients, so each count
    * field always matches the entries that follow it.
    */
   protected void writeBlocketteSpecificInfo( SeedOutputStream anOutputStream) {
      anOutputStream.writeInteger( getInputUnitsKey(), 3);
      anOutputStream.writeInteger( getOutputUnitsKey(), 3);
      anOutputStream.writeInteger( getNumberNumerators(), 4);
      for ( Iterator i = getNumerators().iterator(); i.hasNext();) {
         ResponseCoefficient aCoefficient = (ResponseCoefficient) i.next();
         aCoefficient.write( anOutputStream);
      }
      anOutputStream.writeInteger( getNumberDenominators(), 4);
      for ( Iterator i = getDenominators().iterator(); i.hasNext();) {
         ResponseCoefficient aCoefficient = (ResponseCoefficient) i.next();
         aCoefficient.write( anOutputStream);
      }
   }



   /**
    * Fills numerators first, and denominators take whatever room is left in the blockette where
    * the numerators end. Example with a limit of 415, 500 numerators and 100 denominators: 600
    * coefficients need 2 blockettes. The first gets numerators 0 to 415. The second gets
    * numerators 415 to 500 and, with 415 - 85 = 330 slots free, all 100 denominators. With no
    * coefficients the count is 0 and an empty list is returned.
    */
   protected List splitBlockette( int blocketteLength) {
      List blocketteList = new ArrayList();
      
      int numberOfCoefficients = getNumberNumerators() + getNumberDenominators();
      int maxNumberOfCoefficients = maxCoefficients();
      int numberOfBlockettes = (int) Math.ceil( (double) numberOfCoefficients/maxNumberOfCoefficients) ;

      // These indices carry over between iterations, so each blockette resumes where the last one
      // stopped; a to-index a branch leaves unchanged yields an empty sub-list.
      int fromIndexNumerators = 0;
      int toIndexNumerators = 0;
      int fromIndexDenominators = 0;
      int toIndexDenominators = 0;

      for ( int n = 0; n < numberOfBlockettes; n++) {
         ResponseCoefficients aBlockette = copyHeaderInfo();

         if ( getNumberNumerators() - fromIndexNumerators > maxNumberOfCoefficients) {
            toIndexNumerators = fromIndexNumerators + maxNumberOfCoefficients;
         }
         else if ( getNumberNumerators() == fromIndexNumerators) {
            toIndexDenominators = Math.min(getNumberDenominators(), fromIndexDenominators + maxNumberOfCoefficients);
         }
         else {
            toIndexNumerators = getNumberNumerators();
            toIndexDenominators = Math.min(getNumberDenominators(), maxNumberOfCoefficients - (toIndexNumerators - fromIndexNumerators));
         }

         aBlockette.addAllNumerators( getNumerators().subList(fromIndexNumerators, toIndexNumerators));
         aBlockette.addAllDenominators( getDenominators().subList(fromIndexDenominators, toIndexDenominators));

         fromIndexNumerators = toIndexNumerators;
         fromIndexDenominators = toIndexDenominators;
         blocketteList.add( aBlockette);         
      }
      return blocketteList;
   }

   /**
    * Creates an empty instance of the runtime subclass through its public no-argument constructor,
    * then copies every header field but no coefficients. Any failure to instantiate is rethrown as
    * SeedWriterException.
    */
   protected ResponseCoefficients copyHeaderInfo() {
      final ResponseCoefficients theBlockette;
      try {
         theBlockette = (ResponseCoefficients) this.getClass().newInstance();
      }
      catch (Exception anExceptionHappened) {
         throw new SeedWriterException("While spliting up a large coefficient  got the exception: " + anExceptionHappened.toString());
      }
      theBlockette.setTransferFunctionType( getTransferFunctionType());
      theBlockette.setStageSequenceNumber( getStageSequenceNumber());
      theBlockette.setInputUnitsKey( getInputUnitsKey());
      theBlockette.setOutputUnitsKey( getOutputUnitsKey());
      theBlockette.setName( getName());
      theBlockette.setLookupKey( getLookupKey());
      return theBlockette;
   }

   protected abstract int getHeaderLength();

   /**
    * For blockette 54 the header length is 16, so (9999 - 16 - 8) / 24 = 9975 / 24 = 415
    * coefficients per blockette, with integer division dropping the remainder.
    */
   private int maxCoefficients() {
      // 9999 is the largest blockette size, 8 the blockette header length
      int leftOverRoomInBlockette = 9999 - getHeaderLength() - 8;
      int sizeForOneCoefficient = 12 * 2;
      return leftOverRoomInBlockette/sizeForOneCoefficient;
   }



   public GenericFilter createFilter( AbbreviationDictionaryControl aDictionary) {
      GenericFilter newFilter = new CoefFilter();
      myUpdateFilter( (CoefFilter) newFilter, aDictionary);
      return newFilter;
   }
   
   /**
    * Filters that are not coefficient filters are ignored without error.
    */
   public void updateFilter( GenericFilter aFilter, AbbreviationDictionaryControl aDictionary ) {
      if ( aFilter.isCoefFilter() == false)
         return;
      myUpdateFilter( (CoefFilter) aFilter, aDictionary);
   }

   /**
    * The name is copied only for dictionary blockettes. Coefficients are added after whatever the
    * filter already holds and then set back, so a filter that already has coefficients keeps them.
    */
   private void myUpdateFilter( CoefFilter aFilter, AbbreviationDictionaryControl aDictionary) {
      List aList;
      if (isDictionary()) {
         aFilter.setName( getName());
      }

      aFilter.setSPlane( isSPlane());

      aFilter.setInputUnits( getUnits(aDictionary, getInputUnitsKey()));
      aFilter.setOutputUnits( getUnits(aDictionary, getOutputUnitsKey()));

      aList = aFilter.getDenomCoefs();
      aList.addAll( getDenominatorsAsListOfDoubles());
      aFilter.setDenomCoefs( aList);

      aList = aFilter.getNumerCoefs();
      aList.addAll( getNumeratorsAsListOfDoubles());
      aFilter.setNumerCoefs(aList);
   }


   public int getNumberNumerators() {
      return getNumerators().size();
   }
   
   public List getNumerators() {
      if ( this.numerators == null)
         this.numerators = new ArrayList();
      return this.numerators;
   }
      
   public List getNumeratorsAsListOfDoubles() {
      return createAtlasList(getNumerators());
   }   

   public void addNumerators( Coefficient aCoefficient) {
      getNumerators().add( aCoefficient);
   }
      
   public void addAllNumerators( List listOfNumerators) {
      getNumerators().addAll(listOfNumerators);
   }   
 
    
    
   public int getNumberDenominators() {
      return getDenominators().size();
   }

   public List getDenominators() {
      if ( this.denominators == null)
         this.denominators = new ArrayList();
      return this.denominators;
   }
      
   public void addDenominator( Coefficient aCoefficient) {
      getDenominators().add( aCoefficient);
   }
  
   public void addAllDenominators( List listOfDenomiators) {
      getDenominators().addAll(listOfDenomiators);
   }

   public List getDenominatorsAsListOfDoubles() {
      return createAtlasList(getDenominators());
   }

}
