/*
 * Requests removing the given solution.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;

public class RemoveSolutionMessage extends Message {
	private Solution sol;
	
    public RemoveSolutionMessage(Solution sol) {
    	this.sol=sol;
    }
    
    public Solution getSolution() {
    	return sol;
    }
}
