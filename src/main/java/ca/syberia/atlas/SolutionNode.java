/*
 * Abstract tree node bound to one Solution, whose label comes from the subclass through
 * getTreeLabel and is kept current by refreshList and updateName. Clicks become MessageBus
 * requests: a left click asks for the solution to become active, and the right-click popup posts
 * copy, remove, locate, map, preferred and reference messages. The pick and amplitude editors
 * instead run dialogs and write changed lists straight back into the solution. Every write-back
 * marks the solution as not located and calls notifyHierarchy so observers rebuild.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CopySolutionMessage;
import ca.syberia.atlas.message.LocateSolutionMessage;
import ca.syberia.atlas.message.LocateSolutionOnMapMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.RemoveSolutionMessage;
import ca.syberia.atlas.message.SetActiveSolutionMessage;
import ca.syberia.atlas.message.SetPreferredSolutionMessage;
import ca.syberia.atlas.message.SetReferenceSolutionMessage;
import ca.syberia.atlas.message.ViewHypoDisplayMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Tree node for a solution, with a popup menu of solution actions.
 */
public abstract class SolutionNode extends AtlasTreeNode implements Observer
{	
	/**
	 * The solution shown; set once in the constructor and observed by this node.
	 */
	private Solution solution;
	/**
	 * Fixed at construction and passed into the subclass label, so a change of preference needs a
	 * new node.
	 */
	private boolean preferred;

	//-------------------------------------------------------------
	public SolutionNode( Solution aSolution, boolean isPreferred)
	//-------------------------------------------------------------
	{																								
		super( "");
		// Both fields are assigned before getTreeLabel runs, because subclass implementations read
		// them through getSolution and isPreferred while construction is still in progress.
		preferred = isPreferred;
		solution = aSolution;
		setUserObject( getTreeLabel());
		solution.addObserver( this);
		// No children exist yet at this point, so this only re-checks the label just set and
		// changes nothing.
		refreshList();
	}

	//-------------------------------------------------------------
	public SolutionNode( Solution aSolution)
	//-------------------------------------------------------------
	{																								
		this( aSolution, false);
	}

	//-------------------------------------------------------------
	abstract protected String getTreeLabel();
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	public Solution getSolution()
	//-------------------------------------------------------------
	{
		return solution;
	}

	//-------------------------------------------------------------
	public boolean isPreferred()
	//-------------------------------------------------------------
	{
		return preferred;
	}

	//-------------------------------------------------------------
	public void cellEdit( String newValue)
	//-------------------------------------------------------------
	{
		// The edited text becomes the solution's name, and notifyHierarchy lets observers such as
		// the list node rebuild their labels.
		solution.setName( newValue);
		solution.notifyHierarchy();	
	}

	//-------------------------------------------------------------
	public void leftClick()
	//-------------------------------------------------------------
	{
		MessageBus.postMessage( new SetActiveSolutionMessage( getSolution()));
	}

	//-------------------------------------------------------------
	public void rightClick( JComponent showHere, int x, int y)
	//-------------------------------------------------------------
	{
		JPopupMenu popUp = new JPopupMenu( "Solution Options");

		popUp.add( new CopyAction());
		popUp.add( new RemoveAction());
		popUp.addSeparator();

		popUp.add( new LocateAction());
		popUp.add( new ViewHypoDisplay());
		popUp.addSeparator();

		popUp.add( new SetAsPreferredAction());	
		popUp.add( new SetAsReferenceAction());
		popUp.addSeparator();

		popUp.add( new LocateOnMap());
		popUp.addSeparator();

		popUp.add( new AdjustPickWeight());
		popUp.add( new AdjustAmplitudePicks());
		popUp.addSeparator();

		popUp.add( new ViewCompleteSolution());

		// Gives the parent node a chance to add its own entries before the menu is shown.
		AtlasTreeNode parent = (AtlasTreeNode) getParent();
		if ( parent != null)
			parent.childCreatingRightPopupMenu( this, popUp);

		popUp.show( showHere, x, y);
	}

	//-------------------------------------------------------------
	public void update( Observable o, Object arg)
	//-------------------------------------------------------------
	{
	}
	
