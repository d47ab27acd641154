/*
 * Asks for a Solution to become active, optionally naming the window to change or the SeismicEvent
 * it belongs to.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Solution;

public class SetActiveSolutionMessage extends AbstractSetActiveSolutionMessage {
    /**
     * Set only by the Solution-and-event constructor; the other two constructors leave it null, so
     * callers of getEvent must allow for that.
     */
    private SeismicEvent event;

    public SetActiveSolutionMessage(Solution aSolution, SeismicEvent event) {
        super(aSolution);
        this.event = event;
    }

    public SetActiveSolutionMessage(Solution aSolution,
            ChangeWindowsActiveSolutionIF aWindow) {
        super(aSolution, aWindow);
    }

    public SetActiveSolutionMessage(Solution aSolution) {
        super(aSolution);
    }

    public SeismicEvent getEvent() {
        return event;
    }
}
