/*
 * Names a Solution to show and, optionally, the SeismicEvent it belongs to.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Solution;

/**
 * Show a solution.
 */
public class ShowSolutionMessage extends Message {
    private Solution sol;
    private SeismicEvent event;

    public ShowSolutionMessage(Solution sol, SeismicEvent event) {
        // Chains to the one-argument constructor so the solution is stored first; when that
        // constructor is used alone, event stays null.
        this(sol);
        this.event = event;
    }

    public ShowSolutionMessage(Solution sol) {
        this.sol = sol;
    }

    public Solution getSolution() {
        return sol;
    }

    public SeismicEvent getEvent() {
        return event;
    }
}
