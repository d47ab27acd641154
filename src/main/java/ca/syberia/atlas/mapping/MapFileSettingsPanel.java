/*
 * Swing panel that edits the visibility flag and the minimum and maximum zoom scales of a
 * MapFileSettings. resetToSettings copies values from a settings object into the widgets, and
 * updateSettings writes them back through the setters, which mark the settings changed. The panel
 * keeps no reference to any settings object, so one panel can be pointed at any of them. initGui
 * must run before either method because it creates the three widgets.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.DoubleJTextField;
import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.PrefGridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
* Display some settings for a map.
*
 */

public class MapFileSettingsPanel extends JPanel
{
	private JCheckBox visible = null;
	private DoubleJTextField minScale = null;
	private DoubleJTextField maxScale = null;
	
		
	/**
	 * Creates the map file settings panel with a map file.
	 *
	 * @param settings the map file settings
	 */
	public MapFileSettingsPanel(MapFileSettings settings)
	{
		// The no-argument constructor has already run initGui, so the widgets exist before they
		// are filled.
		this();
		resetToSettings(settings);
	}
	
	
	
	/**
	 * Creates the map file settings panel with no initial settings set.
	 */
	public MapFileSettingsPanel()
	{
		initGui();
	}
	
	
	
	/**
	 * Resets to map settings.
	 *
	 * @param settings the map file settings
	 */
	public void resetToSettings(MapFileSettings settings)
	{
		visible.setSelected(settings.getVisible());
		minScale.setDouble(settings.getMinScale());
		// The default maximum of positive infinity goes to the field unchanged.
		maxScale.setDouble(settings.getMaxScale());
	}
	
	
	
	/**
	 * Updates the passed in settings with the local settings.
	 *
	 * @param settings the map file settings
	 */
	public void updateSettings(MapFileSettings settings)
	{
		settings.setVisible(visible.isSelected());
		// The maximum is written before the minimum, and each call fires its own setChanged on the
		// settings.
		settings.setMaxScale(maxScale.getDouble());
		settings.setMinScale(minScale.getDouble());
	}
	
	
	
	/**
	 * Create the GUI.
	 */
	protected void initGui()
	{
		setLayout(new PrefGridLayout(0, 2, 5, 5, 2));
		minScale = GUIHelper.createDoubleChoice("Min Zoom Visible:", 5, "Minimum zoom scale below which the map is no longer visible", this);
		maxScale = GUIHelper.createDoubleChoice("Max Zoom Visible:", 5, "Maximum zoom scale above which the map is no longer visible", this);
		visible = GUIHelper.createCheckBoxChoice("Visible:", "Should the map be visible?", this);
	}
	
}
