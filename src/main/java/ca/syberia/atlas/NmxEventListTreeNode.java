/*
 * Catalog node listing the events from a ring data source that pass its NmxEventFilter and are not
 * in the ignore list shared with its parent source node. refreshList queries the source and
 * reconciles the result with the existing children, as NmxTriggerListTreeNode does for triggers.
 * The node observes both the data source and the ignore list, and dispose removes both links.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class NmxEventListTreeNode extends NmxListTreeNode implements Observer {

    /**
     * Observed for changes and handed to each event node, so that opening an event knows its
     * source.
     */
    private RingDataSource source;
    /**
     * Hidden event ids, shared with the parent node. Lookups go through NmxEventId.equals, an
     * exact match of time, duration and amplitude.
     */
    private ObservableVector ignoreList;

    public NmxEventListTreeNode(RingDataSource source,
            NmxEventFilter filter, ObservableVector ignoreList, AppSettings customSet) {
        super(filter.getName());
        this.source = source;
        this.ignoreList = ignoreList;

        // Both observer links are made before the first refreshList and are removed again in
        // dispose.
        source.addObserver(this);
        ignoreList.addObserver(this);

        // Must come before refreshList, which reads the filter back through getFilter as an
        // NmxEventFilter.
        setFilter(filter);
        setIconName(Helper.getImage(this, "/images/eventCatalog.gif"));
        refreshList();
    }

    /**
     * Label edits are ignored.
     */
    public void cellEdit(String newValue) {
    }

    /**
     * The parent adds its items to the menu before it is shown.
     */
    public void rightClick(JComponent showHere, int x, int y) {
        JPopupMenu popUp = new JPopupMenu("Options for Event Catalog");
        popUp.add(new AbstractAction("Refresh") {
            public void actionPerformed(ActionEvent ev) {
                refreshList();
            }
        });
        popUp.addSeparator();
        popUp.add(new AbstractAction("Hide all events in catalog") {
            public void actionPerformed(ActionEvent ev) {
                // Every event id is added first and observers are told only once, so the list is
                // rebuilt a single time. That rebuild, run by update, removes the now hidden
                // nodes.
                for (Enumeration e = children(); e.hasMoreElements();) {
                    Object node = e.nextElement();
                    if (node instanceof NmxEventTreeNode
                            && !ignoreList.contains(((NmxEventTreeNode) node).getEventId())) {
                        ignoreList.add(((NmxEventTreeNode) node).getEventId());
                    }
                }
                ignoreList.notifyThisObjectsObservers();
            }
        });
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            parent.childCreatingRightPopupMenu(this, popUp);
        }
        popUp.show(showHere, x, y);
    }

    /**
     * Adds "Hide event" for event children, then passes the same menu up, so ancestors append
     * their own items after this one.
     */
    public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
        if (child instanceof NmxEventTreeNode) {
            final NmxEventId id = ((NmxEventTreeNode) child).getEventId();
            popUp.addSeparator();
            popUp.add(new AbstractAction("Hide event") {
                public void actionPerformed(ActionEvent ev) {
                    if (!ignoreList.contains(id)) {
                        ignoreList.add(id);
                    }
                    ignoreList.notifyThisObjectsObservers();
                }
            });
        }
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            parent.childCreatingRightPopupMenu(child, popUp);
        }
    }

    /**
     * Returns whether the children changed. On an IOException all children are replaced by an
     * error node and true is returned.
     */
    public boolean refreshList() {
        NmxEventFilter filter = (NmxEventFilter) getFilter();
        NmxEventList list = null;
        try {
            // Unset bounds reach the source as an open window and no minimum amplitude.
            double startTime = filter.getStartTime();
            // Only the start time and minimum amplitude are mapped; the end time is passed on as
            // the filter holds it.
            if (startTime == NmxEventFilter.NOT_USED) {
                startTime = 0;
            }
            double minAmp = filter.getMinAmplitude();
            if (minAmp == NmxEventFilter.NOT_USED) {
                minAmp = 0;
            }
            list = source.getEventList(startTime, filter.getEndTime(), minAmp);
        } catch (IOException e) {
            disposeAllChildren();
            add(new TextTreeNode("Error connecting with database"));
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
            return true;
        }

        boolean changed = false;

        // Keep the nodes of events still listed and not hidden; deleteEvent takes each kept event
        // off the list, so what is left afterwards is new.
        for (int curIndex = 0; curIndex < getChildCount(); curIndex++) {
            AtlasTreeNode node = (AtlasTreeNode) getChildAt(curIndex);
            if (node instanceof NmxEventTreeNode
                    && list.deleteEvent(((NmxEventTreeNode) node).getEventId())
                    && !ignoreList.contains(((NmxEventTreeNode) node).getEventId())) {
                continue;
            }
            remove(node);
            // The node is disposed after it leaves the tree, so it drops its own links.
            node.dispose();
            changed = true;
            // Removal shifts the later children down by one, so the same index must be read again.
            curIndex--;
        }

        // What deleteEvent left in the list is new to this node.
        for (int index = 0; index < list.size(); index++) {
            NmxEventId id = (NmxEventId) list.get(index);
            if (!filter.doesConform(id) || ignoreList.contains(id)) {
                continue;
            }
            insert(new NmxEventTreeNode(source, id));
            changed = true;
        }

        // For an empty catalog the placeholder is removed and re-added on each refresh, so changed
        // is true and a message is posted every time.
        if (getChildCount() <= 0) {
            add(new TextTreeNode("No events"));
            changed = true;
        }

        if (changed) {
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
        }
        return changed;
    }

    /**
     * Any DataSource observable or the ignore list triggers a full refresh; arg is not used.
     */
    public void update(Observable o, Object arg) {
        if (o instanceof DataSource || o == ignoreList) {
            refreshList();
        }
    }

    /**
     * Detaching from both observables stops later notifications from refreshing a node that has
     * been disposed.
     */
    public void dispose() {
        super.dispose();
        source.deleteObserver(this);
        ignoreList.deleteObserver(this);
    }
}
