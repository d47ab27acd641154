/*
 * Root tree node, labelled "Data Sources", that keeps one SourceTreeNode child per data source.
 * loadSettings rebuilds the children from a "DataSourceTreeNode" page that holds a count and
 * numbered "sourceN" subpages, and saveSettings writes the same layout back. Its right-click menus
 * offer New Source, Remove Source and a save-to-another-source submenu. Menu building is passed up
 * through the parent chain. The node stores the current seismic event and passes it on to new
 * children and to Nmx children. Work outside the tree is requested by posting messages on the
 * MessageBus.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.CloseDataSourceEventsMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.RequestDataSourceListMessage;
import ca.syberia.atlas.message.SaveAllEventsToNewDataSourceMessage;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class DataSourceTreeNode extends AtlasTreeNode {
	private final ImageIcon iconName;
	private AppSettings customSet;
	/**
	 * curEvent and curEventId are kept so that nodes created later start with the same current
	 * event as the existing ones.
	 */
	private SeismicEvent curEvent;
	private SeismicEventID curEventId;

	public DataSourceTreeNode (Settings properties,
	                           AppSettings aCustomSet) {
		super("Data Sources");
		customSet = aCustomSet;
		loadSettings(properties);
		iconName = Helper.getImage(this, "/images/folder.gif");
	}

	public ImageIcon getIconName () {
		return iconName;
	}

	/**
	 * Renaming the node is ignored.
	 */
	public void cellEdit (String newValue) {
	}

	public void rightClick (JComponent showHere,
	                        int x,
	                        int y) {
		rightPopupMenu(showHere, x, y);
	}

	private void rightPopupMenu (JComponent showHere,
	                             int x,
	                             int y) {
		JPopupMenu popUp = new JPopupMenu("New Source");
		popUp.add(new NewSourceAction(this));
		// The parent gets a chance to add items for this node before the menu is shown.
		AtlasTreeNode parentNode = (AtlasTreeNode) getParent();
		if (parentNode != null) {
			parentNode.childCreatingRightPopupMenu(this, popUp);
		}
		popUp.show(showHere, x, y);
	}

	class NewSourceAction extends AbstractAction {
		/**
		 * This holds the DataSourceTreeNode itself, because rightPopupMenu passes this. The update
		 * message therefore names the root, and it is posted even when the user cancels the
		 * dialog.
		 */
		AtlasTreeNode parentNode;

		public NewSourceAction (AtlasTreeNode aParentNode) {
			super("New Source");
			parentNode = aParentNode;
		}

		public void actionPerformed (ActionEvent ev) {
			DataSource source = DataSourceDialog.askUserForSource(null);
			if (source != null) {
				createNewNode(source);
			}
			MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(parentNode));
		}
	}

	/**
	 * A missing page leaves the tree unchanged. A missing or non-numeric numSources counts as 0,
	 * because Integer.valueOf throws NumberFormatException on null as well as on bad text.
	 * Children are appended in index order, so saving and then loading keeps their order.
	 */
	public void loadSettings (Settings properties) {
		if (!properties.openPage("DataSourceTreeNode", false)) {
			return;
		}
		String numSourcesStr = properties.getProperty("numSources");
		int numSources = 0;
		try {
			numSources = Integer.valueOf(numSourcesStr).intValue();
		} catch (NumberFormatException e) {
		}
		for (int curSource = 0; curSource < numSources; curSource++) {
			String key = new StringBuffer("source").append(curSource).toString();
			// A missing "sourceN" page is skipped. The type words here are class-style names that
			// differ from those used by DataSourceFactory.
			if (properties.openPage(key, false)) {
				DataSource dataSource = null;
				try {
					String type = properties.getProperty("type");
					if (type.compareToIgnoreCase("EwDataSource") == 0) {
						dataSource = EwDataSource.loadSource(properties);
					}
					if (type.compareToIgnoreCase("RingDataSource") == 0) {
						dataSource = RingDataSource.loadSource(properties, customSet);
					}
					if (type.compareToIgnoreCase("SeedDataSource") == 0) {
						dataSource = SeedDataSource.loadSource(properties);
					}
				} catch (InvalidDataSourceException e) {
				}
				// The open sourceN page is passed along so that the new node can read its own
				// settings from it. A source that failed to load is null and adds no node.
				createNewNode(dataSource, properties, customSet);
				properties.closePage();
			}
		}
		properties.closePage();
	}

	protected SourceTreeNode createNewNode (DataSource source) {
		// Used for sources the user creates, so there are no stored settings to read.
		return createNewNode(source, null, customSet);
	}

	private SourceTreeNode createNewNode (DataSource source,
	                                      Settings properties,
	                                      AppSettings aCustomSet) {
		if (source == null) {
			return null;
		}
		SourceTreeNode node = source.createSourceTreeNode(properties,
		                                                  aCustomSet);
		if (node != null) {
			// The node receives the current event before it is appended as the last child.
			node.setCurEvent(curEvent, curEventId);
			insert(node, getChildCount());
		}
		return node;
	}

	/**
	 * With two children this writes numSources "2" and then pages source0 and source1. Each child
	 * saves into its own page first, and the type key is set afterwards in that same page. Every
	 * child is cast to SourceTreeNode.
	 */
	public void saveSettings (Settings properties) {
		properties.openPage("DataSourceTreeNode", true);
		// Save number of children
		properties.setProperty("numSources", String.valueOf(getChildCount()));
		// Now save each child
		Enumeration enumChildren = children();
		int curChild = 0;
		while (enumChildren.hasMoreElements()) {
			SourceTreeNode child = (SourceTreeNode) enumChildren.nextElement();
			properties.openPage(new StringBuffer("source").append(curChild).toString(), true);
			child.saveSettings(properties);
			curChild++;
			// Save the type from the node class, not from the data source
			if (child instanceof EwSourceTreeNode) {
				properties.setProperty("type", "EwDataSource");
			}
			if (child instanceof NmxSourceTreeNode) {
				properties.setProperty("type", "RingDataSource");
			}
			if (child instanceof SeedSourceTreeNode) {
				properties.setProperty("type", "SeedDataSource");
			}
			properties.closePage();
		}
		properties.closePage();
	}

	/**
	 * Matches by object identity, not equals, and returns the first such child or null.
	 */
	public SourceTreeNode findNode (DataSource source) {
		Enumeration e = children();
		while (e.hasMoreElements()) {
			SourceTreeNode node = (SourceTreeNode) e.nextElement();
			if (source == node.getDataSource()) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Only SourceTreeNode children get Remove Source. The request then bubbles up so that every
	 * ancestor can add items for the same child.
	 */
	public void childCreatingRightPopupMenu (AtlasTreeNode child,
	                                         JPopupMenu popUp) {
		if (child instanceof SourceTreeNode) {
			popUp.add(new RemoveDataSourceAction((SourceTreeNode) child));
		}
		addSaveToAnotherDataSource(child, popUp);
		AtlasTreeNode parentNode = (AtlasTreeNode) getParent();
		if (parentNode != null) {
			parentNode.childCreatingRightPopupMenu(child, popUp);
		}
	}

	/**
	 * The list is read from the message object right after posting, and the node's own source is
	 * left out.
	 */
	private List getSaveableDataSourcesExceptSource (DataSource exceptSource) {
		RequestDataSourceListMessage message = new RequestDataSourceListMessage();
		MessageBus.postMessage(message);
		return message.getSaveableDataSourcesExceptSource(exceptSource);
	}

	protected void addSaveToAnotherDataSource (AtlasTreeNode child,
	                                           JPopupMenu popUp) {
		// A node that answers true must implement SaveNodeToOtherDataSourcesIF, because of the
		// cast below. No submenu appears when no other saveable source exists.
		if (!child.canNodeBeSavedToAnotherDataSource()) {
			return;
		}
		SaveNodeToOtherDataSourcesIF saveableNode = (SaveNodeToOtherDataSourcesIF) child;
		List sources = getSaveableDataSourcesExceptSource(saveableNode.getDataSource());
		if (sources.size() == 0) {
			return;
		}
		JMenu menu = new JMenu(saveableNode.getSaveableMenuItemText());
		Iterator i = sources.iterator();
		while (i.hasNext()) {
			// One menu item per destination source, labelled with that source's toString.
			menu.add(new SaveEventsAction((DataSource) i.next(), saveableNode));
		}
		popUp.addSeparator();
		popUp.add(menu);
	}

	class RemoveDataSourceAction extends AbstractAction {
		private SourceTreeNode node;

		public RemoveDataSourceAction (SourceTreeNode aNode) {
			super("Remove Source");
			node = aNode;
		}

		public void actionPerformed (ActionEvent ev) {
			String confirmWord = "delete";
			// Seed sources are only disconnected, so the prompt uses that wording. Any answer
			// other than Yes leaves everything unchanged.
			if (node.isSeedSourceTreeNode()) {
				confirmWord = "disconnect from";
			}
			int result = JOptionPane.
					showConfirmDialog(
					LocJDialog.getDefaultCenterComponent(),
					new StringBuffer("Are you sure you want to ").append(confirmWord).append(" '").append(node).append("'?").toString(),
					"Confirm Delete Source",
					JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION) {
				return;
			}
			// Asks for the source's events to be closed first. If any event stays open, the node
			// is kept.
			CloseDataSourceEventsMessage message = new CloseDataSourceEventsMessage(node.
					getDataSource());
			MessageBus.postMessage(message);
			if (!message.isEventOpen()) {
				// The parent is read before remove, because after removal the node no longer has
				// it. The node is disposed only once it is detached.
				AtlasTreeNode parentNode = (AtlasTreeNode) node.getParent();
				remove(node);
				node.dispose();
				MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(parentNode));
				return;
			}
		}
	}

	public boolean refreshList () {
		return false;
	}

	public void setCurEvent (SeismicEvent event,
	                         SeismicEventID id) {
		// The event is stored for future children, but among existing children only Nmx nodes
		// receive it.
		curEvent = event;
		curEventId = id;
		Enumeration e = children();
		while (e.hasMoreElements()) {
			Object node = e.nextElement();
			if (node instanceof NmxSourceTreeNode) {
				((NmxSourceTreeNode) node).setCurEvent(event, id);
			}
		}
	}

	/**
	 * Returns the data sources of the Nmx children, in child order.
	 */
	public Vector getNmxBuffers () {
		Vector sources = new Vector();
		Enumeration e = children();
		while (e.hasMoreElements()) {
			SourceTreeNode node = (SourceTreeNode) e.nextElement();
			if (node instanceof NmxSourceTreeNode) {
				sources.add(node.getDataSource());
			}
		}
		return sources;
	}

	private class SaveEventsAction extends AbstractAction {
		private DataSource dest;
		private SaveNodeToOtherDataSourcesIF node;

		public SaveEventsAction (DataSource aDataSource,
		                         SaveNodeToOtherDataSourcesIF aNode) {
			// The menu item is labelled with the destination's toString.
			super(aDataSource.toString());
			dest = aDataSource;
			node = aNode;
		}

		private SaveNodeToOtherDataSourcesIF getNode () {
			return node;
		}

		private DataSource getDataSource () {
			return dest;
		}

		public void actionPerformed (ActionEvent ev) {
			if (getNode() instanceof CatalogNode) {
				CatalogNode aCatalogNode = (CatalogNode) getNode();
				// A collapsed catalog loads its events first so that getEventIdsToSave covers all
				// of them.
				if (!aCatalogNode.isCatalogExpanded()) {
					aCatalogNode.loadEventsToUnexpandedCatalogs();
				}
			}
			List eventIds = getNode().getEventIdsToSave();
			// The message carries the event ids, the node's own source and the chosen destination.
			MessageBus.postMessage(new SaveAllEventsToNewDataSourceMessage
					(eventIds, getNode().getDataSource(), getDataSource()));
		}
	}
}
