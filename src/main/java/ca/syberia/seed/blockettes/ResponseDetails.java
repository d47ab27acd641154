/*
 * Holds the transfer function type shared by the poles-and-zeros and coefficient response
 * blockettes, and reads and writes the fields that come before their specific data. The layout of
 * those common fields depends on isDictionary: dictionary blockettes carry a lookup key and a
 * name, the others a stage sequence number. The type letter also decides how createAtlasList
 * converts stored values for the filter classes.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ResponseDetails extends ResponseBlockette {

   private String transferFunctionType;
   
   private static final String analogInRadSec =  "A";
   private static final String analogInHertz = "B";
   protected static final String digital = "D";

   
   
   public ResponseDetails(int id) {
      super(id);
   }

   public ResponseDetails(int id, int recordNumber, double version, SeedInputStream anInputStream ) {
      super( id, recordNumber, version, anInputStream);
   }

   

   /**
    * Dictionary form: a 4-digit lookup key, a name string, then the type letter. Other form: the
    * type letter, then a 2-digit stage number. writeBlocketteCommonInfo writes the same fields in
    * the same order.
    */
   protected void readStreamCommonInfo( SeedInputStream anInputStream) {
      if ( isDictionary()) {
         setLookupKey( anInputStream.readInteger(4));
         setName( anInputStream.readString());
         readTransferFunctionType( anInputStream);
      }
      else {
         readTransferFunctionType( anInputStream);
         setStageSequenceNumber( anInputStream.readInteger(2));
      }
   }

   protected void writeBlocketteCommonInfo( SeedOutputStream anOutputStream) {
      if ( isDictionary()) {
         anOutputStream.writeInteger( getLookupKey(), 4);
         anOutputStream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(anOutputStream.makeUpperCaseAndReplaceNonLettersWithUnderScore(getName()), 25);
         writeTransferFunctionType( anOutputStream);
      }
      else {
         writeTransferFunctionType( anOutputStream);
         anOutputStream.writeInteger( getStageSequenceNumber(), 2);
      }
   }

   
   protected void readTransferFunctionType( SeedInputStream anInputStream) {
      setTransferFunctionType( anInputStream.readString(1));
   }


   protected void writeTransferFunctionType( SeedOutputStream anOutputStream) {
      anOutputStream.writeString( getTransferFunctionType(), 1);
   }


   
   /**
    * Each element must be a ResponseValue. getValue receives true only when the type is B, and the
    * result keeps the input order.
    */
   protected List createAtlasList( List aList ) {
      List atlasList = new ArrayList( aList.size());
      for ( Iterator z = aList.iterator(); z.hasNext();) {
         ResponseValue aZ = (ResponseValue) z.next();
         atlasList.add( aZ.getValue( isSPlaneInHertz()));
      }
      return atlasList;
   }



   /**
    * True only for type D, ignoring case; any other letter, A and B included, counts as s-plane.
    * The type must be set first, since calling equalsIgnoreCase on a null type throws
    * NullPointerException.
    */
   public boolean isZPlane() {
      if ( getTransferFunctionType().equalsIgnoreCase( digital)) {
         return true;
      }
      else {
         return false;      
      }
   }
   public boolean isSPlane() {
      return !isZPlane();
   }

   public boolean isSPlaneInHertz() {
      if ( getTransferFunctionType().equalsIgnoreCase( analogInHertz)) {
         return true;
      }
      else {
         return false;      
      }
   }




   public String getTransferFunctionType() {
      return this.transferFunctionType;
   }

   public void setTransferFunctionType(String aTransferFunctionType) {
      this.transferFunctionType = aTransferFunctionType;
   }
   /**
    * An s-plane filter is always stored as A, never B, so isSPlaneInHertz is false for blockettes
    * built from filters.
    */
   public void setTransferFunctionType( boolean isSPlane) {
      if ( isSPlane) {
         setTransferFunctionType( analogInRadSec);
      }
      else {
         setTransferFunctionType( digital);
      }
   }

   
   
}
