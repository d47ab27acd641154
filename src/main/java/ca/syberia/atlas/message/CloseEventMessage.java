/*
 * Requests closing an event; a null event is allowed, per AbstractEventMessage.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class CloseEventMessage
      extends AbstractEventMessage {

   public CloseEventMessage( SeismicEvent anEvent ) {
   	  super(anEvent);
   }
}
