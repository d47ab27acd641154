/*
 * Holds the Solution to reference, set once in the constructor and returned unchanged by
 * getSolution.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;

/**
 * Set a Solution to be referenced.
 */
public class SetReferenceSolutionMessage extends  Message {
    private Solution sol;

    public SetReferenceSolutionMessage(Solution sol) {
        this.sol = sol;
    }

    public Solution getSolution() {
        return sol;
    }
}
