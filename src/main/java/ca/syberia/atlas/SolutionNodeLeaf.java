/*
 * Read-only child node whose label is the solution's full name and summary, with the preferred
 * flag passed through. It sets no icon, so its equality rests on the solution alone.
 */
package ca.syberia.atlas;

import java.util.Observer;

/**
 * Leaf tree node showing the full name and summary of a solution.
 */
public class SolutionNodeLeaf extends SolutionNode implements Observer
{	

	//-------------------------------------------------------------
	public SolutionNodeLeaf( Solution aSolution, boolean isPreferred)
	//-------------------------------------------------------------
	{																								
		super( aSolution, isPreferred);
	}
	
	//-------------------------------------------------------------
	public SolutionNodeLeaf( Solution aSolution)
	//-------------------------------------------------------------
	{																								
		this( aSolution, false);
	}

	//-------------------------------------------------------------
	protected String getTreeLabel()
	//-------------------------------------------------------------
	{
		// Called from the SolutionNode constructor, so it may use only state set before that call,
		// which getSolution and isPreferred are.
		return getSolution().getNameAndSummary( isPreferred());
	}

}
