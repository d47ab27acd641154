/*
 * Map variant of AbstractSetActiveSolutionMessage that passes a Solution and the window to change
 * straight to the superclass, adding nothing.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;
import ca.syberia.atlas.Solution;

public class SetActiveMapSolutionMessage extends AbstractSetActiveSolutionMessage {

    public SetActiveMapSolutionMessage(Solution aSolution, ChangeWindowsActiveSolutionIF aWindow) {
        super(aSolution, aWindow);
    }

}
