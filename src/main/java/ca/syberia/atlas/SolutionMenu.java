/*
 * Creates the top-level Solution menu on the given menu bar with mnemonic S through MenuObject,
 * adding no items itself.
 */
package ca.syberia.atlas;

import javax.swing.JMenuBar;

/**
 * Solution MenuObject holding all options for solutions.  
 *
 * @see MenuObject
 */
public class SolutionMenu extends MenuObject
{		
	//-------------------------------------------------------------
	public SolutionMenu( Settings properties, JMenuBar menuBar)
	//-------------------------------------------------------------
	{	
		super( "Solution", menuBar, 'S');
	}
}
