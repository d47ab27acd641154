/*
 * Catalog node listing the triggers from a ring data source that pass its NmxTriggerFilter and are
 * not in the ignore list shared with its parent source node. refreshList queries the source and
 * reconciles the result with the existing children, keeping nodes for triggers still present and
 * adding nodes for new ones. It posts a CatalogUpdateTreeNodeMessage when anything changed. The
 * node observes both the data source and the ignore list and refreshes when either notifies, and
 * dispose removes both observer links.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.nda.NaqsTrigger;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class NmxTriggerListTreeNode extends NmxListTreeNode implements Observer {

    private final ImageIcon iconName;
    private RingDataSource source;
    private AppSettings customSet;
    private SeismicEvent curEvent;
    private SeismicEventID curEventId;
    /**
     * Shared with the parent source node and the other catalogs; adding to it and notifying makes
     * them all refresh.
     */
    private ObservableVector ignoreList = null;

    public NmxTriggerListTreeNode(RingDataSource source,
            NmxTriggerFilter filter, ObservableVector ignoreList, AppSettings customSet) {
        super(filter.getName());
        this.source = source;

        this.ignoreList = ignoreList;

        source.addObserver(this);
        // Registered before the first refresh so hides made in other catalogs reach this node.
        ignoreList.addObserver(this);

        setFilter(filter);
        this.customSet = customSet;
        iconName = Helper.getImage(this, "/images/triggerCatalog.gif");
        // Fills the children at once so a new catalog shows its triggers without a manual refresh.
        refreshList();
    }

    public ImageIcon getIconName() {
        return iconName;
    }

    public void cellEdit(String newValue) {
    }

    public void rightClick(JComponent showHere, int x, int y) {
        rightPopupMenu(showHere, x, y);
    }

    private void rightPopupMenu(JComponent showHere, int x, int y) {
        JPopupMenu popUp = new JPopupMenu("Options for Trigger Catalog");
        popUp.add(new RefreshAction());
        popUp.addSeparator();
        popUp.add(new MoveAllToIgnoreAction());
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            parent.childCreatingRightPopupMenu(this, popUp);
        }
        popUp.show(showHere, x, y);
    }

    private class RefreshAction extends AbstractAction {

        public RefreshAction() {
            super("Refresh");
        }

        public void actionPerformed(ActionEvent ev) {
            refreshList();
        }
    }

    private class MoveAllToIgnoreAction extends AbstractAction {

        public MoveAllToIgnoreAction() {
            super("Hide all triggers in catalog");
        }

        public void actionPerformed(ActionEvent ev) {
            AtlasTreeNode node;
            NmxTriggerTreeNode trig;
            for (Enumeration e = children(); e.hasMoreElements();) {
                node = (AtlasTreeNode) e.nextElement();
                if (node instanceof NmxTriggerTreeNode) {
                    trig = (NmxTriggerTreeNode) node;
                    // Ids are checked before adding so each is held once, and observers are
                    // notified a single time after all ids are added.
                    if (!ignoreList.contains(trig.getTrigger())) {
                        ignoreList.add(trig.getTrigger());
                    }
                }
            }
            ignoreList.notifyThisObjectsObservers();
        }
    }

    public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
        if (child instanceof NmxTriggerTreeNode) {
            // Adds a per-trigger hide entry, then passes the menu up so the source node and
            // further ancestors add theirs.
            popUp.addSeparator();
            popUp.add(new AddToIgnoreListAction((NmxTriggerTreeNode) child));
        }
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            parent.childCreatingRightPopupMenu(child, popUp);
        }
    }

    private class AddToIgnoreListAction extends AbstractAction {

        private NmxTriggerId id;

        public AddToIgnoreListAction(NmxTriggerTreeNode triggerNode) {
            super("Hide trigger");
            // Captures the trigger id when the menu is built, so the action hides that trigger
            // even if the node is later removed.
            id = triggerNode.getTrigger();
        }

        public void actionPerformed(ActionEvent ev) {
            if (!ignoreList.contains(id)) {
                ignoreList.add(id);
            }
            ignoreList.notifyThisObjectsObservers();
        }
    }

    public boolean refreshList() {
        NmxTriggerList list = null;
        try {
            NmxTriggerFilter filter = (NmxTriggerFilter) getFilter();
            double startTime = filter.getStartTime();
            double endTime = filter.getEndTime();
            int key = filter.getKey();
            // check if startTime or endTime are Infinity
            if (startTime == Double.POSITIVE_INFINITY) {
                // An unset start is sent to the source as 0, so the query starts at time 0.
                startTime = 0;
            }
            if (endTime == Double.POSITIVE_INFINITY) {
                endTime = Double.POSITIVE_INFINITY;
            }
            list = source.getTriggers(startTime, endTime, key);
        } catch (IOException e) {
            // On a query error the children are replaced with a single message node and true is
            // returned.
            disposeAllChildren();
            add(new TextTreeNode("Error connecting with database"));
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
            return true;
        }
        // A null or empty result likewise replaces the children with one placeholder.
        if (list == null || list.size() <= 0) {
            disposeAllChildren();
            add(new TextTreeNode("No triggers"));
            MessageBus.postMessage(
                    new CatalogUpdateTreeNodeMessage(this));
            return true;
        }

        boolean changed = false;

        // Go through every one of our children to see if we can keep
        // its node rather than throw it away and re-create it. Can we
        // erase it from the list? If not, or if it is in our ignore
        // list, then delete it from our node and move on.
        AtlasTreeNode node;
        for (int curIndex = 0; curIndex < getChildCount(); curIndex++) {
            node = (AtlasTreeNode) getChildAt(curIndex);
            if (node instanceof NmxTriggerTreeNode) {
                NmxTriggerTreeNode triggerNode = (NmxTriggerTreeNode) node;
                NmxTriggerId trigger = triggerNode.getTrigger();
                // deleteTrigger consumes the match, so after this loop the list holds only
                // triggers that have no node yet. Example: children A and B, query returns B and
                // C; A is removed, B is kept and taken off the list, and C is left to be added
                // below.
                if (!list.deleteTrigger(trigger.getNaqsTrigger())
                        || ignoreList.contains(trigger)) {
                    remove(node);
                    node.dispose();
                    changed = true;
                    // Steps back because removing a child shifts the next one into this index.
                    curIndex--;
                }
            } else {
                // Non-trigger children, such as the placeholder text nodes, are always removed.
                remove(node);
                changed = true;
                curIndex--;
            }
        }

        // Now run through what is left of the list to find new triggers.
        NmxTriggerFilter filter = (NmxTriggerFilter) getFilter();
        NaqsTrigger trigger;
        NmxTriggerTreeNode newNode;
        NmxTriggerId id;
        for (int index = 0; index < list.size(); index++) {
            trigger = (NaqsTrigger) list.get(index);
            id = new NmxTriggerId(trigger);
            // Only triggers new to this catalog go through doesConform; kept nodes were checked
            // only against the query result and the ignore list.
            if (!filter.doesConform(trigger) ||
                    ignoreList.contains(id)) {
                continue;
            }
            newNode = new NmxTriggerTreeNode(source, new NmxTriggerId(trigger), customSet);
            newNode.setCurEvent(curEvent, curEventId);
            insert(newNode);
            changed = true;
        }

        // If every trigger was filtered out or hidden, a placeholder is shown.
        if (getChildCount() <= 0) {
            add(new TextTreeNode("No triggers"));
            changed = true;
        }

        if (changed) {
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
        }
        // True means the children changed and an update message was posted.
        return changed;
    }

    /*
    So that if the datasource changes we update
     */
    public void update(Observable o, Object arg) {
        // Any notification from the source or the shared ignore list re-runs the query.
        if (o instanceof DataSource || o == ignoreList) {
            refreshList();
        }
    }

    /**
     * Stores the event for triggers added on later refreshes and forwards it to the existing
     * trigger children.
     */
    public void setCurEvent(SeismicEvent event, SeismicEventID id) {
        curEvent = event;
        curEventId = id;
        // pass it along to all of my children
        Object node;
        for (Enumeration e = children(); e.hasMoreElements();) {
            node = e.nextElement();
            if (node instanceof NmxTriggerTreeNode) {
                ((NmxTriggerTreeNode) node).setCurEvent(event, id);
            }
        }
    }

    public void dispose() {
        // Removing both observer links keeps a deleted catalog from refreshing when the source or
        // the ignore list changes.
        super.dispose();
        source.deleteObserver(this);
        ignoreList.deleteObserver(this);
    }
}
