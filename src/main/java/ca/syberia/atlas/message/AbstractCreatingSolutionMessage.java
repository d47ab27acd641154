/*
 * Base for messages that ask receivers to create a solution, carrying the window whose active
 * solution should change. The window is set once in the constructor and has no public setter.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;

public class AbstractCreatingSolutionMessage extends Message {

   private ChangeWindowsActiveSolutionIF windowToChange;

   public AbstractCreatingSolutionMessage( ChangeWindowsActiveSolutionIF aWindow ) {
      setWindowToChange(aWindow);
   }

   public ChangeWindowsActiveSolutionIF getWindowToChange() {
   	return windowToChange;
   }

   private void setWindowToChange( ChangeWindowsActiveSolutionIF aWindow ) {
   	windowToChange = aWindow;
   }
}
