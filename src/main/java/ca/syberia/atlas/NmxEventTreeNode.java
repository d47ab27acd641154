/*
 * Tree node standing for one event of a ring data source, labelled with its id's text and ordered
 * among sibling events by event time. Double click or "Open event" posts a LoadEventMessage with
 * the id and the source.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.LoadEventMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class NmxEventTreeNode extends AtlasTreeNode {

    private RingDataSource source;
    private NmxEventId eventId;

    public NmxEventTreeNode(RingDataSource source, NmxEventId eventId) {
        super(eventId.toString());
        this.source = source;
        this.eventId = eventId;
        setIconName(Helper.getImage(this, "/images/event.gif"));
    }

    public NmxEventId getEventId() {
        return eventId;
    }

    public void cellEdit(String newValue) {
    }

    public boolean refreshList() {
        return false;
    }

    public void rightClick(JComponent showHere, int x, int y) {
        JPopupMenu popUp = new JPopupMenu("Options for Event");
        popUp.add(new AbstractAction("Open event") {
            public void actionPerformed(ActionEvent ev) {
                openEvent();
            }
        });
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            parent.childCreatingRightPopupMenu(this, popUp);
        }
        popUp.show(showHere, x, y);
    }

    public void doubleLeftClick() {
        openEvent();
    }

    private void openEvent() {
        MessageBus.postMessage(new LoadEventMessage(eventId, source));
    }

    public int compareTo(Object o) {
        if (!(o instanceof NmxEventTreeNode)) {
            return super.compareTo(o);
        }
        return Double.compare(eventId.getEventTime(), ((NmxEventTreeNode) o).eventId.getEventTime());
    }
}
