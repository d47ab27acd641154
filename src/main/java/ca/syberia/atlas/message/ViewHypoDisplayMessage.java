/*
 * Holds the Solution whose HypoDisplay panel should open, set at construction and read through
 * getSolution.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;

/**
 * View the HypoDisplay panel for this solution.
 */
public class ViewHypoDisplayMessage extends Message {
    private Solution sol;

    public ViewHypoDisplayMessage(Solution sol) {
        this.sol = sol;
    }

    public Solution getSolution() {
        return sol;
    }
}
