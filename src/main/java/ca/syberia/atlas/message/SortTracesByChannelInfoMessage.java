/*
 * Carries the SeismicEvent whose traces should be sorted by channel info; no added state.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public class SortTracesByChannelInfoMessage extends AbstractEventMessage {

    public SortTracesByChannelInfoMessage(SeismicEvent anEvent) {
        super(anEvent);
    }

}
