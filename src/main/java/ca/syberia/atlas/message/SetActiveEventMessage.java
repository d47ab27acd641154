/*
 * Carries the SeismicEvent to make active, stored by AbstractEventMessage; adds no state of its
 * own.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class SetActiveEventMessage extends AbstractEventMessage {

    public SetActiveEventMessage(SeismicEvent anEvent) {
        super(anEvent);
    }

}
