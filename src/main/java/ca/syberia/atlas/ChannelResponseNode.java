/*
 * Shows one ChannelResponse as a tree node whose children are rebuilt from the response's filter
 * group. A non-empty group gives a combined-group node followed by one node per filter, and an
 * empty group or missing response gives a single "Empty" placeholder. The node registers as an
 * Observer of its response, so when the response notifies, update calls refreshList, which
 * replaces the children and posts a ResponseUpdateTreeNodeMessage on the MessageBus. Popup-menu
 * actions and drag-and-drop drops change the filter group directly and then call notifyHierarchy.
 * Responses must be swapped through setResponse so the observer registration moves with them, and
 * dispose detaches by passing null.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.ResponseUpdateTreeNodeMessage;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/** Represents an instrument response in Atlas.
**/
public class ChannelResponseNode extends AtlasTreeNode implements Observer {

	/**
	 * Backs the children. When null, the menu offers no New Filter or Properties items and every
	 * drop is refused.
	 */
	private ChannelResponse response;

  /**
   * Used both to test whether a drag carries a filter and to pull the filter out of the
   * Transferable on drop.
   */
  private final DataFlavor filterFlavor;
  private final DataFlavor filterGroupFlavor;

  // For speed-up of class name resolution
  static Class filterClassCache = null, filterGroupClassCache = null;


