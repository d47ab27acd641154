/*
 * Panel that shows a SolutionListNode tree in a scroll pane, with a label for the event's
 * reference solution beneath it. It observes the event to keep that label current and registers
 * three MessageBus receivers owned by itself, which dispose removes again. When the solution list
 * changes, the root posts an AboutToChangeMessage, answered by saveExpandedState, and rebuilds its
 * children. It then posts a SolutionUpdateTreeNodeMessage, answered by reloading the model,
 * restoring expansion from treeExpanded and reselecting activeSolution.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.AboutToChangeMessage;
import ca.syberia.atlas.message.ExpandSolutionMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.SolutionUpdateTreeNodeMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel showing the solutions of an event as a tree, with the reference solution below.
 */
public class SolutionTreePanel extends TabbedPanel implements Observer
{
	private JTree solutionTree;
	private DefaultTreeModel solutionTreeModel;

	private JLabel referenceSolutionLabel;
	private SeismicEvent event;
	/**
	 * Null until setActiveSolution is called; while null, selection falls back to a fixed row.
	 */
	private Solution activeSolution = null;

	// To save expanded/closed nodes, so the same nodes are on/off the tree
	private Map treeExpanded;

	//-------------------------------------------------------------
	public SolutionTreePanel( Settings properties, AppSettings customSet, SolutionList solutions, SeismicEvent anEvent, SeismicEventID anIdEvent)
	//-------------------------------------------------------------
	{
		// The event must be set before it is observed and before setReferenceSolutionLabel reads
		// it.
		this.event = anEvent;

		// Will change the reference solution
		event.addObserver( this);

		// Building the root already fills it with one node per solution, before this panel's
		// receivers are registered, so that first AboutToChangeMessage is not handled here.
		SolutionListNode solutionsNode = new SolutionListNode( solutions, anIdEvent);
		solutionTreeModel = new DefaultTreeModel( solutionsNode);
		solutionTree = new AtlasTree( solutionTreeModel);
		JScrollPane solutionTreeScrollPane = new JScrollPane( solutionTree);
		// A one-pixel minimum lets the layout shrink the scroll pane to almost nothing.
		solutionTreeScrollPane.setMinimumSize( new Dimension( 1, 1));
		add( solutionTreeScrollPane, BorderLayout.CENTER);

		referenceSolutionLabel = new JLabel();
		add( referenceSolutionLabel, BorderLayout.SOUTH);
		setReferenceSolutionLabel();

		MessageBus bus = MessageBus.instance();
		// Each receiver is registered with this panel as owner, which is what dispose uses to
		// remove them all at once.
		bus.registerReceiver( new SolutionUpdateTreeNodeAction(), SolutionUpdateTreeNodeMessage.class, this);
		bus.registerReceiver( new ExpandSolutionAction(), ExpandSolutionMessage.class, this);
		bus.registerReceiver( new AboutToChangeAction(), AboutToChangeMessage.class, this);
	}

	//-------------------------------------------------------------
	private class SolutionUpdateTreeNodeAction implements MessageReceiverIF
	//-------------------------------------------------------------
	{
		public void processMessage( Message mess)
		{
			SolutionUpdateTreeNodeMessage message = (SolutionUpdateTreeNodeMessage) mess;
			// Tells the model the node's subtree was replaced so the JTree drops its cached rows;
			// the expansion saved before the rebuild is then reapplied.
			solutionTreeModel.nodeStructureChanged( message.getNode());
			solutionTreeModel.nodeStructureChanged( message.getNode());
			redoExpandedState();

			// Selection runs last, after expansion is restored, so a leaf under a re-expanded
			// parent can be selected directly.
			selectActiveSolution();
		}
	}

	//-------------------------------------------------------------
	private class ExpandSolutionAction implements MessageReceiverIF
	//-------------------------------------------------------------
	{
		public void processMessage( Message mess)
		{
			ExpandSolutionMessage message = (ExpandSolutionMessage) mess;

			expandSolutionNode( message.getSolution());
		}
	}

	//-------------------------------------------------------------
	private class AboutToChangeAction implements MessageReceiverIF
	//-------------------------------------------------------------
	{
		public void processMessage( Message mess)
		{
			AboutToChangeMessage message = (AboutToChangeMessage) mess;
			// Only a rebuild of the list root triggers a save; other senders are ignored.
			if ( message.getObject() instanceof SolutionListNode)
				saveExpandedState();
		}
	}

	//-------------------------------------------------------------
	public void saveSettings( Settings properties)
	//-------------------------------------------------------------
	{
	}

	//-------------------------------------------------------------
	public void setActiveSolution( Solution solution)
	//-------------------------------------------------------------
	{
		// Remembered so that selection can be restored after each rebuild of the tree.
		activeSolution = solution;

		selectActiveSolution();
	}

