/*
 * Base for messages that set a solution as active, optionally naming the window to change. The
 * private setters mean both fields are fixed once construction ends.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;
import ca.syberia.atlas.Solution;

public abstract class AbstractSetActiveSolutionMessage
      extends Message {
   private Solution solution;

   private ChangeWindowsActiveSolutionIF windowToChange;

   /**
    * Delegates to the one-argument constructor for the solution, then records the window.
    */
   public AbstractSetActiveSolutionMessage( Solution aSolution,
         ChangeWindowsActiveSolutionIF aWindow ) {
      this(aSolution);
      setWindowToChange(aWindow);
   }

   /**
    * Leaves windowToChange null, so getWindowToChange returns null for messages built this way.
    */
   public AbstractSetActiveSolutionMessage( Solution aSolution ) {
   	  setSolution(aSolution);
   }

   public Solution getSolution() {
   	return solution;
   }

   private void setSolution( Solution aSolution ) {
   	solution = aSolution;
   }

   public ChangeWindowsActiveSolutionIF getWindowToChange() {
   	return windowToChange;
   }

   private void setWindowToChange(
         ChangeWindowsActiveSolutionIF aWindow ) {
   	windowToChange = aWindow;
   }
}
