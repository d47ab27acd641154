/*
 * Shows the data-source tree in a scroll pane and keeps it current through the message bus. A
 * DataSourceTreeNode built from the settings is the root of a DefaultTreeModel, which an AtlasTree
 * displays. When a CatalogUpdateTreeNodeMessage arrives, the model is told that node's structure
 * changed, so the tree redraws that subtree. Settings, the current event and buffer lookups are
 * all forwarded to the root node.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * A JPanel that contains the catalog tree list.
 */
public class CatalogTreePanel extends TabbedPanel {
    private JTree catalogTree;
    private DefaultTreeModel catalogTreeModel;
    /**
     * Root of the model; also the object that every public forwarding method of this panel
     * delegates to.
     */
    private DataSourceTreeNode dataSources;

    /**
     * Creates an instance of CatalogTreePanel.
     */
    public CatalogTreePanel(Settings properties, AppSettings customSet) {
        super();

        dataSources = new DataSourceTreeNode(properties, customSet);
        catalogTreeModel = new DefaultTreeModel(dataSources);
        catalogTree = new AtlasTree(catalogTreeModel);

        JScrollPane catalogTreeScrollPane = new JScrollPane(catalogTree);
        // A 1x1 minimum lets the enclosing layout shrink the scroll pane almost fully instead of
        // holding it at the tree's preferred size.
        catalogTreeScrollPane.setMinimumSize(new Dimension(1, 1));

        add(catalogTreeScrollPane, BorderLayout.CENTER);

        // register to receive messages that the tree should be updated
        MessageBus.instance().registerReceiver(
                new CatalogUpdateTreeNodeAction(),
                CatalogUpdateTreeNodeMessage.class, this);

    }

    public void saveSettings(Settings properties) {
        dataSources.saveSettings(properties);
    }

    /**
     * Action that is called when this CatalogTreePanel should update a node of
     * the tree.
     */
    private class CatalogUpdateTreeNodeAction implements MessageReceiverIF {
        /**
         * Casts without checking, so it relies on the bus delivering only the registered
         * CatalogUpdateTreeNodeMessage type; nodeStructureChanged makes the JTree reload
         * everything below the given node.
         */
        public void processMessage(Message mess) {
            catalogTreeModel
                    .nodeStructureChanged(((CatalogUpdateTreeNodeMessage) mess)
                            .getNode());
        }

    }

    /**
     * @return the DataSourceTreeNode held in this tree
     */
    public DataSourceTreeNode getDataSourceTreeNode() {
        return dataSources;
    }

    /**
     * Sets the current event/solution information so it can be easily 
     * displayed to the user.
     * @param aEvent
     * @param aSolution
     */
    public void setCurEvent(SeismicEvent aEvent, SeismicEventID aSolution)
    {
        dataSources.setCurEvent(aEvent, aSolution);
    }

    public Vector getNmxBuffers() {
        return dataSources.getNmxBuffers();
    }
    
}
