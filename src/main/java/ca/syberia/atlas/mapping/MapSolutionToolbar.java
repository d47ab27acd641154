/*
 * Specializes the shared solution toolbar for map windows by supplying the combo box label, its
 * tooltip and the message built when a solution is chosen.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractSolutionToolbar;
import ca.syberia.atlas.ChangeWindowsActiveSolutionIF;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.message.AbstractSetActiveSolutionMessage;
import ca.syberia.atlas.message.SetActiveMapSolutionMessage;

import javax.swing.JPanel;

/**
 * Provide a solution combo-box that will change the theme of a Map Window
 */
public class MapSolutionToolbar extends AbstractSolutionToolbar
{
   private static String MAIN_COMBO_BOX_LABEL = "Solution:";
   private static String MAIN_COMBO_BOX_TOOL_TIP =
      "Choose the solution to display on the map.";

   public MapSolutionToolbar(ChangeWindowsActiveSolutionIF window,
                             JPanel toolbar)
   {
      super(window, toolbar);
   }

   public String getComboBoxLabel()
   {
      return MAIN_COMBO_BOX_LABEL;
   }

   public String getComboBoxToolTip()
   {
      return MAIN_COMBO_BOX_TOOL_TIP;
   }

   public AbstractSetActiveSolutionMessage
      getActiveSolutionMessage(Solution aSolution,
                               ChangeWindowsActiveSolutionIF aWindow)
   {
      // Builds a map-specific message pairing the chosen solution with the window whose theme
      // should change.
      return new SetActiveMapSolutionMessage(aSolution, aWindow);
   }
}
