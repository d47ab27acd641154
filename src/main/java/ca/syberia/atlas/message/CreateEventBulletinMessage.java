/*
 * Requests a bulletin for an event; the event may be null, per AbstractEventMessage.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class CreateEventBulletinMessage
      extends AbstractEventMessage {

   public CreateEventBulletinMessage( SeismicEvent anEvent ) {
   	  super(anEvent);
   }
}
