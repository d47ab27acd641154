/*
 * Root tree node that mirrors a SolutionList. It observes the list and, on every change, discards
 * its children and rebuilds one SolutionNodeParent per solution in list order, flagging the
 * preferred one. Each rebuild posts an AboutToChangeMessage before anything is removed, and the
 * update path posts a SolutionUpdateTreeNodeMessage afterwards; the tree panel uses this pair to
 * save and then restore expansion and selection. findSolutionNode searches the whole subtree by
 * solution identity. The popup offers a create-solution action plus any entries the parent node
 * adds.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.AboutToChangeMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.NewSolutionMessage;
import ca.syberia.atlas.message.SolutionUpdateTreeNodeMessage;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Tree node holding one parent node per solution of an event.
 */
public class SolutionListNode extends AtlasTreeNode implements Observer
{
	/**
	 * The list this node observes and renders; it is registered as an observer in the constructor
	 * and is never replaced.
	 */
	private SolutionList solutions;

	//-------------------------------------------------------------
	public SolutionListNode(SolutionList someSolutions, SeismicEventID anIdEvent)
	//-------------------------------------------------------------
	{
		// Placeholder label; the real one is set just below from the event ID.
		super( " ");

		solutions = someSolutions;
		// The observer is registered before the first build, so any later list change reaches
		// update and triggers a rebuild.
		solutions.addObserver( this); 

		if ( anIdEvent != null)
			setUserObject( new StringBuffer( "Event: ").append( anIdEvent.toString()).append( " Solutions").toString());
		else
			setUserObject( "Event: No ID Solutions");

		// The first build runs here, so a new node already has one child per solution when it is
		// handed to a tree model.
		refreshList();

		setIconName( Helper.getImage( this, "/images/folder.gif"));
	}

	//-------------------------------------------------------------
	public SolutionList getSolutionList()
	//-------------------------------------------------------------
	{
		return solutions;
	}

	//-------------------------------------------------------------
	public void cellEdit( String newValue)
	//-------------------------------------------------------------
	{
		// Editing this node's text renames nothing; it only makes the list notify its observers,
		// which leads back into update and a full rebuild.
		solutions.notifyHierarchy();
	}

	//-------------------------------------------------------------
	public void rightClick( JComponent showHere, int x, int y)
	//-------------------------------------------------------------
	{
		rightPopupMenu( showHere, x, y);
	}

	//-------------------------------------------------------------
	public void update( Observable o, Object arg)
	//-------------------------------------------------------------
	{
		HierarchalObservableChanged aChanged  = (HierarchalObservableChanged) arg;

		// refreshList always returns true, so every notification ends with a structure-changed
		// message for this node.
		if ( refreshList())
		{
			// I have redone the entire tree with new elements, so other people don't need to update hold of my children
			MessageBus.postMessage( new SolutionUpdateTreeNodeMessage( this));
		}
	}

	//-------------------------------------------------------------
	public boolean refreshList()
	//-------------------------------------------------------------
	{
		// Posted before any child is discarded; the tree panel answers it by recording which
		// solution nodes are expanded.
		MessageBus.postMessage( new AboutToChangeMessage( this));

		disposeAllChildren();

		for ( int i = 0; i < solutions.getSolutionCount(); i++)
		{
			Solution solution = solutions.getSolution( i);

			// Each child is a parent node with its own leaf, and isPrefSolution sets the preferred
			// flag used in both labels. Example: three solutions with the second preferred give
			// three children, and only the middle one is flagged.
			SolutionNode solutionNode =  new SolutionNodeParent( solution, solutions.isPrefSolution( solution));
			// Appending at getChildCount keeps children in list order, so child index i holds
			// solution i.
			insert( solutionNode, getChildCount());
		}

		return true;
	}

	//-------------------------------------------------------------
	public SolutionNode findSolutionNode( Solution solution)
	//-------------------------------------------------------------
	{
		// Covers the whole subtree, so the match may be a SolutionNodeParent or the
		// SolutionNodeLeaf beneath it, because both hold the same Solution; whichever the
		// enumeration reaches first is returned.
		return findSolutionNode( solution, depthFirstEnumeration());
	}

	//-------------------------------------------------------------
	protected SolutionNode findSolutionNode( Solution solution, Enumeration anEnumeration)
	//-------------------------------------------------------------
	{
		Enumeration e = anEnumeration;
		while ( e.hasMoreElements())
		{
			Object anObject = e.nextElement();

			if ( anObject instanceof SolutionNode)
			{
				SolutionNode aSolutionNode = (SolutionNode) anObject;
				// Matches by reference rather than equals, so a copy that compares equal is not
				// found; returns null when no node holds the object.
				if ( aSolutionNode.getSolution() == solution)
					return aSolutionNode;
			}
		}

		return null;
	}

	//-------------------------------------------------------------
	private void rightPopupMenu( JComponent showHere, int x, int y)
	//-------------------------------------------------------------
	{
		JPopupMenu popUp = new JPopupMenu( "Options for Solutions");

		popUp.add( new NewSolutionAction()); 

		AtlasTreeNode parent = (AtlasTreeNode) getParent();
		if ( parent != null)
			parent.childCreatingRightPopupMenu( this, popUp);

		popUp.show( showHere, x, y);
	}

	//-------------------------------------------------------------
	class NewSolutionAction extends AbstractAction
	//-------------------------------------------------------------
	{	public NewSolutionAction()							{ super( "Create New Solution");}
		/**
		 * Passes null to NewSolutionMessage; the action creates nothing itself and only announces
		 * the request on the bus.
		 */
		public void actionPerformed( ActionEvent ev)		{ MessageBus.postMessage( new NewSolutionMessage( null));}
	}
}
