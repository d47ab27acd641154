/*
 * Swing panel that edits one MapGroupSettings: color buttons for fill and line, and bounded 0..100
 * percentage fields for transparency and whiten blend. The settings given at construction decide
 * which color buttons get built. resetToSettings and updateSettings then copy values between the
 * widgets and whatever settings object they receive, converting fractions to percentages and back.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.PrefGridLayout;
import ca.syberia.formatTextFields.BoundDoubleEntryField;

import javax.swing.JPanel;

/**
* Display some settings for a group.
*
 */

public class MapGroupSettingsPanel extends JPanel
{
	private ColorButton colorButton = null;
	private ColorButton lineColorButton = null;
	private BoundDoubleEntryField transparency = null;
	private BoundDoubleEntryField backBlend = null;
	/**
	 * Kept only so initGui can decide which buttons to create; the reset and update methods use
	 * their own argument instead.
	 */
	private MapGroupSettings settings = null;
	
		
	/**
	 * Creates the map group settings panel.
	 *
	 * @param settings the map group settings to init the panel with.
	 */
	public MapGroupSettingsPanel(MapGroupSettings settings)
	{
		this.settings = settings;
		initGui();
		// With null settings both buttons are built and the widgets keep their initial values.
		if (settings != null)
			resetToSettings(settings);
	}
	
	
	
	/**
	 * Creates the map group settings panel.
	 */
	public MapGroupSettingsPanel()
	{
		this(null);
	}
	
	
	
	/**
	 * Resets to the passed in settings.
	 *
	 * @param settings the settings
	 */
	public void resetToSettings(MapGroupSettings settings)
	{
		// The use flags guard the buttons because initGui skipped any button whose flag was off.
		// Settings passed here must not enable a color that was disabled at construction, or its
		// button is null.
		if (settings.getUseColor())
			colorButton.setColor(settings.getFillColor());
		if (settings.getUseLineColor())
			lineColorButton.setColor(settings.getLineColor());
		// Fractions are shown as percentages, so 0.25 appears as 25.
		transparency.setValue(settings.getTransparency() * 100, true);
		backBlend.setValue(settings.getBackgroundBlend() * 100, true);
	}
	
	
	
	/**
	 * Updates the settings, using the values on the GUI.
	 *
	 * @param settings the settings to update.
	 */
	public void updateSettings(MapGroupSettings settings)
	{
		if (settings.getUseColor())
			settings.setFillColor(colorButton.getColor());
		if (settings.getUseLineColor())
			settings.setLineColor(lineColorButton.getColor());
		// Dividing by 100 turns 25 back into 0.25. The 0 and 100 bounds enforced on the field keep
		// the result within 0..1.
		settings.setTransparency(transparency.getBoundValue() / 100);
		settings.setBackgroundBlend(backBlend.getBoundValue() / 100);
	}
	
	
	
	/**
	 * Creates the GUI.
	 */
	private void initGui()
	{
		setLayout(new PrefGridLayout(0, 2, 5, 5, 2));
		// With no settings there are no flags to check, so both buttons are built.
		if (settings == null || settings.getUseColor())
		{
			colorButton = new ColorButton();
			GUIHelper.createChoice("Fill color:", colorButton, "Color used to paint inside", this);
		}
		if (settings == null || settings.getUseLineColor())
		{
			lineColorButton = new ColorButton();
			GUIHelper.createChoice("Line color:", lineColorButton, "Color used to paint lines", this);
		}
			transparency = new BoundDoubleEntryField(0, 6, 0, 100);
		transparency.setEnforceBounds(true);
		GUIHelper.createChoice("Transparency %:", transparency, "Transparency, where 0 means fully opaque and 100 means fully translucent", this);
		
		backBlend = new BoundDoubleEntryField(0, 6, 0, 100);
		backBlend.setEnforceBounds(true);
		GUIHelper.createChoice("Whiteout %:", backBlend, "How much should the colors of the map be blended with white?", this);
		
	}
	
}
