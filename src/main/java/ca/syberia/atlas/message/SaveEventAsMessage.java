/*
 * Wraps one SeismicEvent through AbstractEventMessage with no added state; the class itself
 * identifies the request.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

/**
 * Save this event.
 */
public class SaveEventAsMessage extends AbstractEventMessage {

    public SaveEventAsMessage(SeismicEvent anEvent) {
        super(anEvent);
    }

}
