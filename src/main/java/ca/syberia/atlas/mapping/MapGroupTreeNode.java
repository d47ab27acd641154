/*
 * Tree node that wraps one MapGroupSettings together with the panel that edits it. The node label
 * starts as the group name, and refreshList reads the name again. updatePanel pushes the panel's
 * widget values into the wrapped settings.
 */
package ca.syberia.atlas.mapping;

import javax.swing.JPanel;

/**
*  Abstraction to hold configuration for map file groups.
*  
 */

public class MapGroupTreeNode extends MapSettingsTreeNode
{
	private MapGroupSettings group = null;
	private MapGroupSettingsPanel panel = null;
	
	public MapGroupTreeNode(MapGroupSettings group)
	{
		// The group is dereferenced here, so a null group throws.
		super(group.getName());
	
		this.group = group;
		// The panel is built once from these settings, so the set of color buttons stays fixed for
		// the life of the node.
		panel = new MapGroupSettingsPanel(group);
	}
	
	
	public void cellEdit(String name)
	{
		
	}
	
	
	
	/**
	 * Refresh the name of the group.
	 *
	 * @return true, if successful
	 */
	public boolean refreshList()
	{
		setName(group.getName());
		return true;
	}
	
	
	
	/**
	 * Get the group settings associated with this node.
	 *
	 * @return the group settings
	 */
	public MapGroupSettings getSettings()
	{
		return group;
	}
	
	
	
	/**
	 * Get the panel displaying the group settings.
	 *
	 * @return the panel
	 */
	public JPanel getPanel()
	{
		return panel;
	}
	
	
	
	/**
	 * Update the settings using the values on the panel.
	 */
	public void updatePanel()
	{
		panel.updateSettings(group);
	}
	
}
