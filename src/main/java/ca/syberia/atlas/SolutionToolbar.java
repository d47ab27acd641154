/*
 * Fills in the abstract solution toolbar with this combo box's label and tooltip, and with the
 * message built when a solution is picked. That message is a SetActiveSolutionMessage carrying
 * both the chosen solution and the window that made the choice.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.AbstractSetActiveSolutionMessage;
import ca.syberia.atlas.message.SetActiveSolutionMessage;

import javax.swing.JPanel;

/** 
 * Toolbar with a combo box for choosing the active solution.
 *
 * @see Solution
 */

public class SolutionToolbar extends AbstractSolutionToolbar
{
	private static String COMBO_BOX_LABEL = "Solution:";
	private static String COMBO_BOX_TOOL_TIP = "Choose a solution from the list.";

	//-------------------------------------------------------------
	public SolutionToolbar( Settings properties, JPanel flowToolbar)
	//-------------------------------------------------------------
	{
		super( flowToolbar);
	}

	//-------------------------------------------------------------
	public String getComboBoxLabel()
	//-------------------------------------------------------------
	{
		return COMBO_BOX_LABEL;
	}

	//-------------------------------------------------------------
	public String getComboBoxToolTip()
	//-------------------------------------------------------------
	{
		return COMBO_BOX_TOOL_TIP;
	}

	//-------------------------------------------------------------
	public AbstractSetActiveSolutionMessage getActiveSolutionMessage( Solution aSolution, ChangeWindowsActiveSolutionIF aWindow)
	//-------------------------------------------------------------
	{
		// Each call returns a new message holding the solution and the requesting window.
		return new SetActiveSolutionMessage( aSolution, aWindow);
	}
}
