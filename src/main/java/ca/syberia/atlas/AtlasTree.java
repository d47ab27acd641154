/*
 * Shows a tree of AtlasTreeNode objects and hands editing, expansion, drag and drop and rendering
 * decisions to the nodes themselves. The constructor wires the tree as its own drop target, drag
 * gesture listener and will-expand listener, and adds a renderer, a mouse adapter and a cell
 * editor listener. During a drag, every enter, over and action change walks the path under the
 * mouse from the deepest node towards the root until one node accepts. The accepting node is
 * recorded with AtlasDnDSourceSingleton before it receives the drop. dispose must be called when
 * the component is discarded so the drop target and tooltip registration are released.
 */
package ca.syberia.atlas;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.CellEditor;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree that relies on AtlasTreeNode to perform basic tasks like drag and drop events.
 * This allows AtlasTreeNode objects to manage their own tree behaviour
 * Basically simple tree but with glue on
 */
public class AtlasTree extends JTree implements DropTargetListener, DragGestureListener, TreeWillExpandListener {

    /*
     * to deal with drag and drop certain objects must be created
     */
    private DropTarget dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
    /**
     * Passing this tree as the listener makes the gesture recognizer created at the end of the
     * constructor report drags to dragGestureRecognized.
     */
    private DragSource dragSource = new DragSource();

