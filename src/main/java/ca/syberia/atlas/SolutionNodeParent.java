/*
 * Editable node whose label is the solution's short name and summary. Each one owns a single
 * SolutionNodeLeaf for the same solution and preferred flag, so expanding it reveals the full
 * label. Its edit text is the plain solution name, which SolutionNode.cellEdit writes back.
 */
package ca.syberia.atlas;

import java.util.Observer;

/**
 * Editable tree node showing the short name of a solution, with a leaf child for the details.
 */
public class SolutionNodeParent extends SolutionNode implements Observer
{	
	//-------------------------------------------------------------
	public SolutionNodeParent( Solution aSolution, boolean isPreferred)
	//-------------------------------------------------------------
	{	
		super( aSolution, isPreferred);
		// The leaf is built after super returns, so the constructor's first refreshList saw no
		// children; later refreshes update this leaf's label too.
		SolutionNodeLeaf aSolutionNode =  new SolutionNodeLeaf( getSolution(), isPreferred());
		add( aSolutionNode);
		// Setting an icon switches equals to the stricter test on image and child count.
		setIconName( Helper.getImage( this, "/images/solution.gif"));
	}

	//-------------------------------------------------------------
	public SolutionNodeParent( Solution aSolution)
	//-------------------------------------------------------------
	{																								
		this( aSolution, false);
	}

	//-------------------------------------------------------------
	protected String getTreeLabel()
	//-------------------------------------------------------------
	{
		return getSolution().getShortNameAndSummary( isPreferred());
	}

	//-------------------------------------------------------------
	public String getEditString()
	//-------------------------------------------------------------
	{
		// Editing starts from the bare name rather than the displayed label, so summary text is
		// not copied into the name.
		return getSolution().getName();
	}

	//-------------------------------------------------------------
	public boolean isNodeEditable()
	//-------------------------------------------------------------
	{
		return true;
	}

}
