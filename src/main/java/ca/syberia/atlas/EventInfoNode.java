/*
 * Presents one catalog event as an editable tree node, backed by an EventInfo model and the
 * EwDataSource the event came from. The node registers as an observer of the model. Each model
 * notification relabels the node from the model's toString and posts a
 * CatalogUpdateTreeNodeMessage so the tree redraws it. Renaming in the tree writes the name to the
 * database before the model changes. Double-clicking or the Open Event popup item posts a
 * LoadEventMessage, and the node offers its single event id for copying to other sources.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.LoadEventMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class EventInfoNode extends AtlasTreeNode implements Observer, SaveNodeToOtherDataSourcesIF
{
    private EventInfo eventInfoModel;
    private EwDataSource source;

    public EventInfoNode(EventInfo model, EwDataSource source)
    {
        super(model.toString());
        eventInfoModel = model;
        this.source= source;
        // Observing the model is what drives update(). The label comes from model.toString() both
        // here and on every later update.
        eventInfoModel.addObserver(this);
        refreshList();
        setIconName(Helper.getImage(this, "/images/event.gif"));
    }

    public EventInfo getEventInfo() { return eventInfoModel; }
    
    /**
     * Returns the same object as getEwDataSource, typed as DataSource for callers that only need
     * the general interface.
     */
    public DataSource getDataSource() {return source; }

    public EwDataSource getEwDataSource() {return source; }

    public void cellEdit(String newValue)
    {
        try
        {
            // The database rename comes first. If it throws, a warning is shown and the model
            // keeps its old name, so the tree and the database stay in agreement.
            getEwDataSource().getEventInfoSource().setEventName(eventInfoModel.getEventId(),newValue);
        }
        catch (Exception e)
        {
            ErrorDisplay.displayWarning(e);
            return;
        }
        eventInfoModel.setActualName(newValue);
        eventInfoModel.notifyHierarchy();
    }

    /**
     * Notifications from any other Observable are ignored. For the model, the label is rebuilt and
     * a CatalogUpdateTreeNodeMessage is posted on every notification.
     */
    public void update(Observable o, Object arg)
    {
        boolean    changed= false;
        if (o != eventInfoModel)
        {
            return;
        }
        changed= refreshList();
        String newName= eventInfoModel.toString();
        setUserObject(newName);
        changed= true;

        if (changed)
        {
            MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
        }
    }

    public boolean refreshList()
    {
        return false;
    }

    public void doubleLeftClick()
    {
        // The event id is built from the current model, so a renamed event still loads under the
        // same id from this node's source.
        MessageBus.postMessage(new LoadEventMessage(new EwEventId(eventInfoModel), getDataSource()));
    }
    
    public boolean canDeleteEvents()
    { return getDataSource().canDelete(); }

	public boolean canNodeBeSavedToAnotherDataSource( ) { return true; }
	public String getSaveableMenuItemText()
		{ return "Copy event to"; }
	/** Returns the id of this node's event so that it can be copied to another source. */
	public List getEventIdsToSave()
	{
		// A new one-element list is built on each call, so callers may change it without affecting
		// the node.
		List eventIdsToSave= new ArrayList( );
		eventIdsToSave.add( new EwEventId(getEventInfo( )) );
		return( eventIdsToSave );
	}

    /**
     * Pairs an event id with the data source that holds the event.
     */
    public class EventDesc
    {
        public EwEventId id;
        public DataSource source;

        public EventDesc(EwEventId id, DataSource source)
        {
            this.id = id;
            this.source = source;
        }
    }
    
    public void rightClick(JComponent showHere, int x, int y)
    {
        rightPopupMenu(showHere, x, y);
    }
    
    private class OpenEventAction extends AbstractAction
    {
        public OpenEventAction()
        { super("Open Event"); }
        
        public void actionPerformed(ActionEvent ev)
        {
            doubleLeftClick();
        }
    }
    
    private void rightPopupMenu(JComponent showHere, int x, int y)
    {
        JPopupMenu    popUp= new JPopupMenu("Event Options");
        popUp.add(new OpenEventAction());
        // The parent, if any, may append its own items after Open Event before the menu is shown
        // at the click point.
        AtlasTreeNode    parent= (AtlasTreeNode)getParent();
        if (parent != null)
        {
            parent.childCreatingRightPopupMenu(this, popUp);
        }
        popUp.show(showHere, x, y);
    }	
	
    /** The event name can be edited in the tree.
     */
    public boolean isNodeEditable()
    { return true; }
	
}