	//-------------------------------------------------------------
	protected boolean updateName()
	//-------------------------------------------------------------
	{
		boolean changed = false;

		// The user object must be a String, which holds because only getTreeLabel results are ever
		// stored.
		String name = (String) getUserObject();
		String newName = getTreeLabel();
		// Compares by value, so the user object is replaced, and true returned, only when the text
		// actually differs.
		if ( !name.equals( newName))
		{
			setUserObject( newName);
			changed = true;
		}
		
		return changed;
	}

	//-------------------------------------------------------------
	public boolean refreshList()
	//-------------------------------------------------------------
	{
		// Refreshes this label and those of direct SolutionNode children only; deeper nodes are
		// not visited. Example: a parent whose leaf's label changed returns true even when its own
		// text is unchanged.
		boolean changed = updateName();

		Enumeration e = children();
		while ( e.hasMoreElements()){
			Object anObject = e.nextElement();

			if ( anObject instanceof SolutionNode){
				SolutionNode solutionNode = (SolutionNode) anObject;
				if ( solutionNode.updateName()) changed = true;
			}
		}
		
		return changed;
	}

	//-------------------------------------------------------------
	public boolean equals( Object anObject)
	//-------------------------------------------------------------
	{
		if ( !( anObject instanceof SolutionNode))
			return false;

		SolutionNode aSolutionNode = (SolutionNode) anObject;

		// A node without an icon, such as a leaf, is equal to any node of an equal solution; so a
		// parent compared with its own leaf falls back to this test and comes out equal.
		if ( aSolutionNode.getIconName() == null || this.getIconName() == null) {
			return ( aSolutionNode.getSolution().equals( this.getSolution()));
		}

		// When both nodes have icons, equality also needs the same image and child count, so two
		// parents of one solution differ if only one still has its leaf.
		if ( aSolutionNode.getIconName().getImage().equals( this.getIconName().getImage())
		 &&  aSolutionNode.getChildCount() == this.getChildCount()
		 &&  aSolutionNode.getSolution().equals( this.getSolution()))
		{	
			return true;
		}

		return false;
	}

	//-------------------------------------------------------------
	public boolean isNodeEditable()
	//-------------------------------------------------------------
	{
		// Nodes are read-only unless a subclass overrides this, as SolutionNodeParent does.
		return false;
	}

	//-------------------------------------------------------------
	class ViewHypoDisplay extends AbstractAction
	//-------------------------------------------------------------
	{	public ViewHypoDisplay()					{ super( "View the Hypo Display");}
		public void actionPerformed( ActionEvent ev){ MessageBus.postMessage( new ViewHypoDisplayMessage( getSolution())); }
	}

	//-------------------------------------------------------------
	class LocateOnMap extends AbstractAction
	//-------------------------------------------------------------
	{	public LocateOnMap()						{ super( "Locate Solution on a Map");}
		public void actionPerformed( ActionEvent ev){ MessageBus.postMessage( new LocateSolutionOnMapMessage( getSolution())); }
	}

	//-------------------------------------------------------------
	class SetAsPreferredAction extends AbstractAction
	//-------------------------------------------------------------
	{	public SetAsPreferredAction()				{ super( "Set As Preferred Solution");}
		public void actionPerformed( ActionEvent ev){ MessageBus.postMessage( new SetPreferredSolutionMessage( getSolution())); }
	}

	//-------------------------------------------------------------
	class SetAsReferenceAction extends AbstractAction
	//-------------------------------------------------------------
	{	public SetAsReferenceAction()					{ super( "Set As Reference Solution");}
		public void actionPerformed( ActionEvent ev){ MessageBus.postMessage( new SetReferenceSolutionMessage( getSolution())); }
	}

	//-------------------------------------------------------------
	class LocateAction extends AbstractAction
	//-------------------------------------------------------------
	{	public LocateAction()						{ super( "Locate Solution");}
		public void actionPerformed( ActionEvent ev){ MessageBus.postMessage( new LocateSolutionMessage( getSolution())); }
	}

	//-------------------------------------------------------------
	class CopyAction extends AbstractAction
	//-------------------------------------------------------------
	{	public CopyAction()							{ super( "Copy Solution");}
		public void actionPerformed( ActionEvent ev){ MessageBus.postMessage( new CopySolutionMessage( getSolution(), null)); }
	}

