/*
 * Tree node for one map file entry, joining the file's settings panel with its group settings.
 * refreshList decides the shape. A file with exactly one group gets no group child and shows that
 * group's panel inside the combined panel instead. Other files get one MapGroupTreeNode child per
 * group. updatePanel pushes panel values back into the settings, and startDrag calls it before
 * exporting the file as a File, so the dragged entry carries current values.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AtlasTreeNode;
import ca.syberia.atlas.DragSourceAdapter;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.JavaObjectTransferable;
import ca.syberia.atlas.VerFlowLayout;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class MapLayerTreeNode extends MapSettingsTreeNode {

	private MapFileListEntry file;
	private MapFileSettingsPanel panel;
	// Group node shown inside our panel when the file has only one group
	private MapGroupTreeNode onlyChild = null; 
	private JPanel combinedPanel = new JPanel(new VerFlowLayout(3));
	// Icon for this node
	private final ImageIcon iconName;

	public MapLayerTreeNode(MapFileListEntry file) {
		super(file.getSettings().getShortName());
		this.file = file;
		// Image files get the image-specific panel; the cast relies on entries with isImageFile()
		// true holding ImageMapFileSettings.
		if (getSettings().isImageFile())
			this.panel = new ImageMapFileSettingsPanel((ImageMapFileSettings)getSettings());
		else
			this.panel = new MapFileSettingsPanel(getSettings());
		refreshList();

		iconName = Helper.getImage(this, "/images/mapFile.gif");
	}

	public ImageIcon getIconName()
	{ return iconName; }
		
	public void	cellEdit(String newValue) { 
	}

	// Rebuild our group nodes and combined panel
 	public boolean refreshList() {
		removeAllChildren();
		// The children, the panel contents and onlyChild are all cleared, so repeated calls never
		// stack duplicate panels or nodes.
		combinedPanel.removeAll();
		onlyChild = null;
		combinedPanel.add(panel);
		
 		// A group count of zero also takes this branch and simply adds no children.
 		if (getSettings().getGroupCount() != 1)
 		{
	 		for (int groupIndex=0; groupIndex<getSettings().getGroupCount(); groupIndex++)
	 			add(new MapGroupTreeNode(getSettings().getGroupSettings(groupIndex)));
 		}
 		else {
 			// 'Simplify tree', if only one group, dispense with group layer 
 			onlyChild = new MapGroupTreeNode(getSettings().getGroupSettings(0));
	 		combinedPanel.add(onlyChild.getPanel());
 		}
 		
 		// Components were swapped in a panel that may already be on screen, so it is laid out and
 		// drawn again.
 		combinedPanel.revalidate();
 		combinedPanel.repaint();
 		
 		return true;
	}
 
 	public MapFileListEntry getMapFileEntry() {
 		return file;
 	}
 	
 	public MapFileSettings getSettings() {
 		return getMapFileEntry().getSettings();
 	}
 	
 	public JPanel		getPanel() {
 		return combinedPanel; }
 	
	// Write our values to our maps
	public void updatePanel() {
		panel.updateSettings(getSettings());
		
		// onlyChild and the group children are exclusive, as set by the last refreshList, so at
		// most one of these two paths does any work.
		if (onlyChild!=null)
			onlyChild.updatePanel();
		
		// Check in mapgroup kids
		for (int child=0; child<getChildCount(); child++)
			if (getChildAt(child) instanceof MapGroupTreeNode)
				((MapGroupTreeNode)getChildAt(child)).updatePanel();
	}
	
	public void rightClick(JComponent showHere, int x, int y) {
		// When we right click, see if the parent node can't do us better
		JPopupMenu popUp = new JPopupMenu("Map Options");

		// Create the popuop menu the parent's way...
		AtlasTreeNode parent = (AtlasTreeNode)getParent();
		if (parent != null)
			parent.childCreatingRightPopupMenu(this, popUp);
		
		if (popUp.getComponentCount() > 0) {
			popUp.pack();
			popUp.show(showHere, x, y);
		}
	}

	// Object is asking us to populate its popup menu -- give it what we got
	// ie, your parent if we know him best, and us if we know about other kids
	public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
		// Create the popup menu the parent's way...
		AtlasTreeNode parent = (AtlasTreeNode)getParent();
		// This node is passed upward instead of the child, so the group node sees a
		// MapLayerTreeNode and adds its remove item for this layer.
		if (parent != null)
			parent.childCreatingRightPopupMenu(this, popUp);

	}

    public void startDrag(DragGestureEvent event) {
		updatePanel(); // Write our values back to our map
    	// Put filename, and pass our image off
		JavaObjectTransferable data = new JavaObjectTransferable(new File(file.getFileName()));
    	event.startDrag(DragSource.DefaultCopyDrop, data, new DragSourceAdapter(this));

    }

}
