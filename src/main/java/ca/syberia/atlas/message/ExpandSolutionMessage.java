/*
 * Requests expanding the given solution.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;

public class ExpandSolutionMessage
      extends Message {
   private Solution sol;

   public ExpandSolutionMessage( Solution sol ) {
   	  this.sol = sol;
   }
   public Solution getSolution() {
   	return sol;
   }
}
