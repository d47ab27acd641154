/*
 * Base tree node for Atlas trees: it stores a String name as its user object, keeps its children
 * sorted by name, and supplies do-nothing defaults for editing, menus, clicks, drag and drop,
 * rendering and tooltips that subclasses override. AtlasTree and AtlasTreeCellRenderer call these
 * hooks. Disposal walks the subtree depth-first, releasing every child before its parent lets go
 * of it.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * General node object for Atlas trees
 * Assumes a String as the data of the node.
 * Inserts its children in sorted order
 * Manages own comparison between it's sibiling
 */
public abstract class AtlasTreeNode extends DefaultMutableTreeNode implements Comparable,Serializable {

    // the graphic to be displaged alongside this tree node
    private ImageIcon iconName;

    // controls how children are inserted into this tree node
    private boolean decreasingSortingOrder = true;

    // shortcut to save typing
    public AtlasTreeNode(String name, boolean decreasingSortOrder) {
        // Delegates to the one-argument constructor, so a node built without a sort flag keeps the
        // default of decreasing order.
        this(name);
        this.decreasingSortingOrder = decreasingSortOrder;
    }

    /**
     * Call the java tree node with a user object of name.
     * @param name
     */
    public AtlasTreeNode(String name) {
        super(name);
    }

    /**
     * Does the user want the name of this node to be editable
     */
    public boolean isNodeEditable() {
        // Default makes the node read-only; AtlasTree.isPathEditable asks this before allowing an
        // edit.
        return false;
    }

    /**
     * Does the user want the this node to have a save name item on right-click
     * menu.
     */
    public boolean canNodeBeSavedToAnotherDataSource() {
        // Default hides the option; subclasses return true to offer it.
        return false;
    }

    /**
     * Get the name of the node.
     * Serves as a convenience method as the names here are always
     * the user objects.
     * @return
     */
    public String getName() {
        // Any non-String user object, including one set through setUserObject directly, is
        // reported as "No Name".
        if (getUserObject() instanceof String) {
            return (String)getUserObject();
        }
        return "No Name";
    }

    /**
     * Set the name of the node
     */
    public void setName(String name) {
        setUserObject(name);
    }

    /**
     * Get the icon that will be used for this node.
     * @return
     */
    public ImageIcon getIconName() {
        return iconName;
    }

    /**
     * Set the icon used for this node
     * @param anIconName
     */
    public void setIconName(ImageIcon anIconName) {
        iconName = anIconName;
    }


    //
    // menu overrides
    //

    /**
     * Determine if the doDelete menu option is shown on a mouse right click event.
     *
     * @return true if you want the user to be able to delete events.
     */
    public boolean canDeleteEvents() {
        // Default keeps the delete option off the right-click menu.
        return false;
    }

    /**
     * Show the popup menu for the current node.
     * @param showHere The component to display the menu on.
     * @param x The co-ordinates of the mouse click event
     * @param y The co-ordinates of the mouse click event
     */
    public void rightClick(JComponent showHere, int x, int y) {
        // do nothing:  derived classes should override this
    }

    /**
     * Called when a left click occurs on this node
     * allows for behaviour to be overriden
     */
    public void leftClick() {
        // do nothing. over ride this method
    }

    /**
     * Called when a left double click occurs on your node
     *
     * do nothing. over ride this method
     */
    public void doubleLeftClick() {
    }

