/*
 * Base for tree nodes tied to one DataSource. The constructor registers a receiver on the
 * MessageBus, owned by this node, that adds the node's current DataSource to any
 * RequestDataSourceListMessage. Dispose disposes the source and then wipes every bus entry owned
 * by the node. Subclasses store their source through setDataSource, and both the receiver and the
 * Properties action read it back through getDataSource when they run, so a source set after
 * construction is still reported.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.RequestDataSourceListMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Node from a source tree. This is the superclass of TreeNodes that have a 
 * DataSource directly connected to them.
 * <P>
 * On construction the node registers with the MessageBus to answer
 * RequestDataSourceListMessage requests with its DataSource. Derived classes
 * that override dispose should call super.dispose at the end, this class will
 * remove the entries it made on the MessageBus automatically.
 */
public abstract class SourceTreeNode extends AtlasTreeNode 
{

    /**
     * The DataSource this node is connected to. Derived classes should use
     * setDataSource to set it.
     */
    protected DataSource source = null;
    /**
     * Settings handed in at construction and returned unchanged by getAppSettings.
     */
    private   AppSettings customSet = null;
    
    /**
     * Constructor
     * @param name the name of the SourceTreeNode
     * @param aCustomSet the application settings for this node
     */
    public SourceTreeNode(String name, AppSettings aCustomSet) 
    {    
        super(name);
        customSet = aCustomSet;

        // register this object with the MessageBus so it answers requests
        // for the list of data sources
        MessageBus bus = MessageBus.instance();
        RequestDataSourceListAction action = new RequestDataSourceListAction();
        // The message class is looked up by name once and kept in the static requestMessageClass,
        // so later nodes reuse it; a failed lookup is rethrown as NoClassDefFoundError because the
        // constructor declares no checked exception.
        Class messageClass = requestMessageClass;
        if (messageClass == null)
        {
            try
            {
                messageClass = Class.forName("ca.syberia.atlas.message.RequestDataSourceListMessage");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            requestMessageClass = messageClass;
        }
        // Passing this as owner is what lets dispose remove the receiver with wipeOwner.
        bus.registerReceiver(action, messageClass, this);
    }
    
    /**
     * @return the DataSource connected to this SourceTreeNode.
     */
    public DataSource getDataSource() { return source; }

    /**
     * @return The application settings for this application instantiation
     */
    public AppSettings getAppSettings(){ return customSet; }
    
    /**
     * Returns false here; subclasses may override it to answer true.
     */
    public boolean isSeedSourceTreeNode() { return false; }
    
    /**
     * Empty hook; the base class ignores the event.
     */
    public void setCurEvent(SeismicEvent sourceEvent, SeismicEventID currentUserEvent)
    {
        //just for overriding
    }

    /**
     * Protected set method allow derived classes to set the data source.
     * @param aSource New Datasource to manage.
     */
    protected void setDataSource(DataSource aSource) 
    {
        source = aSource;

    }
    
    /**
     * Action simply to have the DataSource dialog popup when selected.
     */
    protected class PropertiesAction extends AbstractAction
    {
        private SourceTreeNode node = null;
        public PropertiesAction(SourceTreeNode aNode)
        {
            super("Properties");
            node = aNode;
        }
        
        public void actionPerformed(ActionEvent ev)
        {
            // Reads the node's source when the action fires, not when it is built. It shows the
            // dialog for that source, then notifies the source's observers so they see whatever
            // the dialog changed.
            DataSource dataSource = node.getDataSource();
            DataSourceDialog.askUserForSource(dataSource);
            dataSource.notifyThisObjectsObservers();
        }
    }
        
    /**
     * Handles RequestDataSourceListMessage messages by adding this node's
     * DataSource to the message.
     */
    protected class RequestDataSourceListAction implements MessageReceiverIF 
    {
        public void processMessage(Message mess) 
        {
            ((RequestDataSourceListMessage) mess).addDataSource(getDataSource());
        }
    }

    // save all properties for the source
    public void saveSettings(Settings properties) 
    {
        source.saveSource(properties);
    }
    
    /**
     * Cached class of the message this node answers on the MessageBus
     */
    private static Class requestMessageClass;
    
    /**
     * Make sure to remove yourself from the MessageBus when disposed
     */
    public void dispose() 
    {
        // The source is disposed and cleared first, then the bus entries are removed, then
        // super.dispose runs; clearing the field means a second dispose call skips the source.
        if (source != null) 
        {
            source.dispose();
            source = null;
        }
        MessageBus.instance().wipeOwner(this);
        super.dispose();
    }
}
