/*
 * Requests locating the given solution.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;

public class LocateSolutionMessage
      extends Message {
   private Solution sol;

   public LocateSolutionMessage( Solution sol ) {
   	  this.sol=sol;
   }
   public Solution getSolution() {
   	  return sol;
   }

}