	/**
	 * The response must be non-null here, because toString is called on it before setResponse's
	 * null handling can run.
	 */
	public ChannelResponseNode(ChannelResponse response) {
	  super(response.toString());

    // The Class lookups are shared through the static caches, so Class.forName runs only while a
    // cache is still null. A missing class becomes a NoClassDefFoundError.
    Class filterClass = filterClassCache;
    if (filterClass == null) {
      try {filterClass = Class.forName("ca.syberia.atlas.Filter");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
      filterClassCache = filterClass;
    }

    Class filterClassOther = filterClassCache;
    if (filterClassCache == null) {
      try {filterClassOther = Class.forName("ca.syberia.atlas.Filter");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
      filterClassCache = filterClassOther;
    }

    // The second DataFlavor argument is the human-presentable name, here the full class name of
    // Filter.
    filterFlavor = new DataFlavor(filterClass, filterClassOther.getName());

    Class filterGroupClass = filterGroupClassCache;
    if (filterGroupClass == null) {
      try {filterGroupClass = Class.forName("ca.syberia.atlas.FilterGroup");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
      filterGroupClassCache = filterGroupClass;
    }

    Class filterGroupClassOther = filterGroupClassCache;
    if (filterGroupClassOther == null) {
      try {filterGroupClassOther = Class.forName("ca.syberia.atlas.FilterGroup");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
      filterGroupClassCache = filterGroupClassOther;
    }

    filterGroupFlavor = new DataFlavor(filterGroupClass, filterGroupClassOther.getName());

	  setIconName(Helper.getImage(this, "/images/folder.gif"));
		// Runs last because it registers this node as an observer and calls refreshList, which
		// builds the first set of children.
		setResponse(response);
	}

	/** Overrides superclass method.  Refreshes children. **/
	public boolean refreshList() {

		// Old children are disposed before new ones are added, so repeated refreshes never leave
		// duplicate nodes.
		disposeAllChildren();

		if (response != null) {
		  setName(response.toString());
		}

		// For a group of 3 filters this adds 4 children: the combined node at index 0 and the
		// filters at indexes 1 to 3. drop relies on that offset of one.
		if (response != null && response.getFilterGroup().size() > 0) {
			// add a node for the combined filter group
			add(new CombinedFilterGroupTreeNode(response.getFilterGroup()));

			// add nodes for individual filters
			final FilterGroup filterGroup = response.getFilterGroup();
			for (int i = 0; i < filterGroup.size(); i++) {
				add(new FilterTreeNode(filterGroup.getFilter(i)));
			}

			// Posted only after all children are added, so listeners see the finished list. Both
			// branches return true.
			MessageBus.postMessage(new ResponseUpdateTreeNodeMessage(this));

			return true;
		}
		else {
			// The filterGroup is null or empty.
			add(new TextTreeNode("Empty"));

		  MessageBus.postMessage(new ResponseUpdateTreeNodeMessage(this));

			return true;
		}
	}

	public void setResponse(ChannelResponse val) {
	  // Detaches from the previous response first, so a replaced response no longer triggers
	  // refreshes on this node.
	  if (response != null) response.deleteObserver(this);

		response = val;
	  if (response != null) {
	    response.addObserver(this);
			setName(response.toString());
	  }
	  else {
			setName("No Response Info");
		}

		// Also runs for a null response, leaving only the "Empty" placeholder.
		refreshList();
	}

	/**
	 * The displayed name is held as the tree node's user object.
	 */
	public String getName() {
	  return (String)getUserObject();
	}

	public void setName(String value) {
	  setUserObject(value);
	}

	/**
	 * Edits are ignored, so the name keeps following response.toString().
	 */
	public void cellEdit(String value) {
    // don't want to allow the name to be changed.
  }

	public void rightClick(JComponent showHere, int x, int y) {
		// Setup the right click menu
		rightPopupMenu(showHere, x, y);
	}

	/** Builds the right click menu and displays it.
	*
	**/
	private void rightPopupMenu(JComponent showHere, int x, int y) {
		JPopupMenu popUp = new JPopupMenu("Instrument Response Options");

		// Only a node with a response offers New Filter and Properties.
		if (response != null) {
  		popUp.add(new NewFilterAction());
		  popUp.add(new ChangePropertiesAction());
		}

    // Let the describing node add its own items
    final AtlasTreeNode parent = (AtlasTreeNode)getParent();
    // The parent may append its own items before the menu is shown.
    if (parent != null) parent.childCreatingRightPopupMenu(this, popUp);

		popUp.show(showHere,x,y);
	}

	/** Deals with creating a new filter. **/
	class NewFilterAction extends AbstractAction {

		public NewFilterAction() {
			super("New Filter");
		}

		public void actionPerformed(ActionEvent ev) {
			Filter selectedFilter = new SelectFilterWindow(true).showWindow();

			// A null selection or a missing response leaves the group unchanged. A chosen filter
			// is converted to a generic filter and inserted with the one-argument insertFilter.
			if (selectedFilter != null && response != null) {
				response.getFilterGroup().insertFilter(selectedFilter.toGenericFilter());
				response.notifyHierarchy();
			}
		}
	}

	/** Deals with editing the properties of the seismic instrument response. **/
	class ChangePropertiesAction extends AbstractAction {

		public ChangePropertiesAction() {
			super("Properties");
		}

		public void actionPerformed(ActionEvent ev) {
			// The dialog is modal, so this call returns only after it closes. notifyHierarchy then
			// runs whether OK or Cancel was pressed.
			ChannelResponsePropertiesDialog.showDialog(response);
			response.notifyHierarchy();
		}
	}

  /**
   * Called when a child builds its popup menu. Only FilterTreeNode children get a Delete Filter
   * item.
   */
  public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
    if (child instanceof FilterTreeNode) popUp.add(new DeleteFilterNodeAction((FilterTreeNode)child));
  }

  class DeleteFilterNodeAction extends AbstractAction {
    private FilterTreeNode node;
    public DeleteFilterNodeAction(FilterTreeNode node) {
      super("Delete Filter");
      this.node = node;
    }

    public void actionPerformed(ActionEvent ev) {
      // The parent node is read before the node is removed.
      final AtlasTreeNode parentNode = (AtlasTreeNode)node.getParent();
      final Filter filt = node.getFilter();
      // The tree node is removed and disposed before the filter group changes. The message then
      // names the parent whose children changed.
      parentNode.remove(node);
      node.dispose();

      MessageBus.postMessage(new ResponseUpdateTreeNodeMessage(parentNode));
      response.getFilterGroup().removeFilter(filt);
      response.notifyHierarchy();

      // Rebuild the children once no filters remain
      if (response.getFilterGroup().size() <= 0) refreshList();
    }
  }

  /** Release resources **/
  public void dispose() {
    // Detaches the observer and replaces the children with the placeholder before the superclass
    // releases its own resources.
    setResponse(null);
    super.dispose();
  }

  public void update(Observable o, Object arg) {
    // Reacts only to the current response, so notifications from a response set earlier are
    // ignored.
    if (o == response && o != null) refreshList();
  }

  public ChannelResponse getChannelResponse() {return response;}

  // DRAG AND DROP METHODS -------------------------------------------------------


	/** get notification of a potential drop event that would
	*   modify this object.
	**/
	public void acceptRejectDragEvent(Object[] pathList, int eventId, AtlasDragDropEvent ev) {

		// Without a response no drag is accepted.
		if (response == null) return;

		// Filters (or compatible objects) can moved or copied to a channel response
		// this will accept filters if:
		// (1) then end of an object path includes this node.
		// (2) a filter data flavor is supported

		if (wantFilterDrop(pathList) && ev.isDataFlavorSupported(filterFlavor)) ev.acceptEvent(DnDConstants.ACTION_COPY);
	}

	/**
	 * Returns true when the drop path ends at this node or at one of its children. A null or empty
	 * path also counts as wanted. Any last element other than this node must be a TreeNode.
	 */
	private boolean wantFilterDrop(Object[] pathList) {
		if (pathList != null) {
			if (pathList.length > 0) {

				if (pathList[pathList.length-1] == this || isNodeChild((TreeNode)pathList[pathList.length-1])) {
					return true;
				}
				else {
					return false;
				}
			}
		}

		return true;
	}

	/** Get notified a drop that changes the object data.
	**/
	public void drop(Object[] pathList, DropTargetDropEvent ev) {

		// Without a response there is no group to insert into.
		if (response == null) {
			ev.rejectDrop();
			return;
		}

		Filter filt = null;

		try {
			 // The drop is accepted before the data is read. dropComplete then reports whether a
			 // filter was actually obtained.
			 ev.acceptDrop(DnDConstants.ACTION_COPY);

			 final Transferable tras = ev.getTransferable();

			 if (wantFilterDrop(pathList) && tras.isDataFlavorSupported(filterFlavor)) {
				filt = (Filter)tras.getTransferData(filterFlavor);
			 }

			 if (filt == null) {
				ev.getDropTargetContext().dropComplete(false);
				return;
			 }
			 ev.getDropTargetContext().dropComplete(true);
		}
		catch (IOException ie) {
			ev.getDropTargetContext().dropComplete(false);
			return;
		}
		catch (UnsupportedFlavorException ufe) {
			ev.getDropTargetContext().dropComplete(false);
			return;
		}

		FilterGroup filterGroup = response.getFilterGroup();

		if (filt != null) {
		  // Here we have a source drop as a filter
		  if (filt instanceof GenericFilter == false) {
		    // A non-generic filter is converted first. If conversion yields null, the drop ends
		    // without changing the group.
		    filt = filt.toGenericFilter();
		    if (filt == null) return; // unable to convert to generic filter
		  }

		  // By default the filter is appended at the end of the list.
		  int index = filterGroup.size();

		  if (pathList != null && pathList.length > 0 && pathList[pathList.length-1] instanceof TreeNode) {
				if (isNodeChild((TreeNode)pathList[pathList.length-1])) {
	  		  // The child index is shifted by one for the combined node at index 0. Dropping on
	  		  // the second filter (child 2) gives index 1. Dropping on the combined node gives -1,
	  		  // which is clamped to 0.
	  		  index = getIndex((TreeNode)pathList[pathList.length-1])-1;
					if (index < 0) index = 0;
				}
			}

			// At the same time remove filt from list if the source is this source.
			Object source = AtlasDnDSourceSingleton.getDragSource();

			// If the drag started at a filter node of this response, the old filter is removed
			// first, so dragging within the list moves the filter instead of copying it.
			if (source instanceof FilterTreeNode && isNodeChild((FilterTreeNode)source)) {
			  Filter oldFilter = ((FilterTreeNode)source).getFilter();
			  int oldIndex = getIndex((FilterTreeNode)source)-1;
			  filterGroup.removeFilter(oldFilter);
			  if (oldIndex >= 0 && oldIndex < index) index--;
			}
			filterGroup.insertFilter(filt, index);
		}

		// Notifies once after the change, which reaches this node through its observer of the
		// response.
		filterGroup.notifyHierarchy();
	}
}
