/*
 * A double entry field whose validator is a range validator holding a minimum and maximum. The min
 * and max accessors go through getValidator(), so they rely on the validator the
 * no-argument constructor installs. When bounds enforcement is on, losing focus clamps the entered
 * value into range before the parent's focus handling runs.
 */
package ca.syberia.formatTextFields;

import ca.syberia.uitools.DoubleEntryField;
import ca.syberia.uitools.DoubleRangeValidator;

public class BoundDoubleEntryField extends DoubleEntryField {
	private boolean enforceBounds = false;

	public BoundDoubleEntryField() { 

		// Starts at 0.0, and every other constructor chains here first, so the range validator is
		// installed before setValue or the bound setters touch it.
		super(0.0, new DoubleRangeValidator());
	}

	public BoundDoubleEntryField(double value) {
		this();
		setValue(value);
	}

	public BoundDoubleEntryField(double value, int numChars) {
		this(value);
		setPreferredTextSize(numChars);
	}

	public BoundDoubleEntryField(double value, int numChars, double min, double max) {
		this(value, numChars);
		this.setMinValue(min);
		this.setMaxValue(max);
	}
	
	public boolean isValid(double value) {
		return getValidator().isValid(value);
	}

	public double getMinValue() {
		return getValidator().getMinValue();
	}
	
	public void setMinValue(double value) {
		getValidator().setMinValue(value);
	}

	public double getMaxValue() {
		return getValidator().getMaxValue();
	}

	public void setMaxValue(double value) {
		getValidator().setMaxValue(value);
	}

	protected void onFocusLost() {
		if (getEnforceBounds())	{
			// The clamp is applied before super.onFocusLost() so the parent sees the in-range
			// value.
			setValue(getBoundValue());
		}
		super.onFocusLost();
	}

	public void setEnforceBounds(boolean enforce) { enforceBounds = enforce; }
	public boolean getEnforceBounds() { return enforceBounds; }

	public double getBoundValue() {
		double value = getValue();

		// Example: with min 0 and max 10, 12 becomes 10 and -3 becomes 0. The max check runs only
		// when the value is not below min.
		if (value < getMinValue()) {
			value = getMinValue();
		} else if (value > getMaxValue()) {
			value = getMaxValue();
		}

		return value;
	}

}
