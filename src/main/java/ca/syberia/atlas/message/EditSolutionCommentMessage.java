/*
 * Requests editing the comment of the given solution.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;

public class EditSolutionCommentMessage extends Message {

	private Solution solution;
	
	public EditSolutionCommentMessage( Solution aSolution ) {
		solution = aSolution;
	}
	
	public Solution getSolution() {
		return solution;
	}
	
}
