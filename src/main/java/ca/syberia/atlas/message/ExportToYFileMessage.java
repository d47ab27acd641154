/*
 * Requests exporting an event to a file; the event may be null.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class ExportToYFileMessage
      extends AbstractEventMessage {

   public ExportToYFileMessage( SeismicEvent anEvent ) {
   	  super(anEvent);
   }
}
