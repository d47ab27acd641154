/*
 * Carries an arbitrary object to receivers before it changes; the object is stored as given.
 */
package ca.syberia.atlas.message;

public class AboutToChangeMessage extends Message {

   private Object obj;
   
   public AboutToChangeMessage( Object anObj ) {
      obj = anObj;
   }

   public Object getObject() {
   	return obj;
   }


}
