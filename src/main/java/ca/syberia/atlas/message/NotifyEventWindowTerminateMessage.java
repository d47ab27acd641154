/*
 * Announces that the event window for the given event is terminating.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class NotifyEventWindowTerminateMessage
      extends Message {

   private SeismicEvent event;

   public NotifyEventWindowTerminateMessage( SeismicEvent anEvent ) {
   	  event = anEvent;
   }

   public SeismicEvent getSeismicEvent() {
   	return event;
   }
}
