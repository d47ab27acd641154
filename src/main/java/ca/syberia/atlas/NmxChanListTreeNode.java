/*
 * Shows the channels of a RingDataSource that pass an NmxChannelFilter, and rebuilds itself
 * whenever the source notifies its observers. The constructor sets the filter before the first
 * refreshList because the refresh reads it. Each rebuild throws away the old children. It then
 * adds one NmxChannelTreeNode per conforming channel, or a text placeholder when the source fails
 * or nothing matches, and posts a CatalogUpdateTreeNodeMessage. The current event given to
 * setCurEvent is kept, so channel nodes created by later refreshes receive it too.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.msg.ChannelList;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Label tree node for a list of channels.
 *
 */
public class NmxChanListTreeNode extends NmxListTreeNode implements Observer {

	private final ImageIcon iconName;

	private RingDataSource source;

	private SeismicEvent curEvent;

	private SeismicEventID curEventId;

	public NmxChanListTreeNode(RingDataSource source, NmxChannelFilter filter, AppSettings customSet) {
		super(filter.getName(), false);
		this.source = source;
		source.addObserver(this);
		setFilter(filter);

		iconName = Helper.getImage(this,
			"/images/stationCatalog.gif");

		refreshList();
	}

	public ImageIcon getIconName() {
		return iconName;
	}

	public void cellEdit(String newValue) {
	}

	// implement inherited method
	public void rightClick(JComponent showHere, int x, int y) {
		rightPopupMenu(showHere, x, y);
	}

	private void rightPopupMenu(JComponent showHere, int x, int y) {
		JPopupMenu popUp = new JPopupMenu("Options for Channel Catalog");

		// The parent node may add its own items to this popup before it is shown.
		AtlasTreeNode parent = (AtlasTreeNode) getParent();
		if (parent != null) {
			parent.childCreatingRightPopupMenu(this, popUp);
		}

		popUp.show(showHere, x, y);

	}

	public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {

	}

	public boolean refreshList() {
		// Every rebuild starts empty, so placeholders and channels from the previous refresh never
		// accumulate.
		disposeAllChildren();

		ChannelList list = null;

		try {
			list = source.getChannelList();
		} 
		catch (IOException e) {
			add(new TextTreeNode("Error connecting with database"));
			MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
			// A failed fetch still counts as a refresh: the error placeholder is shown and
			// listeners are notified, exactly like a successful one.
			return true;
		}

		if (list != null && list.size() > 0) {
			/*
			 * Only channels that conform to the filter are added.
			 */

			Iterator iter = list.names();
			
			NmxChannelFilter filter = (NmxChannelFilter) getFilter();

			while (iter.hasNext()) {
				String name = (String) iter.next();
				int key = list.getKeyOf(name);

				if (filter.doesConform(name, key)) {
					NmxChannelTreeNode node = new NmxChannelTreeNode(source, name, key);
					// New nodes inherit the remembered event, so a refresh triggered by the source
					// keeps the event context the user had selected.
					node.setCurEvent(curEvent, curEventId);
					insert(node);
				}
			}
			
			// The list had names but the filter rejected all of them, which gets the same
			// placeholder as an empty list.
			if (getChildCount() <= 0) {
				add(new TextTreeNode("No channels"));
			}

			MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
			return true;
		} 
		else {
			add(new TextTreeNode("No channels"));
			MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
			return true;
		}
	}

	/**
	 * Refreshes the list when the data source reports a change.
	 */
	public void update(Observable o, Object arg) {
		// Notifications from any Observable that is not a DataSource are ignored.
		if (o instanceof DataSource == false) {
			return;
		}

		refreshList();
	}

	public void setCurEvent(SeismicEvent event, SeismicEventID id) {
		curEvent = event;
		curEventId = id;

		Enumeration e = children();

		while(e.hasMoreElements()) {
			Object node = e.nextElement();

			// Placeholder TextTreeNode children are skipped; only channel nodes carry an event.
			if (node instanceof NmxChannelTreeNode) {
				((NmxChannelTreeNode) node).setCurEvent(event, id);
			}
		}
	}

	public void dispose() {
		super.dispose();
		source.deleteObserver(this);
	}
}
