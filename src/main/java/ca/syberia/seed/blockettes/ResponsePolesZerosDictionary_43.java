/*
 * Binds the poles-and-zeros logic to blockette 43 in its dictionary form. isDictionary returns
 * true, so the common header carries a lookup key and a name, and filters built from it receive
 * that name. clone returns a new instance read from the given stream.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;

/**
 * Blockette 43
 */
public class ResponsePolesZerosDictionary_43 extends ResponsePolesZeros {

   public ResponsePolesZerosDictionary_43() {
      super(43);
   }

   public ResponsePolesZerosDictionary_43( SeedInputStream anInputStream, int recordNumber, double version) {
      super( 43, recordNumber, version, anInputStream);
   }

   public ResponsePolesZerosDictionary_43( PolesZeroesFilter aFilter, AbbreviationDictionaryControl control) {
      super( 43, aFilter, control);
   }

   public Blockette clone( SeedInputStream anInputStream, int recordNumber, double version) {
      return new ResponsePolesZerosDictionary_43( anInputStream, recordNumber, version);
   }

   protected boolean isDictionary() {
      return true;
   }



}
