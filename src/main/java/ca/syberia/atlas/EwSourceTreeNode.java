/*
 * Tree node for an EwDataSource whose children are one CatalogNode per catalog in the source's
 * CatalogList. It observes both the source and the catalog list. On a notification, update
 * rebuilds the children through refreshList and posts a CatalogUpdateTreeNodeMessage only when
 * something changed. Menu actions edit the CatalogList and call notifyHierarchy, which is what
 * drives that update. saveSettings writes the list back through the source's catalog source, and
 * right-click menus pass upward through the parents so each level can add entries.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class EwSourceTreeNode extends SourceTreeNode implements Observer {

    private final ImageIcon iconName;

    private CatalogList catalogs;

    public EwSourceTreeNode(EwDataSource source, AppSettings customSet) {
        super(source.toString(), customSet);
        setDataSource(source);

        // observe the source in order to catch name changes
        source.addObserver(this);

        // observe the catalog list in order to catch changes in catalogs
        catalogs = source.getCatalogSource().loadCatalogs();
        // The list is loaded once and kept; later changes reach this node through the observer
        // registered here.
        catalogs.addObserver(this);
        // refreshList creates the initial CatalogNode children before the loop below decorates
        // them.
        refreshList();

        for (int curIndex = 0; curIndex < getChildCount(); curIndex++) {
            AtlasTreeNode child = (AtlasTreeNode) getChildAt(curIndex);
            // Every child present at this point, that is each catalog node, gets a "No Database
            // Connection." placeholder beneath it.
            child.add(new ComponentTreeNode("No Database Connection."));
        }

        // With no catalogs the node shows a single placeholder child, and refreshList removes such
        // ComponentTreeNode children on its next run.
        if (catalogs.catalogSize() == 0)
            add(new ComponentTreeNode("No catalogs defined."));

        // set up icon
        iconName = Helper.getImage(this, "/images/earthworm.gif");
    }

    public ImageIcon getIconName() {
        return iconName;
    }

    public CatalogList getCatalogs() {
        return catalogs;
    }

    /**
     * Allow the name of the catalog list to be edited.
     * 
     * @param newValue new name for the catalog list.
     */
    public void cellEdit(String newValue) {
        // notifyHierarchy after the rename lets observers of the list, this node among them, react
        // to it.
        catalogs.setCatalogListName(newValue);
        catalogs.notifyHierarchy();
    }

    public void rightClick(JComponent showHere, int x, int y) {
        rightPopupMenu(showHere, x, y);
    }

    private EwDataSource getEwDataSource() {
        return (EwDataSource) getDataSource();
    }

    /**
     * function called to create a popup menu from this treenode. Any JComponent
     * can call this function, but will most generally be called when the right
     * mouse button is hit.
     * 
     * @param showHere the component that the popup menu comes off of.
     * @param x the offset from the left where the popup menu will be shown.
     * @param y the offset from the top where the popup menu will be shown.
     */
    private void rightPopupMenu(JComponent showHere, int x, int y) {
        JPopupMenu popUp = new JPopupMenu("Options for " + "Catalogs");

        // Creating a catalog is offered only while the connection verifies, whereas Properties is
        // always offered.
        if (getEwDataSource().verifyConnection()) {
            popUp.add(new NewCatalogAction(catalogs));
            popUp.addSeparator();
        }

        popUp.add(new PropertiesAction(this));

        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        // The parent may add its own entries to this node's menu before it is shown.
        if (parent != null)
            parent.childCreatingRightPopupMenu(this, popUp);

        // Unlock Events needs both a verified connection and a source that canLockEvents, and
        // verifyConnection runs a second time here.
        if (getEwDataSource().verifyConnection() && getEwDataSource().canLockEvents()) {
            popUp.addSeparator();
            popUp.add(new UnlockEventsAction());
        }

        popUp.show(showHere, x, y);
    }

    /**
     * this class is used to create a new catalog.
     */
    class NewCatalogAction extends AbstractAction {

        private CatalogList catalogs = null;

        public NewCatalogAction(CatalogList catalogList) {
            super("New Catalog");
            catalogs = catalogList;
        }

        public void actionPerformed(ActionEvent ev) {
            Catalog cat = CatalogDialog.displayDialog(null);
            if (cat == null) return;
            ((EwDataSource) getDataSource()).getEventInfoSource().loadEventInfos(cat);
            if (((EwDataSource) getDataSource()).getEventInfoSource().isCatalogCreated())
                catalogs.addCatalog(cat);
            // Notifies even when nothing was added.
            catalogs.notifyHierarchy();
        }
    }

    /**
     * this class is used to unlock the events of this source.
     */
    private class UnlockEventsAction extends AbstractAction {

        public UnlockEventsAction() {
            super("Unlock Events");
        }

        public void actionPerformed(ActionEvent ev) {
            ArrayList dataSources = new ArrayList();
            dataSources.add(getEwDataSource());
            UnlockEditDialog unlockEdit = new UnlockEditDialog(dataSources);
            if (unlockEdit.getResult()) {
                // The dialog returns the chosen database, and the unlock uses the host name
                // entered in the dialog.
                DataSource source = (DataSource) unlockEdit.getDatabase();
                source.unlockEvents(unlockEdit.getHostName());
            }
        }
    }

    /**
     * Refresh the children when the catalogs have changed.
     */
    public void update(Observable o, Object arg) {

        boolean changed = false;

        // arg is cast to HierarchalObservableChanged, so every notifier reaching this observer
        // must pass one. Notifications that do not touch this node's catalog list are ignored.
        if (!((HierarchalObservableChanged) arg).hasChanged(getCatalogs()))
            return;

        changed = refreshList();
        // The message goes out only when refreshList added, removed or renamed something.
        if (changed)
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
    }

    public void onExpand() {
        if (catalogs == null)
            add(new ComponentTreeNode("No catalogs defined."));
    }

    /**
     * Brings the children in line with the catalog list in three steps. First it syncs the
     * displayed name with the data source. Next it drops CatalogNodes whose catalog left the list,
     * along with every placeholder ComponentTreeNode. Then it appends a CatalogNode for each new
     * catalog and refreshes the existing ones, returning true if any step changed the tree.
     */
    public boolean refreshList() {
        boolean changed = false;

        // check for name changes
        if (!getUserObject().equals(getDataSource().toString())) {
            setUserObject(getDataSource().toString());
            changed = true;
        }

        // remove old children
        for (int curIndex = 0; curIndex < getChildCount(); curIndex++) {
            AtlasTreeNode node = (AtlasTreeNode) getChildAt(curIndex);
            if (node instanceof CatalogNode) {
                CatalogNode catNode = (CatalogNode) node;
                if (!catalogs.containsCatalog(catNode.getCatalog())) {
                    remove(node);
                    // Catalog nodes are disposed as well as detached, while the placeholders below
                    // are only detached.
                    node.dispose();
                    changed = true;
                    // After a remove, the next child shifts into curIndex, so stepping back makes
                    // the loop test that child next. For example, removing child 2 of 4 moves the
                    // old child 3 to index 2.
                    curIndex--; // decrement index so the next item isn't
                    // passed over.
                }
            } else if (node instanceof ComponentTreeNode) { // this is a
                // "no catalogs" node
                remove(node);
                changed = true;
                curIndex--;
            }
        }

        // add new children, but don't remove old ones
        for (int curNode = 0; curNode < catalogs.catalogSize(); curNode++) {
            Catalog catalog = catalogs.getCatalog(curNode);
            CatalogNode node = findNode(catalog);
            if (node == null) {
                CatalogNode catalogNode = new CatalogNode(catalog, (EwDataSource) getDataSource());
                // Inserting at getChildCount() appends, so existing children keep their positions.
                insert(catalogNode, getChildCount());
                changed = true;
            } else {
                node.refreshList();
            }
        }
        return changed;
    }

    /**
     * find the node that represents the given catalog.
     */
    public CatalogNode findNode(Catalog catalog) {
        AtlasTreeNode node;
        for (Enumeration e = children(); e.hasMoreElements();) {
            node = (AtlasTreeNode) e.nextElement();
            if (node instanceof CatalogNode) {
                // Matches by identity rather than equals, so the Catalog must be the same instance
                // the list holds.
                if (((CatalogNode) node).getCatalog() == catalog)
                    return (CatalogNode) node;
            }
        }
        return null;
    }

    /**
     * will add a remove catalog controls to the right menu.
     */
    public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
        if (child instanceof CatalogNode) {
            // The Remove Catalog entry is placed at index 3 of the child's menu, below the child's
            // own first entries.
            popUp
                    .insert(new RemoveCatalogAction(catalogs, ((CatalogNode) child).getCatalog()), 3);
        }
        // The request is then passed up, so the ancestors also see and may extend the child's
        // menu.
        AtlasTreeNode parent = (AtlasTreeNode) getParent();
        if (parent != null)
            parent.childCreatingRightPopupMenu(child, popUp);
    }

    /**
     * used to remove the catalog associated with this action.
     */
    class RemoveCatalogAction extends AbstractAction {

        private CatalogList catalogs = null;
        private Catalog catalog = null;

        public RemoveCatalogAction(CatalogList catalogSet, Catalog catalog) {
            super("Remove Catalog");
            catalogs = catalogSet;
            this.catalog = catalog;
        }

        public void actionPerformed(ActionEvent ev) {
            // Does nothing unless both a list and a catalog were given.
            if (catalogs == null || catalog == null) return;
            catalogs.removeCatalog(catalog);
            catalogs.notifyHierarchy();

            // add catalogs message, if there aren't any
            // more catalogs.
            if (catalogs.catalogSize() == 0)
                EwSourceTreeNode.this.add(new ComponentTreeNode("No catalogs defined."));
        }
    }

    /**
     * stop observing the data source and the catalog list.
     */
    public void dispose() {
        if (source != null) {
            source.deleteObserver(this);
        }
        if (catalogs != null) {
            catalogs.deleteObserver(this);
        }
        super.dispose();
    }

    public void saveSettings(Settings properties) {
        super.saveSettings(properties);

        // store catalogs
        ((EwDataSource) getDataSource()).getCatalogSource().saveCatalogs(catalogs);
    }

}