	//-------------------------------------------------------------
	class RemoveAction extends AbstractAction
	//-------------------------------------------------------------
	{	public RemoveAction()						{ super( "Remove Solution");}
		public void actionPerformed( ActionEvent ev){ MessageBus.postMessage( new RemoveSolutionMessage( getSolution())); }
	}

	//-------------------------------------------------------------
	class AdjustPickWeight extends AbstractAction
	//-------------------------------------------------------------
	{	public AdjustPickWeight()		{ super( "Edit Picks");}
		public void actionPerformed( ActionEvent ev)
		{
			// Collect the standard picks 
			ArrayList oldPicks = new ArrayList();
			// Both lists are sorted in place on the solution before copying, so the dialog sees
			// the standard picks in order, followed by the coda/duration picks in order.
			PickList oldPickList = getSolution().getPickList();
			oldPickList.sortPicks();
			for ( int i = 0; i < oldPickList.getPickCount(); i++)
			{
				oldPicks.add( oldPickList.getPick( i));
			}
			
			// Collect the coda/dur picks as well
			CodaDurPickList oldCDPickList = getSolution().getCodaDurPickList();
			oldCDPickList.sortPicks();
			for ( int i = 0; i < oldCDPickList.getPickCount(); i++)
			{
				oldPicks.add( oldCDPickList.getPick( i));
			}
			
			// The dialog returns one mixed list, which is split by type below.
			ArrayList newPicks = PickWeightDialog.showDialog( oldPicks, getSolution());
			
			PickList newPickList = new PickList();
			CodaDurPickList newCDPickList = new CodaDurPickList();
			for ( int i = 0; i < newPicks.size(); i++)
			{
				Object obj = newPicks.get( i);
				// Example: a returned list of three Pick objects and one CodaDurPick gives a
				// three-entry pick list and a one-entry coda/duration list; objects of any other
				// type are dropped.
				if ( obj instanceof Pick)
				{
					// Duplicates are kept for standard picks, so two identical entries from the
					// dialog both survive.
					newPickList.addPickDuplicatesAllowed( (Pick) obj);
				}
				else if ( obj instanceof CodaDurPick)
				{
					newCDPickList.addPick( (CodaDurPick) obj);
				}
			}

			// A changed pick list invalidates the location
			if ( !oldPickList.equalsIncludingCompleteChannelInfos( newPickList))
			{
				// The new list is stored only when it differs, including full channel details;
				// otherwise the solution and its located state are left alone.
				getSolution().setPickList( newPickList);
				getSolution().setLocated( false);

				getSolution().notifyHierarchy();
			}
				
			// Checked independently of the standard picks, so when both lists changed the solution
			// is marked unlocated and notified twice.
			if ( !oldCDPickList.equalsIncludingCompleteChannelInfos( newCDPickList))
			{
				getSolution().setCodaDurPickList( newCDPickList);
				getSolution().setLocated( false);

				getSolution().notifyHierarchy();
			}
		}
	}

	//-------------------------------------------------------------
	class AdjustAmplitudePicks extends AbstractAction
	//-------------------------------------------------------------
	{	public AdjustAmplitudePicks()	{ super( "Edit Amplitudes");}
		public void actionPerformed( ActionEvent ev)
		{
			PeakAmpPickList oldPickList = getSolution().getPeakAmpPickList();
			// Sorted in place so the dialog shows the amplitudes in order; because the sort
			// happens before the comparison, sorting alone never counts as a change.
			oldPickList.sortPicks();

			PeakAmpPickList newPickList = AmplitudePickDialog.showDialog( oldPickList, getSolution());
							
			// A changed amplitude list invalidates the location
			if ( !oldPickList.equals( newPickList))
			{
				// Change is judged with plain equals here, not the channel-info comparison used by
				// the pick editor; a changed list replaces the old one and clears the located
				// flag.
				getSolution().setPeakAmpPickList( newPickList);
				getSolution().setLocated( false);

				getSolution().notifyHierarchy();
			}
		}
	}


	//-------------------------------------------------------------
	class ViewCompleteSolution extends AbstractAction
	//-------------------------------------------------------------
	{	public ViewCompleteSolution()							{ super( "View Complete Solution");}
		/**
		 * Opens a SolutionDisplay for this node's solution directly, without going through the
		 * message bus.
		 */
		public void actionPerformed( ActionEvent ev)			{ new SolutionDisplay( solution);}
	}
}
