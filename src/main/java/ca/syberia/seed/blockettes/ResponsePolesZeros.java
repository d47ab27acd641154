/*
 * Holds a poles-and-zeros response, meaning a normalization factor and frequency plus lists of
 * complex zeros and poles. It converts that response between a PolesZeroesFilter and the fields of
 * a SEED blockette stream. A blockette is filled either from a filter by the third constructor or
 * from a stream by readStreamSpecificInfo. writeBlocketteSpecificInfo writes the fields in the
 * order they are read. createFilter and updateFilter go the other way, passing stored values
 * through createAtlasList so that the transfer function type controls the conversion.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.atlas.InvalidFilterSettingsException;
import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.math.Complex;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedReaderException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <b>Poles and Zeros Blockette</b><br>
 * The base class for polesZeros responses in the response dictionary (Blockette 43) or in a waveform record (Blockette 53)
 *
 */
public abstract class ResponsePolesZeros extends ResponseDetails {


   /**
    * Read from the stream as a 12-character number; stays 0 until set.
    */
   private double AONormalizationFactor;
   private double normalizationFrequency;
   private List complexZeros;
   private List complexPoles;

   public ResponsePolesZeros(int id) {
      super( id);
   }

   public ResponsePolesZeros(int id, int recordNumber, double version, SeedInputStream anInputStream) {
      super( id, recordNumber, version, anInputStream);
   }

   /**
    * Stage, plane type and label go to the header fields. Units become dictionary keys through
    * addOrFindUnitAbbreviation, called with an empty second argument.
    */
   public ResponsePolesZeros(int id, PolesZeroesFilter aFilter, AbbreviationDictionaryControl control) {
      this( id);

      setStageSequenceNumber( aFilter.getStage());
      setTransferFunctionType( aFilter.isSPlane());
      setName( aFilter.getLabel());
      // The factor is computed at the filter's input sample rate. If the filter reports invalid
      // settings, 1.0 is stored instead and construction continues.
      try {
         setAONormalizationFactor( aFilter.getNormFactor( aFilter.getInputSampleRate()));
      }
      catch ( InvalidFilterSettingsException anExceptionHappened ) {
         setAONormalizationFactor( 1.0D);
      }
      setNormalizationFrequency( aFilter.getGainFreq() );

      setInputUnitsKey( control.addOrFindUnitAbbreviation( aFilter.getInputUnits(), ""));
      setOutputUnitsKey( control.addOrFindUnitAbbreviation( aFilter.getOutputUnits(), ""));

      // Poles are added before zeros here while the stream stores zeros first. The lists are
      // separate, so the order of these loops does not change the output.
      for ( Iterator p = aFilter.getPoles().iterator(); p.hasNext();) {
         Complex aPole = (Complex) p.next();
         PoleOrZero aZOrP = new PoleOrZero( aPole);
         addComplexPole( aZOrP);
      }
      for ( Iterator z = aFilter.getZeroes().iterator(); z.hasNext();) {
         Complex aZero = (Complex) z.next();
         PoleOrZero aZOrP = new PoleOrZero( aZero);
         addComplexZero( aZOrP);
      }
   }

   /**
    * Field order and widths: two 3-digit unit keys, two 12-character doubles (factor, then
    * frequency), a 3-digit zero count with its zeros, then a 3-digit pole count with its poles.
    */
   public void readStreamSpecificInfo( SeedInputStream anInputStream) {

      setInputUnitsKey( anInputStream.readInteger(3));
      setOutputUnitsKey( anInputStream.readInteger(3));
      setAONormalizationFactor( anInputStream.readDouble(12));
      setNormalizationFrequency( anInputStream.readDouble(12));

      int numZ = anInputStream.readInteger(3);
      for ( int z = 0; z < numZ; z++){
         addComplexZero( new PoleOrZero( anInputStream));  
      }
      int numP = anInputStream.readInteger(3);
      for ( int p = 0; p < numP; p++){
         addComplexPole( new PoleOrZero( anInputStream));  
      }
   }

