/*
 * Ties the response-list reading logic to blockette number 45. clone ignores this instance's
 * contents and returns a new blockette read from the given stream, record number and version.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class ResponseListDictionary_45 extends ResponseList {

   public ResponseListDictionary_45() {
      super( 45);
   }

   public ResponseListDictionary_45(SeedInputStream anInputStream, int recordNumber, double version) {
      super( 45, recordNumber, version, anInputStream);
   }

   

   public Blockette clone( SeedInputStream anInputStream, int recordNumber, double version) {
      return new ResponseListDictionary_45( anInputStream, recordNumber, version);
   }



   protected boolean isDictionary() {
      return true;
   }


}
