/*
 * Carries one SeismicEvent via AbstractEventMessage; only its class separates it from sibling
 * messages.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class SaveEventMessage extends AbstractEventMessage {

    public SaveEventMessage(SeismicEvent anEvent) {
        super(anEvent);
    }

}
