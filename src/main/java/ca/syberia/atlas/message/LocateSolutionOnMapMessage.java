/*
 * Requests locating the given solution on the map.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;

public class LocateSolutionOnMapMessage
      extends Message {
   private Solution sol;

   public LocateSolutionOnMapMessage( Solution sol ) {
   	  this.sol=sol;
   }
   public Solution getSolution() {
   	return sol;
   }

}
