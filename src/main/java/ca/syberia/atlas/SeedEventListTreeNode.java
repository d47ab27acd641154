/*
 * Shows one event catalog in the tree. It asks a SeedDataSource for the events inside its filter's
 * time window and keeps one SeedEventTreeNode child per event, or a single text child for a read
 * error or an empty result. refreshList reconciles the children against each fetched list. It runs
 * on construction, from the Refresh menu item, when the source notifies its observers, and when a
 * NewEventsMessage for the same source arrives on the MessageBus. The current event given to
 * setCurEvent is kept and handed to every event child, including children created later.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.NewEventsMessage;
import ca.syberia.seed.SeedReaderException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class SeedEventListTreeNode extends SeedListTreeNode implements Observer,
        SaveNodeToOtherDataSourcesIF {

    private final ImageIcon iconName;

    private SeedDataSource source;

    private AppSettings customSet;

    private SeismicEvent curEvent;

    private SeismicEventID curEventId;

    /** Creates new SeedEventListTreeNode */
    public SeedEventListTreeNode(SeedDataSource source, SeedEventFilter filter,
            AppSettings customSet) {
        // The filter's name becomes the node's displayed name.
        super(filter.getName());
        this.source = source;
        this.customSet = customSet;
        // Any notification from the source reaches update and so refreshList; dispose removes this
        // observer again.
        source.addObserver(this);
        setFilter(filter);

        iconName = Helper.getImage(this, "/images/eventCatalog.gif");

        // Set up so that this SeedEventListTreeNode is notified if there are
        // new events to be entered into this tree.
        // When a NewEventsMessage is posted, processMessage of this
        // SeedEventListTreeNode is called.

        MessageBus bus = MessageBus.instance();
        NewEventsMessageAction action = new NewEventsMessageAction();
        
        // The NewEventsMessage class object is looked up by name once and cached in the static
        // field for all later instances; a failed lookup is rethrown as NoClassDefFoundError.
        Class c = newEventsMessageClass;
        if(c==null) {
            try {
                c=Class.forName("ca.syberia.atlas.message.NewEventsMessage");
            } catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            newEventsMessageClass = c;
        }
        // From here on, NewEventsMessageAction.processMessage receives each posted
        // NewEventsMessage.
        bus.registerReceiver(action, c, this);

        // The first fetch comes last, once the source observer and the bus registration are both
        // in place.
        refreshList();
    }

    private static Class newEventsMessageClass;

    public ImageIcon getIconName() {
        return iconName;
    }

    public DataSource getDataSource() {
        return source;
    }

    public SeedDataSource getSeedDataSource() {
        return source;
    }

    public void cellEdit(String newValue) {

    }

    //***** Implement the SaveNodeToOtherDataSourcesIF interface

    public boolean canNodeBeSavedToAnotherDataSource() {
        return true;
    }

    public String getSaveableMenuItemText() {
        return "Copy all events to";
    }

    /**
     * Only children whose canNodeBeSavedToAnotherDataSource is true contribute, each adding its
     * own list; a catalog with no such children yields an empty list.
     */
    public List getEventIdsToSave() {
        List eventIdsToSave = new ArrayList();

        for (int i = 0; i < getChildCount(); i++) {
            AtlasTreeNode node = (AtlasTreeNode) getChildAt(i);
            if (node.canNodeBeSavedToAnotherDataSource()) {
                SaveNodeToOtherDataSourcesIF saveableNode = (SaveNodeToOtherDataSourcesIF) node;
                eventIdsToSave.addAll(saveableNode.getEventIdsToSave());
            }
        }

        return eventIdsToSave;
    }

    public void rightClick(JComponent showHere, int x, int y) {
        rightPopupMenu(showHere, x, y);
    }

    private void rightPopupMenu(JComponent showHere, int x, int y) {
        JPopupMenu popUp = new JPopupMenu("Options for Event Catalog");
        popUp.add(new RefreshAction());
        popUp.addSeparator();
        popUp.add(new DeleteAllEventsAction());
        // give control up the chain to create the parent's menu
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

    /**
     * A child calls this while building its menu. A deletable child is cast to SeedEventTreeNode
     * and gets a Delete Event item, then the request goes on up so every ancestor can contribute.
     */
    public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
        if (child.canDeleteEvents()) {
            popUp.add(new DeleteEventAction((SeedEventTreeNode) child));
        }
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            parent.childCreatingRightPopupMenu(child, popUp);
        }
    }

    /** read the file and refresh the structure */
    public boolean refreshList() {
        SeedEventList list = null;

        try {
            SeedEventFilter filter = (SeedEventFilter) getFilter();
            // Filter times are divided by 1000 before the query, e.g. a start of 90000 becomes
            // 90.0; an infinite start is replaced by 0.
            double startTime = (filter.getStartTime() / 1000.0);
            double endTime = (filter.getEndTime() / 1000.0);
            if (startTime == Double.POSITIVE_INFINITY) startTime = 0;
            if (endTime == Double.POSITIVE_INFINITY) endTime = Double.POSITIVE_INFINITY;
            list = source.getEventList(startTime, endTime);
        } catch (SeedReaderException e) {
            // On a read failure all children are replaced by one error text node, the update is
            // still announced, and true is returned because the tree changed.
            removeAllChildren();
            add(new TextTreeNode("Error Reading Seed file."+e.getMessage()));
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
            return true;
        }

        // A null or empty result also reduces the node to a single "No events" child.
        if (list == null || list.size() <= 0) {
            removeAllChildren();
            add(new TextTreeNode("No events"));
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
            return true;
        }

        boolean changed = false;

        // find any old children no longer in the list, and remove them
        for (int curIndex = 0; curIndex < this.getChildCount(); curIndex++) {
            AtlasTreeNode node = (AtlasTreeNode) getChildAt(curIndex);
            if (node instanceof SeedEventTreeNode) {
                SeedEventTreeNode eventNode = (SeedEventTreeNode) node;
                SeedEventId event = eventNode.getEventId();
                if (!list.deleteEvent(event)) {
                    this.remove(node);
                    // Dropped event children are disposed; text children are only removed.
                    node.dispose();
                    changed = true;
                    curIndex--;
                }
            } else {
                // child not SeedEventTreeNode!
                this.remove(node);
                changed = true;
                curIndex--;
            }
        }

        // add all remaining SeismicEvents in list as children -- this results
        // in adding only the new events to the JTree

        Iterator iter = list.iterator();
        SeedEventFilter filter = (SeedEventFilter) getFilter();
        while (iter.hasNext()) {
            SeedEventId event = (SeedEventId) iter.next();
            if (filter.doesConform(event)) {
                SeedEventTreeNode node = new SeedEventTreeNode(source, event, customSet);
                // New children get the current event so they match their siblings.
                node.setCurEvent(curEvent, curEventId);
                this.insert(node);
                changed = true;
            }
        }

        // If nothing remained and nothing passed the filter, a "No events" placeholder keeps the
        // node from being empty.
        if (getChildCount() <= 0) {
            add(new TextTreeNode("No events"));
            changed = true;
        }

        // The catalog update is posted only when something changed, so a refresh with the same
        // results posts nothing and returns false.
        if (changed) {
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
        }

        return changed;
    }

    private class NewEventsMessageAction implements MessageReceiverIF {

        public void processMessage(Message mess) {
            NewEventsMessage message = (NewEventsMessage) mess;
            // Messages about other data sources are ignored.
            if (!getDataSource().isSame(message.getDataSource())) return;
            refreshList();
        }
    }

    public void update(Observable o, Object arg) {
        // Only notifications from a DataSource trigger a refresh; the argument is not used.
        if (!(o instanceof DataSource)) return;
        refreshList();

    }

    public void setCurEvent(SeismicEvent event, SeismicEventID id) {
        // Stored so that children created by later refreshes get it too, and passed to the
        // existing event children now.
        this.curEvent = event;
        this.curEventId = id;
        Enumeration e = children();
        while (e.hasMoreElements()) {
            Object node = e.nextElement();
            if (node instanceof SeedEventTreeNode)
                ((SeedEventTreeNode) node).setCurEvent(event, id);
        }
    }

    public boolean canDeleteEvents() {
        return true;
    }

    public void dispose() {
        super.dispose();
        // Stops observing the source, so a disposed node no longer refreshes.
        source.deleteObserver(this);
    }

    /**
     * Returns the first event child whose id equals the given one under SeedEventId.equals, or
     * null when there is none.
     */
    public SeedEventTreeNode findChild(SeedEventId id) {
        for (int index = 0; index < this.getChildCount(); index++) {
            Object node = getChildAt(index);
            if (node instanceof SeedEventTreeNode) {
                SeedEventTreeNode eNode = (SeedEventTreeNode) node;
                if (eNode.getEventId().equals(id)) {
                    return eNode;
                }
            }
        }

        return null;
    }

    private class DeleteEventAction extends AbstractAction {

        SeedEventTreeNode child;

        public DeleteEventAction(SeedEventTreeNode child) {
            super("Delete Event");
            this.child = child;
        }

        public void actionPerformed(ActionEvent ev) {
            if (JOptionPane.showConfirmDialog(LocJDialog.getDefaultCenterComponent(),
                    "Are you sure you want to delete event " + child.toString() + "?",
                    "Confirm Delete Event", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }

            // The child is not removed from the tree here; notifyHierarchy is called only when
            // deleteEvent returns true.
            if (getSeedDataSource().deleteEvent(child.getEventId(), false)) {
                getDataSource().notifyHierarchy();
            }
        }
    }

    private class DeleteAllEventsAction extends AbstractAction {

        public DeleteAllEventsAction() {
            super("Delete all events in catalog");
        }

        public void actionPerformed(ActionEvent ev) {
            if (JOptionPane.showConfirmDialog(LocJDialog.getDefaultCenterComponent(),
                    "Are you sure you want to delete ALL events in Catalog "
                            + getUserObject() + "?", "Confirm Delete All Events",
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }

            // Ids are gathered from the children that report canDeleteEvents, then removed from
            // the source in one deleteEvents call followed by a single notifyHierarchy.
            List events = new ArrayList();
            for (int index = 0; index < getChildCount(); index++) {
                AtlasTreeNode node = (AtlasTreeNode) getChildAt(index);
                if (node.canDeleteEvents())
                    events.add(((SeedEventTreeNode) node).getEventId());
            }

            getSeedDataSource().deleteEvents(events);
            getDataSource().notifyHierarchy();
        }

    }

} // class SeedEventListTreeNode
