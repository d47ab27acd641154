/*
 * Shows two filter trees in a vertical split: the top one is the filter library, built from and
 * saved to the "FilterTreePanel" settings page, and the bottom one shows the filter group of the
 * current trace. Three message-bus receivers keep them current: node-update messages refresh
 * whichever tree holds the node, while trace-selection and window-focus messages swap the bottom
 * tree's group through setCurFilteredTrace. The panel also observes the current FilteredTrace so a
 * replaced group is mirrored in the bottom tree.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.FilterUpdateTreeNodeMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.NewTraceSelectedMessage;
import ca.syberia.atlas.message.WindowChangeFocusMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FilterTreePanel extends TabbedPanel implements Observer{

	private AtlasTree filterTree;
	private DefaultTreeModel filterTreeModel;
	private TopFilterTreeNode filterTopNode;
	
	private final String NO_TRACE_SELECTED_TEXT = "No Trace Selected";
	private AtlasTree curTraceTree;
	private DefaultTreeModel curTraceTreeModel;
	private FilterGroupTreeNode curFilterTopNode;
	private FilteredTrace curFilteredTrace = null;
	
	private JSplitPane splitPane;

	public FilterTreePanel(
		Settings properties,
		AppSettings customSet
	) {
		properties.openPage("FilterTreePanel", true);
		// The trees must exist before the split pane is built, because createTopPanel and
		// createBottomPanel wrap them.
		initializeTrees(properties, customSet);
		properties.closePage();
		splitPane =	new JSplitPane(JSplitPane.VERTICAL_SPLIT, createTopPanel(), createBottomPanel());
		add(splitPane);
		splitPane.setDividerSize( 3 );
		splitPane.setDividerLocation(200);
		validate();
		repaint();
		
		// message handlers
		MessageBus bus = MessageBus.instance();

		// Each receiver is registered with this panel as owner, so wipeOwner in dispose can remove
		// all three together.
		bus.registerReceiver( new FilterUpdateTreeNodeAction(), 
			FilterUpdateTreeNodeMessage.class,
			this );
		bus.registerReceiver( new NewTraceSelectedAction(), 
			NewTraceSelectedMessage.class,
			this );
		bus.registerReceiver( new WindowChangeFocusAction(), 
			WindowChangeFocusMessage.class,
			this );
	}
	
	private Component createTopPanel() {
		JScrollPane filterScrollPane =
			new JScrollPane(filterTree);
		// A 1x1 minimum size lets the divider shrink either pane almost entirely.
		filterScrollPane.setMinimumSize(new Dimension(1, 1));
		
		return filterScrollPane;
	
	}
	
	private Component createBottomPanel() {
		JScrollPane curFilterScrollPane =
			new JScrollPane(curTraceTree);
		curFilterScrollPane.setMinimumSize(new Dimension(1, 1));
		
		return curFilterScrollPane;
	
	}
	
		
	private void initializeTrees(Settings properties, AppSettings customize) {
		
		// initialize tree
		filterTopNode =
			new TopFilterTreeNode(properties, customize);
		filterTreeModel = new DefaultTreeModel(filterTopNode);
		filterTree = new AtlasTree(filterTreeModel);
		
		// The bottom root starts with no group and the placeholder name until a trace is selected.
		curFilterTopNode = new FilterGroupTreeNode( null, customize, true );
		curFilterTopNode.setName( NO_TRACE_SELECTED_TEXT );
		curTraceTreeModel = new DefaultTreeModel(curFilterTopNode);
		curTraceTree = new AtlasTree(curTraceTreeModel);
		
	}

	public void saveSettings(Settings properties) {
		properties.openPage("FilterTreePanel", true);
		filterTopNode.saveSettings(properties);
		properties.closePage();
	}

	// Actions
	private class FilterUpdateTreeNodeAction implements MessageReceiverIF {

		public FilterUpdateTreeNodeAction() {
		}

		// live updating of the tree view
		public void processMessage(Message mess) {
		
			AtlasTreeNode node = ((FilterUpdateTreeNodeMessage) mess).getNode();
			DefaultTreeModel model = null;
			AtlasTree tree = null;
			
			// Nodes found in neither tree are ignored.
			if (filterTopNode.isNodeDescendant(node)) {
				model = filterTreeModel;
				tree = filterTree;
			}
			else if (curFilterTopNode.isNodeDescendant(node)) {
				model = curTraceTreeModel;
				tree = curTraceTree;
			}
			else
				return;

			TreePath path = new TreePath(model.getPathToRoot( node ) );
			// nodeStructureChanged drops the expansion state below the node, so the state is read
			// first and restored afterwards on a freshly built path.
			boolean expanded = tree.isExpanded(path);
			model.nodeStructureChanged( node );
			path = new TreePath(model.getPathToRoot( node ) );

			if(expanded) {
				tree.expandPath(path);
			}
			else {
				tree.collapsePath(path);
			}
		}
	}
	
	private class NewTraceSelectedAction implements MessageReceiverIF {

		public void processMessage( Message mess ) {
			TracePanel panel = ( ( NewTraceSelectedMessage )mess ).getTrace();
			if( panel==null )
			   setCurFilteredTrace( null );
			else
				setCurFilteredTrace( panel.getFilteredTrace() );
		}
	}
	
	private class WindowChangeFocusAction implements MessageReceiverIF {

		public void processMessage( Message mess ) {
			WindowChangeFocusMessage message = ( WindowChangeFocusMessage )mess; 
			// Only gaining focus in an EventWindow selects a trace; any other focus message,
			// including loss of focus, clears the bottom tree.
			if( message.getFocus() && message.getWindow() instanceof EventWindow ) {
				EventWindow activeWindow = ( EventWindow )message.getWindow();
				TracePanel panel = activeWindow.getActiveTracePanel();
				if( panel==null )
				   setCurFilteredTrace( null );
				else
					setCurFilteredTrace( panel.getFilteredTrace() );
			}
			else {
				setCurFilteredTrace( null );
			}
		}
	}
	
	/**
	 * Stops observing the previous trace before observing the new one, so only the current trace
	 * can update the bottom tree. A null trace clears the group and restores the placeholder name.
	 */
	private void setCurFilteredTrace( FilteredTrace trace ) {
		if( curFilteredTrace!=null ) {
			curFilteredTrace.deleteObserver( this );
			curFilteredTrace = null;
		}
		curFilteredTrace = trace;
		if( curFilteredTrace!=null ) 
			curFilteredTrace.addObserver( this );
		if( curFilteredTrace!=null ) 
			curFilterTopNode.setFilterGroup( curFilteredTrace.getFilterGroup() );
		else
			curFilterTopNode.setFilterGroup( null );
		if( trace==null ) 
			curFilterTopNode.setName( NO_TRACE_SELECTED_TEXT );
	}

	public void update(Observable o, Object arg) {
		if( o==null )
			return;
		// Acts only when the trace's group object has been replaced; notifications that keep the
		// same group leave the bottom tree untouched.
		if( o==curFilteredTrace )
			if( curFilteredTrace.getFilterGroup()!=curFilterTopNode.getFilterGroup() )
				curFilterTopNode.setFilterGroup( curFilteredTrace.getFilterGroup() );
	}
	public void dispose() {
		MessageBus.instance().wipeOwner( this );
	}

}
