/*
 * Tree node that mirrors a MapFileList as one MapLayerTreeNode child per entry and edits that list
 * from the tree. Every edit path (the load action, the remove action, and a dropped File) changes
 * the MapFileList first and then calls refreshList. refreshList writes panel values back, rebuilds
 * the children and posts an update on the MessageBus. Right-click menus are built bottom-up: each
 * node adds its own items and then hands the same menu to its parent.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AtlasDragDropEvent;
import ca.syberia.atlas.AtlasTreeNode;
import ca.syberia.atlas.ErrorDisplay;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.message.FileSettingsUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

public class MapLayerGroupTreeNode extends AtlasTreeNode {
	
	// Flavour of dropped map files
	private final DataFlavor mapFileFlavour;
	// List of maps to show
	private MapFileList mapFiles=null;
	// Icon for this node
	private final ImageIcon iconName;

	public MapLayerGroupTreeNode(MapFileList mapFiles) {
		super("Map Files");
		// Both accepting a drag and reading the dropped data use this flavour, so a drop only
		// lands if a File is offered under exactly this flavour.
		mapFileFlavour = new DataFlavor(File.class, File.class.getName());
		
		this.mapFiles = mapFiles;
		// Builds the first set of children from the list, so mapFiles must be non-null here.
		refreshList();

		iconName = Helper.getImage(this, "/images/folder.gif");
	}

	public ImageIcon getIconName()
	{ return iconName; }
		
	public void	cellEdit(String newValue) { 
	}

	// Rebuild our child nodes from the map file list
 	public boolean refreshList() {
		// Edited panel values are written back to their entries before the old children are
		// discarded, so unsaved edits survive the rebuild.
		updatePanels();
		
		removeAllChildren();
		Iterator iter = mapFiles.iterator();
		while(iter.hasNext())
			add(new MapLayerTreeNode((MapFileListEntry)iter.next()));
		
		MessageBus.postMessage(new FileSettingsUpdateTreeNodeMessage(this));
		
		return true;
	}
 
	public void rightClick(JComponent showHere, int x, int y) {
		// When we right click, see if the parent node can't do us better
		JPopupMenu popUp = new JPopupMenu("Map Options");
		popUp.add(new LoadMapAction());

		// Create the popuop menu the parent's way...
		AtlasTreeNode parent = (AtlasTreeNode)getParent();
		// Without a parent the menu holds only the load item, which still shows because the count
		// check below passes.
		if (parent != null)
			parent.childCreatingRightPopupMenu(this, popUp);
		
		if (popUp.getComponentCount() > 0)
			popUp.show(showHere, x, y);


	}

	// Object is asking us to populate its popup menu -- give it what we got
	// ie, your parent if we know him best, and us if we know about other kids
	public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
		// Only layer children get a remove item; the same menu then goes on to the parent so
		// ancestors can add their items.
		if (child instanceof MapLayerTreeNode)
			popUp.add(new DeleteButtonAction((MapLayerTreeNode)child));	
			
		// Create the popuop menu the parent's way...
		AtlasTreeNode parent = (AtlasTreeNode)getParent();
		if (parent != null)
			parent.childCreatingRightPopupMenu(child, popUp);

	}
	
	public void acceptRejectDragEvent(Object[] pathList, int dropLocation, AtlasDragDropEvent event) {
		if (event.isDataFlavorSupported(mapFileFlavour))
			event.acceptEvent(DnDConstants.ACTION_COPY);
	}
	
	public void drop(Object[] pathList, DropTargetDropEvent event) {
		File newFile=null;
		try {
			event.acceptDrop(DnDConstants.ACTION_COPY);
			
			// If reading the transfer throws, either catch ends the drop as failed and leaves the
			// list untouched.
			newFile = (File)event.getTransferable().getTransferData(mapFileFlavour); //note: mime types matter
			event.getTransferable();

			if (newFile == null) {
				event.getDropTargetContext().dropComplete(false);
				return;
			}
		}
		catch (IOException exception) {			
			event.getDropTargetContext().dropComplete(false);
			return;
		}
		catch (UnsupportedFlavorException ufException) {
			event.getDropTargetContext().dropComplete(false);
			return;
		}
		// If it dropped on one of our children, insert at that child's position,
		// otherwise add to the end
		int insertLocation = mapFiles.size();
		if (pathList!=null && pathList.length>0 &&
			pathList[pathList.length-1] instanceof TreeNode && 
			isNodeChild((TreeNode)pathList[pathList.length-1]))
		{
			insertLocation = getIndex((TreeNode)pathList[pathList.length-1]);
			if (insertLocation<0)
				insertLocation = 0;
		}
			
		// Add the file to our map list
		if (mapFiles.contains(newFile)) {
			// Have to delete from old location, and add to new
			MapFileListEntry entry = mapFiles.getFile(newFile);
			// Removing first shrinks the list by one, so the index may now be past the end and is
			// clamped. With 3 entries and the default index 3, removal leaves size 2, the index
			// becomes 2, and the entry goes last.
			mapFiles.removeFile(entry, false);     
			if (insertLocation>mapFiles.size())
				insertLocation = mapFiles.size();
			
			mapFiles.addFile(insertLocation, entry);
		}
		else {
			try {
				// New files are added at the end whatever the drop position. An IOException from
				// addFile ends the drop as failed and is shown to the user.
				mapFiles.addFile(newFile);
			} 
			catch (IOException e) {
				event.getDropTargetContext().dropComplete(false);
				ErrorDisplay.display(e.toString(), "Could not load map " + newFile);
				return;
			}
		}
		event.getDropTargetContext().dropComplete(true);
		// Have our tree refresh itself to match new list
		refreshList();
	}

    private class LoadMapAction extends AbstractAction { 
        public LoadMapAction()
        { super("Load new map"); }

        public void actionPerformed(ActionEvent e) {
        	// Call method on Map file list to run a dialog select for the file, then publish to list
        	if (mapFiles.askUserNewMapFile() != null)
        		refreshList();
        }
    }
    private class DeleteButtonAction extends AbstractAction { 

    	private MapLayerTreeNode deleteChild;
    	
    	public DeleteButtonAction(MapLayerTreeNode deleteChild) {
    		super("Remove Map");
    		this.deleteChild = deleteChild;
    	}
    	
    	public void actionPerformed(ActionEvent e) { 
    		mapFiles.removeFile(deleteChild.getMapFileEntry());
        	refreshList();
        }
    }
    
    // Call updatePanel on all our children
    public void updatePanels() {
    	// Every child is cast to MapSettingsTreeNode, so a child of any other type would throw
    	// ClassCastException.
    	for (int index=0; index<getChildCount(); index++)
    		((MapSettingsTreeNode)getChildAt(index)).updatePanel();
    }
}
