/*
 * Carries an event id from the requester to whoever can resolve it, and brings the matching
 * SeismicEvent back through setSeismicEvent.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.SeismicEventID;

/**
 * A request for a SeismicEvent by its id.
 */
public class RequestSeismicEventMessage extends Message {
    SeismicEvent event;
    SeismicEventID eventId;

    public RequestSeismicEventMessage(SeismicEventID eventId) {
        this.eventId = eventId;
    }

    /**
     * Until a handler calls this, getSeismicEvent returns null.
     */
    public void setSeismicEvent(SeismicEvent seismicEvent) {
        this.event = seismicEvent;
    }

    public SeismicEventID getSeismicEventID() {
        return eventId;
    }

    public SeismicEvent getSeismicEvent() {
        return this.event;
    }
}
