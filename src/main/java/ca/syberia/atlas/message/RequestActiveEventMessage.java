/*
 * Created empty. A receiver fills in the window during post, and the poster reads it after post
 * returns.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.EventWindow;

/**
 * Request the active event
 */
public class RequestActiveEventMessage extends Message {
	
   private EventWindow window = null;
   
   /**
    * If no receiver calls this during post, getEventWindow returns null.
    */
   public void setEventWindow( EventWindow win ) {
      window = win;
   }
   
   public EventWindow getEventWindow() {
      return window;
   }
}
