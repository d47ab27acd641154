/*
 * Represents one ring-buffer data source in the tree and owns the catalogs built from it: channel,
 * event and trigger list nodes. The catalogs are created from filters chosen in a dialog or read
 * back from settings. The node holds a single ignore list and hands it to every event and trigger
 * catalog, so hiding or unhiding an entry anywhere makes all of them refresh through the observer
 * link. Settings live on a page named after the source, with numbered sub-pages under "Catalogs"
 * and "ignoreList", and saveSettings rewrites that page from scratch. Popup menus are assembled
 * bottom-up, each ancestor adding entries through childCreatingRightPopupMenu, and the message bus
 * registrations made at construction are removed by dispose.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.IgnoreAllEventsMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class NmxSourceTreeNode extends SourceTreeNode implements Observer {

    private final ImageIcon iconName;
    private AppSettings customSet;
    /**
     * Last event passed to setCurEvent, kept so catalogs created later start with the same current
     * event.
     */
    private SeismicEvent curEvent;
    private SeismicEventID curEventId;
    // We put a reference to ignoreList into each of the NmxListTreeNodes which need it
    // so that we don't have to bother with having to keep track of them.
    private ObservableVector ignoreList = new ObservableVector();
    /**
     * Cache for the RingBufferListRequest class object, filled on the first construction and
     * reused by later ones.
     */
    static Class ringBufferListRequestClass;

    public NmxSourceTreeNode(RingDataSource source, Settings properties, AppSettings customSet) {
        super(source.toString(), customSet);

        setDataSource(source);
        this.customSet = customSet;
        // Observing the source lets update() retitle this node when the source changes.
        source.addObserver(this);

        if (properties != null) {
            if (properties.openPage(source.toString(), false)) {
                // The ignore list is loaded before the catalogs because trigger catalogs refresh
                // as soon as they are built and read this same list to decide what to hide.
                loadIgnoreList(properties);
                loadCatalogs(properties);
                // Closes the source-named page, which is only open when openPage succeeded above.
                properties.closePage();
            }
        }
        iconName = Helper.getImage(this, "/images/nmx.gif");

        // register for RingBufferListRequest so we can find a list of rings
        MessageBus bus = MessageBus.instance();
        RingBufferListRequestAction action = new RingBufferListRequestAction();
        Class c = ringBufferListRequestClass;
        if (c == null) {
            try {
                c = Class.forName("ca.syberia.atlas.RingBufferListRequest");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ringBufferListRequestClass = c;
        }
        // This node is the owner of the registration, which is what dispose later passes to
        // wipeOwner.
        bus.registerReceiver(action, c, this);
        bus.registerReceiver(new IgnoreAllEventsAction(), IgnoreAllEventsMessage.class, this);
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
        JPopupMenu popUp = new JPopupMenu("Options for Nmx Source");
        popUp.add(new NewCatalogAction());
        popUp.addSeparator();
        popUp.add(new ClearIgnoreListAction());
        popUp.addSeparator();
        // we can use the one from SourceTreeNode
        popUp.add(new SourceTreeNode.PropertiesAction(this));
        
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            // The parent chain adds its own entries before the menu is shown, including modify and
            // delete when the parent is a source node.
            parent.childCreatingRightPopupMenu(this, popUp);
        }
        popUp.show(showHere, x, y);
    }

    public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
        if (child instanceof NmxListTreeNode) {
            if (popUp.getComponentCount() > 0) {
                popUp.addSeparator();
            }
            // Entries for a catalog child; the call then continues upward so every ancestor can
            // add to the same menu.
            popUp.add(new ModifyCatalogAction((RingDataSource) source, (NmxListTreeNode) child));
            popUp.add(new DeleteCatalogAction(child));
        }
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null) {
            parent.childCreatingRightPopupMenu(child, popUp);
        }
    }

    public boolean refreshList() {
        // do nothing
        return false;
    }

    /*
    So that if the datasource changes we want to update the title
     */
    public void update(Observable o, Object arg) {
        if (o instanceof DataSource) {
            // The node title is the source's string form, so it follows any change to the source.
            setUserObject(o.toString());
            signalChanged();
        }
    }

    private class ModifyCatalogAction extends AbstractAction {

        private NmxListTreeNode node;
        private RingDataSource source;

        public ModifyCatalogAction(RingDataSource source, NmxListTreeNode catalogNode) {
            super("Modify Catalog");
            node = catalogNode;
            this.source = source;
        }

        public void actionPerformed(ActionEvent ev) {
            // A null filter leaves the catalog unchanged; otherwise the old node is replaced
            // rather than edited in place.
            NmxFilter filter = NmxSourceCatDialog.displayDialog(source, node.getFilter());
            if (filter != null) {
                // The index is taken before removal so the rebuilt catalog goes back in the same
                // position; createNode also posts the update message.
                int index = getIndex(node);
                remove(node);
                node.dispose();
                createNode(filter, index);
            }
        }
    }

    private class ClearIgnoreListAction extends AbstractAction {

        public ClearIgnoreListAction() {
            super("Show hidden events & triggers");
        }

        public void actionPerformed(ActionEvent ev) {
            // Clearing and then notifying makes every observing catalog refresh and bring back
            // hidden events and triggers.
            ignoreList.clear();
            ignoreList.notifyThisObjectsObservers();
        }
    }

    private class DeleteCatalogAction extends AbstractAction {

        private AtlasTreeNode node;

        public DeleteCatalogAction(AtlasTreeNode treeNode) {
            super("Delete Catalog");
            this.node = treeNode;
        }

        public void actionPerformed(ActionEvent ev) {
            remove(node);
            node.dispose();
            signalChanged();
        }
    }

    private class NewCatalogAction extends AbstractAction {

        public NewCatalogAction() {
            super("New Catalog");
        }

        public void actionPerformed(ActionEvent ev) {
            NmxFilter filter = NmxSourceCatDialog.displayDialog(
                    (RingDataSource) source, null);
            if (filter != null) {
                createNode(filter, -1);
            }
        }
    }

    /**
     * Builds the list node matching the filter's concrete type; only event and trigger catalogs
     * receive the shared ignore list. A place of -1 appends after the last child, and any other
     * value inserts at that index.
     */
    private void createNode(NmxFilter filter, int place) {
        RingDataSource rSource = (RingDataSource) source;
        NmxListTreeNode node = null;
        if (filter instanceof NmxChannelFilter) {
            node = new NmxChanListTreeNode(rSource,
                    (NmxChannelFilter) filter, customSet);
        } else if (filter instanceof NmxEventFilter) {
            node = new NmxEventListTreeNode(rSource,
                    (NmxEventFilter) filter, ignoreList, customSet);
        } else if (filter instanceof NmxTriggerFilter) {
            node = new NmxTriggerListTreeNode(rSource,
                    (NmxTriggerFilter) filter, ignoreList, customSet);
        }
        // New catalogs start with the event last given to setCurEvent.
        node.setCurEvent(curEvent, curEventId);
        insert(node, (place == -1) ? getChildCount() : place);
        signalChanged();
    }

    private void signalChanged() {
        MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
    }

    /**
     * Catalogs are stored under "Catalogs" on numbered pages 0, 1, 2 and so on, and reading stops
     * at the first missing number, so with pages 0, 1 and 3 only the first two load. A filter that
     * fails to load is skipped, but the count still moves on.
     */
    private void loadCatalogs(Settings properties) {
        NmxFilter filter;

        if (!properties.openPage("Catalogs", false)) {
            return;
        }
        int curCatalog = 0;
        while (properties.openPage(String.valueOf(curCatalog), false)) {
            filter = NmxFilter.loadFilter(properties);
            if (filter != null) {
                createNode(filter, -1);
            }
            properties.closePage();
            curCatalog++;
        }
        properties.closePage();
    }

    /**
     * Entries are numbered the same way as catalogs; each page is tried as an event id first and
     * then as a trigger id, and a page matching neither is dropped.
     */
    private void loadIgnoreList(Settings properties) {
        Object id;

        ignoreList.clear();
        if (!properties.openPage("ignoreList", false)) {
            return;
        }
        int curId = 0;
        while (properties.openPage(String.valueOf(curId), false)) {
            id = NmxEventId.load(properties);
            if (id == null) {
                id = NmxTriggerId.load(properties);
            }
            if (id != null) {
                ignoreList.add(id);
            }
            properties.closePage();
            curId++;
        }
        properties.closePage();
    }

    /**
     * Each child is written on the page named by its position, matching the order loadCatalogs
     * reads back; a page that cannot be opened ends the loop early.
     */
    private void saveCatalogs(Settings properties) {
        AtlasTreeNode node;
        if (!properties.openPage("Catalogs", true)) {
            return;
        }
        for (int curChild = 0;
                curChild < this.getChildCount();
                curChild++) {
            if (!properties.openPage(String.valueOf(curChild), true)) {
                break;
            }
            node = (AtlasTreeNode) getChildAt(curChild);
            node.saveSettings(properties);
            properties.closePage();
        }
        properties.closePage();
    }

    private void saveIgnoreList(Settings properties) {
        if (!properties.openPage("ignoreList", true)) {
            return;
        }
        Object id;
        int curChild = 0;
        for (Iterator iter = ignoreList.iterator(); iter.hasNext();) {
            if (!properties.openPage(String.valueOf(curChild), true)) {
                break;
            }
            id = iter.next();
            // Entries that are not SeismicEventID leave an empty numbered page, which
            // loadIgnoreList skips because neither loader finds its page there.
            if (id instanceof SeismicEventID) {
                ((SeismicEventID) id).save(properties);
            }
            properties.closePage();
            curChild++;
        }
        properties.closePage();
    }

    public void saveSettings(Settings properties) {
        super.saveSettings(properties);
        // The whole page is deleted first so that catalogs or ignore entries removed since the
        // last save do not stay on higher-numbered pages and get read back.
        properties.deletePage(source.toString());
        if (!properties.openPage(source.toString(), true)) {
            return;
        }
        saveCatalogs(properties);
        saveIgnoreList(properties);
        properties.closePage();
    }

    /**
     * Remembers the current event and forwards it to every catalog child; other children are
     * skipped.
     */
    public void setCurEvent(SeismicEvent event, SeismicEventID id) {
        curEvent = event;
        curEventId = id;
        // pass it along to all of my children catalogs
        Object node;
        for (Enumeration e = children(); e.hasMoreElements();) {
            node = e.nextElement();
            if (node instanceof NmxListTreeNode) {
                ((NmxListTreeNode) node).setCurEvent(event, id);
            }
        }
    }

    /**
     * Returns the shared list itself, so changes made through it reach every catalog that observes
     * it.
     */
    public ObservableVector getIgnoreList() {
        return ignoreList;
    }

    public void dispose() {
        // Removes the registrations made in the constructor and disposes the catalogs, so none
        // of them stays an observer of the source.
        MessageBus.instance().wipeOwner(this);
        ((RingDataSource) getDataSource()).deleteObserver(this);
        disposeAllChildren();
    }

    /*
    When the RingBufferListRequest is posted, we add ourself to the list
     */
    private class RingBufferListRequestAction implements MessageReceiverIF {

        /**
         * Answers a RingBufferListRequest by adding this node's source to the request's list.
         */
        public void processMessage(Message mess) {
            ((RingBufferListRequest) mess).addToList((RingDataSource) getDataSource());
        }
    }

    /*
    Events of this source saved or copied elsewhere are hidden, as "Hide event" does
     */
    private class IgnoreAllEventsAction implements MessageReceiverIF {

        public void processMessage(Message mess) {
            IgnoreAllEventsMessage m = (IgnoreAllEventsMessage) mess;
            if (source.equals(m.getDataSource())) {
                for (Iterator iter = m.getSeismicEventIds().iterator(); iter.hasNext();) {
                    Object id = iter.next();
                    if (!ignoreList.contains(id)) {
                        ignoreList.add(id);
                    }
                }
                ignoreList.notifyThisObjectsObservers();
            }
        }
    }
}
