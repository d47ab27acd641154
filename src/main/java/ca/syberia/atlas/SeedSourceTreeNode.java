/*
 * Represents one seed data source in the tree and keeps one child node per catalog (filter)
 * defined on it. Catalogs are loaded when the node is built, from the settings page named after
 * the source, and saveSettings writes them back under that same name as numbered sub-pages of a
 * "Catalogs" page. The right-click menu and its inner actions create, modify and delete catalog
 * children through createNode and remove. signalChanged posts a CatalogUpdateTreeNodeMessage on
 * the MessageBus after each such change. The node also observes its source to follow renames and
 * passes the current seismic event on to every catalog child.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CatalogUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class SeedSourceTreeNode extends SourceTreeNode implements Observer  {
	private final ImageIcon iconName;
    /**
     * Last event given to setCurEvent, kept so that catalogs created later start with it.
     */
    private SeismicEvent curEvent;
    private SeismicEventID curEventId;

    /**
     * A seed data source has been assigned.  Load all its corresponding catalogs
     */
    public SeedSourceTreeNode(SeedDataSource aSource, Settings properties, AppSettings customSet) {

        super(aSource.toString(), customSet);
        setDataSource(aSource);
        // Registering as observer routes later changes of the source to update().
        aSource.addObserver(this);
        // A false result from openPage means there is no page for this source, so a source never
        // saved starts with no catalogs; the page must be closed once loading is done.
        if(properties != null && properties.openPage(aSource.toString(), false)) {
        	loadCatalogs(properties);
        	properties.closePage();
        }
        iconName = Helper.getImage(this, "/images/seed.gif");
    }
    
    public void createNode(SeedFilter filter, int place) {
    	SeedDataSource seedSource = (SeedDataSource)source;
        SeedListTreeNode node = null;

  		if(filter instanceof SeedEventFilter) {
  			node = new SeedEventListTreeNode(seedSource, (SeedEventFilter)filter, this.getAppSettings());
  		}
  		// A new catalog gets the current event so it matches its siblings.
  		node.setCurEvent(curEvent, curEventId);
  		// A place of -1 appends after the existing children; any other value inserts at that
  		// index.
  		insert(node, place == -1 ? getChildCount() : place);
  		signalChanged();
    }
    
    public boolean isSeedSourceTreeNode() {
		return true;
	}
    
    protected void signalChanged() {
		MessageBus.postMessage(new CatalogUpdateTreeNodeMessage(this));
	}
    
    public ImageIcon getIconName()
	{
		return iconName;
	}
    
    /**
	 * The title of the node was edited, this is called by the renaming
	 * procedure to finalize any operations required upon the renaming of a node.
	 */
	public void cellEdit(String newValue) {}
	
    /**
	  * Handle a right click to display the options menu.
	  */
	public void rightClick(JComponent showHere, int x, int y) { 
		rightPopupMenu(showHere, x, y);
	}
	
	private void rightPopupMenu(JComponent showHere, int x, int y)	{

		JPopupMenu popUp = new JPopupMenu("Options for Seed Data Source");
		
		popUp.add(new NewCatalogAction());
		popUp.addSeparator();
		popUp.add(new PropertiesAction(this));
		// Each ancestor may append entries for this node through childCreatingRightPopupMenu.
		AtlasTreeNode parentNode = (AtlasTreeNode)getParent();
		if(parentNode != null)
			parentNode.childCreatingRightPopupMenu(this, popUp);
        popUp.show(showHere, x, y);
    }
	
	/**
	 * Called while a descendant builds its popup: catalog children get Modify and Delete entries,
	 * then the request is passed up so every ancestor may add its own.
	 */
	public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp)	{

		if(child instanceof SeedListTreeNode) {
			if(popUp.getComponentCount() > 0) popUp.addSeparator();
			popUp.add(new ModifyCatalogAction((SeedDataSource)source, (SeedListTreeNode)child));
			popUp.add(new DeleteCatalogAction(child));
		}
		AtlasTreeNode parentNode = (AtlasTreeNode)getParent();
		if(parentNode != null)
			parentNode.childCreatingRightPopupMenu(child, popUp);
    }
	
	private void loadCatalogs(Settings properties) {
		if(!properties.openPage("Catalogs", false)) return;
		int curCatalog = 0;
        // Reads sub-pages "0", "1", ... until one is missing. A filter that fails to load is
        // skipped, but the index still advances, so pages 0 to 2 with page 1 unreadable yield two
        // catalogs.
        while(properties.openPage(String.valueOf(curCatalog), false)) {

        	SeedFilter filter = SeedFilter.loadFilter(properties);
 			if(filter != null) { 
 				createNode(filter,-1);
 			}
            properties.closePage();
            curCatalog++;
        }
		properties.closePage();
	}
	
	private void saveCatalogs(Settings properties) {
		if(!properties.openPage("Catalogs", true)) return;
		int curChild = 0;
		// Child i is written into page i, the order loadCatalogs reads back; the loop stops early
		// if a page cannot be opened.
		while(curChild < getChildCount() && properties.openPage(String.valueOf(curChild), true)){
			AtlasTreeNode node = (AtlasTreeNode)getChildAt(curChild);
			node.saveSettings(properties);
			properties.closePage();
            curChild++;
		}
		properties.closePage();
	}
	
	public void saveSettings(Settings properties) {
		super.saveSettings(properties);
		// Deleting the page first drops catalogs that no longer exist: saving two catalogs over
		// three earlier ones would otherwise leave page "2" behind to be loaded again.
		properties.deletePage(source.toString());
		if(!properties.openPage(source.toString(), true)) return;
		saveCatalogs(properties);
		properties.closePage();
	}
	
	/** Pass the current event on to all catalog children
	  */
	public void setCurEvent(SeismicEvent event, SeismicEventID id) {
		curEvent = event;
		curEventId = id;
		Enumeration e = children();
		while (e.hasMoreElements()) {
			Object node = e.nextElement();
			if(node instanceof SeedListTreeNode) 
				((SeedListTreeNode)node).setCurEvent(event, id);
		}
	}
	
	public void update(Observable o, Object arg) {
        if(o instanceof DataSource) {
			// The source's toString serves as the node label and as the settings key, so a change
			// there renames the node.
			setUserObject(o.toString());
            signalChanged();
        }
    }
    
    public boolean refreshList() {
    	return false;
    }
    
    private class NewCatalogAction extends AbstractAction {

		public NewCatalogAction() {
			super("New Catalog");
		}

		public void actionPerformed(ActionEvent ev) {
			SeedFilter filter = SeedSourceCatalogDialog.displayDialog((SeedDataSource)source, null);
			if(filter != null) { 
				createNode(filter,-1);
			}
		}
	}
    
    private class DeleteCatalogAction extends AbstractAction {

		private AtlasTreeNode node;
		
		public DeleteCatalogAction(AtlasTreeNode aNode) {
			super("Delete Catalog");
			this.node = aNode;

		}

		public void actionPerformed(ActionEvent ev) {
			remove(node);
			node.dispose();
			signalChanged();
		}
	}
    
    private class ModifyCatalogAction extends AbstractAction {

		private SeedListTreeNode node;
		private SeedDataSource seedDataSource;
		
		public ModifyCatalogAction(SeedDataSource aDataSource, SeedListTreeNode aNode) {
			super("Modify Catalog");
			this.node = aNode;
			this.seedDataSource = aDataSource;
		}

		public void actionPerformed(ActionEvent ev) {
			SeedFilter filter = SeedSourceCatalogDialog.displayDialog(seedDataSource, node.getFilter());
			if(filter != null) { 
	            // The index is taken before removal so that the rebuilt node returns to the same
	            // position.
	            int index = getIndex(node);
				remove(node);
				node.dispose();
				createNode(filter, index);
			}
		}
	}
    
    
}
