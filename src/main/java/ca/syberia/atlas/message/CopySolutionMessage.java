/*
 * Asks receivers to create a copy of the given solution. The window whose active solution should
 * change is held by the superclass.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;
import ca.syberia.atlas.Solution;

public class CopySolutionMessage
      extends AbstractCreatingSolutionMessage {
    private Solution sol;
    
    public CopySolutionMessage( Solution sol, ChangeWindowsActiveSolutionIF aWindow ) {
    	super( aWindow );
    	this.sol = sol;
    }
    public Solution getSolution() {
    	return sol;
    }
}
