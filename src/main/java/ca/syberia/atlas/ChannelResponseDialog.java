/*
 * A non-modal dialog that shows instrument responses as an AtlasTree: a single response, a trace's
 * response, or a channel's whole response history. Each constructor sets canSave and its target
 * before calling initPanels. initPanels builds the tree and buttons and subscribes to tree-node
 * update messages on the MessageBus, with this dialog as owner. Those messages make the tree model
 * refresh the named node. Save writes the result back to the trace or posts the edited history,
 * and both Save and Close unregister the dialog's receivers.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.UpdateInstrumentHistoryMessage;
import ca.syberia.atlas.message.UpdateTreeNodeMessage;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class ChannelResponseDialog extends LocJDialog {
    
    private JTree tree;
    private DefaultTreeModel treeModel;
    private Trace targetTrace = null;
    
    private boolean canSave = true;
    private ChannelResponse response = null;
    private DataSource source = null;
    private List responseList = null;
    private ChannelInfo channel = null;
    
    /**
     * View only: Save is hidden and no target is kept, so dispose(true) writes nothing.
     */
    public ChannelResponseDialog(ChannelResponse response) {
        setModal(false);
        setTitle("Instrument Response for " + response.toString());
        
        canSave = false;
        
        this.response = response;
        
        initPanels(new ChannelResponseNode(response));
        setVisible(true);
    }
    
    /**
     * A trace without a response gets an empty one with zero times; Save attaches it to the trace
     * and notifies the trace's hierarchy.
     */
    public ChannelResponseDialog(Trace trace) {
        setModal(false);
        
        response = trace.getChannelResponse();
        if ( response == null ) {
            response = new ChannelResponse(new FilterGroup(), 0.0D, 0.0D, trace.getChannelInfo());
        }
        
        setTitle("Instrument Response for " + response.toString());
        
        canSave = true;
        targetTrace = trace;
        
        initPanels(new ChannelResponseNode(response));
        setVisible(true);
    }
    
    /**
     * Copies each ChannelResponse so edits in the tree act on the copies, which are what Save
     * posts; list entries of other types are dropped. Whether Save appears is decided by the data
     * source.
     */
    public ChannelResponseDialog(List responseList, ChannelInfo channel,
        DataSource source)
    {
        setModal(false);

        Vector copy = new Vector();
        Iterator iter = responseList.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if ( obj instanceof ChannelResponse ) {
                copy.add(new ChannelResponse((ChannelResponse)obj));
            }
        }
        
        setTitle("Instrument Response for " +
            channel.getStationName() + "." +
            channel.getChannelName());
        
        this.source = source;
        this.responseList = copy;
        this.channel = channel;
        
        canSave = source.canSaveInstrumentResponseHistory();
        
        initPanels(new ChannelResponseListNode(copy, channel));
        setVisible(true);
    }
    
    private void initPanels(AtlasTreeNode headNode) {
        Container pane = getContentPane();
        pane.setLayout(new MultiBorderLayout());
        
        pane.add(createTreePanel(headNode), "Center");
        pane.add(createButtonPanel(), "South");

        // We need to catch TreeNodeUpdate messages if they come through
        MessageBus bus = MessageBus.instance();
        ResponseUpdateTreeNodeAction action =
            new ResponseUpdateTreeNodeAction();
        Class cls;
        // The message classes are looked up by name once and cached in the static fields; a
        // missing class becomes NoClassDefFoundError.
        if ( (cls=responseUpdateTreeNodeClass) == null ) {
            try {
                cls=Class.forName(
                    "ca.syberia.atlas.message.ResponseUpdateTreeNodeMessage");
            } catch (ClassNotFoundException e) {
                throw(new NoClassDefFoundError(e.getMessage()));
            }
            responseUpdateTreeNodeClass = cls;
        }
        // Registering with this dialog as owner lets dispose remove both receivers with a single
        // wipeOwner call.
        bus.registerReceiver(action, cls, this);
        
        MessageBus filterBus = MessageBus.instance();
        ResponseUpdateTreeNodeAction filterAction =
            new ResponseUpdateTreeNodeAction();
        Class filterCls;
        if ( (filterCls=filterUpdateTreeNodeClass) == null ) {
            try {
                filterCls=Class.forName(
                    "ca.syberia.atlas.message.FilterUpdateTreeNodeMessage");
            } catch (ClassNotFoundException e) {
                throw(new NoClassDefFoundError(e.getMessage()));
            }
            filterUpdateTreeNodeClass = filterCls;
        }
        // Filter updates use the same receiver type, so they also rebuild the named node's
        // structure.
        filterBus.registerReceiver(filterAction, filterCls, this);
        
        setSize(600, 600);
        setResizable(true);
        
        centerDialog();
    }
    
    private JScrollPane createTreePanel(AtlasTreeNode headNode) {
        treeModel = new DefaultTreeModel(headNode);
        tree = new AtlasTree(treeModel);
        return(new JScrollPane(tree));
    }
    
    /**
     * Reads canSave, so it must run after the constructor has set that flag.
     */
    private JPanel createButtonPanel() {
        JButton cancelButton = new JButton("Close");
        JButton okButton = new JButton("Save");
        
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose(false);
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose(true);
            }
        });
        
        getRootPane().setDefaultButton(okButton);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
        
        if ( canSave ) {
            buttonPanel.add(okButton);
        }
        buttonPanel.add(cancelButton);
        
        return(buttonPanel);
    }

    static Class responseUpdateTreeNodeClass;
    static Class filterUpdateTreeNodeClass;
    /**
     * Casts every message to UpdateTreeNodeMessage and tells the model that node's children
     * changed, so the tree redraws them.
     */
    private class ResponseUpdateTreeNodeAction implements MessageReceiverIF {
        public void processMessage(Message mess) {
            treeModel.nodeStructureChanged(
                ((UpdateTreeNodeMessage)mess).getNode());
        }
    }
    
    /**
     * On success a trace target takes priority over the history list. A dialog opened on a single
     * response has neither, so only the cleanup runs.
     */
    public void dispose(boolean success) {
        if ( success ) {
            if ( targetTrace != null ) {
                targetTrace.setChannelResponse(response);
                targetTrace.notifyHierarchy();
            } else if ( responseList != null ) {
                MessageBus.postMessage(
                    new UpdateInstrumentHistoryMessage(responseList, source,
                        channel));
            }
        }
        
        // Removes the receivers before closing so update messages no longer reach this dialog's
        // tree.
        MessageBus.instance().wipeOwner(this);
        super.dispose(success);
    }
}
