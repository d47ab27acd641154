/*
 * Binds the coefficient logic to blockette 44 in its dictionary form, whose header carries a
 * lookup key and a name, so its header length grows with the name.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;

public class ResponseCoefficientsDictionary_44 extends ResponseCoefficients {

   public ResponseCoefficientsDictionary_44() {
      super(44);
   }

   public ResponseCoefficientsDictionary_44( SeedInputStream anInputStream, int recordNumber, double version) {
      super( 44, recordNumber, version, anInputStream);
   }
   
   public ResponseCoefficientsDictionary_44( CoefFilter aFilter, AbbreviationDictionaryControl control) {
      super( 44, aFilter, control);
   }

   public Blockette clone( SeedInputStream anInputStream, int recordNumber, double version) {
      return new ResponseCoefficientsDictionary_44( anInputStream, recordNumber, version);
   }

   protected boolean isDictionary() {
      return true;
   }

   /**
    * The name adds 2 plus its length. With the name ABC the total is 23, and maxCoefficients then
    * gives (9999 - 23 - 8) / 24 = 415 coefficients.
    */
   protected int getHeaderLength() {
      int nameLength = 2;
      if (getName() != null)
         nameLength = nameLength + getName().length();
      return 2 + 2 + 4 + nameLength + 1 + 1 + 4 + 4;
   }

}
