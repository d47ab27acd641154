/*
 * Holds the Solution to mark preferred, set once in the constructor and returned unchanged by
 * getSolution.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;

/**
 * Set a solution to be the preferred one.
 */
public class SetPreferredSolutionMessage extends  Message {
    private Solution sol;

    public SetPreferredSolutionMessage(Solution sol) {
        this.sol = sol;
    }

    public Solution getSolution() {
        return sol;
    }
}
