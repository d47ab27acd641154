/*
 * Shows one filter group as a tree node whose label is the group's name and whose children are a
 * combined-group node followed by one node per filter, or a lone "Empty" text node. The node
 * observes its group, and every notification from the current group rebuilds the children through
 * refreshList, which also posts a FilterUpdateTreeNodeMessage on the MessageBus. Popup actions
 * apply the group to the active trace or to all traces, and add, load, delete or rename filters.
 * Drag and drop moves whole groups or single filters into the group. Settings are saved and
 * restored under the "FilterGroupTreeNode" page, and dispose detaches the observer.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.FilterUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.RequestActiveEventMessage;
import ca.syberia.atlas.message.RequestWindowListMessage;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

public class FilterGroupTreeNode extends AtlasTreeNode implements Observer
{

    private transient AppSettings settings = null;
    private FilterGroup filterGroup = null;
    /**
     * True for the current-filter node: it hides the Apply To Trace and Rename items and makes
     * isNodeEditable return false.
     */
    private boolean curFilterNode = false;
    /**
     * Built from the Filter and FilterGroup classes; drag acceptance and drop test transferables
     * against these to tell a single filter from a whole group.
     */
    private final DataFlavor filterFlavor;
    private final DataFlavor filterGroupFlavor;

    /**
     * Restores a node from saved settings. The delegated constructor starts with no group, so the
     * node shows "Unnamed" with an "Empty" child, and stays that way when the page is missing.
     */
    public FilterGroupTreeNode(Settings properties, AppSettings settings)
    {
        this(null, settings, false);
        setName("Unnamed");
        if (properties.openPage("FilterGroupTreeNode", false)) {

            String curFilterValue = properties.getProperty("curFilterNode");
            // Only the text "true", in any case, sets the flag; a missing key or any other value
            // leaves it false, matching what saveSettings writes.
            if (curFilterValue != null
                && curFilterValue.equalsIgnoreCase("true")) {
                curFilterNode = true;
            }
            // The group must be read from the page before closePage. Because filterGroup already
            // holds the new group, setFilterGroup first detaches it and then re-attaches it, so it
            // ends up observed once.
            filterGroup = new FilterGroup(properties);
            setFilterGroup(filterGroup);

            properties.closePage();
        }
	}
	/**
	 * fg may be null. The flavors are final and are set only here, so every other constructor must
	 * pass through this one.
	 */
	public FilterGroupTreeNode(FilterGroup fg, AppSettings settings, boolean curFilterNode) {
		super("Unnamed");

        filterFlavor = new DataFlavor(Filter.class, Filter.class.getName());

        filterGroupFlavor = new DataFlavor(FilterGroup.class, FilterGroup.class.getName());

        if ( fg != null)  {
		  setName( fg.getName());
        }
        this.settings = settings;
        this.curFilterNode = curFilterNode;

		setIconName( Helper.getImage( this, "/images/folder.gif"));
        // Called last, so the observer is registered and the children are built only after the
        // flavors, settings and flag are in place.
        setFilterGroup( fg);

	}


    /**
     * Child 0 is the combined node and filter i sits at child i+1; drop relies on this offset. A
     * null or empty group yields a lone "Empty" node, and both branches post an update and return
     * true.
     */
    public boolean refreshList()
	{
		disposeAllChildren();
        if ( filterGroup != null) {
          setName( filterGroup.getName());
        }

		if ( filterGroup != null && filterGroup.size() > 0) {
            add( new CombinedFilterGroupTreeNode( filterGroup));
            for( int index = 0 ; index < filterGroup.size() ; ++index) {
				Filter filt = filterGroup.getFilter( index);
                add( new FilterTreeNode( filt));
            }
            MessageBus.postMessage( new FilterUpdateTreeNodeMessage( this));
			return true;
		}
		else {
			add(new TextTreeNode("Empty"));
            MessageBus.postMessage( new FilterUpdateTreeNodeMessage( this));
			return true;
		}
	}

    /**
     * Detaching the old group first keeps its later notifications from reaching update. A null fg
     * leaves the node "Unnamed" with only the "Empty" child.
     */
    public void setFilterGroup( FilterGroup fg)
	{
        if (filterGroup != null) {
            filterGroup.deleteObserver( this);
            filterGroup = null;
		}

        filterGroup = fg;
        if (filterGroup != null) {
            filterGroup.addObserver( this);
            setName( filterGroup.getName());
        }
        else {
		  setName("Unnamed");
        }
		refreshList();
	}
    public String getName()
	{
		return (String)getUserObject();
	}
    public void setName( String name)
	{
        setUserObject( name );
        // Posted on every rename, so listeners on the bus learn the label changed.
        MessageBus.postMessage( new FilterUpdateTreeNodeMessage( this));
	}

    /**
     * Renames the group, not the node; the label follows once refreshList copies the group's name
     * back. Does nothing without a group.
     */
    public void cellEdit( String newValue)
	{
        if( filterGroup != null) {
		  filterGroup.setName( newValue);
		  filterGroup.notifyHierarchy();
        }
	}

    public void rightClick( JComponent showHere, int x, int y)
	{
		rightPopupMenu( showHere, x, y);
	}

    private void rightPopupMenu( JComponent showHere, int x, int y)
    {
        JPopupMenu popUp = new JPopupMenu("Filter Group Options");

        // Offered only when the group has no target trace, this is not the current-filter node,
        // and the active panel's data passes canFilter. The reply is read from the same message
        // object right after posting.
        if( filterGroup != null && filterGroup.getTargetTrace() == null && curFilterNode == false) {
		  RequestActiveEventMessage msg = new RequestActiveEventMessage();
          MessageBus.postMessage( msg);
          if( msg.getEventWindow() != null) {
            TracePanel traceToFilter = msg.getEventWindow().getActiveTracePanel();

            if( traceToFilter != null && filterGroup.canFilter( traceToFilter.getTraceData())) {
	          popUp.add( new ApplyFilterGroupToTraceAction( traceToFilter));
            }

	      }

        }

        if( filterGroup != null) {
          popUp.add( new ApplyFilterGroupToAllAction());

          popUp.addSeparator();

          popUp.add( new NewFilterAction());
          popUp.add( new LoadFromFileAction());
        }

        if( filterGroup != null && curFilterNode == false) {
          popUp.add( new ChangedNameAction());
        }

		// The parent may add its own entries for this child before the menu is shown.
		AtlasTreeNode myParent = (AtlasTreeNode)getParent();
		if(myParent != null)
			myParent.childCreatingRightPopupMenu( this, popUp);

		// An empty menu is not shown; this happens with no group on the current-filter node.
		if(popUp.getComponentCount() > 0)
			popUp.show( showHere, x, y);
    }

    /**
     * The trace receives a new FilterGroup built from this node's group, not the group instance
     * itself.
     */
    class ApplyFilterGroupToTraceAction extends AbstractAction
	{
		TracePanel trace;
		public ApplyFilterGroupToTraceAction( TracePanel tracePanel)
		{
				super("Apply To Trace");
                trace = tracePanel;
		}

        public void actionPerformed( ActionEvent ev)
		{

               trace.getFilteredTrace().setFilterGroup( new FilterGroup( getFilterGroup()));
            }
	}


    class NewFilterAction extends AbstractAction {
        public NewFilterAction() {
            super("New Filter");
        }
        public void actionPerformed( ActionEvent ev)
        {
            // A null result from the selection window, or a missing group, changes nothing.
            Filter filt = new SelectFilterWindow().showWindow();
            if( filt != null && filterGroup != null) {
              if( filterGroup.size() <= 0) {
                disposeAllChildren();   // remove the "Empty" placeholder node before adding the first filter
              }

              // The group changes and notifies before refreshList rebuilds, so the new filter
              // appears among the children.
              filterGroup.insertFilter( filt);
              filterGroup.notifyHierarchy();
              refreshList();
            }
        }
    }


    class ApplyFilterGroupToAllAction extends AbstractAction
	{
		public ApplyFilterGroupToAllAction()
		{
				super("Apply To All Traces");
		}

		public void actionPerformed( ActionEvent ev)
		{
            // RequestWindowListMessage fills this vector. Only EventWindow entries are used, and
            // each filtered trace gets its own new FilterGroup.
            Vector list = new Vector();
            MessageBus.postMessage( new RequestWindowListMessage( list));

            for ( Iterator winIter = list.iterator() ; winIter.hasNext() ;)
            {
                Object obj = winIter.next();
                if( obj instanceof EventWindow) {
                    EventWindow window = (EventWindow)obj;

                    Vector traces = window.getFilteredTraceList();
                    for( Iterator iter = traces.iterator() ; iter.hasNext() ;)
                    {
                        FilteredTrace trace = (FilteredTrace)iter.next();
                        FilterGroup newFilters = getFilterGroup();

                        // Suitability is tested on the original trace, and unsuitable traces keep
                        // their filters.
                        if( newFilters.canFilter( trace.getOriginalTrace())) {
                            trace.setFilterGroup( new FilterGroup( newFilters));
                        }
                    }
                }
            }
        refreshList();
		}
	}

	class ChangedNameAction extends AbstractAction
	{
		public ChangedNameAction()
		{
				super("Rename");
		}

        public void actionPerformed( ActionEvent ev)
		{
            showRenameDialog();
		}
	}

	/**
	  * display input dialog to rename cell
	  */
    public boolean showRenameDialog() {
		// createDialog gives a modal dialog, so show blocks until the user answers. The current
		// group name is preset as the input.
		JOptionPane pane = new JOptionPane("Please enter group name:",
						   JOptionPane.QUESTION_MESSAGE,
						   JOptionPane.OK_CANCEL_OPTION,
						   null,null,null);
		pane.setWantsInput(true);
		pane.setInputValue( filterGroup.getName());
		JDialog dialog = pane.createDialog( null, "Filter Group Name");
		pane.selectInitialValue();
		dialog.show();
		dialog.dispose();
		Object selectedValue = pane.getValue();

		// A value still UNINITIALIZED_VALUE counts as OK. Closing the window leaves a null value,
		// which fails the Integer test and returns false.
		if(selectedValue == JOptionPane.UNINITIALIZED_VALUE)
			selectedValue = new Integer(JOptionPane.OK_OPTION);
		if(!(selectedValue instanceof Integer)) {
			return false;
		}

		int result = ((Integer)selectedValue).intValue();
		if(result != JOptionPane.OK_OPTION && result != JOptionPane.CLOSED_OPTION &&
			result != JOptionPane.CLOSED_OPTION) {
			return false;
		}

		selectedValue = pane.getInputValue();
		// A null, non-string or empty input returns false without renaming, so this dialog never
		// sets an empty group name.
		if( selectedValue == null || (!(selectedValue instanceof String)) || ((String)selectedValue).length() <= 0) {
			return false;
		}

		filterGroup.setName( (String)selectedValue);
		filterGroup.notifyHierarchy();
        return true;
	}

    public FilterGroup getFilterGroup()
	{
		return filterGroup;
	}
	 /**
		* add a popUpMenu item to offer the ability to delete the selected
		* filter node
		*/
	public void childCreatingRightPopupMenu( AtlasTreeNode child, JPopupMenu popUp)
	{
		// Other children, such as the combined node or the "Empty" node, get no delete entry.
		if( child instanceof FilterTreeNode) {

			popUp.add( new DeleteFilterNodeAction( (FilterTreeNode)child));
		}
	}


    class DeleteFilterNodeAction extends AbstractAction
	{
        private FilterTreeNode node;
	
        public DeleteFilterNodeAction( FilterTreeNode filterNode)
		{
				super("Delete Filter");
				node = filterNode;
		}

        public void actionPerformed( ActionEvent ev)
		{
			// The tree node is detached and disposed before its filter leaves the group. The list
			// is rebuilt only when the group becomes empty, so the "Empty" placeholder appears.
			AtlasTreeNode parentNode = (AtlasTreeNode)node.getParent();
            Filter filt = node.getFilter();

			parentNode.remove( node);
			node.dispose();
			MessageBus.postMessage( new FilterUpdateTreeNodeMessage( parentNode));

            filterGroup.removeFilter( filt);
            filterGroup.notifyHierarchy();

            if( filterGroup.size() <= 0) {
                    refreshList();  // replace all children with text node
            }

		}
	}


    public void update(Observable ov, Object aObj) {

        // Only the group currently attached triggers a rebuild; other Observables are ignored.
        if (ov == filterGroup) {
            if (ov != null) {
                refreshList();
            }
        }
    }

    public void saveSettings( Settings properties) {
        // Uses the same page and key the settings constructor reads. The group writes its own
        // settings while the page is still open, which is where the constructor reads them back.
        properties.openPage( "FilterGroupTreeNode", true);

        properties.setProperty( "curFilterNode", curFilterNode ? "true" : "false");
        if( filterGroup != null) {
            filterGroup.saveSettings( properties);
        }

        properties.closePage();
    }

    /**
     * Specifies whether or not this node is editable.
     *
     * @return <b>true</b> if this node is editable, <b>false</b> otherwise.
     */
    public boolean isNodeEditable()
    {
        // The current-filter node cannot be edited in place, matching its missing Rename entry.
        return !curFilterNode;
    }


    class LoadFromFileAction extends AbstractAction {
        public LoadFromFileAction() {
            super("Load Filters");
        }
        public void actionPerformed( ActionEvent ev)
        {
            // Cancelling the chooser changes nothing. The chosen file is parsed as a frequency
            // response wrapped in a ChannelResponse, and its filters are appended in order with
            // addFilter.
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Choose Response File");
            if (fileChooser.showOpenDialog(LocJDialog.getDefaultCenterComponent()) != JFileChooser.APPROVE_OPTION)
                return;
            try {
                InputStream istream = new FileInputStream(fileChooser.getSelectedFile());
                try {
                    ChannelResponse response = new ChannelResponse(new YFileFreqResponse(istream), null);
                    FilterGroup fg = response.getFilterGroup();

                    if( fg == null) {
                        return;
                    }

                    for( int index = 0 ; index < fg.size() ; ++index){
                         filterGroup.addFilter( fg.getFilter( index));
                    }

                    // Only the temporary group is disposed, after its filters are copied. Any
                    // exception is shown through ErrorDisplay and skips the refresh.
                    fg.dispose();
                } finally {
                    istream.close();
                }

            } catch (Exception e) {
                ErrorDisplay.display(e);
                return;
            }
            refreshList();

        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////// Drag & Drop Related Methods //////////////////
    ///////////////////////////////////////////////////////////////////////////////////

    public void acceptRejectDragEvent( Object[] dropTreePath, int action, AtlasDragDropEvent e) {

        // Without a group, the event is never accepted here.
        if( filterGroup == null) {
            return;
        }

        // A whole group is accepted only when dropped on this node. A single filter may also land
        // on one of its children, and both are accepted as a copy.
        if( wantGroupFilterDrop( dropTreePath) && e.isDataFlavorSupported( filterGroupFlavor)) {
            e.acceptEvent( DnDConstants.ACTION_COPY);
        }
        else if( wantFilterDrop( dropTreePath) && e.isDataFlavorSupported(filterFlavor)) {
            e.acceptEvent( DnDConstants.ACTION_COPY);
        }
	}

    private boolean wantGroupFilterDrop( Object[] dropTreePath) {
        // A null or empty path counts as a drop on this node; otherwise the path's first element
        // must be this node.
        if( dropTreePath == null || dropTreePath.length <= 0 || dropTreePath[ 0] == this) {
            return true;
        }
        return false;
    }

    private boolean wantFilterDrop( Object[] dropTreePath) {
        // The path's last element must be this node or one of its direct children; a null or empty
        // path also qualifies.
        if( dropTreePath == null || dropTreePath.length <= 0  || dropTreePath[ dropTreePath.length -1] == this || isNodeChild( (TreeNode)dropTreePath[dropTreePath.length -1])) {
            return true;
        }
        return false;
    }


	public void drop( Object[] dropTreePath, DropTargetDropEvent e) {

        if( filterGroup == null) {
            e.rejectDrop();
            return;
        }

        Filter filt = null;
		FilterGroup filtGroup = null;
		try
		{
			// The drop is accepted first so its data can be read. Later failures are then reported
			// with dropComplete(false).
			e.acceptDrop( DnDConstants.ACTION_COPY);

			Transferable transferable = e.getTransferable();
            // need to identify whether the whole group was dropped or just a filter node

            if( wantGroupFilterDrop( dropTreePath) && transferable.isDataFlavorSupported( filterGroupFlavor)) {
                filtGroup = (FilterGroup)transferable.getTransferData( filterGroupFlavor);
            }
            else if( wantFilterDrop( dropTreePath) && transferable.isDataFlavorSupported(filterFlavor)) {
                filt = (Filter)transferable.getTransferData(filterFlavor);
            }

            // reject dropping this node's own group, or a drop carrying nothing usable
            if( filtGroup == filterGroup || (filt == null && filtGroup == null)) {
    	        e.getDropTargetContext().dropComplete(false);
    	        return;
            }
			e.getDropTargetContext().dropComplete(true);

		}
		catch(IOException ex)
		{
	        e.getDropTargetContext().dropComplete(false);
			return;
		}
		catch( UnsupportedFlavorException ufException)
		{
 	        e.getDropTargetContext().dropComplete(false);
   	        return;
        }


        if( filtGroup != null) {
            String oldName = filterGroup.getName();
            // A dropped group replaces this group's contents, but the old name is put back so the
            // node keeps its label.
            filterGroup.set( filtGroup);
            filterGroup.setName( oldName);
        }
        else if( filt != null) {
            // By default the filter is appended after the last one.
            int index = filterGroup.size();
            if( dropTreePath != null && dropTreePath.length > 0 && dropTreePath[ dropTreePath.length -1] instanceof TreeNode ) {
                if( isNodeChild( (TreeNode)dropTreePath[dropTreePath.length -1])) {
                    // Subtracts one because child 0 is the combined node. With children combined,
                    // f0, f1, f2, dropping on child 3 gives index 2, and dropping on the combined
                    // node gives -1, which is clamped to 0.
                    index = getIndex( (TreeNode)dropTreePath[dropTreePath.length -1]) -1;
					if( index < 0) {
                        index = 0;
					}
                }
            }

            // When the drag began at one of this node's own filter nodes, the old filter is
            // removed before the insert, so the filter moves within the group and is not
            // duplicated.
            Object source = AtlasDnDSourceSingleton.getDragSource();
            if( source instanceof FilterTreeNode) {
                if( isNodeChild((FilterTreeNode)source)) {
                    Filter oldFilter = ((FilterTreeNode)source).getFilter();
                    int oldIndex = getIndex( (FilterTreeNode)source) -1;

                    filterGroup.removeFilter( oldFilter);
                    if( oldIndex >= 0 && oldIndex < index) {
                        --index;
                    }
                }
            }
			
            filterGroup.insertFilter( filt, index);
        }

        // Runs for both kinds of drop, so observers learn the group changed.
        filterGroup.notifyHierarchy();
		return;
	}


	public void startDrag( DragGestureEvent event)
	{
		if( filterGroup == null) {
        	return;		
		}
        // The live group object is offered under FilterGroup.class as a copy drag; a node without
        // a group starts no drag.
        MultiObjectTransferable data = new MultiObjectTransferable();
        data.addObject( filterGroup, FilterGroup.class);

		event.startDrag( DragSource.DefaultCopyDrop, data, new DragSourceAdapter( this));
		return;
	}

    public void dispose() {

        // Detaching first stops later group notifications from calling refreshList on a disposed
        // node.
        if (filterGroup != null) {
            filterGroup.deleteObserver( this);
        }

        super.dispose();
    }

}
