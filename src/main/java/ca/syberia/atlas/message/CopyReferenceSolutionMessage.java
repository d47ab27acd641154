/*
 * Asks receivers to create a solution by copying a reference solution into the given window.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;

public class CopyReferenceSolutionMessage
      extends AbstractCreatingSolutionMessage {
   public CopyReferenceSolutionMessage(
         ChangeWindowsActiveSolutionIF aWindow ) {
   	super( aWindow );
   }
}
