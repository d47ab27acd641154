/*
 * Binds the poles-and-zeros logic to blockette 53, the non-dictionary form. isDictionary is false,
 * so the header carries a stage sequence number instead of a lookup key and name, and filters
 * built from it get no name.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;

public class ResponsePolesZeros_53 extends ResponsePolesZeros {

   public ResponsePolesZeros_53() {
      super(53);
   }

   public ResponsePolesZeros_53( SeedInputStream anInputStream, int recordNumber, double version) {
      super( 53, recordNumber, version, anInputStream);
   }

   public ResponsePolesZeros_53( PolesZeroesFilter aFilter, AbbreviationDictionaryControl control) {
      super( 53, aFilter, control);
   }

   public Blockette clone( SeedInputStream anInputStream, int recordNumber, double version) {
      return new ResponsePolesZeros_53( anInputStream, recordNumber, version);
   }

   protected boolean isDictionary() {
      return false;
   }



}
