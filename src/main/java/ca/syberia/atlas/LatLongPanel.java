/*
 * Shows a LatLongConverter in Swing as unsigned text fields, either decimal degrees or degrees,
 * minutes and seconds, plus a combo box that holds the direction letter. setValue splits a signed
 * value into those fields and the combo, and readValueFromPanel reverses this by applying the
 * combo's sign to every field. Changes are made on clones, and a clone replaces value only after
 * it is accepted, so a rejected entry leaves the previous value in place. Typing into the degree
 * field re-reads the panel through a document listener.
 */
package ca.syberia.atlas;

import ca.syberia.formatTextFields.DecimalField;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel to view a latitude/longitude in decimal degrees
 */
public abstract class LatLongPanel 
extends JPanel
{
	/**
	 * Replaced on every accepted set or read; its clone method decides the concrete type of every
	 * later value.
	 */
	private LatLongConverter value;
	protected DecimalField degreeField;
	/**
	 * Null unless showMinSec was true at construction; several methods test minuteField alone to
	 * choose the degree-minute-second layout.
	 */
	private DecimalField minuteField = null;
	private DecimalField secondField = null;
	int textLength;
	JComboBox comboBox;
	private boolean showMinSec;


	public LatLongPanel(LatLongConverter value, int textLength, boolean showMinSec)
	{
		this.value      = value;
		this.textLength = textLength;
		this.showMinSec = showMinSec;
		// value must be assigned first because createComboBox reads its letters, and the fields
		// must exist before setValue writes to them.
		initPanel();
		this.setValue(this.value.getDecimalDegrees());
	}
	
	/*
	 * Builds the fields, labels and direction combo box of the panel.
	 */
	private void initPanel()
	{
		// degrees field and label
		setLayout(new PrefGridLayout(1,0,1,5));
		degreeField = new DecimalField(0.0, NumberFormat.getNumberInstance(), false);
		degreeField.setToolTipText("Decimal Degrees");
		// Only insertions into the degree field trigger a re-read; edits to the minute and second
		// fields are picked up on the next getValue or insertion.
		degreeField.getDocument().addDocumentListener(new MyDocumentListener());
		
		Dimension d = degreeField.getPreferredSize();
		// The degree field's width comes from textLength, while the minute and second fields use a
		// fixed width of 40.
		degreeField.setPreferredSize(new Dimension(textLength, d.height+5));
		add(degreeField);
		JLabel jlabel = new JLabel("\u00b0");
		jlabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		add(jlabel);
		
		if (showMinSec)
		{
			// minutes field and label
			minuteField = new DecimalField(0.0, NumberFormat.getNumberInstance(), false);
			minuteField.setPreferredSize(new Dimension(40, d.height+5));
			add(minuteField);
			jlabel = new JLabel("<html><sup><font size=3>'</font></sup><html>");
			jlabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			add(jlabel);

			// seconds field and label
			secondField = new DecimalField(0.0, NumberFormat.getNumberInstance(), false);
			secondField.setPreferredSize(new Dimension(40, d.height+5));
			add(secondField);
			jlabel = new JLabel("<html><sup><font size=3>\"</font></sup><html>");
			jlabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			add(jlabel);
		}
		
		// E/W or N/S combo box
		comboBox = createComboBox();
		add(comboBox);
	}
		
	private JComboBox createComboBox()
	{
		String[] strings = new String[2];
		strings[0] = value.getPositiveLetter();
		strings[1] = value.getNegativeLetter();
		JComboBox cBox = new JComboBox(strings);
		Dimension d = cBox.getPreferredSize();
		cBox.setPreferredSize(new Dimension(40, d.height));
		
		return cBox;
	}
	
	/*
	 * Enables the entry of values into the new value textfield.
	 */
	public void setEditable(boolean editable)
	{
		degreeField.setEditable(editable);
		if (minuteField != null)
			minuteField.setEditable(editable);
		if (secondField != null)
			secondField.setEditable(editable);
	}
	
	/*
	 * Displays value of the decimal degrees.
	 */	
	public void setValue(double degrees)
	{
		// Works on a clone, so an exception from setValues leaves both the fields and value
		// untouched.
		LatLongConverter newValue = (LatLongConverter) value.clone();
		try
		{
			newValue.setValues(degrees);
		}
		catch (IllegalArgumentException e)
		{
			ErrorDisplay.display(e);
			return;
		}
		
		if (minuteField != null)
		{
			// Fields hold magnitudes; the combo box holds the direction
			degreeField.setValue(Math.abs(newValue.getDegreesOnly()));
			minuteField.setValue(Math.abs(newValue.getMinutesOnly()));
			secondField.setValue(Math.abs(newValue.getDecimalSeconds()));
		}
		else
		{
			degreeField.setValue(Math.abs(newValue.getDecimalDegrees()));
		}
		
		if (newValue.getDecimalDegrees() < 0)
			comboBox.setSelectedItem(newValue.getNegativeLetter());
		else
			comboBox.setSelectedItem(newValue.getPositiveLetter());
		value = newValue;
	}
	
	/*
	 * Returns the value of the the decimal degrees.
	 */
	public double getValue()
	{
		// If the panel cannot be read, updateValue reports the error and the last accepted value
		// is returned.
		updateValue();
		return value.getDecimalDegrees();
	}
	
	protected LatLongConverter getLatLongConverter()
	{
		return value;
	}
	
	/*
	 * 
	 * Converts the value from <decimal degrees> <S|N> or |E|W into 
	 * a signed decimal degree.
	 */	
	protected LatLongConverter readValueFromPanel()
	throws IllegalArgumentException
	{
		LatLongConverter newValue = (LatLongConverter) value.clone();
		String dirSelected = (String) comboBox.getSelectedItem();
		double sign = 1;
		// Any selection other than the negative letter, compared ignoring case, counts as
		// positive.
		if (dirSelected.equalsIgnoreCase(newValue.getNegativeLetter()))
		{
			sign = -1;
		}
		
		if (minuteField != null)
		{
			// The same sign goes on all three parts so they pass the same-sign check: 45, 30, 0
			// with the negative letter becomes -45, -30, 0, which is -45.5.
			newValue.setValues(degreeField.getValue().doubleValue() * sign, 
					           minuteField.getValue().doubleValue() * sign,
					           secondField.getValue().doubleValue() * sign);
		}
		else
		{
			newValue.setValues(degreeField.getValue().doubleValue() * sign);
		}
		
		return newValue;
	}
	
	/*
	 * Set whether to enforce bounds on where values are put.
	 */
	public void setEnforceBounds(boolean enforce)
	{
		// Unlike setValue, this changes the current object in place instead of replacing it with a
		// clone.
		value.setEnforceBounds(enforce);
	}
	
	/*
	 * Reads and updates the value from the panel.
	 * Returns true if successful.
	 */
	public boolean updateValue()
	{
		try
		{
			LatLongConverter newValue = readValueFromPanel(); 
			value = newValue;
			return true;
		}
		catch (IllegalArgumentException exc)
		{
			// On failure the panel only beeps and shows the message; value keeps the last accepted
			// object.
			Toolkit.getDefaultToolkit().beep();
			// Inform the user
			ErrorDisplay.display(exc.getMessage(), "Illegal Value");
			return false;
		}
	}
	class MyDocumentListener
	implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			// Each insertion into the degree field re-reads the whole panel and goes through the
			// same error reporting as updateValue.
			updateValue();
		}
		public void removeUpdate(DocumentEvent e)
		{
			// do nothing 
		}
		public void changedUpdate(DocumentEvent e)
		{
			// do nothing 
		}
	}
}