	/**
	 * Expects the model to hold AtlasTreeNode objects; the will-expand handler casts the expanding
	 * node without checking.
	 */
	public AtlasTree(TreeModel newModel) {
		super(newModel);

        // listen for changes to the tree model
        newModel.addTreeModelListener(new AtlasTreeModelListener(this));

        // tree editing features
        setEditable(true);

        // make it show root handles (small +/- nodes)
        setShowsRootHandles(true);

        // prevent multiple selection of data objects
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // show the little lines at the left edge of the tree
        putClientProperty("JTree.lineStyle", "Angled");

        // set the renderer
        setCellRenderer(new AtlasTreeCellRenderer());

        // tell the tree to handle it's own mouse clicks
        this.addMouseListener(new AtlasTreeNodeMouseAdapter(this));

        // we need to do special processing when the tree is about to expand
        addTreeWillExpandListener(this);

        // register this component to display tooltips during mouse hovers
        ToolTipManager.sharedInstance().registerComponent(this);

        // hand finished edits to the edited node
        TreeCellEditor dce = getCellEditor();
        // getCellEditor is the editor JTree installed when setEditable(true) ran above, so the
        // listener attaches to the editor that is really used.
        dce.addCellEditorListener(new AtlasCellEditorListener());
        setCellEditor(dce);

		// set up our drag and drop source
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

    // determine if a particular path is editable.
    // the node at the end of the path decides
    public boolean isPathEditable(TreePath path) {
        // is editing completely off?
        if (!isEditable()) {
            // With editing switched off on the tree, no node can turn it back on.
            return false;
        }

        // what type of object is the node?
        Object lastPathComponent = path.getLastPathComponent();
        // Nodes of other types are never editable, whatever the tree setting.
        if (!(lastPathComponent instanceof AtlasTreeNode)) {
            return false;
        }
        AtlasTreeNode aTreeNode = (AtlasTreeNode) lastPathComponent;

        return aTreeNode.isNodeEditable();
    }


    //
    // TreeWillExpandListener implementation
    //
    public void treeWillExpand(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        // treeWillExpand runs before the expansion takes effect, so any changes onExpand makes to
        // the node's children are in place when it is shown expanded.
        AtlasTreeNode node = (AtlasTreeNode) path.getLastPathComponent();
        node.onExpand();
    }

    public void treeWillCollapse(TreeExpansionEvent e) {
        // we don't take any action when collapsing
    }


    //
    // cell editing listener
    //
    class AtlasCellEditorListener implements CellEditorListener
    {
        /*
         * when cell editing stops the edited value is handed to the AtlasTreeNode
         * to be responsible
         */
        public void editingStopped(ChangeEvent e)
        {
            // Only text results are forwarded; a non-String editor value is ignored and the edit
            // ends normally.
            if (e.getSource() instanceof CellEditor) {
                CellEditor cell = (CellEditor)e.getSource();
                if (cell.getCellEditorValue() instanceof String) {
                    String cellValue = (String)cell.getCellEditorValue();
                    // The node being edited is taken from getEditingPath, so this relies on
                    // editing still being active when the stop event arrives.
                    if (getEditingPath().getLastPathComponent() instanceof AtlasTreeNode) {
                        AtlasTreeNode filterNode = (AtlasTreeNode)getEditingPath().getLastPathComponent();
                        filterNode.cellEdit(cellValue);
                        // Once the node has received the text through cellEdit, the edit session
                        // is ended by cancelling the editor.
                        cell.cancelCellEditing();
                    }
                }
            }
        }
        public void editingCanceled(ChangeEvent e) {
        }
    }


	//
	// Drop target interface
	//

	/**
	 * Called when the user is dragging.
	 * Rejects the drag if no node under the mouse, or above it in the path,
	 * accepts it.
	 * @param event
	 */
    public void dragEnter(DropTargetDragEvent event) {
        // Rejecting here stops the drag cursor showing a drop as possible over nodes that do not
        // want it.
        if (acceptRejectDragEvent(new AtlasDragDropEvent(event)) == null ) {
            event.rejectDrag();
        }
    }

    /**
     * Returns the AtlasTreeNode that accepts the drag event, or null if none does.
     * Travels up the path from the node under the mouse until a node accepts.
     */
    private AtlasTreeNode acceptRejectDragEvent(AtlasDragDropEvent event) {
		/*
		* find the node where the drop occurred
		*/
        Object[] pathList;
        // Both drag events and drop events are read through the AtlasDragDropEvent wrapper, so the
        // same search serves dragEnter, dragOver, dropActionChanged and drop.
        TreePath path = getPathForLocation(event.getMouseX(), event.getMouseY());
        if (path == null) {
            // drop over blank area, assume parent is root
            pathList = new Object[1];
            // With only the root in the list, the root is the only node asked to accept the drag.
            pathList[0] = getModel().getRoot();
        }
        else {
            pathList = path.getPath();
        }
        // don't drop on ourselves!
        if (pathList.length > 0 && pathList[pathList.length-1] == AtlasDnDSourceSingleton.getDragSource()) {
            // Dropping a node on itself is refused before any node is asked, even if a parent
            // would accept.
            return null;
        }
		/*
		* start at the end of the path and accept or reject the drop
		* until one of them accepts
		*/
        for (int i=pathList.length-1; i>=0; i--) {
            // Objects that are not AtlasTreeNode are skipped, and the search carries on towards
            // the root.
            if (pathList[i] instanceof AtlasTreeNode) {
                AtlasTreeNode node = (AtlasTreeNode)pathList[i];
                // Each node gets the whole path and its own index, so it can look at the nodes
                // below it. For a path root, group, item with the mouse over item, item is asked
                // first (i=2), then group (i=1), then root (i=0).
                node.acceptRejectDragEvent(pathList, i, event);
                if (event.isAccepted()) {
                    return node;
                }
            }
        }
        // nothing in the path list reported acceptance
        // therefore, reject the event
        return null;
    }

    public void dragExit(DropTargetEvent event) {
    }

    public void dragOver(DropTargetDragEvent event) {
        // Checked on every mouse movement, so acceptance can change as the pointer moves between
        // nodes.
        if (acceptRejectDragEvent(new AtlasDragDropEvent(event)) == null ) {
            event.rejectDrag();
        }
    }

    /**
     * Finds the AtlasTreeNode that accepts the drop.
     * Finds the TreePath at the drop location
     * Passes the event to the node if it is not null
     */
    public void drop(DropTargetDropEvent event) {
        // The same search as during the drag picks the receiver again at drop time, so a node that
        // no longer accepts causes the drop to be rejected.
        AtlasTreeNode node = acceptRejectDragEvent(new AtlasDragDropEvent(event));
        if (node == null) {
            event.rejectDrop();
            return;
        }
        TreePath path = getPathForLocation(event.getLocation().x, event.getLocation().y);
        // pathList stays null when the drop lands on blank space, even though the root may have
        // accepted; the node's drop must cope with a null path.
        Object[] pathList = (Object[])null;
        if (path != null) {
            pathList = path.getPath();
        }

        // set the target node so the source element knows where it was dropped
        AtlasDnDSourceSingleton.setDragTarget(node);
        // The target is recorded before node.drop runs, so code reacting to the drop can already
        // read where it landed.
        node.drop(pathList, event);
    }

    public void dropActionChanged(DropTargetDragEvent event) {
        if (acceptRejectDragEvent(new AtlasDragDropEvent(event)) == null ) {
            event.rejectDrag();
        }
    }

	/**
	 * Implementation of the DragGestureListener interface
	 */
	public void dragGestureRecognized(DragGestureEvent event) {
		/* gather information about where drag occurred */
        TreePath path = getPathForLocation(event.getDragOrigin().x, event.getDragOrigin().y);
        // A gesture that starts on empty space never starts a drag.
        if (path == null) {
            // this point is not over any tree item so do nothing.
            return;
        }
        Object obj = path.getLastPathComponent();
        // Only an AtlasTreeNode can start a drag, and it does so itself in startDrag; the tree
        // starts nothing on its own.
        if (obj != null && obj instanceof AtlasTreeNode) {
            AtlasTreeNode node = (AtlasTreeNode)obj;
            node.startDrag(event);
        }
	}


    /**
     * Tear down method.
     * This is called when this component is going to be disposed
     */
    public void dispose() {
        // remove ourself as a drop listener
        dropTarget.setComponent(null);
        // Detaching the component and then removing the listener means the tree gets no further
        // drop callbacks. After this the drag and drop fields are null and must not be used again.
        dropTarget.removeDropTargetListener(this);
        dropTarget = null;
        dragSource = null;

        // unregister for tooltip helper
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }


    /**
     * Over rides  Jtree.startEditingAtPath
     * This calls the super version but chanages the node's name
     * for edit purposes
     */
    public void startEditingAtPath(TreePath path) {
        // Works in three steps: put the node's edit string in as its user object, start editing so
        // the editor picks up that text, then put the original user object back.
        Object lastPathComponent = path.getLastPathComponent();
        Object oldUserObject = null;
        AtlasTreeNode atlasNode = null;

        if (lastPathComponent instanceof AtlasTreeNode) {
            atlasNode = (AtlasTreeNode)lastPathComponent;

            oldUserObject = atlasNode.getUserObject();
            // The editor reads its starting text from the node's user object, which is why the
            // edit string is swapped in before super.startEditingAtPath.
            atlasNode.setUserObject(atlasNode.getEditString());
        }

        // need to collapse the node so that side effects like
        // an added "No Data" node don't cause the edit box to show instead
        // of the real node being edited
        collapsePath(path);
        // Runs after collapsePath so the editor opens on the collapsed node.
        super.startEditingAtPath(path);

        if (atlasNode != null) {
            // Restoring the original object leaves the node's real name unchanged until cellEdit
            // receives the edited text.
            atlasNode.setUserObject(oldUserObject);
        }
    }

} // end of class AtlasTree
