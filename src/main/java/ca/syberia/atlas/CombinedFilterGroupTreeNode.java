/*
 * Tree node that observes a FilterGroup and holds one child, a ComponentTreeNode showing the
 * group's filter info. The child is rebuilt when the node is created and whenever the group
 * notifies it, and each rebuild posts a FilterUpdateTreeNodeMessage so listeners can refresh the
 * tree.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.FilterUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;

import java.util.Observable;
import java.util.Observer;

/**
 * <p>Overview: 
 * Watches a filter group and shows its combined response.
 * When the group is updated, the child list is rebuilt.</p>
 *
 */

public class CombinedFilterGroupTreeNode extends AtlasTreeNode implements Observer {

    private FilterGroup group;

    public CombinedFilterGroupTreeNode(FilterGroup group) {
	super("Combined Response");
	
	setIconName(Helper.getImage(this, "/images/folder.gif"));
	
	group.addObserver(this);
	// This must be set before refreshList, which reads group.
	this.group = group;
	
	refreshList();
    }
    
    public void cellEdit(String newValue) {

    }
    
    public boolean refreshList() {
	disposeAllChildren();

	add(new ComponentTreeNode(group.getFilterInfo()));
	
	MessageBus.postMessage(new FilterUpdateTreeNodeMessage(this));
		
	return true;
    }
    
    public void update(Observable o, Object arg) {
	refreshList();
    }
    
    public void dispose() {
	super.dispose();
	
	// Unregisters so the group stops calling update on a disposed node.
	if (group != null) group.deleteObserver(this);
    }
    
}