	//-------------------------------------------------------------
	private void selectActiveSolution()
	//-------------------------------------------------------------
	{
		if ( activeSolution == null)
		{
			// This is a kluge because it assumes a given tree structure
			solutionTree.setSelectionRow( 1);
			return;
		}

		Object selectedNode = null;
		TreePath selectionPath = solutionTree.getSelectionPath();
		if ( selectionPath != null)
			selectedNode = selectionPath.getLastPathComponent();
		// The same node is already selected, so don't redo the String/TreePath, because it wreaks havoc with the copy/remove
		if ( selectedNode != null && selectedNode instanceof SolutionNode && ((SolutionNode)selectedNode).getSolution() == activeSolution)
			return;

		// The root is always the SolutionListNode set in the constructor.
		SolutionListNode sln = (SolutionListNode) solutionTreeModel.getRoot();
		SolutionNode sn = sln.findSolutionNode( activeSolution);

		if ( sn != null)
		{
			TreePath aTreePath = new TreePath( solutionTreeModel.getPathToRoot( sn));
			// If the found node is a leaf under a collapsed parent, its path is not visible, and
			// the parent row is selected instead without expanding anything.
			if ( ! solutionTree.isVisible( aTreePath))
				aTreePath = aTreePath.getParentPath();
			solutionTree.setSelectionPath( aTreePath);
		}
	}

	//-------------------------------------------------------------
	private void setReferenceSolutionLabel()
	//-------------------------------------------------------------
	{
		// Requires the event to have a reference solution; the label shows its full name and
		// summary.
		referenceSolutionLabel.setText( event.getReferenceSolution().getNameAndSummary());
	}

	//-------------------------------------------------------------
	public void update( Observable o, Object arg)
	//-------------------------------------------------------------
	{
		// The change set must contain this event itself; changes that involve only other members
		// leave the label as it is.
		if ( ((HierarchalObservableChanged)arg).contains( event)) 
			setReferenceSolutionLabel();
	}

	//-------------------------------------------------------------
	private void redoExpandedState()
	//-------------------------------------------------------------
	{
		// Relies on treeExpanded having been filled by saveExpandedState, which the
		// AboutToChangeMessage before each rebuild provides. Example: with solutions A and B where
		// only A was saved as visible, only A's path is made visible and B stays collapsed.
		SolutionListNode sln = (SolutionListNode) solutionTreeModel.getRoot();
		SolutionList solutions = sln.getSolutionList();

		for ( int i = 0; i < solutions.getSolutionCount(); i++)
		{
			Solution aSolution = solutions.getSolution( i);
			SolutionNode aSolutionNode = sln.findSolutionNode( aSolution);
			TreePath aTreePath = new TreePath( solutionTreeModel.getPathToRoot( aSolutionNode));

			// Solutions missing from the saved map, such as ones added by the rebuild, get null
			// here and are left collapsed.
			Boolean aBoolean = (Boolean) treeExpanded.get( aSolution);
			if ( aBoolean != null && aBoolean.booleanValue())
				solutionTree.makeVisible( aTreePath);
		}
	}

	//-------------------------------------------------------------
	private void expandSolutionNode( Solution aSolution)
	//-------------------------------------------------------------
	{
		SolutionListNode sln = (SolutionListNode) solutionTreeModel.getRoot();

		SolutionNode aSolutionNode = sln.findSolutionNode( aSolution);
		if ( aSolutionNode == null)
			return;

		TreePath aTreePath = new TreePath( solutionTreeModel.getPathToRoot( aSolutionNode));
		// makeVisible expands every ancestor of the node, not the node itself.
		solutionTree.makeVisible( aTreePath);
	}

	//-------------------------------------------------------------
	private void saveExpandedState()
	//-------------------------------------------------------------
	{
		// A fresh map each time, so entries for removed solutions don't carry over.
		treeExpanded = new HashMap();

		SolutionListNode sln = (SolutionListNode) solutionTreeModel.getRoot();
		SolutionList solutions = sln.getSolutionList();

		for ( int i = 0; i < solutions.getSolutionCount(); i++)
		{
			Solution aSolution = solutions.getSolution( i);
			SolutionNode aSolutionNode = sln.findSolutionNode( aSolution);

			if ( aSolutionNode != null)
			{
				TreePath aTreePath = new TreePath( solutionTreeModel.getPathToRoot( aSolutionNode));
				// Records whether the found node's path is visible; when that node is a leaf, this
				// is whether its parent row is expanded.
				Boolean aBoolean = new Boolean( solutionTree.isVisible( aTreePath));
				treeExpanded.put( aSolution, aBoolean);
			}
		}
	}

	//-------------------------------------------------------------
	public void dispose()
	//-------------------------------------------------------------
	{
		// Removes every bus receiver registered with this panel as owner.
		MessageBus.instance().wipeOwner( this);
		event.deleteObserver( this);
	}
}
