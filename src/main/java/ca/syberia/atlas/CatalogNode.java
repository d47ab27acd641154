/*
 * Presents one Catalog as a Swing tree node whose children are EventInfoNodes, one per event the
 * catalog holds, all tied to a single EwDataSource. The node observes both the catalog and the
 * data source. update reloads event infos when the source changes, calls refreshList to bring the
 * children in line with the catalog, and posts a CatalogUpdateTreeNodeMessage when anything
 * changed. Deletions and additions, whether from menu actions or the MessageBus, are applied to
 * the catalog, and the child nodes follow on the next refreshList. dispose must run when the node
 * leaves the tree, so that the data source observer and the bus receivers it owns are dropped.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.CloseEventMessage;
import ca.syberia.atlas.message.DeletedEventsMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.NewEventsMessage;
import ca.syberia.atlas.message.RequestSeismicEventMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * A Tree Node object that represents an Atlas Catalog.  Nodes will
 * point to a specific DataSource and Catalog object.
 */
public class CatalogNode extends AtlasTreeNode implements Observer, SaveNodeToOtherDataSourcesIF {
    public static final int EVENTS_DELETED_MESSAGE = 1;

    private Catalog catalog;
    private EwDataSource source;
    /**
     * Set to true once onExpand has run; DeleteAllEventsAction reads it to decide whether events
     * must be loaded before checking them.
     */
    private boolean setCatalogExpanded = false;

    public CatalogNode(Catalog aCatalog, EwDataSource source) {
        // The user object starts as the catalog name; getName and update both rely on it staying a
        // String.
        super(aCatalog.getName());
        catalog = aCatalog;
        this.source = source;
        // Both registrations feed update, which tells the two sources apart by identity.
        source.addObserver(this);
        catalog.addObserver(this);
        // Children are built from the catalog's current events before any bus receiver is
        // registered.
        initializeList();
        this.setIconName(Helper.getImage(this, "/images/eventCatalog.gif" ));
        // register for message
        MessageBus.instance().registerReceiver(new DeletedEventsMessageAction(),
                                               DeletedEventsMessage.class,
                                               this);
        // Both receivers are registered with this node as owner, which is what lets dispose remove
        // them later through wipeOwner.
        MessageBus.instance().registerReceiver(new NewEventsMessageAction(),
                                               NewEventsMessage.class,
                                               this);

    }

    public String getName(){
        // Returns "No Name" only if the user object was replaced by something other than a String.
        if (getUserObject() instanceof String){
            return (String)getUserObject();
        }
        return "No Name";
    }


    public DataSource getDataSource() {
        return source;
    }

    public EwDataSource getEwDataSource() {
        return source;
    }

