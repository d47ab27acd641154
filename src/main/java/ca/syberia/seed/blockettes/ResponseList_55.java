/*
 * Ties the response-list reading logic to blockette number 55. clone returns a new instance read
 * from the given stream, record number and version, not a copy of this one.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class ResponseList_55 extends ResponseList {

   public ResponseList_55() {
      super( 55);
   }

   public ResponseList_55(SeedInputStream anInputStream, int recordNumber, double version) {
      super( 55, recordNumber, version, anInputStream);
   }

   

   public Blockette clone( SeedInputStream anInputStream, int recordNumber, double version) {
      return new ResponseList_55( anInputStream, recordNumber, version);
   }



   protected boolean isDictionary() {
      return false;
   }


}
