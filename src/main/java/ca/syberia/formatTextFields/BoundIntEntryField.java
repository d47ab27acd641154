/*
 * An int entry field whose validator is an int range validator carrying the minimum and maximum,
 * reached through getValidator(). It mirrors the double version. With enforcement switched on,
 * focus loss clamps the entered value into range and then passes on to the parent's handler.
 */
package ca.syberia.formatTextFields;

import ca.syberia.uitools.IntEntryField;
import ca.syberia.uitools.IntRangeValidator;

public class BoundIntEntryField extends IntEntryField {
	private boolean enforceBounds = false;

	public BoundIntEntryField() { 
		// The other constructors chain here, so the range validator exists before the bound
		// setters use it.
		super(0, new IntRangeValidator());
	}

	public BoundIntEntryField(int value) {
		this();

		// This constructor seeds the value through initValue rather than setValue.
		initValue(value);
	}

	public BoundIntEntryField(int value, int numChars) {
		this(value);
		setPreferredTextSize(numChars);
	}

	public BoundIntEntryField(int value, int numChars, int min, int max) {
		this(value, numChars);
		this.setMinValue(min);
		this.setMaxValue(max);
	}
	
	public boolean isValid(int value) {
		return getValidator().isValid(value);
	}

	public int getMinValue() {
		return getValidator().getMinValue();
	}
	
	public void setMinValue(int value) {
		getValidator().setMinValue(value);
	}

	public int getMaxValue() {
		return getValidator().getMaxValue();
	}

	public void setMaxValue(int value) {
		getValidator().setMaxValue(value);
	}

	protected void onFocusLost() {
		if (getEnforceBounds())	{
			setValue(getBoundValue());
		}
		super.onFocusLost();
	}

	public void setEnforceBounds(boolean enforce) { enforceBounds = enforce; }
	public boolean getEnforceBounds() { return enforceBounds; }

	public int getBoundValue() {
		int value = getValue();

		// Example: min 1, max 5; 0 becomes 1, 9 becomes 5, 3 stays 3.
		if (value < getMinValue()) {
			value = getMinValue();
		} else if (value > getMaxValue()) {
			value = getMaxValue();
		}

		return value;
	}

}