    public void setName(String name){
        setUserObject(name);
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public void cellEdit(String newValue) {
        // Only the catalog is renamed; the node label catches up when update next sees the catalog
        // name differ from the user object.
        catalog.setName(newValue);
    }

    public void rightClick (JComponent showHere, int x, int y) {
	    rightPopupMenu(showHere, x, y);
    }

    private void rightPopupMenu(JComponent showHere, int x, int y) {

        JPopupMenu popUp = new JPopupMenu("Catalog Options");

        popUp.add(new RefreshAction());
        popUp.addSeparator();
    	popUp.add(new ModifyCatalogAction());

    	// Delete-all is offered only when the data source reports canDelete; the per-event lock
    	// check happens later, in DeleteAllEventsAction.canDelete.
    	if (canDeleteEvents()){
    	   popUp.addSeparator();
    	   popUp.add(new DeleteAllEventsAction());
    	}

    	AtlasTreeNode parent = (AtlasTreeNode) getParent();
    	if (parent != null){
    		// Each ancestor gets a chance to add its own items, walking up to the root, before the
    		// menu is shown.
    		parent.childCreatingRightPopupMenu(this, popUp);
    	}

    	popUp.show(showHere, x, y);

    }

    public void loadEventsToUnexpandedCatalogs(){
    	// Does nothing without a verified connection, and unlike onExpand it does not mark the
    	// catalog as expanded.
    	if (getEwDataSource().verifyConnection()){
            getEwDataSource().getCatalogSource().loadEvents(catalog);
            refreshList();
        }
    }

    public void setCatalogExpanded(boolean expanded){
    	setCatalogExpanded = expanded;
    }

    public boolean isCatalogExpanded(){
    	return setCatalogExpanded;
    }

    class ModifyCatalogAction extends AbstractAction {

        public ModifyCatalogAction() {
            super("Modify Catalog");
        }

        public void actionPerformed(ActionEvent ev) {
            // A null return from the dialog skips the reload; otherwise event infos are reloaded
            // for the edited catalog and the hierarchy is notified.
            if (ca.syberia.atlas.CatalogDialog.displayDialog(catalog) != null) {
                getEwDataSource().getEventInfoSource().loadEventInfos(catalog);
                catalog.notifyHierarchy();
            }
        }

    }

     class RefreshAction extends AbstractAction {

        public RefreshAction() {
            super("Refresh");
        }

        public void actionPerformed(ActionEvent ev) {
            // Refresh reloads through the event info source, whereas onExpand loads through the
            // catalog source.
            getEwDataSource().getEventInfoSource().loadEventInfos(catalog);
            catalog.notifyHierarchy();
       }

    }

    private class DeleteEventAction extends AbstractAction {
		EventInfoNode child;
		public DeleteEventAction(EventInfoNode child) {
			super("Delete Event");
			this.child = child;
		}

		public void actionPerformed(ActionEvent ev) {
			long idEvent = child.getEventInfo().getEventId();
			// When isEventOn is false the event is treated as locked. It may be deleted only from
			// the host that holds the lock, with host names compared case-insensitively, and only
			// after a warning that its windows will close.
			if (!getEwDataSource().isEventOn(idEvent)) {
				String eventLockingHostName = getEwDataSource().getEventLockingHostName(idEvent);
				String localHost = Atlas.getHostName();
				if (eventLockingHostName.equalsIgnoreCase(localHost)) {
				   int n = JOptionPane.showConfirmDialog(LocJDialog.getDefaultCenterComponent(),
				           "This will close all windows associated with event " + child.getEventInfo() + ".",
				           "Confirm Delete Event",
				           JOptionPane.OK_CANCEL_OPTION);
                    // In an OK/CANCEL dialog YES_OPTION has the same value as OK_OPTION, so this
                    // branch is the OK button; closing the dialog matches neither branch and
                    // deletes nothing.
                    if( n==JOptionPane.YES_OPTION)
                    {

				        // Send close message
			            RequestSeismicEventMessage message = new RequestSeismicEventMessage(new ca.syberia.atlas.EwEventId(child.getEventInfo()));
		                MessageBus.postMessage(message);
		                // getSeismicEvent is read straight after the post, so this relies on a
		                // receiver filling it in during postMessage; a null result just skips the
		                // close message.
		                SeismicEvent event = message.getSeismicEvent();

		                if (event!=null) {
                            CloseEventMessage cmessage = new CloseEventMessage(event);
                            MessageBus.postMessage(cmessage);
		                }

	                	// Delete Node
				        deleteNode(child);

                    }
                    else if (n==JOptionPane.CANCEL_OPTION){
                        return;
                    }
				}
				else {
					JOptionPane.showMessageDialog(LocJDialog.getDefaultCenterComponent(),
					  "This event is locked by " + eventLockingHostName + " . You can not delete it.");

				}

			}
			else {

    			// An event for which isEventOn is true needs only a yes/no confirmation before
    			// deletion.
    			int n = JOptionPane.showConfirmDialog(LocJDialog.getDefaultCenterComponent(),
                "Are you sure you want to delete event " + child.getEventInfo() + "?",
                "Confirm Delete Event",
                JOptionPane.YES_NO_OPTION);

    			if (n == JOptionPane.YES_OPTION) {
                    deleteNode(child);
		        }
            }

		}



	}
	/**
	 * Deletes the event from the data source and, on success, removes its node
	 * and announces the deletion.
	 * @param child the node of the event to delete
	 */
	private void deleteNode(EventInfoNode child){
		// The catalog is touched only when the data source reports success; on failure nothing is
		// removed and no message is posted.
		boolean success = getEwDataSource().getSeismicEventSource().deleteEvent(child.getEventInfo(), false);
                if (success){
                    // A one-element array lets single deletes share the deleteEventNodes and
                    // DeletedEventsMessage path used for bulk deletes.
                    EventInfo[] events = new EventInfo[1];
                    events[0] = child.getEventInfo();
                    deleteEventNodes(events);
                    DeletedEventsMessage message = new DeletedEventsMessage(events);
                    MessageBus.postMessage(message);
                }
	}

    private class DeleteAllEventsAction extends AbstractAction {

        public DeleteAllEventsAction() {
            super("Delete all events in catalog");
        }
    	/**
    	 * Loads events first when the catalog was never expanded, since otherwise there may be no
    	 * child nodes to inspect. Any child event whose isEventOn is false blocks the whole
    	 * delete; with no event children this returns true.
    	 */
    	public boolean canDelete(){
    		//must load catalog if not loaded already
    		if (!isCatalogExpanded()) loadEventsToUnexpandedCatalogs();

    		for (int index=0; index<getChildCount(); index++){
				AtlasTreeNode node = (AtlasTreeNode) getChildAt(index);
		        if (node instanceof EventInfoNode){
		        	long idEvent = ((EventInfoNode) node).getEventInfo().getEventId();
		        	if (!((EventInfoNode) node).getEwDataSource().isEventOn(idEvent)) return false;
		        }
        	}
        	return true;
        }

        public void actionPerformed(ActionEvent ev) {
        	if (canDelete()){
        		int n = JOptionPane.showConfirmDialog(LocJDialog.getDefaultCenterComponent(),
        		"Are you sure you want to delete ALL events in Catalog " + catalog.getName() +"?",
        		"Confirm Delete All Events",
        		JOptionPane.YES_NO_OPTION);
        		if (n == JOptionPane.YES_OPTION) {
        			Vector events = new Vector();
        			for (int index=0; index<getChildCount(); index++){
        				AtlasTreeNode node = (AtlasTreeNode) getChildAt(index);
        		        if (node instanceof EventInfoNode){
        		        	events.addElement(((EventInfoNode) node).getEventInfo());
        		        }
                	}
        			DeleteEventsDialog dialog = new DeleteEventsDialog(getDataSource(), events.toArray());
        			// Only the events the dialog reports as deleted are removed from the catalog
        			// and announced, so a partial run leaves the remaining events in place.
        			Object[] deletedEvents = dialog.getDeletedEvents();
        			deleteEventNodes(deletedEvents);
                            DeletedEventsMessage message = new DeletedEventsMessage(deletedEvents);
                            MessageBus.postMessage(message);
		            }
        	}
        	else{
        		JOptionPane.showMessageDialog(LocJDialog.getDefaultCenterComponent(),
        		    "You can not delete Catalog " + catalog.getName() + " .\n"
        		    + " There are events locked by users.");
        	}
        }
    }

    /**
     * Only the catalog changes here; the matching child nodes are dropped by refreshList once it
     * no longer finds their ids in the catalog. Every element must be an EventInfo or the cast
     * throws.
     */
    public void deleteEventNodes(Object[] events){
        for (int index=0; index<events.length; index++){
            catalog.removeEventInfo((EventInfo) events[index]);
        }
        catalog.notifyHierarchy();
    }


    //////////////implementation of AtlasTreeNode/////////////////////////////////

	/**
	 * Called by child nodes that are looking for tasks to
	 * append to their right mouse popup menu.
	 * Adds a delete action if the child can delete events, then passes on to own parent.
	 * @param child The AtlasTreeNode requesting permission.
	 * @param popUp JPopUp menu displayed on screen, add to popup with JPopupMenu.add(JMenuItem).
	 */
	public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {

		// Any child that reports canDeleteEvents is assumed to be an EventInfoNode; another node
		// type returning true would fail this cast.
		if (child.canDeleteEvents()) popUp.add(new DeleteEventAction((EventInfoNode) child));
		AtlasTreeNode parent = (AtlasTreeNode) getParent();
		if (parent != null) {
			parent.childCreatingRightPopupMenu(child, popUp);
		}
	}

    public boolean canDeleteEvents(){
		return getDataSource().canDelete();
	}

    //////  implementation of SaveNodeToOtherDataSourcesIF ////////////////

    public boolean canNodeBeSavedToAnotherDataSource(){
        return true;
    }

    public String getSaveableMenuItemText(){
        return "Copy all events to";
    }

    public List getEventIdsToSave(){
        List eventIdsToSave = new ArrayList();
        for (int i=0; i<getChildCount();i++){
            AtlasTreeNode node = (AtlasTreeNode) getChildAt(i);
            // Only children that report they can be saved are cast to
            // SaveNodeToOtherDataSourcesIF. Their ids are concatenated in child order, so a
            // catalog with no such children yields an empty list.
            if (node.canNodeBeSavedToAnotherDataSource()){
                SaveNodeToOtherDataSourcesIF saveableNode = (SaveNodeToOtherDataSourcesIF)node;
                eventIdsToSave.addAll(saveableNode.getEventIdsToSave());
            }
        }
        return eventIdsToSave;
    }

    /////  implementation of Observer  ///////////////////////////////////////////////
    /**
     * @param o the Observable object calling this method
     * @param arg the attached argument.  Not used at this time.
     */
    public void update(Observable o, Object arg) {
        boolean changed = false;
        // Notifications from anything other than this node's catalog or data source are ignored.
        if (o != catalog && o != getDataSource() ) return;
        if(o != catalog)
        {
            // A data source change may leave the catalog stale, so event infos are reloaded before
            // the children are compared; a catalog change skips the reload.
            getEwDataSource().getEventInfoSource().loadEventInfos(catalog);
        }
        changed = refreshList();
        String name = (String)getUserObject();
        // The label is resynced from the catalog name, which is how a rename made through cellEdit
        // reaches the tree.
        if ( !name.equals(catalog.getName())){
            setUserObject(catalog.getName());
            changed = true;
        }
        // The tree update message goes out only when the children or the label actually changed.
        if (changed){
            CatalogUpdateTreeNodeMessage message = new CatalogUpdateTreeNodeMessage(this);
            MessageBus.postMessage(message);
        }
    }

    //////////// AtlasTreeNode implementation ////////////////////////////////////

    /**
     * Called from the constructor to create a node for each event in the catalog.
     */
    private void initializeList() {

        EventInfo eventInfo;
        EventInfoNode eventInfoNode;

        // Nodes are inserted in catalog order.
        for (int curNode = 0; curNode < catalog.getNumEventInfos(); curNode++) {
        	eventInfo = catalog.getEventInfo(curNode);
            eventInfoNode = new EventInfoNode(eventInfo, getEwDataSource());
            insert(eventInfoNode);
        }
    }

    /**
     * Brings the child nodes in line with the events in the catalog.
     * @return true if the children changed.
     */
    public boolean refreshList() {
        boolean changed = false;

        //remove nodes that have been erased from the list
        for (int curIndex = 0; curIndex < getChildCount(); curIndex++) {
            AtlasTreeNode node = (AtlasTreeNode) getChildAt(curIndex);
            //check all EventInfoNodes
            if (node instanceof EventInfoNode){
                EventInfoNode eventNode = (EventInfoNode)node;
                EventInfo nodeId = eventNode.getEventInfo();
                EventInfo catalogId = catalog.getEventInfoById(nodeId.getEventId());
                //if the event is not in the catalog or the elements of the events are different in the catalog remove the old node
                if (catalogId == null || !nodeId.toString().equals(catalogId.toString())) {
                    this.remove(node);
                    node.dispose();
                    changed = true;
                    // Stepping back offsets the shift that follows a removal. Example: with
                    // children A, B and C, B is removed at index 1; curIndex returns to 0, the
                    // loop moves it to 1, and C, now at index 1, is checked.
                    --curIndex;
                }
            } else if (node instanceof ComponentTreeNode ) {
                // ComponentTreeNode children are always removed, and they are not disposed.
                remove(node);
                changed = true;
                --curIndex;
            }

        }

        //check all catalog elements to see if they are already in the
        //tree, otherwise refresh the existing node.
        for (int curNode = 0; curNode < catalog.getNumEventInfos(); curNode++){
        	EventInfo eventInfo = catalog.getEventInfo(curNode);
            EventInfoNode node = findNode(eventInfo);
            if (node == null) {
                EventInfoNode eventInfoNode = new EventInfoNode(eventInfo, getEwDataSource());
                this.insert(eventInfoNode);
                changed = true;
            } else {
                // Existing nodes refresh their own children, which does not count as a change
                // here.
                node.refreshList();
            }

        }
        return changed;
    }

    /**
     * Search the child nodes for the given node.
     * @return the Node that corresponds to the EventInfo object given, null if not found.
     */
    public EventInfoNode findNode (EventInfo eventInfo) {
        Enumeration e = this.children();
        while(e.hasMoreElements()){
            AtlasTreeNode node = (AtlasTreeNode) e.nextElement();
                if (node instanceof EventInfoNode){
                    EventInfoNode eventNode = (EventInfoNode)node;
                    // Matching uses EventInfo.equals and the first match wins, while the removal
                    // pass in refreshList matches by event id.
                    if (eventNode.getEventInfo().equals(eventInfo)) {
                        return eventNode;
                    }
                }
        }
        return null;
    }

    /**
     * Call back for whenever this Node (this Catalog) is
     * removed from the tree.
     */
    public void dispose() {
        // Drops the data source and catalog observers, then runs the base clean-up, then wipes
        // every bus receiver owned by this node, so later messages no longer reach it.
        if (this.getDataSource() != null) {
            this.getDataSource().deleteObserver(this);
        }
        catalog.deleteObserver(this);
        super.dispose();
        //need to wipe out all messages for this node
        MessageBus.instance().wipeOwner(this);
    }

    /**
     * Call back for whenever this Node (this Catalog) is
     * expanded in the tree.
     */
    public void onExpand() {
        if (getEwDataSource().verifyConnection()){
            getEwDataSource().getCatalogSource().loadEvents(catalog);
            refreshList();
        }
    	// The expanded flag is set even when the connection check fails and nothing was loaded.
    	setCatalogExpanded(true);
    }


    private class DeletedEventsMessageAction implements MessageReceiverIF {

        public void processMessage(Message mess) {

            DeletedEventsMessage message  = (DeletedEventsMessage)mess;
            // Applies any deletion message, without checking which data source it came from.
            deleteEventNodes(message.getEvents());

        }
    }

        private class NewEventsMessageAction implements MessageReceiverIF {

        public void processMessage(Message mess) {
            NewEventsMessage message  = (NewEventsMessage)mess;
            //check if this node is interested in the message
            if ( !getDataSource().isSame(message.getDataSource()) )return;

            // Messages for another data source were already dropped by isSame above. Each event is
            // offered to addEventInfoIfOK, which decides whether the catalog keeps it, and the
            // hierarchy is notified once after the whole batch.
            List events = message.getSeismicEventIds();
            Iterator i = events.iterator();
            while (i.hasNext()) {
                EwEventId eventId = (EwEventId)i.next();
                catalog.addEventInfoIfOK(eventId.getEventInfo());
            }
            catalog.notifyHierarchy();
        }
    }


}
