/*
 * Base for on/off visuals. The checkbox built by getAdditionalGUI stores a Boolean as the setting
 * of the visual's first attribute, and each draw pushes that value into a map component through
 * the subclass's apply(component, boolean). When no attribute or setting exists, or the stored
 * value is null, getValue falls back to the default given to the constructor.
 */
package ca.syberia.atlas.mapping;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a boolean checkbox and applies its state to map components.
 */
public abstract class ToggleVisual extends AttributeVisual 
{
	/** Default is to display.  **/
	private boolean defaultValue = true;
        
	/** Graphic last created for the legend */
	private JPanel graphic = null;

	/**
	 * Constructor
	 * @param name Name of visual
	 * @param defaultValue the default toggle status
	 */
	public ToggleVisual(String name, boolean defaultValue){
		super(name);
		this.defaultValue = defaultValue;
	}
        
	public abstract void apply(MapComponent component, boolean value);
        
	/**
	 * Determines if a particular attribute is allowed
	 * @param attribute Attribute to check
	 * @return Returns true if PlaceHolderAttribute or subclass, otherwise false
	 */
	public boolean acceptAttribute(AbstractAttribute attribute){
		// Only placeholder attributes are accepted, because the toggle's value is stored against a
		// placeholder rather than a real data attribute.
		return attribute instanceof PlaceHolderAttribute;
	}
        
	public boolean apply(MapComponent component, AtlasLxGroup group, MapDrawToolbox toolbox){
		// Reads the current toggle value on every draw and hands it to the subclass. It returns
		// true whatever the value.
		apply(component, getValue());
		return true;
	}
        
	public JPanel getShapePanel(AbstractAttribute a) { return null; }

	// We are just to return the whole thing, not a part of it
	public JPanel getShapePanel(){ return null;}
        
	/**
	 * Set the state of the visual without attributes
	 * @param value Toggle value to set
	 */
	public void setValue(boolean value)
	{
		List attributes = getAttributeList();
        
		// With no attribute yet, a placeholder is created to hold the value; otherwise the first
		// attribute's setting is replaced, so the toggle always holds a single value.
		if (attributes.size() < 1){
			addAttribute(new PlaceHolderAttribute(), new Boolean(value));
			return;
		}
                
		addAttribute((AbstractAttribute)attributes.get(0), new Boolean(value));
	}
        
	/**
	 * @return Toggle value for this toggle visual
	 */
	public boolean getValue()
	{        
		if (getNumAttributes() < 1)
			return defaultValue;

		// Get "attribute"
		List settings = getAttributeSettingsList();
        
		// If trying to get value when no attributes
		if (settings.size() < 1)
			return defaultValue;
                
		// The first setting is expected to be a Boolean, as setValue stores; any other type would
		// fail this cast.
		Boolean value = (Boolean)(settings.get(0));
		if (value == null){ //No way to easily set null, but could conceivably happen
			return defaultValue;
		}
		return value.booleanValue();    
	}
        
	public JComponent getAdditionalGUI()
	{
		final JCheckBox box = new JCheckBox(getName());
		box.setSelected(getValue());
        
		box.addItemListener(
							new ItemListener(){
									public void itemStateChanged(ItemEvent e)
									{
										// Each checkbox change is written straight into the visual
										// through setValue, so the next draw applies it.
										setValue(((JCheckBox)e.getSource()).isSelected());
									}
								});
        
		return box;
	}
        
	public void getSummaryInfo(MapComponent component, SummaryStrings descStrList)
	{
		return;
	}
	/**
	 * Creates the legend items for this visual.
	 * @return ArrayList containing two ArrayLists, one of graphics and one of labels
	 */
	public ArrayList createLegendItems()
	{
		ArrayList graphicList = new ArrayList();
		ArrayList stringList = new ArrayList();
        
		// A legend entry appears only when the toggle is on and getShapePanel returns a panel. As
		// getShapePanel here returns null, both lists stay empty unless a subclass overrides it.
		if (getValue()){
			graphic = getShapePanel();
			if (graphic != null){
				String labelString = "<html><font size=2>"+this.toString()+"</font><html>";
				JLabel label = new JLabel(labelString);
				graphicList.add(graphic);
				stringList.add(label);
			}
		}

		// The result always holds two lists, graphics and then labels, even when both are empty.
		ArrayList returnArray = new ArrayList();
		returnArray.add(graphicList);
		returnArray.add(stringList);
        
		return returnArray;
	}            
}