   /**
    * Writes exactly the fields readStreamSpecificInfo reads. The counts come from the list sizes,
    * so they always match the entries that follow.
    */
   protected void writeBlocketteSpecificInfo(SeedOutputStream anOutputStream) {
      anOutputStream.writeInteger( getInputUnitsKey(), 3);
      anOutputStream.writeInteger( getOutputUnitsKey(), 3);
      anOutputStream.writeExponentDouble( getAONormalizationFactor(), 12, 5, true);
      anOutputStream.writeExponentDouble( getNormalizationFrequency(), 12, 5, true);

      anOutputStream.writeInteger( getNumberComplexZeros(), 3);
      for ( Iterator z = getComplexZeros().iterator(); z.hasNext();) {
         PoleOrZero aZ = (PoleOrZero) z.next();
         aZ.write( anOutputStream);
      }
      anOutputStream.writeInteger( getNumberComplexPoles(), 3);
      for ( Iterator p = getComplexPoles().iterator(); p.hasNext();) {
         PoleOrZero aP = (PoleOrZero) p.next();
         aP.write( anOutputStream);
      }
   }

   public GenericFilter createFilter( AbbreviationDictionaryControl aDictionary) {
      GenericFilter newFilter = new PolesZeroesFilter();
      myUpdateFilter( (PolesZeroesFilter) newFilter, aDictionary);
      return newFilter;
   }
   /**
    * Changes a filter the caller already holds, and refuses any filter that is not a
    * poles-and-zeros filter by throwing SeedReaderException.
    */
   public void updateFilter( GenericFilter aFilter, AbbreviationDictionaryControl aDictionary) {
      if ( ! aFilter.isPolesZeroesFilter()) {
         throw new SeedReaderException( "Trying to update a filter that isn't a Poles and Zeroes Filter");
      }
      myUpdateFilter( (PolesZeroesFilter) aFilter, aDictionary);
   }
   
   /**
    * Only dictionary blockettes pass their name. Conjugate assumption is turned off, and the pole
    * and zero lists are set from new lists built by createAtlasList, so every stored pole and zero
    * is handed over.
    */
   private void myUpdateFilter( PolesZeroesFilter aFilter, AbbreviationDictionaryControl aDictionary) {
      if ( isDictionary()) {
         aFilter.setName( getName());
      }
      aFilter.setAssumeConjugate( false);
      aFilter.setSPlane( isSPlane());
      
      aFilter.setInputUnits( getUnits(aDictionary, getInputUnitsKey()));
      aFilter.setOutputUnits( getUnits(aDictionary, getOutputUnitsKey()));
  
      aFilter.setPoles( getComplexPolesAsListOfComplexes());
      aFilter.setZeroes( getComplexZerosAsListOfComplexes());
   }




   public double getAONormalizationFactor() {
      return this.AONormalizationFactor;
   }

   public void setAONormalizationFactor(double aAONormalizationFactor) {
      this.AONormalizationFactor = aAONormalizationFactor;
   }

   public double getNormalizationFrequency() {
      return this.normalizationFrequency;
   }

   public void setNormalizationFrequency(double aNormalizationFreq) {
      this.normalizationFrequency = aNormalizationFreq;
   }

   public int getNumberComplexZeros() {
      return getComplexZeros().size();
   }
   public int getNumberComplexPoles() {
      return getComplexPoles().size();
   }

   /**
    * Created on first use and returned live, so additions through this list or through
    * addComplexZero change the blockette directly; the pole list below works the same way.
    */
   public List getComplexZeros() {
      if (this.complexZeros == null) {
         this.complexZeros = new ArrayList();
      }
      return this.complexZeros;
   }
   public void addComplexZero( PoleOrZero aPoleOrZero) {
      getComplexZeros().add( aPoleOrZero);
   }

   /**
    * Each PoleOrZero is converted by createAtlasList, using the Hertz flag of the transfer
    * function type.
    */
   public List getComplexZerosAsListOfComplexes() {
      return createAtlasList(getComplexZeros());
   }
   
   public List getComplexPoles() {
      if (this.complexPoles == null) {
         this.complexPoles = new ArrayList();
      }
      return complexPoles;
   }
   public void addComplexPole(PoleOrZero aPoleOrZero) {
      getComplexPoles().add( aPoleOrZero);
   }
   public List getComplexPolesAsListOfComplexes() {
      return createAtlasList(getComplexPoles());
   }

}
