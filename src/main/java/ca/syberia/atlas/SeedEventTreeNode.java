/*
 * Represents one event in the tree, labelled with its id's text. Opening it, by double click or
 * through the Open event menu item, posts a LoadEventMessage carrying the id and the data source
 * on the MessageBus. It offers its single id for copying to another data source. Among sibling
 * event nodes it sorts by event time.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.LoadEventMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class SeedEventTreeNode extends AtlasTreeNode implements
        SaveNodeToOtherDataSourcesIF {

    private final ImageIcon iconName;

    private SeedDataSource source;

    private SeedEventId eventId = null;

    private AppSettings customSet;

    private SeismicEvent curActiveEvent = null;

    private SeismicEventID curActiveEventID = null;

    /** Creates new SeedEventTreeNode */
    public SeedEventTreeNode(SeedDataSource source, SeedEventId eventId,
            AppSettings customSet) {
        // A placeholder name; it is replaced by the id's text only after eventId is stored,
        // because setName reads it through getEventId.
        super(" ");
        this.source = source;
        this.eventId = eventId;
        this.customSet = customSet;
        setName(getEventId().toString());

        iconName = Helper.getImage(this, "/images/event.gif");
    }

    public ImageIcon getIconName() {
        return iconName;
    }

    public void cellEdit(String newValue) {

    }

    //***** Implement the SaveNodeToOtherDataSourcesIF interface

    public boolean canNodeBeSavedToAnotherDataSource() {
        return true;
    }

    public String getSaveableMenuItemText() {
        return "Copy event to";
    }

    public List getEventIdsToSave() {
        List eventIdsToSave = new ArrayList();
        // Always a one-element list, which the parent catalog merges with its siblings' lists.
        eventIdsToSave.add(getEventId());
        return eventIdsToSave;
    }

    public void rightClick(JComponent showHere, int x, int y) {
        JPopupMenu popUp = new JPopupMenu("Options for Event");
        popUp.add(new AddEventAction());
        // give control up the chain to create the parent's menu
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            // The parent catalog adds Delete Event for this node and passes the menu further up.
            parent.childCreatingRightPopupMenu(this, popUp);
        }
        popUp.show(showHere, x, y);
    }

    public void doubleLeftClick() {
        openEvent();
    }

    private class AddEventAction extends AbstractAction {

        public AddEventAction() {
            super("Open event");
        }

        public void actionPerformed(ActionEvent ev) {
            openEvent();
        }
    }

    /**
     * This node has no children, so a child never calls this and nothing is added.
     */
    public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
        // don't do anything
    }

    /**
     * There is no list to refresh here, so false reports that nothing changed.
     */
    public boolean refreshList() {
        return false;
    }

    public SeedEventId getEventId() {
        return eventId;
    }

    public DataSource getDataSource() {
        return source;
    }

    //**** Updating event info

    public void setCurEvent(SeismicEvent event, SeismicEventID id) {
        this.curActiveEvent = event;
        this.curActiveEventID = id;
    }

    public boolean canDeleteEvents() {
        return true;
    }

    private void openEvent() {
        MessageBus.postMessage(new LoadEventMessage(getEventId(), getDataSource()));
    }

    //**** Comparable

    public int compareTo(Object o) {
        // Event nodes are ordered by event time, ascending. For example, times 10.0 and 12.5 give
        // -1 for the first against the second, and equal times give 0. Other kinds of node use the
        // inherited ordering.
        if (!(o instanceof SeedEventTreeNode)) return super.compareTo(o);
        double ourTime = this.getEventId().getEventTime();
        double theirTime = ((SeedEventTreeNode) o).getEventId().getEventTime();
        if (ourTime > theirTime) {
            return 1;
        } else if (ourTime == theirTime) {
            return 0;
        } else {
            return -1;
        }
    }

}
