/*
 * Carries the SeismicEvent whose traces should be sorted by phase time; no added state.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class SortTracesByPhaseTimeMessage extends AbstractEventMessage {

    public SortTracesByPhaseTimeMessage(SeismicEvent anEvent) {
        super(anEvent);
    }

}
