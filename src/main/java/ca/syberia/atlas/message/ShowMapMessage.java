/*
 * Carries the SeismicEvent whose map should be shown, stored by AbstractEventMessage.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class ShowMapMessage extends AbstractEventMessage {

    public ShowMapMessage(SeismicEvent anEvent) {
        super(anEvent);
    }

}
