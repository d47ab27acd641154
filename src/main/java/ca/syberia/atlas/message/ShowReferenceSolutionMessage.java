/*
 * Pairs a SeismicEvent with a boolean read back through getShowReference; both are fixed at
 * construction.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

/**
 * Show Reference Solution Message.
 */
public class ShowReferenceSolutionMessage extends  Message {
    private SeismicEvent event;
    private boolean showRef;

    /**
     * No check is made on event, so it may be null.
     */
    public ShowReferenceSolutionMessage(SeismicEvent event, boolean showRef) {
        this.event = event;
        this.showRef = showRef;
    }

    public SeismicEvent getEvent() {
        return event;
    }

    public boolean getShowReference() {
        return this.showRef;
    }
}
