/*
 * Binds the coefficient logic to blockette 54, the non-dictionary form whose header carries a
 * stage sequence number instead of a lookup key and name.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;

public class ResponseCoefficients_54 extends ResponseCoefficients {

   public ResponseCoefficients_54() {
      super(54);
   }

   public ResponseCoefficients_54( SeedInputStream anInputStream, int recordNumber, double version) {
      super( 54, recordNumber, version, anInputStream);
   }

   public ResponseCoefficients_54( CoefFilter aFilter, AbbreviationDictionaryControl control) {
      super( 54, aFilter, control);
   }

   public Blockette clone( SeedInputStream anInputStream, int recordNumber, double version) {
      return new ResponseCoefficients_54( anInputStream, recordNumber, version);
   }

   protected boolean isDictionary() {
      return false;
   }
   
   /**
    * Fixed at 16 because no name is stored, so maxCoefficients always yields 415 coefficients per
    * blockette for this type.
    */
   protected int getHeaderLength() {
      return 2 + 2 + 2 + 1 + 1 + 4 + 4;
   }

}
