/*
 * Wraps a Filter as a tree node that observes the filter and rebuilds itself on every notification
 * from it. refreshList replaces the children with at most one node holding the filter's info
 * component, then posts a FilterUpdateTreeNodeMessage so the panel showing the tree can redraw
 * that branch. Renaming, the right-click menu and dragging all act on the wrapped filter.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.FilterUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class FilterTreeNode extends AtlasTreeNode implements Observer {

	private Filter filter = null;
	
	public FilterTreeNode(Filter filter) {

		// The filter must be non-null here; its toString is used before it is stored.
		super(filter.toString());
		this.filter = filter;
		filter.addObserver( this );
		
		setIconName(Helper.getImage(this, "/images/folder.gif"));
		
		refreshList();
	}
	
	public Filter getFilter() {
		return filter;
	}
	
	public boolean refreshList() {

		// Old children are disposed, not just detached, so each refresh leaves exactly the new
		// info child, if any.
		disposeAllChildren();

		Component description = filter.getFilterInfo();
		if( description!=null )
			add(new ComponentTreeNode(description));

		// Re-applies the label from the filter's current toString, which picks up a rename.
		setName(getName());
		MessageBus.postMessage(new FilterUpdateTreeNodeMessage(this));
		return true;
	}

	public String getName() {
		return filter.toString();
	}

	public void rightClick(JComponent showHere, int x, int y) {
		rightPopupMenu(showHere, x, y);
	}

	private void rightPopupMenu(JComponent showHere, int x, int y) {

		// Starts from the filter's own menu, lets the parent add entries, and shows nothing when
		// the result has no items.
		JPopupMenu popUp = filter.getMenu();
		if( popUp==null )
			popUp = new JPopupMenu();
		
		AtlasTreeNode parent = (AtlasTreeNode)getParent();
		if( parent!=null )
			parent.childCreatingRightPopupMenu(this, popUp);

		if( popUp.getComponentCount()<=0 )
			return;
			
		popUp.show(showHere, x, y);
	}

	public void dispose() {
		if (filter != null)
			filter.deleteObserver(this);
		super.dispose();
	}
	
	public void cellEdit( String newValue ) {
		if( filter!=null ) {
			filter.setName( newValue );
			// Notifying the hierarchy is what lets observers, this node's update included, see the
			// new name.
			filter.notifyHierarchy();
		}
	}
	public void update(Observable o, Object arg) {
		if( o == filter )
			refreshList();
	}
	public boolean isNodeEditable()	{ return true; }
	
	public void startDrag( DragGestureEvent event ) { 
		if( filter==null  )
			return;
		Transferable to = new JavaObjectTransferable( filter );
		// The filter object itself is the transferred data, with a move cursor; the adapter is
		// given this node.
		event.startDrag( DragSource.DefaultMoveDrop, to, new DragSourceAdapter(this) );
	}

}
