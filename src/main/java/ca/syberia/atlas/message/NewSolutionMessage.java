/*
 * Asks receivers to create a new solution in the given window.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;

public class NewSolutionMessage
      extends AbstractCreatingSolutionMessage {
   public NewSolutionMessage(
         ChangeWindowsActiveSolutionIF aWindow ) {
   	super(aWindow);
   }
}
