/*
 * Reads response-list blockettes from a SEED stream into a list of Response entries, but supports
 * neither writing them nor turning them into filters. readStreamSpecificInfo fills the list.
 * Writing throws SeedWriterException, createFilter returns null and updateFilter changes nothing.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedWriterException;

import java.util.ArrayList;
import java.util.List;

public abstract class ResponseList extends ResponseBlockette {

   /**
    * Holds the count as read from the stream; addResponse does not update it.
    */
   private int numberResponses = 0;
   private List responses;

   public ResponseList(int id) {
      super( id);
   }

   public ResponseList(int id, int recordNumber, double version, SeedInputStream anInputStream) {
      super( id, recordNumber, version, anInputStream);
   }


   /**
    * Reads two 3-digit unit keys and a 4-digit count, then that many Response entries. The loop
    * runs on the stored count, so a count of 0 leaves the list empty.
    */
   public void readStreamSpecificInfo( SeedInputStream anInputStream) {
      setInputUnitsKey( anInputStream.readInteger(3));
      setOutputUnitsKey( anInputStream.readInteger(3));
      setNumberResponses( anInputStream.readInteger(4));

      for ( int response = 0; response < getNumberResponses(); response++){
         addResponse( new Response( anInputStream));
      }
   }



   protected void writeBlocketteSpecificInfo( SeedOutputStream anOutputStream) {
      throw new SeedWriterException( "Don't write the Response List Blockette #55");
   }

   /**
    * Callers must handle a null result, since no filter is built from a response list.
    */
   public GenericFilter createFilter( AbbreviationDictionaryControl aDictionary ) {
      return null;
   }
   public void updateFilter( GenericFilter aFilter, AbbreviationDictionaryControl aDictionary ) {
      if ( aFilter.isCoefFilter() == false)
         return;
   }
   

   
   public int getNumberResponses() {
      return this.numberResponses;
   }

   public void setNumberResponses( int aNumber) {
      this.numberResponses = aNumber;
   }

   public List getResponses() {
      if (this.responses == null) {
         this.responses = new ArrayList();
      }
      return this.responses;
   }

   public void addResponse( Response aResponse) {
      getResponses().add( aResponse);
   }

   
}
