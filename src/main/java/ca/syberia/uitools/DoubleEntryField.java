/*
 * Right-aligned entry field for a decimal number checked by a DoubleRangeValidator. Text that does not
 * parse, or lies outside the range, is invalid. The value given through initValue, or setValue
 * with init set, is the baseline that isChanged compares against and that reset restores.
 */
package ca.syberia.uitools;

import javax.swing.text.PlainDocument;

public class DoubleEntryField extends EntryField {
	private DoubleRangeValidator validator;
	private double initValue;

	public DoubleEntryField( double value, DoubleRangeValidator validator ) {
		super( new PlainDocument(), null );
		this.validator = validator;
		setHorizontalAlignment( RIGHT );
		setValue( value, true );
	}

	public DoubleRangeValidator getValidator() { return validator; }

	/**
	 * Returns 0 when the text does not parse.
	 */
	public double getValue() {
		try {
			return Double.parseDouble( getText().trim() );
		} catch ( NumberFormatException any ) {
			return 0;
		}
	}

	protected boolean isValueValid() {
		try {
			return validator.isValid( Double.parseDouble( getText().trim() ) );
		} catch ( NumberFormatException any ) {
			return false;
		}
	}

	public void setValue( double val, boolean init ) {
		if ( init )
			initValue = val;
		setText( String.valueOf( val ) );
		checkValue();
	}

	public void setValue( double val ) { setValue( val, false ); }

	public void initValue( double val ) { setValue( val, true ); }

	public boolean isChanged() { return getValue() != initValue; }

	public void reset() { setValue( initValue ); }
}
