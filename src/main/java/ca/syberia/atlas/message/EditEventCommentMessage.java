/*
 * Requests editing the comment of an event; a null event is allowed.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class EditEventCommentMessage
      extends AbstractEventMessage {

   public EditEventCommentMessage( SeismicEvent anEvent ) {
   	super(anEvent);
   }
}