    /**
     * Called when a child of type AtlasTreeNode is about to create its right click popup menu.
     * Gives a node a change to add to the right click popup menu.
     */
    public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
        // no nothing in implementation.  allows override behaviour
    }


    /**
     * Releases this node and its children.
     */
    public void dispose() {
        disposeAllChildren();
    }

    /**
     * Dispose of all the children of this node.
     * You MUST call this method yourself in dispose() if
     * you want your children disposed.
     * The super version (i.e. this) will delete all of their children
     */
    public void disposeAllChildren() {
        // manually dispose all the children of this node
        while (getChildCount()>0) {
            // The cast expects every child to be an AtlasTreeNode. Removing the first child each
            // time shrinks getChildCount, so the loop ends once every child has been detached and
            // disposed.
            AtlasTreeNode node = (AtlasTreeNode)getFirstChild();
            remove(node);
            // Each child's dispose calls disposeAllChildren in turn unless a subclass changes
            // that, so the whole subtree is released depth-first.
            node.dispose();
        }
        // manually break all of the tree node bonds.
        removeAllChildren();
    }

    /**
     * Save settings for next time.
     * @param properties Properties to write settings with
     */
    public void saveSettings(Settings properties) {
        // default is to do nothing, new nodes generally won't have to worry
    }

    /**
     * Called when editing has finally stopped and the new
     * String value needs to be handled
     */
    public abstract void cellEdit(String value);

    /**
     * Checks to see if the list of children of this node needs to be refreshed.
     * @return true if list has changed
     */
    public abstract boolean refreshList();

    /**
     * Inserts the child in sorted order.
     * @param newChild Node to be inserted into the tree
     */
    public void insert(MutableTreeNode newChild) {
        // inserting in sorted order key off the toString method
        int i;
        // Only this one-argument insert sorts; DefaultMutableTreeNode.add and the two-argument
        // insert place children by position. Decreasing example: children C, A and new B; C is not
        // less than B, A is less, so the loop stops at 1 and the result is C, B, A.
        if( decreasingSortingOrder ) {
            for (i = 0; i < getChildCount(); i++) {
                // The cast requires every existing child to be an AtlasTreeNode.
                AtlasTreeNode node = (AtlasTreeNode) getChildAt(i);
                if (node.compareTo(newChild) < 0) {
                    break;
                }
            }
        } else {
            // items will appear in increasing order
            for (i = 0; i < getChildCount(); i++) {
                AtlasTreeNode node = (AtlasTreeNode) getChildAt(i);
                // Increasing example: children A, C and new B; C is greater than B, so i is 1 and
                // the result is A, B, C. In both orders a new child with an equal name goes after
                // the existing equal ones.
                if (node.compareTo(newChild) > 0) {
                    break;
                }
            }
        }
        // If no child stopped the loop, i equals getChildCount and the new child is appended.
        insert(newChild, i);
    }

    /*
     * Default behaviour is to compare the string name of this node
     * to the given object.
     */
    public int compareTo(Object o) {
        // Compares toString texts with String.compareTo, which is case-sensitive, so "Z" sorts
        // before "a".
        return toString().compareTo(o.toString());
    }

    /**
     * Override if you want a the cell component of the node to be drawn by your node object
     * Method is called from AtlasTreeCellRenderer. Returning null uses the default rendering.
     */
    public Component getTreeCellRendererComponent(JTree tree, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Null tells AtlasTreeCellRenderer to fall back to its default drawing.
        return null;
    }

    /**
     * Called while a node is dragged over the tree.
     * Called up the target node path, from the node under the mouse
     * towards the root, until one node accepts. Rejects all by default.
     * @param pathList Array of objects to node where drag occurred
     * @param index Index into pathList
     * @param event MetaData from drop event
     */
    public void acceptRejectDragEvent(Object[] pathList, int index, AtlasDragDropEvent event) {
        // default behaviour is to reject all drops
    }

    /**
     * Called on the node that accepted the drag when the drop happens.
     * Rejects the drop by default.
     * @param pathList Array of objects to node where drop occurred
     * @param event MetaData from drop event
     */
    public void drop(Object[] pathList, DropTargetDropEvent event) {
        // Default refuses the drop; nodes that accept drags in acceptRejectDragEvent should
        // override this to handle it.
        event.rejectDrop();
    }

    /**
     * Called by the AtlasTree if this node is the drag source.
     * Allows for you to initiate the drag event yourself
     */
    public void startDrag(DragGestureEvent event) {
    }

    /**
     * Override this to give an el segundo name to your node.
     * It is displayed for the user to edit the name simultaneously
     * with changing the "real" name of the node
     * @return
     */
    public String getEditString() {
        // By default the editor starts with the current name.
        return getName();
    }

    /**
     * Called when the node is about to be expanded on a tree.
     */
    public void onExpand() {
    }

    /**
     * Returns the tooltip string to display when the mouse hovers over this node.
     * Returning null doesn't display anything and is default behaviour
     * @return The name of the node's ToolTipText or null if we shouldn't display one
     */
    public String getToolTip() {
        // Default gives no tooltip.
        return null;
    }

}
